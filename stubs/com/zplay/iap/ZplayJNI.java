package com.zplay.iap;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the native game's side of the JNI bridge. The game posts numbered messages that
 * Java polls with getMessage(); what Java sends back is delivered to the game, which logs each as
 * one line under the tag "game".
 */
public class ZplayJNI {
	private static final ConcurrentLinkedQueue<Integer> posted = new ConcurrentLinkedQueue<Integer>();

	/** The game posts a message for Java to poll. */
	public static void post(int message) {
		posted.add(message);
	}

	/** The next message that the game posted, one a call, or 0 when there is none. */
	public static int getMessage() {
		Integer message = posted.poll();
		return message == null ? 0 : message;
	}

	public static void sendMessage(int message) {
		Log.i("game", "message " + message);
	}

	public static void sendData(int key, String data) {
		Log.i("game", "data " + key + " \"" + data + "\"");
	}
}
