package com.synoro.digitalgymnastic.service;

import android.os.Binder;

/**
 * The binder BrainService hands to every client that binds it (local, same process).
 */
public class BrainBind extends Binder {
	final BrainService service;

	public BrainBind(BrainService service) {
		this.service = service;
	}
}
