/*
 * Shows the MP4 files of a hidden .Statuses folder on external storage as a two-column grid with
 * multi-select. onCreateView finds the views, attaches the listener classes and, through
 * setupRecyclerView, calls showStatusList, which fills the shared statuses list from primary
 * storage or, when that is empty, from a detected SD card root, and binds a new VideoAdapter. A
 * long press starts selection mode; toggleSelection, the select-all listener and clearSelection
 * all change selectedItems and then redraw through updateAdapter. The listeners read the public
 * fields when they fire, so those fields must be set before any click or refresh arrives.
 */
package app.status.ui2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivenix.statusdownloader.R;

import app.status.ui.VideoAdapter;
import app.status.model.MediaItem;
import app.ui.listeners.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class VideoStatusFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * True while items are being picked; set on the first long press and cleared when the
     * selection empties or is cleared. While it is true, a plain tap toggles an item too.
     */
    public boolean selectionMode = false;
    /**
     * Raw directory listing from the last load, sorted newest first; null when the folder can't be
     * listed.
     */
    public File[] statusFiles;
    /**
     * One list object that both loaders clear and refill in place and then return, so the adapter
     * built from it and every listener share the same instance. The entries are MediaItem objects
     * even though the element type is Object.
     */
    public ArrayList<Object> statuses = new ArrayList<>();
    public String statusPath;
    /**
     * Chosen by loadStatusesFromSdCard from a fixed set of mount points.
     */
    public String sdCardRoot;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public RelativeLayout actionLayout;
    public ImageView crossImage;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView selectedCountText;
    public LinearLayout saveLayout, shareLayout, selectAllLayout;
    /**
     * Items the user has picked. onItemLongClick may replace this list, so updateAdapter hands the
     * current object to the adapter again before each redraw.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // Inflated with attachToRoot false because the fragment system adds the returned view to
        // its container itself.
        View view = layoutInflater.inflate(R.layout.video_fragment, viewGroup, false);

        crossImage = view.findViewById(R.id.cross_img);
        selectedCountText = view.findViewById(R.id.total_items_selected);
        actionLayout = view.findViewById(R.id.action_layout);
        saveLayout = view.findViewById(R.id.save_layout);
        shareLayout = view.findViewById(R.id.share_layout);
        selectAllLayout = view.findViewById(R.id.select_all_layout);
        recyclerView = view.findViewById(R.id.video_recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRecyclerView);
        // Each listener keeps this fragment and reads its public fields when it fires, so the
        // views found above must be assigned first.
        swipeRefreshLayout.setOnRefreshListener(new StatusRefreshListener(this));

        crossImage.setOnClickListener(new ClearSelectionListener3(this));
        selectAllLayout.setOnClickListener(new SelectAllListener3(this));

        saveLayout.setOnClickListener(new SaveClickListener(this));
        shareLayout.setOnClickListener(new ShareClickListener(this));

        // Runs after all views are found because it loads the files and binds the adapter straight
        // away.
        setupRecyclerView();
        return view;
    }

    public final ArrayList<Object> loadStatuses() {
        // The path is rebuilt from primary external storage on each call.
        statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        File statusDir = new File(statusPath);
        // Clearing in place keeps the adapter's reference valid. A missing or unreadable folder
        // leaves the list empty, because listFiles then returns null.
        statuses.clear();
        statusFiles = statusDir.listFiles();
        if (statusFiles != null) {
            try {

                // Newest files first
                Arrays.sort(statusFiles, new Comparator() {
                     // Returns -1 when f1 is newer, 1 when it is older and 0 for equal times; for
                     // example, times 200 and 100 give -1, so the file with time 200 sorts first.
                     public int compare(Object f1, Object f2) {
                        if (((File) f1).lastModified() > ((File) f2).lastModified()) {
                            return -1;
                        } else {
                            return (((File) f1).lastModified() < ((File) f2).lastModified()) ? 1 : 0;
                        }
                    }
                });
                int i = 0;
                while (i < statusFiles.length) {
                    File file = statusFiles[i];
                    MediaItem mediaPojo = new MediaItem();
                    mediaPojo.uri = Uri.fromFile(file);
                    mediaPojo.path = statusFiles[i].getAbsolutePath();
                    mediaPojo.name = file.getName();
                    // Only URIs whose text ends in .mp4 are added, so images and other files in
                    // the folder are dropped; for example, a.mp4 is kept and a.jpg is skipped.
                    if (!mediaPojo.uri.toString().endsWith(".nomedia")) {
                        if (mediaPojo.uri.toString().endsWith(".mp4")) {
                        statuses.add(mediaPojo);
                        }
                    }
                    i++;
                }

            } catch (Exception localException) {
                // Any failure while sorting or building items is printed, and the items added so
                // far are returned.
                localException.printStackTrace();
            }
        }
        return statuses;
    }

    public final ArrayList<Object> loadStatusesFromSdCard() {
        // Each existing mount point overwrites the one found before it, so the last match wins;
        // with both /storage/extSdCard/ and /storage/sdcard1/ present, the root becomes
        // /storage/sdcard1/.
        if (new File("/storage/extSdCard/").exists()) {
            sdCardRoot = "/storage/extSdCard/";
        }
        if (new File("/storage/Sdcard/").exists()) {
            sdCardRoot = "/storage/Sdcard/";
        }
        if (new File("/storage/SD Card/").exists()) {
            sdCardRoot = "/storage/SD Card/";
        }
        if (new File("/storage/SD card/").exists()) {
            sdCardRoot = "/storage/SD card/";
        }
        if (new File("/storage/sdcard1/").exists()) {
            sdCardRoot = "/storage/sdcard1/";
        }
        if (new File("/storage/usbcard1/").exists()) {
            sdCardRoot = "/storage/usbcard1/";
        }
        if (new File("/storage/sdcard0/").exists()) {
            sdCardRoot = "/storage/sdcard0/";
        }
        // The root already ends in a slash, so the joined path holds a double slash, which File
        // treats as a single separator.
        statusPath = sdCardRoot + "/WhatsApp/Media/.Statuses";
        File statusDir = new File(statusPath);
        // Same in-place refill, sort and .mp4 filter as loadStatuses, but reading the card folder.
        statuses.clear();
        statusFiles = statusDir.listFiles();
        if (statusFiles != null) {
            try {

                // Newest files first
                Arrays.sort(statusFiles, new Comparator() {
                     public int compare(Object f1, Object f2) {
                        if (((File) f1).lastModified() > ((File) f2).lastModified()) {
                            return -1;
                        } else {
                            return (((File) f1).lastModified() < ((File) f2).lastModified()) ? 1 : 0;
                        }
                    }
                });
                int i = 0;
                while (i < statusFiles.length) {
                    File file = statusFiles[i];
                    MediaItem mediaPojo = new MediaItem();
                    mediaPojo.uri = Uri.fromFile(file);
                    mediaPojo.path = statusFiles[i].getAbsolutePath();
                    mediaPojo.name = file.getName();
                    if (!mediaPojo.uri.toString().endsWith(".nomedia")) {
                        if (mediaPojo.uri.toString().endsWith(".mp4")) {
                            statuses.add(mediaPojo);
                        }
                    }
                    i++;
                }

            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return statuses;
    }

    /**
     * When primary storage yields nothing, the storage state is checked and the SD card list is
     * bound. Otherwise the final block reloads from primary storage and binds a fresh adapter.
     */
    public final void showStatusList() {
        // loadStatuses fills the shared list here only to test whether it is empty.
        if (loadStatuses().isEmpty()) {
            boolean cardOk = false;
            String status = Environment.getExternalStorageState();
            // The mounted and read-only states both allow reading the card. Any other state shows
            // a toast and falls through to the primary-storage binding below.
            switch (status) {
                case Environment.MEDIA_MOUNTED:
                    cardOk = true;
                    break;
                case Environment.MEDIA_MOUNTED_READ_ONLY:
                    Toast.makeText(getActivity(), "SD card is ready only.", Toast.LENGTH_LONG).show();
                    cardOk = true;
                    break;
                default:
                    Toast.makeText(getActivity(), "SD card is not available.", Toast.LENGTH_LONG).show();
            }

            if (cardOk) {
                statuses = loadStatusesFromSdCard();

                // A fresh adapter is built each time, holding the current statuses and
                // selectedItems objects.
                adapter = new VideoAdapter(getActivity(), statuses, selectedItems, this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // Reads primary storage a second time, refilling the same list object that the test above
        // used.
        statuses = loadStatuses();
        adapter = new VideoAdapter(getActivity(), statuses, selectedItems, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void updateAdapter() {
        // Both lists are reassigned because onItemLongClick may have replaced selectedItems with a
        // new list since the adapter was built.
        adapter.selectedItems = this.selectedItems;
        adapter.items = statuses;
        adapter.notifyDataSetChanged();
    }

    public final void setupRecyclerView() {
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addOnItemTouchListener( new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The first long press outside selection mode starts from an empty list and shows
                // the action bar before toggling the pressed item.
                if (!selectionMode) {
                    selectedItems = new ArrayList<>();
                    selectionMode = true;
                    actionLayout.setVisibility(View.VISIBLE);
                }
                toggleSelection(position);
            }

            @Override
            public void onItemClick(View view, int position) {
                // Outside selection mode, a plain tap does nothing here.
                if (selectionMode) {
                    toggleSelection(position);
                }

            }
        }));

        // Loads and binds the first list only after the layout manager and touch listener are in
        // place.
        showStatusList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 123 matches the code used by PermissionRequestListener2 and by the re-request below.
        if (requestCode ==  123) {

            // Only the first result is checked, since exactly one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                swipeRefreshLayout.setRefreshing(true);
                // The grid keeps the one touch listener that onCreateView gave it.
                showStatusList();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        // A screen left within the 2000 ms has no activity to show the toast with.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Refreshed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2000);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Denied, but the system offers a rationale: a cancelable dialog whose yes button
                // asks again through PermissionRequestListener2.
                AlertDialog.Builder alertController = new AlertDialog.Builder(getActivity());
                alertController.setCancelable(true);
                alertController.setTitle("Permission necessary");
                alertController.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                alertController.setPositiveButton(android.R.string.yes, new PermissionRequestListener2(this));
                alertController.create().show();
            } else if (grantResults.length == 0) {
                // Only an interrupted request is made again; a denial the system won't explain
                // would be denied again at once.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},  123);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus on the root view lets it receive the back key through the listener below; this is
        // set again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each back press once rather than on both
                // key-down and key-up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back first clears an active selection; otherwise it finishes the whole
                    // activity rather than popping just this fragment.
                    if (actionLayout.getVisibility() == View.VISIBLE && selectedItems.size() > 0) {
                        clearSelection();
                    } else {
                        getActivity().finish();
                    }
                    // Returning true consumes the key, so the activity's own back handling does
                    // not also run.
                    return true;
                }
                return false;
            }
        });
    }

    public void toggleSelection(int position) {
        // Membership uses ArrayList.contains and remove, which compare items with
        // MediaItem.equals.
        if (selectedItems.contains(statuses.get(position))) {
            selectedItems.remove(statuses.get(position));
        } else {
            selectedItems.add((MediaItem) statuses.get(position));
        }

        // Example: with 5 statuses, picking the 5th hides the select-all button and shows "All
        // items Selected (5)"; unpicking one brings the button back and shows "4 selected".
        if (selectedItems.size() > 0) {
            if (selectedItems.size() == statuses.size()) {
                selectAllLayout.setVisibility(View.GONE);
                selectedCountText.setText("All items Selected (" + selectedItems.size() + ")");
            } else {
                selectAllLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                selectedCountText.setText(selectedItems.size() + " selected");
            }
        } else {
            // Removing the last item leaves selection mode, so later taps no longer toggle.
            actionLayout.setVisibility(View.GONE);
            selectionMode = false;
        }


        updateAdapter();
    }


    public final void clearSelection() {
        selectionMode = false;
        // The existing list is cleared in place, so the adapter's reference still points to the
        // same object.
        selectedItems.clear();
        actionLayout.setVisibility(View.GONE);
        selectedCountText.setText("0 selected");
        // Reloads the files from disk and binds a new adapter, so the grid redraws with no
        // highlights.
        showStatusList();
    }

}
