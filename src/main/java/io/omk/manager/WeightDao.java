/*
 * Maps Weight entities to the WEIGHT SQLite table for greenDAO's AbstractDao, which calls these
 * hooks for its inserts, updates, loads and key handling. Properties fixes each field's ordinal,
 * Java type and column name. createTable builds the columns in that same order. bindValues writes
 * fields into statement slots numbered ordinal + 1, because statement parameters count from 1. The
 * readEntity overloads read cursor columns offset + ordinal, because cursor columns count from 0.
 * These four places must agree, so a new or reordered column has to be changed in all of them.
 */
package io.omk.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WEIGHT".
*/
public class WeightDao extends AbstractDao<Weight, Long> {

    /**
     * Matches the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "WEIGHT";

    /**
     * Properties of entity Weight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The second-to-last argument marks the primary key; only Id sets it, and it maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Local_id = new Property(2, String.class, "local_id", false, "LOCAL_ID");
        public final static Property Cloth = new Property(3, String.class, "cloth", false, "CLOTH");
        /**
         * Weight, Cloth_weight and Pure_weight use primitive double and NOT NULL columns; every
         * other non-string field is boxed, and its column accepts NULL.
         */
        public final static Property Weight = new Property(4, double.class, "weight", false, "WEIGHT");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Cloth_weight = new Property(6, double.class, "cloth_weight", false, "CLOTH_WEIGHT");
        public final static Property Pure_weight = new Property(7, double.class, "pure_weight", false, "PURE_WEIGHT");
        public final static Property High_blood_pressure = new Property(8, Integer.class, "high_blood_pressure", false, "HIGH_BLOOD_PRESSURE");
        public final static Property Low_blood_pressure = new Property(9, Integer.class, "low_blood_pressure", false, "LOW_BLOOD_PRESSURE");
        public final static Property Pre_water_mass = new Property(10, Double.class, "pre_water_mass", false, "PRE_WATER_MASS");
        public final static Property Heart_rate = new Property(11, Integer.class, "heart_rate", false, "HEART_RATE");
        public final static Property Comment = new Property(12, String.class, "comment", false, "COMMENT");
        public final static Property Create_time = new Property(13, Long.class, "create_time", false, "CREATE_TIME");
        public final static Property Deleted = new Property(14, Boolean.class, "deleted", false, "DELETED");
        public final static Property Synced = new Property(15, Boolean.class, "synced", false, "SYNCED");
    }

    public WeightDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This variant also passes the DaoSession on to the base class.
     */
    public WeightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, a table that already exists is left alone instead of making execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER\" TEXT NOT NULL ," + // 1: user
                "\"LOCAL_ID\" TEXT NOT NULL ," + // 2: local_id
                "\"CLOTH\" TEXT NOT NULL ," + // 3: cloth
                "\"WEIGHT\" REAL NOT NULL ," + // 4: weight
                "\"TYPE\" INTEGER," + // 5: type
                "\"CLOTH_WEIGHT\" REAL NOT NULL ," + // 6: cloth_weight
                "\"PURE_WEIGHT\" REAL NOT NULL ," + // 7: pure_weight
                "\"HIGH_BLOOD_PRESSURE\" INTEGER," + // 8: high_blood_pressure
                "\"LOW_BLOOD_PRESSURE\" INTEGER," + // 9: low_blood_pressure
                "\"PRE_WATER_MASS\" REAL," + // 10: pre_water_mass
                "\"HEART_RATE\" INTEGER," + // 11: heart_rate
                "\"COMMENT\" TEXT," + // 12: comment
                "\"CREATE_TIME\" INTEGER," + // 13: create_time
                "\"DELETED\" INTEGER," + // 14: deleted
                "\"SYNCED\" INTEGER);"); // 15: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Weight entity) {
        // Clears bindings first because the statement is reused. A nullable field that is null is
        // skipped below, so without this it would keep the previous entity's value rather than
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, which SQLite reads as NULL, so the database assigns the
            // key.
            stmt.bindLong(1, id);
        }
        // user, local_id and cloth are bound without a null check; Android's bindString throws
        // IllegalArgumentException on null, so these fields must be set.
        stmt.bindString(2, entity.getUser());
        stmt.bindString(3, entity.getLocal_id());
        stmt.bindString(4, entity.getCloth());
        stmt.bindDouble(5, entity.getWeight());
 
        // Each nullable field is bound only when present; otherwise the slot stays NULL after
        // clearBindings.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
        stmt.bindDouble(7, entity.getCloth_weight());
        stmt.bindDouble(8, entity.getPure_weight());
 
        Integer high_blood_pressure = entity.getHigh_blood_pressure();
        if (high_blood_pressure != null) {
            stmt.bindLong(9, high_blood_pressure);
        }
 
        Integer low_blood_pressure = entity.getLow_blood_pressure();
        if (low_blood_pressure != null) {
            stmt.bindLong(10, low_blood_pressure);
        }
 
        Double pre_water_mass = entity.getPre_water_mass();
        if (pre_water_mass != null) {
            stmt.bindDouble(11, pre_water_mass);
        }
 
        Integer heart_rate = entity.getHeart_rate();
        if (heart_rate != null) {
            stmt.bindLong(12, heart_rate);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(13, comment);
        }
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(14, create_time);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // Booleans are stored as INTEGER 1 or 0.
            stmt.bindLong(15, deleted ? 1L: 0L);
        }
 
        Boolean synced = entity.getSynced();
        if (synced != null) {
            stmt.bindLong(16, synced ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Weight readEntity(Cursor cursor, int offset) {
        // offset lets this read a row whose Weight columns start after other columns. For example,
        // with offset 3, id is read from column 3 and synced from column 18.
        Weight entity = new Weight( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // user
            cursor.getString(offset + 2), // local_id
            cursor.getString(offset + 3), // cloth
            cursor.getDouble(offset + 4), // weight
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.getDouble(offset + 6), // cloth_weight
            cursor.getDouble(offset + 7), // pure_weight
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // high_blood_pressure
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // low_blood_pressure
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // pre_water_mass
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // heart_rate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // comment
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // create_time
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // deleted
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // synced
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Weight entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same column mapping
        // and NULL handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.getString(offset + 1));
        entity.setLocal_id(cursor.getString(offset + 2));
        entity.setCloth(cursor.getString(offset + 3));
        entity.setWeight(cursor.getDouble(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCloth_weight(cursor.getDouble(offset + 6));
        entity.setPure_weight(cursor.getDouble(offset + 7));
        entity.setHigh_blood_pressure(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLow_blood_pressure(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPre_water_mass(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setHeart_rate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setComment(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreate_time(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setDeleted(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setSynced(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Weight entity, long rowId) {
        // Stores the rowid SQLite assigned into the entity, so later updates and deletes through
        // this DAO can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Weight entity) {
        // A null entity has no key rather than causing an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells greenDAO these entities may be updated in place.
        return true;
    }
    
}
