/*
 * Hosts the game on the Cocos activity and hands each Android lifecycle step, activity result and
 * saved-state bundle to Platform7751, always after the superclass has handled it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.zenvirix.platform.Platform7751;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts Platform7751 and forwards its lifecycle to it.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate so the platform receives an activity whose base setup is
		// done; every callback below keeps the same super-first order.
		Platform7751.initPlatform(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Platform7751.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Platform7751.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Platform7751.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Platform7751.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Platform7751.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform7751.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Platform7751.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Platform7751.onSaveInstanceState(outState);
	}
}
