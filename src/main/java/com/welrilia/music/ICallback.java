/*
 * Defines a binder callback through which another process is notified of four kinds of music
 * changes, each carrying no arguments. Stub is the receiving side: it reads an incoming
 * transaction code, checks the interface token, and calls the matching abstract method that a
 * subclass implements. Proxy is the sending side: each method writes only the token and fires a
 * one-way transaction. asInterface chooses between the two, depending on whether the binder lives
 * in the caller's process.
 */
package com.welrilia.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {

	public abstract void onMediaStatusChanged() throws RemoteException;

	public abstract void onMusicListChanged() throws RemoteException;

	public abstract void onNowPlayingChanged() throws RemoteException;

	public abstract void onPlayListChanged() throws RemoteException;

	public static abstract class Stub extends Binder implements ICallback {
		private static final String DESCRIPTOR = "com.welrilia.music.ICallback";
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION, so onPlayListChanged is
		 * FIRST_CALL_TRANSACTION + 3; sender and receiver must share this numbering or calls reach
		 * the wrong method.
		 */
		static final int TRANSACTION_onMediaStatusChanged = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onMusicListChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onNowPlayingChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onPlayListChanged = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			// Registering the descriptor lets queryLocalInterface in asInterface find this object
			// when caller and Stub share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ICallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			// In-process, this returns the Stub itself, so calls become direct method calls with
			// no parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

			if (iin != null && iin instanceof ICallback) {
				return (ICallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers a peer asking which interface this binder implements.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onMediaStatusChanged: {
				// Reads the token written by writeInterfaceToken and throws SecurityException if
				// it does not match.
				data.enforceInterface(DESCRIPTOR);
				onMediaStatusChanged();
				return true;
			}
			case TRANSACTION_onMusicListChanged: {
				data.enforceInterface(DESCRIPTOR);
				onMusicListChanged();
				return true;
			}
			case TRANSACTION_onNowPlayingChanged: {
				data.enforceInterface(DESCRIPTOR);
				onNowPlayingChanged();
				return true;
			}
			case TRANSACTION_onPlayListChanged: {
				data.enforceInterface(DESCRIPTOR);
				onPlayListChanged();
				return true;
			}
			default: {
				// Unknown codes fall to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		private static class Proxy implements ICallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onMediaStatusChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// One-way: transact returns without waiting and no reply parcel is used, so a
					// failure inside the receiver is not reported back here.
					mRemote.transact(Stub.TRANSACTION_onMediaStatusChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					_data.recycle();
				}
			}

			@Override
			public void onMusicListChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onMusicListChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onNowPlayingChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onNowPlayingChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onPlayListChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onPlayListChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}
}
