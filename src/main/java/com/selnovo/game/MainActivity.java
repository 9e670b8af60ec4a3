/*
 * Sets up the layout, readies the sound effects, then builds the shop and forwards every lifecycle
 * step to it. The activity also acts as the shop's parent, giving it the two containers found in
 * the layout.
 */
package com.selnovo.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.selnovo.game.db.Sound;
import com.selnovo.game.view.shop.ShopViewGroup;

import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;
import jp.nekocook.ekiben.R;

/** The app's start: opens the shop scene, with the front container over it. */
public class MainActivity extends Activity implements IViewGroup {
	private ShopViewGroup mShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Sound.load(this);
		mShop = new ShopViewGroup();
		// getChildContainer looks its container up by id, so it only works after the layout is set
		// above.
		mShop.setup(this, this, getChildContainer());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mShop.onResume();
	}

	@Override
	protected void onPause() {
		// The shop is paused and, in onDestroy, destroyed before the activity's own step runs.
		mShop.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mShop.destroy();
		super.onDestroy();
	}

	// The shop is the only scene.
	@Override
	public void changeToView(int scene, ViewBase fromView) {
	}

	@Override
	public ViewGroup getChildContainer() {
		return (ViewGroup) findViewById(R.id.scene_container);
	}

	@Override
	public ViewGroup getFrontContainer() {
		return (ViewGroup) findViewById(R.id.front_container);
	}
}
