/*
 * Shows three searchable word lists (tabs 0, 1 and 2) in a ViewFlipper. Each row can play the
 * word's audio, check the user's pronunciation with speech recognition, and open a meaning dialog.
 * Lists come from AppUtils.wordsDb.getCommonWords: tab 0 loads in onCreate, and tabs 1 and 2 load
 * the first time showTab opens them. The download button enqueues a zip with DownloadManager. A
 * background thread then polls progress into progressText, and a broadcast receiver starts
 * UnzipTask when the download ends. Fields such as level, zipName, downloadId, audioPath and
 * targetWord carry state between these steps.
 */
package com.ixtebex.dailyenglishconversation;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.ralrerel.AppUtils;
import app.ralrerel.WordMeaningNoFavoriteDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class VocabListActivity extends Activity implements View.OnClickListener {

	/**
	 * One adapter per tab; each refresh replaces the adapter instead of changing its data.
	 */
	private WordAdapter commonAdapter,ieltsAdapter,toeicAdapter;
	private TextView progressText,commonLine,ieltsLine,toeicLine;
	private ListView commonListView,ieltsListView,toeicListView;
	private EditText commonSearch,ieltsSearch,toeicSearch;
	/**
	 * Full word lists from the database. ieltsWords and toeicWords stay null until showTab first
	 * opens tab 1 or tab 2.
	 */
	private ArrayList<String> commonWords,ieltsWords,toeicWords;
	/**
	 * zipName is set by selectZip and names both the remote file and the local download target.
	 * audioPath is written by audioExists and read by playLocalAudio. targetWord is set by
	 * pronounceListener and read later in onActivityResult.
	 */
	private String zipName,audioPath,downloadUrl,targetWord;
    /**
     * level stays 0 in this class. It picks the folder for downloadAudios and deleteZip and the
     * first folder audioExists checks. currentTab records the index last passed to showTab.
     */
    private int level,currentTab=0;
	private ImageButton  downloadButton;
	private DownloadManager downloadManager;
    private boolean speaking;
    /**
     * Holds only the player built by playRemoteAudio; playLocalAudio uses its own local player.
     */
    private MediaPlayer mediaPlayer;
	/**
	 * Id returned by the last enqueue. The polling thread and the completion receiver both query
	 * by it, so a later enqueue replaces the one they follow.
	 */
	private long downloadId;
	private DownloadCompleteReceiver downloadReceiver;
	private ViewFlipper viewFlipper;
	/**
	 * Written by the polling thread and read by the runnable it posts to the UI thread.
	 */
	private int progressPercent;
    private AdView adView;

    /**
     * Request code that onActivityResult matches to recognise a speech-recognition result.
     */
    private final int speechRequestCode = 1234;

    /**
     * Called with the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView; calling it after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vocablist);

        int currentapiVersion = Build.VERSION.SDK_INT;
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#2665be"));

        // This must run before any AppUtils.wordsDb call, such as getCommonWords below.
        AppUtils.initWordsDb(this);
        progressText=(TextView)findViewById(R.id.txtProgress);

        commonListView=(ListView)findViewById(R.id.lstList1);
        ieltsListView=(ListView)findViewById(R.id.lstList2);
        toeicListView=(ListView)findViewById(R.id.lstList3);

        commonSearch=(EditText)findViewById(R.id.search_text_1);
        ieltsSearch=(EditText)findViewById(R.id.search_text_2);
        toeicSearch=(EditText)findViewById(R.id.search_text_3);

        downloadButton=(ImageButton)findViewById(R.id.download_btn);

        commonLine=(TextView)findViewById(R.id.txtCommonLine);
        ieltsLine=(TextView)findViewById(R.id.txtIELTSLine);
        toeicLine=(TextView)findViewById(R.id.txtTOEICLine);

        viewFlipper=(ViewFlipper)findViewById(R.id.viewflipper);

        // Touching a list hides the keyboard. Returning false leaves the event unconsumed, so the
        // list still scrolls and rows still get clicks.
        commonListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(VocabListActivity.this);
                return false;
            }
        });
        ieltsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(VocabListActivity.this);
                return false;
            }
        });
        toeicListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(VocabListActivity.this);
                return false;
            }
        });


        downloadButton.setOnClickListener(this);
        findViewById(R.id.relCommon).setOnClickListener(this);
        findViewById(R.id.relIELTS).setOnClickListener(this);
        findViewById(R.id.relTOEIC).setOnClickListener(this);

        findViewById(R.id.clear_btn_1).setOnClickListener(this);
        findViewById(R.id.clear_btn_2).setOnClickListener(this);
        findViewById(R.id.clear_btn_3).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

        // afterTextChanged rebuilds the filtered adapter on every edit, including the setText("")
        // done by the clear buttons.
        commonSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCommonList(true);
            }
        });
        ieltsSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshIeltsList(true);
            }
        });
        toeicSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshToeicList(true);
            }
        });

        currentTab=0;
        level=0;

        // The URL is built once, from a base plus the zipName that selectZip(0) sets. So every
        // download in this activity fetches ielts_common_toeic.zip.
        downloadUrl="https://cdn.example/vocab2/";
        selectZip(0);

        downloadUrl+=zipName;

        // Tab 0 in showTab only changes the underlines, so it is fine to run before commonWords is
        // loaded below.
        showTab(0);

        progressText.setText("");
        // Must be set before any download click or receiver callback, because both call query on
        // it.
        downloadManager =(DownloadManager)getSystemService(DOWNLOAD_SERVICE);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new DownloadCompleteReceiver();
        // From API 33 a runtime-registered receiver needs an explicit export flag.
        // RECEIVER_EXPORTED lets the system DownloadManager broadcast reach it. The receiver is
        // unregistered in onDestroy.
        if(currentapiVersion>= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        else {
            registerReceiver(downloadReceiver, filter);
        }

        commonWords = AppUtils.wordsDb.getCommonWords(0);
        refreshCommonList(false);

        // Ads are built only when getHideAdsCount returns 0. Otherwise adView stays null, which is
        // why the lifecycle methods check it.
        if (AppUtils.getHideAdsCount(this)==0) {
            initAdView();
        }

        // RECORD_AUDIO is asked for at start, ahead of the speech-recognition prompts launched
        // from the rows.
        if(!AppUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)){
            requestRecordPermission();
        }
    }

    @Override
    public void onDestroy() {
        if(adView !=null) {
            adView.destroy();
        }
        // Pairs with the registerReceiver call in onCreate, which always runs, so the receiver is
        // registered here.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Forwards pause and resume to the banner when one was created.
        if(adView !=null) { adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView !=null) { adView.resume();
        }
    }

    /**
     * Builds a banner, adds it to the adViewContainer layout, gives it an adaptive size and loads
     * a request. The listener shows the banner on load and hides it on failure.
     * NoClassDefFoundError is caught as well as Exception, so a missing ads library at runtime
     * only hides the view. The size must be set before loadAd, which is why setAdSize comes first.
     */
    private void initAdView () {
        try
        {
            LinearLayout layoutAdContainer =(LinearLayout)findViewById(R.id.adViewContainer);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    adView.setVisibility(View.GONE);
                }
            });
            adView.setVisibility(View.VISIBLE);
            layoutAdContainer.addView(adView);
            AdRequest adReq = new AdRequest.Builder().build();
            AdSize screenSize=AppUtils.getAdaptiveBannerSize(this);
            adView.setAdSize(screenSize);
            adView.loadAd(adReq);
        }
        catch (NoClassDefFoundError e) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        }
        catch (Exception e) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        }
    }

    /**
     * search=true binds a new list filtered by the current box text; false binds the full
     * commonWords list. Any exception is swallowed, leaving the previous adapter in place. For
     * example, "ab" over ["Able","cab","dog"] shows "Able" and "cab".
     */
    private void refreshCommonList(boolean search) {
        try
        {
            if(search) {
                ArrayList<String> list = filterCommon(commonSearch.getText().toString());
                commonAdapter = new WordAdapter(this, R.layout.row_vocab2, list);
                commonListView.setAdapter(commonAdapter);
            }
            else {
                commonAdapter = new WordAdapter(this, R.layout.row_vocab2, commonWords);
                commonListView.setAdapter(commonAdapter);
            }
        }
        catch(Exception e) {}
    }

    /**
     * Same flow as refreshCommonList, for tab 1 and ieltsWords.
     */
    private void refreshIeltsList(boolean search) {
        try {
            if(search) {
                ArrayList<String> list = filterIelts(ieltsSearch.getText().toString());
                ieltsAdapter = new WordAdapter(this, R.layout.row_vocab2, list);
                ieltsListView.setAdapter(ieltsAdapter);
            }
            else {
                ieltsAdapter = new WordAdapter(this, R.layout.row_vocab2, ieltsWords);
                ieltsListView.setAdapter(ieltsAdapter);
            }
        }
        catch(Exception e) {}
    }

    /**
     * Same flow as refreshCommonList, for tab 2 and toeicWords.
     */
    private void refreshToeicList(boolean search) {
        try
        {
            if(search) {
                ArrayList<String> list = filterToeic(toeicSearch.getText().toString());
                toeicAdapter = new WordAdapter(this, R.layout.row_vocab2, list);
                toeicListView.setAdapter(toeicAdapter);
            }
            else {
                toeicAdapter = new WordAdapter(this, R.layout.row_vocab2, toeicWords);
                toeicListView.setAdapter(toeicAdapter);
            }
        }
        catch(Exception e) {}
    }

    private ArrayList<String> filterCommon(String searchText) {
        if(searchText.trim()=="") return commonWords;

        // Keeps list order and matches case-insensitively anywhere in the word: "AB" becomes "ab",
        // which "Able" (as "able") contains. Text of only spaces still reaches this loop and
        // matches nothing unless a word has spaces.
        ArrayList<String> ret=new ArrayList<String>();
        for(String e : commonWords) {
            if(e.toLowerCase().contains(searchText.toLowerCase())) {
                ret.add(e);
            }
        }
        return ret;
    }

    private ArrayList<String> filterIelts(String searchText) {
        if(searchText.trim()=="") return ieltsWords;

        // Same case-insensitive substring filter as filterCommon, over ieltsWords.
        ArrayList<String> ret=new ArrayList<String>();
        for(String e : ieltsWords) {
            if(e.toLowerCase().contains(searchText.toLowerCase())) {
                ret.add(e);
            }
        }
        return ret;
    }

    private ArrayList<String> filterToeic(String searchText) {
        if(searchText.trim()=="") return toeicWords;

        // Same case-insensitive substring filter as filterCommon, over toeicWords.
        ArrayList<String> ret=new ArrayList<String>();
        for(String e : toeicWords) {
            if(e.toLowerCase().contains(searchText.toLowerCase())) {
                ret.add(e);
            }
        }
        return ret;
    }

    /**
     * Maps an index to the zip file name. An index outside 0 to 4 leaves zipName unchanged. Only
     * index 0 is passed in this class.
     */
    private void selectZip(int index) {

        switch (index) {
        case 0:
            zipName = "ielts_common_toeic.zip";
            break;
        case 1:
            zipName = "ielts_academic.zip";
            break;
        case 2:
            zipName = "toeic.zip";
            break;
        case 3:
            zipName = "toefl.zip";
            break;
        case 4:
            zipName = "kidwords.zip";
            break;
        default:
            break;
        }
    }

    /**
     * Called by the receiver with a cursor already on this download's row. Only STATUS_SUCCESSFUL
     * produces the text that starts UnzipTask. Any other status, including a value none of the
     * cases match (which leaves the builder empty), sets progressText to "Error".
     */
    private void handleDownloadStatus(Cursor c) {

        UnzipTask task = null;

        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

        // map status to text
        StringBuilder sb = new StringBuilder();
        switch (status) {
        case DownloadManager.STATUS_FAILED:
            sb.append("FAILED");
            break;
        case DownloadManager.STATUS_PAUSED:
            sb.append("STATUS_PAUSED");
            break;
        case DownloadManager.STATUS_PENDING:
            sb.append("PENDING");
            break;
        case DownloadManager.STATUS_RUNNING:
            sb.append("RUNNING");
            break;
        case DownloadManager.STATUS_SUCCESSFUL:
            sb.append("Download Complete.");
            break;
        }

        String st = sb.toString();
        if (st.equalsIgnoreCase("download complete.")) {
            try {
                // If the task fails to start, the exception is dropped and progressText keeps its
                // last text, such as "saving...".
                task = new UnzipTask();
                task.execute("");
            } catch (Exception e) {
            }
        } else
            progressText.setText("Error");
    }

    /**
     * Checks the network, then scans pending, paused and running downloads for one whose URI file
     * name equals zipName, ignoring case. If one matches, it only alerts. Otherwise it deletes the
     * old zip, enqueues a new request and starts the polling thread.
     */
    private void downloadAudios(int index) {

        if(!AppUtils.isNetworkConnected(this)) {
            AppUtils.showAlert(this, "Network unavailable!");
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        // The status constants are bit flags, so OR-ing them matches any of the three states.
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_RUNNING);
        Cursor c = downloadManager.query(query);
        int uriColumn = c.getColumnIndex(DownloadManager.COLUMN_URI);
        // On an empty cursor isAfterLast is true right away, so the loop is skipped and running
        // stays false.
        c.moveToFirst();
        boolean running = false;
        while (!c.isAfterLast()) {
            if(running==false) {
                String url=c.getString(uriColumn);
                String fileName=AppUtils.getFileName(url);
                if(zipName.equalsIgnoreCase(fileName)) running=true;
            }
            c.moveToNext();
        }
        c.close();

        if(! running) {
            // Only a new request removes an earlier copy; a refused one leaves the running file.
            deleteZip(index);
            Uri downloadUri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle("English Vocabulary");
            request.setDescription("Downloading data");

            // Relative to getExternalFilesDir(null). With index 0 this is versionPrefix + "0/" +
            // zipName, the same path UnzipTask reads and deleteZip(0) removes.
            request.setDestinationInExternalFilesDir(this, null, AppUtils.versionPrefix+index + "/" + zipName);

            downloadId = downloadManager.enqueue(request);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    boolean downloading = true;

                    // This polls without a pause until the download is SUCCESSFUL or FAILED, or its
                    // row is gone (cancelled). Pending and paused states keep the loop going. It
                    // runs off the UI thread, so the text is set through runOnUiThread. That
                    // runnable reads the shared progressPercent field when it runs, not when it
                    // was posted.
                    while (downloading) {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(q);
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            break;
                        }

                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            downloading = false;
                        }

                        if (bytes_total > 0) {
                            // 100L makes the product a long, so it can't overflow int. For
                            // example, 30,000,000 bytes × 100 is 3,000,000,000, above
                            // Integer.MAX_VALUE. With 2,500,000 of 10,000,000 bytes the result is
                            // 25. An unknown size (total ≤ 0) skips the update, so there is no
                            // division by zero.
                            progressPercent = (int) (bytes_downloaded * 100L / bytes_total);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText( progressPercent+"%");
                                    // At 100 the percent is replaced by "saving..." until
                                    // UnzipTask's onPostExecute writes "Completed" or "Error".
                                    if(progressPercent>=100)
                                        progressText.setText( "saving...");
                                }
                            });
                        }
                        cursor.close();
                    }
                }
            }).start();

        }
        else AppUtils.showAlert(this,"The data is being downloaded.");
    }

    /**
     * Plays the file at audioPath, so it must run right after the audioExists call that set that
     * path. The button is disabled and shows the speaking icon until completion. If create fails
     * and returns null, start throws, and the catch restores the button and clears speaking.
     */
    public void playLocalAudio(String fileName, final ImageButton button) {
        try
        {
            speaking = true;
            if(button != null) {
                button.setEnabled(false);
                button.setImageResource(R.drawable.speaking);
            }

            //Creating MediaPlayer object
            MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse(getExternalFilesDir(null).getPath()+"/"+audioPath));

            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    speaking = false;
                    mp.release();
                    if(button != null) {
                        button.setEnabled(true);
                        button.setImageResource(R.drawable.speak);
                    }
                }
            });
        }
        catch (Exception e)
        {
            speaking = false;
            if(button != null) {
                button.setEnabled(true);
                button.setImageResource(R.drawable.speak);
            }
        }
    }

    /**
     * Returns before touching the button if there is no network. The data source is set by
     * reflection on setDataSource(Context, Uri, Map) so a User-Agent header can go with the
     * request. prepareAsync keeps the UI thread free, and playback starts in onPrepared.
     * Completion, error and the catch block all restore the button icon and clear speaking.
     */
    public void playRemoteAudio(String url, final ImageButton button) {
        try
        {
            if(! AppUtils.isNetworkConnected(this)) {
                AppUtils.showAlert(this,"Internet unavailable.");
                return;
            }

            speaking = true;

            if(button != null) {
                button.setEnabled(false);
                button.setImageResource(R.drawable.speakingnow);
            }
            mediaPlayer = new MediaPlayer();
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", "Mozilla/5.0");

            Uri voiceURI = Uri.parse(url);

            Method method = mediaPlayer.getClass().getMethod("setDataSource", Context.class, Uri.class, Map.class);
            method.invoke(mediaPlayer, this, voiceURI, headers);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    speaking = false;
                    mp.release();
                    if(button != null) {
                        button.setEnabled(true);
                        button.setImageResource(R.drawable.speaknow);
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    mp.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    speaking = false;
                    mp.release();
                    if(button != null) {
                        button.setEnabled(true);
                        button.setImageResource(R.drawable.speaknow);
                    }
                    return false;
                }
            });
            mediaPlayer.prepareAsync();
        }
        catch (Exception e)
        {
            speaking = false;
            if (button != null) {
                button.setEnabled(true);
                button.setImageResource(R.drawable.speaknow);
            }
        }
    }

    private View.OnClickListener listenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the lowercased, trimmed word that WordAdapter set on the button, for
            // example "apple" gives "apple.mp3".
            String fileName=v.getTag().toString()+".mp3";

            // audioExists also sets audioPath, which playLocalAudio reads, so the two calls must
            // stay in this order.
            if(audioExists(fileName)) {
                playLocalAudio(fileName,(ImageButton)v);
            }
            else {
                // The first character of the file name is the remote folder: "apple.mp3" is
                // fetched from the base URL + "a/apple.mp3".
                String url="https://cdn.example/enwords/"+fileName.charAt(0)+"/"+fileName;
                playRemoteAudio(url, (ImageButton)v);
            }
        }
    };

    private View.OnClickListener pronounceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The target is stored now because the recognizer's answer arrives later, in
            // onActivityResult, with no reference to the button.
            targetWord = v.getTag().toString().trim().toLowerCase();
            startSpeechRecognition(v.getTag().toString());
        }
    };

    private View.OnClickListener dictListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WordMeaningNoFavoriteDialog dlg=new WordMeaningNoFavoriteDialog(VocabListActivity.this, v.getTag().toString().trim());
            dlg.show();
        }
    };


    /**
     * Launches the platform recognizer for US English free-form speech, with the word shown in the
     * prompt. If no app handles the intent, a toast appears instead.
     */
    private void startSpeechRecognition(String word) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Repeat Word:\n"+word);
        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for this request code, with RESULT_OK and data, is checked. Only the first
        // (top) match is compared.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && data!=null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenWord = results.get(0);

            String msg=checkAnswer(spokenWord, targetWord);
            AppUtils.showAlert(VocabListActivity.this,msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.download_btn:
                // Asks for confirmation first; only the positive button starts downloadAudios with
                // the current level.
                new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
                        .setTitle("Vocabulary Files")
                        .setMessage("Do you want to download audios?")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadAudios(level);
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
                break;

            case R.id.relCommon: showTab(0);
                break;
            case R.id.relIELTS: showTab(1);
                break;
            case R.id.relTOEIC: showTab(2);
                break;

            // setText("") already triggers afterTextChanged. The refresh(false) that follows then
            // rebinds the full list directly.
            case R.id.clear_btn_1: {
                commonSearch.setText("");
                refreshCommonList(false);
            }
            break;
            case R.id.clear_btn_2: {
                ieltsSearch.setText("");
                refreshIeltsList(false);
            }
            break;
            case R.id.clear_btn_3: {
                toeicSearch.setText("");
                refreshToeicList(false);
            }
            break;
            case R.id.back_btn: {
                finish();
            }
            break;
        }
    }

    /*
     * HELPER CLASSES
     */
    private static class ViewHolder {
        /**
         * Caches a row's three buttons. It is stored as the row view's tag so recycled rows skip
         * findViewById.
         */
        public ImageButton listenButton,pronounceButton,dictButton;
    }

    private class WordAdapter extends ArrayAdapter<String> {

        /**
         * Kept so getView can read the word for a position from the list this adapter was built
         * with.
         */
        private ArrayList<String> items;

        public WordAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Listeners are attached only when a row is inflated. They are shared and read the
            // word from the button tag, so each bind below only needs to re-tag the buttons for
            // the row's current word.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = vi.inflate(R.layout.row_vocab2, null);

                holder=new ViewHolder();
                holder.listenButton=(ImageButton) convertView.findViewById(R.id.cmdListen);
                holder.listenButton.setOnClickListener(listenListener);

                holder.pronounceButton=(ImageButton) convertView.findViewById(R.id.cmdListen1);
                holder.pronounceButton.setOnClickListener(pronounceListener);

                holder.dictButton=(ImageButton) convertView.findViewById(R.id.cmdDict);
                holder.dictButton.setOnClickListener(dictListener);

                convertView.setTag(holder);
            } else {
                holder=(ViewHolder) convertView.getTag();
            }

            // The displayed and tagged word is lowercased and trimmed: "  Apple " becomes "apple".
            String word=items.get(position).toLowerCase().trim();

            if (word != null) {
                holder.listenButton.setTag(word);
                holder.pronounceButton.setTag(word);
                holder.dictButton.setTag(word);

                TextView bottomText = (TextView) convertView.findViewById(R.id.bottomtext);
                bottomText.setText(word);
            }

            return convertView;
        }
    }

    /**
     * Receives every completion broadcast but queries only downloadId. If that row is gone,
     * moveToFirst fails and nothing happens. The cursor is closed on both paths.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(downloadId);
                Cursor c = downloadManager.query(q);
                if (c.moveToFirst()) {
                    handleDownloadStatus(c);
                }
                c.close();
            }

        }

    }

    private class UnzipTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread. It reads from the folder versionPrefix + "0", which is where
            // downloadAudios writes while level is 0, and extracts into the same folder. The zip
            // is deleted only after a successful unzip.
            boolean unzipped= AppUtils.unzipFile(VocabListActivity.this,AppUtils.versionPrefix + "0/" + zipName, AppUtils.versionPrefix + "0");
            if(unzipped) {
                File zip = new File(getExternalFilesDir(null),AppUtils.versionPrefix + "0/" + zipName);
                zip.delete();
                return "success";
            }
            else return "error";
        }

        @Override
        protected void onProgressUpdate(Void... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and replaces the progress text with the final outcome.
            if(result.equalsIgnoreCase("success")) {
                progressText.setText("Completed");
            }
            else {
                progressText.setText("Error");
            }

        }
    }

    private void deleteZip(int level) {
        // The parameter shadows the level field. It removes a zip left by an earlier download
        // before a new one is enqueued to the same name.
        File f = new File(getExternalFilesDir(null),AppUtils.versionPrefix+level + "/" + zipName);
        if (f.exists())
            f.delete();
    }

    /**
     * The tab index is used as the ViewFlipper child, as the underline to show, and as the
     * argument to getCommonWords. Tabs 1 and 2 load their list once, on first view, because their
     * list is null until then. An index outside 0 to 2 still flips the view but leaves every
     * underline hidden.
     */
    private void showTab(int tab) {
        commonLine.setVisibility(View.INVISIBLE);
        ieltsLine.setVisibility(View.INVISIBLE);
        toeicLine.setVisibility(View.INVISIBLE);

        currentTab = tab;
        viewFlipper.setDisplayedChild(tab);
        switch (tab) {
            case 0:  commonLine.setVisibility(View.VISIBLE);
                     break;
            case 1:
                if(ieltsWords==null) {
                    ieltsWords = AppUtils.wordsDb.getCommonWords(1);
                    refreshIeltsList(false);
                }
                ieltsLine.setVisibility(View.VISIBLE); break;
            case 2:
                if(toeicWords==null) {
                    toeicWords = AppUtils.wordsDb.getCommonWords(2);
                    refreshToeicList(false);
                }
                toeicLine.setVisibility(View.VISIBLE); break;
        }
    }

    private boolean audioExists(String fileName) {
        boolean exists=false;
        // Checks the level folder first, then folders 1 and 2. audioPath is left at the last path
        // tried, so on true it names the file found. For example, with level 0 and the file only
        // in folder 2, audioPath becomes versionPrefix + "2/apple.mp3".
        audioPath=AppUtils.versionPrefix+level+"/"+fileName;
        File f=new File(getExternalFilesDir(null),audioPath);
        if(f.exists()) {
            exists=true;
        }
        else
        {
            audioPath=AppUtils.versionPrefix+1+"/"+fileName;
            f = new File(getExternalFilesDir(null),audioPath);

            if(f.exists()) {
                exists=true;
            }
            else
            {
                audioPath=AppUtils.versionPrefix+2+"/"+fileName;
                f = new File(getExternalFilesDir(null),audioPath);
                if(f.exists()) {
                    exists=true;
                }
                else
                {
                    exists=false;
                }
            }
        }

        return exists;
    }

    private String checkAnswer(String spokenWord, String targetWord) {
        // Only ?, ., ! and , are removed before a lowercase, trimmed comparison. So "Apple."
        // matches "apple", but "apple's" does not match "apples".
        spokenWord=spokenWord.replace("?","").replace(".","").replace("!","").replace(",","").toLowerCase().trim();
        targetWord=targetWord.replace("?","").replace(".","").replace("!","").replace(",","").toLowerCase().trim();

        boolean ok =spokenWord.equalsIgnoreCase(targetWord);

        return ok ? "AWESOME!\n\nYour pronunciation is correct." : "WRONG!\n\nTRY AGAIN";
    }

    private void requestRecordPermission() {
        String[] permissions= {Manifest.permission.RECORD_AUDIO};
        if (!AppUtils.hasPermissions(this, permissions)) {
            // Request code 1; no result handler for it is defined in this class.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }
}
