package edu.lorviza.first.dataimport.gui.swingfacade;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class SwingFacade {

	/**
	 * Layout the specified component in the simple single-cell format to a
	 * container that uses a GridBagLayout
	 * @param container
	 * @param component
	 * @param gridx
	 * @param gridy
	 */
	public static void layoutComponent(Container container, Component component, int gridx, int gridy) {
		SwingFacade.layoutComponent(container, component, gridx, gridy, 1, 1);
	}

	/**
	 * Layout the specified component spanning multiple cells to a
	 * container that uses a GridBagLayout
	 * @param container
	 * @param component
	 * @param gridx
	 * @param gridy
	 * @param gridwidth
	 * @param gridheight
	 */
	public static void layoutComponent(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight) {
		GridBagLayout layout = (GridBagLayout) container.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;

		layout.setConstraints(component, c);
		container.add(component);
	}

	/**
	 * Set the gridWidth attribute of the specified component to the specified
	 * gridWidth
	 * @param container
	 * @param component
	 * @param gridWidth
	 */
	public static void setGridWidth(Container container, Component component, int gridWidth) {
		GridBagLayout layout = (GridBagLayout) container.getLayout();
		GridBagConstraints constraints = layout.getConstraints(component);
		constraints.gridwidth = gridWidth;
		layout.setConstraints(component, constraints);
	}

	/**
	 * Set the fill attribute of the specified component
	 * @param container
	 * @param component
	 * @param fill
	 */
	public static void setFill(Container container, Component component, int fill) {
		GridBagLayout layout = (GridBagLayout) container.getLayout();
		GridBagConstraints constraints = layout.getConstraints(component);
		constraints.fill = fill;
		layout.setConstraints(component, constraints);
	}


	public static void useSystemClassAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) { }
	}

	public static void leftAlign(Container container) { 
		for(Component component : container.getComponents()) { 
			JComponent jComp = (JComponent)component;
			jComp.setAlignmentX(Component.LEFT_ALIGNMENT);
		}
	}

	public static void topAlign(Container container) {
		for(Component component : container.getComponents()) { 
			JComponent jComp = (JComponent)component;
			jComp.setAlignmentY(Component.TOP_ALIGNMENT);
		}	
	}


}
