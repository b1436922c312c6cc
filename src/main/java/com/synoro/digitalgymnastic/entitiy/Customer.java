/*
 * Parcelable record of the signed-in user, holding the server's fields as fourteen strings. The
 * Parcel constructor and writeToParcel move those fields in one fixed order, and CREATOR rebuilds
 * the object through that constructor, so an Intent or Bundle can carry a Customer between
 * components. The fields are public, and the getters and setters only read or assign them. Nothing
 * converts or validates values such as height or weight.
 */
package com.synoro.digitalgymnastic.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息（服务器 customer 对象，字段均为字符串）
 */
public class Customer implements Parcelable {
	public String id;
	public String status;
	public String name;
	public String phone;
	public String avatar;
	public String gender;
	public String year;
	public String height;
	public String weight;
	public String goalCalories;
	public String source;
	public String loginToken;
	public String bandId;
	public String description;

	public Customer() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel wrote them. A field added, removed or
	 * moved in one method must change the same way in the other, or every later field is shifted
	 * into the wrong member.
	 */
	protected Customer(Parcel in) {
		id = in.readString();
		status = in.readString();
		name = in.readString();
		phone = in.readString();
		avatar = in.readString();
		gender = in.readString();
		year = in.readString();
		height = in.readString();
		weight = in.readString();
		goalCalories = in.readString();
		source = in.readString();
		loginToken = in.readString();
		bandId = in.readString();
		description = in.readString();
	}

	/**
	 * Writes the fields in the order the Parcel constructor reads them, from id through
	 * description.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(status);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(avatar);
		dest.writeString(gender);
		dest.writeString(year);
		dest.writeString(height);
		dest.writeString(weight);
		dest.writeString(goalCalories);
		dest.writeString(source);
		dest.writeString(loginToken);
		dest.writeString(bandId);
		dest.writeString(description);
	}

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this to unparcel a single Customer through the Parcel constructor and to size
	 * arrays of them.
	 */
	public static final Creator<Customer> CREATOR = new Creator<Customer>() {
		@Override
		public Customer createFromParcel(Parcel in) {
			return new Customer(in);
		}

		@Override
		public Customer[] newArray(int size) {
			return new Customer[size];
		}
	};

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getGoalCalories() {
		return goalCalories;
	}

	public void setGoalCalories(String goalCalories) {
		this.goalCalories = goalCalories;
	}

	public String getDescription() {
		return description;
	}
}
