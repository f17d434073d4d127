package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** nj's tracking of calls and nk's flags, which came with the source; the app does not call them */
public class PlayServicesTest {
	private final List<Integer> released = new ArrayList<Integer>();
	private final a.d<a.c> key = new a.d<a.c>();

	/** A call holding result 7 that is not ready, so a sweep hands it on to its service */
	private class Call extends me.a<Status, a.c> {
		nj.b listener;

		public Integer a() { return 7; }
		public void a(nj.b listener) { this.listener = listener; }
		public a.d<?> b() { return key; }
		public void d() { }
		public void d(Status status) { }
		public boolean f() { return false; }
		public void g() { }
		public boolean h() { return false; }
	}

	private nj tracker(boolean withStore) {
		HashMap<a.d<?>, a.f> clients = new HashMap<a.d<?>, a.f>();
		clients.put(key, new a.f() {
			public IBinder j() { return null; }
		});
		nj tracker = new nj(clients);
		if (withStore) {
			tracker.a(released::add);
		}
		return tracker;
	}

	@Test
	public void anEndedCallIsReleasedToTheResultStore() {
		nj tracker = tracker(true);
		Call call = new Call();
		tracker.a(call);
		call.listener.a(call);
		assertEquals(0, tracker.a.size());
		assertEquals(7, (int) released.get(0));
	}

	@Test
	public void aSweepReleasesACallWhoseServiceIsGone() {
		nj tracker = tracker(true);
		tracker.a(new Call());
		tracker.a();
		assertEquals(0, tracker.a.size());
		assertEquals(7, (int) released.get(0));

		tracker = tracker(false); // no store: the sweep still ends
		tracker.a(new Call());
		tracker.a();
		assertEquals(0, tracker.a.size());
	}

	@Test
	public void aFlagWithNoReaderGivesItsDefault() {
		assertEquals(5, (int) nk.a("gms:int", 5).a());
		assertEquals(6L, (long) nk.a("gms:long", 6L).a());
		assertEquals("x", nk.a("gms:string", "x").a());
	}
}
