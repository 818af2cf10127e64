package com.daldarix.playerapp.models.pojos;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * One notification as the notifications calls return it. The list call and the detail call share
 * this shape; the detail body sits under detailed_description, usually as {"html": "..."}.
 * What the app stores and shows is the flattened JoinedUpdateEntity below, which also carries the
 * name and icon of the notification's type.
 */
public class UpdateEntity {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Kept as a raw JsonObject. Check has("html") before reading it; it may also be absent.
     */
    @SerializedName("detailed_description")
    @Expose
    private JsonObject detailedDescription;

    /**
     * Matched against the ids of the notification types list.
     */
    @SerializedName("notification_type_id")
    @Expose
    private String notificationTypeId;

    /**
     * Boxed, so it is null when the key is missing.
     */
    @SerializedName("read")
    @Expose
    private Boolean read;

    /**
     * Creation time in epoch milliseconds. Boxed, so it is null when the key is missing.
     */
    @SerializedName("created_at")
    @Expose
    private Long createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Same value as getId, under the name the older update screens use.
     */
    public String getUpdateId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JsonObject getDetailedDescription() {
        return detailedDescription;
    }

    public void setDetailedDescription(JsonObject detailedDescription) {
        this.detailedDescription = detailedDescription;
    }

    public String getNotificationTypeId() {
        return notificationTypeId;
    }

    public void setNotificationTypeId(String notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    /**
     * Null-safe form of getRead for the older update screens: a missing flag reads as unread.
     */
    public boolean getIsRead() {
        return Boolean.TRUE.equals(read);
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String toString() {
        return BuildString.init("UpdateEntity{")
            .append("id=").append(id)
            .append(", title='").append(title)
            .append(", notificationTypeId=").append(notificationTypeId)
            .append(", read=").append(read)
            .append(", createdAt=").append(createdAt)
            .append('}').get();
    }

    /**
     * An update joined with its notification type, as one row of the local updates table. The
     * sync adapter writes these through the provider's "full_updates" URI, the notifications list
     * reads them back with UPDATE_PROJECTION, and the detail screen receives one as a Parcelable.
     */
    public static class JoinedUpdateEntity extends BaseDbEntitiy implements Parcelable {

        public static final String TABLE_NAME = "updates";
        public static final Uri CONTENT_URI = Uri.parse("content://com.daldarix.playerapp.provider/full_updates");

        public static final String COLUMN_ID = BaseColumns._ID;
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_TYPE_IMAGE_URL = "type_image_url";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_DETAILED_DESCRIPTION = "detailed_description";
        public static final String COLUMN_IS_READ = "is_read";
        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * getUpdateFromCursor reads the columns by these positions, so a cursor must be queried
         * with exactly this projection.
         */
        public static final String[] UPDATE_PROJECTION = new String[]{
                COLUMN_ID,
                COLUMN_TITLE,
                COLUMN_TYPE,
                COLUMN_TYPE_IMAGE_URL,
                COLUMN_DESCRIPTION,
                COLUMN_DETAILED_DESCRIPTION,
                COLUMN_IS_READ,
                COLUMN_CREATED_AT
        };

        public static final int INDEX_ID = 0;
        public static final int INDEX_TITLE = 1;
        public static final int INDEX_TYPE = 2;
        public static final int INDEX_TYPE_IMAGE_URL = 3;
        public static final int INDEX_DESCRIPTION = 4;
        public static final int INDEX_DETAILED_DESCRIPTION = 5;
        public static final int INDEX_IS_READ = 6;
        public static final int INDEX_CREATED_AT = 7;

        /**
         * _id is the primary key, so inserting an update that is already stored fails (or, with
         * CONFLICT_REPLACE, replaces the row). is_read holds 0 or 1.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COLUMN_ID + " TEXT PRIMARY KEY, "
                + COLUMN_TITLE + " TEXT, "
                + COLUMN_TYPE + " TEXT, "
                + COLUMN_TYPE_IMAGE_URL + " TEXT, "
                + COLUMN_DESCRIPTION + " TEXT, "
                + COLUMN_DETAILED_DESCRIPTION + " TEXT, "
                + COLUMN_IS_READ + " INTEGER, "
                + COLUMN_CREATED_AT + " INTEGER"
                + ");";

        private String id;
        private String title;
        private String type;
        private String typeImageUrl;
        private String description;
        /**
         * The html of the detail body, or null when the update has none.
         */
        private String detailedDescription;
        private Boolean isRead;
        private Long createdAt;

        public JoinedUpdateEntity(String id, String title, String type, String typeImageUrl,
                                  String description, String detailedDescription,
                                  Boolean isRead, Long createdAt) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.typeImageUrl = typeImageUrl;
            this.description = description;
            this.detailedDescription = detailedDescription;
            this.isRead = isRead;
            this.createdAt = createdAt;
        }

        protected JoinedUpdateEntity(Parcel in) {
            id = in.readString();
            title = in.readString();
            type = in.readString();
            typeImageUrl = in.readString();
            description = in.readString();
            detailedDescription = in.readString();
            isRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
            createdAt = (Long) in.readValue(Long.class.getClassLoader());
        }

        public static final Creator<JoinedUpdateEntity> CREATOR = new Creator<JoinedUpdateEntity>() {
            @Override
            public JoinedUpdateEntity createFromParcel(Parcel in) {
                return new JoinedUpdateEntity(in);
            }

            @Override
            public JoinedUpdateEntity[] newArray(int size) {
                return new JoinedUpdateEntity[size];
            }
        };

        /**
         * Builds an entity from the cursor's current row. The cursor must have been queried with
         * UPDATE_PROJECTION; the cursor itself is not moved.
         */
        public static JoinedUpdateEntity getUpdateFromCursor(Cursor cursor) {
            return new JoinedUpdateEntity(
                    cursor.getString(INDEX_ID),
                    cursor.getString(INDEX_TITLE),
                    cursor.getString(INDEX_TYPE),
                    cursor.getString(INDEX_TYPE_IMAGE_URL),
                    cursor.getString(INDEX_DESCRIPTION),
                    cursor.isNull(INDEX_DETAILED_DESCRIPTION) ? null : cursor.getString(INDEX_DETAILED_DESCRIPTION),
                    cursor.getInt(INDEX_IS_READ) != 0,
                    cursor.getLong(INDEX_CREATED_AT));
        }

        @Override
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Name of the notification type, e.g. "voucher".
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Icon URL of the notification type.
         */
        public String getTypeImageUrl() {
            return typeImageUrl;
        }

        public void setTypeImageUrl(String typeImageUrl) {
            this.typeImageUrl = typeImageUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDetailedDescription() {
            return detailedDescription;
        }

        public void setDetailedDescription(String detailedDescription) {
            this.detailedDescription = detailedDescription;
        }

        /**
         * A missing flag reads as unread.
         */
        public boolean getIsRead() {
            return Boolean.TRUE.equals(isRead);
        }

        public void setIsRead(Boolean isRead) {
            this.isRead = isRead;
        }

        /**
         * Epoch milliseconds; 0 when unknown.
         */
        public long getCreatedAt() {
            return createdAt == null ? 0L : createdAt;
        }

        public void setCreatedAt(Long createdAt) {
            this.createdAt = createdAt;
        }

        @Override
        public ContentValues getContentValues() {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, id);
            values.put(COLUMN_TITLE, title);
            values.put(COLUMN_TYPE, type);
            values.put(COLUMN_TYPE_IMAGE_URL, typeImageUrl);
            values.put(COLUMN_DESCRIPTION, description);
            values.put(COLUMN_DETAILED_DESCRIPTION, detailedDescription);
            values.put(COLUMN_IS_READ, isRead == null ? null : (isRead ? 1 : 0));
            values.put(COLUMN_CREATED_AT, createdAt);
            return values;
        }

        /**
         * The description, the detail html and the type icon are optional and not checked.
         */
        @Override
        public boolean nothingIsNull() {
            return id != null && title != null && type != null && isRead != null && createdAt != null;
        }

        /**
         * 0 means the parcel contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(type);
            dest.writeString(typeImageUrl);
            dest.writeString(description);
            dest.writeString(detailedDescription);
            dest.writeValue(isRead);
            dest.writeValue(createdAt);
        }

        @Override
        public String toString() {
            return BuildString.init("JoinedUpdateEntity{")
                .append("id=").append(id)
                .append(", title='").append(title)
                .append(", type=").append(type)
                .append(", isRead=").append(isRead)
                .append(", createdAt=").append(createdAt)
                .append('}').get();
        }
    }
}
