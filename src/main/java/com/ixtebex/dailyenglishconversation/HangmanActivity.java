/*
 * Runs a hangman game over a shuffled word list chosen by the "wordset" extra of the launching
 * intent, keeping a running score, a best score stored per word set, and an optional interstitial
 * ad between rounds. nextWord resets the board, masks the next word and builds up to 20 shuffled
 * letter buttons. Each button tap goes through onLetterClick, which reveals matching letters or
 * counts a miss until there are ten misses or the word is fully revealed. The Next button then
 * reaches advanceRound, either directly or after an interstitial is dismissed; advanceRound zeroes
 * the score after a loss and calls nextWord again. wordIndex, maskedWord and wrongGuesses are
 * round state shared by these methods, and onCreate must set wordIndex to -1 and load the words
 * before the first nextWord.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.TypefaceCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.apmem.tools.layouts.FlowLayout;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class HangmanActivity extends Activity implements OnClickListener {

	// declare the dictionary as ArrayList of String
	private ArrayList<String> words;
	/**
	 * Word-set id read from the intent; it selects the word list and is also the suffix of the
	 * SharedPreferences key for the best score.
	 */
	private int wordSet;

	// our own alphabet array
	private final String[] alphabet = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	/**
	 * wrongGuesses runs from 0 to 10, and 10 ends the round as lost. wordIndex points into words
	 * and starts at -1, so the first nextWord moves to 0. score counts words solved in a row and
	 * is zeroed by advanceRound after a loss.
	 */
	private int wrongGuesses = 0, wordIndex, score;
	/**
	 * Same length as the current word, with '_' for every letter not yet guessed; the round is won
	 * once it equals the word, ignoring case.
	 */
	private String maskedWord;
	private FlowLayout letterButtonLayout;
	private TextView answerView;
	private Button nextButton;
	private TextView scoreView;
	private ImageView manImage;
	private ImageView doneImage;
	private ImageButton playSoundButton;
	private RelativeLayout wordLayout;
	private MediaPlayer audioPlayer;
	/**
	 * True from the start of a remote audio request until it completes, errors or throws; further
	 * taps on the play button are ignored in that time.
	 */
	private boolean audioLoading = false;
	private int bestScore = 0;
	private TextView bestScoreView;
	/**
	 * Screen diagonal, measured once in onCreate; addLetterButton uses it to choose smaller
	 * buttons on small screens.
	 */
	private double screenSizeInches;
	private AdView adView;
	private InterstitialAd interstitialAd;

	private void playSound(int resourceId) {
		// Each call creates its own player and releases it in its completion listener, so
		// overlapping sounds never share a player.
		MediaPlayer mp = MediaPlayer.create(this, resourceId);
		mp.start();
		mp.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}

		});
	}

	private void updateBestScoreView() {
		if (bestScoreView != null) {
			bestScoreView.setText(String.valueOf(bestScore));
		}
	}

	/**
	 * Only onAdDismissedFullScreenContent clears the ad, requests a new one and advances the round.
	 * The other two callbacks only drop the reference and do not advance.
	 */
	private void showInterstitialAd() {
		// The round advances only from the dismiss callback. If showing fails, the reference is
		// already null, so the next tap on Next calls advanceRound directly.
		if (interstitialAd != null) {
			interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					interstitialAd = null;
					// Requests a replacement so that a later round can show another interstitial.
					loadInterstitialAd();
					advanceRound();
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError e) {
					interstitialAd = null;
				}

				@Override
				public void onAdShowedFullScreenContent() {
					interstitialAd = null;
				}
			});

			interstitialAd.show(this);
		}
	}

	private void nextWord() {

		// Wraps around after the last word. For example, with 5 words and wordIndex 4, it resets
		// to -1 and reshuffles, so the increment below picks index 0 of the new order.
		if (wordIndex >= words.size() - 1) {
			wordIndex = -1;
			Collections.shuffle(words);
		}

		// False only for an empty word list, because -1 is not less than -1; in that case the
		// board is left as it was.
		if (wordIndex < words.size() - 1) {

			nextButton.setVisibility(View.INVISIBLE);
			scoreView.setText(String.valueOf(score));
			wordLayout.setBackgroundColor(getResources().getColor(
					R.color.hangman_normal));
			wrongGuesses = 0;
			updateHangmanImage();
			manImage.setVisibility(View.VISIBLE);
			doneImage.setVisibility(View.INVISIBLE);
			playSoundButton.setVisibility(View.INVISIBLE);
			// Reloaded every round so that bestScoreView shows the stored value for this word set.
			loadBestScore();
			updateBestScoreView();

			wordIndex++;

			// Uppercased for building the buttons. onLetterClick re-reads the word from words at
			// the same index, so both stay aligned by position.
			String currentWord = words.get(wordIndex).trim().toUpperCase();

			maskedWord = maskWord(currentWord, null);

			answerView.setText(spacedUpper(maskedWord));

			// Distinct characters of the word in order of first appearance, so each needed letter
			// is offered exactly once.
			ArrayList<String> letterSet = new ArrayList<String>();

			for (int i = 0; i < currentWord.length(); i++) {
				String letter = String.valueOf(currentWord.charAt(i));
				if (!letterSet.contains(letter))
					letterSet.add(letter);
			}

			// Pads the set with random letters absent from the word, up to 20 buttons. For
			// example, "APPLE" gives A, P, L, E plus 16 decoys; a word with 20 or more distinct
			// letters gets no decoys.
			if (letterSet.size() < 20) {
				int charsNeeded = 20 - letterSet.size();

				ArrayList<String> alpha = new ArrayList<String>(
						Arrays.asList(alphabet));

				Collections.shuffle(alpha);
				int j = 0, n = 0;
				// The j bound ends the loop when the shuffled alphabet runs out, which happens
				// only if fewer than charsNeeded unused letters remain.
				while (n < charsNeeded && j < alpha.size()) {
					if (!letterSet.contains(alpha.get(j))) {
						letterSet.add(alpha.get(j));
						n++;
					}
					j++;
				}

			}

			// Shuffled again so that the word's own letters are not grouped at the start.
			Collections.shuffle(letterSet);

			// Removes the previous round's buttons, including the disabled ones.
			letterButtonLayout.removeAllViews();
			for (int i = 0; i < letterSet.size(); i++) {
				addLetterButton(letterSet.get(i));
			}

		}

	}

	private void saveBestScore() {
		// Writes only on a new high, under a key specific to the word set, and uses commit so the
		// write is done before returning.
		if (score > bestScore) {
			bestScore = score;
			SharedPreferences prefs;
			prefs = this.getSharedPreferences("hangman",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("hangman_bestscore_" + wordSet, score);
			editor.commit();
		}

	}

	private void onLetterClick(Button enteredLetter) {
		// Taps are ignored once the round is lost or the word has no '_' left, so extra taps after
		// a win cannot add score.
		if (wrongGuesses != 10) {

			if (maskedWord.contains("_")) {

				// The button is disabled before the check, so each letter can be tried once per
				// round, whether it hits or misses.
				setButtonEnabled(enteredLetter, false);

				String currentWord = words.get(wordIndex).trim();
				String enteredChar = enteredLetter.getText().toString();

				boolean charInWord = false;

				StringBuilder maskedWordBuilder = new StringBuilder(maskedWord);

				for (int i = 0; i < currentWord.length(); i++) {
					String letter = String.valueOf(currentWord.charAt(i));
					// Matching ignores case. The revealed character is copied from the trimmed
					// word at the same index, and spacedUpper uppercases it for display.
					if (letter.equalsIgnoreCase(enteredChar)) {
						maskedWordBuilder.setCharAt(i, currentWord.charAt(i));
						charInWord = true;
					}
				}

				if (charInWord) {
					maskedWord = maskedWordBuilder.toString();
				} else {
					wrongGuesses++;
					updateHangmanImage();
				}

				answerView.setText(spacedUpper(maskedWord));

				// On ten misses the word area switches to the fail colour and the button offers
				// REPLAY; tapping it goes through advanceRound, which zeroes the score.
				if (wrongGuesses == 10) {
					wordLayout.setBackgroundColor(getResources().getColor(
							R.color.hangman_fail));
					nextButton.setVisibility(View.VISIBLE);
					nextButton.setText("REPLAY");
				}

				// A full reveal is detected by comparing with the trimmed stored word, ignoring
				// case.
				if (maskedWord.trim().equalsIgnoreCase(words.get(wordIndex).trim())) {
					// word completely guessed
					wordLayout.setBackgroundColor(getResources().getColor(
							R.color.hangman_correct));
					score++;
					scoreView.setText(String.valueOf(score));
					nextButton.setVisibility(View.VISIBLE);
					nextButton.setText("CONTINUE");
					manImage.setVisibility(View.INVISIBLE);
					doneImage.setVisibility(View.VISIBLE);
					playSoundButton.setVisibility(View.VISIBLE);

					playSound(R.raw.coinpickup);

					// saveBestScore repeats this check, so the guard here mostly spares the view
					// refresh when no record was set.
					if (score > bestScore) {
						saveBestScore();
						updateBestScoreView();
					}
				}

			}
		}
	}

	private void updateHangmanImage() {
		// Maps 0 to 10 misses to drawables; 0 clears the background so that a new round shows no
		// figure.
		if (wrongGuesses == 0) {
			manImage.setBackgroundResource(0);
		} else if (wrongGuesses == 1) {
			manImage.setBackgroundResource(R.drawable.hangman_01);
		} else if (wrongGuesses == 2) {
			manImage.setBackgroundResource(R.drawable.hangman_02);
		} else if (wrongGuesses == 3) {
			manImage.setBackgroundResource(R.drawable.hangman_03);
		} else if (wrongGuesses == 4) {
			manImage.setBackgroundResource(R.drawable.hangman_04);
		} else if (wrongGuesses == 5) {
			manImage.setBackgroundResource(R.drawable.hangman_05);
		} else if (wrongGuesses == 6) {
			manImage.setBackgroundResource(R.drawable.hangman_06);
		} else if (wrongGuesses == 7) {
			manImage.setBackgroundResource(R.drawable.hangman_07);
		} else if (wrongGuesses == 8) {
			manImage.setBackgroundResource(R.drawable.hangman_08);
		} else if (wrongGuesses == 9) {
			manImage.setBackgroundResource(R.drawable.hangman_09);
		} else if (wrongGuesses == 10) {
			manImage.setBackgroundResource(R.drawable.hangman_10);
		}

	}

	private void setButtonEnabled(Button button, boolean enabled) {
		button.setEnabled(enabled);
		// The background changes along with the enabled state, so disabled letters also look
		// different.
		button.setBackgroundResource(enabled ? R.drawable.button0
				: R.drawable.button0_disabled);
	}

	private void addLetterButton(String letter) {

		// Extra pixels added to the 30sp text size: buttonSize is spToPx(30) + 50, or + 26 on
		// screens of 4.7 inches or less.
		int extraPixels = 50;

		if (screenSizeInches <= 4.7f) {
			extraPixels = 26;
		}

		// create the button
		Button buttonLetter = new Button(this);
		// set letter text
		buttonLetter.setText(letter.toUpperCase());
		// set text style
		Typeface myTypeface = TypefaceCache.loadTypeface(
				AppUtils.poppinsMediumFontPath, this);
		buttonLetter.setTypeface(myTypeface);
		buttonLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		buttonLetter.setTextColor(Color.rgb(52, 53, 54));
		// add padding
		buttonLetter.setPadding(0, 0, 0, 0);
		// add background
		buttonLetter.setBackgroundResource(R.drawable.button0);

		// For example, if spToPx(30) returns 90, a button is 140 px square on larger screens and
		// 116 px on screens of 4.7 inches or less.
		int buttonSize = AppUtils.spToPx(30, this) + extraPixels;

		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(buttonSize, buttonSize);
		// Only left and top margins of 10 px are set, which spaces neighbouring buttons 10 px
		// apart in each direction.
		params.setMargins(10, 10, 0, 0);
		buttonLetter.setLayoutParams(params);

		buttonLetter.setGravity(Gravity.CENTER);

		buttonLetter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLetterClick((Button) v);
			}
		});

		// add button to the layout
		letterButtonLayout.addView(buttonLetter);

	}

	// return masked string to display as underscore
	private String maskWord(String wordToGuess, int[] exposedLetters) {
		String maskedString = "";
		for (int i = 0; i < wordToGuess.length(); i++) {
			// Adds one '_' per character, so index i of the mask lines up with index i of the
			// word.
			maskedString += "_";
		}
		return maskedString;
	}

	private double screenDiagonalInches() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		display.getMetrics(dm);
		// Width and height in inches are pixel counts divided by the DPI of each axis. For
		// example, 1080 by 1920 px at 440 dpi is about 2.45 by 4.36 inches, a diagonal near 5.0.
		double x = (double) dm.widthPixels / dm.xdpi;
		double y = (double) dm.heightPixels / dm.ydpi;

		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

	}

	private String spacedUpper(String s) {

		String result = "";

		for (int i = 0; i < s.length(); i++) {
			// Each character is followed by a space and the trailing space is trimmed, so "c_t"
			// becomes "C _ T".
			result += String.valueOf(s.charAt(i)) + " ";
		}
		result = result.trim().toUpperCase();

		return result;
	}

	/**
	 * A loaded ad reaches interstitialAd only when the async callback fires; until then the Next
	 * button advances the round directly.
	 */
	private void loadInterstitialAd() {

		try {
			String ad_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";

			InterstitialAd.load(
					this,
					ad_id,
					new AdRequest.Builder().build(),
					new InterstitialAdLoadCallback() {

						@Override
						public void onAdLoaded(
								InterstitialAd interstitialAd) {
							HangmanActivity.this.interstitialAd = interstitialAd;
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							interstitialAd = null;
						}
					});
		} catch (Exception e) {
			return;
		}

	}

	private void shuffleWords() {

		// Gets this word set's words from the shared database and shuffles them, so each visit
		// starts in a new order.
		words = AppUtils.wordsDb.getCommonWords(wordSet);

		Collections.shuffle(words);

	}

	private void advanceRound() {
		// Must run before nextWord, because nextWord resets wrongGuesses and the loss would no
		// longer be visible.
		if (wrongGuesses >= 10) {
			score = 0;
			scoreView.setText(String.valueOf(0));
		}

		nextWord();
	}

	public void playRemoteAudio(String url) {

		try {

			if (!AppUtils.isNetworkConnected(this)) {
				AppUtils.showAlert(this, "Internet unavailable.");
				return;
			}

			// check if an audio file is playing
			if (audioLoading) {
				return;
			}

			audioLoading = true;

			// A new player is created for each request; the completion and error listeners release
			// it.
			audioPlayer = new MediaPlayer();

			// add user agent header
			Map<String, String> headers = new HashMap<String, String>();

			headers.put("User-Agent", "Mozilla/5.0");

			Uri uri = Uri.parse(url);

			// Looks up setDataSource(Context, Uri, Map) by reflection so a User-Agent header goes
			// with the request; any failure lands in the catch, which clears audioLoading.
			Method setDataSourceMethod = audioPlayer.getClass().getMethod(
					"setDataSource", Context.class, Uri.class,
					Map.class);

			setDataSourceMethod.invoke(audioPlayer, this, uri, headers);

			audioPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					audioLoading = false;
					player.release();
				}
			});

			audioPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});

			audioPlayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					audioLoading = false;
					mp.release();
					return false;
				}
			});

			// Prepares without blocking the UI thread; playback starts in onPrepared.
			audioPlayer.prepareAsync();

		}

		catch (Exception e) {
			audioLoading = false;
		}
	}

	private String buildAudioUrl(String fileName) {

		// The first character of the file name becomes a directory, so "apple.mp3" is requested
		// under "a/".
		String firstLetter = String.valueOf(fileName.charAt(0));

		return "https://media.example/enwords/" + firstLetter + "/"
				+ fileName;
	}

	private void loadBestScore() {

		SharedPreferences prefs = getSharedPreferences(
				"hangman", MODE_PRIVATE);
		// Returns 0 when this word set has no stored score yet.
		bestScore = prefs.getInt("hangman_bestscore_" + wordSet,
				0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgPlaySound:

			// The audio file name is the current word, lowercased, plus ".mp3", so "Apple" becomes
			// "apple.mp3".
			String word = words.get(wordIndex).trim();

			String fileName = word.toLowerCase();

			fileName += ".mp3";
			String url = buildAudioUrl(fileName);
			playRemoteAudio(url);
			break;

		case R.id.btnNext:

			// If an interstitial is loaded, advancing waits for it to be dismissed; otherwise the
			// round advances at once.
			if (interstitialAd != null) {
				showInterstitialAd();
			} else {
				advanceRound();
			}

			break;
		// return click
		case R.id.imgBack:
			finish();
			break;

		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hangman);

		Window window = getWindow();
		window.setStatusBarColor(Color.parseColor("#80caf7"));

		Bundle extras = getIntent().getExtras();

		// Extras must be present. The word set has to be known before shuffleWords and the
		// best-score lookups, which both depend on it.
		wordSet = extras.getInt("wordset");

		AppUtils.initWordsDb(this);

		// Measured before nextWord creates the first letter buttons, which size themselves from
		// it.
		screenSizeInches = screenDiagonalInches();

		scoreView = (TextView) findViewById(R.id.txtScore);

		letterButtonLayout = (FlowLayout) findViewById(R.id.flowButtons);

		answerView = (TextView) findViewById(R.id.txtAnswer);
		nextButton = (Button) findViewById(R.id.btnNext);
		wordLayout = (RelativeLayout) findViewById(R.id.relWord);

		manImage = (ImageView) findViewById(R.id.imgMan);
		doneImage = (ImageView) findViewById(R.id.imgDone);

		playSoundButton = (ImageButton) findViewById(R.id.imgPlaySound);
		bestScoreView = (TextView) findViewById(R.id.txtBestScore);

		findViewById(R.id.imgBack).setOnClickListener(this);

		// set typefaces
		Typeface myTypeface = TypefaceCache.loadTypeface(
				AppUtils.poppinsRegularFontPath, this);
		answerView.setTypeface(myTypeface);
		myTypeface = TypefaceCache.loadTypeface(
				AppUtils.poppinsMediumFontPath, this);
		nextButton.setTypeface(myTypeface);
		scoreView.setTypeface(myTypeface);

		nextButton.setOnClickListener(this);

		playSoundButton.setOnClickListener(this);

		// Must come before nextWord: the value -1 makes the first call select index 0.
		wordIndex = -1;
		score = 0;

		shuffleWords();

		nextWord();

		// Interstitials are requested only when getHideAdsCount returns 0.
		if (AppUtils.getHideAdsCount(this) == 0)
			loadInterstitialAd();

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

}
