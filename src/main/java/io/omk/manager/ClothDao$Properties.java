package io.omk.manager;

import de.a.a.g;

/**
 * Properties of entity Cloth.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ClothDao$Properties {
    /**
     * The ordinals 0..12 and column names here must stay in step with ClothDao.createTable and
     * readEntity. Only Id passes true as the fourth argument, matching the "_id" primary key.
     */
    public final static g Id = new g(0, Long.class, "id", true, "_id");
    public final static g Weight = new g(1, double.class, "weight", false, "WEIGHT");
    public final static g Local_id = new g(2, String.class, "local_id", false, "LOCAL_ID");
    public final static g Local_path = new g(3, String.class, "local_path", false, "LOCAL_PATH");
    public final static g Type = new g(4, String.class, "type", false, "TYPE");
    public final static g Image = new g(5, String.class, "image", false, "IMAGE");
    public final static g Thumbnail = new g(6, String.class, "thumbnail", false, "THUMBNAIL");
    public final static g User = new g(7, String.class, "user", false, "USER");
    public final static g Comment = new g(8, String.class, "comment", false, "COMMENT");
    public final static g Is_common = new g(9, Boolean.class, "is_common", false, "IS_COMMON");
    public final static g Create_time = new g(10, long.class, "create_time", false, "CREATE_TIME");
    public final static g Deleted = new g(11, Boolean.class, "deleted", false, "DELETED");
    public final static g Synced = new g(12, Boolean.class, "synced", false, "SYNCED");
}
