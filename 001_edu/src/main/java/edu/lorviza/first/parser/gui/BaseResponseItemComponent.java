package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.question.ResponseItem;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Superclass for all response item panels that are an item in the question component.
 */
public abstract class BaseResponseItemComponent extends JPanel {
	/** Whether or not the item is highlighted */
	private boolean selected = false;
	
	/** Whether or not this item is being edited */
	private boolean editMode = false;
	
	private JLabel promptLabel = new JLabel("Prompt: ");
	
	private TextAndImageComponent promptComponent;
	
	private CategoryComponent catPanel;
	
	/** The ResponseItem being displayed by this component. */
	protected final ResponseItem responseItem;
	
	
	/**
	 * Create a new component displaying the given response item.
	 */
	public BaseResponseItemComponent(ResponseItem responseItem) {
		this.responseItem = responseItem;
		promptComponent = new TextAndImageComponent(responseItem);
		promptLabel.setFont(promptLabel.getFont().deriveFont(Font.BOLD + Font.ITALIC));

		catPanel = new CategoryComponent(responseItem);
		setLayout(new MigLayout());
		setSelected(false);
	}

	/**
	 * Retrieve the <code>ResponseItem</code>.
	 * @return The response item displayed by this component
	 */
	public ResponseItem getResponseItem() {
		return responseItem;
	}
	
	/**
	 * Sets whether or not we should use the "selected" appearance
	 * or the "unselected" appearance. When selected, show a 
	 * highlighted background color. Otherwise, show the
	 * unselected background color.
	 * 
	 * @param isSelected Whether or not the item has been selected
	 * and should be highlighted
	 */
	public void setSelected(boolean isSelected) {
		selected = isSelected;
		promptComponent.setSelected(selected);

		if (selected) {
			setBackground(QuestionComponent.SELECTED_BACKGROUND_COLOR);
			catPanel.setBackground(QuestionComponent.SELECTED_BACKGROUND_COLOR);
		} else {
			setBackground(QuestionComponent.UNSELECTED_BACKGROUND_COLOR);
			catPanel.setBackground(QuestionComponent.UNSELECTED_BACKGROUND_COLOR);
		}
	}
	
	/**
	 * Determines whether the item is selected.
	 * @return true if the ResponseItem is selected
	 */
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Sets the edit mode and updates the layout
	 * of the item based on the edit mode.
	 * 
	 * @param isEditMode Whether the ResponseItem is in edit mode.
	 */
	public void setEditMode(boolean isEditMode) {
		editMode = isEditMode;
		promptComponent.setEditMode(isEditMode);
		updateLayout();
	}
	
	/**
	 * Determines whether the response item is in edit mode.
	 * @return True if it is in edit mode
	 */
	public boolean isEditMode() {
		return editMode;
	}
	
	/**
	 * Updates the layout of the ResponseItem and regenerates its
	 * components according to the edit mode.
	 */
	protected void updateLayout() {
		removeAll();
		add(promptLabel, "span");
		add(promptComponent, "span");
		add(catPanel, "dock south");
		revalidate();
	}
}
