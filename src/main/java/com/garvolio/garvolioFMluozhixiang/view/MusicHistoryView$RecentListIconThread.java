package com.garvolio.garvolioFMluozhixiang.view;

import android.os.Looper;

/**
 * Runnable that runs a Looper thread for getting recent listen list icons
 * 
 */
public class MusicHistoryView$RecentListIconThread implements Runnable {
	private final Object lock;
	private Looper looper;
	final MusicHistoryView view;

	/**
	 * Blocks the caller until the new thread has its Looper, so getLooper never returns null
	 * afterwards. Interrupts are swallowed and the wait goes on.
	 */
	public MusicHistoryView$RecentListIconThread(MusicHistoryView view, String name) {
		this.view = view;
		lock = new Object();
		Thread t = new Thread(null, this, name);
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
		synchronized (lock) {
			while (looper == null) {
				try {
					lock.wait();
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	public Looper getLooper() {
		return looper;
	}

	public void run() {
		// Looper is set and waiters are woken while holding the lock, so the constructor cannot
		// miss the notify.
		synchronized (lock) {
			Looper.prepare();
			looper = Looper.myLooper();
			lock.notifyAll();
		}
		// Loops until the looper is quit.
		Looper.loop();
	}
}
