/*
 * The backend stand-in's data: tables of JSON rows kept in memory, seeded from the JSON files in
 * stubs/server/seed (each file an object of table name to rows), and the files served under
 * /files/. Part of the backend server's stand-in (see BackendServer).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
	static final String[] SEEDS = { "user", "news", "monitor", "consult", "report", "exam", "event" };

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	/** Downloadable files by name, served as /files/NAME. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private long lastId = 1000000;
	/** The server's own address (as BackendServer.url()), under which its files are served. */
	String url = "";

	Store() {
		for (String seed : SEEDS) {
			InputStream in = Store.class.getResourceAsStream("seed/" + seed + ".json");
			if (in == null) {
				continue;
			}
			try {
				JSONObject all = JSON.parseObject(new String(BackendServer.readAll(in), StandardCharsets.UTF_8));
				for (String name : all.keySet()) {
					JSONArray rows = all.getJSONArray(name);
					for (int i = 0; i < rows.size(); i++) {
						table(name).add(rows.getJSONObject(i));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The rows of a table, created empty on first use. */
	public List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The rows of a table whose field equals the value (compared as text); locked as the commands are. */
	public synchronized List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (String.valueOf(value).equals(row.getString(field))) {
				found.add(row);
			}
		}
		return found;
	}

	public JSONObject first(String table, String field, Object value) {
		List<JSONObject> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** A new id, unique within this store and above the ids the seed files use. */
	public String nextId() {
		return String.valueOf(++lastId);
	}

	/** The address under which a stored file is served. */
	public String fileUrl(String name) {
		return url.replaceAll("/ws$", "") + "/files/" + name;
	}

	/** The reply {"result":true,"data":data}. */
	public static String ok(Object data) {
		JSONObject reply = new JSONObject();
		reply.put("result", true);
		reply.put("data", data);
		return reply.toJSONString();
	}

	/** The reply {"result":false,"data":message}. */
	public static String fail(String message) {
		JSONObject reply = new JSONObject();
		reply.put("result", false);
		reply.put("data", message);
		return reply.toJSONString();
	}

	/** Page (1-based; below 1 is 1) of the rows, size rows to a page. */
	public static <T> List<T> page(List<T> rows, int page, int size) {
		int from = (Math.max(page, 1) - 1) * size;
		return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	/** How many pages of size rows the list fills (at least 1). */
	public static int pages(List<?> rows, int size) {
		return Math.max(1, (rows.size() + size - 1) / size);
	}

	/**
	 * The reply {result, data:"", curPage, totalPage, page} of one page (1 when not a number) of the
	 * rows, each row numbered in rn (its place in all the rows) unless it has an rn of its own.
	 */
	public static String pageReply(List<JSONObject> rows, String page, int size) {
		int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
		List<JSONObject> part = page(rows, p, size);
		for (int i = 0; i < part.size(); i++) {
			part.set(i, (JSONObject) part.get(i).clone());
			part.get(i).putIfAbsent("rn", String.valueOf((p - 1) * size + i + 1));
		}
		JSONObject reply = new JSONObject();
		reply.put("result", true);
		reply.put("data", "");
		reply.put("curPage", p);
		reply.put("totalPage", pages(rows, size));
		reply.put("page", part);
		return reply.toJSONString();
	}

	/** The reply {"result":true,"array":rows}. */
	public static String array(List<JSONObject> rows) {
		JSONObject reply = new JSONObject();
		reply.put("result", true);
		reply.put("array", rows);
		return reply.toJSONString();
	}

	/** This moment as yyyy-MM-dd HH:mm:ss. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
