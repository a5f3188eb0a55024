/*
 * Exchanges high-score data with a scores server through GameNetwork's GET helper. uploadRecord
 * builds a query string from the player's level totals and sends it. getWorldRecords fetches the
 * top list and parses it into WorldRecord objects. The two createGetInfoForUpload overloads are
 * chained: the first gathers totals from LevelManager and the device id, and the second formats
 * the parameters. Failures come back as a null result or the code 11 instead of exceptions.
 */
package amep.games.angryfrogs.highscores;

import amep.games.angryfrogs.GameNetwork;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.util.Utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RecordsNetwork {
	
	public static final String SCRIPT_URL_TOP = "http://scores.example/game/user_highscore_top.php";
	public static final String SCRIPT_URL_SAVE = "http://scores.example/game/user_highscores_save.php";

	/**
	 * Element and parameter names shared by the outgoing query strings and the response parsing.
	 */
	public static final String XML_TOKEN = "token";
	public static final String XML_USERNAME = "username";
	public static final String XML_ID = "user_id";
	public static final String XML_SCORE = "tot_score";
	public static final String XML_LEVEL = "max_level";
	public static final String XML_RECORD = "record";
	public static final String XML_MY_RECORD = "my_record";
	public static final String XML_POSITION = "position";
	public static final String XML_EMAIL = "email";
	public static final String XML_RECORDS = "records";
	
	public static final String ACTION_GET_TOP = "action=top";
	public static final String ACTION_UPLOAD = "action=save";
	
	/**
	 * Upload the user's total score and completed levels.
	 * 
	 * @param username
	 * @return the result code read from the server response, or 11 if the request can't be built
	 */
	public static int uploadRecord(String username, Context c) {

		String getStr;
		try {
			getStr = createGetInfoForUpload(username, c);
			// A null query string means the device id was unavailable. It is reported with the
			// same code as a hashing failure, and no request is sent.
			if (getStr == null) {
				return 11;
			}
		} catch (NoSuchAlgorithmException e) {
			return 11;
		}
		Document doc = GameNetwork.sendGet(SCRIPT_URL_SAVE, getStr, c);

		int res = GameNetwork.getResultFromDocument(doc);
		return res;
		
	}


	/**
	 * Returns null when the request fails or any top-list entry has an unusable number. Otherwise
	 * each array slot holds the record element at the same position in document order.
	 */
	public static WorldRecords getWorldRecords(Context c) {

		Document doc = null;
		
		try {
			doc = GameNetwork.sendGet(SCRIPT_URL_TOP, ACTION_GET_TOP, c);
		if (doc == null) {
			return null;
		}
		} catch (Exception e) {
			return null;
		}
		if (doc == null) {
			return null;
		}
		
		
		NodeList items = doc.getElementsByTagName(XML_RECORD);
		WorldRecord[] recs = new WorldRecord[items.getLength()];
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			if (item.getNodeType() == Element.ELEMENT_NODE) {
				String level = "";
				String username = "";
				String position = "";
				String score = "";
				Element element = (Element) item;
				// Each field is the text of the first child of the first matching tag. A missing
				// or empty tag leaves the value as the empty string.
				if (element.getElementsByTagName(XML_LEVEL) != null) {
					if (element.getElementsByTagName(XML_LEVEL).item(0) != null) {
						if (element.getElementsByTagName(XML_LEVEL).item(0).getChildNodes() != null) {
							if (element.getElementsByTagName(XML_LEVEL).item(0).getChildNodes().item(0) != null) {
								level = element.getElementsByTagName(XML_LEVEL).item(0).getChildNodes().item(0).getNodeValue();
							}
						}
					}
				}
				if (element.getElementsByTagName(XML_USERNAME) != null) {
					if (element.getElementsByTagName(XML_USERNAME).item(0) != null) {
						if (element.getElementsByTagName(XML_USERNAME).item(0).getChildNodes() != null) {
							if (element.getElementsByTagName(XML_USERNAME).item(0).getChildNodes().item(0) != null) {
								username = element.getElementsByTagName(XML_USERNAME).item(0).getChildNodes().item(0).getNodeValue();
							}
						}
					}
				}
				if (element.getElementsByTagName(XML_POSITION) != null) {
					if (element.getElementsByTagName(XML_POSITION).item(0) != null) {
						if (element.getElementsByTagName(XML_POSITION).item(0).getChildNodes() != null) {
							if (element.getElementsByTagName(XML_POSITION).item(0).getChildNodes().item(0) != null) {
								position = element.getElementsByTagName(XML_POSITION).item(0).getChildNodes().item(0).getNodeValue();
							}
						}
					}
				}
				if (element.getElementsByTagName(XML_SCORE) != null) {
					if (element.getElementsByTagName(XML_SCORE).item(0) != null) {
						if (element.getElementsByTagName(XML_SCORE).item(0).getChildNodes() != null) {
							if (element.getElementsByTagName(XML_SCORE).item(0).getChildNodes().item(0) != null) {
								score = element.getElementsByTagName(XML_SCORE).item(0).getChildNodes().item(0).getNodeValue();
							}
						}
					}
				}
				try {
					// An empty or non-numeric level, score or position throws here, and the whole
					// list is discarded, not just this entry.
					WorldRecord rec = new WorldRecord(new Integer(level), new Integer(score), username, new Integer(position));
					recs[i] = rec;
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		
		items = doc.getElementsByTagName(XML_MY_RECORD);
		WorldRecord my_rec = null;
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			if (item.getNodeType() == Element.ELEMENT_NODE) {
				String level = "";
				String username = "";
				String position = "";
				String score = "";
				Element element = (Element) item;
				
				level = Utils.getXMLElementValue(element, XML_LEVEL);
				username = Utils.getXMLElementValue(element, XML_USERNAME);
				position = Utils.getXMLElementValue(element, XML_POSITION);
				score = Utils.getXMLElementValue(element, XML_SCORE);
				
				// The player's own entry is kept only when all four values are present. If several
				// my_record elements qualify, the last one wins.
				if (!"".equals(username) && !"".equals(score) && !"".equals(position) && !"".equals(level)) {
					my_rec = new WorldRecord(new Integer(level), new Integer(score), username, new Integer(position));
				}
			}
		}
		if (my_rec == null) {
			// With no usable own entry, a placeholder with zero level, score and position and an
			// empty name is used, so myRecord is never null in a returned result.
			my_rec = new WorldRecord(new Integer(0), new Integer(0), "", new Integer(0));
		} 
		WorldRecords records = new WorldRecords(recs, my_rec);
		return records;
		
	}

	/**
	 * Sum the scores of the completed levels and build the upload request.
	 * 
	 * @param username
	 * @return the request parameters, or null if the device id is not available
	 * @throws NoSuchAlgorithmException
	 */
	public static String createGetInfoForUpload(String username, Context c) throws NoSuchAlgorithmException {
		
		// Only levels with a positive score count: scores 100, 0 and 250 give totscore 350 and
		// counter 2, and counter is what is sent as the max_level parameter.
		int totscore = 0;
		int counter = 0;
		LevelInfo[] infos = LevelManager.getLevels();
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].yourscore > 0) {
				totscore += infos[i].yourscore;
				counter++;
			}
		}
		
		String androidid = Utils.getAndroidId(c);
		if (androidid != null) {
			String getStr = createGetInfoForUpload(totscore, counter, androidid, username);
			return getStr;
		} else {
			return null;
		}
	}


	/**
	 * Make a string that identify a save request with the Server.
	 * 
	 * @param totScore
	 * @param maxLevel
	 * @param androidid
	 * @param username
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static String createGetInfoForUpload(int totScore, int maxLevel, String androidid,
			String username) throws NoSuchAlgorithmException {
		
		// Produces for example
		// username=a+b&user_id=...&tot_score=350&max_level=2&email=...&action=save. The numeric
		// fields are appended without encoding.
		StringBuffer xml = new StringBuffer();
		xml.append(XML_USERNAME+"="+encodeParam(username));
		xml.append("&"+XML_ID+"="+encodeParam(androidid));
		xml.append("&"+XML_SCORE+"="+totScore);
		xml.append("&"+XML_LEVEL+"="+maxLevel);
		xml.append("&"+XML_EMAIL+"="+encodeParam(UserProfile.getEmail()));
		xml.append("&"+ACTION_UPLOAD);
		
		return xml.toString();
		
	}

	private static String encodeParam(String value) {
		// String.valueOf turns a null value into the text null, so a missing username or email is
		// sent as that word instead of raising an error.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If the charset is not supported, the value is returned as is.
			return text;
		}
	}

}
