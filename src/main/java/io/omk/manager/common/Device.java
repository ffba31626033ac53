package io.omk.manager.common;

import android.content.Context;
import android.content.res.Resources;

import com.c.a.a.a.b.c_2;
import com.c.a.b.g_2;
import com.c.a.b.h;
import com.c.a.b.j;

import io.omk.manager.R;
import io.omk.manager.third.MyImageDownloader;

public class Device {
    private static Device device = null;
    public int sEmojiMonkey;
    public float sScale;
    public int sWidthPix;
    public int sWidthDp;
    public int sEmojiNormal;

    /**
     * Built on the first shared() call from ViewService's resources and context, so that service
     * must be ready by then.
     */
    private Device() {
        Resources res = ViewService.shared().resources();
        sScale = res.getDisplayMetrics().density;
        sWidthPix = res.getDisplayMetrics().widthPixels;
        // The cast truncates toward zero; 1080 px at density 3.0 gives 360 dp.
        sWidthDp = (int) (sWidthPix / sScale);
        sEmojiNormal = res.getDimensionPixelSize(R.dimen.emoji_normal);
        sEmojiMonkey = res.getDimensionPixelSize(R.dimen.emoji_monkey);
        _initImageLoader(ViewService.shared().context());
    }

    private void _initImageLoader(Context context) {

        // The size arguments are a third of the screen width, 360 px on a 1080 px screen.
        h config = new j(context).a(3).a().b(new c_2())
                .b(50 * 1024 * 1024).c(300).a(new MyImageDownloader(context))
                .a(com.c.a.b.a.h.LIFO).b().a(sWidthPix / 3, sWidthPix / 3, null).c();

        g_2.a().a(config);
    }

    public static Device shared() {
        if (device == null) {
            device = new Device();
        }
        return device;
    }
}
