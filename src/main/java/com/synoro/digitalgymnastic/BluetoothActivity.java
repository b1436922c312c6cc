package com.synoro.digitalgymnastic;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Base of the screens that scan for and connect to Bluetooth devices (band search, rope connect):
 * on opening it asks for the Bluetooth permissions that scanning and connecting need at run time
 * (BLUETOOTH_SCAN/CONNECT from Android 12, location before that).
 */
public class BluetoothActivity extends BaseActivity {
	private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 1314;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] permissions = Build.VERSION.SDK_INT >= 31
				? new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT }
				: new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(permissions, REQUEST_CODE_BLUETOOTH_PERMISSIONS);
				break;
			}
		}
	}
}
