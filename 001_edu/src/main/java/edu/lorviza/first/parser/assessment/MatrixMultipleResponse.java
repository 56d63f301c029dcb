package edu.lorviza.first.parser.assessment;

import java.util.ArrayList;

public class MatrixMultipleResponse extends Question {

	int matrixwidth = 0;

	public MatrixMultipleResponse(String question, int id, int matrixwidth){
		super("Composite Matrix MR Item", question, id);
		this.matrixwidth = matrixwidth;
	}

	public void setAnswers(ArrayList<Answer> ans)
	{
		for(int i = 0; i < ans.size(); i++)
		{
			answers.add(ans.get(i));
		}
	}

	public String generateXML()
	{
		StringBuffer xml = new StringBuffer(20000);
		xml.append("<item title=\"" + type + "\" ident=\"Question" + id + "\">\n");
		xml.append("<presentation label=\"Question" + id + "\">\n");

		xml.append("<flow>\n<material>\n<mattext>" + content + "</mattext>\n</material>\n");

		for(int i = 0; i < answers.size(); i++)
		{
			if(i % matrixwidth == 0)
				xml.append("<response_lid ident=\"Q"+ i/matrixwidth 
					+ "\" rcardinality=\"Single\" rtiming=\"No\">\n<render_choice shuffle=\"Yes\">\n<flow_label>\n");

			String answer = answers.get(i).getContent();
			xml.append("<response_label ident=\"" + (char)(65 + i%matrixwidth) + "\">\n");
			xml.append("<material><mattext>" + answer + "</mattext></material>\n</response_label>");
			if(i % matrixwidth == matrixwidth-1)
				xml.append( "</flow_label>\n</render_choice>\n</response_lid>\n");
		}

		xml.append("</flow>\n");
		xml.append("</presentation>\n");
		xml.append("</item>\n");
		return xml.toString();
	}

	/**
	 * Records the starting index of this matrix question; the document is not
	 * read, and the starting position is returned unchanged.
	 * @param doc The list of StringBlocks of the current file
	 * @param index The beginning index of the correct location to parse
	 */
	public StringInt parse(AssessmentDoc doc, int index)
	{
		this.index = index;
		StringInt result = new StringInt(index, 0);

		return result;
	}
}
