/*
 * Shows WhatsApp status images in a two-column grid and lets the user select, save and share them.
 * Statuses come from the internal .Statuses folder, or from an SD card mount when that folder
 * yields nothing, and are sorted newest first with .nomedia and .mp4 files left out. A long press
 * enters selection mode. The listener classes read and change selectedItems, allItems and the view
 * fields directly. Each clearSelection reloads the whole list and replaces the adapter.
 */
package app.status.ui2;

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

import app.status.model.MediaItem;
import app.status.ui.ImageAdapter;
import app.ui.listeners.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class StatusImagesFragment extends Fragment {

    public static final int DEFAULT_POSITION = 0;
    public ImageAdapter adapter;
    /**
     * Items shown in the grid, in display order; grid positions index into it, and the loaders add
     * only MediaItem entries.
     */
    public ArrayList<Object> allItems = new ArrayList();
    public RelativeLayout actionLayout;
    public ImageView crossImage;
    /**
     * True from a long press until the selection empties or is cleared; while true, a plain tap
     * toggles an item.
     */
    public boolean selectionMode;
    public LinearLayout saveLayout, shareLayout, selectAllLayout;
    public TextView selectedCountText;
    /**
     * Raw listing of the last folder read, still holding the .nomedia and .mp4 entries that
     * allItems leaves out.
     */
    public File[] statusFiles;
    /**
     * A long press that starts selection mode replaces this with a new list, which the adapter
     * only sees after refreshAdapter.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * statusPath is the folder of the last load; sdCardPath stays null until a known mount is
     * found.
     */
    public String statusPath,sdCardPath;


    public StatusImagesFragment() {
        this.selectionMode = false;
    }

    /**
     * Fills allItems in place from the internal .Statuses folder and returns that same list. A
     * missing or unreadable folder gives a null listing and an empty list. An exception while
     * sorting or building items is logged and keeps whatever was added so far.
     */
    public final ArrayList<Object> loadInternalStatuses()
    {
        statusPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/WhatsApp/Media/.Statuses";
        File filePath = new File(statusPath);

        this.allItems.clear();
        this.statusFiles = filePath.listFiles();
        if (this.statusFiles != null) {
            try {
                // Newest files first
                Arrays.sort(this.statusFiles, new Comparator() {
                    @Override
                    public int compare(Object f1, Object f2) {
                        // compare returns -1 when f1 is newer, 1 when older, and 0 for equal
                        // times; a file modified at 2000 ms sorts before one modified at 1000 ms.
                        if (((File)f1).lastModified() > ((File)f2).lastModified()) {
                            return -1;
                        }
                        return ((File)f1).lastModified() < ((File)f2).lastModified() ? 1 : 0;
                    }
                });
                for (int i = 0; i < this.statusFiles.length; i++) {
                    File f = this.statusFiles[i];
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.uri = Uri.fromFile(f);
                    mediaItem.path = this.statusFiles[i].getAbsolutePath();
                    mediaItem.name = f.getName();
                    // The test runs on the URI string and is case-sensitive, so it drops the
                    // .nomedia marker and lower-case .mp4 videos only.
                    if (!mediaItem.uri.toString().endsWith(".nomedia")&&!mediaItem.uri.toString().endsWith(".mp4")) {
                        this.allItems.add(mediaItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allItems;
    }

    /**
     * Picks the SD card root by probing fixed mount paths. Every check runs and the last one that
     * exists wins, so with both /storage/extSdCard/ and /storage/sdcard0/ present the latter is
     * used. It then lists that card's .Statuses folder the same way the internal loader does.
     */
    public final ArrayList<Object> loadSdCardStatuses() {

        File sdCard1 = new File("/storage/extSdCard/");
        if (sdCard1.exists()) {
            sdCardPath = "/storage/extSdCard/";
        }
        File sdCard2 = new File("/storage/Sdcard/");
        if (sdCard2.exists()) {
            sdCardPath = "/storage/Sdcard/";
        }
        File sdCard3 = new File("/storage/1234-5678/");
        if (sdCard3.exists()) {
            sdCardPath = "/storage/1234-5678/";
        }
        File sdCard4 = new File("/storage/SD card/");
        if (sdCard4.exists()) {
            sdCardPath = "/storage/SD card/";
        }
        File sdCard5 = new File("/storage/sdcard1/");
        if (sdCard5.exists()) {
            sdCardPath = "/storage/sdcard1/";
        }
        File sdCard6 = new File("/storage/usbcard1/");
        if (sdCard6.exists()) {
            sdCardPath = "/storage/usbcard1/";
        }
        File sdCard7 = new File("/storage/sdcard0/");
        if (sdCard7.exists()) {
            sdCardPath = "/storage/sdcard0/";
        }

        // The doubled slash after a matched root does no harm, as File collapses it. If no mount
        // matched, sdCardPath is still null and the path starts with "null".
        statusPath = sdCardPath + "/WhatsApp/Media/.Statuses";
        File whatsappStatusDir = new File(statusPath);

        this.allItems.clear();

        this.statusFiles = whatsappStatusDir.listFiles();

        if (this.statusFiles != null) {
            try {
                // Newest files first
                Arrays.sort(this.statusFiles, new Comparator() {
                    @Override
                    public int compare(Object f1, Object f2) {
                        if (((File)f1).lastModified() > ((File)f2).lastModified()) {
                            return -1;
                        }
                        return ((File)f1).lastModified() < ((File)f2).lastModified() ? 1 : 0;
                    }
                });
                for (int i = 0; i < this.statusFiles.length; i++) {
                    File f = this.statusFiles[i];
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.uri = Uri.fromFile(f);
                    mediaItem.path = this.statusFiles[i].getAbsolutePath();
                    mediaItem.name = f.getName();
                    if (!mediaItem.uri.toString().endsWith(".nomedia")&&!mediaItem.uri.toString().endsWith(".mp4")) {
                        this.allItems.add(mediaItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allItems;
    }






    /**
     * Tries internal statuses first. Only when that list is empty does it check the storage state
     * and, if mounted (even read-only), load from the SD card instead. Either way it builds a new
     * ImageAdapter over allItems and selectedItems and sets it on the grid.
     */
    public final void loadStatuses() {
        if (loadInternalStatuses().isEmpty()) {
            boolean isAvailableSdCard = false;
            // This is the state of primary external storage; the SD card path itself is probed
            // inside loadSdCardStatuses.
            String sdCardStatus = Environment.getExternalStorageState();
            switch (sdCardStatus) {
                case Environment.MEDIA_MOUNTED:
                    isAvailableSdCard = true;
                    break;
                case Environment.MEDIA_MOUNTED_READ_ONLY:
                    isAvailableSdCard = true;
                    Toast.makeText(getActivity(), "SD card is ready only.", Toast.LENGTH_LONG).show();
                    break;
                default:
                    isAvailableSdCard = false;
                    Toast.makeText(getActivity(), "SD card is not available.", Toast.LENGTH_LONG).show();
                    break;
            }

            if(isAvailableSdCard) {
                allItems = loadSdCardStatuses();
                this.adapter = new ImageAdapter(getActivity(), allItems, selectedItems, this);
                recyclerView.setAdapter(adapter);
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
        // Reached when internal items exist, or when storage isn't available; it reads the
        // internal folder again into the same allItems list.
        allItems = loadInternalStatuses();
        this.adapter = new ImageAdapter(getActivity(), allItems, selectedItems, this);
        recyclerView.setAdapter(adapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Points the existing adapter at the current lists and redraws it. This is needed because a
     * long press swaps selectedItems for a new list the adapter wouldn't otherwise see. The
     * adapter must already exist, which loadStatuses ensures.
     */
    public void refreshAdapter() {
        this.adapter.selectedItems = this.selectedItems;
        this.adapter.items = this.allItems;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Sets a two-column grid, attaches the item touch listener, then loads the data into a new
     * adapter.
     */
    public final void setupRecycler() {
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), this.recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemLongClick(View view, int position) {
                // A long press starts selection mode with an empty list and shows the action bar,
                // then selects the pressed item.
                if (!StatusImagesFragment.this.selectionMode) {
                    StatusImagesFragment.this.selectedItems = new ArrayList();
                    StatusImagesFragment.this.selectionMode = true;
                    StatusImagesFragment.this.actionLayout.setVisibility(View.VISIBLE);
                }
                StatusImagesFragment.this.toggleSelection(position);
            }

            @Override
            public void onItemClick(View view, int position) {
                // Outside selection mode a tap does nothing here.
                if (StatusImagesFragment.this.selectionMode) {
                    StatusImagesFragment.this.toggleSelection(position);
                }
            }
        }));
        loadStatuses();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_fragment, container, false);
        this.crossImage = view.findViewById(R.id.cross_img);
        this.selectedCountText = view.findViewById(R.id.total_items_selected);
        this.actionLayout = view.findViewById(R.id.action_layout);
        this.saveLayout = view.findViewById(R.id.save_layout);
        this.shareLayout = view.findViewById(R.id.share_layout);
        this.selectAllLayout = view.findViewById(R.id.select_all_layout);
        this.recyclerView = view.findViewById(R.id.image_recycler_view);

        refreshLayout = view.findViewById(R.id.swipeRecyclerView);
        refreshLayout.setOnRefreshListener(new RefreshWithSnackbarListener(this));

        crossImage.setOnClickListener(new ClearSelectionListener(this));
        selectAllLayout.setOnClickListener(new SelectAllListener(this));
        saveLayout.setOnClickListener(new SaveImagesListener(this));
        shareLayout.setOnClickListener(new ShareImagesListener(this));

        // Runs after every field is bound, because loadStatuses sets the adapter on recyclerView
        // and passes this fragment to it.
        setupRecycler();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 is the code used by PermissionRetryListener and by the retry request below.
        if (requestCode == 123) {
            // On grant the list is reloaded and the spinner stays up for a fixed 2000 ms. The
            // grid keeps its one touch listener.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                refreshLayout.setRefreshing(true);
                loadStatuses();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StatusImagesFragment.this.refreshLayout.setRefreshing(false);
                        // A screen left within the 2000 ms has no activity to show the toast with.
                        if (StatusImagesFragment.this.isAdded()) {
                            Toast.makeText(StatusImagesFragment.this.getActivity(), "Refreshed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2000);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Shown when the user denied but the system still allows asking, and its button
                // asks again. Otherwise only an interrupted request, with no results, is made
                // again: a denial the system won't explain would be denied again at once.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                builder.setPositiveButton(android.R.string.yes, new PermissionRetryListener(this));
                builder.create().show();
            } else if (grantResults.length == 0) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is handled; the press-down returns false and passes on.
                if (event.getAction() ==  KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if ((StatusImagesFragment.this.actionLayout.getVisibility() == View.VISIBLE) && (StatusImagesFragment.this.selectedItems.size() > 0)) {
                        StatusImagesFragment.this.clearSelection();
                    } else {
                        StatusImagesFragment.this.getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds or removes the item at the grid position, then syncs the bar. With all items selected
     * it hides select-all and shows the "All items" label; with some selected it shows both with
     * the count; with none it hides the action bar and leaves selection mode. With 5 items,
     * selecting the fifth gives "All items Selected (5)", and deselecting one then gives "4
     * selected" and brings select-all back.
     */
    public void toggleSelection(int position) {
        if (this.selectedItems.contains(this.allItems.get(position))) {
            this.selectedItems.remove(this.allItems.get(position));
        } else {
            this.selectedItems.add((MediaItem)this.allItems.get(position));
        }
        if (this.selectedItems.size() > 0) {
            if (this.selectedItems.size() == this.allItems.size()) {
                this.selectAllLayout.setVisibility(View.GONE);
                this.selectedCountText.setText("All items Selected (" + this.selectedItems.size() + ")");
            } else {
                this.selectAllLayout.setVisibility(View.VISIBLE);
                this.actionLayout.setVisibility(View.VISIBLE);
                this.selectedCountText.setText(this.selectedItems.size() + " selected");
            }
        } else {
            this.actionLayout.setVisibility(View.GONE);
            this.selectionMode = false;
        }
        refreshAdapter();
    }

    /**
     * Leaves selection mode and empties the shared selection list in place. It resets the bar,
     * then reloads all statuses from disk, which also replaces the adapter.
     */
    public final void clearSelection() {
        this.selectionMode = false;
        this.selectedItems.clear();
        this.actionLayout.setVisibility(View.GONE);
        this.selectedCountText.setText("0 selected");
        loadStatuses();
    }
}
