/*
 * Lists the kinds of question, each carrying a readable label that toString returns in place of
 * the constant name.
 */
package edu.lorviza.first.parser.question;

public enum QuestionType
    {
        SHORT_ANSWER("Short answer"), MULTIPLE_CHOICE("Multiple choice"),
        TRUE_FALSE("True/False"), FILL_IN_THE_BLANK("Fill in the blank"),
        IMAGE_HOTSPOT("Image hotspot"), MULTI_PART("Multi-part");

        private QuestionType(String presentableName) {
            this.presentableName = presentableName;
        }

        private String presentableName;

        /**
         * Printing or concatenating a constant therefore gives "True/False" rather than
         * TRUE_FALSE.
         */
        @Override
        public String toString() {
            return presentableName;
        }
    }
