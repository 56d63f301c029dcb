// Stand-in for Morpho's framework.AbstractUIPage (host program Morpho, no registry serves it):
// the page type that Morpho's dialogs and wizards show. Only what FIRST uses: a panel.
package edu.valvatra.nceas.morpho.framework;

import javax.swing.JPanel;

/**
 * A page that a {@link ModalDialog} shows in its centre.
 */
public abstract class AbstractUIPage extends JPanel
{
}
