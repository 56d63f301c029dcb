/*
 * Declares an empty package-private class with no fields or methods.
 */
package edu.lorviza.first.parser.gui;

class ExtractedQuestionsPaneClosure {
}
