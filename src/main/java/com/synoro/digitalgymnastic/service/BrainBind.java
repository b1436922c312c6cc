package com.synoro.digitalgymnastic.service;

import android.os.Binder;

/**
 * The binder BrainService hands to every client that binds it (local, same process).
 */
public class BrainBind extends Binder {

	/** BrainService passes itself; no client asks for it back. */
	public BrainBind(BrainService service) {
	}
}
