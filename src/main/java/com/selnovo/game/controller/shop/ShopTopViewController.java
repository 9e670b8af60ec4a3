/*
 * Connects the shop top's make and help buttons to the parent's scene switch. setup finds both
 * buttons and registers this object as their listener. onClick turns the clicked view into a scene
 * id, and destroy unregisters both buttons.
 */
package com.selnovo.game.controller.shop;

import android.app.Activity;
import android.view.View;

import com.selnovo.game.view.shop.ShopViewGroup;

import jp.myem.lib.controller.ControllerBase;
import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;
import jp.nekocook.ekiben.R;

/** Shop top's buttons: make opens the make scene, help the help scene. */
public class ShopTopViewController extends ControllerBase implements View.OnClickListener {
	private View mMakeButton;
	private View mHelpButton;

	@Override
	public void setup(Activity act, IViewGroup parent, ViewBase view) {
		super.setup(act, parent, view);
		// The buttons are looked up in the whole activity, so the top's layout must already be
		// inflated when setup runs.
		mMakeButton = act.findViewById(R.id.make_button);
		mHelpButton = act.findViewById(R.id.help_button);
		mMakeButton.setOnClickListener(this);
		mHelpButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the make button counts as help, because only these two buttons get
		// this listener.
		int scene = (v == mMakeButton) ? ShopViewGroup.SCENE_MAKE : ShopViewGroup.SCENE_HELP;
		mParent.changeToView(scene, mView);
	}

	@Override
	public void destroy() {
		// Clearing the listeners first means the buttons keep no reference to this controller.
		mMakeButton.setOnClickListener(null);
		mHelpButton.setOnClickListener(null);
		super.destroy();
	}
}
