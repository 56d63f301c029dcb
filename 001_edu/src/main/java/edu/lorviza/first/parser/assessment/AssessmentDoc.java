package edu.lorviza.first.parser.assessment;

import java.util.LinkedList;

/**
 * The AssessmentDoc class represents a document containing StringBlocks.
 *
 */
public class AssessmentDoc
{
	/** The LinkedList of StringBlocks that make up the document */
	private LinkedList<StringBlock> doc;

	/** The size (number of StringBlocks) of the document */
	private int size;

	/**
	 * Constructor takes a LinkedList of StringBlocks
	 * @param doc
	 */
	public AssessmentDoc(LinkedList<StringBlock> doc)
	{
		this.doc = doc;
		this.size = doc.size();
	}

	/**
	 * Returns the length (number of StringBlocks) of the document
	 * @return The length of the document
	 */
	public int length()
	{
		return size;
	}

	/**
	 * Returns the StringBlock at the given index
	 * @param index
	 * @return The StringBlock 
	 */
	public StringBlock get(int index)
	{
		return doc.get(index);
	}

	/**
	 * Returns the index of the StringBlock passed into this function
	 * @param sb The StringBlock
	 */
	public int indexOf(StringBlock sb)
	{
		return doc.indexOf(sb);
	}

	/**
	 * Add a StringBlock into the document at the given index. This function
	 * is useful for adding extra lines to the end of questions which contain
	 * several parts.
	 * @param index The location to add the StringBlock
	 * @param toAdd The StringBlock to add
	 */
	public void add(int index, StringBlock toAdd)
	{
		if(index > -1 && index < size)
		{
			doc.add(index, toAdd);
			size++;
		}
	}

	/**
	 * Remove the StringBlock at the given index
	 * @param index The location to remove the StringBlock
	 */
	public void remove(int index)
	{
		if(index > -1 && index < size)
		{
			doc.remove(index);
			size--;
		}
	}
}
