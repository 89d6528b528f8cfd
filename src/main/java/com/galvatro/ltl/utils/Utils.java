package com.galvatro.ltl.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvatro.ltl.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Utils {

    /** Date shown on screen. */
    public static final String DISPLAY_DATE_FORMAT = "dd/MM/yyyy";
    /** The server's text form of an order's pickupDatetime. */
    public static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Text copy of the last location fix, set by LocationUpdateService. */
    public static String mLatitude = "";
    public static String mLongitude = "";

    private Utils() {
    }

    /**
     * With the JVM system property ltl.server set (e.g. "http://127.0.0.1:8089"), replaces the
     * scheme and host(:port) of url with it and keeps the path and query as they are; unset,
     * returns url unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("ltl.server");
        if (server == null) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when every permission is granted; otherwise asks for them under requestCode and
     * returns false.
     */
    private static boolean checkPermissions(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public static boolean checkLocationPermission(Activity activity) {
        return checkPermissions(activity, Constants.LOCATION_REQUEST, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return checkPermissions(activity, Constants.CAMERA_PERMISSION, Manifest.permission.CAMERA);
    }

    public static boolean checkStoragePermission(Activity activity) {
        return checkPermissions(activity, Constants.WRITE_EXTERNAL_PERMISSION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * BLUETOOTH_CONNECT from Android 12 on (apps targeting 30 or lower get it with BLUETOOTH),
     * BLUETOOTH before.
     */
    public static boolean hasBluetoothPermission(Activity activity) {
        return checkPermissions(activity, Constants.BLUETOOTH_PERMISSION, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH);
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** null and "null" become "". */
    public static String checkNotNull(String value) {
        return value == null || value.equals("null") ? "" : value;
    }

    public static String getNonNullString(String value) {
        return checkNotNull(value);
    }

    /** Formats epoch milliseconds given as text; "" when the text is not a number. */
    public static String getDateFromMilli(String milliSeconds, String dateFormat) {
        try {
            return new SimpleDateFormat(dateFormat).format(new Date(Long.parseLong(milliSeconds)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Re-formats date text from one pattern to another; "" when it does not parse. */
    public static String getDateFromFormat(String date, String fromFormat, String toFormat) {
        try {
            return new SimpleDateFormat(toFormat).format(new SimpleDateFormat(fromFormat).parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The file path of a file Uri, or of a content Uri through the media store's data column. */
    public static String getImagePath(Uri uri, Context context) {
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return path;
    }

    /** The image of the file as a Base64 JPEG. */
    public static String compressBase64(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The image of Base64 text, or null when it is no image. */
    public static Bitmap getBitmapBase64(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isEmpty(EditText editText) {
        return getText(editText).isEmpty();
    }

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void updateAvailable(Activity activity, String title, String newVersion) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("A new version (" + newVersion + ") of the app is available. Please update.")
                .setPositiveButton("OK", null)
                .show();
    }
}
