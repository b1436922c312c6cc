/*
 * Write-only record of one night's sleep for reporting to QQ Health. Each field name is also the
 * parameter name sent in the report, so renaming a field changes what the service receives. Every
 * value is a string, including the times and durations, and any formatting has to happen before
 * the setters are called. The first three fields hold the OAuth credentials the report is sent
 * with.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 上报到 QQ 健康的一晚睡眠（字段名即上报的参数名）
 */
public class QQSleepData {
	private String access_token;
	private String oauth_consumer_key;
	private String openid;
	private String start_time;
	private String end_time;
	private String total_time;
	private String light_sleep;
	private String deep_sleep;
	private String awake_time;
	/**
	 * Carries the night's detailed segment data as a single string.
	 */
	private String detail;

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setOauth_consumer_key(String oauth_consumer_key) {
		this.oauth_consumer_key = oauth_consumer_key;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setTotal_time(String total_time) {
		this.total_time = total_time;
	}

	public void setLight_sleep(String light_sleep) {
		this.light_sleep = light_sleep;
	}

	public void setDeep_sleep(String deep_sleep) {
		this.deep_sleep = deep_sleep;
	}

	public void setAwake_time(String awake_time) {
		this.awake_time = awake_time;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
