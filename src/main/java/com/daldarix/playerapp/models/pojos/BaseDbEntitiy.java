package com.daldarix.playerapp.models.pojos;

import android.content.ContentValues;

/**
 * Common shape of the entities the sync adapter writes through the content provider. SyncUtils
 * matches stored rows to entities by getId, which must equal the row's _id.
 */
public abstract class BaseDbEntitiy {

    /**
     * The row key, stored in the _id column.
     */
    public abstract String getId();

    /**
     * One row for the entity's table, keyed by column name, _id included.
     */
    public abstract ContentValues getContentValues();

    /**
     * False when a field the row needs is missing. SyncUtils then leaves the stored row unchanged
     * instead of overwriting it.
     */
    public abstract boolean nothingIsNull();
}
