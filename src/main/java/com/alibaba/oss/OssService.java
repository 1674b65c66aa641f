package com.alibaba.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teldavel.gp.ludo.Constants;
import com.teldavel.gp.ludo.MainActivity;

/**
 * The OSS upload service: puts a local file into the bucket and tells the game where it is.
 */
public class OssService {

    private final OSSClient oss;
    private final String bucket;

    public OssService(OSSClient oss, String bucket) {
        this.oss = oss;
        this.bucket = bucket;
    }

    /**
     * Uploads localFile to bucket/objectKey in the background; on success the game gets the
     * object's public URL through uploadCallback, on failure a toast.
     */
    public void asyncUpload(final String objectKey, String localFile) {
        // The key is used as given, and the success URL is OSS_ENDPOINT2, then "/", then this same
        // key, so the game gets a URL for exactly the object that was written.
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localFile);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Only the key is appended to OSS_ENDPOINT2; nothing from the request or the
                // result goes into the URL.
                MainActivity.callJs("cc.vv.anysdkMgr.uploadCallback", Constants.OSS_ENDPOINT2 + "/" + objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Logs the client exception when there is one, otherwise the service exception.
                Log.e("OssService", "upload " + objectKey + " failed", clientException != null ? clientException : serviceException);
                MainActivity.makeToast("Upload failed");
            }
        });
    }
}
