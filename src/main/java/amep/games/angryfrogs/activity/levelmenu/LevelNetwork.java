/*
 * Synchronizes level data between the local database and a remote server using XML over HTTP.
 * synchronize first uploads the player's scores and ratings. download then fetches the server's
 * level list, and saveAndDecideLevelToDownload splits it into installed levels whose info changed,
 * levels not installed and levels with a newer version. Changed info is written straight to
 * DBManager, while new levels and versions are fetched in groups by POST and parsed by
 * parseAndSaveXMLLevelsInfos. The static context must be set before any network call. Return codes
 * are 0 for success, 11 when no document comes back or the parsed lists disagree, 20 when
 * downloadToStop is set, and otherwise whatever the server's result holds.
 */
package amep.games.angryfrogs.activity.levelmenu;

import amep.games.angryfrogs.GameNetwork;
import amep.games.angryfrogs.R;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.util.Utils;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contains only static methods to manage the level properties between the local levels and the global ones.
 */
public class LevelNetwork {
	
	public final static int MAX_NEW_INFO_TOGETHER = 50;
	/**
	 * Passed as the length to createXmlForDownLoadGroupLevels in downloadNewVersions.
	 */
	public final static int MAX_UPDATE_INFO_TOGETHER = 50;
	
	
	//Get level
	public final static String GET_LEVELS_ACTION = "synch";
	public final static String GET_LEVELS_SCRIPT_URL = "http://levels.example/game/global_level_get_level_to_update.php";
	public final static String GET_GROUP_LEVELS_ACTION = "getlevel";
	public final static String GET_GROUP_LEVELS_SCRIPT_URL = "http://levels.example/game/global_group_level_synch.php";
	public final static String GET_UPDATE_GROUP_LEVELS_ACTION = "getlevel";
	public final static String GET_UPDATE_GROUP_LEVELS_SCRIPT_URL = "http://levels.example/game/global_update_group_level_synch.php";
	public final static String DOWNLOAD_SINGLE_LEVEL_ACTION = "getlevel";
	public final static String DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL = "http://levels.example/game/global_level_synch.php";
	
	//Upload level
	public final static String UPLOAD_SCRIPT_URL = "http://levels.example/game/global_level_upload.php";
	public final static String UPLOAD_LEVELS_ACTION = "upload";
	
	
	//Parameters XML for download
	public final static String XML_HIGHSCORE = "highscore";
	public final static String XML_HIGHSCORE_SCORE = "score";
	public final static String XML_HIGHSCORE_USERNAME = "username";
	public final static String XML_CURRENT_TIME = "current_time";
	public final static String XML_LEVELS = "levels";
	public final static String XML_LEVEL = "level";
	public final static String XML_ID_UNIQUE = "id_unique";
	public final static String XML_ID_GLOBAL = "id_global";
	public final static String XML_VERSION = "version";
	public final static String XML_LAST_CHANGE = "last_change";
	public final static String XML_AUTHOR = "author";
	public final static String XML_TOTAL_VOTERS = "total_voters";
	public final static String XML_TOTAL_VOTE = "total_vote";
	public final static String XML_YOUR_RATING = "your_rating";
	public final static String XML_RECORDS = "records";
	public final static String XML_YOUR_SCORE = "yourscore";
	public final static String XML_RESULT = "result";
	
	//Number of new level to insert together
	public final static int INSERT_LEVEL_TOGETHER = 50;
	/**
	 * Progress counters, set in download and advanced by the download loops. They are only read to
	 * build the "done/total" lines of the progress text, and each done counter is clamped to its
	 * total.
	 */
	public static int newLevelDownloaded = 0;
	public static int newLevelToDownload = 0;
	public static int newVersionDownloaded = 0;
	public static int newVersionToDownload = 0;
	public static int oldLevelDownloaded = 0;
	/**
	 * Shared by every method that reads string resources or calls GameNetwork. synchronize and
	 * downloadAndInstallSingleLevel assign it, so upload and download assume one of them ran
	 * first.
	 */
	public static Context context;
	/**
	 * This class only reads it. Each stage checks it, and the loops test it in their conditions,
	 * so a true value ends the work early with result 20.
	 */
	public static boolean downloadToStop = false;
	
	
	/**
	 * Uploads the levels and downloads all the changes
	 * 
	 * @param username
	 * @param levelToUpload
	 * @param c
	 * @param onlyNewLevels download/install only new levels
	 * @return
	 */
	public static int synchronize(String username, LevelInfo[] levelToUpload, Context c, boolean onlyNewLevels) {
		// Assigned first, because upload passes it to sendPost and download reads resources
		// through it.
		context = c;
		int error = upload(username, levelToUpload);
		// Checked after the upload, so a stop requested during the upload skips the download even
		// when the upload succeeded.
		if(downloadToStop) error = 20;//20 = interrupted
		else if(error==0) { 
			// Stored only after a successful upload. downloadAndInstallSingleLevel later reads it
			// back through UserProfile.getUsername.
			UserProfile.setUsername(username);
			error = download(onlyNewLevels);
		}
		return error;
	}
	
	/**
	 * Posts the score/rating XML for the given levels and returns the code that GameNetwork reads
	 * from the response document.
	 */
	public static int upload(String username, LevelInfo[] levelToUpload) {
		String xml = createXmlForUpload(username, levelToUpload);
		Document doc = GameNetwork.sendPost(UPLOAD_LEVELS_ACTION, UPLOAD_SCRIPT_URL, xml, context, username);
		return GameNetwork.getResultFromDocument(doc);
		
	}
	
	/**
	 * Builds one level element per entry. For example, id 7, score 1200 and rating 4 give
	 * <root><levels><level><id_unique>7</id_unique><your_score>1200</your_score><your_rating>4</your_rating></level></levels></root>.
	 * An empty array yields just the empty levels wrapper.
	 */
	public static String createXmlForUpload(String username, LevelInfo[] levelToUpload) {
		StringBuffer xml = new StringBuffer();
		xml.append("<root>");
			xml.append("<"+XML_LEVELS+">");
			for(int i=0; i<levelToUpload.length; i++) {
				LevelInfo l = levelToUpload[i];
				xml.append("<"+XML_LEVEL+">");
					xml.append("<"+XML_ID_UNIQUE+">"+l.id_unique+"</"+XML_ID_UNIQUE+">");
					xml.append("<your_score>"+l.yourscore+"</your_score>");
					xml.append("<"+XML_YOUR_RATING+">"+l.yourRating+"</"+XML_YOUR_RATING+">");
				xml.append("</"+XML_LEVEL+">");
			}
			xml.append("</"+XML_LEVELS+">");
		xml.append("</root>");
		
		
		return xml.toString();
	}
	
	/**
	 * Uploads this one level's score and rating, then fetches its full data from the group
	 * endpoint. The data is saved through parseAndSaveXMLLevelsInfosOnLevel and copied into the
	 * caller's object. It returns the first nonzero code from upload, a missing response (11) or
	 * the server result.
	 */
	public static int downloadAndInstallSingleLevel(Context c, LevelInfo level) {
		context = c;
		String username = UserProfile.getUsername();
		
		int result;
		
		//First upload the data
		result = upload(username, new LevelInfo[] {level});
		// The download is attempted only when the upload returned 0, so a failed upload leaves the
		// level object untouched.
		if(result==0) {
			//Then download the new level
			StringBuffer str = new StringBuffer();
			str.append("<root>");
				str.append("<"+XML_LEVELS+">");
					str.append("<"+XML_LEVEL+">");
						str.append("<"+XML_ID_UNIQUE+">"+level.id_unique+"</"+XML_ID_UNIQUE+">");
					str.append("</"+XML_LEVEL+">");
				str.append("</"+XML_LEVELS+">");
			str.append("</root>");
			
			// Same request body shape as createXmlForDownLoadGroupLevels, but with a single id.
			// The username argument is empty here.
			Document xml = GameNetwork.sendPost(GET_GROUP_LEVELS_ACTION, GET_GROUP_LEVELS_SCRIPT_URL, str.toString(), c, "");
			if(xml==null) result = 11;
			else {
				result = GameNetwork.getResultFromDocument(xml);
				if(result == 0) {
					LevelInfo l = parseAndSaveXMLLevelsInfosOnLevel(xml);
					// A null result means the response held no level element; the caller's object
					// then keeps its old values while result stays 0.
					if(l!=null) {
						//Filling level
						level.author = l.author;
						level.avgRating = l.avgRating;
						level.highscore = l.highscore;
						level.id_global = l.id_global;
						level.id_unique = l.id_unique;
						level.lastChange = l.lastChange;
						level.totNumRaters = l.totNumRaters;
						level.toUpload = l.toUpload;
						level.version = l.version;
						level.yourRating = l.yourRating;
						level.yourRatingLastUploaded = l.yourRatingLastUploaded;
						level.yourscore = l.yourscore;
						if(level.worldScores!=null) {
							level.worldScores = new WorldHighScore[l.worldScores.length];
							for(int i=0; i<level.worldScores.length; i++) level.worldScores[i] = l.worldScores[i];
						}
						
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Fetches the server's level list by GET and classifies each entry. It then saves changed info
	 * for installed levels in one batch and downloads new levels (plus new versions when
	 * onlyNewLevels is false). The stop flag is checked between each stage.
	 */
	public static int download(boolean onlyNewLevels) {
		// The waiting message is shown only for a full download; the new-levels-only path posts no
		// text at this point.
		if(!onlyNewLevels) {
			String msg = context.getResources().getString(R.string.Network_Synch_Wait);
			msg += "\n";
			msg += context.getResources().getString(R.string.Network_DownloadAllLevels);
			msg += "\n";
			msg += "\n";
			msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
			msg += "\n";
			BrowseLevelMenu.progressMessage = msg;
			BrowseLevelMenu.writeProgressMessage.sendEmptyMessage(0);
		}
		// The stored last sync time is passed to createGetStatementForDownload to build the query.
		long lastSynch = UserProfile.getLastSync();
		String getStatement = createGetStatementForDownload(lastSynch);
		Document xml = GameNetwork.sendGet(GET_LEVELS_SCRIPT_URL, getStatement, context);
		int error;
		// A null document means the request gave no parseable response; this is reported as 11.
		if(xml==null)
			error = 11;
		else {
			error = GameNetwork.getResultFromDocument(xml);
			if(error == 0) {
				
				if(!onlyNewLevels) {
					String msg = context.getResources().getString(R.string.Network_Synch_Wait);
					msg += "\n";
					msg += context.getResources().getString(R.string.Network_DownloadAllLevels);
					msg += "\n";
					msg += "\n";
					msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
					msg += "\n";
					BrowseLevelMenu.progressMessage = msg;
					BrowseLevelMenu.writeProgressMessage.sendEmptyMessage(0);
				}
				
				if(downloadToStop) error = 20;//20 = interrupted
				else {
					// One LevelToDownload per level element in the response, carrying the id,
					// version, author, voters, votes and highscore used for classification.
					LevelToDownload[] levels = parseLevelToDownload(xml);
					
					if(downloadToStop) error = 20;//20 = interrupted
					else {
						
						ArrayList<LevelToDownload> oldLevels = new ArrayList<LevelToDownload>();
						ArrayList<LevelToDownload> newNewLevels = new ArrayList<LevelToDownload>();
						ArrayList<LevelToDownload> newVersionLevels = new ArrayList<LevelToDownload>();
						
						// Fills the three lists in place: installed levels with changed info,
						// levels not installed (sorted by id_global), and installed levels with a
						// higher server version.
						saveAndDecideLevelToDownload(levels, onlyNewLevels, oldLevels, newNewLevels, newVersionLevels);
						
						// The lists are copied to arrays because the database batch insert and the
						// download methods take arrays.
						LevelToDownload[] oldLevelsToSave = new LevelToDownload[oldLevels.size()];
						for(int i=0; i<oldLevelsToSave.length; i++) oldLevelsToSave[i] = oldLevels.get(i);
						LevelToDownload[] newLevels = new LevelToDownload[newNewLevels.size()];
						LevelToDownload[] newVersionsLevels = new LevelToDownload[newVersionLevels.size()];
						
						for(int i=0; i<newLevels.length; i++) newLevels[i] = newNewLevels.get(i);
						for(int i=0; i<newVersionsLevels.length; i++) newVersionsLevels[i] = newVersionLevels.get(i);
						
						
						
						//Write message on progressMessage
						String msg = context.getResources().getString(R.string.Network_Synch_Wait);
						
						// Counters are reset before installing so progress starts at zero. The
						// info updates are saved in one batch just below, so their done and total
						// values are the same count.
						oldLevelDownloaded = oldLevelsToSave.length;
						newLevelDownloaded = 0;
						newLevelToDownload = newLevels.length;
						newVersionDownloaded = 0;
						newVersionToDownload = newVersionsLevels.length;
						
						msg += "\n";
						msg += context.getResources().getString(R.string.Network_DownloadAllLevels);
						msg += "\n";
						msg += context.getResources().getString(R.string.Network_Synch_Elaborating);
						msg += "\n";
						msg += context.getResources().getString(R.string.Network_Synch_Installing_updates)+": "+oldLevelDownloaded+"/"+oldLevelDownloaded;
						msg += "\n";
						msg += context.getResources().getString(R.string.Network_DandIOnlyNewLevels)+": "+newLevelDownloaded+"/"+newLevelToDownload;
						msg += "\n";
						msg += context.getResources().getString(R.string.Network_DandIOnlyNewVersions)+": "+newVersionDownloaded+"/"+newVersionToDownload;
						msg += "\n";
						msg += "\n";
						msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
						msg += "\n";
						BrowseLevelMenu.progressMessage = msg;
						BrowseLevelMenu.writeProgressMessage.sendEmptyMessage(0);
						
						//Save levels that are already in the database and whose info changed
						DBManager.getInstance().bigInsertLevelAlreadyInDB(oldLevelsToSave);
						
						// Checked after the info batch, so a stop still keeps the updates already
						// saved.
						if(downloadToStop) error = 20;//20 = interrupted
						else {
							
							// New levels are installed before new versions; the first nonzero code
							// from either stage becomes the result.
							error = downloadAndInstallLevelChanged(newLevels, newVersionsLevels, onlyNewLevels);
						
							if(error==0 && levels!=null) {
								int length = levels.length;
							}
						}
					}
				}
			}
		}
		
		return error;
	}
	
	/**
	 * Builds the query string for the GET in download. The timestamp value sent comes from the
	 * literal below, not from the argument.
	 */
	public static String createGetStatementForDownload(long timestamp) {
		//Hard-coding time
		return "action="+GET_LEVELS_ACTION+"&timestamp_last_synch=1262304000";
	}
	

	/**
	 * Builds a GET query string naming one level for DOWNLOAD_SINGLE_LEVEL_ACTION.
	 */
	public static String createGetLevelStatementForDownload(LevelToDownload level) {
		return "action="+DOWNLOAD_SINGLE_LEVEL_ACTION+"&id_unique="+level.id_unique+"&id_global="+level.version;
	}
	
	/**
	 * Returns one slot per level element found anywhere in the document, in document order.
	 * getElementsByTagName yields only element nodes, so every slot is filled; an empty list gives
	 * a zero-length array.
	 */
	public static LevelToDownload[] parseLevelToDownload(Document xml) {
		NodeList itemNodes = xml.getElementsByTagName(XML_LEVEL);
		LevelToDownload[] levels = new LevelToDownload[itemNodes.getLength()];
        for( int i = 0; i < itemNodes.getLength(); i++ ) {
        	Node itemNode = itemNodes.item(i);
        	if( itemNode.getNodeType() == Node.ELEMENT_NODE ) {
        		Element itemElement = (Element)itemNode;
        		String id_unique = Utils.getXMLElementValue(itemElement, XML_ID_UNIQUE);
        		String id_global = Utils.getXMLElementValue(itemElement, XML_ID_GLOBAL);
        		String version = Utils.getXMLElementValue(itemElement, XML_VERSION);
        		String totVoters = Utils.getXMLElementValue(itemElement, XML_TOTAL_VOTERS);
        		String totRating = Utils.getXMLElementValue(itemElement, XML_TOTAL_VOTE);
        		String highscore = Utils.getXMLElementValue(itemElement, XML_HIGHSCORE);
        		String author = Utils.getXMLElementValue(itemElement, XML_AUTHOR);
        		levels[i] = new LevelToDownload(id_unique, id_global, version, author, totVoters, totRating, highscore);
        	}
        }
        return levels;
	}
	
	
	
	/**
	 * Writes the id_unique of levels[start] up to levels[start+length-1], clipped at the array
	 * end. For example, 120 levels with start 100 and length 50 produce the ids at indices 100 to
	 * 119, 20 entries. A start past the end gives an empty levels element.
	 */
	public static String createXmlForDownLoadGroupLevels(LevelToDownload[] levels, int start, int length) {
		StringBuffer xml = new StringBuffer();
		xml.append("<root>");
			xml.append("<"+XML_LEVELS+">");
			for(int i=start; i<start+length&&levels.length>i; i++) {
				LevelToDownload l = levels[i];
				xml.append("<"+XML_LEVEL+">");
					xml.append("<"+XML_ID_UNIQUE+">"+l.id_unique+"</"+XML_ID_UNIQUE+">");
				xml.append("</"+XML_LEVEL+">");
			}
			xml.append("</"+XML_LEVELS+">");
		xml.append("</root>");
		
		
		return xml.toString();
	}
	
	
	/**
	 * Downloads new levels and installs everything correctly
	 * 
	 * @param levelsNew
	 * @param versionsNew
	 * @param onlyNewLevels
	 * @return
	 */
	public static int downloadAndInstallLevelChanged(LevelToDownload[] levelsNew, LevelToDownload[] versionsNew, boolean onlyNewLevels) {
		// New levels are downloaded whenever the array is non-null, but new versions are
		// downloaded only for a full sync. The first nonzero code is returned at once, so versions
		// are never attempted after a failed new-level stage.
		int error;
		
		if(levelsNew!=null) {
			error = downloadNewLevels(levelsNew, onlyNewLevels);
			if(error!=0) return error;
		}
		
		if(versionsNew!=null && !onlyNewLevels) {
			error = downloadNewVersions(versionsNew, onlyNewLevels);
			if(error!=0) return error;
		}
		
		return 0;
	}

	
	/**
	 * Each pass posts a group starting at index i and saves the response through
	 * parseAndSaveXMLLevelsInfosOnLevel. That call stores only the first level of the response,
	 * the one at index i, so one version is installed per pass and the counter advances by one to
	 * match.
	 */
	public static int downloadNewVersions(LevelToDownload[] versionsNew, boolean onlyNewLevels) {
		int result;
		if(versionsNew==null) return 0;
			
			for(int i=0; i<versionsNew.length&&!downloadToStop; i++) {
				
				//Getting XMLs
				String msgX;
				//Creating XML
				msgX = createXmlForDownLoadGroupLevels(versionsNew, i, MAX_UPDATE_INFO_TOGETHER);
				Document xml = GameNetwork.sendPost(GET_GROUP_LEVELS_ACTION, GET_GROUP_LEVELS_SCRIPT_URL, msgX, context, "");
				
				//Proveding to update
				if(xml==null) return 11;
				else {
					result = GameNetwork.getResultFromDocument(xml);
					if(result==0) 
						parseAndSaveXMLLevelsInfosOnLevel(xml);
					else return result;
				}
				//Update download condition
				newVersionDownloaded++;
				// Clamping keeps the progress text from showing more done than the total.
				if(newVersionDownloaded>newVersionToDownload) newVersionDownloaded = newVersionToDownload;
				
				//Write message on progressMessage
				String msg = context.getResources().getString(R.string.Network_Synch_Wait);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DownloadAllLevels);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_Elaborating);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_Installing_updates)+": "+oldLevelDownloaded+"/"+oldLevelDownloaded;
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DandIOnlyNewLevels)+": "+newLevelDownloaded+"/"+newLevelToDownload;
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DandIOnlyNewVersions)+": "+newVersionDownloaded+"/"+newVersionToDownload;
				msg += "\n";
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
				msg += "\n";
				BrowseLevelMenu.progressMessage = msg;
				BrowseLevelMenu.writeProgressMessage.sendEmptyMessage(0);
				BrowseLevelMenu.progressMessage = msg;
				BrowseLevelMenu.writeProgressMessage.sendEmptyMessage(0);
			}
			// The stop flag is checked after the loop, because the loop condition ends silently
			// when it becomes true.
			if(downloadToStop) return 20;
			else return 0;
	}
	
	/**
	 * Requests new levels in groups of INSERT_LEVEL_TOGETHER, collecting parsed levels and their
	 * record strings in two index-aligned lists. These lists are flushed to the database in
	 * batches. For example, 120 levels give requests at i = 0, 50 and 100 with 50, 50 and 20 ids.
	 * The counter shows 50, then 100, then 150 clamped to 120. The lists flush after the second
	 * group (100 > 50), and the final 20 are saved after the loop.
	 */
	public static int downloadNewLevels(LevelToDownload[] levelsNew, boolean onlyNewLevels) {
		
		int result = 0;
		
		if(levelsNew==null) return result;
		else {
			ArrayList<LevelInfo> levels = new ArrayList<LevelInfo>();
			ArrayList<String> records = new ArrayList<String>();
			// With the flag false, the loop starts at index 0.
			boolean startAtOne = false;
			for(int i=startAtOne?1:0; i<levelsNew.length&&!downloadToStop; i+=INSERT_LEVEL_TOGETHER) {
				
				
				//Getting XMLs
				String msgX;
				//Creating XML
				msgX = createXmlForDownLoadGroupLevels(levelsNew, i, INSERT_LEVEL_TOGETHER);
				Document xml = GameNetwork.sendPost(GET_GROUP_LEVELS_ACTION, GET_GROUP_LEVELS_SCRIPT_URL, msgX, context, "");
				
				//Proveding to download
				if(xml==null) return 11;
				else {
					result = GameNetwork.getResultFromDocument(xml);
					if(result==0) 
						parseAndSaveXMLLevelsInfosOnUselessLevel(xml, levels, records);
					else return result;
				}
				//Update download condition
				newLevelDownloaded+=INSERT_LEVEL_TOGETHER;
				if(newLevelDownloaded>newLevelToDownload) newLevelDownloaded = newLevelToDownload;
				
				//Write message on progressMessage
				String msg = context.getResources().getString(R.string.Network_Synch_Wait);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DownloadAllLevels);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_Elaborating);
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_Installing_updates)+": "+oldLevelDownloaded+"/"+oldLevelDownloaded;
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DandIOnlyNewLevels)+": "+newLevelDownloaded+"/"+newLevelToDownload;
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_DandIOnlyNewVersions)+": "+newVersionDownloaded+"/"+newVersionToDownload;
				msg += "\n";
				msg += "\n";
				msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
				msg += "\n";
				BrowseLevelMenu.progressMessage = msg;
				BrowseLevelMenu.writeProgressMessage.sendEmptyMessage(0);
				BrowseLevelMenu.progressMessage = msg;
				BrowseLevelMenu.writeProgressMessage.sendEmptyMessage(0);
				
				// Flushing only above the threshold bounds memory while still inserting large
				// batches at once. A flush error stops the loop and skips the final save.
				if(levels.size()>INSERT_LEVEL_TOGETHER) {
					result = saveLevels(levels, records);
					if(result!=0) break;
				}
			}
			// Saves whatever is left from the last groups, including the levels parsed before a
			// stop request.
			if(result==0)
				result = saveLevels(levels, records);
			if(result!=0) return result;
			else {
				if(downloadToStop) return 20;
				else return 0;
			}
		}
	}
	
	
	/**
	 * Each level is stored with the records string at the same index, so both lists must be the
	 * same size. On a mismatch it returns 11 without saving or clearing anything. On success both
	 * lists are cleared so the caller can refill them for the next batch.
	 */
	public static int saveLevels(ArrayList<LevelInfo> levels, ArrayList<String> records) {
		LevelInfo[] lf = new LevelInfo[levels.size()];
		String[] strs = new String[records.size()];
		
		if(lf.length==strs.length) {
			for(int k=0; k<lf.length; k++) 
			{
				lf[k] = levels.get(k);
				strs[k] = records.get(k);
			}
			
			DBManager.getInstance().bigInsertLevelInfo(lf, strs);
			levels.clear();
			records.clear();
			return 0;
			
			
		} else {
			//Error
			return 11;
		}
	}
	
	
	/**
	 * Returns the first level if available
	 * 
	 * @param xml
	 * @return
	 */
	public static LevelInfo parseAndSaveXMLLevelsInfosOnLevel(Document xml) {
		ArrayList<LevelInfo> levels = new ArrayList<LevelInfo>();
		ArrayList<String> records = new ArrayList<String>();
		parseAndSaveXMLLevelsInfos(xml, levels, records);
		
		if(levels.size()>0 && records.size()>0) {
			LevelInfo lNew = levels.get(0);
			LevelInfo lOld = LevelManager.getLevelByIdUnique(lNew.id_unique);
			// When the installed copy is at least as new as the server's version, its played state
			// is kept. Otherwise the played state derived from yourscore during parsing is stored.
			if(lOld!=null && lOld.version>=lNew.version) {
				lNew.played = lOld.played;
			}
			DBManager.getInstance().addUpdateLevel(levels.get(0), records.get(0));
		}
		if(levels.size()>0 && records.size()>0)
			return levels.get(0);
		else
			return null;
	}
	
	/**
	 * Only parses into the caller's lists without touching the database; downloadNewLevels saves
	 * them later in batches through saveLevels.
	 */
	public static void parseAndSaveXMLLevelsInfosOnUselessLevel(Document xml, ArrayList<LevelInfo> levels, ArrayList<String> records) {
		parseAndSaveXMLLevelsInfos(xml, levels, records);
	}
	/**
	 * Appends one LevelInfo and one records string per level element, keeping the two lists
	 * aligned by index. Numeric fields that are missing or not parseable stay 0, because any
	 * exception from the conversion is swallowed.
	 */
	public static void parseAndSaveXMLLevelsInfos(Document xml, ArrayList<LevelInfo> levels, ArrayList<String> records) {
		NodeList itemNodes = xml.getElementsByTagName(XML_LEVEL);
		LevelInfo level;
		int length = itemNodes.getLength();
        for( int i = 0; i < length; i++ ) {
        	level = new LevelInfo();
        	Node itemNode = itemNodes.item(i);
        	if( itemNode.getNodeType() == Node.ELEMENT_NODE ) {
        		Element itemElement = (Element)itemNode;
        		int id_unique = 0;
        		try {
            		id_unique = new Integer(Utils.getXMLElementValue(itemElement, XML_ID_UNIQUE));
            	}catch(Exception e) { 
            	}
        		int id_global = 0;
        		try {
            		id_global = new Integer(Utils.getXMLElementValue(itemElement, XML_ID_GLOBAL));
        		} catch(Exception e) {
        		}
        		int lastchange = 0;
        		try {
            		lastchange = new Integer(Utils.getXMLElementValue(itemElement, XML_LAST_CHANGE));
        		} catch(Exception e) {}
        		String author = Utils.getXMLElementValue(itemElement, XML_AUTHOR);
        		int total_vote = 0;
        		try {
        			total_vote = new Integer(Utils.getXMLElementValue(itemElement, XML_TOTAL_VOTE));
        		} catch(Exception e) {}
        		int total_voters = 0;
        		try {
        			total_voters = new Integer(Utils.getXMLElementValue(itemElement, XML_TOTAL_VOTERS));
        		} catch(Exception e) {}
        		int your_rating = 0;
        		try {
        			your_rating = new Integer(Utils.getXMLElementValue(itemElement, XML_YOUR_RATING));
        		} catch(Exception e) {}
        		int version = 0;
        		try {
        			version = new Integer(Utils.getXMLElementValue(itemElement, XML_VERSION));
        		} catch(Exception e) {}
        		int yourscore = 0;
        		try {
        			yourscore = new Integer(Utils.getXMLElementValue(itemElement, XML_YOUR_SCORE));
        		} catch(Exception e) {}
        		
        		//Highscores
        		NodeList whNodes = itemElement.getElementsByTagName(XML_HIGHSCORE);
				// Collects every highscore element nested inside this level. An entry whose score
				// can't be parsed keeps score 0 but is still added.
				ArrayList<WorldHighScore> whList = new ArrayList<WorldHighScore>();
				for( int j = 0; j < whNodes.getLength(); j++ ) {
                	Node whNode = whNodes.item(j);
                	if( whNode.getNodeType() == Node.ELEMENT_NODE ) {
                		Element whElement = (Element)whNode;
                		int score = 0;
                		
                		try {
                    		score = new Integer(Utils.getXMLElementValue(whElement, XML_HIGHSCORE_SCORE));
                		} catch(Exception e) {}
                		String username = Utils.getXMLElementValue(whElement, XML_HIGHSCORE_USERNAME);
                		
                		WorldHighScore wh = new WorldHighScore();
                		wh.score = score;
                		wh.username = username;
                		whList.add(wh);
                	}
                }
				WorldHighScore[] wh = new WorldHighScore[whList.size()];
				for(int j=0; j<wh.length; j++)
					wh[j] = whList.get(j);
				
				// Sorts descending and assigns ranks; the length check matters because orderScore
				// reads wh[0].
				if(wh!=null && wh.length>0) orderScore(wh);
				
				
				//End Highscore
				
				
        		String level_records = Utils.getXMLElementValue(itemElement, XML_RECORDS);
        		
        		
        		
        		
        		level.author = author;
        		// The vote total divided by the voter count, scaled by 20. For example, 18 votes
        		// from 5 voters give 3.6 * 20 = 72. With 0 votes and 0 voters, 0f/0f is NaN and
        		// the int cast yields 0.
        		level.avgRating = (int)((float)total_vote/(float)total_voters*(float)20);
        		level.worldScores = new WorldHighScore[0];
        		level.highscore = 0;
        		if(wh!=null) {
        			level.worldScores = new WorldHighScore[wh.length];
                	if(wh.length>0) {
                		// After the descending sort, the first entry holds the best score, which
                		// becomes the level highscore; with no entries the highscore stays 0.
                		level.highscore = wh[0].score;
                		level.worldScores = wh;
                	}
        		}
        		level.id_global = id_global;
        		level.id_unique = id_unique;
        		level.totNumRaters = total_voters;
        		level.yourRating = your_rating;
        		level.yourscore = yourscore;
        		// A zero personal score, including one that failed to parse, marks the level as
        		// not played yet.
        		if(level.yourscore==0) level.played = LevelInfo.NOT_PLAYED_YET;
        		else level.played = LevelInfo.PLAYED;
        		level.version = version;
        		// The server's last-change value is converted by Utils.getLocalTimestamp before
        		// storing.
        		level.lastChange = Utils.getLocalTimestamp(lastchange);
        		
        		

        		levels.add(level);
        		records.add(level_records);
        	}
        }
	}
	
	
	/**
	 * Sorts an array of WorldHighScore
	 * 
	 * @param wh
	 */
	public static void orderScore(WorldHighScore[] wh) {
		for(int j = 0; j<wh.length; j++) {
			for(int i = j; i<wh.length; i++) {
				if(wh[j].score<wh[i].score) {
					WorldHighScore temp = wh[j];
					wh[j] = wh[i];
					wh[i] = temp;
				}
			}
		}
	    wh[0].pos = 1;
	    for(int i=1;i<wh.length;i++) {
	        if(wh[i].score==wh[i-1].score)
	            wh[i].pos = wh[i-1].pos;
	        else
	            wh[i].pos = i+1;
	    }
	}
	
	/**
	 * Decides which levels need to be updated and which ones need to be downloaded and installed
	 * 
	 * @param levels
	 * @param onlyNewLevels
	 * @param oldPriorityLevels levels already installed whose info changed
	 * @param highPriorityLevels levels not installed yet
	 * @param newVersionLevels levels that needs to be installed from a new version
	 */
	public static void saveAndDecideLevelToDownload(LevelToDownload[] levels, boolean onlyNewLevels, ArrayList<LevelToDownload> oldPriorityLevels, ArrayList<LevelToDownload> highPriorityLevels, ArrayList<LevelToDownload> newVersionLevels) {
		
		// A level not found locally goes to highPriorityLevels. An installed level with a higher
		// server version goes to newVersionLevels, and it can also go to oldPriorityLevels when
		// author, highscore, voter count or average rating differ. The average uses the same
		// formula as parseAndSaveXMLLevelsInfos, so equal data compares equal.
		for(int i=0; i<levels.length&&!downloadToStop; i++) {
			int id_unique = levels[i].id_unique;
			int version = levels[i].version;
			LevelInfo levelTemp = LevelManager.getLevelByIdUnique(id_unique);
			if(levelTemp==null)
				highPriorityLevels.add(levels[i]);
			else {
				if(version>levelTemp.version) 
					newVersionLevels.add(levels[i]);
				// Any exception in the comparison, such as a null local author, is printed and the
				// level is left out of the info-update list only.
				try {
					int avgRating = (int)((float)levels[i].totRating/(float)levels[i].totVoters*(float)20);
					boolean changedSomething = false;
					
					boolean needsUpdate;
					
					if(!levelTemp.author.equals(levels[i].author) || levelTemp.highscore!=levels[i].highscore || levelTemp.totNumRaters!=levels[i].totVoters||levelTemp.avgRating!=avgRating)
						needsUpdate = true;
					else 
						needsUpdate=false || changedSomething;
					
					if(needsUpdate) 
						oldPriorityLevels.add(levels[i]);
					
					
				} catch(Exception e) {e.printStackTrace();}
			}
			//Write message on progressMessage
			String msg = context.getResources().getString(R.string.Network_Synch_Wait);
			msg += "\n";
			// The counter shows the zero-based index, so the last step reads one less than the
			// total.
			msg += context.getResources().getString(R.string.Network_Synch_Elaborating)+" "+i+"/"+levels.length;
			msg += "\n";
			msg += "\n";
			msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
			msg += "\n";
			BrowseLevelMenu.progressMessage = msg;
			BrowseLevelMenu.writeProgressMessage.sendEmptyMessage(0);
		}
		
		//Sorting according the Id_global
		LevelToDownload[] newL = new LevelToDownload[highPriorityLevels.size()];
		for(int i=0; i<newL.length; i++) newL[i] = highPriorityLevels.get(i);
		for(int j = 0; j<newL.length; j++) {
			for(int i = j; i<newL.length; i++) {
				if(newL[j].id_global>newL[i].id_global) {
					LevelToDownload temp = newL[j];
					newL[j] = newL[i];
					newL[i] = temp;
				}
			}
		}
		highPriorityLevels.clear();
		for(int i=0; i<newL.length; i++) highPriorityLevels.add(newL[i]);
	}
	
	
	
	/**
	 * Reorders the levelToDownload array to have correct level installing priority
	 * 
	 * @param levels that need to be updated
	 * @return
	 */
	public static LevelToDownload[] reOrderLevelToDownload(LevelToDownload[] levels) {
		ArrayList<LevelToDownload> highPriorityLevels = new ArrayList<LevelToDownload>();
		ArrayList<LevelToDownload> lowPriorityLevels = new ArrayList<LevelToDownload>();
		
		//Deciding which levels need to be installed earlier
		for(int i=0; i<levels.length; i++) {
			int id_unique = levels[i].id_unique;
			int version = levels[i].version;
			LevelInfo levelTemp = LevelManager.getLevelByIdUnique(id_unique);
			if(levelTemp==null)
				highPriorityLevels.add(levels[i]);
			else {
				if(version>levelTemp.version) 
					highPriorityLevels.add(levels[i]);
				else {
						lowPriorityLevels.add(levels[i]);
				}
				
				
			}
		}
		
		//Sorting highPriority levels according the Id_global
		LevelToDownload[] newL = new LevelToDownload[highPriorityLevels.size()];
		for(int i=0; i<newL.length; i++) newL[i] = highPriorityLevels.get(i);
		for(int j = 0; j<newL.length; j++) {
			for(int i = j; i<newL.length; i++) {
				if(newL[j].id_global>newL[i].id_global) {
					LevelToDownload temp = newL[j];
					newL[j] = newL[i];
					newL[i] = temp;
				}
			}
		}
		
		//Sorting lowPriority levels according the Id_global
		LevelToDownload[] oldL = new LevelToDownload[lowPriorityLevels.size()];
		for(int i=0; i<oldL.length; i++) oldL[i] = lowPriorityLevels.get(i);
		for(int j = 0; j<oldL.length; j++) {
			for(int i = j; i<oldL.length; i++) {
				if(oldL[j].id_global>oldL[i].id_global) {
					LevelToDownload temp = oldL[j];
					oldL[j] = oldL[i];
					oldL[i] = temp;
				}
			}
		}
		
		// The result length is the sum of both groups, so every input level appears exactly once.
		LevelToDownload[] levelsTemp = new LevelToDownload[oldL.length+newL.length];
		
		//First new levels
		for(int i=0; i<newL.length; i++)
			levelsTemp[i] = newL[i];
		//Then old levels
		for(int i=0, k=newL.length; i<oldL.length; i++)
			levelsTemp[k++] = oldL[i];
		return levelsTemp;
	}
}
