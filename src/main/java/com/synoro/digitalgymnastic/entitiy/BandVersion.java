/*
 * Carries one string, the latest version, readable but with no setter.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 手环最新固件版本（getBandVersion 的 data）
 */
public class BandVersion {
	private String latestVersion;

	public String getLatestVersion() {
		return latestVersion;
	}
}
