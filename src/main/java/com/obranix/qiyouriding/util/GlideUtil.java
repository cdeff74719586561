/*
 * Wraps Glide 3 calls for loading images into views, measuring the photo disk cache and clearing
 * both caches. Every loader is static and ties its request to the context it is given. The cache
 * helpers walk the cache folder to total its size, and clear memory on the caller's thread while
 * clearing the disk on a new thread, reporting the result back on the main thread.
 */
package com.obranix.qiyouriding.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.obranix.qiyouriding.R;

import java.io.File;
import java.util.Locale;

/**
 * Image loading on Glide 3. The loaders that return a Target hand it to the screen, which clears
 * it when it is destroyed.
 */
public class GlideUtil {
    private static GlideUtil instance;

    /**
     * Lazily creates the single instance; synchronized, so two first calls from different threads
     * get the same object.
     */
    public static synchronized GlideUtil getInstance() {
        if (instance == null) {
            instance = new GlideUtil();
        }
        return instance;
    }

    public static void loadImageView(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to the lifecycle of the context it is given.
        Glide.with(context).load(url).into(imageView);
    }

    //头像
    public static void loadUserImageViewSize(Context context, String url, ImageView imageView) {
        // ALL keeps both the downloaded source and the cropped result on disk, so a later load at
        // the same size skips both the download and the crop.
        Glide.with(context).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static Target glideLoad(boolean skipMemoryCache, ImageView imageView, Context context, int resId) {
        // When skipMemoryCache is true, the image is decoded afresh instead of being taken from
        // the memory cache.
        return Glide.with(context).load(resId).skipMemoryCache(skipMemoryCache).into(imageView);
    }

    /**
     * Loads the path or url that the caller put in the view's glide_tag tag.
     */
    public static Target downLoader(boolean skipMemoryCache, ImageView imageView, Context context) {
        // The cast requires the tag to be a String set under the same glide_tag id; a tag set with
        // plain setTag is not seen here.
        String url = (String) imageView.getTag(R.id.glide_tag);
        return Glide.with(context).load(url).skipMemoryCache(skipMemoryCache).centerCrop().into(imageView);
    }

    //缓存大小
    public static String getCacheSize(Context context) {
        // Sums every file under Glide's default photo cache folder, walking subfolders
        // recursively.
        long size = folderSize(Glide.getPhotoCacheDir(context));
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.CHINA keeps the dot as the decimal separator; 1536 bytes gives "1.50KB", and
            // 3145728 bytes gives "3.00MB".
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
    }

    private static long folderSize(File file) {
        // A null or missing path counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a folder that can't be read, and such a folder counts as 0.
        if (files != null) {
            for (File child : files) {
                size += folderSize(child);
            }
        }
        return size;
    }

    //清除磁盘缓存，在后台线程中进行，结果回到主线程
    public static void clearImageDiskCache(final Context context, final ClearListener listener) {
        // Created on the main looper before the thread starts, so the result always comes back on
        // the main thread, whatever thread calls this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // only the disk step runs on the new thread.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    Glide.get(context).clearDiskCache();
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                // Copied into a final local so that the posted Runnable can read it.
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // listener must be non-null; exactly one of its two methods is called,
                            // once.
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    public interface ClearListener {
        void onSuccess();

        void onFailure();
    }
}
