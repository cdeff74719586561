/*
 * Collects static helpers for clock-style and decimal formatting, distance between two
 * coordinates, device and app facts, panel animation, photo picking and one-shot sound. A single
 * shared instance records screens: screens register with addActivity and removeActivity, and
 * clear() finishes every recorded screen that isn't already finishing, then empties the list. The
 * decimal formatters all go through formatBy2Scale, so they share its half-up rounding on the
 * exact value of the double.
 */
package com.obranix.qiyouriding.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.baidu.mapapi.map.BitmapDescriptorFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * Device, format and distance helpers; the instance keeps the open screens so that clear() can
 * close them all when the app exits.
 */
public class MyUtil {
    private static MyUtil instance;
    /**
     * Kept in registration order; a screen added twice appears twice, and removeActivity takes out
     * only its first occurrence.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Lazily creates the single instance; synchronized, so two first calls from different threads
     * get the same object.
     */
    public static synchronized MyUtil getInstance() {
        if (instance == null) {
            instance = new MyUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    //关闭所有页面
    public void clear() {
        // Iterates over a copy so the loop stays valid even if the list changes while the screens
        // finish.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied afterwards, so a later clear() does not see screens that are already finished.
        activities.clear();
    }

    //秒数格式化为 时:分:秒
    public static String FormatMiss(int seconds) {
        // For example, 3725 gives "01:02:05"; hours are not capped, so 360000 gives "100:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatBy2Scale(double value, int scale) {
        // BigDecimal(double) takes the exact binary value, so 1.005, stored slightly below 1.005,
        // gives "1.00" at scale 2, while 2.5 at scale 0 gives "3"; toPlainString never uses
        // exponent notation.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatBy2Float(float value, int scale) {
        // The float widens to double first, so its binary error shows up: 0.1f at scale 9 gives
        // "0.100000001".
        return formatBy2Scale(value, scale);
    }

    /**
     * Great-circle distance between two points in kilometres, as text with three decimals.
     */
    public static String gpsToDistanceKM(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine form: a and b are the latitude and longitude differences in radians, and s is
        // the central angle between the two points.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // The central angle in radians times 6378.137 gives kilometres; one degree of longitude
        // along the equator gives s of about 0.0174533 and "111.319".
        return formatBy2Scale(s * 6378.137, 3);
    }

    public static boolean isGpsEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns true when either satellite or network location is on, so network-only location
        // counts as enabled.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    //支付宝客户端是否安装
    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // resolveActivity looks for any activity that handles the alipays scheme, and null means
        // no such app is installed.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 is enough, since only versionName is needed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned in place of the checked exception.
            return "";
        }
    }

    public static String getAppInfo(Context context) {
        return getVersionName(context);
    }

    public static String getSystemBARND() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getOS() {
        // Build.VERSION.RELEASE is the user-visible version text, giving results such as "Android
        // 9".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //将布局绘制成图片，用于地图标注
    public static Bitmap getViewBitmap(View view) {
        // The map SDK renders the view into a marker descriptor, and its bitmap is taken out.
        return BitmapDescriptorFactory.fromView(view).getBitmap();
    }

    public static String PDFToBase64(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The array is sized from the file length read before reading starts.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so the loop keeps filling from offset
            // read until the array is full or the stream ends.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are encoded, so a file that shrank during reading gives
            // a shorter result.
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } finally {
            // Closed in finally, so the stream is released even when read throws.
            in.close();
        }
    }

    /**
     * Slides the panel down (or up when down is false) and leaves it visible or gone.
     */
    public static void initViewDownAnimation(final View view, boolean down, final boolean visible) {
        // Y offsets are fractions of the view's own height: down moves from 0 to 1 height, and up
        // moves from 1 height back to 0; X stays at 0 throughout.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, down ? 0 : 1,
                Animation.RELATIVE_TO_SELF, down ? 1 : 0);
        animation.setDuration(300);
        view.startAnimation(animation);
        // Visibility is set right after the animation starts, not when it ends.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //拍照或从相册选择
    public static void createPhotoChooseDialog(final int requestCode, final int maxSize, Activity activity,
                                               final FunctionConfig functionConfig,
                                               final GalleryFinal.OnHanlderResultCallback callback) {
        // Item 0 opens the camera with functionConfig, and item 1 opens the gallery for up to
        // maxSize pictures; both report through the same requestCode and callback, and the cancel
        // button only closes the list.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            GalleryFinal.openCamera(requestCode, functionConfig, callback);
                        } else {
                            GalleryFinal.openGalleryMuti(requestCode, maxSize, callback);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Plays a raw sound once and releases its player when it ends. */
    public static void playOnce(Context context, int rawId) {
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing in the completion callback frees the native player once the sound has
                // finished.
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
