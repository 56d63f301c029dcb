/*
 * Forwards each action event from a response-item type combo box to its QuestionComponent's
 * sendChangedRI.
 */
package edu.lorviza.first.parser.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ResponseItemComboBoxListener implements ActionListener {
	
	protected QuestionComponent comp;
	
	public ResponseItemComboBoxListener(QuestionComponent comp) {
		this.comp = comp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		comp.sendChangedRI();
	}

}
