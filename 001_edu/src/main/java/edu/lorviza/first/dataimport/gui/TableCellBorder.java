/*
 * Swing border that draws the four edges of a table cell: edges chosen by the bit mask are filled
 * in this border's color at its thickness, and the rest get a 1-pixel line in a default color
 * shared by all instances. paintBorder asks setLineColor for each edge in turn. setLineColor sets
 * the Graphics color and returns the strip width to fill. Set the shared color with
 * setDefaultColor before cells paint.
 */
package edu.lorviza.first.dataimport.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class TableCellBorder extends AbstractBorder
{
	/**
	 * Powers of two, so edges combine with bitwise OR, e.g. LEFT | BOTTOM = 9.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 4;
	public static final int BOTTOM = 8;
		
	private Color color;
	/**
	 * Static, so one call to setDefaultColor changes unselected edges on every instance.
	 */
	private static Color defaultColor;
	private int edgesToPaint;
	private int thickness;
	
	public TableCellBorder(Color color, int thickness, int edges) {
		setColor(color);
		setThickness(thickness);
		setEdgesToPaint(edges);
	}
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
	{
		// figure out the current component's "thickness"
		Insets i = getBorderInsets(c);
		
		// paint the left
		int thickness = setLineColor(g, LEFT);
		g.fillRect(x, y, thickness, height);

		
		// paint the right
		thickness = setLineColor(g, RIGHT);
		g.fillRect(x + width - thickness - 1, y, thickness, height);
		
		// paint the top
		thickness = setLineColor(g, TOP);
		g.fillRect(x, y, width, thickness);
		
		// paint the bottom
		thickness = setLineColor(g, BOTTOM);
		g.fillRect(x, y + height - 1 - thickness, width, thickness);
		
	}

	public int setLineColor(Graphics g, int border)
	{
		Graphics2D g2 = (Graphics2D)g;
		
		// Tests this edge's bit: with edges 5 (LEFT | TOP), TOP gives 5 & 4 = 4 and is drawn
		// thick, while RIGHT gives 5 & 2 = 0 and falls to the 1-pixel default line.
		if ((edgesToPaint & border) > 0) 
		{
			g.setColor(color);
			return thickness;
		}
		else 
		{
			g.setColor(defaultColor);
			return 1;
		}
	}
	
	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
	
	public int getEdgesToPaint() { 
		return edgesToPaint;
	}
	
	public void setEdgesToPaint(int edgesToPaint) {
		this.edgesToPaint = edgesToPaint;
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}
	
	public static void setDefaultColor(Color gridColor) {
		
		defaultColor = gridColor;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Every side reports the full thickness, even sides drawn 1 pixel wide, so content is
		// inset the same way whatever edges are selected.
		insets.left = thickness;
		insets.right = thickness;
		insets.bottom = thickness;
		insets.top = thickness;
		return insets;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(thickness, thickness, thickness, thickness);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}


}
