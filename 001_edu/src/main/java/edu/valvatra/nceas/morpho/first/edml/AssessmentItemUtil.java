package edu.valvatra.nceas.morpho.first.edml;

import edu.lorviza.first.model.DefaultAssessment;
import edu.lorviza.first.model.DefaultQuestion;
import edu.lorviza.first.model.IAssessment;
import edu.lorviza.first.model.IQuestion;
import edu.lorviza.first.parser.gui.QuestionList;
import edu.lorviza.first.parser.question.Question;
import edu.valvatra.nceas.morpho.Morpho;
import edu.valvatra.nceas.morpho.datapackage.AbstractDataPackage;
import edu.valvatra.nceas.morpho.datapackage.AccessionNumber;
import edu.valvatra.nceas.morpho.datastore.MetacatUploadException;
import edu.valvatra.nceas.morpho.util.Log;
import edu.valvatra.nceas.utilities.OrderedMap;
import edu.valvatra.nceas.utilities.XMLUtilities;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Converts between a package's assessmentItems subtree, question lists, XPath maps and the
 * per-item data packages that the subtree refers to by accession number.
 */
public class AssessmentItemUtil {
	final public static String ASSESSMENT_ITEMS_GENERIC_NAME = "assessmentItems";

	/**
	 * Replaces the <code>assessmentItems</code> subtree of the given data
	 * package with the details held in the map.
	 * 
	 * <p>The <code>OrderedMap</code> should hold
	 * <code>assessmentItems</code> XPaths as keys and the information to
	 * be loaded as the values.
	 * 
	 * @param map
	 *            the information to be added to assessmentItems
	 * @param adp
	 *            the data package to add to
	 * @return <code>true</code> if the details were added to the package
	 */
	public static boolean insertAssessmentItems(OrderedMap map,
			AbstractDataPackage adp) {
		Node assessmentItemsRoot = null;
		Log.debug(45,
				"\n insertAssessmentItems() Got assessmentItem details from paser page -\n"
						+ map);
		if (map == null) {
			Log.debug(5, "Unable to get assessmentItem details from input!");
			return false;
		} else if (map.isEmpty()) {
			// An empty map is not rejected. The delete below still runs and an empty
			// assessmentItems element is then inserted, so an empty map clears all items.
			Log.debug(45, "Deleting all assessmentItem details!");
		}
		// Are the assessmentItem details in package then remove
		adp.deleteAllSubtrees("assessmentItems");
		// add the new assessmentItem details into the package:
		// convert the mapped info into a DOM subtree
		DOMImplementation impl = DOMImplementationImpl
				.getDOMImplementation();
		// The root element is named assessmentItems because the map keys are absolute XPaths
		// starting with /assessmentItems/, as built by dataPackages2Map.
		Document doc = impl
				.createDocument("", "assessmentItems", null);
		assessmentItemsRoot = doc.getDocumentElement();
		try {
			XMLUtilities.getXPathMapAsDOMTree(map, assessmentItemsRoot);

		} catch (TransformerException w) {
			Log.debug(5, "Unable to add assessmentItem details to package!");
			Log
					.debug(
							15,
							"TransformerException ("
									+ w
									+ ") calling "
									+ "XMLUtilities.getXPathMapAsDOMTree(map, assessmentItemsRoot) with \n"
									+ "map = " + map
									+ " and assessmentItemsRoot = "
									+ assessmentItemsRoot);
			return false;
		}
		Node check = adp.insertSubtree("assessmentItems",
				assessmentItemsRoot, 0);
		if (check != null) {
			Log.debug(45, "added new assessmentItem details to package...");
			return true;
		}
		// this is bad; there was an error
		Log.debug(5, "** ERROR: Unable to add new assessmentItem details to package **");
		return false;
	}

	public static List getAssessmentItems(AbstractDataPackage adp) {
		List dataPackages = new ArrayList();
		Node assessmentItemsRoot = adp.getSubtree("assessmentItems", 0);
		if (assessmentItemsRoot != null) {
			// Any key containing assessmentItemId counts, whatever its path. Items are loaded in
			// map order, and a repeated id loads its package once per occurrence.
			OrderedMap map = XMLUtilities.getDOMTreeAsXPathMap(assessmentItemsRoot);
			Iterator keyIter = map.keySet().iterator();
			while (keyIter.hasNext()) {
				String key = (String) keyIter.next();
				if (key.indexOf("assessmentItemId") >= 0) {
					String docid = (String) map.get(key);
					AbstractDataPackage assessmentItem = EdMLDataPackageFactory
					.getDataPackage(docid, false, true);
					dataPackages.add(assessmentItem);
				}
			}
		}
		return dataPackages;
	}

	/**
	 * static method to generate <code>AbstractDataPackage</code> objects
	 * containing the information from the questions in the question list
	 */
	public static List questionList2DataPackages(QuestionList questions) {
		List assessmentItems = new ArrayList();

		// Any failing question aborts the whole conversion with a RuntimeException, so no partial
		// list is returned.
		for (int i = 0; i < questions.questionCount(); ++i) {
			StringBuffer qtiXML = new StringBuffer();
			qtiXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			qtiXML.append("<qti:questestinterop ");
			qtiXML
					.append("xmlns:qti=\"http://www.imsglobal.org/xsd/ims_qtiasiv1p2\" ");
			qtiXML
					.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
			qtiXML
					.append("xsi:schemaLocation=\"http://www.imsglobal.org/xsd/ims_qtiasiv1p2 ims_qtiasiv1p2.xsd \">");
			qtiXML.append("<assessment ident=\"\">");
			qtiXML.append("<section ident=\"\">");

			Question question = questions.getQuestion(i);
			qtiXML.append(question.generateXML());

			qtiXML.append("</section>");
			qtiXML.append("</assessment>");
			qtiXML.append("</qti:questestinterop>");

			try {
				// create a dom representation
				Document qtiDocument = XMLUtilities
						.getXMLReaderAsDOMDocument(new StringReader(qtiXML
								.toString()));
				AbstractDataPackage adp = EdMLDataPackageFactory
						.getDataPackage(qtiDocument.getDocumentElement());
				// For example, i = 0 gives temporary_assessment_item.1.1. saveDataPackages swaps
				// ids containing "temporary" for a real one.
				String tempId = "temporary_assessment_item." + (i + 1) + ".1";
				adp.setAccessionNumber(tempId); // temporary id           
				Log.debug(30,"accession number =" + adp.getAccessionNumber());
				assessmentItems.add(adp);

			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Unable to create assessment item for question " + (i + 1), e);
			}
		}
		Log.debug(30,"assessmentItems size=" + assessmentItems.size());
		return assessmentItems;
	}

	public static OrderedMap dataPackages2Map(List assessmentItems) {
		OrderedMap returnMap = new OrderedMap();

		Iterator assessmentIter = assessmentItems.iterator();
		// XPath predicates are 1-based, so two items produce keys with [1] and [2].
		int predicateIndex = 1;
		while (assessmentIter.hasNext()) {
			AbstractDataPackage adp = (AbstractDataPackage) assessmentIter
					.next();
			//Put the accession number into the map 
			returnMap.put("/assessmentItems/assessmentItem["
					+ predicateIndex + "]/assessmentItemId", adp
					.getAccessionNumber());
			predicateIndex++;
		}
		return returnMap;
	}

	/** static method to save all assessmentItem data packages to the given location */
	public static List saveDataPackages(List assessmentItems, String location,boolean updateIds) {
		// A null location means local storage.
		if (location == null){
			location = "local";
		}
		List returnList = new ArrayList();
		Iterator assessmentIter = assessmentItems.iterator();
		while (assessmentIter.hasNext()) {
			AbstractDataPackage adp = (AbstractDataPackage) assessmentIter
					.next();
			String id = adp.getAccessionNumber();
			String currentLocation = adp.getLocation();
			//Store the DataPackage only if it is not already stored at the target location
			if (currentLocation == null || !currentLocation.equals(location)) {
				try {
					// Temporary ids always get a new id. Other ids get their revision raised only
					// when updateIds is set.
					if (id.indexOf("temporary") > -1) {
						//it is a temporary Id, which need be updated
						AccessionNumber an = new AccessionNumber(Morpho.thisStaticInstance);
						String nextid = an.getNextId();
						adp.setAccessionNumber(nextid);
					} else if(updateIds) {
						//it is a real Id. Update the rev in the id.
						AccessionNumber an = new AccessionNumber(Morpho.thisStaticInstance);
						String newid = an.incRev(id);
						adp.setAccessionNumber(newid);
					}
				} catch (Exception www) {
					//it is an invalid id. Create a new id for it.
					AccessionNumber an = new AccessionNumber(Morpho.thisStaticInstance);
					String nextid = an.getNextId();
					adp.setAccessionNumber(nextid);
				}

				try {
					adp.serialize(location); 
					// The location is only updated after serialize succeeds. On an upload failure
					// the package is still returned with its old location.
					adp.setLocation(location);
				} catch (MetacatUploadException e) {
					// id holds the number from before any reassignment above.
					Log.debug(5, "Problem Saving Assessment item dataPacakge, id=" + id);
				}
			}
			// The returned list keeps input order and holds every input package.
			returnList.add(adp);
		}
		return returnList;
	}

	public static IAssessment getAssessment(AbstractDataPackage assessmentADP) {
		IAssessment assessment = null;
		List questions = new ArrayList();
		List dataPackages = getAssessmentItems(assessmentADP);
		Iterator dpIter = dataPackages.iterator();
		while(dpIter.hasNext()) {
			AbstractDataPackage adp = (AbstractDataPackage) dpIter.next();
			String id = adp.getAccessionNumber();
			String prompt = null;
			prompt = adp.getGenericValue("/xpathKeyMap/contextNode[@name='package']/prompt");
			// The question type is always null here.
			String type = null;
			IQuestion question = new DefaultQuestion(id, prompt, type);
			questions.add(question);
		}
		String assessmentId = assessmentADP.getAccessionNumber();
		String name = assessmentADP.getTitle();
		assessment = new DefaultAssessment(assessmentId, name, questions);
		return assessment;
	}
}
