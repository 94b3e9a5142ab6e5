/*
 * Stand-in for the card library's card with a list, under the names the account screen calls.
 * w() builds the card: its header a(), its setup b(), then its rows c(). A card view inflates
 * d() for each row and has a(row, view) fill it; a tap on a row goes to the row's listener.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2 {

	public i header;
	public List<c_2> rows;

	public a_2(Context context) {
		super(context);
	}

	public void w() {
		header = a();
		b();
		rows = c();
	}

	protected abstract i a();

	protected abstract void b();

	protected abstract List<c_2> c();

	public abstract View a(c_2 row, View view);

	public abstract int d();

	/** A display option that the account screen turns off; nothing here depends on it. */
	public void a(boolean option) {
	}

	/** An object of the list. */
	public static class c_2 {
		public d_2 listener;
	}

	/** A row of the list, with its tap listener. */
	public static class a_3 extends c_2 {

		public a_3(b_2 card) {
		}

		public void a(d_2 listener) {
			this.listener = listener;
		}
	}

	public interface d_2 {
		void a(c_2 row);
	}
}
