package io.omk.manager.common.photopick;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Where the camera writes the photo it takes for the app.
 */
public class CameraPhotoUtil {

    /**
     * A file Uri for a new IMG_yyyyMMdd_HHmmss.jpg in the app's pictures folder (MyCameraApp under
     * the external Pictures folder, made when missing), given to the camera as its output.
     */
    public static Uri getOutputMediaFileUri() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        return Uri.fromFile(new File(dir, name));
    }
}
