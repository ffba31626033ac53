/*
 * Holds one measurement record: total, cloth and pure weight, cloth and type, blood pressure,
 * heart rate, pre_water_mass, a comment, a creation time, and deleted and synced flags. Every
 * field has a plain getter and setter with no checks. The class does not relate pure_weight to
 * weight and cloth_weight. It is Serializable, so every field takes part in Java serialization.
 */
package io.omk.manager;

import java.io.Serializable;

public class Weight implements Serializable {

    /**
     * Boxed Long, so it stays null until assigned, either by setId or by one of the two
     * constructors that take an id.
     */
    private Long id;
    private String user;
    /**
     * A string key kept apart from the numeric id; nothing here ties the two together.
     */
    private String local_id;
    private String cloth;
    /**
     * weight, cloth_weight and pure_weight are primitive doubles, so an unset value reads as 0.0,
     * not null, and cannot be told apart from a real zero.
     */
    private double weight;
    private Integer type;
    private double cloth_weight;
    private double pure_weight;
    private Integer high_blood_pressure;
    private Integer low_blood_pressure;
    /**
     * Unlike the other weights this is a boxed Double, so null can mean "not recorded".
     */
    private Double pre_water_mass;
    private Integer heart_rate;
    private String comment;
    private Long create_time;
    /**
     * deleted and synced are boxed Booleans and may be null. Unboxing one in a condition, such as
     * if (w.getSynced()), throws NullPointerException when it was never set.
     */
    private Boolean deleted;
    private Boolean synced;

    /**
     * Leaves every boxed field null and every double at 0.0.
     */
    public Weight() {
    }

    public Weight(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument into the field of the same name in declaration order. The three double
     * parameters cannot take null, while every boxed parameter can.
     */
    public Weight(Long id, String user, String local_id, String cloth, double weight, Integer type, double cloth_weight, double pure_weight, Integer high_blood_pressure, Integer low_blood_pressure, Double pre_water_mass, Integer heart_rate, String comment, Long create_time, Boolean deleted, Boolean synced) {
        this.id = id;
        this.user = user;
        this.local_id = local_id;
        this.cloth = cloth;
        this.weight = weight;
        this.type = type;
        this.cloth_weight = cloth_weight;
        this.pure_weight = pure_weight;
        this.high_blood_pressure = high_blood_pressure;
        this.low_blood_pressure = low_blood_pressure;
        this.pre_water_mass = pre_water_mass;
        this.heart_rate = heart_rate;
        this.comment = comment;
        this.create_time = create_time;
        this.deleted = deleted;
        this.synced = synced;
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

    public String getLocal_id() {
        return local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getCloth() {
        return cloth;
    }

    public void setCloth(String cloth) {
        this.cloth = cloth;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public double getCloth_weight() {
        return cloth_weight;
    }

    public void setCloth_weight(double cloth_weight) {
        this.cloth_weight = cloth_weight;
    }

    public double getPure_weight() {
        return pure_weight;
    }

    public void setPure_weight(double pure_weight) {
        this.pure_weight = pure_weight;
    }

    public Integer getHigh_blood_pressure() {
        return high_blood_pressure;
    }

    public void setHigh_blood_pressure(Integer high_blood_pressure) {
        this.high_blood_pressure = high_blood_pressure;
    }

    public Integer getLow_blood_pressure() {
        return low_blood_pressure;
    }

    public void setLow_blood_pressure(Integer low_blood_pressure) {
        this.low_blood_pressure = low_blood_pressure;
    }

    public Double getPre_water_mass() {
        return pre_water_mass;
    }

    public void setPre_water_mass(Double pre_water_mass) {
        this.pre_water_mass = pre_water_mass;
    }

    public Integer getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(Integer heart_rate) {
        this.heart_rate = heart_rate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

}
