/*
 * Runs the photo flows end to end. A camera or gallery call asks for permissions, and the test
 * answers the permission request and each started activity by hand. The picked or cropped file is
 * then uploaded to a local OSS server, whose endpoint and STS URL are set before every test.
 * Success is read from the uploadCallback script and from the bytes the server stored under the
 * reported key, while failures and cancellations are read from toasts.
 */
package com.teldavel.gp.ludo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oss.OssStandInServer;

public class PhotoUploadTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OssStandInServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps its roots for the life of the process; each test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and read with get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The server gets a fresh temporary folder and the configured bucket, and
        // refusedUploadToasts swaps the bucket name to get a failed upload.
        server = new OssStandInServer(folder.newFolder("oss"), Constants.BUCKET_NAME);
        // The endpoint is set first, and then the OSS service is initialised with the server's STS
        // URL.
        Constants.OSS_ENDPOINT = server.endpoint();
        MainActivity.initOosService(server.stsUrl());
        // Both the primary storage and the app's external files directory are marked mounted, so
        // the storage checks pass for files kept there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(activity.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        // Registers a camera activity with an ACTION_IMAGE_CAPTURE filter in the default category,
        // so a capture intent resolves to it.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Answers the latest permission request with the same result for every permission in it.
     * Started activities are cleared first, so afterwards only what the result itself started can
     * be seen.
     */
    private void answerLastRequest(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Takes the next started activity, delivers resultCode and data to the activity as that
     * activity's result, and returns the intent that was answered.
     */
    private Intent answer(int resultCode, Intent data) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    /** The uploaded key from the JS callback, checked against the stored bytes. */
    private void assertUploaded(String prefix, String playerId, byte[] expected) throws Exception {
        // awaitJs polls because the upload completes off the test thread.
        String script = awaitJs("cc.vv.anysdkMgr.uploadCallback(");
        // The key must be the prefix, eight digits, an underscore, six digits, an underscore, the
        // player id and .jpg, for example head/12345678_123456_42.jpg.
        Matcher m = Pattern.compile("uploadCallback\\('" + Pattern.quote(Constants.OSS_ENDPOINT2 + "/")
                + "(" + Pattern.quote(prefix) + "\\d{8}_\\d{6}_" + playerId + "\\.jpg)'\\)").matcher(String.valueOf(script));
        assertTrue(script, m.find());
        // The stored object must equal the expected bytes, which proves the right file was
        // uploaded.
        assertArrayEquals(expected, Files.readAllBytes(server.object(m.group(1)).toPath()));
    }

    @Test
    public void cameraWithCropUploadsTheCroppedPhoto() throws Exception {
        MainActivity.camera("42");
        // camera("42") first asks for permissions, and granting them starts the capture intent.
        answerLastRequest(PackageManager.PERMISSION_GRANTED);
        Intent capture = shadowOf(activity).peekNextStartedActivity();
        // The capture's output Uri is written through the content resolver, as a camera would save
        // its photo.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write("captured".getBytes(StandardCharsets.UTF_8));
        }
        // A successful capture starts the crop screen.
        answer(Activity.RESULT_OK, null);

        Intent crop = shadowOf(activity).peekNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output is a file Uri, so its path is written directly.
        Uri cropOutput = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = "cropped".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(cropOutput.getPath()).toPath(), cropped);
        answer(Activity.RESULT_OK, null);

        // The uploaded bytes must be the cropped ones, not the captured ones.
        assertUploaded("head/", "42", cropped);
    }

    @Test
    public void libraryWithoutCropUploadsThePickedFileUnderTheJsonPath() throws Exception {
        File picked = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.jpg");
        byte[] bytes = "picked".getBytes(StandardCharsets.UTF_8);
        Files.write(picked.toPath(), bytes);

        // openLibrary takes JSON, in which path becomes the key prefix and player_id the key's
        // player part.
        MainActivity.openLibrary("{\"path\":\"avatar/\",\"player_id\":\"7\"}");
        answerLastRequest(PackageManager.PERMISSION_GRANTED);
        // The started activity is the ACTION_PICK gallery. Answering it with a file Uri uploads
        // that file with no crop step.
        assertEquals(Intent.ACTION_PICK, answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked))).getAction());

        assertUploaded("avatar/", "7", bytes);
    }

    @Test
    public void cancelledPhotoOrCropToastsAndUploadsNothing() {
        MainActivity.camera("42");
        answerLastRequest(PackageManager.PERMISSION_GRANTED);
        // Cancelling the capture toasts "Photo canceled".
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("Photo canceled", ShadowToast.getTextOfLatestToast());

        MainActivity.camera("42");
        answerLastRequest(PackageManager.PERMISSION_GRANTED);
        // An OK capture result leads to the crop screen, and cancelling the crop toasts "cancel".
        answer(Activity.RESULT_OK, null);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("cancel", ShadowToast.getTextOfLatestToast());
        // Neither cancellation produces an uploadCallback script.
        assertFalse(js().toString().contains("uploadCallback"));
    }

    @Test
    public void deniedStorageOrCameraToastsAndOpensNothing() {
        MainActivity.gallery("42");
        answerLastRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("Please allow to open SDCard！！", ShadowToast.getTextOfLatestToast());
        // answerLastRequest cleared the started activities, so null shows that the denial launched
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MainActivity.camera("42");
        answerLastRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("Failed to open camera", ShadowToast.getTextOfLatestToast());
        // A denied camera request likewise toasts and starts no capture.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedUploadToasts() throws Exception {
        String bucket = Constants.BUCKET_NAME;
        // A bucket the server does not know makes the upload fail, and the real name is restored
        // in finally.
        Constants.BUCKET_NAME = "no-such-bucket";
        try {
            MainActivity.openCamera("{\"path\":\"head/\",\"player_id\":\"9\"}");
            answerLastRequest(PackageManager.PERMISSION_GRANTED);
            Uri output = shadowOf(activity).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                out.write(1);
            }
            answer(Activity.RESULT_OK, null);
            // Polls up to 200 times at 50 ms, about ten seconds, and runs the looper each round so
            // the failure toast posted by the upload callback is shown.
            for (int i = 0; i < 200 && !"Upload failed".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                js();
            }
            assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        } finally {
            Constants.BUCKET_NAME = bucket;
        }
    }
}
