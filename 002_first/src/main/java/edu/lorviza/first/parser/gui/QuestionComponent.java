/*
 * Swing panel that shows and edits one Question: a prompt component, one response-item component
 * per response item, and buttons whose actions change the question. The Question is the source of
 * truth: QuestionUpdater listens to it for property and list-data events, rebuilds or adjusts the
 * holder list and calls updateLayout so the panel mirrors the model. The panel is also its own
 * drag Transferable: a move gesture hands over the panel itself, and a drop on a different
 * QuestionComponent moves the dragged question in the main window's QuestionList and records an
 * undoable edit. Selection and edit mode are pushed down to the prompt and every response-item
 * component.
 */
package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.AddResponseItemAction;
import edu.lorviza.first.parser.gui.actions.ChangeQuestionTypeAction;
import edu.lorviza.first.parser.gui.actions.ChangeResponseItemTypeAction;
import edu.lorviza.first.parser.gui.actions.ChooseFromSourceAction;
import edu.lorviza.first.parser.gui.actions.DeleteQuestionAction;
import edu.lorviza.first.parser.gui.actions.DeleteResponseItemAction;
import edu.lorviza.first.parser.gui.actions.EditModeAction;
import edu.lorviza.first.parser.gui.actions.EditModeDoneAction;
import edu.lorviza.first.parser.gui.undo.MoveQuestionUndoableEdit;
import edu.lorviza.first.parser.question.FillInTheBlankResponseItem;
import edu.lorviza.first.parser.question.ImageHotSpotResponseItem;
import edu.lorviza.first.parser.question.MultipleChoiceResponseItem;
import edu.lorviza.first.parser.question.Question;
import edu.lorviza.first.parser.question.QuestionCompositeType;
import edu.lorviza.first.parser.question.QuestionType;
import edu.lorviza.first.parser.question.ResponseItem;
import edu.lorviza.first.parser.question.ShortAnswerResponseItem;
import edu.lorviza.first.parser.question.TrueFalseResponseItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import net.miginfocom.swing.MigLayout;

public class QuestionComponent extends JPanel implements Transferable, Editable {

    public static final boolean EDIT_MODE_EXISTS = true;
	public static final Border UNSELECTED_BORDER = BorderFactory.createLineBorder(Color.BLACK, 1);
	public static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.BLUE, 1);
    public static final Border EDITORPANE_BORDER = BorderFactory.createEtchedBorder();
    public static final Color UNSELECTED_BACKGROUND_COLOR = Color.WHITE;
    /**
     * Same colour as the unselected background and two pixels wide, so in view mode this border
     * blends into an unselected panel.
     */
    public static final Border EDITORPANE_VIEWMODE_BORDER = BorderFactory.createLineBorder(UNSELECTED_BACKGROUND_COLOR, 2);
    public static final Color SELECTED_BACKGROUND_COLOR = new Color(123, 198, 226);
	// a JVM-local flavor: the drop target gets the dragged component itself (never a serialized copy), and the
	// flavor no longer equals TransferableImage's (both were serialized flavors of SemanticEventCatcher)
	public static final DataFlavor QCOMP_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + QuestionComponent.class.getName(), "Question Component");
	
    /**
     * Fixed for the panel's lifetime; the constructor registers questionUpdater on it for both
     * property and list-data events.
     */
    private final Question question;
    /**
     * One object serves as both the property listener and the list-data listener, so all model
     * updates reach the panel through it.
     */
    private final QuestionUpdater questionUpdater = new QuestionUpdater();
    private boolean selected = false; 
    private boolean editMode = false;

    private JButton editButton = new JButton();
    private JButton doneButton = new JButton();
    private JButton deleteButton = new JButton();
    /**
     * Kept in the same order and count as the question's response items, so list-data event
     * indices can be applied directly to this list.
     */
    private ArrayList<ResponseItemComponentHolder> responseItemComponentHolders = new ArrayList<ResponseItemComponentHolder>();
    private TextAndImageComponent qPromptComponent;
    private JButton chooseFromSourceButton = new JButton("Choose question from source");
    private JComboBox questionTypeComboBox= new JComboBox(QuestionCompositeType.values());
    private JLabel questionTypeLabel= new JLabel();
    private JLabel questionNumLabel = new JLabel();
    private JButton addResponseItemButton = new JButton();
    private JButton selectAllButton;
    private JButton deselectAllButton;
    /**
     * The type combo box of the first response-item component only; its action events go through
     * ResponseItemComboBoxListener to sendChangedRI.
     */
    private JComboBox riTypeComboBox;
    private ChangeQuestionTypeAction changeQTypeAction;

    public QuestionComponent(final Question question) {
        this.question = question;

        setLayout(new MigLayout());
        // Created before setSelected and setEditMode run at the end of the constructor, since both
        // dereference it.
        qPromptComponent = new TextAndImageComponent(question);
        
        deleteButton.setAction(new DeleteQuestionAction(getQuestion()));
        // setAction copies the action's name into the button text; clearing it afterwards leaves
        // the button with no text label.
        deleteButton.setText("");
        
        editButton.setAction(new EditModeAction(this));
        editButton.setText("");
        
        doneButton.setAction(new EditModeDoneAction(this));
        doneButton.setText("");

        addResponseItemButton.setAction(new AddResponseItemAction(question));

        selectAllButton = new JButton("Select All");
        selectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Selects each response-item component but leaves this panel's own selected flag
                // and border unchanged.
                for (ResponseItemComponentHolder holder : responseItemComponentHolders) {
                    holder.getResponseItemComponent().setSelected(true);
                }
            }
        });

        deselectAllButton = new JButton("Deselect All");
        deselectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (ResponseItemComponentHolder holder : responseItemComponentHolders) {
                    holder.getResponseItemComponent().setSelected(false);
                }
            }
        });

        question.addPropertyChangeListener(questionUpdater);
        question.addListDataListener(questionUpdater);

        // One holder per response item, in model order, so holder i shows response item i.
        for (int i = 0; i < question.getNumResponseItems(); i++) {
            responseItemComponentHolders.add(
                    new ResponseItemComponentHolder(QuestionComponent
                            .makeResponseItemComponent(question
                                    .getResponseItem(i), question)));
        }
        // Only MULTI_PART maps to the MULTI_PART composite; every other question type is shown as
        // SINGLE_PART.
        QuestionType qt = question.getType();
        QuestionCompositeType qct;
        if (qt == QuestionType.MULTI_PART)
        {
        	qct = QuestionCompositeType.MULTI_PART;
        }
        else
        {
        	qct = QuestionCompositeType.SINGLE_PART;
        }
        // Set before the action is attached at the combo box below, so this initial selection
        // fires no ChangeQuestionTypeAction.
        questionTypeComboBox.setSelectedItem(qct);

        // Needs at least one response item: on an empty question get(0) throws
        // IndexOutOfBoundsException.
        riTypeComboBox = responseItemComponentHolders.get(0).riComponent.riTypeComboBox;
        riTypeComboBox.addActionListener(new ResponseItemComboBoxListener(this));
        changeQTypeAction = new ChangeQuestionTypeAction(question, questionTypeComboBox, riTypeComboBox);
        questionTypeComboBox.setAction(changeQTypeAction);
        
        int num = question.getQuestionNumber();
        // A question number of -1 means none was found, which gets its own label text.
        if (num == -1)
        {
        	questionNumLabel.setText("No Question Number Detected");
        }
        else
        {
        	questionNumLabel.setText("" + "Question " + question.getQuestionNumber() + "");
        }
        questionNumLabel.setFont(questionNumLabel.getFont().deriveFont(Font.BOLD));
        // The second deriveFont changes only the size, so the bold style from the line above is
        // kept.
        questionNumLabel.setFont(questionNumLabel.getFont().deriveFont((float) 16));
        questionNumLabel.setForeground(Color.GRAY);
        
        questionTypeLabel.setText(qct.toString());
        questionTypeLabel.setFont(questionTypeLabel.getFont().deriveFont(Font.ITALIC));
        questionTypeLabel.setForeground(Color.BLUE);
        
        chooseFromSourceButton.setAction(new ChooseFromSourceAction(question));
        
        // A single listener serves the panel and each response-item component that exists now.
        QuestionDropTargetListener dropTargetListener = new QuestionDropTargetListener();
		@SuppressWarnings({ "unused", "unused" })
		DropTarget temp = new DropTarget(this, dropTargetListener);
		for (ResponseItemComponentHolder riCompHolder : responseItemComponentHolders) {
			@SuppressWarnings({ "unused", "unused" })
			DropTarget temp2 = new DropTarget(riCompHolder.getResponseItemComponent(), dropTargetListener);
		}
	
		// Drag Source
    	DragSource dragSource = new DragSource();
    	dragSource.addDragSourceListener(new DragSourceListener() {
			
			public void dropActionChanged(DragSourceDragEvent e) {
			}
			
			public void dragOver(DragSourceDragEvent e) {
			}
			
			public void dragExit(DragSourceEvent e) {
			}
			
			public void dragEnter(DragSourceDragEvent e) {
			}
			
			public void dragDropEnd(DragSourceDropEvent e) {
			}
		});
		// startDrag with a null cursor lets the drag source choose its default cursor; the panel
		// itself is the Transferable being dragged.
		DragGestureListener listener = new DragGestureListener() {	
			public void dragGestureRecognized(DragGestureEvent e) {
				
				if (DragSource.DefaultMoveDrop == null){
					System.out.println("Oh crap!");
				}
				QuestionComponent qComp = QuestionComponent.this;
				if (qComp == null) {
					System.out.println("Double crap!");
				}
				e.startDrag(null, qComp);
			}
		};
		// The recognizer binds to this panel and reports move gestures only to the listener above.
		@SuppressWarnings("unused")
		DragGestureRecognizer test = dragSource.createDefaultDragGestureRecognizer(
				this, 
				DnDConstants.ACTION_MOVE,
				listener);
        
        // Applies the initial border, background and children's state; setEditMode also calls
        // updateLayout, so the layout is built twice during construction.
        setSelected(false);
        setEditMode(false);

        updateLayout();
    }

    /**
     * Asks the question-type action to bring the tracked response-item type combo box up to date
     * after its selection changes.
     */
    protected void sendChangedRI() {
		changeQTypeAction.updateResponseItemTypeComboBox(riTypeComboBox);
		
	}

	public Question getQuestion() {
        return this.question;
    }

    /**
     * Border and background follow the flag, and the flag is copied to every response-item
     * component and to the prompt.
     */
    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
        if (selected) {
            setBorder(SELECTED_BORDER);
            setBackground(SELECTED_BACKGROUND_COLOR);
        } else {
            setBorder(UNSELECTED_BORDER);
            setBackground(UNSELECTED_BACKGROUND_COLOR);
        }

        for (ResponseItemComponentHolder current : responseItemComponentHolders)
            current.getResponseItemComponent().setSelected(isSelected);
        
        qPromptComponent.setSelected(isSelected);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Pushes the mode to every child and relays out, because the edit and view layouts use
     * different components.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;

        for (ResponseItemComponentHolder current : responseItemComponentHolders) {
            current.getResponseItemComponent().setEditMode(editMode);
        }

        qPromptComponent.setEditMode(editMode);

        updateLayout();
    }

    public boolean isEditMode() {
        return editMode;
    }
    
    /**
     * Builds a new list on each call, so changing the returned list does not touch the holders.
     */
    public List<BaseResponseItemComponent> getResponseItemComponents() {
    	ArrayList<BaseResponseItemComponent> compList = new ArrayList<BaseResponseItemComponent>();
    	for (ResponseItemComponentHolder holder : responseItemComponentHolders) {
    		compList.add(holder.getResponseItemComponent());
    	}
    	
    	return compList;
    }

    /**
     * Removes every child and re-adds them in order; with MigLayout, "split 4, span" puts the
     * combo box and the next three added components in one row-spanning cell, and the view layout
     * uses "split 3".
     */
    private void updateLayout() {
        this.removeAll();
        add(questionNumLabel);
        if( editMode ) {
        	add(questionTypeComboBox, "split 4, span");
        	add(doneButton);
        }
        else {
        	add(questionTypeLabel, "split 3, span");
        	add(editButton);
        }
        add(deleteButton);
        if( editMode ) {
        	add(chooseFromSourceButton);
        }
        add(deleteButton);
        if( editMode ) {
        	add(chooseFromSourceButton);
        }
        add(selectAllButton, "align right, split 2, span");
        add(deselectAllButton);
        
        add( qPromptComponent, "span, wrap" );
        
        // Parts are numbered from 1 in holder order, e.g. three holders get titles Scored Part 1,
        // Scored Part 2 and Scored Part 3.
        int index = 1;
        BorderFactory.createLineBorder(new Color(113, 152, 130));
        for (ResponseItemComponentHolder current : responseItemComponentHolders) {
        	String label;
        	label = "Scored Part " + index;
        	current.setBorder(label);
        	// Per-item delete buttons and the add button appear only in edit mode for a MULTI_PART
        	// question.
        	if (editMode && question.getType().equals(QuestionType.MULTI_PART)) {
        		add(current.getResponseItemComponent(), "span, wrap");
        		add( current.getDeleteButton(), "span, wrap" );
        	} else {
        		add(current.getResponseItemComponent(), "span, wrap");
        	}
        	index++;
        }
        if (editMode && question.getType().equals(QuestionType.MULTI_PART)) {
            add(addResponseItemButton);
        }
        revalidate();
        repaint();
    }

    /**
     * Picks the component class by the item's runtime subclass and gives each a
     * ChangeResponseItemTypeAction for that item; any other subclass yields null.
     */
    private static BaseResponseItemComponent makeResponseItemComponent(
            ResponseItem responseItem, Question question) {
    	ChangeResponseItemTypeAction typeAction = new ChangeResponseItemTypeAction(responseItem, question);
        if (responseItem instanceof ShortAnswerResponseItem) {
            return new SAResponseItemComponent(
                    (ShortAnswerResponseItem) responseItem, typeAction);
        } else if (responseItem instanceof MultipleChoiceResponseItem) {
            return new MCResponseItemComponent(
                    (MultipleChoiceResponseItem) responseItem, typeAction);
        } else if (responseItem instanceof FillInTheBlankResponseItem) {
            return new FIBResponseItemComponent(
                    (FillInTheBlankResponseItem) responseItem, typeAction);
        } else if (responseItem instanceof TrueFalseResponseItem) {
            return new TFResponseItemComponent(
                    (TrueFalseResponseItem) responseItem, typeAction);
        } else if (responseItem instanceof ImageHotSpotResponseItem) {
            return new HotspotResponseItemComponent(
                    (ImageHotSpotResponseItem) responseItem, typeAction);
        } else {
            return null;
        }
    }

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(QCOMP_FLAVOR);
	}


	@Override
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavors = {QCOMP_FLAVOR};
		return flavors;
	}

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if (flavor.equals(QCOMP_FLAVOR)) {
			return this;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

    class QuestionUpdater implements PropertyChangeListener, ListDataListener {

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // Only the "type" property is handled; events for other property names are ignored.
            if (e.getPropertyName().equals("type")) {
            	questionTypeLabel.setText(e.getNewValue().toString());
                questionTypeComboBox.setSelectedItem(e.getNewValue());
				// Copies the panel's current mouse listeners onto every response-item component
				// before the relayout.
				for (int i = 0; i < responseItemComponentHolders.size(); i++) {
					BaseResponseItemComponent riComp = responseItemComponentHolders.get(i).getResponseItemComponent();
					for (MouseListener ml : getMouseListeners())
						riComp.addMouseListener(ml);
				}
				updateLayout();
            }
        }

        @Override
        public void intervalAdded(ListDataEvent e) {
            // Event indices are inclusive: index0=2 and index1=4 create three components, inserted
            // at positions 2, 3 and 4 in turn.
            for (int i = 0; i <= (e.getIndex1() - e.getIndex0()); i++) {
                BaseResponseItemComponent newComp = QuestionComponent.makeResponseItemComponent(question.getResponseItem(e.getIndex0() + i), question);
                
                newComp.setEditMode(isEditMode());
                // New components get the panel's mouse listeners, matching what the overridden
                // addMouseListener gave the existing ones.
                for (MouseListener ml : getMouseListeners())
                    newComp.addMouseListener(ml);

                responseItemComponentHolders.add(e.getIndex0() + i, new ResponseItemComponentHolder(newComp));
            }
            
            updateLayout();
        }

        @Override
        public void intervalRemoved(ListDataEvent e) {        
        	// Removes from the highest index down, e.g. index0=1 and index1=3 remove positions 3,
        	// 2 and 1, so each removal shifts only holders already removed.
        	for (int i = (e.getIndex1() - e.getIndex0()); i >= 0; i--)
        		responseItemComponentHolders.remove(e.getIndex0() + i);

            updateLayout();
        }

        @Override
        public void contentsChanged(ListDataEvent e) {
            // Discards all holders and creates one new component per response item in the model.
            responseItemComponentHolders.clear();
            for (int i = 0; i < question.getNumResponseItems(); i++) {
                BaseResponseItemComponent newComp = QuestionComponent
                        .makeResponseItemComponent(
                                question.getResponseItem(e.getIndex0() + i),
                                question);

                newComp.setEditMode(isEditMode());

                responseItemComponentHolders
                        .add(new ResponseItemComponentHolder(newComp));
            }

            updateLayout();
        }
    }
    
    //Apply mouselisteners to the question and all subs.
	@Override
	public void addMouseListener(MouseListener ml) {
		// Passes the listener on to the prompt and every current response-item component so clicks
		// anywhere in the question reach it.
		super.addMouseListener(ml);
		qPromptComponent.addMouseListener(ml);
		for (ResponseItemComponentHolder riCompHolder : responseItemComponentHolders) {
			riCompHolder.getResponseItemComponent().addMouseListener(ml);
		}
		
	}
    class QuestionDropTargetListener implements DropTargetListener {
		@Override
		public void dragEnter(DropTargetDragEvent e) {
			// Rejects a drag of another flavor and a drag of this same panel; a failure while
			// reading the transfer data is ignored, leaving the drag neither accepted nor
			// rejected.
			if (e.getTransferable().isDataFlavorSupported(QCOMP_FLAVOR)) {
				try {
					QuestionComponent qComp = (QuestionComponent) 
						e.getTransferable().getTransferData(QCOMP_FLAVOR);
					if (qComp.equals(QuestionComponent.this)) {
						e.rejectDrag();
					} else {
						e.acceptDrag(DnDConstants.ACTION_MOVE);
					}
				} catch (IOException e1) {
				} catch (UnsupportedFlavorException e1) {
				}
			} else {
				e.rejectDrag();
			}
			
		}

		@Override
		public void dragExit(DropTargetEvent e) {
		}

		@Override
		public void dragOver(DropTargetDragEvent e) {
		}

		@Override
		public void drop(DropTargetDropEvent e) {
			if (e.getTransferable().isDataFlavorSupported(QCOMP_FLAVOR)) {
				try {
					QuestionComponent qComp = (QuestionComponent) 
						e.getTransferable().getTransferData(QCOMP_FLAVOR);
					if (qComp.equals(QuestionComponent.this)) {
						e.rejectDrop();
					} else {
						QuestionList list = MainWindow.getInstance().getQuestionsPane().getQuestionList();
						// The old index is captured before the removal so the undo edit can put
						// the question back there.
						int oldIndex = list.indexOfQuestion(qComp.getQuestion());
						e.acceptDrop(DnDConstants.ACTION_MOVE);
						// Removing first and then looking up the target's index inserts the
						// dragged question just before the target: in [A,B,C,D], dropping A on C
						// gives [B,A,C,D], and dropping D on B gives [A,D,B,C].
						list.removeQuestion(qComp.getQuestion());
						list.addQuestion(list.indexOfQuestion(QuestionComponent.this.getQuestion()), qComp.getQuestion());
						MainWindow.getInstance().getUndoMediator().addEdit(new MoveQuestionUndoableEdit(qComp.getQuestion(), oldIndex));
						e.dropComplete(true);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (UnsupportedFlavorException e1) {
					e1.printStackTrace();
				}
			} else {
				e.rejectDrop();
			}
		}

		@Override
		public void dropActionChanged(DropTargetDragEvent e) {
		}
		
	}
    
    /**
     * Pairs a response-item component with its own delete button, which is bound to that item.
     */
    class ResponseItemComponentHolder {
        private BaseResponseItemComponent riComponent;
        private JButton deleteButton = new JButton();

        public ResponseItemComponentHolder(BaseResponseItemComponent riComponent) {
            this.riComponent = riComponent;
            // A new component starts with the enclosing panel's current selection state.
            riComponent.setSelected(isSelected());

            deleteButton.setAction(new DeleteResponseItemAction(getQuestion(), riComponent.getResponseItem()));
            deleteButton.setText("");
        }

        public BaseResponseItemComponent getResponseItemComponent() {
            return riComponent;
        }

        public void setBorder(String title) {
        	riComponent.setBorder(title);
        }

        public JButton getDeleteButton() {
            return deleteButton;
        }

    }
}
