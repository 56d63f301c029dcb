/*
 * Groups the text blocks and image markers taken from a PDF into question blocks and turns them
 * into Question objects. parse calls separateQuestions, associateImages, combineSplitQuestions and
 * recognizeQuestions in that order, and all four edit the one shared AssessmentDoc in place. A
 * pass merges blocks into an anchor block and removes the merged ones, so each later pass works on
 * the coarser list the earlier one left. The exceptions keywords decide which blocks the last pass
 * drops as instructions, and questionNumbers records the numbers accepted as in sequence. Callers
 * read the results through getQuestions and getImages.
 */
package edu.lorviza.first.parser.extract;

import edu.lorviza.first.parser.assessment.AssessmentDoc;
import edu.lorviza.first.parser.assessment.StringBlock;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * The PDFAssessment class handles the parsing of AssessmentDoc objects (for
 * question recognition), as well as image association.
 *
 * The PDFAssessment class is given the lines and images obtained by a
 * PDFExtract object, from which it builds the list of questions.
 *
 */
public class PDFAssessment {

    /**
     * The block list that every pass changes in place. Removing a block shifts all later indices,
     * which is why each loop that removes steps back with i--.
     */
    private AssessmentDoc doc;
    /**
     * Filled only by recognizeQuestions, one Question per classified block, in document order.
     */
    private LinkedList<Question> questions;
    /**
     * Kept exactly as passed in. The passes here work on image tags found in block text, not on
     * this list.
     */
    private LinkedList<String> images;
    /**
     * Lowercase keywords. recognizeQuestions compares them against lowercased block text, and a
     * block that holds one as a standalone word is treated as instructions and dropped.
     */
    private LinkedList<String> exceptions;

    /**
     * Every number that separateQuestions accepted as the next in sequence, in the order found.
     * parse prints this list at the end.
     */
    private ArrayList<Integer> questionNumbers;

    /**
     * Builds an instance with no source blocks and an empty image list. The keyword list is the
     * same as in the other constructor.
     */
    public PDFAssessment() {
        doc = new AssessmentDoc(null);
        images = new LinkedList<>();
        questions = new LinkedList<>();
        exceptions = new LinkedList<>();
        questionNumbers = new ArrayList<>();

        // The keywords must stay lowercase, because recognizeQuestions matches them against
        // lowercased text.
        exceptions.add("directions");
        exceptions.add("quiz");
        exceptions.add("exam");
        exceptions.add("scantron");
        exceptions.add("answer sheet");
        exceptions.add("bubble sheet");
        exceptions.add("responses");
    }

    /**
     * The image list is kept by reference, so later changes the caller makes to it show through
     * getImages.
     */
    public PDFAssessment(LinkedList<StringBlock> list,
            LinkedList<String> im) {
        doc = new AssessmentDoc(list);
        images = im;
        questions = new LinkedList<>();
        exceptions = new LinkedList<>();
        questionNumbers = new ArrayList<>();

        exceptions.add("directions");
        exceptions.add("quiz");
        exceptions.add("exam");
        exceptions.add("scantron");
        exceptions.add("answer sheet");
        exceptions.add("bubble sheet");
        exceptions.add("responses");
    }

    /**
     * Parses the list of string blocks by:
     *
     * 1: Assembling individual questions from one or more string blocks (ie,
     * matching questions with answers)
     *
     * 2: Combine images with related question strings,
     *
     * 3: Combine questions whose answer options were split apart, and
     *
     * 4: Finally, hand off individual question strings to Question, where
     * questions are parsed.
     *
     */
    public void parse() {
        // The order matters. This pass trims content and removes answer-key blocks. The image pass
        // needs the assembled question blocks, and classification needs the final merged blocks.
        separateQuestions();

        // The heading goes to standard output and the block contents go to standard error, so the
        // two streams can interleave differently on a console.
        System.out.println("AFTER SEPARATE QUESTIONS");
        for (int i = 0; i < doc.length(); i++) {
            System.err.println(doc.get(i).getContent() + "\n");
        }

        associateImages();

        System.out.println("AFTER ASSOCIATE IMAGES");
        for (int i = 0; i < doc.length(); i++) {
            System.err.println(doc.get(i).getContent() + "\n");
        }

        combineSplitQuestions();

        System.out.println("AFTER COMBINE SPLIT QUESTIONS");
        for (int i = 0; i < doc.length(); i++) {
            System.err.println(doc.get(i).getContent()+"\n");
        }

        recognizeQuestions();

        // Lists the in-sequence question numbers that separateQuestions recorded.
        for (Integer i : questionNumbers) {
            System.err.println("\t%%%%%% " + i + " %%%%%%");
        }
    }

    /**
     * Expects the PDF path as the first argument and exits with -1 if none is given. Any exception
     * from extraction or parsing is printed to standard error and not rethrown.
     */
    public static void main(String[] args) {

        if (args.length == 0) {
            System.exit(-1);
        }

        PDFExtract ex = new PDFExtract(args[0]);
        try {
            ex.extract(new File(ex.fileName), null);

            // The lines and images read by the extractor become the block list and the image list
            // of a new instance.
            PDFAssessment exam = new PDFAssessment(ex.getLines(), ex.getImages());
            exam.parse();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    public LinkedList<String> getImages() {
        return images;
    }

    public LinkedList<Question> getQuestions() {
        return questions;
    }

    /**
     * Prints each image string with its index and a separator line.
     */
    public void printImageNames() {
        for (int i=0; i<images.size(); i++) {
            String im = images.get(i);
            System.out.println("Image #" + i);
            System.out.println(im);
            System.out.println("==============================");
        }
    }

    /**
     * Combines a single question if it is split over more than one string
     * block. Questions are found if a question starts with a digit and the
     * digit is in sequence.
     */
    private void separateQuestions() {
        // indented becomes true once a continuation line sits right of the anchor's left edge.
        // After that, a line back to the left of the anchor ends the current question.
        boolean indented = false;
        boolean inAnswerKey = false;
        int pageNum = 1;
        // The last accepted question number, or -1 before the first one. While it is -1, any
        // number read is accepted as the start of the sequence.
        int questionNum =  -1;

        // A placeholder anchor. It is replaced by the first block on the first iteration.
        StringBlock question = new StringBlock(0);
        String prevContent = "";
        String content = "";

        for (int i = 0; i < doc.length(); i++) {

            // The first block becomes the anchor before any checks run, and its page becomes the
            // reference page.
            if (i == 0) {
                question = doc.get(0);
                pageNum = question.getPageNumber();
                prevContent = "";
            } else {
                prevContent = content;
            }
            StringBlock current = doc.get(i);

            // The trimmed text is stored back, so later passes and the charAt(0) tests see no
            // leading spaces.
            current.setContent(current.getContent().trim());
            content = current.getContent();
            int index = 0;

            // Once an answer key is detected, every remaining block is removed. The i-- keeps the
            // index on the block that slid into this slot.
            if (inAnswerKey) {
                doc.remove(i);
                i--;
            } else if (content.toLowerCase().contains("answer key")) {
                inAnswerKey = true;
                doc.remove(i);
                i--;
            } else if (content.length() >= 3 &&
                    content.substring(0,3).equals("<im")) {
                // A block starting with an image tag becomes the new anchor, so the text that
                // follows is appended beneath the image.
                question = current;
                indented = false;
            } else if (Character.isDigit(content.charAt(index))) {

                // nextNumMatches records whether the leading number is the next one in sequence.
                // Only then can the marker check below start a new question.
                String currQuestionNum = "";
                boolean nextNumMatches = false;
                // Reads the leading digits but stops one short of the end, so index always points
                // at a character inside the string. For example, "12. Name" gives "12" with index
                // 2 on the '.'.
                while(index<content.length()-1 && Character.isDigit(content.charAt(index))) {
                    currQuestionNum += content.charAt(index);
                    index++;
                }
                System.err.println("\tQuestion Num Read " + currQuestionNum);
                // First Case: Check if detected number is in sequence
                if(currQuestionNum!=null && currQuestionNum!="") {
                    // Reached only when at least one digit was read.
                    int questionNumRead = Integer.parseInt(currQuestionNum);
                    // A number out of sequence after the first accepted one, such as 1985 while
                    // questionNum is 3 and 4 is expected, does not start a question.
                    if(questionNumRead != questionNum+1 && questionNum!=-1) {
                        if (index < content.length() - 1 &&
                                content.substring(index + 1).trim().length() == 1 &&
                                Character.isLetter(content.substring(index + 1).trim().charAt(0))) {
                            // A line such as "5. C", where one letter follows the number, reads as
                            // an answer-key entry. This block still goes through the checks below,
                            // but every later block is removed.
                            inAnswerKey = true;
                            nextNumMatches = false;
                        } else {
                            // Otherwise the out-of-sequence line is appended to the anchor and
                            // removed. continue skips the marker and layout checks.
                            nextNumMatches = false;
                            question.append("\n" + current.getContent());
                            question.addBox(current.getBbox());
                            doc.remove(i);
                            i--;
                            continue;
                        }
                    } else {
                        // In sequence, or the first number seen. That number becomes the new
                        // reference and is recorded.
                        questionNum = questionNumRead;
                        nextNumMatches = true;
                        questionNumbers.add(questionNum);

						System.err.println("%%%%%%%%%%FOUND NUMBER IN SEQUENCE%%%%%%%%%%%%");
						System.err.println("\t " + questionNum);
                    }
                }

                // Second Case: Check the sequence of following text/punctuation
                if(nextNumMatches && index<content.length() - 1 &&
                        (((content.charAt(index) == '.' || content.charAt(index) == ')') ||
                        (!Character.isWhitespace(content.charAt(index)) && !Character.isLetter(content.charAt(index)))) ||
                        (content.charAt(index) == ' ' && (!Character.isWhitespace(content.charAt(index+1)) && !Character.isLetter(content.charAt(index+1))))) &&
                        !(content.charAt(index) == '.' && !Character.isWhitespace(content.charAt(index+1)))) {
                    // Reached when the number is in sequence, a character follows it, and the
                    // marker after the digits is '.', ')', another non-space non-letter, or a
                    // space followed by a non-space non-letter. A '.' directly followed by a
                    // non-space is excluded, so "4. Which" passes while "4.5 cm" and "4 apples" do
                    // not.
                    System.out.println("whee");
                    try {
                        // "4. B" is an answer-key line and is removed. A digit right after the
                        // marker, as in "4)5", makes a continuation line. Anything else starts a
                        // new question anchored on this block.
                        if (content.substring(index+1).trim().length() == 1 &&
                                Character.isLetter(content.substring(index+1).trim().charAt(0))) {
                            inAnswerKey = true;
                            doc.remove(i);
                            i--;
                        } else if (Character.isDigit(content.charAt(index+1))) {
                            question.append("\n" + current.getContent());
                            question.addBox(current.getBbox());
                            doc.remove(i);
                            i--;
                        } else {
                            question = current;
                            indented = false;
                        }
                    } catch (StringIndexOutOfBoundsException exn) {
                        // If a string index fails, details are printed and this block stays in the
                        // document without becoming the anchor.
                        System.err.println("EXCEPTION");
                        System.err.println(content);
                        System.err.println(content.length());
                        System.err.println(exn);
                        exn.printStackTrace();
                    }
                } else if (pageNum != current.getPageNumber()) {
                    // A numbered line that did not qualify as a question start begins a new anchor
                    // when it sits on a different page from the last tracked page.
                    System.err.println("++++++++ADDED BECAUSE OF NEW PAGE+++++++++");
                    pageNum = current.getPageNumber();
                    question = current;
                    indented = false;
                } else {
                    // On the same page, a line that moves back left of the anchor after an indent
                    // starts a new anchor. Otherwise it is appended, and it sets indented when it
                    // sits right of the anchor.
                    if(indented && current.getBbox().x < question.getBbox().x) {
                        question = current;
                        indented = false;
                    } else {
                        if (!indented && current.getBbox().x > question.getBbox().x) {
                            indented = true;
                        }
                        question.append("\n" + current.getContent());
                        question.addBox(current.getBbox());
                        doc.remove(i);
                        i--;
                    }
				}

                // detect anything that has to do with 'desired questions'
                // for example: Questions 1-20 (when false)
            } else if (current.getBbox().y - (question.getBbox().y +
                    question.getBbox().height) > current.getBbox().height) {
                // A non-numbered block starts further below the anchor's bottom edge than its own
                // height. For example, anchor y=100 with height 20 and block y=150 with height 12
                // give a gap of 150-120=30, which is more than 12.
                String lcase = current.getContent().toLowerCase();
                // Only a heading such as "questions 1 - 20", or one that mentions questions with
                // "following" or "below", survives such a gap, and it becomes the new anchor.
                if (lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?") || (lcase.contains("question") && (lcase.contains("following") || lcase.contains("below")))) {
                    question = current;
                    indented = false;
                } else {
                    // Any other block after the gap is removed outright and not appended.
                    doc.remove(i);
                    i--;
                }
            } else if(indented && current.getBbox().x < question.getBbox().x) {
                // An outdented line without a number is removed, unlike the numbered case, which
                // starts a new anchor.
                doc.remove(i);
                i--;
            } else {
                // The default case: the block continues the anchor and marks an indent when it
                // sits right of the anchor.
                if (!indented && current.getBbox().x > question.getBbox().x) {
                    indented = true;
                }
                // The anchor absorbs the block's text on a new line and grows its box to cover the
                // block, and the block is removed from the list.
                question.append("\n" + current.getContent());
                question.addBox(current.getBbox());
                doc.remove(i);
                i--;
            }
        }
    }

    /**
     * Prints every block with its index, page, box position and size, and content.
     */
    public void printLines() {
        for (int i = 0; i < doc.length(); i++) {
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
     * While multiple question images are created, they are nevertheless
     * associated with a single question, as is determined below.
     */
    private void associateImages() {
        // Holds a run of image blocks taken out of the document until a block claims them or they
        // are put back.
        LinkedList<StringBlock> lastImage = new LinkedList<>();
        // True while the blocks just visited were images being collected. A "figure" or "Which"
        // block resets it.
        boolean image = false;
        for(int i=0; i<doc.length();i++) {
            StringBlock current = doc.get(i);
            // The test is case-sensitive on "<img".
            if (current.getContent().contains("<img")) {
                String lcase = current.getContent().toLowerCase();
                // An image block that already carries a./b. or a)/b) options stays in place as its
                // own block.
                if (!((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))) {
                    // Starting a new run of images clears images kept from an earlier run that a
                    // figure or "Which" block already claimed.
                    if(!image && lastImage.size() > 0) {
                        lastImage.clear();
                    }
                    lastImage.add(current);
                    image = true;
                    doc.remove(i);
                    i--;
                }

            } else if ((current.getContent().toLowerCase().contains("figure")) || (current.getContent().toLowerCase().contains("picture"))) {
                ListIterator iiter = lastImage.listIterator();
                // The images are prepended: the content is cleared, each image's text is added
                // with a newline, then the block's own text goes back at the end, and each image
                // box is added to the block.
                String append = current.getContent();
                current.setContent("");
                while (iiter.hasNext()) {
                    StringBlock im = (StringBlock)iiter.next();
                    current.append(im.getContent()+"\n");
                    current.addBox(im.getBbox());
                }
                current.append(append);
                image = false;
            } else if (current.getContent().contains("Which")) {
                // Same as the figure case, but triggered by a case-sensitive "Which".
                ListIterator iiter = lastImage.listIterator();
                String append = current.getContent();
                current.setContent("");
                while (iiter.hasNext()) {
                    StringBlock im = (StringBlock)iiter.next();
                    current.append(im.getContent()+"\n");
                    current.addBox(im.getBbox());
                }
                current.append(append);
                image = false;
            } else {
                if (image) {
                    //Images not claimed by any question go back in place
                    for (StringBlock im : lastImage) {
                        // Each held image is inserted at i and i advances. For two images with the
                        // current block at 5, they land at 5 and 6 and i ends at 7 on the current
                        // block, so the loop goes on at 8.
                        doc.add(i, im);
                        i++;
                    }
                }
                // After any block of another kind, the held images are forgotten.
                image = false;
                lastImage.clear();
            }
        }
    }

    /**
     * Fixes answer options split from or bundled with their questions. It moves a trailing second
     * option list, with its question, into a new block, and joins a stem with an option block that
     * follows it. It also appends options shared by a "questions N-M" heading to each numbered
     * block after it.
     */
    private void combineSplitQuestions() {
        // An empty placeholder means no shared options are active.
        StringBlock answerOptions = new StringBlock(0);
        for(int i=0; i<doc.length();i++) {
            StringBlock current = doc.get(i);
            String lcase = current.getContent().toLowerCase();
            // The block holds an option list, lettered with dots or parentheses.
            if((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))) {
                // An image block with options belongs to the block before it when the text after
                // its first line does not begin with a number marker like "7." or "7)".
                if(lcase.indexOf("<img")==0 && ((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))) {
                    if (!lcase.substring(lcase.indexOf("\n") + 1).matches("(?s)\\d+[.)].*") &&
                            (i - 1) >= 0) {
                        // It is joined only to a previous block that has no option markers of its
                        // own.
                        StringBlock prev = doc.get(i - 1);
                        String previous = prev.getContent().toLowerCase();
                        if (!previous.contains("a.") && !previous.contains("b.")
                                && !previous.contains("a)")  && !previous.contains("b)")) {
                            // The image block is appended to the previous block and removed.
                            // current then points at the merged block for the shared-options
                            // checks below.
                            prev.append("\n" + current.getContent());
                            prev.addBox(current.getBbox());
                            current = prev;
                            lcase = current.getContent().toLowerCase();
                            doc.remove(i);
                            i--;
                        }
                    }
                } else if (lcase.contains("a.") && lcase.contains("b.") ||
                        lcase.contains("a)") && lcase.contains("b)")) {
                    // The branches below look for a second option list that starts at the last
                    // "a." or "a)". The question stem before that list is moved into a new block
                    // inserted right after this one.
                    String extracted = "";
                    String text = current.getContent();
                    // Both marker styles are present, and each first occurrence is at the start or
                    // after whitespace.
                    if (lcase.contains("a.") && lcase.contains("a)") &&
                            ((lcase.indexOf("a.")-1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.")-1))) &&
                            (lcase.indexOf("a)")-1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)")-1))))) {
                        // When "a." comes first, the dotted options belong to this block and the
                        // trailing list starts at the last "a)".
                        if (lcase.indexOf("a.") < lcase.indexOf("a)")) {
                            // The first "a." must open a line. Its index minus the last newline
                            // before it is then 1, as with "...\na. cat", or 0 minus -1 when there
                            // is no newline.
                            int lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");
                            if(lcase.indexOf("a.")-lastNewLine < 2) {
                                // extracted runs from the last "a)" to the end. The text is cut
                                // one character before it to drop the separator.
                                extracted = text.substring(lcase.lastIndexOf("a)"));
                                text = text.substring(0,lcase.lastIndexOf("a)")-1);
                                lcase = lcase.substring(0,lcase.lastIndexOf("a)")-1);
                                String previousInstruction = "";
                                String line = "";
                                // The search walks back line by line from the end of the remaining
                                // text. It gathers lines until one starts with an uppercase
                                // letter, which is taken as the start of the second question's
                                // stem.
                                line = text.substring(text.lastIndexOf("\n")+1);
                                text = text.substring(0, Math.max(0, text.lastIndexOf("\n")));

                                // If no uppercase line is found before the newlines run out, the
                                // text is rebuilt and previousInstruction is cleared, so no split
                                // is made.
                                while (!Character.isUpperCase(line.charAt(0))) {
                                    previousInstruction = "\n" + line + previousInstruction;
                                    line = text.substring(text.lastIndexOf("\n") + 1);
                                    if (text.lastIndexOf("\n")<0) {
                                        text = (text + "\n" + line + previousInstruction);
                                        previousInstruction = "";
                                        break;
                                    } else {
                                        text = text.substring(0, text.lastIndexOf("\n"));
                                    }
                                }
                                // A split is made only when at least one non-uppercase line was
                                // gathered. For "Which of these\nis red?" the stem becomes both
                                // lines, followed by the extracted options, and current keeps the
                                // text above the stem.
                                if(!previousInstruction.equals("")) {
                                    previousInstruction = "\n" + line + previousInstruction;
                                    extracted = previousInstruction.trim() + "\n" + extracted;
                                    StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
                                    doc.add(i+1, newblock);
                                    current.setContent(text);
                                }
                            }

                        } else {
                            // The mirror case: parenthesised options come first and the trailing
                            // list starts at the last "a.".
                            int lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");
                            if(lcase.indexOf("a)") - lastNewLine <2) {
                                extracted = text.substring(lcase.lastIndexOf("a."));
                                text = text.substring(0,lcase.lastIndexOf("a.")-1);
                                lcase = lcase.substring(0,lcase.lastIndexOf("a.")-1);
                                String previousInstruction = "";
                                String line = "";
                                line = text.substring(text.lastIndexOf("\n")+1);
                                text = text.substring(0, Math.max(0, text.lastIndexOf("\n")));
                                while (!Character.isUpperCase(line.charAt(0))) {
                                    previousInstruction = "\n" + line + previousInstruction;
                                    line = text.substring(text.lastIndexOf("\n") + 1);
                                    if (text.lastIndexOf("\n")<0) {
                                        text = (text + "\n" + line + previousInstruction);
                                        previousInstruction = "";
                                        break;
                                    } else {
                                        text = text.substring(0, text.lastIndexOf("\n"));
                                    }
                                }
                                if(!previousInstruction.equals("")) {
                                    previousInstruction = "\n" + line + previousInstruction;
                                    extracted = previousInstruction.trim() + "\n" + extracted;
                                    StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
                                    doc.add(i+1, newblock);
                                    current.setContent(text);
                                }
                            }
                        }

                    } else if (lcase.contains("a.") && (lcase.indexOf("a.") != lcase.lastIndexOf("a.")) &&
                            ((lcase.indexOf("a.")-1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) &&
                                    (lcase.lastIndexOf("a.")-1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a.") - 1))))) {
                        // Only dotted markers, with "a." appearing twice. The second list starts
                        // at the last "a.", with the same stem search.
                        int lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");

                        if(lcase.indexOf("a.")-lastNewLine < 2) {
                            extracted = text.substring(lcase.lastIndexOf("a."));
                            text = text.substring(0, lcase.lastIndexOf("a.")-1);
                            lcase = lcase.substring(0,lcase.lastIndexOf("a.")-1);
                            String previousInstruction = "";
                            String line = "";
                            line = text.substring(text.lastIndexOf("\n")+1);
                            text = text.substring(0, Math.max(0, text.lastIndexOf("\n")));
                            while (!Character.isUpperCase(line.charAt(0))) {
                                previousInstruction = "\n" + line + previousInstruction;
                                line = text.substring(text.lastIndexOf("\n") + 1);
                                if (text.lastIndexOf("\n")<0) {
                                    text = (text + "\n" + line + previousInstruction);
                                    previousInstruction = "";
                                    break;
                                } else {
                                    text = text.substring(0, text.lastIndexOf("\n"));
                                }
                            }
                            if(!previousInstruction.equals("")) {
                                previousInstruction = "\n" + line + previousInstruction;
                                extracted = previousInstruction.trim() + "\n" + extracted;
                                StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
                                doc.add(i+1, newblock);
                                current.setContent(text);
                            }
                        }
                    } else if (lcase.contains("a)") && (lcase.indexOf("a)") != lcase.lastIndexOf("a)")) &&
                            ((lcase.indexOf("a)")-1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1))) &&
                                    (lcase.lastIndexOf("a)")-1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a)") - 1))))) {
                        // Only parenthesised markers, with "a)" appearing twice. The second list
                        // starts at the last "a)".
                        int lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");

                        if(lcase.indexOf("a)")-lastNewLine < 2) {
                            extracted = text.substring(lcase.lastIndexOf("a)"));
                            text = text.substring(0, lcase.lastIndexOf("a)")-1);
                            lcase = lcase.substring(0,lcase.lastIndexOf("a)")-1);
                            String previousInstruction = "";
                            String line = "";
                            line = text.substring(text.lastIndexOf("\n")+1);
                            text = text.substring(0, Math.max(0, text.lastIndexOf("\n")));
                            while(!Character.isUpperCase(line.charAt(0))){
                                previousInstruction = "\n" + line + previousInstruction;
                                line = text.substring(text.lastIndexOf("\n")+1);
                                if (text.lastIndexOf("\n")<0) {
                                    text = (text + "\n" + line + previousInstruction);
                                    previousInstruction = "";
                                    break;
                                } else {
                                    text = text.substring(0, text.lastIndexOf("\n"));
                                }
                            }
                            if(!previousInstruction.equals("")) {
                                previousInstruction = "\n" + line + previousInstruction;
                                extracted = previousInstruction.trim() + "\n" + extracted;
                                StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
                                doc.add(i+1, newblock);
                                current.setContent(text);
                            }
                        }
                    }
                    // Recomputed because a split may have shortened the content.
                    lcase = current.getContent().toLowerCase();
                    // A block that starts with two letters, reads like a "questions N-M" or
                    // "following/below question" heading, and carries options is kept as the
                    // shared options and removed from the document.
                    if(lcase.length()>1 && Character.isLetter(lcase.charAt(0)) && Character.isLetter(lcase.charAt(1)) && (lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?") || (lcase.contains("following") && lcase.contains("question")) || (lcase.contains("below") && lcase.contains("question"))) && ((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))) {
                        answerOptions = current;
                        System.err.println("???????????WHY?????????????");
                        doc.remove(i);
                        i--;
                    } else if (!answerOptions.getContent().equals("") && (lcase.contains("a.") && lcase.contains("b.") || (lcase.contains("a)") && lcase.contains("b)")))) {
                        // A later block with its own options ends the sharing.
                        answerOptions = new StringBlock(0);
                    }
                }
            } else if ((i+1) < doc.length() && !Character.isDigit(doc.get(i+1).getContent().toLowerCase().trim().charAt(0)) && doc.get(i+1).getContent().toLowerCase().trim().indexOf("<img")!=0) {
                // A block without options whose next block starts with neither a digit nor an
                // image tag is joined with that next block when the next one carries options.
                StringBlock nextBlock = doc.get(i+1);
                String nextlcase = nextBlock.getContent().toLowerCase();
                if(nextlcase.contains("a.") && nextlcase.contains("b.") || (nextlcase.contains("a)") && nextlcase.contains("b)"))) {
                    current.append("\n" + nextBlock.getContent());
                    current.addBox( nextBlock.getBbox());
                    lcase = current.getContent().toLowerCase();
                    doc.remove(i+1);
                    // After the join, i-- makes the loop revisit the merged block, so it now takes
                    // the option branch.
                    i--;
                }
            } else if (!answerOptions.getContent().equals("") && Character.isDigit(lcase.trim().charAt(0))) {
                // A numbered block receives the shared options from the first "a." or "a)" onward,
                // so the heading wording is left out.
                if(answerOptions.getContent().toLowerCase().contains("a.")) {
                    current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a.")));
                } else {
                    current.append("\n" +answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a)")));
                }
            } else {
                // Any other block ends the sharing of options.
                answerOptions = new StringBlock(0);
            }
        }
    }

    /**
     * Drops instruction blocks and turns each remaining block into a Question
     * of the detected type.
     */
    private void recognizeQuestions() {

        System.out.println("***");
        System.out.println("***");
        System.out.println("Recognizing questions!");
        System.out.println("***");
        System.out.println("***");
        System.out.println();
        boolean inQuestion = false;
        // Numbers come from this counter, which advances only when a Question is built, so dropped
        // instruction blocks use no number.
        int qNum = 1;

        for(int i=0; i<doc.length(); i++) {
            StringBlock current = doc.get(i);

            String text = current.getContent();
            String lcase = text.toLowerCase();
            boolean instruction = false;

            Question q;

            if (!inQuestion) {

                // This check is to ensure that exception cases (such as
                // instructions detected as true/false) are properly taken care
                // of. The boolean test below ensures that tokens around letters
                // or digits are ignored.
                ListIterator initer = exceptions.listIterator();
                // The keywords are tried in order until one marks the block as instructions.
                boolean found = false;
                while(initer.hasNext() && !found) {
                    String except = (String)initer.next();
                    if (lcase.contains(except)){
                        String inner = lcase;
                        System.out.println("---------------------------------------------------------");
                        System.out.println("Inner:" + inner);
                        System.out.println("---------------------------------------------------------");

                        // Each occurrence is checked in turn. For example, "Directions: answer
                        // all" matches at index 0 and is followed by ':', while "examine" has 'i'
                        // after "exam" and does not count.
                        while (inner.contains(except)) {
                            System.out.println("In the while loop...");

                            // An occurrence at the start or after a non-letter is a candidate. The
                            // text is cut to what follows it.
                            if (inner.indexOf(except) == 0 || (inner.indexOf(except) != 0 && !Character.isLetter(inner.charAt(inner.indexOf(except) - 1)))) {

                                inner = inner.substring(inner.indexOf(except) + except.length());

                                System.out.println("Inner 2:" + inner);
                                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

                                // The keyword is standalone when nothing follows it or the next
                                // character is neither a letter nor a digit.
                                if ((inner.length() == 0)
                                        || !(Character.isLetter(inner.charAt(0)) || Character.isDigit(inner.charAt(0)))) {
                                    found = true;
                                    // The block is removed, but text and lcase still hold its
                                    // content, so the tests below can still classify it.
                                    doc.remove(i);
                                    i--;
                                    instruction = true;
                                    System.out.println("Found non-question node, inner:" + inner);
                                    break;
                                }
                            } else if (inner.indexOf(except) != 0 && (Character.isLetter(inner.charAt(inner.indexOf(except) - 1))
                                    || Character.isDigit(inner.charAt(inner.indexOf(except) - 1)))) {
                                // An occurrence inside a longer word is skipped and the search
                                // resumes after it, so the loop always advances.
                                inner = inner.substring(inner.indexOf(except) + except.length());
                            }
                        }

                    }
                }


            }

            // Instruction blocks that begin with a letter are skipped. Others, such as "3.
            // Directions: ...", can still become true/false or multiple choice, but not the later
            // types.
            if (instruction && Character.isLetter(text.charAt(0))) {
                continue;
            }

            // True/false needs both words, "t/f", "t or f", or a case-sensitive "T F ". Any "c."
            // or "c)" sends the block on to the multiple-choice test.
            if(((lcase.contains("true") && lcase.contains("false")) || lcase.contains("t/f") || lcase.contains("t or f") ||  text.contains("T F ")) && (!(lcase.contains("c.") || lcase.contains("c)")))) {
                q = new Question(String.valueOf(qNum));
                q.parse(text, QuestionType.TRUE_FALSE);
                questions.add(q);
                questionDisplay(qNum,q);
                qNum++;
            } else if(lcase.contains("a. ") && lcase.contains("b. ") || lcase.contains("a) ") && lcase.contains("b) ")) {
                q = new Question(String.valueOf(qNum));
                q.parse(text, QuestionType.MULTIPLE_CHOICE);
                questions.add(q);
                questionDisplay(qNum,q);
                qNum++;
            } else if (!instruction) {

                // A run of underscores marks a fill-in-the-blank question.
                if(lcase.contains("__")) {
                    q = new Question(String.valueOf(qNum));
                    q.parse(text, QuestionType.FILL_IN_THE_BLANK);
                    questions.add(q);
                    questionDisplay(qNum,q);
                    qNum++;
                } else if (text.contains("Which") && lcase.contains("<img") && !lcase.contains("explain")) {
                    q = new Question(String.valueOf(qNum));
                    q.parse(text, QuestionType.IMAGE_HOTSPOT);
                    questions.add(q);
                    questionDisplay(qNum,q);
                    qNum++;
                } else if (!lcase.contains("?") && !lcase.contains(":") && !lcase.contains("explain")){
                    q = new Question(String.valueOf(qNum));
                    q.parse(text, QuestionType.SHORT_ANSWER);
                    questions.add(q);
                    questionDisplay(qNum,q);
                    qNum++;
                } else {
                    q = new Question(String.valueOf(qNum));
                    q.parse(text, QuestionType.SHORT_ANSWER);
                    questions.add(q);
                    questionDisplay(qNum,q);
                    qNum++;
                }
            }
        }
        // qNum starts at 1, so the total is one less than its final value.
        System.out.println("Found " + (qNum-1) + " questions total.");
    }


    /**
     * Prints a summary of a built question: its type, the image list and prompt of response item
     * 0, and each choice for multiple choice.
     */
    private void questionDisplay(int qNumber, Question newQuestion) {
        System.out.println("***Question Object***");
        System.out.println("Question #" + qNumber);
        System.out.println("Type: " + newQuestion.getType());
        // Reads response item 0, so it relies on parse having produced at least one response item.
        System.out.println("*" + newQuestion.getResponseItem(0).getImageList());
        System.out.println("*" + newQuestion.getResponseItem(0).getPrompt());

        if(newQuestion.getType() == QuestionType.MULTIPLE_CHOICE) {
            // The cast requires multiple-choice questions to hold a MultipleChoiceResponseItem at
            // index 0.
            MultipleChoiceResponseItem mcItem = (MultipleChoiceResponseItem)newQuestion.getResponseItem(0);
            for(int j = 0; j<mcItem.getNumChoices(); j++){
                System.out.println("*" + mcItem.getChoice(j).getContent());
            }
        }
        System.out.println("*******************************");
        System.out.println();
    }

    /**
     * A grouping pass over the same block list with the same anchor and indent rules as
     * separateQuestions. It has no sequence check, and a large vertical gap starts a new anchor
     * instead of removing the block.
     */
    private void oldSeparateQuestions() {
        boolean indented = false;
        boolean inAnswerKey = false;

        int pageNum = 1;
        StringBlock question = new StringBlock(0);
        // With an empty document the placeholder anchor stays, and the loop below does not run.
        if (doc.length() > 0) {
            question = doc.get(0);
            pageNum = question.getPageNumber();
        }

        // The loop starts at 1 because the first block is already the anchor.
        for (int i = 1; i < doc.length(); i++) {

            StringBlock current = doc.get(i);

            current.setContent(current.getContent().trim());
            String content = current.getContent();
            int index = 0;

            if (inAnswerKey) {
                doc.remove(i);
                i--;
            } else if (pageNum != current.getPageNumber()) {
                // Here a page change is tested before the image and answer-key checks, so the
                // first block on each new page always becomes an anchor.
                pageNum = current.getPageNumber();
                question = current;
                indented = false;
            } else if (content.length() >= 3 &&
                    content.substring(0,3).equals("<im")) {
                question = current;
                indented = false;
            } else if (content.toLowerCase().contains("answer key")) {
                inAnswerKey = true;
                doc.remove(i);
                i--;
            } else if (Character.isDigit(content.charAt(index))) {
                // Skips the leading digits without recording them, so any number can start a
                // question.
                while(index<content.length()-1 && Character.isDigit(content.charAt(index))) {
                    index++;
                }

                // A marker after the number starts a question unless one letter follows, as in "5.
                // C", which switches to answer-key mode.
                if((index<content.length() - 1 && (content.charAt(index) == '.' || content.charAt(index) == ')')) ||
                        (!Character.isWhitespace(content.charAt(index)) && !Character.isLetter(content.charAt(index))) ||
                        (content.charAt(index) == ' ' && (!Character.isWhitespace(content.charAt(index+1)) && !Character.isLetter(content.charAt(index+1)))) ||
                        (content.charAt(index) == '.' && !Character.isWhitespace(content.charAt(index+1)))){
                    if (content.substring(index+1).trim().length() == 1 &&
                            Character.isLetter(content.substring(index+1).trim().charAt(0))) {
                        inAnswerKey = true;
                        doc.remove(i);
                        i--;
                    } else {
                        question = current;
                        indented = false;
                    }
                } else {


                    // A numbered line without a marker follows the same indent rule as plain
                    // continuation lines.
                    if(indented && current.getBbox().x < question.getBbox().x) {
                        question = current;
                        indented = false;
                    } else {
                        if (!indented && current.getBbox().x > question.getBbox().x) {
                            indented = true;
                        }
                        question.append("\n" + current.getContent());
                        question.addBox(current.getBbox());
                        doc.remove(i);
                        i--;
                    }

                }
            } else if (current.getBbox().y - (question.getBbox().y +
                    question.getBbox().height) > current.getBbox().height) {

                // A block further below the anchor than its own height starts a new anchor.
                question = current;
                indented = false;

            } else if(indented && current.getBbox().x < question.getBbox().x) {
                // Unlike separateQuestions, an outdented line here starts a new anchor instead of
                // being removed.
                question = current;
                indented = false;
            } else {
                if (!indented && current.getBbox().x > question.getBbox().x) {
                    indented = true;
                }
                question.append("\n" + current.getContent());
                question.addBox(current.getBbox());
                doc.remove(i);
                i--;
            }

        }
    }
}
