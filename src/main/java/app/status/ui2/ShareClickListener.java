/*
 * Shares the files selected in VideoStatusFragment. Each path becomes a content URI from the app's
 * FileProvider. All the URIs go into one ACTION_SEND_MULTIPLE intent with read and write grants,
 * and the system chooser opens for it. An empty selection still opens the chooser, with an empty
 * list.
 */
package app.status.ui2;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareClickListener implements View.OnClickListener {
    public final VideoStatusFragment fragment;
    public ShareClickListener(VideoStatusFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        Intent shareIntent;

        // A fragment that is not attached has no context, so the click then does nothing.
        if (fragment.getContext() != null) {
            List<Uri> files = new ArrayList<Uri>();
            for(int i=0;i<fragment.selectedItems.size();i++){
                File file = new File(fragment.selectedItems.get(i).path);
                // getUriForFile throws IllegalArgumentException for a file outside the paths
                // configured for this authority.
                Uri uri = FileProvider.getUriForFile(fragment.getContext(), fragment.getContext().getApplicationContext().
                        getPackageName() + ".provider", file);
                files.add(uri);
            }

            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) files);
            shareIntent.putExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) files);
            // setFlags replaces any earlier flags, and addFlags then keeps the read grant while
            // adding the write grant.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The video type is declared for every file, whatever its actual kind.
            shareIntent.setType("video/*");
            fragment.startActivity(Intent.createChooser(shareIntent, "Share Image Using.."));
        }
    }
}
