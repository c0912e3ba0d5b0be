/*
 * Shows one irregular verb, picked by the ROWID extra, with its five forms, and plays the
 * recording for each form. Audio is either streamed from its URL through PreparePlayerTask when
 * AppUtils.streamingEnabled is set, or played from a copy in the app folder on external storage
 * that DownloadAudioTask fetches when it is missing. Each form button stores its URL in audioUrl
 * and calls playAudio, which rebuilds the one shared MediaPlayer before it gets a new source.
 * isPaused, audioReady and the play icon carry player state between the tasks and click handlers,
 * while progressUpdater moves the seek bar.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ralrerel.AppUtils;
import app.ralrerel.IrregularVerb;
import app.ralrerel.WordMeaningNoFavoriteDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class IrregularVerbDetail extends Activity {
    
	// For ads.
    private AdView adView;

    /**
     * Set by bindVerbData; the play handlers do nothing while it is null.
     */
    private IrregularVerb verb;

    private TextView baseFormView;
	private TextView pastSimpleView;
	private TextView pastParticipleView;
	private TextView thirdPersonView;
	
	private TextView gerundView;


    /** For Audioplayback features */
    private double currentPosition = 0.0, duration = 0.0;
    /**
     * Used as a boolean: 0 means the next startPlayback must attach the seek listener, 1 means one
     * is already attached.
     */
    private int seekListenerAttached = 0;
    private Handler handler = new Handler();
	private MediaPlayer mediaPlayer;
    private AsyncTask<String, String, String> loadTask;
	private TextProgressBar progressBar;
	private ImageButton playButton;
	private SeekBar seekBar;

	private ImageButton downloadButton;
	// Download local file.
	private boolean normalSpeed;
	/**
	 * Last part of the current audio URL from AppUtils.getFileName; DownloadAudioTask also writes
	 * it from its background thread.
	 */
	private String audioFileName;
	//Player controller system flags.
	private boolean isPaused = true;
	/**
	 * Read only on the streaming path: true once PreparePlayerTask has prepared the current URL,
	 * so prepareAndPlay can start at once instead of loading again.
	 */
	private boolean audioReady = false;

	// Streaming
	private static String audioUrl = "";
	
	/**
	 * Shown while PreparePlayerTask prepares a stream; cancelling it cancels loadTask, so
	 * onCancelled runs instead of onPostExecute.
	 */
	private ProgressDialog loadingDialog;

    /**
     * Reposts itself every 100 ms while a player exists, so it stops by itself after onDestroy
     * clears mediaPlayer, or when onStop removes it.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Pause playback
     */
    private void pausePlayback() {
		// The position is kept, so a later startPlayback resumes from this point.
		mediaPlayer.pause();
    }

    /**
     * Needs a prepared player; it resumes from the current position, or from the start once a clip
     * has completed.
     */
    private void startPlayback() {
		playButton.setImageResource(R.drawable.pause);
		initPlayerViews();
		// After the clip ends, the state is set back to paused so the next playClick starts it
		// again.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer) {
				isPaused = true;
				playButton.setImageResource(R.drawable.play);
				playButton.setEnabled(true);
			}
		});
		mediaPlayer.start();
		// Duration is in milliseconds and becomes the seek bar maximum, so progress is counted in
		// milliseconds too: with a 2,500 ms clip, dragging to 1250 seeks to the middle.
		duration = mediaPlayer.getDuration();
		currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setMax((int) duration);
        // The listener is set only while this flag is 0. pastsimplePlay clears it, so that its
        // next playback sets it again.
        if (seekListenerAttached == 0) {
        	seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar bar) {
                }

                public void onStartTrackingTouch(SeekBar bar) {
                }

                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (mediaPlayer == null) {
                        return;
                    }
                    // progressUpdater's setProgress calls also reach this listener with fromUser
                    // false, so only real drags cause a seek.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                    }
                }
            });
        	seekListenerAttached = 1;
        }
        seekBar.setEnabled(true);
        seekBar.setProgress((int) currentPosition);
        // Starts the 100 ms polling that keeps the seek bar in step with playback.
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Streaming only: an unprepared URL is loaded in the background and onPostExecute starts it; a
     * prepared one starts right away.
     */
    private void prepareAndPlay() {
		if (!audioReady) {
			loadTask = new PreparePlayerTask();
			loadTask.execute(audioUrl);
		} else {
			startPlayback();
		}
    }

    /**
     * Gives a fresh idle player after a failed or cancelled prepare, so the next attempt can set a
     * data source again; startPlayback adds the completion listener later.
     */
    private void createMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(false);
		if (AppUtils.streamingEnabled)
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Word definition logic (Show dialog).
     */
    private void showDefinition(String word) {
		WordMeaningNoFavoriteDialog wordDialog = new WordMeaningNoFavoriteDialog(this, word);
		wordDialog.show();
    }

	/** Audio playback logic */
	private void resetPlayer() {
		// Nothing happens while mediaPlayer is null. Otherwise the old player is released and
		// swapped for a new idle one, since a data source can only be set on an idle player.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setLooping(false);
			if (AppUtils.streamingEnabled)
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mediaPlayer) {
					isPaused = true;
					playButton.setImageResource(R.drawable.play);
					playButton.setEnabled(true);
				}
			});
		}
	}

	/**
	 * Fills in only the player or views that are still null, which matters when DownloadAudioTask
	 * finishes after onDestroy has cleared the player.
	 */
	private void initPlayerViews() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setLooping(false);
			if (AppUtils.streamingEnabled)
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		if (progressBar == null)
			progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
		if (seekBar == null)
			seekBar = (SeekBar) findViewById(R.id.seekBar1);
		if (playButton == null)
			playButton = (ImageButton) findViewById(R.id.imgPlay);
	}

    /**
     * getInt gives 0 when the ROWID key is missing, so the lookup then asks the database for row
     * 0.
     */
    private IrregularVerb getVerbFromIntent() {
        Bundle bundle = getIntent().getExtras();
        int rowId = bundle.getInt("ROWID");
        return AppUtils.fixedDataDb.getVerb(rowId);
    }

    /**
     * Uses the part before the first slash, so a base form "Awake/Awaken" gives "awake"; a null
     * verb gives "".
     */
    private String getDefinitionWord() {
        String definitionWord = "";
        if (verb != null) {
            if (verb.BaseForm.contains("/")) {
                definitionWord = verb.BaseForm.substring(0, verb.BaseForm.indexOf("/"));
            } else {
                definitionWord = verb.BaseForm;
            }
        }
        return definitionWord.toLowerCase().trim();
    }

	/**
	 * A banner with the adaptive size is added to the container; the listener shows it once loaded
	 * and hides it on failure. Any error, including a missing ads class, only hides the view.
	 */
	private void loadAd() {
		LinearLayout adContainer = null;
		try {
			adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdListener(new AdListener() {
								 @Override
								 public void onAdLoaded() {
									 adView.setVisibility(View.VISIBLE);
								 }

								 @Override
								 public void onAdFailedToLoad(LoadAdError error) {
									 adView.setVisibility(View.GONE);
								 }
							 }
			);
			adView.setVisibility(View.VISIBLE);
			adContainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			// The size and unit id have to be set before loadAd is called.
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		} catch (NoClassDefFoundError e) {
			if(adView != null) {
				adView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			if(adView != null) {
				adView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called by every form button after it sets audioUrl. normalSpeed picks the folder: the app
	 * folder itself or its slow100 subfolder.
	 */
	private void playAudio() {
		resetPlayer();
		seekBar.setEnabled(false);
		audioFileName = AppUtils.getFileName(audioUrl);
		File localFile = null;
		if (normalSpeed) {
			localFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName + "/" + audioFileName);
		} else {
			localFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName
					+ "/slow100/" + audioFileName);
		}
		if (AppUtils.streamingEnabled) {
			progressBar.setVisibility(View.GONE);
			try {
				// Clearing audioReady makes prepareAndPlay load the newly chosen URL. Setting
				// isPaused false means the next playClick pauses.
				audioReady = false;
				isPaused = false;
				prepareAndPlay();
			} catch (Exception e) { }
		} else {
			// When no file is at the path, the download starts and its onPostExecute prepares and
			// plays the file once it is saved.
			if (!localFile.exists() && !localFile.isFile()) {
				progressBar.setVisibility(View.VISIBLE);
				playButton.setEnabled(false);
				new DownloadAudioTask().execute(audioUrl);
			} else {
				progressBar.setVisibility(View.GONE);
				try {
					if (normalSpeed) {
						mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName + "/"
												  + audioFileName);
					} else {
						mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName
												  + "/slow100/" + audioFileName);
					}
					// Preparing a local file is synchronous here, so playback can start on the
					// next line.
					mediaPlayer.prepare();
					// Marks the audio as playing, so the next playClick pauses it.
					isPaused = false;
					startPlayback();
				} catch (IOException ie) {
				}
			}
		}
	}

	/**
	 * Must run after onCreate has found the views and made the player, because it writes to both.
	 */
	private void bindVerbData() {
		verb = getVerbFromIntent();
		TextView titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setText(verb.BaseForm);
		// Each form is rendered as HTML, with the label plain and the value bold and blue; &nbsp;
		// keeps one space between them.
		String formText = "Base Form:<b>&nbsp;<font color='Blue'>" + verb.BaseForm + "</font></b>";
		baseFormView.setText(Html.fromHtml(formText));

		formText = "Past Simple:<b>&nbsp;<font color='Blue'>" + verb.PastSimple + "</font></b>";
		pastSimpleView.setText(Html.fromHtml(formText));

		formText = "Past Participle:<b>&nbsp;<font color='Blue'>" + verb.PastPart + "</font></b>";
		pastParticipleView.setText(Html.fromHtml(formText));
		formText = "3rd Person Singular:<b>&nbsp;<font color='Blue'>" + verb.Person3rd + "</font></b>";
		thirdPersonView.setText(Html.fromHtml(formText));

		formText = "Present Participle/Gerund:<b>&nbsp;<font color='Blue'>" + verb.Gerund + "</font></b>";
		gerundView.setText(Html.fromHtml(formText));

		seekBar.setEnabled(false);
		// The base form recording is loaded first, so pressing play without picking a form plays
		// it.
		audioUrl = verb.BaseFormAudioURL;
		audioFileName = AppUtils.getFileName(audioUrl);
		// This path always uses the normal-speed folder, whatever normalSpeed holds.
		File localFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName + "/" + audioFileName);
	
		if (AppUtils.streamingEnabled) { 
				progressBar.setVisibility(View.GONE);
				try {
					loadTask = new PreparePlayerTask();
				} catch (Exception e) { }
		} else {
			// The play button stays off until the download ends; DownloadAudioTask then starts
			// playback by itself.
			if (!localFile.exists() && !localFile.isFile()) {
				playButton.setEnabled(false);
				new DownloadAudioTask().execute(audioUrl);
			} else {
				progressBar.setVisibility(View.GONE);
				try {
					mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName + "/"
											  + audioFileName);
					// Prepared but not started: isPaused is still true, so the first playClick
					// sets it false and plays.
					mediaPlayer.prepare();
				} catch (IOException ie) { }
			}
		}		
	}

    public void baseformPlay(View view) {
		if (verb != null) {
			audioUrl = verb.BaseFormAudioURL;
			playAudio();
		}
    }

    /**
     * Opens the meaning dialog for the base form found by getDefinitionWord.
     */
    public void definition_click(View view) {
        showDefinition(getDefinitionWord());
    }
	
	/**
	 * Downloads the current audioUrl again even when a copy exists, writing over it.
	 */
	public void downloadClick(View v) 
	{	
		progressBar.setVisibility(View.VISIBLE);
		new DownloadAudioTask().execute(audioUrl);		
	}

    public void favorite_click(View view) {
    }

    public void gerundPlay(View view) {
		if (verb != null) {
			audioUrl = verb.GerundAudioURL;
			playAudio();
		}
    }

    public void goMainClick(View view) {
		finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.irregularverbdetail);

		getWindow().setStatusBarColor(Color.parseColor("#4a8bba"));

		try {
			// Loads the AsyncTask class here so its static setup runs on the main thread; any
			// failure is ignored.
			Class<?> asyncTask = Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
	
		AppUtils.initFixedDataDb(this);
		normalSpeed = true;

		progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		playButton = (ImageButton) findViewById(R.id.imgPlay);
		downloadButton = (ImageButton) findViewById(R.id.imgDownload);

		baseFormView = (TextView) findViewById(R.id.txtBaseForm);
		pastSimpleView = (TextView) findViewById(R.id.txtPastSimple);
		pastParticipleView = (TextView) findViewById(R.id.txtPastParticiple);
		thirdPersonView = (TextView) findViewById(R.id.txtThirdPerson);
		gerundView = (TextView) findViewById(R.id.txtGerund);

		// The download button is only useful for local copies, so streaming hides it.
		if (AppUtils.streamingEnabled) 
			downloadButton.setVisibility(View.GONE);
		else 
			downloadButton.setVisibility(View.VISIBLE);

		audioReady = false;
		progressBar.setMax(100);
		progressBar.setIndeterminate(false);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(false);
		if (AppUtils.streamingEnabled)
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		bindVerbData();
		// Ads load only while the hide-ads count is 0.
		if (AppUtils.getHideAdsCount(this) == 0) {
			  loadAd();
		}
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage("Loading Audio. Please wait...");
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
						if (loadTask != null) {
								loadTask.cancel(true);
						}
				}
		});
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
		seekBar = null;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
    }

    @Override
    public void onResume() {
		super.onResume();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				seekBar.setProgress((int) currentPosition);
				handler.postDelayed(progressUpdater, 100);
			}
		}
    }

    @Override
    protected void onStop() {
		super.onStop();
		// Remove the callbacks
		handler.removeCallbacks(progressUpdater);
    }

    public void pastparticiplePlay(View view) {
		if (verb != null) {
			audioUrl = verb.PastParticipleAudioURL;
			playAudio();
		}
    }

    public void pastsimplePlay(View view) {
		if (verb != null) {
			seekListenerAttached = 0;
			audioUrl = verb.PastSimpleAudioURL;
			playAudio();
		}
    }

    /**
     * isPaused is flipped first and then acted on: from the start state true, a tap makes it false
     * and plays, and a second tap makes it true and pauses. In streaming mode, playing goes
     * through prepareAndPlay, which loads the URL first if needed.
     */
    public void playClick(View view) {
		isPaused = !isPaused;
		if (!AppUtils.streamingEnabled) {
			if (!isPaused) {
				playButton.setImageResource(R.drawable.pause);
				startPlayback();
			} else {
				playButton.setImageResource(R.drawable.play);
				pausePlayback();
			}
		} else {
			if (!isPaused) {
				prepareAndPlay();
			} else {
				playButton.setImageResource(R.drawable.play);
				pausePlayback();
			}
		}
    }

    /**
     * Shares a fixed text and store link through the system chooser.
     */
    public void share_click(View view) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id=com.ixtebex.dailyenglishconversation";
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Improve your English Conversation ability on Android with this powerful app from Example Studio");
		startActivity(Intent.createChooser(sharingIntent, "Share with your friends"));
    }

    public void thirdpersonPlay(View view) {
		if (verb != null) {
			audioUrl = verb.Person3rdAudioURL;
			playAudio();
		}
    }

	/**
	 * Prepares a stream URL off the main thread: it returns null on success and "error" on
	 * failure, and onPostExecute acts on that result.
	 */
	class PreparePlayerTask extends AsyncTask<String, String, String> {
		protected String doInBackground(String... url) {
			// A task cancelled before this runs returns null, but onCancelled runs in place of
			// onPostExecute.
			if (!isCancelled()) {
					try {
							mediaPlayer.setDataSource(url[0]);
							mediaPlayer.prepare();
					} catch (Exception e) {
							loadingDialog.dismiss();
							createMediaPlayer();
							return "error";
					}
			}
			return null;
		}

		protected void onProgressUpdate(String... progress) { }

		protected void onPostExecute(String result) {
				loadingDialog.dismiss();
				// A failed prepare leaves the play state and icon showing paused, so the user can
				// tap play to try again.
				if (result != null) {
						isPaused = true;
						playButton.setImageResource(R.drawable.play);
						return;
				}
				audioReady = true;
				startPlayback();
		}

		@Override
		protected void onCancelled() {
				loadingDialog.dismiss();
				audioReady = false;
				// Flips isPaused back: after playClick set it false, it returns to true.
				isPaused = !isPaused;
				createMediaPlayer();
		}

		protected void onPreExecute() {
				super.onPreExecute();
				loadingDialog.show();
		}
	}
		
    /**
     * Saves the file at url[0] to the normal or slow100 folder, picked by normalSpeed, and reports
     * progress; once saved, onPostExecute prepares it and plays.
     */
    class DownloadAudioTask extends AsyncTask<String, String, String> {

		protected String doInBackground(String... url) {
			InputStream input = null;
			OutputStream output = null;
			try {
			
				URL link = new URL(url[0]);
				URLConnection urlConnection = link.openConnection();
				urlConnection.connect();
			
	
				// Returns -1 when the server sends no length, which the progress code below
				// handles.
				int fileLength = urlConnection.getContentLength();
			
				input = new BufferedInputStream(link.openStream(), 8192);
				audioFileName = AppUtils.getFileName(url[0]);
				if (normalSpeed) {
					output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName + "/"
												  + audioFileName);
				} else {
					output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName
												  + "/slow100/" + audioFileName);
				}

				byte data[] = new byte[1024];
				long total = 0;
				int count = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
				
					// Sends the percent, the bytes so far and the total: with 51,200 of 204,800
					// bytes read it sends "25", shown as "51200 / 204800". With no known length it
					// sends total * 100 instead.
					if (fileLength > 0)
						publishProgress("" + (int) ((total * 100) / fileLength), "" + total, "" + fileLength);
					else
						publishProgress("" + (int) (total * 100), "" + total, "" + fileLength);
					output.write(data, 0, count);
				}
			
				output.flush();
				output.close();
				input.close();
			} catch (Exception ie) {
				// The streams are closed and a partly written file is removed, so that it does not
				// count as downloaded. Any failure cancels the task, so onCancelled runs instead of
				// onPostExecute.
				try {
					if (output != null) {
						output.close();
						new File(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName
								 + (normalSpeed ? "/" : "/slow100/") + AppUtils.getFileName(url[0])).delete();
					}
					if (input != null)
						input.close();
				} catch (IOException e) {
				}
				cancel(false);
			}
			return null;
		}
	
		/**
		 * progress[0] is the percent for a bar whose maximum onCreate set to 100; the other two
		 * values form the text.
		 */
		protected void onProgressUpdate(String... progress) {
			progressBar.setProgress(Integer.parseInt(progress[0]));
			progressBar.setText(progress[1] + " / " + progress[2]);
		}
	
		/**
		 * Both branches end with a rebuilt player that has the saved file prepared and isPaused
		 * false; the else branch first rebuilds the views and player if onDestroy has cleared the
		 * player.
		 */
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			playButton.setEnabled(true);
			downloadButton.setEnabled(true);
		
			Toast.makeText(getApplicationContext(), "Audio Downloaded", Toast.LENGTH_LONG).show();
			try {
				if(mediaPlayer != null){
					resetPlayer();
					if (normalSpeed)
						mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName + "/"
												  + audioFileName);
					else
						mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName
												  + "/slow100/" + audioFileName);
					mediaPlayer.prepare();
					isPaused = false;
				} else {
					initPlayerViews();
					resetPlayer();
					if (normalSpeed)
						mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName + "/"
												  + audioFileName);
					else
						mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + AppUtils.appFolderName
												  + "/slow100/" + audioFileName);
					mediaPlayer.prepare();
					isPaused = false;
				}
				startPlayback();
			} catch (IllegalArgumentException e) {
				downloadButton.setEnabled(true);
			} catch (IllegalStateException e) {
				downloadButton.setEnabled(true);
			} catch (IOException e) {
				downloadButton.setEnabled(true);
				Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
			} catch (SecurityException e) {
				downloadButton.setEnabled(true);
			}		
		}

		 @Override
		 protected void onCancelled() {
			 downloadButton.setEnabled(true);
			 Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
		 }

		/**
		 * The player is reset to idle before the download starts. Play, seek and download stay off
		 * until the task ends.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			seekBar.setEnabled(false);
			downloadButton.setEnabled(false);
			mediaPlayer.reset();
			playButton.setEnabled(false);
			Toast.makeText(getApplicationContext(), "Please wait for downloading audio file...", Toast.LENGTH_LONG).show();
		}
	}
}
