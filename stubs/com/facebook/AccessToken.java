/*
 * Stand-in for the Facebook SDK's AccessToken (sign-in service, not rebuilt): the signed-in
 * user's id and name, and the business token (the id scoped to the app's business).
 */
package com.facebook;

public class AccessToken {
    private final String userId;
    private final String name;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getBusinessToken() {
        return "biz_" + userId;
    }
}
