/*
 * Shows one topic's phrases from a text asset and streams each phrase's recording when its row is
 * tapped, with a banner ad unless ad hiding is on. onCreate reads the stored user language and the
 * topic id from the intent extras, then parses the asset into PhraseItem rows through readPhrases
 * and binds them to PhraseAdapter. A row tap hands the PhraseItem kept in the row's tag to
 * playAudio, which builds a MediaPlayer for a remote file. The player's prepared, completion and
 * error callbacks share the loading overlay, the isLoading flag and the item's playing flag, and
 * onDestroy releases the last player.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.ConversationMeta;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class SpeakingPhraseListActivity extends Activity implements View.OnClickListener {

	private AdView adView;
	private ListView phraseList;
	PhraseAdapter adapter;
	private ArrayList<PhraseItem> items;
	private String topicId;
	private MediaPlayer mediaPlayer = null;
	private RelativeLayout loadingLayout;
	private TextView loadingText;
	private boolean isLoading = false;
	/**
	 * Index of the item last passed to playAudio; it starts at 0 from Java's default, so the test
	 * in onClick passes even before any playback.
	 */
	private int playingIndex;
	/**
	 * Language code that getView uses to pick a translation from each phrase's meta; "en" hides
	 * the translation line.
	 */
	private String language = "en";

	/**
	 * The tag is the PhraseItem that getView set on the row, so the file name is built from the
	 * current topic and the phrase key: topic "t1" and key "p3" give "t1.p3.mp3".
	 */
	private View.OnClickListener rowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			PhraseItem item = (PhraseItem)view.getTag();
			String fileName = topicId + "." + item.key + ".mp3";
			playAudio(fileName, item.position);
		}
	};

	/**
	 * An empty stored value falls back to "en", which shows phrases without translations.
	 */
	private String getUserLanguage() {
		String language = AppUtils.dataDb.getVarValue("SPEAKING_USER_LANGUAGE_ID");
		if (language.equalsIgnoreCase("")) {
			language = "en";
		} // end if

		return language;
	}

	/**
	 * Completion callback: it releases the finished player, clears the row highlight and hides the
	 * overlay so another phrase can be started.
	 */
	private void finishPlayback(int phraseIndex, MediaPlayer mp) {
		isLoading = false;
		mp.release();
		items.get(phraseIndex).playing = false;
		adapter.notifyDataSetChanged();
		loadingLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returning true tells MediaPlayer the error is handled, so the completion listener is not
	 * called as well. The overlay stays visible in the error color and shows the error code until
	 * it is tapped, and onClick then hides it.
	 */
	private boolean handlePlaybackError(int phraseIndex, MediaPlayer mp, int what, int extra) { 		
		isLoading = false;
		mp.release();
		items.get(phraseIndex).playing = false;
		adapter.notifyDataSetChanged();
		loadingLayout.setBackgroundColor(Color.parseColor("#D62E59"));
		loadingLayout.setVisibility(View.VISIBLE);
		loadingText.setText("Error (Code " + what + ")");

		return true;
	}

	/**
	 * Builds an adaptive banner and adds it to the container; the listener hides it if no ad
	 * loads. The NoClassDefFoundError branch covers ad classes that cannot be loaded at run time.
	 * Both catch branches hide the view only if it was already created, and otherwise return with
	 * the container left empty.
	 */
	private void loadAd() {
		try {
			LinearLayout adViewContainer = (LinearLayout)findViewById(R.id.adViewContainer);
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			adView.setAdListener(new AdListener() {
				public void onAdLoaded() {
					adView.setVisibility(View.VISIBLE);
				} // end method

				public void onAdFailedToLoad(LoadAdError error) {
					adView.setVisibility(View.GONE);
				} // end method
			});

			adView.setVisibility(View.VISIBLE);
			adViewContainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		} catch (NoClassDefFoundError e) {
			if (adView == null) {
				return;
			} // end if

			adView.setVisibility(View.GONE);
		} catch (Exception e) {
			if (adView == null) {
				return;
			} // end if

			adView.setVisibility(View.GONE);
		} // end try
	}

	/**
	 * Reads db/speaking/<topicId>.txt from the assets; if that file cannot be read, the list is
	 * empty and the screen shows no rows.
	 */
	private void loadPhrases() {
		items = readPhrases(SpeakingPhraseListActivity.this, "db/speaking/" + topicId + ".txt");
		adapter = new PhraseAdapter(SpeakingPhraseListActivity.this, R.layout.row_speaking_phrase, items);
		phraseList.setAdapter(adapter);
	} // end method

	/**
	 * Returns early with an alert when offline, and silently while an earlier load is still
	 * pending, so only one download runs at a time. The previous player is released before a new
	 * one replaces it.
	 */
	private void playAudio(final String fileName, final int phraseIndex) {
		try {
			if (!AppUtils.isNetworkConnected(this)) {
				AppUtils.showAlert(this, "Internet is unavailable!");
				return;
			} else if (isLoading) {
				return;
			} // end if

			isLoading = true;
			playingIndex = phraseIndex;

			loadingText.setText("Loading...");
			loadingLayout.setBackgroundColor(Color.parseColor("#185CE4"));
			loadingLayout.setVisibility(View.VISIBLE);

			items.get(phraseIndex).playing = true;
			adapter.notifyDataSetChanged();

			if (mediaPlayer != null) {
				mediaPlayer.release();
			} // end if
			mediaPlayer = new MediaPlayer();

			mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.build());

			// Add headers for audio streaming
			Map<String, String> headers = new HashMap<>();
			headers.put("User-Agent", "Mozilla/5.0");

			Uri audioUri = Uri.parse("https://media.example/speaking_us/" + topicId + "/" + fileName);
			// setDataSource with request headers is called through reflection. Any exception it
			// raises reaches the catch below, wrapped in InvocationTargetException.
			Method setDataSourceMethod = mediaPlayer.getClass().getMethod("setDataSource", Context.class, Uri.class, Map.class);
			setDataSourceMethod.invoke(mediaPlayer, this, audioUri, headers);
			// Playback starts only once asynchronous preparation ends, and the overlay then
			// switches from the loading state to the playing state.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					loadingText.setText("Playing...");
					loadingLayout.setBackgroundColor(Color.parseColor("#0EBF29"));

					mp.start();
				}
			});
			mediaPlayer.prepareAsync();

			// The callbacks capture phraseIndex, so they reset the same item that this call
			// highlighted.
			mediaPlayer.setOnCompletionListener(mp -> finishPlayback(phraseIndex, mp));
			mediaPlayer.setOnErrorListener((mp, what, extra) ->
					handlePlaybackError(phraseIndex, mp, what, extra));

		} catch (Exception ex) {
			// Undoes the loading state set above, so that a later tap can try again.
			isLoading = false;
			items.get(phraseIndex).playing = false;
			adapter.notifyDataSetChanged();
			loadingLayout.setVisibility(View.INVISIBLE);
		} // end try
	}

	/**
	 * Returns the items in file order. Lines starting with "//" and blank lines are skipped. A
	 * line without '|' becomes a label item with an empty key and no meta: "Greetings" yields a
	 * heading row, not a playable phrase.
	 */
	private ArrayList<PhraseItem> readPhrases(Context context, String filePath) {
		InputStream inputStream = null;
		try {
			ArrayList<PhraseItem> items = new ArrayList<PhraseItem>();

			// Any failure here, such as a missing asset for this topic, makes the method return
			// an empty list instead of a partial list.
			inputStream = context.getAssets().open(filePath);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

	        String line;
	        while ((line = reader.readLine()) != null) {
	        	if (line.trim().startsWith("//")) {
	        		continue;
	        	} else if (line.trim().length() <= 0) {
	        		continue;
	        	} // end if

	            // Fields are split on '|'. A line with more than one field is a phrase: field 0 is
	            // the key, field 1 the text, and fields 2 to 29 must each read "name=value". Only
	            // the text between the first and second '=' is kept, so "a=b" gives "b". A line
	            // with 2 to 29 fields, or a field without '=', throws, and the whole file then
	            // yields an empty list.
	            String[] parts = line.split("\\|");
	            PhraseItem newPhrase;
	            if (parts.length > 1) {
	            	ConversationMeta meta = new ConversationMeta();
	        		meta.es = parts[2].trim().split("=")[1];
	        		meta.fr = parts[3].trim().split("=")[1];
	        		meta.pt = parts[4].trim().split("=")[1];
	        		meta.de = parts[5].trim().split("=")[1];
	        		meta.ar = parts[6].trim().split("=")[1];
	        		meta.tr = parts[7].trim().split("=")[1];
	        		meta.vi = parts[8].trim().split("=")[1];
	        		meta.hi = parts[9].trim().split("=")[1];
	        		meta.it = parts[10].trim().split("=")[1];
	        		meta.nl = parts[11].trim().split("=")[1];
	        		meta.id = parts[12].trim().split("=")[1];
	        		meta.ja = parts[13].trim().split("=")[1];
	        		meta.ru = parts[14].trim().split("=")[1];
	        		meta.ko = parts[15].trim().split("=")[1];
	        		meta.sv = parts[16].trim().split("=")[1];
	        		meta.fi = parts[17].trim().split("=")[1];
	        		meta.ro = parts[18].trim().split("=")[1];
	        		meta.th = parts[19].trim().split("=")[1];
	        		meta.bn = parts[20].trim().split("=")[1];
	        		meta.ms = parts[21].trim().split("=")[1];
	        		meta.nb = parts[22].trim().split("=")[1];
	        		meta.cs = parts[23].trim().split("=")[1];
	        		meta.gr = parts[24].trim().split("=")[1];
	        		meta.da = parts[25].trim().split("=")[1];
	        		meta.uk = parts[26].trim().split("=")[1];
	        		meta.hu = parts[27].trim().split("=")[1];
	        		meta.po = parts[28].trim().split("=")[1];
	        		meta.cns = parts[29].trim().split("=")[1];
	            	newPhrase = new PhraseItem(parts[0].trim(), parts[1].trim(), meta);
	            } else {
		            newPhrase = new PhraseItem("" , line.trim(), null);
	            }

		        items.add(newPhrase);
	        } // end while

	        // Closing the reader already closes the underlying stream, so the second close has no
	        // further effect.
	        reader.close();
	        inputStream.close();

	        return items;
		} catch (Exception ex) {
			try {
				if (inputStream != null) {
					inputStream.close();
				} // end if
			} catch (Exception e) {
			} // end try
			return new ArrayList<PhraseItem>();
		} // end try
	}

	/**
	 * Both back views finish the activity. Tapping the overlay hides it and clears isLoading and
	 * the row highlight, so a new phrase can be started, but it does not stop the current player.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imgBack || id == R.id.relBack) {
			finish();
		} else if (id == R.id.relLoading) {
			try {
				loadingLayout.setVisibility(View.INVISIBLE);
				if (playingIndex >= 0) {
					isLoading = false;
					items.get(playingIndex).playing = false;
					adapter.notifyDataSetChanged();
				} // end if
			} catch (Exception ex) {

			} // end try
		} // end if
	} // end method

	/**
	 * The order matters: setContentView comes before any findViewById, initDataDb runs before
	 * getUserLanguage reads AppUtils.dataDb, and phraseList must be assigned before loadPhrases
	 * sets its adapter. The intent must carry the "title" and "topic_id" extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_speaking_phrases);

		AppUtils.initDataDb(this);
		language = getUserLanguage();
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(getIntent().getExtras().getString("title"));

		topicId = getIntent().getExtras().getString("topic_id");

		phraseList = (ListView)findViewById(R.id.lstList);
		findViewById(R.id.relBack).setOnClickListener(this);
		findViewById(R.id.imgBack).setOnClickListener(this);
		loadingLayout = (RelativeLayout)findViewById(R.id.relLoading);
		loadingLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setOnClickListener(this);
		loadingText = (TextView)findViewById(R.id.txtLoading);

		loadPhrases();

		// The banner is requested only when the hide-ads count is zero.
		if (AppUtils.getHideAdsCount(this) == 0) {
			loadAd();
		} // end if
	}

	/**
	 * Stops the player only if it is playing, then releases it. Exceptions are ignored, for
	 * example the IllegalStateException from isPlaying on a player that finishPlayback or
	 * handlePlaybackError has already released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				} // end if
				mediaPlayer.release();
				mediaPlayer = null;
			} //end if
		} catch (Exception ex) {
		} // end try
	}

	/**
	 * One row of the list. position stays -1 until getView shows the row, and playing drives the
	 * row highlight.
	 */
	private class PhraseItem {
		public int position;
		public String key;
		public String text;
		public boolean playing;
		public ConversationMeta meta;

		public PhraseItem(String key, String text, ConversationMeta meta) {
			this.key = key;
			this.text = text;
			this.playing = false;
			this.position = -1;
			this.meta = meta;
		} // end method
	} // end class

	/**
	 * Cached child views of a row, kept in the row's tag so that recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		public RelativeLayout phraseLayout;
		public RelativeLayout layout;
		public TextView phraseText;
		public TextView translationText;
		public TextView labelText;
	} // end class

	private class PhraseAdapter extends ArrayAdapter<PhraseItem> {

		private ArrayList<PhraseItem> items;

		public PhraseAdapter(Context context, int textViewResourceId,
				ArrayList<PhraseItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * A new row is inflated only when there is no view to recycle, and the click listener is
		 * attached once at that time. Each call stores the row's position in the item, which
		 * rowClickListener later passes to playAudio. Rows with a key show the phrase, its
		 * translation and the highlight state, and carry the item in the layout tag for
		 * rowClickListener. Rows with an empty key show only the label text.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_speaking_phrase, null);

				holder = new ViewHolder();
				holder.phraseText = (TextView)v.findViewById(R.id.txtPhrase);
				holder.translationText = (TextView)v.findViewById(R.id.txtPhraseTranslation);
				holder.labelText = (TextView)v.findViewById(R.id.txtLabel);
				holder.layout = (RelativeLayout)v.findViewById(R.id.relText);
				holder.layout.setOnClickListener(rowClickListener);
				holder.phraseLayout = (RelativeLayout)v.findViewById(R.id.relPhrase);				

				v.setTag(holder);
			}
			else {
				holder = (ViewHolder)v.getTag();
			}

			PhraseItem item = items.get(position);
			if (item != null) {
				item.position = position;

				if (item.key != "") {
					holder.phraseLayout.setVisibility(View.VISIBLE);
					holder.labelText.setVisibility(View.INVISIBLE);

					holder.layout.setTag(item);
					holder.phraseText.setText(item.text);
					holder.translationText.setText(AppUtils.getTranslation(language, item.meta));
					holder.layout.setBackgroundColor(Color.parseColor("#636568"));
					if (item.playing) {
						holder.layout.setBackgroundColor(Color.parseColor("#4471F5"));
					} // end if

					holder.translationText.setVisibility(View.VISIBLE);
					if (language.equalsIgnoreCase("en")) {
						holder.translationText.setVisibility(View.GONE);
					} // end if
				} else {
					holder.phraseLayout.setVisibility(View.INVISIBLE);
					holder.labelText.setVisibility(View.VISIBLE);
					holder.labelText.setText(item.text);
				} // end if
			} // end if

			return v;
		} // end method
	} // end class
} // end class
