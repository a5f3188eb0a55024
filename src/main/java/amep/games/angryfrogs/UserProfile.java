package amep.games.angryfrogs;

import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.infoinit.MusicInfo;

/** user profile data, stored in the database */
public class UserProfile{
	/** database'controller where data is save */
	private static DBManager db = DBManager.getInstance();
	
	/** Username */
	private static String username = "Username";
	/** Email */
	private static String email = "Email";
	/** Sound */
	private static int soundEnabled = 0;
	/** Last online synchronization */
	private static long lastSync = 0;
	/** Last Editor synchronization */
	private static long lastEditorSync = 0;
	/** Last Reviewer synchronization */
	private static long lastReviewerSync = 0;
	
	/** if values are loaded from database */
	private static boolean loaded = false;
	
	/**
	 * load data from database
	 */
	public static void load(){
		if(!loaded){
			// The flag is set before the read, so a getter called during the read does not load
			// again, and a failed read is never repeated.
			loaded = true;
			db.getProfile();
		}
	}
	
	
	/** Username */
	public static String getUsername(){
		// Every getter loads lazily on first use. Setters do not load, and each setter writes the
		// whole profile on every call.
		load();
		return username;
	}
	/** Username */
	public static void setUsername(String username){
		UserProfile.username = username;
		db.updateProfile();
	}
	
	/** Email */
	public static String getEmail(){
		load();
		return email;
	}
	/** Email */
	public static void setEmail(String email){
		UserProfile.email = email;
		db.updateProfile();
	}
	
	/** Sounds */
	public static int getSoundEnabled(){
		load();
		return soundEnabled;
	}
	/** Sounds */
	public static void setSoundEnabled(boolean sound) {
		// Maps the flag to the MusicInfo constants kept in soundEnabled.
		if (sound) {
			soundEnabled = MusicInfo.MUSIC_ON;
		}else {
			soundEnabled = MusicInfo.MUSIC_OFF;
		}
		db.updateProfile();
	}
	/** Sounds */
	public static void setSoundEnabled(int sound) {
		// Stored as given, with no check against the MusicInfo constants.
		soundEnabled = sound;
		db.updateProfile();
	}	
	
	/** Last online synchronization */
	public static long getLastSync(){
		load();
		return lastSync;
	}
	/** Last online synchronization */
	public static void setLastSync(long lastSync){
		UserProfile.lastSync = lastSync;
		db.updateProfile();
	}
	
	/** Last Editor synchronization */
	public static long getLastEditorSync(){
		load();
		return lastEditorSync;
	}
	/** Last Editor synchronization */
	public static void setLastEditorSync(long lastEditorSync){
		UserProfile.lastEditorSync = lastEditorSync;
		db.updateProfile();
	}
	
	/** Last Reviewer synchronization */
	public static long getLastReviewerSync(){
		load();
		return lastReviewerSync;
	}
	/** Last Reviewer synchronization */
	public static void setLastReviewerSync(long lastReviewerSync){
		UserProfile.lastReviewerSync = lastReviewerSync;
		db.updateProfile();
	}
}
