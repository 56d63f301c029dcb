/*
 * Marks a question as multi-part or single-part, and toString returns the readable label each
 * constant passes to the constructor.
 */
package edu.lorviza.first.parser.question;

public enum QuestionCompositeType
{
    MULTI_PART("Multi-part"), SINGLE_PART("Single-part");

    private QuestionCompositeType(String presentableName)
    {
        this.presentableName = presentableName;
    }
    private String presentableName;
    @Override
    public String toString()
    {
        return presentableName;
    }
}
