package edu.lorviza.first.parser.extract;

import edu.lorviza.first.parser.assessment.ImageOnPage;
import edu.lorviza.first.parser.assessment.StringBlock;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import multivalent.Behavior;
import multivalent.Document;
import multivalent.MediaAdaptor;
import multivalent.Multivalent;
import multivalent.Node;
import multivalent.node.FixedLeafImage;
import multivalent.node.LeafImage;
import multivalent.node.LeafShape;
import multivalent.node.LeafText;

import phelps.lang.Integers;

/* Class PDFExtract
 * Parses content from a pdf file
 * Create PDFExtract to parse and extract the content from a pdf file.
 */
public class PDFExtract {
	//the name of the file to parse content from
	public String fileName = null;
	
	//linked list containing object of type leaftnode
	private LinkedList<LeafImage> imageLeaves = null;
	
	//linked list containing object of type pdfgraph
	private LinkedList<PDFGraph> shapes = null;
	
	//point representing left x coordinate and lower y coordinate
	private Point coordinates = null;
	
	//location on page (absolute coordinates) of where the page number is located.
	private Point pageNumLocation = null;
	
	//linked list containing all lines extracted from the pdf
	private LinkedList<StringBlock> lines = null;
	
	//list containing all images extracted from the pdf
	private LinkedList<String> images = null;

	//list of all rectangles (coordinates and dimensions)
	private LinkedList<ExtractRectangle> rects = null;
	
	//list of images to insert based on user input
	private LinkedList<String> userImagePaths = null;
	
	//list of pages to ignore
	private Set<Integer> ignorePages = null;
	
	//list of regular expressions to match in extracted text
	private LinkedList<String> regexes = null;
	
	//list of all text nodes that are within a select box
	private LinkedList<Node> selectedNodes = null;
	
	//list of ImageOnPage objects; the "map" of where the images are located on the pages in the document
	private LinkedList<ImageOnPage> imagesOnPage = null;
	
	//current rectangle area on a page (dimensions and coordinates)
	private ExtractRectangle thisRect = null;
	
	//the list of vectors in the document
	private ArrayList<ImageOnPage> vectors = new ArrayList<ImageOnPage>();
	
	//paths of the image files referenced by the image lines this extractor inserted
	private Set<String> imageLinePaths = new HashSet<String>();
	
	/*Method: main
	 * Checks for proper command line arguments and then runs PDFExtract
	 * @args: string containing file name inputed at command line
	 */
	public static void main(String args[]) {
	    if (args.length < 1) {
	        System.err.println("You must specify a file name.");
	        System.exit(-1);
	    }
		
		PDFExtract pdfextract = new PDFExtract(args[0]);
	    
		File file = new File(pdfextract.fileName);
		
		try {
		    pdfextract.extract(file, null);
		} catch (Exception e) {
		    System.err.println(file + ": " + e);
		    e.printStackTrace();
		}
	}
	
	/*Constructor: PDFExtract
	 * Constructor which creates the objects necessary for pdf parsing
	 * and assigns the name to be given to the extracted text file.
	 */
	public PDFExtract(String name){
		fileName = name;
		imageLeaves = new LinkedList<LeafImage>();
		shapes = new LinkedList<PDFGraph>();
		coordinates = new Point();
		pageNumLocation = new Point();
		lines = new LinkedList<StringBlock>();
		images = new LinkedList<String>();
		rects = new LinkedList<ExtractRectangle>();
		userImagePaths = new LinkedList<String>();
		imagesOnPage = new LinkedList<ImageOnPage>();
		regexes = new LinkedList<String>();
		selectedNodes = new LinkedList<Node>();
	}
	
	/*Method: getLines
	 *@return: linked list of extracted lines of text
	 */
	public LinkedList<StringBlock> getLines(){
		return lines;
	}
	
	/*Method: getImages
	 *@return: linked list of extracted images
	 */
	public LinkedList<String> getImages(){
		return images;
	}
	
	/*Method: addRect
	 * Add an extract rectangle to the list of rectangles to use to extract the text.
	 * @param rect : the rectangle to use in the extraction
	 */
	public void addRect(ExtractRectangle rect){
		rects.add(rect);
	}
	
	/*Method: imageToRectangle
	 * Creates ExtractRectangle objects off of the list of images
	 * @param image: a linked list of ImageOnPage objects from which to
	 * 				create ExtractRectangles and add them to the list
	 * 				of rectangles
	 */
	public void imageToRectangle(List<ImageOnPage> image) {
		for (ImageOnPage images : image) {
			ExtractRectangle rect = new ExtractRectangle(images.getBbox(),"image",images.getPageNum());
			addRect(rect);
			addImagePath(images.getFilename());
		}	
	}
	
	/*Method: addImagePath
	 * Add a path to the list of user image paths
	 * @param newPath: the path to add to the list of paths
	 */
	public void addImagePath(String newPath){
		userImagePaths.offer(newPath);
	}
	
	/*Method: setIgnorePages
	 * Set pages to ignore when parsing the text
	 * @param ignoreSet: set of the numbers of pages to ignore
	 */
	public void setIgnorePages(Set<Integer> ignoreSet){
		ignorePages = ignoreSet; 
	}
	
	/*Method: extract
	 * Use Multivalent to parse the pdf
	 * @param inputFile: pdf file to parse
	 * @param mimeType: type of the file
	 */
	public void extract(File inputFile, String mimeType) throws Exception
		{
			Document doc = new Document("top", null, null);
			doc.uri = inputFile.toURI();		
			
			String genre = Multivalent.getInstance().getGenre(mimeType, inputFile.toURI().toString());
			if("RawImage".equals(genre) ||  genre == "ASCII")  
				return;								   
			MediaAdaptor ma = (MediaAdaptor)  Behavior.getInstance(genre, genre, null, null, null);
			ma.setInput(inputFile);

			try {
				ma.parse(doc);
				extractContent(doc, ma);
			} finally {
			    ma.close();
			}
		}
	
	/*Method: getSelectedText
	 * Build the selected text based on text from boxes and
	 * from using regular expressions
	 * @return: return text object containing all selected text
	 */
	public String getSelectedText() {
		StringBuffer buffer = new StringBuffer();
		
		for (StringBlock block : appendText(selectedNodes, -1)){
			buffer.append(block.getContent());
			buffer.append("\n");
		}
		return buffer.toString();
	}
	
	/*Method: setRegexes
	 * Set regexes to use in parsing the text
	 * @param regexes: list of regexes to use to search the text for matches
	 */
	public void setRegexes(LinkedList<String> regexes){
		this.regexes = regexes;
	}
	

	

    
    /*Method: extractContent
     * Extract the text, images and vector graphics of every page of @doc that is not ignored.
     */
    private void extractContent(Document doc, MediaAdaptor ma) throws Exception {
    	int imageNum = 0;
    	int imgCount = 0;
        int pagecnt = Integers.parseInt(doc.getAttr("pages"), -1);
        if (pagecnt <= 0) {
            imgCount = extractElements(doc, imgCount, 1);
            imageNum = exportImages(imageNum);
        } else {
            for (int i=1; i<=pagecnt; i++) {
                if (ignorePages == null || !ignorePages.contains(i)){
		                doc.clear();
		                doc.putAttr("page", Integer.toString(i));
		                doc.putAttr("pages", Integer.toString(pagecnt));		
		                ma.parse(doc);	                	               
		                
		                imgCount = extractElements(doc, imgCount, i);
		                
		                imageNum = exportImages(imageNum);
		                
		                //display the vector locations
		                 for (ListIterator<PDFGraph> iter = shapes.listIterator(0); iter.hasNext(); ) {
		                	 PDFGraph current = iter.next();
		                	 Rectangle box = current.getBbox();
		                	 System.out.println("Vector graphics detected at position ("+ box.x + ", " + box.y + ") on page "+ i + " of the file.");
		                	 System.out.println("Object has width of " + box.width + " and height of " + box.height + ".");
		                	 if(box.height!=1) {
		                		 ImageOnPage vector = new ImageOnPage(i,box);
		                		 vectors.add(vector);
		                	 }
		                	 iter.remove();
		                 }
		                 
		                 coordinates.y = 0;
		                 coordinates.x = 600000;
            	}
            } // pages
        }
        
        
        
        combineImages();
        stripHeaders();
        exportText(); 
    }
    
    //return an arraylist of images/vector locations
    public ArrayList<ImageOnPage> getVectorLocations(){
    	return vectors;
    }
    
    /*Method: extractElements
     * Extract content from elements on page
     * updates the position of the y coordinate on the page and the x coordinate at the bottom, iff
     * the coordinates in the document have been updated.
     * Find page numbers as well
     */
    @SuppressWarnings("unchecked")
	private int extractElements(Node top, int count, int page) {
        Node n = top.getFirstLeaf(), end = top.getLastLeaf().getNextLeaf();
        LinkedList<Node> leafText = new LinkedList<Node>();
        LinkedList<Node> leafShapes = new LinkedList<Node>();
        
		//compile the regexes
		LinkedList<Pattern> patterns = new LinkedList<Pattern>();
		Pattern patternObj;
		//precompile all the regexes
		for (String regex : regexes){
			patternObj = Pattern.compile(regex);
			patterns.add(patternObj);
		}
        
        LeafText userTextNode = null;
        boolean inThisIgnoreBox=false;
        boolean prevNodeInQuest=false;
        boolean userImageAdded = false;
        boolean inIgnoreRect = false;

        do {        	
    		//find node location                
                int nodeCenterX = n.getRelLocation(top).x + n.bbox.width/2;
                int	nodeCenterY = n.getRelLocation(top).y + n.bbox.height/2;
                boolean inQuest = false;
                
                for (ExtractRectangle rect : rects){
                	int rectX = rect.x +((Document)top).getHsb().getValue();
    	            int rectY = rect.y +((Document)top).getVsb().getValue();
    	            
                	if (nodeCenterX >= rectX && nodeCenterX <= (rectX+rect.width) //in x range
                			&& nodeCenterY >= rectY && nodeCenterY <= (rectY+rect.height) //in y range
                			&& page==rect.getPageNum()){
    					if (rect.getType().equals("question")){
    						if(prevNodeInQuest==false) { //previous node was not a question
    							leafText.add(new LeafText("<~@?question!>",null,n.getParentNode()));
    						}
    						prevNodeInQuest=true;
    						inQuest=true;
    						inIgnoreRect=false;
    					}else if (rect.getType().equals("select") && rect.getPageNum()==page){
    						//add the node to the list of selected nodes
    						selectedNodes.add(n);
    					}else if (rect.getType().equals("image")){
    						if(rect.getPageNum()==page && InThisBbox(page,n,top,rect) && rect.getImageAssociated()==false){
    							//insert the next user supplied image for this area
    							imageLinePaths.add(userImagePaths.getFirst());
    							userTextNode = new LeafText("<img src=\"" + userImagePaths.getFirst() + "\">",null, n.getParentNode());                           	
		                    	File imageFile = new File(userImagePaths.getFirst());
		                        try {
		                            BufferedImage image = ImageIO.read(imageFile);
		                            imageLeaves.add(new LeafImage(userImagePaths.getFirst(),null,null,image));
		                        } catch (IOException exn) {
		                           System.err.println(exn);
		                           exn.printStackTrace();
		                        }
		        				leafText.add(new LeafText("<img src=\"" + userImagePaths.poll() + "\">",null, n.getParentNode()));                           	
			                    count++;				                   
		                        rect.setImageAssociated();
    						}
    					}
    					continue;
            		}
                }
                if (prevNodeInQuest==true && !inQuest) {
                	leafText.add(new LeafText("</~@?question!>",null,n.getParentNode())); //previous node was a question
                }
                prevNodeInQuest=inQuest;
                
            if(!InBbox(page,n,top)){ //if not in bounding box for images, add all text nodes
	    		if (n instanceof LeafText) {
	    			boolean add = true;
	    			int p = 0;
	    			try{
	    				p = new Integer(n.getName()).intValue();
	    			}catch(NumberFormatException nume){//do nothing, not a page number
	    			}
	    			if(p==page){
		    			Point abs = n.getAbsLocation();
		    			if(pageNumLocation.x == 0 && pageNumLocation.y == 0){
		    				pageNumLocation.x = abs.x;
		    				pageNumLocation.y = abs.y;
		    			}
		    			if(abs.y == pageNumLocation.y && abs.x < (pageNumLocation.x + 10) && abs.x > (pageNumLocation.x - 10)){//possible page number to strip
		    				add = false;
		    				if(n.getPrevLeaf() != null && n.getPrevLeaf() instanceof LeafText){
		    					Point prevabs = n.getPrevLeaf().getAbsLocation();	 
		    					if(prevabs.y == abs.y && n.getPrevLeaf().getName().trim().length() > 1){
		    						add = true;
		    						pageNumLocation.x = 0;
		    						pageNumLocation.y = 0;
		    					}
		    				}
		    			}
	    			}
	    		    if (add)
	    		    	leafText.add(n);
		    		    if(n.dy() != 0 && n.dx() != 0){
			    			if (coordinates.x > n.dx()){											//get farthest left point
			        			coordinates.x = n.dx();	
			    			}
			    			coordinates.y = n.dy() + n.bbox.height; //get lowest y point							
		    		    }
	    			for(Pattern pattern : patterns){
	    				Matcher matcher = pattern.matcher(n.getName());
	    				if (matcher.find()){
	    					//this text matches one of the desired regexes too
	    					selectedNodes.add(n);
	    				}
	    			}
	    		}
	    		else if (n instanceof LeafShape) {
	    			leafShapes.add(n);
	    			
	    		    if(n.dy() != 0 && n.dx() != 0){
		    			if (coordinates.x > n.dx()){											//get farthest left point
		        			coordinates.x = n.dx();	
		    			}
		    			coordinates.y = n.dy() + n.bbox.height; //get lowest y point							
	    		    }
	    		}
	    		else if (n instanceof LeafImage){
	    			//create a file name
	    			n.bbox=((FixedLeafImage)n).getIbbox();
	    			String imgName="";
	    			//an image of no width or height is not exported, so it gets no number and no line
	    			if(!InBbox(page,n,top) && ((LeafImage)n).getImage().getWidth(null) > 0 && ((LeafImage)n).getImage().getHeight(null) > 0){
		    			imgName = fileName.substring(0,fileName.length()-4) + "_image_" + count + ".jpg";
		    			imageLinePaths.add(imgName);
		    			count++;
		    			
		    			LeafText textnode = new LeafText("<img src=\"" + imgName + "\">",null, null);
		    			
		    			textnode.bbox=((FixedLeafImage)n).getIbbox();
		    			textnode.bbox.width=((LeafImage)n).getImage().getWidth(null);
		    			textnode.bbox.height=((LeafImage)n).getImage().getHeight(null);
		    			imageLeaves.add((LeafImage)n);
		    			leafText.add(textnode);
	    			}
	    		}
            }
            n = n.getNextLeaf();
            
        } while (n != end && n != null);
        
        if (prevNodeInQuest) {
        	leafText.add(new LeafText("</~@?question!>",null,null));
        }
        
        while (leafShapes.size() > 0) {
        	PDFGraph graph = new PDFGraph();
        	graph.buildGraphics(leafShapes);

        	if (leafShapes.size() > 0) {
	        	graph.buildGraphics(leafShapes);
        	}
        	shapes.add(graph);
        }
        
        lines.addAll(appendText(leafText,page));
        return count;
    }
    
    /*Method: InBbox
     * Determines if a node is within a bounding box as specified in the rectangle
     * @param page: the page number the node is on, n: the node to check, top: the node to find location relative to
     * @return: boolean value, true if the node is within the box, false if not.
     */
    public boolean InBbox(int page, Node n, Node top){
    	for (ExtractRectangle rect : rects){
    		if (rect.getType().equals("image")){
    			if(rect.getPageNum()==page) {
    				int nodeCenterX = n.getRelLocation(top).x + n.bbox.width/2;
    				int	nodeCenterY = n.getRelLocation(top).y + n.bbox.height/2;
    				int rectX = rect.x +((Document)top).getHsb().getValue();
    	            int rectY = rect.y +((Document)top).getVsb().getValue();
    	            
    	            if (nodeCenterX >= rectX && nodeCenterX <= (rectX+rect.width)){//in x range
    	    			if (nodeCenterY >= rectY && nodeCenterY <= (rectY+rect.height) ){//in y range
    	    				thisRect=rect;
    	    				return true;
    	    			}
    	            }
    			}
    		}
       	}
    	return false;
    }
    
    public boolean InThisBbox(int page, Node n, Node top, ExtractRectangle rect){
		if (rect.getType().equals("image")){
			if(rect.getPageNum()==page) {
				int nodeCenterX = n.getRelLocation(top).x + n.bbox.width/2;
				int	nodeCenterY = n.getRelLocation(top).y + n.bbox.height/2;
				int rectX = rect.x +((Document)top).getHsb().getValue();
	            int rectY = rect.y +((Document)top).getVsb().getValue();
	            
	            if (nodeCenterX >= rectX && nodeCenterX <= (rectX+rect.width)){//in x range
	    			if (nodeCenterY >= rectY && nodeCenterY <= (rectY+rect.height) ){//in y range
	    				return true;
	    			}
	            }
			}
		}
    	return false;
    }
    /**
     * Method: belowBbox
     * Determines if the bottom of the node is at or below the bottom of the bounding box.
     * @param page
     * @param n
     * @param top
     * @param rect
     * @return true if below the bbox, false otherwise
     */
    boolean belowBbox(int page, Node n, Node top, ExtractRectangle rect){
    	if (rect.getType().equals("image")){
			if(rect.getPageNum()==page) {
				int nodeCenterY = n.getRelLocation(top).y + n.bbox.height ;

	            int rectY = rect.y;
	            if (nodeCenterY >= rectY + rect.height){
	            	 return true;
	            }
			}
		}
    	return false;
    }
    
    /*Method: detectPattern
     * Construct regex based on example of what to match
     * @param example: the string to be checked for a regular expression
     * @return: returns the regular expression detected. Note that this does not test if the regular expression
     * 			matches what was inputted into the method
     */
    private static String detectPattern(String example){
    	String regex = "";
    	for (int i =0 ; i < example.length(); i++){
    		char curr = example.charAt(i);
    		int count = 0;
			
    		if(Character.isDigit(curr)){ //detect a number
    			while(Character.isDigit(curr)){
    				count++;
    				i++;
    				curr = example.charAt(i);
    			}
    			curr = example.charAt(i-1);
    			regex+=("[0-9]+" );
    		}else if (Character.isWhitespace(curr)){
    			while(Character.isWhitespace(curr)){
    				count++;
    				i++;
    				curr = example.charAt(i);
    			}
    			curr = example.charAt(i-1);
    			regex+=("/s*");
    		}else if (Character.isLetter(curr)){
    			regex+=(curr);
    		}else{ //special character, escape
    			regex+=("\\" + curr);
    		}
    	}
    	return regex;
    }
    
    /*Method: appendText
     * Append text to a single string where the orientation of the text is the same.
     * Creates new lines if a new paragraph or a new column is started.
     * @param leafText: the list of text nodes to create lines from
     * @param pagenum: the page number the nodes are on
     * @return: returns the list of extracted lines
     */
    private LinkedList<StringBlock> appendText(LinkedList<Node> leafText, int pagenum){
    	LinkedList<StringBlock> tempLines = new LinkedList<StringBlock>();
    	Point abs = null;
    	Point absprev = new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
    	Node prev = null;
		StringBlock sb = new StringBlock(pagenum);
    	
    	ListIterator iter = leafText.listIterator(0);		
    	int superOpen = 0;
    	int subOpen = 0;
    	int tempcount = 0;
    	while(iter.hasNext()) {
			Node n = (Node) iter.next();
			abs = n.getAbsLocation();
			
			boolean fsameline = true;
			//add the current value to the current string if on the same line, else make a new line
			//check if less than the last one, if so new line
			//check if above the last one, if so new line
			if( prev != null && !n.getName().contains("<img")){//text node following another node
				    if(abs.y > absprev.y){
						if(abs.x <= absprev.x) {
							//new paragraph special case, no lines confuse this
							//add current line to list of lines, create new line
							tempLines.add(sb);
							
							sb = new StringBlock(pagenum);
							
							sb.setBbox(new Rectangle(n.bbox.x, n.bbox.y, n.bbox.width, n.bbox.height));
							fsameline = false;
						} else if( ((absprev.y + prev.bbox.height) - 3) < abs.y ){
							//add current line to list of lines, create new line
							tempLines.add(sb);
							
							sb = new StringBlock(pagenum);

							sb.setBbox(new Rectangle(n.bbox.x, n.bbox.y, n.bbox.width, n.bbox.height));
							fsameline = false;
						}
				    }
				    if(absprev.y - abs.y > 0){//possible superscript
				    	if( (absprev.y - abs.y) > n.bbox.height){
								//add current line to list of lines, create new line
								tempLines.add(sb);
									
								sb = new StringBlock(pagenum);

								sb.setBbox(new Rectangle(n.bbox.x, n.bbox.y, n.bbox.width, n.bbox.height));
								fsameline = false;
				    	}
				    }
				    if(fsameline && (abs.x - (absprev.x+prev.bbox.width)) > 0){
				    	//add a space
				    	sb.append(" ");
				    }
			}else if(n.getName().contains("<img")){//is an image new line
				//add current line to list of lines, create new line
				tempLines.add(sb);
				sb = new StringBlock(pagenum);
				sb.setBbox(new Rectangle(n.bbox.x, n.bbox.y, n.bbox.width, n.bbox.height));
				fsameline = false;
			}
			
			
			sb.append(n.getName());
			sb.addBox(n.bbox);
			
			prev = n;
			absprev = abs;
			
		}
    	//finish adding the last word
    	//once appended, add to the list of extracted lines
    	tempLines.add(sb);
		return tempLines;
    }
    
    /*Method: generateHtmlTag
     * Generate an html tag with name specified in <code>content</code>, with or without an end tag indicator specified by <code>endTag</code>. 
     * @param content: the name of the tag
     * @param endTag: should have end tag
     * @return: the generated tag
     */
    private String generateHtmlTag(String content, boolean endTag){
    	if (endTag)
    		content = "/"+content;
    	
    	content = "<" + content + ">";
    	return content;
    }
    
    /*Method: saveImage
     * Write image to the buffered image
     * @param n: the leaf node to extract the image from
     * @param bi: the image to write
     * @param box: the rectangle the image resides in
     */
    private void saveImage(LeafImage n, BufferedImage bi, Rectangle box) {
        Image image = n.getImage();
        Graphics2D g2 = bi.createGraphics();
        g2.drawImage(image, n.bbox.x-box.x, n.bbox.y-box.y, Color.WHITE, null);
        g2.dispose();
    }
    
    /*Method: exportImages
     * Parse out the images from the document
     * @param graphNum: the number of images found so far across all pages and documents
     */
    private int exportImages(int graphNum){
    	//write out all images
        for (ListIterator<LeafImage> imageIter = imageLeaves.listIterator(0); imageIter.hasNext(); ) {
        	LeafImage current = imageIter.next();
        	Rectangle box = new Rectangle(current.bbox.x, current.bbox.y, current.getImage().getWidth(null), current.getImage().getHeight(null));
        	
            if(box.width > 0 && box.height > 0){
	            BufferedImage bi = new BufferedImage(box.width,
	                    box.height, BufferedImage.TYPE_INT_RGB);
	        	
	            saveImage(current, bi, box);
	            
	            try {
	                ImageIO.write(bi, "jpg",
	                    new File(fileName.substring(0,fileName.length()-4) + "_image_" + graphNum + ".jpg"));
	            } catch (IOException ioe) {
	                System.err.println("write: " + ioe.getMessage());
	            }
	            graphNum ++;
	            imageIter.remove();
            }
        }
        return graphNum;
    }

	/*Method: combineImages
	 * Combine images that occur next to each other in the document. Consecutive images of the
	 * same width are stacked vertically into one image, which is saved as a jpeg and replaces
	 * the single image lines. Images that are too small are deleted.
	 */
	private void combineImages() {
		int height = 0;//sum of heights of all the images to be combined
		int width = 0;//widths of all images combined are the same
		int imagex = 0;//x value of the top left corner point of the combined image
		int imagey = 0;//y value of the top left corner point of the combined image
		int pageNum = 0;//pagenum when finished building the image
		int imageNum = 0;//number of combined images written so far
	
		LinkedList<String> imageNames = new LinkedList<String>();
		
		ListIterator<StringBlock> iter = lines.listIterator();
		while (iter.hasNext()) {
			StringBlock current = iter.next();

			String content = "";
			content = current.getContent();
			
			if(content.trim().length() == 0){//current line is whitespace
				iter.remove();
				continue;
			} else if(imageSource(content) != null) {//all elements here should be images
				BufferedImage im = null;
				
				if(imagex == 0 && imagey == 0){
					imagex = current.getBbox().x;
					imagey = current.getBbox().y;
				}
				
				pageNum = current.getPageNumber();

				content = imageSource(content);				
				try{
					System.err.println("Line 832 " + content);
					im = ImageIO.read(new File(content));
					
					//check if width is same as previous, if not then new image
					if(width == 0){//width has not been set yet
						width = im.getWidth();
					}
					
					if (width != im.getWidth()){//width changed, save the current combined image and start a new one
						if(width >= 2 && height-imageNames.size()+1 >= 2 ){
							System.err.println("Line 851 " + content);
							//save the current one
							//go back to the previous line
							iter.previous();
							
							int offset = 0;
							
							BufferedImage bi = new BufferedImage(width,
				                    height-imageNames.size()+1, BufferedImage.TYPE_INT_RGB);
	                        
							Graphics2D g2 = bi.createGraphics();
				            int y = 0;
				            
				            for (ListIterator<String> imiter = imageNames.listIterator(); imiter.hasNext(); ) {
				            	try{
				            	String filename = imiter.next();
				            	System.err.println("Line 864" + filename);
				            	File f = new File(filename);
				            		BufferedImage img = ImageIO.read(f);
					                g2.drawImage(img, 0, y-offset, null);
					                
					                offset++;
					                y += img.getHeight();
				                	
					                img.flush();
					                f.delete();
				            	}catch(IOException ioe){
					                System.err.println(ioe + " Line 874 ");
				            	}
				            }
				            
				            g2.dispose();
				        
				            //write out the image and delete the old ones
			                
			        		String file = fileName.substring(0,fileName.length()-4) + "_combined_image_" + imageNum + ".jpg";
				            try {
				                ImageIO.write(bi, "jpg",
				                    new File(file));
				                images.add(file);
				                imagesOnPage.add(new ImageOnPage(file,pageNum, new Rectangle(imagex,imagey,width,height)));
				                imageNum++;
				                bi.flush();
				            } catch (IOException ioe) {
				                System.err.println("write: " + ioe.getMessage() + content + "line 890");
				            }

				            iter.add(new StringBlock("<img src=\"" + file + "\">",pageNum,new Rectangle(imagex,imagey,width,height)));
			                
			                iter.next();
						} else {//image is too small to draw, delete it
							ListIterator<String> imiter = imageNames.listIterator();
							while (imiter.hasNext()) {
								String filename = imiter.next();
								System.err.println("Line 840 " + filename);
								File f = new File(filename);
								f.delete();
							}
						}//end if else
						
						//remove all the images from the list, start again
						imageNames.clear();
						
						height = 0;
						width = im.getWidth();
						imagex = current.getBbox().x;
						imagey = current.getBbox().y;
						
					}//end if widths aren't equal
					height += im.getHeight();
				}catch (IOException ioe) {
					System.err.println(ioe + " Line 905 " + content);
				}
				
				//add the image file name to the list of image names
				imageNames.add(content);
			
				//remove it from the actual output (, that is in lines)
				iter.remove();
				continue;
			} else if(height == 0 && width == 0){//must be a line before an image, can ignore
				continue;
			}else if(width >= 2 && height-imageNames.size()+1 >= 2 ){//current line is not whitespace or an image, write out the current image
				
				//go back one line so the combined image is inserted before the current line
				iter.previous();
					
				int y = 0;
				int offset = 0;
				BufferedImage bi = new BufferedImage(width,
			                    height-imageNames.size()+1, BufferedImage.TYPE_INT_RGB);
	                
				Graphics2D g2 = bi.createGraphics();
	            for (ListIterator<String> imiter = imageNames.listIterator(); imiter.hasNext(); ) {
	            	try{
	            	String filename = imiter.next();
	            	File f = new File(filename);
	            		BufferedImage im = ImageIO.read(f);
		                g2.drawImage(im, 0, y-offset, null);
		                
		                offset++;
		                y += im.getHeight();
	                	
	                    im.flush();
	                    f.delete();
	            	} catch (IOException ioe) {
	                    System.err.println(ioe + "Line 944");
	                }
	            }
	            
	            g2.dispose();
	      
	            //write out the image and delete the old ones
                
        		String file = fileName.substring(0,fileName.length()-4) + "_combined_image_" + imageNum + ".jpg";
	            try {
	                ImageIO.write(bi, "jpg",
	                    new File(file));
	                images.add(file);
	                imagesOnPage.add(new ImageOnPage(file,pageNum, new Rectangle(imagex,imagey,width,height)));
                    imageNum++;
	                bi.flush();
	            } catch (IOException ioe) {
	                System.err.println("write: " + ioe.getMessage() + "Line 959");
	            }
	            
	            iter.add(new StringBlock("<img src=\"" + file + "\">",pageNum,new Rectangle(imagex,imagey,width,height)));
                
                iter.next();
			} else {//image is too small to draw, delete it
				ListIterator<String> imiter = imageNames.listIterator();
				while (imiter.hasNext()) {
					String filename = imiter.next();
					File f = new File(filename);
					f.delete();
				}
			}//end if or else
			
			//remove all the images from the list, start again
			imageNames.clear();
			
			height = 0;
			width = 0;
			imagex = 0;
			imagey = 0;
		}//end for each line
		
		
		
		if(width >= 2 && height-imageNames.size()+1 >= 2 ){
			if(imageNames.size() > 0){
				//write out any leftover images
				
				int offset = 0;
				
				BufferedImage bi = new BufferedImage(width,
	                    height-imageNames.size()+1, BufferedImage.TYPE_INT_RGB);
                
				Graphics2D g2 = bi.createGraphics();
	            int y = 0;
	            
	            for (ListIterator<String> imiter = imageNames.listIterator(); imiter.hasNext(); ) {
	            	try{
	            	String filename = imiter.next();
	            	File f = new File(filename);
	            		BufferedImage im = ImageIO.read(f);
		                g2.drawImage(im, 0, y-offset, null);
		                
		                offset++;
		                y += im.getHeight();
	                	
	                    im.flush();
	                    f.delete();
	            	}catch(IOException ioe){
		                System.err.println(ioe + "line 1004");
	            	}
	            }
	            
	            g2.dispose();
	      
	            //write out the image and delete the old ones
                
        		String file = fileName.substring(0,fileName.length()-4) + "_combined_image_" + imageNum + ".jpg";
	            try {
	                ImageIO.write(bi, "jpg",
	                    new File(file));
	                images.add(file);
	                imageNum++;
	                bi.flush();
	            } catch (IOException ioe) {
	                System.err.println("write: " + ioe.getMessage() + "line 1019");
	            }
	            
	            iter.add(new StringBlock("<img src=\"" + file + "\">",pageNum,new Rectangle(imagex,imagey,width,height)));
		    }
		    imageNames.clear();
			
		    height = 0;
			width = 0;
			imagex = 0;
			imagey = 0;
			
		} else {//image is too small, delete it
			ListIterator<String> imiter = imageNames.listIterator();
			while (imiter.hasNext()) {
				String filename = imiter.next();
				File f = new File(filename);
				f.delete();
			}
		}
		
		imageNames.clear();
	
		for (ImageOnPage ip: imagesOnPage){
			 System.out.println("Found "+ ip.getFilename() + " at " + ip.getBbox() + " on " + ip.getPageNum());
		}
	}
	
	/*Method: imageSource
	 * Get the image file referenced by an image line inserted during extraction
	 * @param content: the content of the line
	 * @return: the image file name, or null if the line is not such an image line
	 */
	private String imageSource(String content) {
		int start = content.indexOf("<img src=\"");
		if (start < 0)
			return null;
		start += 10;
		int end = content.indexOf("\">", start);
		if (end < 0)
			return null;
		String src = content.substring(start, end);
		return imageLinePaths.contains(src) ? src : null;
	}
	
	/**
	 * Gets the list containing imageOnPage objects.
	 * @return the combined images and where they are located on the pages
	 */
	public LinkedList<ImageOnPage> getImagesOnPage(){
		return imagesOnPage;
	}
	
	/**
	 * Removes headers that are found on every page
	 */
	private void stripHeaders(){
		boolean line1header = true;
		boolean line2header = true;
		boolean line3header = true;

		StringBlock line1 = new StringBlock(0);
		StringBlock line2 = new StringBlock(0);
		StringBlock line3 = new StringBlock(0);
		
	    int pageNum = 1;
	    
	    if (lines.isEmpty() || lines.getLast().getPageNumber() == 1){
	    	return;
	    }
	    
		ListIterator<StringBlock> iter = lines.listIterator();
		if (lines.size() > 3){
			line1 = iter.next();
			line2 = iter.next();
			line3 = iter.next();
		}
		
		if (line3.getPageNumber() != pageNum)
			return;//line 3 must be on same page as line 1
		
		//find out if first three lines are repeated at top of each page
		while(iter.hasNext()){
			StringBlock current = iter.next();
			if (current.getPageNumber() > pageNum){
				pageNum = current.getPageNumber();
				if(line1header && current.getContent().equals(line1.getContent())){
					if(iter.hasNext()){
						StringBlock second = iter.next();
						if (line2header && second.getContent().equals(line2.getContent())){
							if(iter.hasNext()){
								//check the third line
								StringBlock third = iter.next();
								if(line3header && third.getContent().equals(line3.getContent()) ){
									//do nothing, already true
								}else{
									line3header = false;//not header
								}
							}
						}else{//not header line
							line2header = false;
							line3header = false;
						}
					}
				} else {//not header line
					line1header = false;
					line2header = false;
					line3header = false;
				}
			}
		}
		System.out.println("***" + fileName + "***");
		System.out.println("Line one is header? " + line1header);
		System.out.println("Line two is header? " + line2header);
		System.out.println("Line three is header? " + line3header);
		System.out.println("Line 1:" + line1.getContent());
		System.out.println("Line 2:" + line2.getContent());
		System.out.println("Line 3:" + line3.getContent());
		System.out.println("*************");
		//remove headers from linked list of lines
		ListIterator<StringBlock> it = lines.listIterator();
		int page = 0;
		while(it.hasNext()){
			StringBlock block = it.next();
			if (block.getPageNumber() > page){//new page, need to remove first three lines
				page = block.getPageNumber();
				//remove the first line of the page
				if (line1header || block.getContent().toLowerCase().contains("page") 
					|| block.getContent().toLowerCase().contains("exam ")){//get rid of the page number if possible and exam 1 lines
					it.remove();
				}
				
				if(it.hasNext()){//remove second line (still same page as block)
					block = it.next();
					if(line2header){
						it.remove();
					}
				}
				if(it.hasNext()){//remove third line
					block = it.next();	
					if (line3header){
						it.remove();
					}
				}
			}
		}
	}
    
    /*Method: exportText
     * Write extracted text to an output file
     */
    private void exportText(){
		PrintWriter out=null;
		try {
			//export out the files
			
			out = new PrintWriter(new FileWriter(fileName.substring(0,fileName.length()-4) + ".txt"));
			StringBlock line = null;
			 for (ListIterator<StringBlock> linesIter = lines.listIterator(0); linesIter.hasNext(); ) {
					line = linesIter.next();
					out.println(line.getContent());
			 }
		}catch (IOException e) {
		    System.err.println("***Could not write to file***");
		}finally{
			if (out != null)
				out.close();//close the file
		} 
    }
}
