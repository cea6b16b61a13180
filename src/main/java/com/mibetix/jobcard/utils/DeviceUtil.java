/*
 * Reports whether the device looks rooted by running three checks in turn and returning true at
 * the first match: the build tags, then a fixed list of su file paths, then a fixed list of
 * package names looked up through the PackageManager.
 */
package com.mibetix.jobcard.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class DeviceUtil {

    /**
     * Absolute paths checked with File.exists; a single existing path is enough to return true.
     */
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    };

    private static final String[] ROOT_APPS = {
            "eu.chainfire.supersu", "com.noshufou.android.su", "com.koushikdutta.superuser",
            "com.thirdparty.superuser", "com.topjohnwu.magisk"
    };

    /**
     * True when the build is signed with test keys, a su binary is present, or a root manager app
     * is installed.
     */
    public static boolean isDeviceRooted(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : ROOT_APPS) {
            try {
                // getPackageInfo returns only when the package is installed; otherwise
                // NameNotFoundException is thrown and the loop tries the next name.
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return false;
    }
}
