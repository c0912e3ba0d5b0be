/*
 * Shows the irregular verbs from the fixed-data database in a searchable list, with pronunciation
 * buttons for each form and a definition dialog for each row. onCreate loads all verbs into
 * entries, and refreshList builds a new VerbAdapter over either all entries or those whose base
 * form contains the search text; it runs again after every edit of the search box. Every row
 * button carries its verb as a tag, so one listener per button kind serves all rows. The speak
 * listeners pass the matching audio URL to speakWord, and the definition listener passes
 * getSearchWord's result to the dialog. Tapping a row opens the detail screen with the verb's
 * ROWID, and a banner ad is added when getHideAdsCount returns 0.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.IrregularVerb;
import app.ralrerel.TypefaceCache;
import app.ralrerel.WordMeaningNoFavoriteDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class IVActivity extends Activity {

	/**
	 * Holds one row's child views so that recycled rows skip the findViewById lookups.
	 */
	private class VerbViewHolder {
		public TextView verbView, pastSimpleView, thirdPersonView,
				pastParticipleView, presentParticipleView;
		public ImageButton speakVerbButton, speakPastSimpleButton,
				speakThirdPersonButton, speakPastParticipleButton,
				speakPresentParticipleButton;
		public Button definitionButton;
	}

	private Typeface boldTypeface, lightTypeface;
	private ListView wordList;
	private EditText searchBox;
	/**
	 * Full verb list, loaded once in onCreate; filterEntries reads it without changing it.
	 */
	private ArrayList<IrregularVerb> entries;
	
	private MediaPlayer mediaPlayer;
	/**
	 * Set to true while a stream is being prepared or played, and cleared on completion, error or
	 * exception.
	 */
	private boolean speaking = false;
	private AdView adView;

	/**
	 * Matches a case-insensitive substring on BaseForm only. Blank or whitespace-only text returns
	 * the entries list itself rather than a copy.
	 */
	private ArrayList<IrregularVerb> filterEntries(String searchStr) {

		// if the string is empty return all items
		if (searchStr.trim().isEmpty()) {
			return this.entries;
		}

		ArrayList<IrregularVerb> results = new ArrayList<IrregularVerb>();

		for (IrregularVerb e : this.entries) {
			if (e.BaseForm.toLowerCase().contains(searchStr.toLowerCase())) {
				results.add(e);
			}
		}

		return results;
	}

	private class VerbAdapter extends ArrayAdapter<IrregularVerb> {
		private ArrayList<IrregularVerb> items;

		public VerbAdapter(Context context, int textViewResourceId,
				ArrayList<IrregularVerb> items) {
			super(context, textViewResourceId, items);
			// Keeps its own reference so that getView reads from the list the adapter was built
			// with.
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			VerbViewHolder holder;
			// Listeners are attached only when a row is inflated. They read the verb from the
			// button tag at tap time, so rebinding a row only needs new tags.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_iv, null);

				holder = new VerbViewHolder();
				holder.verbView = (TextView) v.findViewById(R.id.txtVerb);
				holder.pastSimpleView = (TextView) v.findViewById(R.id.txtPS);
				holder.thirdPersonView = (TextView) v.findViewById(R.id.txt3RD);
				holder.pastParticipleView = (TextView) v
						.findViewById(R.id.txtPP);
				holder.presentParticipleView = (TextView) v
						.findViewById(R.id.txtPaP);

				holder.definitionButton = (Button) v
						.findViewById(R.id.btnDefinition);
				holder.definitionButton
						.setOnClickListener(definitionListener);

				holder.speakVerbButton = (ImageButton) v
						.findViewById(R.id.btnSpeakVerb);
				holder.speakVerbButton.setOnClickListener(speakVerbListener);

				holder.speakPastSimpleButton = (ImageButton) v
						.findViewById(R.id.btnSpeakPS);
				holder.speakPastSimpleButton
						.setOnClickListener(speakPastSimpleListener);

				holder.speakThirdPersonButton = (ImageButton) v
						.findViewById(R.id.btnSpeak3RD);
				holder.speakThirdPersonButton
						.setOnClickListener(speakThirdPersonListener);

				holder.speakPastParticipleButton = (ImageButton) v
						.findViewById(R.id.btnSpeakPP);
				holder.speakPastParticipleButton
						.setOnClickListener(speakPastParticipleListener);

				holder.speakPresentParticipleButton = (ImageButton) v
						.findViewById(R.id.btnSpeakPaP);
				holder.speakPresentParticipleButton
						.setOnClickListener(speakPresentParticipleListener);

				v.setTag(holder);
			} else {

				holder = (VerbViewHolder) v.getTag();
			}

			IrregularVerb verb = items.get(position);
			if (verb != null) {

				// Tags are set on every bind because a recycled row may have shown a different
				// verb before.
				holder.definitionButton.setTag(verb);

				holder.speakVerbButton.setTag(verb);
				holder.speakPastSimpleButton.setTag(verb);
				holder.speakThirdPersonButton.setTag(verb);
				holder.speakPastParticipleButton.setTag(verb);
				holder.speakPresentParticipleButton.setTag(verb);

				holder.verbView.setTypeface(boldTypeface);
				holder.verbView.setText(verb.BaseForm);

				holder.pastSimpleView.setTypeface(lightTypeface);
				holder.pastSimpleView.setText(verb.PastSimple);

				holder.thirdPersonView.setTypeface(lightTypeface);
				holder.thirdPersonView.setText(verb.Person3rd);

				holder.pastParticipleView.setTypeface(lightTypeface);
				holder.pastParticipleView.setText(verb.PastPart);

				holder.presentParticipleView.setTypeface(lightTypeface);
				holder.presentParticipleView.setText(verb.Gerund);
			}
			return v;
		}

	}

	private String getSearchWord(IrregularVerb iv) {
		String searchWord = "";

		if (iv != null) {
			searchWord = iv.BaseForm;
			// A base form such as "Dwell/Dwelt" becomes "dwell". Forms without '/' are only
			// lowercased and trimmed, and a null verb gives an empty string.
			if (searchWord.contains("/")) {
				// take characters until the first '/'
				int index = searchWord.indexOf("/");
				searchWord = searchWord.substring(0, index);
			}
		}
		searchWord = searchWord.toLowerCase().trim();

		return searchWord;
	}

	private void loadAd() {

		try {
			String ad_id = "YOUR_BANNER_AD_UNIT_ID";
			LinearLayout adContainer = (LinearLayout) this
					.findViewById(R.id.adViewContainerMain);
			adView = new AdView(this);
			adView.setAdUnitId(ad_id);

			// The banner is hidden when loading fails and shown when an ad loads.
			adView.setAdListener(new AdListener() {
				public void onAdFailedToLoad(LoadAdError error) {
					adView.setVisibility(View.GONE);
				};

				public void onAdLoaded() {
					adView.setVisibility(View.VISIBLE);
				};
			});
			adView.setVisibility(View.VISIBLE);
			adContainer.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			// The size is set after the view joins its container and before loadAd, which needs a
			// size.
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);

			adView.setAdSize(adSize);

			adView.loadAd(adRequest);

		} catch (NoClassDefFoundError e) {

			if (adView == null)
				return;

			adView.setVisibility(View.GONE);
		} catch (Exception e) {

			if (adView == null)
				return;

			adView.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds a new adapter on every call, so the list follows the current search text. With
	 * withSearch false it shows all entries, whatever the box contains.
	 */
	private void refreshList(boolean withSearch) {
		try {
			if (withSearch) {
				ArrayList<IrregularVerb> filteredEntries = filterEntries(searchBox
						.getText().toString());

				VerbAdapter adapter = new VerbAdapter(IVActivity.this,
						R.layout.row_iv, filteredEntries);

				wordList.setAdapter(adapter);

			} else {
				VerbAdapter adapter = new VerbAdapter(IVActivity.this,
						R.layout.row_iv, this.entries);
				wordList.setAdapter(adapter);
			}

		} catch (Exception e) {
		}
	}

	private void openDetail(IrregularVerb iverb) {

		Intent intent = new Intent(this, IrregularVerbDetail.class);

		// The detail screen receives only the verb's ROWID.
		intent.putExtra("ROWID", iverb.ROWID);

		startActivity(intent);

	}

	private void showDefinition(String word) {
		WordMeaningNoFavoriteDialog dialog = new WordMeaningNoFavoriteDialog(this, word);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_iv);

		Window window = getWindow();
		window.setStatusBarColor(Color.parseColor("#80caf7"));

		boldTypeface = TypefaceCache.loadTypeface(
				"fonts/Poppins-SemiBold.ttf", this);

		lightTypeface = TypefaceCache.loadTypeface("fonts/Poppins-Light.ttf",
				this);

		wordList = (ListView) findViewById(R.id.lstList);
		searchBox = (EditText) findViewById(R.id.txtSearch);

		// Any touch on the list hides the keyboard; returning false lets the list still scroll and
		// handle item clicks.
		wordList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtils.hideKeyboard(IVActivity.this);
				return false;
			}
		});

		// Must run before fixedDataDb is read on the next line.
		AppUtils.initFixedDataDb(this);

		// load all irregular verbs
		this.entries = AppUtils.fixedDataDb.getAllVerbs();

		refreshList(false);

		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filters again after each edit, so the results follow every keystroke.
				refreshList(true);
			}
		});

		wordList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// get pointer to the object
				IrregularVerb verb = (IrregularVerb) wordList
						.getItemAtPosition(position);

				openDetail(verb);

			}
		});

		if (AppUtils.getHideAdsCount(this) == 0)
			loadAd();

	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	public void returnMain_Click(View v) {
		finish();
	}

	/**
	 * Streams the audio at the given URL, showing the speaking state on the
	 * button until playback ends or fails.
	 */
	public void speakWord(String url, ImageButton button) {

		try {

			if (!AppUtils.isNetworkConnected(this)) {
				AppUtils.showAlert(this, "Internet unavailable.");
				return;
			}

			// Set before the player exists, so the flag also covers the preparation phase.
			speaking = true;

			// The button stays disabled with the speaking icon until the completion, error or
			// exception path restores it. This blocks repeat taps on that button while its audio
			// loads or plays.
			if (button != null) {
				button.setEnabled(false);
				button.setImageResource(R.drawable.speakingnow);
			}

			mediaPlayer = new MediaPlayer();

			// add user agent header
			Map<String, String> headers = new HashMap<String, String>();

			headers.put("User-Agent", "Mozilla/5.0");

			Uri uri = Uri.parse(url);

			// Uses reflection to reach the setDataSource overload that takes request headers, so
			// the User-Agent header is sent.
			Method setDataSourceMethod = mediaPlayer.getClass().getMethod(
					"setDataSource", Context.class, Uri.class, Map.class);

			setDataSourceMethod.invoke(mediaPlayer, this, uri, headers);

			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					speaking = false;
					player.release();

					if (button != null) {
						button.setEnabled(true);
						button.setImageResource(R.drawable.speaknow);
					}
				}
			});

			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});

			mediaPlayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					speaking = false;
					mp.release();

					if (button != null) {
						button.setEnabled(true);
						button.setImageResource(R.drawable.speaknow);
					}

					return false;
				}
			});

			// Prepares asynchronously; onPrepared starts playback.
			mediaPlayer.prepareAsync();

		}

		catch (Exception e) {
			// A setup failure releases the player and restores the button in the same way the
			// error callback does.
			speaking = false;
			if (mediaPlayer != null)
				mediaPlayer.release();

			if (button != null) {
				button.setEnabled(true);
				button.setImageResource(R.drawable.speaknow);
			}

		}
	}

	/**
	 * Each speak listener takes the verb from the button tag and passes the audio URL of one form;
	 * only the field read differs between them.
	 */
	private OnClickListener speakVerbListener = new OnClickListener() {
		public void onClick(View v) {
			ImageButton button = (ImageButton) v;
			IrregularVerb verb = (IrregularVerb) button.getTag();
			speakWord(verb.BaseFormAudioURL, button);
		}
	};

	private OnClickListener speakPastSimpleListener = new OnClickListener() {
		public void onClick(View v) {
			ImageButton button = (ImageButton) v;
			IrregularVerb verb = (IrregularVerb) button.getTag();
			speakWord(verb.PastSimpleAudioURL, button);
		}
	};

	private OnClickListener speakThirdPersonListener = new OnClickListener() {
		public void onClick(View v) {
			ImageButton button = (ImageButton) v;
			IrregularVerb verb = (IrregularVerb) button.getTag();
			speakWord(verb.Person3rdAudioURL, button);
		}
	};

	private OnClickListener speakPastParticipleListener = new OnClickListener() {
		public void onClick(View v) {
			ImageButton button = (ImageButton) v;
			IrregularVerb verb = (IrregularVerb) button.getTag();
			speakWord(verb.PastParticipleAudioURL, button);
		}
	};

	private OnClickListener speakPresentParticipleListener = new OnClickListener() {
		public void onClick(View v) {
			ImageButton button = (ImageButton) v;
			IrregularVerb verb = (IrregularVerb) button.getTag();
			speakWord(verb.GerundAudioURL, button);
		}
	};

	private OnClickListener definitionListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The verb comes from the tag set in getView for this row.
			IrregularVerb iVerb = (IrregularVerb) v.getTag();

			String searchWord = getSearchWord(iVerb);

			showDefinition(searchWord);
		}
	};

	public void clear_click(View view) {

		// Clearing the text also fires afterTextChanged, which refreshes with an empty search and
		// so shows the full list; the call below then rebuilds the list with all entries again.
		searchBox.setText("");

		refreshList(false);

	}

}
