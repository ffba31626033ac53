/*
 * A plain holder for one user's blood pressure reading, with its heart rate and sync state;
 * BloodPressureDao reads and writes it field by field through the getters, setters and full
 * constructor.
 */
package io.omk.manager;

/**
 * Entity stored by BloodPressureDao in table BLOOD_PRESSURE. The full constructor's argument order
 * matches the column offsets 0..7 in BloodPressureDao.readEntity.
 */
public class BloodPressure {

    /**
     * null until the row is inserted; BloodPressureDao.updateKeyAfterInsert then stores the row id
     * here.
     */
    private Long id;
    /**
     * Must be non-null when saved, since the USER column is NOT NULL and bindValues binds it
     * without a check.
     */
    private String user;
    /**
     * May be null; it is stored as NULL in TARGET_ID.
     */
    private String target_id;
    private int high_blood_pressure;
    private int low_blood_pressure;
    private long create_time;
    /**
     * Three states: null is stored as NULL, true as 1 and false as 0.
     */
    private Boolean synced;
    private int heart_rate;

    /**
     * Leaves id, user, target_id and synced null and the numeric fields at 0.
     */
    public BloodPressure() {
    }

    public BloodPressure(Long id, String user, String target_id, int high_blood_pressure, int low_blood_pressure, long create_time, Boolean synced, int heart_rate) {
        this.id = id;
        this.user = user;
        this.target_id = target_id;
        this.high_blood_pressure = high_blood_pressure;
        this.low_blood_pressure = low_blood_pressure;
        this.create_time = create_time;
        this.synced = synced;
        this.heart_rate = heart_rate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public int getHigh_blood_pressure() {
        return high_blood_pressure;
    }

    public void setHigh_blood_pressure(int high_blood_pressure) {
        this.high_blood_pressure = high_blood_pressure;
    }

    public int getLow_blood_pressure() {
        return low_blood_pressure;
    }

    public void setLow_blood_pressure(int low_blood_pressure) {
        this.low_blood_pressure = low_blood_pressure;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

}
