/*
 * Maps one message to the ORMLite table "Message", keyed by a string msgId that the caller must
 * set. Every column is text except msgNeedUpdate, which is a primitive boolean. The class holds
 * data only, with plain getters and setters and no checks.
 */
package com.drarinor.violation.mini.manage.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Message")
public class Message implements Serializable {

    /**
     * Fixed for serialization compatibility; changing it breaks reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 9044548832923473214L;

    public static final String COLUMN_MSG_ID = "msg_id";

    public static final String COLUMN_MSG_TYPE = "msg_type";

    public static final String COLUMN_MSG_OBJ = "msg_obj";

    public static final String COLUMN_MSG_CONTENT = "msg_content";

    /**
     * This column name ends with a space, so queries must use this constant; a retyped "msg_time"
     * would name a different column.
     */
    public static final String COLUMN_MSG_TIME = "msg_time ";

    public static final String COLUMN_MSG_LEVEL = "msg_level";

    public static final String COLUMN_MSG_ISREAD = "msg_isRead";

    public static final String COLUMN_MSG_NEED_UPDATE = "msg_needUpdate";

    /**
     * The primary key is not generated, so it must be set before the row is created, and two
     * messages with the same msgId map to the same row.
     */
    @DatabaseField(columnName = COLUMN_MSG_ID, id = true)
    private String msgId;

    @DatabaseField(columnName = COLUMN_MSG_TYPE)
    private String msgType;

    @DatabaseField(columnName = COLUMN_MSG_OBJ)
    private String msgObj;

    @DatabaseField(columnName = COLUMN_MSG_CONTENT)
    private String msgContent;

    /**
     * The time is kept as text with no format enforced here, so sorting on this column is a string
     * sort.
     */
    @DatabaseField(columnName = COLUMN_MSG_TIME)
    private String msgTime;

    @DatabaseField(columnName = COLUMN_MSG_LEVEL)
    private String msgLevel;

    /**
     * The read state is a String, not a boolean, and this class defines no values for it.
     */
    @DatabaseField(columnName = COLUMN_MSG_ISREAD)
    private String msgIsRead;

    /**
     * A primitive boolean, so a new Message starts as false and the field can never be null.
     */
    @DatabaseField(columnName = COLUMN_MSG_NEED_UPDATE)
    private boolean msgNeedUpdate;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgObj() {
        return msgObj;
    }

    public void setMsgObj(String msgObj) {
        this.msgObj = msgObj;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgLevel() {
        return msgLevel;
    }

    public void setMsgLevel(String msgLevel) {
        this.msgLevel = msgLevel;
    }

    public String getMsgIsRead() {
        return msgIsRead;
    }

    public void setMsgIsRead(String msgIsRead) {
        this.msgIsRead = msgIsRead;
    }

    public boolean isMsgNeedUpdate() {
        return msgNeedUpdate;
    }

    public void setMsgNeedUpdate(boolean msgNeedUpdate) {
        this.msgNeedUpdate = msgNeedUpdate;
    }

}
