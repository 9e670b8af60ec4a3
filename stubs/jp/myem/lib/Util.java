// Replacement for jp.myem.lib.Util, which is outside code: resource ids, money text, and layout on a 640-wide design.
package jp.myem.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

public final class Util {
	private Util() {
	}

	public static int getId(Activity act, String name, String type) {
		return act.getResources().getIdentifier(name, type, act.getPackageName());
	}

	public static int getDrawableId(Activity act, String name) {
		return getId(act, name, "drawable");
	}

	public static String toMoneyFormat(int money) {
		return String.format(Locale.US, "%,d", money);
	}

	/** The screen's width over the 640-pixel-wide design. */
	private static float scale(Activity act) {
		return act.getResources().getDisplayMetrics().widthPixels / 640f;
	}

	public static void setImageSize(Activity act, View view, int w, int h) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = Math.round(w * scale(act));
		lp.height = Math.round(h * scale(act));
		view.setLayoutParams(lp);
	}

	public static void setPosition(Activity act, View view, int x, int y) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		lp.leftMargin = Math.round(x * scale(act));
		lp.topMargin = Math.round(y * scale(act));
		view.setLayoutParams(lp);
	}

	public static Bitmap setBitmapSize(Activity act, Bitmap bitmap, int w, int h) {
		return Bitmap.createScaledBitmap(bitmap, Math.round(w * scale(act)), Math.round(h * scale(act)), true);
	}
}
