// Replacement for the jp.myem.lib scene framework, which is outside code: a scene view set up in a container.
package jp.myem.lib.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.myem.lib.Util;

public abstract class ViewBase {
	protected Activity mActivity;
	protected IViewGroup mParent;
	protected ViewGroup mContainer;
	protected boolean mDestroyed = false;
	protected SparseArray<Bitmap> mBitmapList = new SparseArray<Bitmap>();
	protected List<ImageView> mImageViewList = new ArrayList<ImageView>();

	public abstract void setup(Activity act, IViewGroup parent, ViewGroup container);

	public void onResume() {
	}

	public void onPause() {
	}

	/** Lets go of the images and bitmaps, and takes the inflated views out of the container. */
	public void destroy() {
		mDestroyed = true;
		for (ImageView iv : mImageViewList) {
			iv.setImageDrawable(null);
		}
		mImageViewList.clear();
		mBitmapList.clear();
		if (mContainer != null) {
			mContainer.removeAllViews();
		}
	}

	protected int _layout(String name) {
		return Util.getId(mActivity, name, "layout");
	}

	protected int _drawable(String name) {
		return Util.getDrawableId(mActivity, name);
	}

	protected int _string(String name) {
		return Util.getId(mActivity, name, "string");
	}

	protected int _integer(String name) {
		return Util.getId(mActivity, name, "integer");
	}

	protected int __(String name) {
		return Util.getId(mActivity, name, "id");
	}
}
