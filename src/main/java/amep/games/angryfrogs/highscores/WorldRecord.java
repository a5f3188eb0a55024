/*
 * Holds one parsed leaderboard row. The constructor takes username before position, unlike the
 * field order.
 */
package amep.games.angryfrogs.highscores;

public class WorldRecord {
	
	public int level;
	public int score;
	public int position;
	public String username;
	
	public WorldRecord(int level, int score, String username, int pos) {
		this.level = level;
		this.score = score;
		this.position = pos;
		this.username = username;
	}

}
