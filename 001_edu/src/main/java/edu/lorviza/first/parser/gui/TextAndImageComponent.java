package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.undo.ImageChangeUndoableEdit;
import edu.lorviza.first.parser.gui.undo.TextChangeUndoableEdit;
import edu.lorviza.first.parser.question.Choice;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.TextAndImage;

import java.awt.Color;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.undo.UndoableEdit;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
/**
 * Displays a piece of HTML and an image
 */
public class TextAndImageComponent extends JPanel {
    // kind of a dumb thing to draw a border with, since we could just set it to null 
    // but maybe I'll change it one day
    public static final Border TEXT_ONLY_BORDER = null;
    public static final Border TEXT_AND_IMAGE_BORDER = BorderFactory.createEtchedBorder();
    public static final Border IMAGE_DRAG_BORDER = BorderFactory.createLineBorder(Color.BLUE, 2);
    
    // data members
    private TextAndImage model;
    private final Updater modelUpdater = new Updater();
    private String fieldName;
    private JEditorPane editorPane = new JEditorPane();
    private JLabel imageLabel = new JLabel(); // there could be multiple images, dynamically added/removed
                                              // but we can fix that later!
                                              // (this may be a terrible idea due to my image storage system)
    
    // state variables
    private boolean selected = false;
    private boolean editMode = false;
    
    public TextAndImageComponent(TextAndImage model) {
        setLayout(new MigLayout("insets 0 0 0 0"));
        
        this.model = model;
        editorPane.setContentType("text/html");
        editorPane.setText(model.getText());
        model.setText(editorPane.getText()); // fix the state of the model (so the raw text is updated)
        
        updateImageLabel();
        
        editorPane.setBorder(QuestionComponent.EDITORPANE_BORDER);
        
        // name of the model field that text edits are recorded against for undo
        if(model instanceof Choice)
            fieldName = "choice";
        else if(model instanceof ResponseItem || model instanceof Question)
            fieldName = "prompt";
        else
            fieldName = "text";

        
        model.addPropertyChangeListener(modelUpdater);
        
        editorPane.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                TextAndImage model = TextAndImageComponent.this.model;
                
                if(!TextAndImageComponent.this.model.getText().equals(editorPane.getText())) {
                    UndoableEdit edit = new TextChangeUndoableEdit(model, fieldName, model.getText(), editorPane.getText());
                    MainWindow.getInstance().getUndoMediator().addEdit(edit);
                    model.setText(editorPane.getText());
                }
            }

            public void focusGained(FocusEvent e) {
                ;
            }
        });
        
        // image drop target
        ImageDropTargetListener dropTargetListener = new ImageDropTargetListener();
        new DropTarget(this, dropTargetListener);
        new DropTarget(editorPane, dropTargetListener); // this is a bad idea because the user can change the filenames in the underlying html
                                                        // then the image will still be there, which is confusing
        
        // image drag source
        DragSource dragSource = new DragSource();
        dragSource.addDragSourceListener(new DragSourceListener() {

            public void dragOver(DragSourceDragEvent dsde) {
            }
            
            public void dragExit(DragSourceEvent dsde) {
            }

            public void dragDropEnd(DragSourceDropEvent dsde) {
                if(dsde.getDropAction() == DnDConstants.ACTION_MOVE) {
                    // the image was moved out of this component, so remove it from the model
                    String olde = TextAndImageComponent.this.model.getImage();
                    TextAndImageComponent.this.model.setImage("");
                    MainWindow.getInstance().getUndoMediator().addEdit(new ImageChangeUndoableEdit(TextAndImageComponent.this.model, olde, ""));
                }
            }
            
            public void dropActionChanged(DragSourceDragEvent dsde) {
            }
            
            public void dragEnter(DragSourceDragEvent dsde) {
            }
            
        });
        DragGestureListener listener = new DragGestureListener() {
            public void dragGestureRecognized(DragGestureEvent dge) {
                if(DragSource.DefaultMoveDrop == null)
                    System.out.println("Oh crap!");
                TransferableImage imageThing = new TransferableImage(TextAndImageComponent.this.model.getImage());
                if(imageThing == null)
                    System.out.println("Double crap!");
                dge.startDrag(null, imageThing);
            }
        };
        dragSource.createDefaultDragGestureRecognizer(imageLabel, DnDConstants.ACTION_MOVE, listener);

        // initial layout/appearance
        setSelected(false);
        updateLayout();
    }
    
    public void setSelected(boolean isSelected) {
        selected = isSelected;
        if(selected) {
            setBackground(QuestionComponent.SELECTED_BACKGROUND_COLOR);
        }
        else {
            setBackground(QuestionComponent.UNSELECTED_BACKGROUND_COLOR);
        }
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public void setEditMode(boolean isInEditMode) {
        editMode = isInEditMode;
        
        if(editMode)
            editorPane.setBorder(QuestionComponent.EDITORPANE_BORDER);
        else
            editorPane.setBorder(QuestionComponent.EDITORPANE_VIEWMODE_BORDER);
        editorPane.setEditable(editMode);
        
        updateLayout();
    }
    
    public boolean isEditMode() {
        return editMode;
    }
    
    private void updateLayout() {
        removeAll();
        
        if(fieldName.equals("choice")) {
            add(editorPane, "w 300!, h 25!, span"); // this is pretty arbitrary, but whatever -- this thing lays out poorly
        }
        else {
            if(editMode)
                add(editorPane, "w 500!, h 100!, span");
            else
                add(editorPane, "w 500!, span");
        }
        
        add(imageLabel, "span");
        revalidate();
        repaint();
    }
    
    private void updateImageLabel() {
        if(model.getImage().length() > 0) {
            imageLabel.setIcon(new ImageIcon(model.getImage()));
            setBorder(TEXT_AND_IMAGE_BORDER);
        }
        else {
            imageLabel.setIcon(null);
            setBorder(TEXT_ONLY_BORDER);
        }
    }

    class Updater implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            if(e.getPropertyName().equals("text")) {
                editorPane.setText(model.getText());
            }
            else if(e.getPropertyName().equals("image")) {
                updateImageLabel();
            }
        }   
    }
    
    /**
     * Receives images
     */
    class ImageDropTargetListener implements DropTargetListener {
        public void dragExit(DropTargetEvent dte) {
            String image = model.getImage();
            if(image != null && image.length() > 0)
                setBorder(TEXT_AND_IMAGE_BORDER);
            else
                setBorder(TEXT_ONLY_BORDER);
        }

        public void drop(DropTargetDropEvent e) {
            if(e.getTransferable().isDataFlavorSupported(TransferableImage.imageFilenameFlavor)) {
                try {
                    String filename = (String) e.getTransferable().getTransferData(TransferableImage.imageFilenameFlavor);
                    if(filename.equals(model.getImage()))
                        e.rejectDrop(); // can't drop it where it already is
                    else {
                        String olde = model.getImage();
                        e.acceptDrop(DnDConstants.ACTION_MOVE);
                        model.setImage(filename);
                        MainWindow.getInstance().getUndoMediator().addEdit(new ImageChangeUndoableEdit(TextAndImageComponent.this.model, olde, filename));
                        e.dropComplete(true);
                    }
                } catch (IOException ex) {
                    // this can't be possible, since we already confirmed that we can handle the supplied flavor
                } catch (UnsupportedFlavorException ex) {
                    // this can't be possible, since we already confirmed that we can handle the supplied flavor
                }
            }
        }

        public void dragOver(DropTargetDragEvent dtde) {
            // not sure what we want to do here, but we can't really reject it at this point 
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
            // at the moment, the moment that we're interested in is the initial drag
        }

        public void dragEnter(DropTargetDragEvent dtde) {
            if(dtde.getTransferable().isDataFlavorSupported(TransferableImage.imageFilenameFlavor)) {
                try {
                    String filename = (String) dtde.getTransferable().getTransferData(TransferableImage.imageFilenameFlavor);
                    if(filename.equals(model.getImage())) {
                        dtde.rejectDrag(); // can't drag a picture on top of itself
                    }
                    else {
                        dtde.acceptDrag(DnDConstants.ACTION_MOVE);
                        setBorder(IMAGE_DRAG_BORDER);
                    }
                        
                } catch(IOException e) {
                } catch(UnsupportedFlavorException e) {
                }
            }
        }
    }
}
