/*
 * Talks to the level server for the reviewer menu. Plain GET requests ask the server to recompute
 * ratings. A POST uploads a review verdict as a small XML document. downloadNewStatus fetches the
 * levels changed since the last reviewer sync, sorts them by last change and downloads each one
 * into ReviewerLevelManager.levelsWithNewStatus. Every public entry point stores its Context in
 * the static context field, which the download loop later reads for its network calls and progress
 * strings.
 */
package amep.games.angryfrogs.activity.reviewermenu;

import amep.games.angryfrogs.GameNetwork;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.util.Utils;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReviewerLevelNetwork {

	public static final String GET_LEVELS_SCRIPT_URL = "http://levelhost.example/game/reviewer_level_get_level_to_update.php";
	public static final String GET_LEVELS_ACTION = "synch";

	public static final String DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL = "http://levelhost.example/game/reviewer_level_synch.php";
	public static final String DOWNLOAD_SINGLE_LEVEL_ACTION = "getlevel";

	public static final String UPDATE_SINGLE_RATINGS_SCRIPT_URL = "http://levels.example/game/reviewer_global_level_update_rating.php";
	public static final String UPDATE_SINGLE_RATINGS_ACTION = "updaterating";

	public static final String UPDATE_RATINGS_SCRIPT_URL = "http://levels.example/game/reviewer_global_level_update_ratings.php";
	public static final String UPDATE_RATINGS_ACTION = "updateratings";

	public static final String UPLOAD_LEVEL_SCRIPT_URL = "http://levelhost.example/game/reviewer_level_upload.php";
	public static final String UPLOAD_LEVELS_ACTION = "upload";

	public static final String XML_RECORDS = "records";
	public static final String XML_LABEL = "label";
	public static final String XML_ID_GLOBAL = "id_global";
	public static final String XML_ID_UNIQUE = "id_unique";
	public static final String XML_AMEPMSG = "amepmsg";
	public static final String XML_LEVEL = "level";
	public static final String XML_AUTHOR = "author";
	public static final String XML_VERSION = "version";
	public static final String XML_LEVELS = "levels";
	public static final String XML_LAST_CHANGE = "last_change";
	public static final String XML_CURRENT_TIME = "current_time";
	public static final String XML_STATUS = "status";
	public static final String XML_RESULT = "result";

	/**
	 * Total levels in the current sync and how many have been fetched so far. They feed the
	 * done/total progress text, so the total must be set by reOrderLevelToDownload and the count
	 * reset before the download loop runs.
	 */
	public static int levelToDownLoad = 0;
	public static int levelDownLoaded = 0;

	/**
	 * Set by each public entry point. downloadAndInstallLevelChanged has no Context parameter and
	 * relies on this having been set first.
	 */
	public static Context context;

	/**
	 * Sends a bare updateratings request with no level id and returns the result code GameNetwork
	 * reads from the reply.
	 */
	public static int updateRatings(Context ctx) {
		context = ctx;
		String action = "action=" + UPDATE_RATINGS_ACTION;
		Document doc = GameNetwork.sendGet(UPDATE_RATINGS_SCRIPT_URL, action,
				ctx);
		return GameNetwork.getResultFromDocument(doc);
	}

	/**
	 * Single-level form of updateRatings. For a level whose id_unique is 42 the query becomes
	 * action=updaterating&id_unique=42.
	 */
	public static int updateRating(Context ctx, LevelInfo level) {
		context = ctx;
		String action = "action=" + UPDATE_SINGLE_RATINGS_ACTION;
		String id = "&id_unique=" + level.id_unique;
		String get = action + id;
		Document doc = GameNetwork.sendGet(UPDATE_SINGLE_RATINGS_SCRIPT_URL,
				get, ctx);
		return GameNetwork.getResultFromDocument(doc);
	}

	/**
	 * Posts the verdict XML built by createXmlToReview to the upload script and returns the
	 * server's result code.
	 */
	public static int communicateReview(ReviewerLevelInfo level, int rating,
			String msg, Context ctx) {
		context = ctx;

		String xml = createXmlToReview(level, rating, msg);
		Document doc = GameNetwork.sendPost(UPLOAD_LEVELS_ACTION,
				UPLOAD_LEVEL_SCRIPT_URL, xml, context, "");
		return GameNetwork.getResultFromDocument(doc);
	}

	/**
	 * Wraps one level element in a root element. The level holds the version number being
	 * evaluated, the unique id, the rating as new_status and the escaped message. Only the message
	 * is escaped; the numbers are written as they are.
	 */
	private static String createXmlToReview(ReviewerLevelInfo level,
			int rating, String msg) {
		StringBuffer xml = new StringBuffer();
		xml.append("<root>");
		xml.append("<level>");
		xml.append("<version>" + level.toEvaluateVersion.versionNumber
				+ "</version>");
		xml.append("<id_unique>" + level.id_unique + "</id_unique>");
		xml.append("<new_status>" + rating + "</new_status>");
		xml.append("<msg>" + escapeXml(msg) + "</msg>");
		xml.append("</level>");
		xml.append("</root>");

		return xml.toString();
	}

	// Escapes the characters that would break the XML markup.
	private static String escapeXml(String s) {
		if (s == null)
			return null;
		// The ampersand is replaced first so the ampersands added by the later replacements are
		// not escaped again, e.g. a<b&c becomes a&lt;b&amp;c.
		return s.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

	/**
	 * Asks the server for the levels changed since the last reviewer
	 * synchronisation, sorts them by last change and downloads each of them.
	 * 
	 * @param ctx
	 * @return 0 on success, 11 if the server could not be reached, otherwise
	 *         the error returned by the server
	 */
	public static int downloadNewStatus(Context ctx, int level_to_synch) {

		context = ctx;
		int result;
		String getStatement = createGetStatementForSynch(
				UserProfile.getLastEditorSync(), level_to_synch);
		Document xml = GameNetwork.sendGet(GET_LEVELS_SCRIPT_URL, getStatement,
				context);
		// A null document means no reply was parsed; that is reported as 11 before any result code
		// is read.
		if (xml == null)
			return 11;

		result = GameNetwork.getResultFromDocument(xml);
		if (result == 0) {
			LevelToDownload[] amepLevelsToDownload = parseLevelToDownload(xml);

			// Sorting ascending makes the last array entry the newest change, which is what is
			// stored as the new sync point below.
			reOrderLevelToDownload(amepLevelsToDownload);
			// Reset before the loop so this run's progress text starts at 1/total.
			levelDownLoaded = 0;
			result = downloadAndInstallLevelChanged(amepLevelsToDownload);
			// The sync point moves only when every level downloaded and at least one was listed.
			// An empty list leaves it unchanged.
			if (result == 0 && amepLevelsToDownload != null
					&& amepLevelsToDownload.length > 0)
				UserProfile
						.setLastReviewerSync(amepLevelsToDownload[amepLevelsToDownload.length - 1].lastChange);
		}

		return result;
	}

	private static String createGetStatementForSynch(long timestamp,
			int num_level) {
		// The timestamp_last_synch value comes from UserProfile.getLastReviewerSync cast to int.
		// For example, a sync point of 1500 and num_level 10 give
		// action=synch&timestamp_last_synch=1500&num_level=10.
		String lastSynch = new StringBuilder(
				String.valueOf((int) UserProfile.getLastReviewerSync()))
				.toString();
		return "action=" + GET_LEVELS_ACTION + "&timestamp_last_synch="
				+ lastSynch + "&num_level=" + num_level;
	}

	/**
	 * Parses the level elements of the document into the list of levels to
	 * download (unique id and last change).
	 * 
	 * @param xml
	 * @return
	 */
	public static LevelToDownload[] parseLevelToDownload(Document xml) {

		// The array is sized to the number of level elements, and slot i holds the i-th element in
		// document order.
		NodeList itemNodes = xml.getElementsByTagName(XML_LEVEL);
		LevelToDownload[] amepLevelsToDownload = new LevelToDownload[itemNodes
				.getLength()];

		for (int i = 0; i < itemNodes.getLength(); i++) {
			Node itemNode = itemNodes.item(i);
			if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
				Element itemElement = (Element) itemNode;

				String id_unique = Utils.getXMLElementValue(itemElement,
						XML_ID_UNIQUE);
				String lastChange = Utils.getXMLElementValue(itemElement,
						XML_LAST_CHANGE);

				amepLevelsToDownload[i] = new LevelToDownload(id_unique,
						lastChange);
			}
		}
		return amepLevelsToDownload;
	}

	/**
	 * Sorts the levels to download by ascending last change and stores their
	 * count.
	 * 
	 * @param amepLevelsToDownload
	 */
	public static void reOrderLevelToDownload(
			LevelToDownload[] amepLevelsToDownload) {
		// Exchange sort: for each position j, every later entry with a smaller lastChange is
		// swapped in, so j ends up holding the minimum of the rest. For example, 30,10,20 becomes
		// 10,30,20 at j=0 and 10,20,30 at j=1. Equal values are never swapped.
		for (int j = 0; j < amepLevelsToDownload.length; j++) {
			for (int i = j; i < amepLevelsToDownload.length; i++)
				if (amepLevelsToDownload[j].lastChange > amepLevelsToDownload[i].lastChange) {
					LevelToDownload temp = amepLevelsToDownload[j];
					amepLevelsToDownload[j] = amepLevelsToDownload[i];
					amepLevelsToDownload[i] = temp;
				}
		}
		levelToDownLoad = amepLevelsToDownload.length;
	}

	/**
	 * Downloads each level in turn. The reviewer sync timestamp is updated
	 * after every successful download; on the first failure the error is
	 * returned.
	 * 
	 * @param amepLevelsToDownload
	 * @return
	 */
	public static int downloadAndInstallLevelChanged(
			LevelToDownload[] amepLevelsToDownload) {

		int result;
		// A null list skips all work and still returns 0.
		if (amepLevelsToDownload != null) {
			// The array is replaced on every call, so results from an earlier sync are dropped.
			// Slots after a failure stay null.
			ReviewerLevelManager.levelsWithNewStatus = new ReviewerLevelInfo[amepLevelsToDownload.length];
			for (int i = 0; i < amepLevelsToDownload.length; i++) {

				// Ask the server for the info about the single level
				String getStatement = createGetLevelStatementForDownload(amepLevelsToDownload[i]);
				Document xml = GameNetwork.sendGet(
						DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL, getStatement, context);
				// Any failure returns at once, leaving earlier levels stored and the sync point at
				// the last level saved.
				if (xml == null)
					return 11;

				// Get result
				result = GameNetwork.getResultFromDocument(xml);
				if (result != 0)
					return result;

				// In case of success save info on level in memory
				ReviewerLevelManager.levelsWithNewStatus[i] = parseSingleLevelInfo(xml);

				// Update Screen
				levelDownLoaded++;
				// For the second of five levels the text is the wait string, a newline, the
				// high-priority label followed by 2/5, and a trailing newline. It is stored in
				// ReviewerMenu.progressMessage, and the empty message tells ReviewerMenu's handler
				// to show it.
				String msg = context.getResources().getString(
						R.string.Network_Synch_Wait);
				msg = new StringBuilder(String.valueOf(msg)).append("\n")
						.toString();
				msg = new StringBuilder(String.valueOf(msg))
						.append(context.getResources().getString(
								R.string.Network_HighPriorityLevels))
						.append(" ").append(levelDownLoaded).append("/")
						.append(levelToDownLoad).toString();
				ReviewerMenu.progressMessage = new StringBuilder(
						String.valueOf(msg)).append("\n").toString();
				ReviewerMenu.writeProgressMessage.sendEmptyMessage(0);

				// Update timestamp for next connection
				UserProfile.setLastReviewerSync(amepLevelsToDownload[i].lastChange);
			}
		}

		return 0;
	}

	public static String createGetLevelStatementForDownload(
			LevelToDownload amepLevelsToDownload) {
		return "action=" + DOWNLOAD_SINGLE_LEVEL_ACTION + "&id_unique="
				+ amepLevelsToDownload.id_unique;
	}

	/**
	 * Parses all the information of a single level into a ReviewerLevelInfo
	 * holding the version to evaluate.
	 * 
	 * @param xml
	 * @return the level parsed
	 */
	public static ReviewerLevelInfo parseSingleLevelInfo(Document xml) {

		// Every level element overwrites the fields of the same result object, so with several
		// elements the last one wins. With none, a freshly constructed ReviewerLevelInfo is
		// returned.
		NodeList itemNodes = xml.getElementsByTagName(XML_LEVEL);
		ReviewerLevelInfo l = new ReviewerLevelInfo();

		for (int i = 0, e = itemNodes.getLength(); i < e; i++) {
			Node itemNode = itemNodes.item(i);
			if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
				Element itemElement = (Element) itemNode;

				// Each numeric field falls back to 0 when its text cannot be converted, since the
				// exception is caught and only printed.
				int id_unique = 0;
				try {
					id_unique = new Integer(Utils.getXMLElementValue(
							itemElement, XML_ID_UNIQUE));
				} catch (Exception x) {
					x.printStackTrace();
				}
				int id_global = 0;
				try {
					id_global = new Integer(Utils.getXMLElementValue(
							itemElement, XML_ID_GLOBAL));
				} catch (Exception x) {
					x.printStackTrace();
				}
				int lastchange = 0;
				try {
					lastchange = new Integer(Utils.getXMLElementValue(
							itemElement, XML_LAST_CHANGE));
				} catch (Exception x) {
					x.printStackTrace();
				}
				int version = 0;
				try {
					version = new Integer(Utils.getXMLElementValue(itemElement,
							XML_VERSION));
				} catch (Exception x) {
					x.printStackTrace();
				}

				String records = Utils.getXMLElementValue(itemElement,
						XML_RECORDS);
				String label = Utils.getXMLElementValue(itemElement, XML_LABEL);
				String amepmsg = Utils.getXMLElementValue(itemElement,
						XML_AMEPMSG);
				String author = Utils.getXMLElementValue(itemElement, XML_AUTHOR);

				l.id_global = id_global;
				l.id_unique = id_unique;
				l.label = label;
				l.reviewerMsg = amepmsg;
				l.author = author;
				// Only the VERSION_LAST_EVALUATED_INDEX slot of this three-slot array is filled,
				// with the records text.
				l.level_records_for_synch = new String[3];
				l.lastSavedVersion = null;

				l.toEvaluateVersion = new ReviewerVersion();
				l.toEvaluateVersion.versionNumber = version;
				// The server's last change is passed through Utils.getLocalTimestamp before it
				// becomes the evaluated version's timestamp.
				l.toEvaluateVersion.timestamp = Utils
						.getLocalTimestamp(lastchange);
				l.level_records_for_synch[DBManager.VERSION_LAST_EVALUATED_INDEX] = records;

				// lastAcceptedVersion is cleared only for levels with a positive global id.
				// Otherwise it keeps whatever the new object holds.
				if (l.id_global > 0) {
					l.lastAcceptedVersion = null;
				}

			}
		}
		return l;
	}

}
