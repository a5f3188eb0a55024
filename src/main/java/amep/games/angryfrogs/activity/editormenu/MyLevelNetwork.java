/*
 * Synchronises the player's editor levels with a remote server over HTTP. upload sends one level
 * as XML and, on a zero result, marks it uploaded in the local database. communicateDeletedLevels
 * posts a list of levels to the delete script. downloadNewStatus fetches the server's list of
 * changed levels, filters and sorts it, then downloads and installs each one. Bodies are built
 * here as XML or query strings and sent through GameNetwork, whose Document replies are read with
 * Utils helpers; context and the two progress counters are static state shared across these calls.
 */
package amep.games.angryfrogs.activity.editormenu;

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

public class MyLevelNetwork {
	public static final String GET_LEVELS_SCRIPT_URL = "http://levelhost.example/game/level_get_level_to_update.php";
	public static final String GET_LEVELS_ACTION = "synch";
	
	public static final String DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL = "http://levelhost.example/game/level_synch.php";
	public static final String DOWNLOAD_SINGLE_LEVEL_ACTION = "getlevel";
	
	public static final String UPLOAD_DELETED_LEVELS_SCRIPT_URL = "http://levelhost.example/game/level_delete.php";
	public static final String UPLOAD_DELETED_LEVELS_ACTION = "delete";
	
	public static final String UPLOAD_SINGLE_LEVEL_SCRIPT_URL = "http://levelhost.example/game/level_upload.php";
	public static final String UPLOAD_LEVEL_ACTION = "upload";
	
	
	/**
	 * Tag names read from server replies; XML_ID_UNIQUE, XML_VERSION, XML_LABEL and XML_RECORDS
	 * also match the literal tags written into upload and delete bodies.
	 */
	public static final String XML_ID_UNIQUE = "id_unique";
	public static final String XML_ID_GLOBAL = "id_global";	
	
	public static final String XML_LAST_CHANGE = "last_change";
	public static final String XML_GLOBAL_CREATION_DATE = "global_creation_date";
	public static final String XML_LAST_UPLOAD_DATE = "last_upload_date";
	public static final String XML_CURRENT_TIME = "current_time";
	
	public static final String XML_STATUS = "status";
	public static final String XML_VERSION = "version";
	public static final String XML_GLOBAL_VERSION = "global_version";
	public static final String XML_AMEPMSG = "amepmsg";
	
	public static final String XML_LABEL = "label";
	 
	public static final String XML_RECORDS = "records";
	public static final String XML_GLOBAL_RECORDS = "global_records";
	
	public static final String XML_LEVEL = "level";
	public static final String XML_LEVELS = "levels";
	public static final String XML_RESULT = "result";
	
	/**
	 * Total and done counts for the progress text, shown as done/total such as 3/7.
	 * reOrderLevelToDownload sets the total, downloadNewStatus resets the done count to 0, and the
	 * download loop adds one per handled level.
	 */
	public static int levelToDownLoad = 0;
	public static int levelDownLoaded = 0;
	
	/**
	 * Read at the start of every download iteration. Once true, the loop breaks and
	 * downloadAndInstallLevelChanged returns 20 instead of 0, while levels handled before the stop
	 * remain installed.
	 */
	public static boolean downloadToStop = false;
	
	/**
	 * Each public entry point overwrites this. The download loop uses it for requests and resource
	 * strings, so it must be set before downloadAndInstallLevelChanged runs, or getResources
	 * throws on null.
	 */
	public static Context context;
	
	
	//escapes the characters that would break the xml sent to the server
	private static String escapeXml(String text) {
		// Null passes through unchanged. Otherwise each of the five special characters becomes its
		// entity, so a<b & c becomes a&lt;b &amp; c.
		if(text == null) {
			return(text);
		}
		
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch(ch) {
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&apos;"); break;
				default: buf.append(ch);
			}
		}
		return(buf.toString());
	}
	
	/**
	 * Builds a single-level body of the form root, level, then the id, the last saved version
	 * number, the escaped label and the last saved records.
	 */
	private static String createXmlToUploadLevel(String user, MyLevelInfo mli) {
		String s;
		
		StringBuffer buf = new StringBuffer();
		buf.append("<root>");
		
		
		buf.append("<level>");
		buf.append("<id_unique>" + mli.id_unique + "</id_unique>");
		buf.append("<version>" + mli.lastSavedVersion.versionNumber + "</version>");
		buf.append("<label>" + escapeXml(mli.label) + "</label>");
		buf.append("<records>" + mli.getLevelRecordsLastSaved() + "</records>");
		buf.append("</level>");
		
		buf.append("</root>");
		
		s = buf.toString();
		return(s);
	}
	
	/**
	 * Writes one level entry with id and escaped label per array element; an empty array yields
	 * just the root pair.
	 */
	private static String createXmlToDeleteLevels(String user, MyLevelInfo[] levels) {
		String s;
		
		StringBuffer buf = new StringBuffer();
		buf.append("<root>");
		
		for(int i = 0; i < levels.length; i++) {
			MyLevelInfo mli = levels[i];
			buf.append("<level>");
			buf.append("<id_unique>" + mli.id_unique + "</id_unique>");
			buf.append("<label>" + escapeXml(mli.label) + "</label>");
			buf.append("</level>");
		}
		
		buf.append("</root>");
		
		s = buf.toString();
		return(s);
	}
	
	
	public static int upload(String username, MyLevelInfo mli, Context c){
		// The value -999 is kept when there is no reply or the result tag is not an integer, so
		// only an explicit 0 from the server leads to the local update below.
		int error = -999;
		
		context = c;
		String xml = createXmlToUploadLevel(username, mli);
		
		Document response = GameNetwork.sendPost(UPLOAD_LEVEL_ACTION, UPLOAD_SINGLE_LEVEL_SCRIPT_URL, xml, context, username);
		
		if(response == null) {
			error = -999;
		}
		else {
			//parse the response		
			String res = "";
			String id_unique_str = "";
			int id_unique = 0;
			
			if(response != null) {
				res = Utils.getSingleElementFromParent(response, XML_RESULT);
				id_unique_str = Utils.getSingleElementFromParent(response, XML_ID_UNIQUE);						
			}
			
			
			// Parse failures are printed and swallowed, leaving the defaults set above.
			try {
				error = (new Integer(res)).intValue();
			} catch (Exception e){
				e.printStackTrace();
	 		}
			
			try {
				id_unique = (new Integer(id_unique_str)).intValue();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// On success the server's id replaces the local one and status becomes 1. The last
			// saved version is copied into a new last uploaded version stamped with the current
			// time in seconds, then both the version row and the level are written to the
			// database.
			if(error == 0) {
				mli.id_unique = id_unique;
				mli.levelStatus = 1;
				mli.statusDescription = MyLevelInfo.getStatusDescription(mli.levelStatus);
				
				mli.lastUploadedVersion = new MyLevelVersion();
				mli.lastUploadedVersion.completedStatus = mli.lastSavedVersion.completedStatus;
				mli.lastUploadedVersion.timestamp = System.currentTimeMillis() / 1000;
				mli.lastUploadedVersion.versionNumber = mli.lastSavedVersion.versionNumber;
				
				DBManager.getInstance().addUpdateVersion(mli, mli.lastUploadedVersion, 1, mli.getLevelRecordsLastSaved());
				DBManager.getInstance().updateLevel(mli, null);
			}
	 	}
			
		return(error);
	}
	
	public static int communicateDeletedLevels(Context c, String username, MyLevelInfo[] levels) {
		context = c;

		String xml = createXmlToDeleteLevels(username, levels);

			
		// The reply goes straight to GameNetwork.getResultFromDocument and that code is returned;
		// no local level data changes here.
		Document response = GameNetwork.sendPost(UPLOAD_DELETED_LEVELS_ACTION, UPLOAD_DELETED_LEVELS_SCRIPT_URL, xml, context, username);
		
		
		int error = GameNetwork.getResultFromDocument(response);

		return(error);		
	}
	
	
	public static int downloadNewStatus(Context c) {
		// Returns 11 when no reply arrives, the server's result code if it is nonzero, and
		// otherwise the download loop's result.
		int error = 0;
		
		context = c;
		String getStatement = createGetStatementForSynch(UserProfile.getLastEditorSync());
		
		Document response = GameNetwork.sendGet(MyLevelNetwork.GET_LEVELS_SCRIPT_URL, getStatement, context);
		
		if (response == null) {
			error = 11;
		}
		else {
			//here the answer has been downloaded
			//the result must be parsed
			
			error = GameNetwork.getResultFromDocument(response);
				
			if(error == 0) {
				LevelToDownload[] levelsToDownload = MyLevelNetwork.parseLevelToDownload(response);
				
				//now it's time to re-order the levels to be downloaded
				//removing the levels already having the same status in the local database
				levelsToDownload = MyLevelNetwork.reOrderLevelToDownload(levelsToDownload);
				// Reset only after reOrderLevelToDownload has set the total, so progress for this
				// run starts at 0/total.
				levelDownLoaded = 0;
				//now the downloading loop for each level
				error = MyLevelNetwork.downloadAndInstallLevelChanged(levelsToDownload);
				if(error == 0) {
					if(levelsToDownload != null) {
						if(levelsToDownload.length > 0) {	
						} else {
						} 
					}
				}
			}
		}
		
		return(error);
	}
	
	private static String createGetStatementForSynch(long lastSynched) {
		String s;

		StringBuffer buf = new StringBuffer();
		
		// Yields action=synch& followed by timestamp_last_synch set to the constant below.
		buf.append("action=" + GET_LEVELS_ACTION + "&");
		
		//fixed timestamp, the parameter is not used
		long timeStampLastSynch = 1262304000L;
		
		buf.append("timestamp_last_synch=" + timeStampLastSynch);				
	
		s = buf.toString();
		return(s);
	}
	
	
	
	/**
	 * Creates one LevelToDownload per level element in the reply, passing the raw strings of id,
	 * last change and status. The array length equals the element count, so a reply with no levels
	 * gives an empty array.
	 */
	public static LevelToDownload[] parseLevelToDownload(Document xml) {
		LevelToDownload[] dl;
		 
		NodeList itemNodes = xml.getElementsByTagName(XML_LEVEL);
		
		dl = new LevelToDownload[itemNodes.getLength()];
		
		for(int i = 0; i < itemNodes.getLength(); i++) {
			Node itemNode = itemNodes.item(i);
			if(itemNode.getNodeType() == Node.ELEMENT_NODE) {
				Element itemElement = (Element)itemNode;
				
				String id_unique = Utils.getXMLElementValue(itemElement, XML_ID_UNIQUE);
				String lastChange = Utils.getXMLElementValue(itemElement, XML_LAST_CHANGE);
				String status = Utils.getXMLElementValue(itemElement, XML_STATUS);
				
				dl[i] = new LevelToDownload(id_unique, lastChange, status);				
			}
		}
		
		return(dl);
	}
	
	
	//tests each level to be downloaded
	//a level won't come now if we have another level with same id_unique  and same status
	public static LevelToDownload[] reOrderLevelToDownload(LevelToDownload[] levelsToDl) {
		ArrayList<LevelToDownload> arrayList = new ArrayList<LevelToDownload>();
		
		// A level is kept when no local level has its id or when the local status differs. For
		// example, local status 1 with server status 1 drops it.
		for(int i = 0; i < levelsToDl.length; i++) {
			int id_unique = levelsToDl[i].id_unique;
			int status = levelsToDl[i].status;
			
			MyLevelInfo l = MyLevelManager.getLevelByUniqueId(id_unique);
			if(l == null) {
				arrayList.add(levelsToDl[i]);
			} else {
				if(l.levelStatus != status) {
					arrayList.add(levelsToDl[i]);
				}			
			}
		}
		
		//convert into an Array
		LevelToDownload[] dl = new LevelToDownload[arrayList.size()];
		for(int i = 0; i < dl.length; i++) {
			dl[i] = arrayList.get(i);
		}
		
		//order the levels using the timestamp
		for(int i = 0; i < dl.length; i++) {
			for(int j = i; j < dl.length; j++) {
				if(dl[i].lastChange > dl[j].lastChange) {
					LevelToDownload temp;
					
					temp = dl[i];
					dl[i] = dl[j];
					dl[j] = temp;
				}
			}
		}
		
		// The filtered count becomes the progress total, so this must run before the download
		// loop.
		levelToDownLoad = dl.length;
		
		return(dl);
	}
	
	
	
	public static int downloadAndInstallLevelChanged(LevelToDownload[] levelsToDl) {
		int error = 0;

		// A null list skips everything and returns 0.
		if(levelsToDl != null) {
			//keeps each level downloaded in this run
			MyLevelInfo[] levelInfoDownloaded = new MyLevelInfo[levelsToDl.length];

			for(int i = 0; i < levelsToDl.length; i++) {
				if(downloadToStop) {
					break;
				}

				String requestXml = createGetLevelStatementForDownload(levelsToDl[i]);

				Document response = GameNetwork.sendGet(DOWNLOAD_SINGLE_LEVEL_SCRIPT_URL,  requestXml, context);
				
				
				// A missing reply returns 11 at once and a nonzero result returns that code.
				// Levels installed earlier in this run stay saved, and no progress message is sent
				// for the failing one.
				if(response == null) {
					//network error during downloading
					error = 11;
					return(error);
				}
				else {
					//parse the response for outcome and result of downloading
					error = GameNetwork.getResultFromDocument(response);
				
					if (error != 0) {
						return(error);
					}
					else {
						MyLevelInfo mli = MyLevelNetwork.parseSingleLevelInfo(response);
						levelInfoDownloaded[i] = mli;
						
						//here we start testing now the level we have downloaded							
						MyLevelInfo localVersion = MyLevelManager.getLevelByUniqueId(mli.id_unique);
						// A level unknown locally gets the next internal id from MyLevelManager's
						// counter and a unique label, then is added with its downloaded records.
						if(localVersion == null) {
							//not existing yet, we have to add it to the database
							EditorMenu.updateMessage += mli.label + " : " + MyLevelInfo.getStatusDescription(levelInfoDownloaded[i].levelStatus) + "\n";

							levelInfoDownloaded[i].id_internal = MyLevelManager.myLevelInternalIdCounter;
							MyLevelManager.myLevelInternalIdCounter++;

							int versionCounter = 2;

							String suffix = levelInfoDownloaded[i].label;
							// Suffixes count up from 2 on the original label. If Pond and Pond(2)
							// exist, the label tries Pond(2), then Pond(3), and keeps Pond(3).
							while(MyLevelManager.labelAlreadyExist(levelInfoDownloaded[i].label) == true) {
								levelInfoDownloaded[i].label = suffix + "(" + versionCounter + ")";
								versionCounter++;
							}

							MyLevelManager.addNewLevel(levelInfoDownloaded[i], levelInfoDownloaded[i].level_records_for_synch);
						}
						else {
							//local version existing
							//we have to update the existing local version
							//we put message if the status has changed
							if(localVersion.levelStatus != levelInfoDownloaded[i].levelStatus) {
								EditorMenu.updateMessage += localVersion.label + " : " + MyLevelInfo.getStatusDescription(levelInfoDownloaded[i].levelStatus) + "\n";
							}
							
							//updating all relevant info in the local database
							localVersion.levelStatus = levelInfoDownloaded[i].levelStatus;
							localVersion.statusDescription = MyLevelInfo.getStatusDescription(localVersion.levelStatus);
							// A null reviewer message in the reply keeps the local one, whereas
							// status, versions and id_global are overwritten with whatever was
							// parsed.
							if(levelInfoDownloaded[i].reviewerMsg != null) {
								localVersion.reviewerMsg = levelInfoDownloaded[i].reviewerMsg;
							}
							
							//update the last uploaded version, the last accepted version
							//and the global id
							localVersion.lastUploadedVersion = levelInfoDownloaded[i].lastUploadedVersion;
							localVersion.lastAcceptedVersion = levelInfoDownloaded[i].lastAcceptedVersion;
							localVersion.id_global = levelInfoDownloaded[i].id_global;
							
							//the third records slot is not passed to the local update
							if(levelInfoDownloaded[i].level_records_for_synch != null) {
								levelInfoDownloaded[i].level_records_for_synch[2] = null;
							}
							DBManager.getInstance().updateLevel(localVersion, levelInfoDownloaded[i].level_records_for_synch);
						}
					}
				}
				
				// Counted and reported only after a level is fully handled. The message joins
				// three resource strings with the done/total count and is handed to EditorMenu's
				// handler for display.
				levelDownLoaded++;
				
				String msg = context.getResources().getString(R.string.Network_Synch_Wait);
				msg +=  "\n";
				msg += context.getResources().getString(R.string.Network_LowPriorityLevels);
				msg += " " + levelDownLoaded + "/" + levelToDownLoad;
				msg +=  "\n";
				msg +=  "\n";
				msg += context.getResources().getString(R.string.Network_Synch_ToStopDownload);
				
				msg +=  "\n";
				EditorMenu.progressMessage = msg;
				EditorMenu.writeProgressMessage.sendEmptyMessage(0);
			}
			
			
			// The value 20 marks a run stopped through downloadToStop; otherwise the result is 0,
			// since any error has already returned from inside the loop.
			if(downloadToStop) {
				error = 20;
			}
			else {
				error = 0;
			}
		}
		
		return(error);
	}
	
	public static String createGetLevelStatementForDownload(LevelToDownload l) {
		String s;
		 
		StringBuffer temp = new StringBuffer();
		
		// For id 42 this yields action=getlevel&id_unique=42.
		temp.append("action=" + DOWNLOAD_SINGLE_LEVEL_ACTION + "&");
		temp.append(XML_ID_UNIQUE + "=" + l.id_unique);
		
		s = temp.toString();
		return(s);
		
	}
	
	
	public static MyLevelInfo parseSingleLevelInfo(Document response) {
		MyLevelInfo levelInfo = new MyLevelInfo();
		 
		String tagName = XML_LEVEL;
		// Every level element found is parsed into the same object, so with several the last one's
		// values win. With none, the fresh MyLevelInfo is returned without any of these fields
		// set.
		NodeList itemNodes = response.getElementsByTagName(tagName);

		for(int i = 0; i < itemNodes.getLength(); i++) {
			Node itemNode = itemNodes.item(i);

			if(itemNode.getNodeType() == Node.ELEMENT_NODE) {
				Element itemElement = (Element)itemNode;
				int id_unique = 0;
				
				// Each numeric field falls back to 0 when its tag is missing or not an integer,
				// with the exception printed.
				try {
					id_unique = (new Integer(Utils.getXMLElementValue(itemElement, XML_ID_UNIQUE))).intValue();
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				int id_global = 0;
				try {
					id_global = (new Integer(Utils.getXMLElementValue(itemElement, XML_ID_GLOBAL))).intValue();
				} catch(Exception e) {
					e.printStackTrace();
				}
				int global_creation_date = 0;
				try {
					global_creation_date = (new Integer(Utils.getXMLElementValue(itemElement, XML_GLOBAL_CREATION_DATE))).intValue();
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				int last_upload_date = 0;
				try {
					last_upload_date = (new Integer(Utils.getXMLElementValue(itemElement, XML_LAST_UPLOAD_DATE))).intValue();
				} catch(Exception e) {
					e.printStackTrace();
				}

				int version = 0;
				try {
					version = (new Integer(Utils.getXMLElementValue(itemElement, XML_VERSION))).intValue();
				} catch(Exception e) {
					e.printStackTrace();
				}

				int global_version = 0;
				try {
					global_version = (new Integer(Utils.getXMLElementValue(itemElement, XML_GLOBAL_VERSION))).intValue();
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				int status = 0;
				try {
					status = (new Integer(Utils.getXMLElementValue(itemElement, XML_STATUS))).intValue();
				} catch(Exception e) {
					e.printStackTrace();
				}				
				
				String records = Utils.getXMLElementValue(itemElement, XML_RECORDS);				
				String global_records = Utils.getXMLElementValue(itemElement, XML_GLOBAL_RECORDS);

				String label = Utils.getXMLElementValue(itemElement, XML_LABEL);
				
				String amepmsg = Utils.getXMLElementValue(itemElement, XML_AMEPMSG);

				levelInfo.id_global = id_global;
				levelInfo.id_unique = id_unique;
				levelInfo.levelStatus = status;
				levelInfo.statusDescription = MyLevelInfo.getStatusDescription(levelInfo.levelStatus);
				levelInfo.label = label;
				levelInfo.reviewerMsg = amepmsg;
				// For example, server version 4 gives versionCounter 5, while the saved and
				// uploaded versions below both get number 4.
				levelInfo.versionCounter = version + 1;
				
				// The three record slots are indexed by DBManager's version index constants. The
				// accepted slot stays null unless the level has a positive global id.
				levelInfo.level_records_for_synch = new String[3];
				
				// The last saved and last uploaded versions share the version number and records,
				// and both are marked complete. The saved one is stamped now, the uploaded one
				// from last_upload_date through Utils.getLocalTimestamp.
				levelInfo.lastSavedVersion = new MyLevelVersion();
				levelInfo.lastSavedVersion.versionNumber = version;
				levelInfo.lastSavedVersion.completedStatus = MyLevelVersion.CAN_BE_UPLOADED;
				levelInfo.lastSavedVersion.timestamp = System.currentTimeMillis() / 1000;
				levelInfo.level_records_for_synch[DBManager.VERSION_LAST_SAVED_INDEX] = records;
				
				levelInfo.lastUploadedVersion = new MyLevelVersion();
				levelInfo.lastUploadedVersion.versionNumber = version;
				levelInfo.lastUploadedVersion.completedStatus = MyLevelVersion.CAN_BE_UPLOADED;				
				levelInfo.lastUploadedVersion.timestamp = Utils.getLocalTimestamp(last_upload_date);
				levelInfo.level_records_for_synch[DBManager.VERSION_LAST_UPLOADED_INDEX] = records;
				
				if(levelInfo.id_global > 0) {//when id_global is greater than 0, this means this level is existing on server side
					//so we initiate the lastAcceptedVersion
					levelInfo.lastAcceptedVersion = new MyLevelVersion(); 
					levelInfo.lastAcceptedVersion.versionNumber = global_version;
					levelInfo.lastAcceptedVersion.completedStatus = MyLevelVersion.CAN_BE_UPLOADED;
					levelInfo.lastAcceptedVersion.timestamp = Utils.getLocalTimestamp(global_creation_date);
					levelInfo.level_records_for_synch[DBManager.VERSION_LAST_ACCEPTED_INDEX] = global_records;
				}
			}
		}

		return(levelInfo);
	}
}
