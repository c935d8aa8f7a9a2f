/*
 * Drives the app under Robolectric, keeping its own stack of activity controllers. Every step ends
 * with settle, which idles the main looper, opens each activity the app started and destroys each
 * that finishes or dies with the process. Virtual time moves only through pass, in slices of at
 * most 100 ms with the same follow-up after each. Views are searched front to back through roots,
 * so click, find and texts see the newest dialog first.
 */
package com.mellanex.popstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zplay.iap.ZplayJNI;
import com.zplay.order.OrderServer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

/**
 * Does Android's part for the app under Robolectric, and the player's and the native game's: it
 * launches the manifest's launcher activity, opens each activity that the app starts, closes
 * each that it finishes, lets time pass, and plays typed steps (see README.md).
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Live controllers in start order; the last is the top activity.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	public void launch() throws Exception {
		OrderServer.serve();
		// The order task's work runs where it is started; its result still comes through the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Half the maximum leaves room for the volume keys to move it either way.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first activity in the app's package that answers MAIN/LAUNCHER is opened, as a
		// launcher would.
		open(new Intent(main).setClassName(app, app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name));
		settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public boolean ended() {
		return stack.isEmpty();
	}

	/** Plays one typed line; returns what a called method answered, or null. */
	public Object step(String line) throws Exception {
		String[] words = line.trim().split(" ");
		// rest keeps inner spaces: "type 138 00" gives words [type, 138, 00] and rest "138 00".
		String rest = line.trim().substring(words[0].length()).trim();
		Object answer = null;
		if (words[0].matches("\\d+")) {
			// A bare number is posted as a message from the native side, and 200 ms let its
			// handlers and short delays run.
			ZplayJNI.post(Integer.parseInt(words[0]));
			pass(Duration.ofMillis(200));
		} else if (words[0].equals("click")) {
			click(rest);
		} else if (words[0].equals("type")) {
			find(EditText.class).setText(rest);
		} else if (words[0].equals("grant") || words[0].equals("deny")) {
			answerPermissions(words[0].equals("grant"));
		} else if (words[0].equals("wait")) {
			// Seconds may be fractional: "wait 0.5" passes 500 ms.
			pass(Duration.ofMillis((long) (Double.parseDouble(rest) * 1000)));
		} else if (words[0].equals("away")) {
			ActivityController<? extends Activity> game = stack.get(stack.size() - 1);
			// Sends the top activity to the background for the given seconds and brings it back,
			// as when the player leaves and returns.
			game.pause().stop();
			pass(Duration.ofMillis((long) (Double.parseDouble(rest) * 1000)));
			game.restart().resume();
		} else if (words[0].equals("key")) {
			int code = Integer.parseInt(rest);
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else {
			answer = call(words[0], Arrays.copyOfRange(words, 1, words.length), rest);
		}
		settle();
		return answer;
	}

	/** The game calls popStarA's public static method of that name. */
	private Object call(String name, String[] args, String rest) throws Exception {
		for (Method method : popStarA.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			// A single String parameter takes the whole rest, e.g. "getopt toast:a b" passes
			// "toast:a b". Otherwise the parameter count must equal the word count. The first
			// matching method in getMethods order is used.
			if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())
					|| types.length != (types.length == 1 && types[0] == String.class ? 1 : args.length)) {
				continue;
			}
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// int and float words are parsed, e.g. "setDiscount 8" passes Integer 8. A
				// non-numeric word throws NumberFormatException.
				values[i] = types[i] == int.class ? Integer.valueOf(args[i])
						: types[i] == float.class ? (Object) Float.valueOf(args[i]) : types.length == 1 ? rest : args[i];
			}
			return method.invoke(null, values);
		}
		throw new IllegalArgumentException("popStarA has no public static " + name + " for " + args.length + " values");
	}

	private void answerPermissions(boolean grant) {
		ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (grant) {
			// Granting also records the permissions on the app, so later checkSelfPermission calls
			// agree. Denying leaves them as they were.
			shadowOf(app).grantPermissions(request.requestedPermissions);
		}
		// The activity's callback is called directly, as the system would after its dialog.
		top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
	}

	/** Lets virtual time pass in slices, as a running app would see it. */
	public void pass(Duration time) throws Exception {
		for (long ms = 0; ms < time.toMillis(); ms += 100) {
			// 250 ms passes as 100, 100 and 50, with follow after each, so an activity started
			// midway opens before later timers run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, time.toMillis() - ms)));
			follow();
		}
	}

	/** Runs what is due and gives the app's own threads a moment to answer. */
	public void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			follow();
			// The real 50 ms sleeps, about half a second in all, let the app's background threads
			// post their results before the last follow.
			Thread.sleep(50);
		}
		follow();
	}

	/** Runs what is due on the main thread, opens what the app started and closes what it finished. */
	private void follow() throws Exception {
		// Repeats until a round changes nothing, since opening or closing an activity can queue
		// more work. It stops once the stack is empty.
		for (boolean changed = true; changed && !stack.isEmpty(); ) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				open(next);
				changed = true;
			}
			for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
				// Once the process was killed, every remaining activity is closed, not only the
				// finishing ones.
				if (controller.get().isFinishing() || ShadowProcess.wasKilled(Process.myPid())) {
					// Only the top activity is resumed, so only it is paused and stopped before
					// destroy. The one beneath it is then restarted and resumed.
					boolean wasTop = controller.get() == top();
					(wasTop ? controller.pause().stop() : controller).destroy();
					stack.remove(controller);
					if (wasTop && !stack.isEmpty()) {
						stack.get(stack.size() - 1).restart().resume();
					}
					changed = true;
				}
			}
		}
	}

	private void open(Intent intent) throws Exception {
		if (!stack.isEmpty()) {
			// The current top is paused and stopped before the new activity goes through setup's
			// create, start and resume.
			stack.get(stack.size() - 1).pause().stop();
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.add(Robolectric.buildActivity(type, intent).setup());
	}

	/** What shows in front: the dialogs still showing, newest first, then the top activity. */
	public List<View> roots() {
		List<View> roots = new ArrayList<>();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Shown dialogs come in show order, so walking backwards puts the newest first; dismissed
		// ones are skipped.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				roots.add(dialogs.get(i).getWindow().getDecorView());
			}
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	/** Taps the view with that text in front, or the link with that text inside a text. */
	public void click(String text) throws Exception {
		for (View root : roots()) {
			for (TextView view : views(root, TextView.class)) {
				CharSequence shown = view.getText();
				int at = shown.toString().indexOf(text);
				// An exact text match clicks the view itself. Otherwise a ClickableSpan over the
				// first occurrence of the text is clicked, e.g. "policy" inside "Read the policy".
				if (shown.toString().equals(text)) {
					view.performClick();
				} else if (at >= 0 && shown instanceof Spanned
						&& ((Spanned) shown).getSpans(at, at + text.length(), ClickableSpan.class).length > 0) {
					((Spanned) shown).getSpans(at, at + text.length(), ClickableSpan.class)[0].onClick(view);
				} else {
					continue;
				}
				// Only the first match in front order is clicked, then the app settles; no match
				// throws.
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("nothing in front shows " + text);
	}

	/** The first view of that type in front. */
	public <T extends View> T find(Class<T> type) {
		for (View root : roots()) {
			for (T view : views(root, type)) {
				// Depth-first from the newest root, so the first match is the frontmost and
				// outermost; null when none.
				return view;
			}
		}
		return null;
	}

	/** The texts that a view shows the player; a web page shows as its address, a placed view with where it is. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (View view : views(root, View.class)) {
			if (view instanceof WebView) {
				texts.add("[page " + ((WebView) view).getUrl() + "]");
			} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				String text = ((TextView) view).getText().toString();
				// Only views placed in a FrameLayout with a positive width get their place: "OK"
				// at margins 10,20 sized 100x40 reads "OK [at 10,20 size 100x40]".
				if (view.getLayoutParams() instanceof FrameLayout.LayoutParams && view.getLayoutParams().width > 0) {
					FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) view.getLayoutParams();
					text += " [at " + place.leftMargin + "," + place.topMargin + " size " + place.width + "x" + place.height + "]";
				}
				texts.add(text);
			}
		}
		return texts;
	}

	/** The shown views of that type under root, in drawing order. */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A view that is not VISIBLE hides its whole subtree.
		if (root.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		// A WebView's inner views are not searched; texts shows it by address instead.
		if (root instanceof ViewGroup && !(root instanceof WebView)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
