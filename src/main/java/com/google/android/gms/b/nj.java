/*
 * Keeps a synchronized, weak-keyed set of pending me.a call objects, plus a map of clients and an
 * optional result store. a(call) adds a call and installs releaseListener, which removes the call
 * and forwards the call's a() value to resultStore.a. a() walks the set and hands each call whose
 * a() is non-null to linkOrRelease with its client's binder, then drops it. b() delivers a status
 * 8 to every call, and c() reports whether any call's f() is false. Every loop runs over a toArray
 * snapshot, so removals made during a loop do not disturb the iteration.
 */
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.google.android.gms.common.api.Status;

import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class nj {
    /**
     * Typed empty array passed to toArray, so each snapshot comes back as an array of calls.
     */
    private static final me.a<?, ?>[] NO_CALLS = new me.a[0];
    /**
     * Because the set is backed by a WeakHashMap, a call no longer referenced elsewhere drops out
     * of it without an explicit remove.
     */
    final Set<me.a<?, ?>> a = Collections
            .synchronizedSet(Collections
                    .newSetFromMap(new WeakHashMap()));
    private final nj.b releaseListener = new nj.b() {
        @Override
        public void a(me.a<?, ?> apiCall) {
            nj.this.a.remove(apiCall);
            if (apiCall.a() != null && nj.this.resultStore != null) {
                nj.this.resultStore.a(apiCall.a());
            }

        }
    };
    private final Map<com.google.android.gms.common.api.a.d<?>, com.google.android.gms.common.api.a.f> clients;
    private com.google.android.gms.common.api.o resultStore = null;

    public nj(com.google.android.gms.common.api.a.d<?> clientKey, com.google.android.gms.common.api.a.f client) {
        // The single-client constructor wraps its pair in a new ArrayMap, while the map
        // constructor stores the given map itself, so later changes to that map are seen here.
        this.clients = new ArrayMap<>();
        this.clients.put(clientKey, client);
    }

    public nj(Map<com.google.android.gms.common.api.a.d<?>, com.google.android.gms.common.api.a.f> clientMap) {
        this.clients = clientMap;
    }

    /**
     * Attaches a death link to a call that is re-routed to a binder; if the call already finished,
     * the link only reports the result to the result store. A null result store is told nothing.
     */
    private static void linkOrRelease(me.a<?, ?> apiCall, com.google.android.gms.common.api.o resultStore, IBinder binder) {
        // When f() is true, the call gets a DeathLink that is never linked to the binder and acts
        // only when invoked as the call's listener.
        if (apiCall.f()) {
            apiCall.a(new DeathLink(apiCall, resultStore, binder));
        } else if (binder != null && binder.isBinderAlive()) {
            DeathLink link = new DeathLink(apiCall, resultStore, binder);
            apiCall.a(link);

            try {
                // linkToDeath throws RemoteException when the binder's process has already died,
                // so the catch covers a binder that died after isBinderAlive returned true.
                binder.linkToDeath(link, 0);
            } catch (RemoteException ex) {
                apiCall.g();
                if (resultStore != null) {
                    resultStore.a(apiCall.a());
                }
            }
        } else {
            apiCall.a(null);
            apiCall.g();
            if (resultStore != null) {
                resultStore.a(apiCall.a());
            }
        }

    }

    public void a() {
        // Each call first gets a(null). Calls whose a() is then null stay in the set unless h() is
        // true.
        for (me.a apiCall : this.a.toArray(NO_CALLS)) {
            apiCall.a(null);
            if (apiCall.a() == null) {
                if (apiCall.h()) {
                    this.a.remove(apiCall);
                }
            } else {
                apiCall.d();
                // The client is looked up by the call's b() key, and its j() binder decides which
                // linkOrRelease branch applies.
                linkOrRelease(apiCall, this.resultStore, this.clients.get(apiCall.b()).j());
                this.a.remove(apiCall);
            }
        }

    }

    <A extends com.google.android.gms.common.api.a.c> void a(me.a<? extends com.google.android.gms.common.api.g, A> apiCall) {
        this.a.add(apiCall);
        apiCall.a(this.releaseListener);
    }

    public void a(com.google.android.gms.common.api.o resultStore) {
        this.resultStore = resultStore;
    }

    public void a(PrintWriter writer) {
        writer.append(" mUnconsumedApiCalls.size()=").println(this.a.size());
    }

    public void b() {
        for (me.a apiCall : this.a.toArray(NO_CALLS)) {
            apiCall.d(new Status(8, "The connection to Google Play services was lost"));
        }

    }

    public boolean c() {
        // Returns true at the first call whose f() is false; an empty set gives false.
        for (me.a apiCall : this.a.toArray(NO_CALLS)) {
            if (!apiCall.f()) {
                return true;
            }
        }

        return false;
    }

    interface b {
        void a(me.a<?, ?> apiCall);
    }

    /**
     * Holds only weak references, so a registered link keeps neither the call, the store nor the
     * binder alive. release runs for either trigger, as the call's listener or on binder death.
     */
    private static class DeathLink implements IBinder.DeathRecipient, nj.b {
        private final WeakReference<com.google.android.gms.common.api.o> resultStore;
        private final WeakReference<me.a<?, ?>> apiCall;
        private final WeakReference<IBinder> binder;

        private DeathLink(me.a<?, ?> apiCall, com.google.android.gms.common.api.o resultStore, IBinder binder) {
            this.resultStore = new WeakReference(resultStore);
            this.apiCall = new WeakReference(apiCall);
            this.binder = new WeakReference(binder);
        }

        private void release() {
            me.a apiCall = this.apiCall.get();
            com.google.android.gms.common.api.o resultStore = this.resultStore.get();
            if (resultStore != null && apiCall != null) {
                resultStore.a(apiCall.a());
            }

            // Unlinking after reporting stops further binderDied callbacks for this link.
            IBinder binder = this.binder.get();
            if (binder != null) {
                binder.unlinkToDeath(this, 0);
            }

        }

        @Override
        public void a(me.a<?, ?> apiCall) {
            this.release();
        }

        @Override
        public void binderDied() {
            this.release();
        }
    }
}
