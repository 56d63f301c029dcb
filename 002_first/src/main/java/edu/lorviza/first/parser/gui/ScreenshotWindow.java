/*
 * Opens a Multivalent document browser in its own window and defines a selection handler that
 * paints the browser into an RGB buffer, crops the selected rectangle and writes it as a PNG to a
 * fixed file.
 */
package edu.lorviza.first.parser.gui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import multivalent.Browser;
import multivalent.Multivalent;

public class ScreenshotWindow {
	private Browser originalDocumentPane = 
		  Multivalent.getInstance().getBrowser( "name","Basic", false);
	
	public static void main(String[] args) {
		ScreenshotWindow s = new ScreenshotWindow();
		s.originalDocumentPane.setVisible(true);
	}
	
	private class ScreenshotSelectionListener {
		public void selectionPerformed(SelectionEvent e) {
			int panelWidth = originalDocumentPane.getWidth();

			int panelHeight = originalDocumentPane.getHeight();

			BufferedImage panelImage = new BufferedImage( 

					panelWidth, panelHeight, BufferedImage.TYPE_INT_RGB );

			Graphics2D panelGraphics = panelImage.createGraphics();

			originalDocumentPane.paint( panelGraphics );

			Rectangle r = e.getRect();

			// Offsets the origin by one pixel but shrinks the size by only one, e.g.
			// (10,20,100,50) becomes x=11, y=21, w=99, h=49.
			int x = r.x + 1;

			int y = r.y + 1;

			int w = r.width - 1;

			int h = r.height - 1;

			BufferedImage crop = panelImage.getSubimage( x, y, w, h );

			// A write failure is reported on standard error and the capture is dropped.
			try {
				File file = new File("H:\\screenshot.png");
				ImageIO.write( crop, "png", file );
			} catch( IOException exn ) {
				System.err.println( "Could not create screenshot" );
				System.err.println( exn );
				exn.printStackTrace();
			}
		}
	}

}
