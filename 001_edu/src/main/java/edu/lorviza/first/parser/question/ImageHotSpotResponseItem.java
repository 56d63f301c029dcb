/*
 * Stores a prompt and an image path taken from raw text and writes them out as two material
 * blocks, prompt first.
 */
package edu.lorviza.first.parser.question;

/**
 * Response item to be used in an image hotspot question or in any question that contains
 * an image.
 */
public class ImageHotSpotResponseItem extends ResponseItem {
    
    public ImageHotSpotResponseItem() {
        super();
        this.image = new String();
        this.prompt = new String();
    }
    
    /**
     * Appends text outside an "<im" tag to the prompt. From the tag, the characters from index 10
     * up to the first "> become the image path, but only if that marker sits at index 10 or later.
     */
    public ResponseItem parse(String content) {
		int size = content.length();
		char curr;
		
		for (int i = 0; i < content.length(); i++) {
			if (i < size-3 && content.substring(i, i+3).equals("<im")) {
				String tag = "";
				for (; i < size-1 && (curr = content.charAt(i)) != '>'; i++) {			
					tag = tag + curr;
				}
				tag = tag + content.charAt(i);
				int end = tag.indexOf("\">");
				if (end >= 10) {
					this.image = tag.substring(10, end);
				}
			} else {
				this.prompt = this.prompt + content.charAt(i);
			}
		}
		
		return this;
    }

    /**
     * Generates XML for the image hotspot response item.
     * 
     * @param id Question ID.
     */
    public String generateXML(int id) {
        StringBuffer xml = new StringBuffer(20000);
        
        if(this.prompt != null && !this.prompt.equals("")) {
            xml.append("<material>\n<mattext><![CDATA[" + this.prompt 
                    + "]]></mattext>\n</material>");
        }
        if(this.image != null && !this.image.equals("")) {
            // The image type is the text after the last dot, so "map.png" gives image/png; a name
            // with no dot yields the whole name.
            String imtype = this.image.substring(this.image.lastIndexOf(".") + 1);
            xml.append("<material><matimage imagetype=\"image/" + imtype 
                    + "\" uri=\"" + this.image + "\">\n</matimage>\n" + "</material>\n");
        }
        return xml.toString();
    }
}
