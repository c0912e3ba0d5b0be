/*
 * Shows a two-row settings list. One row deletes the cached download folder after a Yes/No
 * confirmation. The other row flips the global streaming flag in AppUtils and saves it. After
 * either change the list is rebuilt with a fresh adapter, so row titles and the cache size shown
 * are recomputed. Row clicks are routed by each item's key, not by its position.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ralrerel.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class Settings extends Activity {
	private ListView settingsList;

	/**
	 * Builds a new adapter instead of updating the old one, so the titles and the cache size are
	 * read again after the cache is cleared or streaming is toggled.
	 */
	private void refreshList() {
		ArrayList<SettingItem> items = this.createSettingItems();
		SettingAdapter adapter = new SettingAdapter(this, R.layout.setting_row,
				items);
		settingsList.setAdapter(adapter);
	}

	private ArrayList<SettingItem> createSettingItems() {
		ArrayList<SettingItem> settingItems = new ArrayList<SettingItem>();
		// getView replaces the "del" row's description with a freshly computed cache size, so the
		// text given here is not what the row displays.
		settingItems.add(new SettingItem("del", "Delete cached data",
				"Current cache size: "));
		// The stream row's title holds the current flag value, and getView compares this title
		// text to choose the description, so the two strings must match.
		if (!AppUtils.streamingEnabled) {
			settingItems.add(new SettingItem("stream",
					"Audio Streaming DISABLED", ""));
		} else {
			settingItems
					.add(new SettingItem("stream", "Audio Streaming ENABLED", ""));
		}
		return settingItems;
	}

	private void confirmClearCache() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only Yes clears the folder and refreshes the list; No just closes the dialog.
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					AppUtils.clearDownloadFolder();
					Settings.this.refreshList();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure to delete cached data?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}

	private void toggleStreaming() {
		// The flag changes in memory first, then it is saved, and then the list is rebuilt so the
		// title shows the new state.
		AppUtils.streamingEnabled = !AppUtils.streamingEnabled;
		AppUtils.saveStreamingSetting(this);
		refreshList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);

		settingsList = (ListView) findViewById(R.id.lstSettings);
		settingsList.setCacheColorHint(Color.TRANSPARENT);
		refreshList();

		// Keys are matched ignoring case, and a key other than "del" or "stream" does nothing.
		settingsList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SettingItem item = (SettingItem) settingsList
						.getItemAtPosition(position);
				if (item.key.equalsIgnoreCase("del")) {
					confirmClearCache();
				} else if (item.key.equalsIgnoreCase("stream")) {
					toggleStreaming();
				}
			}
		});
	}

	private class SettingAdapter extends ArrayAdapter<SettingItem> {
		/**
		 * The adapter keeps its own reference to the list so that getView can read items by
		 * position.
		 */
		private ArrayList<SettingItem> items;

		public SettingAdapter(Context context, int textViewResourceId,
				ArrayList<SettingItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused when one is passed in, and a row is inflated only when
			// convertView is null.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.setting_row, null);
			}
			SettingItem item = items.get(position);
			if (item != null) {
				TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
				TextView txtDesc = (TextView) v.findViewById(R.id.txtDesc);
				txtTitle.setText(item.title);
				if (item.key.equalsIgnoreCase("del")) {
					// The size is recomputed on every bind by walking the folder named
					// AppUtils.appFolderName under the external storage root.
					String path = Environment.getExternalStorageDirectory()
							.toString() + "/" + AppUtils.appFolderName;
					File f = new File(path);
					long size = AppUtils.getFolderSize(f);
					String sizeString = "Cache Size: "
							+ AppUtils.formatFileSize(size, true);
					txtDesc.setText(sizeString);
				} else if (item.key.equalsIgnoreCase("stream")) {
					String txt;
					if (item.title.equalsIgnoreCase("audio streaming disabled")) {
						txt = "Tap to enable audio streaming. Download audio for the first time"
								+ " and you'll be able to listen offline in the future.";
					} else {
						txt = "Tap to disable audio streaming. You have to download audio to sdcard before listening.";
					}
					txtDesc.setText(txt);
				}
			}
			return v;
		}
	}

}
