/*
 * Shows a multiple choice response item's choices after the base response item content, one
 * TextAndImageComponent per choice. Each choice gets a delete button, and an add button appears
 * only in edit mode. choiceComponents mirrors the item's choice list by index: it is filled from
 * the item at construction and kept in step by ChoiceListUpdater. Every change ends in
 * updateLayout, which reads both together. Selection, edit mode and mouse listeners set on this
 * component are passed on to each choice's content.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.AddChoiceAction;
import edu.lorviza.first.parser.gui.actions.ChangeResponseItemTypeAction;
import edu.lorviza.first.parser.gui.actions.DeleteChoiceAction;
import edu.lorviza.first.parser.question.Choice;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;

import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Represents a GUI component for a multiple choice response item.
 *
 */
public class MCResponseItemComponent extends BaseResponseItemComponent
{
   private JLabel choicesLabel;
   private final ChoiceListUpdater choiceListUpdater;
   private JButton addChoiceButton;
   /**
    * Holds one holder per choice in the item's order; updateLayout indexes it up to the item's
    * choice count, so the two sizes must match.
    */
   private ArrayList<ChoiceComponentHolder> choiceComponents;
   
   /**
    * Creates a new multiple choice response item component.
    * 
    * @param responseItem The response item being represented
    * @param typeAction The Action this component should invoke when requested
    * to switch types
    */
   public MCResponseItemComponent(MultipleChoiceResponseItem responseItem,
         ChangeResponseItemTypeAction typeAction)
   {
      super(responseItem, typeAction);
      
      choicesLabel = new JLabel("Choices: ");
      addChoiceButton = new JButton();
      getMCResponseItem().addListDataListener(new ChoiceListUpdater());
      choiceListUpdater = new ChoiceListUpdater();
      choiceComponents = new ArrayList<ChoiceComponentHolder>();
      
      // Holders are built before updateLayout runs, since it reads one holder per choice.
      for (int i = 0; i < getMCResponseItem().getNumChoices(); i++)
      {
         choiceComponents.add(new ChoiceComponentHolder(
            getMCResponseItem().getChoice(i)));
      }
      
      addChoiceButton.setAction(new AddChoiceAction(getMCResponseItem()));
      
      updateLayout();
   }
   
   /**
    * Gets the multiple choice response item this component represents.
    * 
    * @return The multiple choice response item
    */
   public MultipleChoiceResponseItem getMCResponseItem()
   {
      return (MultipleChoiceResponseItem)this.responseItem;
   }
   
   @Override
   public void setEditMode(boolean editMode)
   {
      super.setEditMode(editMode);
      
      for (ChoiceComponentHolder currentChoiceComponent : choiceComponents)
      {
         currentChoiceComponent.contentComponent.setEditMode(editMode);
      }
   }
   
   @Override
   public void setSelected(boolean isSelected)
   {
      super.setSelected(isSelected);
      
      // The null check covers calls made before this constructor assigns choiceComponents, such as
      // any from the superclass constructor; addMouseListener guards the same way.
      if (choiceComponents != null)
      {
         for (int i = 0; i < choiceComponents.size(); i++)
         {
            choiceComponents.get(i).setSelected(isSelected);
         }
      }
   }
   
   protected void updateLayout()
   {
      super.updateLayout();
      
      for (int i = 0; i < getMCResponseItem().getNumChoices(); i++)
      {
         // choicesLabel is added only on the first pass, so it is left out when there are no
         // choices.
         if (i == 0)
         {
            // The label gets its own row above the first choice
            add(choicesLabel, "span");
         }
         
         ChoiceComponentHolder currentChoiceComponent = choiceComponents.get(i);
         
         // In edit mode the content and its delete button share a row; otherwise the content spans
         // the row alone.
         if (isEditMode())
         {
            add(currentChoiceComponent.contentComponent);
            add(currentChoiceComponent.deleteButton, "span, wrap");
         }
         else
         {
            add(currentChoiceComponent.contentComponent, "span, wrap");
         }
      }
      
      if (isEditMode())
      {
         add(addChoiceButton);
      }
      
      // revalidate makes the layout manager place the newly added children.
      this.revalidate();
   }

   @Override
   public void addMouseListener(MouseListener l)
   {
      super.addMouseListener(l);
      
      if (choiceComponents != null)
      {
         for (int i = 0; i < choiceComponents.size(); i++)
         {
            choiceComponents.get(i).addMouseListener(l);
         }
      }
   }
   
   class ChoiceListUpdater implements ListDataListener
   {
      @Override
      public void intervalAdded(ListDataEvent e)
      {
         // Indices are inclusive: adding 1..2 creates holders for choices 1 and 2 and inserts them
         // at those positions in rising order.
         for (int i = 0; i <= e.getIndex1() - e.getIndex0(); i++)
         {
            choiceComponents.add(e.getIndex0() + i,
               new ChoiceComponentHolder(
                  getMCResponseItem().getChoice(
                     e.getIndex0() + i)));
         }
         
         updateLayout();
      }

      @Override
      public void intervalRemoved(ListDataEvent e)
      {
         // Removing from the highest index down keeps the remaining indices valid: for 1..2 it
         // removes at 2, then 1.
         for (int i = e.getIndex1() - e.getIndex0(); i >= 0; i--)
         {
            choiceComponents.remove(
               e.getIndex0() + i);
         }
         
         updateLayout();
      }

      @Override
      public void contentsChanged(ListDataEvent e)
      {
         // We should never receive this, so this could be a bad thing
         System.out.println("contentsChanged method invoked! BAD!");
      }
      
   }
   
   class ChoiceComponentHolder
   {
      private TextAndImageComponent contentComponent;
      private JButton deleteButton;
      
      public ChoiceComponentHolder(Choice choice)
      {
         this.contentComponent = new TextAndImageComponent(choice);
         // A new holder copies the enclosing component's current selection and edit mode, so
         // choices added later match those already shown.
         this.contentComponent.setSelected(isSelected());
         this.contentComponent.setEditMode(isEditMode());
         this.deleteButton = new JButton();
         this.deleteButton.setAction(
            new DeleteChoiceAction(
               getMCResponseItem(), 
               choice));
         // setAction copies the action's name into the button text, so the text is cleared
         // afterwards.
         this.deleteButton.setText("");
      }
      
      public void setSelected(boolean isSelected)
      {
         contentComponent.setSelected(isSelected);
      }

      public void addMouseListener(MouseListener l)
      {
         contentComponent.addMouseListener(l);
      }
      
      
   }
}
