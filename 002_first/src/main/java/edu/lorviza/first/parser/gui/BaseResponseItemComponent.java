package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.ChangeResponseItemTypeAction;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.ResponseItemType;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * GUI for displaying responses before user edits them.
 */
public abstract class BaseResponseItemComponent 
	extends JPanel implements Editable
{
	/** The RI this panel displays */
	protected final ResponseItem responseItem;
	/** Is this panel selected */
	private boolean selected = false;
	/** Is this editable or not */
	private boolean editMode = false;
	/** Label for prompt */
	private JLabel promptLabel = new JLabel("Prompt: ");
	/** Component displaying the prompt */
	private TextAndImageComponent promptComponent;
	/** Panel for VocabItem lists (question categories) */
	private CategoryComponent catPanel;
	/** Combo-box for changing type of ResponseItem */
	protected JComboBox riTypeComboBox;
	/** Non-editable label showing the type of the ResponseItem */
	protected JLabel riTypeLabel;
	/** Checkbox for selecting this RIC */
	protected JCheckBox selectBox;
	
	/**
	 *	Parameterized ctor
	 *	@param	responseItem	The item for which this is displayed
	 *	@param typeAction Action to perform when changing a RIs type
	 */
	public BaseResponseItemComponent(ResponseItem responseItem, ChangeResponseItemTypeAction typeAction)
	{
		this.responseItem = responseItem;
		promptComponent = new TextAndImageComponent(responseItem);
		promptLabel.setFont(promptLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		catPanel = new CategoryComponent(responseItem);
		riTypeComboBox = new JComboBox<ResponseItemType>(ResponseItemType.values());
		riTypeLabel = new JLabel();
		selectBox = new JCheckBox("Selected");
		selectBox.addActionListener(new ActionListener()
		{
			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setSelected(selectBox.isSelected());
			}
		});
		riTypeComboBox.setSelectedItem(responseItem.getType());
		typeAction.setComboBox(riTypeComboBox);
		riTypeComboBox.setAction(typeAction);
		riTypeLabel.setText(responseItem.getType().toString());
		riTypeLabel.setFont(riTypeLabel.getFont().deriveFont(Font.ITALIC));
		setLayout(new MigLayout());
		setSelected(false);
	}
	
	/**
	 * Get the RI displayed by this component.
	 * @return	The RI
	 */
	public ResponseItem getResponseItem()
	{
		return responseItem;
	}

	/**
	 * Select or deselect this component and update its colors.
	 * @param isSelected	Whether this component is selected
	 */
	public void setSelected(boolean isSelected)
	{
		selected = isSelected;
		promptComponent.setSelected(selected);
		if (selected) {
			setBackground(QuestionComponent.SELECTED_BACKGROUND_COLOR);
			catPanel.setBackground(QuestionComponent.SELECTED_BACKGROUND_COLOR);
			selectBox.setBackground(QuestionComponent.SELECTED_BACKGROUND_COLOR);
		}
		else {
			setBackground(QuestionComponent.UNSELECTED_BACKGROUND_COLOR);
			catPanel.setBackground(QuestionComponent.UNSELECTED_BACKGROUND_COLOR);
			selectBox.setBackground(QuestionComponent.UNSELECTED_BACKGROUND_COLOR);
		}
		selectBox.setSelected(isSelected);
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	/**
	 * Switch between edit and non-edit mode.
	 * @param isEditMode	Whether this component is editable
	 */
	public void setEditMode(boolean isEditMode) 
	{
		editMode = isEditMode;
		promptComponent.setEditMode(isEditMode);
		updateLayout();
	}
	
	/* (non-Javadoc)
	 * @see edu.lorviza.first.parser.gui.Editable#isEditMode()
	 */
	public boolean isEditMode() 
	{
		return editMode;
	}
	
	/**
	 * Sets the border and the title of this panel.
	 */
	public void setBorder(String title)
	{
		Border b = BorderFactory.createLineBorder(new Color(113, 152, 130));
		setBorder(BorderFactory.createTitledBorder(b, title));
	}
	
	/**
	 * Update the layout of all components
	 */
	protected void updateLayout()
	{
		removeAll();
		add(promptLabel);
		if (editMode) {
			add(riTypeComboBox);
		}
		else {
			add(riTypeLabel);
		}
		add(selectBox, "align right, span");
		add(promptComponent, "span");
		add(catPanel, "dock south");
		revalidate();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
	 */
	@Override
	public void addMouseListener(MouseListener ml)
	{
		super.addMouseListener(ml);
		promptComponent.addMouseListener(ml);
		catPanel.addMouseListener(ml);
	}
}
