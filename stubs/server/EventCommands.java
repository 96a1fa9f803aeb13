/*
 * Part of the backend server's stand-in (see BackendServer): the events (活动) commands. Events
 * (hd_events: aid, atitl, sdate, edate, acon) and their comments (hd_comments: aid, uname, arcon,
 * ardate) come from seed/event.json; a join is an order of the user (hd_orders: aoid, aid, uuid,
 * atitl, aoname, aoadress, aopho, status, aodate, docdate, fdate). An event's page and an order's
 * report PDF are served as files under the server's own address.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class EventCommands {
	static void register(Map<String, BackendServer.Command> commands) {
		// actf~<page>
		commands.put("actf", (a, s) -> {
			List<JSONObject> page = new ArrayList<JSONObject>();
			for (JSONObject e : Store.page(s.table("hd_events"), Integer.parseInt(a[1]), 10)) {
				JSONObject row = (JSONObject) e.clone();
				row.remove("acon");
				String name = "hd_" + e.getString("aid") + ".html";
				s.files.put(name, ("<html><body><h3>" + e.getString("atitl") + "</h3>" + e.getString("acon")
						+ "</body></html>").getBytes(StandardCharsets.UTF_8));
				row.put("aurl", s.fileUrl(name));
				page.add(row);
			}
			return paged(s.table("hd_events"), page);
		});
		// actf_detail~<aid>~<uid or device id>
		commands.put("actf_detail", (a, s) -> {
			JSONObject e = s.first("hd_events", "aid", a[1]);
			return e == null ? Store.fail("活动不存在") : Store.ok(e);
		});
		// ordaddress~<uid>: the names, addresses and phones of the user's earlier joins
		commands.put("ordaddress", (a, s) -> {
			List<JSONObject> data = new ArrayList<JSONObject>();
			for (JSONObject o : s.where("hd_orders", "uuid", a[1])) {
				JSONObject h = new JSONObject();
				h.put("oaid", o.getString("aoid"));
				h.put("oaname", o.getString("aoname"));
				h.put("oaadress", o.getString("aoadress"));
				h.put("oapho", o.getString("aopho"));
				data.add(h);
			}
			return Store.ok(data);
		});
		// acto~<uid>~<aid>~<name>~<address>~<phone>
		commands.put("acto", (a, s) -> {
			JSONObject e = s.first("hd_events", "aid", a[2]);
			if (e == null) {
				return Store.fail("活动不存在");
			}
			JSONObject o = new JSONObject();
			o.put("aoid", s.nextId());
			o.put("aid", a[2]);
			o.put("uuid", a[1]);
			o.put("atitl", e.getString("atitl"));
			o.put("aoname", a[3]);
			o.put("aoadress", a[4]);
			o.put("aopho", a[5]);
			o.put("status", "未付费");
			o.put("aodate", Store.now().substring(0, 16));
			s.table("hd_orders").add(o);
			return Store.ok("参加成功");
		});
		// act_rely_list~<aid>~<page>: newest first
		commands.put("act_rely_list", (a, s) -> {
			List<JSONObject> rows = s.where("hd_comments", "aid", a[1]);
			Collections.reverse(rows);
			return paged(rows, Store.page(rows, Integer.parseInt(a[2]), 10));
		});
		// actr~<uid>~<page>: the user's orders, newest first; a report's PDF is served by its URL
		commands.put("actr", (a, s) -> {
			List<JSONObject> rows = s.where("hd_orders", "uuid", a[1]);
			Collections.reverse(rows);
			List<JSONObject> page = new ArrayList<JSONObject>();
			for (JSONObject o : Store.page(rows, Integer.parseInt(a[2]), 10)) {
				JSONObject row = (JSONObject) o.clone();
				if ("报告已出".equals(o.getString("status"))) {
					String name = "report_" + o.getString("aoid") + ".pdf";
					s.files.put(name, ("%PDF-1.4\n% 报告 " + o.getString("atitl") + " " + o.getString("aoname")
							+ "\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
					row.put("fpath", s.fileUrl(name));
				}
				page.add(row);
			}
			return paged(rows, page);
		});
		// upt_ord~<aoid>~<new status>
		commands.put("upt_ord", (a, s) -> {
			JSONObject o = s.first("hd_orders", "aoid", a[1]);
			if (o == null) {
				return Store.fail("订单不存在");
			}
			o.put("status", a[2]);
			return Store.ok("");
		});
		// act_rely_add~<uid>~<aoid>~<content>~<aid>
		commands.put("act_rely_add", (a, s) -> {
			JSONObject user = s.first("users", "uuid", a[1]);
			if (user == null) {
				return Store.fail("请先登录");
			}
			JSONObject c = new JSONObject();
			c.put("aid", a[4]);
			c.put("uname", user.getString("uname"));
			c.put("arcon", a[3]);
			c.put("ardate", Store.now().substring(0, 16));
			s.table("hd_comments").add(c);
			return Store.ok("");
		});
	}

	/** {result, totalPage (0 when there are no rows), page} */
	private static String paged(List<JSONObject> all, List<JSONObject> page) {
		JSONObject reply = new JSONObject();
		reply.put("result", true);
		reply.put("totalPage", all.isEmpty() ? 0 : Store.pages(all, 10));
		reply.put("page", page);
		return reply.toJSONString();
	}

}
