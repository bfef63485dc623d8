/*
 * Copies each selected status file into a folder under the public Downloads directory and asks the
 * media scanner to index each copy. It then reports the number copied in a toast and clears the
 * selection.
 */
package app.status.ui2;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import util.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class SaveImagesListener implements View.OnClickListener{
    public final StatusImagesFragment fragment;

    public SaveImagesListener(StatusImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // The trailing slash lets destPath + fileName below name the copy inside this folder.
        String destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/WA STATUS SAVER/";
        File destDir = new File(destPath);


        // The folder is created on first use, and the log line runs whether it already existed or
        // mkdir just made it.
        if (destDir.exists() || destDir.mkdir())
        {
            Log.d("Folder", "Already Created");
        }

        // A failed copy is logged and the loop carries on; the scan request and the count in the
        // toast leave that item out.
        int saved = 0;
        for (int i = 0 ; i < fragment.selectedItems.size() ; i++) {

            File file = new File(fragment.selectedItems.get(i).path);
            String fileName = file.getName();

            try {
                FileUtils.copy(file, destDir);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            // The scan path assumes the copy keeps the source file name, since it is built from
            // destPath and the original name.
            MediaScannerConnection.scanFile(fragment.getContext(),
                    new String[]{destPath + fileName}, new String[]{"*/*"}, new MediaScanCallback(fragment));
            saved++;


        }

        Toast.makeText(fragment.getContext(), "Saved " + saved + " images", Toast.LENGTH_SHORT).show();
        // Runs even when some copies failed; clearSelection also reloads the grid from disk.
        fragment.clearSelection();

    }
}
