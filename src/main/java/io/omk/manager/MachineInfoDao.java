/*
 * Maps MachineInfo objects to the seven columns of MACHINE_INFO for greenDAO's AbstractDao, in the
 * same pattern as BloodPressureDao. createTable declares the columns, bindValues fills a statement
 * from an entity, and the two readEntity methods build or refill an entity from a cursor row. A
 * column's offset in createTable, its Properties ordinal, its bind position minus one and its
 * cursor offset all name the same column, so they must change together.
 */
package io.omk.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MACHINE_INFO".
 */
public class MachineInfoDao extends AbstractDao<MachineInfo, Long> {

    public static final String TABLENAME = "MACHINE_INFO";

    /**
     * Properties of entity MachineInfo. The ordinals are the column offsets in createTable.
     */
    public static class Properties {
        /**
         * _id is an INTEGER PRIMARY KEY, so it doubles as SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Target_id = new Property(2, String.class, "target_id", false, "TARGET_ID");
        /**
         * float in Java, stored as REAL in SQLite.
         */
        public final static Property Temperature = new Property(3, float.class, "temperature", false, "TEMPERATURE");
        public final static Property Conductivity = new Property(4, float.class, "conductivity", false, "CONDUCTIVITY");
        public final static Property Create_time = new Property(5, long.class, "create_time", false, "CREATE_TIME");
        /**
         * Nullable, so the column holds NULL, 0 or 1.
         */
        public final static Property Synced = new Property(6, Boolean.class, "synced", false, "SYNCED");
    }

    public MachineInfoDao(DaoConfig config) {
        super(config);
    }

    public MachineInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MACHINE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER\" TEXT NOT NULL ," + // 1: user
                "\"TARGET_ID\" TEXT," + // 2: target_id
                "\"TEMPERATURE\" REAL NOT NULL ," + // 3: temperature
                "\"CONDUCTIVITY\" REAL NOT NULL ," + // 4: conductivity
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: create_time
                "\"SYNCED\" INTEGER);"); // 6: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MACHINE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MachineInfo entity) {
        // Clears the last entity's values from the reused statement, so fields skipped below end
        // up NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, and the insert gets a fresh row id from SQLite.
            stmt.bindLong(1, id);
        }
        // user is bound without a check; the USER column is NOT NULL.
        stmt.bindString(2, entity.getUser());

        String target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindString(3, target_id);
        }
        // The float widens to double for binding, and getFloat narrows it back on reading, so a
        // float value comes back unchanged.
        stmt.bindDouble(4, entity.getTemperature());
        stmt.bindDouble(5, entity.getConductivity());
        stmt.bindLong(6, entity.getCreate_time());

        Boolean synced = entity.getSynced();
        if (synced != null) {
            // Stored as 1 for true and 0 for false; with null nothing is bound and the column
            // stays NULL.
            stmt.bindLong(7, synced ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MachineInfo readEntity(Cursor cursor, int offset) {
        // offset lets the row's columns start anywhere in the cursor; offset 7, for example, would
        // read temperature from column 10.
        MachineInfo entity = new MachineInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // user
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // target_id
                cursor.getFloat(offset + 3), // temperature
                cursor.getFloat(offset + 4), // conductivity
                cursor.getLong(offset + 5), // create_time
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // synced
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MachineInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.getString(offset + 1));
        entity.setTarget_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemperature(cursor.getFloat(offset + 3));
        entity.setConductivity(cursor.getFloat(offset + 4));
        entity.setCreate_time(cursor.getLong(offset + 5));
        // NULL maps to null, and any non-zero number to true.
        entity.setSynced(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MachineInfo entity, long rowId) {
        // Writes the new row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MachineInfo entity) {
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
