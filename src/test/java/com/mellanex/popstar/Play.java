/*
 * Reads commands from standard input, hands each one to a Host, and after every step prints what
 * changed since the last report. The changes it reports are new log lines, the top activity's
 * text, newly shown dialogs, the latest toast and the music volume. The fields remember how much
 * has already been printed, so show() reports each change only once.
 */
package com.mellanex.popstar;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the game from its launcher under Robolectric and plays typed lines, one a
 * step, printing after each what the player sees. Run it as README.md says.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private final Host host = new Host();
	/**
	 * Holds the last screen line printed. It starts empty, so the first show() prints the screen
	 * unless the app has already ended.
	 */
	private String screen = "";
	/**
	 * These count the dialogs and toasts already reported. Robolectric's records of them only
	 * grow, so each show() prints only the entries past these counts.
	 */
	private int dialogs;
	private int toasts;
	/**
	 * A value of -1 means no volume has been read yet, so the first reading is stored without
	 * printing a line.
	 */
	private int volume = -1;
	/**
	 * Index of the next log item in ShadowLog.getLogs() that has not been looked at yet.
	 */
	private int logs;

	@Test
	public void play() throws Exception {
		host.launch();
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// ended() is tested before readLine(), so no input line is consumed once the app has
		// ended.
		for (String line; !host.ended() && (line = in.readLine()) != null; ) {
			// Blank lines are neither echoed nor passed on, and show() is not run for them.
			if (line.isBlank()) {
				continue;
			}
			System.out.println("> " + line);
			try {
				Object answer = host.step(line);
				if (answer != null) {
					System.out.println("= " + answer);
				}
			} catch (ReflectiveOperationException | RuntimeException e) {
				// When an exception has a cause, as InvocationTargetException does, the cause is
				// printed instead. The run goes on, and show() still reports whatever the failed
				// step changed.
				System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
			}
			show();
		}
		System.out.println(host.ended() ? "* the app has ended" : "* end of input");
	}

	private void show() {
		List<ShadowLog.LogItem> logged = ShadowLog.getLogs();
		for (; logs < logged.size(); logs++) {
			// Entries under these two tags are skipped but still counted, so they are never
			// printed later either.
			if (!logged.get(logs).tag.matches("LifecycleMonitor|WindowOnBackDispatcher")) {
				System.out.println("  log " + logged.get(logs).tag + ": " + logged.get(logs).msg);
			}
		}
		// For example, the result is "popStarA " followed by the texts in its decor view. After
		// the end the text is empty and host.top() is not called.
		String now = host.ended() ? "" : host.top().getClass().getSimpleName() + " " + Host.texts(host.top().getWindow().getDecorView());
		if (!now.equals(screen)) {
			System.out.println("* screen: " + now);
			screen = now;
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			System.out.println("* dialog: " + Host.texts(shown.get(dialogs).getWindow().getDecorView()));
		}
		// Only the latest toast's text is printed. If two toasts appear in one step, both are
		// counted but only the second is shown.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("* toast: " + ShadowToast.getTextOfLatestToast());
		}
		int music = ((AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		// Prints only a change from the previous reading, never the first reading.
		if (volume >= 0 && music != volume) {
			System.out.println("* music volume: " + music);
		}
		volume = music;
	}
}
