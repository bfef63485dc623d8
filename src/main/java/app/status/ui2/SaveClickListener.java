package app.status.ui2;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import util.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * For each file selected in VideoStatusFragment, passes it and the save folder to FileUtils.copy,
 * asks the media scanner to index it there, and then reloads that fragment's list.
 */
public class SaveClickListener implements View.OnClickListener {
    public final VideoStatusFragment fragment;
    public SaveClickListener(VideoStatusFragment fragment) {
        this.fragment=fragment;
    }
    @Override
    public void onClick(View view) {
        String savedVideos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/WA STATUS SAVER/";
        File statusSave = new File(savedVideos);
        boolean isPresent = statusSave.exists();
        // mkdir creates only the last folder level, so Downloads must already exist.
        if(!isPresent){
            isPresent = statusSave.mkdir();
        }
        if(isPresent){
            Log.d("Folder","Already Created");
        }
        int saved = 0;
        for(int i=0;i<fragment.selectedItems.size();i++){
            File source = new File(fragment.selectedItems.get(i).path);


            String fileName = source.getName();

            // If the call throws, the error is printed and the item is neither scanned nor
            // counted in the toast.
            try {
                FileUtils.copy(source, statusSave);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            // The scanned path is the folder plus the source name, e.g. ".../WA STATUS
            // SAVER/clip.mp4".
            MediaScannerConnection.scanFile(fragment.getContext(), new String[]{savedVideos + fileName}, new String[]{"*/*"},new MediaScanListener(fragment));
            saved++;

        }
        Toast.makeText(fragment.getContext(),"Saved "
                +saved+" Videos",Toast.LENGTH_SHORT).show();
        fragment.clearSelection();
    }
}
