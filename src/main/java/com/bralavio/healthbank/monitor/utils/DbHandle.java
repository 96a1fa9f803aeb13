/*
 * Wraps one xUtils DbUtils database for the health readings: blood glucose, weight, blood
 * pressure, heart rate, waist-hip and PhMsg rows. Saves show a success or failure toast and return
 * a flag; reads and writes catch DbException, print it and fall back to an empty list, null or 0.
 * Upload syncing uses the EntityBase columns: getUnsubmitMsgs finds rows with submited false,
 * updateUnsubmitMsgs writes the flag back, addMsgs stores a list of rows and removeTmepMsgs drops
 * submitted rows with autoid -1. The newest-record queries share findLast.
 */
package com.bralavio.healthbank.monitor.utils;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.tools.CommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class DbHandle {
	/**
	 * Lazy singleton: the database is created with the Context of the first getInstance call, and
	 * later Contexts are ignored.
	 */
	private static DbHandle instance;
	private DbUtils db;

	public static DbHandle getInstance(Context c) {
		if (instance == null) {
			instance = new DbHandle(c);
		}
		return instance;
	}

	public DbHandle(Context context) {
		db = DbUtils.create(context);
	}

	/**
	 * Returns true only when db.save does not throw; the toast uses the passed context, not the
	 * one the database was built with.
	 */
	public boolean saveRecordBlood(Context context, BloodMsg bloodmsg) {
		boolean issave = false;
		try {
			db.save(bloodmsg);
			CommonUtils.showToast(context, "添加成功");
			issave = true;
		} catch (DbException e) {
			e.printStackTrace();
			CommonUtils.showToast(context, "添加失败");
			issave = false;
		}
		return issave;
	}

	public boolean saveRecordWeight(Context context, WeightMsg weightMsg) {
		boolean issave = false;
		try {
			db.save(weightMsg);
			CommonUtils.showToast(context, "添加成功");
			issave = true;
		} catch (DbException e) {
			e.printStackTrace();
			CommonUtils.showToast(context, "添加失败");
			issave = false;
		}
		return issave;
	}

	/**
	 * The empty list made first is returned only when findAll throws; otherwise findAll's result
	 * is returned as is.
	 */
	public List<WeightMsg> querRecordWeightAll() {
		List<WeightMsg> list_bodywl = new ArrayList<WeightMsg>();
		try {
			list_bodywl = db.findAll(Selector.from(WeightMsg.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list_bodywl;
	}

	public List<BloodMsg> querRecordBloodAll() {
		List<BloodMsg> list_blood = new ArrayList<BloodMsg>();
		try {
			list_blood = db.findAll(Selector.from(BloodMsg.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list_blood;
	}


	/*
	 * 获得未提交服务器的BMI数据
	 */
	public List<WeightMsg> getUnsubmitBMIMsgs() {
		List<WeightMsg> list = new ArrayList<WeightMsg>();
		try {
			// Matches rows whose submited column is false, that is, records not yet uploaded.
			list = db.findAll(Selector.from(WeightMsg.class).where("submited",
					"=", false));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Unlike the typed queries, this returns null on failure, and T is chosen by the caller rather
	 * than checked against cls.
	 */
	public <T> List<T> getUnsubmitMsgs(Class<?> cls) {
		List<T> list = null;
		try {
			list = db.findAll(Selector.from(cls).where("submited", "=", false));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the highest autoid in tableName, or 0 when the table for clas does not exist or the
	 * query fails; tableName must be the table name of clas, as it is joined into the query text.
	 */
	public long findLastMsgAutoId(String tableName, Class<?> clas) {
		long lastMinId = 0;
		try {
			if (db.tableIsExist(clas)) {
				Cursor cursor = db
						.execQuery("select max(autoid) from " + tableName);
				if (cursor != null) {
					// The max() query yields one row, so the first row holds the result.
					cursor.moveToFirst();
					lastMinId = cursor.getLong(0);
				}
			}
		} catch (DbException e) {
			lastMinId = 0;
			e.printStackTrace();
		}
		return lastMinId;
	}

	public void updateUnsubmitBloodMsgs(List<BloodMsg> listMsg) {
		try {
			// Writes back only the submited column of each entity in the list.
			db.updateAll(listMsg, "submited");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void updateUnsubmitMsgs(List<? extends EntityBase> listMsg) {
		try {
			db.updateAll(listMsg, "submited");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void addAllBloodMsgs(List<BloodMsg> listMsg) {
		try {
			db.saveAll(listMsg);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the whole list with one saveAll call; a DbException is printed and not passed on.
	 */
	public void addMsgs(List<? extends EntityBase> listMsg) {
		try {
			db.saveAll(listMsg);
		} catch (DbException e) {
			e.printStackTrace();
		}
		Toast.makeText(CustomApp.getInstance(), "插入新数据成功", Toast.LENGTH_SHORT);
	}

	/**
	 * Deletes rows whose autoid is -1, the value EntityBase gives to records made on the device,
	 * once they are uploaded; the server's copies replace them.
	 */
	public void removeTmepBloodMsgs() {
		try {
			db.delete(BloodMsg.class, WhereBuilder.b("autoid", "=", "-1").and("submited", "=", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same rule as removeTmepBloodMsgs, applied to any entity table.
	 */
	public void removeTmepMsgs(Class<?> cls) {
		try {
			db.delete(cls, WhereBuilder.b("autoid", "=", "-1").and("submited", "=", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** The row with the highest id, or null. */
	private <T> T findLast(Class<T> cls) throws DbException {
		// Loads every row in ascending id order and keeps the last, so the cost grows with the
		// table size.
		List<T> all = db.findAll(Selector.from(cls).orderBy("id"));
		return all == null || all.isEmpty() ? null : all.get(all.size() - 1);
	}

	// 获得血糖最新的一条信息
	public BloodMsg queryRecordBloodNew() {
		BloodMsg blood = null;
		try {
			// The newest record is the row with the highest id. Returns null on error.
			blood = findLast(BloodMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return blood;
	}

	// 获得体重最新的一条信息
	public WeightMsg queryRecordWeightNew() {
		// Same highest-id rule as queryRecordBloodNew; null when the table is empty or the read
		// fails.
		WeightMsg bodywl = null;
		try {
			bodywl = findLast(WeightMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bodywl;
	}

	/**
	 * Both bounds are inclusive and results are sorted by day only; with dStart equal to dEnd it
	 * returns that single day's readings.
	 */
	public List<BloodMsg> getBloodListByCondition(Date dStart, Date dEnd) {
		List<BloodMsg> msgbloods = new ArrayList<BloodMsg>();
		try {
			msgbloods = db.findAll(Selector.from(BloodMsg.class)
					.where("date", ">=", dStart).and("date", "<=", dEnd)
					.orderBy("date"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return msgbloods;
	}
	
	/**
	 * Readings of one day, sorted by clock time.
	 */
	public List<BloodMsg> getBloodListByCondition(Date date) {
		List<BloodMsg> msgbloods = new ArrayList<BloodMsg>();
		try {
			msgbloods = db.findAll(Selector.from(BloodMsg.class)
					.where("date", "=", date)
					.orderBy("time"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return msgbloods;
	}


	/* ---------血压------------ */
	// 获得血压最新的一条信息
	public PressMsg queryRecordPressNew() {
		PressMsg pressMsg = null;
		try {
			// Uses the same highest-id rule as queryRecordBloodNew.
			pressMsg = findLast(PressMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pressMsg;
	}

	/**
	 * Same pattern as saveRecordBlood: a toast either way, and true only when the save succeeds.
	 */
	public boolean saveRecordPress(Context context, PressMsg pressmsg) {
		boolean issave = false;
		try {
			db.save(pressmsg);
			CommonUtils.showToast(context, "添加成功");
			issave = true;
		} catch (DbException e) {
			e.printStackTrace();
			CommonUtils.showToast(context, "添加失败");
			issave = false;
		}
		return issave;
	}

	/**
	 * Every stored blood-pressure row with no ordering requested; the empty list is returned only
	 * when findAll throws.
	 */
	public List<PressMsg> queryRecordPressAll() {
		List<PressMsg> list_blood = new ArrayList<PressMsg>();
		try {
			list_blood = db.findAll(Selector.from(PressMsg.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list_blood;
	}

	/* ---------心率------------ */
	// 获得心率最新的一条信息
	public HrMsg queryRecordHrNew() {
		HrMsg hrMsg = null;
		try {
			hrMsg = findLast(HrMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return hrMsg;
	}

	/**
	 * Same save-and-toast pattern as saveRecordBlood.
	 */
	public boolean saveRecordHr(Context context, HrMsg hrmsg) {
		boolean issave = false;
		try {
			db.save(hrmsg);
			CommonUtils.showToast(context, "添加成功");
			issave = true;
		} catch (DbException e) {
			e.printStackTrace();
			CommonUtils.showToast(context, "添加失败");
			issave = false;
		}
		return issave;
	}

	public List<HrMsg> queryRecordHrAll() {
		List<HrMsg> list_blood = new ArrayList<HrMsg>();
		try {
			list_blood = db.findAll(Selector.from(HrMsg.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list_blood;
	}

	/* ---------腰臀围------------ */
	// 获得腰臀围最新的一条信息
	public WHRMsg queryRecordWHRMsgNew() {
		WHRMsg whrMsg = null;
		try {
			// Newest waist-hip row by highest id, or null.
			whrMsg = findLast(WHRMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return whrMsg;
	}

	public boolean saveRecordWhr(Context context, WHRMsg whrmsg) {
		boolean issave = false;
		try {
			db.save(whrmsg);
			CommonUtils.showToast(context, "添加成功");
			issave = true;
		} catch (DbException e) {
			e.printStackTrace();
			CommonUtils.showToast(context, "添加失败");
			issave = false;
		}
		return issave;
	}

	public List<WHRMsg> queryRecordWhrAll() {
		List<WHRMsg> list_blood = new ArrayList<WHRMsg>();
		try {
			list_blood = db.findAll(Selector.from(WHRMsg.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list_blood;
	}

	/* ---------精神压力------------ */
	// 获得精神压力最新的一条信息
	public PhMsg queryRecordPhMsgNew() {
		PhMsg phMsg = null;
		try {
			phMsg = findLast(PhMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return phMsg;
	}

	public boolean saveRecordPh(Context context, PhMsg phMsg) {
		boolean issave = false;
		try {
			db.save(phMsg);
			CommonUtils.showToast(context, "添加成功");
			issave = true;
		} catch (DbException e) {
			e.printStackTrace();
			CommonUtils.showToast(context, "添加失败");
			issave = false;
		}
		return issave;
	}

	/**
	 * All PhMsg rows; falls back to the empty list only when findAll throws.
	 */
	public List<PhMsg> queryRecordPhAll() {
		List<PhMsg> list_blood = new ArrayList<PhMsg>();
		try {
			list_blood = db.findAll(Selector.from(PhMsg.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list_blood;
	}
}
