/*
 * Maps BloodPressure objects to rows of BLOOD_PRESSURE for greenDAO's AbstractDao. createTable
 * defines the eight columns, bindValues writes an entity into an insert or update statement, and
 * the readEntity methods turn a cursor row back into an entity. The column order, the Properties
 * ordinals, the bind positions and the cursor offsets must stay in step, so adding a column means
 * changing all of them together. Only the nullable fields id, target_id and synced get NULL
 * checks.
 */
package io.omk.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BLOOD_PRESSURE".
 */
public class BloodPressureDao extends AbstractDao<BloodPressure, Long> {

    /**
     * The table name as it appears in the SQL below.
     */
    public static final String TABLENAME = "BLOOD_PRESSURE";

    /**
     * Properties of entity BloodPressure. The ordinals are the column offsets in createTable.
     */
    public static class Properties {
        /**
         * The key property; its column _id is an INTEGER PRIMARY KEY, so SQLite uses it as the row
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Target_id = new Property(2, String.class, "target_id", false, "TARGET_ID");
        public final static Property High_blood_pressure = new Property(3, int.class, "high_blood_pressure", false, "HIGH_BLOOD_PRESSURE");
        public final static Property Low_blood_pressure = new Property(4, int.class, "low_blood_pressure", false, "LOW_BLOOD_PRESSURE");
        public final static Property Create_time = new Property(5, long.class, "create_time", false, "CREATE_TIME");
        /**
         * Boolean object type, so the column can hold NULL as well as 0 and 1.
         */
        public final static Property Synced = new Property(6, Boolean.class, "synced", false, "SYNCED");
        public final static Property Heart_rate = new Property(7, int.class, "heart_rate", false, "HEART_RATE");
    }

    public BloodPressureDao(DaoConfig config) {
        super(config);
    }

    public BloodPressureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_PRESSURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER\" TEXT NOT NULL ," + // 1: user
                "\"TARGET_ID\" TEXT," + // 2: target_id
                "\"HIGH_BLOOD_PRESSURE\" INTEGER NOT NULL ," + // 3: high_blood_pressure
                "\"LOW_BLOOD_PRESSURE\" INTEGER NOT NULL ," + // 4: low_blood_pressure
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: create_time
                "\"SYNCED\" INTEGER," + // 6: synced
                "\"HEART_RATE\" INTEGER NOT NULL );"); // 7: heart_rate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_PRESSURE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BloodPressure entity) {
        // The statement is reused between entities; clearing it first makes a null field left
        // unbound go in as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one more than the column offset, so id at offset 0 binds
            // at 1. With a null id nothing is bound and SQLite assigns a new row id.
            stmt.bindLong(1, id);
        }
        // No null check here, so user must be set; its column is NOT NULL.
        stmt.bindString(2, entity.getUser());

        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(3, target_id);
        }
        stmt.bindLong(4, entity.getHigh_blood_pressure());
        stmt.bindLong(5, entity.getLow_blood_pressure());
        stmt.bindLong(6, entity.getCreate_time());

        Boolean synced = entity.getSynced();
        if (synced != null) {
            // true is written as 1 and false as 0.
            stmt.bindLong(7, synced ? 1L : 0L);
        }
        stmt.bindLong(8, entity.getHeart_rate());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BloodPressure readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal; with offset 0, for example, heart_rate
        // comes from column 7. Only the nullable columns are checked with isNull.
        BloodPressure entity = new BloodPressure( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // user
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // target_id
                cursor.getInt(offset + 3), // high_blood_pressure
                cursor.getInt(offset + 4), // low_blood_pressure
                cursor.getLong(offset + 5), // create_time
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // synced
                cursor.getInt(offset + 7) // heart_rate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BloodPressure entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.getString(offset + 1));
        entity.setTarget_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHigh_blood_pressure(cursor.getInt(offset + 3));
        entity.setLow_blood_pressure(cursor.getInt(offset + 4));
        entity.setCreate_time(cursor.getLong(offset + 5));
        // Any non-zero stored value reads back as true, and NULL as null.
        entity.setSynced(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHeart_rate(cursor.getInt(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BloodPressure entity, long rowId) {
        // rowId is the value SQLite gave the new row; it becomes both the entity's id and the
        // returned key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BloodPressure entity) {
        // A null entity gives a null key.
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
