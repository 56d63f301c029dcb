/*
 * Builds a page for searching a typed term in a thesaurus. Matches fill the left list, and the
 * user copies chosen matches into the right list. The results model is replaced on each lookup.
 * The selected model changes only through Add and Remove, and it never holds duplicates.
 * getSelectedTerms returns a snapshot of the chosen terms in displayed order.
 */
package edu.valvatra.nceas.morpho.first.plugins.wizard.pages;

import edu.valvatra.nceas.morpho.framework.AbstractUIPage;
import gov.nbii.thesaurus.Thesaurus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Page to look terms up in the thesaurus and pick some of them: type a term and
 * look it up, then add results (button or double click) to the selected terms.
 */
public class ThesaurusLookupPage extends AbstractUIPage
{
	private final Thesaurus thesaurus = new Thesaurus();
	private final JTextField termField = new JTextField();
	private final DefaultListModel<String> results = new DefaultListModel<String>();
	private final DefaultListModel<String> selected = new DefaultListModel<String>();
	private final JList<String> resultList = new JList<String>(results);
	private final JList<String> selectedList = new JList<String>(selected);

	public ThesaurusLookupPage()
	{
		// Three columns: result list, a narrow middle column for the buttons, and the selected
		// list. The outer two grow, and the third row grows to hold the lists.
		setLayout(new MigLayout("fill", "[grow,fill][][grow,fill]", "[][][grow]"));
		JButton lookupButton = new JButton("Look up");
		JButton addButton = new JButton("Add >>");
		JButton removeButton = new JButton("<< Remove");
		termField.setName("thesaurusTermField");
		lookupButton.setName("thesaurusLookupButton");
		resultList.setName("thesaurusResultList");
		selectedList.setName("thesaurusSelectedList");
		addButton.setName("thesaurusAddButton");
		removeButton.setName("thesaurusRemoveButton");

		// Pressing Enter in the field runs the same lookup as the button.
		termField.addActionListener(e -> lookup());
		lookupButton.addActionListener(e -> lookup());
		addButton.addActionListener(e -> addSelectedResults());
		removeButton.addActionListener(e -> removeSelectedTerms());
		resultList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// By the second click the clicked row is already selected, so the double click
				// adds it.
				if (e.getClickCount() == 2)
					addSelectedResults();
			}
		});

		// "split 3, span 3" puts the label, field and button into one cell across all three
		// columns.
		add(new JLabel("Term:"), "split 3, span 3");
		add(termField, "growx");
		add(lookupButton, "wrap");
		add(new JLabel("Thesaurus terms"));
		// The empty label fills the middle column so that the two headers sit above their lists.
		add(new JLabel(""));
		add(new JLabel("Selected terms"), "wrap");
		add(new JScrollPane(resultList), "grow");
		// flowy with split 2 stacks Add over Remove in the middle cell, and sgx b gives both
		// buttons one width.
		add(addButton, "flowy, split 2, aligny center, sgx b");
		add(removeButton, "sgx b");
		add(new JScrollPane(selectedList), "grow");
	}

	/** Shows the thesaurus terms that match the typed term. */
	private void lookup()
	{
		// Cleared first so that matches from an earlier lookup do not linger.
		results.clear();
		for (String term : thesaurus.search(termField.getText()))
			results.addElement(term);
	}

	private void addSelectedResults()
	{
		// The contains check prevents duplicates: adding "soil" twice leaves one entry.
		for (String term : resultList.getSelectedValuesList()) {
			if (!selected.contains(term))
				selected.addElement(term);
		}
	}

	private void removeSelectedTerms()
	{
		// removeElement drops the first occurrence, which removes the term fully because no
		// duplicates exist.
		for (String term : selectedList.getSelectedValuesList())
			selected.removeElement(term);
	}

	/**
	 * @return the terms the user selected (Strings)
	 */
	public List getSelectedTerms()
	{
		// The copy keeps callers from changing the list model.
		return new ArrayList<String>(Collections.list(selected.elements()));
	}
}
