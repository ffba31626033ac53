/*
 * Holds one USER_ACTIVITY row as plain fields with getters and setters. UserActivityDao builds it
 * with the eight-argument constructor or fills it through the setters, and reads it back through
 * the getters.
 */
package io.omk.manager;

/**
 * Entity stored by UserActivityDao in table USER_ACTIVITY: one running stretch of a dialysis
 * session. The full constructor's argument order matches the column offsets 0..7 in
 * UserActivityDao.readEntity.
 */
public class UserActivity {

    private Long id;
    /**
     * Stored in a NOT NULL column and bound without a null check, so it must be set before the
     * entity is saved.
     */
    private String user;
    private String target_id;
    /**
     * Primitive fields (type, duration, create_time) cannot be null and are always written.
     */
    private int type;
    private String comment;
    private long duration;
    private long create_time;
    /**
     * Null is stored as SQL NULL; true and false are stored as 1 and 0.
     */
    private Boolean synced;

    /**
     * Leaves user null, so the caller must set it before an insert.
     */
    public UserActivity() {
    }

    public UserActivity(Long id, String user, String target_id, int type, String comment, long duration, long create_time, Boolean synced) {
        this.id = id;
        this.user = user;
        this.target_id = target_id;
        this.type = type;
        this.comment = comment;
        this.duration = duration;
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

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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
