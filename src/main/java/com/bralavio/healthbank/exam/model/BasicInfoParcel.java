/*
 * Carries six basic-info strings of the screening form between screens as a Parcelable and
 * flattens them into the "~"-joined text used by saveall. Values go in through the setters, cross
 * screens through writeToParcel and CREATOR.createFromParcel, and come out whole through toString;
 * only sex has a getter.
 */
package com.bralavio.healthbank.exam.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The basic information of the root screening form, handed from OrigBasicInfoAty to OrigExamAty.
 */
public class BasicInfoParcel implements Parcelable {
	private String name;
	private String sex;
	private String birthday;
	private String height;
	private String weight;
	private String birthPlace;

	public BasicInfoParcel() {
	}

	public String getSex() {
		return sex;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	/**
	 * The basic-info fields of "saveall": name~sex~birthday~height~weight~birthPlace.
	 */
	@Override
	public String toString() {
		return name + "~" + sex + "~" + birthday + "~" + height + "~" + weight + "~" + birthPlace;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in createFromParcel field by field;
		// Parcel strings carry no names, so swapping two lines would swap their values on arrival.
		dest.writeString(name);
		dest.writeString(sex);
		dest.writeString(birthday);
		dest.writeString(height);
		dest.writeString(weight);
		dest.writeString(birthPlace);
	}

	public static final Creator<BasicInfoParcel> CREATOR = new Creator<BasicInfoParcel>() {
		@Override
		public BasicInfoParcel createFromParcel(Parcel in) {
			// Builds through the empty constructor and fills the private fields directly, in the
			// order writeToParcel wrote them.
			BasicInfoParcel info = new BasicInfoParcel();
			info.name = in.readString();
			info.sex = in.readString();
			info.birthday = in.readString();
			info.height = in.readString();
			info.weight = in.readString();
			info.birthPlace = in.readString();
			return info;
		}

		@Override
		public BasicInfoParcel[] newArray(int size) {
			return new BasicInfoParcel[size];
		}
	};
}
