package io.omk.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SYNC_META". The key is the user id, so insertOrReplace keeps one row per user.
 */
public class SyncMetaDao extends AbstractDao<SyncMeta, String> {

    public static final String TABLENAME = "SYNC_META";

    /**
     * Properties of entity SyncMeta. The ordinals are the column offsets in createTable.
     */
    public static class Properties {
        public final static Property User = new Property(0, String.class, "user", true, "USER");
        public final static Property Last_update = new Property(1, long.class, "last_update", false, "LAST_UPDATE");
    }

    public SyncMetaDao(DaoConfig config) {
        super(config);
    }

    public SyncMetaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYNC_META\" (" + //
                "\"USER\" TEXT PRIMARY KEY NOT NULL ," + // 0: user
                "\"LAST_UPDATE\" INTEGER NOT NULL );"); // 1: last_update
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNC_META\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SyncMeta entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getUser());
        stmt.bindLong(2, entity.getLast_update());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SyncMeta readEntity(Cursor cursor, int offset) {
        SyncMeta entity = new SyncMeta( //
                cursor.getString(offset + 0), // user
                cursor.getLong(offset + 1) // last_update
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SyncMeta entity, int offset) {
        entity.setUser(cursor.getString(offset + 0));
        entity.setLast_update(cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SyncMeta entity, long rowId) {
        // The key is the user column, not the row id.
        return entity.getUser();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SyncMeta entity) {
        if (entity != null) {
            return entity.getUser();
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
