/*
 * Contract for ThreadUtil-backed jobs: start returns a key that cancel takes.
 */
package com.SelvoTro.BImageLoad.thread;

public interface ThreadDelegate {
    public long start();

    public boolean cancel(long key);
}
