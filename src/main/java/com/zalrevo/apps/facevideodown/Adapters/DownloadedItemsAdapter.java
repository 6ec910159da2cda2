/*
 * Lists the entries of one directory as rows showing a video thumbnail, the file name and its size
 * in KB, plus a button that starts StreamerAdapter with the file's path. The constructor reads the
 * directory once, so changes on disk show only when a new adapter is built. delete removes the
 * file from disk and from the list, and the caller then calls notifyDataSetChanged to redraw.
 */
package com.zalrevo.apps.facevideodown.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevo.apps.facevideodown.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedItemsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private static final String TAG_VIDURL = "video_url";
    private List<File> listFile;

    /**
     * A null argument, a plain file or a failed listing (listFiles returning null) leaves the list
     * empty; otherwise every entry is kept, subdirectories included, in whatever order listFiles
     * returns.
     */
    public DownloadedItemsAdapter(Activity a, File f) {
        context = a;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listFile = new ArrayList<>();
        if (f != null && f.isDirectory()) {
            File[] downloads = f.listFiles();
            if (downloads != null) {
                for (File file : downloads) {
                    listFile.add(file);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return listFile.size();
    }

    public void delete(int position) {
        // The entry leaves the list whatever File.delete returns; a position outside the list
        // throws IndexOutOfBoundsException.
        listFile.get(position).delete();
        listFile.remove(position);
    }

    @Override
    public File getItem(int position) {
        return listFile.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so the ids of later rows shift down by one after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater
                    .inflate(R.layout.cardview_row_item_downloads, null);
        }
        ImageView image = vi.findViewById(R.id.profile_pic);
        // The thumbnail is decoded again on every bind; when none can be made, null is set and the
        // image is cleared.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(getItem(position).getPath(),
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        image.setImageBitmap(bmp);
        TextView txt = vi.findViewById(R.id.txttitle);
        FloatingActionButton fab = vi.findViewById(R.id.fab);
        // A new listener is set on each bind, so a recycled row opens the file at its current
        // position.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent playerIntent = new Intent(context, StreamerAdapter.class);
                playerIntent.putExtra(TAG_VIDURL, getItem(position).getPath());
                context.startActivity(playerIntent);
            }
        });
        // Integer division truncates, so a 2047-byte file shows as 1 KB.
        txt.setText(getItem(position).getName() + "\n" +
                "Size :" + getItem(position).length() / 1024 + " KB");
        return vi;
    }
}
