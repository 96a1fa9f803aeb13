/*
 * Serializes the whole list to one JSON string under the key "contacts" in a private preferences
 * file. Each save overwrites the previous string instead of merging with it.
 */
package com.bralavio.healthbank.api.huanxin;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Keeps the chat contact list on the device (as JSON in the app's preferences).
 */
public class UserDao {
	private static final String PREFS = "huanxin_contacts";
	private final SharedPreferences prefs;

	public UserDao(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Replaces the stored contacts with these. */
	public void saveContactList(List<User> contactList) {
		// commit writes synchronously, and its boolean result is ignored.
		prefs.edit().putString("contacts", JSON.toJSONString(contactList)).commit();
	}
}
