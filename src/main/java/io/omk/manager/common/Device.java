/*
 * Reads screen density, width in pixels and dp, and two emoji sizes from the app resources, then
 * configures the shared image loader, all on the first shared() call. It depends on ViewService
 * already holding resources and a context.
 */
package io.omk.manager.common;

import android.content.Context;
import android.content.res.Resources;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.omk.manager.R;
import io.omk.manager.third.MyImageDownloader;

public class Device {
    private static Device device = null;
    public int sEmojiMonkey;
    public float sScale;
    public int sWidthPix;
    public int sWidthDp;
    public int sEmojiNormal;

    private Device() {
        Resources res = ViewService.shared().resources();
        sScale = res.getDisplayMetrics().density;
        sWidthPix = res.getDisplayMetrics().widthPixels;
        // Width in density-independent pixels, truncated; e.g. 1080 px at density 3.0 gives 360
        // dp.
        sWidthDp = (int) (sWidthPix / sScale);
        sEmojiNormal = res.getDimensionPixelSize(R.dimen.emoji_normal);
        sEmojiMonkey = res.getDimensionPixelSize(R.dimen.emoji_monkey);
        _initImageLoader(ViewService.shared().context());
    }

    private void _initImageLoader(Context context) {

        // The disk cache holds at most 50 MB or 300 files, names files by the MD5 of the image
        // URI, and stores images resized to at most a third of the screen width in each dimension.
        // The most recently queued request is served first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(300).imageDownloader(new MyImageDownloader(context))
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().diskCacheExtraOptions(sWidthPix / 3, sWidthPix / 3, null).build();

        ImageLoader.getInstance().init(config);
    }

    public static Device shared() {
        if (device == null) {
            device = new Device();
        }
        return device;
    }
}
