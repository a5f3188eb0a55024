/*
 * Turns one downloaded level record, given entirely as strings, into typed fields: six numbers are
 * parsed into ints, and the author is kept as given.
 */
package amep.games.angryfrogs.activity.levelmenu;

public class LevelToDownload
{
	public int id_unique;
	public int id_global;
	public int version;
	public int lastChange;
	public String author;
	public int totVoters;
	public int totRating;
	public int highscore;
	
	public LevelToDownload(String id_unique, String id_global, String version,
			String author, String totVoters, String totRating, String highscore)
	{
		// Each parse has its own try, so text that is not a number leaves only that field at 0.
		try{this.id_unique=new Integer(id_unique);}catch(Exception e){}
		try{this.id_global=new Integer(id_global);}catch(Exception e){}
		try{this.version=new Integer(version);}catch(Exception e){}
		try{this.totVoters=new Integer(totVoters);}catch(Exception e){}
		try{this.totRating=new Integer(totRating);}catch(Exception e){}
		try{this.highscore=new Integer(highscore);}catch(Exception e){}
		this.author=author;
	}
	
}
