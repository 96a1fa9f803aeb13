/*
 * Stand-in for the EaseMob chat SDK's com.easemob.chat.EMChatConfig: only the file storage
 * address, empty here (file messages carry full URLs).
 */
package com.easemob.chat;

public class EMChatConfig {
	private static final EMChatConfig INSTANCE = new EMChatConfig();

	public static EMChatConfig getInstance() {
		return INSTANCE;
	}

	public String getStorageUrl() {
		return "";
	}
}
