/*
 * Shows the contents of a downloads folder on external storage in a pull-to-refresh list.
 * updateDownloads is the one reload path, called from onCreateView, from pull-to-refresh and
 * whenever the fragment becomes visible. It hides the list, waits one second on the handler, then
 * builds a fresh adapter over the folder and shows the list again. A long press asks for
 * confirmation before the adapter deletes that file. onDestroyView drops any pending reload so it
 * never runs after the view is gone.
 */
package com.zalrevo.apps.facevideodown.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.zalrevo.apps.facevideodown.Adapters.DownloadedItemsAdapter;
import com.zalrevo.apps.facevideodown.R;

import java.io.File;

public class DownloadedItemsFragment extends Fragment {
    private File file;
    private ListView listViewItems;
    private DownloadedItemsAdapter adapter;
    /**
     * Built with no looper argument, it posts to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();
    private RecyclerRefreshLayout rootView;

    public DownloadedItemsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root must be a RecyclerRefreshLayout or this cast throws
        // ClassCastException.
        rootView = (RecyclerRefreshLayout) inflater.inflate(R.layout.fragment_downloaded_items,
                container, false);
        rootView.setRefreshStyle(RecyclerRefreshLayout.RefreshStyle.FLOAT);
        rootView.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateDownloads();
            }
        });
        // Assigned before the first updateDownloads call, which uses it straight away.
        listViewItems = rootView.findViewById(R.id.listViewItems);
        updateDownloads();
        return rootView;
    }

    /**
     * Each call posts its own delayed rebuild, so two calls within a second rebuild the adapter
     * twice. Each call also sets the long-click listener again, replacing the old one.
     */
    public void updateDownloads() {
        rootView.setRefreshing(true);
        listViewItems.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // The path joins the external storage root, the folder name resource and a
                // trailing separator.
                file = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.folder_downloads) + File.separator);
                adapter = new DownloadedItemsAdapter(getActivity(), file);
                listViewItems.setAdapter(adapter);
                listViewItems.setVisibility(View.VISIBLE);
                rootView.setRefreshing(false);

            }
        }, 1000);
        // The listener reads the adapter field when the click happens, so it uses whichever
        // adapter was built last.
        listViewItems.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        getActivity());

                alert.setTitle(getString(R.string.delete));

                alert.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The long-click position is used directly as the adapter index, and
                        // notifyDataSetChanged then redraws the shortened list.
                        adapter.delete(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback, including a one-second reload that has not
        // run yet.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // The folder is reloaded every time the fragment is marked visible once its view exists.
        if (isFragmentVisible && rootView != null) {
            updateDownloads();
        }
    }
}
