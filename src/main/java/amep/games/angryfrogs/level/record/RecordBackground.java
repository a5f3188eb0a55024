package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.level.NewLevel;

/**
 * Reads and writes the background theme record of a level.
 */
public class RecordBackground {
	
	// Level Record fields
	// Type of the record
	public static final int RECORD_TYPE_INDEX 	= 0;
	public static final int RECORD_THEME_INDEX 	= 1;
	
	public static final int TOTAL_FIELDS 	= 2;  
	
	
	/**
	 * Sets the background theme from the record 
	 */
	public static void createFromRecord(String[] fields) {
				
		int theme = 0; //default background 
		
		// A missing theme field leaves the default 0.
		if (fields.length > RECORD_THEME_INDEX) theme = new Integer(fields[RECORD_THEME_INDEX]);
		
		NewLevel.backgroundTheme = theme;
					
	}
	
	
	/**
	 * Generates the background record for the level
	 * @return
	 */
	public static String createLevelRecord() {
		
		String records = "";
		String[] recordFields = new String[TOTAL_FIELDS];

		// "080" is the background record type code.
		recordFields[0] = "080";
		recordFields[RECORD_THEME_INDEX] = "" + NewLevel.backgroundTheme;     
		
		records+= recordFields[0];
 		
		for (int index = 1; index < recordFields.length; index++)
			records+= ";" + recordFields[index];    
		
		return records;
		
	}
			
	
}
