// Stand-in for Morpho's framework.ModalDialog (host program Morpho, no registry serves it):
// a modal dialog showing one AbstractUIPage with OK and Cancel; only the members FIRST calls.
package edu.valvatra.nceas.morpho.framework;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog with a page in the centre and OK/Cancel below it. After the dialog
 * closes, {@link #USER_RESPONSE} says how: {@link #OK_OPTION} or {@link #CANCEL_OPTION}.
 */
public class ModalDialog extends JDialog
{
	/** response code of the OK button */
	public static final short OK_OPTION = 10;
	/** response code of the Cancel button and of closing the window */
	public static final short CANCEL_OPTION = 20;

	/** how the user closed the dialog */
	public short USER_RESPONSE = CANCEL_OPTION;

	private final Frame parent;
	private final int width;
	private final int height;

	/**
	 * @param page the page to show
	 * @param parent the frame to centre on (may be null)
	 * @param width dialog width
	 * @param height dialog height
	 * @param showNow show the dialog at once (blocks until it closes)
	 */
	public ModalDialog(AbstractUIPage page, Frame parent, int width, int height, boolean showNow)
	{
		super(parent, true);
		this.parent = parent;
		this.width = width;
		this.height = height;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(page, BorderLayout.CENTER);

		JButton okButton = new JButton("OK");
		okButton.setName("modalDialogOkButton");
		okButton.addActionListener(e -> close(OK_OPTION));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setName("modalDialogCancelButton");
		cancelButton.addActionListener(e -> close(CANCEL_OPTION));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				USER_RESPONSE = CANCEL_OPTION;
			}
		});

		if (showNow) {
			resetBounds();
			setVisible(true);
		}
	}

	/** Sizes the dialog to the width and height it was made with and centres it on its parent. */
	public void resetBounds()
	{
		setSize(width, height);
		setLocationRelativeTo(parent);
	}

	private void close(short response)
	{
		USER_RESPONSE = response;
		setVisible(false);
		dispose();
	}
}
