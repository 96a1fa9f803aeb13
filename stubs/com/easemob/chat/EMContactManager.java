/*
 * Stand-in for the EaseMob chat SDK's com.easemob.chat.EMContactManager. The in-memory chat
 * server keeps no friend list or blacklist: both lists are empty.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public List<String> getContactUserNames() throws EaseMobException {
		if (!EMChatManager.getInstance().isLoggedIn())
			throw new EaseMobException("not logged in");
		return new ArrayList<String>();
	}

	public List<String> getBlackListUsernames() {
		return new ArrayList<String>();
	}
}
