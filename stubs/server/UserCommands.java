/*
 * Part of the backend server's stand-in (see BackendServer): the user area's commands (login,
 * registration, passwords, profile, doctor appointments, health records). Users live in table
 * "users" (passwords as the app sends them, MD5 hex), SMS codes in "codes", places and staff of the
 * appointment screens in "places" and "staff", then "appointments" and "records".
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class UserCommands {
	private static final Random RANDOM = new Random();
	/** Parts of register_updateuser after the command, as RegisterObj.getAllValue joins them. */
	private static final String[] REGISTER_FIELDS = { "nickname", "uaccount", "uname", "usex", "blood", "ubirt",
			"ucard", "uocc", "province", "city", "addressdetail", "uuid", "barcode", "sendhospital", "senddoctor",
			"menopausedate", "haveimage", "addrprov", "addrcity", "addrdist", "addrdetail", "samplingdate",
			"scancodedate", "invoice", "other", "upho" };

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("lg", (a, s) -> {
			JSONObject user = byAccount(s, a[1]);
			if (user == null) {
				return Store.fail("用户不存在");
			}
			if (!a[2].equalsIgnoreCase(user.getString("upwd"))) {
				return Store.fail("密码错误");
			}
			JSONObject reply = new JSONObject();
			reply.put("result", true);
			reply.put("data", "登录成功");
			reply.put("loginMessage", user);
			return reply.toJSONString();
		});
		commands.put("savetokenid", (a, s) -> {
			JSONObject user = s.first("users", "uuid", a[2]);
			if (user == null) {
				return Store.fail("用户不存在");
			}
			user.put("tokenid", a[1]);
			return Store.ok("");
		});
		commands.put("out", (a, s) -> {
			JSONObject user = s.first("users", "uuid", a[2]);
			if (user == null) {
				return Store.fail("用户不存在");
			}
			user.remove("tokenid");
			return Store.ok("注销成功");
		});
		commands.put("qq_login", (a, s) -> thirdLogin(a, s));
		commands.put("weixin_login", (a, s) -> thirdLogin(a, s));
		commands.put("getCode", (a, s) -> {
			boolean known = byAccount(s, a[1]) != null;
			if ("1".equals(a[2]) && known) {
				return Store.fail("该手机号已注册");
			}
			if ("2".equals(a[2]) && !known) {
				return Store.fail("该手机号未注册");
			}
			String code = String.valueOf(100000 + RANDOM.nextInt(900000));
			s.where("codes", "phone", a[1]).forEach(row -> s.table("codes").remove(row));
			JSONObject row = new JSONObject();
			row.put("phone", a[1]);
			row.put("code", code);
			s.table("codes").add(row);
			return Store.ok(code);
		});
		commands.put("register", (a, s) -> {
			if (byAccount(s, a[1]) != null) {
				return Store.fail("该手机号已注册");
			}
			JSONObject user = new JSONObject();
			user.put("uuid", s.nextId());
			user.put("upho", a[1]);
			user.put("upwd", a[2]);
			user.put("utype", "1");
			s.table("users").add(user);
			return Store.ok(user.getString("uuid"));
		});
		commands.put("register_updateuser", (a, s) -> updateAll(a, s));
		commands.put("updateuser", (a, s) -> {
			if (a.length > 13) {
				return updateAll(a, s);
			}
			JSONObject user = s.first("users", "uuid", a[12]);
			if (user == null) {
				return Store.fail("用户不存在");
			}
			String[] fields = { "nickname", "uaccount", "uname", "usex", "blood", "ubirt", "ucard", "uocc",
					"province", "city", "addressdetail" };
			for (int i = 0; i < fields.length; i++) {
				user.put(fields[i], a[i + 1]);
			}
			return listOf(user);
		});
		commands.put("findUsersById", (a, s) -> {
			JSONObject user = s.first("users", "uuid", a[1]);
			return user == null ? Store.fail("用户不存在") : listOf(user);
		});
		commands.put("restorepwd", (a, s) -> {
			JSONObject user = byAccount(s, a[1]);
			if (user == null) {
				return Store.fail("用户不存在");
			}
			user.put("upwd", a[2]);
			return Store.ok("密码修改成功");
		});
		commands.put("qq_bind", (a, s) -> {
			JSONObject user = s.first("users", "uuid", a[1]);
			JSONObject reply = new JSONObject();
			reply.put("result", false);
			if (user == null || byAccount(s, a[2]) != null || byAccount(s, a[5]) != null) {
				reply.put("error", user == null ? "用户不存在" : "该账号已被使用");
				return reply.toJSONString();
			}
			String[] fields = { "upho", "ubirt", "uname", "umail", "upwd", "usex", "uocc" };
			for (int i = 0; i < fields.length; i++) {
				user.put(fields[i], a[i + 2]);
			}
			user.put("isbind", 1);
			reply.put("result", true);
			reply.put("obj", user);
			return reply.toJSONString();
		});
		commands.put("headimg", (a, s) -> {
			JSONObject user = s.first("users", "uuid", a[3]);
			if (user == null) {
				return Store.fail("用户不存在");
			}
			String name = "head_" + a[3] + "_" + s.nextId() + "_" + a[1];
			s.files.put(name, Base64.getMimeDecoder().decode(a[2]));
			String url = s.fileUrl(name);
			user.put("headurl", url);
			return Store.ok(url);
		});
		commands.put("faddress", (a, s) -> Store.array(s.table("places")));
		commands.put("fut", (a, s) -> {
			List<JSONObject> staff = new ArrayList<JSONObject>();
			for (JSONObject row : s.where("staff", "addid", a[2])) {
				if (a[1].equals(row.getString("mtype"))) {
					staff.add(row);
				}
			}
			return Store.array(staff);
		});
		commands.put("savebook", (a, s) -> {
			JSONObject doc = s.first("staff", "mid", a[1]);
			JSONObject helper = s.first("staff", "mid", a[2]);
			JSONObject place = s.first("places", "addid", a[6]);
			if (doc == null || helper == null || place == null) {
				return Store.fail("请选择地点、医生和助理");
			}
			JSONObject row;
			if ("2".equals(a[5])) {
				row = s.first("appointments", "rid", a[8]);
				if (row == null || !a[7].equals(row.getString("uuid"))) {
					return Store.fail("预约不存在");
				}
			} else {
				row = new JSONObject();
				row.put("rid", s.nextId());
				row.put("uuid", a[7]);
				row.put("rsta", 1);
				row.put("odate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
				s.table("appointments").add(row);
			}
			row.put("rdoc", a[1]);
			row.put("rdocname", doc.getString("uname"));
			row.put("rhelp", a[2]);
			row.put("rhelpname", helper.getString("uname"));
			row.put("rdate", a[3] + " 00:00:00");
			row.put("rrtime", Integer.parseInt(a[4]));
			row.put("rreg", a[6]);
			row.put("addname", place.getString("addname"));
			return Store.ok("2".equals(a[5]) ? "修改预约成功" : "预约成功");
		});
		commands.put("fab", (a, s) -> {
			List<JSONObject> mine = s.where("appointments", "uuid", a[3]);
			mine.removeIf(row -> row.getIntValue("rsta") == 5);
			return Store.pageReply(mine, a[1], Integer.parseInt(a[2]));
		});
		commands.put("fbbid", (a, s) -> {
			JSONObject row = s.first("appointments", "rid", a[1]);
			JSONObject reply = new JSONObject();
			reply.put("result", row != null);
			reply.put("obj", row);
			reply.put("error", row == null ? "预约不存在" : null);
			return reply.toJSONString();
		});
		commands.put("cancel", (a, s) -> {
			JSONObject row = s.first("appointments", "rid", a[1]);
			if (row == null) {
				return Store.fail("预约不存在");
			}
			row.put("rsta", 5);
			return Store.ok("取消预约成功");
		});
		commands.put("findHealthRecord", (a, s) -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject row : s.where("records", "uuid", a[4])) {
				if (a[1].equals(row.getString("type"))) {
					mine.add(row);
				}
			}
			return Store.pageReply(mine, a[2], Integer.parseInt(a[3]));
		});
		// addHealthRecord~type~date~description~userId (sent by RecordAddAty)
		commands.put("addHealthRecord", (a, s) -> {
			if (s.first("users", "uuid", a[4]) == null) {
				return Store.fail("用户不存在");
			}
			JSONObject row = new JSONObject();
			row.put("healthrecordid", s.nextId());
			row.put("type", a[1]);
			row.put("adddate", a[2]);
			row.put("descriptorer", a[3]);
			row.put("uuid", a[4]);
			s.table("records").add(row);
			return Store.ok("保存成功");
		});
	}

	/** A user by phone, e-mail or account name. */
	private static JSONObject byAccount(Store s, String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		for (String field : new String[] { "upho", "umail", "uaccount" }) {
			JSONObject user = s.first("users", field, account);
			if (user != null) {
				return user;
			}
		}
		return null;
	}

	/** qq_login / weixin_login~openId~token~name~pushToken~gender~imgUrl: the user of that openid, made unbound on first use. */
	private static String thirdLogin(String[] a, Store s) {
		if (a[1].isEmpty() || a[2].isEmpty()) {
			return Store.fail("登录失败");
		}
		JSONObject user = s.first("users", "openid", a[1]);
		if (user == null) {
			user = new JSONObject();
			user.put("uuid", s.nextId());
			user.put("openid", a[1]);
			user.put("nickname", a[3]);
			user.put("usex", a[5]);
			user.put("headurl", a[6]);
			user.put("pwd", Integer.toHexString(RANDOM.nextInt()));
			user.put("isbind", 2);
			user.put("utype", "1");
			s.table("users").add(user);
		}
		user.put("tokenid", a[4]);
		return Store.ok(user.toJSONString());
	}

	private static String updateAll(String[] a, Store s) {
		JSONObject user = s.first("users", "uuid", a[12]);
		if (user == null) {
			return Store.fail("用户不存在");
		}
		for (int i = 0; i < REGISTER_FIELDS.length && i + 1 < a.length; i++) {
			user.put(REGISTER_FIELDS[i], a[i + 1]);
		}
		return Store.ok("保存成功");
	}

	private static String listOf(JSONObject row) {
		JSONObject reply = new JSONObject();
		reply.put("result", true);
		JSONArray data = new JSONArray();
		data.add(row);
		reply.put("data", data);
		return reply.toJSONString();
	}


}
