/*
 * Maps Reminder objects to and from the SQLite REMINDER table for greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity into a prepared statement at 1-based
 * parameter positions, while readKey and readEntity rebuild data from a cursor row at 0-based
 * offsets. updateKeyAfterInsert and getKey keep the entity's id in step with the SQLite row id.
 * The Object-typed overrides cast to Reminder and hand off to the typed versions, so any other
 * type throws ClassCastException; the column order in Properties, createTable, bindValues and
 * readEntity must stay aligned.
 */
package io.omk.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REMINDER".
*/
public class ReminderDao extends AbstractDao {

    /**
     * Must match the quoted table name in the SQL built by createTable and dropTable.
     */
    public static final String TABLENAME = "REMINDER";

    /**
     * Properties of entity Reminder, mapping fields to column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which is also its cursor offset in
         * readEntity; its bind position is the ordinal plus one. Only Id is marked as the primary
         * key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Medicine = new Property(2, String.class, "medicine", false, "MEDICINE");
        public final static Property Daily = new Property(3, Boolean.class, "daily", false, "DAILY");
        public final static Property Week_repeat = new Property(4, String.class, "week_repeat", false, "WEEK_REPEAT");
        public final static Property Cycle = new Property(5, String.class, "cycle", false, "CYCLE");
        public final static Property Interval = new Property(6, Integer.class, "interval", false, "INTERVAL");
        public final static Property Remind_time1 = new Property(7, Long.class, "remind_time1", false, "REMIND_TIME1");
        public final static Property Remind_time2 = new Property(8, Long.class, "remind_time2", false, "REMIND_TIME2");
        public final static Property Remind_time3 = new Property(9, Long.class, "remind_time3", false, "REMIND_TIME3");
        public final static Property Remind_time4 = new Property(10, Long.class, "remind_time4", false, "REMIND_TIME4");
        public final static Property Card_id1 = new Property(11, Integer.class, "card_id1", false, "CARD_ID1");
        public final static Property Card_id2 = new Property(12, Integer.class, "card_id2", false, "CARD_ID2");
        public final static Property Card_id3 = new Property(13, Integer.class, "card_id3", false, "CARD_ID3");
        public final static Property Card_id4 = new Property(14, Integer.class, "card_id4", false, "CARD_ID4");
        /**
         * Uses long.class instead of Long.class, matching the primitive field and the NOT NULL
         * column.
         */
        public final static Property Create_time = new Property(15, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Local_id = new Property(16, String.class, "local_id", false, "LOCAL_ID");
        public final static Property Synced = new Property(17, Boolean.class, "synced", false, "SYNCED");
    }

    public ReminderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the framework, for DAOs created as part of a DaoSession.
     */
    public ReminderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With "IF NOT EXISTS ", calling this on an existing table does nothing. Without it,
        // SQLite raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans and whole numbers are all declared INTEGER. Only _id, USER, MEDICINE,
        // CREATE_TIME and LOCAL_ID carry constraints. With ifNotExists false the statement begins
        // CREATE TABLE "REMINDER" (.
        db.execSQL("CREATE TABLE " + constraint + "\"REMINDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER\" TEXT NOT NULL ," + // 1: user
                "\"MEDICINE\" TEXT NOT NULL ," + // 2: medicine
                "\"DAILY\" INTEGER," + // 3: daily
                "\"WEEK_REPEAT\" TEXT," + // 4: week_repeat
                "\"CYCLE\" TEXT," + // 5: cycle
                "\"INTERVAL\" INTEGER," + // 6: interval
                "\"REMIND_TIME1\" INTEGER," + // 7: remind_time1
                "\"REMIND_TIME2\" INTEGER," + // 8: remind_time2
                "\"REMIND_TIME3\" INTEGER," + // 9: remind_time3
                "\"REMIND_TIME4\" INTEGER," + // 10: remind_time4
                "\"CARD_ID1\" INTEGER," + // 11: card_id1
                "\"CARD_ID2\" INTEGER," + // 12: card_id2
                "\"CARD_ID3\" INTEGER," + // 13: card_id3
                "\"CARD_ID4\" INTEGER," + // 14: card_id4
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 15: create_time
                "\"LOCAL_ID\" TEXT NOT NULL ," + // 16: local_id
                "\"SYNCED\" INTEGER);"); // 17: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "REMINDER", which succeeds even
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMINDER\"";
        db.execSQL(sql);
    }

    /**
     * Each value goes to position ordinal + 1 because SQLite bind indexes start at 1. So id goes
     * to 1 and synced goes to 18.
     */
    protected void bindValues(SQLiteStatement stmt, Reminder entity) {
        // The statement is reused across entities. Clearing it first makes every null field
        // skipped below reach the database as NULL, instead of keeping the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Skipping a null id leaves _id NULL, so SQLite assigns the next row id for the INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // user and medicine are bound without a check, and Android's bindString throws
        // IllegalArgumentException on null. Both must be set before insert or update.
        stmt.bindString(2, entity.getUser());
        stmt.bindString(3, entity.getMedicine());
 
        Boolean daily = entity.getDaily();
        if (daily != null) {
            // Booleans become 1L for true and 0L for false, matching the != 0 decoding in
            // readEntity.
            stmt.bindLong(4, daily ? 1L: 0L);
        }
 
        String week_repeat = entity.getWeek_repeat();
        if (week_repeat != null) {
            stmt.bindString(5, week_repeat);
        }
 
        String cycle = entity.getCycle();
        if (cycle != null) {
            stmt.bindString(6, cycle);
        }
 
        Integer interval = entity.getInterval();
        if (interval != null) {
            // The Integer is unboxed and widened to long, because SQLite binds whole numbers as
            // 64-bit values.
            stmt.bindLong(7, interval);
        }
 
        Long remind_time1 = entity.getRemind_time1();
        if (remind_time1 != null) {
            stmt.bindLong(8, remind_time1);
        }
 
        Long remind_time2 = entity.getRemind_time2();
        if (remind_time2 != null) {
            stmt.bindLong(9, remind_time2);
        }
 
        Long remind_time3 = entity.getRemind_time3();
        if (remind_time3 != null) {
            stmt.bindLong(10, remind_time3);
        }
 
        Long remind_time4 = entity.getRemind_time4();
        if (remind_time4 != null) {
            stmt.bindLong(11, remind_time4);
        }
 
        Integer card_id1 = entity.getCard_id1();
        if (card_id1 != null) {
            stmt.bindLong(12, card_id1);
        }
 
        Integer card_id2 = entity.getCard_id2();
        if (card_id2 != null) {
            stmt.bindLong(13, card_id2);
        }
 
        Integer card_id3 = entity.getCard_id3();
        if (card_id3 != null) {
            stmt.bindLong(14, card_id3);
        }
 
        Integer card_id4 = entity.getCard_id4();
        if (card_id4 != null) {
            stmt.bindLong(15, card_id4);
        }
        // Always bound. An entity that never had create_time set is stored with 0.
        stmt.bindLong(16, entity.getCreate_time());
        // Like user, local_id is bound without a null check, so a null value throws here.
        stmt.bindString(17, entity.getLocal_id());
 
        Boolean synced = entity.getSynced();
        if (synced != null) {
            stmt.bindLong(18, synced ? 1L: 0L);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Casts to Reminder and hands off to the typed overload.
        bindValues(stmt, (Reminder) entity);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset + 0. If that column is NULL the key is null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Reminder readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider cursor row. USER,
        // MEDICINE, CREATE_TIME and LOCAL_ID are read without a NULL check because the table
        // forbids NULL there. Booleans decode as getShort != 0: a stored 1 gives true, 0 gives
        // false, and NULL gives null.
        Reminder entity = new Reminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // user
            cursor.getString(offset + 2), // medicine
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // daily
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // week_repeat
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cycle
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // interval
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // remind_time1
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // remind_time2
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // remind_time3
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // remind_time4
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // card_id1
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // card_id2
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // card_id3
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // card_id4
            cursor.getLong(offset + 15), // create_time
            cursor.getString(offset + 16), // local_id
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // synced
        );
        return entity;
    }

    /** Fills an existing entity from the cursor row. */
    public void readEntity(Cursor cursor, Reminder entity, int offset) {
        // Overwrites every field of an existing entity using the same offsets and null rules as
        // the constructor-based readEntity. Fields that are NULL in the row are set to null, not
        // left unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.getString(offset + 1));
        entity.setMedicine(cursor.getString(offset + 2));
        entity.setDaily(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setWeek_repeat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCycle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInterval(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRemind_time1(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setRemind_time2(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRemind_time3(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setRemind_time4(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCard_id1(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCard_id2(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCard_id3(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCard_id4(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCreate_time(cursor.getLong(offset + 15));
        entity.setLocal_id(cursor.getString(offset + 16));
        entity.setSynced(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Casts to Reminder and hands off to the in-place overload.
        readEntity(cursor, (Reminder) entity, offset);
    }
    
    protected Long updateKeyAfterInsert(Reminder entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes target the same
        // row, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Reminder) entity, rowId);
    }
    
    public Long getKey(Reminder entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public Object getKey(Object entity) {
        return getKey((Reminder)entity);
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the framework that Reminder has setters, so existing instances can
        // be refilled in place through the three-argument readEntity.
        return true;
    }
    
}
