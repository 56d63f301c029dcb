package edu.lorviza.first.parser.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * Component that renders a red x over the PDF Viewer when it's on an ignored page.
 */
public class IgnoredPagesPainter extends JComponent
{
	private Color lineColor;
	private int lineThickness;
	private Set<Integer> pagesToIgnore;
	private PDFPane pdfPane;
	private Stroke lineStroke;
	public static final Color DEFAULT_LINE_COLOR = Color.red;
	public static final int DEFAULT_LINE_THICKNESS = 2;

	/**
	 * Constructs a crossout component using a default color of red with a default thickness
	 * of 2.
	 * 
	 * @param pane the PDF pane to draw over
	 * @param pagesToIgnore the set of pages that are to be ignored, for checking if the page we are displaying
	 * 	is an ignore one or not
	 */
	public IgnoredPagesPainter(PDFPane pane, Set<Integer> pagesToIgnore)
	{
		this(DEFAULT_LINE_COLOR, DEFAULT_LINE_THICKNESS, pane, pagesToIgnore);
	}

	/**
	 * Constructs a crossout component using provided color and line thickness.
	 * 
	 * @param lineColor the color of the x
	 * @param lineThickness the thickness of the strokes of the x
	 * @param pane the PDF pane to draw over
	 * @param pagesToIgnore the set of pages that are to be ignored
	 */
	public IgnoredPagesPainter(Color lineColor, int lineThickness, PDFPane pane, Set<Integer> pagesToIgnore)
	{
		super();
		setLineColor(lineColor);
		setLineThickness(lineThickness);
		setOpaque(false);
		setPagesToIgnore(pagesToIgnore);
		this.pdfPane = pane;
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		int currentPage = pdfPane.getCurrentPageNumber();
		if (!pagesToIgnore.contains(currentPage)) {
			// just return and draw nothing
			// this is not an ignored page
			return;
		}
		
		Graphics2D g2d = (Graphics2D) graphics;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// get the origin (top-most left corner) of the PDF viewer
		// it is inside the PDF Viewing component so we need to translate it relative to the
		// location of this component
		Point topLeftCorner = new Point(0, 0);
		translateToLocationInRootPane(pdfPane.getViewingComponent(), topLeftCorner);
		int x1 = topLeftCorner.x;
		int y1 = topLeftCorner.y;
		// get the max number of pixels available in the PDF viewer for drawing
		Dimension viewportSize = pdfPane.getViewportSize();
		// draw left to right x1 + width, y1 + height relative to the PDF viewport
		int x2 = x1 + (int)viewportSize.getWidth();
		int y2 = y1 + (int)viewportSize.getHeight();
		
		// draw an x in this component
		g2d.setColor(lineColor);
		g2d.setStroke(lineStroke);
		// draw from top left to bottom right of component
		g2d.drawLine(x1, y1, x2, y2);
		// draw from bottom left to top right of component
		g2d.drawLine(x1, y2, x2, y1);
	}
	
	/**
	 * Translates a location from a component that is in a JRootPane to a point relative to the JRootPane.
	 * A components are composed from top left being (0, 0) but can be nested inside other components. We
	 * need to calculate their absolute location in the root pane in order to position other components to
	 * that point.
	 * 
	 * A component's top left is always at (0, 0) so to get its absolute location in the root pane, we need
	 * to translate its location relative to its parent and keep translating upwards until we hit a root pane.
	 * 
	 * Example: If we add PDF Viewer B into PDF Viewer A, B's absolute location is B(x, y) + A(x, y).
	 * Location = A: (0, 0), B: (300, 0) => B's absolute Location: (0, 0) + (300, 0) = (300, 0) 
	 * 
	 * @param c the component that is in the hierarchy of the JRootPane
	 * @param currentLocation an existing currentLocation that is incremented be each parent component location
	 */
	protected void translateToLocationInRootPane(Component c, Point currentLocation)
	{
		Point componentLocationInParent = c.getLocation();
		currentLocation.x += componentLocationInParent.x;
		currentLocation.y += componentLocationInParent.y;
		Component parent = c.getParent();
		if (parent != null && !(parent instanceof JRootPane)) {
			translateToLocationInRootPane(parent, currentLocation);
		}
	}

	/**
	 * Get the color used to render the x.
	 * 
	 * @return the color used to draw the x.
	 */
	public Color getLineColor()
	{
		return lineColor;
	}

	/**
	 * Set the color used to render the x.
	 * 
	 * @param lineColor the color used to draw the x.
	 */
	public void setLineColor(Color lineColor)
	{
		this.lineColor = lineColor;
	}

	/**
	 * Get the thickness of the strokes used to render the x.
	 * 
	 * @return the thickness of the strokes used to draw the x
	 */
	public int getLineThickness()
	{
		return lineThickness;
	}

	/**
	 * Set the thickness of the strokes used to render the x.
	 * Negative values are ignored.
	 * 
	 * @param lineThickness the thickness of the strokes used to render the x.
	 */
	public void setLineThickness(int lineThickness)
	{
		if (lineThickness < 0) {
			return;
		}
		this.lineThickness = lineThickness;
		lineStroke = new BasicStroke(lineThickness);
	}

	/**
	 * Get the set of pages that are ignored by set ranges.
	 * @return the set of pages that we ignore
	 */
	public Set<Integer> getPagesToIgnore()
	{
		return pagesToIgnore;
	}

	/**
	 * Set the set of pages that are to be ignored.
	 * @param pagesToIgnore our set of pages we are to ignore when checking if a page needs to be
	 * 	crossed out
	 */
	public void setPagesToIgnore(Set<Integer> pagesToIgnore)
	{
		this.pagesToIgnore = pagesToIgnore;
	}

}
