package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.DataSourcePreviewPanel;
import edu.lorviza.first.dataimport.IDataSource;
import edu.lorviza.first.wizard.WizardData;

import javax.swing.JScrollPane;

public abstract class PanelWithDataSourcePreviewPane extends BasePanel
{
   /**
    * Preview pane for showing the datasource in table based form
    */
   protected DataSourcePreviewPanel previewPane;
   
   protected JScrollPane scpPreview;
   

   /**
    * Return the name of the preview panel component
    * @return the name of the preview panel component
    */
   protected abstract String getPreviewPanelName();
   @Override
   protected void createPanelGUI()
   {
      previewPane = factory.createDataSourcePreviewPanel(getPreviewPanelName());
      scpPreview = factory.createJScrollPane("PreviewPanelScrollPane", previewPane);
   }
   @Override
   public void setWizardData(WizardData data)
   {
      super.setWizardData(data);
      IDataSource datasource = (IDataSource)data.getProperty(PropertyName.DATASOURCE);
      if (datasource != null)
      {
         previewPane.setDataSource(datasource);
         previewPane.setColumnSelectionAllowed(isColumnSelectionAllowed());
         previewPane.setRowSelectionAllowed(isRowSelectionAllowed());
      }
   }
   
   /**
    * Whether or not this panel allows the selection of columns
    * @return  whether or not this panel allows the selection of columns
    */
   protected boolean isColumnSelectionAllowed()
   {
      return true;
   }
   
   /**
    * Whether or not this panel allows the selection of rows
    * @return  whether or not this panel allows the selection of rows
    */
   protected boolean isRowSelectionAllowed()
   {
      return false;
   }
   
   public int getHorizontalScrollBarPolicy()
   {
      return scpPreview.getHorizontalScrollBarPolicy();
   }
   
   public int getVerticalScrollBarPolicy()
   {
      return scpPreview.getVerticalScrollBarPolicy();
   }
   
   public void setHorizontalScrollBarPolicy(int policy)
   {
      scpPreview.setHorizontalScrollBarPolicy(policy);
   }
   
   public void setVerticalScrollBarPolicy(int policy)
   {
      scpPreview.setVerticalScrollBarPolicy(policy);
   }

}
