/*
 * Extends the external factory interface with creators for a file tree and for preview panels,
 * with or without a data source, each named from an Object.
 */
package edu.lorviza.first.dataimport.componentfactory;

import com.arashpayan.filetree.FileTree;

import edu.lorviza.first.dataimport.DataSourcePreviewPanel;
import edu.lorviza.first.dataimport.IDataSource;

public interface ComponentFactory extends
		edu.hope.cs.mcfall.ComponentFactory.ComponentFactory {

	public FileTree createFileTree (Object name);
	
	public DataSourcePreviewPanel createDataSourcePreviewPanel (Object name, IDataSource dataSource);
	
	public DataSourcePreviewPanel createDataSourcePreviewPanel(Object name);
}
