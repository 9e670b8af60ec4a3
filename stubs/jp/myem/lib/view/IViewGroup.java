// Replacement for the jp.myem.lib scene framework, which is outside code: what a view or controller asks of its parent.
package jp.myem.lib.view;

import android.view.ViewGroup;

public interface IViewGroup {
	void changeToView(int scene, ViewBase fromView);

	ViewGroup getChildContainer();

	ViewGroup getFrontContainer();
}
