/*
 * Maps Cloth objects to rows of the CLOTH table through the greenDAO AbstractDao base. The base
 * calls bindValues to write an entity into an insert or update statement, and the readEntity
 * methods to turn a cursor row back into one. Three places must stay aligned on column positions:
 * the ordinals in Properties, the column order in createTable, and the indexes used in bindValues
 * and readEntity. The key is the SQLite _id; after an insert, updateKeyAfterInsert writes the new
 * row id back into the entity.
 */
package io.omk.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CLOTH".
 */
public class ClothDao extends AbstractDao<Cloth, Long> {

    public static final String TABLENAME = "CLOTH";

    /**
     * Properties of entity Cloth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in every cursor read. bindValues
         * uses ordinal plus one because SQLite statement parameters start at 1; for example,
         * Synced is ordinal 12, bound at 13 and read at offset + 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Weight = new Property(1, double.class, "weight", false, "WEIGHT");
        public final static Property Local_id = new Property(2, String.class, "local_id", false, "LOCAL_ID");
        public final static Property Local_path = new Property(3, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Image = new Property(5, String.class, "image", false, "IMAGE");
        public final static Property Thumbnail = new Property(6, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property User = new Property(7, String.class, "user", false, "USER");
        public final static Property Comment = new Property(8, String.class, "comment", false, "COMMENT");
        public final static Property Is_common = new Property(9, Boolean.class, "is_common", false, "IS_COMMON");
        public final static Property Create_time = new Property(10, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Deleted = new Property(11, Boolean.class, "deleted", false, "DELETED");
        public final static Property Synced = new Property(12, Boolean.class, "synced", false, "SYNCED");
    }

    public ClothDao(DaoConfig config) {
        super(config);
    }

    public ClothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, this can run against a database that may already hold the table
        // without throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns match the values bindValues always binds. COMMENT and the three
        // flag columns are nullable because bindValues skips them when the field is null.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOTH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WEIGHT\" REAL NOT NULL ," + // 1: weight
                "\"LOCAL_ID\" TEXT NOT NULL ," + // 2: local_id
                "\"LOCAL_PATH\" TEXT NOT NULL ," + // 3: local_path
                "\"TYPE\" TEXT NOT NULL ," + // 4: type
                "\"IMAGE\" TEXT NOT NULL ," + // 5: image
                "\"THUMBNAIL\" TEXT NOT NULL ," + // 6: thumbnail
                "\"USER\" TEXT NOT NULL ," + // 7: user
                "\"COMMENT\" TEXT," + // 8: comment
                "\"IS_COMMON\" INTEGER," + // 9: is_common
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 10: create_time
                "\"DELETED\" INTEGER," + // 11: deleted
                "\"SYNCED\" INTEGER);"); // 12: synced
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOTH\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cloth entity) {
        // The statement is reused across entities. Clearing first makes any parameter skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite's INTEGER PRIMARY KEY assigns the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getWeight());
        // bindString rejects null, so these six string fields must be set before saving, matching
        // their NOT NULL columns.
        stmt.bindString(3, entity.getLocal_id());
        stmt.bindString(4, entity.getLocal_path());
        stmt.bindString(5, entity.getType());
        stmt.bindString(6, entity.getImage());
        stmt.bindString(7, entity.getThumbnail());
        stmt.bindString(8, entity.getUser());

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(9, comment);
        }

        Boolean is_common = entity.getIs_common();
        if (is_common != null) {
            // Booleans are stored as 1 or 0 in an INTEGER column; for example, is_common = false
            // binds 0 at parameter 10.
            stmt.bindLong(10, is_common ? 1L : 0L);
        }
        stmt.bindLong(11, entity.getCreate_time());

        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(12, deleted ? 1L : 0L);
        }

        Boolean synced = entity.getSynced();
        if (synced != null) {
            stmt.bindLong(13, synced ? 1L : 0L);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. The key is the first of
        // them, and is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Cloth readEntity(Cursor cursor, int offset) {
        // Builds a new Cloth in constructor-argument order, which matches the column order.
        // Nullable columns are checked with isNull first, so SQL NULL becomes a Java null rather
        // than 0 or false.
        Cloth entity = new Cloth( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getDouble(offset + 1), // weight
                cursor.getString(offset + 2), // local_id
                cursor.getString(offset + 3), // local_path
                cursor.getString(offset + 4), // type
                cursor.getString(offset + 5), // image
                cursor.getString(offset + 6), // thumbnail
                cursor.getString(offset + 7), // user
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // comment
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // is_common
                cursor.getLong(offset + 10), // create_time
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // deleted
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // synced
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Cloth entity, int offset) {
        // Applies the same mapping as the method above, but refreshes an existing instance in
        // place through its setters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeight(cursor.getDouble(offset + 1));
        entity.setLocal_id(cursor.getString(offset + 2));
        entity.setLocal_path(cursor.getString(offset + 3));
        entity.setType(cursor.getString(offset + 4));
        entity.setImage(cursor.getString(offset + 5));
        entity.setThumbnail(cursor.getString(offset + 6));
        entity.setUser(cursor.getString(offset + 7));
        entity.setComment(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false; NULL stays
        // null.
        entity.setIs_common(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCreate_time(cursor.getLong(offset + 10));
        entity.setDeleted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setSynced(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Cloth entity, long rowId) {
        // Writes the new row id into the entity so later updates and deletes can find it, and
        // returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Cloth entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update() on Cloth rows.
        return true;
    }

}
