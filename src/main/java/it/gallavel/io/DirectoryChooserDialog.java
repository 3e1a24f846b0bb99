/*
 * Shows a list dialog over a folder, keeps the rows in a list it shares with the adapter, and
 * reopens the dialog in place on each folder click. chooseDirectory builds the dialog before the
 * first open, because open sets the dialog's title. A click on a file closes the dialog and passes
 * that file's absolute path to the listener.
 */
package it.gallavel.io;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import it.gallavel.io.adapter.FileDataAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the folders from a start folder and hands the path of the picked file to the listener.
 * The first row ("..") leads back to the parent folder.
 */
public class DirectoryChooserDialog {

	public interface ChosenDirectoryListener {
		void onChosenDir(String chosenDir);
	}

	private Context context;
	private ChosenDirectoryListener listener;
	private boolean newFolderEnabled;
	private File dir;
	/**
	 * Created here and handed to the adapter once. open refills this same list rather than
	 * replacing it, so the adapter sees the new rows after notifyDataSetChanged.
	 */
	private List<File> entries = new ArrayList<File>();
	private FileDataAdapter adapter;
	private AlertDialog dialog;

	public DirectoryChooserDialog(Context context, ChosenDirectoryListener listener) {
		this.context = context;
		this.listener = listener;
		this.adapter = new FileDataAdapter(entries, context);
	}

	public void setNewFolderEnabled(boolean enabled) {
		this.newFolderEnabled = enabled;
	}

	public void chooseDirectory(String dirPath) {
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = entries.get(position);
				// Row 0 is always the ".." entry. At a root, where getParentFile is null, the same
				// folder is listed again.
				if (position == 0) {
					open(dir.getParentFile() != null ? dir.getParentFile() : dir);
				} else if (file.isDirectory()) {
					open(file);
				} else {
					dialog.dismiss();
					listener.onChosenDir(file.getAbsolutePath());
				}
			}
		});
		dialog = new AlertDialog.Builder(context).setTitle(dirPath).setView(list).create();
		open(new File(dirPath));
		dialog.show();
	}

	private void open(File folder) {
		dir = folder;
		entries.clear();
		entries.add(new File(folder, ".."));
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			entries.addAll(Arrays.asList(files));
		}
		adapter.notifyDataSetChanged();
		dialog.setTitle(folder.getAbsolutePath());
	}
}
