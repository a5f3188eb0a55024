package amep.games.angryfrogs.activity.editor;

/**
 * Oggetto che codifica le informazioni base di un livello personalizzato
 */
public class MyLevelModel {
	/**
	 * Etichetta del livello (ad esempio: Livello 1)
	 */
	public String label;
	/**
	 * Eventuali records dell'utente
	 */
	public String records;
	
	/**
	 * Both values are stored as passed, with no check for null.
	 */
	public MyLevelModel(String label_, String records_) {
		label = label_;
		records = records_;
	}
}
