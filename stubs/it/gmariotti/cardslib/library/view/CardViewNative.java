/*
 * Stand-in for the card library's card view, under the name the account screen calls: it shows a
 * list card's header and rows, and hands a tapped row to the row's listener.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout {

	private b_2 card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public b_2 getCard() {
		return card;
	}

	public void setCard(b_2 card) {
		this.card = card;
		removeAllViews();
		a_2 list = (a_2) card;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View header = inflater.inflate(list.header.layout, this, false);
		list.header.a(header);
		addView(header);
		for (final a_2.c_2 row : list.rows) {
			View view = list.a(row, inflater.inflate(list.d(), this, false));
			view.setOnClickListener(v -> {
				if (row.listener != null)
					row.listener.a(row);
			});
			addView(view);
		}
	}

	/** Replaces the card shown. */
	public void a(b_2 card) {
		setCard(card);
	}
}
