/*
 * Stand-in for the image library's image request builder, under the names the account screen
 * calls: a(resId) or a(uri) starts one, a() builds the request.
 */
package com.facebook.imagepipeline.l;

import android.net.Uri;

public class b_2 {

	/** The drawable to show when uri is null. */
	public final int resId;
	public final Uri uri;

	private b_2(int resId, Uri uri) {
		this.resId = resId;
		this.uri = uri;
	}

	public static b_2 a(int resId) {
		return new b_2(resId, null);
	}

	public static b_2 a(Uri uri) {
		return new b_2(0, uri);
	}

	/** A request is never changed, so the builder is the request. */
	public b_2 a() {
		return this;
	}
}
