/*
 * Media-scanner client that ignores the fragment passed in, does nothing on connect, and logs each
 * scanned file's path under the tag "path: ".
 */
package app.status.ui2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScanListener(VideoStatusFragment fragment) {
    }

    @Override
    public void onMediaScannerConnected() {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("path: ", path);
    }
}
