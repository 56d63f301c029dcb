package edu.lorviza.first.tester;

import edu.lorviza.first.parser.gui.MainWindow;
import edu.lorviza.first.parser.gui.QuestionList;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Writes the questions of the main window to a file in XML format
 */
public class WriteToXML extends AbstractAction
{
  /**
   * The singleton instance of this class
   */
  public static WriteToXML instance;
  /**
   * The output stream that writes generated XML to a file
   */
  public static FileOutputStream Output;
  /**
   * Prints XML structure to output stream
   */
  public static PrintStream file;

  private Container contentPane;
  private File testFile;
  /**
   * Get the singleton instance of this class
   *
   * @return The instance
   */
  public static WriteToXML getInstance()
  {
    // Created on the first call and reused afterwards.
    if ( instance == null )
      instance = new WriteToXML();
    return instance;
  }

  /**
   * Constructor
   */
  public WriteToXML()
  {
    // The icon is looked up relative to MainWindow's class, so MainWindow.getInstance() must work
    // before this action can be built.
    super( "Save as XML", new ImageIcon( edu.lorviza.first.parser.gui.MainWindow.getInstance().getClass().getResource("XML.gif") ) );

    setEnabled( true );
  }

  /**
   * Handle the menu selection. Asks the user for a filename to write
   * the questions. If the user selects the OK button the questions are
   * written.
   *
   * @param e ActionEvent describing this choice
   */
  public void actionPerformed( ActionEvent e )
  {
    JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Save XML as:");
        int returnValue = fileChooser.showDialog(contentPane, "OK");
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            testFile = fileChooser.getSelectedFile();
            fileChooser.setSelectedFile(null);
        } else {
            // Cancelling or closing the dialog writes nothing and keeps the previous testFile.
            return;
        }

        try
        {

            // Opening the stream replaces any existing content of the chosen file; a path that
            // cannot be opened jumps to the catch below.
            Output = new FileOutputStream(testFile);
            file = new PrintStream(Output);

            QuestionList questions = MainWindow.getInstance().getQuestionsPane().getQuestionList();

            // Every question is written between these opening tags and the closing tags below;
            // with zero questions the file still holds the empty section.
            file.println("<assessment ident=\" \"><section ident=\" \">\n");


            for(int i=0; i<questions.questionCount(); i++)
            {
                //regex string removes line breaks and extraneous html tags in the prompt
                file.println(questions.getQuestion(i).generateXML().replaceAll("<html>|<head>|<body>|</html>|</head>|</body>|\\n", ""));
            }

            file.println("</section></assessment>");
        }

        catch(FileNotFoundException ex)
        {
            System.out.println(" Oops, FileNotFoundException caught");
            JOptionPane.showMessageDialog(contentPane, "Could not open the selected file for writing: " + testFile, "Save as XML", JOptionPane.ERROR_MESSAGE);
        }
    }
}
