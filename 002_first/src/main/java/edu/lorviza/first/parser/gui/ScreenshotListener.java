/*
 * Captures part of a component as an image: on each selection it paints the whole target into an
 * RGB buffer and keeps the sub-image inside the selected rectangle. writeFile then saves the last
 * capture as JPEG.
 */
package edu.lorviza.first.parser.gui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class ScreenshotListener implements SelectionListener {
	private JComponent target;
	private BufferedImage image;
	
	public ScreenshotListener(JComponent target) {
		this.target = target;
	}

	@Override
	public void selectionPerformed(SelectionEvent e) {

		int panelWidth = target.getWidth();

		int panelHeight = target.getHeight();

		BufferedImage panelImage = new BufferedImage( 

				panelWidth, panelHeight, BufferedImage.TYPE_INT_RGB );

		Graphics2D panelGraphics = panelImage.createGraphics();

		target.paint( panelGraphics );

		Rectangle r = e.getRect();

		// Trims one pixel from every side of the rectangle, e.g. (10,20,100,50) becomes x=11,
		// y=21, w=98, h=48.
		int x = r.x + 1;

		int y = r.y + 1;

		int w = r.width - 2;

		int h = r.height - 2;

		// getSubimage throws RasterFormatException if the trimmed area reaches outside the painted
		// panel.
		image = panelImage.getSubimage( x, y, w, h );
	}
	
	public BufferedImage getImage() {
		return image;
	}
	
	public void writeFile(File f) throws IOException {
		ImageIO.write(image, "jpg", f);
	}
}
