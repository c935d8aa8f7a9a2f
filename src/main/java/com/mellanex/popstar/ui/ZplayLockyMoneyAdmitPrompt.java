/*
 * Opens a full-screen, untitled dialog holding a close button above a WebView that loads the given
 * address. The button only dismisses the dialog.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/** Shows a web page, such as the terms or the privacy policy, in the app until the player closes it. */
public class ZplayLockyMoneyAdmitPrompt {
	public static void launch(Activity activity, String url) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(activity);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		WebView page = new WebView(activity);
		// Setting a WebViewClient keeps followed links inside this view instead of handing them to
		// a browser.
		page.setWebViewClient(new WebViewClient());
		page.loadUrl(url);
		layout.addView(close);
		// Zero height with weight 1 makes the page take all the space left under the button.
		layout.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		dialog.setContentView(layout);
		dialog.show();
	}
}
