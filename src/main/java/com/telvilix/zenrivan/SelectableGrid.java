/*
 * A flow layout that holds CellSelectableGrid cells and lets only one be checked at a time, like a
 * radio group. Cells added through addCell are kept in add order and told about this grid. When a
 * cell is checked, the grid unchecks the others locally. It then reports the grid, the cell's id
 * and the cell's index to a single listener. The mBroadCasting flag is true while this runs, so
 * cells skip calling back during it.
 */
package com.telvilix.zenrivan;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class SelectableGrid extends FlowLayout implements CellSelectableGrid.OnSgCheckedChangeListener {
    /**
     * Only cells added through addCell are tracked. The list order is the add order, and it gives
     * the index reported to the listener.
     */
    private ArrayList<CellSelectableGrid> listSgCells;
    /**
     * Cells read this flag in setChecked to avoid calling back into the grid while it is handling
     * a change.
     */
    public boolean mBroadCasting;
    public SgGroupCheckedChangeListener sgGroupCheckedChangeListener;
    /**
     * The id lives only in this field and is never passed to View.setId.
     */
    private int id;

    public SelectableGrid(Context context) {
        super(context);
        init();
    }

    public SelectableGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        listSgCells = new ArrayList<>();
        mBroadCasting = false;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void addCell(CellSelectableGrid cellSelectableGrid) {
        // A null cell is ignored. Otherwise the cell is tracked, added as a child view and linked
        // back to this grid.
        if (cellSelectableGrid != null) {
            listSgCells.add(cellSelectableGrid);
            addView(cellSelectableGrid);
            cellSelectableGrid.registerSelectableGrid(this);
        }
    }

    @Override
    public void onSgCheckedChanged(CellSelectableGrid cellView, boolean isChecked) {
        // The flag stays true for the whole handling, including the listener call, so any
        // setChecked made in between does not re-enter this method.
        mBroadCasting = true;
        if (cellView != null) {
            // Only active one button at a time. The behaviour of group is same as radio group.
            if (isChecked) {
                for (CellSelectableGrid cell : listSgCells) {
                    // Cells are compared by reference, so only the cell that changed is skipped.
                    if (cell != cellView) {
                        if (cell.isChecked()) {
                            cell.setCheckedLocally(false);
                        }
                    }
                }

                if (sgGroupCheckedChangeListener != null) {
                    // For example, with cells A, B and C added in that order, checking C reports
                    // index 2. A cell registered without addCell would report -1.
                    sgGroupCheckedChangeListener.onSgGroupCheckedChanged(this, cellView.getId(), listSgCells.indexOf(cellView));
                }
            }
        }
        mBroadCasting = false;
    }

    public void setSgGroupCheckedChangeListener(SgGroupCheckedChangeListener sgGroupCheckedChangeListener) {
        this.sgGroupCheckedChangeListener = sgGroupCheckedChangeListener;
    }

    public interface SgGroupCheckedChangeListener {
        /**
         * The listener is called only when a cell becomes checked, never when one is unchecked.
         */
        public void onSgGroupCheckedChanged(SelectableGrid checkableLabelGroup, int id, int index);
    }
}
