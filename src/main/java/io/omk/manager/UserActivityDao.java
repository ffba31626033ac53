/*
 * Maps UserActivity to the USER_ACTIVITY table for the greenDAO base class. The base class calls
 * bindValues to write an entity into a compiled insert or update statement, calls the readEntity
 * and readKey methods to build entities from cursor rows starting at a given offset, and calls
 * updateKeyAfterInsert to store the new row id. Column positions are fixed by the Properties
 * ordinals 0..7. Statement parameters are those ordinals plus one, because SQLite binds from 1.
 */
package io.omk.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_ACTIVITY".
 */
public class UserActivityDao extends AbstractDao<UserActivity, Long> {

    /**
     * Table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "USER_ACTIVITY";

    /**
     * Properties of entity UserActivity. The ordinals are the column offsets in createTable.
     */
    public static class Properties {
        /**
         * The only key column: "_id", an INTEGER PRIMARY KEY that aliases SQLite's rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Target_id = new Property(2, String.class, "target_id", false, "TARGET_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Comment = new Property(4, String.class, "comment", false, "COMMENT");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property Create_time = new Property(6, long.class, "create_time", false, "CREATE_TIME");
        /**
         * Kept as a nullable INTEGER; 0 reads back as false and any other value as true.
         */
        public final static Property Synced = new Property(7, Boolean.class, "synced", false, "SYNCED");
    }

    public UserActivityDao(DaoConfig config) {
        super(config);
    }

    public UserActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACTIVITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER\" TEXT NOT NULL ," + // 1: user
                "\"TARGET_ID\" TEXT," + // 2: target_id
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"COMMENT\" TEXT," + // 4: comment
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: create_time
                "\"SYNCED\" INTEGER);"); // 7: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACTIVITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserActivity entity) {
        // The statement is reused across entities, so stale values must be cleared; otherwise a
        // skipped nullable field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }
        // Bound without a null check to match the NOT NULL column; a null user makes bindString
        // throw.
        stmt.bindString(2, entity.getUser());

        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(3, target_id);
        }
        stmt.bindLong(4, entity.getType());

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getCreate_time());

        Boolean synced = entity.getSynced();
        if (synced != null) {
            // The Boolean is stored as 1 or 0; a null stays NULL.
            stmt.bindLong(8, synced ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Adding the offset lets the base class read entities whose columns start partway through
        // a cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserActivity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, because the getters would otherwise turn
        // NULL into 0 rather than null.
        UserActivity entity = new UserActivity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // user
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // target_id
                cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comment
                cursor.getLong(offset + 5), // duration
                cursor.getLong(offset + 6), // create_time
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // synced
        );
        // Argument order must follow the column offsets; a swap would silently put values into the
        // wrong fields.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserActivity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.getString(offset + 1));
        entity.setTarget_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setCreate_time(cursor.getLong(offset + 6));
        // Same mapping as the constructor path, but refreshes an existing instance.
        entity.setSynced(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserActivity entity, long rowId) {
        // Because _id aliases rowid, the insert's row id is the entity's key and is written back
        // onto it.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserActivity entity) {
        if (entity != null) {
            // A null id means the entity has not been inserted.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows the base class to run UPDATE statements for this entity.
        return true;
    }

}
