/*
 * Stand-in for the Swing component factory interface of the edu.hope.cs.mcfall
 * library (not served by any registry). Only the members FIRST calls: each
 * createJ... method makes the Swing component and names it name.toString(),
 * which is how the pages and the tests find their components.
 */
package edu.hope.cs.mcfall.ComponentFactory;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SpinnerModel;

/**
 * Creates named Swing components.
 */
public interface ComponentFactory {

	JButton createJButton(Object name, String text);

	JButton createJButton(Object name, Action action);

	JCheckBox createJCheckBox(Object name, String text);

	JComboBox createJComboBox(Object name);

	JComboBox createJComboBox(Object name, Object[] items);

	JEditorPane createJEditorPane(Object name);

	JLabel createJLabel(Object name, String text);

	/** The list has a <code>DefaultListModel</code>. */
	JList createJList(Object name);

	JList createJList(Object name, Object[] items);

	JList createJList(Object name, List<?> items);

	JList createJList(Object name, ListModel model);

	JMenuItem createJMenuItem(Object name, String text);

	JPanel createJPanel(Object name);

	JPanel createJPanel(Object name, LayoutManager layout);

	JRadioButton createJRadioButton(Object name, String text);

	JRadioButton createJRadioButton(Object name, String text, boolean selected);

	JScrollPane createJScrollPane(Object name, Component view);

	JSpinner createJSpinner(Object name, SpinnerModel model);

	JTextField createJTextField(Object name, int columns);

	JTextField createJTextField(Object name, String text, int columns);
}
