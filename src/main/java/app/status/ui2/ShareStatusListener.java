/*
 * Shares the saved screen's selected files through the system chooser. Each file becomes a content
 * URI from the app's FileProvider, and all of them go into one ACTION_SEND_MULTIPLE intent. While
 * the URIs are built, .mp4 names are counted so the MIME type can follow the content.
 */
package app.status.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class ShareStatusListener implements View.OnClickListener{

    public final SavedFragment fragment;

    public ShareStatusListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getContext() != null) {

            ArrayList<Uri> uris = new ArrayList<>();
            // Counts names ending in lower-case ".mp4" only; a name ending in ".MP4" counts as an
            // image.
            int videos = 0;
            for (int i = 0 ; i < fragment.selectedItems.size() ; i++) {
                File file = new File(fragment.selectedItems.get(i).path);
                // Must match the FileProvider authority declared in the manifest
                String authorities = fragment.getContext().getApplicationContext().getPackageName() + ".provider";
                Uri uri = FileProvider.getUriForFile(fragment.getContext(), authorities, file);
                uris.add(uri);
                if (file.getName().endsWith(".mp4")) {
                    videos++;
                }
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(Intent.EXTRA_STREAM, uris);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The default for a selection with no videos, including an empty one.
            intent.setType("image/*");
            // Saved files are images and .mp4 videos; a mix takes the type that covers both.
            if (videos > 0) {
                intent.setType(videos == uris.size() ? "video/*" : "*/*");
            }
            fragment.startActivity(Intent.createChooser(intent, "Share Image Using.."));
        }
    }
}
