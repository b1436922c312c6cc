/*
 * postRequest sends a POST to the server base plus a relative path, sorts the reply by its JSON
 * code field, and reports to the INetResult given at construction. On code 0, the subclass's
 * onRequestSuccess(JSONObject, int) parses the body on a new thread, and only after it returns is
 * onRequestSuccess(int) delivered through the shared Handler. Code 1 ends the session and opens
 * GuiderActivity. Other codes, transport errors and unparsable bodies go to onRequestFaild. JPEG
 * replies skip JSON handling and are passed on whole. Each sent request replaces httpHandler with
 * its handle.
 */
package com.synoro.digitalgymnastic.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.synoro.digitalgymnastic.GuiderActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.NetworkUtil;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类
 */

public abstract class IBaseRequest {
	private String TAG = "IBaseRequest";
	protected Context context;
	// 网络请求回调
	protected INetResult mResult;
	// 网络请求句柄
	public HttpHandler<String> httpHandler;
	/**
	 * It is created with no Looper argument, so it is bound to the thread that constructs this
	 * object, and that thread needs a Looper. A what of -1000 means no network; every other
	 * message must carry the request code as an Integer in obj.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// -1000 表示无网络，回调 onNoConnect
			if (msg.what==-1000) {
				mResult.onNoConnect();
				return;
			}
			mResult.onRequestSuccess((Integer)msg.obj);
		};
	};

	public IBaseRequest(INetResult activity, Context context) {
		this.mResult = activity;
		this.context = context;
	}

	/**
	 * POST 请求
	 *
	 * @param url  请求地址
	 * @param req  请求参数
	 * @param requestCode 请求标识符
	 */
	public void postRequest(String url, RequestParams req, final int requestCode) {
		// With no connection, no request is made and httpHandler keeps its previous value. The
		// listener gets onNoConnect through the Handler, not directly.
		if(!NetworkUtil.isNetwork(context)){
			Message msg=new Message();
			msg.what=-1000;
			handler.sendMessage(msg);
			return;
		}
		// 10 * 1000 gives a 10000 ms timeout, and the same 10000 ms is set as the cache expiry. A
		// fresh HttpUtils is built for each call.
		HttpUtils hUtils = new HttpUtils(10 * 1000);
		hUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpHandler = hUtils.send(HttpRequest.HttpMethod.POST, HttpConnectUtils.ip + url, req,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures report type "0" with a fixed message; the library's
						// error and message are not passed on.
						mResult.onRequestFaild("0","网络不给力哦");
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current,
                                          boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(
                            final ResponseInfo<String> responseInfo) {
						UtilLog.e(TAG,"-返回数据-->>"+responseInfo.result.toString());
						JSONObject json=null;
						try {
							// A JPEG reply goes straight to onRequestSuccess(ResponseInfo) and
							// leaves json null, so the null check below stops processing. Any
							// other reply must be a JSON object with an integer code field.
							if ("image/jpeg".equals(responseInfo.contentType.getValue())) {
								mResult.onRequestSuccess(responseInfo);
							}else {
								json=new JSONObject(responseInfo.result);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							mResult.onRequestFaild("0","网络不给力哦");
						}
						// 图片响应或解析失败时已回调，不再继续处理
						if (json == null) {
							return;
						}
						try {
							int code = json.getInt("code");
							if (null != json && 0 == code) {
								try {
									// The subclass parses on this new thread, so it must not touch
									// views there. The raw string is parsed again, and the Handler
									// message is sent only after onRequestSuccess returns, so the
									// listener sees data the subclass has already filled in. A
									// parsing exception posts onRequestFaild to the Handler thread
									// instead.
									new Thread(new Runnable() {

										@Override
										public void run() {
											try {
												JSONObject json = new JSONObject(
														responseInfo.result);

												onRequestSuccess(json, requestCode);
												Message msg=new Message();
												msg.obj=requestCode;
												handler.sendMessage(msg);
											} catch (Exception e) {
												e.printStackTrace();
												handler.post(new Runnable() { public void run() { mResult.onRequestFaild("0","网络不给力哦"); } });
											}
										}
									}).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (null != json && 1 == code) {
								try {
									Intent intent = new Intent(context,
											GuiderActivity.class);
									// Starting an activity from a non-Activity context requires
									// FLAG_ACTIVITY_NEW_TASK.
									if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
									LocalDataUtils.saveLoginInfo(context, false);
									LocalDataUtils.saveBindMAC(context, null);
									Set<String> set=HikoDigitalgyApplication.map.keySet();
									// Each activity registered in the application map is finished.
									// Unused slots of this array stay null, and any lookup that
									// returns null is skipped.
									String names[]=new String[100];
									set.toArray(names);
									for (String string : names) {
										Activity ay=HikoDigitalgyApplication.map.get(string);
										if (ay!=null){
											ay.finish();
										}
									}
									if( context instanceof Activity ){
										((Activity)context).finish();
									}
									String headPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getString(R.string.app_name)+"/分享/"+"picHead.jpg"; 
									File file=new File(headPath);
									if (file.exists()) {
										file.delete();
									}
									((HikoDigitalgyApplication)context.getApplicationContext()).logout();
									// The cleanup above runs for every request code, but the
									// re-login notice is shown only when the code is not 8.
									if (requestCode!=8) {
										Utils.showMessage(context, "您的登录已失效,\n请重新登录");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								

							} else {
								try {
									// Other codes report the server's code and message. If message
									// is absent, the code is kept and the fixed fallback text is
									// used.
									mResult.onRequestFaild(
											json.getInt("code") + "",
											json.getString("message"));
								} catch (JSONException e) {
									e.printStackTrace();
									mResult.onRequestFaild(code + "", "网络不给力哦");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Reached when the code field is missing or not an integer; it is
							// reported as type "0".
							mResult.onRequestFaild("0","网络不给力哦");
						}

					}
				});
	}

	/**
	 * 请求成功 解析JSON
	 *
	 * @param json
	 * @param requestCode
	 * @throws IOException
	 * @throws JsonSyntaxException
	 * @throws JSONException
	 */
	public abstract void onRequestSuccess(JSONObject json, int requestCode)
            throws IOException, JsonSyntaxException, JSONException;

	
	

}
