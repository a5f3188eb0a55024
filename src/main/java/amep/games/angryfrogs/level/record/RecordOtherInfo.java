/*
 * Writes the 090 record: the type code, then the reference screen width and height taken from
 * ScreenInfo, joined by ";".
 */
package amep.games.angryfrogs.level.record;

import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.infoinit.ScreenInfo;

public class RecordOtherInfo
{
	public static final int REFER_SCREEN_WIDTH_INDEX = 1;
	public static final int REFER_SCREEN_HEIGHT_INDEX = 2;
	
	public static final int   RECORD_TYPE_INDEX = 0;
	
	public static final int TOTAL_FIELDS = 3;
	
	public static void createFromRecord(String[] parameters)
	{
	}
	
	public static void setLevelInfo(String[] parameters, LevelInfo info)
	{
	}
	
	public static String createLevelRecords()
	{
		String currentData = "";
		
		String[] recordParameters = new String[RecordOtherInfo.TOTAL_FIELDS];
		
		//parameters
		recordParameters[RecordOtherInfo.RECORD_TYPE_INDEX]=RecordLevel.RECORD_TYPE_OTHER_INFO;
		// The cast to int drops any fraction, so the record holds whole numbers only.
		recordParameters[RecordOtherInfo.REFER_SCREEN_WIDTH_INDEX]= (new Integer((int)ScreenInfo.REFER_SCREEN_WIDTH).toString());
		recordParameters[RecordOtherInfo.REFER_SCREEN_HEIGHT_INDEX]= (new Integer((int)ScreenInfo.REFER_SCREEN_HEIGHT).toString());
		
		
		currentData+=recordParameters[RecordOtherInfo.RECORD_TYPE_INDEX];
		
		// The type code was written first without a separator, so the loop starts at 1 and the
		// result has no trailing ";".
		for (int i = 1; i < recordParameters.length; i++)
			currentData+=RecordLevel.RECORD_PARAM_SEPARATOR+recordParameters[i];
		
		return currentData;
	}
	
}
