/*
 * Returns true only when the grant results array is non-empty and each entry is
 * PERMISSION_GRANTED; an empty array counts as denied.
 */
package io.omk.manager.cloth;

import android.content.pm.PackageManager;

public abstract class PermissionUtil {
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
