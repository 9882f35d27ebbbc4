/*
 * Checks ICallback's Stub and Proxy. Calls through a forwarding binder reach the matching method
 * once each, in call order, as one-way transactions. In one process, asInterface returns the Stub
 * itself. The Stub answers the descriptor query and rejects a foreign token and an unknown code.
 * All tests share a client that logs names into calls, and JUnit gives each test a fresh instance,
 * so calls starts empty.
 */
package com.welrilia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ICallbackTest {
	private static final String DESCRIPTOR = "com.welrilia.music.ICallback";

	private final List<String> calls = new ArrayList<>();

	private final ICallback.Stub client = new ICallback.Stub() {
		@Override
		public void onMediaStatusChanged() {
			calls.add("mediaStatus");
		}

		@Override
		public void onMusicListChanged() {
			calls.add("musicList");
		}

		@Override
		public void onNowPlayingChanged() {
			calls.add("nowPlaying");
		}

		@Override
		public void onPlayListChanged() {
			calls.add("playList");
		}
	};

	@Test
	public void acrossProcessesEachCallLandsOnItsOwnMethodOnceInOrderOneWay() throws RemoteException {
		// Holds one entry per transaction, true only when it was sent with FLAG_ONEWAY and without
		// a reply Parcel.
		List<Boolean> oneWay = new ArrayList<>();
		IBinder remote = new CallbackExample.RemoteBinder(client) {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				oneWay.add(flags == IBinder.FLAG_ONEWAY && reply == null);
				return super.onTransact(code, data, reply, flags);
			}
		};

		ICallback service = ICallback.Stub.asInterface(remote);
		assertNotSame(client, service);
		assertSame(remote, service.asBinder());

		// The calls run in the reverse of the order used elsewhere, so the assertion checks call
		// order rather than some fixed dispatch order.
		service.onPlayListChanged();
		service.onNowPlayingChanged();
		service.onMusicListChanged();
		service.onMediaStatusChanged();
		assertEquals(Arrays.asList("playList", "nowPlaying", "musicList", "mediaStatus"), calls);
		assertEquals(Collections.nCopies(4, true), oneWay);
	}

	@Test
	public void inOneProcessAsInterfaceGivesTheStubItself() {
		assertSame(client, ICallback.Stub.asInterface(client));
		assertNull(ICallback.Stub.asInterface(null));
	}

	@Test
	public void stubAnswersItsDescriptorAndRefusesOtherTokensAndUnknownCodes() throws RemoteException {
		Parcel reply = Parcel.obtain();
		// This transaction needs no token in data, and the Stub answers by writing its descriptor
		// into reply.
		assertTrue(client.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
		assertEquals(DESCRIPTOR, reply.readString());

		Parcel other = Parcel.obtain();
		other.writeInterfaceToken("com.welrilia.music.IOther");
		reply = Parcel.obtain();
		// The test expects the mismatched token's SecurityException to come back written into
		// reply rather than thrown, with no client method run.
		client.transact(ICallback.Stub.TRANSACTION_onMediaStatusChanged, other, reply, 0);
		assertThrows(SecurityException.class, reply::readException);
		assertTrue(calls.isEmpty());

		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		// With a valid token, this code is expected to match no method, so transact returns false
		// instead of dispatching.
		assertFalse(client.transact(ICallback.Stub.TRANSACTION_onPlayListChanged + 1, data, Parcel.obtain(), 0));
	}
}
