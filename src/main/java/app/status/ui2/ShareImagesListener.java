/*
 * Shares the selected status files through the system chooser. Each path becomes a content URI
 * from the app's FileProvider, and all of them go into one ACTION_SEND_MULTIPLE intent typed as
 * images. Nothing happens while the fragment has no context.
 */
package app.status.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class ShareImagesListener implements View.OnClickListener{
    public final StatusImagesFragment fragment;

    public ShareImagesListener(StatusImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        if (fragment.getContext() != null) {


            ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0 ; i < fragment.selectedItems.size() ; i++) {
                File file = new File(fragment.selectedItems.get(i).path);
                // The authority is the package name plus ".provider"; getUriForFile throws for a
                // file outside the provider's configured paths.
                String authorities = fragment.getContext().getApplicationContext().getPackageName() + ".provider";
                Uri uri = FileProvider.getUriForFile(fragment.getContext(), authorities, file);
                uris.add(uri);
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(Intent.EXTRA_STREAM, uris);
            // setFlags replaces any earlier flags. The read grant lets the receiving app open
            // these content URIs without storage permission of its own.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("image/*");
            fragment.startActivity(Intent.createChooser(intent, "Share Image Using.."));
        }

    }
}
