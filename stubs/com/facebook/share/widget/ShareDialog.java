// Stand-in for the Facebook SDK's share dialog (sign-in service, not rebuilt): show starts a
// share screen for a result, with the content's url, hashtag and quote as extras.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final String ACTION_SHARE = "com.facebook.stub.SHARE";
    public static final int REQUEST_CODE = 7002;
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HASHTAG = "hashtag";
    public static final String EXTRA_QUOTE = "quote";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        // Always true here; the SDK checks whether some dialog mode can show the content.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback, data -> new Sharer.Result());
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra(EXTRA_URL, String.valueOf(content.getContentUrl()));
        if (content.getShareHashtag() != null) {
            intent.putExtra(EXTRA_HASHTAG, content.getShareHashtag().getHashtag());
        }
        intent.putExtra(EXTRA_QUOTE, content.getQuote());
        // The SDK opens the Facebook app or a web dialog; this stub only starts an ACTION_SHARE
        // intent.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
