/*
 * One category of share-editor images, in the order received.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.List;

/**
 * 分享编辑页某一类图片（getShareImageData 的 data）
 */
public class ShareImageData {
	private List<ShareImage> imageList;

	public List<ShareImage> getImageList() {
		return imageList;
	}
}
