package io.omk.manager;

import android.database.sqlite.SQLiteDatabase;

import de.a.a.b.d;
import de.a.a.c.a_2;
import de.a.a.c_2;

import java.util.Map;

/**
 * Holds one DAO per entity, each built from its own config prepared in the constructor.
 */
public class DaoSession extends c_2 {

    private final a_2 bloodPressureDaoConfig;
    private final a_2 clothDaoConfig;
    private final a_2 machineInfoDaoConfig;
    private final a_2 medicineDaoConfig;
    private final a_2 reminderDaoConfig;
    private final a_2 syncMetaDaoConfig;
    private final a_2 syncRecordDaoConfig;
    private final a_2 userActivityDaoConfig;
    private final a_2 userDaoConfig;
    private final a_2 weightDaoConfig;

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

    /**
     * The same identityScopeType is applied to all ten configs.
     */
    public DaoSession(SQLiteDatabase db, d identityScopeType, Map daoConfigMap) {
        super(db);

        // daoConfigMap needs an entry for every DAO class listed here. A missing key yields null
        // and a NullPointerException at this call.
        bloodPressureDaoConfig = ((a_2) daoConfigMap.get(BloodPressureDao.class)).a();
        bloodPressureDaoConfig.a(identityScopeType);

        clothDaoConfig = ((a_2) daoConfigMap.get(ClothDao.class)).a();
        clothDaoConfig.a(identityScopeType);

        machineInfoDaoConfig = ((a_2) daoConfigMap.get(MachineInfoDao.class)).a();
        machineInfoDaoConfig.a(identityScopeType);

        medicineDaoConfig = ((a_2) daoConfigMap.get(MedicineDao.class)).a();
        medicineDaoConfig.a(identityScopeType);

        reminderDaoConfig = ((a_2) daoConfigMap.get(ReminderDao.class)).a();
        reminderDaoConfig.a(identityScopeType);

        syncMetaDaoConfig = ((a_2) daoConfigMap.get(SyncMetaDao.class)).a();
        syncMetaDaoConfig.a(identityScopeType);

        syncRecordDaoConfig = ((a_2) daoConfigMap.get(SyncRecordDao.class)).a();
        syncRecordDaoConfig.a(identityScopeType);

        userActivityDaoConfig = ((a_2) daoConfigMap.get(UserActivityDao.class)).a();
        userActivityDaoConfig.a(identityScopeType);

        userDaoConfig = ((a_2) daoConfigMap.get(UserDao.class)).a();
        userDaoConfig.a(identityScopeType);

        weightDaoConfig = ((a_2) daoConfigMap.get(WeightDao.class)).a();
        weightDaoConfig.a(identityScopeType);

        // DAOs are created only after every config is prepared, and each is given this session.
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

        // Each entity class is paired with its own DAO. The pairing must match the DAO's entity
        // type.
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
    
    /**
     * Applies the same call to every config. A new DAO needs its line here as well as in the
     * constructor.
     */
    public void clear() {
        bloodPressureDaoConfig.b().a();
        clothDaoConfig.b().a();
        machineInfoDaoConfig.b().a();
        medicineDaoConfig.b().a();
        reminderDaoConfig.b().a();
        syncMetaDaoConfig.b().a();
        syncRecordDaoConfig.b().a();
        userActivityDaoConfig.b().a();
        userDaoConfig.b().a();
        weightDaoConfig.b().a();
    }

    public BloodPressureDao getBloodPressureDao() {
        return bloodPressureDao;
    }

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
