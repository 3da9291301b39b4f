/*
 * Holds one analytics event row as a pooled, reusable object. Instances come from obtain, are
 * filled by setters or readFromCursor, are written back through toContentValues and go back to the
 * pool with recycle. The pt_v column stores ptType and ptIndex together: PtValueCodec.encode joins
 * them on write, and its getters split them on read. Identity follows the database row id alone.
 */
package com.vivo.analytics.core.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.tools.r8.a_2;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.util.TaskQueue;
import com.vivo.analytics.database.ContentValuesProvider;
import com.vivo.analytics.database.CursorReadable;

public final class EventEntity extends TaskQueue.TaskNode<EventEntity> implements ContentValuesProvider, CursorReadable, BaseEventDbHelper.DbEntity {
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    /**
     * Static pool shared by obtain, recycle, preallocate and clearPool; its factory builds empty
     * entities when the pool needs a new one.
     */
    private static final TaskQueue<EventEntity> pool = new TaskQueue<>(8, "EventEntity", new TaskQueue.Factory<EventEntity>() {
        @Override
        public EventEntity create() {
            return new EventEntity();
        }
    });
    private String data;
    private int dataSize;
    private int dataType;
    private long createdAt;
    private int parentId;
    private int originType;
    private String eventId;
    /**
     * reset sets this to -1, and readFromCursor fills it from _id; it alone decides equals and
     * hashCode.
     */
    private int rowId;
    private int marks;
    private int ptType;
    private int ptIndex;

    public static EventEntity obtain() {
        return pool.obtain();
    }

    public static void clearPool() {
        pool.clearPool();
    }

    /**
     * The caller should not keep using this instance after recycle, since the pool can hand it out
     * again.
     */
    public void recycle() {
        pool.recycle(this);
    }

    @Override
    public int getRowId() {
        return this.rowId;
    }

    public String getEventId() {
        return this.eventId;
    }

    /**
     * Compares only rowId, so two entities read from the same row match even if their other fields
     * differ, and any two reset entities match because both hold -1.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventEntity)) {
            return false;
        }
        return this.rowId == ((EventEntity) obj).getRowId();
    }

    @Override
    public int hashCode() {
        return this.rowId;
    }

    public String getData() {
        return this.data;
    }

    public int getParentId() {
        return this.parentId;
    }

    public int getDataType() {
        return this.dataType;
    }

    public int getOriginType() {
        return this.originType;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public int getDataSize() {
        return this.dataSize;
    }

    public int getMarks() {
        return this.marks;
    }

    public int getPtType() {
        return this.ptType;
    }

    public int getPtIndex() {
        return this.ptIndex;
    }

    /**
     * This is the combined value written to pt_v; readFromCursor reverses it through PtValueCodec.
     */
    public int getPtValue() {
        return PtValueCodec.encode(this.ptType, this.ptIndex);
    }

    /**
     * Restores the defaults: -1 for rowId, parentId, dataType and originType, null for both
     * strings, and 0 for the rest.
     */
    @Override
    public void reset() {
        this.rowId = -1;
        this.eventId = null;
        this.data = null;
        this.parentId = -1;
        this.dataType = -1;
        this.originType = -1;
        this.createdAt = 0L;
        this.dataSize = 0;
        this.marks = 0;
        this.ptType = 0;
        this.ptIndex = 0;
    }

    @Override
    public String toString() {
        // Prints data only when Logger.debugData is on and "-" otherwise; marks are printed in hex
        // with a 0x prefix.
        StringBuilder builder = a_2.j0("EventEntity:", "[", "id:");
        a_2.d(builder, this.rowId, "]", "[", "eventId:");
        a_2.j(builder, this.eventId, "]", "[", "dataType:");
        a_2.d(builder, this.dataType, "]", "[", "originType:");
        a_2.d(builder, this.originType, "]", "[", "parentId:");
        a_2.d(builder, this.parentId, "]", "[", "time:");
        builder.append(this.createdAt);
        builder.append("]");
        builder.append("[");
        builder.append("size:");
        a_2.d(builder, this.dataSize, "]", "[", "data:");
        a_2.j(builder, Logger.debugData ? this.data : "-", "]", "[", "identifiers:");
        builder.append("0x");
        builder.append(Integer.toHexString(this.marks));
        builder.append("]");
        builder.append("[");
        builder.append("ptType:");
        a_2.d(builder, this.ptType, "]", "[", "ptIndex:");
        return a_2.W(builder, this.ptIndex, "]");
    }

    public static void preallocate(int count) {
        pool.preallocate(count);
    }

    @Override
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public void setPtType(int ptType) {
        this.ptType = ptType;
    }

    /**
     * Private because ptIndex is set only together with ptType, either through setPtInfo or from
     * pt_v in readFromCursor.
     */
    private void setPtIndex(int ptIndex) {
        this.ptIndex = ptIndex;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setPtInfo(int ptType, int ptIndex) {
        this.ptType = ptType;
        this.ptIndex = ptIndex;
    }

    /**
     * Fills the given ContentValues, or a new one when null, and returns it. _id is not written,
     * and a reused instance keeps any other keys already in it.
     */
    @Override
    public ContentValues toContentValues(ContentValues contentValues) {
        if (contentValues == null) {
            contentValues = new ContentValues();
        }
        contentValues.put("event_id", getEventId());
        contentValues.put("data", getData());
        contentValues.put("parent_id", Integer.valueOf(getParentId()));
        contentValues.put("data_type", Integer.valueOf(getDataType()));
        contentValues.put("origin_type", Integer.valueOf(getOriginType()));
        contentValues.put("created_at", Long.valueOf(getCreatedAt()));
        contentValues.put("data_size", Integer.valueOf(getDataSize()));
        contentValues.put("marks", Integer.valueOf(getMarks()));
        contentValues.put("pt_v", Integer.valueOf(getPtValue()));
        return contentValues;
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned and must hold every
     * listed column, since getColumnIndex returns -1 for a missing one. A null or closed cursor
     * returns false and leaves the fields as they were.
     */
    @Override
    public boolean readFromCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
            setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
            setData(cursor.getString(cursor.getColumnIndex("data")));
            setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
            setDataType(cursor.getInt(cursor.getColumnIndex("data_type")));
            setOriginType(cursor.getInt(cursor.getColumnIndex("origin_type")));
            setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
            setDataSize(cursor.getInt(cursor.getColumnIndex("data_size")));
            setMarks(cursor.getInt(cursor.getColumnIndex("marks")));
            int ptValue = cursor.getInt(cursor.getColumnIndex("pt_v"));
            setPtType(PtValueCodec.getPtType(ptValue));
            setPtIndex(PtValueCodec.getPtIndex(ptValue));
            return true;
        }
        return false;
    }
}
