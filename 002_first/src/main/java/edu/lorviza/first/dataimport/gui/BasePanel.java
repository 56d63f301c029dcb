/*
 * Abstract wizard page that stacks a white, black-bordered message strip above a body panel in a
 * one-column MigLayout. The constructor first builds these shared parts in initGUI, then calls the
 * subclass's createPanelGUI to fill bodyPanel, then puts the subclass's instructions into the
 * message label as HTML. createPanelGUI runs inside this constructor, so it runs before the
 * subclass constructor body and before subclass field initializers. Subclasses therefore create
 * their widgets there and can use them in their own constructors.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.componentfactory.ComponentFactory;
import edu.lorviza.first.wizard.DefaultWizardPage;
import edu.lorviza.first.wizard.WizardData;
import edu.valvatra.nceas.morpho.Morpho;
import edu.valvatra.nceas.morpho.framework.ConfigXML;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public abstract class BasePanel extends DefaultWizardPage {
	protected static final String HTML_BEGIN = "<html><p>";
	protected static final String HTML_END = "</p></html>";
	private JPanel messagePanel;
	protected JLabel lblMessage;
	public JPanel bodyPanel;
	protected ComponentFactory factory;
	protected MigLayout bodyPanelLayout;
	protected Logger logger = Logger.getLogger(this.getClass());
	
	abstract protected String getPanelInstructions();
	abstract protected void createPanelGUI();
	
	/**
	 * The configuration object that Morpho.getConfiguration() returns is discarded; only the
	 * directory from ConfigXML is returned.
	 */
	public static String getMorphoDir(){
	    Morpho.getConfiguration();
	    return ConfigXML.getConfigDirectory();
	}

	public BasePanel(WizardData data) {
		super(data);
		initGUI();
		createPanelGUI();
		String instructions = getPanelInstructions();
		// The capacity is the sum of the three lengths, so the buffer never grows: 80 characters
		// of instructions plus 9 and 11 gives 100. The HTML wrapping lets the JLabel wrap long
		// text.
		StringBuffer buffer = new StringBuffer(instructions.length() + HTML_BEGIN.length() + HTML_END.length());				
		buffer.append(HTML_BEGIN);
		buffer.append(instructions);
		buffer.append(HTML_END);		
		lblMessage.setText(buffer.toString());
	}

	protected void initGUI() {
		factory = ComponentFactoryFactory.getAndConfigureComponentFactory();
		// One growing column, with two rows aligned to the top: message first, body second.
		setLayout(new MigLayout("insets 0", "[grow 100]", "[align top][align top]"));

		try {
			bodyPanelLayout = new MigLayout(); 
			bodyPanel = new JPanel(bodyPanelLayout);
			bodyPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			messagePanel = new JPanel(new MigLayout("insets 10 10 10 10", "", "[align top]"));
			messagePanel.setBackground(new Color(255, 255, 255));
			messagePanel.setBorder(new LineBorder(new Color(0, 0, 0), 1, false));
			lblMessage = new JLabel("");
			lblMessage.setVerticalAlignment(SwingConstants.TOP);
			messagePanel.add(lblMessage);
			// The message height runs from 10% minimum through 20% preferred to 33% maximum.
			// hidemode 3 makes a hidden panel take no space.
			add(messagePanel, "h 10%:20%:33%, growx, hidemode 3, wrap");
			add(bodyPanel, "h 67%:80%:90%, growx");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public JComponent getComponent() {
		return this;
	}
	
	/**
	 * Hiding the message panel frees its row because it was added with hidemode 3.
	 */
	public void setMessagePanelVisibility(boolean isVisible){
		messagePanel.setVisible(isVisible);
	}
}
