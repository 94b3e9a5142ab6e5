/*
 * Stand-in for the support library's SearchView, which is served only as an AAR that Maven can't
 * put on a class path. The framework's SearchView does the work.
 */
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

	public SearchView(Context context) {
		super(context);
	}
}
