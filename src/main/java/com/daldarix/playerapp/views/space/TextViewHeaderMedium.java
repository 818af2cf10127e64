package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextViewHeaderMedium extends SpaceBoldTextView {
	public TextViewHeaderMedium(Context context) {
		super(context);
		Typeface typeface = getTypeface();
		// Same steps as the large header with the medium appearance, which likewise overrides XML
		// size and color; bold is set after it, as the appearance resets the style.
		setTextAppearance(context, android.R.style.TextAppearance_Medium);
		setTypeface(typeface, Typeface.BOLD);
	}

	public TextViewHeaderMedium(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface typeface = getTypeface();
		setTextAppearance(context, android.R.style.TextAppearance_Medium);
		setTypeface(typeface, Typeface.BOLD);
	}

	public TextViewHeaderMedium(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		Typeface typeface = getTypeface();
		setTextAppearance(context, android.R.style.TextAppearance_Medium);
		setTypeface(typeface, Typeface.BOLD);
	}

	/**
	 * Only delegates, so drawing matches the superclass.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
	}
}
