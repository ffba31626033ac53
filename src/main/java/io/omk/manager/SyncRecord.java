package io.omk.manager;

import com.google.gson.Gson;

/**
 * Entity stored by SyncRecordDao in table SYNC_RECORD: one change made offline (method) and what
 * it concerns (content), uploaded by DataService.sync.
 */
public class SyncRecord {

    private Long id;
    private String user;
    private String method;
    private String content;

    public SyncRecord(Long id, String user, String method, String content) {
        this.id = id;
        this.user = user;
        this.method = method;
        this.content = content;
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

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The upload posts each record as a RequestParams value, which is this text: a JSON object of
     * the fields, e.g. {"id":3,"user":"u1","method":"remove_cloth","content":"c1"}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
