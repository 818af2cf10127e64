package com.daldarix.playerapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects a table name and any number of where clauses, then runs a query, update or delete
 * with them. Clauses are joined with AND, each wrapped in parentheses. Values are never spliced
 * into the SQL: every clause carries its "?" placeholders and the matching values are bound as
 * selection arguments, in the order the clauses were added.
 */
public class SelectionBuilder {

    private String mTable = null;
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();

    /**
     * Sets the table every later call works on.
     */
    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    /**
     * Adds one clause, ANDed with any earlier ones. An empty or null selection adds nothing, and
     * then it must not come with arguments.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        mSelection.append('(').append(selection).append(')');
        if (selectionArgs != null) {
            mSelectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    /**
     * Forgets the table and all clauses, so the builder can be used again.
     */
    public SelectionBuilder reset() {
        mTable = null;
        mSelection.setLength(0);
        mSelectionArgs.clear();
        return this;
    }

    /**
     * The combined clauses, or null when none were added (which matches every row).
     */
    public String getSelection() {
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    private void assertTable() {
        if (mTable == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    /**
     * A null projection returns every column. The caller closes the returned cursor.
     */
    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return query(db, columns, null, null, orderBy, null);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String groupBy, String having,
                        String orderBy, String limit) {
        assertTable();
        return db.query(mTable, columns, getSelection(), getSelectionArgs(), groupBy, having,
                orderBy, limit);
    }

    /**
     * Returns the number of rows changed.
     */
    public int update(SQLiteDatabase db, ContentValues values) {
        assertTable();
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    /**
     * Returns the number of rows deleted. With no clauses every row goes; SQLite reports that
     * count only when the where clause is not null, so "1" is passed in that case.
     */
    public int delete(SQLiteDatabase db) {
        assertTable();
        String selection = getSelection();
        return db.delete(mTable, selection == null ? "1" : selection, getSelectionArgs());
    }

    @Override
    public String toString() {
        return "SelectionBuilder[table=" + mTable + ", selection=" + getSelection()
                + ", selectionArgs=" + Arrays.toString(getSelectionArgs()) + "]";
    }
}
