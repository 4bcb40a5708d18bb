package com.bralafen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * City record passed between Android components as a Parcelable: name, code, initial letter and
 * two int flags, one for hot city and one for whether the city has sub-areas. writeToParcel and
 * CREATOR have to keep the same field order, because a Parcel is read back by position and not by
 * name.
 */
public class CityEntity implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(name);
		parcel.writeString(code);
		parcel.writeString(letter);
		parcel.writeInt(isHot);
		parcel.writeInt(hasNext);
	}

	public CityEntity() {
	}

	public CityEntity(String name, String code, String letter, int isHot, int hasNext) {
		this.name = name;
		this.code = code;
		this.letter = letter;
		this.isHot = isHot;
		this.hasNext = hasNext;
	}

	public static final Creator<CityEntity> CREATOR = new Creator<CityEntity>() {

		@Override
		public CityEntity createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the reads happen in the same order as the
			// writes and line up with the constructor's parameters.
			return new CityEntity(source.readString(), source.readString(), source.readString(), source.readInt(), source.readInt());
		}

		@Override
		public CityEntity[] newArray(int size) {
			return new CityEntity[size];
		}
	};

	/** 城市名称 */
	private String name;

	/** 城市编号 */
	private String code;

	/** 城市首字母 */
	private String letter;

	/** 是否为热门城市 */
	private int isHot;

	/** 是否存在下级 区域 */
	private int hasNext;

	public String getCode() {
		return code;
	}

	public int getHasNext() {
		return hasNext;
	}

	public int getIsHot() {
		return isHot;
	}

	public String getLetter() {
		return letter;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setHasNext(int hasNext) {
		this.hasNext = hasNext;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setName(String name) {
		this.name = name;
	}
}
