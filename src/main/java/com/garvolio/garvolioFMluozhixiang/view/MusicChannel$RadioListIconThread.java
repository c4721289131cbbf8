package com.garvolio.garvolioFMluozhixiang.view;

import android.os.Looper;

/**
 * Runnable that starts its own thread and exposes that thread's Looper for a Handler.
 */
public class MusicChannel$RadioListIconThread implements Runnable {
	private Looper looper;
	private final Object lock;
	final MusicChannel channel;

	public MusicChannel$RadioListIconThread(MusicChannel channel, String s) {
		this.channel = channel;
		lock = new Object();
		Thread thread = new Thread(null, this, s);
		thread.setPriority(10);
		thread.start();
		// Block until the worker thread has prepared its looper
		synchronized (lock) {
			// Loops because wait can wake spuriously; an interrupt is ignored and waiting
			// continues.
			while (looper == null)
				try {
					lock.wait();
				} catch (InterruptedException ignored) {
				}
		}
	}

	public Looper getLooper() {
		return looper;
	}

	@Override
	public void run() {
		// Looper is assigned and announced under the lock so the constructor sees it non-null
		// before returning.
		synchronized (lock) {
			Looper.prepare();
			looper = Looper.myLooper();
			lock.notifyAll();
		}
		Looper.loop();
	}
}
