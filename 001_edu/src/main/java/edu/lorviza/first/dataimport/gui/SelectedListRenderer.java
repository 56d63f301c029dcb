package edu.lorviza.first.dataimport.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SelectedListRenderer  implements ListCellRenderer {

    private DefaultListCellRenderer delegate;
    private ListSelectionProvider selectionProvider;
    private Icon selectedIcon;
    private Icon unselectedIcon;

    /**
     * Constructor
     *
     * @param renderer            -- DefaultListCellRenderer delegate to use
     *                            to perform renderer tasks
     * @param selectionProvider   -- The ListSelectionProvider to determine which
     *                            item(s) are selected
     * @param selectedIcon        -- The icon to draw for the selected
     *                            items in the list
     */
    public SelectedListRenderer(DefaultListCellRenderer renderer,
                                     ListSelectionProvider selectionProvider,
                                     Icon selectedIcon) {
        this(renderer, selectionProvider, selectedIcon, null);
    }

    /**
     * Constructor
     *
     * @param renderer            -- DefaultListCellRenderer delegate to use
     *                            to perform renderer tasks
     * @param selectionProvider   -- The ListSelectionProvider to determine which
     *                            item(s) are selected
     * @param selectedIcon        -- The icon to draw for the selected items in
     *                            the list
     * @param unselectedIcon      -- The icon to draw for the unselected items
     *                            in the list
     */
    public SelectedListRenderer(DefaultListCellRenderer renderer, ListSelectionProvider selectionProvider, 
                                     Icon selectedIcon, Icon unselectedIcon) {
        delegate = renderer;
        this.selectionProvider = selectionProvider;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    /**
     * Return a component that has been configured to display the specified
     * value. For several most ListCellRenderer implementations (JLabel and
     * JTextField for example) we can use a cached component (for better
     * performance) rather than creating a new one.
     *
     * @param list - the JList we're painting.
     * @param value - the value returned by list.getModel().getElementAt(index).
     * @param index - the cells index.
     * @param isSelected  - true if the specified cell was selected.
     * @param hasFocus - true if the specified cell has the focus.
     * @return Component
     */

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean hasFocus) {
        JLabel label = (JLabel)delegate.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        
        // draw the selection indicator
        if(selectionProvider.isIndexSelected(index)) {
            label.setIcon(selectedIcon);
        } else {
            label.setIcon(unselectedIcon);
        }
        return label;
    }


}
