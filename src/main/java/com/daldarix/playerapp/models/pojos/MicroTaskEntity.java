package com.daldarix.playerapp.models.pojos;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * One micro task as the task calls return it, and as a row of the local micro_tasks table that
 * the sync adapter fills through the provider's "tasks" URI.
 */
public class MicroTaskEntity extends BaseDbEntitiy {

    public static final String TABLE_NAME = "micro_tasks";
    public static final Uri CONTENT_URI = Uri.parse("content://com.daldarix.playerapp.provider/tasks");

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_POINTS = "points";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_TYPE_STRING = "type_string";
    public static final String COLUMN_PLATFORM = "platform";

    public static final String[] MICRO_TASK_PROJECTION = new String[]{
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_DESCRIPTION,
            COLUMN_POINTS,
            COLUMN_TYPE,
            COLUMN_TYPE_STRING,
            COLUMN_PLATFORM
    };

    /**
     * The first shape of the table (database versions 1 and 2). Upgrades from version 1 create it
     * before the rebuild to the newest shape.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " TEXT PRIMARY KEY, "
            + COLUMN_NAME + " TEXT, "
            + COLUMN_DESCRIPTION + " TEXT, "
            + COLUMN_POINTS + " REAL"
            + ");";

    /**
     * Version 3 shape: adds the task type.
     */
    public static final String CREATE_NEW_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " TEXT PRIMARY KEY, "
            + COLUMN_NAME + " TEXT, "
            + COLUMN_DESCRIPTION + " TEXT, "
            + COLUMN_POINTS + " REAL, "
            + COLUMN_TYPE + " INTEGER, "
            + COLUMN_TYPE_STRING + " TEXT"
            + ");";

    /**
     * Version 4 shape, the one fresh installs get: adds the platform.
     */
    public static final String CREATE_NEW_NEW_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " TEXT PRIMARY KEY, "
            + COLUMN_NAME + " TEXT, "
            + COLUMN_DESCRIPTION + " TEXT, "
            + COLUMN_POINTS + " REAL, "
            + COLUMN_TYPE + " INTEGER, "
            + COLUMN_TYPE_STRING + " TEXT, "
            + COLUMN_PLATFORM + " INTEGER"
            + ");";

    /**
     * Copies the rows of the renamed old table (tmp) into the new micro_tasks. Only the columns of
     * the first shape are copied, because tmp can hold any earlier shape; the rest are refilled by
     * the next task sync.
     */
    public static final String INSERT_INTO_NEW = "INSERT INTO " + TABLE_NAME + " ("
            + COLUMN_ID + ", " + COLUMN_NAME + ", " + COLUMN_DESCRIPTION + ", " + COLUMN_POINTS
            + ") SELECT "
            + COLUMN_ID + ", " + COLUMN_NAME + ", " + COLUMN_DESCRIPTION + ", " + COLUMN_POINTS
            + " FROM tmp;";

    public static final String DROP_TEMP = "DROP TABLE IF EXISTS tmp;";

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Boxed, so a task without points has null here; check before unboxing.
     */
    @SerializedName("points")
    @Expose
    private Double points;

    /**
     * 5 marks a tutorial; 3 and 5 show their type_string as a label.
     */
    @SerializedName("type")
    @Expose
    private Integer type;

    @SerializedName("type_string")
    @Expose
    private String typeString;

    /**
     * 2 means the task can only be played on the web app.
     */
    @SerializedName("platform")
    @Expose
    private Integer platform;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getPoints() {
        return points;
    }

    public void setPoints(Double points) {
        this.points = points;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_DESCRIPTION, description);
        values.put(COLUMN_POINTS, points);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_TYPE_STRING, typeString);
        values.put(COLUMN_PLATFORM, platform);
        return values;
    }

    /**
     * type_string is optional (only some types show it), so it is not checked.
     */
    @Override
    public boolean nothingIsNull() {
        return id != null && name != null && description != null && points != null
                && type != null && platform != null;
    }

    @Override
    public String toString() {
        return BuildString.init("MicroTaskEntity{")
            .append("id=").append(id)
            .append(", name='").append(name)
            .append(", points=").append(points)
            .append(", type=").append(type)
            .append(", platform=").append(platform)
            .append('}').get();
    }
}
