/*
 * Loads font files from the app's assets, keeps each Typeface by asset path, and builds spanned
 * text drawn with a chosen font or with bold and normal styles. The FONT_TYPE constants map to
 * asset paths through getFontPath, getTypeface(Context, int) resolves those paths through the
 * cache, and getCustomFontCS applies the result to a whole text with the private span class.
 */
package com.daldarix.playerapp.managers;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import java.util.HashMap;
import java.util.Map;

public class TypefaceManager {
    public static final int FONT_TYPE_NORMAL = 0;
    public static final int FONT_TYPE_BOLD = 1;
    public static final int FONT_TYPE_VERY_BOLD = 2;
    /**
     * Static and never cleared, so each font file is loaded from assets at most once per process
     * while the map persists.
     */
    private static final Map<String, Typeface> mFontCache = new HashMap<>();

    //region Private Classes
    private static class CustomTypefaceSpan extends TypefaceSpan {

        private final Typeface newType;

        CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        /**
         * Keeps styling the surrounding text asked for but the new typeface lacks, by faking bold
         * and skewing for italic, then swaps the typeface.
         */
        private void applyCustomTypeFace(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // fake holds style bits the old typeface had and the new one lacks: old BOLD_ITALIC
            // (3) with new NORMAL (0) gives 3, so both fake bold and skew apply; a bold new
            // typeface clears the bold bit.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }
    //endregion Private Classes

    //region Public Methods
    public static Typeface getTypeface(Context context, String assetPath) {
        Typeface tf;
        // If createFromAsset throws for a missing file, nothing is stored, so the next call tries
        // again.
        if (mFontCache.containsKey(assetPath)) {
            tf = mFontCache.get(assetPath);
        } else {
            tf = Typeface.createFromAsset(context.getAssets(), assetPath);
            mFontCache.put(assetPath, tf);
        }
        return tf;
    }

    public static Typeface getTypeface(Context context, int fontType) {
        return getTypeface(context, getFontPath(fontType));
    }

    public static CharSequence getCustomFontCS(Context context, CharSequence text, int fontType) {
        // Null or empty text returns an empty string rather than a spanned builder.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            // The family string is empty because the overridden update methods set the given
            // Typeface directly. INCLUSIVE_EXCLUSIVE extends the font to text inserted at the
            // start but not at the end.
            stringBuilder.setSpan(new CustomTypefaceSpan("", getTypeface(context, fontType)), 0, text.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return (CharSequence) stringBuilder;
        } else return "";
    }

    public static CharSequence getBoldSpannable(CharSequence text, int boldUptill) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
        // boldUptill must lie between 0 and the text length or setSpan throws; e.g. "Score 10"
        // with 5 bolds "Score". Text later inserted at the boundary joins the bold span, because
        // the normal span excludes its start.
        stringBuilder.setSpan(boldSpan, 0, boldUptill, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(normalSpan, boldUptill, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return (CharSequence) stringBuilder;
    }

    //endregion Public Methods

    public static String getFontPath(int type) {
        switch (type) {
            case FONT_TYPE_NORMAL:
                return "fonts/sourcesanspro_regular.ttf";
            case FONT_TYPE_BOLD:
                return "fonts/sourcesanspro_semibold.ttf";
            case FONT_TYPE_VERY_BOLD:
                return "fonts/sourcesanspro_bold.ttf";
        }
        // Any other value, such as 7, falls back to the regular font.
        return "fonts/sourcesanspro_regular.ttf";
    }
}
