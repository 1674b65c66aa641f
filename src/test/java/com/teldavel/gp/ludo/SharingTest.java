/*
 * Robolectric tests of MainActivity's static entry points for Facebook login, sharing to Facebook,
 * Telegram and WhatsApp, image unmasking, and opening or looking up other apps. Each test calls an
 * entry point, takes the activity it started with next(), feeds a result back with answer(), and
 * then compares the JavaScript strings collected by js() in order. The share callbacks read as
 * shareCallback(platform, code): platform '1' is Facebook, '2' Telegram and '3' WhatsApp. In these
 * tests, code '3' comes before the target app is installed, '1' on a send or OK result, '2' on
 * cancel and '4' on any other failure.
 */
package com.teldavel.gp.ludo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.teldavel.gp.util.AndroidBridge;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class SharingTest extends AppTestBase {

    /**
     * Registers a package with the shadow package manager so that MainActivity's installed-app
     * checks find it; no activity of that app exists.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Returns the next started activity intent and skips the permission-request screens that
     * Robolectric records for requestPermissions, so a test sees only the intents MainActivity
     * itself starts; it gives null once the queue is empty.
     */
    private Intent next() {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && started.getAction().endsWith("REQUEST_PERMISSIONS"));
        return started;
    }

    private void answer(Intent started, int resultCode, Intent data) {
        // Robolectric matches the intent to the request code it was started with, then calls the
        // activity's onActivityResult with that code, the given result code and the data.
        shadowOf(activity).receiveResult(started, resultCode, data);
    }

    /** A small PNG, masked with the marker and key 0x5a when masked is set. */
    private String image(boolean masked) throws Exception {
        File file = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (masked) {
                out.write("rummy123abc".getBytes());
                // The key byte follows the marker and each PNG byte is XORed with it, which is the
                // layout picDecrypt undoes in the test below.
                out.write(0x5a);
                for (byte b : png()) {
                    out.write(b ^ 0x5a);
                }
            } else {
                out.write(png());
            }
        }
        return file.getPath();
    }

    @Test
    public void facebookLoginReportsTheTokenEscaped() {
        // The token still has a minute to run, so ReqFBAuth reports it at once without a login
        // screen; the apostrophe in to'k must come out as \' so the single-quoted JavaScript
        // argument stays whole.
        AccessToken.setCurrentAccessToken(new AccessToken("to'k", "u1", "app", new Date(System.currentTimeMillis() + 60000)));
        MainActivity.ReqFBAuth();
        assertTrue(js().contains("fbSDK.onFaceBookLoginLoginCallBcak('to\\'k','u1')"));
    }

    @Test
    public void facebookLoginScreenResultAndCancelReachTheGame() {
        // An expired token (Date(0)) makes ReqFBAuth open the login screen instead.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "u0", "app", new Date(0)));
        MainActivity.ReqFBAuth();
        Intent login = next();
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        answer(login, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "new").putExtra(LoginManager.EXTRA_USER_ID, "u2"));
        // The OK result made the new token current in the stub LoginManager, so this cancel
        // reports new/u2 again, which gives the count of 2 below.
        answer(login, Activity.RESULT_CANCELED, null);
        assertEquals(2, js().stream().filter("fbSDK.onFaceBookLoginLoginCallBcak('new','u2')"::equals).count());
        // With no token at all, a cancelled login sends nothing, so the count of fbSDK calls stays
        // at 2.
        AccessToken.setCurrentAccessToken(null);
        MainActivity.ReqFBAuth();
        answer(next(), Activity.RESULT_CANCELED, null);
        assertEquals(2, js().stream().filter(s -> s.startsWith("fbSDK.")).count());
    }

    @Test
    public void shareToFacebookGivesEachResultItsCode() {
        // Facebook is not installed yet, which gives the first callback code, '3'.
        MainActivity.shareTofacebook("{\"url\":\"https://example.org/x\",\"title\":\"T\",\"content\":\"#ludo\"}");
        install("com.facebook.katana");
        MainActivity.shareTofacebook("{\"url\":\"https://example.org/x\",\"title\":\"T\",\"content\":\"#ludo\"}");
        Intent share = next();
        assertEquals("https://example.org/x", share.getStringExtra(ShareDialog.EXTRA_URL));
        assertEquals("#ludo", share.getStringExtra(ShareDialog.EXTRA_HASHTAG));
        // The title becomes the quote, and the content becomes the hashtag of the shared link.
        assertEquals("T", share.getStringExtra(ShareDialog.EXTRA_QUOTE));
        answer(share, Activity.RESULT_OK, null);
        answer(share, Activity.RESULT_CANCELED, null);
        // RESULT_FIRST_USER is neither OK nor cancel, so it reaches onError and gives code '4'.
        answer(share, Activity.RESULT_FIRST_USER, null);
        // Input that is not JSON still starts an ACTION_VIEW intent and reports '4'.
        MainActivity.shareTofacebook("not json");
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        assertEquals("[cc.vv.anysdkMgr.shareCallback('1','3'), cc.vv.anysdkMgr.shareCallback('1','1'), "
                + "cc.vv.anysdkMgr.shareCallback('1','2'), cc.vv.anysdkMgr.shareCallback('1','4'), "
                + "cc.vv.anysdkMgr.shareCallback('1','4')]", js().toString());
    }

    @Test
    public void shareToTelegramSendsTextAndMaskedImage() throws Exception {
        // Telegram is not installed yet, so the code is '3'.
        MainActivity.shareToTelegram("{\"path\":\"x\",\"content\":\"hi\"}");
        install("org.telegram.messenger");
        // A masked image on disk is accepted, and the send is reported as '1' straight away
        // without waiting for a result.
        MainActivity.shareToTelegram("{\"path\":\"" + image(true) + "\",\"content\":\"hi\"}");
        Intent send = next();
        assertEquals("org.telegram.messenger", send.getPackage());
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // A missing asset and a JSON object with no path or content each give '4'.
        MainActivity.shareToTelegram("{\"path\":\"@assets/missing.png\",\"content\":\"hi\"}");
        MainActivity.shareToTelegram("{}");
        assertEquals("[cc.vv.anysdkMgr.shareCallback('2','3'), cc.vv.anysdkMgr.shareCallback('2','1'), "
                + "cc.vv.anysdkMgr.shareCallback('2','4'), cc.vv.anysdkMgr.shareCallback('2','4')]", js().toString());
    }

    @Test
    public void shareToWhatsappSavesTheImageAsWsShare() throws Exception {
        MainActivity.shareToWhatsapp("{\"path\":\"x\",\"content\":\"hi\"}");
        install("com.whatsapp");
        // An unmasked image works too; it is copied to ws_share.png in the external files
        // directory, the stream extra points at that copy, and the copy must not be empty.
        MainActivity.shareToWhatsapp("{\"path\":\"" + image(false) + "\",\"content\":\"hi\"}");
        Intent send = next();
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(activity.getExternalFilesDir(null), "ws_share.png").getPath(), stream.getPath());
        assertTrue(new File(stream.getPath()).length() > 0);
        // With no path the code is '4'.
        MainActivity.shareToWhatsapp("{\"content\":\"hi\"}");
        assertEquals("[cc.vv.anysdkMgr.shareCallback('3','3'), cc.vv.anysdkMgr.shareCallback('3','1'), "
                + "cc.vv.anysdkMgr.shareCallback('3','4')]", js().toString());
    }

    @Test
    public void picDecryptUnmasksOnlyDataThatStartsWithTheMarker() throws Exception {
        // The array holds the marker, the key 0x0f, and then 'o' and 'k' each XORed with 0x0f, so
        // unmasking gives back "ok".
        byte[] masked = {'r', 'u', 'm', 'm', 'y', '1', '2', '3', 'a', 'b', 'c', 0x0f, 0x0f ^ 'o', 0x0f ^ 'k'};
        assertArrayEquals("ok".getBytes(), read(MainActivity.picDecrypt(new ByteArrayInputStream(masked))));
        byte[] plain = "plain data".getBytes();
        assertArrayEquals(plain, read(MainActivity.picDecrypt(new ByteArrayInputStream(plain))));
        // Here the marker starts only at the second byte, so the data comes back unchanged; the
        // marker must lead.
        byte[] later = "xrummy123abc!data".getBytes();
        assertArrayEquals(later, read(MainActivity.picDecrypt(new ByteArrayInputStream(later))));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void otherAppsAreOpenedAndLookedUp() {
        // Nothing is installed yet, so WeChat is reported missing and opening Facebook or WhatsApp
        // starts no activity.
        assertFalse(MainActivity.isWeixinAvilible());
        MainActivity.openFacebook();
        MainActivity.openWhatsapp();
        assertEquals(null, next());
        install("com.facebook.katana");
        install("com.whatsapp");
        install("com.tencent.mm");
        MainActivity.openFacebook();
        assertEquals(Uri.parse("fb://page/"), next().getData());
        MainActivity.openWhatsapp();
        Intent send = next();
        assertEquals(Intent.ACTION_SEND + " com.whatsapp", send.getAction() + " " + send.getPackage());
        MainActivity.openAnotherApp("ludo://table/1");
        assertEquals(Uri.parse("ludo://table/1"), next().getData());
        assertTrue(MainActivity.isWeixinAvilible());
        assertTrue(MainActivity.isAppInstall(activity, "com.whatsapp"));
        assertTrue(AndroidBridge.checkOneAppState("com.whatsapp"));
        assertFalse(AndroidBridge.checkOneAppState("org.telegram.messenger"));
        // Under request number 4, checkAppState reports only the installed names from the
        // |-separated list, joined with | in the same order, so Telegram is left out.
        AndroidBridge.checkAppState("com.whatsapp|org.telegram.messenger|com.tencent.mm", 4);
        assertTrue(js().contains("cc.vv.anysdkMgr.checkAppStateCallback('4','com.whatsapp|com.tencent.mm')"));
        // From here on, Robolectric throws when no activity can handle a started intent, so the
        // last call passes only if openAnotherApp copes with a URI that nothing handles.
        shadowOf(activity.getApplication()).checkActivities(true);
        MainActivity.openAnotherApp("ludo://not-installed");
    }
}
