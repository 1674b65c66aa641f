// Stand-in for the Facebook SDK (sign-in service, not rebuilt): keeps a callback per request
// code. RESULT_OK → onSuccess with the result made from the Intent (an error when it cannot be
// made), RESULT_CANCELED → onCancel, anything else → onError.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    public interface ResultMaker<RESULT> {
        RESULT make(Intent data);
    }

    private final Map<Integer, Handler<?>> handlers = new HashMap<>();

    public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, ResultMaker<RESULT> maker) {
        handlers.put(requestCode, new Handler<>(callback, maker));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler<?> handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.deliver(resultCode, data);
        return true;
    }

    private static final class Handler<RESULT> {
        private final FacebookCallback<RESULT> callback;
        private final ResultMaker<RESULT> maker;

        Handler(FacebookCallback<RESULT> callback, ResultMaker<RESULT> maker) {
            this.callback = callback;
            this.maker = maker;
        }

        void deliver(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
                return;
            }
            // This manager turns result codes into onSuccess, onCancel or onError itself; in the
            // Facebook SDK it only passes each result to the registered callback, and LoginManager
            // or ShareDialog decode it.
            RESULT result = resultCode == Activity.RESULT_OK ? maker.make(data) : null;
            if (result == null) {
                callback.onError(new FacebookException("result code " + resultCode));
            } else {
                callback.onSuccess(result);
            }
        }
    }
}
