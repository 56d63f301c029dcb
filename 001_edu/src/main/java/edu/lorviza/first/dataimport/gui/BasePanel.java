package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.DATASOURCE_TYPE;
import edu.lorviza.first.dataimport.DataSourceFactory;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.dataimport.MockDatabase;
import edu.lorviza.first.dataimport.componentfactory.ComponentFactory;
import edu.lorviza.first.dataimport.gui.swingfacade.SwingFacade;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * All panels defined for the AssessmentImport wizard should inherit
 * from this panel.  It sets up the layout of the page.  One section
 * of the page is reserved for messages to the user - instructions
 * from the particular panel or perhaps information about the state
 * of the model.  The second section is provided for panel-specific
 * user interface components.
 */
public abstract class BasePanel extends JPanel implements WizardPage{

	protected static final String HTML_BEGIN = "<html><p>",
		HTML_END = "</p></html>";
	
	private JPanel messagePanel;
	protected JLabel lblMessage;
	public JPanel bodyPanel;
	protected ComponentFactory factory;
	protected MigLayout bodyPanelLayout;
	protected WizardData wizardData;
	protected PropertyChangeSupport propertyChangeSupport;
	protected Logger logger;
	
	/**
	 * User interface classes should provide an explanation of their
	 * purpose.  This text string will be displayed to the user in the
	 * message panel.
	 * @return The text instructions for the user interface.
	 */
	protected abstract String getPanelInstructions();
	
	/**
	 * Creates panel-specific components and places them on the panel.
	 * initGUI has already been called when this runs, so derived panels
	 * can make use of the exposed bodyPanel to place components.
	 */
	protected abstract void createPanelGUI();
	
	@SuppressWarnings("unchecked")
	public static void main(String[] args){

		SwingFacade.useSystemClassAndFeel();
		
		// Put the class declarations for the various UI panels in a combo box so that
		// one can be selected for display.  Add a "Show new" button to show a new instance
		// of the given panel.  If the panel cannot be created because of a constructor
		// exception or some other error, then a dialog pops up with the error displayed.

		final JComboBox panelTypes = new JComboBox(new Class<?>[]{
			Introduction.class,
			SelectAssessment.class,
			SelectDataSource.class,
			SelectFormat.class,	
			ConfigureDataSource.class,
			DataTypeSpecification.class,
			CheckForFileUpload.class,
			ExternalFileSelection.class,
			IdentifyStudentColumn.class,
			CheckForEquallySpacedColumns.class,
			ChooseTypesOfDataToImport.class,
			LabelDataColumns.class});
		final JFrame mainFrame = new JFrame("Select type of dialog to display");
		JButton showButton = new JButton("Show new");
		JButton exitButton = new JButton("Exit");
		
		showButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				try{
					Class panelClass = (Class) panelTypes.getSelectedItem();
					Constructor c = panelClass.getConstructor();
					BasePanel panel = (BasePanel) c.newInstance();

					WizardData data = new WizardData();

					if (panel instanceof LabelDataColumns){
						
						// Set up an assessment from the mock database
						IAssessment assessment = MockDatabase.bio101Assessments[0];
						data.setProperty(PropertyName.ASSESSMENT, assessment);
						
						// Set up a datasource
						// Read in CSV file
						// What's the current directory?
						String currentDirectory = System.getProperty("user.dir");
						String testDirectory = currentDirectory + 
							File.separator + "development" + File.separator + "AssessmentImport"
							+ File.separator + "tests";
						File f = new File(testDirectory + File.separator + "TestCommaSeparatedFile.csv");
						IDataSource datasource = DataSourceFactory.createIDataSource(
							f, DATASOURCE_TYPE.DELIMITED);
						data.setProperty(PropertyName.DATASOURCE, datasource);
						
						// Add this to the data
						data.setProperty(PropertyName.DATAFILETYPE, DATASOURCE_TYPE.DELIMITED);
						
						((LabelDataColumns)panel).setField("Scores");
						
						panel.setWizardData(data);
						
					}
					JFrame frame = new JFrame();
					frame.getContentPane().add(panel);
					frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					frame.setSize(800, 600);
					frame.setVisible(true);
				} catch(InvocationTargetException ex) {
					JOptionPane.showMessageDialog(mainFrame, "" + ex + ":" + ex.getTargetException().getMessage() );
				} catch(Exception otherException){
					JOptionPane.showMessageDialog(mainFrame, otherException + ":" + otherException.getMessage());
				}
			}
		});
		
		mainFrame.setLayout(new MigLayout());
		mainFrame.add(panelTypes, "wrap");
		mainFrame.add(showButton);
		mainFrame.setSize(400,400);
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainFrame.setVisible(true);

	}
	
	/**
	 * Return the .morpho directory in the user's home directory.  If it
	 * doesn't exist, then create it.
	 */
	public static String getMorphoDir(){
		String homeDir = System.getProperty("user.home");
		String morphoDir = homeDir + File.separatorChar + ".morpho";
		File morphoFile = new File(morphoDir);
		if (! morphoFile.exists()){
			morphoFile.mkdir();
		}
		return morphoDir;
	}
	
	public BasePanel(){
		
		// Set up the GUI, createPanelGUI, set the message label,
		// initialize the logger.
		initGUI();
		createPanelGUI();
		String instructions = getPanelInstructions();
		
		StringBuffer buffer = new StringBuffer(instructions.length() + HTML_BEGIN.length() + HTML_END.length());
		buffer.append(HTML_BEGIN);
		buffer.append(instructions);
		buffer.append(HTML_END);
		lblMessage.setText(buffer.toString());
		
		propertyChangeSupport = new PropertyChangeSupport(this);
		
		Class thisClass = getClass();
		logger = Logger.getLogger(thisClass);
	}
	
	/**
	 * Implemented so that each page that extends BasePanel is able to access 
	 * the data being accumulated on the wizard.
	 */
	public void setWizardData(WizardData data){
		wizardData = data;
	}
	
	public void addPropertyChangeListener(WIZARD_PROPERTY property, PropertyChangeListener listener){
		propertyChangeSupport.addPropertyChangeListener(property.name(), listener);
	}
	
	public void removePropertyChangeListener(WIZARD_PROPERTY property, PropertyChangeListener listener){
		propertyChangeSupport.removePropertyChangeListener(property.name(), listener);
	}
	
	protected void fireButtonStateChange(WIZARD_PROPERTY property, boolean newValue){
		propertyChangeSupport.firePropertyChange(property.name(), !newValue, newValue);
	}
	
	/**
	 * By default, disable the next button.  Child classes can override
	 * this to enable it if conditions are met.
	 */
	public boolean isNextEnabledInitially(){
		return false;
	}
	
	public boolean isPreviousEnabledInitially(){
		return true;
	}
	
	/**
	 * By default, the finish button is not enabled
	 */
	public boolean isFinishEnabledInitially(){
		return false;
	}
	
	/**
	 * Extra state of this page that should be kept when the user navigates
	 * between pages.  By default there is none.
	 */
	public Map<String, Object> getExtraPageState(){
		return new HashMap<String, Object>();
	}
	
	/**
	 * Restore state previously returned by getExtraPageState.  By default
	 * this does nothing.
	 */
	public void restoreState(Map<String, Object> state){
		
	}
	
	/**
	 * Create the default layout
	 */
	protected void initGUI(){
		
		factory = ComponentFactoryFactory.getAndConfigureComponentFactory();
		
		this.setLayout(new MigLayout("insets 0",
				"[grow 100]",
				"[align top][align top]"));

		try{	

			// Body panel to put user interface components
			bodyPanelLayout = new MigLayout();
			bodyPanel = new JPanel(bodyPanelLayout);
			
			// Give the bodyPanel a 10-pixel inset border
			bodyPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			   
			// Message panel to hold instructions
			messagePanel = new JPanel(new MigLayout("insets 0","","[align top]"));
			messagePanel.setBackground(new Color(255, 255, 255));

			// Create a 1-pixel black line
			messagePanel.setBorder(new LineBorder(new Color(0, 0, 0), 1, false));
			
			// add instructions label to message panel
			lblMessage = new JLabel("Message");
			lblMessage.setVerticalAlignment(JLabel.TOP);
			messagePanel.add(lblMessage);
			
			// add message panel to this page
			this.add(messagePanel,"h 33%:33%:33%, growx, wrap");

			// add body panel to this page
			this.add(bodyPanel,"h 67%:67%:67%, growx");
			
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	public JLabel getLblMessage(){
		return lblMessage;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

}
