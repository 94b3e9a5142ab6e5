/*
 * Stand-in for the image library's image view: it shows its controller's image, a drawable or a
 * URI, fetching an http one in the background.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.a.a.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {

	private c_2 controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public c_2 getController() {
		return controller;
	}

	public void setController(c_2 controller) {
		this.controller = controller;
		// A null controller throws here, unlike the image library, whose setController accepts
		// null.
		final Uri uri = controller.request.uri;
		if (uri == null) {
			setImageResource(controller.request.resId);
		} else if (!uri.toString().startsWith("http")) {
			setImageURI(uri);
		} else {
			setImageDrawable(null);
			new Thread(() -> {
				try (InputStream in = new URL(uri.toString()).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					post(() -> setImageBitmap(bitmap));
				} catch (IOException ex) {
					Log.w("SimpleDraweeView", "Could not fetch " + uri, ex);
				}
			}).start();
		}
	}
}
