package com.mellanex.popstar.ui;

import android.content.Context;

/** Resource ids by name, in the app's own package. */
public class IdentifierGetter {
	public static int getIndentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStyleIdentifier(Context context, String name) {
		return getIndentifier(context, name, "style");
	}

	public static int getLayoutIndentifier(Context context, String name) {
		return getIndentifier(context, name, "layout");
	}
}
