/*
 * Stand-in for Google Play services' status of a call: a code and a message.
 */
package com.google.android.gms.common.api;

public final class Status implements g {
	public Status(int code, String message) {
	}
}
