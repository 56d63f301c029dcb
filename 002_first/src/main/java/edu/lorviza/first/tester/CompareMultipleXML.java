package edu.lorviza.first.tester;

import edu.lorviza.first.parser.extract.PDFAssessment2_1;
import edu.lorviza.first.parser.extract.PDFExtract;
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
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The CompareMultipleXML class converts pdf(s) to xml(s), then takes the
 * top level directory that contains the new xml files and compares it
 * with the control files
 */
public class CompareMultipleXML extends AbstractAction {

    // Static instance variable
    public static CompareMultipleXML instance;

    // File which will be turned into an XML
    private static File PDFFile;

    // File which will be the test file to compare the controlfile to
    private File testFile;

    // File which will be used as the control file for testing
    private File controlFile;

    // Directory in which the test XML's are stored
    private File testXML;

    // File that contains the control XML's
    private File controlXML;

    // File which contains the directory that stores the PDF's
    private File pdfDir;

    public static FileOutputStream Output;

    public static PrintStream XMLfile;

    // A string buffer that creates the csv file
    private StringBuffer csvBuffer = new StringBuffer();

    private static final String CSS_HTML = "<style type='text/css'>" +
            "\ttable, td{border-color: #999999;border-style: solid;}" +
            "table{   border-width: 0 0 1px 1px;    border-spacing: 0;    " +
            "border-collapse: collapse;}td{    margin: 0;    padding: 6px;  " +
            "  border-width: 1px 1px 0 0;\ttext-align: right;}</style>";

    private static JEditorPane editorPane;

    // Constructor for CompareMultipleXML
    public CompareMultipleXML() {
        super("Multiple Files");
        setEnabled(true);
    }

    // Returns the one and only instance of the CompareMultipleXML class
    public static CompareMultipleXML getInstance() {
        if (instance == null) {
            instance = new CompareMultipleXML();
        }
        return instance;
    }

    /**
     * The actionPerformed asks the users to select the directory which
     * contains the control and the PDF files, and then calls the necessary
     * functions to convert the PDF's to xml files and compare them
     */
    public void actionPerformed(final ActionEvent e) {
        LoadInterface();

        File PDFDir = pdfDir;
        File ControlXML = controlXML;
        File TestXML = testXML;
        if (PDFDir == null || ControlXML == null || TestXML == null) {
            return;
        }

        PDFtoXML(PDFDir, TestXML);
        compare(TestXML, ControlXML, PDFDir);
        testFile = null;
    }

    /**
     * Converts the PDF File(s) to XML(s) and saves them to disk
     *
     * @param PDFdir     This is a pdf directory that contains all the PDF's
     * @param TestXML    This is an empty directory that will contain all
     *                   the XML's
     */
    public void PDFtoXML(File PDFdir, File TestXML) {

        if (PDFdir.isDirectory()) {
            String[] children = PDFdir.list();

            for (int i = 0; i < children.length; i++) {
                // Get filename of file or directory
                PDFFile = new File(PDFdir, children[i]);
                if ("pdf".equals(getExtension(PDFFile))) {
                    String fileName = getFileName(PDFFile);
                    File XMLFile = new File(TestXML, fileName + ".xml");
                    importPDF(PDFFile, XMLFile);
                } else {
                    System.out.println("The directory can't be read properly");
                }

                String[] badchild = PDFdir.list();
                // what the extraction of this PDF wrote beside it (<name>.txt, <name>_image_N.jpg,
                // <name>_combined_image_N.jpg); the user's other files stay
                String written = "pdf".equals(getExtension(PDFFile))
                        ? Pattern.quote(children[i].substring(0, children[i].length() - 4)) + "(\\.txt|_(combined_)?image_\\d+\\.jpg)"
                        : null;

                for (int j = 0; j < badchild.length; j++) {
                    // Get filename of file or directory
                    PDFFile = new File(PDFdir, badchild[j]);
                    if (written != null && badchild[j].matches(written)) {
                        PDFFile.delete();
                    }
                }
            }
        } else {
            System.out.println("The directory can't be read properly");
        }
    }

    /**
     * Extracts the questions from a PDF and saves them as XML to disk
     *
     * @param pdfFile This is a pointer to one of the PDF's in the
     *                top level PDF Directory
     * @param XMLFile This is file that the set of XML's will be output to
     */
    public void importPDF(File pdfFile, File XMLFile) {
        // Start up a PDFExtraction object and load file
        PDFExtract ex = new PDFExtract(pdfFile.getAbsolutePath());

        // Perform extraction operations
        try {
            ex.extract(pdfFile, null);
        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace(System.err);
        }

        // Parse file into questions
        PDFAssessment2_1 exam = new PDFAssessment2_1(ex.getLines(),
                ex.getImages());
        exam.parse();

        // Get parsed questions
        exam.getQuestions().size();


        // Write the questions to the XML file
        try {
            Output = new FileOutputStream(XMLFile);
            XMLfile = new PrintStream(Output);

            LinkedList<Question> questions = exam.getQuestions();

            XMLfile.println("<assessment ident=\" \"><section ident=\" \">"
                    + "\n");

            // Send list of questions to output file
            for (Question question : questions) {
                //Correct HTML tags
                for (int i = 0; i < question.getNumResponseItems(); i++) {
                    ResponseItem ri = question.getResponseItem(i);
                    editorPane.setText(ri.getText());
                    ri.setText(editorPane.getText());
                    if (ri instanceof MultipleChoiceResponseItem) {
                        MultipleChoiceResponseItem mc = (MultipleChoiceResponseItem) ri;
                        for (int k = 0; k < mc.getNumChoices(); k++) {
                            editorPane.setText(mc.getChoice(k).getText());
                            mc.getChoice(k).setText(editorPane.getText());
                        }
                    }
                }
                XMLfile.println(question.generateXML().replaceAll("<html>|<head>"
                        + "|<body>|</html>|</head>|</body>|\\n", ""));
            }
            XMLfile.println("</section></assessment>");

        } catch (FileNotFoundException e) {
            System.out.println(" Oops, FileNotFoundException caught");
        }
    }

    /**
     * Finds the extension to the PDF File
     *
     * @param file The PDF or directory being sent to this method
     * @return Returns "a" if the file is a directory, null if it cannot
     *         find the extension of file and returns the
     *         extension of file otherwise
     */
    public static String getExtension(File file) {
        String ext = null;
        if (!(file.isDirectory())) {
            String s = file.getName();
            int i = s.lastIndexOf('.');

            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i + 1).toLowerCase();
            }
            return ext;
        } else {
            ext = "a";
            return ext;
        }
    }

    /**
     * Retrieves the PDF number based on the name of the PDF
     *
     * @param PDF It is a pointer to the current PDF file being broken down
     * @return It returns a string that is the PDF number of the PDF file
     */
    public String getFileName(File PDF) {
        String docNum = null;
        // Get name of PDF file
        docNum = PDF.getName();
        // Start at the location of . in the file
        int index = docNum.lastIndexOf('.');
        int count = 0;

        // Get the previous characters until it reaches a non-number.
        for (; index > 0 && Character.isDigit(docNum.charAt(index - 1)); index--) {
            count++;
        }

        // Get the substring of the PDF number, and update the file to
        // just show the PDF number
        docNum = docNum.substring(index, index + count);
        return docNum;
    }

    /**
     * Loads up the interface window for the CompareMultipleXML class,
     * allows users to save both the JEditor Pane and the CSV file
     */
    public void LoadInterface() {

        JFrame frame = new JFrame("Multiple File Comparision");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Container contentPane = new Container();
        contentPane.setLayout(new MigLayout());
        frame.setContentPane(contentPane);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(600, 600));

        editorPane = new JEditorPane();
        editorPane.setEditable(false);
        editorPane.setContentType("text/html");
        editorPane.setMinimumSize(new Dimension(600, 600));

        // Put the editor pane in a scroll pane.
        scrollPane.getViewport().add(editorPane);
        contentPane.add(scrollPane, "span, wrap, w :600:, h :600:");

        // Button that allows the final results of the JEditorPane to be
        // saved as an html or rich-text format
        JButton save = new JButton("Save");
        contentPane.add(save);

        // Listener for save button
        save.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {

                try {
                    JFileChooser saveAs = new JFileChooser();
                    saveAs.setDialogTitle("Save File As:");
                    int returnValue = saveAs.showSaveDialog(editorPane);

                    if (returnValue == JFileChooser.APPROVE_OPTION) {
                        File saved = saveAs.getSelectedFile();
                        FileOutputStream fos = new FileOutputStream(saved); 
                        byte[] bytes = editorPane.getText().getBytes();
                        fos.write(bytes);
                        fos.close();
                    }
                } catch (IOException ioex) {
                    System.out.println("Error Writing File");
                }
            }
        });

        JButton csvSave = new JButton("Save as CSV");
        contentPane.add(csvSave);

        // Save CSV button which allows users to save the csv to a
        // text file, which loads up in Excel
        csvSave.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {

                try {
                    JFileChooser saveAs = new JFileChooser();
                    saveAs.setDialogTitle("Save File As:");
                    int returnValue = saveAs.showSaveDialog(editorPane);

                    if (returnValue == JFileChooser.APPROVE_OPTION) {
                        File saved = saveAs.getSelectedFile();
                        FileOutputStream fos = new FileOutputStream(saved); 
                        String csv = new String(csvBuffer);
                        byte[] bytes = csv.getBytes();
                        fos.write(bytes);
                        fos.close();
                    }
                } catch (IOException ioex) {
                    System.out.println("Error Writing File");
                }
            }
        });

        frame.setSize(600, 600);
        frame.pack();
        frame.setVisible(true);

        // Allows the user to open up the PDF directory
        JFileChooser PDFfold = new JFileChooser();

        PDFfold.setDialogTitle("Choose folder containing PDF's");
        PDFfold.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnValue = PDFfold.showOpenDialog(null);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            pdfDir = PDFfold.getSelectedFile();
        }

        // Allows the user to open up the Control XML directory
        JFileChooser controlFold = new JFileChooser();

        controlFold.setDialogTitle("Choose CONTROL XML Folder");
        controlFold.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        returnValue = controlFold.showOpenDialog(null);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            controlXML = controlFold.getSelectedFile();
        }

        // Allows the user to open up the Test XML directory
        JFileChooser testFold = new JFileChooser();

        testFold.setDialogTitle("Choose Folder for TEST XML Files");
        testFold.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        returnValue = testFold.showOpenDialog(null);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            testXML = testFold.getSelectedFile();
        }
    }

    /**
     * --------------------------------------------------------------------
     * The big method. It pairs the sorted XML files of the two directories
     * and parses the questions of each pair. For every control question
     * the prompt is cleaned of tags, spaces and every &#number; entity,
     * and a middle chunk of it is taken. A test question matches when its
     * prompt contains the control chunk, or the control prompt contains
     * the middle chunk of the test prompt. The matches are then evaluated
     * and printed to the editor pane and the csv buffer
     * --------------------------------------------------------------------------
     * @param Test    This is the top level directory that has all the
     *                XML files that need to be compared
     * @param Control This is the top level directory that will contain the
     *                control XML files for the respective PDF's
     * @param PDFDir  This is the top level directory that contains the PDF
     */
    public void compare(File Test, File Control, final File PDFDir) {
        PrintToPane print = new PrintToPane();
        print.Head(); // Starts up the editorPane

        if (Test.isDirectory() && Control.isDirectory()) {

            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    if (name.endsWith(".xml")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };

            String[] children = Test.list(filter);
            String[] controlChildren = Control.list(filter);
            // Sorted so that test and control files are paired by index
            Arrays.sort(controlChildren);
            Arrays.sort(children);
            for (int i = 0; i < children.length && i < controlChildren.length; i++) {

                testFile = new File(Test, children[i]);
                if (!getExtension(testFile).equals("xml")) {
                    testFile = null;
                }

                // Get filename of File Control or directory
                controlFile = new File(Control, controlChildren[i]);

                // Gets the file extension, and then prints
                // the PDF number
                if (!getExtension(controlFile).equals("xml")) {
                    controlFile = null;
                } else {
                    print.addPDFFilename(controlFile);
                }
                if (testFile != null && controlFile != null) {
                    // Now get the questions and prompts from each file
                    // For each control question in list, search each
                    // new question in test list and compare prompts
                    ArrayList<Evaluation> evalList
                            = new ArrayList<Evaluation>();
                    int questionsNotFound = 0;
                    try {
                        ArrayList<Question> controlList
                                = parseXML(new FileReader(controlFile));
                        ArrayList<Question> testList
                                = parseXML(new FileReader(testFile));

                        print.addNumQuestions(testList.size(),
                                controlList.size());

                        Evaluation eval = new Evaluation();
                        int fileCorrectChoices = 0;
                        int fileControlChoices = 0;

                        for (int l = 0; l < controlList.size(); l++) {

                            ResponseItem controlResponse = controlList.get(
                                    l).getResponseItem(0);
                            // Must clean html code. Regex removes the tags
                            // and all spacs
                            String controlPrompt = controlResponse.
                                    getPrompt().
                                    trim().
                                    replaceAll(" ", "").
                                    replaceAll("<html>|<head>|<body>|"
                                            + "</html>|</head>|</body>|\\n", "");

                            //numeric html entities substituted with empty string
                            Pattern p = Pattern.compile("&#\\d*;");
                            Matcher m = p.matcher(controlPrompt);
                            if (m.find()) {
                                controlPrompt = m.replaceAll("");
                            }

                            // Gets a certain number of substring which will
                            // be checked with the sustring in the test file
                            String controlChunk = controlPrompt.substring(
                                    controlPrompt.length() / 5,
                                    3 * controlPrompt.length() / 5);

                            int j = 0;
                            boolean foundMatch = false;
                            for (; j < testList.size() && !foundMatch; j++) {
                                // Must clean html code. Regex removes the
                                // tags and all spacs
                                ResponseItem testResponse = testList.get(j).
                                        getResponseItem(0);
                                String testPrompt = testResponse.getPrompt().
                                        trim().
                                        replaceAll(" ", "").
                                        replaceAll("<html>|<head>|<body>|"
                                                + "</html>|</head>|</body>|"
                                                + "\\n", "");

                                //numeric html entities substituted
                                //with empty string
                                m.reset(testPrompt);
                                
                                if (m.find()) {
                                    testPrompt = m.replaceAll("");
                                }

                                // Gets a certain number of substring which
                                // will be checked with the sustring in
                                // the control file
                                String testChunk = testPrompt.substring(
                                        testPrompt.length() / 4,
                                        3 * testPrompt.length() / 4);

                                if (testPrompt.contains(controlChunk)
                                        || controlPrompt.contains(testChunk)) {
                                    // One prompt contains the chunk of the
                                    // other, so it's probably
                                    // the same question
                                    foundMatch = true;
                                    eval.setControlQuestionNum(l + 1);
                                    // start evaluating question matches
                                    eval.setPromptsMatch(
                                            testPrompt.equals(controlPrompt));

                                    boolean imgsMatch;

                                    imgsMatch = testResponse.getImageList()
                                                == null
                                                ^ controlResponse.getImageList()
                                                == null;

                                    eval.setImageMatches(imgsMatch == false);
                                    eval.setTypesMatch(testList.get(j).
                                            getType().equals(controlList.
                                            get(l).getType()));

                                    // Multiple Choice questions requires
                                    // additional evaluation
                                    if (controlList.get(l).getType().
                                            equals(QuestionType.MULTIPLE_CHOICE)) {
                                        // multiple choice question type,
                                        // so do additional analysis
                                        eval.setNumControlChoices(
                                                ((MultipleChoiceResponseItem)
                                                controlResponse).
                                                getNumChoices());

                                        if (eval.getTypesMatch()) {
                                            MultipleChoiceResponseItem 
                                                    controlMCResponse
                                                    = (MultipleChoiceResponseItem) 
                                                    controlResponse;
                                            
                                            MultipleChoiceResponseItem 
                                                    testMCResponse
                                                    = (MultipleChoiceResponseItem) 
                                                    testResponse;
                                            
                                            eval.setNumTestChoices(
                                                    testMCResponse.getNumChoices());
                                            
                                            int numChoiceMatches = 0;
                                            int numImageMatches = 0;
                                            for (int k = 0; k < Math.min(controlMCResponse.getNumChoices(),
                                                    testMCResponse.getNumChoices()); k++) {

                                                if (controlMCResponse.
                                                        getChoice(k).
                                                        getContent().
                                                        equals(testMCResponse.
                                                        getChoice(k).getContent())) {
                                                    numChoiceMatches++;
                                                }

                                                if (controlMCResponse.
                                                        getChoice(k).
                                                        getImageList().
                                                        equals(testMCResponse.
                                                        getChoice(k).getImageList())) {
                                                    numImageMatches++;
                                                }
                                            }

                                            eval.setNumCorrectChoices(numChoiceMatches);
                                            eval.setNumCorrectImages(numImageMatches);
                                        } else {
                                            eval.setNumCorrectChoices(0);
                                        }
                                        fileCorrectChoices += eval.getNumCorrectChoices();
                                        fileControlChoices += eval.getNumControlChoices();
                                    }

                                    // Add evaluation to list
                                    evalList.add(eval);
                                }
                            }

                            if (!foundMatch) {
                                questionsNotFound++;
                            } else {
                                testList.remove(j - 1);
                            }
                        }
                        // TODO: Do something with questionsNotFound
                        // time to write results to csv file
                        print.addMatches(eval.getPromptMatchSum(),
                                eval.getTypeMatchSum(), 
                                eval.getImageMatchSum(),
                                controlList.size(),
                                fileCorrectChoices,
                                fileControlChoices);
                        eval.resetSums();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        print.addEmpty(4);
                        e.printStackTrace();
                    }
                }
            }
            print.addTotals();
        }
    }


    public static ArrayList<Question> parseXML(FileReader reader)
            throws Exception {

        // Read in XML file so that we can process it with
        // XPath operations
        Node root = XMLUtilities.getXMLReaderAsDOMTreeRootNode(reader);

        ArrayList<Question> questionList = new ArrayList<Question>();

        // Find every item element and parse it into a question
        NodeList questions = XMLUtilities.getNodeListWithXPath(root,
                "//item");

        for (int i = 0; i < questions.getLength(); i++) {
            Question q = new Question("0").parseXML(questions.item(i));
            questionList.add(q);
        }

        return questionList;

    }

    /**
     * An evaluation inner class used to hold information about how a test
     * question is matching up with a control question
     */
    private class Evaluation {

        // Control question # that the "model" is
        private int controlQuestionNum;
        // # of control choices. -1 if not multiple choice
        private int numControlChoices;
        // # of test choices corresponding to this choice. -1 if N/A
        private int numTestChoices;
        // # of test choices that correspond to this control question. -1 if N/A
        private int numCorrectChoices;
        // # of images from this test question corresponding 
        // to this control question
        private int numCorrectImages;

        // whether the question prompts matched as indicated
        private boolean promptsMatch;
        private boolean imageMatches;
        // do the question types match
        private boolean typesMatch;

        private int promptMatchSum;
        private int imageMatchSum;
        private int typeMatchSum = 0;

        public Evaluation() {
            numControlChoices = numTestChoices = numCorrectChoices = -1;
        }
        
        public void resetSums(){
            promptMatchSum = 0;
            imageMatchSum = 0;
            typeMatchSum = 0;
        }

        public int getControlQuestionNum() {
            return controlQuestionNum;
        }

        public void setControlQuestionNum(int controlQuestionNum) {
            this.controlQuestionNum = controlQuestionNum;
        }

        public int getNumControlChoices() {
            return numControlChoices;
        }

        public void setNumControlChoices(int numControlChoices) {
            this.numControlChoices = numControlChoices;
        }

        public int getNumTestChoices() {
            return numTestChoices;
        }

        public void setNumTestChoices(int numTestChoices) {
            this.numTestChoices = numTestChoices;
        }

        public int getNumCorrectChoices() {
            return numCorrectChoices;
        }

        public void setNumCorrectChoices(int numCorrectChoices) {
            this.numCorrectChoices = numCorrectChoices;
        }

        public int getNumCorrectImages() {
            return numCorrectImages;
        }

        public void setNumCorrectImages(int numCorrectImages) {
            this.numCorrectImages = numCorrectImages;
        }

        public boolean getPromptsMatch() {
            return promptsMatch;
        }
        
        public int getPromptMatchSum(){
            return promptMatchSum;
        }

        public void setPromptsMatch(boolean promptsMatch) {
            this.promptsMatch = promptsMatch;
            if (promptsMatch){
                promptMatchSum++;
            }
        }

        public boolean getImageMatches() {
            return imageMatches;
        }
        
        public int getImageMatchSum() {
            return imageMatchSum;
        }

        public void setImageMatches(boolean imageMatches) {
            this.imageMatches = imageMatches;
            if (imageMatches){
            imageMatchSum++;
            }
        }

        public boolean getTypesMatch() {
            return typesMatch;
        }
        
        public int getTypeMatchSum(){
            return typeMatchSum;
        }

        public void setTypesMatch(boolean typesMatch) {
            this.typesMatch = typesMatch;
            if (typesMatch){
                typeMatchSum++;
            }
        }
    }

    /**
     * PrintToPane Class is used to append to the Editor pane, in order
     * to keep that code from clogging up the other functions
     */
    private class PrintToPane {
        StringBuffer buffer = new StringBuffer();
        int totalQExpected = 0, totalQ = 0, totalMCQ = 0;
        float AveragePrompt = 0, AverageType = 0, averageChoice = 0,
                listSize = 0;

        /**
         * Appends the heading to the editor pane and the csv file
         */
        public void Head() {
            buffer.append(CSS_HTML);
            buffer.append("<h1>"
                    + "    Results</h1>");
            buffer.append("<table><tr><td>      Filename     </td>"
                    + "<td>Total Questions expected</td><td>Questions"
                    + " in Test File</td><td>% of Prompt Match</td><td>% Type"
                    + " Match </td><td>% of Choices Match</td></tr>");
            csvBuffer.append("Filename,Total Questions expected,Questions in "
                    + "Test File,% of Prompt Match,% Type Match,% Choices"
                    + " Match\n");
             editorPane.setText(buffer.toString());
        }

        /**
         * Whenever the current pdf file being worked on is given,
         * it adds the File name to the editor pane and the csv file
         * @param PDFDir  This is a pointer to the current XML file being
         * used for testing against the control
         */
        public void addPDFFilename(File PDFDir) {
            String temp = PDFDir.getName();
            buffer.append("<tr><td>" + temp + "</td>");
            csvBuffer.append(temp + ",");
            editorPane.setText(buffer.toString());
        }

        /**
         * Prints the number of questions expected vs the number of
         * questions in the test file
         * @param test This is the total number of questions in the current
         * test file
         * @param control This is the total number of questions in the
         * corresponding control file
         */
        public void addNumQuestions(int test, int control) {
            buffer.append("<td>    " + control + "</td><td>    "
                    + test + "</td>");
            csvBuffer.append(control + "," + test + ",");
            editorPane.setText(buffer.toString());
            totalQExpected += control;
            totalQ += test;
        }

        /**
         * Prints the number of matches between prompt, type and ,
         * multiple choice options
         * @param Prompt This is the total number of prompt matches
         * @param Type This is the total number of type matches
         * @param control This is the total number of questions in the
         * corresponding control file
         */
        public void addMatches(int Prompt, int Type, int images,
                               float control, int correctChoices,
                               int ctrlChoices) {
            float typeAvg = (((float) Type) / control) * 100;
            float promptAvg = (((float) Prompt) / control) * 100;
            float choiceAvg = -1;
            if (ctrlChoices > 0) {
                choiceAvg = (((float)correctChoices) / ctrlChoices) * 100;
                totalMCQ++;
            }

            buffer.append("<td>" + promptAvg + "</td><td>" + typeAvg
                    + "</td><td>" + choiceAvg + "</td></tr>");
            csvBuffer.append(promptAvg + "," + typeAvg + "," + choiceAvg + "\n");
            editorPane.setText(buffer.toString());

            AveragePrompt += promptAvg;
            AverageType += typeAvg;
            if (choiceAvg != -1) {
                averageChoice += choiceAvg;
            }
            listSize++;
        }

        /**
         * Prints the following totals: average % of each category,
         * matched, and the total number of questions in the directory
         * to the editor pane and the csv file
         */
        public void addTotals() {
            buffer.append("<tr><td>  TOTALS        </td>"
                    + "<td>   " + totalQExpected + "</td>"
                    + "<td>    " + totalQ + "</td><td>"
                    + (AveragePrompt / listSize) + "</td><td>"
                    + (AverageType / listSize) + "</td><td>"
                    + (averageChoice / totalMCQ) + "</td></tr>");
            csvBuffer.append("\n");
            csvBuffer.append("TOTALS," + totalQExpected
                    + "," + totalQ + "," + (AveragePrompt / listSize) + ","
                    + (AverageType / listSize) + "," + (averageChoice / totalMCQ) + ",");
            editorPane.setText(buffer.toString());
        }

        /**
         * This appends a cell filled with "--" based on the number of times
         * the user wants to print it in one row
         * @param num the number of times the user wants the cell to be printed
         * in one row
         */
        public void addEmpty(final int num) {
            for (int i = 0; i < num; i++) {
                buffer.append("<td> -- </td>");
                csvBuffer.append(",");
            }
            csvBuffer.append("\n");
        }
    }


}
