/*
 * Builds one DAO for each of ten entity types over a single SQLiteDatabase and registers each
 * under its entity class with the greenDAO AbstractDaoSession base. Each DAO gets its own copy of
 * the shared config from daoConfigMap, with an identity scope of the requested type, so cached
 * entity instances belong to this session. Callers fetch a DAO through the getters, and clear
 * empties all ten identity scopes at once.
 */
package io.omk.manager;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * The configs are kept as fields so clear can reach each DAO's identity scope after
     * construction.
     */
    private final DaoConfig bloodPressureDaoConfig;
    private final DaoConfig clothDaoConfig;
    private final DaoConfig machineInfoDaoConfig;
    private final DaoConfig medicineDaoConfig;
    private final DaoConfig reminderDaoConfig;
    private final DaoConfig syncMetaDaoConfig;
    private final DaoConfig syncRecordDaoConfig;
    private final DaoConfig userActivityDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig weightDaoConfig;

    private final BloodPressureDao bloodPressureDao;
    private final ClothDao clothDao;
    private final MachineInfoDao machineInfoDao;
    private final MedicineDao medicineDao;
    private final ReminderDao reminderDao;
    private final SyncMetaDao syncMetaDao;
    private final SyncRecordDao syncRecordDao;
    private final UserActivityDao userActivityDao;
    private final UserDao userDao;
    private final WeightDao weightDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created next out of the shared map, so two sessions
        // built from the same map do not share cached entities. daoConfigMap must hold an entry
        // for every DAO class used here; otherwise get returns null and clone throws
        // NullPointerException.
        bloodPressureDaoConfig = ((DaoConfig) daoConfigMap.get(BloodPressureDao.class)).clone();
        bloodPressureDaoConfig.initIdentityScope(identityScopeType);

        clothDaoConfig = ((DaoConfig) daoConfigMap.get(ClothDao.class)).clone();
        clothDaoConfig.initIdentityScope(identityScopeType);

        machineInfoDaoConfig = ((DaoConfig) daoConfigMap.get(MachineInfoDao.class)).clone();
        machineInfoDaoConfig.initIdentityScope(identityScopeType);

        medicineDaoConfig = ((DaoConfig) daoConfigMap.get(MedicineDao.class)).clone();
        medicineDaoConfig.initIdentityScope(identityScopeType);

        reminderDaoConfig = ((DaoConfig) daoConfigMap.get(ReminderDao.class)).clone();
        reminderDaoConfig.initIdentityScope(identityScopeType);

        syncMetaDaoConfig = ((DaoConfig) daoConfigMap.get(SyncMetaDao.class)).clone();
        syncMetaDaoConfig.initIdentityScope(identityScopeType);

        syncRecordDaoConfig = ((DaoConfig) daoConfigMap.get(SyncRecordDao.class)).clone();
        syncRecordDaoConfig.initIdentityScope(identityScopeType);

        userActivityDaoConfig = ((DaoConfig) daoConfigMap.get(UserActivityDao.class)).clone();
        userActivityDaoConfig.initIdentityScope(identityScopeType);

        userDaoConfig = ((DaoConfig) daoConfigMap.get(UserDao.class)).clone();
        userDaoConfig.initIdentityScope(identityScopeType);

        weightDaoConfig = ((DaoConfig) daoConfigMap.get(WeightDao.class)).clone();
        weightDaoConfig.initIdentityScope(identityScopeType);

        // The DAOs are built only after every config has its identity scope, and each DAO receives
        // this session.
        bloodPressureDao = new BloodPressureDao(bloodPressureDaoConfig, this);
        clothDao = new ClothDao(clothDaoConfig, this);
        machineInfoDao = new MachineInfoDao(machineInfoDaoConfig, this);
        medicineDao = new MedicineDao(medicineDaoConfig, this);
        reminderDao = new ReminderDao(reminderDaoConfig, this);
        syncMetaDao = new SyncMetaDao(syncMetaDaoConfig, this);
        syncRecordDao = new SyncRecordDao(syncRecordDaoConfig, this);
        userActivityDao = new UserActivityDao(userActivityDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        weightDao = new WeightDao(weightDaoConfig, this);

        // Registering by entity class lets the base class's generic entity methods pick the right
        // DAO for an object; for example, passing a Cloth routes to clothDao.
        registerDao(BloodPressure.class, bloodPressureDao);
        registerDao(Cloth.class, clothDao);
        registerDao(MachineInfo.class, machineInfoDao);
        registerDao(Medicine.class, medicineDao);
        registerDao(Reminder.class, reminderDao);
        registerDao(SyncMeta.class, syncMetaDao);
        registerDao(SyncRecord.class, syncRecordDao);
        registerDao(UserActivity.class, userActivityDao);
        registerDao(User.class, userDao);
        registerDao(Weight.class, weightDao);
    }
    
    public void clear() {
        // Drops the cached instances, so later loads read fresh rows instead of returning objects
        // already held by this session. Rows in the database are not changed.
        bloodPressureDaoConfig.getIdentityScope().clear();
        clothDaoConfig.getIdentityScope().clear();
        machineInfoDaoConfig.getIdentityScope().clear();
        medicineDaoConfig.getIdentityScope().clear();
        reminderDaoConfig.getIdentityScope().clear();
        syncMetaDaoConfig.getIdentityScope().clear();
        syncRecordDaoConfig.getIdentityScope().clear();
        userActivityDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        weightDaoConfig.getIdentityScope().clear();
    }

    public BloodPressureDao getBloodPressureDao() {
        return bloodPressureDao;
    }

    /**
     * Returns the same ClothDao instance on every call for the life of the session.
     */
    public ClothDao getClothDao() {
        return clothDao;
    }

    public MachineInfoDao getMachineInfoDao() {
        return machineInfoDao;
    }

    public MedicineDao getMedicineDao() {
        return medicineDao;
    }

    public ReminderDao getReminderDao() {
        return reminderDao;
    }

    public SyncMetaDao getSyncMetaDao() {
        return syncMetaDao;
    }

    public SyncRecordDao getSyncRecordDao() {
        return syncRecordDao;
    }

    public UserActivityDao getUserActivityDao() {
        return userActivityDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public WeightDao getWeightDao() {
        return weightDao;
    }

}
