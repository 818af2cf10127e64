package com.daldarix.playerapp.views.adapters;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: one item a row. Subclasses bind a holder to the cursor
 * moved to the item's row. The second constructor argument takes the CursorAdapter flags and is
 * kept only for that signature.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor mCursor;

    public CursorRecyclerAdapter(Cursor cursor, int flags) {
        mCursor = cursor;
    }

    public abstract void onBindViewHolderCursor(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (mCursor == null || !mCursor.moveToPosition(position)) {
            throw new IllegalStateException("No cursor row at position " + position);
        }
        onBindViewHolderCursor(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /** Uses the new cursor and returns the old one without closing it. */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) return null;
        Cursor old = mCursor;
        mCursor = newCursor;
        notifyDataSetChanged();
        return old;
    }

    /** Uses the new cursor and closes the old one. */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) old.close();
    }
}
