/*
 * Backs a list view with a list of File objects, showing for each a folder or file icon, its name
 * and its length. Rows are recycled: the first time a row view is inflated, its child views are
 * looked up once and stored in a Placeholder set as the view's tag. Later getView calls reuse that
 * tag instead of searching the view again.
 */
package it.gallavel.io.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.gallavel.io.R;

import java.io.File;
import java.util.List;

public class FileDataAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to the list are visible to
     * getCount and getView.
     */
    private List<File> mData;
    LayoutInflater mInflater;

    public FileDataAdapter(List<File> data, Context ctx) {
        mData = data;
        mInflater = LayoutInflater.from(ctx);
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Positions double as ids, so an item's id changes when items are inserted or removed before
     * it.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Placeholder placeholder;
        // convertView is null when no recycled row is available; otherwise it is a row built here
        // earlier, whose tag already holds its Placeholder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.file_list_item, null);

            placeholder = new Placeholder();
            placeholder.imageView = (ImageView) convertView.findViewById(R.id.listview_imgModel);
            placeholder.txtFileName = (TextView) convertView.findViewById(R.id.listview_lblTimerName);
            placeholder.txtFileSize = (TextView) convertView.findViewById(R.id.listview_lblTimerElapse);

            convertView.setTag(placeholder);
        } else {
            placeholder = (Placeholder) convertView.getTag();
        }

        File file = (File) getItem(position);
        if (file.isDirectory()) {
            placeholder.imageView.setImageDrawable(convertView.getResources().getDrawable(R.drawable.folder));
        } else {
            placeholder.imageView.setImageDrawable(convertView.getResources().getDrawable(R.drawable.file));
        }
        placeholder.txtFileName.setText(file.getName());
        // Shows the raw byte count; File.length() has no specified meaning for directories, so
        // folder rows may show an arbitrary number.
        placeholder.txtFileSize.setText(String.valueOf(file.length()));

        return convertView;
    }

    /**
     * Caches the three child views of one row so rebinding skips findViewById.
     */
    private class Placeholder {
        ImageView imageView;
        TextView txtFileName;
        TextView txtFileSize;
    }
}
