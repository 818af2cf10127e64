package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * A project's notice: its id, the text shown above the project's tasks, and whether this user has
 * read it.
 */
public class NoticeBoard {

    /**
     * Kept as a String although callers parse it as an int; Gson also fills it from a JSON number.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("text")
    @Expose
    private String text;

    /**
     * A primitive, so a notice without the key reads as unread.
     */
    @SerializedName("read")
    @Expose
    private boolean read;

    public NoticeBoard() {
    }

    public NoticeBoard(String id, String text, boolean read) {
        this.id = id;
        this.text = text;
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public String toString() {
        return BuildString.init("NoticeBoard{")
            .append("id=").append(id)
            .append(", text='").append(text)
            .append(", read=").append(read)
            .append('}').get();
    }
}
