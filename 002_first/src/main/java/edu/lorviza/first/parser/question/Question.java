package edu.lorviza.first.parser.question;

import edu.lorviza.first.parser.gui.ListDataSupport;
import edu.valvatra.nceas.utilities.XMLUtilities;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.event.ListDataListener;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Question implements TextAndImage {

	private String id;
	private int index;
	private QuestionType type;
	private int number;
	private String prompt;
	private List<String> image;
	private String originalText;
	private List<String> old;

	private ArrayList<ResponseItem> responseItems;
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);
	private final ListDataSupport listDataSupport = new ListDataSupport(this);

	public Question(String i) {
		id = i;
		prompt = "";
		image = new ArrayList<>(); 
		originalText = "";
		number = -1;
		responseItems = new ArrayList<ResponseItem>();
		type = QuestionType.SHORT_ANSWER;
	}
	
	/**
	 * This parses an xml representation of a question to create
	 * a Question object.
	 * @param root the xml root representation of a question
	 * @return a Question object with all of its fields filled
	 */
	public Question parseXML(Node root)
	{
		try {
			id = XMLUtilities.getTextNodeWithXPath(root, "@ident").getNodeValue();
			
			// reading the question type
			String typeString = (XMLUtilities.getTextNodeWithXPath(root, "@title")
					.getNodeValue()).replace("QuestionType", "");
			if( typeString.equals("True/False") )
				type = QuestionType.TRUE_FALSE;
			else if( typeString.equals("Multiple choice") )
				type = QuestionType.MULTIPLE_CHOICE;
			else if( typeString.equals("Fill in the blank") )
				type = QuestionType.FILL_IN_THE_BLANK;
			else if ( typeString.equals("Image hotspot") )
				type = QuestionType.IMAGE_HOTSPOT;
			else if ( typeString.equals("Short answer") )
				type = QuestionType.SHORT_ANSWER;
			else if ( typeString.equals("Multi-part") )
				type = QuestionType.MULTI_PART;
			else
				type = null;
			
			
			try{
				setPrompt( 
					XMLUtilities.getTextNodeWithXPath(root, "./presentation/flow/material/mattext")
						.getNodeValue() );
			} catch (Exception e) {}
			
			// reading the prompt image
			try {
				NodeList imageNodes = XMLUtilities
						.getNodeListWithXPath(root,"./presentation/flow/material/matimage");
				for (int j = 0; j < imageNodes.getLength(); j++) {
					image.add(
							XMLUtilities.getTextNodeWithXPath(imageNodes.item(j),"@uri").getNodeValue());

				}
			} catch (Exception e) {

			}
			
			// reading the response item or items
			NodeList responseNodes = XMLUtilities.getNodeListWithXPath(root,
					"./presentation/flow/response_lid | ./presentation/flow/response_str");
			responseItems.clear();
			for( int i=0; i<responseNodes.getLength(); i++ )
			{
				if ( type.equals(QuestionType.TRUE_FALSE) )
					responseItems.add( new TrueFalseResponseItem()
										.parseDOMNodeAsResponseItem( responseNodes.item(i) ) );
				else if ( type.equals(QuestionType.MULTIPLE_CHOICE) )
					responseItems.add( new MultipleChoiceResponseItem()
										.parseDOMNodeAsResponseItem( responseNodes.item(i) ) );
				else if ( type.equals(QuestionType.FILL_IN_THE_BLANK) )
					responseItems.add( new FillInTheBlankResponseItem()
										.parseDOMNodeAsResponseItem( responseNodes.item(i) ) );
				else if ( type.equals(QuestionType.IMAGE_HOTSPOT) )
					responseItems.add( new ImageHotSpotResponseItem()
										.parseDOMNodeAsResponseItem( responseNodes.item(i) ) );
				else if ( type.equals(QuestionType.SHORT_ANSWER) )
					responseItems.add( new ShortAnswerResponseItem()
										.parseDOMNodeAsResponseItem( responseNodes.item(i) ) );
				else if ( type.equals(QuestionType.MULTI_PART) )
					// a part is read as the response it holds: choices or a written answer
					responseItems.add( (responseNodes.item(i).getNodeName().equals("response_lid")
										? new MultipleChoiceResponseItem() : new ShortAnswerResponseItem())
										.parseDOMNodeAsResponseItem( responseNodes.item(i) ) );
				
			}

			
			
			return this;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Generates the xml representation of the question 
	 * @return a String with the xml representation of the question
	 */
	public String generateXML() {
		StringBuffer xml = new StringBuffer(20000);
		HashMap<String, List<VocabItem>> metadata = new HashMap<>();
		LinkedHashSet<String> vocabularies = new LinkedHashSet<>();
		
		for (int i = 0; i < responseItems.size(); i++) {

			xml.append("<item title=\"QuestionType" + type + "\" ident=\""
					+ "Question" + id + "\">\n");
			xml.append("<presentation label=\"Question " + id + "\">\n<flow>\n");
			if (prompt != null && prompt.length() > 0)
				xml.append("<material>\n<mattext><![CDATA[" + prompt
						+ "]]></mattext>\n</material>\n");

			if (image != null && !image.equals("")) {
				for (String Image : image) {
					String imtype = Image.substring(Image.lastIndexOf(".") + 1);
					xml.append("<material><matimage imagetype=\"image/"
							+ imtype + "\" uri=\"" + Image + "\">\n"
							+ "</matimage>\n</material>\n");
				}
			}
			xml.append( responseItems.get(i).generateXML(id) );
			Map<String, List<VocabItem>> itemMetadata = responseItems.get(i).getMetadata();
			for (String key : itemMetadata.keySet())
				metadata.put(key, itemMetadata.get(key));
			xml.append("</flow>\n</presentation>\n");

			xml.append("<itemmetadata>\n");

			for (String key : metadata.keySet()) {
				for (VocabItem vi : metadata.get(key)) {
					vocabularies.add(vi.getVocabulary());
				}
			}
			for (String vocabulary : vocabularies) {

				xml.append("<qtimetadata>\n"
						+ "<vocabulary uri=\"http://thesaurus.nbii.gov\" vocab_type=\"text/xml\">"
						+ vocabulary + "</vocabulary>\n");

				for (String key : metadata.keySet()) {
					for (VocabItem vi : metadata.get(key)) {
						if (vi.getVocabulary().equals(vocabulary)) {
							xml.append("<qtimetadatafield>\n"
									+ "<fieldlabel>"
									+ key
									+ "</fieldlabel>\n"
									+ "<fieldentry>"
									+ vi.getValue()
									+ "</fieldentry>\n"
									+ "</qtimetadatafield>\n");
						}
					}

				}
				xml.append("</qtimetadata>\n");
			}
			xml.append("</itemmetadata>\n</item>\n");

		}
		return xml.toString();
	}

	
	/**
	 * Sets the fields of the question to reflect the given text and question type
	 * @param questionText - the text to be parsed
	 * @param type - the QuestionType enum indicating what question type the user wants the text to be
	 */
	public void parse(String questionText, QuestionType type) {
		
		QuestionType oldType = this.type;
		this.type = type;
		originalText = questionText;
		ResponseItem oldResponseItem = new MultipleChoiceResponseItem();
		
		if (type == QuestionType.MULTI_PART && (oldType == QuestionType.MULTIPLE_CHOICE || oldType == QuestionType.TRUE_FALSE || oldType == QuestionType.SHORT_ANSWER) && !responseItems.isEmpty()) 
			oldResponseItem = responseItems.get(0);
		
		if (oldType != QuestionType.MULTI_PART)
			responseItems.clear();

		ResponseItem newItem = null;

		boolean actuallyShortAnswer = false;
		boolean switched = false;

		if (type == QuestionType.MULTI_PART && oldType == QuestionType.MULTIPLE_CHOICE) {
			parseAsCompositeFromMC((MultipleChoiceResponseItem)oldResponseItem);
			switched = true;
		} else if (type == QuestionType.MULTI_PART && oldType == QuestionType.TRUE_FALSE) {
			parseAsCompositeFromTF((TrueFalseResponseItem)oldResponseItem);
			switched = true;
		} else if (type == QuestionType.MULTI_PART && oldType == QuestionType.SHORT_ANSWER) {
			parseAsComposite(questionText);
			switched = true;
		}
		else if (type == QuestionType.MULTIPLE_CHOICE) {
			if (oldType != QuestionType.MULTI_PART) {
				newItem = new MultipleChoiceResponseItem();
			} else { // convert from composite to MC
				switched = true;
				parseAsMCFromComposite();
			}
		} else if (type == QuestionType.FILL_IN_THE_BLANK) {
			if (oldType != QuestionType.MULTI_PART)
				newItem = new FillInTheBlankResponseItem();
			else { // convert from composite to FIB
				switched = true;
				parseAsFIBFromComposite();
			}
		} else if (type == QuestionType.IMAGE_HOTSPOT) {
			newItem = new ImageHotSpotResponseItem();
		} else if (type == QuestionType.SHORT_ANSWER) {
			if (oldType != QuestionType.MULTI_PART)
				newItem = new ShortAnswerResponseItem();
			else {
				switched = true;
				parseAsShortAnswerFromComposite();
			}
		}

		if (type == QuestionType.MULTI_PART && !switched) {
			parseAsComposite(questionText);
		} else if (type == QuestionType.TRUE_FALSE) {
			if(oldType == QuestionType.MULTI_PART) {
				switched = true;
				parseAsTFFromComposite();
			} else {
				parseAsCompositeTrueFalse();
			
				if (responseItems.size() == 0) {
					ResponseItem temp = new TrueFalseResponseItem();
					temp.setPrompt(prompt);
					prompt = "";
					responseItems.add(temp);
					this.type = QuestionType.TRUE_FALSE;
				}
				else if (responseItems.size() == 1) {
					ResponseItem temp = responseItems.get(0);
					temp.setPrompt(prompt + "\n" + temp.getPrompt());
					prompt = "";
					this.type = QuestionType.TRUE_FALSE;
				}
			}
		} else if (!switched) {
			newItem = newItem.parse(questionText);
			if (type == QuestionType.MULTIPLE_CHOICE)
				actuallyShortAnswer = ((MultipleChoiceResponseItem) newItem )
						.probablyCompositeShortAnswer();
			if (actuallyShortAnswer)
				parseAsCompositeFromMC((MultipleChoiceResponseItem) newItem);
			else {
				responseItems.add(newItem);
				listDataSupport
						.fireListDataEvent(0, 0, responseItems.size() - 1);
			}

		}
		propertyChangeSupport.firePropertyChange("type", oldType, this.type);
	}

	
	/**
	 * Special parsing method used to switch the question type of the question from a composite one to the
	 * "Short Answer" question type. This takes the fields of the question and the composite subquestions
	 * and appends them all so that a new "Short Answer" Response Item can be generated to take their place.
	 */
	protected void parseAsShortAnswerFromComposite() {

		type = QuestionType.SHORT_ANSWER;
		
		ShortAnswerResponseItem sari = new ShortAnswerResponseItem();				

		String oldPrompt = prompt;
		
		sari.setPrompt(prompt.replaceAll("<html>|</html>|<head>|</head>|<body>|</body>",""));
		


		prompt = "";

		for (int i = 0; i < responseItems.size(); i++) {
			ResponseItem curr = responseItems.get(i);
			sari.setPrompt(sari.getPrompt() + "\n\n"	+ curr.getPrompt().replaceAll(
					"<html>|</html>|<head>|</head>|<body>|</body>", "") + "\n\n");

			if (!curr.image.isEmpty()){ 
				for (String img : curr.image){
					sari.addImage(img);
				}
			}
		}

		for (String img : image){
			sari.addImage(img);
		}
		clearImageList();
		responseItems.clear();
		responseItems.add(sari);
		listDataSupport.fireListDataEvent(0, 0, responseItems.size() - 1);
		propertyChangeSupport.firePropertyChange("text", oldPrompt, prompt);
	}

	
	/**
	 * Special parsing method used to switch the question type of the question from a composite one to the
	 * "Fill in the Blank" question type. This takes the fields of the question and the composite subquestions
	 * and appends them all so that a new "Fill in the Blank" Response Item can be generated to take their place.
	 */
	protected void parseAsFIBFromComposite() {

		type = QuestionType.FILL_IN_THE_BLANK;
		FillInTheBlankResponseItem fibri = new FillInTheBlankResponseItem();
		String oldPrompt = prompt;
		
		fibri.setPrompt(prompt);


		prompt = "";

		for (int i = 0; i < responseItems.size(); i++) {
			ResponseItem curr = responseItems.get(i);
			fibri.setPrompt(fibri.getPrompt() + "\n\n"	+ curr.getPrompt().replaceAll(
					"<html>|</html>|<head>|</head>|<body>|</body>", "") + "\n\n");

			if (!curr.image.isEmpty()){ 
				for (String img : curr.image){
					fibri.addImage(img);
				}
			}
		}
		for (String img : image){
			fibri.addImage(img);
		}
		clearImageList();
		responseItems.clear();
		responseItems.add(fibri);
		listDataSupport.fireListDataEvent(0, 0, responseItems.size() - 1);
		propertyChangeSupport.firePropertyChange("text", oldPrompt, prompt);
	}

	
	/**
	 * Special parsing method used to switch the question type of the question from a composite one to the
	 * "True or False" question type. This takes the fields of the question and the composite subquestions
	 * and appends them all so that a new "True or False" Response Item can be generated to take their place.
	 */
	protected void parseAsTFFromComposite() {

		type = QuestionType.TRUE_FALSE;
		TrueFalseResponseItem tfri = new TrueFalseResponseItem();
		String oldPrompt = prompt;
		
		tfri.setPrompt(prompt.replaceAll("<html>|</html>|<head>|</head>|<body>|</body>",""));


		prompt = "";

		for (int i = 0; i < responseItems.size(); i++) {
			ResponseItem curr = responseItems.get(i);
			tfri.setPrompt(tfri.getPrompt() + "\n\n"	+ curr.getPrompt().replaceAll(
					"<html>|</html>|<head>|</head>|<body>|</body>", "") + "\n\n");

			if (!curr.image.isEmpty()){ 
				for (String img : curr.image){
					tfri.addImage(img);
				}
			}
		}

		for (String img : image){
			tfri.addImage(img);
		}
		clearImageList();
		responseItems.clear();
		addResponseItem( tfri );
		listDataSupport.fireListDataEvent(0, 0, responseItems.size() - 1);
		propertyChangeSupport.firePropertyChange("text", oldPrompt, prompt);
	}

	
	
	protected void parseAsCompositeFromTF( TrueFalseResponseItem tfri )
	{
		responseItems.clear();
		parseAsCompositeTrueFalseHelper( tfri.getPrompt() );
		for( String img : tfri.image )
			addImage( img );
	}
	
	
	
	protected void parseAsCompositeTrueFalse() {
		parseAsCompositeTrueFalseHelper( originalText );
	}
	
	
	/**
	 * This splits up the given text into a composite question obeying the true or false
	 * question format. It makes the Response Items for the new subquestions and places
	 * them in the response items list.
	 * 
	 * @param text - the text to be parsed
	 */
	private void parseAsCompositeTrueFalseHelper( String text ){

		type = QuestionType.MULTI_PART;
		String oldPrompt = prompt;
		ResponseItem newItem;
		char next;

		int size = text.length();
		boolean pastPrompt = false;

		ArrayList<StringBuffer> tempResponseItems = new ArrayList<StringBuffer>();
		StringBuffer currentRI = new StringBuffer();

		for (int i = 0; i < size; i++) {
			char curr = text.charAt(i);

			if (i < size - 3 && text.substring(i, i + 3)
								    .equals("<im")) { // reading the IMAGE!!!!!!!!!!
				String Image = "";
				while (i < size - 1 && curr != '>') { // continue reading the
														// entire tag
					Image += curr;
					i++;
					curr = text.charAt(i);
				}
				Image += curr;
				Image = Image.substring(10, Image.lastIndexOf("\">"));
				addImage(Image);
			} else if (pastPrompt == false) { // we must continue reading in the
												// prompt
				if ((curr == '\n' || curr == '<')) {
					char temp = Character.toLowerCase(curr);
					int tempIndex = i;

					if (curr == '<') {
						String tag = "";
						int passes = 0;
						boolean foundTag = false;
						while (tempIndex < size - 2 && !foundTag && passes < 3) {
							tag += Character.toLowerCase(text
											  .charAt(tempIndex));
							tempIndex++;

							if (tag.equals("<p>")) {
								foundTag = true;
							}
							passes++;
						}
						if (!foundTag) {
							tempIndex = i;
						} else {
							temp = Character.toLowerCase(text.charAt(tempIndex));
						}
					}

					while (tempIndex < size - 2 && Character.isWhitespace(temp)) {
						tempIndex++;
						temp = Character
								.toLowerCase(text.charAt(tempIndex));
						next = Character.toLowerCase(text
								.charAt(tempIndex + 1));
					}

					String tf = "";

					while (temp == 't' || temp == 'f' || temp == ' '
							|| temp == '/' || temp == '-') {

						tf += temp;

						tempIndex++;
						temp = tempIndex < size ? Character
								.toLowerCase(text.charAt(tempIndex)) : '\0';
						next = tempIndex + 1 < size ? Character.toLowerCase(text
								.charAt(tempIndex + 1)) : '\0';
					}

					int indexOfT = tf.indexOf("t");
					int indexOfF = tf.indexOf("f");

						if( !tf.equals("") && indexOfF!=-1 && indexOfT!=-1 && indexOfT<indexOfF )
						{
						pastPrompt = true;
						currentRI  = new StringBuffer(tf);
						tempResponseItems.add(currentRI);
						i=tempIndex-1;
					} else {
						prompt += curr;
					}
				} else {
					prompt += curr;
				}
			} else { // we must continue to read the response items.

				if (i < size - 2 && Character.isWhitespace(curr)) {
					char temp = Character.toLowerCase(curr);
					int tempIndex = i;

					while (tempIndex < size - 2 && Character.isWhitespace(temp)) {
						tempIndex++;
						temp = Character
								.toLowerCase(text.charAt(tempIndex));
						next = Character.toLowerCase(text.charAt(tempIndex + 1));
					}

					String tf = "";

					while (temp == 't' || temp == 'f' || temp == ' '
							|| temp == '/' || temp == '-') {

						tf += temp;

						tempIndex++;
						temp = tempIndex < size ? Character.toLowerCase(text.charAt(tempIndex)) : '\0';
						next = tempIndex + 1 < size ? Character.toLowerCase(text.charAt(tempIndex + 1)) : '\0';
					}

					int indexOfT = tf.indexOf("t");
					int indexOfF = tf.indexOf("f");
					
					if( !tf.equals("") && indexOfF!=-1 && indexOfT!=-1 && indexOfT<indexOfF ){
						// boolean value found, start a new response item!
						currentRI = new StringBuffer(tf);
						tempResponseItems.add(currentRI);
						i=tempIndex-1;
					} else {
						currentRI.append(Character.toString(curr));
					}
				} else {
					currentRI.append(Character.toString(curr));
				}

			}
		}

		for (StringBuffer ri : tempResponseItems) {
			// parse each item as a true/false response item
			newItem = new TrueFalseResponseItem();
			newItem = newItem.parse( ri.toString() );
			responseItems.add(newItem);
			listDataSupport.fireListDataEvent(0, 0, responseItems.size() - 1);
		}

		propertyChangeSupport.firePropertyChange("text", oldPrompt, prompt);
	}

	
	/**
	 * This splits up the given text into a composite question. It accepts lower or upper case alphabetic ordering
	 * or roman numeral ordering. It also makes the Response Items for the new subquestions and
	 * places them in the response items list.
	 * 
	 * @param text - the text to be parsed
	 */
	protected void parseAsComposite(String text) {

		String lcase = text.toLowerCase(); // checking for multiple choice
											// style prompts
		if (((lcase.contains("a. ") && lcase.contains("b. ")) || (lcase
				.contains("a) ") && lcase.contains("b) ")))) {

			MultipleChoiceResponseItem mcri = new MultipleChoiceResponseItem();
			mcri.parse(text);

			parseAsCompositeFromMC(mcri);

		}
		else if (((lcase.contains("i. ") && lcase.contains("ii. ")) || (lcase
				.contains("i) ") && lcase.contains("ii) ")))) {


			LinkedList<String> choiceLetters = new LinkedList<String>();
			choiceLetters.add("i");
			choiceLetters.add("ii");
			choiceLetters.add("iii");
			choiceLetters.add("iv");
			choiceLetters.add("v");
			choiceLetters.add("vi");
			choiceLetters.add("vii");
			choiceLetters.add("viii");
			choiceLetters.add("ix");
			choiceLetters.add("x");
			choiceLetters.add("xi");
			choiceLetters.add("xii");
			choiceLetters.add("xiii");
			choiceLetters.add("xiv");
			choiceLetters.add("xv");
			choiceLetters.add("xvi");
			choiceLetters.add("xvii");
			choiceLetters.add("xviii");
			choiceLetters.add("xix");
			choiceLetters.add("xx");

			String expected = choiceLetters.removeFirst();
			char next;

			int size = text.length();
			boolean inchoices = false;

			ArrayList<StringBuffer> tempResponseItems = new ArrayList<StringBuffer>();
			StringBuffer currentRI = new StringBuffer();

			for (int i = 0; i < size; i++) {
				char curr = text.charAt(i);

				if (i < size - 3 && text.substring(i, i + 3)
									    .equals("<im")) { // reading
																							// the IMAGE!!!!!!!!!!
					String Image = "";
					while (i < size - 1 && curr != '>') { // continue reading
															// the entire tag
						Image += curr;
						i++;
						curr = text.charAt(i);
					}
					Image += curr;
					Image = Image.substring(10, Image.lastIndexOf("\">"));
					addImage(Image);
				} else if (inchoices == false) {
					if (curr == '\n') {
						char temp = Character.toLowerCase(curr);
						int tempIndex = i;

						
						while (tempIndex < size - 2 && Character.isWhitespace(temp)) {
							tempIndex++;
							temp = Character.toLowerCase(text
									.charAt(tempIndex));
							next = Character.toLowerCase(text
									.charAt(tempIndex + 1));
						}

						String romanNumeral = "";

						while (temp == 'i' || temp == 'v' || temp == 'x') {
							romanNumeral += temp;

							tempIndex++;
							temp = Character.toLowerCase(text
									.charAt(tempIndex));
							next = Character.toLowerCase(text
									.charAt(tempIndex + 1));
						}

						if ( !romanNumeral.equals("") && (temp == '.' || temp == ')')
								&& romanNumeral.equals(expected)) {
							inchoices = true;
							currentRI = new StringBuffer(romanNumeral);
							tempResponseItems.add(currentRI);
							i=tempIndex-1;
							expected = choiceLetters.removeFirst(); // look for the
																// letter after;
						} else {
							prompt += curr;
						}
					} else {
						prompt += curr;
					}
				} else {

					if (i < size - 2 && Character.isWhitespace(curr)) {
						char temp = Character.toLowerCase(curr);
						int tempIndex = i;

						
						while (tempIndex < size - 2 && Character.isWhitespace(temp)) {
							tempIndex++;
							temp = Character.toLowerCase(text
									.charAt(tempIndex));
							next = Character.toLowerCase(text
									.charAt(tempIndex + 1));
						}

						String romanNumeral = "";

						while (temp == 'i' || temp == 'v' || temp == 'x') {
							romanNumeral += temp;

							tempIndex++;
							temp = Character.toLowerCase(text.charAt(tempIndex));
							next = Character.toLowerCase(text
									.charAt(tempIndex + 1));
						}

						if (!romanNumeral.equals("")
								&& (temp == '.' || temp == ')')
								&& romanNumeral.equals(expected)) {
							// start a new response item!
							currentRI = new StringBuffer(romanNumeral);
							tempResponseItems.add(currentRI);
							i=tempIndex-1;
							expected = choiceLetters.removeFirst(); // it's
																// ordered, just
																// remove the
																// old one and
																// take the new
																// one!
						} else {
							currentRI.append(Character.toString(curr));
						}
					} else {
						currentRI.append(Character.toString(curr));
					}
				}
			}
			for (StringBuffer ri : tempResponseItems) {
				// call sari parse on each item!
				ResponseItem newItem = new ShortAnswerResponseItem();
				newItem = newItem.parse(ri.toString());
				responseItems.add(newItem);
				listDataSupport
						.fireListDataEvent(0, 0, responseItems.size() - 1);
			}

		} else {
			QuestionType oldType = type;
			type = QuestionType.MULTI_PART;

			ResponseItem newItem = new ShortAnswerResponseItem();
			newItem.parse(text);
			responseItems.add(newItem);
			listDataSupport.fireListDataEvent(0, responseItems.size() - 1,
					responseItems.size() - 1);
			propertyChangeSupport.firePropertyChange("type", oldType, type);
		}

	}

	
	/**
	 * Special parsing method used to switch the question type of the question from "Multiple Choice"
	 * to a composite one. This takes the prompt and images of the given Multiple Choice Response Item
	 * and makes each of its choices into a "Short Answer" subquestion.
	 */
	protected void parseAsCompositeFromMC(MultipleChoiceResponseItem multi) {

		type = QuestionType.MULTI_PART;
		String oldPrompt = prompt;
		prompt = multi.getPrompt();

		for (String img : multi.image) {
			addImage(img);
		}

		for (int i = 0; i < multi.getNumChoices(); i++) {
			Choice curr = multi.getChoice(i);

			ShortAnswerResponseItem newItem = new ShortAnswerResponseItem();

			newItem.parse(curr.getContent());
				if( image!=null && !image.isEmpty() ){
					for (String Image : curr.getImageList()) {
						newItem.addImage(Image);
					}
				}
			responseItems.add(newItem);
			listDataSupport.fireListDataEvent(0, 0, responseItems.size() - 1);
		}

		propertyChangeSupport.firePropertyChange("text", oldPrompt, prompt);
	}

	
	/**
	 * Special parsing method used to switch the question type of the question from a composite one to the
	 * "Multiple Choice" question type. This takes the fields of the question and its subquestions and
	 * makes them into choices so that a new "Multiple Choice" Response Item can be generated to take their place.
	 */
	protected void parseAsMCFromComposite() {

		type = QuestionType.MULTIPLE_CHOICE;
		MultipleChoiceResponseItem mcri = new MultipleChoiceResponseItem();
		String oldPrompt = prompt;
		mcri.setPrompt(prompt);
		prompt = "";

		for (int i = 0; i < responseItems.size(); i++) {
			ResponseItem curr = responseItems.get(i);

			Choice choice = new Choice();
			choice.setContent(curr.getPrompt());
			
			for( String Image : curr.getImageList() )
				choice.addImage( Image );

			 mcri.addChoice( choice );
		}
		
		for (String img : image)
			mcri.addImage( img );
		clearImageList();
		ArrayList<ResponseItem> tempList = new ArrayList<ResponseItem>();
		tempList.add(mcri);
		responseItems = tempList;

		listDataSupport.fireListDataEvent(0, 0, responseItems.size() - 1);
		propertyChangeSupport.firePropertyChange("text", oldPrompt, prompt);
	}

	
	public QuestionType getType() {
		return type;
	}

	
	public String getOriginalText(){
		return originalText;
	}
	
	
	public int getIndex() {
		return index;
	}

	public String getId() {
		return id;
	}

	public String getPrompt() {
		return prompt;
	}

	public ResponseItem getResponseItem(int index) {
		return responseItems.get(index);
	}

	public int getNumResponseItems() {
		return responseItems.size();
	}

	public ResponseItem getLastResponseItem() {
		return responseItems.get(responseItems.size() - 1);
	}

	public void addResponseItem(ResponseItem newResponseItem) {
		responseItems.add(newResponseItem);
		listDataSupport.fireListDataEvent(1, responseItems.size() - 1,
				responseItems.size() - 1);
	}

	// remove a particular ResponseItem
	public void removeResponseItem(ResponseItem responseItem) {
		int index = responseItems.indexOf(responseItem);
		responseItems.remove(responseItem);
		listDataSupport.fireListDataEvent(2, index, index);
	}

	public void removeResponseItem(int index) {
		responseItems.remove(index);
		listDataSupport.fireListDataEvent(2, index, index);
	}

	/**
	 * Returns the list of image URIs associated with this object's prompt 
	 * 
	 */
	public List<String> getImageList() {
		return image;
	}

	/**
	 * 
	 * Sets the list of image URIs associated with this object's prompt 
	 * 
	 * @param list - the list of image URIs
	 */
	public void setImageList(List<String> list) {
		old = new ArrayList<String>();

		old = getImageList();

		ArrayList<String> old2 = new ArrayList<>(old);
		image = (list);
		propertyChangeSupport.firePropertyChange("image", old2, list);
	}

	public void clearImageList() {
		ArrayList<String> empty = new ArrayList<String>();

		setImageList(empty);
	}

	/**
	 * Add an image by URI to the Question's prompt
	 */
	public void addImage(String newImage) {

		old = new ArrayList<String>();
		old = getImageList();
		ArrayList<String> old2 = new ArrayList<>(old);
		image.add(newImage);
		propertyChangeSupport.firePropertyChange("image", old2, image);
	}

	/**
	 * Removes the given image from the image list
	 * 
	 * @param image
	 */
	public void replaceImage(String image){
		old = new ArrayList<String>();
		old = getImageList();
		ArrayList<String> old2 = new ArrayList<>(old);
		old.remove(image);
		propertyChangeSupport.firePropertyChange("image", old2, old);
	}
	
	/**
	 * Sets the text of the question
	 * 
	 * @param promptString
	 */
	public void setPrompt(String promptString) {
		String old = prompt;
		prompt = promptString;
		propertyChangeSupport.firePropertyChange("text", old, prompt);
	}

	/**
	 * Sets the question ID
	 * @param newID
	 */
	public void setID(String newID) {
		String old = id;
		id = newID;
		propertyChangeSupport.firePropertyChange("id", old, id);
	}

	/**
	 * Sets the indexed position of this Question in the item bank
	 * @param ind
	 */
	public void setIndex(int ind) {
		int old = index;
		index = ind;
		propertyChangeSupport.firePropertyChange("index", old, index);
	}

	/**
	 * Add a property change listener to this Question 
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * remove a property change listener from this Question 
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Add a list data listener to this Question 
	 */
	public void addListDataListener(ListDataListener listener) {
		listDataSupport.addListDataListener(listener);
	}

	/**
	 * remove a list data listener from this Question 
	 */
	public void removeListDataListener(ListDataListener listener) {
		listDataSupport.removeListDataListener(listener);
	}

	public String getText() {
		return getPrompt();
	}

	public void setText(String newText) {
		setPrompt(newText);

	}

	public void setType(QuestionType type) {
		this.type = type;
	}

	public int indexOfResponseItem(ResponseItem ri) {
		return responseItems.indexOf(ri);
	}

	public void addResponseItem(int index, ResponseItem ri) {
		responseItems.add(index, ri);
		listDataSupport.fireListDataEvent(1, index, index);
	}

	public void setQuestionNumber(int num){
		number = num;
	}
	
	public int getQuestionNumber(){
		return number;
	}
}
