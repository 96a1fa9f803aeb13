/*
 * Part of the backend server's stand-in (see BackendServer): the commands of the report area.
 * Newborn-screening, clinical and AYK/三一 reports per user (seed tables xsReports, lcReports,
 * sanyiReports; report PDFs are made here and served under /files/), AYK kits and their orders
 * (products, aykOrders, aykBindings), and the smart analysis of exam items (examItems,
 * analysisResults).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class ReportCommands {
	private static final int OK_CODE = 200;
	private static KeyPair merchantKeys;

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("XSreport", (a, s) -> reportList(s.where("xsReports", "utel", a[2]), a[1], "mqxm"));
		commands.put("lcreport", (a, s) -> reportList(s.where("lcReports", "utel", a[2]), a[1], "name"));
		commands.put("31report", ReportCommands::sanyiReports);
		commands.put("findAYKProduct", (a, s) -> Store.ok(s.table("products")));
		commands.put("buyAYK", ReportCommands::buy);
		commands.put("findAYKOrderByID", (a, s) -> order(s, a[1]));
		commands.put("findZFB", ReportCommands::payInfo);
		commands.put("updateAYKOrder", ReportCommands::updateOrder);
		commands.put("findAYKOrderRecord", (a, s) -> Store.pageReply(newestFirst(s.where("aykOrders", "uid", a[3])), a[1], Integer.parseInt(a[2])));
		commands.put("bindBarcode", ReportCommands::bind);
		commands.put("fep", (a, s) -> Store.array(s.table("examItems")));
		commands.put("saveMR", ReportCommands::saveAnalysis);
		commands.put("fhrbyid", (a, s) -> Store.pageReply(newestFirst(s.where("analysisResults", "uid", a[1])), a[2], Integer.parseInt(a[3])));
		commands.put("ffureport", (a, s) -> analysisReport(s, a[1], "functionsignificance"));
		commands.put("fclreport", (a, s) -> analysisReport(s, a[1], "clinicalsignificance"));
		commands.put("lineChart", ReportCommands::trend);
		commands.put("darenRank", ReportCommands::rank);
	}


	/** {code, msg, data} of the rows whose name field is the given name. */
	private static String reportList(List<JSONObject> rows, String name, String nameField) {
		JSONArray data = new JSONArray();
		for (JSONObject row : rows) {
			if (name.equals(row.getString(nameField))) {
				data.add(row);
			}
		}
		JSONObject reply = new JSONObject();
		reply.put("code", OK_CODE);
		reply.put("msg", data.isEmpty() ? "没有报告" : "");
		reply.put("data", data);
		return reply.toJSONString();
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<JSONObject>(rows);
		java.util.Collections.reverse(list);
		return list;
	}



	// ---- AYK / 三一 reports and their PDFs

	private static String sanyiReports(String[] a, Store s) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : s.where("sanyiReports", "uid", a[4])) {
			if (!a[3].equals(row.getString("type"))) {
				continue;
			}
			JSONObject out = (JSONObject) row.clone();
			String file = row.getString("file");
			if (file != null) {
				if (!s.files.containsKey(file)) {
					s.files.put(file, pdf(row.getString("checkname") + " report " + row.getString("orderid")));
				}
				out.put("reporturl", s.fileUrl(file));
			}
			rows.add(out);
		}
		return Store.pageReply(rows, a[1], Integer.parseInt(a[2]));
	}

	/** A small valid one-page PDF showing one line of (ASCII) text. */
	static byte[] pdf(String text) {
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				null,
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		String stream = "BT /F1 12 Tf 20 70 Td (" + text.replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1")
				+ ") Tj ET";
		objects[3] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = out.length();
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = out.length();
		out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			out.append(String.format("%010d 00000 n \n", offset));
		}
		out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	// ---- AYK kits: order, pay, history, bind

	private static String buy(String[] a, Store s) {
		JSONObject product = s.first("products", "productid", a[1]);
		if (product == null) {
			return Store.fail("产品不存在");
		}
		JSONObject order = new JSONObject();
		String id = s.nextId();
		order.put("aoid", id);
		order.put("aykorderid", id);
		order.put("uid", a[2]);
		order.put("productid", a[1]);
		order.put("productname", product.getString("name"));
		order.put("details", product.getString("details"));
		order.put("aoname", a[3]);
		order.put("aopho", a[4]);
		order.put("barcode", a[5]);
		order.put("address", a[6] + a[7] + a[8] + a[9]);
		// the amount is the product's price here, whatever the app sent (a[10])
		order.put("discountprice", product.getString("discountprice"));
		order.put("checkname", a[11]);
		order.put("sex", a[12]);
		order.put("checkphone", a[13]);
		order.put("status", "待付费");
		order.put("aodate", Store.now());
		order.put("paydate", "");
		s.table("aykOrders").add(order);
		return Store.ok(order.toJSONString());
	}

	private static String order(Store s, String id) {
		JSONObject order = s.first("aykOrders", "aoid", id);
		return order == null ? Store.fail("订单不存在") : Store.ok(order.toJSONString());
	}

	private static String payInfo(String[] a, Store s) throws Exception {
		JSONObject order = s.first("aykOrders", "aoid", a[1]);
		if (order == null) {
			return Store.fail("订单不存在");
		}
		if ("已付款".equals(order.getString("status"))) {
			return Store.fail("订单已付款");
		}
		if (merchantKeys == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			merchantKeys = generator.generateKeyPair();
		}
		JSONObject pay = new JSONObject();
		pay.put("partner", "2088000000000000");
		pay.put("seller_id", "pay@healthbank.example");
		pay.put("orderid", order.getString("aoid"));
		pay.put("sign", Base64.getEncoder().encodeToString(merchantKeys.getPrivate().getEncoded()));
		pay.put("ali_public_key", Base64.getEncoder().encodeToString(merchantKeys.getPublic().getEncoded()));
		pay.put("notify_url", s.url + "/notify");
		return Store.ok(pay.toJSONString());
	}

	private static String updateOrder(String[] a, Store s) {
		JSONObject order = s.first("aykOrders", "aoid", a[1]);
		if (order == null) {
			return Store.fail("订单不存在");
		}
		boolean paid = "true".equals(a[2]);
		order.put("status", paid ? "已付款" : "付款失败");
		order.put("paydate", paid ? Store.now() : "");
		return Store.ok(paid ? "支付成功" : "支付未完成");
	}

	private static String bind(String[] a, Store s) {
		if (s.first("products", "productid", a[1]) == null) {
			return Store.fail("产品不存在");
		}
		if (a[5].trim().isEmpty()) {
			return Store.fail("请填写条形码");
		}
		if (s.first("aykBindings", "barcode", a[5]) != null) {
			return Store.fail("该条形码已绑定");
		}
		String[] keys = { "productid", "uid", "name", "tel", "barcode", "prov", "city", "district", "detail_addr",
				"checkname", "sex", "checkphone" };
		JSONObject row = new JSONObject();
		for (int i = 0; i < keys.length; i++) {
			row.put(keys[i], a[i + 1]);
		}
		s.table("aykBindings").add(row);
		return Store.ok("绑定成功");
	}

	// ---- smart analysis

	private static String saveAnalysis(String[] a, Store s) {
		JSONArray items = new JSONArray();
		for (String part : a[9].split("-")) {
			String[] f = part.split(":", -1);
			JSONObject item = f.length < 2 ? null : s.first("examItems", "pid", f[1]);
			if (item == null || f[0].isEmpty()) {
				continue;
			}
			JSONObject value = new JSONObject();
			value.put("pid", f[1]);
			value.put("result", f[0]);
			value.put("flag", flag(item, f[0]));
			items.add(value);
		}
		if (items.isEmpty()) {
			return JSONObject.toJSONString(new JSONObject().fluentPut("result", false).fluentPut("data", "没有检测结果"));
		}
		JSONObject row = new JSONObject();
		row.put("mid", s.nextId());
		row.put("uid", a[10]);
		row.put("name", a[1]);
		row.put("sex", a[2]);
		row.put("age", a[3]);
		row.put("nation", a[4]);
		row.put("height", a[5]);
		row.put("weight", a[6]);
		row.put("uorgname", a[7]);
		row.put("medical_time", a[8]);
		row.put("items", items);
		s.table("analysisResults").add(row);
		return new JSONObject().fluentPut("result", true).fluentPut("data", row.getString("mid")).toJSONString();
	}

	/** 偏低, 正常 or 偏高 against the item's reference range. */
	private static String flag(JSONObject item, String result) {
		try {
			double v = Double.parseDouble(result);
			if (v < item.getDoubleValue("referencemin")) {
				return "偏低";
			}
			return v > item.getDoubleValue("referencemax") ? "偏高" : "正常";
		} catch (NumberFormatException e) {
			return "无法判断";
		}
	}

	private static String analysisReport(Store s, String mid, String meaning) {
		JSONObject row = s.first("analysisResults", "mid", mid);
		if (row == null) {
			return new JSONObject().fluentPut("result", false).fluentPut("str", "").toJSONString();
		}
		StringBuilder text = new StringBuilder();
		JSONArray items = row.getJSONArray("items");
		for (int i = 0; i < items.size(); i++) {
			JSONObject value = items.getJSONObject(i);
			JSONObject item = s.first("examItems", "pid", value.getString("pid"));
			text.append(item.getString("pname")).append("(").append(item.getString("abbrname")).append(") ")
					.append(value.getString("result")).append(" ").append(item.getString("unit")).append(" ")
					.append(value.getString("flag")).append("（参考范围").append(item.getString("referencemin"))
					.append("-").append(item.getString("referencemax")).append("）\n");
			if (!"正常".equals(value.getString("flag"))) {
				text.append(item.getString(meaning)).append("\n");
			}
		}
		return new JSONObject().fluentPut("result", true).fluentPut("str", text.toString()).toJSONString();
	}

	private static String trend(String[] a, Store s) {
		JSONArray points = new JSONArray();
		for (JSONObject row : s.where("analysisResults", "uid", a[1])) {
			JSONArray items = row.getJSONArray("items");
			for (int i = 0; i < items.size(); i++) {
				if (a[2].equals(items.getJSONObject(i).getString("pid"))) {
					points.add(new JSONObject().fluentPut("mtime", row.getString("medical_time"))
							.fluentPut("mresult", items.getJSONObject(i).getString("result")));
				}
			}
		}
		return new JSONObject().fluentPut("result", true).fluentPut("array", points).toJSONString();
	}

	/** Repair index: share of normal items; damage index: share of the others; rank by repair index. */
	private static String rank(String[] a, Store s) {
		JSONObject row = s.first("analysisResults", "mid", a[1]);
		JSONObject reply = new JSONObject();
		if (row == null) {
			return reply.fluentPut("result", false).fluentPut("error", "没有该分析结果").toJSONString();
		}
		double repair = repairIndex(row);
		long num = 1;
		for (JSONObject other : s.table("analysisResults")) {
			if (repairIndex(other) > repair) {
				num++;
			}
		}
		JSONObject obj = new JSONObject();
		obj.put("num", num);
		obj.put("repairindex", repair);
		obj.put("damageindex", 100 - repair);
		return reply.fluentPut("result", true).fluentPut("obj", obj).toJSONString();
	}

	private static double repairIndex(JSONObject row) {
		JSONArray items = row.getJSONArray("items");
		int normal = 0;
		for (int i = 0; i < items.size(); i++) {
			if ("正常".equals(items.getJSONObject(i).getString("flag"))) {
				normal++;
			}
		}
		return Math.round(1000.0 * normal / items.size()) / 10.0;
	}
}
