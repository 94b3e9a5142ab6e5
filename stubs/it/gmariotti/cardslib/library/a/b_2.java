/*
 * Stand-in for the card library's card, under the name the account screen calls: it keeps the
 * context it was made with in v.
 */
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {

	protected Context v;

	public b_2(Context context) {
		this.v = context;
	}
}
