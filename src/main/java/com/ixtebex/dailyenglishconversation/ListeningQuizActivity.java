/*
 * A listening spelling quiz: it streams a word's pronunciation from the network and the player
 * spells the word by tapping letter buttons. onCreate loads and shuffles the chosen word set, and
 * each showNextWord resets the screen, lays out shuffled letter buttons and plays the new word. A
 * correct answer raises the score and keeps the best score per word set in SharedPreferences. The
 * audioBusy flag is shared by playAudio, streamAudio and the player listeners, so only one stream
 * plays at a time. A separate path queues a zip download through DownloadManager and polls its
 * progress on a background thread, and ads load only when the hide-ads count is zero.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.TypefaceCache;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.apmem.tools.layouts.FlowLayout;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ListeningQuizActivity extends Activity implements View.OnClickListener {
	private ImageButton listenButton, listenCountButton;
	private ImageButton clearButton;
	private TextView scoreText;
	private TextView answerText;
	private Button nextButton;

	private FlowLayout letterFlowLayout;

	/**
	 * Chooses which list getCommonWords returns and is the suffix of the best-score preference
	 * key, so each set keeps its own best score.
	 */
	private int wordSet;
	private ArrayList<String> words;

	/**
	 * Buttons used in the current answer, in tap order, one per character of answerText;
	 * removeLastLetter relies on this pairing to re-enable the button whose letter it deletes.
	 */
	private ArrayList<Button> letterButtons;

	/**
	 * Position in words of the word being asked; it starts at -1 so the first showNextWord moves
	 * it to 0.
	 */
	private int wordIndex;

	private int answerLimit = 10;
	private int currentScore = 0;
	private int bestScore = 0;

	private final String[] letters = new String[] { "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Set by streamAudio and cleared only by the player's completion or error listener or by a
	 * setup exception; while it is set, new streams are refused.
	 */
	private boolean audioBusy = false;
	/**
	 * True once the current word is spelled correctly; showNextWord sets it back to false.
	 */
	private boolean answered = false;

	private TextView bestScoreText;
	private MediaPlayer mediaPlayer;

	/**
	 * Disabled buttons also get the disabled drawable, so the player can see which letters are
	 * used up.
	 */
	private void setButtonState(Button btn, boolean state) {
		btn.setEnabled(state);
		btn.setBackgroundResource(state ? R.drawable.button0
                : R.drawable.button0_disabled);
	}

	/**
	 * The first character of the file name becomes a folder, so "apple.mp3" is fetched from the
	 * "a/apple.mp3" path.
	 */
	private String buildAudioUrl(String audioFile) {
		return "https://content.example/enwords/" + audioFile.charAt(0) + "/" + audioFile;
	}

	/**
	 * A missing key gives 0, so a set that has never been played starts with a best score of 0.
	 */
	private void loadBestScore() {
		SharedPreferences prefs = getSharedPreferences("vocab_game", MODE_PRIVATE);
		bestScore = prefs.getInt("vocab_game_listening_" + wordSet, 0);
	}

	private AdView adView;
	private InterstitialAd interstitialAd;
	private double screenInches;

	private String downloadUrl;
	private String zipFileName;
    /**
     * Written by the download polling thread and read by the runnable it posts to the UI thread.
     */
    private int downloadProgress;
    private TextView downloadText;

    private DownloadManager downloadManager;
    private long downloadId;

	/**
	 * Converts pixels to inches with the display's dpi on each axis and applies Pythagoras; for
	 * example 1080×2160 px at 420 dpi gives about 2.57 and 5.14 inches, so about 5.75 inches.
	 */
	private double getScreenDiagonal() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = (double) dm.widthPixels / dm.xdpi;
		double y = (double) dm.heightPixels / dm.ydpi;
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
	}

	private void loadInterstitialAd() {
		try {
			// On a load failure interstitialAd stays null, so the Next button falls back to
			// showNextWord. Exceptions are swallowed because ads are optional.
			InterstitialAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
					new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							interstitialAd = null;
						}

						@Override
						public void onAdLoaded(InterstitialAd ad) {
							interstitialAd = ad;
						}
					});
		} catch (Exception ex) {
		}
	}

	/**
	 * NoClassDefFoundError is an Error, not an Exception, so it needs its own catch. adView can
	 * still be null if the failure happens before it is created, which is why both handlers check
	 * it.
	 */
	private void loadBannerAd() {
		try {
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
			adView = new AdView(this);

			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError errorCode) {
					adView.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded() {
					adView.setVisibility(View.VISIBLE);
				}
			});
			adView.setVisibility(View.VISIBLE);
			adContainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		} catch (NoClassDefFoundError err) {
			if (adView == null)
				return;
			adView.setVisibility(View.GONE);
		} catch (Exception ex) {
			if (adView == null)
				return;
			adView.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs wordSet and the words database to be set up first; onCreate does both before calling
	 * this.
	 */
	private void shuffleWords() {
		words = AppUtils.wordsDb.getCommonWords(wordSet);
		// Shuffles the list returned by getCommonWords in place.
		Collections.shuffle(words);
	}

	/**
	 * Replays the current word. The stream is refused while a previous one is still playing.
	 */
	private void playAudio() {
		try {
			if (audioBusy)
				return;
			String wordName = words.get(wordIndex).trim();
			String audioUrl = buildAudioUrl(wordName + ".mp3");
			if (answered) {
				streamAudio(audioUrl, false);
			} else
				streamAudio(audioUrl, true);

		} catch (Exception ex) {
		}
	}

	/**
	 * Each effect gets its own player, which frees itself when playback ends, so it does not touch
	 * mediaPlayer or audioBusy.
	 */
	private void playSoundEffect(int resId) {
		MediaPlayer mp = MediaPlayer.create(this, resId);
		mp.start();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	/**
	 * Builds the same path that startDownload uses as the destination, so an old copy is removed
	 * before a new download is written there.
	 */
	private void deleteDownloadedZip() {
		File targetFile = new File(getExternalFilesDir(null),AppUtils.versionPrefix + "0/" + this.zipFileName);
		if(targetFile.exists())
			targetFile.delete();
	}

	private void showBestScore() {
		if (bestScoreText != null) {
			bestScoreText.setText(String.valueOf(bestScore));
		}
	}

	private void showInterstitialAd() {
		if (interstitialAd != null) {
			// Only onAdDismissedFullScreenContent moves on to the next word. After a failed show or
			// once the ad is shown the reference is cleared, so the next tap on Next calls
			// showNextWord directly.
			interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					interstitialAd = null;
					loadInterstitialAd();
					showNextWord();
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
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

	/**
	 * When the last word has been asked, the index goes back to -1 and the list is shuffled again.
	 * For example, with 20 words and wordIndex 19, the next word is the first word of a new order.
	 */
	private void showNextWord() {

		if (wordIndex >= words.size() - 1) {
			wordIndex = -1;
			Collections.shuffle(words);
		}
		// False only when words is empty: the wrap sets wordIndex to -1, and -1 < -1 fails, so
		// nothing is shown.
		if (wordIndex < words.size() - 1) {

			answerText.setText("");
			answerLimit = 10;
			listenCountButton.setBackgroundResource(R.drawable.number5);
			listenCountButton.setVisibility(View.VISIBLE);
			listenButton.setBackgroundResource(R.drawable.pronounce);
			answerText.setTextColor(Color.WHITE);
			clearButton.setBackgroundResource(R.drawable.places_ic_clear);
			clearButton.setEnabled(true);
			clearButton.setVisibility(View.INVISIBLE);
			nextButton.setText("CONTINUE");
			scoreText.setText(String.valueOf(currentScore));
			audioBusy = false;
			answered = false;
			if (letterButtons == null)
				letterButtons = new ArrayList<>();
			else
				letterButtons.clear();
			// Reloads the stored best score so the label matches what was saved under this word
			// set.
			loadBestScore();
			showBestScore();
			wordIndex++;
			String currentWord = words.get(wordIndex).trim();

			ArrayList<String> wordLetters = new ArrayList<>();
			for (int i = 0; i < currentWord.length(); i++) {
				wordLetters.add(String.valueOf(currentWord.charAt(i)));
			}

			// Pad the word's letters with random ones up to 16 buttons
			if (wordLetters.size() < 16) {
				int numRandLetters = 16 - wordLetters.size();
				for (int i = 0; i < numRandLetters; i++) {
					Random rand = new Random();
					int randIndex = rand.nextInt(letters.length);
					wordLetters.add(letters[randIndex]);
				}
			}
			// "apple" gives 5 letter buttons plus 11 random ones, mixed together. A word of 16 or
			// more letters gets no padding and gets one button for each of its letters.
			Collections.shuffle(wordLetters);

			letterFlowLayout.removeAllViews();
			for (int i = 0; i < wordLetters.size(); i++) {
				addLetterButton(wordLetters.get(i));
			}

			// Plays the new word on its own. This succeeds only if no earlier stream is still
			// holding audioBusy.
			streamAudio(buildAudioUrl(words.get(wordIndex).trim() + ".mp3"),
					false);
		}
	}

	/**
	 * Writes only when the score beats the stored best. commit() writes synchronously, so the
	 * value is saved before the call returns.
	 */
	private void saveBestScore() {
		if (currentScore > bestScore) {
			bestScore = currentScore;

			SharedPreferences prefs = getSharedPreferences("vocab_game", MODE_PRIVATE);
			SharedPreferences.Editor edt = prefs.edit();
			edt.putInt("vocab_game_listening_" + wordSet, currentScore);
			edt.commit();
		}
	}

	/**
	 * Tapping disables the letter's button and adds it to letterButtons. Once the answer reaches
	 * 17 characters, further taps are ignored.
	 */
	private void onLetterClicked(Button btn) {
		if (answerText.getText().toString().length() >= 17)
			return;
		answerText.setText(answerText.getText().toString()
				+ btn.getText().toString());
		letterButtons.add(btn);

		clearButton.setVisibility(View.VISIBLE);
		setButtonState(btn, false);

		// The comparison ignores case because the buttons show uppercase letters while the word
		// may be stored in any case.
		if (answerText.getText().toString().trim()
				.equalsIgnoreCase(words.get(wordIndex).trim())) {
			answerText.setTextColor(Color.rgb(62, 233, 50));
			clearButton.setBackgroundResource(R.drawable.tick);
			clearButton.setEnabled(false);
			setAllButtonsEnabled(false);
			nextButton.setVisibility(View.VISIBLE);
			scoreText.setText(String.valueOf(++currentScore));
			answered = true;
			listenCountButton.setVisibility(View.INVISIBLE);
			listenButton.setEnabled(true);
			listenButton.setBackgroundResource(R.drawable.pronounce);
			playSoundEffect(R.raw.coinpickup);
			// Here currentScore has just been raised, so a new record is saved and shown straight
			// away.
			if (currentScore > bestScore) {
				saveBestScore();
				showBestScore();
			}
		} else {
			// A wrong answer turns red only when it reaches the 17-character cap; shorter wrong
			// answers stay white.
			if (answerText.getText().toString().length() >= 17)
				answerText.setTextColor(Color.rgb(233, 61, 5));
		}
	}

	/**
	 * Buttons are square, 30sp converted to pixels plus 50 px, or plus 26 px on screens of 4.7
	 * inches or less, with 10 px margins on the top and left.
	 */
	private void addLetterButton(String letter) {
		int extraPixels = 50;
		// Smaller buttons on small screens
		if (screenInches <= 4.7f) {
            extraPixels = 26;
        }
		int buttonSize = AppUtils.spToPx(30.0f, this)
				+ extraPixels;

		Button btn = new Button(this);

		btn.setText(letter.toUpperCase());
		btn.setTypeface(TypefaceCache.loadTypeface(AppUtils.poppinsMediumFontPath, this));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
		btn.setTextColor(Color.rgb(52, 53, 54));
		btn.setPadding(0, 0, 0, 0);
		btn.setBackgroundResource(R.drawable.button0);

		FlowLayout.LayoutParams flowParams = new FlowLayout.LayoutParams(
				buttonSize, buttonSize);
		flowParams.setMargins(10, 10, 0, 0);
		btn.setLayoutParams(flowParams);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLetterClicked((Button) v);
			}
		});
		letterFlowLayout.addView(btn);
	}

	/**
	 * Removes the last character and re-enables the matching button. If the text and the list ever
	 * fall out of step and the list lookup throws, every letter button is enabled again instead.
	 */
	private void removeLastLetter() {

		try {
			if (answerText.getText().toString().length() <= 0)
				return;
			answerText.setText(answerText.getText().toString()
					.substring(0, answerText.getText().toString().length() - 1));
			Button lastBtn = letterButtons.get(letterButtons.size() - 1);
			setButtonState(lastBtn, true);
			letterButtons.remove(letterButtons.size() - 1);
			if (answerText.getText().toString().length() <= 0)
				clearButton.setVisibility(View.INVISIBLE);

		} catch (Exception ex) {
			setAllButtonsEnabled(true);
		}
	}

	/**
	 * Does nothing without a network. It also refuses to start if any pending, running or paused
	 * download has the same file name as zipFileName.
	 */
	private void startDownload() {
		if (!AppUtils.isNetworkConnected(this)) {
			AppUtils.showAlert(this, "Network unavailable!");
			return;
		}
		// Check whether the same file is already pending, running or paused
		DownloadManager.Query q = new DownloadManager.Query();
		q.setFilterByStatus(DownloadManager.STATUS_PENDING
				| DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
		Cursor c = getDownloadManager().query(q);
		int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_URI);
		c.moveToFirst();
		boolean isOnDownloading = false;
		// Keeps reading rows after a match only to move the cursor to the end; the comparison
		// stops once isOnDownloading is true.
		while (!c.isAfterLast()) {
			if (!isOnDownloading) {
				String url = c.getString(columnIndex);
				isOnDownloading = this.zipFileName.equalsIgnoreCase(AppUtils.getFileName(url));
			}
			c.moveToNext();
		}

		c.close();
		if (isOnDownloading) {
			AppUtils.showAlert(this, "The data is being downloaded.");
			return;
		}
		deleteDownloadedZip();

		Uri downloadUri = Uri.parse(downloadUrl);
		DownloadManager.Request request = new DownloadManager.Request(downloadUri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		request.setTitle("English Vocabulary");
		request.setDescription("Downloading data");
		request.setDestinationInExternalFilesDir(this, null,
				AppUtils.versionPrefix + "0/" + zipFileName);
		// downloadId is the only link the polling thread has to this request.
		downloadId = getDownloadManager().enqueue(request);

		// Polls on a background thread. The loop ends when the status reads successful or failed,
		// or when the download's row is gone. View updates go through runOnUiThread because views
		// may only be touched on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean downloading = true;
				while (downloading) {
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(downloadId);
					Cursor cursor = getDownloadManager().query(query);
					// A row that has vanished, for example a cancelled download, ends polling
					// without any status change.
					if (cursor.getCount() < 1 || !cursor.moveToFirst()) {
						cursor.close();
						break;
					}
					int bytes_downloaded = cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					int bytes_total = cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					int dl_status = cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (dl_status == DownloadManager.STATUS_SUCCESSFUL || dl_status == DownloadManager.STATUS_FAILED) {
						downloading = false;
					}
					// The total size can be unknown, often -1, before the transfer starts. Those
					// reads are skipped rather than dividing by zero or showing a negative
					// percentage.
					if (bytes_total <= 0) {
						cursor.close();
						continue;
					}
					// The 100L makes the product a long. With a 30,000,000-byte file, 30,000,000 ×
					// 100 would overflow an int; as a long, half done gives 15,000,000 × 100 /
					// 30,000,000 = 50.
					downloadProgress = (int) ((bytes_downloaded * 100l) / bytes_total);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Reads the field when run, so it may show a newer value than
							// the one computed when this was posted.
							downloadText.setText("Downloading... " + String.valueOf(downloadProgress) + "%");
							if(downloadProgress >= 100)
                                downloadText.setText("Saving files... Do NOT quit the app.");
						}
					});
					cursor.close();
				}
			}
		}).start();
	}

	/**
	 * Only Button children are changed, so any other views in the layout are left as they are.
	 */
	private void setAllButtonsEnabled(boolean enabled) {
		for (int i = 0; i < letterFlowLayout.getChildCount(); i++) {
			if (letterFlowLayout.getChildAt(i) instanceof Button) {
				setButtonState(((Button) letterFlowLayout.getChildAt(i)),
						enabled);
			}
		}
	}

	/**
	 * Builds a new MediaPlayer for each stream and starts playback once async preparation
	 * finishes. On an exception the flag is cleared and the player is released, so the next tap
	 * can try again.
	 */
	public void streamAudio(String url, boolean first) {
		try {
			if (!AppUtils.isNetworkConnected(this)) {
				AppUtils.showAlert(this, "Internet unavailable.");
				return;
			}

			if (audioBusy)
				return;
			audioBusy = true;

			mediaPlayer = new MediaPlayer();

			Method method;

			Map<String, String> headers = new HashMap<>();
			headers.put("User-Agent", "Mozilla/5.0");

			Uri uri = Uri.parse(url);

			// Set the data source with custom request headers
			method = mediaPlayer.getClass().getMethod("setDataSource",
					Context.class, Uri.class, Map.class);

			// Passes a User-Agent header with the request; setDataSource with a headers map is
			// called through reflection.
			method.invoke(mediaPlayer, this, uri, headers);

			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							audioBusy = false;
							mp.release();
						}
					});

			// Playback starts only in this callback, because prepareAsync returns before the
			// stream is ready.
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
			// Returning false lets MediaPlayer go on to call the completion listener, which also
			// clears audioBusy and releases the player.
			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							audioBusy = false;
							mp.release();
							return false;
						}
					});

			mediaPlayer.prepareAsync();

		} catch (Exception e) {
			audioBusy = false;
			if (mediaPlayer != null)
				mediaPlayer.release();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.btnNext:
			// When an interstitial is ready, the next word appears only after it is dismissed;
			// otherwise the quiz moves on at once.
			if (interstitialAd != null)
				showInterstitialAd(); // This moves to next word
			else
				showNextWord();
			break;
		case R.id.imgListen:
		case R.id.imgListenCount:
		case R.id.relListen:
			playAudio();
			break;
		case R.id.imgClearAnswer:
			removeLastLetter();
			break;
		case R.id.txtDownload:
            // Checks for a per-word mp3 under the folder for this word set; if it exists, the
            // player must confirm before the zip is downloaded again.
            File targetFile = new File(getExternalFilesDir(null), AppUtils.versionPrefix + wordSet + "/" + words.get(wordIndex).trim().toLowerCase() + ".mp3");
            if(targetFile.exists()){
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle("Vocabulary Listening")
                        .setMessage("The audio was downloaded. Do you want to download again?")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
            else
                startDownload();
			break;
		}
	}

	/**
	 * Looked up once, then reused by both the duplicate check and the polling thread.
	 */
	private DownloadManager getDownloadManager() {
		if (downloadManager == null) {
			downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		}
		return downloadManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vocablisteningquiz);
		getWindow().setStatusBarColor(Color.parseColor("#80caf7"));

		// wordSet has to be read before shuffleWords and showNextWord, which use it for the word
		// list and the score key.
		wordSet = getIntent().getExtras().getInt("wordset");
		
		downloadText  = (TextView) findViewById(R.id.txtDownload);
		findViewById(R.id.txtDownload).setOnClickListener(this);

		// The databases are set up before shuffleWords reads from wordsDb.
		AppUtils.initWordsDb(this);
		AppUtils.initDataDb(this);

		screenInches = getScreenDiagonal();

		scoreText = (TextView) findViewById(R.id.score);
		letterFlowLayout = (FlowLayout) findViewById(R.id.flowButtons);
		clearButton = (ImageButton) findViewById(R.id.imgClearAnswer);
		answerText = (TextView) findViewById(R.id.txtAnswer);
		nextButton = (Button) findViewById(R.id.btnNext);
		listenButton = (ImageButton) findViewById(R.id.imgListen);
		listenCountButton = (ImageButton) findViewById(R.id.imgListenCount);
		bestScoreText = (TextView) findViewById(R.id.txtBestScore);

		findViewById(R.id.imgBack).setOnClickListener(this);

		answerText.setTypeface(TypefaceCache.loadTypeface(AppUtils.poppinsMediumFontPath, this));
		nextButton.setTypeface(TypefaceCache.loadTypeface(AppUtils.poppinsRegularFontPath, this));
		scoreText.setTypeface(TypefaceCache.loadTypeface(AppUtils.poppinsMediumFontPath, this));

		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.INVISIBLE);
		nextButton.setOnClickListener(this);
		findViewById(R.id.relListen).setOnClickListener(this);
		findViewById(R.id.imgListen).setOnClickListener(this);
		listenCountButton.setOnClickListener(this);

		// Starting at -1 makes the first showNextWord ask words[0] of the shuffled list.
		wordIndex = -1;
		answerText.setText("");
		shuffleWords();
		showNextWord();

		wordSet = getIntent().getExtras().getInt("wordset");
        // The download target is set after the first word is shown, because it is used only when
        // the download text is tapped.
        downloadUrl = "http://content.example/vocab2/";
		zipFileName = "ielts_common_toeic.zip";
        downloadUrl += zipFileName;

		if (AppUtils.getHideAdsCount(this) == 0) {
			loadInterstitialAd();
			loadBannerAd();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the player from the most recent stream, if one was created.
		if (mediaPlayer != null)
			mediaPlayer.release();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void returnMain_Click(View v) {
		finish();
	}
	

}
