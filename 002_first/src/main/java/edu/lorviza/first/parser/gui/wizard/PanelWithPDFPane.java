package edu.lorviza.first.parser.gui.wizard;

import edu.lorviza.first.dataimport.gui.BasePanel;
import edu.lorviza.first.parser.gui.PDFPane;
import edu.lorviza.first.wizard.WizardData;

/**
 * An abstract base class for any page of the assessment import wizard which
 * shows the chosen PDF file to the user.  The pages share one PDFPane, stored
 * in the wizard data under {@link WizardPropertyNames#PDF_PANE} by the page
 * where the file is chosen.
 */
abstract public class PanelWithPDFPane extends BasePanel {
    protected PDFPane pdfPane;

    /**
     * @param data the wizard data, holding the PDF_PANE to show
     * @param markIgnoredPages whether the pages to ignore are crossed out on the PDF pane
     */
    public PanelWithPDFPane(WizardData data, boolean markIgnoredPages) {
        super(data);
        pdfPane.setMarkIgnoredPages(markIgnoredPages);
    }

    @Override
    protected void createPanelGUI() {
        pdfPane = (PDFPane) wizardData.getProperty(WizardPropertyNames.PDF_PANE);
    }

    public void saveValues(WizardData data) {
        data.setProperty(WizardPropertyNames.PDF_PANE, pdfPane);
    }
}
