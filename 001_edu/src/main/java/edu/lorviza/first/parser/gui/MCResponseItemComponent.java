package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.AddChoiceAction;
import edu.lorviza.first.parser.gui.actions.DeleteChoiceAction;
import edu.lorviza.first.parser.question.Choice;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Shows all the necessary tools for viewing and
 * editing a multiple-choice response item.
 */
public class MCResponseItemComponent extends BaseResponseItemComponent {
	
	private final ChoiceListUpdater choiceListUpdater;
	
	private JLabel choicesLabel = new JLabel("Choices: ");
	private JButton addChoiceButton = new JButton();
	
	private ArrayList<ChoiceComponentHolder> choiceComponents =
		new ArrayList<ChoiceComponentHolder>();
	
	/**
	 * Data class which holds a choice's TextAndImageComponent
	 * and its delete button.
	 */
	class ChoiceComponentHolder {
		private TextAndImageComponent contentComponent;
		private JButton deleteButton = new JButton();
		
		public ChoiceComponentHolder(Choice choice) {
			contentComponent = new TextAndImageComponent(choice);
			// A new holder copies the current selection and edit mode, so choices added later
			// match the existing ones.
			contentComponent.setSelected(isSelected());
			contentComponent.setEditMode(isEditMode());
			deleteButton.setAction(
					new DeleteChoiceAction(getMCResponseItem(), choice));
			
			// Clears the text taken from the action so that the delete button shows no label.
			deleteButton.setText("");
		}
	}
	
	/**
	 * Listens for updates on the list of choices and
	 * performs needed updates to the corresponding
	 * choice components.
	 */
	class ChoiceListUpdater implements ListDataListener {
		/**
		 * Updates the corresponding choice components upon
		 * insertion of a new choice into the list.
		 */
		public void intervalAdded(ListDataEvent e) {
			// Inclusive indices: index0..index1 covers index1-index0+1 choices. Holders are
			// inserted at the same positions, which keeps choiceComponents parallel to the item's
			// choices.
			for(int i = 0; i <= e.getIndex1()-e.getIndex0(); i++) {
				choiceComponents.add(e.getIndex0()+i, 
						new ChoiceComponentHolder(getMCResponseItem().getChoice(e.getIndex0()+i)));
			}
			
			updateLayout();
		}

		public void intervalRemoved(ListDataEvent e) {
			// Removes from the highest index down, so each removal leaves the lower positions in
			// place.
			for(int i = e.getIndex1()-e.getIndex0(); i >= 0; i--) {
				choiceComponents.remove(e.getIndex0()+i);
			}
			
			updateLayout();
		}

		/**
		 * Currently not supported, but should notify of
		 * a change in the underlying data.
		 */
		public void contentsChanged(ListDataEvent e) {
			System.out.println("contentsChanged method invoked! BAD!");
		}
	}
	
	/**
	 * Create a new multiple-choice response item component.
	 */
	public MCResponseItemComponent(MultipleChoiceResponseItem responseItem) {
		super(responseItem);
		getMCResponseItem().addListDataListener(new ChoiceListUpdater());
		choiceListUpdater = new ChoiceListUpdater();
		// Holders are built in choice order, so holder i belongs to choice i.
		for(int i = 0; i < getMCResponseItem().getNumChoices(); i++)
		{
			choiceComponents.add(
					new ChoiceComponentHolder(
							getMCResponseItem().getChoice(i)));
		}
		addChoiceButton.setAction(new AddChoiceAction(getMCResponseItem()));
		updateLayout();
	}
	
	/**
	 * Retrieve the multiple-choice response item associated
	 * with this component.
	 *
	 * @return The multiple-choice response
	 */
	public MultipleChoiceResponseItem getMCResponseItem() {
		return (MultipleChoiceResponseItem) responseItem;
	}
	
	/**
	 * Sets the edit mode and updates the layout
	 * of the item based on the edit mode.
	 * 
	 * @param isEditMode Whether the ResponseItem is in edit mode.
	 */
	public void setEditMode(boolean isEditMode) {
		super.setEditMode(isEditMode);
		
		for(ChoiceComponentHolder currentChoiceComponent : choiceComponents) {
			currentChoiceComponent.contentComponent.setEditMode(isEditMode);
		}
	}
	
	/**
	 * Updates the layout of the ResponseItem and regenerates its
	 * components. In edit mode, shows an "Add Choice" button,
	 * as well as buttons to remove existing choices.
	 */
	protected void updateLayout() {
		super.updateLayout();
		
		// Indexes choiceComponents by the item's choice count, so both must always have the same
		// length.
		for(int i = 0; i < getMCResponseItem().getNumChoices(); i++)
		{
			// The label is added only before the first choice. With no choices, no label is shown.
			if(i == 0)
				add(choicesLabel, "span");
			
			ChoiceComponentHolder currentChoiceComponent =
				choiceComponents.get(i);
			
			// In edit mode each row ends with the delete button. Otherwise the content alone ends
			// the row.
			if(isEditMode()) {
				add(currentChoiceComponent.contentComponent);
				add(currentChoiceComponent.deleteButton, "wrap");
			} else {
				add(currentChoiceComponent.contentComponent, "wrap");
			}
		}
		
		if(isEditMode())
			add(addChoiceButton);
		
		revalidate();
	}
}
