// Stand-in for the Facebook SDK's login (sign-in service, not rebuilt): logInWithReadPermissions
// starts a login screen for a result; an OK result carrying a token and user id makes that token
// current.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final int REQUEST_CODE = 7001;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_APPLICATION_ID = "application_id";
    public static final String EXTRA_EXPIRES = "expires";
    private static final long DEFAULT_LIFETIME_MS = 60 * 60 * 1000L;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback, data -> {
            if (data == null || data.getStringExtra(EXTRA_TOKEN) == null || data.getStringExtra(EXTRA_USER_ID) == null) {
                return null;
            }
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID),
                    data.getStringExtra(EXTRA_APPLICATION_ID),
                    new Date(data.getLongExtra(EXTRA_EXPIRES, System.currentTimeMillis() + DEFAULT_LIFETIME_MS)));
            AccessToken.setCurrentAccessToken(token);
            return new LoginResult(token);
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        // The SDK opens its own login screen or a browser; this stub only starts an ACTION_LOGIN
        // intent, which nothing handles unless a test answers it.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
