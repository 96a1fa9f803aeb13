/*
 * Stand-in for the EaseMob chat SDK's com.easemob.chat.FileMessageBody: a file sent in a chat
 * message (where it is kept here, where it is on the server, and its share secret).
 */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class FileMessageBody implements Parcelable {
	private final String localUrl;
	private final String remoteUrl;
	private final String secret;

	public FileMessageBody(String localUrl, String remoteUrl, String secret) {
		this.localUrl = localUrl;
		this.remoteUrl = remoteUrl;
		this.secret = secret;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(localUrl);
		out.writeString(remoteUrl);
		out.writeString(secret);
	}

	public static final Parcelable.Creator<FileMessageBody> CREATOR = new Parcelable.Creator<FileMessageBody>() {
		public FileMessageBody createFromParcel(Parcel in) {
			return new FileMessageBody(in.readString(), in.readString(), in.readString());
		}

		public FileMessageBody[] newArray(int size) {
			return new FileMessageBody[size];
		}
	};
}
