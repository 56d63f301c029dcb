package edu.lorviza.first.parser.question;

/**
 * A concrete subclass corresponding to the Short Answer question type: a
 * prompt answered in a text box.
 */
public class ShortAnswerResponseItem extends ResponseItem
{

    /* Sets a default */
    public ShortAnswerResponseItem() {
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

        // Open the <response_str> tag
        xml.append("<response_str ident=\"Q" + id + "\" rcardinality=\"Ordered\" rtiming=\"No\">\n");

        appendPromptAndImages(xml);

        // a text box for the answer
        xml.append("<render_fib fibtype=\"String\" prompt=\"Box\" rows=\"20\" columns=\"80\">\n"
                + "<response_label ident=\"A\"/>\n</render_fib>\n"
                + "</response_str>\n");

        return xml.toString();
    }

    public ResponseItemType getType() {
        return ResponseItemType.SHORT_ANSWER;
    }

}
