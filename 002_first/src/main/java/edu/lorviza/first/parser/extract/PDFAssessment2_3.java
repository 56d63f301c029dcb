/*
 * Turns the text lines and image markers taken from an assessment PDF into typed Question objects.
 * Four passes run in order over one shared AssessmentDoc, and parse calls them. separateQuestions
 * merges continuation lines into the block that opened each question and drops answer-key lines.
 * associateImages attaches collected image lines to the block that refers to them,
 * combineSplitQuestions joins or splits blocks around a./b. or a)/b) answer options, and
 * recognizeQuestions drops heading blocks and classifies the rest. Each pass edits the document in
 * place, so later passes depend on the block boundaries the earlier ones leave.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the parse state for one document; questions is filled only by recognizeQuestions, so
 * getQuestions returns an empty list until parse has run.
 */
public class PDFAssessment2_3 {
    /**
     * Ordered text blocks being reshaped; the passes mutate blocks and remove or insert entries
     * while looping by index, stepping the index back after a removal so the block that slid into
     * that slot is visited next.
     */
    private AssessmentDoc doc;
    private LinkedList<Question> questions;
    /**
     * Image list handed in by the caller; in this class it is only returned and printed, while the
     * passes work on "<img" text inside the blocks.
     */
    private LinkedList<String> images;
    /**
     * Lower-case keywords marking a block as a heading or instruction rather than a question;
     * recognizeQuestions matches them only as whole words.
     */
    private LinkedList<String> exceptions;
    /**
     * Each number separateQuestions accepted as a question start, either the next in sequence or a
     * restart at 1 after a section heading; parse prints them at the end.
     */
    private ArrayList<Integer> questionNumbers;
    /**
     * A line beginning with "<" plus this marker opens, and one beginning with "</" plus this
     * marker closes, a span that separateQuestions turns into exactly one question regardless of
     * numbering or layout.
     */
    public static final String DELIMITER = "~@?question!";

    /**
     * Builds a parser over an AssessmentDoc made from null with an empty image list; the keyword
     * list is the same one the other constructor fills.
     */
    public PDFAssessment2_3() {
        doc = new AssessmentDoc(null);
        images = new LinkedList<String>();
        questions = new LinkedList<Question>();
        exceptions = new LinkedList<String>();
        questionNumbers = new ArrayList<Integer>();
        exceptions.add("directions");
        exceptions.add("quiz");
        exceptions.add("exam");
        exceptions.add("scantron");
        exceptions.add("answer sheet");
        exceptions.add("bubble sheet");
    }

    /**
     * Wraps the extracted line blocks in an AssessmentDoc and keeps the caller's image list as
     * given; nothing is parsed until parse is called.
     */
    public PDFAssessment2_3(LinkedList<StringBlock> list, LinkedList<String> im) {
        doc = new AssessmentDoc(list);
        images = im;
        questions = new LinkedList<Question>();
        exceptions = new LinkedList<String>();
        questionNumbers = new ArrayList<Integer>();
        exceptions.add("directions");
        exceptions.add("quiz");
        exceptions.add("exam");
        exceptions.add("scantron");
        exceptions.add("answer sheet");
        exceptions.add("bubble sheet");
    }

    /**
     * Runs the passes in their required order and dumps every block's content to stderr after the
     * first three, so each stage's effect can be compared. Calling it again would rerun the passes
     * on the already reshaped document and append more questions.
     */
    public void parse() {
        separateQuestions();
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
            System.err.println(doc.get(i).getContent() + "\n");
        }
        recognizeQuestions();
        for(int i : questionNumbers) {
            System.err.println("\t%%%%%% " + i + " %%%%%%");
        }
    }

    /**
     * This creates a parser and passes in the lines to separate questions from
     * everything else.
     */
    public static void main(String[] args) {
        // Without a file path argument the process exits with status -1 before anything is read.
        if (args.length == 0)
            System.exit(-1);

        // The first argument names the PDF; its extracted lines and images feed a PDFAssessment
        // whose parse runs the pipeline, and any exception is printed to stderr instead of
        // propagating.
        PDFExtract ex = new PDFExtract(args[0]);
        try {
            ex.extract(new File(ex.fileName), null);
            PDFAssessment exam = new PDFAssessment(ex.getLines(), ex.getImages());
            exam.parse();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    public LinkedList<String> getImages() {
        return images;
    }

    /**
     * Returns the list field itself, not a copy.
     */
    public LinkedList<Question> getQuestions() {
        return questions;
    }

    /**
     * Prints each image entry with its zero-based position, followed by a separator line.
     */
    public void printImageNames() {
        for (int i = 0; i < images.size(); i++) {
            String im = images.get(i);
            System.out.println("Image #" + i);
            System.out.println(im);
            System.out.println("==============================");
        }
    }

    /**
     * Walks the blocks once and decides for each trimmed line whether it starts a question,
     * continues the current one, feeds a shared instruction block or belongs to an answer key. The
     * variable question always points at a block still in doc, so appending a line edits that
     * earlier block in place before the line is removed. After the first accepted number, only
     * questionNum + 1, or 1 just after a section heading, starts a question.
     */
    private void separateQuestions() {
        // Set once a line of the current question sits right of its block's left edge; a later
        // line back to the left then ends the question.
        boolean indented = false;
        boolean inAnswerKey = false;
        int pageNum = 1;
        // -1 means no number has been accepted yet, so the first numbered line may start the
        // sequence at any value, such as 3.
        int questionNum = -1;

        StringBlock question = new StringBlock(0);
        String content = "";

        // Stays on for the heading line and the eight lines after it, or until a number is
        // accepted; inside that window a line numbered 1 may restart the count.
        boolean newSectionFound = false;
        int linesAfterNewSection = 0;

        // inDelimitedMode is on between the opening and closing delimiter lines;
        // delimitedFirstLine marks that the next line becomes the block the rest are appended to.
        boolean inDelimitedMode = false;
        boolean delimitedFirstLine = false;

        // Text of a "questions N-M" heading and the unnumbered lines after it, with the range it
        // covers; accepted questions inside the range get this text prepended.
        boolean instructionBlockFound = false;
        String instructionBlock = "";
        int instructionBlockStart = 0;
        int instructionBlockEnd = 0;

        for (int i = 0; i < doc.length(); i++) {
            // The first block seeds the current question and page, so lines merged before any
            // numbered line attach to it.
            if(i==0) {
                question = doc.get(0);
                pageNum = question.getPageNumber();
                String previousContent = "";
            } else {
                String previousContent = content;
            }

            StringBlock current = doc.get(i);
            // The trimmed text is written back into the block, so the prefix checks here and every
            // later pass see no leading spaces.
            current.setContent(current.getContent().trim());
            content = current.getContent();
            String contentLC = content.toLowerCase();

            int index = 0;

            /*
            See if this line indicates that a new section is starting. If so,
            the next question can start over at number 1 instead of continuing
            the count from the last section of questions.
             */
            if (!newSectionFound && (contentLC.contains("short answer") || contentLC.contains("multiple choice")
                    || contentLC.contains("extra credit"))) {
                newSectionFound = true;
            }

            // Only the first occurrence of each word is tested, and "section" wins when both
            // appear. From that word the line must go on with a space and a roman numeral, digits,
            // or one letter followed by a non-letter: "section ii: essays" and "part b." qualify,
            // "section review" does not.
            int sectionIndex = contentLC.indexOf("section");
            int partIndex = contentLC.indexOf("part");
            if (!newSectionFound && (partIndex > -1 || sectionIndex > -1)) {
                if (sectionIndex > -1) {
                    String substring = contentLC.substring(sectionIndex);
                    if (substring.matches("section [ivx]+.*") || substring.matches("section [0-9]+.*") ||
                            substring.matches("section [a-z][^a-z].*")) {
                        newSectionFound = true;
                    }
                } else {
                    String substring = contentLC.substring(partIndex);
                    if (substring.matches("part [ivx]+.*") || substring.matches("part [0-9]+.*") ||
                            substring.matches("part [a-z][^a-z].*")) {
                        newSectionFound = true;
                    }
                }
            }

            // The count includes the line that set the flag, so the tenth line clears it before
            // its own checks run.
            if (newSectionFound) {
                linesAfterNewSection++;
                if(linesAfterNewSection > 9) {
                    linesAfterNewSection = 0;
                    newSectionFound = false;
                }
            }

            // Once an answer key is detected it never ends, so every remaining line is removed.
            if (inAnswerKey) {
                doc.remove(i);
                i--;
            }

            //End of a delimited question block
            else if(inDelimitedMode && content.indexOf("</" + DELIMITER) == 0) {
                System.err.println("Found end of delimeter");
                // This check precedes the in-mode branch so the closing line is consumed instead
                // of being appended to the delimited question.
                inDelimitedMode = false;
                doc.remove(i);
                i--;
            }

            //If in the delimited mode, extract questions
            else if(inDelimitedMode) {
                //TODO: cover delimiter syntax like this: [delimiter](points: 4) <im> [/delmiter]
                if(delimitedFirstLine) {
                    // The first line inside the delimiters stays in doc as the question block;
                    // each later line up to the closing delimiter is appended to it and removed,
                    // whatever its numbering or indentation.
                    delimitedFirstLine = false;
                    question = current;
                    //TODO parse the first line of the delimited question, specifically points
                } else {
                    question.append("\n" + current.getContent());
                    question.addBox(current.getBbox());
                    doc.remove(i);
                    i--;
                }
            }

            //Start of a delimited question block
            else if(!inDelimitedMode && content.indexOf("<" + DELIMITER) == 0) {
                // The opening delimiter line contributes no text and is removed.
                inDelimitedMode = true;
                delimitedFirstLine = true;
                doc.remove(i);
                i--;
            }

            else if(contentLC.contains("answer key")) {
                // The "answer key" line is removed, and from the next line on the first branch
                // removes everything.
                inAnswerKey = true;
                doc.remove(i);
                i--;
            }

            else if(contentLC.matches(".*questions [0-9]+\\s*[-&]\\s*[0-9]+.*") ||
                    contentLC.matches(".*questions [0-9]+\\s*and\\s*[0-9]+.*") ||
                    contentLC.matches(".*questions [0-9]+\\s*through\\s*[0-9]+.*")) {
                //Found a question range breakdown per type
                instructionBlockFound = true;
                // Matches ranges such as "questions 4-6", "4 & 6", "4 and 6" or "4 through 6"
                // anywhere in the line. The line is appended to instructionBlock with no separator
                // and removed, and the first two integers after the first "questions " become the
                // bounds: "Use the map for questions 4-6." gives 4 to 6.
                instructionBlock = instructionBlock + content;
                String sub = contentLC.substring(contentLC.indexOf("questions "));

                // If fewer than two numbers follow, the second find fails and group throws before
                // either bound is assigned, so the previous range is kept and only an error line
                // is printed.
                try {
                    String regex = "[0-9]+";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(sub);
                    m.find();
                    String num1 = m.group();
                    m.find();
                    String num2 = m.group();
                    instructionBlockStart = Integer.parseInt(num1);
                    instructionBlockEnd = Integer.parseInt(num2);
                } catch (Exception e) {
                    System.err.println("Error parsing instruction block range from line: " + content);
                }
                System.err.println("^^^^^^^^^QUESTION BLOCK RANGE: " + instructionBlockStart + " - " +
                        instructionBlockEnd + "^^^^^^^^^");
                doc.remove(i);
                i--;
            }

            //if we found a question number, take action based on it. If not, use standard logic
            else if( content.length()<3 || !content.substring(0,3).equals("<im") ) {
                // A line opening with a digit may be a question number, an answer-key entry or a
                // numbered continuation line.
                if (content.length() > 0 && Character.isDigit(content.charAt(index))) {

                    // The loop stops one character before the end, so a trailing digit is never
                    // read: "12" yields 1. A one-character line such as "7" reads nothing, skips
                    // the sequence check and leaves nextNumMatches false.
                    String currQuestionNum = "";
                    boolean nextNumMatches = false;
                    //Build the question number from the leading digits
                    for (; index < content.length() - 1 && Character.isDigit(content.charAt(index)); index++) {
                        currQuestionNum += content.charAt(index);
                    }
                    System.err.println("\tQuestion Num Read " + currQuestionNum);
                    if( currQuestionNum != null && currQuestionNum != "" ) {
                        int questionNumRead = Integer.parseInt(currQuestionNum);
                        // An out-of-sequence number is handled three ways. A 1 inside a section
                        // window restarts the count, and a number followed by a lone letter such
                        // as "5 C" switches to answer-key mode. Anything else is appended to the
                        // current question, and the loop moves on.
                        if (questionNumRead != questionNum + 1 && questionNum != -1) {
                            if(questionNumRead == 1 && newSectionFound) {
                                questionNum = questionNumRead;
                                nextNumMatches = true;
                                questionNumbers.add(questionNum);
                                newSectionFound = false;
                                linesAfterNewSection = 0;
                                System.err.println("%%%%%%%%%%SEQUENCE ALLOWED TO START OVER BECAUSE OF NEW SECTION%%%%%%%%%%%%");
                                System.err.println("\t " + questionNum);
                            } else if(index < content.length() - 1 && content.substring(index + 1).trim().length() == 1 &&
                                    Character.isLetter(content.substring(index + 1).trim().charAt(0))) {
                                // This line is not removed here; with nextNumMatches false it
                                // falls through to the page, indent and append checks below.
                                inAnswerKey = true;
                                nextNumMatches = false;
                            } else {
                                nextNumMatches = false;
                                question.append("\n" + current.getContent());
                                question.addBox(current.getBbox());
                                doc.remove(i);
                                i--;
                                continue;
                            }
                        } else {
                            // An in-sequence number, or the very first one, is accepted, and
                            // reaching a numbered question ends collection of instruction lines.
                            questionNum = questionNumRead;
                            nextNumMatches = true;
                            questionNumbers.add(questionNum);
                            newSectionFound = false;
                            if(instructionBlockFound) {
                                instructionBlockFound = false;
                            }
                            System.err.println("%%%%%%%%%%FOUND NUMBER IN SEQUENCE%%%%%%%%%%%%");
                            System.err.println("\t " + questionNum);
                        }
                    }

                    //TODO: Maybe make this code a bit more legible.
                    if (nextNumMatches && index < content.length() - 1 && (content.charAt(index) == '.' || content.charAt(index) == ')'
                            || !Character.isWhitespace(content.charAt(index)) && !Character.isLetter(content.charAt(index))
                            || content.charAt(index) == ' ' && !Character.isWhitespace(content.charAt(index + 1)) && !Character.isLetter(content.charAt(index + 1)))
                            && ! (content.charAt(index) == '.' && !Character.isWhitespace(content.charAt(index + 1)))) {
                        // Reached only for an accepted number whose digits are followed by '.',
                        // ')', any other non-letter non-space, or a space then a non-letter, but
                        // not a '.' directly followed by text. "3. What", "3) What" and "3 (a)"
                        // pass; "3 apples" and "3.5 cm" fall to the checks below. For "3. What",
                        // index is 1 and the next character is a space.
                        try {
                            // A number followed only by one letter, as in "4. B", starts the
                            // answer key and the line is dropped. A digit right after the
                            // separator, as in "2)3", keeps the line as text of the current
                            // question.
                            if (content.substring(index + 1).trim().length() == 1 &&
                                    Character.isLetter(content.substring(index + 1).trim().charAt(0))) {
                                inAnswerKey = true;
                                doc.remove(i);
                                i--;
                            } else if (Character.isDigit(content.charAt(index + 1))) {
                                //*****TODO***** DO SOME BASIC DATE EXTRACTION AND REMOVE OTHER DIGITS
                                //TODO Look out for lines beginning with "1.1 " all within a lengthly question,
                                // like a programming quiz question, and dates, etc.
                                question.append("\n" + current.getContent());
                                question.addBox(current.getBbox());
                                doc.remove(i);
                                i--;
                            } else {
                                // Otherwise this line opens a new question block that stays in
                                // doc, and indentation tracking restarts from its left edge.
                                question = current;
                                indented = false;
                                //If there is a question block, check if it is within its range. If it's
                                // not (assumes we're out of range now), reset the instruction block.
                                if (instructionBlock.length() > 0) {
                                    // With a range of 4 to 6, questions 4, 5 and 6 get the
                                    // instruction text in front; the first accepted number outside
                                    // it, above or below, clears the block so later questions are
                                    // unaffected.
                                    if (questionNum >= instructionBlockStart && questionNum <= instructionBlockEnd) {
                                        question.prepend(instructionBlock + "\n");
                                    } else {
                                        instructionBlock = "";
                                        instructionBlockStart = 0;
                                        instructionBlockEnd = 0;

                                    }
                                }
                            }
                        } catch (StringIndexOutOfBoundsException exn) {
                            // Any StringIndexOutOfBoundsException from these checks is logged with
                            // the offending line and its length, and the loop goes on.
                            System.err.println("EXCEPTION");
                            System.err.println(content);
                            System.err.println(content.length());
                            System.err.println(exn);
                            exn.printStackTrace();
                        }
                    } else if (pageNum != current.getPageNumber()) {
                        // A numbered line that did not qualify above but sits on a new page starts
                        // its own block; after the first block this is the only place pageNum is
                        // updated.
                        System.err.println("++++++++ADDED BECAUSE OF NEW PAGE+++++++++");
                        pageNum = current.getPageNumber();
                        question = current;
                        indented = false;
                    } else if (indented && current.getBbox().x < question.getBbox().x) {
                        // An indented question followed by a line further left has ended, so the
                        // line starts a new block.
                        question = current;
                        indented = false;
                    } else {
                        //TODO: it seems the x value here is counting from the mixed up right of each character's width
                        // consequently causing things to be indented when they indeed are not
                        if (!indented && current.getBbox().x > question.getBbox().x) {
                            indented = true;
                        }
                        question.append("\n" + current.getContent());
                        question.addBox(current.getBbox());
                        doc.remove(i);
                        i--;
                    }
                }

                /*
                This block indicates we are in the middle of parsing a block of instruction text, so
                 add this line to the block's content string. When later added to questions, would take
                 the whole block of instruction text and, place in front of the beginning
                 of question's text.
                 */
                else if(instructionBlockFound) {
                    // Unnumbered lines after a range heading and before the next accepted question
                    // are joined to the instruction text with spaces and removed.
                    instructionBlock = instructionBlock + " " + content;
                    System.err.println("INSTRUCTION BLOCK SO FAR: " + instructionBlock);
                    doc.remove(i);
                    i--;
                }
                //The following takes care of instructions inside questions, ie "Mark A if true, mark B if mask..."
                else {
                    // A gap from the block's bottom to this line larger than this line's height
                    // marks a break. With the block at y 100 and height 20 (bottom 120), a line at
                    // y 150 of height 12 gives a gap of 30, above 12. After such a gap only a line
                    // introducing other questions starts a block; any other line is still merged.
                    if (current.getBbox().y - (question.getBbox().y + question.getBbox().height) > current.getBbox().height) {
                        String lcase = current.getContent().toLowerCase();
                        if( lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?") ||
                                (lcase.contains("question") && (lcase.contains("following") || lcase.contains("below")))) {
                            question = current;
                            indented = false;
                        } else {
                            question.append("\n" + current.getContent());
                            question.addBox(current.getBbox());
                            doc.remove(i);
                            i--;
                        }
                    }
                    else if (indented && current.getBbox().x < question.getBbox().x) {
                        // A line back to the left of an indented question is removed from doc
                        // without being added to any block.
                        doc.remove(i);
                        i--;
                    }
                    else {
                        //TODO: it seems the x value here is counting from the mixed up right of each character's width
                        // consequently causing things to be indented when they indeed are not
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
            else {
                // A line beginning with "<im" becomes a block of its own and ends the current
                // question, keeping image markers separate for associateImages.
                question = current;
                indented = false;
            }
        }
    }

    /**
     * Prints each remaining block with its position, page, bounding box and text.
     */
    public void printLines() {
        for (int i = 0; i < doc.length(); i++) {
            StringBlock q = doc.get(i);
            System.out.println("Question #" + i);
            System.out.println("Found on page " + q.getPageNumber());
            System.out.println("Bounding box: " + q.getBbox().x + ", " + q.getBbox().y +
                    "; dimensions: " + q.getBbox().width + ", " + q.getBbox().height);
            System.out.println(q.getContent());
            System.out.println("**************************************");
        }
    }

    /**
     * Moves image blocks onto the text that refers to them. Consecutive "<img" blocks are lifted
     * out into lastImage. The next block mentioning "figure" or "picture" (any case) or containing
     * "Which" gets their text and boxes in front of its own. Any other block causes them to be put
     * back unchanged just before it.
     */
    private void associateImages() {
        LinkedList<StringBlock> lastImage = new LinkedList<StringBlock>();
        // True while the previously visited block was a lifted image, so an image appearing after
        // an intervening block starts a fresh collection.
        boolean image = false;
        for (int i = 0; i < doc.length(); i++) {
            StringBlock current = doc.get(i);
            if (current.getContent().contains("<img")) {
                String lcase = current.getContent().toLowerCase();
                //if this contains a.xxx and b.xxx, it's a candidate for image hotspot.
                if ((lcase.contains("a.") && lcase.contains("b."))
                        || (lcase.contains("a)") && lcase.contains("b)"))) {
                    continue;
                } else {
                    // Images from an earlier run that were already attached are discarded before a
                    // new run is collected.
                    if (!image && lastImage.size() > 0) {
                        lastImage.clear();
                    }
                    lastImage.add(current);
                    image = true;
                    doc.remove(i);
                    i--;
                }
            } else if (current.getContent().toLowerCase().contains("figure") ||
                    current.getContent().toLowerCase().contains("picture")) {
                // Content is cleared and rebuilt so each image line comes first, each followed by
                // a newline, then the original text. lastImage is kept, so another such block
                // before any plain block receives the same images again.
                ListIterator<StringBlock> iiter = lastImage.listIterator();
                String append = current.getContent();
                current.setContent("");
                while (iiter.hasNext()) {
                    StringBlock im = iiter.next();
                    current.append(im.getContent() + "\n");
                    current.addBox(im.getBbox());
                }
                current.append(append);
                image = false;
            } else if (current.getContent().contains("Which")) {
                // The same attachment for a block containing "Which"; this test is case-sensitive,
                // unlike the figure and picture one.
                ListIterator<StringBlock> iiter = lastImage.listIterator();
                String append = current.getContent();
                current.setContent("");
                while (iiter.hasNext()) {
                    StringBlock im = iiter.next();
                    current.append(im.getContent() + "\n");
                    current.addBox(im.getBbox());
                }
                current.append(append);
                image = false;
            } else {
                // Inserting at i pushes the current block right, and the i++ after each insert
                // keeps i on it, so the loop resumes after it. Images with no following block are
                // never put back and leave doc.
                if (image) {
                    for (StringBlock im : lastImage) {
                        doc.add(i, im);
                        i++;
                    }
                }
                image = false;
                lastImage.clear();
            }
        }
    }

    /**
     * Reshapes blocks around answer options written as a./b. or a)/b). An options-bearing image
     * block joins the preceding text block, and a block holding two option lists is split so the
     * second list and its stem form a new block. A block followed by an options block absorbs it.
     * A heading announcing shared options is taken out and its options appended to later numbered
     * blocks.
     */
    private void combineSplitQuestions() {
        // Shared option text held from a range heading; empty content means none is held, and the
        // fresh StringBlock(0) assignments below reset it.
        StringBlock answerOptions = new StringBlock(0);
        for (int i = 0; i < doc.length(); i++) {
            StringBlock current = doc.get(i);
            String lcase = current.getContent().toLowerCase();
            if ((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))) {
                if (lcase.indexOf("<img") == 0 && ((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)")))) {
                    // An image block whose second line starts with a question number, such as
                    // "<img...>\n3. Which...", already holds its own question and is left alone.
                    if (lcase.substring(lcase.indexOf("\n") + 1).matches("(?s)[0-9]+[.)].*")) {

                        //do nothing
                    } else {
                        // Otherwise it joins the previous block only when that block has none of
                        // a., b., a) or b), and the index steps back so the loop resumes at the
                        // next block.
                        if (i - 1 >= 0) {
                            StringBlock prev = doc.get(i - 1);
                            String previous = prev.getContent().toLowerCase();
                            if (!previous.contains("a.") && !previous.contains("b.") && !previous.contains("a)") && !previous.contains("b)")) {
                                prev.append("\n" + current.getContent());
                                prev.addBox(current.getBbox());
                                current = prev;
                                lcase = current.getContent().toLowerCase();
                                doc.remove(i);
                                i--;

                            }
                        }
                    }
                } else if ((lcase.contains("a.") && lcase.contains("b.")) || (lcase.contains("a)") && lcase.contains("b)"))) {
                    //if a) and a. on same line, split into two lines, where a) goes with its immediate preceding line,
                    //same with a.
                    String extracted = "";
                    // When both "a." and "a)" appear, each at the start or after whitespace, the
                    // style that comes first must begin a line. The text from the last marker of
                    // the other style is cut off along with the character before it, and its stem
                    // is found by walking back from the end.
                    String text = current.getContent();
                    if (lcase.contains("a.") && lcase.contains("a)") && (lcase.indexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) && (lcase.indexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1)))) {
                        if (lcase.indexOf("a.") < lcase.indexOf("a)")) {
                            int lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");
                            if (lcase.indexOf("a.") - lastNewLine < 2) {
                                extracted = text.substring(lcase.lastIndexOf("a)"));
                                text = text.substring(0, lcase.lastIndexOf("a)") - 1);
                                lcase = lcase.substring(0, lcase.lastIndexOf("a)") - 1);
                                String previousInstruction = "";
                                String line = "";
                                line = text.substring(text.lastIndexOf("\n") + 1);
                                text = text.substring(0, Math.max(text.lastIndexOf("\n"), 0));
                                // Lines are taken from the end while they do not start upper-case.
                                // For "1. What is X?\na. p b. q\nWhich of these\nis Y?\na) r b)
                                // s", the cut leaves "is Y?" last, and "Which of these" stops the
                                // walk. The new block is "Which of these\nis Y?\na) r b) s", and
                                // current keeps the first two lines. If the last line is already
                                // upper-case, or no upper-case line is found, nothing is split.
                                while (!Character.isUpperCase(line.charAt(0))) {
                                    previousInstruction = "\n" + line + previousInstruction;
                                    line = text.substring(text.lastIndexOf("\n") + 1);
                                    if (text.lastIndexOf("\n") < 0) {
                                        text = text + "\n" + line + previousInstruction;
                                        previousInstruction = "";
                                        break;
                                    }
                                    text = text.substring(0, text.lastIndexOf("\n"));
                                }
                                if (!previousInstruction.equals("")) {
                                    previousInstruction = "\n" + line + previousInstruction;
                                    extracted = previousInstruction.trim() + "\n" + extracted;
                                    StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
                                    // The new block sits at i + 1 and is visited next, so it may
                                    // be split again.
                                    doc.add(i + 1, newblock);
                                    current.setContent(text);
                                }
                            }
                        } else {
                            // Mirror case: "a)" comes first and begins a line, so the later "a."
                            // list is cut off with its stem in the same way.
                            int lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");
                            if (lcase.indexOf("a)") - lastNewLine < 2) {
                                extracted = text.substring(lcase.lastIndexOf("a."));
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
                                    }
                                    text = text.substring(0, text.lastIndexOf("\n"));
                                }
                                if (!previousInstruction.equals("")) {
                                    previousInstruction = "\n" + line + previousInstruction;
                                    extracted = previousInstruction.trim() + "\n" + extracted;
                                    StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
                                    doc.add(i + 1, newblock);
                                    current.setContent(text);
                                }
                            }
                        }
                    } //if text contains multiple a. or a) on the same line of text, split into as many pieces to contain
                    //one preceding sentence
                    else if (lcase.contains("a.") && lcase.indexOf("a.") != lcase.lastIndexOf("a.") && (lcase.indexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a.") - 1))) && (lcase.lastIndexOf("a.") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a.") - 1)))) {
                        // Two "a." markers, each at the start or after whitespace, with the first
                        // beginning a line: the list from the last one is split off with its stem
                        // as above.
                        int lastNewLine = lcase.substring(0, lcase.indexOf("a.")).lastIndexOf("\n");
                        if (lcase.indexOf("a.") - lastNewLine < 2) {
                            extracted = text.substring(lcase.lastIndexOf("a."));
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
                                }
                                text = text.substring(0, text.lastIndexOf("\n"));
                            }
                            if (!previousInstruction.equals("")) {
                                previousInstruction = "\n" + line + previousInstruction;
                                extracted = previousInstruction.trim() + "\n" + extracted;
                                StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
                                doc.add(i + 1, newblock);
                                current.setContent(text);
                            }
                        }
                    } else if (lcase.contains("a)") && lcase.indexOf("a)") != lcase.lastIndexOf("a)") && (lcase.indexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.indexOf("a)") - 1))) && (lcase.lastIndexOf("a)") - 1 < 0 || Character.isWhitespace(lcase.charAt(lcase.lastIndexOf("a)") - 1)))) {
                        // The same split for two "a)" markers.
                        int lastNewLine = lcase.substring(0, lcase.indexOf("a)")).lastIndexOf("\n");
                        if (lcase.indexOf("a)") - lastNewLine < 2) {
                            extracted = text.substring(lcase.lastIndexOf("a)"));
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
                                }
                                text = text.substring(0, text.lastIndexOf("\n"));
                            }
                            if (!previousInstruction.equals("")) {
                                previousInstruction = "\n" + line + previousInstruction;
                                extracted = previousInstruction.trim() + "\n" + extracted;
                                StringBlock newblock = new StringBlock(extracted, current.getPageNumber(), current.getBbox());
                                doc.add(i + 1, newblock);
                                current.setContent(text);
                            }
                        }
                    }
                    //a block that introduces a range of questions and carries shared answer options
                    // is kept aside and removed from the document
                    lcase = current.getContent().toLowerCase();
                    // Requiring two leading letters keeps numbered questions and image blocks out
                    // of the heading test.
                    if (lcase.length() > 1 && Character.isLetter(lcase.charAt(0)) && Character.isLetter(lcase.charAt(1)) &&
                            ((lcase.matches(".*?questions\\s\\d+\\s?-\\s?\\d+.*?"))
                                    || (lcase.contains("following") && lcase.contains("question")) || (lcase.contains("below") && lcase.contains("question")))
                            && (lcase.contains("a.") && lcase.contains("b.") || lcase.contains("a)") && lcase.contains("b)"))) {
                        // Only the latest heading is held; it replaces any earlier one.
                        answerOptions = current;
                        System.err.println("???????????WHY?????????????");
                        doc.remove(i);
                        i--;
                    } else if (!answerOptions.getContent().equals("")
                            && (lcase.contains("a.") && lcase.contains("b.") || lcase.contains("a)") && lcase.contains("b)"))) {
                        // A later block with its own a./b. or a)/b) options ends the shared
                        // options.
                        answerOptions = new StringBlock(0);
                    }
                }
            } else if (i + 1 < doc.length() && !Character.isDigit(doc.get(i + 1).getContent().toLowerCase().trim().charAt(0)) && doc.get(i + 1).getContent().toLowerCase().trim().indexOf("<img") != 0) {
                // Taken when the next block starts with neither a digit nor "<img". If that block
                // carries options it is appended here and removed, and the step back revisits the
                // grown block, which then takes the first branch. If it carries none, nothing
                // changes.
                StringBlock nextBlock = doc.get(i + 1);
                String nextlcase = nextBlock.getContent().toLowerCase();
                if (nextlcase.contains("a.") && nextlcase.contains("b.") || nextlcase.contains("a)") && nextlcase.contains("b)")) {
                    current.append("\n" + nextBlock.getContent());
                    current.addBox(nextBlock.getBbox());
                    lcase = current.getContent().toLowerCase();
                    doc.remove(i + 1);
                    i--;
                }
            } //if answerOptions has a.xxx for first option, add to end of content of current.
            else if (!answerOptions.getContent().equals("") && Character.isDigit(lcase.trim().charAt(0))) {
                // A numbered block after a held heading gets the options from the first "a." on,
                // or from the first "a)" when there is no "a.". For "For questions 3-4 choose: a.
                // yes b. no", block "3. Is it?" gains "\na. yes b. no". The options stay held, but
                // this branch is reached only when the next block starts with a digit or "<img",
                // or there is none.
                if (answerOptions.getContent().toLowerCase().contains("a.")) {
                    current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a.")));
                } else {
                    current.append("\n" + answerOptions.getContent().substring(answerOptions.getContent().toLowerCase().indexOf("a)")));
                }

            } else {
                // Any other block ends the shared options.
                answerOptions = new StringBlock(0);
            }
        }
    }

    /**
     * Removes heading and instruction blocks by keyword, then builds one Question per remaining
     * block. The type is set by the first text test that matches: true/false, multiple choice,
     * multi-part, fill-in-the-blank, image hotspot, else short answer. Numbers come from qNum,
     * counted from 1 in classification order, not from the numbers printed in the text.
     */
    private void recognizeQuestions() {
        System.out.println("***");
        System.out.println("***");
        System.out.println("Recognizing questions!");
        System.out.println("***");
        System.out.println("***");
        System.out.println();
        boolean inQuestion = false;
        int qNum = 1;
        //remove non-question blocks before parsing as question
        for (int i = 0; i < doc.length(); i++) {
            StringBlock current = doc.get(i);
            String text = current.getContent();
            String lcase = text.toLowerCase();
            boolean instruction = false;
            if (!inQuestion) {
                // A keyword counts only as a whole word, with no letter before it and no letter or
                // digit after it. "Quiz 3" and "Final exam:" match, while "Quizzes" and "example"
                // do not. Every occurrence is tried by cutting inner past it.
                ListIterator<String> initer = exceptions.listIterator();
                boolean found = false;
                while (initer.hasNext() && !found) {
                    String inner = "";
                    String except = initer.next();
                    if (lcase.contains(except)) {
                        inner = lcase;
                        System.out.println("---------------------------------------------------------");
                        System.out.println("Inner:" + inner);
                        System.out.println("---------------------------------------------------------");

                        while (inner.contains(except)) {
                            System.out.println("In the while loop...");
                            if (inner.indexOf(except) == 0
                                    || !(inner.indexOf(except) == 0 || Character.isLetter(inner.charAt(inner.indexOf(except) - 1)))) {
                                inner = inner.substring(inner.indexOf(except) + except.length());
                                System.out.println("Inner 2:" + inner);
                                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                                if (inner.length() == 0
                                        || !(Character.isLetter(inner.charAt(0)) || Character.isDigit(inner.charAt(0)))) {
                                    found = true;
                                    // The block is removed at once, but text still holds its
                                    // content, so the tests below can still turn it into a
                                    // question.
                                    doc.remove(i);

                                    i--;
                                    instruction = true;
                                    System.out.println("Found non-question node, inner:" + inner);
                                    break;
                                }
                            } else if (inner.indexOf(except) != 0
                                    && (Character.isLetter(inner.charAt(inner.indexOf(except) - 1)) || Character.isDigit(inner.charAt(inner.indexOf(except) - 1)))) {
                                inner = inner.substring(inner.indexOf(except) + except.length());
                            }
                        }
                    }
                }
            }
            // A removed block whose text starts with a letter is skipped. One starting with a
            // digit or symbol still meets the true/false, multiple-choice and multi-part tests,
            // which ignore instruction; the last three types require it to be false.
            if (instruction && Character.isLetter(text.charAt(0))) {
                continue;
            }
            // True/false is tested first, so an options list mentioning both "true" and "false"
            // lands here; "T F " is matched case-sensitively.
            if ((lcase.contains("true") && lcase.contains("false")) || lcase.contains("t/f") || lcase.contains("t or f") || text.contains("T F ")) {
                Question q = new Question(String.valueOf(qNum));
                q.parse(text, QuestionType.TRUE_FALSE);
                questions.add(q);

                questionDisplay(qNum, q);

                qNum++;

            } else if (lcase.contains("a. ") && lcase.contains("b. ") || lcase.contains("a) ") && lcase.contains("b) ")) {
                // Multiple choice needs a space after each marker, stricter than the earlier
                // passes' "a." and "b." tests.
                Question q = new Question(String.valueOf(qNum));
                q.parse(text, QuestionType.MULTIPLE_CHOICE);
                questions.add(q);

                questionDisplay(qNum, q);
                qNum++;

            } else if (lcase.contains("i. ") && lcase.contains("ii. ")) {
                // Any text containing "ii. " also contains "i. ", so one "ii. " label is enough to
                // pick multi-part.
                Question q = new Question(String.valueOf(qNum));
                q.parse(text, QuestionType.MULTI_PART);
                questions.add(q);

                questionDisplay(qNum, q);
                qNum++;

            } else if (!instruction) {
                // Two underscores in a row mark a blank to fill.
                if (lcase.contains("__")) {

                    Question q = new Question(String.valueOf(qNum));
                    q.parse(text, QuestionType.FILL_IN_THE_BLANK);
                    questions.add(q);

                    questionDisplay(qNum, q);

                    qNum++;
                } else if (text.contains("Which") && (lcase.contains("<img")
                        && !lcase.contains("explain"))) {
                    // An image hotspot needs a case-sensitive "Which" and an "<img" marker; a
                    // mention of "explain" sends the block to short answer instead.
                    Question q = new Question(String.valueOf(qNum));
                    q.parse(text, QuestionType.IMAGE_HOTSPOT);
                    questions.add(q);
                    questionDisplay(qNum, q);
                    qNum++;
                } else {
                    // Both branches build a short-answer question; the ?, : and explain test does
                    // not change the outcome.
                    if (lcase.contains("?") || lcase.contains(":") || lcase.contains("explain")) {
                        //"SHORT ANSWER"
                        Question q = new Question(String.valueOf(qNum));
                        q.parse(text, QuestionType.SHORT_ANSWER);
                        questions.add(q);

                        questionDisplay(qNum, q);

                        qNum++;

                    } else {
                        Question q = new Question(String.valueOf(qNum));
                        q.parse(text, QuestionType.SHORT_ANSWER);
                        questions.add(q);

                        questionDisplay(qNum, q);

                        qNum++;
                    }

                }
            }
        }
        // qNum starts at 1 and is incremented after each question, so qNum - 1 is the count built
        // in this call.
        System.out.println("Found " + (qNum-1) + " questions total.");
    }


    /**
     * Prints a built question's type, the image list and prompt of response item 0, and for
     * multiple choice each choice's content; item 0 is read for every question type.
     */
    private void questionDisplay(int qNumber, Question newQuestion) {
        System.out.println("***Question Object***");
        System.out.println("Question #" + qNumber);
        System.out.println("Type: " + newQuestion.getType());
        System.out.println("*" + newQuestion.getResponseItem(0).getImageList());
        System.out.println("*" + newQuestion.getResponseItem(0).getPrompt());
        if (newQuestion.getType() == QuestionType.MULTIPLE_CHOICE) {
            // The cast expects a multiple-choice question to hold a MultipleChoiceResponseItem at
            // index 0.
            MultipleChoiceResponseItem mcItem = (MultipleChoiceResponseItem) newQuestion.getResponseItem(0);
            for (int j = 0; j < mcItem.getNumChoices(); j++) {
                System.out.println("*" + mcItem.getChoice(j).getContent());
            }
        }
        System.out.println("*******************************");
        System.out.println();
    }

    /**
     * A simpler grouping pass without section, sequence, delimiter or instruction handling. A page
     * change, an "<im" line or a qualifying numbered line starts a new block. An "answer key" line
     * or a number followed by one letter removes every later line. Other lines start or join
     * blocks by gap and indentation.
     */
    private void oldSeparateQuestions() {
        boolean indented = false;
        boolean inAnswerKey = false;
        int pageNum = 1;
        StringBlock question = new StringBlock(0);
        if (doc.length() > 0) {
            question = doc.get(0);
            pageNum = question.getPageNumber();
        }
        // The first block is the starting question, so the loop begins at index 1 and the first
        // block's own text is never checked.
        for (int i = 1; i < doc.length(); i++) {
            StringBlock current = doc.get(i);
            current.setContent(current.getContent().trim());
            String content = current.getContent();
            int index = 0;
            if (inAnswerKey) {
                doc.remove(i);
                i--;
            } else if (pageNum != current.getPageNumber()) {
                // Here a page change is tested before anything else, so it splits questions even
                // on unnumbered lines.
                pageNum = current.getPageNumber();
                question = current;
                indented = false;
            } else if (content.length() >= 3 && content.substring(0, 3).equals("<im")) {
                question = current;
                indented = false;
            } else if (content.toLowerCase().contains("answer key")) {
                inAnswerKey = true;
                doc.remove(i);
                i--;
            } else if (Character.isDigit(content.charAt(index))) {
                // Only skips past the leading digits; the number is not kept or compared with an
                // earlier one.
                for (; index < content.length() - 1 && Character.isDigit(content.charAt(index)); index++) {
                }
                if (index < content.length() - 1 && (content.charAt(index) == '.' || content.charAt(index) == ')') ||
                        !Character.isWhitespace(content.charAt(index)) && !Character.isLetter(content.charAt(index)) ||
                        content.charAt(index) == ' ' && !Character.isWhitespace(content.charAt(index + 1)) && !Character.isLetter(content.charAt(index + 1))
                                && (content.charAt(index) != '.' || Character.isWhitespace(content.charAt(index + 1)))) {
                    if (content.substring(index + 1).trim().length() == 1 &&
                            Character.isLetter(content.substring(index + 1).trim().charAt(0))) {
                        inAnswerKey = true;
                        doc.remove(i);
                        i--;
                    } else {
                        question = current;
                        indented = false;
                    }
                } else if (indented && current.getBbox().x < question.getBbox().x) {
                    question = current;
                    indented = false;
                } else {
                    //TODO: it seems the x value here is counting from the mixed up right of each character's width
                    // consequently causing things to be indented when they indeed are not
                    if (!indented && current.getBbox().x > question.getBbox().x) {
                        indented = true;
                    }
                    question.append("\n" + current.getContent());
                    question.addBox(current.getBbox());
                    doc.remove(i);
                    i--;
                }
            } else if (current.getBbox().y - (question.getBbox().y + question.getBbox().height) > current.getBbox().height) {
                // In this pass any gap taller than the line itself starts a new block, with no
                // test for range headings.
                question = current;
                indented = false;
            } else if (indented && current.getBbox().x < question.getBbox().x) {
                // Moving left out of an indented block starts a new block here instead of dropping
                // the line.
                question = current;
                indented = false;
            } else {
                //TODO: it seems the x value here is counting from the mixed up right of each character's width
                // consequently causing things to be indented when they indeed are not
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
