/*
 * Shows the files in the Downloads "WA STATUS SAVER" folder as a two-column grid, newest first,
 * and lets the user select items to share or delete. onCreateView binds the views and passes this
 * fragment to the listener classes, which read and change its public fields directly. loadStatuses
 * fills statusItems from disk, refreshList builds a new adapter from it, and updateAdapter pushes
 * the current lists into the existing one. A long press starts selection mode, taps then toggle
 * items, and clearSelection ends the mode and reloads. The views must be bound before any of these
 * run.
 */
package app.status.ui2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.status.model.MediaItem;
import app.status.ui.SavedAdapter;
import app.ui.listeners.RecyclerItemClickListener;

import com.mivenix.statusdownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SavedFragment extends Fragment {
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout shareLayout,deleteLayout,selectAllLayout,noStatusLayout;
    public RelativeLayout actionLayout;
    public ImageView crossImage;
    public TextView totalItemsText;
    public RecyclerView recyclerView;
    /** The grid's one touch listener, which initRecyclerView swaps for a new one on each run. */
    public RecyclerItemClickListener itemClickListener;
    public SavedAdapter adapter;
    /**
     * Holds only MediaItem instances, since loadStatuses adds nothing else. toggleSelection and
     * SelectAllListener2 cast on that basis.
     */
    public ArrayList<Object> statusItems;
    /**
     * Shared by reference with the adapter and the listener classes; a long press outside
     * selection mode replaces it with a new list, so updateAdapter must run to pass the new one
     * on.
     */
    public ArrayList<MediaItem> selectedItems;
    /**
     * True from a long press until clearSelection runs or the last item is deselected.
     */
    public boolean selectionMode;
    public String folderPath;
    public static final int DEFAULT_FLAG = 0;
    /**
     * The last listing from loadStatuses, sorted newest first; unlike statusItems it still holds
     * any .nomedia entry, and it is null when the folder is missing or unreadable.
     */
    public File[] files;

    public SavedFragment() {
        statusItems = new ArrayList<>();
        selectionMode = false;
    }

    /**
     * Rebuilds statusItems in place and returns that same list, so the adapter holding it sees the
     * new contents. A missing folder leaves it empty, and an exception part-way keeps whatever
     * items were already added.
     */
    public final ArrayList<Object> loadStatuses() {
        folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/WA STATUS SAVER/";
        File directory = new File(folderPath);
        statusItems.clear();

        files = directory.listFiles();
        if (files != null) {
            try {
                // Newest files first
                Arrays.sort(files, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        // Reversing the usual order puts larger modification times first; files
                        // changed at 200 and 100 sort as 200, 100.
                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                            return -1;
                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                for(int i=0;i < files.length;i++){
                    File file = files[i];
                    MediaItem item = new MediaItem();
                    item.name = file.getName();
                    item.uri = Uri.fromFile(file);
                    item.path = files[i].getAbsolutePath();
                    // Skips the .nomedia marker file so it never shows as a tile.
                    if(!item.uri.toString().endsWith(".nomedia")){
                        statusItems.add(item);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return statusItems;
    }

    public final void refreshList(){
        // This first load only tests for emptiness, and an empty folder swaps the grid for the
        // no-status layout; initRecyclerView is what makes the grid visible again before calling
        // this.
        if(loadStatuses().isEmpty()){
            noStatusLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        // Loads again into the same list, then builds a fresh adapter around the current items and
        // selection.
        statusItems = loadStatuses();
        adapter = new SavedAdapter(getActivity(), statusItems, selectedItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void updateAdapter() {
        // Both fields are reassigned, not just notified, because onItemLongClick may have replaced
        // selectedItems with a list the adapter does not hold.
        adapter.selectedItems = selectedItems;
        adapter.items = statusItems;
        adapter.notifyDataSetChanged();
    }

    public final void initRecyclerView(){
        noStatusLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        refreshList();
        // Removing the previous listener keeps a single one on the grid; with two, one tap would
        // toggle an item twice, selecting it and at once unselecting it.
        recyclerView.removeOnItemTouchListener(itemClickListener);
        recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(getContext(),recyclerView,new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectionMode) {
                    toggleSelection(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Entering the mode starts a new, empty selection list and shows the action bar; a
                // long press already in the mode just toggles like a tap.
                if (!selectionMode) {
                    selectedItems = new ArrayList<>();
                    selectionMode = true;
                    actionLayout.setVisibility(View.VISIBLE);
                }
                toggleSelection(position);
            }
        }));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_fragment,container,
                false);
        recyclerView = view.findViewById(R.id.saved_recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRecyclerView);
        crossImage = view.findViewById(R.id.cross_img);
        crossImage.setOnClickListener(new ClearSelectionListener2(this));
        totalItemsText = view.findViewById(R.id.total_items_selected);
        noStatusLayout = view.findViewById(R.id.no_status_layout);
        actionLayout = view.findViewById(R.id.action_layout);
        selectAllLayout = view.findViewById(R.id.select_all_layout);
        selectAllLayout.setOnClickListener(new SelectAllListener2(this));
        deleteLayout = view.findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(new DeleteClickListener(this));
        shareLayout = view.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new ShareStatusListener(this));
        // Both lists must exist before initRecyclerView runs, since refreshList hands
        // selectedItems to the adapter.
        statusItems = new ArrayList<>();
        selectedItems = new ArrayList<>(); //Initializing ArrayList
        adapter = new SavedAdapter(getActivity(), statusItems, selectedItems); //Initializing Adapter
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout.setOnRefreshListener(new RefreshWithToastListener(this));
        // SwipeRefreshLayout keeps one listener, so this call replaces the
        // RefreshWithToastListener set just above.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        initRecyclerView();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 123 is the code that PermissionRequestListener and the retry below use for the storage
        // request.
        if (requestCode == 123) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the list is reloaded at once; the spinner and the toast after 2000
                // ms only signal that it happened.
                swipeRefreshLayout.setRefreshing(true);
                initRecyclerView();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        // A screen left within the 2000 ms has no activity to show the toast with.
                        if (isAdded()) {
                            Toast.makeText(getActivity(),"Refreshed!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2000);
            }else{
                // After a denial, explains the need if the system allows a rationale; otherwise
                // asks again only when the request was interrupted, with no results, since a
                // denial the system won't explain would be denied again at once.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                    builder.setPositiveButton(android.R.string.yes, new PermissionRequestListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (grantResults.length == 0) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
            }
        }
    }

    /**
     * Static so that listeners can call it with the fragment. It empties the selection list in
     * place, which the adapter shares, and reloads from disk, so files deleted just before drop
     * out of the grid.
     */
    public static void clearSelection(SavedFragment fragment) {
        fragment.selectionMode = false; //Resetting Selection Mode
        fragment.selectedItems.clear(); //Clearing selections
        fragment.actionLayout.setVisibility(View.GONE); //Hiding actionLayout
        fragment.totalItemsText.setText("0 selected"); //Resetting Toolbar
        fragment.refreshList();
    }

    /**
     * Flips one item in or out of the selection, matched by equals on MediaItem. index must be a
     * valid position in statusItems. When all items are selected, Select All is hidden; when none
     * are, selection mode ends.
     */
    public void toggleSelection(int index) {
        if (selectedItems.contains(statusItems.get(index)))
            selectedItems.remove(statusItems.get(index));
        else selectedItems.add((MediaItem) statusItems.get(index));
        if (selectedItems.size() > 0) {
            // With 3 items, selecting the third shows "All items Selected (3)" and hides Select
            // All; deselecting one then shows "2 selected" and brings Select All back.
            if (selectedItems.size() == statusItems.size()) {
                selectAllLayout.setVisibility(View.GONE);
                totalItemsText.setText("All items Selected (" + selectedItems.size() + ")");
            } else {
                selectAllLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                totalItemsText.setText(selectedItems.size() + " selected");
            }
        } else {
            // Removing the last item hides the action bar but keeps the emptied list; the next
            // long press replaces it.
            actionLayout.setVisibility(View.GONE);
            selectionMode = false;
        }
        updateAdapter();
    }
}
