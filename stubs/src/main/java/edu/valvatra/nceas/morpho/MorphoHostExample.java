// Example host: stands in for Morpho's part in running FIRST's Morpho plug-in pieces
// (AssessmentItemUtil, EdMLDocFrame), which nothing in FIRST calls. It does that part and nothing more.
package edu.valvatra.nceas.morpho;

import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;
import edu.lorviza.first.parser.extract.PDFAssessment2_4;
import edu.lorviza.first.parser.extract.PDFExtract;
import edu.lorviza.first.parser.gui.QuestionList;
import edu.valvatra.nceas.morpho.datapackage.AbstractDataPackage;
import edu.valvatra.nceas.morpho.datastore.FileSystemDataStore;
import edu.valvatra.nceas.morpho.first.edml.AssessmentItemUtil;
import edu.valvatra.nceas.morpho.first.edml.EdMLDataPackageFactory;
import edu.valvatra.nceas.morpho.first.editor.EdMLDocFrame;
import edu.valvatra.nceas.utilities.XMLUtilities;

import java.io.File;
import java.io.StringReader;
import java.util.List;

/**
 * <code>MorphoHostExample exam.pdf</code>: parses the exam's questions, stores them as assessment
 * items in Morpho's local store (~/.morpho/data), reads them back as an assessment, prints it and
 * opens the EdML editor on the first stored item.
 */
public class MorphoHostExample
{
	public static void main(String[] args) throws Exception
	{
		File pdf = new File(args[0]);
		new Morpho();

		PDFExtract ex = new PDFExtract(pdf.getAbsolutePath());
		ex.extract(pdf, null);
		PDFAssessment2_4 exam = new PDFAssessment2_4(ex.getLines(), ex.getImages());
		exam.parse();

		List items = AssessmentItemUtil.questionList2DataPackages(new QuestionList(exam.getQuestions()));
		List saved = AssessmentItemUtil.saveDataPackages(items, "local", true);

		// the assessment package that lists the stored items
		AbstractDataPackage assessment = EdMLDataPackageFactory.getDataPackage(XMLUtilities
				.getXMLReaderAsDOMDocument(new StringReader("<qti:questestinterop xmlns:qti=\"http://www.imsglobal.org/xsd/ims_qtiasiv1p2\">"
						+ "<assessment ident=\"\" title=\"" + pdf.getName() + "\"/></qti:questestinterop>"))
				.getDocumentElement());
		AssessmentItemUtil.insertAssessmentItems(AssessmentItemUtil.dataPackages2Map(saved), assessment);
		IAssessment read = AssessmentItemUtil.getAssessment(assessment);

		System.out.println("Assessment " + read.getName() + ": " + read.getNumberOfQuestions() + " items");
		for (IQuestion question : read.getQuestions())
			System.out.println(question.getIdentifier() + "\t" + question.getPrompt());

		String first = ((AbstractDataPackage) saved.get(0)).getAccessionNumber();
		File file = new FileSystemDataStore(Morpho.thisStaticInstance).openFile(first);
		new EdMLDocFrame(Morpho.thisStaticInstance, "EdML editor", file.getPath(), first, first).setVisible(true);
	}
}
