package edu.lorviza.first.dataimport.gui;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * A class that will hold icons statically for use later on 
 */
public class Icons {
	//initialize each icon to null by default so that we can query if it was found
	// during initialization
	public static Icon checkmarkIcon;
	static {
		URL url = LabelDataColumns.class.getResource("/edu/valvatra/nceas/morpho/first/editor/checkedBox.gif");
		if (url == null) {
			Logger.getRootLogger().info("Cannot find checkmarkIcon");
		} else {
			checkmarkIcon = new ImageIcon(url);
		}		
	}
}
