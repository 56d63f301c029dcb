package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.DataSourcePreviewPanel;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.wizard.WizardData;

import javax.swing.JScrollPane;

/**
 * An abstract base class for any panel which wants to display a 
 * DataSourcePreviewPanel to the user.
 * <p>
 * The preview panel will have the name provided by the method 
 * getPreviewPanelName().  This MUST be overridden by the subclass.
 * 
 */
abstract public class PanelWithDataSourcePreviewPane extends BasePanel {
    protected DataSourcePreviewPanel previewPane;
    protected JScrollPane scpPreview;

    /**
     *
     * @return the unique name used for the preview panel for this panel.  
     */
    abstract protected String getPreviewPanelName();

    public PanelWithDataSourcePreviewPane(WizardData data) {
        super(data);
    }
    
    @Override
    protected void createPanelGUI() {
        previewPane = factory.createDataSourcePreviewPanel(getPreviewPanelName());
        scpPreview = factory.createJScrollPane("PreviewPanelScrollPane", previewPane);
    }
    
    protected boolean isColumnSelectionAllowed() {
        return true;
    }
    
    protected boolean isRowSelectionAllowed() {
        return false;
    }

    public void setWizardData(WizardData data) {
        IDataSource datasource = (IDataSource) data.getProperty(PropertyName.DATASOURCE);
        if (datasource != null) {
            previewPane.setDataSource(datasource); 
            previewPane.setColumnSelectionAllowed(isColumnSelectionAllowed());
            previewPane.setRowSelectionAllowed(isRowSelectionAllowed());
        }
    }
    
    public int getHorizontalScrollBarPolicy() {
        return scpPreview.getHorizontalScrollBarPolicy();
    }

    public int getVerticalScrollBarPolicy() {
        return scpPreview.getVerticalScrollBarPolicy();
    }

    public void setHorizontalScrollBarPolicy(int policy) {
        scpPreview.setHorizontalScrollBarPolicy(policy);
    }
        
    public void setVerticalScrollBarPolicy(int policy) {
        scpPreview.setVerticalScrollBarPolicy(policy);
    }
}
