package app.status.model;

import android.net.Uri;

/**
 * One status or saved file as the three tabs list it: its file URI, absolute path and name.
 */
public class MediaItem {
    public Uri uri;
    public String path;
    public String name;
}
