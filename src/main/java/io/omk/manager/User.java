package io.omk.manager;

/**
 * Entity stored by UserDao in table USER. Only DaoSession names it; no caller reads or writes it.
 */
public class User {

    private Long id;

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
