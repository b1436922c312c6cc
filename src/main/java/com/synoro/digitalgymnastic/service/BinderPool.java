/*
 * Defines a cross-process lookup that returns an IBinder for an integer code. A service subclasses
 * Stub and implements getBinderHelper, and a client passes the IBinder it received to asInterface.
 * In the same process that gives back the Stub itself; otherwise it gives a BinderProxy that
 * marshals the call through transact. Both sides must agree on the descriptor, the transaction
 * number and the order of fields.
 */
package com.synoro.digitalgymnastic.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BinderPool extends IInterface {
	public IBinder getBinderHelper(int code) throws RemoteException;

	public static abstract class Stub extends Binder implements
			BinderPool {
		private static final String descriptor = "com.synoro.digitalgymnastic.service.BinderPool";
		static final int getBinderHelperTransaction = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, descriptor);
		}

		public static BinderPool asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(descriptor);
				if (iin != null && iin instanceof BinderPool) {
					return (BinderPool) iin;
				}
				return new BinderProxy(obj);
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
			case getBinderHelperTransaction: {
				// enforceInterface throws when the Parcel's token is not this descriptor, so only
				// data that starts with the proxy's writeInterfaceToken is read further.
				data.enforceInterface(descriptor);
				int bcode = data.readInt();
				IBinder binder = getBinderHelper(bcode);
				reply.writeNoException();
				reply.writeStrongBinder(binder);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class BinderProxy implements BinderPool {
			private IBinder mRemote;

			BinderProxy(IBinder remote) {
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
			public IBinder getBinderHelper(int code) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IBinder _result = null;
				try {
					_data.writeInterfaceToken(descriptor);
					_data.writeInt(code);
					mRemote.transact(getBinderHelperTransaction, _data, _reply,
							0);
					// readException rethrows here any exception the Stub reported, and it consumes
					// the header that writeNoException put in front of the binder.
					_reply.readException();
					_result = _reply.readStrongBinder();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
