package amep.games.angryfrogs.activity.levelmenu;

import amep.games.angryfrogs.LevelFilter;
import amep.games.angryfrogs.database.DBManager;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds the level list and its filtered, sorted view as shared static state; every method reads or
 * changes the same arrays, so callers see each other's changes.
 */
public class LevelManager
{
	public static LevelInfo levelSelected;
	private static LevelInfo[] levels;
	private static LevelInfo[] visualizedLevels;
	private static int pageDim=50;
	public static int currentPage = 0;
	private static DBManager db = DBManager.getInstance();

	public static int visualizedLength = 0;
	
	public static String[] authorList = { "player_one", "player_two" };
	
	public static boolean upToDown_Highscore = false;
	public static boolean upToDown_Yourscore = false;
	public static boolean AToZ_Author = false;
	public static boolean upToDown_Id = false;
	public static boolean upToDown_lastUpdate = false;
	public static boolean upToDown_valutation = false;
	
	/* request a filter on levels */
	public static LevelInfo[] filter(
			int fromId, int toId, String fromAuthor, String toAuthor, int fromRating, int toRating, int fromScore, int toScore,
			int idEnabled, int authorEnabled, int ratingEnabled, int scoreEnabled)
	{
		LevelFilter.setFilter(fromId, toId, fromAuthor, toAuthor, fromRating, toRating, fromScore, toScore, idEnabled, authorEnabled, ratingEnabled, scoreEnabled);
		// Filtering always starts again from the full list, so a new filter drops any earlier sort
		// order, and the page goes back to the first one.
		visualizedLevels = LevelFilter.filter(levels);
		currentPage=0;
		return visualizedLevels;
	}
	
	// return the visualized levels
	public static LevelInfo[] getVisualizedLevels()
	{
		LevelInfo[] res;
		// Updated here rather than in filter or loadAllLevels, so the count is only current after
		// a page has been read.
		visualizedLength=visualizedLevels.length;  // aggiorno il numero di livelli visualizzati
		ArrayList<LevelInfo> pageLevels = new ArrayList<LevelInfo>();
		int i=0;
		// Copies one page of at most pageDim entries starting at currentPage*pageDim; with 120
		// levels and page 2 that is indices 100 to 119, so the last page can be short or empty.
		for (i=0; i<pageDim && currentPage*pageDim+i<visualizedLevels.length; i++)
		{
			pageLevels.add( visualizedLevels[currentPage*pageDim+i] );
		}
		res = new LevelInfo[pageLevels.size()];
		for (i=0; i<res.length; i++)
			res[i]=pageLevels.get(i);
		return res;
	}
	
	/* get the real total length of levels */
	public static int getTotalLevelLength()
	{
		return levels==null?0:levels.length;
	}
	
	/* get a level input his online-id */
	public static LevelInfo getLevelById(int id)
	{
		LevelInfo level = null;
		if (levels!=null)
		{
			for (int i=0; i<levels.length; i++)
			{
				// Returns the first match only; if two levels share an id_global, later ones are
				// never found.
				if (levels[i].id_global==id)
				{
					level = levels[i];
					break;
				}
			}
			return level;
		}
		// else
		return null;
	}
	
	/* get a level input his unique-id */
	public static LevelInfo getLevelByIdUnique(int id)
	{
		LevelInfo level = null;
		if (levels!=null)
		{
			for (int i=0; i<levels.length; i++)
			{
				if (levels[i].id_unique==id)
				{
					level = levels[i];
					break;
				}
			}
			return level;
		}
		// else
		return null;
	}
	
	/**
	 * Sends only levels whose toUpload is above zero; levels must already be loaded or the loop
	 * has no array to read.
	 */
	public static int synchronize(String playername, Context context, boolean onlySynchronization)
	{
		ArrayList<LevelInfo> levelsToUpload = new ArrayList<LevelInfo>();
		for (int i=0; i<levels.length; i++)
			if (levels[i].toUpload>0) levelsToUpload.add(levels[i]);
		
		LevelInfo[] levelsToUploadArray = new LevelInfo[levelsToUpload.size()];
		for (int i=0; i<levelsToUploadArray.length; i++)
			levelsToUploadArray[i] = levelsToUpload.get(i);
		
		return LevelNetwork.synchronize(playername, levelsToUploadArray, context, onlySynchronization);
	}
	
	// return the index of a given level id level (-1 if not exist)
	public static int getLevelIndexById(int id)
	{
		int index=-1;
		
		// The index is in the filtered, sorted view, not in the full list, so it changes after
		// every filter or sort.
		for (int i=0; i<visualizedLevels.length; i++)
			if (visualizedLevels[i].id_global==id)
			{
				index = i;
				break;
			}
		
		return index;
	}
	
	/* return the level in the given index of the visualized levels */
	public static LevelInfo getLevelByIndex(int index)
	{
		return visualizedLevels[index];
	}
	
	/* initialize the current activity */
	public static void initialize()
	{
		loadAllLevels();
	}
	
	/* Set the vote of the current user to the given level */
	public static void vote(int vote, LevelInfo level)
	{
		level.setYourRating(vote);
	}
	
	/* Request to load the levels */
	public static void loadAllLevels()
	{
		levels = db.getAllLevels();
		visualizedLevels = LevelFilter.filter(levels);
	}
	
	/* elabora la lista autori */
	public static void setAuthors(LevelInfo[] levelList)
	{
		ArrayList<String> authors = new ArrayList<String>();
		
		// Keeps each author once; the swap loop below then sorts them with String.compareTo, so
		// upper case comes before lower case.
		for (int i=0; i<levelList.length; i++)
			if (!authors.contains(levelList[i].author)) authors.add(levelList[i].author);
		
		String[] arAuthors = new String[authors.size()];
		for (int i=0; i<arAuthors.length; i++)
			arAuthors[i] = authors.get(i);

		for (int j=0; j<arAuthors.length; j++)
		{
			for (int i=j; i<arAuthors.length; i++)
			{
				if (arAuthors[j].compareTo(arAuthors[i])>0)
				{
					String temp = arAuthors[j];
					arAuthors[j] = arAuthors[i];
					arAuthors[i] = temp;
				}
			}
		}
		authorList=arAuthors;
	}
	
	
	/* ordina in ordine alfabetico gli author */
	public static void sortByAuthor()
	{
		// ordine crescente
		if (AToZ_Author)
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					if (visualizedLevels[j].author.compareTo(visualizedLevels[i].author)>0)
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;
					}
				}
			}
			AToZ_Author=false;
		}
		// ordine decrescente
		else
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					if (visualizedLevels[j].author.compareTo(visualizedLevels[i].author)<0)
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;
					}
				}
			}
			AToZ_Author=true;
		}
	}
	
	/* order by id-global-online, alternating descending and ascending */
	public static void sortById()
	{
		// ordine crescente
		if (upToDown_Id)
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					// Boxing to Integer and then unboxing for the comparison gives the same result
					// as comparing the ints directly.
					if (new Integer(visualizedLevels[j].id_global) > new Integer(visualizedLevels[i].id_global))
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;
					}
				}
			}
			upToDown_Id=false;
		}
		// ordine decrescente
		else
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					if (new Integer(visualizedLevels[j].id_global) < new Integer(visualizedLevels[i].id_global))
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;									}
				}
			}
			upToDown_Id=true;
		}
	}
	

	/* ordina l'highscore dei livelli visualizzati, alternando ordine discendente e ascendente */
	public static void sortByHighscore()
	{
		// ordine crescente
		if (upToDown_Highscore)
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					if (visualizedLevels[j].highscore>visualizedLevels[i].highscore)
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;
					}
				}
			}
			upToDown_Highscore=false;
		}
		// ordine decrescente
		else
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					if (visualizedLevels[j].highscore<visualizedLevels[i].highscore)
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;									}
				}
			}
			upToDown_Highscore=true;
		}
	}
	

	/* ordina il tuo score, alternando ordine discendente e ascendente */
	public static void sortByYourscore()
	{
		// ordine crescente
		if (upToDown_Yourscore)
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					if (visualizedLevels[j].yourscore>visualizedLevels[i].yourscore)
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;
					}
				}
			}
			upToDown_Yourscore=false;
		}
		// ordine decrescente
		else
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					if (visualizedLevels[j].yourscore<visualizedLevels[i].yourscore)
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;									}
				}
			}
			upToDown_Yourscore=true;
		}
	}
	
	/* ordina le valutazioni, alternando ordine discendente e ascendente */
	public static void sortByRating()
	{
		// ordine crescente
		if (upToDown_valutation)
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					if (visualizedLevels[j].avgRating>visualizedLevels[i].avgRating)
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;
					}
				}
			}
			upToDown_valutation=false;
		}
		// ordine decrescente
		else
		{
			for (int j=0; j<visualizedLevels.length; j++)
			{
				for (int i=j; i<visualizedLevels.length; i++)
				{
					if (visualizedLevels[j].avgRating<visualizedLevels[i].avgRating)
					{
						LevelInfo temp = visualizedLevels[j];
						visualizedLevels[j] = visualizedLevels[i];
						visualizedLevels[i] = temp;									}
				}
			}
			upToDown_valutation=true;
		}
	}
	
	public static LevelInfo[] getLevels()
	{
		return levels;
	}
	
	public static void setLevels(LevelInfo[] levels)
	{
		LevelManager.levels = levels;
	}
	
	// return true if the current-page can be incremented
	public static boolean goNextPage()
	{
		// With pageDim 50 and 100 visible levels, page 1 is already the last page, since 2*50 >=
		// 100.
		if ( (currentPage+1)*pageDim >= visualizedLevels.length )
			return false;
		currentPage++;
		return true;
	}
	
	// return true if the last-page can be seted
	public static boolean goLastPage()
	{
		if (isLastPage())
			return false;
		// Steps forward one page at a time until isLastPage holds; with no visible levels it stops
		// at page 1, which is past the data.
		currentPage++;
		while (!isLastPage())
			currentPage++;
		return true;
	}
	
	// return true if the first-page can be seted
	public static boolean goFirstPage()
	{
		if (currentPage<=0)
			return false;
		currentPage=0;
		return true;
	}
	
	// returna true if tutti i livelli sono visualizzati in una sola pagina
	public static boolean onlyOnePage()
	{
		return (pageDim >= visualizedLevels.length);
	}
	
	// go to a page
	public static boolean goToPage(int page)
	{
		// Returns false only when already on the requested page; pages past the end are clamped to
		// the last page, and negative pages go to page 0.
		if (currentPage==page)	// sono già in quella pagina
			return false;
		if (page<=0)
			goFirstPage();
		else if (pageDim*page >= visualizedLevels.length)
			goLastPage();
		else currentPage=page;
		return true;
	}
	
	// return true if the current-page can be decremented
	public static boolean goPrevPage()
	{
		if (currentPage<=0)
			return false;
		currentPage--;
		return true;
	}
	
	// ritorna true se siamo alla last page
	public static boolean isLastPage()
	{
		if ( (currentPage+1)*pageDim >= visualizedLevels.length )
			return true;
		return false;
	}
	
	// ritorna true se siamo alla first page
	public static boolean isFirstPage()
	{
		if (currentPage<=0)
			return true;
		return false;
	}
	
	// get il valore booleano di verità nel caso il livello sia l'ultimo livello visualizzato
	public static boolean isLastLevelVisualized(LevelInfo level)
	{
		boolean result = false;
		for (int i=0; i<visualizedLevels.length; i++)
		{
			if (level.id_unique==visualizedLevels[i].id_unique)
			{
				// True only when the level is at the last index of the whole filtered view, not of
				// the current page.
				result = i>=visualizedLevels.length-1?true:false;
				break;
			}
		}
		return result;
	}

	// seta il prossimo livello da giocare
	public static void setNextLevel(LevelInfo level)
	{
		for (int i=0; i<visualizedLevels.length; i++)
		{
			// Matches on id_unique; when the level is last, or is not in the view, levelSelected
			// stays as it was.
			if (level.id_unique==visualizedLevels[i].id_unique)
				if(i<visualizedLevels.length-1)
					levelSelected = visualizedLevels[i+1];
		}
	}
}
