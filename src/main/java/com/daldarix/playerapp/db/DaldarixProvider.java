/*
 * Exposes the local updates and micro_tasks tables to the rest of the app as a ContentProvider
 * backed by DaldarixDBHelper. Each request URI is matched to one of four codes, which picks the
 * table and whether the last path segment is a row _id. SelectionBuilder then turns that choice
 * into SQL for query, delete and update. Writes use the writable database and then notify the
 * content resolver on the request URI, which reaches cursors registered for it in query.
 * bulkInsert writes all rows in one transaction and falls back to an update by _id when an insert
 * fails.
 */
package com.daldarix.playerapp.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.daldarix.playerapp.models.pojos.MicroTaskEntity;
import com.daldarix.playerapp.models.pojos.UpdateEntity;

@Instrumented
public class DaldarixProvider extends ContentProvider{

    /**
     * Content URIs reach this provider only if this authority matches the one declared for it in
     * the app manifest. BASE_CONTENT_URI is built from it.
     */
    public static final String CONTENT_AUTHORITY = "com.daldarix.playerapp.provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * These are the codes sUriMatcher returns. A URI that matches none of them gives
     * UriMatcher.NO_MATCH, which no case below handles.
     */
    public static final int UPDATE_ENTRIES = 1,
            UPDATE_ENTRIES_ID = 2,
            TASK_ENTRIES = 3,
            TASK_ENTRIES_ID = 4;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sUriMatcher.addURI(CONTENT_AUTHORITY, "full_updates", UPDATE_ENTRIES);
        sUriMatcher.addURI(CONTENT_AUTHORITY, "full_updates/*", UPDATE_ENTRIES_ID);
        sUriMatcher.addURI(CONTENT_AUTHORITY, "tasks", TASK_ENTRIES);
        sUriMatcher.addURI(CONTENT_AUTHORITY, "tasks/*", TASK_ENTRIES_ID);
    }

    private DaldarixDBHelper mDatabaseHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper. SQLiteOpenHelper does not open or create the file until a
        // readable or writable database is first requested, so onCreate or onUpgrade run at the
        // first query or write.
        mDatabaseHelper = new DaldarixDBHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Table URIs get directory types and id URIs get item types. An unknown URI throws rather
        // than returning null.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case UPDATE_ENTRIES:
                return "vnd.android.cursor.dir/vnd.playerapp.full_updates";
            case UPDATE_ENTRIES_ID:
                return "vnd.android.cursor.item/vnd.playerapp.full_update";
            case TASK_ENTRIES:
                return "vnd.android.cursor.dir/vnd.playerapp.tasks";
            case TASK_ENTRIES_ID:
                return "vnd.android.cursor.item/vnd.playerapp.task";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SelectionBuilder builder = new SelectionBuilder();
        final int match = sUriMatcher.match(uri);

        // The database is opened before the URI is checked, so an unknown URI still opens it
        // before throwing below.
        final SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        switch (match) {
            case UPDATE_ENTRIES:
                builder.table("updates")
                        .where(selection, selectionArgs);
                break;
            case UPDATE_ENTRIES_ID:
                // For an id URI only _id=? is applied, and the caller's selection and args are
                // ignored. delete and update instead combine them with the id.
                builder.table("updates").where(BaseColumns._ID + "=?", uri.getLastPathSegment());
                break;
            case TASK_ENTRIES:
                builder.table("micro_tasks").where(selection, selectionArgs);
                break;
            case TASK_ENTRIES_ID:
                builder.table("micro_tasks").where(BaseColumns._ID + "=?", uri.getLastPathSegment());
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Cursor cursor = builder.query(db, projection, sortOrder);
        // Registers the cursor on the request URI, so the notifyChange calls in the write methods
        // tell its observers that the data changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Uri retUri = null;
        final int match = sUriMatcher.match(uri);
        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();

        // An unmatched URI hits no case, so nothing is written and null is returned, but observers
        // are still notified below.
        switch (match) {
            case UPDATE_ENTRIES_ID:
            case TASK_ENTRIES_ID:
                throw new UnsupportedOperationException(
                        "Insert not supported on URI: " + uri);
            case UPDATE_ENTRIES:
                long updateId;
                if (db instanceof SQLiteDatabase) {
                    // CONFLICT_REPLACE deletes any row whose unique key collides and then writes
                    // the new values. The returned row id, or -1 on failure, is appended to the
                    // entity's CONTENT_URI.
                    updateId = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "updates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    updateId = db.insertWithOnConflict("updates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                retUri = Uri.parse(UpdateEntity.JoinedUpdateEntity.CONTENT_URI + "/" + updateId);
                break;
            case TASK_ENTRIES:
                long tasksId;
                if (db instanceof SQLiteDatabase) {
                    tasksId = SQLiteInstrumentation.insertWithOnConflict((SQLiteDatabase) db, "micro_tasks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    tasksId = db.insertWithOnConflict("micro_tasks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                retUri = Uri.parse(MicroTaskEntity.CONTENT_URI + "/" + tasksId);
                break;
        }


        // Passing false for syncToNetwork informs only local observers. This runs even when
        // nothing was inserted.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return retUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SelectionBuilder builder = new SelectionBuilder();
        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int rowsDeleted = 0;
        // An unknown URI matches no case, deletes nothing and returns 0, but observers are still
        // notified.
        switch (sUriMatcher.match(uri)) {
            case UPDATE_ENTRIES:
                rowsDeleted = builder.table("updates")
                        .where(selection, selectionArgs)
                        .delete(db);
                break;
            case UPDATE_ENTRIES_ID:
                // For an id URI, the caller's selection is added as a further where clause
                // alongside _id=?.
                String id = uri.getLastPathSegment();
                rowsDeleted = builder.table("updates")
                        .where(BaseColumns._ID + "=?", id)
                        .where(selection, selectionArgs)
                        .delete(db);
                break;
            case TASK_ENTRIES:
                rowsDeleted = builder.table("micro_tasks")
                        .where(selection, selectionArgs)
                        .delete(db);
                break;
            case TASK_ENTRIES_ID:
                // id is declared in the UPDATE_ENTRIES_ID case. All cases of a switch share one
                // scope, so here it is only assigned.
                id = uri.getLastPathSegment();
                rowsDeleted = builder.table("micro_tasks")
                        .where(BaseColumns._ID + "=?", id)
                        .where(selection, selectionArgs)
                        .delete(db);
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null, false);
        return rowsDeleted;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SelectionBuilder builder = new SelectionBuilder();
        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int rowsUpdated = 0;

        // As in delete, an unknown URI changes nothing and returns 0, and the notifyChange after
        // the switch runs either way.
        switch (sUriMatcher.match(uri)) {
            case UPDATE_ENTRIES:
                rowsUpdated = builder.table("updates")
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            case UPDATE_ENTRIES_ID:
                String id = uri.getLastPathSegment();
                rowsUpdated = builder.table("updates")
                        .where(BaseColumns._ID + "=?", id)
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            case TASK_ENTRIES:
                rowsUpdated = builder.table("micro_tasks")
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            case TASK_ENTRIES_ID:
                id = uri.getLastPathSegment();
                rowsUpdated = builder.table("micro_tasks")
                        .where(BaseColumns._ID + "=?", id)
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null, false);
        return rowsUpdated;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        final int match = sUriMatcher.match(uri);
        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        String table = null;

        // Only the two table URIs set table. An unmatched URI leaves it null and still goes on to
        // insertBulk.
        switch (match) {
            case UPDATE_ENTRIES:
                table = "updates";
                break;
            case UPDATE_ENTRIES_ID:
            case TASK_ENTRIES_ID:
                throw new UnsupportedOperationException("Bulk Insert not supported on URI: " + uri);
            case TASK_ENTRIES:
                table = "micro_tasks";
                break;
        }
        return insertBulk(db, table, values, uri);
    }

    /**
     * Returns the count of rows inserted or updated, or 0 when an SQLException rolls the batch
     * back. On success it notifies through the two-argument notifyChange, which asks for a network
     * sync, unlike the other write methods.
     */
    private int insertBulk(SQLiteDatabase db, String table, ContentValues[] values, Uri uri) {
        // For example, one new row, one row whose insert fails and is updated, and one null entry
        // whose empty insert fails give 1 + 1 + 0 = 2.
        int rowsAffected = 0;
        try {
            // Begins bulk insert
            db.beginTransaction();
            for (ContentValues value : values) {
                long _id;
                // copy value to prevent side effects
                ContentValues val = value == null ? new ContentValues() : new ContentValues(value);
                if (db instanceof SQLiteDatabase) {
                    _id = SQLiteInstrumentation.insert((SQLiteDatabase) db, table, null, val);
                } else {
                    // insert reports a failure, such as a constraint conflict, by returning -1
                    // instead of throwing.
                    _id = db.insert(table, null, val);
                }
                // Updates existing row if found
                if (_id == -1) {
                    // The fallback update relies on the original value carrying an _id. A null
                    // entry was tried as an empty insert and is neither updated nor counted.
                    if (value != null) {
                        if (db instanceof SQLiteDatabase) {
                            SQLiteInstrumentation.update((SQLiteDatabase) db, table, val, "_id = ? ", new String[]{value.getAsString("_id")});
                        } else {
                            db.update(table, val, "_id = ? ", new String[]{value.getAsString("_id")});
                        }
                        // Counted whatever the update returns, so an update that matched no row
                        // still adds one.
                        rowsAffected += 1;
                    }
                } else if (_id > 0) {
                    rowsAffected += 1;
                }
            }
            // Ends bulk insert
            db.setTransactionSuccessful();
            // Notifies registered observers that rows were updated
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (SQLException e) {
            e.printStackTrace();
            // An SQLException skips setTransactionSuccessful and the notification, so every row in
            // the batch is rolled back and 0 is reported.
            rowsAffected = 0;
        } finally {
            // Ends the transaction on every path. It commits only if setTransactionSuccessful was
            // reached, and otherwise rolls back.
            db.endTransaction();
        }
        return rowsAffected;
    }
}
