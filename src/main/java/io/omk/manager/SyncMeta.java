package io.omk.manager;

/**
 * Entity stored by SyncMetaDao in table SYNC_META: the time of the last sync for one user. user is
 * the primary key, so insertOrReplace keeps a single row per user.
 */
public class SyncMeta {

    private String user;
    private long last_update;

    public SyncMeta(String user, long last_update) {
        this.user = user;
        this.last_update = last_update;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

}
