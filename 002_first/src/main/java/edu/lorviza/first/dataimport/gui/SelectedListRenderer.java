package edu.lorviza.first.dataimport.gui;

import java.awt.Component;
import java.io.ObjectInputStream;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import org.apache.log4j.Logger;

/**
 * List cell renderer that marks each entry with an icon depending on whether
 * the selection provider reports it as selected.
 */
public class SelectedListRenderer 
	implements ListCellRenderer
{
	private transient Logger logger;
	private DefaultListCellRenderer delegate;
	private ListSelectionProvider selectionProvider;
	
	private Icon selectedIcon;
	private Icon unselectedIcon;

	public SelectedListRenderer(DefaultListCellRenderer renderer, 
						        ListSelectionProvider selectionProvider,
								Icon selectedIcon) {
		this(renderer, selectionProvider, selectedIcon, null);
	}
	
	public SelectedListRenderer(DefaultListCellRenderer renderer, 
								ListSelectionProvider selectionProvider,
								Icon selectedIcon,
								Icon unselectedIcon) {
		delegate = renderer;
		this.selectionProvider = selectionProvider;
		this.selectedIcon = selectedIcon;
		this.unselectedIcon = unselectedIcon;
		logger = Logger.getLogger(getClass());
	}
	
	public Component getListCellRendererComponent(JList list, Object value, 
												  int index, boolean isSelected, boolean hasFocus)
	{
		// First we have to find the real index of the value
		// (the index in the listbox might not be the same as the index in the array,
		//  if the listbox is sorted).
		ListModel model = list.getModel();
		boolean found = false;
		int i = 0;
		for (i = 0; i<model.getSize() && !found; ++i) {
			found = model.getElementAt(i).equals(value);
			if (found)
				index = i;
		}
		JLabel label = (JLabel)delegate.getListCellRendererComponent(list,value,index,isSelected,hasFocus);
		if (selectionProvider.isIndexSelected(index))	{
			label.setIcon(selectedIcon);
		}
		else
			label.setIcon(unselectedIcon);
		return label;
	}
	
	/**
	 * Recreates the transient logger after deserialization.
	 */
	@SuppressWarnings("unused")
	private void readObject(ObjectInputStream ois)
		throws Exception 
	{
		ois.defaultReadObject();		
		logger = Logger.getLogger(getClass());
	}
}
