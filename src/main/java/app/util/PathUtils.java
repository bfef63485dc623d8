package app.util;

import android.os.Environment;

/**
 * Builds the paths and texts the status screens show and save to.
 */
public class PathUtils {

    /**
     * The public directory of the given type followed by suffix, built in builder; with
     * DIRECTORY_DOWNLOADS and "/WA STATUS SAVER/" it is the folder VideoPlayer.save_video saves to.
     */
    public static String joinPath(String type, StringBuilder builder, String suffix) {
        return builder.append(Environment.getExternalStoragePublicDirectory(type).toString()).append(suffix).toString();
    }

    public static String appendPath(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static String childPath(String dir, String name) {
        return dir + name;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
