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

        // Append the text of the prompt
        if (prompt != null && !prompt.equals("")) {
            xml.append("<material>\n<mattext><![CDATA[" + prompt
                    + "]]></mattext>\n</material>\n");
        }

        //appends images inside the material tag
        if (getImageList() != null && !getImageList().isEmpty()) {
            for (String Image : getImageList()) {
                String imtype = Image.substring(Image.lastIndexOf(".") + 1);
                xml.append("<material><matimage imagetype=\"image/" + imtype + "\" uri=\"" + Image + "\">\n</matimage>\n</material>\n");
            }
        }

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
