/*
 * Serializable row object for the MEDICINE table that MedicineDao reads and writes; each column
 * has a field with a plain getter and setter, and the boxed fields may hold null.
 */
package io.omk.manager;

import java.io.Serializable;

public class Medicine implements Serializable {

    /**
     * Primary key; it stays null until MedicineDao.updateKeyAfterInsert stores the new row id
     * after an insert.
     */
    private Long id;
    /**
     * The fields user through total map to NOT NULL columns, so they must be set before the entity
     * is inserted or updated.
     */
    private String user;
    private String local_id;
    private String name;
    private String specs;
    private String usage;
    private String amount;
    private String total;
    /**
     * note is the only optional text field; a null note is stored as SQL NULL.
     */
    private String note;
    /**
     * This is a primitive, so it defaults to 0 rather than null and is always written.
     */
    private long create_time;
    /**
     * Tri-state value: true and false are stored as 1 and 0, and null is stored as SQL NULL.
     */
    private Boolean synced;

    public Medicine() {
    }

    public Medicine(Long id) {
        this.id = id;
    }

    /**
     * Takes its arguments in table column order; MedicineDao.readEntity calls it with values read
     * from a cursor.
     */
    public Medicine(Long id, String user, String local_id, String name, String specs, String usage, String amount, String total, String note, long create_time, Boolean synced) {
        this.id = id;
        this.user = user;
        this.local_id = local_id;
        this.name = name;
        this.specs = specs;
        this.usage = usage;
        this.amount = amount;
        this.total = total;
        this.note = note;
        this.create_time = create_time;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

}
