/*
 * Stand-in for ExFilePicker's result object (ru.bartwell.exfilepicker): the folder (ending with
 * "/"), the chosen names and their count. See ExFilePickerActivity.
 */
package ru.bartwell.exfilepicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExFilePickerParcelObject implements Parcelable {
	public String path;
	public List<String> names = new ArrayList<String>();
	public int count;

	public ExFilePickerParcelObject(String path, List<String> names) {
		this.path = path;
		this.names = names;
		this.count = names.size();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeStringList(names);
	}

	public static final Parcelable.Creator<ExFilePickerParcelObject> CREATOR = new Parcelable.Creator<ExFilePickerParcelObject>() {
		@Override
		public ExFilePickerParcelObject createFromParcel(Parcel source) {
			String path = source.readString();
			List<String> names = new ArrayList<String>();
			source.readStringList(names);
			return new ExFilePickerParcelObject(path, names);
		}

		@Override
		public ExFilePickerParcelObject[] newArray(int size) {
			return new ExFilePickerParcelObject[size];
		}
	};
}
