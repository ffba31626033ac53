/*
 * Holds one reminder as a plain mutable object whose fields match the REMINDER table's columns one
 * for one. ReminderDao creates instances with the 18-argument constructor when it reads rows, and
 * reads them back through the getters when it writes rows. user, medicine and local_id must be set
 * before a save, because the table declares them NOT NULL and the DAO binds them without a null
 * check. It implements Serializable, so instances can go through standard Java serialization.
 */
package io.omk.manager;

import java.io.Serializable;

/**
 * Entity mapped to table "REMINDER".
 */
public class Reminder implements Serializable {

    /**
     * Null until the row is inserted. A null id leaves the primary key unbound so SQLite picks
     * one, and ReminderDao.updateKeyAfterInsert then writes that row id back here.
     */
    private Long id;
    /** Not-null value. */
    private String user;
    /** Not-null value. */
    private String medicine;
    /**
     * Stored as an INTEGER holding 1 or 0. A null value is stored as NULL and read back as null,
     * not as false.
     */
    private Boolean daily;
    private String week_repeat;
    private String cycle;
    private Integer interval;
    /**
     * There are four independent, nullable time slots. Any slot left null is stored as NULL and
     * comes back as null.
     */
    private Long remind_time1;
    private Long remind_time2;
    private Long remind_time3;
    private Long remind_time4;
    /**
     * The four card id slots work like the time slots: each is nullable and kept separately.
     */
    private Integer card_id1;
    private Integer card_id2;
    private Integer card_id3;
    private Integer card_id4;
    /**
     * A primitive, so it cannot be null and defaults to 0. This matches the NOT NULL CREATE_TIME
     * column, which the DAO always binds.
     */
    private long create_time;
    /** Not-null value. */
    private String local_id;
    /**
     * Encoded as 1 or 0 like daily, and null is kept as NULL.
     */
    private Boolean synced;

    /**
     * Leaves every field null and create_time at 0. user, medicine and local_id must be set before
     * an insert.
     */
    public Reminder() {
    }

    public Reminder(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches column offsets 0–17 in ReminderDao.readEntity. Swapping two
     * arguments of the same type, such as two of the Long time slots, would still compile but
     * would put the data in the wrong fields.
     */
    public Reminder(Long id, String user, String medicine, Boolean daily, String week_repeat, String cycle, Integer interval, Long remind_time1, Long remind_time2, Long remind_time3, Long remind_time4, Integer card_id1, Integer card_id2, Integer card_id3, Integer card_id4, long create_time, String local_id, Boolean synced) {
        this.id = id;
        this.user = user;
        this.medicine = medicine;
        this.daily = daily;
        this.week_repeat = week_repeat;
        this.cycle = cycle;
        this.interval = interval;
        this.remind_time1 = remind_time1;
        this.remind_time2 = remind_time2;
        this.remind_time3 = remind_time3;
        this.remind_time4 = remind_time4;
        this.card_id1 = card_id1;
        this.card_id2 = card_id2;
        this.card_id3 = card_id3;
        this.card_id4 = card_id4;
        this.create_time = create_time;
        this.local_id = local_id;
        this.synced = synced;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getUser() {
        return user;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUser(String user) {
        this.user = user;
    }

    /** Not-null value. */
    public String getMedicine() {
        return medicine;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public Boolean getDaily() {
        return daily;
    }

    public void setDaily(Boolean daily) {
        this.daily = daily;
    }

    public String getWeek_repeat() {
        return week_repeat;
    }

    public void setWeek_repeat(String week_repeat) {
        this.week_repeat = week_repeat;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Long getRemind_time1() {
        return remind_time1;
    }

    public void setRemind_time1(Long remind_time1) {
        this.remind_time1 = remind_time1;
    }

    public Long getRemind_time2() {
        return remind_time2;
    }

    public void setRemind_time2(Long remind_time2) {
        this.remind_time2 = remind_time2;
    }

    public Long getRemind_time3() {
        return remind_time3;
    }

    public void setRemind_time3(Long remind_time3) {
        this.remind_time3 = remind_time3;
    }

    public Long getRemind_time4() {
        return remind_time4;
    }

    public void setRemind_time4(Long remind_time4) {
        this.remind_time4 = remind_time4;
    }

    public Integer getCard_id1() {
        return card_id1;
    }

    public void setCard_id1(Integer card_id1) {
        this.card_id1 = card_id1;
    }

    public Integer getCard_id2() {
        return card_id2;
    }

    public void setCard_id2(Integer card_id2) {
        this.card_id2 = card_id2;
    }

    public Integer getCard_id3() {
        return card_id3;
    }

    public void setCard_id3(Integer card_id3) {
        this.card_id3 = card_id3;
    }

    public Integer getCard_id4() {
        return card_id4;
    }

    public void setCard_id4(Integer card_id4) {
        this.card_id4 = card_id4;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /** Not-null value. */
    public String getLocal_id() {
        return local_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

}
