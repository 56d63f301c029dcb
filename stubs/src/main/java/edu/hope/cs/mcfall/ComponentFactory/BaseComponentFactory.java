/*
 * Stand-in for the base Swing component factory of the edu.hope.cs.mcfall
 * library (not served by any registry): makes each Swing component and names it
 * name.toString(). Only the members FIRST calls.
 */
package edu.hope.cs.mcfall.ComponentFactory;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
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
 * Creates Swing components named after the given name.
 */
public class BaseComponentFactory implements ComponentFactory {

	public BaseComponentFactory() {
	}

	protected <C extends Component> C named(Object name, C component) {
		component.setName(name.toString());
		return component;
	}

	public JButton createJButton(Object name, String text) {
		return named(name, new JButton(text));
	}

	public JButton createJButton(Object name, Action action) {
		return named(name, new JButton(action));
	}

	public JCheckBox createJCheckBox(Object name, String text) {
		return named(name, new JCheckBox(text));
	}

	public JComboBox createJComboBox(Object name) {
		return named(name, new JComboBox());
	}

	public JComboBox createJComboBox(Object name, Object[] items) {
		return named(name, new JComboBox(items));
	}

	public JEditorPane createJEditorPane(Object name) {
		return named(name, new JEditorPane());
	}

	public JLabel createJLabel(Object name, String text) {
		return named(name, new JLabel(text));
	}

	public JList createJList(Object name) {
		return named(name, new JList(new DefaultListModel()));
	}

	public JList createJList(Object name, Object[] items) {
		DefaultListModel model = new DefaultListModel();
		for (Object item : items) {
			model.addElement(item);
		}
		return createJList(name, model);
	}

	public JList createJList(Object name, List<?> items) {
		return createJList(name, items.toArray());
	}

	public JList createJList(Object name, ListModel model) {
		return named(name, new JList(model));
	}

	public JMenuItem createJMenuItem(Object name, String text) {
		return named(name, new JMenuItem(text));
	}

	public JPanel createJPanel(Object name) {
		return named(name, new JPanel());
	}

	public JPanel createJPanel(Object name, LayoutManager layout) {
		return named(name, new JPanel(layout));
	}

	public JRadioButton createJRadioButton(Object name, String text) {
		return named(name, new JRadioButton(text));
	}

	public JRadioButton createJRadioButton(Object name, String text, boolean selected) {
		return named(name, new JRadioButton(text, selected));
	}

	public JScrollPane createJScrollPane(Object name, Component view) {
		return named(name, new JScrollPane(view));
	}

	public JSpinner createJSpinner(Object name, SpinnerModel model) {
		return named(name, new JSpinner(model));
	}

	public JTextField createJTextField(Object name, int columns) {
		return named(name, new JTextField(columns));
	}

	public JTextField createJTextField(Object name, String text, int columns) {
		return named(name, new JTextField(text, columns));
	}
}
