/*
 * Part of the backend server's stand-in (see BackendServer): the news tab's command. The articles
 * are the "news" rows of seed/news.json ({nid, ntit, ncon, ndat, nord}).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NewsCommands {
	static void register(Map<String, BackendServer.Command> commands) {
		// ftips~<search text or empty>~<page>: pages of ten, newest first, titles holding the text
		commands.put("ftips", (a, s) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : s.table("news")) {
				if (row.getString("ntit").contains(a[1])) {
					rows.add(row);
				}
			}
			rows.sort((x, y) -> y.getString("ndat").compareTo(x.getString("ndat")));
			JSONObject reply = new JSONObject();
			reply.put("result", true);
			reply.put("totalPage", Store.pages(rows, 10));
			reply.put("page", Store.page(rows, Integer.parseInt(a[2]), 10));
			return reply.toJSONString();
		});
	}
}
