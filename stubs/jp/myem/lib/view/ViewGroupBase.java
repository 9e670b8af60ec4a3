// Replacement for the jp.myem.lib scene framework, which is outside code: a view that hosts a current and a front view.
package jp.myem.lib.view;

public abstract class ViewGroupBase extends ViewBase implements IViewGroup {
	protected ViewBase mCurrentView;
	protected ViewBase mFrontView;

	@Override
	public void onResume() {
		if (mCurrentView != null) {
			mCurrentView.onResume();
		}
		if (mFrontView != null) {
			mFrontView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mCurrentView != null) {
			mCurrentView.onPause();
		}
		if (mFrontView != null) {
			mFrontView.onPause();
		}
	}

	@Override
	public void destroy() {
		if (mFrontView != null) {
			mFrontView.destroy();
			mFrontView = null;
		}
		if (mCurrentView != null) {
			mCurrentView.destroy();
			mCurrentView = null;
		}
		super.destroy();
	}
}
