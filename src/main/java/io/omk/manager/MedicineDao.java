/*
 * Maps Medicine objects to the MEDICINE SQLite table through greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the cursor offsets in readEntity and the
 * statement indexes in bindValues (each ordinal plus one) follow the same sequence, so adding or
 * moving a column means changing all four together. The Object overloads only cast and forward to
 * the Medicine versions, which AbstractDao calls when it inserts, loads or updates rows.
 */
package io.omk.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MEDICINE".
*/
public class MedicineDao extends AbstractDao {

    public static final String TABLENAME = "MEDICINE";

    /**
     * Properties of entity Medicine.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to the _id column; each ordinal equals the
         * cursor offset that readEntity uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Local_id = new Property(2, String.class, "local_id", false, "LOCAL_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Specs = new Property(4, String.class, "specs", false, "SPECS");
        public final static Property Usage = new Property(5, String.class, "usage", false, "USAGE");
        public final static Property Amount = new Property(6, String.class, "amount", false, "AMOUNT");
        public final static Property Total = new Property(7, String.class, "total", false, "TOTAL");
        public final static Property Note = new Property(8, String.class, "note", false, "NOTE");
        /**
         * Declared as long.class to match the primitive create_time field, so this column is never
         * read back as null.
         */
        public final static Property Create_time = new Property(9, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Synced = new Property(10, Boolean.class, "synced", false, "SYNCED");
    }

    public MedicineDao(DaoConfig config) {
        super(config);
    }
    
    public MedicineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when the
        // inserted value is NULL; only NOTE and SYNCED accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDICINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER\" TEXT NOT NULL ," + // 1: user
                "\"LOCAL_ID\" TEXT NOT NULL ," + // 2: local_id
                "\"NAME\" TEXT NOT NULL ," + // 3: name
                "\"SPECS\" TEXT NOT NULL ," + // 4: specs
                "\"USAGE\" TEXT NOT NULL ," + // 5: usage
                "\"AMOUNT\" TEXT NOT NULL ," + // 6: amount
                "\"TOTAL\" TEXT NOT NULL ," + // 7: total
                "\"NOTE\" TEXT," + // 8: note
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 9: create_time
                "\"SYNCED\" INTEGER);"); // 10: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDICINE\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Medicine entity) {
        // Clearing first leaves every parameter skipped below as NULL, so a reused statement never
        // carries the previous entity's id, note or synced value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert stores NULL and SQLite picks the new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // user through total are bound without null checks; SQLiteStatement.bindString rejects
        // null, which matches their NOT NULL columns.
        stmt.bindString(2, entity.getUser());
        stmt.bindString(3, entity.getLocal_id());
        stmt.bindString(4, entity.getName());
        stmt.bindString(5, entity.getSpecs());
        stmt.bindString(6, entity.getUsage());
        stmt.bindString(7, entity.getAmount());
        stmt.bindString(8, entity.getTotal());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(9, note);
        }
        stmt.bindLong(10, entity.getCreate_time());
 
        Boolean synced = entity.getSynced();
        if (synced != null) {
            // Booleans are stored as integers: true becomes 1 and false becomes 0.
            stmt.bindLong(11, synced ? 1L: 0L);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Medicine) entity);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is the first of
        // them and is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Medicine readEntity(Cursor cursor, int offset) {
        // Builds a new Medicine in constructor order; the nullable columns are checked with isNull
        // so they come back as null rather than as a default, while the NOT NULL columns are read
        // directly.
        Medicine entity = new Medicine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // user
            cursor.getString(offset + 2), // local_id
            cursor.getString(offset + 3), // name
            cursor.getString(offset + 4), // specs
            cursor.getString(offset + 5), // usage
            cursor.getString(offset + 6), // amount
            cursor.getString(offset + 7), // total
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // note
            cursor.getLong(offset + 9), // create_time
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // synced
        );
        return entity;
    }
     
    /**
     * Writes the same columns into an existing Medicine instead of creating a new one.
     */
    public void readEntity(Cursor cursor, Medicine entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.getString(offset + 1));
        entity.setLocal_id(cursor.getString(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setSpecs(cursor.getString(offset + 4));
        entity.setUsage(cursor.getString(offset + 5));
        entity.setAmount(cursor.getString(offset + 6));
        entity.setTotal(cursor.getString(offset + 7));
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreate_time(cursor.getLong(offset + 9));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false; NULL stays
        // null.
        entity.setSynced(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntity(cursor, (Medicine) entity, offset);
    }
    
    protected Long updateKeyAfterInsert(Medicine entity, long rowId) {
        // Stores the SQLite row id as the new key so the caller's object matches the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Medicine) entity, rowId);
    }
    
    public Long getKey(Medicine entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((Medicine) entity);
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on Medicine rows, matching them by their
        // key.
        return true;
    }
    
}
