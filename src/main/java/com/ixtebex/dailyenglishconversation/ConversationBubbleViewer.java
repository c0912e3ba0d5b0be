/*
 * Displays one lesson as chat bubbles and plays its conversation audio. loadData reads the lesson
 * from the intent extras, records history and the last visit, fills the bubble list from a
 * transcript asset and prepares the audio. play() starts the shared player and UpdateAudioTime,
 * which moves the seek bar every 100 ms; stopPlaying and resetPlayer swap in a new player rather
 * than reuse the old one. DownloadFileFromURL saves the file and PreparingAudio prepares a stream,
 * both calling play() when done on the UI thread. Each path that starts or abandons playback flips
 * paused, so those flips must stay paired.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ralrerel.AppUtils;
import app.ralrerel.ChatItem;
import app.ralrerel.ConversationAdapter;
import app.ralrerel.Lesson;
import app.ralrerel.NumberedLabel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Shows one lesson's transcript as chat bubbles and plays its audio, built from the launching
 * intent's extras. AppUtils.streamingEnabled decides between playing a downloaded file from the
 * app's external files folder and streaming from the URL.
 */
public class ConversationBubbleViewer extends Activity{
	
	private AdView adView;
	/**
	 * Replaced rather than reused by stopPlaying and resetPlayer, and recreated by validatePlayer
	 * when null; a reference kept from before a swap points at a released player.
	 */
	private MediaPlayer player;
	/**
	 * Separate player for single-line clips, so a line can play without touching player's data
	 * source; released before each new clip and in onDestroy.
	 */
	private MediaPlayer sentencePlayer;
	/**
	 * Playback position in milliseconds from getCurrentPosition, cast to int for the seek bar;
	 * onResume restores the bar from it.
	 */
	private double startTime = 0;
    /**
     * Duration in milliseconds, read on every play() call.
     */
    private double finalTime=0;
    /**
     * Stays 0 until the first play() sets the seek bar's max and listener. Later calls skip that
     * setup and keep the first duration as the max.
     */
    private int oneTimeOnly = 0;
    /**
     * Created during field initialization on the main thread, so UpdateAudioTime always runs there
     * and may touch the seek bar.
     */
    private Handler myHandler = new Handler();
    /**
     * Static, so every instance shares it. loadData and the Normal/Slow handlers set it from
     * lesson.audioUrl before any download or stream starts.
     */
    private static String file_url="";
    
    private ImageButton imgPlay;
    private ImageButton imgFavor;
    private ImageButton imgDownload;
    private TextProgressBar progressBar;
    private SeekBar seekBar;
    private TextView txtContent;
    private Lesson lesson;
    private ConversationAdapter adapter;
    
    //--------------- variables for checking streaming buffering status------------------
    private ProgressDialog mediaPlayerLoadingBar;
    /**
     * Holds the latest PreparingAudio, so cancelling the loading dialog can reach the task that is
     * running.
     */
    private AsyncTask<String, String, String> streamingTask;
    /**
     * Always toggled, never assigned, apart from this initial true. So the first playClick turns
     * it false and starts playback.
     */
    private boolean paused=true; // External audio paused
    /**
     * Set true only by PreparingAudio.onPostExecute. While false, playStreaming prepares the
     * source before playing.
     */
    private boolean prepared = false;
    //----------------------------------------------------------------------------------

    private boolean playingNormal;
	
	/**
	 * Derived from file_url by AppUtils.getFileName. DownloadFileFromURL sets it on its worker
	 * thread and onPostExecute reads it to open the saved file, so both must refer to the same
	 * download.
	 */
	private String audioFileName;
	
	
    /**
     * Reschedules itself every 100 ms while player is non-null. Nulling player in onDestroy ends
     * the loop, and onStop removes pending runs.
     */
    private Runnable UpdateAudioTime = new Runnable() {
    	@Override
            public void run() {   
          if(player != null)
          {
	          // Kept in startTime so onResume can put the bar back after polling was stopped.
	          startTime = player.getCurrentPosition();
	          seekBar.setProgress((int)startTime);
	          myHandler.postDelayed(this, 100);
          }}
     };
     
    public static final int progress_bar_type = 0; 
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view_detail1);
				
		// Loads AsyncTask's class here on the UI thread so its static setup runs on this thread.
		// Any failure is ignored.
		try {
		    Class.forName("android.os.AsyncTask");
		} catch(Throwable ignore) {
		}
		
		// Runs before any AppUtils.dataDb call on this screen.
		AppUtils.initDataDb(this);
		
		// Starts at normal speed; when true every audio path built below uses the main folder,
		// when false the slow100 subfolder.
		playingNormal = true;
		
		imgFavor = (ImageButton) findViewById(R.id.imgFavorite);
		
		// Needs non-null extras. A missing "LessonID" reads as 0.
		boolean favorStatus = AppUtils.dataDb.getLessonFavoriteFlag(getIntent().getExtras().getInt("LessonID")).equals("1");
		
		if (favorStatus){
		    // The tag mirrors the bookmark state as "1" or "0"; favorite_click reads it to decide
		    // which way to flip.
		    imgFavor.setTag("1");
		    imgFavor.setImageResource(R.drawable.favorite);
		}
			else {
				imgFavor.setTag("0");
				imgFavor.setImageResource(R.drawable.infavorite);
		} 
		
		// txtContent lists the words bookmarked for this lesson (reloadVocabulary).
		txtContent = (TextView) findViewById(R.id.txtContent);
		progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		imgPlay = (ImageButton) findViewById(R.id.imgPlay);
		imgDownload = (ImageButton) findViewById(R.id.imgDownload);
		
		// Streaming mode never saves files, so the download button is hidden.
		if (AppUtils.streamingEnabled)
			imgDownload.setVisibility(View.GONE);
		else
			imgDownload.setVisibility(View.VISIBLE);
		
		// Forces the first streaming play to prepare the source.
		prepared = false;
		
		// Max 100, because the download task publishes a percentage as progress.
		progressBar.setMax(100);
		progressBar.setIndeterminate(false);
		 
		// Created before loadData, which may set its data source and prepare it.
		player = new MediaPlayer();
		// stopPlaying, validatePlayer and resetPlayer build replacement players with these same
		// settings; keep all four in step.
		player.setLooping(true);
		
		if (AppUtils.streamingEnabled)
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		// In streaming mode loadData only constructs a PreparingAudio and never executes it. That
		// matters because its onPreExecute shows mediaPlayerLoadingBar, which is created only
		// below.
		loadData();
		
		// Requested after the lesson loads; a failing ad only hides its own view.
		loadAd();
		
		//--------------------Loading bar---------------------------------
	    mediaPlayerLoadingBar = new ProgressDialog(this);
	    // Cancelable, so the back key cancels it and triggers the listener below.
	    mediaPlayerLoadingBar.setCancelable(true);
	    mediaPlayerLoadingBar.setMessage("Loading Audio. Please wait...");
	    
	    // Cancelling the dialog interrupts the preparing task. Its onCancelled then resets the
	    // player and flips paused back.
	    mediaPlayerLoadingBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        @Override
	        public void onCancel(DialogInterface dialog) {
	            //cancel AsyncTask
	        	if (streamingTask != null)
	        		streamingTask.cancel(true);
	        }
	    });
	    //----------------------------------------------------------------
	}
	
	/**
	 * Adds a banner that stays visible only after a successful load. NoClassDefFoundError is
	 * caught so that missing ads classes at runtime hide the banner instead of crashing the
	 * screen.
	 */
	private void loadAd(){
		    
		try {
			// The container must exist in activity_view_detail1; if it is null, addView throws
			// NullPointerException, which the Exception branch catches to hide the banner.
			LinearLayout adViewContainer =(LinearLayout) findViewById(R.id.adViewContainer);
		    
			adView = new AdView(this);
		    
		    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		    
		    // Set your Ad Listener here for receiving ad events.
		    adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					adView.setVisibility(View.VISIBLE);
				}
	
				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					adView.setVisibility(View.GONE);
				}
			});
		    
		    // Visible while the request is pending; the listener above settles the final state.
		    adView.setVisibility(View.VISIBLE);
		    
		    adViewContainer.addView(adView);
		    
		    AdRequest adRequest = new AdRequest.Builder().build();
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			// Size and unit id are both set before loadAd, which needs them.
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
			
		}
		catch(NoClassDefFoundError e) {
		    if (adView != null)
		    	adView.setVisibility(View.GONE);
		}
		catch (Exception e){
			if (adView != null)
		    	adView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    if (adView != null)
	      adView.resume();
	    
	    // Progress polling is restarted only if audio kept playing; onStop removed the earlier
	    // callbacks.
	    if (player != null && player.isPlaying()){
	    	// Restores the bar from the last recorded position before polling resumes.
	    	seekBar.setProgress((int)startTime);
	        myHandler.postDelayed(UpdateAudioTime,100);
	    }
	}
	
	@Override
	  protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		
		super.onDestroy();
		
		this.seekBar = null;
		// After release the field is nulled, which also stops UpdateAudioTime from rescheduling
		// itself.
		if (player != null){
			if (player.isPlaying())	
				player.stop();
			player.release();
			player = null;
		}
		// Releases a clip still loaded from playSentence.
		if (sentencePlayer != null) {
			sentencePlayer.release();
			sentencePlayer = null;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops seek-bar polling while the screen is hidden; the player itself keeps playing.
		myHandler.removeCallbacks(UpdateAudioTime);
	}
	
	@Override
	public void onPause() {
	  if (adView != null) {
	    adView.pause();
	  }
	  super.onPause();
	}
	
	public void downloadClick(View v){
		// Each click starts a new download; onPreExecute disables this button until the task
		// finishes or is cancelled.
		progressBar.setVisibility(View.VISIBLE);
		new DownloadFileFromURL().execute(file_url);
	}
	  
	/**
     * Background Async Task to download file
     * */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
    	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // Seeking is blocked while the file is replaced; play() enables the bar again.
            seekBar.setEnabled(false);
    		
    		imgDownload.setEnabled(false);
    		
    		// reset() returns the player to idle, so it can take the downloaded file as a new data
    		// source afterwards.
    		player.reset();
    		// Play stays disabled until onPostExecute; onCancelled re-enables only the download
    		// button.
    		imgPlay.setEnabled(false);
    		
    		Toast.makeText(getApplicationContext(), "Please wait for downloading audio file...", Toast.LENGTH_LONG).show();
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            File audio = null;
            try {
                URL url = new URL(f_url[0]);
                // This first connection only supplies the content length, -1 when the server sends
                // none; the bytes are read over a second connection that url.openStream() opens.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                audioFileName = AppUtils.getFileName(f_url[0]);
                
                // Slow-speed audio goes into a "slow100" subfolder under the same external path.
                new File(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/slow100").mkdirs();
                if (playingNormal)
                	audio = new File(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+ audioFileName);
                else
                	audio = new File(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/slow100/"+ audioFileName);
                // Overwrites any earlier file with the same name.
                output = new FileOutputStream(audio);

                // Reads in 1 KB chunks on top of the 8 KB buffered stream.
                byte data[] = new byte[1024];

                long total = 0;

                // Loops until read returns -1. With no known length the raw total times 100 is
                // published, so after 1024 bytes the bar gets 102400 and the label reads "1024 /
                // -1".
                while ((count = input.read(data)) != -1) {
                    // total is a long, so total*100 cannot overflow int arithmetic on large files.
                    // For example, 512000 of 1024000 bytes publishes 50.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile>0)
                    	publishProgress(""+(int)((total*100)/lenghtOfFile), ""+total, ""+ lenghtOfFile);
                    else
                    	publishProgress(""+(int)(total*100), ""+total, ""+ lenghtOfFile);
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // A partly written file would pass for the audio later, so it is closed and deleted.
                try {
                	if (input != null)
                		input.close();
                	if (output != null)
                		output.close();
                } catch (IOException closeError) {
                }
                // audio is non-null whenever output is, because output is opened only after audio
                // is assigned.
                if (output != null)
                	audio.delete();
                // Any failure cancels the task. onCancelled then runs instead of onPostExecute,
                // re-enabling the download button and showing the error toast.
                cancel(false);
            }

            // The result is unused; success and failure are told apart by cancellation.
            return null;
        }

        /**
         * Updating progress bar
         * */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressBar.setProgress(Integer.parseInt(progress[0]));
            // The label shows bytes received against the reported content length.
            progressBar.setText(progress[1] + " / " + progress[2]);
       }

        /**
         * Leaves progressBar visible and imgPlay disabled; only the download button comes back.
         */
        @Override
        protected void onCancelled(){
        	imgDownload.setEnabled(true);
        	Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
        }
        
        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String result) {
        	progressBar.setVisibility(View.GONE); 
        	
        	imgPlay.setEnabled(true);
    		imgDownload.setEnabled(true);
    		
    		Toast.makeText(getApplicationContext(), "Audio Downloaded", Toast.LENGTH_LONG).show();
            
        	try {
        		
        		if (player!=null){
		        	// stopPlaying swaps in a fresh idle player, because setDataSource is only
		        	// accepted in the idle state.
		        	stopPlaying();
		    		
		    		// The folder follows playingNormal as it is now, which must match the folder
		    		// the task wrote to.
		    		if (playingNormal)
		    			player.setDataSource(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+ audioFileName);
		    		else
		    			player.setDataSource(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/slow100/"+ audioFileName);
		    		// prepare() blocks on the UI thread until the local file is ready.
		    		player.prepare();
		    		
		    		// Toggled the same way playClick does, so starting from true this marks the
		    		// audio as playing.
		    		paused = !paused;
				    // play() runs on the UI thread and sets the pause icon, seek bar and polling.
				    play();
        		}
        		else if (!isDestroyed()) {
        			// Reached when player is null but the screen is not destroyed; validatePlayer
        			// rebuilds it and the missing views first. After onDestroy the file is only kept:
        			// no screen would be left to stop a new player.
        			validatePlayer();
        			stopPlaying();
        			
        			if (playingNormal)
		    			player.setDataSource(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+ audioFileName);
		    		else
		    			player.setDataSource(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/slow100/"+ audioFileName);
        			
        			player.prepare();
        			paused = !paused;
				    play();
        		}
        	} catch (IllegalArgumentException  
					    | SecurityException 
					    | IllegalStateException e){

        		// State errors only re-enable the download button; the saved file stays, so the
        		// next loadAudio finds it and plays it directly.
        		imgDownload.setEnabled(true);
        	}
        	catch (IOException e) {
 		        imgDownload.setEnabled(true);
 		        Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
 		    }
        }

    }
	
    /**
     * The view argument is unused; playClick_Normal and playClick_Slow pass null. In streaming
     * mode the source is prepared through PreparingAudio before the first play.
     */
    public void playClick(View v){
    	
    	// Flipped first; the branches below read the new value, so true means the user just
    	// paused.
    	paused=!paused;
    	
    	if (!AppUtils.streamingEnabled){
    		if (!paused){
		    	imgPlay.setImageResource(R.drawable.pause);
		    	play();
			}
			else {
				imgPlay.setImageResource(R.drawable.play);
				pause();
			}
    	}
    	else{
    		// In streaming mode the pause icon appears only when play() runs, after preparation
    		// succeeds.
    		if (!paused){
    			playStreaming();
    		}
			else {
				imgPlay.setImageResource(R.drawable.play);
				pause();
			}
    	}
	}
	
	/**
	 * The view's tag must be set, which onCreate does for imgFavorite.
	 */
	public void favorite_click(View v){
		// The tag holds the current state. A click flips the icon and tag, then stores the
		// opposite state through bookmark(..., false/true).
		if (v.getTag().toString().equalsIgnoreCase("1")) {
		    ((ImageButton)v).setImageResource(R.drawable.infavorite);
		    v.setTag("0");
		    AppUtils.dataDb.setLessonFavorite(
					getIntent().getExtras().getInt("LessonID"),
					false,
					getIntent().getExtras().getString("Title"),
					// the favourites list carries the transcript path in Content
					getIntent().getExtras().getString("FilePath"),
					getIntent().getExtras().getString("AudioURL"));

		} else {
			((ImageButton)v).setImageResource(R.drawable.favorite);
			v.setTag("1");
			
			// Same arguments as the branch above except the flag; the title, file path and audio
			// URL come straight from the extras.
			AppUtils.dataDb.setLessonFavorite(
					getIntent().getExtras().getInt("LessonID"),
					true,
					getIntent().getExtras().getString("Title"),
					// the favourites list carries the transcript path in Content
					getIntent().getExtras().getString("FilePath"),
					getIntent().getExtras().getString("AudioURL"));
		} 
	}
	
	/**
	 * Does nothing when player is null. Otherwise it stops playback, releases the player and
	 * installs a new idle player configured like the one in onCreate.
	 */
	private void stopPlaying(){
		if (player!=null){
			if (player.isPlaying())
				player.stop();
			player.release();
			player = new MediaPlayer();
			player.setLooping(true); 
			if (AppUtils.streamingEnabled)
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
	}
	
	/**
	 * Picks the normal or slow100 folder, then downloads the file if it is missing or plays it at
	 * once if it is there.
	 */
	private void loadAudio(){
		// Swaps in an idle player first, since setDataSource below needs one.
		stopPlaying();
		
    	seekBar.setEnabled(false);
    		
    	audioFileName = AppUtils.getFileName(file_url);
		
    	File audio;
    	if (playingNormal)
    		audio = new File(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+ audioFileName);
    	else
    		audio = new File(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/slow100/"+ audioFileName);
    	
		if (!AppUtils.streamingEnabled){
			// True only when nothing exists at the path, so an existing directory counts as
			// present.
			if (!audio.exists() && !audio.isFile()) {
				// Shown here because the download publishes progress into this bar; onPostExecute
				// hides it.
				progressBar.setVisibility(View.VISIBLE);
				imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(file_url);
		    }
		    else
		    {
		    	progressBar.setVisibility(View.GONE);
				
		        try {
		        	if (playingNormal)
		        		player.setDataSource(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+ audioFileName);
		        	else
		        		player.setDataSource(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/slow100/"+ audioFileName);
		        	
		        	// Blocks the UI thread until the local file is ready.
		        	player.prepare();
		        	paused = !paused;
				    play();
		        } catch (IOException e) {
		        }
		    }
		}
		else{
			progressBar.setVisibility(View.GONE);
			try {
				// Forces playStreaming to run a new PreparingAudio for the current file_url.
				prepared = false;
				playStreaming();
				} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Switching speed reloads the audio. Pressing the active speed resumes only when nothing is
	 * playing.
	 */
	public void playClick_Normal(View v){
		if (lesson != null)
	    {
	    	// Only a change of speed reloads; loadAudio stops the current player and fetches or
	    	// plays the other folder's file.
	    	if (!playingNormal){
	    		playingNormal = true;
	    		// Both speeds use the same URL; only the local folder differs.
	    		file_url = lesson.audioUrl;
	    		loadAudio();
	    	}
	    	else{
	    		// Goes through playClick so paused and the icon flip together.
	    		if (player != null && !player.isPlaying())
	    			playClick(null);
	    	}
	    }
	}
	
	public void playClick_Slow(View v){
		if (lesson != null)
	    {
	    	// Mirrors playClick_Normal with the flag reversed.
	    	if (playingNormal){
	    		playingNormal = false;
	    		file_url = lesson.audioUrl;
	    		loadAudio();
	    	}
	    	else{
	    		if (player != null && !player.isPlaying())
	    			playClick(null);
	    	}
	    }
	}
	
	private String processContent(String pText){
		String newContent = "";
		
		String[] asStr = pText.split("\\r?\\n");
		
		String name = "";
		String talk = "";
		
		for (String s:asStr){
			name = "<b>"+s.substring(0, s.indexOf(':'))+"</b>";
			talk = s.substring(s.indexOf(':') + 1);
			newContent += name + ":" + talk+"<br>" ;
		}
		
		return newContent;
	}
	
	/**
	 * Builds a new Lesson from the extras on each call; missing keys read as 0 for ints and null
	 * for strings.
	 */
	private Lesson getLesson(){
		
		return new Lesson(
				getIntent().getExtras().getInt("LessonID"),
				getIntent().getExtras().getString("Title"),
				getIntent().getExtras().getInt("Topic"),
				getIntent().getExtras().getString("AudioURL"),
				getIntent().getExtras().getString("FilePath"),
				getIntent().getExtras().getInt("Level"));
	}
	
	/**
	 * Adds one bubble per nonblank transcript line, numbered from 1 like the per-line clips
	 * (<base>_01.mp3, ...). Lines of the first speaker go left, the others right.
	 */
	private void loadBubbles(String pContent){
		// Split on "\n" only; a trailing "\r" is removed by the trim below. For example "Tom: Hi
		// there<br>" gives name "Tom" and text "Hi there", while a line with no colon gets name ""
		// and keeps its whole text.
		String[] asLines = pContent.split("\n");
		
		String firstName = null;
		int lineNo = 0;
		
		for (String line : asLines){
			// Strips HTML breaks the transcript may carry and surrounding spaces, so lines holding
			// only "<br>" are skipped as blank.
			line = line.replace("<br>", "").trim();
			if (line.length() == 0)
				continue;
			// Counted only for kept lines, so blank lines do not shift numbering: lines "A: hi",
			// "", "B: yo" get 1 and 2.
			lineNo++;
			String name = line.indexOf(':') >= 0 ? line.substring(0, line.indexOf(':')).trim() : "";
			String say = line.substring(line.indexOf(':') + 1).trim();
			// Taken from the first nonblank line, even when that line has no colon, so "" can be
			// the left-hand speaker.
			if (firstName == null)
				firstName = name;
			// left is true for every line whose name equals the first speaker's, so a three-person
			// dialogue puts both other speakers on the right.
			adapter.add(new ChatItem(say, name.equals(firstName), lesson.audioUrl, String.valueOf(lineNo)));
		}
	}
	
	/**
	 * Shows the words bookmarked for this lesson in the word dialog.
	 */
	public void reloadVocabulary(){
		String words = "";
		// Joined with ", " and no leading separator, e.g. "apple, run"; an empty list clears the
		// text.
		for (NumberedLabel word : AppUtils.dataDb.getBookmarkedWords(lesson.id))
			words += (words.length() > 0 ? ", " : "") + word.text;
		txtContent.setText(words);
	}
	
	/**
	 * Plays one line's clip, unzipped from the downloaded <base>.zip; the whole conversation
	 * pauses meanwhile.
	 */
	public void playSentence(String fileName, ImageButton button, String side){
		// Clips are looked up only in the main folder, never in slow100.
		File clip = new File(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+ fileName);
		if (!clip.exists()) {
			Toast.makeText(getApplicationContext(), "Download this lesson's audio from the list to hear each line.", Toast.LENGTH_LONG).show();
			return;
		}
		// Routed through playClick so paused and the play icon stay in step.
		if (!paused)
			playClick(null);
		try {
			// Releasing the previous clip first keeps a single player for clips at a time.
			if (sentencePlayer != null)
				sentencePlayer.release();
			sentencePlayer = new MediaPlayer();
			sentencePlayer.setDataSource(clip.getPath());
			// prepare() runs on the UI thread and blocks until the clip file is readable.
			sentencePlayer.prepare();
			sentencePlayer.start();
		} catch (IOException e) {
			// A clip that exists but fails to open shows the download error text.
			Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Prepares the audio but does not start it. In streaming mode it only constructs a task;
	 * playStreaming creates and runs its own.
	 */
	private void loadData(){
		lesson = getLesson();
		
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
	   	txtTitle.setText(lesson.title);
	   	
	   	// History is written on every open of this screen.
	   	AppUtils.dataDb.addHistory(0, lesson.id, lesson.title, lesson.topic, lesson.audioUrl, lesson.filePath, lesson.level);
	   	// The keys that LessonLookupActivity.loadStudyingLesson reads for Levels 1, 2 and 9 (topic).
	   	String visitKey = lesson.level == 1 ? "CONVO_EASY" : lesson.level == 2 ? "CONVO_INTER" : lesson.level == 9 ? String.valueOf(lesson.topic) : null;
	   	// For example level 2 stores under "CONVO_INTER" and level 9 with topic 14 under "14";
	   	// other levels record nothing.
	   	if (visitKey != null)
	   		AppUtils.dataDb.setLastVisit(visitKey, lesson.id);
	   	
	   	// filePath is taken relative to "transcripts/" in the assets.
	   	String newContent = AppUtils.readAssetText(this, "transcripts/" + lesson.filePath);	
	   	adapter = new ConversationAdapter(this, R.layout.row_message, lesson.id);
	   	((ListView) findViewById(R.id.lstMessages)).setAdapter(adapter);
	   	loadBubbles(newContent);
	   	reloadVocabulary();
	   	
	   	// Disabled until play() enables it once audio actually starts.
	   	seekBar.setEnabled(false);
	   	
    	// Shared static URL that the download and streaming tasks receive as their argument.
    	file_url = lesson.audioUrl;
		
    	audioFileName = AppUtils.getFileName(file_url);
    	
    	// A lesson downloaded from the list arrives as <base>.zip: unzip its clips, then drop it.
    	File zip = new File(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+ audioFileName.replace(".mp3", ".zip"));
    	// The zip is deleted only after unzipFile reports success, so a failed extraction is
    	// retried the next time the lesson opens.
    	if (zip.exists() && AppUtils.unzipFile(this, AppUtils.appFolderName+"/"+zip.getName(), AppUtils.appFolderName))
    		zip.delete();
    	
    	// Only the normal folder is checked, because playingNormal is always true when onCreate
    	// calls this.
    	File audio = new File(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+ audioFileName);
    	
		if (!AppUtils.streamingEnabled){
			if (!audio.exists() && !audio.isFile()) {
				// With no file yet, play stays disabled until the download finishes.
				imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(file_url);
		    }
		    else
		    {
		    	progressBar.setVisibility(View.GONE);
				
		        try {
		            // The first playClick flips paused to false and plays this prepared source.
		            player.setDataSource(getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+ audioFileName);
					player.prepare();
		        } catch (IOException e) {
		        }
		    }
		}
		else{
			progressBar.setVisibility(View.GONE);
			try {
				streamingTask = new PreparingAudio();
			} catch (Exception e) {}
	    }
	}
	
	/**
	 * Rebuilds whichever of player and the views has been nulled, for example seekBar after
	 * onDestroy.
	 */
	private void validatePlayer(){
		if (player == null){
			player = new MediaPlayer();
			player.setLooping(true); 
			if (AppUtils.streamingEnabled)
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		
		if (progressBar == null)
			progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
			
		if (seekBar == null)
			seekBar = (SeekBar) findViewById(R.id.seekBar1);
		
		if (imgPlay == null)
			imgPlay = (ImageButton) findViewById(R.id.imgPlay);
	}
	/**
	 * Unlike stopPlaying, always builds a new player, even when player was null, and releases
	 * without stopping first. PreparingAudio calls it from doInBackground on its worker thread as
	 * well as from onCancelled.
	 */
	private void resetPlayer(){
		if (player != null)
			player.release();
		player = new MediaPlayer();
		player.setLooping(true); 
		if (AppUtils.streamingEnabled)
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * prepared picks the path: the first press, or any press after a failure or cancel, starts a
	 * new PreparingAudio; after that, presses resume the prepared player directly.
	 */
	private void playStreaming(){
		if (!prepared){
			streamingTask = new PreparingAudio();
	    	streamingTask.execute(file_url);
		}
		else{
			play();
		}
	}
	
	/**
	 * Expects a player that has already been prepared.
	 */
	private void play(){
		
		imgPlay.setImageResource(R.drawable.pause);
		
		// Rebuilds any nulled player or view before they are used below.
		validatePlayer();
		
		player.start();
		
		// Duration and position are in milliseconds, the same unit the seek bar works in.
		finalTime = player.getDuration();
	    startTime = player.getCurrentPosition();
	    
	    if(oneTimeOnly == 0){
	    	// finalTime is a double holding milliseconds, so a 95-second file gives a max of
	    	// 95000.
	    	seekBar.setMax((int) finalTime);
	        
	        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
	        {
			
	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar)
	            {
	            }
			
	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar)
	            {
	            }
			
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	            {
	                // Only user drags seek. The progress updates from UpdateAudioTime arrive with
	                // fromUser false, so they don't feed back into seekTo.
	                if (player != null && fromUser)
	                    player.seekTo(progress);
	            }
	        });
			
	        oneTimeOnly = 1;
	    }     
	    // Re-enabled on each play after loadAudio or a download disabled it.
	    seekBar.setEnabled(true);
	    seekBar.setProgress((int)startTime);
	    // Starts the 100 ms polling that keeps the bar in step with playback.
	    myHandler.postDelayed(UpdateAudioTime,100);
	}
	
	private void pause(){
		// Expects a non-null player; only the pause branch of playClick calls this.
		player.pause();
	}
	
	public void goMainClick(View v){
		// finish() removes this screen, so back does not return to it.
		Intent intent = new Intent(this,ControllerActivity2.class);
		startActivity(intent);
		finish();
	}
	
	public void share_click(View v){
		// Sends a plain-text share through the system chooser.
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.example.conversationapp";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Improve your English Conversation ability on Android with this powerful app from Sample Studio");
        startActivity(Intent.createChooser(sharingIntent, "Share with your friends"));
	}
	
	/**
	 * Runs setDataSource and prepare() off the UI thread, because prepare() blocks until the
	 * stream is ready.
	 */
	class PreparingAudio extends AsyncTask<String, String, String> {
    	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before preparing starts; onPostExecute and onCancelled both
            // dismiss it.
            mediaPlayerLoadingBar.show();
        }

        @Override
	     protected String doInBackground(String... f_url) {
	      
	         try {
	        	 // Skips the work if the loading dialog was cancelled before the task got here.
	        	 if (!isCancelled()){
		            player.setDataSource(f_url[0]);
		    		player.prepare();
	        	}
	         } catch (Exception e) {
	        	 // On any failure the task cancels itself, so onCancelled runs in place of
	        	 // onPostExecute and play() is never reached.
	        	 mediaPlayerLoadingBar.dismiss();
	 			 resetPlayer();
	 			 cancel(false);
	         }

	         return null;
	     }

        protected void onProgressUpdate(String... progress) {}

        @Override
        protected void onCancelled(){
        	mediaPlayerLoadingBar.dismiss();
        	// Cleared so the next playStreaming builds a new task.
        	prepared = false;
        	// Flips paused back so the next play click starts a new preparation.
        	paused = !paused;
		    // Replaces the player, which may already have a data source set, with a fresh idle
		    // one.
		    resetPlayer();
        }
        
        @Override
        protected void onPostExecute(String result) {
        	mediaPlayerLoadingBar.dismiss();
        	// Marks the source ready so later play clicks resume without preparing again.
        	prepared = true;
        	play();
        };

    }


}
