/*
 * Shows each filename in an ImageList as a bordered icon label, stacked vertically in a scroll
 * pane and shrunk to fit the viewport width. Labels are rebuilt in full when images are added,
 * when the pane is resized and when a new list is set, but are only removed on removals. Each
 * label is a drag source carrying its filename, and the pane is a drop target that accepts drags
 * offering that filename flavor.
 */
package edu.lorviza.first.parser.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Panel that shows a selectable list of images.
 */
public class ImagePane extends JPanel {
	/**
	 * Default highlight border for unselected images, 
	 */
	public static final Border UNSELECTED_BORDER =
		BorderFactory.createLineBorder(Color.BLACK, 1);
	
	/**
	 * Highlight border for selected images.
	 */
	public static final Border SELECTED_BORDER =
		BorderFactory.createLineBorder(Color.BLUE, 2);
	
	/**
	 * The list of displayed images.
	 */
	ImageList imageList = new ImageList();
	
	/**
	 * Kept in the same order as imageList, so an index in a list event is also the index of its
	 * label.
	 */
	private ArrayList<JLabel> imageLabels = new ArrayList<JLabel>();
	
	private ListUpdater listUpdater = new ListUpdater();
	
	private JPanel imageViewPanel = new JPanel();
	private JScrollPane scrollPane;
	
	/**
	 * Drag listener which starts a drag carrying the image filename.
	 */
	private class DragListener implements DragGestureListener {
		private String image;
		public DragListener(String image) {
			this.image = image;
		}
		
		public void dragGestureRecognized(DragGestureEvent evt) {
			// A null cursor lets the drag system pick its default cursor for the action.
			evt.startDrag(null, new TransferableImage(image));
		}
		
	}
	
	/**
	 * Listener for image drop targets
	 */
	class ImageDropTargetListener implements DropTargetListener {
		public void dragEnter(DropTargetDragEvent dtde) {
			if(dtde.getTransferable().isDataFlavorSupported(
					TransferableImage.imageFilenameFlavor)) {
				// Drags without the filename flavor are never accepted here.
				dtde.acceptDrag(DnDConstants.ACTION_MOVE);
			}
		}
	
		public void dragExit(DropTargetEvent dte) {
		}
		
		public void dragOver(DropTargetDragEvent dtde) {
		}
		
		public void drop(DropTargetDropEvent dtde) {
			if(dtde.getTransferable()
					.isDataFlavorSupported(TransferableImage.imageFilenameFlavor)) {
				// The drop is completed without changing imageList or the labels.
				dtde.acceptDrop(DnDConstants.ACTION_MOVE);
				dtde.dropComplete(true);
			}
		}
		
		public void dropActionChanged(DropTargetDragEvent dtde) {
		}
	}
	
	private class ListUpdater implements ListDataListener {
		public void contentsChanged(ListDataEvent e) {			
		}

		public void intervalAdded(ListDataEvent e) {
			// Additions rebuild every label, which picks up new images at any index and rescales
			// them together.
			reconstructLabels();
		}

		public void intervalRemoved(ListDataEvent e) {
			// Removes from the highest index down so earlier removals do not shift the indices
			// still to be removed.
			for(int i = e.getIndex1()-e.getIndex0(); i >= 0; i--) {
				imageLabels.remove(e.getIndex0()+i);
			}
			
			updateLayout();
		}
	}
	
	/**
	 * Create a new image pane with
	 * no images.
	 */
	public ImagePane() {
		setLayout(new BorderLayout());
		
		imageViewPanel.setLayout(new BoxLayout(imageViewPanel, BoxLayout.PAGE_AXIS));
		
		// Rebuilding on resize rescales every icon to the new viewport width.
		this.addComponentListener(new ComponentListener() {
			public void componentMoved(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {}
			public void componentHidden(ComponentEvent e) {}
			
			public void componentResized(ComponentEvent e) {
				reconstructLabels();
			}
		});
		
		scrollPane = new JScrollPane(imageViewPanel);

		// With the vertical bar always present, the viewport width does not change when content
		// starts or stops overflowing, so icon scaling stays steady.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		add(scrollPane);
		imageList.addListDataListener(listUpdater);
		updateLayout();
		
		ImageDropTargetListener dropTargetListener = new ImageDropTargetListener();
		new DropTarget(this, dropTargetListener);
	}

	/**
	 * Retrieve the list of displayed images.
	 * @return The displayed images
	 */
	public ImageList getImageList() {
		return imageList;
	}
	
	/**
	 * Set the list of displayed images.
	 * 
	 * @param images The images to display
	 */
	public void setImageList(ImageList images) {
		// Detaches from the old list so its later changes no longer alter this pane's labels.
		if(imageList != null) {
			imageList.removeListDataListener(listUpdater);
		}

		imageList = images;

		imageList.addListDataListener(listUpdater);

		reconstructLabels();
	}
	
	private void updateLayout() {
		imageViewPanel.removeAll();
		
		for(JLabel currentLabel : imageLabels) {
			imageViewPanel.add(currentLabel);
		}
				
		imageViewPanel.revalidate();
		
		repaint();
	}
	
	private void reconstructLabels() {
		imageLabels.clear();
		
		// The 4 pixels leave room for the label border on both sides; a 300-pixel viewport gives
		// images up to 296 pixels wide.
		int imageWidth = scrollPane.getViewport().getWidth() - 4;
		
		// Before the pane is laid out the viewport width is 0, giving -4, so the width is raised
		// to 1 to keep the scale width positive.
		if(imageWidth <= 0)
			imageWidth = 1;
		
		for(int i = 0; i<imageList.imageCount(); i++) {
			JLabel newLabel = new JLabel();
			
			ImageIcon icon = new ImageIcon(imageList.getImage(i));

			// Only wider images are scaled; a height of -1 keeps the aspect ratio, so a 600x400
			// image at width 296 becomes about 296x197.
			if(icon.getIconWidth() > imageWidth)
				icon.setImage(icon.getImage().getScaledInstance(imageWidth , -1, Image.SCALE_FAST));
			
			newLabel.setIcon(icon);
			newLabel.setBorder(UNSELECTED_BORDER);
			
			DragSource dragSource = new DragSource();
			dragSource.createDefaultDragGestureRecognizer(
					newLabel, DnDConstants.ACTION_COPY, new DragListener(imageList.getImage(i)));
						
			imageLabels.add(newLabel);
		}
		
		updateLayout();
	}
}
