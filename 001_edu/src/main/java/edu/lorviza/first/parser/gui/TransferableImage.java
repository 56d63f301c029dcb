/*
 * Carries an image file name through AWT data transfer. On request it hands over either the file
 * name string or an image loaded from that file.
 */
package edu.lorviza.first.parser.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.ImageIcon;

public class TransferableImage implements Transferable, Serializable {
    public static final DataFlavor imageFilenameFlavor = new DataFlavor(SemanticEventCatcher.class, "Image Filename");
    
    private String filename;
    
    public TransferableImage(String filename) {
        this.filename = filename;
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        if(flavor.equals(DataFlavor.imageFlavor)) {
            // The file is read each time the image flavor is requested, not when this transferable
            // is created.
            ImageIcon imageIcon = new ImageIcon(filename); // simple
            return imageIcon.getImage();
        }
        else if(flavor.equals(imageFilenameFlavor)) {
            return filename;
        }
        else throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors() {
        // The file name flavor comes first, which marks it as the preferred form under the
        // Transferable contract.
        DataFlavor[] flavors = { imageFilenameFlavor, DataFlavor.imageFlavor };
        return flavors;
    }

    /**
     * Accepts exactly the two flavors that getTransferData can return.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if(flavor.equals(DataFlavor.imageFlavor))
            return true;
        else if(flavor.equals(imageFilenameFlavor))
            return true;
        else return false;
    }
}
