package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * A Bluetooth device found by a scan, as the device lists show and pass it on: name, MAC and
 * signal (rssi). Two entries are the same device when their MACs are equal.
 */
public class BeanBluetoothDevice implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String mac;
	private int rssiint;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getRssiint() {
		return rssiint;
	}

	public void setRssiint(int rssiint) {
		this.rssiint = rssiint;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BeanBluetoothDevice && mac != null && mac.equals(((BeanBluetoothDevice) o).mac);
	}

	@Override
	public int hashCode() {
		return mac == null ? 0 : mac.hashCode();
	}
}
