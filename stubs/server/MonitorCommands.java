/*
 * Part of the backend server's stand-in (see BackendServer): the commands of the health monitors
 * and the step counter. Uploaded readings are stored per user (their "uuid"; none without one) with
 * a server id "autoid"; a sync answers the user's readings above the id it is given. Step totals
 * are kept per user and day; "fsc" answers a date range of them with its totals.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MonitorCommands {
	/** Upload command, sync command, table. */
	private static final String[][] MONITORS = { { "bloodsugar", "syncbloodsugar", "bloodsugar" },
			{ "bloodpressure", "syncbloodpressure", "bloodpressure" }, { "bmi", "syncbmi", "bmi" },
			{ "heartrate", "syncheartrate", "heartrate" }, { "whr", "syncwhr", "whr" },
			{ "urine", "syncurine", "urine" } };

	static void register(Map<String, BackendServer.Command> commands) {
		for (String[] m : MONITORS) {
			final String table = m[2];
			commands.put(m[0], (args, store) -> upload(store, table, args[1]));
			commands.put(m[1], (args, store) -> sync(store, table, args[1], args[2]));
		}
		commands.put("step_count", MonitorCommands::stepCount);
		commands.put("fsc", MonitorCommands::history);
	}

	private static String upload(Store store, String table, String json) {
		JSONArray items = JSON.parseArray(json);
		for (int i = 0; i < items.size(); i++) {
			JSONObject row = items.getJSONObject(i);
			if (row.getString("uuid") == null || row.getString("uuid").isEmpty()) {
				continue; // a guest's reading: kept on the device only
			}
			row.put("autoid", Long.parseLong(store.nextId()));
			// the upload names the blood-sugar period "period", the download "periodid"
			if (row.containsKey("period")) {
				row.put("periodid", row.get("period"));
			}
			store.table(table).add(row);
		}
		return Store.ok("");
	}

	private static String sync(Store store, String table, String uid, String lastId) {
		long last = lastId.isEmpty() ? 0 : Long.parseLong(lastId);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.where(table, "uuid", uid)) {
			if (row.getLongValue("autoid") > last) {
				rows.add(row);
			}
		}
		return Store.ok(rows);
	}

	/** step_count~uid~calories,steps,distance,date[♀...]: one row per user and day. */
	private static String stepCount(String[] args, Store store) {
		for (String day : args[2].split("♀")) {
			String[] v = day.split(",");
			JSONObject row = null;
			for (JSONObject r : store.where("steps", "uid", args[1])) {
				if (v[3].equals(r.getString("sdate"))) {
					row = r;
				}
			}
			if (row == null) {
				row = new JSONObject();
				store.table("steps").add(row);
			}
			row.put("uid", args[1]);
			row.put("calorie", v[0]);
			row.put("step", v[1]);
			row.put("distance", v[2]);
			row.put("sdate", v[3]);
		}
		return Store.ok("");
	}

	/** fsc~uid~sdate~edate~year~status: the days in [sdate, edate] and their totals. */
	private static String history(String[] args, Store store) {
		JSONArray days = new JSONArray();
		long step = 0;
		float calorie = 0, distance = 0;
		for (JSONObject r : store.where("steps", "uid", args[1])) {
			String date = r.getString("sdate");
			if (date.compareTo(args[2]) >= 0 && date.compareTo(args[3]) <= 0) {
				JSONObject day = new JSONObject();
				day.put("sdate", date);
				day.put("step", r.getString("step"));
				days.add(day);
				step += Long.parseLong(r.getString("step"));
				calorie += Float.parseFloat(r.getString("calorie"));
				distance += Float.parseFloat(r.getString("distance"));
			}
		}
		if (days.isEmpty()) {
			return Store.fail("没有查到此用户信息！");
		}
		JSONObject count = new JSONObject();
		count.put("step", String.valueOf(step));
		count.put("calorie", String.valueOf(calorie));
		count.put("distance", String.valueOf(distance));
		JSONObject reply = new JSONObject();
		reply.put("result", true);
		reply.put("data", "");
		reply.put("array", days);
		reply.put("count", count);
		return reply.toJSONString();
	}
}
