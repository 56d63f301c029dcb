/*
 * Fixed set of supported question kinds, each carrying a readable label.
 */
package edu.lorviza.first.parser.question;

public enum QuestionType {
    
    SHORT_ANSWER("Short answer"),
    MULTIPLE_CHOICE("Multiple choice"),
    TRUE_FALSE("True/False"),
    FILL_IN_THE_BLANK("Fill in the blank"),
    IMAGE_HOTSPOT("Image hotspot");
    
    private String presentableName;
    
    private QuestionType(String presentableName) {
        this.presentableName = presentableName;
    }
    
    /**
     * Returns the label, e.g. TRUE_FALSE gives "True/False"; name() still returns the constant
     * name.
     */
    public String toString() {
        return this.presentableName;
    }
}
