/*
 * Maps SyncRecord objects to rows of SYNC_RECORD for greenDAO: an auto-assigned id plus three text
 * columns for user, method and content. Every column is nullable, so bindValues binds each field
 * only when it is non-null, and both readEntity methods check every column with isNull. The column
 * order in createTable, the Properties ordinals and the cursor offsets must stay aligned, with
 * bind positions one higher.
 */
package io.omk.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SYNC_RECORD".
 */
public class SyncRecordDao extends AbstractDao<SyncRecord, Long> {

    public static final String TABLENAME = "SYNC_RECORD";

    /**
     * Properties of entity SyncRecord. The ordinals are the column offsets in createTable.
     */
    public static class Properties {
        /**
         * The only key; _id as an INTEGER PRIMARY KEY doubles as SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Method = new Property(2, String.class, "method", false, "METHOD");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    }

    public SyncRecordDao(DaoConfig config) {
        super(config);
    }

    public SyncRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYNC_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER\" TEXT," + // 1: user
                "\"METHOD\" TEXT," + // 2: method
                "\"CONTENT\" TEXT);"); // 3: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNC_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SyncRecord entity) {
        // Any of the four fields may be null and left unbound; without this clear, the previous
        // record's values would be written in their place.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Position 1 is column offset 0; a null id lets SQLite assign one on insert.
            stmt.bindLong(1, id);
        }

        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }

        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(3, method);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SyncRecord readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset plus 3; with offset 0, for example, content comes from
        // column 3. A NULL column gives a null field instead of being read with getString.
        SyncRecord entity = new SyncRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // method
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SyncRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMethod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SyncRecord entity, long rowId) {
        // The row id SQLite assigned becomes the record's id, so later updates or deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SyncRecord entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
