/*
 * Holds one clothing record as a plain Serializable bean that ClothDao fills from, and writes to,
 * the CLOTH table. equals and hashCode depend only on local_id, not on the database id. A record
 * therefore keeps the same identity before and after an insert assigns its id.
 */
package io.omk.manager;

import java.io.Serializable;

public class Cloth implements Serializable {

    /**
     * Database row key. It is null until insert, when ClothDao.updateKeyAfterInsert stores the
     * SQLite row id here.
     */
    private Long id;
    /**
     * weight and create_time are primitives, so a Cloth made with the empty constructor reports 0
     * for them until they are set. The table stores both as NOT NULL.
     */
    private double weight;//重量
    private String local_id;//本地id
    private String local_path;//本地图片路径
    private String type;
    private String image;//衣物图片
    private String thumbnail;//略缩图片
    private String user;//所属用户
    private String comment;//描述
    /**
     * Tri-state flag, like deleted and synced below. A null is kept as SQL NULL; otherwise
     * ClothDao stores 1 or 0.
     */
    private Boolean is_common;
    private long create_time;
    private Boolean deleted;
    private Boolean synced;

    public Cloth() {
    }

    public Cloth(Long id) {
        this.id = id;
    }

    public Cloth(Long id, double weight, String local_id, String local_path,
                 String type, String image, String thumbnail, String user,
                 String comment, Boolean is_common, long create_time,
                 Boolean deleted, Boolean synced) {
        this.id = id;
        this.weight = weight;
        this.local_id = local_id;
        this.local_path = local_path;
        this.type = type;
        this.image = image;
        this.thumbnail = thumbnail;
        this.user = user;
        this.comment = comment;
        this.is_common = is_common;
        this.create_time = create_time;
        this.deleted = deleted;
        this.synced = synced;
    }

    public String getComment() {
        return comment;
    }

    public long getCreate_time() {
        return create_time;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Cloth) {
            Cloth temp = (Cloth) obj;
            // Two Cloths are equal when both local_id values are null or the strings are equal.
            // id, weight and every other field are ignored, so two rows sharing a local_id
            // collapse into one entry in a HashSet.
            return local_id == null ? temp.getLocal_id() == null : local_id.equals(temp.getLocal_id());
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, with 0 for a null local_id, so equal objects
        // always get equal hashes.
        return local_id == null ? 0 : local_id.hashCode();
    }

    public String getImage() {
        return image;
    }

    public Boolean getIs_common() {
        return is_common;
    }

    public String getLocal_id() {
        return local_id;
    }

    public String getLocal_path() {
        return local_path;
    }

    public Boolean getSynced() {
        return synced;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public double getWeight() {
        return weight;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_common(Boolean is_common) {
        this.is_common = is_common;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

}
