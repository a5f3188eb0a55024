/*
 * Holds three integer fields parsed from strings. A value that fails to parse prints its stack
 * trace and leaves its field at 0.
 */
package amep.games.angryfrogs.activity.editormenu;

class LevelToDownload {

	public int id_unique, lastChange, status;

	public LevelToDownload(String id_unique, String lastChange, String status) {
		try {
			this.id_unique = new Integer(id_unique).intValue();
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			this.lastChange = new Integer(lastChange).intValue();
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			this.status = new Integer(status).intValue();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
