package edu.lorviza.first.dataimport.gui;

import java.awt.Component;
import java.io.File;
import java.util.Stack;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A cell renderer for JList components that will render File instances.  Paths longer than the
 * maximum display length are shortened to their trailing components, prefixed with "...".
 */
public class FilenameListRenderer extends DefaultListCellRenderer {
	private int maxDisplayLength;
	private boolean displayFullPath;
	
	public FilenameListRenderer(int maxDisplayLength, boolean displayFullPath) {
		this.maxDisplayLength = maxDisplayLength;
		this.displayFullPath = displayFullPath;
	}
	
	public FilenameListRenderer(int maxDisplayLength) {
		this(maxDisplayLength, true);
	}

	@Override
	public Component getListCellRendererComponent(JList list,
			Object value, int listIndex, boolean isSelected, boolean cellHasFocus) {
		File f = (File) value;

		String absoluteName = f.getAbsolutePath();
		//if we should not display the full path, keep only the last path component
		if (!displayFullPath) {
			int lastSeparatorIndex = absoluteName.lastIndexOf(File.separatorChar);
			if (lastSeparatorIndex != -1) {
				if (lastSeparatorIndex < absoluteName.length() - 1) {
					absoluteName = absoluteName.substring(lastSeparatorIndex + 1);
				}
			}
		}

		String displayText = null;
		if (absoluteName.length() <= maxDisplayLength) {
			displayText = absoluteName;
		} else {
			//how much of the full pathname will fit?
			String fileName = f.getName();
			if (fileName.length() >= maxDisplayLength) {
				displayText = fileName;
			} else {
				//we're already displaying the filename, but wedge the rest of the path in if it all could fit
				// otherwise put ... there as an indication of more stuff
				String separator = File.separator;
				if (separator.equals("\\")) {
					separator = "\\\\";
				}
				String[] components = absoluteName.split(separator);
				StringBuffer buffer = new StringBuffer(maxDisplayLength);
				Stack<String> path = new Stack<String>();
				
				//3 = length of ...
				int totalLength = 3;
				int index = components.length - 1;
				String pathComponent;
				while(totalLength < maxDisplayLength && index >= 0) {
					pathComponent = components[index]; 
					path.push(pathComponent);
					totalLength += pathComponent.length() + 1; 
					index--;
				}				
				
				buffer.append("...");
				while(!path.isEmpty()) {
					buffer.append(path.pop());
					if (!path.isEmpty()) {
						buffer.append(File.separator);
					}
				}
				displayText = buffer.toString(); 
			}
		}
		return super.getListCellRendererComponent(list, displayText, listIndex, isSelected, cellHasFocus);
	}

	public int getMaxDisplayLength() {
		return maxDisplayLength;
	}

	public void setMaxDisplayLength(int maxDisplayLength) {
		this.maxDisplayLength = maxDisplayLength;
	}

	public boolean isDisplayFullPath() {
		return displayFullPath;
	}

	public void setDisplayFullPath(boolean displayFullPath) {
		this.displayFullPath = displayFullPath;
	}	
}
