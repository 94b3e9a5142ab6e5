/*
 * Stand-in for the image library's controller builder, under the names the account screen calls:
 * a(request) sets the image, c() builds the controller that a SimpleDraweeView shows.
 */
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public class c_2 {

	public b_2 request;

	public c_2 a(b_2 request) {
		this.request = request;
		return this;
	}

	/** An option that the account screen turns off; nothing here depends on it. */
	public c_2 a(boolean option) {
		return this;
	}

	/** The view's previous controller; this stand-in always loads the image afresh. */
	public c_2 a(c_2 oldController) {
		return this;
	}

	/** The built controller is the builder, holding the request. */
	public c_2 c() {
		return this;
	}
}
