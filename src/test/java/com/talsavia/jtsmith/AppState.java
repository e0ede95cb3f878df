/*
 * Gives Robolectric tests two helpers. reset waits for the app's queued AsyncTask work, then
 * closes and clears the RoomDB singleton. inBackground runs a task off the test thread and turns
 * its failure into an AssertionError.
 */
package com.talsavia.jtsmith;

import android.os.AsyncTask;

import com.talsavia.jtsmith.data.db.RoomDB;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/** Clears what outlives one Robolectric test (the app's database singleton); runs work off the main thread. */
public final class AppState {

    private AppState() {
    }

    public static void reset() {
        try {
            // Room deadlocks when it is closed while a task the app queued (the cart count) is
            // still opening it, so the queue is drained first.
            FutureTask<Void> drained = new FutureTask<>(() -> { }, null);
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            // SERIAL_EXECUTOR runs tasks one at a time in order, so once this empty task finishes,
            // everything queued before it has run.
            drained.get();
            Field instance = RoomDB.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            RoomDB db = (RoomDB) instance.get(null);
            if (db != null) db.close();
            // Clearing the static field leaves no closed instance behind for the next test.
            instance.set(null, null);
        } catch (ReflectiveOperationException | java.util.concurrent.ExecutionException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs database work on a background thread, as the app does, and rethrows its failure. */
    public static void inBackground(Runnable work) {
        try {
            Executors.newSingleThreadExecutor().submit(work).get();
        } catch (java.util.concurrent.ExecutionException e) {
            // An assertion thrown inside the work is rethrown as it was, so the test reports its
            // own message.
            if (e.getCause() instanceof AssertionError) throw (AssertionError) e.getCause();
            throw new AssertionError(e.getCause());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
