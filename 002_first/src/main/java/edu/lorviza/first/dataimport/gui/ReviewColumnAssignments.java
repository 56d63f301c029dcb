/*
 * Builds the last wizard page of the data import: an HTML summary of what will be uploaded, and a
 * checkbox confirming that no identifying student data is included. Ticking the checkbox turns the
 * wizard's finish button on or off. When the page saves, it loads an RSA public key from the
 * classpath and sets up a cipher. It then writes one CSV row per question and student to a file
 * named after the assessment, with each student identifier encrypted and Base64-encoded. The file
 * path and row count go back into the wizard data.
 */
package edu.lorviza.first.dataimport.gui;

import au.com.bytecode.opencsv.CSVWriter;

import edu.lorviza.first.dataimport.DATASOURCE_TYPE;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.dataimport.Utilities;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;
import edu.valvatra.nceas.morpho.util.Base64;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.Key;
import java.security.KeyFactory;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ReviewColumnAssignments extends BasePanel {
	
	private static final String PUBLIC_KEY_FILENAME = "public.txt";
	
	private enum ComponentNames {
		CHECKBOX_PERSONAL_INFORMATION,
		PANE_SUMMARY,
		SCROLLPANE_SUMMARY,
	};

	/**
	 * Set by loadPublicKey on each save and then used to set up the cipher; it stays null until a
	 * load succeeds.
	 */
	private transient Key publicKey;
	private JCheckBox cbxNoPersonalInformation;
	private JEditorPane txtSummary;
	private JScrollPane scpSummary;
	
	public ReviewColumnAssignments(WizardData data) {
		super(data);
		setWizardData(data);
	}
	
	@Override
	protected void createPanelGUI() {
		// The checkbox is the only control here that changes the finish button's state.
		cbxNoPersonalInformation = factory.createJCheckBox(ComponentNames.CHECKBOX_PERSONAL_INFORMATION, 
				"<html>" +
				"<p>I have verified that no information that could be used to identify any students is contained in " +
				"either the data table or any other files uploaded as part of this assessment</p>" +
				"</html>");
		
		txtSummary = factory.createJEditorPane(ComponentNames.PANE_SUMMARY);
		txtSummary.setContentType("text/html");
		txtSummary.setEditable(false);
		scpSummary = factory.createJScrollPane(ComponentNames.SCROLLPANE_SUMMARY, txtSummary);
		
		// The summary scroll pane is added first so it sits above the confirmation checkbox, and
		// it grows to fill the body.
		bodyPanel.add(scpSummary, "wrap, growx, growy");
		bodyPanel.add(cbxNoPersonalInformation, "wrap");
		
		setupListeners();
	}

	protected void setupListeners() {
		cbxNoPersonalInformation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Sends the current selection, so clearing the box turns finish off again.
				fireButtonStateChange(WizardPage.WIZARD_PROPERTY.FINISH_BUTTON_STATE, cbxNoPersonalInformation.isSelected());
			}
		});
		
		this.txtSummary.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					JOptionPane.showMessageDialog(ReviewColumnAssignments.this, "This feature is not yet implemented", "Not implemented", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
	}
	
	@Override
	public String getPageTitle() {
		return "Review column assignments";
	}

	@Override
	protected String getPanelInstructions() {
		return "Review the assignment of labels to data table columns.";
	}
	
	/**
	 * Fills the summary pane from the wizard data.
	 * @param data the wizard data
	 */
	public void setWizardData(WizardData data) {
		// Uses txtSummary, so createPanelGUI must have built the pane before this runs, including
		// the call from the constructor.
		txtSummary.setText(constructSummaryText(data));
	}
	
	private String constructSummaryText(WizardData data) {
		
		// Gets the data source, column types, upload flag and external file list from the wizard
		// data; the data source must be non-null because its filename is read straight away.
		IDataSource datasource = (IDataSource) data.getProperty(PropertyName.DATASOURCE);
		String dataFileName = datasource.getFilename();
		List<String> dataTypes = (List<String>) data.getProperty(PropertyName.SPREADSHEET_DATA_TYPES);
		boolean doFileUploads = data.getBooleanProperty(PropertyName.DO_FILE_UPLOAD);
		List<File> fileList = (List<File>) data.getProperty(PropertyName.EXTERNAL_FILE_LIST);
		
		DATASOURCE_TYPE dataSourceType = (DATASOURCE_TYPE) data.getProperty(PropertyName.DATAFILETYPE);
		// EXCEL gives "spreadsheet"; any other type, including null, gives "CSV file".
		String dataFileTerm = dataSourceType == DATASOURCE_TYPE.EXCEL ? "spreadsheet" : "CSV file";
		
		StringBuffer buffer = new StringBuffer(2048);
		buffer.append("<html><body>");
		
		buffer.append("<p>Here is a summary of the information to be uploaded</p>");
		buffer.append("<ul>");
		buffer.append("<li>");
		buffer.append("Data will be uploaded from the ");
		buffer.append(dataFileTerm);
		buffer.append(" <b>");
		buffer.append(dataFileName);
		buffer.append("</b>.");
		buffer.append("</li>");
		
		buffer.append("<li>");
		buffer.append(makeCommaList(dataTypes));
		buffer.append(" for <b>");
		// The student count comes from the data source's current count, not from its first and
		// last student indexes.
		buffer.append(datasource.getCurrentNumberOfStudents());
		buffer.append("</b> students will be uploaded.");
		buffer.append(" <a href='studentlist'>more info</a> <a href='gotoPage?page=ConfigureDataSource'>edit</a>");
		buffer.append("</li>");

		buffer.append("<li>");
		// With uploads off, fileList is never read, so it may be null in that case.
		if (!doFileUploads) {
			buffer.append("No files other than the " + dataFileTerm + " will be uploaded");
		}
		else {
			buffer.append("<b>");
			buffer.append(fileList.size());
			buffer.append("</b>");
			buffer.append(" file");
			// Only counts above one add the plural: 1 gives "1 file", 3 gives "3 files", and 0
			// gives "0 file".
			if (fileList.size() > 1)
				buffer.append("s");
			buffer.append(" in addition to the ");
			buffer.append(dataFileTerm);
			buffer.append(" will be uploaded.");
			buffer.append(" <a href='externalfiles'>more info</a> <a href='gotoPage?page=AssignExternalFiles'>edit</a>");
		}
		buffer.append("</li>");
		
		buffer.append("</ul>");
		
		buffer.append("<p>This page is not yet completely implemented");
		buffer.append("</body></html>");
		
		
		return buffer.toString();
	}
	
	/**
	 * Joins items with commas, putting "and" before the last one: [Scores, Responses, Feedback]
	 * gives "Scores, Responses and Feedback", and [Scores] gives "Scores". The list needs at least
	 * one element, because get(0) throws on an empty list.
	 */
	private String makeCommaList(List<String> list) {
		StringBuffer buffer = new StringBuffer(256);
		
		buffer.append(list.get(0));
		
		for (int i = 1; i < list.size(); i++) {
			buffer.append(i == list.size() - 1 ? " and " : ", ");
			buffer.append(list.get(i));
		}
		
		return buffer.toString();
	}	

	/**
	 * Reads the RSA public key (hex modulus and exponent, one per line) from the classpath resource.
	 */
	private boolean loadPublicKey() {
		// Registers the Bouncy Castle provider so the "BC" lookups below work; the key factory
		// here and the cipher in saveValues both ask for it by name.
		Security.addProvider(new BouncyCastleProvider());
				
		// The leading slash looks the name up from the classpath root, not from this class's
		// package.
		URL url = getClass().getResource("/" + PUBLIC_KEY_FILENAME);
		// On failure the user is told, and false is returned so saveValues stops before writing
		// anything.
		if (url  == null) {
			Logger.getRootLogger().fatal("Cannot find " + PUBLIC_KEY_FILENAME);
			JOptionPane.showMessageDialog(this, "Unable to located resource " + PUBLIC_KEY_FILENAME + ".  This is an error in your software installation.  Data import cannot proceed.", "Configuration error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (logger.isDebugEnabled())
			logger.debug("Loading public key from " + url.toExternalForm());
		
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			// The first line is the modulus and the second the exponent, both parsed as hex. A
			// missing line or non-hex text throws, and the catch below reports it.
			String modulusString = reader.readLine();
			String exponentString = reader.readLine();
			
			BigInteger keyModulus = new BigInteger(modulusString, 16);
			BigInteger keyExponent = new BigInteger(exponentString, 16);
			
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(keyModulus, keyExponent);
			KeyFactory factory = KeyFactory.getInstance("RSA", "BC");
			publicKey = factory.generatePublic(keySpec);
			
			// Logs the key values read back from the generated key as hex, for comparison with the
			// resource file.
			if (logger.isDebugEnabled()) {
				// Verify that the public key loaded looks ok
				RSAPublicKey key = (RSAPublicKey) publicKey;
				logger.debug("Public key modulus after creating key using key factory is " + key.getModulus().toString(16));
				logger.debug("Public key exponent after creating key using key factory is " + key.getPublicExponent().toString(16));
			}
			
			return true;
		}
		catch (Exception e) {
			Logger.getRootLogger().fatal("Exception occurred while recreating public key from " + PUBLIC_KEY_FILENAME, e);
			JOptionPane.showMessageDialog(this, "An error occurred reading the information used to encrypt student identifiers.  Data import cannot proceed.  Please contact technical support", "Error reading public key", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
	}
	
	
	/**
	 * Splits the identifier's bytes into chunks of the cipher's block size and encrypts each with
	 * doFinal, joining the results. For a block size of 4 and a 10-byte identifier, t takes the
	 * values 0, 4 and 8, and r takes 4, 4 and 2.
	 */
	private byte[] encryptStudentIdentifier(Cipher cipher, String identifier) {
		
		// Uses the platform default charset, so the encrypted bytes depend on the JVM's encoding.
		byte[] text = identifier.getBytes();
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        try {
        	int s = cipher.getBlockSize();

            int r = 0;
            for (int t = 0; t < text.length; t+=s) {
                if (text.length - t <= s) {
                    r = text.length - t;
                } else {
                    r = s;
                }
                out.write(cipher.doFinal(text, t, r));
            }

            out.flush();
            out.close();
        } catch (Exception e) {
            logger.fatal("Exception thrown in crypt", e);
        }
        return out.toByteArray();
	}
	

	@Override
	public void saveValues(WizardData data) {
		
		Cipher cipher = null;

		if (!loadPublicKey()) 
			return;

        try {
        	// One cipher, set up once for encryption, is shared by every row written below.
        	cipher = Cipher.getInstance("RSA", "BC");
        	cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        }
        catch (Exception e) {
        	logger.fatal("Unable to load RSA cipher", e);
        	JOptionPane.showMessageDialog(this, "An error occurred trying to initialize the encryption environment.  Data import cannot proceed", "Error initializing encryption", JOptionPane.ERROR_MESSAGE);
        	return;
        }
        
        IDataSource datasource = (IDataSource) data.getProperty(PropertyName.DATASOURCE);
		IAssessment assessment = (IAssessment) data.getProperty(PropertyName.ASSESSMENT);
		ColumnAssignmentInformation<String, String>columnInformation = (ColumnAssignmentInformation<String, String>) data.getProperty(PropertyName.COLUMN_ASSIGNMENT_INFORMATION);
		
		// The file is named after the assessment identifier inside the morpho directory; for
		// identifier A1 it is <morpho dir>/A1.csv. An existing file is overwritten.
		String path = BasePanel.getMorphoDir() + File.separator + assessment.getIdentifier() + ".csv";
		
		
		File outputFile = null;
		FileWriter writer = null;
		CSVWriter csvWriter = null;
		
		
		try {
			outputFile = new File(path);
			writer = new FileWriter(outputFile);
			csvWriter = Utilities.createConfiguredCSVWriter(writer);
			
			List<IQuestion> questions = assessment.getQuestions();
			// Counts the rows across all questions, so rows = questions × students. For 3
			// questions and students 2 to 5 inclusive, that is 3 × 4 = 12.
			int rowCount = 0;
			for (IQuestion question : questions) {
				String questionIdentifier = question.getIdentifier();
			
				if (logger.isDebugEnabled())
					logger.debug("Outputting data for question " + questionIdentifier);
			
				int studentIdentifierIndex = data.getIntProperty(PropertyName.STUDENT_ID_INDEX);
				// Only checked when assertions are enabled; otherwise a -1 index goes to
				// getStudentValue.
				assert studentIdentifierIndex != -1;
				
				List<String>availableDataFields = (List<String>) data.getProperty(PropertyName.SPREADSHEET_DATA_TYPES);
			
				int firstStudentIndex = datasource.getFirstStudentIndex();
				int lastStudentIndex = datasource.getLastStudentIndex();
				
				ExternalFileAssignmentMap fileMap = (ExternalFileAssignmentMap) data.getProperty(PropertyName.EXTERNAL_FILE_ASSIGNMENTS);
				
				
				// Both ends are inclusive.
				for (int student = firstStudentIndex; student <= lastStudentIndex; ++student) {
					//--get encrypted student identifier
					String studentIdentifier = datasource.getStudentValue(student, studentIdentifierIndex).toString();
					byte[] encryptedIdentifier = encryptStudentIdentifier(cipher, studentIdentifier);
					
					// Row columns: assessment, item, student, score, response, feedback, response file, feedback file, unused
					List<String> values = new ArrayList<String>(10);
					// Fills the list with ten empty strings so that set() can target any index.
					// set() on an empty ArrayList would throw. Indexes 8 and 9 are never set, so
					// they stay empty.
					for (int i = 0; i < 10; ++i)
						values.add(i, "");
				
					values.set(0, assessment.getIdentifier());
					values.set(1, questionIdentifier);
					values.set(2, Base64.encode(encryptedIdentifier));
					
					String value = "";
					// Each data column is filled only if its type was chosen for the spreadsheet,
					// and otherwise written as an empty string.
					if (availableDataFields.contains("Scores")) {
						int scoreIndex = columnInformation.getColumnIndex(question.getIdentifier(), "Scores");
						assert scoreIndex != -1;
					
						if (logger.isDebugEnabled())
							logger.debug("Score index is " + scoreIndex);
					
						Object score = datasource.getStudentValue(student, scoreIndex);
						// A null cell would throw here, and no catch handles it.
						value = score.toString();
					}
					values.set(3, value);
					
					value = "";
					if (availableDataFields.contains("Responses")) {
						int responseIndex = columnInformation.getColumnIndex(question.getIdentifier(), "Responses");
						assert responseIndex != -1;
						
						Object response = datasource.getStudentValue(student, responseIndex);
						value = response.toString();
					}
					values.set(4, value);
					
					value = "";
					if (availableDataFields.contains("Feedback")) {
						int feedbackIndex = columnInformation.getColumnIndex(question.getIdentifier(), "Feedback");
						
						Object feedback = datasource.getStudentValue(student, feedbackIndex);
						value = feedback.toString();
					}
					values.set(5, value);
					
					// The flag is read again for every row, and the file map is used only when
					// uploads are on.
					if (data.getBooleanProperty(PropertyName.DO_FILE_UPLOAD)) {						
						String responseFilename = fileMap.getFileAssignment(questionIdentifier, studentIdentifier, "Responses");
						if (logger.isDebugEnabled())
							logger.debug("Responses filename for student " + studentIdentifier + " on question " + questionIdentifier + " is " + responseFilename);
						
						String feedbackFilename = fileMap.getFileAssignment(questionIdentifier, studentIdentifier, "Feedback");
						
						if (logger.isDebugEnabled())
							logger.debug("Feedback filename for student " + studentIdentifier + " on question " + questionIdentifier + " is " + feedbackFilename);

						// A null filename leaves the column empty.
						if (feedbackFilename != null)
							values.set(7, feedbackFilename);
						
						if (responseFilename != null) 
							values.set(6, responseFilename);
						
					}
					
					String[] valueArray = values.toArray(new String[0]);
					csvWriter.writeNext(valueArray);
					rowCount += 1;
				}
			}
			
			// The path and row count are stored only after every row is written; an IOException
			// skips both.
			data.setProperty(PropertyName.ASSESSMENT_DATA_FILE, path);
			data.setProperty(PropertyName.ASSESSMENT_DATA_FILE_ROW_COUNT, String.valueOf(rowCount));
			
		}
		catch (IOException ex) {
			logger.fatal("Unable to write assessment data file " + path, ex);
			JOptionPane.showMessageDialog(this, "An error occurred writing the assessment data file " + path + ".  Data import cannot proceed", "Error writing data file", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			// The CSV writer is closed before the FileWriter it wraps, and each close failure is
			// handled on its own.
			if (csvWriter != null)
				try {
					csvWriter.close();
				}
				catch (IOException cannotClose) {
					logger.error("Unable to close csv writer");
				}
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

			
	}
	
	
}
