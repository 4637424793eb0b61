/*
 * Lists the files in a downloads folder on external storage, lets the user reorder them from a
 * bottom-sheet sort dialog, and opens a tapped file in another app. onCreate reads the folder once
 * into the list field, sorts it newest first and shows it, or shows the empty-state text when
 * nothing is found. Each sort option in the dialog writes a key into sortOrder and calls
 * applyFilterAndSorting, which reorders list in place and attaches a fresh adapter. The reset
 * button clears the key and shows list as it stands. Row taps come back through
 * onDownloadFileClick, which shares the file through a FileProvider content URI.
 */
package online.lanmevel.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.adapters.MyDownloadAdapter;

public class MyDownload extends BaseActivity implements MyDownloadAdapter.OnMyDownloadClickListener {

    private DrawerLayout drawer;
    private RecyclerView recyclerView;
    TextView noDataTextView;
    TextView sortButton;
    /**
     * sortOrder holds one of "name_asc", "name_desc", "most_recent" or "oldest_first" once an
     * option is picked. The empty string means no option is selected, and the dialog then opens
     * with nothing highlighted.
     */
    String filter, sortOrder = "";
    LinearLayout sortTitleLayout,filterTitleLayout, sortLayout, filterLayout;
    TextView tvSortNameAsc, tvSortNameDesc,tvSortMostRecent, tvSortOldestFirst, tvSortPrimeExcFirst, tvSortSubExcFirst;
    /**
     * A new dialog is built each time showSortDialog runs, and the option TextView fields above
     * are rebound to that dialog's views.
     */
    private BottomSheetDialog dialog_sort;
    /**
     * Master copy of the files read in onCreate. Sorting mutates this list directly, so the order
     * left by one sort carries over to later reset and sort actions.
     */
    private ArrayList<File> list= new ArrayList<File>();

    /**
     * Sorts list by sortOrder, copies it into sortedlist and attaches a new adapter over the copy.
     * Only the four known keys fill sortedlist; any other value leaves it empty, so callers set
     * sortOrder before calling.
     */
    private void applyFilterAndSorting(){
        try{
            List<File> sortedlist = new ArrayList<>();
            if(sortOrder.equalsIgnoreCase("name_asc")){
                Collections.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        // String.compareTo orders by character code and is case-sensitive, so
                        // "Zeta.pdf" sorts before "alpha.pdf" because uppercase letters have lower
                        // codes.
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
                sortedlist.addAll(list);
            } else if(sortOrder.equalsIgnoreCase("name_desc")){
                Collections.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
                // Descending name order comes from sorting ascending and then reversing, not from
                // a separate comparator.
                Collections.reverse(list);
                sortedlist.addAll(list);
            }
            else if(sortOrder.equalsIgnoreCase("most_recent")){
                Collections.sort(list, new Comparator<File>(){
                    public int compare(File o1, File o2){
                        // A positive difference means o1 was modified later, and returning -1 puts
                        // it first. For times 2000 and 1000 the difference is 1000, so the 2000
                        // file comes first and the order is newest first.
                        long date = o1.lastModified() - o2.lastModified();
                        if (date > 0) {
                            return -1;
                        }
                        else if (date == 0) {
                            return 0;
                        }
                        else {
                            return +1;
                        }
                    }
                });
                sortedlist.addAll(list);
            }
            else if(sortOrder.equalsIgnoreCase("oldest_first")){
                Collections.sort(list, new Comparator<File>(){
                    public int compare(File o1, File o2){
                        // This is the same newest-first comparator as "most_recent"; the reverse
                        // below turns the result into oldest first.
                        long date = o1.lastModified() - o2.lastModified();
                        if(date > 0){
                            return -1;
                        }
                        else if (date == 0) {
                            return 0;
                        }
                        else {
                            return +1;
                        }
                    }
                });
                Collections.reverse(list);
                sortedlist.addAll(list);
            }

            MyDownloadAdapter downloadsAdapter = new MyDownloadAdapter(MyDownload.this, sortedlist, MyDownload.this);
            recyclerView.setAdapter(downloadsAdapter);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restores the unselected background on all six options and the default text color on the four
     * shown ones, so afterwards only the option the caller highlights looks selected. It depends
     * on the option fields already being bound by showSortDialog.
     */
    private void resetSortSelection(){
        try{
            tvSortNameAsc.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvSortNameDesc.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvSortMostRecent.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvSortOldestFirst.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvSortPrimeExcFirst.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvSortSubExcFirst.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvSortNameAsc.setTextColor(getResources().getColor(R.color.tab_color));
            tvSortNameDesc.setTextColor(getResources().getColor(R.color.tab_color));
            tvSortMostRecent.setTextColor(getResources().getColor(R.color.tab_color));
            tvSortOldestFirst.setTextColor(getResources().getColor(R.color.tab_color));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reuses the shared filter-and-sort sheet for sorting only by hiding the filter sections, the
     * completion filter and two of the six sort options. It then highlights the current sortOrder
     * and wires each remaining option to store its key, re-sort and close the sheet.
     */
    private void showSortDialog(){
        try{
            dialog_sort = new BottomSheetDialog(this);
            dialog_sort.setContentView(R.layout.dialog_filter_and_sort);
            dialog_sort.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            sortTitleLayout = dialog_sort.findViewById(R.id.ll_sort_title);
            sortLayout = dialog_sort.findViewById(R.id.ll_sort);
            filterLayout = dialog_sort.findViewById(R.id.ll_filter);
            filterTitleLayout = dialog_sort.findViewById(R.id.ll_filter_title);
            filterTitleLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            LinearLayout fliterCompletionLayout = dialog_sort.findViewById(R.id.ll_completion);
            fliterCompletionLayout.setVisibility(View.GONE);

            tvSortNameAsc = dialog_sort.findViewById(R.id.tv_sort_name_asc);
            tvSortNameDesc = dialog_sort.findViewById(R.id.tv_sort_name_desc);
            tvSortMostRecent = dialog_sort.findViewById(R.id.tv_sort_most_recent);
            tvSortOldestFirst = dialog_sort.findViewById(R.id.tv_sort_oldest_first);
            tvSortPrimeExcFirst = dialog_sort.findViewById(R.id.tv_sort_prime_exc_first);
            tvSortSubExcFirst = dialog_sort.findViewById(R.id.tv_sort_sub_exc_first);
            tvSortPrimeExcFirst.setVisibility(View.GONE);
            tvSortSubExcFirst.setVisibility(View.GONE);

            TextView resetButton = dialog_sort.findViewById(R.id.tv_reset);
            resetButton.setText("Reset Sort");
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        resetSortSelection();
                        // Clearing sortOrder makes the next dialog open with nothing highlighted.
                        // The list is shown in whatever order list currently holds, which after an
                        // earlier sort is that sort's order.
                        sortOrder="";
                        filter = "";
                        // An empty list gets the "No files downloaded yet." text instead of an
                        // empty RecyclerView.
                        if(list.size() > 0){
                            noDataTextView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            MyDownloadAdapter rootAdapter = new MyDownloadAdapter(MyDownload.this, list, MyDownload.this);
                            recyclerView.setAdapter(rootAdapter);
                        } else {
                            noDataTextView.setVisibility(View.VISIBLE);
                            noDataTextView.setText("No files downloaded yet.");
                            recyclerView.setVisibility(View.GONE);
                        }

                        dialog_sort.dismiss();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });


            // The highlight is recomputed from sortOrder on every open, because the option views
            // belong to the newly built dialog.
            resetSortSelection();
            if(sortOrder.equalsIgnoreCase("name_asc")){
                tvSortNameAsc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvSortNameAsc.setTextColor(getResources().getColor(R.color.white));
            }
            else if(sortOrder.equalsIgnoreCase("name_desc")){
                tvSortNameDesc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvSortNameDesc.setTextColor(getResources().getColor(R.color.white));
            }
            else if(sortOrder.equalsIgnoreCase("most_recent")){
                tvSortMostRecent.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvSortMostRecent.setTextColor(getResources().getColor(R.color.white));
            }
            else if(sortOrder.equalsIgnoreCase("oldest_first")){
                tvSortOldestFirst.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvSortOldestFirst.setTextColor(getResources().getColor(R.color.white));
            }

            // Tapping the sort title shows the sort section again and keeps the filter section
            // hidden.
            sortTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        sortLayout.setVisibility(View.VISIBLE);
                        filterLayout.setVisibility(View.GONE);

                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            tvSortNameAsc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option follows the same order of steps: store the key, clear all
                    // highlights, mark this option, re-sort, then close the sheet.
                    sortOrder = "name_asc";
                    resetSortSelection();
                    tvSortNameAsc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            tvSortNameDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "name_desc";
                    resetSortSelection();
                    tvSortNameDesc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            tvSortMostRecent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "most_recent";
                    resetSortSelection();
                    tvSortMostRecent.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            tvSortOldestFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "oldest_first";
                    resetSortSelection();
                    tvSortOldestFirst.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            dialog_sort.show();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The start-edge drawer is checked before the end-edge one; the screen is left only
            // when neither drawer is open.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_my_download);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);
            recyclerView = findViewById(R.id.rv_my_download);
            noDataTextView = findViewById(R.id.tv_no_data_found);
            // The view with id tv_add_event is this screen's sort button.
            sortButton = findViewById(R.id.tv_add_event);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSortDialog();
                }
            });


            // Files are read directly from the AcmeApp/downloads folder on shared external
            // storage.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AcmeApp/downloads";
            File directory = new File(path);

            // listFiles returns null when the path is not a readable directory, for example when
            // the folder has never been created. That case falls to the empty-state branch below.
            File[] files = directory.listFiles();

            if (files != null) {
                // Kept in the field so that sorting and resetting work on the loaded files
                list = new ArrayList<>(Arrays.asList(files));
                // The first display is newest first, using the same comparison as "most_recent".
                // sortOrder stays empty, so the dialog shows no option as selected for this order.
                Collections.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        long date = o1.lastModified() - o2.lastModified();
                        if (date > 0) {
                            return -1;
                        } else if (date == 0) {
                            return 0;
                        } else {
                            return +1;
                        }
                    }
                });

                DividerItemDecoration itemDecoration1 = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
                itemDecoration1.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
                DividerItemDecoration itemDecoration2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

                LinearLayoutManager mLayoutManager= new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setHasFixedSize(false);
                // The VERTICAL orientation matches the vertical layout manager, so divider lines
                // are drawn between rows.
                recyclerView.addItemDecoration(itemDecoration2);

                // A folder that exists but holds no entries gets the same message as a missing
                // folder.
                if (list.size() > 0) {
                    noDataTextView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    MyDownloadAdapter myDownloadAdapter = new MyDownloadAdapter(this, list, MyDownload.this);
                    recyclerView.setAdapter(myDownloadAdapter);
                } else {
                    noDataTextView.setVisibility(View.VISIBLE);
                    noDataTextView.setText("You do not have any downloaded files");
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText("You do not have any downloaded files");
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFileClick(File item) {
        try{
            // Hands the file to another app as a content URI rather than a file path. The
            // authority passed to getUriForFile must match a FileProvider declared for this app,
            // and the file must sit inside one of its configured paths. Otherwise the call throws
            // into the generic catch and nothing opens.
            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri uri = FileProvider.getUriForFile(MyDownload.this, "online.lanmevel.provider", item);

            // Every file is offered as a PDF whatever its extension, so only apps that accept that
            // type are candidates.
            intent.setDataAndType(uri, "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it. setFlags
            // replaces any flags already set, so the read grant has to be added afterwards with
            // addFlags.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // Without this grant the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        }
        catch(ActivityNotFoundException e){
            // startActivity raises this when no installed app handles a PDF view; the user gets a
            // toast instead of a crash.
            e.printStackTrace();
            Toast.makeText(MyDownload.this, "No app found to open this file.", Toast.LENGTH_SHORT).show();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
