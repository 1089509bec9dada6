/*
 * Represents a user with id, name and token, matching the columns of the user table. It is
 * serializable and has an empty constructor for filling through setters.
 */
package com.melrario.news.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    /**
     * Has no setter, so the name can come only from the three-argument constructor.
     */
    private String userName;
    private String token;

    public User() {
    }

    public User(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
