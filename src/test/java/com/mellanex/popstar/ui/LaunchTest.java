/*
 * Checks the launch path from the launch image to the game. On a first launch this runs through
 * the consent dialog and its links, the permission request and the splash ad. Exits by the back
 * key or by disagreeing end the app. Consent is kept in the PrivatePolicy preferences under
 * PrivatePolicyIsPop, and consentGiven() sets it beforehand so that launch() behaves as a later
 * launch.
 */
package com.mellanex.popstar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;

import com.mellanex.popstar.GameTestCase;
import com.mellanex.popstar.mobAd.SplashAD;
import com.mellanex.popstar.popStarA;
import com.mellanex.popstar.z4399.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class LaunchTest extends GameTestCase {
	/**
	 * These are the permissions the launch screen must ask for. The request is compared as a list,
	 * so their order matters.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_COARSE_LOCATION};

	/**
	 * commit() writes synchronously, so the flag is stored before launch() reads the preferences.
	 */
	private void consentGiven() {
		game.app.getSharedPreferences("PrivatePolicy", Context.MODE_PRIVATE).edit().putBoolean("PrivatePolicyIsPop", true).commit();
	}

	@Test
	public void firstLaunchGoesFromTheLaunchImageThroughConsentPermissionsAndSplashAdToTheGame() throws Exception {
		game.launch();
		assertTrue(game.top() instanceof GameSplashActivity);
		assertEquals(Arrays.asList("Stars"), front());
		// The launch image stays alone for 2 s: at 1.9 s only Stars is in front, and at 2.0 s the
		// consent dialog appears.
		play("wait 1.9");
		assertEquals(Arrays.asList("Stars"), front());
		play("wait 0.1");
		assertTrue(front().containsAll(Arrays.asList("不同意", "同意")));
		play("click 同意");
		assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(game.top()).getLastRequestedPermission().requestedPermissions));
		play("grant");
		assertTrue(game.top() instanceof SplashAD);
		// While the splash ad shows, the splash screen's own background and logo must be GONE.
		assertEquals(View.GONE, game.top().findViewById(R.id.splash_bg).getVisibility());
		assertEquals(View.GONE, game.top().findViewById(R.id.splash_logo).getVisibility());
		assertEquals(Arrays.asList("开屏广告"), front());
		// AdUnionSplash dismisses after 3000 ms, which leads on to popStarA with the consent flag
		// saved as true.
		play("wait 3");
		assertTrue(game.top() instanceof popStarA);
		assertTrue(game.app.getSharedPreferences("PrivatePolicy", Context.MODE_PRIVATE).getBoolean("PrivatePolicyIsPop", false));
	}

	@Test
	public void laterLaunchSkipsTheDialogAndGoesOnWhenPermissionsAreDenied() throws Exception {
		consentGiven();
		game.launch();
		// With consent already stored, 2 s leads to the permission request with no consent dialog
		// beside Stars.
		play("wait 2");
		assertEquals(Arrays.asList("Stars"), front());
		// Denying still goes on to the splash ad.
		play("deny");
		assertTrue(game.top() instanceof SplashAD);
	}

	@Test
	public void allPermissionsGrantedMakesNoRequest() throws Exception {
		consentGiven();
		shadowOf(game.app).grantPermissions(PERMISSIONS);
		game.launch();
		// The splash activity is kept before the wait, because after it top() is the SplashAD and
		// would be the wrong activity to check for a request.
		GameSplashActivity splash = (GameSplashActivity) game.top();
		play("wait 2");
		assertNull(shadowOf(splash).getLastRequestedPermission());
		assertTrue(game.top() instanceof SplashAD);
	}

	@Test
	public void backDuringTheLaunchImageEndsTheAppWithoutTheDialog() throws Exception {
		game.launch();
		// Key code 4 is KEYCODE_BACK. Pressed during the image, it must stop the dialog from ever
		// appearing at 2 s.
		play("key 4", "wait 2");
		assertTrue(game.ended());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void disagreeingEndsTheApp() throws Exception {
		game.launch();
		play("wait 2", "click 不同意");
		assertTrue(game.ended());
		// Disagreeing must kill the app's own process and leave the consent flag unset.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(game.app.getSharedPreferences("PrivatePolicy", Context.MODE_PRIVATE).getBoolean("PrivatePolicyIsPop", false));
	}

	@Test
	public void eachLinkOpensItsPageUntilClosed() throws Exception {
		game.launch();
		// Each link must open a WebView on its own page. 关闭 must return to the consent dialog,
		// which is still offering 同意.
		play("wait 2", "click 《服务协议》");
		assertEquals("https://www.appmaker.example/termService.html", game.find(WebView.class).getUrl());
		play("click 关闭", "click 《隐私政策》");
		assertEquals("https://www.appmaker.example/privacyPolicy.html", game.find(WebView.class).getUrl());
		play("click 关闭");
		assertTrue(front().contains("同意"));
	}
}
