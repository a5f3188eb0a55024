/*
 * Holds one level's identifiers, author and version, its world scores and the player's own score
 * and rating. The rating and score setters add 1 to toUpload and save the level through the shared
 * DBManager instance.
 */
package amep.games.angryfrogs.activity.levelmenu;

import amep.games.angryfrogs.database.DBManager;

public class LevelInfo {
	
	public static int TOP_HIGHSCORE_NUMBER = 10;
	
	public static int NOT_PLAYED_YET = 0;
	public static int PLAYED = 1;
	
	private static DBManager db = DBManager.getInstance();
	
	// global id
	public int id_global = 0;

	// id of a single level
	public int id_unique = 0;


	public String author;
	public int version;
	
	public long lastChange;
	
	public int highscore;
	public int yourscore;
	
	public int yourRatingLastUploaded = 0;
	public int yourRating;
	public int avgRating;
	public int totNumRaters;

	public int toUpload; 
	
	public int played = 0;
	
	/**
	 * Ten entries, each filled by the constructor, so none is null.
	 */
	public WorldHighScore[] worldScores = new WorldHighScore[10];
	
	public LevelInfo() {
		for(int i = 0; i < worldScores.length; i++) {
			worldScores[i] = new WorldHighScore();
		}
		
		this.yourRating = 0;
	}
	
	public int getYourRating() {
		return this.yourRating; 
	}
	
	/**
	 * Every call adds 1 to toUpload and saves, even when the rating is unchanged.
	 */
	public void setYourRating(int rating) {
		this.yourRating = rating;
		this.toUpload++;
		db.updateLevel(this, null);
	}
	
	public int getYourscore() {
		return this.yourscore; 
	}
	
	public void setYourscore(int score) {
		// Only a higher score is kept and saved; 500 followed by 300 leaves 500 and does not
		// change toUpload.
		if(this.yourscore < score) {
			this.yourscore = score;
			this.toUpload++;
			db.updateLevel(this, null);			
		}
	}

	public String getLevelRecords() {
		return db.getLevelRecords(this);
	}

}
