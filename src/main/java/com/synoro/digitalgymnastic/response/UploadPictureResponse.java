/*
 * Upload reply that adds the saved image path to the common fields.
 */
package com.synoro.digitalgymnastic.response;

/**
 * 上传图片应答：服务器保存后的图片地址（相对 gym-api/）
 */
public class UploadPictureResponse extends BaseResponse {
	public String imageUrl;
}
