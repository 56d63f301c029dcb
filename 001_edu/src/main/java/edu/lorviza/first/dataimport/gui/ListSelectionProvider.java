package edu.lorviza.first.dataimport.gui;

/**
 * <p>
 * Allows the LabelDataColumns to notify the left hand side question list renderer when it should render the 
 * given index as selected
 * </p>
 */
public interface ListSelectionProvider
{

   /**
    * Returns whether or not the given index is in the set of selected indexes.  Used by the SelectedListRenderer to decide when the given list item should be updated to appear selected
    * @param index index to determine selected state for
    * @return whether or not the given index is in the set of selected indexes
    */
   boolean isIndexSelected(int index);

}
