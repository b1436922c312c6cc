/*
 * Sends the unread-message-count request through the inherited postRequest under request code 97
 * and keeps the parsed result. When the base class reports a success for that code,
 * onRequestSuccess turns the JSON "data" string into a MessageCount with Gson, and getMessageCount
 * returns null until then. isRunning and cancel act on the inherited httpHandler of the latest
 * request.
 */
package com.synoro.digitalgymnastic.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.synoro.digitalgymnastic.entitiy.MessageCount;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import com.synoro.digitalgymnastic.http.INetResult;
import com.synoro.digitalgymnastic.http.IBaseRequest;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;

import org.json.JSONObject;

/**
 * 消息相关请求
 */
public class MessageDao extends IBaseRequest {
	private MessageCount messageCount;

	public MessageDao(INetResult activity, Context context) {
		super(activity, context);
	}

	/**
	 * Only WAITING and STARTED count as running, so a finished, cancelled or failed handler, or no
	 * handler at all, gives false.
	 */
	public boolean isRunning() {
		return httpHandler != null && (httpHandler.getState() == HttpHandler.State.WAITING
				|| httpHandler.getState() == HttpHandler.State.STARTED);
	}

	public void cancel() {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}

	/** 未读消息数，成功后 getMessageCount()。请求码 97 */
	public void GetUnreadMessageCount() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("loginToken", LocalDataUtils.getLoginToken(context));
		postRequest(HttpConnectUtils.api_getUnreadMessageCount, params, 97);
	}

	public MessageCount getMessageCount() {
		return messageCount;
	}

	@Override
	public void onRequestSuccess(JSONObject json, int requestCode) {
		// A success for any other request code leaves the stored count unchanged.
		if (requestCode == 97) {
			messageCount = new Gson().fromJson(json.optString("data"), MessageCount.class);
		}
	}
}
