package com.garvolio.garvolioFMluozhixiang;

import android.app.Application;

/**
 * The application object. isStarted is true from the first screen's start until the app quits,
 * so a second launch meanwhile finishes at once.
 */
public class GarvolioFMApplication extends Application {
	/**
	 * Static, so the flag lasts only as long as the process; a new process starts with false
	 * again.
	 */
	public static boolean isStarted = false;
}
