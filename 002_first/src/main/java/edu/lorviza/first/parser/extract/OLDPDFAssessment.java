package edu.lorviza.first.parser.extract;

import edu.lorviza.first.parser.assessment.AssessmentDoc;
import edu.lorviza.first.parser.assessment.StringBlock;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionType;

import java.io.File;
import java.util.LinkedList;
import java.util.ListIterator;

public class OLDPDFAssessment {

    private AssessmentDoc doc;

    // List of questions on the assessment.
    private LinkedList<Question> questions;
    
    private LinkedList<String> images;
    
    // List of words that mark a block as not being a question
    private LinkedList<String> exceptions;

    /**
     * Constructs a PDF assessment parser with no lines.
     */
    public OLDPDFAssessment() {

        doc = new AssessmentDoc(null);
        images = new LinkedList<String>();
        questions = new LinkedList<Question>();
        exceptions = new LinkedList<String>();
        exceptions.add("directions");
        exceptions.add("quiz");
        exceptions.add("exam");
        exceptions.add("scantron");
        exceptions.add("answer sheet");
        exceptions.add("bubble sheet");
        exceptions.add("responses");
    }
    
    /**
     * Constructs the assessment parser with a linked list of text blocks
     *
     * @param list the list of text blocks
     * @param im the list of image names
     */

    public OLDPDFAssessment(LinkedList<StringBlock> list, LinkedList<String> im) {
        
        doc = new AssessmentDoc(list);
        images = im;
        questions = new LinkedList<Question>();
        exceptions = new LinkedList<String>();
        exceptions.add("directions");
        exceptions.add("quiz");
        exceptions.add("exam");
        exceptions.add("scantron");
        exceptions.add("answer sheet");
        exceptions.add("bubble sheet");
        exceptions.add("responses");
    }

    /**
     * Parses the list of text lines to recognize questions.
     */
    public void parse() {
        
        ///////////////////////////////////////////////////
        // 
        //  Getting images and text from an imported pdf is done
        //  in 3 steps
        //  
        //  Step 1
        //  Grouped the lines to their respective question and saved
        //  them into a String
        //  
        //  Step 2
        //  Need to parse through the string array To properly add
        //  images & pieces of questions split between 2 pages
        //  
        //  Step 3
        //  Determine what type of question it was and make a new
        //  question object with all the separated text blocks the
        //  type and the associate image then added to a linked 
        //  list of Question Objects
       ///////////////////////////////////////////////////
        
        separateQuestions();
        
        // Now that the lines have been separated into questions,
        // we need to look through and see if there are any images and,
        // if so, attach them to the question they fit with.
        associateImages();
        
        //Need to combine questions that are split up between pages
        combineSplitQuestions();
       
       //Need to determine question types and correct answer options
        recognizeQuestions();
    }
    
    /**
     * Main
     *
     * @param args
     */

    public static void main(String[] args) {
        
        if (args.length == 0){
            System.exit(-1);
        }
        
        PDFExtract ex = new PDFExtract(args[0]);

        try {
            // Get the string object
            ex.extract(new File(ex.fileName), null);
            
            PDFAssessment exam = new PDFAssessment(ex.getLines(), ex.getImages());
            exam.parse();
            
        } catch (Exception e) {
            System.err.println(e);
        }

    }
    
    /**
     * getImages
     * 
     * Return the list of image names
     */
    public LinkedList<String> getImages() {
        
        return images;
    }
    
    public LinkedList<Question> getQuestions() {

        return questions;
    }

    public void printImageNames() {
        
        for (int i = 0; i < images.size(); i++) {
            String im = images.get(i);
            
            System.out.println("Image #" + i);
            System.out.println(im);
            System.out.println("==============================");
        }
    }
    
    /**
     * Separates text lines into individual questions.
     */
    private void separateQuestions() {
        
        // true if the previous question was indented
        boolean indented = false;
        boolean inAnswerKey = false;
        
        int pageNum = 1;
        StringBlock question = new StringBlock(0);
        
        if(doc.length() > 0){
            
            question = doc.get(0);
            pageNum = question.getPageNumber();
        }
        
        // have to start i at 1 as the first one will always be a new question
        for(int i = 1; i < doc.length(); i++){
            
            StringBlock current = doc.get(i);
            
            current.setContent(current.getContent().trim());
            String content = current.getContent();

            int index = 0;
            
            // IF in answer key ...drop the line
            if(inAnswerKey){
                
                doc.remove(i);
                i--;
            }
            
            // a new page begins a new question
            else if(pageNum != current.getPageNumber()){
                pageNum = current.getPageNumber();
                question = current;
                indented = false;
            }
             
            // if begins with an img 
            // start a new block
            else if(content.length() >= 3 && content.substring(0,3).equals("<im")){
                question = current;
                indented = false;
            }
            
            // if the answer key exists, don't add to previous question
            else if(content.toLowerCase().contains("answer key")){
                
                inAnswerKey = true;
                doc.remove(i);
                i--;
            }
            
            // if the content begins with a number
            else if(Character.isDigit(content.charAt(index))){
                
                while(index < content.length() - 1 && Character.isDigit(content.charAt(index))){
                    
                    index++;
                }
                
                if((index < content.length() - 1 && (content.charAt(index) == '.' ||
                   content.charAt(index) == ')')) || (!Character.isWhitespace(content.charAt(index)) &&
                   !Character.isLetter(content.charAt(index))) || (content.charAt(index) == ' ' &&
                   !Character.isWhitespace(content.charAt(index + 1)) && !Character.isLetter(content.charAt(index + 1))) || (content.charAt(index) == '.' &&
                   Character.isWhitespace(content.charAt(index + 1)))){
                    
                    // a number followed by a single letter is an answer key entry
                    if(content.substring(index + 1).trim().length() == 1 && Character.isLetter(content.substring(index + 1).trim().charAt(0))){
                        
                        inAnswerKey = true;
                        doc.remove(i);
                        i--;
                    }
                    else{
                        
                        question = current;
                        indented = false;
                    }
                }
                
                // IF indented and this question is less indented
                else if(indented && current.getBbox().x < question.getBbox().x){
                    
                    question = current;
                    indented = false;
                }
                else{
                    
                    // IF not indented and this question is more indented
                    if(!indented && current.getBbox().x > question.getBbox().x){
                        indented = true; 
                    }
                    
                    // Add to previous question
                    question.append("\n" + current.getContent());
                    question.addBox(current.getBbox());
                    doc.remove(i);
                    i--;
                }
            }
            
            // if not a new page or an image
            // if the question is too far down the page to continue
            else if((current.getBbox().y - (question.getBbox().y + 
                                            question.getBbox().height)) > current.getBbox().height){
                
                question = current;
                indented = false;
            }
            
            // IF indented and this question is less indented
            else if(indented && current.getBbox().x < question.getBbox().x){
                
                question = current;
                indented = false;
            }
            else{
                
                // IF not indented and this question is more indented
                if(!indented && current.getBbox().x > question.getBbox().x){
                    indented = true; 
                }
                
                // Add to previous question
                question.append("\n" + current.getContent());
                question.addBox(current.getBbox());
                doc.remove(i);
                i--;

            }

        }
    }
    
    public void printLines() {
        for(int i = 0; i < doc.length(); i++) {
            StringBlock q = doc.get(i);
            
            System.out.println("Question #" + i);
            System.out.println("Found on page " + q.getPageNumber());
            System.out.println("Bounding box: " + q.getBbox().x + ", " + 
                    q.getBbox().y + "; dimensions: " + q.getBbox().width + 
                    ", " + q.getBbox().height);
            System.out.println(q.getContent());
            System.out.println("**************************************");
        }
            
    }

    /**
     * Search the text blocks for all the images.
     * This will then take the image and add them to the start of
     * the question they are associated.
     */
    private void associateImages(){
        
        LinkedList<StringBlock> lastImage = new LinkedList<StringBlock>();
        boolean image = false;
        
        for(int i = 0; i < doc.length(); i++){
            
            StringBlock current = doc.get(i);
            
            // Look for an image object within the question
            // Then attach it to the next question that contains the word "Which"
            // or refers to a figure or picture.
            if(current.getContent().contains("<img")){
                
                String lcase = current.getContent().toLowerCase();
                if(!(lcase.contains("a.") && lcase.contains("b.")) && !(lcase.contains("a)") && lcase.contains("b)"))){
                    
                    if(!image && lastImage.size() > 0){

                        lastImage.clear();
                    }
                    
                    lastImage.add(current);
                    image = true;
                    doc.remove(i);
                    i--;
                }
            }
            else if(!current.getContent().toLowerCase().contains("figure") &&
                    !current.getContent().toLowerCase().contains("picture")){
                
                if(current.getContent().contains("Which")){
                    
                    ListIterator iiter = lastImage.listIterator();
                    
                    String append = current.getContent();
                    current.setContent("");
                    while(iiter.hasNext()){
                    
                        StringBlock im = (StringBlock) iiter.next();
                        current.append(im.getContent() + "\n");
                        current.addBox(im.getBbox());
                    }
                    current.append(append);
                    image = false;
                }
                else{
                    
                    if(image){
                        //Images not claimed by any question go back in place
                        for(StringBlock im : lastImage){
                            doc.add(i, im);
                            i++;
                        }
                    }
                    image = false;
                    lastImage.clear();
                }
            }
            else{ // Found a question that does not contain the word which but
            // contains the word figure or picture         
                
                ListIterator iiter = lastImage.listIterator();
                    
                String append = current.getContent();
                current.setContent("");
                while(iiter.hasNext()){

                    StringBlock im = (StringBlock) iiter.next();
                    current.append(im.getContent() + "\n");
                    current.addBox(im.getBbox());
                }
                current.append(append);
                image = false;
            }
        }
    }

    private void combineSplitQuestions(){

        // Merges answer options and image blocks that were split from their
        // question, splits off a second set of answer options into its own
        // block, and copies shared answer options to the questions below them.
                    StringBlock answerOptions = new StringBlock(0);
                    
                    int d = 0;
        while( d < doc.length()){
            
            StringBlock current = doc.get(d);
                    String lcase = current.getContent().toLowerCase();

                    if((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))){
                        
                        // A block starting with an image and holding answer options
                        // belongs to the previous question
                    if (lcase.indexOf("<img") == 0 && ((lcase.contains("a.") && lcase.contains("b."))
                            || (lcase.contains("a)") && lcase.contains("b)")))){

                        if (!lcase.substring(lcase.indexOf("\n") + 1).matches("(?s)\\d+[.)].*")) {
                            
                            if(d - 1 >= 0) {
                                
                                StringBlock prev = doc.get(d - 1);
                                // merge with the previous question
                                String previous = prev.getContent().toLowerCase();

                                if((!previous.contains("a.") && !previous.contains("b.")) && (!previous.contains("a)") && !previous.contains("b)"))){

                                    prev.append("\n" + current.getContent());
                                    prev.addBox(current.getBbox());
                                    current = prev;
                                    lcase = current.getContent().toLowerCase();
                                    doc.remove(d);
                                    d--;
                                }
                            }
                        }
                    } else if((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))) {
                        
                        // Handles the case where the question and answer options
                        // may have been split across lines.  We need to know 
                        // where the question starts vs. the answer options
                        String extracted = "";
                         
                        String text = current.getContent();
                        
                        // found both "a." and "a)", each at the start of a word
                        if((lcase.contains("a.") && lcase.contains("a)")) && (lcase.indexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) && 
                                (lcase.indexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1)))){
                            
                            
                            if(lcase.indexOf("a.") < lcase.indexOf("a)")){
                                
                                String sub = lcase.substring(0, lcase.indexOf("a."));
                                
                                int lastNewLine = sub.lastIndexOf("\n");
                                
                                if(lcase.indexOf("a.") - lastNewLine < 2) {
                                    // split off the second set of answer options
                                    extracted = text.substring(lcase.lastIndexOf("a)"));

                                    // set the currents text & lcase to be the substring not added
                                    text = text.substring(0, lcase.lastIndexOf("a)") - 1);
                                    lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);

                                    String previousInstruction = "";
                                    String line = "";
                                    line = text.substring(text.lastIndexOf("\n") + 1);
                                    text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
                                    while (!Character.isUpperCase(line.charAt(0))) {

                                        previousInstruction = "\n" + line + previousInstruction;

                                        line = text.substring(text.lastIndexOf("\n") + 1);

                                        if (text.lastIndexOf("\n") < 0) {

                                            text = text + "\n" + line + previousInstruction;
                                            previousInstruction = "";
                                            break;
                                        } else {

                                            text = text.substring(0, text.lastIndexOf("\n"));
                                        }
                                    }

                                    if(!previousInstruction.equals("")){

                                        previousInstruction = "\n"+ line + previousInstruction;

                                        extracted = previousInstruction.trim() + "\n" + extracted;

                                        StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());

                                        doc.add(d + 1, newblock);
                                        current.setContent(text);
                                    }
                                    
                                }
                                
                            }
                            else{
                                
                                String sub = lcase.substring(0, lcase.indexOf("a)"));
                                
                                int lastNewLine = sub.lastIndexOf("\n");
                                
                                if(lcase.indexOf("a)") - lastNewLine < 2) {
                                    // split off the second set of answer options
                                    extracted = text.substring(lcase.lastIndexOf("a."));

                                    // set the currents text & lcase to be the substring not added
                                    text = text.substring(0, lcase.lastIndexOf("a.") - 1);
                                    lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);

                                    String previousInstruction = "";
                                    String line = "";
                                    line = text.substring(text.lastIndexOf("\n") + 1);
                                    text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
                                    while (!Character.isUpperCase(line.charAt(0))) {

                                        previousInstruction = "\n" + line + previousInstruction;

                                        line = text.substring(text.lastIndexOf("\n") + 1);

                                        if (text.lastIndexOf("\n") < 0) {

                                            text = text + "\n" + line + previousInstruction;
                                            previousInstruction = "";
                                            break;
                                        } else {

                                            text = text.substring(0, text.lastIndexOf("\n"));
                                        }
                                    }

                                    if(!previousInstruction.equals("")){

                                        previousInstruction = "\n"+ line + previousInstruction;

                                        extracted = previousInstruction.trim() + "\n" + extracted;

                                        StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());

                                        doc.add(d + 1, newblock);
                                        current.setContent(text);
                                    }
                                    
                                }
                            }
                            
                        }
                        else if((lcase.contains("a.") && lcase.indexOf("a.") != lcase.lastIndexOf("a.")) && (lcase.indexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) && 
                                (lcase.lastIndexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a.") - 1)))){
                                
                                String sub = lcase.substring(0, lcase.indexOf("a."));
                                int lastNewLine = sub.lastIndexOf("\n");
                                
                                if(lcase.indexOf("a.") - lastNewLine < 2) {
                                    // split off the second set of answer options
                                    extracted = text.substring(lcase.lastIndexOf("a."));

                                    // set the currents text & lcase to be the substring not added
                                    text = text.substring(0, lcase.lastIndexOf("a.") - 1);
                                    lcase = lcase.substring(0, lcase.lastIndexOf("a.") - 1);

                                    String previousInstruction = "";
                                    String line = "";
                                    line = text.substring(text.lastIndexOf("\n") + 1);
                                    text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
                                    while (!Character.isUpperCase(line.charAt(0))) {

                                        previousInstruction = "\n" + line + previousInstruction;

                                        line = text.substring(text.lastIndexOf("\n") + 1);

                                        if (text.lastIndexOf("\n") < 0) {

                                            text = text + "\n" + line + previousInstruction;
                                            previousInstruction = "";
                                            break;
                                        } else {

                                            text = text.substring(0, text.lastIndexOf("\n"));
                                        }
                                    }

                                    if(!previousInstruction.equals("")){

                                        previousInstruction = "\n"+ line + previousInstruction;

                                        extracted = previousInstruction.trim() + "\n" + extracted;

                                        StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());

                                        doc.add(d + 1, newblock);
                                        current.setContent(text);
                                    }
                                    
                                }
                        }
                        else if((lcase.contains("a)") && lcase.indexOf("a)") != lcase.lastIndexOf("a)")) && (lcase.indexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1))) && 
                                (lcase.lastIndexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a)") - 1)))){
                                
                                String sub = lcase.substring(0, lcase.indexOf("a)"));
                                int lastNewLine = sub.lastIndexOf("\n");
                                
                                if(lcase.indexOf("a)") - lastNewLine < 2) {
                                    // split off the second set of answer options
                                    extracted = text.substring(lcase.lastIndexOf("a)"));

                                    // set the currents text & lcase to be the substring not added
                                    text = text.substring(0, lcase.lastIndexOf("a)") - 1);
                                    lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);

                                    String previousInstruction = "";
                                    String line = "";
                                    line = text.substring(text.lastIndexOf("\n") + 1);
                                    text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
                                    while (!Character.isUpperCase(line.charAt(0))) {

                                        previousInstruction = "\n" + line + previousInstruction;

                                        line = text.substring(text.lastIndexOf("\n") + 1);

                                        if (text.lastIndexOf("\n") < 0) {

                                            text = text + "\n" + line + previousInstruction;
                                            previousInstruction = "";
                                            break;
                                        } else {

                                            text = text.substring(0, text.lastIndexOf("\n"));
                                        }
                                    }

                                    if(!previousInstruction.equals("")){

                                        previousInstruction = "\n"+ line + previousInstruction;

                                        extracted = previousInstruction.trim() + "\n" + extracted;

                                        StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());

                                        doc.add(d + 1, newblock);
                                        current.setContent(text);
                                    }
                                    
                                }
                        }
                    }
                        lcase = current.getContent().toLowerCase();

                        // Is this the first line for a multiple-part question?
                        if((lcase.length() > 1) && Character.isLetter(lcase.charAt(0))
                                && Character.isLetter(lcase.charAt(1)) && ((lcase.contains("following") && 
                                lcase.contains("question")) || (lcase.contains("below") && 
                                lcase.contains("question"))) && ((lcase.contains("a.") && lcase.contains("b.")) 
                                || (lcase.contains("a)") && lcase.contains("b)")))){

                            answerOptions = current;
                        }
                        // another block with its own answer options ends the shared set
                        else if(!answerOptions.getContent().equals("") && ((lcase.contains("a.") && lcase.contains("b.")) 
                                || (lcase.contains("a)") && lcase.contains("b)")))){
                            answerOptions = new StringBlock(0);
                        }
                    }// End of if
                    // if the next block does not start with a number and
                    // holds answer options, then append it to the question
                    else if(d + 1 < doc.length() && 
                    !Character.isDigit(doc.get(d + 1).getContent().toLowerCase().trim().charAt(0))){
                        
                        StringBlock nextBlock = doc.get(d + 1);
                        String nextlcase = nextBlock.getContent().toLowerCase();
                        // Is this a line of answer options?
                        if((nextlcase.contains("a.") && nextlcase.contains("b.")) 
                                || (nextlcase.contains("a)") && nextlcase.contains("b)"))){
                            
                            current.append("\n" + nextBlock.getContent());
                            current.addBox(nextBlock.getBbox());
                            lcase = current.getContent().toLowerCase();
                            doc.remove(d + 1);
                            d--;                          
                        }
                    }
                    // a numbered question below a shared answer set gets its options
                    else if(!answerOptions.getContent().equals("") && Character.isDigit(lcase.trim().charAt(0))){
                        
                        
                        if(answerOptions.getContent().toLowerCase().contains("a.")){
                            
                            current.append("\n" + answerOptions.getContent()
                                    .substring(answerOptions.getContent().toLowerCase().indexOf("a.")));
                        }
                        else{
                            
                            current.append("\n" + answerOptions.getContent()
                                    .substring(answerOptions.getContent().toLowerCase().indexOf("a)")));
                        }
                    } else {
                        answerOptions = new StringBlock(0);
                    }
            d++;
        }
    }

    private void recognizeQuestions(){
        System.out.println("***");
        System.out.println("***");
        System.out.println("Recognizing questions!");
        System.out.println("***");
        System.out.println("***");
        System.out.println();
        
        // keep track if we are in a question or not
        boolean inQuestion = false;
        
        // Keep track of the question number
        int qNum = 1;
        
        for (int i = 0; i < doc.length(); i++) {

            // Text line contents
            StringBlock current = doc.get(i);
            String text = current.getContent();
            String lcase = text.toLowerCase();
           
            ////////////////////
            // Variable to keep track of whether we are identifying a question
            // This variable is true if the lines are not part of a question
            // Ex: Directions for section 2...
            boolean instruction = false;
            
        //--------------------------------------------------------------------------------

            // If not in a question currently...
            if (!inQuestion) {

                ListIterator initer = exceptions.listIterator();
      
                boolean found = false;
                // Iterate through the list of exceptions...

                while (initer.hasNext() && !found) {
                    String except = (String)initer.next();

                    if (lcase.contains(except)) {
                        String inner = lcase;
                        
                        System.out.println("---------------------------------------------------------");
                        System.out.println("Inner:" + inner);
                        System.out.println("---------------------------------------------------------");

                        // An exception word that stands alone (not part of a
                        // longer word) marks the block as an instruction
                        while (inner.contains(except)) {
            
                            System.out.println("In the while loop...");
                            if(inner.indexOf(except) == 0 || 
                            !Character.isLetter(inner.charAt(inner.indexOf(except) - 1))){
                                
                                inner = inner.substring(inner.indexOf(except) + except.length());

                                System.out.println("Inner 2:" + inner);
                                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                                
                                if (!(inner.length() == 0) && (Character.isLetter(inner.charAt(0)) || 
                                        Character.isDigit(inner.charAt(0)))) {
                                    
                                    // continue
                                } 
                                
                                // else we did not find a question
                                else {

                                    found = true;
                                    doc.remove(i);
                                    i--;
                                    instruction = true;
                                    System.out.println("Found non-question node, inner:" + inner);
                                    break;
                                }
                            }
                            else if(inner.indexOf(except) != 0 && (Character.isLetter(inner.
                                    charAt(inner.indexOf(except) - 1)) || 
                                    Character.isDigit(inner.charAt(inner.indexOf(except) - 1)))){
                                inner = inner.substring(inner.indexOf(except) + except.length());
                            }
                        }
                    }
                }
            }   
        //--------------------------------------------------------------------------------

            // an instruction block has been removed and is not a question
            if (instruction && Character.isLetter(text.charAt(0))) {
                continue;
            }

            // Check whether the line is the start of a true/false type question.
            if(((lcase.contains("true") && lcase.contains("false")) 
               || (lcase.contains("t/f") || lcase.contains("t or f") || text.contains("T F "))) && !lcase.contains("c.")
               && !lcase.contains("c)")){    

               // create a new Question object
               Question q = new Question(String.valueOf(qNum));

               // parse the question object with text and Type Tag
               q.parse(text, QuestionType.TRUE_FALSE);

               // Add the new question object to the list of questions
               questions.add(q);

               // Print the question that got added
               questionDisplay(qNum, q);

               // increase the question counter
               qNum++;
        }   
            // check if its a multiple choice question
            else if(lcase.contains("a. ") && lcase.contains("b. ")
                || lcase.contains("a) ") && lcase.contains("b) ")){       

                // create a new Question object
                Question q = new Question(String.valueOf(qNum));

                // parse the question object with text and Type Tag
                q.parse(text, QuestionType.MULTIPLE_CHOICE);

                // Add the new question object to the list of questions
                questions.add(q);

                // Print the question that got added
                questionDisplay(qNum, q);

                // increase the question counter
                qNum++;
            }
            // check if its a case where we are not in an instruction
            else if(!instruction){

                // check if its a FILL IN THE BLANK question

                if(lcase.contains("__")){ 

                    // create a new Question object
                    Question q = new Question(String.valueOf(qNum));

                    // parse the question object with text and Type Tag
                    q.parse(text, QuestionType.FILL_IN_THE_BLANK);

                    // Add the new question object to the list of questions
                    questions.add(q);

                    // Print the question that got added
                    questionDisplay(qNum, q);

                    // increase the question counter
                    qNum++;
                }
                // check if its an image hotspot question
                else if(text.contains("Which") && lcase.contains("<img") && !lcase.contains("explain")){

                // create a new Question object
                Question q = new Question(String.valueOf(qNum));

                // parse the question object with text and Type Tag
                q.parse(text, QuestionType.IMAGE_HOTSPOT);

                // Add the new question object to the list of questions
                questions.add(q);

                // Print the question that got added
                questionDisplay(qNum, q);

                // increase the question counter
                qNum++;
                }
                // assume its a short answer question
                else if (!lcase.contains("?") && !lcase.contains(":") && !lcase.contains("explain")){

                    // create a new Question object
                    Question q = new Question(String.valueOf(qNum));

                    // parse the question object with text and Type Tag
                    q.parse(text, QuestionType.SHORT_ANSWER);

                    // Add the new question object to the list of questions
                    questions.add(q);

                    // Print the question that got added
                    questionDisplay(qNum, q);

                    // increase the question counter
                    qNum++;
                }

                // questions, colons and explain prompts are short answer too
                else{

                // create a new Question object
                Question q = new Question(String.valueOf(qNum));

                // parse the question object with text and Type Tag
                q.parse(text, QuestionType.SHORT_ANSWER);

                // Add the new question object to the list of questions
                questions.add(q);

                // Print the question that got added
                questionDisplay(qNum, q);

                // increase the question counter
                qNum++;
                }
        
        // end of elseif statement
        }
    // end of for loop   
    }
        

   // print the total number of questions found
    System.out.println("Found " + (qNum - 1) + " questions total.");
    
    // end of method
    }
    /**
    * qNumber - number of the question just added to the question list
    * newQuestion - The question that got added.
    * Pass in the number of the question added and the question instance
    * Print the question information to the screen.
    */
    private void questionDisplay(int qNumber, Question newQuestion) {
        
        System.out.println("***Question Object***");
        System.out.println("Question #" + qNumber);
        System.out.println("Type: " + newQuestion.getType());
        System.out.println("*" + newQuestion.getResponseItem(0).getImageList());
        System.out.println("*" + newQuestion.getResponseItem(0).getPrompt());
        if(newQuestion.getType() == QuestionType.MULTIPLE_CHOICE) {
        
            MultipleChoiceResponseItem mcItem = (MultipleChoiceResponseItem)newQuestion.getResponseItem(0);
            for(int j = 0; j < mcItem.getNumChoices(); j++) {
            
                System.out.println("*" + mcItem.getChoice(j).getContent());
            }
        }
        System.out.println("*******************************");
        System.out.println();
    }
    // end questionDisplay method
}
