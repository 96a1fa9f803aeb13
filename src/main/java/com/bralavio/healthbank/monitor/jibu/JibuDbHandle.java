/*
 * Wraps an xUtils DbUtils database to store, query and delete OneDayMsg and FailUpMsg records.
 * Callers usually get one lazily created shared instance from getInstance, though the public
 * constructor can build more. Every method catches DbException and prints its stack trace. Failure
 * is reported by returning false, null or an empty list, or by returning nothing, rather than by
 * throwing.
 */
package com.bralavio.healthbank.monitor.jibu;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class JibuDbHandle {
	private static JibuDbHandle instance;
	private DbUtils db;
	
	/**
	 * The context passed on the first call is the one used to create the database; later calls
	 * ignore their argument and return the same object.
	 */
	public static JibuDbHandle getInstance(Context context){
		if(instance == null){
			instance = new JibuDbHandle(context);
		}
		return instance;
	}
	
	public JibuDbHandle(Context context) {
		db = DbUtils.create(context);
	}
	
	public boolean	saveOneDayMsg(OneDayMsg oneDay){
		try {
			db.save(oneDay);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void	delAllOneDayMsg(){
		try {
			db.deleteAll(OneDayMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first row whose period column equals the argument, or null when the query
	 * throws.
	 */
	public OneDayMsg	queryOneDayMsg(int period){
		try {
			Selector sel = Selector.from(OneDayMsg.class).where("period", "=", period);
			return db.findFirst(sel);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean saveFailUpMsg(FailUpMsg msg) {
		try {
			db.save(msg);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean saveAllFailUpMsg(List<FailUpMsg> list) {
		try {
			db.saveAll(list);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The list starts empty, so a failed query returns an empty list; on success the caller gets
	 * whatever findAll returned instead.
	 */
	public List<FailUpMsg> queryAllFailUpMsg() {
		List<FailUpMsg> data = new ArrayList<FailUpMsg>();
		try {
			Selector sel = Selector.from(FailUpMsg.class);
			data = db.findAll(sel);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public void delAllFailUpMsg() {
		try {
			db.deleteAll(FailUpMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every FailUpMsg row whose date column equals the given string; a string matching no
	 * rows deletes nothing.
	 */
	public void delFailUpMsg(String date) {
		try {
			db.delete(FailUpMsg.class, WhereBuilder.b("date", "=", date));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
