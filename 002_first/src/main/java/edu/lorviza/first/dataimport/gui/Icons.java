/*
 * Loads two icons from classpath resources once, when the class is first used, and keeps them in
 * public static fields. When a resource is missing, this is logged at info level and that field
 * stays null, so callers must handle null icons.
 */
package edu.lorviza.first.dataimport.gui;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * A class to hold the common icons for the Morpho UIs.
 */
public class Icons {

  public static Icon checkmarkIcon;

  public static Icon greenballIcon;

  static {
    URL url = Icons.class.getResource("/edu/valvatra/nceas/morpho/first/editor/greenball.gif");
    if (url == null) {
    	Logger.getRootLogger().info("Cannot find greenball.gif");
    }
    else {
    	greenballIcon = new ImageIcon(url);
    }
    
    url = Icons.class.getResource("/edu/valvatra/nceas/morpho/first/editor/checkmark.gif");
    if (url == null) {
    	Logger.getRootLogger().info("Cannot find checkedBox.gif");
    }
    else {
    	checkmarkIcon = new ImageIcon(url);
    	Logger.getRootLogger().info("Loaded checkmarkIcon from "+url.toExternalForm());
    }
  }
}
