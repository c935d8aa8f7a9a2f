package com.mob4399.adunion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Part of the mob4399 ad service stand-in: the plain placeholder that stands for an ad's
 * creative, and the main thread that the service answers on.
 */
class Placeholder {
	static void post(Runnable answer, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(answer, delayMillis);
	}

	/** One solid shape with a readable word on it. */
	static TextView view(Context context, String word, int color) {
		TextView view = new TextView(context);
		view.setText(word);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(color);
		view.setGravity(Gravity.CENTER);
		view.setPadding(24, 24, 24, 24);
		return view;
	}

	/** Shows an ad over the whole screen until the player taps its close button. */
	static Dialog showFullScreen(Activity activity, String word, int color, final Runnable onClosed) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(activity);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onClosed.run();
			}
		});
		layout.addView(close);
		layout.addView(view(activity, word, color), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
}
