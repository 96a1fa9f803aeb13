/*
 * Stand-in for the EaseMob chat SDK's com.easemob.chat.EMGroupManager. The in-memory chat server
 * has no groups.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public void loadAllGroups() {
	}

	public List<String> getGroupsFromServer() throws EaseMobException {
		if (!EMChatManager.getInstance().isLoggedIn())
			throw new EaseMobException("not logged in");
		return new ArrayList<String>();
	}
}
