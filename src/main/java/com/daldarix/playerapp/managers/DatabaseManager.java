/*
 * Stores TaskEntity rows in the single "tasks" table of an SQLite database through
 * SQLiteOpenHelper. The helper calls onCreate when it first creates the database and onUpgrade
 * when DATABASE_VERSION rises. Write methods open a writable database and close it after each
 * call. Read methods build TaskEntity objects from cursor columns by position, so the
 * constructor's argument order must match the table's column order.
 */
package com.daldarix.playerapp.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldarix.playerapp.models.pojos.TaskEntity;

import java.util.ArrayList;

public class DatabaseManager extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "DaldarixDB";

    // Tasks table name
    private static final String TABLE_TASKS = "tasks";

    // Tasks Table Columns names
    private static final String KEY_TASK_ID = "task_id";
    /**
     * The column names are shared by the table definition, the inserts, updates and lookups, and
     * the where clauses.
     */
    private static final String KEY_TASK_NAME = "name";
    private static final String KEY_TASK_LABEL = "label";
    private static final String KEY_TASK_DESCRIPTION = "description";
    private static final String KEY_TASK_POINT = "point";
    private static final String KEY_TASK_POWER = "power";
    private static final String KEY_TASK_UPDATED_AT = "updated_at";

    /**
     * The database file is opened or created on the first getWritableDatabase or
     * getReadableDatabase call, not here.
     */
    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Create Table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the cursor indexes used by every read: task_id 0, name 1, label
        // 2, description 3, point 4, power 5, updated_at 6. task_id is the primary key, so each id
        // is stored at most once.
        String CREATE_TASK_TABLE = "CREATE TABLE " + TABLE_TASKS + " ("
                + KEY_TASK_ID + " VARCHAR(255) PRIMARY KEY, "
                + KEY_TASK_NAME + " VARCHAR(255) NOT NULL, "
                + KEY_TASK_LABEL + " VARCHAR(255), "
                + KEY_TASK_DESCRIPTION + " VARCHAR(255) NOT NULL, "
                + KEY_TASK_POINT + " INT NOT NULL DEFAULT 1, "
                + KEY_TASK_POWER + " INT, "
                + KEY_TASK_UPDATED_AT + " TEXT NOT NULL "
                + ")";
        db.execSQL(CREATE_TASK_TABLE);
    }

    /**
     * The table is dropped and recreated, so every stored task is lost when the version rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKS);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    public void addTaskEntity(TaskEntity taskEntity) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Each value comes from the matching getter. The insert that follows returns -1 instead of
        // throwing when the task_id already exists, and that result is ignored, so a duplicate is
        // skipped silently.
        ContentValues values = new ContentValues();
        values.put(KEY_TASK_ID, taskEntity.getTaskId()); // Task id
        values.put(KEY_TASK_NAME, taskEntity.getName()); // Task name
        values.put(KEY_TASK_LABEL, taskEntity.getLabel()); // Task label
        values.put(KEY_TASK_DESCRIPTION, taskEntity.getDescription()); // Task description
        values.put(KEY_TASK_POINT, taskEntity.getPoints()); // Task point
        values.put(KEY_TASK_POWER, taskEntity.getPower()); // Task power
        values.put(KEY_TASK_UPDATED_AT, taskEntity.getUpdatedAt()); // Task updated_at
        // Inserting Row
        db.insert(TABLE_TASKS, null, values);
        //2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }

    /**
     * An empty list does nothing. Each entity opens and closes the database on its own with no
     * shared transaction, so a failure partway leaves the earlier rows stored.
     */
    public void addTaskEntities(ArrayList<TaskEntity> taskEntities) {
        if (taskEntities.size() > 0) {
            for (TaskEntity taskEntity : taskEntities) {
                addTaskEntity(taskEntity);
            }
        }
    }

    /**
     * Returns null when no row has this id. String.valueOf on a null id binds the text "null" as
     * the id.
     */
    public TaskEntity getTaskEntityFromTaskId(String taskId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_TASKS, new String[]{KEY_TASK_ID,
                        KEY_TASK_NAME, KEY_TASK_LABEL, KEY_TASK_DESCRIPTION, KEY_TASK_POINT, KEY_TASK_POWER, KEY_TASK_UPDATED_AT}, KEY_TASK_ID + "=?",
                new String[]{String.valueOf(taskId)}, null, null, null, null);

        TaskEntity taskEntity = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The indexes follow the projection order given in the query above.
            taskEntity = new TaskEntity(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getString(6)
            );
        }

        cursor.close();
        return taskEntity;
    }

    // Get All TaskEntitys
    public ArrayList<TaskEntity> getAllTaskEntities() {
        // SELECT * depends on the table keeping the column order from onCreate. An empty table
        // gives an empty list because moveToFirst returns false.
        ArrayList<TaskEntity> taskEntityArrayList = new ArrayList<TaskEntity>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_TASKS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TaskEntity taskEntity = new TaskEntity(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getString(6)
                );
                // Adding TaskEntity to data
                taskEntityArrayList.add(taskEntity);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return taskEntityArrayList;
    }

    /**
     * updated_at is a TEXT column, so DESC sorts by text, not by number. For example, "9" comes
     * before "10" because '9' is greater than '1'.
     */
    public ArrayList<TaskEntity> getAllTaskEntitiesOrdered() {
        ArrayList<TaskEntity> taskEntityArrayList = new ArrayList<TaskEntity>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_TASKS +
                " ORDER BY " + KEY_TASK_UPDATED_AT + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TaskEntity taskEntity = new TaskEntity(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getString(6)
                );
                // Adding TaskEntity to data
                taskEntityArrayList.add(taskEntity);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return taskEntityArrayList;
    }

    public ArrayList<TaskEntity> getAllTaskEntitiesOrderedLimited(String limit) {
        // The limit string sets the most rows returned. For example, "5" gives at most the five
        // rows with the greatest updated_at text.
        ArrayList<TaskEntity> taskEntityArrayList = new ArrayList<TaskEntity>();
        // Select All Query, the limit is bound as an argument
        String selectQuery = "SELECT * FROM " + TABLE_TASKS +
                " ORDER BY " + KEY_TASK_UPDATED_AT + " DESC" +
                " LIMIT ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{limit});
        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TaskEntity taskEntity = new TaskEntity(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getString(6)
                );
                // Adding TaskEntity to data
                taskEntityArrayList.add(taskEntity);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return taskEntityArrayList;
    }

    // Get TaskEntitys Count
    public int getTaskCount() {
        // The count comes from loading every row and asking the cursor for its size.
        String countQuery = "SELECT  * FROM " + TABLE_TASKS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    // Update single TaskEntity
    public int updateTaskEntity(TaskEntity taskEntity) {
        // Every column is rewritten, including task_id with its own value. The return value is the
        // number of rows changed, which is 0 when no row has this id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TASK_ID, taskEntity.getTaskId());
        values.put(KEY_TASK_NAME, taskEntity.getName());
        values.put(KEY_TASK_LABEL, taskEntity.getLabel());
        values.put(KEY_TASK_DESCRIPTION, taskEntity.getDescription());
        values.put(KEY_TASK_POINT, taskEntity.getPoints());
        values.put(KEY_TASK_POWER, taskEntity.getPower());
        values.put(KEY_TASK_UPDATED_AT, taskEntity.getUpdatedAt());

        // updating row
        int status = db.update(TABLE_TASKS, values, KEY_TASK_ID + " = ?",
                new String[]{String.valueOf(taskEntity.getTaskId())});
        db.close();

        return status;
    }

    // Delete single TaskEntity
    public void deleteTask(TaskEntity taskEntity) {
        // Deleting an id that has no row does nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TASKS, KEY_TASK_ID + " = ?",
                new String[]{String.valueOf(taskEntity.getTaskId())});
        db.close();
    }


    // Delete all TaskEntitys
    public void deleteAllTasks() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row but keeps the table.
        db.delete(TABLE_TASKS, null, null);
        db.close();
    }

    /**
     * Unlike deleteAllTasks, this removes the table itself. The other methods need the table to
     * exist, and in this class only onUpgrade creates it again.
     */
    public void dropQuestionTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKS);
    }
}
