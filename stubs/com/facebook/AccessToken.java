// Stand-in for the Facebook SDK's access token (sign-in service, not rebuilt): token, user id,
// application id and expiry, and the current token.
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String applicationId;
    private final Date expires;

    public AccessToken(String token, String userId, String applicationId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.applicationId = applicationId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only a static field here; the Facebook SDK also persists the token.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public Date getExpires() {
        return expires;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
