/*
 * Turns imported text into a fill-in-the-blank item and writes it back out as XML. parse moves
 * each image tag's URI into the image list and every other character into the prompt. generateXML
 * then cuts the prompt at each run of underscores and writes one response_str element per run,
 * containing the words before it, every image, and a field whose maxchars is the run's length.
 */
package edu.lorviza.first.parser.question;

/**
 * A concrete subclass corresponding to the Fill In The Blank question type.
 */
public class FillInTheBlankResponseItem extends ResponseItem
{

    /* Informational instance fields */
    private String correctAnswer;

    /* Sets some default parameters */
    public FillInTheBlankResponseItem() {
        super();
        correctAnswer = new String();
        // The prompt must start empty rather than null, because parse builds it with +=, which
        // would otherwise begin with "null".
        prompt = new String();
    }

    @Override
    public ResponseItem parse(String content)
    {
        originalText = content;
        int size=content.length();


        for (int i=0;i<content.length();i++){
            // Checking i < size-3 first keeps substring(i, i+3) inside the string.
            if (((i)< size-3) && content.substring(i, i+3).equals("<im")){
                String Image ="";
                while (((i)< size-1) && (content.charAt(i) != '>')){
                    Image += content.charAt(i);
                    i++;
                }
                // Adds the closing '>' that stopped the loop.
                Image +=content.charAt(i);
                // For <img src="pic.png"> the URI starts at index 10, after <img src=", and ends
                // before the quote, giving pic.png.
                addImage(Image.substring(10, Image.indexOf("\">")));
            }else{
                prompt += content.charAt(i);
            }
        }

        return this;
    }


    @Override
    public String generateXML(String id)
    {
        // Create a new string builder with a large initial capacity
        StringBuffer xml = new StringBuffer(20000);

        int charSpace = 0;
        String words = "";
        String blank = "";

        String original = prompt;

        // i counts only the blanks written so far, so it numbers each element's ident and response
        // label.
        for (int i = 0; original.length() > 0; ) {

            if (original.contains("_")) {
                words = original.substring(0, original.indexOf("_"));
                original = original.substring(original.indexOf("_"));

                // For "Name __ here", the two underscores give a charSpace of 2.
                while (original.length() > 0 && original.charAt(0) == '_'){
                    blank += '_';
                    original = original.substring(1);
                    charSpace = blank.length();
                }
            } else {
                words = original;
                original = "";
            }

            // Text with no blank after it sets charSpace to 0, so it writes no element.
            if (charSpace > 0){
                // Open the <response_str> tag
                xml.append("<response_str ident=\"Q" + id + "_" + i + "\" rcardinality=\"Single\" rtiming=\"No\">\n");

                // Append the text of the prompt
                if (words.length() > 0) {
                    xml.append("<material>\n"
                            + "<mattext><![CDATA[" + words + "]]></mattext></material>\n");
                }

                //appends images inside the material tag
                if (getImageList() != null && !getImageList().isEmpty()) {
                    //appends all the images
                    for (String Image : getImageList()) {
                        String imtype = Image.substring(Image.lastIndexOf(".") + 1);
                        xml.append("<material><matimage imagetype=\"image/" + imtype + "\" uri=\"" + Image + "\">\n</matimage>\n</material>\n");
                    }
                }
    
                // The response label letter follows the blank count, so the second blank gets 'B'.
                xml.append("<render_fib fibtype=\"String\" prompt=\"Dashline\" maxchars=\""+charSpace+"\">\n<response_label ident=\"" + (char) ('A'+i) + "\"/>\n</render_fib>\n"
                    + "</response_str>\n");

                i++;
            }

            words = "";
            blank = "";
            charSpace = 0;
        }

        return xml.toString();
    }

    public void setCorrectAnswer(String answer) {
    	String old = correctAnswer;
    	correctAnswer = answer;
        propertyChangeSupport.firePropertyChange("correctAnswer", old, correctAnswer);
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public ResponseItemType getType() {
        return ResponseItemType.FILL_IN_THE_BLANK;
    }


}
