/*
 * Typed setting whose key and default are fixed at construction, with factories for Integer, Long
 * and String values. a() reads through the subclass's a(key). If that throws SecurityException, it
 * clears the binder calling identity, retries once and restores the identity even if the retry
 * throws. Each factory's subclass returns the default while the static reader is null, and
 * otherwise asks the reader with the stored key.
 */
package com.google.android.gms.b;

import android.os.Binder;

public abstract class nk<T> {
    private static final Object c = new Object();
    private static nk.Reader reader = null;
    private static int e = 0;
    private static String f = "com.google.android.providers.gsf.permission.READ_GSERVICES";
    private T g = null;
    protected final String a;
    protected final T b;

    /**
     * The key and default are fixed at construction; a() reads by key through the reader, and
     * gives the default while no reader is set.
     */
    protected nk(String key, T defaultValue) {
        this.a = key;
        this.b = defaultValue;
    }

    public static nk<Integer> a(final String key, final Integer defaultValue) {
        return new nk<Integer>(key, defaultValue) {
            @Override
            protected Integer a(String input) {
                // The argument is not used, because b always looks up this.a, the stored key.
                return this.b(input);
            }

            protected Integer b(String input) {
                // The captured defaultValue is the same value the constructor stored in this.b.
                return reader == null ? defaultValue : reader.get(this.a, defaultValue);
            }
        };
    }

    public static nk<Long> a(final String key, final Long defaultValue) {
        return new nk<Long>(key, defaultValue) {
            @Override
            protected Long a(String input) {
                return this.b(input);
            }

            protected Long b(String input) {
                return reader == null ? defaultValue : reader.get(this.a, defaultValue);
            }
        };
    }

    public static nk<String> a(final String key, final String defaultValue) {
        return new nk<String>(key, defaultValue) {
            @Override
            protected String a(String input) {
                return this.b(input);
            }

            protected String b(String input) {
                return reader == null ? defaultValue : reader.get(this.a, defaultValue);
            }
        };
    }

    public final T a() {
        try {
            return this.a(this.a);
        } catch (SecurityException e) {
            // clearCallingIdentity resets the calling uid and pid to this process, so the retry is
            // checked against the app's own permissions. A second SecurityException propagates to
            // the caller.
            long identity = Binder.clearCallingIdentity();

            T value;
            try {
                value = this.a(this.a);
            } finally {
                Binder.restoreCallingIdentity(identity);
            }

            return value;
        }
    }

    protected abstract T a(String key);

    /**
     * The overload is picked by the static type of the default, so each factory calls the matching
     * getter.
     */
    private interface Reader {
        Integer get(String key, Integer defaultValue);

        Long get(String key, Long defaultValue);

        String get(String key, String defaultValue);
    }
}
