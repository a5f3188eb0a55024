/*
 * Holds one world high-score entry: rank, username and score.
 */
package amep.games.angryfrogs.activity.levelmenu;

public class WorldHighScore {
	public String username;
	public int score;
	public int pos;
	
	public WorldHighScore(){
		this.username = "";
	}
}
