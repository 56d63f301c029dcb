package edu.lorviza.first.dataimport.gui;

import edu.hope.cs.mcfall.ComponentFactory.ComponentFactory;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class QuestionListScrollPane extends JScrollPane
{

   /**
    * The list used to display the questions from the assessment
    */
   private JList listResponseItems;

   class ResponseItemRenderer extends DefaultListCellRenderer
   {
      private ListSelectionProvider listSelectedProvider;

      public ResponseItemRenderer(ListSelectionProvider selectionProvider)
      {
         listSelectedProvider = selectionProvider;

      }

      int FONT_STYLE_SELECTED = Font.ITALIC;
      int FONT_STYLE_UNSELECTED = Font.PLAIN;
      
      @Override
      public Component getListCellRendererComponent(JList list,
                                                    Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus)
      {
         
         JLabel label = (JLabel)super.getListCellRendererComponent(list,
                                                                   value,
                                                                   index,
                                                                   isSelected,
                                                                   cellHasFocus);
         label.setVerticalTextPosition(JLabel.CENTER);
         label.setHorizontalTextPosition(JLabel.LEADING);
         
         IQuestion question = (IQuestion)value;
         
         int fontStyle = FONT_STYLE_UNSELECTED;
         
         if (listSelectedProvider.isIndexSelected(index))
         {
            fontStyle = FONT_STYLE_SELECTED;
            label.setIcon(Icons.checkmarkIcon);            
         }
         else 
         {
            label.setIcon(null);
         }
         
         Font font = label.getFont();
         font = font.deriveFont(fontStyle);
         label.setFont(font);
         
         label.setText(question.getIdentifier());
         label.setToolTipText(question.getPrompt());
         return label;
      }
   }

   public QuestionListScrollPane(Object componentName, ListSelectionProvider selectionProvider)
   {
      // Creates the list
      ComponentFactory factory = ComponentFactoryFactory.getAndConfigureComponentFactory();
      listResponseItems = factory.createJList(componentName);
      // The renderer asks the selection provider whether a question is selected
      listResponseItems.setCellRenderer(new ResponseItemRenderer(selectionProvider));
      listResponseItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      
      // Shows the list inside this scroll pane
      setViewportView(listResponseItems);

   }

   /**
    * Sets the questions for the given <code>IAssessment</code> to the list of questions
    * 
    * @param assessment Assessment with the questions to place into the list
    */
   public void setAssessment(IAssessment assessment)
   {
      if (assessment != null)
      {
         List<IQuestion> questions = assessment.getQuestions();
         DefaultListModel model = new DefaultListModel();
         for (IQuestion question : questions)
            model.addElement(question);

         listResponseItems.setModel(model);
      }
   }

   /**
    * Gets the <code>JList</code> used to display the question items
    * 
    * @return The <code>JList</code> used by the <code>QuestionListScrollPane</code>
    */
   public JList getResponseItemList()
   {
      return listResponseItems;
   }

   /**
    * Sets the selection mode for the JList
    * 
    * @param mode Selection mode of the list; any of <code>ListSelectionModel.SINGLE_SELECTION</code>
    *           , <code>ListSelectionModel.SINGLE_INTERVAL_SELECTION</code>, or
    *           <code>ListSelectionModel.MULTIPLE_INTERVAL_SELECTION</code>
    */
   public void setSelectionMode(int mode)
   {
      listResponseItems.setSelectionMode(mode);
   }

   /**
    * Gets the selected values in the JList
    * 
    * @return the selected objects of the JList
    */
   public Object[] getSelectedValues()
   {
      return listResponseItems.getSelectedValues();
   }

   /**
    * Clears the selection of the JList
    */
   public void clearSelection()
   {
      listResponseItems.clearSelection();
   }

}
