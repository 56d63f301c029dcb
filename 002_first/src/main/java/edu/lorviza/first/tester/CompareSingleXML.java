package edu.lorviza.first.tester;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.QuestionList;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * The CompareSingleXML class converts the questions in the current editor view
 * to a XML file saved to disk
 */
public class CompareSingleXML extends AbstractAction {

    // Static instance variable
    public static CompareSingleXML instance;

    // File which will be used as the testfile to evaluate against the controlfile
    private File TestFile;

    // File which will be used as the control to evaluate against in testfile
    private File ControlFile;

    // Pane on which the window will pop up for XML control selection
    private Container ContentPane;

    // Constructor for the CompareSingleXML class
    public CompareSingleXML() {
        super("Single Files");
        setEnabled(true);
    }

    // Returns the one and only instance of the CompareSingleXML class
    public static CompareSingleXML getInstance() {
        if (instance == null) {
            instance = new CompareSingleXML();
        }
        return instance;
    }

    /**
     * Takes all the questions in the QuestionList and stores them to a
     * file on disk. It then brings up the choose Control XML window and
     * opens the Tester Window once the user chooses the control
     */
    public void actionPerformed(final ActionEvent e) {

        try {
            TestFile = new File("Test.xml");
            PrintStream Print = new PrintStream(TestFile);
            QuestionList questions = MainWindow.getInstance().
                    getQuestionsPane().getQuestionList();
            Print.println("<assessment ident=\" \"><section ident=\" \">" + "\n");

            for (int i = 0; i < questions.questionCount(); i++) {
                Print.println(questions.getQuestion(i).generateXML().replaceAll("<html>|<head>|<body>|</html>|</head>|</body>|\\n", ""));
            }
            Print.println("</section></assessment>");
        } catch (FileNotFoundException ex) {
            System.out.println(" Oops, FileNotFoundException caught");
        }
        // Allows the users to import the control XML file
        JFileChooser XMLControlChooser = new JFileChooser();
        XMLControlChooser.setDialogTitle("Choose XML Control File");
        final int returnValue = XMLControlChooser.showDialog(ContentPane, "OK");
        if (returnValue == JFileChooser.APPROVE_OPTION) {
                ControlFile = XMLControlChooser.getSelectedFile();
                XMLControlChooser.setSelectedFile(null);
        } else {
                return;
        }
        new TesterWindow(TestFile, ControlFile);
    }
}
