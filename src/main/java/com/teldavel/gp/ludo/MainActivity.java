/*
 * Hosts the Cocos2d-x GL view and offers public static entry points for sharing, clipboard,
 * vibration, toasts, device data, login through the Facebook SDK, and taking or picking a photo
 * that is then uploaded through OssService. Results go back to the game by evaluating JavaScript
 * on the GL thread. Most static entry points reach the activity through the static instance that
 * onCreate sets. A photo request runs in this order: an entry point stores isCrop, imageUploadPath
 * and playerid; a permission request follows; onRequestPermissionsResult creates mService and
 * launches the camera or gallery; onActivityResult then crops and uploads on the crop result, or
 * uploads directly. Lifecycle callbacks are forwarded to SDKWrapper.
 */
package com.teldavel.gp.ludo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.adjust.sdk.Adjust;
import com.alibaba.oss.OssService;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.teldavel.gp.util.AndroidBridge;
import com.teldavel.gp.util.DeviceIdUtil;
import com.teldavel.gp.util.GameUtil;
import com.teldavel.gp.util.ImageSaveUtil;
import com.teldavel.gp.util.PermissionUtil;
import com.teldavel.gp.util.PhotoUtils;
import com.teldavel.gp.util.ToastUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Cocos2dxActivity {

    public static final int REQUEST_CAMERA = 12;
    public static final int REQUEST_GALLERY = 11;
    public static final int REQUEST_CROP = 13;

    private static final int RC_GET_TOKEN = 9002;

    //打开相册
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    //拍照
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    //裁剪
    private static final int CODE_RESULT_REQUEST = 0xa2;
    private static final int OUTPUT_X = 300;  //输出图片宽
    private static final int OUTPUT_Y = 300;  //输出图片高

    /**
     * Chooses what a successful capture or pick does in onActivityResult: true sends the image
     * through a 1:1 crop first, false uploads it directly. camera and gallery set it to true;
     * openCamera(String) and openLibrary set it to false.
     */
    private static boolean isCrop = true;

    private static final int RC_SIGN_IN = 9001;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 8;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 9;
    /**
     * Set in onCreate only when the activity is the task root. Static entry points dereference it,
     * so calling them before that assignment throws NullPointerException.
     */
    public static MainActivity instance = null;

    public static ShareDialog shareDialog;
    /**
     * Must receive every activity result for the login and share callbacks registered in onCreate
     * to fire; onActivityResult forwards to it before anything else.
     */
    public static CallbackManager callbackManager;
    public static LoginManager loginManager;

    //Media Store uri
    private Uri mCameraUri;
    //Camera Uri
    private Uri imageUri;
    //Crop Uri
    private Uri cropImageUri;
    //图片路径
    public static String cropImagePath;
    //头像图片路径
    private static String imageUploadPath = "head/";

    //camera permission
    private final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    //permissions
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CALENDAR
    };

    /**
     * Created lazily by initOSS the first time a camera or storage permission path runs, then
     * kept. Upload steps are skipped silently while it is null.
     */
    public OssService mService;
    /**
     * Appended to each upload name. camera and gallery store their whole argument string here,
     * while openCamera(String) and openLibrary take the player_id field of a JSON object.
     */
    private static String playerid = null;
    public static String pwePayStr = "";
    private boolean isAndroidQ;
    private String mCameraImagePath;

    /**
     * Shows toasts posted by makeToast on the thread whose looper this handler was bound to when
     * the class was loaded, using GameUtil.context, which onCreate sets. Messages with any other
     * what value are ignored.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case TS:
                    String hint = (String) msg.obj;
                    Toast.makeText(GameUtil.context, hint, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * Fixed crop target for gallery picks; each gallery crop overwrites it, and its path is what
     * the crop result uploads after a gallery pick.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    private File mTmpFile = null;

    private static String TAG = "MainActivity";
    /**
     * Message code that mHandler treats as a toast request.
     */
    public static final int TS = 1;

    private File mCropImageFile = null;

    /**
     * Results for the camera and storage codes first make sure mService exists, because the upload
     * in onActivityResult needs it. Request codes not listed here, such as 3 from shareToTelegram,
     * fall through with nothing done.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.REQUEST_CODE_CAMERA:
                boolean hasGranted = PermissionUtil.isGranted(grantResults);
                if (!hasGranted) {
                    Log.d("tagg", "onCreate errr");
                    ToastUtil.show(this, "Failed to open camera");
                    return;
                }
                break;
            case Constants.REQUEST_CODE_PERMISSIONS:
                // Asks again for the PERMISSIONS set through PermissionUtil; the granted and
                // denied branches show the same toast text listing the permissions.
                PermissionUtil.requestPermissionsWithCallback(MainActivity.instance, PERMISSIONS, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(String... permission) {
                        Toast.makeText(MainActivity.instance, "we need" + Arrays.toString(permission) + "permissions", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionsDenied(String... permission) {
                        Toast.makeText(MainActivity.instance, "we need" + Arrays.toString(permission) + "permissions", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoPermissionsNeeded() {

                    }
                });
                break;
            // The phone state result is ignored; getImei reads its value whether or not this was
            // granted.
            case Constants.REQUEST_CODE_READPHONESTATE:
                break;
            // The camera is opened only when the camera permission, the first one asked for, was
            // granted; openCamera itself does nothing if no capture app resolves or no output Uri
            // can be made.
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                if (mService == null) {
                    mService = MainActivity.instance.initOSS(Constants.OSS_ENDPOINT, Constants.BUCKET_NAME);
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtil.show(this, "Failed to open camera");
                }
                break;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                if (mService == null) {
                    mService = MainActivity.instance.initOSS(Constants.OSS_ENDPOINT, Constants.BUCKET_NAME);
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openGallery(this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtil.show(this, "Please allow to open SDCard！！");
                }
                break;
            }
        }
    }

    /**
     * With read storage already granted the gallery opens at once; otherwise it opens from
     * onRequestPermissionsResult once the user grants it. Both routes create mService first if it
     * is missing.
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            if (mService == null) {
                mService = MainActivity.instance.initOSS(Constants.OSS_ENDPOINT, Constants.BUCKET_NAME);
            }
            PhotoUtils.openGallery(this, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * Requests the whole set every time, with no check beforehand, so the camera flow continues
     * only in onRequestPermissionsResult under CAMERA_PERMISSIONS_REQUEST_CODE.
     */
    private void autoObtainCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, CAMERA_PERMISSIONS_REQUEST_CODE);
    }

    //调用js处理
    public static void callJs(final String func, final String str) {
        // Builds a call of the form func('arg') and evaluates it on the GL thread through
        // runOnGLThread. Only the argument is escaped, so func must already be a valid JavaScript
        // expression. For example func onPick with str a'b evaluates onPick('a\'b').
        Log.d("TAG", "func => " + func + " str => " + str);
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(func + "('" + escapeJsString(str) + "')");
            }
        });
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript literal; null becomes the text
     * null through String.valueOf. Quotes, backslash, newline, carriage return and tab get
     * backslash forms, and any other character below 0x20, as well as U+2028 and U+2029, becomes a
     * backslash, the letter u and four lowercase hex digits, so char 0x01 turns into six
     * characters ending in 0001. The extra 16 in the capacity is only a starting size; the builder
     * grows as needed.
     */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * 震动
     */
    public static void callVibration() {
        // Vibrates once for 300 milliseconds through the vibrator service of instance.
        Vibrator vibrator = (Vibrator) MainActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(300);
    }

    public static void makeToast(String hint) {
        // Hands the text to mHandler instead of showing it directly, so the toast appears on the
        // handler's looper thread whichever thread calls this.
        Message msg = new Message();
        msg.what = TS;
        msg.obj = hint;

        mHandler.sendMessage(msg);
    }

    //复制到剪切板
    public static boolean copyStr(String str) {
        // Returns true when the clip was set and false on any exception, including a null
        // instance. A Looper is prepared for the calling thread if it has none, and it is never
        // quit here.
        boolean isOk;
        try {
            Log.d("copystr", str);
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            ClipboardManager clip = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText("Label", str));
            isOk = true;
        } catch (Exception e) {
            isOk = false;
        }
        return isOk;
    }

    //获取手机的IME
    public static String getImei() {
        // Returns the value of DeviceIdUtil.getAndroidId() in both branches. Without
        // READ_PHONE_STATE it starts an asynchronous permission request and reads the ID at once
        // without waiting; a SecurityException then yields an empty string.
        String imei = "";
        if (!PermissionUtil.hasPermission(instance, android.Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtil.requestPermission(instance, android.Manifest.permission.READ_PHONE_STATE, Constants.REQUEST_CODE_READPHONESTATE);
            try {
                imei = DeviceIdUtil.getAndroidId();
            } catch (SecurityException e) {
                imei = "";
            }
        } else {
            imei = DeviceIdUtil.getAndroidId();
        }


        return imei;
    }

    /**
     * 获取手机设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    //取得推广id
    public static String getTuiguangid() {
        // Returns the text that onCreate read from the raw agent resource through getFromRaw, or
        // an empty string when that read failed.
        return Constants.tuiguangid;
    }

    /**
     * 在本地保存图片
     *
     * @param url
     * @param fileName
     */
    public static boolean SaveImg(String url, String fileName) {
        return ImageSaveUtil.saveImage(url, fileName);
    }

    /**
     * peekDecorView returns null until the window's decor view exists, and then nothing is hidden.
     */
    public static void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = instance.getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Writes bmp as PNG into the app-specific external files directory under fileName, replacing
     * any file with that name, and returns its path, or null when any step throws. The quality of
     * 100 is ignored for PNG, which is lossless. For example ws_share.png gives the files
     * directory path followed by /ws_share.png.
     */
    public static String saveImg(Bitmap bmp, String fileName) {
        String path = instance.getExternalFilesDir(null).getPath() + "/" + fileName;
        File f = new File(path);
        try {
            FileOutputStream out = new FileOutputStream(f);

            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * Reports a share outcome to cc.vv.anysdkMgr.shareCallback on the GL thread, passing both ints
     * as quoted strings: platform 2 and code 0 evaluate cc.vv.anysdkMgr.shareCallback('2','0').
     * Errors raised by the evaluation are swallowed.
     */
    public static void shareCallback(final int platform, final int code) {

        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    String js = "cc.vv.anysdkMgr.shareCallback('" + platform + "','" + code + "')";
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                } catch (Exception e)
                {
                }
            }
        });
    }

    //telegram share
    public static void shareToTelegram(String data) {
        // Fires a storage permission request with code 3 and continues without waiting for the
        // answer. data must be JSON with path and content strings; a missing key throws
        // JSONException and ends in CODE_ERROR. CODE_SUCCESS is reported once startActivity
        // returns, which means the share screen was launched, not that anything was shared.
        ActivityCompat.requestPermissions(instance, new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        Log.d("test", data);
        if (!isAppInstall(instance, "org.telegram.messenger")) {
            shareCallback(Constants.SHARE_TL, Constants.CODE_NOT_INSTALLED);
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(data);
            String path = jsonObj.getString("path");
            String content = jsonObj.getString("content");

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("org.telegram.messenger");
            share.setType("text/plain");

            share.putExtra(Intent.EXTRA_TEXT, content);


            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (path != null) {
                InputStream is = null;
                // A path starting with @assets/ is read from the APK assets with those 8
                // characters removed, so @assets/img/share.png opens img/share.png; any other path
                // is opened as a file.
                if (path.indexOf("@assets/") == 0) {
                    is = instance.getAssets().open(path.substring(8));
                }
                else {
                    is = new FileInputStream(path);
                }
                is = picDecrypt(is);
                // picDecrypt returns null when reading fails, and this returns with no callback at
                // all, so the caller hears neither success nor error.
                if (is == null) {
                    return;
                }

                // An undecodable image leaves bitmap null and the share goes out as text only.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    // The bitmap is inserted into the shared image collection, which yields a
                    // content Uri string the receiving app can open.
                    String imagePath = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "Share", null);
                    Uri uri = Uri.parse(imagePath);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                }
            }
            else
            {
                System.out.println("bitmap == null");
            }
            instance.startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "异常信息:" + e.toString());
            shareCallback(Constants.SHARE_TL, Constants.CODE_ERROR);
            return;
        }
        shareCallback(Constants.SHARE_TL, Constants.CODE_SUCCESS);
    }

    //share to whatsapp
    public static void shareToWhatsapp(String data) {
        // Same flow and JSON keys as shareToTelegram, without the permission request and with a
        // different image route: the decoded bitmap is written to ws_share.png by saveImg and that
        // file path is parsed as the stream Uri. If saving fails the share goes out as text only.
        Log.d("test", data);
        if (!isAppInstall(instance, "com.whatsapp")) {
            shareCallback(Constants.SHARE_WSAPP, Constants.CODE_NOT_INSTALLED);
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(data);
            String path = jsonObj.getString("path");
            String content = jsonObj.getString("content");

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.whatsapp");
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, content);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (path != null) {
                InputStream is = null;
                if (path.indexOf("@assets/") == 0) {
                    is = instance.getAssets().open(path.substring(8));
                }
                else {
                    is = new FileInputStream(path);
                }
                is = picDecrypt(is);
                // As in shareToTelegram, a failed read ends here without any callback.
                if (is == null) {
                    return;
                }

                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    String imagePath = saveImg(bitmap, "ws_share.png");
                    if (imagePath != null) {
                        Uri uri = Uri.parse(imagePath);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }
            }
            else
            {
                System.out.println("bitmap == null");
            }
            instance.startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "异常信息:" + e.toString());
            shareCallback(Constants.SHARE_WSAPP, Constants.CODE_ERROR);
            return;
        }
        shareCallback(Constants.SHARE_WSAPP, Constants.CODE_SUCCESS);
    }

    //兼容加密的图片
    public static InputStream picDecrypt(InputStream is) {
        // Reads the whole stream into memory, then checks whether its bytes, decoded as text in
        // the default charset, begin with the marker string. Without the marker the bytes come
        // back unchanged in a new stream. With it, the byte right after the 11-character marker is
        // an XOR key and every later byte is XORed with it. Returns null when anything throws; the
        // input stream is not closed here.
        try {
            String str = "rummy123abc";
            int length = str.length();
            byte[] tempbytes = new byte[1024];
            int byteread = 0;
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            while ((byteread = is.read(tempbytes)) > -1) {
                bais.write(tempbytes, 0, byteread);
            }
            bais.flush();
            byte[] buff = bais.toByteArray();
            String temps = bais.toString();
            // indexOf is 0 only for a marker at the very start; a marker found later gives a
            // positive index and is treated the same as no marker.
            int isfor = temps.indexOf(str);
            if (isfor != 0) {
                return new ByteArrayInputStream(buff);
            }
            // The output drops the marker and the key byte: a 112-byte input gives 112 - 11 - 1 =
            // 100 bytes. An input that is exactly the marker gives length -1, and the resulting
            // NegativeArraySizeException is caught below and returns null.
            byte[] newbuff = new byte[buff.length - length - 1];
            byte xor = buff[length];
            for (int i = length + 1; i < buff.length; i++) {
                newbuff[i - length - 1] = (byte)(buff[i] ^ xor);
            }

            InputStream stream = new ByteArrayInputStream(newbuff);

            // Closing a ByteArrayInputStream has no effect, so the returned stream is still
            // readable.
            stream.close();

            return stream;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Needs the com.facebook.katana package, then JSON with url, title and content; content
     * becomes the hashtag and title the quote. When the dialog can show and url is non-empty, the
     * outcome arrives later through the shareDialog callback registered in onCreate; otherwise
     * this returns with no callback. A JSON error opens a web page instead and reports CODE_ERROR.
     */
    public static void shareTofacebook(String data) {
        Log.e("test", data);
        if (!isAppInstall(instance, "com.facebook.katana")) {
            shareCallback(Constants.SHARE_FB, Constants.CODE_NOT_INSTALLED);
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(data);
            String url = jsonObj.getString("url");
            String title = jsonObj.getString("title");
            String content = jsonObj.getString("content");
            if (ShareDialog.canShow(ShareLinkContent.class) && !url.equals("")) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag(content).build())
                        .setQuote(title)
                        .build();
                shareDialog.show(linkContent);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
            }catch (Exception e1){
                e1.printStackTrace();
            }
            shareCallback(Constants.SHARE_FB, Constants.CODE_ERROR);
            return;
        }
    }


    /**
     * True only for MEDIA_MOUNTED; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and counts as
     * absent.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Stores the credentials server URL that initOSS reads. It has to run before the first camera
     * or storage permission result, because mService is built once and keeps the URL it was built
     * with.
     */
    public static void initOosService(String serverurl) {
        Constants.stsserver = serverurl;
    }


    public static void openFacebook() {
        if (!isAppInstall(instance, "com.facebook.katana")) {
            return;
        }
        try {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/"));
            instance.startActivity(facebookIntent);
        } catch (Exception e) {
            try {
                MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Sends a fixed text to the package. There is no try block here, so an
     * ActivityNotFoundException reaches the caller.
     */
    public static void openWhatsapp() {
        if (!isAppInstall(instance, "com.whatsapp")) {
            return;
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        instance.startActivity(sendIntent);
    }


    /**
     * data is parsed as a Uri for ACTION_VIEW. Only ActivityNotFoundException is caught, so other
     * startActivity failures reach the caller.
     */
    public static void openAnotherApp(String data) {
        //url是要打开的APP的地址
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(data));
        try {
            MainActivity.instance.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every installed package and compares names one by one, stopping at the first exact
     * match; a null list counts as not installed.
     */
    public static boolean isWeixinAvilible() {
        PackageManager packageManager = instance.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown name; that is caught and logged,
     * which leaves packageInfo null and the result false.
     */
    public static boolean isAppInstall(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    public static void initGooglePay(String data) {
    }

    public static void googlePay(String data) {
    }


    /**
     * Camera
     */
    public static void camera(String json) {
        // Turns on crop mode and the head/ upload prefix, then asks for permissions. The json
        // argument is stored whole as playerid, so it appears in the uploaded file name unchanged.
        isCrop = true;
        imageUploadPath = "head/";
        instance.autoObtainCameraPermission();
        playerid = json;
    }

    /**
     * Gallery
     */
    public static void gallery(String json) {
        // Same settings as camera, but playerid is set before the storage check, because that
        // check may open the gallery at once.
        isCrop = true;
        imageUploadPath = "head/";
        playerid = json;
        instance.autoObtainStoragePermission();

    }

    /**
     * Overload of the private openCamera(); this one only records settings and asks for
     * permission. data is JSON with path, the upload prefix, and player_id. On a JSONException,
     * fields read before the failure keep their new values and the rest keep their old ones.
     */
    public static void openCamera(String data) {
        isCrop = false;
        try {
            JSONObject jsonObj = new JSONObject(data);
            imageUploadPath = jsonObj.getString("path");
            playerid = jsonObj.getString("player_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.autoObtainCameraPermission();
    }

    /**
     * Same JSON handling as openCamera(String), ending in the gallery flow without cropping.
     */
    public static void openLibrary(String data) {
        isCrop = false;
        try {
            JSONObject jsonObj = new JSONObject(data);
            imageUploadPath = jsonObj.getString("path");
            playerid = jsonObj.getString("player_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.autoObtainStoragePermission();
    }

    public static void ChargeConsume(String pwestr) {

    }

    public static void signIn() {
    }

    private void signOut() {
    }

    /**
     * Launches the capture app with an output Uri so the full image is written there. On the file
     * branch mCameraImagePath records the file, which the camera result later turns back into a
     * file Uri for the crop or the upload. If no app handles capture, or no Uri could be made,
     * nothing is launched and no result arrives.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (intent.resolveActivity(getPackageManager()) != null) {
            File image = null;
            Uri mMediaUri = null;
            // On this branch the image goes to a new media row and mCameraImagePath is left
            // unchanged.
            if (isAndroidQ) {
                // 适配android 10
                mMediaUri = createImageUri();
            } else {
                image = createImageFile();
                if (image != null) {
                    mCameraImagePath = image.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mMediaUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image);
                    } else {
                        mMediaUri = Uri.fromFile(image);
                    }
                }
            }
            mCameraUri = mMediaUri;

            if (mCameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                // The grant flags let the capture app write to and read the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, CODE_CAMERA_REQUEST);
            }
        }
    }


    /**
     * Inserts an empty image row and returns its content Uri, in external media when storage is
     * mounted and in internal media otherwise. insert can return null, and then openCamera
     * launches nothing.
     */
    private Uri createImageUri() {
        Uri mCameraUri = null;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            mCameraUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            mCameraUri = getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        return mCameraUri;
    }

    /**
     * Names the file by the current time with pattern yyyyMMdd_HHmmss and no extension, in the
     * app's external Pictures directory, so two captures within the same second share a name and
     * the second overwrites the first. mkdir creates only the last directory level. Returns null
     * when the file's storage is not mounted.
     */
    private File createImageFile() {

        String mImageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        //获取app内部存放图片所在的目录
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File mCurrentPhotoFile = new File(storageDir, mImageName);
        String state = EnvironmentCompat.getStorageState(mCurrentPhotoFile);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }

        return mCurrentPhotoFile;
    }

    /**
     * Reads the raw agent resource and joins its lines with the line breaks removed, so a file
     * holding ab and cd on two lines yields abcd. Any error gives an empty string; the reader is
     * closed only on success.
     */
    public String getFromRaw() {
        String result = "";
        try {
            InputStream in = getResources().openRawResource(R.raw.agent);
            Reader r = new InputStreamReader(in);
            final BufferedReader br = new BufferedReader(r);
            String inputline = "";
            while ((inputline = br.readLine()) != null) {
                result = result + inputline;
            }
            br.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the storage client used for uploads. Credentials come from Constants.stsserver, so
     * initOosService must have set it. The bucket argument is replaced by Constants.BUCKET_NAME,
     * while endpoint is used as passed.
     */
    public OssService initOSS(String endpoint, String bucket) {
        Log.e("test123", "endpost " + Constants.stsserver);
        // When the server URL contains one specific host, the endpoint and bucket constants are
        // overridden. Callers read Constants.OSS_ENDPOINT into endpoint before this runs, so the
        // override reaches the bucket at once but the endpoint only on a later call.
        if (Constants.stsserver.indexOf("http://203.0.113.10:8800") != -1) {
            Constants.OSS_ENDPOINT = "https://avatars.oss.example";
            Constants.BUCKET_NAME = "avatars";
            Constants.OSS_ENDPOINT2 = "https://avatars.oss.example";
        }

        String stsserver = Constants.stsserver;
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsserver);
        bucket = Constants.BUCKET_NAME;

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connction time out default 15s
        conf.setSocketTimeout(15 * 1000); // socket timeout，default 15s
        conf.setMaxConcurrentRequest(5); // synchronous request number，default 5
        conf.setMaxErrorRetry(2); // retry ，default 2
        Log.d("test", endpoint);
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        return new OssService(oss, bucket);
    }

    private void initGetAAID() {
    }

    public static void watchGoogleAD() {
    }

    /**
     * Publishes this activity in static fields and wires up the SDKs. When the activity is not the
     * task root it returns right after keeping the screen on, so instance, the Facebook callbacks
     * and Constants.tuiguangid keep whatever an earlier instance set, or null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //判断是否是最底层Activity
        if (!this.isTaskRoot()) {
            return;
        }


        // Passes the launching intent's data Uri, which may be null, to the Adjust SDK before
        // anything else runs.
        Adjust.appWillOpenUrl(this.getIntent().getData(), this.getApplicationContext());
        // Static references used by the bridge methods, by mHandler toasts through
        // GameUtil.context, and by the helper classes.
        instance = this;
        AndroidBridge.c2dx = this;
        GameUtil.context = this;
        SDKWrapper.getInstance().init(this);


        AndroidBridge.LOCAL_OPEN_URL = "";

        //form phone request permission;
        PermissionUtil.requestPermissionsSafely(this, new String[] {
                Manifest.permission.READ_PHONE_STATE} , Constants.REQUEST_CODE_READPHONESTATE);

        //Facebook
        callbackManager = CallbackManager.Factory.create();
        // Login results are delivered through callbackManager, which works only because
        // onActivityResult forwards every result to it first.
        loginManager = LoginManager.getInstance();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                //login ok
                AccessToken acess = loginResult.getAccessToken();
                // Reports the new token and user ID to the game through FBAuthSucc on the GL
                // thread.
                FBAuthSucc(acess.getToken(), acess.getUserId());
            }

            // Cancel is reported the same way as success using the current token, when there is
            // one.
            @Override
            public void onCancel() {
                AccessToken acess = AccessToken.getCurrentAccessToken();
                if (acess != null) {
                    FBAuthSucc(acess.getToken(), acess.getUserId());
                }
                Log.e("test", "cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("test", "onError:" + exception.toString());
            }
        });

        //share facebook
        shareDialog =
                new ShareDialog(this);

        // Share outcomes from shareDialog reach shareCallback here, which is the only way a
        // successful shareTofacebook gets reported.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                shareCallback(Constants.SHARE_FB, Constants.CODE_SUCCESS);
            }

            @Override
            public void onError(FacebookException exception) {
                shareCallback(Constants.SHARE_FB, Constants.CODE_ERROR);
            }

            @Override
            public void onCancel() {
                shareCallback(Constants.SHARE_FB, Constants.CODE_CANCEL);
            }
        });

        // Caches the raw agent text so getTuiguangid can return it without reading the resource
        // again.
        Constants.tuiguangid = getFromRaw();
        initGetAAID();
        ImageSaveUtil.init(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }


    /**
     * callbackManager sees each result first. The switch handles the photo flow: camera and
     * gallery results either start a crop that returns under CODE_RESULT_REQUEST or upload
     * directly, and a crop result uploads. A cancelled camera or crop returns early, which skips
     * the SDKWrapper forwarding at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RC_SIGN_IN: {

            }
            break;
            case CODE_CAMERA_REQUEST:
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Photo canceled", Toast.LENGTH_LONG).show();
                    return;
                } else if (resultCode == RESULT_OK) {
                    // Rebuilt from the path kept by openCamera(), so the crop reads and writes the
                    // captured file itself. With isCrop the cropped 300 by 300 image replaces that
                    // file, and the crop result uploads mCameraImagePath.
                    mCameraUri = Uri.fromFile(new File(mCameraImagePath));
                    cropImagePath = mCameraImagePath;
                    if (isCrop) {
                        PhotoUtils.cropImageUri(this, mCameraUri, mCameraUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    } else {
                        // The upload key is prefix, timestamp, underscore, playerid and .jpg:
                        // prefix head/ and playerid 42 give head/ plus the yyyyMMdd_HHmmss time
                        // plus _42.jpg. Results arrive on the UI thread, so runOnUiThread runs the
                        // block at once; with mService null nothing is uploaded.
                        String targetPath = imageUploadPath + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_" + playerid + ".jpg";
                        if (mService != null) {
                            instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mService.asyncUpload(targetPath, mCameraImagePath);
                                }
                            });
                        }
                    }
                }
                break;
            // resultCode is not checked here; a cancelled pick arrives with null data and is
            // skipped below.
            case CODE_GALLERY_REQUEST: {
                if (hasSdcard()) {
                    // nothing was picked
                    if (data == null) {
                        break;
                    }
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The picked content is resolved to a file path by PhotoUtils.getPath and,
                    // from API 24, wrapped in a FileProvider Uri under Constants.gamepackage so
                    // the crop app may read it. The crop writes into fileCropUri.
                    Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUri = FileProvider.getUriForFile(this, Constants.gamepackage + ".fileprovider", new File(newUri.getPath()));

                    }
                    mCameraImagePath = cropImageUri.getPath();

                    if (isCrop) {
                        mCameraImagePath = cropImageUri.getPath();
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    } else {
                        // Without cropping, the picked file itself is uploaded from the path
                        // PhotoUtils.getRealFilePath resolves.
                        mCameraImagePath = PhotoUtils.getRealFilePath(this, data.getData());
                        String targetPath = imageUploadPath + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_" + playerid + ".jpg";
                        if (mService != null) {
                            instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mService.asyncUpload(targetPath, mCameraImagePath);
                                }
                            });
                        }
                    }
                } else {
                    ToastUtil.show(this, "The device does not have an SD card！");
                }
                break;
            }
            case CODE_RESULT_REQUEST: {
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(MainActivity.this, "cancel", Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e("test", "" + fileCropUri.getTotalSpace() + "qeqeqwe121");

                // Uploads mCameraImagePath, which the camera branch left on the captured file and
                // the gallery branch set to the fileCropUri path; in both cases the crop output is
                // stored there.
                String targetPath = imageUploadPath + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_" + playerid + ".jpg";

                if (mService != null) {
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mService.asyncUpload(targetPath, mCameraImagePath);
                        }
                    });
                }
                break;

            }
        }
        // Reached for every request code except the early-returning cancels.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    /**
     * Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and an 8-bit
     * stencil buffer, with a matching RGBA_8888 surface. setZOrderMediaOverlay places the GL
     * surface above a regular SurfaceView in the same window. SDKWrapper receives the view before
     * it is returned.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);

        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glSurfaceView.setZOrderMediaOverlay(true);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    /**
     * SDKWrapper is told before super, which may finish the activity.
     */
    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    /**
     * Passes the token and user ID to fbSDK.onFaceBookLoginLoginCallBcak on the GL thread, both
     * escaped the same way as in callJs.
     */
    public static void FBAuthSucc(final String token, final String userID) {
        Log.e("test", "fbSDK.onFaceBookLoginLoginCallBcak('" + token + "','" + userID + "')");
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("fbSDK.onFaceBookLoginLoginCallBcak('" + escapeJsString(token) + "','" + escapeJsString(userID) + "')");
            }
        });

    }


    /**
     * With a current unexpired token the callback fires at once. Otherwise a login asking for the
     * public_profile read permission starts, and its result returns through callbackManager to the
     * onSuccess or onCancel handler registered in onCreate.
     */
    public static void ReqFBAuth() {
        AccessToken acess = AccessToken.getCurrentAccessToken();

        boolean isLogin = acess != null && !acess.isExpired();
        Log.e("test", "" + isLogin);

        if (isLogin) {
            Log.e("test", acess.getToken() + "  " + acess.getUserId() + " " + acess.getApplicationId() + acess.isExpired() + " " + acess.getExpires().getTime());
            FBAuthSucc(acess.getToken(), acess.getUserId());

        } else {
            Log.e("test", "开始facebook登录！");
            LoginManager.getInstance().logInWithReadPermissions(MainActivity.instance, Arrays.asList("public_profile"));
        }
    }
}
