package amep.games.angryfrogs.activity.reviewermenu;

/**
 * Pairs a level's unique id with its last change time, either as ints or as strings parsed into
 * ints.
 */
class LevelToDownload {

	/** The unique id of the level to download. <br>*/
	public int id_unique;
	
	/** The latest modification time of the level recorded.<br>*/
	public int lastChange;
	
	
	/**
	 * Construct a new already initialized LevelToDownload Object.<br>
	 * @param uniqueId
	 * @param lastSynch
	 */
	public LevelToDownload(int uniqueId, int lastSynch) {
		this.id_unique = uniqueId;
		this.lastChange = lastSynch;
	}
	
	
	/**
	 * Construct a new already initialized LevelToDownload Object.<br>
	 * @param uniqueId
	 * @param lastSynch
	 */
	public LevelToDownload(String uniqueId, String lastSynch) {		
		// A value that does not parse as an integer is printed and skipped, so its field stays 0,
		// which this package treats as an unset id.
		try {
			this.id_unique = new Integer(uniqueId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			this.lastChange = new Integer(lastSynch);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
