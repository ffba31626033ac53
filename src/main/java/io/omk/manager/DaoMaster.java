package io.omk.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the app's database: creates and drops the ten tables and opens sessions on them.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        BloodPressureDao.createTable(db, ifNotExists);
        ClothDao.createTable(db, ifNotExists);
        MachineInfoDao.createTable(db, ifNotExists);
        MedicineDao.createTable(db, ifNotExists);
        ReminderDao.createTable(db, ifNotExists);
        SyncMetaDao.createTable(db, ifNotExists);
        SyncRecordDao.createTable(db, ifNotExists);
        UserActivityDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        WeightDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        BloodPressureDao.dropTable(db, ifExists);
        ClothDao.dropTable(db, ifExists);
        MachineInfoDao.dropTable(db, ifExists);
        MedicineDao.dropTable(db, ifExists);
        ReminderDao.dropTable(db, ifExists);
        SyncMetaDao.dropTable(db, ifExists);
        SyncRecordDao.dropTable(db, ifExists);
        UserActivityDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        WeightDao.dropTable(db, ifExists);
    }

    /** Creates all tables in a new database; on a schema upgrade drops them all and starts anew. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // DaoSession reads one config per DAO class from this map.
        registerDaoClass(BloodPressureDao.class);
        registerDaoClass(ClothDao.class);
        registerDaoClass(MachineInfoDao.class);
        // MedicineDao and ReminderDao extend the raw AbstractDao, so their classes pass as raw.
        registerDaoClass((Class) MedicineDao.class);
        registerDaoClass((Class) ReminderDao.class);
        registerDaoClass(SyncMetaDao.class);
        registerDaoClass(SyncRecordDao.class);
        registerDaoClass(UserActivityDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(WeightDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
