/*
 * Hosts the shop screens and loops background music. The top view is built once into the child
 * container and stays. The make and help views are created on demand in the parent's front
 * container over it, and the previous one is destroyed first. Each scene also sets the overlay
 * scene number passed to _XnosOverlayView.setScene.
 */
package com.selnovo.game.view.shop;

import add.xnos._XnosOverlayView;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;
import jp.myem.lib.view.ViewGroupBase;
import jp.nekocook.ekiben.R;

public final class ShopViewGroup extends ViewGroupBase {
	public static final int SCENE_TOP = 10;
	public static final int SCENE_MAKE = 20;
	public static final int SCENE_HELP = 30;
	
	private MediaPlayer mBgm;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;
		
		View.inflate(act, _layout("shop_group"), container);

		// トップ画面
		mCurrentView = new ShopTopView();
		mCurrentView.setup(act, this, getChildContainer());
		_XnosOverlayView.setScene(0);

		// MediaPlayer.create returns null when the player can't be created, so every use of mBgm
		// checks for null and swallows exceptions.
		mBgm = MediaPlayer.create(act, R.raw.sound_ekiben_bgm);
		try {
			if (mBgm != null) {
				mBgm.setLooping(true);
				mBgm.start();
			}
		} catch (Exception e) { }
	}
	
	@Override
	public void changeToView(int scene, ViewBase fromView) {
		// フロント解放
		if (mFrontView != null) {
			mFrontView.destroy();
			mFrontView = null;
		}
		((ShopTopView)mCurrentView).isPause = true;
		
		switch (scene) {
		case SCENE_TOP:
			if(mCurrentView != null){
				((ShopTopView)mCurrentView).setupEkiben();
				((ShopTopView)mCurrentView).setupMoney();
				((ShopTopView)mCurrentView).isPause = false;
				_XnosOverlayView.setScene(0);
			}
			break;
		case SCENE_MAKE:
			mFrontView = new ShopMakeView();
			_XnosOverlayView.setScene(9);
			break;
		case SCENE_HELP:
			mFrontView = new HelpView();
			_XnosOverlayView.setScene(-1);
			break;
		}

		if (mFrontView != null) {
			mFrontView.setup(mActivity, this, getFrontContainer());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (mBgm != null) {
				mBgm.start();
			}
		} catch (Exception e) { }
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (mBgm != null) {
				mBgm.pause();
			}
		} catch (Exception e) { }
	}

	@Override
	public void destroy() {
		try {
			if (mBgm != null) {
				// reset stops playback and clears the player's state before release frees it.
				mBgm.reset();
				mBgm.release();
			}
		} catch (Exception e) { }

		super.destroy();
	}

	@Override
	public ViewGroup getChildContainer() {
		// Returns null until setup has stored the activity.
		return (mActivity == null)? null: (ViewGroup)mActivity.findViewById(__("container_shop"));
	}

	@Override
	public ViewGroup getFrontContainer() {
		return (mParent == null)? null: mParent.getFrontContainer();
	}
}
