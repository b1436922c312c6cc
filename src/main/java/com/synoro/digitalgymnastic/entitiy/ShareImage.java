/*
 * Read-only image choice for the share editor. For sport images the name matches the sport name;
 * for calorie images kaluli is the kilocalories in one serving of the food shown.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 分享编辑页的一张图：运动类型图的名字与运动名相同；卡路里类的 kaluli 为一份该食物的千卡数
 */
public class ShareImage {
	private String imageName;
	private String imageUrl;
	private int kaluli;

	public String getImageName() {
		return imageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getKaluli() {
		return kaluli;
	}
}
