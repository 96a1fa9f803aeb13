/*
 * A plain holder with no checks, so any field may be null. ContactAdapter shows the username when
 * nick is empty and loads the avatar only when its address is non-empty.
 */
package com.bralavio.healthbank.api.huanxin;

/**
 * A chat contact: the chat user name, the nickname shown and the avatar address.
 */
public class User {
	private String username;
	private String nick;
	private String avatar;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
