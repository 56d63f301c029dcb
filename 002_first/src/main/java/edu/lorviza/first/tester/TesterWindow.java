package edu.lorviza.first.tester;

import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionType;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.valvatra.nceas.utilities.XMLUtilities;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* A comparer of XML files.
*/
public class TesterWindow extends JFrame{
    private Container contentPane;
    private File controlFile;
    private File testFile;
    private JScrollPane scrollPane;
    private JEditorPane editorPane;

    public TesterWindow(File newTestFile, File newControlFile) {
        this.testFile = newTestFile;
        this.controlFile = newControlFile;

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        contentPane = getContentPane();
        contentPane.setLayout(new MigLayout());

        scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(600,600));
        editorPane = new JEditorPane();
        editorPane.setEditable(false);
        editorPane.setContentType("text/html");
        editorPane.setMinimumSize(new Dimension(600,600));
        scrollPane.getViewport().add(editorPane);

        // button to choose file
        JButton controlButton = new JButton("Choose Control File");
        controlButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setDialogTitle("Choose Control File");
                    int returnValue = fileChooser.showDialog(contentPane, "OK");
                    if (returnValue == JFileChooser.APPROVE_OPTION) {
                        controlFile = fileChooser.getSelectedFile();
                        fileChooser.setSelectedFile(null);
                    }
                }
            }
            );
        // button to choose file
        JButton testButton = new JButton("Choose Test File");
        testButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setDialogTitle("Choose Test File");
                    int returnValue = fileChooser.showDialog(contentPane, "OK");
                    if (returnValue == JFileChooser.APPROVE_OPTION) {
                        testFile = fileChooser.getSelectedFile();
                        fileChooser.setSelectedFile(null);
                    }
                }
            }
            );
        // button to compare Test File with Control File
        JButton compareButton = new JButton("Compare");
        compareButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try{
                        compare();
                    }
                    catch(Exception ex ){
                        ex.printStackTrace();
                    }
                }
            }
            );

        contentPane.add(scrollPane, "span, wrap, w :600:, h :400:");
        contentPane.add(testButton);
        contentPane.add(controlButton);
        contentPane.add(compareButton);

        pack();
        setVisible(true);

    }

    public TesterWindow() {
    }

    private void simpleCompare() {

        if(testFile == null || controlFile == null)
            return;

        try {
            // create file scanners for created test file and control file
            Scanner testScanner = new Scanner(testFile);
            Scanner controlScanner = new Scanner(controlFile);

            // creating arrays to hold individual xml questions
            ArrayList<String> testQuestions = new ArrayList<String>();
            ArrayList<String> controlQuestions = new ArrayList<String>();

            String testQuestion = "";
            String controlQuestion = "";
            boolean controlInQ = false;
            boolean testInQ  = false;
            String displayContent = "";

            boolean firstTimeNoticed = true;
            // reading files one line at a time
            while (controlScanner.hasNextLine()) {
                if(!testScanner.hasNextLine()) {
                    // if there is another line in the control file but no line in created file,
                    // then continue putting control xml questions together so messages for the
                    // rest of the test can be displayed
                    if(firstTimeNoticed){
                    System.err.println("test file has fewer lines than control");
                    displayContent += "test file has fewer lines than control<br>";
                    firstTimeNoticed = false;
                    }

                    String cLine = controlScanner.nextLine();
                    if(cLine.indexOf("<item ") != -1) {
                        controlQuestion = cLine;
                        controlInQ = true;
                        continue;
                    }
                    if(cLine.indexOf("</item>") != -1){
                        controlQuestion += cLine;
                        controlQuestions.add(controlQuestion);
                        controlInQ = false;
                        continue;
                    }
                    if(controlInQ) {
                        controlQuestion += cLine;
                    }
                    continue;
                }

                String cLine = controlScanner.nextLine();
                if(cLine.indexOf("<item ") != -1) {
                    controlQuestion = cLine;
                    controlInQ = true;
                }
                else if(cLine.indexOf("</item>") != -1){
                    controlQuestion += cLine;
                    controlQuestions.add(controlQuestion);
                    controlInQ = false;
                }
                else if(controlInQ) {
                    controlQuestion += cLine;
                }
                String tLine = testScanner.nextLine();
                if(tLine.indexOf("<item ") != -1) {
                    testQuestion = tLine;
                    testInQ = true;
                    continue;
                }
                if(tLine.indexOf("</item>") != -1) {
                    testQuestion += tLine;
                    testQuestions.add(testQuestion);
                    testInQ = false;
                    continue;
                }
                if(testInQ) {
                    testQuestion += tLine;
                }
            }
            // after reading through the control file...if more lines in testFile display error message

            if(testScanner.hasNextLine()) {
                System.err.println("test file has more lines than control");
                displayContent += "test file has more lines than control<br>";
            }

            // erasing white space from test question strings
            for(int i=0; i < testQuestions.size(); i++) {
                String s = testQuestions.get(i);
                s = s.replace(" ", "");
                s = s.replace("\n", "");
                s = s.replace("\t", "");
                s = s.replace("\r", "");
                testQuestions.set(i, s);
            }
            //erasing white space from control question strings
            for(int i=0; i < controlQuestions.size(); i++) {
                String s = controlQuestions.get(i);
                s = s.replace(" ", "");
                s = s.replace("\n", "");
                s = s.replace("\t", "");
                s = s.replace("\r", "");
                controlQuestions.set(i, s);
            }

            int numRight = 0;
            // stop defaults to the number of control questions
            int total = controlQuestions.size();
            int testTotal = testQuestions.size();
            int diff = total - testTotal;
            int stop = total;

            // keeping track of different number of questions between files
            if(diff > 0) {
                stop = testTotal;
                System.out.println("Test file has fewer questions than control.");
                displayContent += "Test file has fewer questions than control<br>";
            }
            else if(diff < 0) {
                stop = total;
                System.out.println("Test file has more questions than control.");
                displayContent += "Test file has more questions than control<br>";
            }

            // comparison of white space erased control question strings
            // to white space erased test question strings
            for(int i=0; i < stop; i++) {
                if(controlQuestions.get(i).equals(testQuestions.get(i))) {
                    System.out.println("Control question " + (i+1) + " matches test question");
                    displayContent += "Control question " + (i+1) +  " matches test question<br>";
                    numRight++;
                }
                else {
                    System.out.println("Control question " + (i+1) + " does not match test question");
                    displayContent += "Control question " + (i+1) + " does not match test question<br>";
                }
            }

            for(int i=stop+1; i <= stop+Math.abs(diff); i++) {
                if(diff < 0) {
                    System.out.println("Control doesn't have question " + i);
                    displayContent += "Control doesn't have question " + i + "<br>";
                }
                if(diff > 0) {
                    System.out.println("Test doesn't have question " + i);
                    displayContent += "Test doesn't have question " + i + "<br>";
                }
            }
            // print out how many control questions were matched by the test
            System.out.println("Got " + numRight + " out of " + total);
            displayContent += "Got " + numRight + " out of " + total + "<br>";

            double accuracy = (double)numRight/total;
            accuracy = accuracy*100;
            System.out.println("Accuracy is " + accuracy + " percent.");
            displayContent += "Accuracy is " + accuracy + " percent.<br>";
            editorPane.setText(displayContent);

        } catch (FileNotFoundException exn) {
            System.err.println(exn);
            System.exit(1);
        }
    }

    // matches each control question to a test question by a piece of its prompt
    // and tabulates how well the matched questions agree

    private void compare() throws Exception {


        if(testFile == null || controlFile == null)
            return;

        // the match sums are static, so clear those of any earlier comparison
        Evaluation.promptMatchSum = 0;
        Evaluation.imageMatchSum = 0;
        Evaluation.typeMatchSum = 0;

        ArrayList<Evaluation> evalList = new ArrayList<Evaluation>();

        int questionsNotFound = 0;

        //Use parse function to get the QuestionList object
        ArrayList<Question> controlList = parseXML(new FileReader(controlFile));
        ArrayList<Question> testList = parseXML(new FileReader(testFile));
        int numTestQuestions = testList.size();

        //get number of questions, MCQ options, Prompt/Type
        for(int i=0; i<controlList.size(); i++) {
            ResponseItem controlResponse = controlList.get(i).getResponseItem(0);// Why index zero? response should have its own index
            String controlPrompt = controlResponse.getPrompt();
            String tempPrompt = controlPrompt.substring(controlPrompt.length()/4,3*controlPrompt.length()/4);//Get section of prompt, used below
            String controlChunk = tempPrompt.replaceAll("<html>|<head>|<body>|</html>|</head>|</body>", "");//used below

            boolean foundMatch = false;
            int j=0;
            for (; j<testList.size() && !foundMatch; j++) { //iterate over test question list
                ResponseItem testResponse = testList.get(j).getResponseItem(0);
                String testPrompt = testResponse.getPrompt(); // get one prompt
                tempPrompt = testPrompt.substring(testPrompt.length()/4, 3 * testPrompt.length()/4);  // get middle of test prompt
                String testChunk = tempPrompt.replaceAll("<html>|<head>|<body>|</html>|</head>|</body>", "");//used below


                if(testPrompt.replaceAll("<html>|<head>|<body>|</html>|</head>|</body>", "").contains(controlChunk) || controlPrompt.replaceAll("<html>|<head>|<body>|</html>|</head>|</body>", "").contains(testChunk)){             //check if prompts match
                    foundMatch=true;
                    Evaluation eval = new Evaluation();
                    eval.setControlQuestionNum(i+1);
                    eval.setPromptsMatch(testPrompt.equals(controlPrompt));  //Check if entire prompt matches


                    //images match when both questions have an image list or neither does
                    boolean images = false;
                    if((testResponse.getImageList() == null) && (controlResponse.getImageList() == null)) {
                        images = !images;

                    } else if((testResponse.getImageList() != null) && (controlResponse.getImageList() != null)){
                        images = !images;
                    }

                    eval.setImageMatches(images);

                    eval.setTypesMatch(testList.get(j).getType().equals(controlList.get(i).getType()));

                    //If the question is a multiple choice question then there are more things to check!
                    if(controlList.get(i).getType().equals(QuestionType.MULTIPLE_CHOICE)) {

                        //Get the number of choices in the question. Even if the types don't match
                        eval.setNumControlChoices(((MultipleChoiceResponseItem) controlResponse).getNumChoices());

                        //continue to check for matching choices and choice images
                        if(eval.getTypesMatch())
                        {
                            //Create pieces to compare
                            MultipleChoiceResponseItem controlMCResponse = (MultipleChoiceResponseItem)controlResponse;
                            MultipleChoiceResponseItem testMCResponse = (MultipleChoiceResponseItem)testResponse;
                            int numChoiceMatches = 0;
                            int numImageMatches =0;

                            //set the number of test choices
                            eval.setNumTestChoices(testMCResponse.getNumChoices());
                            //This will iterate over the Minimum of both question array sizes
                            //In the case that the Control is larger it will catch this choice and set the correct number accordingly
                            //In the case that the test is larger it will leave the remaining choices as incorrect
                            for(int k=0; k<Math.min(controlMCResponse.getNumChoices(),testMCResponse.getNumChoices()); k++)
                            {
                                if((controlMCResponse.getChoice(k).getContent()).equals(testMCResponse.getChoice(k).getContent()))
                                {
                                    numChoiceMatches++;
                                }
                                if((controlMCResponse.getChoice(k).getImageList()).equals(testMCResponse.getChoice(k).getImageList()))
                                {
                                    numImageMatches++;
                                }
                            }

                            eval.setNumCorrectChoices(numChoiceMatches);
                            eval.setNumCorrectImages(numImageMatches);
                        }// if two types match
                        else
                        {
                            eval.setNumCorrectChoices(0);
                        }
                    }// if question is mc

                    evalList.add(eval);
                } // check prompt match
            } //iterate over test list

            if(!foundMatch) {
                questionsNotFound++;
            } else {
                testList.remove(j-1); //remove the question from test list once matched (move on) //j-1 because last iteration of for loop increments
            }

        } // main for loop that goes through control list

        ///Build Display string for editor pane
        StringBuffer buffer = new StringBuffer("Number of Questions in Control File: " + controlList.size() + "<br>" + "Number of Questions in Test File: " + numTestQuestions + "<br>");

        //Create Table
        buffer = buffer.append("<font face=\"Courier New\"><table><tr>" +
            "<td>No.</td><td>Types Match</td><td>Prompts Match</td><td>Images Match</td><td>Num Test Choices</td>" +
            "<td>Num Ctrl Choices</td><td>Num Choices Correct</td><td>Num Images Correct</td></tr>");


        for(int n=0; n<evalList.size(); n++) {
            Evaluation eval = evalList.get(n);
            buffer = buffer.append("<tr><td>" + eval.getControlQuestionNum() +
                "</td><td>" + String.valueOf(eval.getTypesMatch()) + "</td>" +
                "<td>" +  eval.getPromptsMatch() +  "</td>" + "<td>" + eval.getImageMatches() + "</td>" +
                "<td>" +  eval.getNumTestChoices() + "</td>" +
                "<td>" + eval.getNumControlChoices() + "</td>" + "<td>" + eval.getNumCorrectChoices() + "</td>" +"<td>" + eval.getNumCorrectImages() + "</td></tr>");
        }

        //Display summary and then set the buffer

        Evaluation eval = new Evaluation(); //creating an eval instance in order to access static instance vars with getters


        buffer.append("<tr><td></td><td>" + Integer.toString(eval.getTypeMatchSum())+ "</td><td>" + Integer.toString(eval.getPromptMatchSum()) + "</td><td>" + Integer.toString(eval.getImageMatchSum())  + "</td>");

        // get percentage
        float temp = controlList.size();

        buffer.append("</table></font><br>Number of Extra Questions = " + (numTestQuestions - controlList.size()) + "<br>Correct Types= " + String.valueOf((((float)eval.getTypeMatchSum()/temp)*100)) + "%");

        buffer.append("<br>Prompts that matched= " + (((float)eval.getPromptMatchSum()/temp)*100) + "%"); //display other stats


        //changing the editor pane text to the string built in this method so that it displays as a table
        editorPane.setText(buffer.toString());

        editorPane.setCaretPosition(0); //set caret position to 0 to start and not slide down
    }

    public static ArrayList<Question> parseXML(FileReader reader) throws Exception{

        Node root = XMLUtilities.getXMLReaderAsDOMTreeRootNode(reader);

        ArrayList<Question> questionList = new ArrayList<Question>();

        NodeList questions = XMLUtilities.getNodeListWithXPath(root, "//item");

        //Iterate over all nodes called item, for each question
        for(int i=0; i<questions.getLength(); i++) {
            Question q = new Question("0").parseXML(questions.item(i));// Adds questions to the question list
            questionList.add(q);
        }
        return questionList;
    }

    public void main(String args[]) {
        new TesterWindow();
    }

    private static class Evaluation {
        private int controlQuestionNum;
        private int numControlChoices = -1;
        private int numTestChoices = -1;
        private int numCorrectChoices = -1;

        private int numCorrectImages;
        private boolean promptsMatch;
        private boolean imageMatches;
        private boolean typesMatch;

        private static int promptMatchSum;
        private static int imageMatchSum;
        private static int typeMatchSum = 0;

        public Evaluation() {

        }
        public int getControlQuestionNum() {
            return this.controlQuestionNum;
        }
        public void setControlQuestionNum(int controlQuestionNum) {
            this.controlQuestionNum = controlQuestionNum;
        }
        public int getNumControlChoices() {
            return this.numControlChoices;
        }
        public void setNumControlChoices(int numControlChoices) {
            this.numControlChoices = numControlChoices;
        }
        public int getNumTestChoices() {
            return this.numTestChoices;
        }
        public void setNumTestChoices(int numTestChoices) {
            this.numTestChoices = numTestChoices;
        }
        public int getNumCorrectChoices() {
            return this.numCorrectChoices;
        }

        public void setNumCorrectChoices(int numCorrectChoices) {
            this.numCorrectChoices = numCorrectChoices;
        }

        public int getNumCorrectImages() {
            return this.numCorrectImages;
        }

        public void setNumCorrectImages(int numCorrectImages) {
            this.numCorrectImages = numCorrectImages;
        }

        public boolean getPromptsMatch() {
            return this.promptsMatch;
        }
        public int getPromptMatchSum() {
            return promptMatchSum;
        }
        public void setPromptsMatch(boolean promptsMatch) {
            this.promptsMatch = promptsMatch;
            if(promptsMatch) {
                promptMatchSum++;
            }
        }
        public boolean getImageMatches() {
            return this.imageMatches;
        }

        public int getImageMatchSum() {
            return imageMatchSum;
        }

        public void setImageMatches(boolean imageMatches) {
            this.imageMatches = imageMatches;
            if (imageMatches) {
                imageMatchSum++;
            }
        }

        public boolean getTypesMatch() {
            return this.typesMatch;
        }
        public int getTypeMatchSum() {
            return typeMatchSum;
        }
        public void setTypesMatch(boolean typesMatch) {
            this.typesMatch = typesMatch;
            if(typesMatch) {
                typeMatchSum++;
            }
        }
    }
}
