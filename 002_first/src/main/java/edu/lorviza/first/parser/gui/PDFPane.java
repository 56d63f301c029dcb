package edu.lorviza.first.parser.gui;

import edu.lorviza.first.parser.gui.actions.ChooseFromSourceCancelAction;
import edu.lorviza.first.parser.gui.actions.ChooseFromSourceDoneAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import net.miginfocom.swing.MigLayout;

/**
 * Encapsulates the GUI components for viewing, selecting and navigating pages in PDF files.
 */
public class PDFPane extends JPanel {

    public static final String PROPERTY_PAGE_NUMBER = "PAGE_NUMBER";
    
    private PropertyChangeSupport propertyChangeSupport;

    private IPDFViewer viewer;
    private int currentPage;
    /**
     * Most number of digits/characters allowed in page number input, unless the page count needs more.
     */
    private static final int MAX_PAGENUMBER_CHARACTERS = 2;
    
    private class NextPageAction extends AbstractAction {

        public NextPageAction() {
            // The icon is resolved relative to the package of the MainWindow instance's class, so
            // MainWindow.getInstance() must be available before this pane is built.
            super("Next page", new ImageIcon(MainWindow.getInstance().getClass().getResource("Forward16.gif")));
        }

        public void actionPerformed(ActionEvent e) {
            // No bounds check here. jumpToPage rejects a page past the end, and the action is
            // disabled on the last page.
            int newPageNumber = getCurrentPageNumber() + 1;
            PDFPane.this.jumpToPage(newPageNumber);
        }
    }

    private class PreviousPageAction extends AbstractAction {

        public PreviousPageAction() {
            super("Previous page", new ImageIcon(MainWindow.getInstance().getClass().getResource("Back16.gif")));
        }

        public void actionPerformed(ActionEvent e) {
            int newPageNumber = getCurrentPageNumber() - 1;
            PDFPane.this.jumpToPage(newPageNumber);
        }
    }

    private class PageJumpAction extends AbstractAction {

        public PageJumpAction() {

        }

        public void actionPerformed(ActionEvent e) {
            // A JTextField with no explicit action command reports its current text as the
            // command, so this passes the typed page number.
            PDFPane.this.jumpToPage(e.getActionCommand());
        }
    }

    public static IPDFViewer createViewer() {
        return new JPedalPDFViewer();
    }

    // 0: normal viewing, 1: choosing text from the source
    private int mode = 0;

    private JScrollPane scrollPane = new JScrollPane();

    private JPanel controlPanel = new JPanel(new BorderLayout());
    private JPanel navigationControlPanel = new JPanel(new FlowLayout());
    private JButton nextPageButton = new JButton();
    private JButton previousPageButton = new JButton();
    /**
     * The column count sets the field's preferred width. It stays at MAX_PAGENUMBER_CHARACTERS
     * even when openFile allows more digits.
     */
    private JTextField pageNumberTextField = new JTextField(MAX_PAGENUMBER_CHARACTERS);
    private JLabel totalPageNumberLabel = new JLabel(" ");

    private JPanel  chooseTextControlPanel = new JPanel(new MigLayout());
    private JButton chooseTextDoneButton = new JButton(ChooseFromSourceDoneAction.getInstance());
    private JButton chooseTextCancelButton = new JButton(ChooseFromSourceCancelAction.getInstance());

    private NextPageAction nextPageAction;
    private PreviousPageAction previousPageAction;
    private PageJumpAction pageJumpAction;

    /**
     * Manager for drawing highlighting on the pages that should be ignored.
     */
    protected Component glassPane;
    /**
     * The original glass pane of the root pane. Will be set when the {@link #glassPane} is created.
     */
    private Component originalGlassPane;
    /**
     * The page numbers to ignore.
     */
    protected Set<Integer> pagesToIgnore;
    /**
     * If true, PDF pages that are ignored are marked.
     */
    private boolean markIgnoredPages;

    /**
     * Create the pane.
     */
    public PDFPane() {
        viewer = createViewer();
        pagesToIgnore = new HashSet<Integer>();
        propertyChangeSupport = new PropertyChangeSupport(this);

        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setViewportView(viewer.getComponent());

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // control for navigating pages

        nextPageAction = new NextPageAction();
        nextPageButton.setAction(nextPageAction);
        // setAction copies the action's name into the button text, so the text is cleared
        // afterwards to show only the icon.
        nextPageButton.setText("");
        previousPageAction = new PreviousPageAction();
        previousPageButton.setAction(previousPageAction);
        previousPageButton.setText("");

        pageNumberTextField.setHorizontalAlignment(JTextField.CENTER);
        // The digit filter is only installed when the field's document supports document filters.
        if (pageNumberTextField.getDocument() instanceof AbstractDocument) {
            ((AbstractDocument)pageNumberTextField.getDocument()).setDocumentFilter(new PageNumberFieldDocumentFilter(MAX_PAGENUMBER_CHARACTERS));
        }
        pageJumpAction = new PageJumpAction();
        pageNumberTextField.setAction(pageJumpAction);
        // update text when losing focus invalid input
        pageNumberTextField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                // do nothing
            }
            public void focusLost(FocusEvent e) {
                try {
                    // Committing on focus loss means an edited number takes effect even without
                    // pressing Enter. Out-of-range values are handled by jumpToPage(int).
                    PDFPane.this.jumpToPage(Integer.parseInt(pageNumberTextField.getText()));
                } catch (NumberFormatException ex) {
                    updatePageNumberComponents();
                }
            }
        });

        navigationControlPanel.add(new JLabel("Page "));
        navigationControlPanel.add(pageNumberTextField);
        navigationControlPanel.add(new JLabel(" of "));
        navigationControlPanel.add(totalPageNumberLabel);
        navigationControlPanel.add(previousPageButton);
        navigationControlPanel.add(nextPageButton);

        JLabel chooseTextInstructions = new JLabel("Drag a box around the text of the question.");
        chooseTextControlPanel.add(chooseTextInstructions, "span, wrap");
        chooseTextControlPanel.add(chooseTextCancelButton);

        add(controlPanel, BorderLayout.SOUTH);

        updateLayout();
        
        scrollPane.addComponentListener(new ComponentListener() {
            public void componentMoved(ComponentEvent e) {
            }
            public void componentShown(ComponentEvent e) {
            }
            public void componentHidden(ComponentEvent e) {
            }
            public void componentResized(ComponentEvent e) {
            }
        });
    }

    public Component getViewingComponent() {
        return viewer.getComponent();
    }

    /**
     * Add a property change listener. The PDFPane provides the following properties.
     * <ul><li>PAGE_NUMBER: when the current page number changes</li></ul>
     *
     * @param listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateLayout();
    }

    private void updateLayout() {
        // lay out control panel
        controlPanel.removeAll();
        controlPanel.add(navigationControlPanel, BorderLayout.CENTER);
        if (mode == 1) {
            // In mode 1 the text-choosing instructions sit above the page navigation controls.
            controlPanel.add(chooseTextControlPanel, BorderLayout.NORTH);
        }

        revalidate();
    }

    public String getSelectedText() {
        return viewer.getSelectedText();
    }

    public void openFile(File pdfFile) {
        // Resets to page 1 without firing PAGE_NUMBER, so listeners are not told about the reset
        // caused by opening a file.
        currentPage = 1;
        viewer.openFile(pdfFile);
        if (pageNumberTextField.getDocument() instanceof AbstractDocument) {
            // Allows as many digits as the page count needs, but never fewer than
            // MAX_PAGENUMBER_CHARACTERS. Example: 150 pages gives max(2, 3) = 3 digits; 9 pages
            // gives 2.
            int digits = Math.max(MAX_PAGENUMBER_CHARACTERS, Integer.toString(viewer.getNumberOfPages()).length());
            ((AbstractDocument)pageNumberTextField.getDocument()).setDocumentFilter(new PageNumberFieldDocumentFilter(digits));
        }
        updatePageNumberComponents();
    }

    /**
     * Jump to the given page.
     * @param pageNumber the page number to jump to. Must be greater than zero and equal to or
     * less than the number of pages.
     * @return true if the given page number is valid, false otherwise.
     */
    public boolean jumpToPage(int pageNumber) {
        boolean retVal;

        // validate page number
        if ((pageNumber <= viewer.getNumberOfPages()) && (pageNumber > 0)) {
            int oldPage = currentPage;
            viewer.jumpToPage(pageNumber);
            scrollToTop();
            // currentPage and the field are updated before the event fires, so listeners that call
            // getCurrentPageNumber() see the new page. PropertyChangeSupport does not fire when
            // the old and new page are equal.
            currentPage = pageNumber;

            updatePageNumberComponents();

            propertyChangeSupport.firePropertyChange(PROPERTY_PAGE_NUMBER, oldPage, pageNumber);

            retVal = true;
        } else {
            retVal = false;
            updatePageNumberComponents();   // put original text back
        }

        return retVal;
    }

    /**
     * Jump to the given page.
     * @param pageNumberAsText the page number to jump to. Must be greater than zero and equal to or
     * less than the number of pages. If not a number, will ignore.
     * @return true if the given page number is valid, false otherwise.
     */
    public boolean jumpToPage(String pageNumberAsText) {
        boolean retVal = false;
        try {
            // Non-numeric text, including an empty field, returns false and restores the current
            // page number in the field.
            retVal = jumpToPage(Integer.parseInt(pageNumberAsText));
        } catch (NumberFormatException ex) {
            updatePageNumberComponents();   // put original text back
        }
        return retVal;
    }

    /**
     * Get the number of pages of the current file.
     * @return the number of pages.
     */
    public int getNumberOfPages() {
        return viewer.getNumberOfPages();
    }

    /**
     * Get the number of the page that is currently being displayed. The actual page
     * that is visible on the screen can be different.
     * @return the number of the current page.
     */
    public int getCurrentPageNumber() {
        return currentPage;
    }

    /**
     * Get the size of the viewing component.
     * @return the size of the viewing port.
     */
    public Dimension getViewportSize() {
        return scrollPane.getViewport().getSize();
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
        
        // The glass pane is created each time this component becomes displayable, because only
        // then does the viewing component belong to a root pane. The viewing component must be a
        // JComponent.
        glassPane = createGlassPane();
        JRootPane rootPane = ((JComponent) getViewingComponent()).getRootPane();
        originalGlassPane = rootPane.getGlassPane();
        rootPane.setGlassPane(glassPane);
        // Applies any setMarkIgnoredPages call made before the pane was installed.
        glassPane.setVisible(markIgnoredPages);
    }
    
    /**
     * Creates the glass pane to use for this window. Creates an instance of
     * {@link IgnoredPagesPainter}. Subclasses can override this method if
     * they need to draw something else.
     * @return the glass pane to use, cannot be <code>null</code>.
     */
    protected Component createGlassPane() {
        return new IgnoredPagesPainter(this, pagesToIgnore);
    }

    /**
     * Scroll back to the top of the viewing pane.
     */
    private void scrollToTop() {
        // Value 0 is the top of the vertical scroll range, so each page jump starts at the top of
        // the new page.
        scrollPane.getVerticalScrollBar().setValue(0);
    }

    private void updatePageNumberComponents() {
        pageNumberTextField.setText(Integer.toString(getCurrentPageNumber()));
        totalPageNumberLabel.setText(Integer.toString(viewer.getNumberOfPages()));
        // Disables the buttons at the ends of the document: previous on page 1, next on the last
        // page.
        previousPageAction.setEnabled(getCurrentPageNumber() != 1);
        nextPageAction.setEnabled(getCurrentPageNumber() != getNumberOfPages());
    }

    /**
     * A {@link DocumentFilter} that accepts only numeric / integer input of a
     * certain number of digits.
     */
    static class PageNumberFieldDocumentFilter extends DocumentFilter {

        private int maxCharacters;

        /**
         * Constructs a filter to filter out input to only numbers.
         * @param maxCharacters The number of digits that are allowed, cannot be zero or negative.
         */
        public PageNumberFieldDocumentFilter(int maxCharacters) {
            this.maxCharacters = maxCharacters;
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String string,
                AttributeSet attr) throws BadLocationException {

            if (string == null) {
                return;
            } else {
                // Inserting is handled as a replace of zero characters so that all edits go
                // through the same length and number checks. A null string is ignored.
                replace(fb, offset, 0, string, attr);
            }
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length)
                throws BadLocationException {
            // Deletion is also routed through replace, so removing characters must still leave a
            // valid number or empty text.
            replace(fb, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text,
                AttributeSet attrs) throws BadLocationException {

            // Rebuilds the whole text the edit would produce, truncates it, validates it and only
            // then writes it back, so a rejected edit leaves the document unchanged. Example: with
            // a limit of 2 and content "12", typing "3" at offset 2 gives "123", which is cut to
            // "12".
            Document doc = fb.getDocument();
            int currentLength = doc.getLength();
            String currentContent = doc.getText(0, currentLength);
            String before = currentContent.substring(0, offset);
            String after = currentContent.substring(length+offset, currentLength);
            String newValue = before + (text == null ? "" : text) + after;
            // truncate input to the maximum allowed length
            if (newValue.length() > this.maxCharacters) {
                newValue = newValue.substring(0, this.maxCharacters);
            }

            // A non-numeric or negative value makes checkInput throw BadLocationException, which
            // aborts the edit before fb.replace. An empty value passes, so the field can be
            // cleared while typing.
            checkInput(newValue, offset);
            // Replaces the entire content from offset 0 rather than just the edited range, because
            // truncation may have changed text outside that range.
            fb.replace(0, currentLength, newValue, attrs);
        }

        private int checkInput(String proposedValue, int offset)
                throws BadLocationException {

            // An empty value returns 0 without parsing. The return value is the parsed number;
            // rejection is signalled only by the exception.
            int newValue = 0;
            if (proposedValue.length() > 0) {
                try {
                    newValue = Integer.parseInt(proposedValue);
                    if (newValue < 0) { // no negative numbers
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException e) {
                    throw new BadLocationException(proposedValue, offset);
                }
            }

            return newValue;
        }
    }

    /**
     * Get the pages to ignore. This includes pages that should not be parsed.
     * @return the pages to ignore, never <code>null</code>.
     */
    public Set<Integer>  getPagesToIgnore() {
        return pagesToIgnore;
    }

    /**
     * Set the pages to ignore. Note: passing <code>null</code> may cause errors
     * as the method {@link #getPagesToIgnore()} should never return <code>null</code>.
     * @param pagesToIgnore
     */
    public void setPagesToIgnore(Set<Integer> pagesToIgnore) {
        this.pagesToIgnore = pagesToIgnore;
        // glassPane is null until addNotify, so before that the new set is only stored.
        // createGlassPane later picks it up from the field.
        if (glassPane instanceof IgnoredPagesPainter) {
            ((IgnoredPagesPainter) glassPane).setPagesToIgnore(pagesToIgnore);
        }
    }

    /**
     * Whether pages to ignore are marked.
     * @return true if they are marked, false otherwise.
     */
    public boolean isMarkIgnoredPages() {
        return markIgnoredPages;
    }

    /**
     * Set whether pages to ignore are marked.
     * @param markIgnoredPages
     */
    public void setMarkIgnoredPages(boolean markIgnoredPages) {
        this.markIgnoredPages = markIgnoredPages;
        // Before addNotify the flag is only stored; addNotify applies it to the glass pane.
        if (glassPane != null) {
            glassPane.setVisible(markIgnoredPages);
        }
    }

    /**
     * Set whether a page should be ignored.
     * @param pageNumber the page number to set whether it should be ignored.
     * @param ignore true if the page should be ignored, false otherwise.
     */
    public void setIgnorePage(int pageNumber, boolean ignore) {
        if (ignore) {
            pagesToIgnore.add(pageNumber);
        } else {
            pagesToIgnore.remove(pageNumber);
        }
        // Repaints so the ignored-page marks reflect the change.
        repaint();
    }

    /**
     * Whether a page should be ignored.
     * @param pageNumber
     * @return true if the given page number represents a page to ignore.
     */
    public boolean isPageIgnored(int pageNumber) {
        return pagesToIgnore.contains(pageNumber);
    }
}
