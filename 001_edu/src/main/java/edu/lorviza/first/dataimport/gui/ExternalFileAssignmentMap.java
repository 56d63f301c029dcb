package edu.lorviza.first.dataimport.gui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map of which files should be used for which
 * question, student, data type triple
 * 
 */
@SuppressWarnings("serial")
public class ExternalFileAssignmentMap implements Serializable {
	
	/**
	 * Key parts must be non-null, since equals calls equals on each part of this key.
	 */
	class AssignmentKey implements Serializable {
	
		private String questionIdentifier;
		private String studentIdentifier;
		private String dataType;
        private int cachedHashCode;
        private boolean cachedHashCodeValid;
		
		AssignmentKey(String questionIdentifier,
				String studentIdentifier, String dataType) {
			this.questionIdentifier = questionIdentifier;
			this.studentIdentifier = studentIdentifier;
			this.dataType = dataType;
			this.cachedHashCodeValid = false; // hash code not yet set			
		}
		
		@Override
		public boolean equals( Object obj ) {
			if( this == obj ) {
				return true;
			}
			
			if( ! (obj instanceof AssignmentKey) ) {
				return false;
			}
			AssignmentKey other = (AssignmentKey) obj;
			return this.questionIdentifier.equals(other.questionIdentifier) &&
					this.studentIdentifier.equals(other.studentIdentifier) &&
					this.dataType.equals(other.dataType);
		}
		
		/**
		 * Caching is valid because the three fields are only set in the constructor; synchronized
		 * keeps the flag and value consistent across threads.
		 */
		@Override
		public synchronized int hashCode() {
            if( cachedHashCodeValid ) {
				return cachedHashCode;
			}
			
            // hash of the concatenated key fields, computed once and cached
            String concatenatedFields = questionIdentifier + studentIdentifier + dataType;
            cachedHashCodeValid = true;
            cachedHashCode = concatenatedFields.hashCode();

			
			return cachedHashCode;
		}
		
		@Override
		public String toString() {
			return super.toString();
		}
	}

	private Map<AssignmentKey,String> fileAssignments = new HashMap<AssignmentKey,String>();

	/**
	 * Add file assignment to map.
	 * 
	 * @param questionID
	 * @param studentID
	 * @param dataType
	 * @param filename
	 * @return  previous filename or null
	 */
	public String addFileAssignment(String questionID,
			String studentID, String dataType, String filename) {
		// Adding the same triple again replaces the stored filename and returns the one it
		// replaced.
		AssignmentKey key = new AssignmentKey(questionID,studentID,dataType);
		String oldAssignment = fileAssignments.get(key);
		fileAssignments.put(key, filename);
		return oldAssignment;
	}

	/**
	 * Get file assignment
	 * 
	 * @param questionID
	 * @param studentID
	 * @param dataType
	 * @return filename or null if no match
	 */
	public String getFileAssignment(String questionID,
			String studentID, String dataType) {
		AssignmentKey key = new AssignmentKey(questionID,studentID,dataType);
		return fileAssignments.get(key);
	}

	/**
	 * Clear all assignments in the map.
	 */
	public void clearAssignments() {
		fileAssignments.clear();
	}


	/**
	 * One filename can be assigned to several triples; containsValue checks every entry, so the
	 * cost grows with the map size.
	 */
	public boolean isFileAssigned(String filename) {
		return fileAssignments.containsValue(filename);
	}

}
