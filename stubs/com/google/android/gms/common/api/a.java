/*
 * Stand-in for Google Play services' API type: c a client, d a client's key, f a client bound to
 * a service.
 */
package com.google.android.gms.common.api;

import android.os.IBinder;

public final class a {
	public interface c {
	}

	public static final class d<C extends c> {
	}

	public interface f extends c {
		/** The binder of the service, or null */
		IBinder j();
	}
}
