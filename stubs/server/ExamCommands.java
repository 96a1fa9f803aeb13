/*
 * Part of the backend server's stand-in (see BackendServer): the commands of the self-tests. The
 * question banks, the illness explanations, the diary questions and the root screening questions
 * come from seed/exam.json; answer sheets are stored per user with a score summed from the
 * chosen options; a root screening report is computed from the submitted answers.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ExamCommands {
	private static final int PAGE_SIZE = 10;

	static void register(Map<String, BackendServer.Command> commands) {
		commands.put("fqbc", ExamCommands::questions);
		commands.put("saveB", ExamCommands::saveSheet);
		commands.put("findZhuSuQuestionExplanation", ExamCommands::explanation);
		commands.put("fbj", ExamCommands::sheets);
		commands.put("fqd", (args, store) -> answers(store, args[1], "qanswer", "qdate", "qnid", "pname", "pid", "qmid"));
		commands.put("fbqd", (args, store) -> answers(store, args[1], "qanswer", "qdate", "pname", "score", "pid", "qmid"));
		commands.put("fshrj", ExamCommands::diaryPapers);
		commands.put("fshq", ExamCommands::diaryQuestions);
		commands.put("saveLf", ExamCommands::saveDiary);
		commands.put("fLfhs", ExamCommands::diarySheets);
		commands.put("fLfxq", ExamCommands::diaryAnswers);
		commands.put("frmq", ExamCommands::origQuestions);
		commands.put("saveall", ExamCommands::saveOrig);
		commands.put("findRootMedicalReportList", ExamCommands::reports);
		commands.put("findRootMedicalReport", ExamCommands::report);
		commands.put("matchingRootTestProject", ExamCommands::project);
	}

	/** fqbc~typeId: the questions of one bank in order. */
	private static String questions(String[] args, Store store) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : store.where("exam_question", "pcate", args[1])) {
			rows.add(pick(q, "pid", "pname", "panswer", "pcate", "porder"));
		}
		rows.sort((a, b) -> a.getIntValue("porder") - b.getIntValue("porder"));
		return rows.isEmpty() ? Store.fail("没有该类试题") : Store.ok(rows);
	}

	/**
	 * saveB~typeId~uid~pid-text-value:...; text is the option label (health) or the question
	 * (illness, bank 4); value is the score. Answers "fbj" kind 1 (illness) or 2 (health).
	 */
	private static String saveSheet(String[] args, Store store) {
		String typeId = args[1];
		if (args.length < 4 || args[2].isEmpty() || args[3].isEmpty()) {
			return Store.fail("答题数据不完整");
		}
		boolean illness = "4".equals(typeId);
		String qmid = store.nextId();
		String now = Store.now() + ".0";
		int total = 0;
		for (String entry : args[3].split(":")) {
			if (entry.isEmpty()) {
				continue;
			}
			String pid = entry.substring(0, entry.indexOf('-'));
			String text = entry.substring(entry.indexOf('-') + 1, entry.lastIndexOf('-'));
			int score = Integer.parseInt(entry.substring(entry.lastIndexOf('-') + 1));
			JSONObject q = store.first("exam_question", "pid", pid);
			JSONObject answer = new JSONObject();
			answer.put("qmid", qmid);
			answer.put("qnid", store.nextId());
			answer.put("pid", pid);
			answer.put("pname", q == null ? text : q.getString("pname"));
			answer.put("qanswer", illness ? text : text + "♀" + score);
			answer.put("score", score);
			answer.put("qdate", now);
			store.table("exam_answer").add(answer);
			total += score;
		}
		JSONObject type = store.first("exam_type", "typeId", typeId);
		JSONObject sheet = new JSONObject();
		sheet.put("qmid", qmid);
		sheet.put("quid", args[2]);
		sheet.put("kind", illness ? "1" : "2");
		sheet.put("typeId", typeId);
		sheet.put("cate", illness ? "病前主诉" : type == null ? typeId : type.getString("name"));
		sheet.put("qdate", now);
		sheet.put("qscore", String.valueOf(total));
		store.table("exam_sheet").add(sheet);
		return Store.ok(String.valueOf(total));
	}

	/** findZhuSuQuestionExplanation~question text. */
	private static String explanation(String[] args, Store store) {
		for (JSONObject q : store.where("exam_question", "pname", args[1])) {
			if (q.getString("explain") != null) {
				return Store.ok(q.getString("explain"));
			}
		}
		return Store.fail("暂无该问题的解释");
	}

	/** fbj~uid~kind~page: the user's answered sheets of one kind, newest first. */
	private static String sheets(String[] args, Store store) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : newest(store.where("exam_sheet", "quid", args[1]), "qdate")) {
			if (args[2].equals(s.getString("kind"))) {
				rows.add(pick(s, "cate", "qdate", "quid", "qmid", "qscore"));
			}
		}
		return Store.pageReply(rows, args[3], PAGE_SIZE);
	}

	private static String answers(Store store, String qmid, String... fields) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : store.where("exam_answer", "qmid", qmid)) {
			rows.add(pick(a, fields));
		}
		return rows.isEmpty() ? Store.fail("没有找到答题记录") : Store.ok(rows);
	}

	/** fshrj~page~size~uid: the user's diary papers; today's is handed out on first ask. */
	private static String diaryPapers(String[] args, Store store) {
		String uid = args[3];
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00.0";
		if (store.where("diary_paper", "quid", uid).stream().noneMatch(p -> today.equals(p.getString("tdate")))) {
			JSONObject paper = new JSONObject();
			paper.put("iid", store.nextId());
			paper.put("qid", "d");
			paper.put("quid", uid);
			paper.put("tdate", today);
			paper.put("idate", today);
			store.table("diary_paper").add(paper);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : newest(store.where("diary_paper", "quid", uid), "tdate")) {
			rows.add(pick(p, "iid", "qid", "tdate", "idate"));
		}
		return Store.pageReply(rows, args[1], PAGE_SIZE);
	}

	/** fshq~lid: the diary questions of a paper. */
	private static String diaryQuestions(String[] args, Store store) {
		if (store.first("diary_paper", "iid", args[1]) == null) {
			return Store.fail("没有该日记");
		}
		return Store.ok(store.table("diary_question"));
	}

	/** saveLf~qid♀value:...~lid~1~~uid */
	private static String saveDiary(String[] args, Store store) {
		if (store.first("diary_paper", "iid", args[2]) == null || args[1].isEmpty()) {
			return Store.fail("提交失败");
		}
		String qmid = store.nextId();
		for (String entry : args[1].split(":")) {
			if (entry.isEmpty()) {
				continue;
			}
			String[] v = entry.split("♀", 2);
			JSONObject q = store.first("diary_question", "qid", v[0]);
			JSONObject answer = new JSONObject();
			answer.put("qmid", qmid);
			answer.put("qname", q == null ? v[0] : q.getString("qname"));
			answer.put("qanswer", v[1]);
			store.table("diary_answer").add(answer);
		}
		JSONObject sheet = new JSONObject();
		sheet.put("qmid", qmid);
		sheet.put("qiid", args[2]);
		sheet.put("quid", args[5]);
		sheet.put("qdate", Store.now() + ".0");
		store.table("diary_sheet").add(sheet);
		return Store.ok("生活日记提交成功");
	}

	/** fLfhs~page~size~uid: the user's answered diaries, newest first. */
	private static String diarySheets(String[] args, Store store) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : newest(store.where("diary_sheet", "quid", args[3]), "qdate")) {
			rows.add(pick(s, "qiid", "qdate", "quid", "qmid"));
		}
		return Store.pageReply(rows, args[1], PAGE_SIZE);
	}

	/** fLfxq~qmid */
	private static String diaryAnswers(String[] args, Store store) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : store.where("diary_answer", "qmid", args[1])) {
			rows.add(pick(a, "qname", "qanswer"));
		}
		return rows.isEmpty() ? Store.fail("没有找到答题记录") : Store.ok(rows);
	}

	/** frmq~sex (1 male, 2 female): the root screening questions for that sex. */
	private static String origQuestions(String[] args, Store store) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : store.table("orig_question")) {
			String sex = q.getString("sex");
			if (sex.isEmpty() || sex.equals(args[1])) {
				rows.add(pick(q, "itemid", "itemname", "rmqtype", "mcid", "relationtype", "value", "narrateid"));
			}
		}
		return Store.ok(rows);
	}

	/**
	 * saveall~name~sex~birthday~height~weight~birthPlace~basic~lifestyle~diet~check~uid. The
	 * repair index grows with the lifestyle and diet scores, the damage index with the basic
	 * findings and the symptoms' severity; each symptom adds its narrate text.
	 */
	private static String saveOrig(String[] args, Store store) {
		if (args.length < 12 || args[11].isEmpty()) {
			return Store.fail("体检数据不完整");
		}
		double height = Double.parseDouble(args[4]) / 100;
		String[] basic = args[7].isEmpty() ? new String[0] : args[7].split("\\|");
		int repair = (Integer.parseInt(args[8]) + Integer.parseInt(args[9])) * 100 / 16;
		int damage = basic.length * 10;
		StringBuilder narrate = new StringBuilder();
		for (String check : args[10].isEmpty() ? new String[0] : args[10].split("\\|")) {
			String[] v = check.split("-");
			damage += Integer.parseInt(v[3]) * 5;
			JSONObject text = store.first("orig_narrate", "narrateid", v[5]);
			if (text != null) {
				narrate.append(text.getString("text"));
			}
		}
		damage = Math.min(damage, 100);
		StringBuilder found = new StringBuilder();
		for (String b : basic) {
			found.append(found.length() == 0 ? "" : "、").append(b.substring(0, b.lastIndexOf('-')));
		}
		JSONObject report = new JSONObject();
		report.put("rid", store.nextId());
		report.put("uid", args[11]);
		report.put("name", args[1]);
		report.put("sex", "女".equals(args[2]) ? "2" : "1");
		report.put("birthday", args[3] + " 00:00:00");
		report.put("bmi", String.valueOf(Math.round(Double.parseDouble(args[5]) / (height * height) * 10) / 10.0));
		report.put("adddate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		report.put("repairIndex", String.valueOf(repair));
		report.put("damageIndex", String.valueOf(damage));
		report.put("narrateText", "您的修复指数为" + repair + "，损伤指数为" + damage + "。"
				+ (found.length() == 0 ? "" : "您提到：" + found + "。") + narrate);
		report.put("screeningText", "如需进一步干预，请咨询【功能医学医生】或【预约并看医生】");
		store.table("orig_report").add(report);
		return Store.ok(report);
	}

	/** findRootMedicalReportList~uid~page[~~] */
	private static String reports(String[] args, Store store) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : newest(store.where("orig_report", "uid", args[1]), "adddate")) {
			JSONObject row = pick(r, "rid", "name", "adddate");
			row.put("descrip", "修复指数" + r.getString("repairIndex") + "，损伤指数" + r.getString("damageIndex"));
			rows.add(row);
		}
		return Store.pageReply(rows, args[2], PAGE_SIZE);
	}

	/** findRootMedicalReport~uid~rid~1 */
	private static String report(String[] args, Store store) {
		JSONObject r = store.first("orig_report", "rid", args[2]);
		return r == null || !args[1].equals(r.getString("uid")) ? Store.fail("报告不存在") : Store.ok(r);
	}

	/** matchingRootTestProject~term: the test project's introduction. */
	private static String project(String[] args, Store store) {
		JSONObject p = store.first("orig_project", "name", args[1]);
		return p == null ? Store.fail("暂无该项目的介绍") : Store.ok(p.getString("content"));
	}

	private static JSONObject pick(JSONObject row, String... fields) {
		JSONObject out = new JSONObject();
		for (String f : fields) {
			out.put(f, row.get(f));
		}
		return out;
	}

	/** The rows, newest first by the date field (sortable text); on a tie, the last added first. */
	private static List<JSONObject> newest(List<JSONObject> rows, String field) {
		Collections.reverse(rows);
		rows.sort((a, b) -> b.getString(field).compareTo(a.getString(field)));
		return rows;
	}


}
