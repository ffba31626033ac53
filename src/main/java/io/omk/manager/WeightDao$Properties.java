package io.omk.manager;

import de.a.a.g;

/**
 * Properties of entity Weight.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class WeightDao$Properties {
    /**
     * Each entry's first argument equals its column position in WeightDao.createTable and its
     * cursor offset in readEntity, so reordering columns means renumbering here. Only Id passes
     * true and maps to "_id". Primitive classes mark NOT NULL columns; wrapper classes mark
     * nullable ones.
     */
    public final static g Id = new g(0, Long.class, "id", true, "_id");
    public final static g User = new g(1, String.class, "user", false, "USER");
    public final static g Local_id = new g(2, String.class, "local_id", false, "LOCAL_ID");
    public final static g Cloth = new g(3, String.class, "cloth", false, "CLOTH");
    public final static g Weight = new g(4, double.class, "weight", false, "WEIGHT");
    public final static g Type = new g(5, Integer.class, "type", false, "TYPE");
    public final static g Cloth_weight = new g(6, double.class, "cloth_weight", false, "CLOTH_WEIGHT");
    public final static g Pure_weight = new g(7, double.class, "pure_weight", false, "PURE_WEIGHT");
    public final static g High_blood_pressure = new g(8, Integer.class, "high_blood_pressure", false, "HIGH_BLOOD_PRESSURE");
    public final static g Low_blood_pressure = new g(9, Integer.class, "low_blood_pressure", false, "LOW_BLOOD_PRESSURE");
    public final static g Pre_water_mass = new g(10, Double.class, "pre_water_mass", false, "PRE_WATER_MASS");
    public final static g Heart_rate = new g(11, Integer.class, "heart_rate", false, "HEART_RATE");
    public final static g Comment = new g(12, String.class, "comment", false, "COMMENT");
    public final static g Create_time = new g(13, Long.class, "create_time", false, "CREATE_TIME");
    public final static g Deleted = new g(14, Boolean.class, "deleted", false, "DELETED");
    public final static g Synced = new g(15, Boolean.class, "synced", false, "SYNCED");
}
