/*
 * Carries a named byte payload through an Android Parcel: writeToParcel writes the name, the
 * declared length and then the bytes, and readFromParcel reads them back in that same order, so
 * the two methods must change together.
 */
package com.meltavex.service.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class Picture implements Parcelable {

	private String name;
	/**
	 * 所占字节流
	 */
	private int length;
	/**
	 * 数据
	 */
	private byte[] data;

	public static final Parcelable.Creator CREATOR = new PictureCreator();

	public Picture() {

	}

	Picture(Parcel in) {
		readFromParcel(in);
	}

	public String getName() {
		return name;
	}

	public void readFromParcel(Parcel in) {
		name = in.readString();
		length = in.readInt();
		// A negative length, or one larger than the unread bytes, is rejected before the array is
		// allocated.
		if (length < 0 || length > in.dataAvail()) {
			throw new BadParcelableException("Invalid picture length: " + length);
		}
		byte[] bytes = new byte[length];
		// Parcel.readByteArray fails if the stored array length differs from the declared length.
		in.readByteArray(bytes);
		data = bytes;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(length);
		dest.writeByteArray(data);
	}

}
