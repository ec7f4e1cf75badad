package com.evdenor.xnapp.xnappselfie.common;

/**
 * Auto-reset event between threads: set() signals it, waitForEvent(ms) returns once it is signalled
 * (or after ms) and clears the signal. A set() before the wait is not lost.
 */
public class ResetEvent {
    private boolean mbSignalled;

    public synchronized void set() {
        mbSignalled = true;
        notifyAll();
    }

    public synchronized void waitForEvent(long lTimeoutMs) {
        try {
            long lEnd = System.currentTimeMillis() + lTimeoutMs;
            long lLeft;
            // Loops to ride out spurious wake-ups and waits only the time still left.
            while (!mbSignalled && (lLeft = lEnd - System.currentTimeMillis()) > 0)
                wait(lLeft);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set so the caller can see it; the signal is cleared all the
            // same.
            Thread.currentThread().interrupt();
        }
        mbSignalled = false;
    }
}
