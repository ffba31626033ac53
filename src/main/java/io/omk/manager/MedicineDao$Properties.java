package io.omk.manager;

import de.a.a.g;

/**
 * Properties of entity Medicine.
 */
public class MedicineDao$Properties {
    public final static g Id = new g(0, Long.class, "id", true, "_id");
    public final static g User = new g(1, String.class, "user", false, "USER");
    public final static g Local_id = new g(2, String.class, "local_id", false, "LOCAL_ID");
    public final static g Name = new g(3, String.class, "name", false, "NAME");
    public final static g Specs = new g(4, String.class, "specs", false, "SPECS");
    public final static g Usage = new g(5, String.class, "usage", false, "USAGE");
    public final static g Amount = new g(6, String.class, "amount", false, "AMOUNT");
    public final static g Total = new g(7, String.class, "total", false, "TOTAL");
    public final static g Note = new g(8, String.class, "note", false, "NOTE");
    public final static g Create_time = new g(9, long.class, "create_time", false, "CREATE_TIME");
    public final static g Synced = new g(10, Boolean.class, "synced", false, "SYNCED");
}
