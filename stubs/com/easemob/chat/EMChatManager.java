/*
 * Stand-in for the EaseMob chat SDK's com.easemob.chat.EMChatManager. There is no chat server
 * here: this is a chat server kept in memory in this process. Chat accounts are made by the app's
 * own server, which hands the chat password to the app at sign-in; so the first login of a user
 * name registers its password, and later logins must give the same password. Login calls back on a
 * worker thread, as the SDK does. No message reaches this process, so none is unread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	public static final int ERROR_INVALID_PASSWORD = 202;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(final String user, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			public void run() {
				String error = loginNow(user, password);
				// Every failure, empty input included, is reported as ERROR_INVALID_PASSWORD,
				// where the SDK gives distinct codes for distinct failures.
				if (error == null)
					callback.onSuccess();
				else
					callback.onError(ERROR_INVALID_PASSWORD, error);
			}
		}, "EMChatManager-login").start();
	}

	private synchronized String loginNow(String user, String password) {
		if (user == null || user.length() == 0 || password == null || password.length() == 0)
			return "user name or password is empty";
		String known = passwords.get(user);
		if (known == null)
			passwords.put(user, password);
		else if (!known.equals(password))
			return "invalid user name or password";
		currentUser = user;
		return null;
	}

	public synchronized boolean isLoggedIn() {
		return currentUser != null;
	}

	/**
	 * Does nothing here; the SDK loads saved conversations from its local store.
	 */
	public void loadAllConversations() {
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null)
			return false;
		nicks.put(currentUser, nick);
		return true;
	}

	public int getUnreadMsgsCount() {
		return 0;
	}

	public synchronized void logout() {
		currentUser = null;
	}
}
