/*
 * Runs queued Runnables one at a time on a single named thread, in the order queueEvent added
 * them, until quit stops the loop.
 */
package org.evtevel.lib;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The thread that runs every queued input event in order. Events queued before start wait for
 * it; like any Thread, a second start throws IllegalThreadStateException.
 */
public class DYGameThread extends Thread {

	/**
	 * Unbounded, so add never blocks or fails for lack of room; take in run parks the thread while
	 * the queue is empty.
	 */
	private final LinkedBlockingQueue<Runnable> events = new LinkedBlockingQueue<Runnable>();
	/**
	 * Volatile so the loop sees a write made by quit from another thread.
	 */
	private volatile boolean running = true;

	public DYGameThread() {
		super("DYGameThread");
	}

	public void queueEvent(Runnable event) {
		events.add(event);
	}

	/** Ends the thread once the event it is running returns; queued events are dropped. */
	public void quit() {
		running = false;
		interrupt();
	}

	@Override
	public void run() {
		while (running) {
			try {
				events.take().run();
			} catch (InterruptedException e) {
				// quit() wakes the thread; the loop condition ends it
			}
		}
	}
}
