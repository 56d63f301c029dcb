/*
 * Builds named Swing components for the data-import screens on top of a shared base factory,
 * through one lazily created instance. Each method sets the component's name from the given
 * object's toString, so a null name throws. The list methods make sure every list carries a
 * DefaultListModel.
 */
package edu.lorviza.first.dataimport.componentfactory;

import com.arashpayan.filetree.FileTree;

import edu.lorviza.first.dataimport.DataSourcePreviewPanel;
import edu.lorviza.first.dataimport.IDataSource;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class BaseComponentFactory extends edu.hope.cs.mcfall.ComponentFactory.BaseComponentFactory 
								  implements edu.lorviza.first.dataimport.componentfactory.ComponentFactory {

	private static BaseComponentFactory instance = null;
	
	private BaseComponentFactory() {
	}
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static BaseComponentFactory getInstance() {
		if(instance == null) {
			instance = new BaseComponentFactory();
		}
		
		return instance;
	}

	public FileTree createFileTree(Object name) {
		FileTree tree = new FileTree();
		tree.setName(name.toString());
		return tree;
	}

	public DataSourcePreviewPanel createDataSourcePreviewPanel(Object name, IDataSource datasource) {
        DataSourcePreviewPanel panel = new DataSourcePreviewPanel(datasource);
        panel.setName(name.toString());
        return panel;
	}
	
	public DataSourcePreviewPanel createDataSourcePreviewPanel(Object name) {
        DataSourcePreviewPanel panel = new DataSourcePreviewPanel();
        panel.setName(name.toString());
        return panel;
	}
	
	@Override
	public JList createJList(Object name) {
		JList list = super.createJList(name);
		list.setModel(new DefaultListModel());
		return list;
	}

	/**
	 * Items keep array order, and an empty array gives an empty list.
	 */
	public JList createJList(Object name, Object[] items) {
		JList list = createJList(name);
		
		DefaultListModel model = new DefaultListModel();
		
		for(Object obj : items) {
			model.addElement(obj);
		}
		
		list.setModel(model);
		
		return list;
	}
}
