/*
 * Shows the files named in an ImageList as a vertical column of image labels inside a scroll pane,
 * each scaled down to fit the viewport width. ListUpdater listens to the list and keeps
 * imageLabels in step with it by index. Every change ends in updateLayout, which refills
 * imageViewPanel from imageLabels. A resize rebuilds every label so the scaling follows the new
 * width. Each label is a drag source carrying its filename, and the add and remove methods change
 * only the list, leaving the display to the listener.
 */
package edu.lorviza.first.parser.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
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
 * Class responsible for handling the display of the image pane.
 *
 */
public class ImagePane extends JPanel
{
   /**
    * UNSELECTED_BORDER is set on every label whose image loads; SELECTED_BORDER is not applied
    * within this class.
    */
   public static final Border UNSELECTED_BORDER = BorderFactory.createLineBorder(Color.BLACK, 1);
   public static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.BLUE, 2);

   ImageList imageList;
   private ArrayList<JLabel> imageLabels;
   private ListUpdater listUpdater;
   private JPanel imageViewPanel;
   private JScrollPane scrollPane;

   public ImagePane()
   {
      imageList = new ImageList();
      imageLabels = new ArrayList<JLabel>();
      listUpdater = new ListUpdater();
      imageViewPanel = new JPanel();
      
      this.setLayout(new BorderLayout());
      imageViewPanel.setLayout(new BoxLayout(imageViewPanel, BoxLayout.PAGE_AXIS));
      // Labels built before the pane is laid out are unscaled, so rebuilding them on resize is
      // what fits them to the real width.
      this.addComponentListener(new ComponentListener() {

         @Override
         public void componentHidden(ComponentEvent event)
         {
         }

         @Override
         public void componentMoved(ComponentEvent event)
         {
         }

         @Override
         public void componentResized(ComponentEvent event)
         {
            reconstructLabels();
         }

         @Override
         public void componentShown(ComponentEvent event)
         {
         }
         
      });
      
      // With the horizontal bar disabled, the viewport width bounds the content, and that is the
      // width images are scaled to.
      scrollPane = new JScrollPane(imageViewPanel);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      this.add(scrollPane);
      
      imageList.addListDataListener(listUpdater);

      updateLayout();
      
      ImageDropTargetListener dropTargetListener = new ImageDropTargetListener();
      // The DropTarget attaches itself to this pane, so the reference need not be kept.
      new DropTarget(this, dropTargetListener);
   }
   
   public ImageList getImageList()
   {
      return imageList;
   }
   
   /**
    * images must not be null, because a listener is added to it at once. All labels are rebuilt
    * because the new list's contents arrive without list events.
    */
   public void setImageList(ImageList images)
   {
      if (imageList != null)
      {
         imageList.removeListDataListener(listUpdater);
      }
      imageList = images;
      imageList.addListDataListener(listUpdater);
      reconstructLabels();
   }
   
   /**
    * Registering on the scroll pane as well lets clicks over the scrolled area, which covers the
    * pane, reach the listener.
    */
   @Override
   public void addMouseListener(MouseListener l)
   {
      super.addMouseListener(l);
      scrollPane.addMouseListener(l);
   }
   
   @Override
   public void removeMouseListener(MouseListener l)
   {
      super.removeMouseListener(l);
      scrollPane.removeMouseListener(l);
   }
   
   private void updateLayout()
   {
      // Removing every child and re-adding it keeps the panel's child order identical to
      // imageLabels, which addImage and removeImage(JLabel) rely on.
      imageViewPanel.removeAll();
      
      for (JLabel currentLabel : imageLabels)
      {
         imageViewPanel.add(currentLabel);
      }
      imageViewPanel.revalidate();
      this.repaint();
   }

   private void reconstructLabels()
   {
      // Every label is rebuilt, so each image file is read again.
      imageLabels.clear();
      for (int i = 0; i < imageList.imageCount(); i++)
      {
         JLabel newLabel = constructLabelForImage(i);
         imageLabels.add(newLabel);
      }
      
      updateLayout();
   }

   protected JLabel constructLabelForImage(int imageIndex)
   {
      // Images wider than the viewport width minus 4 are shrunk; for a 300-pixel viewport the
      // limit is 296.
      int imageWidth = scrollPane.getViewport().getWidth() - 4;
      
      if (imageWidth <= 0)
      {
         // not laid out yet: no scaling (the labels are rebuilt at the pane's width when it is resized)
         imageWidth = Integer.MAX_VALUE;
      }
      
      JLabel newLabel = new JLabel();
      File imageFile = new File(imageList.getImage(imageIndex));
      try
      {
         Image image = ImageIO.read(imageFile);
         // ImageIO.read returns null rather than throwing when no reader handles the file, so that
         // case becomes an IOException handled below.
         if (image == null)
         {
            throw new IOException("Unsupported image format: " + imageFile);
         }
         ImageIcon icon = new ImageIcon(image);
         
         if (icon.getIconWidth() > imageWidth)
         {
            // A height of -1 keeps the aspect ratio: a 592x400 image with a 296 limit becomes
            // 296x200.
            icon.setImage(icon.getImage().getScaledInstance(imageWidth, -1, Image.SCALE_SMOOTH));
         }
         
         newLabel.setIcon(icon);
         newLabel.setBorder(UNSELECTED_BORDER);
      }
      catch (IOException e)
      {
         // On a read failure the label is still returned, with no icon or border, so imageLabels
         // keeps one entry per list entry.
         e.printStackTrace();
      }
      
      DragSource dragSource = new DragSource();
      dragSource.createDefaultDragGestureRecognizer(newLabel,
            DnDConstants.ACTION_COPY, new DragListener(imageList.getImage(imageIndex)));
      return newLabel;
   }
   
   /**
    * The component is read from the panel right after the list call, so it is the new label only
    * if the list notifies ListUpdater before addImage returns.
    */
   public Component addImage(int index, String filename)
   {
      this.imageList.addImage(index, filename);
      return imageViewPanel.getComponent(index);
   }
   
   public Component addImage(String filename)
   {
      this.imageList.addImage(filename);
      return imageViewPanel.getComponent(imageViewPanel.getComponentCount() - 1);
   }
   
   public void removeImage(int index)
   {
      this.imageList.removeImage(index);
   }
   
   public void removeImage(String filename)
   {
      this.imageList.removeImage(filename);
   }
   
   public void clear()
   {
      this.imageList.clear();
   }
   
   /**
    * Uses the label's position among the panel's children as the list index, which holds because
    * the children mirror the list order. Returns null if the label is not shown.
    */
   public String removeImage(JLabel component)
   {
      Component[] components = this.imageViewPanel.getComponents();
      String filename = null;
      int i = 0;
      boolean found = false;
      
      while (i < components.length && !found)
      {
         Component c = components[i];
         if (c == component)
         {
            filename = this.imageList.getImage(i);
            this.imageList.removeImage(i);
            
            found = true;
         }
         
         i++;
      }
      
      return filename;
   }
   
   private class DragListener implements DragGestureListener 
   {
      private String image;
      
      public DragListener(String image)
      {
         this.image = image;
      }

      @Override
      public void dragGestureRecognized(DragGestureEvent event)
      {
         // A null cursor gives the default drag cursor; the filename was captured when the label
         // was built.
         event.startDrag(null, new TransferableImage(image));
      }
   }
   

   class ImageDropTargetListener implements DropTargetListener
   {
      
      public ImageDropTargetListener()
      {
      }

      public void dragExit(DropTargetEvent event)
      {
      }

      public void drop(DropTargetDropEvent event)
      {
         // Only drops carrying the image filename flavor are accepted, as a move, and reported
         // complete; the dropped data is not read here.
         if (event.getTransferable().isDataFlavorSupported(TransferableImage.imageFilenameFlavor))
         {
            event.acceptDrop(DnDConstants.ACTION_MOVE);
            event.dropComplete(true);
         }
         else
            event.rejectDrop();
      }

      public void dragOver(DropTargetDragEvent event)
      {
      }

      public void dropActionChanged(DropTargetDragEvent event)
      {
      }

      @Override
      public void dragEnter(DropTargetDragEvent event)
      {
         if (event.getTransferable().isDataFlavorSupported(TransferableImage.imageFilenameFlavor))
         {
            event.acceptDrag(DnDConstants.ACTION_MOVE);
         }
         else
            event.rejectDrag();
      }
   }

   private class ListUpdater implements ListDataListener
   {
   
      @Override
      public void contentsChanged(ListDataEvent event)
      {
         
      }

      @Override
      public void intervalAdded(ListDataEvent event)
      {
         // index0 and index1 are inclusive: for 2..4, labels are built and inserted at 2, 3 and 4
         // in rising order.
         for (int i = 0; i <= event.getIndex1() - event.getIndex0(); i++)
         {
            JLabel newLabel = constructLabelForImage(event.getIndex0() + i);
            imageLabels.add(event.getIndex0() + i, newLabel);
         }
         
         updateLayout();
      }

      @Override
      public void intervalRemoved(ListDataEvent event)
      {
         // Removing from the top index down keeps lower indices valid: for 2..4 it removes at 4,
         // then 3, then 2.
         for (int i = event.getIndex1() - event.getIndex0(); i >= 0; i--)
         {
            imageLabels.remove(event.getIndex0() + i);
         }
         
         updateLayout();
      }
   }
   
   
}
