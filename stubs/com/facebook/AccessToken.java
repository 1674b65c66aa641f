// Stand-in for the Facebook SDK's access token (sign-in service, not rebuilt), under the member
// names the app calls: O00000o() token, O0000o00() user id, O0000o0O() expired,
// O00000oo() expiry, O00000oO() application id.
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

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String O00000o() {
        return token;
    }

    public String O0000o00() {
        return userId;
    }

    public boolean O0000o0O() {
        return new Date().after(expires);
    }

    public Date O00000oo() {
        return expires;
    }

    public String O00000oO() {
        return applicationId;
    }
}
