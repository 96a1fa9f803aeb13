/*
 * Disk cache keyed by the key's hashCode, which names the file. put writes an expiry time in
 * milliseconds and then the object. getAsObject reads that time first and returns the object only
 * while the time has not passed.
 */
package com.bralavio.healthbank.tools.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的磁盘缓存：对象按键保存在应用缓存目录，过期后读取返回null
 */
public class ACache {
	private File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	/**
	 * @param saveTime 保存时间，单位秒
	 */
	public void put(String key, Serializable value, int saveTime) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
			// Seconds become an absolute deadline: saveTime 60 gives now + 60000. The long factor
			// stops large values from overflowing int.
			out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
			out.writeObject(value);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有缓存或已过期时返回null
	 */
	public Object getAsObject(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				if (in.readLong() >= System.currentTimeMillis()) {
					return in.readObject();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on expiry or on any read error, so the stale or broken file is removed.
		file.delete();
		return null;
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}
}
