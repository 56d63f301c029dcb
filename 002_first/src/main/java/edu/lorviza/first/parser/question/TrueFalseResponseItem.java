package edu.lorviza.first.parser.question;

/**
 * A concrete subclass corresponding to the True/False question type: a
 * statement answered by choosing True or False. The text given to
 * {@link #parse(String)} starts with the T/F marker of the exam.
 */
public class TrueFalseResponseItem extends ResponseItem
{

    /* Sets a default */
    public TrueFalseResponseItem() {
        super();
        prompt = new String();
    }

    @Override
    public ResponseItem parse(String content)
    {
        parseTextAndImages(content);
        return this;
    }

    @Override
    public String generateXML(String id)
    {
        StringBuffer xml = new StringBuffer(20000);

        // Open the <response_lid> tag
        xml.append("<response_lid ident=\"Q" + id + "\" rcardinality=\"Single\" rtiming=\"No\">\n"
                + "<render_choice>\n");

        appendPromptAndImages(xml);

        // the two choices
        xml.append("<flow_label>\n"
                + "<response_label ident=\"T\">\n<material><mattext>True</mattext></material>\n</response_label>\n"
                + "<response_label ident=\"F\">\n<material><mattext>False</mattext></material>\n</response_label>\n"
                + "</flow_label>\n"
                + "</render_choice>\n"
                + "</response_lid>\n");

        return xml.toString();
    }

    public ResponseItemType getType() {
        return ResponseItemType.TRUE_FALSE;
    }

}
