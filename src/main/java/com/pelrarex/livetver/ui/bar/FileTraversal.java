/*
 * Carries a folder path and the file names in it as a Parcelable, so it can travel in an Intent or
 * Bundle; writeToParcel and createFromParcel must keep the same order, path first and the list
 * second.
 */
package com.pelrarex.livetver.ui.bar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹路径及其中的文件列表
 */
public class FileTraversal implements Parcelable {

	public String path;

	public List<String> files = new ArrayList<String>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeList(files);

	}

	public static final Parcelable.Creator<FileTraversal> CREATOR = new Parcelable.Creator<FileTraversal>() {
		public FileTraversal createFromParcel(Parcel source) {
			FileTraversal fileTraversal = new FileTraversal();
			fileTraversal.path = source.readString();
			// The list is rebuilt as an ArrayList with this class's loader, and its elements are
			// plain strings.
			fileTraversal.files = source.readArrayList(FileTraversal.class
					.getClassLoader());
			return fileTraversal;
		}

		public FileTraversal[] newArray(int size) {
			return null;
		}
	};
}
