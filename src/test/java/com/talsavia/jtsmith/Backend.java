/*
 * A JUnit rule around each test. before starts a BackendStub and sets ServiceGenerator's base-URL
 * property to its address; after stops it and resets AppState. waitFor polls a condition while
 * draining the main looper, and Result is the ApiCallbacks a test hands to an API call, then reads
 * with get or failure, which both wait through waitFor.
 */
package com.talsavia.jtsmith;

import static org.junit.Assert.fail;

import android.os.Looper;

import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.data.network.ServiceGenerator;
import com.talsavia.jtsmith.stubs.BackendStub;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * A test's rule: starts a fresh back-end stand-in and points the app at it before each test; after
 * it, stops the stand-in and closes the app's database. Also waits on results.
 */
public final class Backend extends ExternalResource {

    private BackendStub stub;

    public BackendStub stub() {
        return stub;
    }

    @Override
    protected void before() {
        stub = BackendStub.start(0);
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, stub.baseUrl());
    }

    @Override
    protected void after() {
        stub.stop();
        AppState.reset();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier done) {
        // Gives up after 15 seconds with a test failure.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Network replies are posted to the main looper, which Robolectric doesn't run by
            // itself; idling it runs those posts so the callbacks, and with them the condition,
            // can change.
            ShadowLooper.shadowMainLooper().idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever the callback that met the condition posted in turn.
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Records the one callback an API call makes, checking it arrives on the main thread. */
    public static final class Result<T> implements ApiCallbacks<T> {
        /**
         * Volatile, so values written on one thread are seen by the thread that polls them.
         */
        public volatile T value;
        public volatile Throwable error;
        private volatile boolean done;

        @Override
        public void onSuccess(T response) {
            value = response;
            finish();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            finish();
        }

        private void finish() {
            // fail throws before done is set, so a callback off the main thread never completes
            // the result and get runs into the timeout.
            if (Looper.myLooper() != Looper.getMainLooper()) fail("callback off the main thread");
            done = true;
        }

        public T get() {
            waitFor(() -> done);
            // get is for calls expected to succeed; failure returns the error, or null after a
            // success.
            if (error != null) throw new AssertionError(error);
            return value;
        }

        public Throwable failure() {
            waitFor(() -> done);
            return error;
        }
    }
}
