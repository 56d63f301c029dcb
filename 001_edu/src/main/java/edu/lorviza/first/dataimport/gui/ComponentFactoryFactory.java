package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.dataimport.componentfactory.BaseComponentFactory;
import edu.lorviza.first.dataimport.componentfactory.ComponentFactory;

/**
 * This class knows how to get a component factory
 */
public class ComponentFactoryFactory {
	/**
	 * Gets the component factory to use
	 * @return A component factory
	 */
	public static ComponentFactory getAndConfigureComponentFactory() {
		BaseComponentFactory factory = BaseComponentFactory.getInstance(); 
		return factory;
	}
}
