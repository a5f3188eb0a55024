/*
 * Pairs the top-list rows with the player's own row, as built by getWorldRecords.
 */
package amep.games.angryfrogs.highscores;

public class WorldRecords {
	
	public WorldRecord[] records;
	public WorldRecord myRecord;
	
	public WorldRecords(WorldRecord[] records, WorldRecord myRecord) {
		this.records = records;
		this.myRecord = myRecord;
	}

}
