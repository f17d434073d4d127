/*
 * Stand-in for the Google Play services API call type that nj tracks (me.a), with the members nj
 * calls. Play services are not served under these names; nothing in the app makes such a call.
 */
package com.google.android.gms.b;

import com.google.android.gms.common.api.Status;

public class me {
	public abstract static class a<R, A> {
		/** The id of the call's result, or null while there is none */
		public abstract Integer a();

		/** Sets the listener told when the call ends */
		public abstract void a(nj.b listener);

		/** The key of the client that runs the call */
		public abstract com.google.android.gms.common.api.a.d<?> b();

		/** Cancels the call */
		public abstract void d();

		/** Ends the call with a failure */
		public abstract void d(Status status);

		/** Whether the call is ready */
		public abstract boolean f();

		/** Drops the call's result callback */
		public abstract void g();

		/** Whether the call may be dropped */
		public abstract boolean h();
	}
}
