/*
 * Keeps the editor's levels and models in static arrays mirrored in DBManager, and offers paging,
 * sorting and synchronization over them. initialize must run first, since most methods read levels
 * or models without a null check. Adding or deleting builds a new array one longer or shorter,
 * copies the old entries across, then writes the change to the database. Paging works on pages of
 * 50 levels indexed by currentPage, and each sort method flips its direction flag on every call.
 * synchronize and upload delegate to MyLevelNetwork and return its error id, with 0 meaning
 * success.
 */
package amep.games.angryfrogs.activity.editormenu;

import amep.games.angryfrogs.R;
import amep.games.angryfrogs.UserProfile;
import amep.games.angryfrogs.activity.editor.MyLevelModel;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.infoinit.SystemInfo;

import android.content.Context;

import java.util.ArrayList;

public class MyLevelManager {
	
	public static MyLevelInfo[] levels;
	public static MyLevelModel[] models;
	/**
	 * myLevelInternalIdCounter is the next id_internal to hand out; loadAllLevels sets it past the
	 * highest loaded id.
	 */
	public static int myLevelInternalIdCounter, currLevelIndex;

	private static int pageDim = 50;
	public static int currentPage = 0;
	private static DBManager db = DBManager.getInstance();
	
	/**
	 * Direction flags for the next sort; each sort reads its flag and then flips it.
	 */
	public static boolean AToZ_Label = false, UpToDown_Status = false;
	
	public static void initialize() {
		loadAllLevels();
		loadAllModels();
	}

	public static void addNewLevel(MyLevelInfo level, String[] level_records) {
		int length = 1;
		
		// A null array is treated as empty, so the first level lands at index 0; with 3 levels the
		// new array has 4 slots and the level goes at index 3.
		if(levels != null) {
			length = levels.length + 1;
		} else {
			levels = new MyLevelInfo[0];
		}
		
		MyLevelInfo[] newLevels = new MyLevelInfo[length];
		for(int i = 0 ; i < levels.length ; i++) {
			newLevels[i] = levels[i];
		}
		
		newLevels[length-1] = level;
		levels = newLevels;
		
		db.addLevel(level, level_records);
	}
	
	public static MyLevelModel addNewModel(MyLevelModel model) {
		// Needs models to be loaded; a duplicate or null label returns null and changes nothing.
		if(!modelLabelAlreadyExist(model.label)) {
			int length = models.length + 1;
			MyLevelModel[] newModels = new MyLevelModel[length];
			for(int i = 0 ; i < models.length ; i++) {
				newModels[i] = models[i];
			}
			newModels[length-1] = model;
			models = newModels;
			
			db.addModel(model);
			return model;
		}
		return null;
	}
	
	public static MyLevelModel updateModel(MyLevelModel model) {
		db.updateModel(model);
		return model;
	}
	
	public static MyLevelModel getModelByLabel(String label) {
		MyLevelModel result = null;
		if((models != null) && (label != null)) {
			// A blank label such as "  " returns null; matching is exact and does not trim.
			if(label == null || !"".equals(label.trim())) {
				for(int i = 0 ; i < models.length ; i++) {
					if(models[i].label.equals(label)) {
						result = models[i];
						break;
					}
				}
			}
		}
		return result;
	}
	
	public static MyLevelInfo addNewLevel(String label) {
		// A null or existing label returns null. Otherwise the new level takes the next internal
		// id and starts as STATUS_NEW with three empty record strings.
		if(!labelAlreadyExist(label)) {
			MyLevelInfo[] newLevels = new MyLevelInfo[levels.length+1];
			for(int i = 0 ; i < levels.length ; i++) {
				newLevels[i] = levels[i];
			}
			newLevels[levels.length] = new MyLevelInfo();
			newLevels[levels.length].label = label;
			newLevels[levels.length].id_internal = myLevelInternalIdCounter++;
			newLevels[levels.length].id_unique = 0;
			newLevels[levels.length].lastSavedVersion = new MyLevelVersion();
			newLevels[levels.length].versionCounter = 0;
			newLevels[levels.length].levelStatus = MyLevelInfo.STATUS_NEW;
			newLevels[levels.length].statusDescription = MyLevelInfo.getStatusDescription(newLevels[levels.length].levelStatus);
			levels = newLevels;
			
			String[] level_records = new String[]{"","",""};
			db.addLevel(levels[levels.length-1], level_records);
			return levels[levels.length-1];
		}
		return null;
	}
	
	public static void deleteLevel(MyLevelInfo level) {
		// Removal happens at once unless the level is not accepted and has no global id.
		if(level.levelStatus != MyLevelInfo.STATUS_NOT_ACCEPTED || level.id_global>0) {
			MyLevelInfo[] newLevels;
			
			int index = 0;
			for (int i=0;i<levels.length;i++) {
				if(levels[i].id_internal == level.id_internal) {
					index = i;
					break;
				}
			}
			
			newLevels = new MyLevelInfo[levels.length-1];
			// Copies every entry except the one at index and shifts later entries down: removing
			// index 1 of 4 leaves old 0, 2 and 3.
			for(int i=0;i<levels.length;i++) {
				if(i<index) {
					newLevels[i] = levels[i];			
				} else if(i>index) {
					newLevels[i-1] = levels[i];					
				} 
			}
			
			levels = newLevels;
			db.deleteLevel(level);
			
		} else {
			// Rejected levels without a global id are only marked, to be removed on the next synchronization
			level.levelStatus = MyLevelInfo.TO_DELETE;
			db.updateLevel(level, null);
		}

	}
	
	public static int synchronize(String username, Context c) {
		int errorId;
		ArrayList<MyLevelInfo> levToDelete= new ArrayList<MyLevelInfo>();
		MyLevelInfo[] levelsToDelete;

		// Collects every level that deleteLevel marked TO_DELETE.
		for(int i=0; i<levels.length; i++) {
			if(levels[i].levelStatus == MyLevelInfo.TO_DELETE)
				levToDelete.add(levels[i]);
		}
		levelsToDelete = new MyLevelInfo[levToDelete.size()];
		for(int i=0; i<levelsToDelete.length; i++) {
			levelsToDelete[i] = levToDelete.get(i);
		}
		
		// MyLevelNetwork is told of the deletions first; nothing local changes when it returns a
		// nonzero error.
		errorId = MyLevelNetwork.communicateDeletedLevels(c, username, levelsToDelete);
		if(errorId == 0) {
			for(int j=0; j<levelsToDelete.length; j++) {
				// Resetting the status to STATUS_NEW makes deleteLevel take its removal branch
				// instead of marking the level again.
				levelsToDelete[j].levelStatus = MyLevelInfo.STATUS_NEW;
				MyLevelManager.deleteLevel(levelsToDelete[j]);
			}
			errorId = MyLevelNetwork.downloadNewStatus(c);
			if(errorId == 0) {
				// The username is stored only after both the deletion report and the status
				// download return 0.
				UserProfile.setUsername(username);
			}
		} else {
			return errorId;
		}
		return errorId;
	}
	
	public static void saveAllLevelsOnDb() {
		String[] level_records = new String[3];
		for(int i=0;i<levels.length;i++) {
			// Each level is written with three null records; when the update returns false the
			// level is added instead.
			if(!db.updateLevel(levels[i],level_records)) {
				db.addLevel(levels[i], level_records);
			}
		}
	}
	
	public static long upload(MyLevelInfo level, String username, Context c) {
		int errorId;
		
		errorId = MyLevelNetwork.upload(username, level, c);
		if(errorId == 0) {
			UserProfile.setUsername(username);
		}
		
		// The int error id is widened to long; 0 still means success.
		return errorId;
	}
	
	public static void loadAllModels() {
		models = db.getAllModels();
	}
	
	public static void loadAllLevels() {
		levels = db.getAllMyLevels();
		if(levels != null && levels.length > 0) {
			// Finds the highest id_internal, so ids 0, 4 and 2 give a counter of 5 and new levels
			// never reuse a loaded id; an empty or null result starts the counter at 0.
			int counter = new Integer(levels[0].id_internal).intValue();
			int value;
			for(int i=0; i<levels.length; i++) {
				value = new Integer(levels[i].id_internal).intValue();
				if(value > counter) {
					counter = value;
				}
			}
			myLevelInternalIdCounter = counter+1;
		} else {
			myLevelInternalIdCounter = 0;
		}
	}

	public static void sortByLabel() {
		MyLevelInfo temp;
		// Each pass compares position j with every later position and swaps when they are out of
		// order, so j ends with the smallest label, or the largest in the other branch. With the
		// flag true, labels end up A to Z and the flag turns false, so successive calls alternate
		// direction.
		if(AToZ_Label) {
			for(int j=0;j<levels.length;j++) {
			  	 for(int i=j;i<levels.length;i++) {
			  		 if((levels[j].label).compareTo(levels[i].label)>0) {
			  			 temp =levels[j];
			  			 levels [j]=levels[i];
			  			 levels [i]=temp;
			  		 }
			  	 }
				     
			}
			AToZ_Label = false;
		} else {
		   	  for(int j=0;j<levels.length;j++) {
			  	 for(int i=j;i<levels.length;i++) {
			  		 if((levels[j].label).compareTo(levels[i].label)<0) {
			  			 temp =levels[j];
			  			 levels [j]=levels[i];
			  			 levels [i]=temp;
			  		 }
			  	 }
				     
			}
			AToZ_Label = true;
		}
	}
	
	public static void sortByStatus() {
		MyLevelInfo temp;
		// The same exchange sort on the numeric status: with the flag true, statuses end ascending
		// from STATUS_NEW to TO_DELETE; otherwise they end descending.
		if(UpToDown_Status) {
			for(int j=0;j<levels.length;j++) {
			  	 for(int i=j;i<levels.length;i++) {
			  		 if( new Integer(levels[j].levelStatus) > new Integer(levels[i].levelStatus)) {
			  			 temp =levels[j];
			  			 levels [j]=levels[i];
			  			 levels [i]=temp;
			  		 }
			  	 }
				     
			}
			UpToDown_Status = false;
		} else {
		   	  for(int j=0;j<levels.length;j++) {
			  	 for(int i=j;i<levels.length;i++) {
			  		if( new Integer(levels[j].levelStatus) < new Integer(levels[i].levelStatus)) {
			  			 temp =levels[j];
			  			 levels [j]=levels[i];
			  			 levels [i]=temp;
			  		 }
			  	 }
				     
			}
			UpToDown_Status = true;
		}
	}
		

	public static boolean labelAlreadyExist(String label) {
		// A null label counts as existing, which makes addNewLevel reject it; only the argument is
		// trimmed before the exact comparison.
		if(label != null) {
			for(int i=0;i<levels.length;i++) {
				if(levels[i].label.equals(label.trim())) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	private static boolean modelLabelAlreadyExist(String label) {
		if(label != null) {
			for(int i=0;i<models.length;i++) {
				if(models[i].label.equals(label.trim())) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	public static boolean alreadyUploaded(MyLevelInfo levelToCheck) {
		// Any status other than STATUS_NEW counts as uploaded, including TO_DELETE.
		return (levelToCheck.levelStatus != MyLevelInfo.STATUS_NEW);
	}

	/**
	 * Returns the Level that has this specific Unique ID
	 * @param uniqueId unique ID
	 * @return Level with specific Unique ID, or null if there's none
	 */
	public static MyLevelInfo getLevelByUniqueId(int uniqueId) {
		MyLevelInfo result = null;
		// An id of zero or below never matches, so levels without a unique id are never returned.
		if(uniqueId > 0 && levels != null) {
			for(int i=0; i<levels.length; i++) {
				if(levels[i].id_unique > 0 && uniqueId == levels[i].id_unique) {
					result = levels[i];
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the Level that has this specific Internal ID
	 * @param internalId internal ID
	 * @return Level with specific Internal ID, or null if there's none
	 */
	public static MyLevelInfo getLevelByInternalId(int internalId) {
		MyLevelInfo result = null;
		if(internalId >= 0 && levels != null) {
			for(int i=0; i<levels.length; i++) {
				if(levels[i].id_internal >= 0 && internalId == levels[i].id_internal) {
					result = levels[i];
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * @return the levels of the current page
	 */
	public static MyLevelInfo[] getLevelsToVisualize() {
		ArrayList<MyLevelInfo> ll = new ArrayList<MyLevelInfo>();
		int i;
		// Takes up to 50 levels starting at currentPage*50: with 120 levels, page 1 gives indices
		// 50 to 99 and page 2 gives 100 to 119.
		for(i = 0 ; i < pageDim && currentPage * pageDim + i < levels.length; i++) {
			ll.add(levels[currentPage*pageDim+i]);
		}	
		MyLevelInfo res[] = new MyLevelInfo[ll.size()];
		for(i = 0 ; i < res.length ; i++) {
			res[i] = ll.get(i);
		}
		return res;
	}
	
	public static int getPageIndex() {
		return currentPage*pageDim;
	}
	
	public static boolean onlyOnePage() {
		// True when all levels fit on one page, including when there are none.
		return (pageDim>=levels.length);
	}
	
	public static boolean goNextPage() {
		boolean result;
		// With 120 levels, page 2 is the last because 3*50 = 150 >= 120.
		if((currentPage+1)*pageDim>=levels.length) {
			result = false;
		} else {
			currentPage++;
			result = true;
		}
		return result;
	}
	
	public static boolean goPrevPage() {
		boolean result;
		if(currentPage<=0) {
			result = false;
		} else {
			currentPage--;
			result = true;
		}
		return result;
	}
	
	public static boolean goLastPage() {
		if(!isLastPage()) {
			currentPage++;
			// Steps forward until the page holding the last level is current, for example page 2
			// of 120 levels.
			while(!isLastPage()) {
				currentPage++;	
			} 
			return true;
		} else {
			return false;
		}
	}

	public static boolean goFirstPage() {
		boolean result;
		if(currentPage<=0) {
			result = false;
		} else {
			currentPage = 0;
			result = true;
		}
		return result;
	}
	
	public static boolean goToPage(int i) {
		boolean result;
		if(currentPage==i) {
			result = false;
		} else {
			// Out-of-range targets go to the first or last page; the result only reports whether i
			// differed from currentPage.
			if(i<=0) {
				goFirstPage();
			} else if(pageDim*i>=levels.length) {
				goLastPage();
			} else {
				currentPage = i;
			}
			result = true;
		}
		return result;
	}

	public static boolean isLastPage() {
		return ((currentPage+1)*pageDim>=levels.length);
	}
	
	public static boolean isFirstPage() {
		return (currentPage<=0);
	}

	/**
	 * @param levelToCheck
	 * @return a message naming the first level whose uploaded or accepted records equal the last saved
	 *         records of levelToCheck, or null if there's none
	 */
	public static String thereAreSimilarLevelsAlreadyAccepted(MyLevelInfo levelToCheck) {
		String message, rec1, rec2 = null;
		message = null;
		rec1 = levelToCheck.getLevelRecordsLastSaved();
		// Every level in levels is compared, uploaded records before accepted ones, and the first
		// match ends the search.
		for(int i=0; i<levels.length; i++) {
			rec2 = levels[i].getLevelRecordsLastUploaded();
			if(rec2 != null) {
				if(rec2.equals(rec1)) {
					message = SystemInfo.context.getResources().getString(R.string.EditorMenu_cannotUpload_alreadyExists_uploaded)+" "+levels[i].label;
					break;
				}
			}
			rec2 = levels[i].getLevelRecordsLastAccepted();
			if(rec2 != null) {
				if(rec2.equals(rec1)) {
					message = SystemInfo.context.getResources().getString(R.string.EditorMenu_cannotUpload_alreadyExists_accepted)+" "+levels[i].label;
					break;
				}
			}
		}
		return message;
	}
}
