/*
 * Helpers for the keep-alive code. They compare a package name with the two companion package
 * constants and return those constants. One also scans an APK archive for 32-bit ARM native
 * library entries.
 */
package com.ss.union.game.sdk.vgame.core.keepalive;

import android.text.TextUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class KeepAliveUtils {
    private static final String PACKAGE_NAME = "com.playgame.havefun";
    private static final String PACKAGE_NAME_64 = "com.playgame.havefun64";

    /**
     * A null or empty name gives false; otherwise the match is exact and case-sensitive.
     */
    public static boolean isHavefunPackage(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;

        return PACKAGE_NAME.equals(packageName);
    }

    public static boolean isHavefun64Package(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;

        return PACKAGE_NAME_64.equals(packageName);
    }

    /**
     * Returns false at the first entry whose path contains "lib/armeabi", a test that also catches
     * "lib/armeabi-v7a". If the archive can't be opened or read, the exception is printed and the
     * result is true, the same as for an APK with no such entries.
     */
    public static boolean hasNoArmLibs(File apkFile) {
        try (ZipFile zipFile = new ZipFile(apkFile)) {
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.contains("lib/armeabi") || name.contains("lib/armeabi-v7a")) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static String getHavefunPackage() {
        return PACKAGE_NAME;
    }

    public static String getHavefun64Package() {
        return PACKAGE_NAME_64;
    }
}
