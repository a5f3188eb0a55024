package amep.games.angryfrogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amep.games.angryfrogs.activity.levelmenu.LevelInfo;
import amep.games.angryfrogs.activity.levelmenu.LevelManager;
import amep.games.angryfrogs.activity.levelmenu.LevelNetwork;
import amep.games.angryfrogs.database.DB;
import amep.games.angryfrogs.database.DBManager;
import amep.games.angryfrogs.infoinit.SystemInfo;
import amep.games.angryfrogs.util.Utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the level list rests on: the filter, the pages, the username, email and token checks, the level replies. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

	@Before
	public void setUp() {
		// what GameHandler.initializeAll does first: the database the filter is kept in
		SystemInfo.context = RuntimeEnvironment.getApplication();
		DB.initialize();
	}

	static LevelInfo level(int id, String author, int avgRating, int yourscore, int highscore) {
		LevelInfo l = new LevelInfo();
		l.id_global = id;
		l.author = author;
		l.avgRating = avgRating;
		l.yourscore = yourscore;
		l.highscore = highscore;
		return l;
	}

	static LevelInfo[] all;

	/** the ids of the levels that pass the filter */
	static String filter(int fromId, int toId, String fromAuthor, String toAuthor, int fromRating, int toRating, int fromScore, int toScore,
			int id, int author, int rating, int score) {
		LevelFilter.setFirstFilterByDbONLY(fromId, toId, fromAuthor, toAuthor, fromRating, toRating, fromScore, toScore, id, author, rating, score);
		List<Integer> ids = new ArrayList<>();
		for (LevelInfo l : LevelFilter.filter(all))
			ids.add(l.id_global);
		return ids.toString();
	}

	@Test
	public void filterRules() {
		all = new LevelInfo[] { level(0, "Ann", 0, 0, 0), level(5, "bob", 40, 0, 1000), level(9, "carl", 79, 500, 1000),
				level(20, "Dave", 100, 1000, 1000), level(10000, null, 60, 700, 1000) };
		assertEquals("[0, 5, 9, 20, 10000]", filter(5, 9, "b", "c", 2, 3, 3, 5, 0, 0, 0, 0));
		// level number: 1 and 9999 leave that end open
		assertEquals("[5, 9]", filter(5, 9, "", "", 1, 5, 1, 5, 1, 0, 0, 0));
		assertEquals("[0, 5, 9, 20, 10000]", filter(1, 9999, "", "", 1, 5, 1, 5, 1, 0, 0, 0));
		// author: whole names, in any case; a level with no author never passes
		assertEquals("[5, 9]", filter(1, 9999, "B", "carl", 1, 5, 1, 5, 0, 1, 0, 0));
		// rating in stars, the average being 0-100: 2 to 3 stars is 40 up to below 80
		assertEquals("[5, 9, 10000]", filter(1, 9999, "", "", 2, 3, 1, 5, 0, 0, 1, 0));
		assertEquals("[0]", filter(1, 9999, "", "", 1, 1, 1, 5, 0, 0, 1, 0));
		// score in stars of the level's highscore: carl has 2.5, Dave 5, the level at 10000 3.5
		assertEquals("[20, 10000]", filter(1, 9999, "", "", 1, 5, 3, 5, 0, 0, 0, 1));
		assertEquals("[9, 10000]", filter(1, 9999, "", "", 1, 5, 2, 4, 0, 0, 0, 1));
	}

	static LevelInfo[] levels(int n) {
		LevelInfo[] l = new LevelInfo[n];
		for (int i = 0; i < n; i++)
			l[i] = level(i + 1, "a", 0, 0, 0);
		return l;
	}

	/** shows n levels, from the first page */
	static void show(int n) {
		LevelManager.setLevels(levels(n));
		LevelManager.filter(1, 9999, "", "", 1, 5, 1, 5, 0, 0, 0, 0);
	}

	@Test
	public void pageRules() {
		show(120);
		assertEquals(50, LevelManager.getVisualizedLevels().length);
		assertFalse(LevelManager.onlyOnePage());
		// a page past the end goes to the last one, a page before the first to the first
		assertTrue(LevelManager.goToPage(7));
		assertEquals(2, LevelManager.currentPage);
		assertEquals(101, LevelManager.getVisualizedLevels()[0].id_global);
		assertEquals(20, LevelManager.getVisualizedLevels().length);
		assertFalse(LevelManager.goNextPage());
		assertTrue(LevelManager.goToPage(-1));
		assertEquals(0, LevelManager.currentPage);
		assertFalse(LevelManager.goPrevPage());
		assertFalse(LevelManager.goToPage(0));
		// 100 levels are two full pages, 50 one
		show(100);
		assertTrue(LevelManager.goLastPage());
		assertEquals(1, LevelManager.currentPage);
		assertEquals(50, LevelManager.getVisualizedLevels().length);
		show(50);
		assertTrue(LevelManager.onlyOnePage());
		assertTrue(LevelManager.isLastPage());
	}

	@Test
	public void usernameEmailAndTokenRules() {
		Context c = RuntimeEnvironment.getApplication();
		String name = "Invalid username (forbidden characters or wrong length): ";
		assertNull(Utils.checkUsername(c, "bob"));
		assertNull(Utils.checkUsername(c, "abcdefghijklmno"));
		assertEquals(name + "its length must be 3 - 15", Utils.checkUsername(c, "bo"));
		assertEquals(name + "its length must be 3 - 15", Utils.checkUsername(c, "abcdefghijklmnop"));
		assertEquals(name + "please insert a username", Utils.checkUsername(c, null));
		assertEquals(name + ";,:'%$-|!&", Utils.checkUsername(c, "bo;b"));
		// the email may stay empty; it is trimmed, 4 to 255 long, with the same characters left out
		String email = "Invalid email (forbidden characters or wrong length): ";
		assertNull(Utils.checkEmail(c, " "));
		assertNull(Utils.checkEmail(c, " a@b. "));
		assertEquals(email + "its length must be 4 - 255", Utils.checkEmail(c, " a@b "));
		assertEquals(email + ";,:'%$-|!&", Utils.checkEmail(c, "bob!@mail.example"));
		// the token sent beside them is the whole MD5 in hex, its leading zero kept
		assertEquals("068526db82cb7a48a7cc12eb865891ca", GameNetwork.getToken("TOKEN_SALT_PREabcTOKEN_SALT_MID47TOKEN_SALT_POST"));
	}

	@Test
	public void levelReplyRules() throws Exception {
		String hs = "<highscore><score>10</score><username>a</username></highscore><highscore><score>30</score><username>b</username></highscore>"
				+ "<highscore><score>30</score><username>c</username></highscore>";
		String xml = "<root><result>0</result><levels><level><id_unique>7</id_unique><id_global>3</id_global><version>2</version>"
				+ "<author>ann</author><total_vote>7</total_vote><total_voters>2</total_voters><your_rating>4</your_rating><yourscore>0</yourscore>"
				+ hs + "<records>R7</records></level><level><id_unique>8</id_unique><total_vote>0</total_vote><total_voters>0</total_voters>"
				+ "<yourscore>5</yourscore><records>R8</records></level></levels></root>";
		ArrayList<LevelInfo> levels = new ArrayList<>();
		ArrayList<String> records = new ArrayList<>();
		LevelNetwork.parseAndSaveXMLLevelsInfos(GameNetwork.getXmlDocFromInputStream(new ByteArrayInputStream(xml.getBytes("UTF-8"))), levels,
				records);
		assertEquals("[R7, R8]", records.toString());
		LevelInfo l = levels.get(0);
		// 7 stars from 2 players: 3.5 of 5, 70 of 100
		assertEquals(70, l.avgRating);
		assertEquals(4, l.yourRating);
		assertEquals(LevelInfo.NOT_PLAYED_YET, l.played);
		// the world scores best first, equal scores sharing a place
		assertEquals(30, l.highscore);
		assertEquals("1 b 30, 1 c 30, 3 a 10", l.worldScores[0].pos + " " + l.worldScores[0].username + " " + l.worldScores[0].score + ", "
				+ l.worldScores[1].pos + " " + l.worldScores[1].username + " " + l.worldScores[1].score + ", " + l.worldScores[2].pos + " "
				+ l.worldScores[2].username + " " + l.worldScores[2].score);
		l = levels.get(1);
		assertEquals(0, l.avgRating);
		assertEquals(5, l.yourscore);
		assertEquals(LevelInfo.PLAYED, l.played);
		assertEquals(0, l.worldScores.length);

		// a reply of more levels than SQLite joins in one statement is stored whole
		LevelInfo[] many = new LevelInfo[501];
		String[] manyRecords = new String[many.length];
		for (int i = 0; i < many.length; i++) {
			many[i] = level(i + 1, "ann", 0, 0, 0);
			many[i].id_unique = i + 1;
			manyRecords[i] = "R" + i;
		}
		DBManager.getInstance().bigInsertLevelInfo(many, manyRecords);
		assertEquals(501, DBManager.getInstance().getAllLevels().length);
	}
}
