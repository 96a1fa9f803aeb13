/*
 * Part of the backend server's stand-in (see BackendServer): the commands of one area of the app.
 * Consultation: free questions (each goes to the doctor with the fewest questions), the chat
 * messages between a user and a doctor, the user's doctors and their profiles. Doctors come from
 * seed/consult.json.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ConsultCommands {
	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("addques", ConsultCommands::addQuestion);
		commands.put("fques", (a, s) -> Store.pageReply(newestFirst(s.where("questions", "uuid", a[1]), "cqid"), a[2], Integer.parseInt(a[3])));
		commands.put("fqbyid", ConsultCommands::messages);
		commands.put("addqu", (a, s) -> {
			addMessage(s, a[1], a[2], openQuestion(s, a[1], a[2]), a[3], a[4], 1, Integer.parseInt(a[5]));
			return Store.ok(null);
		});
		commands.put("fdoc", ConsultCommands::doctors);
		commands.put("doctorInfo", (a, s) -> {
			JSONObject doctor = s.first("doctors", "mid", a[1]);
			if (doctor == null) {
				return Store.fail("没有这位医生");
			}
			return Store.ok(Collections.singletonList(doctor));
		});
	}

	/** addques~desc~img1~img2~img3~uid~name~sex~age~b64_1~b64_2~b64_3 */
	private static String addQuestion(String[] a, Store s) {
		if (a[1].trim().isEmpty()) {
			return Store.fail("请填写问题描述");
		}
		JSONObject doctor = null;
		for (JSONObject d : s.table("doctors")) {
			if (!"客服".equals(d.getString("rn")) && (doctor == null
					|| s.where("questions", "mid", d.getString("mid")).size()
							< s.where("questions", "mid", doctor.getString("mid")).size())) {
				doctor = d;
			}
		}
		JSONObject q = new JSONObject();
		q.put("cqid", s.nextId());
		q.put("uuid", a[5]);
		q.put("con", a[1]);
		q.put("mid", doctor.getString("mid"));
		q.put("uname", doctor.getString("uname"));
		q.put("tpath", doctor.getString("tpath"));
		q.put("rn", a[6]);
		q.put("sex", a[7]);
		q.put("age", a[8]);
		q.put("dpdate", Store.now());
		q.put("status", 1);
		s.table("questions").add(q);
		addMessage(s, a[5], q.getString("mid"), q.getString("cqid"), a[1], "", 1, 2);
		int images = 0;
		for (int i = 0; i < 3; i++) {
			if (!a[9 + i].isEmpty()) {
				addMessage(s, a[5], q.getString("mid"), q.getString("cqid"), a[9 + i], a[2 + i], 1, 1);
				images++;
			}
		}
		q.put("cnum", images);
		return Store.ok("提交成功,医生会尽快回复您");
	}

	/** fqbyid~cqid~page~size~flag~uid~mid: the messages, newest first. */
	private static String messages(String[] a, Store s) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : s.where("chatmsg", "uuid", a[5])) {
			if (m.getString("mid").equals(a[6]) && (a[1].isEmpty() || a[1].equals(m.getString("cqid")))) {
				rows.add(m);
			}
		}
		String reply = Store.pageReply(newestFirst(rows, "caid"), a[2], Integer.parseInt(a[3]));
		for (JSONObject m : rows) {
			m.put("read", true);
		}
		return reply;
	}

	/** fdoc~uid (a list) or fdoc~uid~page~size (a page): followed doctors and those consulted. */
	private static String doctors(String[] a, Store s) {
		Set<String> mids = new LinkedHashSet<String>();
		for (JSONObject f : s.where("followdoc", "uid", a[1])) {
			mids.add(f.getString("mid"));
		}
		for (JSONObject m : s.where("chatmsg", "uuid", a[1])) {
			mids.add(m.getString("mid"));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String mid : mids) {
			if (s.first("doctors", "mid", mid) == null) {
				continue;
			}
			JSONObject d = (JSONObject) s.first("doctors", "mid", mid).clone();
			int unread = 0;
			for (JSONObject m : s.where("chatmsg", "mid", mid)) {
				if (a[1].equals(m.getString("uuid")) && m.getIntValue("status") == 2 && !m.getBooleanValue("read")) {
					unread++;
				}
			}
			d.put("cou", unread);
			rows.add(d);
		}
		return a.length > 2 ? Store.pageReply(rows, a[2], Integer.parseInt(a[3])) : Store.ok(rows);
	}

	private static void addMessage(Store s, String uid, String mid, String cqid, String con, String name,
			int status, int pn) {
		JSONObject m = new JSONObject();
		m.put("caid", s.nextId());
		m.put("cqid", cqid);
		m.put("uuid", uid);
		m.put("mid", mid);
		if (pn == 1) {
			String file = m.getString("caid") + "_" + name.replace("/", "");
			s.files.put(file, Base64.getMimeDecoder().decode(con));
			con = s.fileUrl(file);
		}
		m.put("con", con);
		m.put("status", status);
		m.put("pn", pn);
		m.put("dadate", Store.now());
		s.table("chatmsg").add(m);
	}

	/** The latest open question of the user to the doctor, or "" when there is none. */
	private static String openQuestion(Store s, String uid, String mid) {
		String cqid = "";
		for (JSONObject q : s.where("questions", "uuid", uid)) {
			if (mid.equals(q.getString("mid")) && q.getIntValue("status") == 1) {
				cqid = q.getString("cqid");
			}
		}
		return cqid;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows, String id) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		sorted.sort((x, y) -> Long.compare(y.getLongValue(id), x.getLongValue(id)));
		return sorted;
	}


}
