/*
 * Lazily created singleton factory that builds a FileTree or a DataSourcePreviewPanel and names
 * each component after the given object's toString(). It extends the external base factory and
 * fulfils the local ComponentFactory interface.
 */
package edu.lorviza.first.dataimport.componentfactory;

import com.arashpayan.filetree.FileTree;

import edu.lorviza.first.dataimport.DataSourcePreviewPanel;
import edu.lorviza.first.dataimport.IDataSource;

public class BaseComponentFactory extends
		edu.hope.cs.mcfall.ComponentFactory.BaseComponentFactory implements
		ComponentFactory {

	private static BaseComponentFactory componentFactory;
	
	/**
	 * The private constructor leaves getInstance as the only way to obtain the factory.
	 */
	private BaseComponentFactory() {
	}

	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static BaseComponentFactory getInstance()
	{
		if(componentFactory == null)
		{
			componentFactory = new BaseComponentFactory();
		}
		return componentFactory;
	}
	
	public FileTree createFileTree(Object name) {
		FileTree fileTree = new FileTree();
		// The name argument must be non-null because toString() is called on it.
		fileTree.setName(name.toString());
		return fileTree;
	}

	public DataSourcePreviewPanel createDataSourcePreviewPanel(Object name,
			IDataSource datasource) {
		DataSourcePreviewPanel dataPreview = new DataSourcePreviewPanel(datasource);
		dataPreview.setName(name.toString());
		return dataPreview;
	}

	public DataSourcePreviewPanel createDataSourcePreviewPanel(Object name)
	{
		DataSourcePreviewPanel dataPreview = new DataSourcePreviewPanel();
		dataPreview.setName(name.toString());
		return dataPreview;
		
	}
}
