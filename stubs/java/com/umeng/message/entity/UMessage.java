// Stands in for Umeng push's UMessage: one pushed message.
package com.umeng.message.entity;

public class UMessage {

	public String title;
	public String text;
	public String custom;
	public int builder_id;
}
