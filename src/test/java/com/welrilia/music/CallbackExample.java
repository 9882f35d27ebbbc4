/*
 * Calls the four ICallback methods through a Proxy built over a binder that forwards every
 * transaction to a local Stub, so each call is packed into a Parcel and unpacked just as it would
 * be between processes. The client prints one line per arrival, in the order the service calls
 * them.
 */
package com.welrilia.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: a service sends the four callbacks to a client across a process boundary, and the
 * client prints each as it arrives. Robolectric is the Android host: mvn -B -q test -Dtest=CallbackExample
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackExample {

	/**
	 * Stand-in for the binder driver, which one process does not have: the service's handle on the
	 * client's binder. It holds no local interface, so asInterface gives a Proxy, and it hands each
	 * transaction to the client's Stub.
	 */
	static class RemoteBinder extends Binder {
		/**
		 * The client's Stub, set once in the constructor, is the only target that transactions are
		 * forwarded to.
		 */
		private final IBinder mClient;

		RemoteBinder(IBinder client) {
			mClient = client;
		}

		@Override
		public IInterface queryLocalInterface(String descriptor) {
			return null;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The code, Parcels and flags pass through unchanged, so the Stub reads the interface
			// token and dispatches by code; its boolean becomes this binder's result.
			return mClient.transact(code, data, reply, flags);
		}
	}

	@Test
	public void run() throws RemoteException {
		ICallback.Stub client = new ICallback.Stub() {
			@Override
			public void onMediaStatusChanged() {
				System.out.println("client: media status changed");
			}

			@Override
			public void onMusicListChanged() {
				System.out.println("client: music list changed");
			}

			@Override
			public void onNowPlayingChanged() {
				System.out.println("client: now playing changed");
			}

			@Override
			public void onPlayListChanged() {
				System.out.println("client: play list changed");
			}
		};

		// Because this binder is a RemoteBinder rather than the Stub, every call below goes
		// through marshalling.
		ICallback service = ICallback.Stub.asInterface(new RemoteBinder(client));
		service.onMediaStatusChanged();
		service.onMusicListChanged();
		service.onNowPlayingChanged();
		service.onPlayListChanged();
	}
}
