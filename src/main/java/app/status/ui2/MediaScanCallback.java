/*
 * Media scanner client that ignores its fragment argument and the connect event, and only logs the
 * path of each scanned file.
 */
package app.status.ui2;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScanCallback implements MediaScannerConnection.MediaScannerConnectionClient{
    public MediaScanCallback(StatusImagesFragment fragment) {
    }

    @Override
    public void onMediaScannerConnected() {

    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        Log.d("path: ", s);
    }
}
