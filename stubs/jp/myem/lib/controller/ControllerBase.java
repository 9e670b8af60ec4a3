// Replacement for the jp.myem.lib scene framework, which is outside code: the input handling of a view.
package jp.myem.lib.controller;

import android.app.Activity;

import jp.myem.lib.view.IViewGroup;
import jp.myem.lib.view.ViewBase;

public abstract class ControllerBase {
	protected Activity mActivity;
	protected IViewGroup mParent;
	protected ViewBase mView;

	public void setup(Activity act, IViewGroup parent, ViewBase view) {
		mActivity = act;
		mParent = parent;
		mView = view;
	}

	public void destroy() {
		mActivity = null;
		mParent = null;
		mView = null;
	}
}
