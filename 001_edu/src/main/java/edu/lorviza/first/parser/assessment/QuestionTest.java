/*
 * Builds one sample question of each type, fills in its answers, and writes each question's
 * generateXML output to its own file. The same output is also appended to a single questestinterop
 * document, which is written last as fulltest.xml. The answers list is one object that is cleared
 * and refilled between questions, and each question's generateXML calls happen before the list is
 * next cleared.
 */
package edu.lorviza.first.parser.assessment;

import java.awt.Point;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class QuestionTest {

    public static void main(String[] args) {
	    // Holds the XML declaration and the opening root tag; every item string is appended after
	    // it, and the closing tag is added just before the final write.
	    String file = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"+
                      "<questestinterop>\n";
	    
		String question = "Which city is the capital of France?";
		ArrayList<Answer> answers = new ArrayList<Answer>();
		answers.add(new Answer(1,"Marseille"));
		answers.add(new Answer(2,"Paris",true));
		answers.add(new Answer(3,"Toulouse"));
		answers.add(new Answer(4,"Lyon"));
		MultipleChoice myQ = new MultipleChoice(question, 0);
		myQ.setAnswers(answers);
	    // generateXML is called twice per question: once for the single-question file and once for
	    // the combined document.
	    writeToFile(myQ.generateXML(), "multiplechoice.xml");
	    file += myQ.generateXML();
	    
	    answers.clear();
	    question = "Which is my favorite dog breed?";
	    answers.add(new Answer(1,"img/1100002.jpg"));
	    answers.add(new Answer(2,"img/1100003.jpg"));
	    answers.add(new Answer(3,"img/1100072.jpg"));
	    answers.add(new Answer(4,"img/1100133.jpg"));
	    answers.add(new Answer(5,"img/1100172.jpg", true));
	    MultipleChoiceImage myq2 = new MultipleChoiceImage(question, 1);
	    myq2.setAnswers(answers);
	    writeToFile(myq2.generateXML(), "multiplechoiceimage.xml");
	    file += myq2.generateXML();
	    
	    answers.clear();
	    question = "Which of the following dog breeds are terriers?";
	    answers.add(new Answer(1,"Airedale"));
	    answers.add(new Answer(2,"Akita"));
	    answers.add(new Answer(3,"American Staffordshire"));
	    answers.add(new Answer(4,"Australian"));
	    answers.add(new Answer(5,"Basenji"));
	    answers.add(new Answer(6,"Bedlington"));	    
	    MultipleResponse mr = new MultipleResponse(question, 2);
	    mr.setAnswers(answers);
	    writeToFile(mr.generateXML(), "multipleresponse.xml");
	    file += mr.generateXML();
	    
	    // The fill-in-the-blank, short answer, true/false and hotspot questions below take no
	    // Answer list, so the list stays empty until the numerical question adds to it.
	    answers.clear();
	    question = "The four seasons are Spring, ______, ____, and Winter.";
	    FillInTheBlank fib = new FillInTheBlank(question, 3);
	    writeToFile(fib.generateXML(), "fillintheblank.xml");
	    file += fib.generateXML();
	    
	    question = "Describe the influence Google has had on the Internet.";
	    ShortAnswer sa = new ShortAnswer(question, 4);
	    writeToFile(sa.generateXML(), "shortanswer.xml");
	    file += sa.generateXML();
	    
	    question = "This is a true/false question.";
	    // The true argument is not kept by the TrueFalse constructor, and its XML lists only the
	    // True and False labels.
	    TrueFalse tf = new TrueFalse(question, true, 5);
	    writeToFile(tf.generateXML(), "truefalse.xml");
	    file += tf.generateXML();
	    
	    question = "Identify the VDU.";
	    ImageHotspot ihs = new ImageHotspot(question, 6, "vdu.gif");
	    ihs.setAnswer(50, 200, 200, 150);
	    writeToFile(ihs.generateXML(), "imagehotspot.xml");
	    file += ihs.generateXML();
	    
	    question = "What is the value of Pi?";
	    FillInTheBlankNumerical fibn = new FillInTheBlankNumerical(question, 7);
	    answers.add(new Answer(1,"3.14"));
	    answers.add(new Answer(2,"3.142"));
	    answers.add(new Answer(3,"3.1416"));
	    fibn.setAnswers(answers);
	    writeToFile(fibn.generateXML(), "fillintheblanknumerical.xml");
	    file += fibn.generateXML();
	    
	    answers.clear();
	    question = "How old am I?";
	     // The variable is reused for a second numerical question with id 8; the earlier one has
	     // already been written and appended.
	     fibn = new FillInTheBlankNumerical(question, 8);
	    answers.add(new Answer(1,"21"));
	    fibn.setAnswers(answers);
	    writeToFile(fibn.generateXML(), "fillintheblankint.xml");
	    file += fibn.generateXML();

	    answers.clear();
	    question = "Which city is the capital of England and name another city in England.";
	    String prompt = "Another city: ";
	    answers.add(new Answer(1,"Sheffield"));
	    answers.add(new Answer(2,"London"));
	    answers.add(new Answer(3,"Manchester"));
	    answers.add(new Answer(4,"Edinburgh"));
	    MultipleChoiceFIB mcfib = new MultipleChoiceFIB(question, prompt , 9);
	    mcfib.setAnswers(answers);
	    writeToFile(mcfib.generateXML(), "multiplechoicefib.xml");
	    file += mcfib.generateXML();

	    answers.clear();
	    question = "Which city is the capital of France?";
	    MultipleChoiceWithImageHotSpot mcihs = new MultipleChoiceWithImageHotSpot(question, 10, "europe.gif");
	    // This question takes its answers as a list of Points, not Answer objects.
	    ArrayList<Point> points = new ArrayList<Point>();
	    points.add(new Point(100,100));
	    points.add(new Point(150,150));
	    points.add(new Point(180,200));
	    points.add(new Point(280,230));
	    points.add(new Point(30,80));
	    mcihs.setAnswers(points);
	    writeToFile(mcihs.generateXML(), "mcwithimagehotspot.xml");
	    file += mcihs.generateXML();
	    // Clearing points does not touch answers, which was already emptied before this question
	    // and is filled next.
	    points.clear();

	    question = "Which of those dogs are classified in the toy group?";
	    answers.add(new Answer(1,"Bedlington Terrier"));
	    answers.add(new Answer(2,"Cocker Spaniel"));
	    answers.add(new Answer(3,"Italian Greyhound"));
	    answers.add(new Answer(4,"Chihuahua"));
	    answers.add(new Answer(5,"Komondor"));
	    answers.add(new Answer(6,"Poodle"));
	    answers.add(new Answer(7,"French Bulldog"));
	    answers.add(new Answer(8,"Chow Chow"));
	    answers.add(new Answer(9,"Yorkshire Terrier"));
	    MatrixMultipleResponse mmr = new MatrixMultipleResponse(question, 11, 3);
	    mmr.setAnswers(answers);
	    writeToFile(mmr.generateXML(), "matrixmultresponse.xml");
	    file += mmr.generateXML();
	    answers.clear();
	    file += "</questestinterop>\n";
	    
	    writeToFile( file, "fulltest.xml");
	}
	
	/**
	 * Writes content to the named file in the working directory, replacing any file of that name.
	 * Only an IOException from opening the file is caught: it prints a message and the method
	 * returns normally, so the caller carries on without the file. PrintWriter does not throw on
	 * write errors, so a failed print is not reported here.
	 */
	public static void writeToFile(String content, String name){
	     PrintWriter out = null;
	     try{
	          out = new PrintWriter(new FileWriter(name));
	          out.print(content);
	     }
	     catch(IOException e){
	          System.out.println("***Could not write to file***");
	     }
	     finally{
	          // out is still null when the FileWriter constructor threw, so close runs only if the
	          // file was opened.
	          if (out != null) {
	               out.close();
	          }
	     }
	}

}
