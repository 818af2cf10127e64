/*
 * A custom layout holding a bordered image, a label and a radio icon, which acts as a checkable
 * cell inside a SelectableGrid. Each constructor inflates the layout into this view, and the XML
 * constructors first read styling attributes, which onFinishInflate then applies. A click on the
 * inner root paints the checked look and checks the cell. Checking never unchecks it. setChecked
 * tells the registered grid, which clears the other cells through setCheckedLocally.
 * setCheckedLocally does not notify, so this round trip cannot loop.
 */
package com.telvilix.zenrivan;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class CellSelectableGrid extends LinearLayout implements View.OnClickListener, Checkable {

    LinearLayout ll_Root_SelectableGv;
    LinearLayout ll_SelectableGv;
    LinearLayout ll_ivSelectableGv;
    ImageView ivSelectableGv;
    LinearLayout llTouchSelectableGv;
    LinearLayout rbSelectableGv;
    TextView tvSelectableGv;
    private boolean isChecked = false;
    private int downCount = 0;

    private int border;
    private int imgBorder;
    private int imgSrc;
    private String text;
    private int textColor;
    private int fillDrawable;
    private int radiobutton;
    /**
     * This is set by registerSelectableGrid, which SelectableGrid.addCell calls. While it is null,
     * setChecked notifies no one.
     */
    private SelectableGrid selectableGrid;

    /**
     * This constructor reads no attributes, so the styling fields keep their zero resource ids and
     * null text.
     */
    public CellSelectableGrid(Context context) {
        super(context);
        inflateCellSelectableGridView(context);
    }

    public CellSelectableGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public CellSelectableGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs);
    }

    /**
     * Reads the styled attributes and inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private void initializeViews(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CellSelectableGrid,0,0);
        try {
            // Each fallback matches what markUnChecked paints (regular border, regular fill, dark
            // grey text, grey radio), so an unstyled cell starts in the unchecked look.
            border = a.getResourceId(R.styleable.CellSelectableGrid_border, R.drawable.patch_regular_border);
            imgBorder = a.getResourceId(R.styleable.CellSelectableGrid_imgBorder, R.drawable.patch_regular_border);
            imgSrc = a.getResourceId(R.styleable.CellSelectableGrid_imgSrc, R.drawable.picasso_placeholder);
            text = a.getString(R.styleable.CellSelectableGrid_text);
            textColor = a.getColor(R.styleable.CellSelectableGrid_textColor, getResources().getColor(R.color.dark_grey));
            fillDrawable = a.getResourceId(R.styleable.CellSelectableGrid_fillDrawable, R.drawable.patch_regular);
            radiobutton = a.getResourceId(R.styleable.CellSelectableGrid_radiobutton, R.drawable.ic_radio_grey_selectablegrid);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if a lookup throws.
            a.recycle();
        }
        inflateCellSelectableGridView(context);
    }

    private void inflateCellSelectableGridView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the parent attaches the inflated views as children of this cell, which
        // is what lets the following findViewById calls find them.
        inflater.inflate(R.layout.cell_selectable_grid, this);
        ll_Root_SelectableGv = (LinearLayout) findViewById(R.id.ll_Root_SelectableGv);
        ll_SelectableGv = (LinearLayout) findViewById(R.id.ll_SelectableGv);
        ll_ivSelectableGv = (LinearLayout) findViewById(R.id.ll_ivSelectableGv);
        ivSelectableGv = (ImageView) findViewById(R.id.ivSelectableGv);
        llTouchSelectableGv = (LinearLayout) findViewById(R.id.llTouchSelectableGv);
        rbSelectableGv = (LinearLayout) findViewById(R.id.rbSelectableGv);
        tvSelectableGv = (TextView) findViewById(R.id.tvSelectableGv);
        // The listener sits on the inner root, not on this view, so clicks must land on the
        // inflated content.
        ll_Root_SelectableGv.setOnClickListener(this);
    }

    /**
     * Applies the attribute values to the inflated views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views already exist because the constructor inflated them. This step only pushes the
        // stored attribute values onto them.
        ll_Root_SelectableGv.setBackgroundResource(border);
        ll_SelectableGv.setBackgroundResource(fillDrawable);
        ll_ivSelectableGv.setBackgroundResource(imgBorder);
        ivSelectableGv.setImageResource(imgSrc);
        rbSelectableGv.setBackgroundResource(radiobutton);
        tvSelectableGv.setText(text);
        tvSelectableGv.setTextColor(textColor);
    }

    public void setLayoutDimensions(int width, int height) {
        // A height of -1 leaves the image's layout untouched. Since -1 is also MATCH_PARENT, a
        // match-parent height cannot be requested here. For example, (200, -1) only gives the root
        // a width of 200 pixels, with wrap-content height.
        if(height!=-1)ivSelectableGv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ll_Root_SelectableGv.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setId(int id) {
        // The id goes to the inner root instead of this view, so getId on the cell keeps returning
        // the cell's own id. That cell id is what SelectableGrid reports.
        ll_Root_SelectableGv.setId(id);
    }

    /*******
     * Setters
     *******/
    public void setImageResource(int src) {
        ivSelectableGv.setImageResource(src);
    }

    public void setImageResource(Context context, String src) {
        // fit() waits until the image view has a size before loading. NO_CACHE skips the
        // memory-cache lookup, so each call loads the image again. A failed load shows the
        // placeholder.
        Picasso.with(context).load(src).fit().centerInside().error(R.drawable.picasso_placeholder).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivSelectableGv);
    }

    public void setText(String text) {
        tvSelectableGv.setText(text);
    }

    @Override
    public void setChecked(boolean checked) {
        // Repeating the current state does nothing, so no repaint or notification happens. For
        // example, with A checked, checking B calls the grid, and the grid then unchecks A
        // locally.
        if(checked != isChecked) {
            isChecked = checked;
            if(isChecked) {
                markChecked();
            } else {
                markUnChecked();
            }
            // While the grid is broadcasting, a setChecked made during its handling does not call
            // back into it again.
            if (selectableGrid != null && !selectableGrid.mBroadCasting) {
                selectableGrid.onSgCheckedChanged(this, checked);
            }
        }
    }

    /**
     * This is the same state change as setChecked but without telling the grid. The grid uses it
     * to clear the other cells without re-entering its own handler.
     */
    public void setCheckedLocally(boolean checked) {
        if(checked != isChecked) {
            isChecked = checked;
            if(isChecked) {
                markChecked();
            } else {
                markUnChecked();
            }
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // toggle only ever checks, giving radio behaviour: toggling a cell that is already checked
        // leaves it checked.
        if(!isChecked) {
            setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        // This paints the checked look first because toggle repaints only when the state changes.
        // Without it, a cell that is already checked and was repainted (for example by
        // markPressed) would keep the wrong look.
        markChecked();
        toggle();
    }

    public void markChecked() {
        ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
        ll_SelectableGv.setBackgroundResource(R.drawable.patch_selected);
        ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_selected_border);
        tvSelectableGv.setTextColor(getResources().getColor(R.color.color_selected_text));
        rbSelectableGv.setBackgroundResource(R.drawable.ic_toggle_radio_blue);
    }

    public void markUnChecked() {
        ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
        ll_SelectableGv.setBackgroundResource(R.drawable.patch_regular);
        ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_regular_border);
        tvSelectableGv.setTextColor(getResources().getColor(R.color.dark_grey));
        rbSelectableGv.setBackgroundResource(R.drawable.ic_radio_grey_selectablegrid);
    }

    public void markPressed() {
        ll_Root_SelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
        ll_SelectableGv.setBackgroundResource(R.drawable.patch_pressed);
        ll_ivSelectableGv.setBackgroundResource(R.drawable.patch_pressed_border);
        tvSelectableGv.setTextColor(getResources().getColor(R.color.white));
        // The pressed look keeps the radio icon in step with the checked state, using a white icon
        // variant for each.
        if(isChecked) {
            rbSelectableGv.setBackgroundResource(R.drawable.ic_toggle_radio_white);
        } else {
            rbSelectableGv.setBackgroundResource(R.drawable.ic_radio_white);
        }
    }

    public void registerSelectableGrid(SelectableGrid selectableGrid) {
        this.selectableGrid = selectableGrid;
    }

    /**
     * SelectableGrid implements this to learn when one of its cells changes state through
     * setChecked.
     */
    public interface OnSgCheckedChangeListener {
        void onSgCheckedChanged(CellSelectableGrid buttonView,
                                boolean isChecked);
    }


}
