/*
 * Inflates the help layout into the given container and fills the help text from a format string.
 * That string receives the sale time in seconds from an integer resource as its one argument. The
 * close button asks the parent for the top scene.
 */
package com.selnovo.game.view.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

/** Help screen: how the shop works, and a close button back to the top. */
public class HelpView extends ViewBase {

	@Override
	public void setup(Activity act, IViewGroup parent, ViewGroup container) {
		mActivity = act;
		mParent = parent;
		mContainer = container;

		// The view's own fields are stored before this inflate, and the id lookups below read
		// them.
		View.inflate(act, _layout("help"), container);

		// 販売にかかる秒数を入れた説明
		int soldTime = act.getResources().getInteger(_integer("EKIBEN_SOLD_TIME"));
		((TextView) act.findViewById(__("help_text"))).setText(act.getString(_string("help_text"), soldTime));

		// The close button is looked up in the whole activity, so it must come from the layout
		// inflated above.
		act.findViewById(__("help_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParent.changeToView(ShopViewGroup.SCENE_TOP, HelpView.this);
			}
		});
	}
}
