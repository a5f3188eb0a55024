/*
 * Lazily creates one shared instance and keeps a static scores array. It also declares an inner
 * record type, which needs an enclosing instance to construct.
 */
package amep.games.angryfrogs.highscores;

public class GlobalHighscoreManager {
	
	public static GlobalHighscore[] globalScores;
	
	public static GlobalHighscoreManager instance = null;
	
	private GlobalHighscoreManager() {
		
	}
	
	public static GlobalHighscoreManager getInstance() {
		
		if (instance == null){
			instance = new GlobalHighscoreManager();
		}
		return instance;
		
	}
	
	public class GlobalHighscore {
		
		public String username;
		public int levelsCompleted;
		public long score;
		public int pos;
		
	}

}
