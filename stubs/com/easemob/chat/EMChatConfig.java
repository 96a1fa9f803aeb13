/*
 * Stand-in for the EaseMob chat SDK's com.easemob.chat.EMChatConfig: only the file storage
 * address, which the system property healthbank.chat.storage.url sets (empty by default: file
 * messages then carry full URLs).
 */
package com.easemob.chat;

public class EMChatConfig {
	private static final EMChatConfig INSTANCE = new EMChatConfig();

	public static EMChatConfig getInstance() {
		return INSTANCE;
	}

	public String getStorageUrl() {
		return System.getProperty("healthbank.chat.storage.url", "");
	}
}
