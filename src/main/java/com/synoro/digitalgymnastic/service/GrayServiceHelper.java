/*
 * Carries a single string call, say, between processes with hand-written Binder marshalling. The
 * receiving side extends Stub, and asInterface returns that Stub within one process or wraps a
 * remote IBinder in GrayServiceProxy. The proxy writes the interface token and the string, then
 * transacts. onTransact checks the token, reads the string, calls say and writes an empty success
 * reply. Codes it does not handle fall through to Binder's default handling.
 */
package com.synoro.digitalgymnastic.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GrayServiceHelper extends IInterface {
	public void say(String what) throws RemoteException;

	public static abstract class Stub extends Binder implements
			GrayServiceHelper {

		private static final String descriptor = "com.synoro.digitalgymnastic.service.GrayServiceHelper";
		static final int sayTransaction = FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, descriptor);
		}

		public static GrayServiceHelper asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(descriptor);
				if (iin != null && iin instanceof GrayServiceHelper) {
					return (GrayServiceHelper) iin;
				}
				return new GrayServiceProxy(obj);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(descriptor);
				return true;
			}
			case sayTransaction: {
				data.enforceInterface(descriptor);
				String what = data.readString();
				this.say(what);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class GrayServiceProxy implements GrayServiceHelper {

			private IBinder mRemote;

			GrayServiceProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return descriptor;
			}

			@Override
			public void say(String what) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(descriptor);
					_data.writeString(what);
					// Flags 0 make this a blocking call: the caller waits until say has returned
					// on the other side, and readException can then rethrow any failure.
					mRemote.transact(sayTransaction, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}
		}
	}
}
