/*
 * Creates and migrates the local SQLite database that holds updates and micro tasks, using
 * SQLiteOpenHelper. Android calls onCreate on a fresh install and onUpgrade when the stored
 * version is below DATABASE_VERSION, each inside a transaction. Every statement runs through New
 * Relic's SQLiteInstrumentation wrapper, and the instanceof test is true for any non-null
 * database, so the plain execSQL branches do not run in normal use. Table definitions and copy
 * statements come from constants on UpdateEntity and MicroTaskEntity.
 */
package com.daldarix.playerapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.daldarix.playerapp.models.pojos.MicroTaskEntity;
import com.daldarix.playerapp.models.pojos.UpdateEntity;

@Instrumented
public class DaldarixDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "daldarix.db";
    /**
     * Raising this to 5 would call onUpgrade with newVersion 5 and skip the final micro_tasks
     * rebuild, because that block checks for exactly 4.
     */
    private static final int DATABASE_VERSION = 4;

    public DaldarixDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets the newest micro_tasks shape, CREATE_NEW_NEW_TABLE, directly. This
        // is the same shape onUpgrade ends with, so a new database needs no migration steps.
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(db, UpdateEntity.JoinedUpdateEntity.CREATE_TABLE);
        } else {
            db.execSQL(UpdateEntity.JoinedUpdateEntity.CREATE_TABLE);
        }
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(db, MicroTaskEntity.CREATE_NEW_NEW_TABLE);
        } else {
            db.execSQL(MicroTaskEntity.CREATE_NEW_NEW_TABLE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are picked by the stored version, and the cases do not fall through. The version-4
        // block below runs after whichever case applies: 2 to 4 rebuilds micro_tasks twice, and 3
        // to 4 rebuilds it once.
        switch (oldVersion){
            // From version 1 the old update_type table is dropped, and the updates table and the
            // first micro_tasks shape are created. The version-4 block then reshapes micro_tasks.
            case 1:
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS update_type;");
                } else {
                    db.execSQL("DROP TABLE IF EXISTS update_type;");
                }
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(db, UpdateEntity.JoinedUpdateEntity.CREATE_TABLE);
                } else {
                    db.execSQL(UpdateEntity.JoinedUpdateEntity.CREATE_TABLE);
                }
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(db, MicroTaskEntity.CREATE_TABLE);
                } else {
                    db.execSQL(MicroTaskEntity.CREATE_TABLE);
                }
                break;

            case 2:
                // Renaming first frees the micro_tasks name so the new table can be created under
                // it, while tmp holds the rows for the copy until DROP_TEMP. Creating before
                // renaming would collide with the existing table name.
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(db, "ALTER TABLE micro_tasks RENAME TO tmp;");
                } else {
                    db.execSQL("ALTER TABLE micro_tasks RENAME TO tmp;");
                }
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(db, MicroTaskEntity.CREATE_NEW_TABLE);
                } else {
                    db.execSQL(MicroTaskEntity.CREATE_NEW_TABLE);
                }
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(db, MicroTaskEntity.INSERT_INTO_NEW);
                } else {
                    db.execSQL(MicroTaskEntity.INSERT_INTO_NEW);
                }
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(db, MicroTaskEntity.DROP_TEMP);
                } else {
                    db.execSQL(MicroTaskEntity.DROP_TEMP);
                }
                break;
        }
        // Runs for every upgrade whose target is 4, whatever oldVersion is, so micro_tasks must
        // already exist here. Case 1 creates it, and case 2 leaves it recreated.
        if (newVersion == 4){
            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(db, "ALTER TABLE micro_tasks RENAME TO tmp;");
            } else {
                db.execSQL("ALTER TABLE micro_tasks RENAME TO tmp;");
            }
            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(db, MicroTaskEntity.CREATE_NEW_NEW_TABLE);
            } else {
                db.execSQL(MicroTaskEntity.CREATE_NEW_NEW_TABLE);
            }
            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(db, MicroTaskEntity.INSERT_INTO_NEW);
            } else {
                db.execSQL(MicroTaskEntity.INSERT_INTO_NEW);
            }
            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(db, MicroTaskEntity.DROP_TEMP);
            } else {
                db.execSQL(MicroTaskEntity.DROP_TEMP);
            }
        }

    }
}
