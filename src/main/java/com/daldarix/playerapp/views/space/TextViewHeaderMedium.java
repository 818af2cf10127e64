package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextViewHeaderMedium extends SpaceBoldTextView {
	public TextViewHeaderMedium(Context context) {
		super(context);
		setTypeface(getTypeface(), Typeface.BOLD);
		// Same steps as the large header with the medium appearance, which likewise overrides XML
		// size and color.
		setTextAppearance(context, android.R.style.TextAppearance_Medium);
	}

	public TextViewHeaderMedium(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(getTypeface(), Typeface.BOLD);
		setTextAppearance(context, android.R.style.TextAppearance_Medium);
	}

	public TextViewHeaderMedium(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(getTypeface(), Typeface.BOLD);
		setTextAppearance(context, android.R.style.TextAppearance_Medium);
	}

	/**
	 * Only delegates, so drawing matches the superclass.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
	}
}
