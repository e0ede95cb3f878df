/*
 * Hands out increasing notification ids for the process, starting at 2.
 */
package com.talsavia.jtsmith;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationID {
    private final static AtomicInteger lastId = new AtomicInteger(1);
    public static int getID() {
        return lastId.incrementAndGet();
    }
}
