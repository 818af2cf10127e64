/*
 * A list adapter that lays out a flat set of cells as grid rows. Each list item is a new
 * horizontal row holding up to getNumColumns cells with equal weights. Subclasses supply the
 * total, the column count, the cells themselves and a context. The row count and the cell index
 * for each slot are both derived from the column count.
 */
package com.zenrivan.spaceviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public abstract class BaseGridAdapter extends BaseAdapter {

    public abstract Context getContext();
    public abstract int getTotal();
    public abstract int getNumColumns();
    public abstract View getCellView(int position);

    public int getCount() {
        int total = getTotal();
        int colNum = getNumColumns();
        // The row count rounds up. For example, 10 cells in 3 columns gives 4 rows. With 0 columns
        // the division gives infinity, which the cast turns into Integer.MAX_VALUE, or 0 when the
        // total is also 0.
        return (int) Math.ceil((double) total/ (double) colNum);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call builds a new row. A null row is returned when
        // there are no columns or no context.
        LinearLayout row = null;
        int colNum = getNumColumns();
        if(colNum > 0 && getContext() != null) {
            row = new LinearLayout(getContext());
            AbsListView.LayoutParams rowViewA = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            row.setLayoutParams(rowViewA);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setWeightSum(100f);

            // Each cell gets 100/columns out of a weight sum of 100. A short last row therefore
            // leaves empty space: with 10 cells and 3 columns, row 3 holds only cell 9, at one
            // third of the width.
            float weight = (float) 100/getNumColumns();

            for (int i=0; i < colNum; i++) {
                // Slot i of row p shows cell p × columns + i. For example, row 1 of a 3-column
                // grid shows cells 3, 4 and 5, and slots past the total are left out.
                if (i + (colNum * position) < getTotal()) {
                    View v = getCellView(i + (colNum * position));

                    // A width of 0 lets the weight alone decide each cell's width.
                    LinearLayout.LayoutParams viewA = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
                    v.setLayoutParams(viewA);
                    row.addView(v);
                }
            }
        }
        return row;
    }
}
