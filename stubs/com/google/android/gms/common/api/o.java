/*
 * Stand-in for Google Play services' result store: told of each call's result id when it ends.
 */
package com.google.android.gms.common.api;

public interface o {
	void a(Integer resultId);
}
