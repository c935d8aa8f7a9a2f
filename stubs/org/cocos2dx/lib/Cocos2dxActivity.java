package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Cocos2d-x engine's activity: its content is one empty view where the engine
 * would draw the game.
 */
public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is only an empty View, unlike Cocos2d-x, whose activity builds a GL surface
		// view and runs the native renderer in it.
		setContentView(new View(this));
	}
}
