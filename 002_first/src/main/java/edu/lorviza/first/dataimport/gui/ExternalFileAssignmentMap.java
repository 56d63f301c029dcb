package edu.lorviza.first.dataimport.gui;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Mapping from question, student and data type to the external data file assigned to them.
 */
public class ExternalFileAssignmentMap implements Serializable {
	
	
	class AssignmentKey implements Serializable {
		private String questionIdentifier;
		private String studentIdentifier;
		private String dataType;
		
		private int cachedHashCode;
		private boolean cachedHashCodeValid;
		
		AssignmentKey(String questionIdentifier, String studentIdentifier, String dataType) {
			this.questionIdentifier = questionIdentifier;
			this.studentIdentifier = studentIdentifier;
			this.dataType = dataType;
			this.cachedHashCodeValid = false;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) return true;
			if ( ! (obj instanceof AssignmentKey)) return false;
			AssignmentKey other = (AssignmentKey) obj;
			return this.questionIdentifier.equals(other.questionIdentifier)
				&& this.studentIdentifier.equals(other.studentIdentifier)
				&& this.dataType.equals(other.dataType);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public synchronized int hashCode() {
			if (cachedHashCodeValid) return cachedHashCode;
			
			String concatenatedFields = questionIdentifier + studentIdentifier + dataType;
			cachedHashCodeValid = true;
			cachedHashCode = concatenatedFields.hashCode();
			
			return cachedHashCode;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return super.toString();
		}
		
	}
	
	private Map<AssignmentKey,String> fileAssignments;
	
	private transient Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Create a new FileAssignmentMap, initially with no file assignments.
	 */
	public ExternalFileAssignmentMap() {
		this.fileAssignments = new HashMap<AssignmentKey, String>();
	}

	/**
	 * Assign the given file to data for the given <code>questionID</code>
	 * and <code>studentID</code> for the given <code>dataType</code>.
	 * @param questionID
	 * @param studentID
	 * @param dataType
	 * @param filename
	 * @return the previously assigned file, or null if there was none
	 */
	public String addFileAssignment(String questionID, String studentID,
			String dataType, String filename) {
		AssignmentKey key = new AssignmentKey(questionID, studentID, dataType);
		String oldAssignment = fileAssignments.get(key);
		if (logger.isDebugEnabled()) {
			logger.debug("Adding file assignment for key (" + questionID + "," + studentID + ", " + dataType + ") to file " + filename);
		}
		fileAssignments.put(key, filename);
		return oldAssignment;
	}

	/**
	 * Gets the external file that was previously assigned for this combination
	 * of <code>questionID</code>, <code>studentID</code>, and
	 * <code>dataType</code>.
	 * @param questionID
	 * @param studentID
	 * @param dataType
	 * @return
	 */
	public String getFileAssignment(String questionID, String studentID,
			String dataType) {
		AssignmentKey key = new AssignmentKey(questionID, studentID, dataType);
		return fileAssignments.get(key);
	}

	/**
	 * Empty out all of the file assignments.
	 */
	public void clearAssignments() {
		fileAssignments.clear();
	}
	
	public boolean isFileAssigned(String filename) {
		return fileAssignments.containsValue(filename);
	}
	
    private void readObject(ObjectInputStream in) 
    throws IOException, ClassNotFoundException {
    	in.defaultReadObject();
    	this.logger = Logger.getLogger(this.getClass());
    }
	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(2048);
		Set<Map.Entry<AssignmentKey, String>> entries = this.fileAssignments.entrySet();
		for (Map.Entry<AssignmentKey,String> entry: entries) {
			buffer.append("(");
			buffer.append(entry.getKey().dataType);
			buffer.append(",");
			buffer.append(entry.getKey().questionIdentifier);
			buffer.append(",");
			buffer.append(entry.getKey().studentIdentifier);
			buffer.append(" --> ");
			buffer.append(entry.getValue());
			buffer.append(")");
		}
		return buffer.toString();
	}
	
	
	
}
