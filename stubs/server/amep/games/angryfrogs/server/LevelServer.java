/*
 * Plain stand-in for the game's server, used in the tests and the start only: one HTTP server on
 * 127.0.0.1:80 answers every script the game calls (the *.example hosts reach it through
 * stubs/hosts) with the XML the game parses. It keeps in memory what is posted and starts with
 * the levels of stubs/server/levels.txt.
 */
package amep.games.angryfrogs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LevelServer {

	/** A level: seeded or uploaded by a device (owner); global once id_global > 0. */
	public static class Level {
		public int id_unique, id_global, version, global_version, status, last_change, last_upload, global_date;
		public String label, author, owner, records, global_records = "", msg = "";
		/** score and rating of each device */
		public Map<String, Play> plays = new HashMap<String, Play>();
	}

	public static class Play {
		public String username;
		public int score, rating;
	}

	public static class Record {
		public String user_id, username;
		public int tot_score, max_level;
	}

	public static class Report {
		public String text, phone_model, version;
	}

	/** what it holds: the seeded and uploaded levels, the world records, the bug reports */
	public static List<Level> levels;
	public static List<Record> records;
	public static List<Report> reports;
	static Map<String, String> users;
	static int nextId, lastGlobal, lastChange;
	static HttpServer server;

	/** Starts on 127.0.0.1:80, or starts again, holding only the seed levels. */
	public static void start() throws IOException {
		if (server != null)
			stop();
		levels = new ArrayList<Level>();
		records = new ArrayList<Record>();
		reports = new ArrayList<Report>();
		users = new HashMap<String, String>();
		nextId = lastGlobal = 0;
		// each level line starts with its header: 010;id_global;author;name;...
		for (String line : Files.readAllLines(Paths.get("stubs/server/levels.txt"))) {
			if (!line.startsWith("010;"))
				continue;
			String[] h = line.split("!")[0].split(";");
			Level l = new Level();
			l.id_unique = l.id_global = Integer.parseInt(h[1]);
			l.author = h[2];
			l.label = h[3];
			l.owner = "";
			l.version = l.global_version = 1;
			l.status = 3;
			l.records = l.global_records = line;
			l.last_change = l.last_upload = l.global_date = now();
			levels.add(l);
			nextId = lastGlobal = Math.max(lastGlobal, l.id_unique);
		}
		// another test run on this machine may hold the port for a while
		for (long end = System.currentTimeMillis() + 180000; server == null; ) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end)
					throw e;
				try { Thread.sleep(200); } catch (InterruptedException i) { throw e; }
			}
		}
		server.createContext("/", LevelServer::handle);
		server.start();
	}

	public static void stop() {
		server.stop(0);
		server = null;
	}

	static void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		form(p, ex.getRequestURI().getRawQuery(), "UTF-8");
		form(p, new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1"), "ISO-8859-1");
		Element xml = null;
		if (p.containsKey("xml")) {
			try {
				xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(p.get("xml")))).getDocumentElement();
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		String device = p.get("id_android"), user = p.get("username");
		String path = ex.getRequestURI().getPath();
		StringBuilder out = new StringBuilder();
		int result = 0;
		// a username belongs to the first device that used it
		String owner = user == null || user.isEmpty() ? device : users.putIfAbsent(user, device);
		if (owner != null && !owner.equals(device))
			result = 10;
		else switch (path.substring(path.lastIndexOf('/') + 1)) {
		case "get_timestamp_server_gmt.php":
			result = now();
			break;
		case "global_level_upload.php":
			for (Element e : list(xml, "level")) {
				Level l = find(num(e, "id_unique"));
				Play s = l.plays.get(device);
				if (s == null)
					l.plays.put(device, s = new Play());
				s.username = user;
				s.score = Math.max(s.score, num(e, "your_score"));
				s.rating = num(e, "your_rating");
			}
			break;
		case "global_level_get_level_to_update.php":
			out.append("<levels>");
			for (Level l : levels) {
				List<Play> t = top(l);
				if (l.id_global > 0)
					out.append(el("level", "id_unique", l.id_unique, "id_global", l.id_global, "version", l.global_version, "author", l.author,
							"total_voters", voters(l, 1), "total_vote", voters(l, 0), "highscore", t.isEmpty() ? 0 : t.get(0).score));
			}
			out.append("</levels>");
			break;
		case "global_group_level_synch.php":
			out.append("<levels>");
			for (Element e : list(xml, "level")) {
				Level l = find(num(e, "id_unique"));
				Play mine = l.plays.containsKey(device) ? l.plays.get(device) : new Play();
				StringBuilder hs = new StringBuilder();
				for (Play s : top(l))
					hs.append(el("highscore", "score", s.score, "username", s.username));
				out.append(el("level", "id_unique", l.id_unique, "id_global", l.id_global, "version", l.global_version, "last_change", l.global_date,
						"author", l.author, "total_vote", voters(l, 0), "total_voters", voters(l, 1), "your_rating", mine.rating,
						"yourscore", mine.score, "highscores", hs, "records", l.global_records));
			}
			out.append("</levels>");
			break;
		case "level_upload.php": {
			Element e = list(xml, "level").get(0);
			Level l = find(num(e, "id_unique"));
			if (l == null || !l.owner.equals(device)) {
				levels.add(l = new Level());
				l.id_unique = ++nextId;
				l.owner = device;
			}
			l.version = num(e, "version");
			l.label = text(e, "label");
			l.records = text(e, "records");
			l.author = user;
			l.status = 1;
			l.last_upload = now();
			l.last_change = stamp();
			out.append("<id_unique>" + l.id_unique + "</id_unique>");
			break;
		}
		case "level_delete.php":
			// a deleted level leaves its author; an accepted one stays global
			for (Element e : list(xml, "level")) {
				Level l = find(num(e, "id_unique"));
				if (l != null && l.owner.equals(device))
					l.owner = "";
			}
			levels.removeIf(l -> l.owner.isEmpty() && l.id_global == 0);
			break;
		case "level_get_level_to_update.php":
			out.append("<levels>");
			for (Level l : levels)
				if (l.owner.equals(device))
					out.append(el("level", "id_unique", l.id_unique, "last_change", l.last_change, "status", l.status));
			out.append("</levels>");
			break;
		case "level_synch.php": {
			Level l = find(Integer.parseInt(p.get("id_unique")));
			out.append(el("level", "id_unique", l.id_unique, "id_global", l.id_global, "label", l.label, "status", l.status, "version", l.version,
					"global_version", l.global_version, "last_upload_date", l.last_upload, "global_creation_date", l.global_date, "amepmsg", l.msg,
					"records", l.records, "global_records", l.global_records));
			break;
		}
		case "user_highscore_top.php": {
			records.sort((a, b) -> b.tot_score - a.tot_score);
			out.append("<records>");
			for (int i = 0; i < records.size(); i++) {
				Record r = records.get(i);
				Object[] kv = { "position", i + 1, "username", r.username, "tot_score", r.tot_score, "max_level", r.max_level };
				if (i < 10)
					out.append(el("record", kv));
				if (r.user_id.equals(device))
					out.append(el("my_record", kv));
			}
			out.append("</records>");
			break;
		}
		case "user_highscores_save.php": {
			Record r = null;
			for (Record o : records)
				if (o.user_id.equals(p.get("user_id")))
					r = o;
			if (r == null)
				records.add(r = new Record());
			r.user_id = p.get("user_id");
			r.username = user;
			r.tot_score = Integer.parseInt(p.get("tot_score"));
			r.max_level = Integer.parseInt(p.get("max_level"));
			break;
		}
		case "bug_report_upload.php": {
			Element e = list(xml, "bug").get(0);
			Report r = new Report();
			r.text = text(e, "text");
			r.phone_model = text(e, "phone_model");
			r.version = text(e, "version");
			reports.add(r);
			break;
		}
		case "reviewer_level_get_level_to_update.php": {
			// levels waiting for a review, changed since the reviewer's last sync, oldest first
			List<Level> wait = new ArrayList<Level>();
			for (Level l : levels)
				if ((l.status == 1 || l.status == 2) && l.last_change > Integer.parseInt(p.get("timestamp_last_synch")))
					wait.add(l);
			wait.sort((a, b) -> a.last_change - b.last_change);
			out.append("<levels>");
			for (Level l : wait.subList(0, Math.min(wait.size(), Integer.parseInt(p.get("num_level")))))
				out.append(el("level", "id_unique", l.id_unique, "last_change", l.last_change));
			out.append("</levels>");
			break;
		}
		case "reviewer_level_synch.php": {
			Level l = find(Integer.parseInt(p.get("id_unique")));
			if (l.status == 1)
				l.status = 2;
			out.append(el("level", "id_unique", l.id_unique, "id_global", l.id_global, "last_change", l.last_change, "version", l.version,
					"records", l.records, "label", l.label, "amepmsg", l.msg, "author", l.author));
			break;
		}
		case "reviewer_level_upload.php": {
			Element e = list(xml, "level").get(0);
			Level l = find(num(e, "id_unique"));
			if (l.version != num(e, "version")) {
				result = 22;
				break;
			}
			l.status = num(e, "new_status");
			l.msg = text(e, "msg");
			l.last_change = stamp();
			if (l.status == 3) {
				if (l.id_global == 0)
					l.id_global = ++lastGlobal;
				l.global_version = l.version;
				l.global_records = l.records;
				l.global_date = now();
			}
			break;
		}
		case "reviewer_global_level_update_ratings.php":
		case "reviewer_global_level_update_rating.php":
			// ratings are summed on each request, so there is nothing left to recompute
			break;
		}
		byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><result>" + result + "</result>" + out + "</root>").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static void form(Map<String, String> p, String s, String charset) throws IOException {
		if (s == null || s.isEmpty())
			return;
		// a repeated name keeps its last value
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(kv.substring(0, i), charset), URLDecoder.decode(kv.substring(i + 1), charset));
		}
	}

	static List<Element> list(Element xml, String tag) {
		List<Element> l = new ArrayList<Element>();
		NodeList n = xml.getElementsByTagName(tag);
		for (int i = 0; i < n.getLength(); i++)
			l.add((Element) n.item(i));
		return l;
	}

	static String text(Element e, String tag) {
		return e.getElementsByTagName(tag).item(0).getTextContent();
	}

	static int num(Element e, String tag) {
		return Integer.parseInt(text(e, tag).trim());
	}

	static Level find(int id_unique) {
		for (Level l : levels)
			if (l.id_unique == id_unique)
				return l;
		return null;
	}

	/** which 1: number of raters, 0: sum of their stars */
	static int voters(Level l, int which) {
		int n = 0;
		for (Play s : l.plays.values())
			if (s.rating > 0)
				n += which == 1 ? 1 : s.rating;
		return n;
	}

	/** the ten best scores, best first */
	static List<Play> top(Level l) {
		List<Play> t = new ArrayList<Play>();
		for (Play s : l.plays.values())
			if (s.score > 0)
				t.add(s);
		t.sort((a, b) -> b.score - a.score);
		return t.subList(0, Math.min(10, t.size()));
	}

	/** <name><k1>v1</k1>...</name>, values escaped unless already built XML */
	static String el(String name, Object... kv) {
		StringBuilder s = new StringBuilder("<" + name + ">");
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			String t = v instanceof StringBuilder ? v.toString() : String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			s.append("<" + kv[i] + ">" + t + "</" + kv[i] + ">");
		}
		return s + "</" + name + ">";
	}

	static int now() {
		return (int) Instant.now().getEpochSecond();
	}

	/** the time of a change, later than every earlier change */
	static int stamp() {
		return lastChange = Math.max(lastChange + 1, now());
	}
}
