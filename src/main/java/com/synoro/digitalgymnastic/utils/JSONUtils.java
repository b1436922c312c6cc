/*
 * Builds request parameters and JSON strings for HTTP calls, and turns a server reply into a typed
 * response object. Gson converts entities and lists, and org.json reads the reply envelope.
 * parseJson(String, BaseRequest) picks one of four response subclasses from the request's response
 * class and reads "code". On code 0 it re-parses "data" into the fields of that subclass; on any
 * other code it copies "message".
 */
package com.synoro.digitalgymnastic.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.request.BaseRequest;
import com.synoro.digitalgymnastic.response.BaseResponse;
import com.synoro.digitalgymnastic.response.GetVerifyCodeResponse;
import com.synoro.digitalgymnastic.response.LoginResponse;
import com.synoro.digitalgymnastic.response.RegisterResponse;
import com.synoro.digitalgymnastic.response.UploadPictureResponse;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	public static void parseJson() {
	}

	/**
	 * From map to params
	 * 
	 * @param m
	 * @param params
	 */
	public static void toParams(Map m, RequestParams params) {
		StringBuilder sb = new StringBuilder();
		Iterator it = m.entrySet().iterator();
		String myEncoding = "UTF-8";
		while (it.hasNext()) {
			// The unchecked cast means every key and value must be a String, or a
			// ClassCastException is thrown. A null key or value makes URLEncoder.encode throw
			// NullPointerException, which the catch below does not handle.
			Map.Entry<String, String> en = (Map.Entry<String, String>) it.next();
			String key = en.getKey();
			String value = en.getValue();
			try {
				// Both the key and the value are UTF-8 URL-encoded before they are added as
				// query-string parameters, so a value of "a b&c" is sent as "a+b%26c".
				params.addQueryStringParameter(URLEncoder.encode(key, myEncoding),
						URLEncoder.encode(value, myEncoding));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}

	public static String ParserParams(Map<String, String> param) {
		String re = "";
		try {
			// If buildQuery throws, re stays "", so the caller gets an empty query string rather
			// than an exception.
			re = re + buildQuery(param, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.i("return", re);
		return re;
	}

	/**
	 * Joins entries as name=value pairs separated by "&", encoding only the value; keys are
	 * appended as they are. Entries with a null value are skipped, and hasParam adds "&" only
	 * between kept entries. For example, {a:"1 2", b:null, c:"x"} gives "a=1+2&c=x", in the map's
	 * iteration order.
	 */
	private static String buildQuery(Map<String, String> params, String charset) throws IOException {
		if (params == null || params.isEmpty()) {
			return "";
		}
		StringBuilder query = new StringBuilder();
		Set<Map.Entry<String, String>> entries = params.entrySet();
		boolean hasParam = false;
		for (Map.Entry<String, String> entry : entries) {
			String name = entry.getKey();
			String value = entry.getValue();
			if (value != null) {
				if (hasParam) {
					query.append("&");
				} else {
					hasParam = true;
				}
				query.append(name).append("=").append(URLEncoder.encode(value, charset));
			}
		}
		return query.toString();
	}

	/** 将实体转成json字符串 */
	public static String getJsonStringByEntity(Object o) {
		Gson gson = new Gson();
		String strJson = gson.toJson(o);
		return strJson;
	}

	/** 从json字符串中获得实体 */
	public static <T> T getBean(String jsonString, Class<T> cls) {
		// t stays null when Gson throws, because the catch swallows every exception; parseJson
		// checks for that null to detect an unusable customer object.
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(jsonString, cls);
		} catch (Exception e) {
		}
		return t;
	}

	/**
	 * Each element is serialized separately and the results are joined with commas. An empty list
	 * gives "[]", and a null list throws NullPointerException.
	 */
	public static <E> String getJsonStringByList(List<E> list) {
		StringBuilder strJson = new StringBuilder();
		strJson.append("[");
		Gson gson = new Gson();
		for (int i = 0; i < list.size(); i++) {
			if (i != list.size() - 1) {
				strJson.append(gson.toJson(list.get(i)) + ",");
			} else {
				strJson.append(gson.toJson(list.get(i)));
			}
		}
		strJson.append("]");
		return strJson.toString();
	}

	public static BaseResponse parseJson(String result, BaseRequest<BaseResponse> req) {
		BaseResponse res = null;
		Class responseClass = req.getResponseClass();
		try {
			// The reply is parsed before a subclass is chosen. If the text is not JSON, control
			// reaches the outer catch while res is still null, and the method returns null.
			JSONObject json = new JSONObject(result);
			if (responseClass.equals(GetVerifyCodeResponse.class)) {
				res = new GetVerifyCodeResponse();
			} else if (responseClass.equals(RegisterResponse.class)) {
				res = new RegisterResponse();
			} else if (responseClass.equals(LoginResponse.class)) {
				res = new LoginResponse();
			} else if (responseClass.equals(UploadPictureResponse.class)) {
				res = new UploadPictureResponse();
			} else {
				// A response class outside the four handled ones returns null without reading the
				// reply.
				return res;
			}

			try {
				// Code 0 is treated as success, and only then is "data" read; any other code takes
				// its text from "message" instead.
				res.code = json.getInt("code");
				if (res.code == 0) {

					// getString returns the text of a nested object as well, so each branch below
					// parses res.data a second time to reach its own fields.
					res.data = json.getString("data");

					if (responseClass.equals(GetVerifyCodeResponse.class)) {
						JSONObject jo = new JSONObject(res.data);
						((GetVerifyCodeResponse) res).setVerifyCode(jo.getString("verifyCode"));
					} else if (responseClass.equals(RegisterResponse.class)) {
						JSONObject jo = new JSONObject(res.data);
						String customerStr = jo.getJSONObject("customer").toString();
						Customer cus = (Customer) getBean(customerStr, Customer.class);
						if (cus == null) {
							// A null from getBean is turned into a JSONException, so the inner
							// catch marks the response failed, the same as a missing field would.
							throw new JSONException("customer");
						}
						((RegisterResponse) res).setCustomer(cus);
					} else if (responseClass.equals(LoginResponse.class)) {
						JSONObject jo = new JSONObject(res.data);
						String customerStr = jo.getJSONObject("customer").toString();
						Customer cus = (Customer) getBean(customerStr, Customer.class);
						if (cus == null) {
							throw new JSONException("customer");
						}
						((LoginResponse) res).setCustomer(cus);
					} else if (responseClass.equals(UploadPictureResponse.class)) {
						res.message = "上传成功！";
						JSONObject jo = new JSONObject(res.data);
						((UploadPictureResponse) res).imageUrl = jo.getString("imageUrl");
					}
				} else {
					res.message = json.getString("message");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Any missing or mistyped field keeps the subclass instance but sets code -1 and a
				// fixed message, so callers get an object rather than null. res.data may already
				// be set when this happens.
				res.code = -1;
				res.message = "json exception";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// the result string itself was not valid JSON, so no response object exists yet
			if (res != null) {
				res.code = -1;
				res.message = "json exception";
			}
		}
		return res;
	}
}
