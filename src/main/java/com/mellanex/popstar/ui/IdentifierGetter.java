/*
 * Looks up resource ids at run time by name and type in the app's own package. The style and
 * layout variants only fix the type.
 */
package com.mellanex.popstar.ui;

import android.content.Context;

/** Resource ids by name, in the app's own package. */
public class IdentifierGetter {
	public static int getIdentifier(Context context, String name, String type) {
		// Answers 0 when no resource of that name and type exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStyleIdentifier(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getLayoutIdentifier(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}
}
