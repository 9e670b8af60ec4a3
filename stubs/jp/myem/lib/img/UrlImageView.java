// Replacement for jp.myem.lib.img.UrlImageView, which is outside code: an ImageView that shows an image from a URL.
package jp.myem.lib.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class UrlImageView extends ImageView {
	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads off the main thread; where the image can't be loaded the view stays empty. */
	public void setImageUrl(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						post(new Runnable() {
							@Override
							public void run() {
								setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) { }
			}
		}).start();
	}
}
