/*
 * Checks the app's runtime permissions and requests the ungranted ones in one batch, then turns
 * the system's answer arrays into a map for the subclass. Subclasses supply the permission lists.
 * They decide in onCheckPermissionBefore whether checking starts at creation or later through
 * CheckAppPermission. onRequestPermissionsFinished is the hook that receives the outcome.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start screen that checks the app's runtime permissions. It asks onCheckPermissionBefore() when
 * it is created and checks at once when that answers true; otherwise the subclass calls
 * CheckAppPermission() when it is ready.
 */
public abstract class PermissionCheckerActivity extends Activity {
	/**
	 * Only results carrying this code are handled here; other codes go to the superclass alone.
	 */
	private static final int REQUEST_PERMISSIONS = 1001;

	public abstract String[] getAppPermissions();

	public abstract String[] getAppNecessaryPermissions();

	public abstract boolean onCheckPermissionBefore();

	public abstract void goNext(boolean waitAdLoadFinish);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (onCheckPermissionBefore()) {
			CheckAppPermission();
		}
	}

	/** Hands the permissions that are already granted to onCheckPermissionFinished. */
	public void CheckAppPermission() {
		List<String> granted = new ArrayList<String>();
		for (String permission : getAppPermissions()) {
			// checkSelfPermission exists from API 23, so this path needs Android M or later.
			if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				granted.add(permission);
			}
		}
		onCheckPermissionFinished(granted);
	}

	/** Asks the system for the app's permissions that are not in notReqPermissions. */
	public void onCheckPermissionFinished(List<String> notReqPermissions) {
		List<String> missing = new ArrayList<String>(Arrays.asList(getAppPermissions()));
		// With permissions {A, B, C} and {A} granted, this requests {B, C}. When all are granted
		// nothing is requested, and no result callback follows.
		missing.removeAll(notReqPermissions);
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSIONS) {
			return;
		}
		Map<String, Boolean> result = new HashMap<String, Boolean>();
		for (int i = 0; i < permissions.length; i++) {
			// A cancelled request delivers empty arrays, giving an empty map and an empty list.
			result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
		}
		onRequestPermissionsFinished(Arrays.asList(permissions), result);
	}

	/** The system's answer: each requested permission and whether it was granted. */
	public void onRequestPermissionsFinished(List<String> permissions, Map<String, Boolean> permissionResult) {
	}
}
