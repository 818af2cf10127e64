/*
 * A text view that reads line spacing, font type, header flag and header size from layout
 * attributes, then applies font, line spacing and header appearance in that order. The font comes
 * from TypefaceManager by a font value of 0, 1 or 2, and the header flag adds bold. A positive
 * header size applies a platform text appearance instead of reapplying the font. setHeader only
 * stores values and invalidates, so makeHeader must follow it for them to take effect.
 */
package com.daldarix.playerapp.views.space;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daldarix.playerapp.R;
import com.daldarix.playerapp.managers.TypefaceManager;

public class SpaceTextView extends AppCompatTextView {

    private float mLineSpacing;
    private int mFontValue;
    private boolean mIsHeader;
    private int mHeaderSize;

    public SpaceTextView(Context context) {
        // Chains down to the three-argument constructor so attributes are read in one place.
        this(context, null);
    }

    public SpaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default style attribute and resource are 0, so unset attributes take the fallbacks given
        // to each getter below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpaceTextView, 0, 0);
        mLineSpacing = a.getFloat(R.styleable.SpaceTextView_lineSpacing, 1.2f);
        mFontValue = a.getInt(R.styleable.SpaceTextView_fontType, 0);
        mIsHeader = a.getBoolean(R.styleable.SpaceTextView_isHeader, false);
        mHeaderSize = a.getInt(R.styleable.SpaceTextView_headerSize, 0);
        a.recycle();
        setFont();
        setLineSpace(mLineSpacing);
        makeHeader();
    }

    public void setLineSpace(float space) {
        mLineSpacing = space;
        // Adds no extra pixels and uses the value as a multiplier, so 1.2 spaces lines at 1.2
        // times their normal height.
        setLineSpacing(0, mLineSpacing);
    }

    public void setFontValue(String fontType) {
        this.mFontValue = getFontValue(fontType);
        setFont();
    }

    // Maps a font type name to its font value; unknown names fall back to normal
    private int getFontValue(String fontType) {
        // fontType must not be null, because switching on a null String throws
        // NullPointerException.
        switch (fontType) {
            case "bold" :
                return 1;

            case "normal" :
                return 0;

            case "very_bold" :
                return 2;
        }
        return 0;
    }

    public void makeHeader() {
        // The default size 0 keeps the font path, while headerSize 1 selects the Large appearance.
        if(mHeaderSize > 0) {
            setAppreance(mHeaderSize);
        } else {
            setFont();
        }
    }

    public void setHeader(boolean isHeader, int headerSize) {
        mIsHeader = isHeader;
        mHeaderSize = headerSize;
        invalidate();
    }

    private void setAppreance(int size) {
        setTextAppearance(getContext(), getAppearance(size));
    }

    private void setFont() {
        if(mIsHeader) {
            setTypeface(TypefaceManager.getTypeface(getContext(),
                    TypefaceManager.getFontPath(mFontValue)), Typeface.BOLD);
        } else {
            setTypeface(TypefaceManager.getTypeface(getContext(),
                    TypefaceManager.getFontPath(mFontValue)));
        }
    }

    private int getAppearance(int size) {
        // Every value other than 1 maps to Medium, so size 3 looks the same as size 2.
        switch (size) {
            case 1:
                return android.R.style.TextAppearance_Large;

            case 2:
                return android.R.style.TextAppearance_Medium;

            default:
                return android.R.style.TextAppearance_Medium;
        }
    }
}
