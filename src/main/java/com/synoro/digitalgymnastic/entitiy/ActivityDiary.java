/*
 * Adds image, name and details text to the fields inherited from CircleDiary, all exposed
 * read-only through getters.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 圈子里的活动（getPromotion）：image 是完整的图片地址
 */
public class ActivityDiary extends CircleDiary {
	String image;
	String name;
	String details;

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getDetails() {
		return details;
	}
}
