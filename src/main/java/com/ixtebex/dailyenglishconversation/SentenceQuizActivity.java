/*
 * Runs a fill-in-the-word listening quiz: each sentence is shown with one word replaced by
 * underscores, and the user rebuilds that word by tapping shuffled letter buttons, while the
 * sentence audio plays from a local file or a stream. Sentences come either from the shared
 * database shuffled (quizType 0) or from one lesson's transcript asset (quizType 1). onCreate must
 * find the views and create the MediaPlayer before loadSentence runs, since loadSentence fills the
 * text, letter buttons and player source for the sentence at sentenceIndex. Audio zips are fetched
 * through DownloadManager, tracked by a polling thread and a completion receiver, then unzipped on
 * AsyncTasks into the folder the player reads from.
 */
package com.ixtebex.dailyenglishconversation;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.ralrerel.AppUtils;
import app.ralrerel.Sentence;
import app.ralrerel.TypefaceCache;
import app.ralrerel.WordMeaningNoFavoriteDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Every view that calls setOnClickListener(this) is routed by id through onClick; letter buttons
 * get their own listener in addWordButton.
 */
public class SentenceQuizActivity extends Activity implements View.OnClickListener{

    private AdView adView;

    private int quizType=0; //0-all sentences, 1-sentences of an audio lesson
    /**
     * Diagonal in inches from getScreenDiagonal; addWordButton uses it to pick a smaller
     * letter-button padding on screens up to 4.7 inches.
     */
    private double screenSize;
    private ArrayList<Sentence> sentences=null;

    private SeekBar progressBar;
    private ImageButton playButton;
    private TextView downloadText;
    private TextView sentenceText,infoText;
    private Button clearButton;
    private FlowLayout buttonFlow;
    private Button slowButton;

    /**
     * Words of the current sentence; currentWordIndex selects the hidden one, and buildDisplayText
     * joins the list back with single spaces.
     */
    private ArrayList<String> wordList;
    /**
     * The hidden word as shown: typed letters, underscores for letters still missing, and its
     * punctuation kept in place.
     */
    private String maskedAnswer;
    private String typedAnswer;
    private int currentWordIndex;

    private MediaPlayer mediaPlayer = null;
    /**
     * Milliseconds from the MediaPlayer; duration sets the seek bar maximum and playPosition its
     * progress.
     */
    private double playPosition = 0.0d, duration = 0.0d;
    /**
     * Set to 1 once startPlayback has given the seek bar its maximum and listener; playClick sets
     * it back to 0 so the next start sets the maximum again for the new audio.
     */
    private int seekListenerAttached =0;

    private Handler handler = new Handler();
    /**
     * paused is flipped by each playClick; audioReady turns true only after RemoteAudioLoader has
     * prepared a stream, letting fetchRemoteAudio start without loading again.
     */
    private boolean paused = true, audioReady = false, isStarted = true,loaded=false;

    private RelativeLayout waitingOverlay;
    /**
     * Position in sentences; nextSentence wraps it back to 0 after the last entry.
     */
    private int sentenceIndex=0;
    /**
     * The hidden word with ?.,!; removed; the letter buttons are exactly its characters and the
     * typed answer is compared with it ignoring case.
     */
    private String correctAnswer="";

    private String sentencesZipUrl="http://files.example/myconversations/sentences/sentences.zip";
    private DownloadManager downloadManager ;

    /**
     * Id returned by enqueue; both the polling thread and the completion receiver query
     * DownloadManager with it.
     */
    private long downloadId;
    /**
     * File name part of streamUrl, set in prepareAudioSource; localAudioPath and localZipPath
     * append it to their folders.
     */
    private String fileName;
    /**
     * Written by the polling thread and read by the UI runnable it posts.
     */
    private int downloadPercent=0;

    /**
     * For quizType 0 streamUrl equals the sentence's audioUrl; for quizType 1 it is the
     * per-sentence file name built from the lesson audioUrl, while audioUrl stays the lesson file
     * that showDownloadDialog downloads.
     */
    private String streamUrl;
    private String audioUrl;

    private AsyncTask<String, String, String> audioLoadTask;

    private DownloadCompleteReceiver downloadReceiver;
    /**
     * True only when a full-length answer matched; the clear button does nothing while it is true,
     * so a correct answer stays on screen until the next sentence.
     */
    private boolean isAnswered;
    private Typeface typeface;

    /**
     * Registered in onCreate and unregistered in onDestroy; on completion it looks up the stored
     * downloadId and passes the first row to handleDownloadCursor.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // The filter registers only this action, but the check keeps other intents from
            // running the query.
            if(action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){

                // Re-enables the download text that startDownload disabled; the cleanup tasks
                // disable it again when the download succeeded.
                downloadText.setEnabled(true);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                if (c.moveToFirst()) {

                    handleDownloadCursor(c);
                }
                c.close();
            }
        }
    }

    /**
     * getExternalFilesDir(null) is app-specific storage, so mkdirs needs no storage permission;
     * the sentences folder must exist before downloads and unzipping target it.
     */
    private void createDownloadDirs() {
        File dirPath = new File(getExternalFilesDir(null).getPath()+"/"+ AppUtils.sentencesFolderPath);
        if(!dirPath.exists()){
            dirPath.mkdirs();
        }
    }

    /**
     * Enqueues a zip download unless one with the same file name is already paused, pending or
     * running, then starts a thread that mirrors progress into downloadText until the download
     * ends. Any exception in the setup is shown as an alert.
     */
    private void startDownload(String fileUrl) {
        try {
            if(AppUtils.isNetworkConnected(this)) {
                    // Removes a leftover zip at the destination first, so the new download writes
                    // to the expected name.
                    deleteTempDownload();
                    boolean downloading = false;
                    DownloadManager.Query query = new DownloadManager.Query();

                    // The status flags are bits, so OR-ing them matches downloads in any of the
                    // three unfinished states.
                    query.setFilterByStatus(DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING);
                    Cursor cursor = downloadManager.query(query);

                    int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                    cursor.moveToFirst();

                    // Walks all unfinished downloads and marks a match when a file name equals the
                    // target's, ignoring case; after a match the rest of the rows are only
                    // skipped.
                    while (!cursor.isAfterLast()) {
                        if (!downloading) {
                            String downloadUri = cursor.getString(uriIndex);
                            if (AppUtils.getFileName(fileUrl).equalsIgnoreCase(AppUtils.getFileName(downloadUri))) {
                                downloading = true;
                            }
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();


                    if (!downloading) {
                        // Disabled here so a second tap cannot enqueue again; the completion
                        // receiver re-enables it.
                        downloadText.setEnabled(false);
                        downloadText.setText("Downloading...");

                        Uri uri;

                        // Lesson audio is served as a zip next to the mp3 URL, for example
                        // lesson.mp3 becomes lesson.zip, so both the source URI and the saved name
                        // swap the extension.
                        if (quizType == 1 ) {
                            uri = Uri.parse(mp3ToZipName(fileUrl));
                        } else {
                            uri = Uri.parse(fileUrl);
                        }
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                                | DownloadManager.Request.NETWORK_MOBILE);

                        request.setAllowedOverRoaming(false);

                        // Display Title
                        request.setTitle("Downloading Sentences");

                        // Description
                        request.setDescription("Speak English Fluently");

                        // Sentence zips go to the sentences folder and lesson zips to the app
                        // folder, matching where extractSentenceZip and extractAudioZip look for
                        // them.
                        String defaultFolder = "/" + AppUtils.sentencesFolderPath;
                        if(quizType==1) {
                            defaultFolder = "/" + AppUtils.appFolderName;
                        }

                        String fileNameLocal = AppUtils.getFileName(fileUrl);
                        if (quizType == 0) {
                            request.setDestinationInExternalFilesDir(this, defaultFolder, fileNameLocal);
                        } else if (quizType == 1) {

                            fileNameLocal=mp3ToZipName(fileNameLocal);
                            request.setDestinationInExternalFilesDir(this, defaultFolder, fileNameLocal);
                        }


                        // enqueue returns at once; the download runs in the system service.
                        downloadId = downloadManager.enqueue(request);

                        // Polling runs off the UI thread because each DownloadManager.query is a
                        // content-provider call; every text change is posted back with
                        // runOnUiThread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                boolean downloading=true;

                                while (downloading) {
                                    try {
                                        DownloadManager.Query q = new DownloadManager.Query();
                                        q.setFilterById(downloadId);
                                        Cursor cursor = downloadManager.query(q);
                                        // An empty cursor means the download row is gone, for
                                        // example removed by the user, and ends the loop.
                                        if (cursor.getCount() >= 1 && cursor.moveToFirst()) {

                                            int bytesDownloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                                            int totalBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                                            int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

                                            int bytesDownloaded = cursor.getInt(bytesDownloadedIndex);
                                            int totalBytes = cursor.getInt(totalBytesIndex);

                                            int status = cursor.getInt(statusIndex);



                                            // The loop stops on success or failure; paused and
                                            // pending downloads keep being polled.
                                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                                downloading = false;
                                            }

                                            if (totalBytes > 0) {

                                                // Multiplying by 100L keeps the product in long
                                                // before dividing: 512 of 2048 bytes gives 51200 /
                                                // 2048 = 25. Unknown totals report -1 and skip the
                                                // update.
                                                downloadPercent = (int) ((bytesDownloaded * 100L) / totalBytes);

                                                SentenceQuizActivity.this.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        downloadText.setText(" Downloading.... " + String.valueOf(downloadPercent)+"%");
                                                        // At 100% the bytes are on disk but the zip still
                                                        // has to be extracted by a cleanup task after the
                                                        // completion broadcast.
                                                        if(downloadPercent>=100){
                                                            downloadText.setText("Saving files... Do NOT quit.");
                                                        }
                                                    }
                                                });

                                            }
                                        } else {
                                            // Also reached when moveToFirst fails.
                                            downloading = false;
                                        }
                                        cursor.close();
                                    } catch (Exception x) {
                                        // Any query failure ends polling silently; the completion
                                        // receiver still reports the outcome.
                                        break;
                                    }


                                }
                            }
                        }).start();
                    } else {
                        // The same file is already in the download queue.
                        AppUtils.showAlert(this, "The data is being downloaded.");
                    }

            }else{
                AppUtils.showAlert(this, "Network unavailable!");
            }

        } catch (final Exception e) {
            // Only errors thrown on the UI thread arrive here; failures inside the polling thread
            // are caught there.
            AppUtils.showAlert(this, e.getMessage());
        }

    }

    public void returnMain_Click(View v){
        finish();
    }



    /**
     * Deletes any existing zip at the destination of the current quiz type:
     * sentences/sentences.zip for type 0, or the app folder zip named after fileName for type 1.
     */
    private void deleteTempDownload(){
        String tempPath = getExternalFilesDir(null).getPath()+"/"+ AppUtils.sentencesFolderPath+"/sentences.zip";
        if(quizType==1) {
            tempPath = getExternalFilesDir(null).getPath()+"/"+ AppUtils.appFolderName+"/"+mp3ToZipName(fileName);
        }
        File temp = new File(tempPath);
        if(temp.exists()) {
            temp.delete();
        }
    }

    /**
     * Unzips a zip from the sentences folder into that same folder and deletes the zip only when
     * AppUtils.unzipFile reports success, so a failed extraction leaves it for the next start-up
     * attempt. Errors are ignored.
     */
    private void extractSentenceZip(String zipName){
        try {
            File f=new File(getExternalFilesDir(null).getPath()+"/"+ AppUtils.sentencesFolderPath+"/"+zipName);
            if (f.exists()) {
                // Paths passed to unzipFile are relative, not prefixed with the external files
                // directory used for the existence check.
                if(AppUtils.unzipFile(this,AppUtils.sentencesFolderPath+"/"+zipName,(AppUtils.sentencesFolderPath))){
                    f.delete();
                }


            }

        } catch (Exception x) {

        }
    }

    /**
     * Unzips the current lesson's zip, named from audioUrl with .mp3 changed to .zip, into the app
     * folder where localZipPath finds the per-sentence files; the zip is deleted only after a
     * successful unzip.
     */
    private void extractAudioZip(){
        try {
            String filename=AppUtils.getFileName(mp3ToZipName(this.audioUrl));

            File f=new File(getExternalFilesDir(null).getPath()+"/"+ AppUtils.appFolderName+"/"+filename);
            if (f.exists()) {
                if(AppUtils.unzipFile(this,(AppUtils.appFolderName+"/"+filename),(AppUtils.appFolderName))){
                    f.delete();
                }


            }

        } catch (Exception x) {

        }
    }

    /**
     * Stops and releases the player and sets it to null, which also ends the progressUpdater loop
     * since it checks for null before posting again. The receiver registered in onCreate must be
     * unregistered here.
     */
    @Override

    protected void onDestroy() {
        super.onDestroy();

        progressBar=null;

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Maps the download status to a label; for any outcome other than success it shows the label
     * with the reason code, and on success starts the cleanup task for the current quiz type. An
     * unexpected status leaves the label empty and still alerts.
     */
    private void handleDownloadCursor(Cursor cursor) {

        String statusText="";

        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
        int reason = cursor.getInt(columnIndex);

        switch (status) {
            case DownloadManager.STATUS_FAILED:
                statusText = "FAILED";
                break;
            case DownloadManager.STATUS_PAUSED:
                statusText = "STATUS_PAUSED";
                break;
            case DownloadManager.STATUS_PENDING:
                statusText = "PENDING";
                break;
            case DownloadManager.STATUS_RUNNING:
                statusText = "RUNNING";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                statusText = "Download Complete.";
                break;
        }

        // The comparison ignores case, so it matches the "Download Complete." label set for
        // STATUS_SUCCESSFUL.
        if(!statusText.equalsIgnoreCase("download complete.")){
            AppUtils.showAlert(this, statusText + ": " + reason);
        }else{
            if(quizType==0) {
                new DownloadedZipCleanupTask().execute();
            }else if(quizType==1){

                new DownloadedAudioZipCleanupTask().execute();
            }

        }
    }


    /**
     * Asks for RECORD_AUDIO with request code 1 only when AppUtils.hasPermissions reports it
     * missing.
     */
    private void requestRecordPermission() {
        String[] permissions={Manifest.permission.RECORD_AUDIO};
        if (!AppUtils.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    /**
     * Confirms before downloading: type 0 fetches the single zip of all sentence audios, type 1
     * the zip of the current lesson.
     */
    private void showDownloadDialog(){
        try {
            String msg="";
            if (quizType == 1) {
                msg = "Download audios of this lesson?";

            }else{
                msg = "Download all sentence audios?";
            }
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    switch (id) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;

                        // The last case needs no break; nothing follows it in the switch.
                        case DialogInterface.BUTTON_POSITIVE:
                            String url;
                            if(quizType==0){
                                url = sentencesZipUrl;
                            }else{
                                url = audioUrl;
                            }
                            startDownload(url);
                    }
                }
            };
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setMessage(msg)
                    .setPositiveButton("Download", onClickListener)
                    .setNegativeButton("Cancel", onClickListener).show();

        } catch (Exception x) {
        }

    }

    /**
     * Adds one square letter button to the flow layout; its click disables it and appends its
     * letter through onLetterPressed.
     */
    private void addWordButton(String word) {
        int padInt=50;
        if(this.screenSize<=4.7f){
            padInt=26;
        }

        Button btn=new Button (this);
        btn.setText(word);
        btn.setAllCaps(false);
        btn.setTypeface(typeface);

        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        btn.setTextColor(Color.rgb(52,53, 54));
        btn.setPadding(0,0,0,0);
        btn.setBackgroundResource(R.drawable.button0);

        // Side length in pixels is the padding plus the pixel height of 30sp text, so buttons fit
        // the 30sp letter on any density.
        int sizeInPixels=padInt+ AppUtils.spToPx(30, this);

        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(sizeInPixels,sizeInPixels);
        params.setMargins(10,10,0, 0);
        btn.setLayoutParams(params);
        btn.setGravity(Gravity.CENTER);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onLetterPressed((Button)v);
            }
        });
        buttonFlow.addView(btn);
}

    /**
     * The background is swapped along with the enabled state so used letters look different.
     */
    private void setLetterEnabled(Button btn,boolean enable){
        btn.setEnabled(enable);
        if(enable){
            btn.setBackgroundResource(R.drawable.button0);
        }else{
            btn.setBackgroundResource(R.drawable.button0_disabled);
        }
    }


    /**
     * Central click handler for the views registered in onCreate.
     */
    @Override
    public void onClick(View v){
        switch(v.getId()) {
            case R.id.relWaiting:
                waitingOverlay.setVisibility(View.INVISIBLE);
                break;
            case R.id.cmdDownload:
                showDownloadDialog();
                break;
            case R.id.btn_next:
                nextSentence();
                break;
            case R.id.imgPlay:
                playClick(v);
                break;
            case R.id.btn_clear:
                // Clearing is blocked only after a correct answer; a wrong answer leaves
                // isAnswered false so the user can retry.
                if(isAnswered==false) {
                    // When the answer was full length a CORRECT or WRONG label is showing, so it
                    // is slid out before the reset.
                    if(typedAnswer.length()==correctAnswer.length()) {
                        animateInfoOut();
                    }
                    typedAnswer="";
                    maskedAnswer="";
                    updateMaskedAnswer();
                    sentenceText.setText(buildDisplayText());
                    sentenceText.setTextColor(Color.rgb(57, 59, 59));

                    for (int i = 0; i < buttonFlow.getChildCount(); i++) {
                        View  vb=buttonFlow.getChildAt(i);
                        if(vb instanceof Button) {
                            setLetterEnabled((Button)vb, true);
                        }
                    }
                }
                break;
            case R.id.imgDict:
                dict_click(v);
                break;
            case R.id.btnSlow:
                // The tag string holds the slow-speed state, "1" on and "0" off; startPlayback
                // reads it to pick the speed.
                if(this.slowButton.getTag().toString().equalsIgnoreCase("0")){
                    this.slowButton.setBackgroundResource(R.drawable.slowbutton_enabled);
                    this.slowButton.setTag("1");

                }else{
                    this.slowButton.setBackgroundResource(R.drawable.slowbutton_disabled);
                    this.slowButton.setTag("0");
                    waitingOverlay.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Resets the quiz state, prepares the player for the sentence at sentenceIndex, then picks a
     * word to hide, creates one shuffled button per letter and shows the masked sentence.
     */
    private void loadSentence(){

        paused=true;
        isAnswered=false;

        animateInfoOut();

        // Briefly shows the full text; it is replaced by the masked version at the end of this
        // method.
        sentenceText.setText(sentences.get(sentenceIndex).text);
        sentenceText.setTextColor(Color.rgb(57, 59, 59));

        this.audioUrl =  sentences.get(sentenceIndex).audioUrl;
        if(quizType==0){
            streamUrl = sentences.get(sentenceIndex).audioUrl;
        }else if (quizType==1){
            // Lesson sentences share one audioUrl, so the sentence id is appended: id 3 turns
            // lesson.mp3 into lesson_03.mp3.
            streamUrl = buildAudioFileName(sentences.get(sentenceIndex).audioUrl, String.valueOf(sentences.get(sentenceIndex).id));
        }

        // Must follow the streamUrl assignment because prepareAudioSource derives fileName from
        // it.
        prepareAudioSource();

        maskedAnswer="";
        wordList= AppUtils.splitWords(sentences.get(sentenceIndex).text);

        // Lesson quizzes skip two-letter words; the shared sentences only skip one-letter words.
        int minWordLength=2;
        if(quizType==1){
            minWordLength=3;
        }

        // Tries up to 10 random words and keeps the first long enough after punctuation is
        // stripped; if all 10 are too short the last pick is kept anyway.
        int attempts=0;
        do{
            currentWordIndex=AppUtils.randomInt(0, wordList.size()-1);
            correctAnswer=stripPunctuation(wordList.get(currentWordIndex));

            attempts=attempts+1;
        }while(attempts<10 && correctAnswer.length()<minWordLength);


        // Letters keep their case and repeats, so "Hello" yields H, e, l, l, o in random order.
        ArrayList <String> letters=new ArrayList<String>();
        for(int i=0;i<correctAnswer.length();i++){
            letters.add(String.valueOf(correctAnswer.charAt(i)));
        }
        Collections.shuffle(letters);

        // Removes the buttons of the previous sentence before adding the new ones.
        buttonFlow.removeAllViews();

        for(int i=0;i<letters.size();i++) {
            addWordButton(String.valueOf(letters.get(i)));
        }

        // typedAnswer must be reset before updateMaskedAnswer, which reads it.
        maskedAnswer="";
        typedAnswer="";
        updateMaskedAnswer();
        sentenceText.setText(buildDisplayText());
    }

    /**
     * Removes only ?.,!; so the answer holds letters and any other characters; updateMaskedAnswer
     * keeps the same five marks visible.
     */
    private String stripPunctuation(String word){
        word=word.replace("?","");
        word=word.replace(".","");
        word=word.replace(",","");
        word=word.replace("!","");
        word=word.replace(";","");
        return word;
    }

    /**
     * Moves to the following sentence, wrapping to the first after the last: with 5 sentences,
     * index 4 becomes 0.
     */
    private void nextSentence(){
        sentenceIndex=sentenceIndex+1;
        if(sentenceIndex>this.sentences.size()-1){
            sentenceIndex=0;
        }
        loadSentence();
    }

    /**
     * Rebuilds the masked word from the original word: each of the five punctuation marks is
     * copied, and every other position i shows typedAnswer's character i or an underscore when not
     * typed yet. For "you?" with "yo" typed the result is "yo_?".
     */
    private void updateMaskedAnswer(){

        maskedAnswer="";

        for(int i=0;i<wordList.get(currentWordIndex).length();i++){
            if(String.valueOf(wordList.get(currentWordIndex).charAt(i)).equalsIgnoreCase("?") || String.valueOf(wordList.get(currentWordIndex).charAt(i)).equalsIgnoreCase(".") || String.valueOf(wordList.get(currentWordIndex).charAt(i)).equalsIgnoreCase(",") || String.valueOf(wordList.get(currentWordIndex).charAt(i)).equalsIgnoreCase("!") || String.valueOf(wordList.get(currentWordIndex).charAt(i)).equalsIgnoreCase(";")){
                maskedAnswer=maskedAnswer+""+wordList.get(currentWordIndex).charAt(i);
            }else{
                if (i >= typedAnswer.length()) {
                    maskedAnswer=maskedAnswer+"_";
                }else{
                    maskedAnswer=maskedAnswer+typedAnswer.charAt(i);
                }
            }


        }

    }

    /**
     * Swaps in a fresh player for a new sentence so the previous data source is dropped; it does
     * nothing when mediaPlayer is null.
     */
    private void resetPlayer(){

        if(mediaPlayer!=null) {

            mediaPlayer.isPlaying();
            mediaPlayer.stop();
            mediaPlayer.release();

            // The old player was released above and cannot be reused.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);

            if(AppUtils.streamingEnabled){
                AudioAttributes audioAttr=new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
                mediaPlayer.setAudioAttributes(audioAttr);
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer mp) {
                    paused = true;
                    playButton.setImageResource(R.drawable.play);
                    playButton.setEnabled(true);
                }
            });

        }

    }
    /**
     * Toggles play and pause. Lesson quizzes require the per-sentence file from the downloaded
     * zip; the shared quiz plays a local file when present and otherwise streams through
     * fetchRemoteAudio.
     */
    private void playClick(View v) {
        // The check happens before paused is flipped, so a missing file leaves the state
        // unchanged.
        if(quizType==1){
            File sentencesZipFile = new File(localZipPath());
            if(!sentencesZipFile.exists()) {
                AppUtils.showAlert(this, "Please download audio for listening.");
                return;
            }
        }


        // Makes startPlayback set the seek bar maximum again for the audio about to play.
        seekListenerAttached=0;

        // paused now holds the requested state: false means play was pressed.
        this.paused = !this.paused;

        if(AppUtils.streamingEnabled) {
            if (!this.paused) {
                String localAudioPath=localAudioPath();

                if(quizType==1){
                    localAudioPath=localZipPath();
                }
                File audioFile = new File(localAudioPath);
                // A fresh player is needed because the one from prepareAudioSource may already
                // have played or failed; it is prepared synchronously since the file is local.
                if(audioFile.exists()){
                    try {
                        recreatePlayer();
                        mediaPlayer.setDataSource(localAudioPath);
                        mediaPlayer.prepare();
                        playButton.setImageResource(R.drawable.pause);
                        startPlayback();
                    }catch (Exception ex){

                    }
                }else{
                    // Only the shared quiz streams; configureAudioAttributes is applied to the
                    // current player before RemoteAudioLoader sets its source.
                    if(quizType==0) {
                        configureAudioAttributes();
                        fetchRemoteAudio();
                    }else if(quizType==1){
                        AppUtils.showAlert(this,"Please download audio for listening.");
                    }
                }

            } else {
                // Pausing keeps the position, and the seek bar keeps being updated by
                // progressUpdater.
                playButton.setImageResource(R.drawable.play);
                pausePlayback();
            }

        }
    }

    /**
     * Replaces mediaPlayer with a new unprepared player before releasing the old one, so the field
     * never refers to a released player.
     */
    private void recreatePlayer(){
        MediaPlayer oldPlayer=mediaPlayer;
        mediaPlayer=new MediaPlayer();
        if(oldPlayer!=null){
            oldPlayer.release();
        }
        mediaPlayer.setLooping(false);

        if(AppUtils.streamingEnabled) {
            configureAudioAttributes();
        }
    }

    /**
     * Marks playback as media audio on the music stream; it must be set before setDataSource to
     * take effect.
     */
    private void configureAudioAttributes(){
        AudioAttributes audioAttr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build();
        mediaPlayer.setAudioAttributes(audioAttr);
    }

    /**
     * Playback speed is only available from API 23; changing it on a player that is not prepared
     * can throw, which is reported as an alert.
     */
    private void applyPlaybackSpeed(MediaPlayer player, boolean slow){
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(slow){
                    player.setPlaybackParams(player.getPlaybackParams().setSpeed(AppUtils.slowSpeed));
                }else{
                    player.setPlaybackParams(player.getPlaybackParams().setSpeed(1.0f));
                }
            }
        }catch (Exception e){
            AppUtils.showAlert(this, e.getMessage());
        }
    }

    /**
     * Resets the player, disables seeking until playback starts, derives fileName from streamUrl,
     * and prepares the local file when it exists. Without a local file audioReady is cleared so
     * the next play streams again.
     */
    private void prepareAudioSource(){
        resetPlayer();
        progressBar.setEnabled(false);

        fileName = AppUtils.getFileName(streamUrl);

        String localAudio=localAudioPath();

        if(quizType==1){
            localAudio=localZipPath();
        }
        File audioFile = new File(localAudio);

        // For lesson quizzes the file checked is the per-sentence mp3 in the app folder, despite
        // the localZipPath name.
        if(audioFile.exists()){
           try {
               mediaPlayer.setDataSource(localAudio);
               mediaPlayer.prepare();
               playButton.setImageResource(R.drawable.play);
           }catch (Exception x){

           }
        }else{
            // Leaving audioReady true here would make fetchRemoteAudio start a player that has no
            // data source.
            this.audioReady=false;
        }

    }

    /**
     * Starts the async stream load unless a stream was already prepared for this sentence, in
     * which case it plays at once.
     */
    private void fetchRemoteAudio(){
        try {
            if(!audioReady) {
                audioLoadTask=new RemoteAudioLoader();
                audioLoadTask.execute(this.streamUrl);
            }else{
                startPlayback();
            }
        }catch (Exception ex){

        }
    }

    private void pausePlayback(){
        mediaPlayer.pause();
    }

    /**
     * Starts the prepared player at the speed chosen by the slow button, sets up the seek bar on
     * the first start after a play press, and schedules the progressUpdater loop.
     */
    private void startPlayback(){
        playButton.setImageResource(R.drawable.pause);
        ensurePlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                paused = true;
                playButton.setImageResource(R.drawable.play);
                playButton.setEnabled(true);
            }
        });


        // The tag stays "0" below API 23 because the slow button gets no listener there.
        if(this.slowButton.getTag().toString().equalsIgnoreCase("1")){
            applyPlaybackSpeed(mediaPlayer,true);
        }else{
            applyPlaybackSpeed(mediaPlayer,false);
        }

        mediaPlayer.start();
        duration = mediaPlayer.getDuration();
        playPosition = mediaPlayer.getCurrentPosition();


        // seekTo is called only for user drags, so progressUpdater's own setProgress calls do not
        // seek.
        if(this.seekListenerAttached ==0) {
            progressBar.setMax((int) duration);
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null) {
                        if(fromUser) {
                            mediaPlayer.seekTo(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            this.seekListenerAttached =1;
        }

        progressBar.setEnabled(true);
        progressBar.setProgress((int) playPosition);
        // progressUpdater keeps reposting itself every 100 ms.
        this.handler.postDelayed(progressUpdater, 100);

    }
    /**
     * Moves the seek bar to the current position every 100 ms while a player exists; onDestroy
     * setting mediaPlayer to null ends the loop.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            if (mediaPlayer!=null) {
                playPosition=mediaPlayer.getCurrentPosition();

                progressBar.setProgress((int) playPosition);
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Creates a banner ad in adViewContainer and hides it when loading fails; NoClassDefFoundError
     * is caught so a runtime without the ads classes leaves the screen usable.
     */
    private void loadBannerAd(){
        try{
            LinearLayout adViewContainer = findViewById(
                    R.id.adViewContainer);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.setVisibility(View.VISIBLE);
            adViewContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();


            AdSize size = AppUtils.getAdaptiveBannerSize(this);
            adView.setAdSize(size);
            adView.loadAd(adRequest);

        }catch(NoClassDefFoundError ndf) {
            if(adView!=null) {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            if(adView!=null) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the word meaning dialog with an empty starting word.
     */
    public void dict_click(View v){
        new WordMeaningNoFavoriteDialog(SentenceQuizActivity.this, "").show();
    }




    /**
     * Makes the result label visible and bounces it in over 700 ms.
     */
    private void animateInfoIn(){
        infoText.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.BounceInLeft)
                .pivot(Float.MAX_VALUE,Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .delay(0)
                .duration(700)
                .repeat(0)
                .playOn(infoText);

    }

    /**
     * Slides the result label out over 400 ms and clears its text when the animation ends.
     */
    private void animateInfoOut(){

        YoYo.with(Techniques.SlideOutLeft)
                .pivot(Float.MAX_VALUE,Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .delay(0)
                .duration(400)
                .repeat(0)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Posts the clear to the handler so it runs after the animation callback
                        // returns.
                        new Handler().post(new Runnable() {
                            public void run() {
                                infoText.setText("");
                            }
                        });

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(infoText);
    }

    /**
     * Shows CORRECT in green or WRONG in red and recolours the sentence to match, then animates
     * the label in.
     */
    private void showAnswerResult(Boolean isCorrect){
        infoText.setVisibility(View.VISIBLE);
        if(isCorrect){
            infoText.setTextColor(Color.rgb(32,251, 47));
            infoText.setText("CORRECT");
            sentenceText.setTextColor(Color.rgb(28,140, 48));
        }else{
            infoText.setTextColor(Color.rgb(255, 150, 151));
            infoText.setText("WRONG");
            sentenceText.setTextColor(Color.rgb(176,0, 37));
        }
        animateInfoIn();
    }

    /**
     * Records a tapped letter: the button is disabled so each letter is used once, and the answer
     * is checked as soon as its length reaches correctAnswer's length.
     */
    private void onLetterPressed(Button btn){
        setLetterEnabled(btn,false);
        typedAnswer=typedAnswer+""+btn.getText().toString();
        updateMaskedAnswer();
        sentenceText.setText(buildDisplayText());

        if(typedAnswer.length()==correctAnswer.length()){
            // Comparison ignores case, so typing "hello" for "Hello" counts as correct.
            isAnswered=typedAnswer.equalsIgnoreCase(correctAnswer);
            showAnswerResult(isAnswered);
        }else{
            sentenceText.setTextColor(Color.rgb(57, 59, 59));
        }


    }

    /**
     * Joins the words with single spaces, putting maskedAnswer in place of the hidden word, and
     * trims the trailing space.
     */
    private String buildDisplayText(){

        String displayText="";
        for(int i=0;i<wordList.size();i++){

            if(i!=currentWordIndex) {
                displayText = displayText + wordList.get(i) + " ";
            }else{
                displayText = displayText + maskedAnswer + " ";
            }
        }
        return displayText.trim();
    }

    /**
     * Appends a two-digit sentence number before .mp3: "lesson.mp3" with 7 gives "lesson_07.mp3",
     * with 12 gives "lesson_12.mp3". sentenceNumber must parse as an integer.
     */
    private String buildAudioFileName(String baseFileName,String sentenceNumber){

        String number=sentenceNumber;
        if (Integer.parseInt(number)<10){
            number="0"+number;
        }
        baseFileName=baseFileName.replace(".mp3","")+"_"+number+".mp3";
        return baseFileName;
    }

    /**
     * Replaces every ".mp3" in the string, so a URL or name containing it elsewhere changes there
     * too.
     */
    private String mp3ToZipName(String mp3FileName){
        return mp3FileName.replace(".mp3",".zip");
    }

    /**
     * Sets up views and player, loads the sentence list for the quiz type, shows the first
     * sentence, then registers the download receiver, the ad, and a start-up task that unzips any
     * zip left from an earlier download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sentence_quiz);

        getWindow().setStatusBarColor(Color.parseColor("#80caf7"));

        createDownloadDirs();

        screenSize =getScreenDiagonal();

        typeface = TypefaceCache.loadTypeface("fonts/Poppins-Light.ttf",this);


        // The launching intent must carry extras; an absent quiz_type reads as 0, and type 1 also
        // needs file_path and audio_url.
        quizType=getIntent().getExtras().getInt("quiz_type");

        this.progressBar = findViewById(R.id.seekBar1);
        this.playButton = findViewById(R.id.imgPlay);
        this.downloadText=findViewById(R.id.cmdDownload);
        this.sentenceText=findViewById(R.id.text_sentence);
        this.buttonFlow=findViewById(R.id.flowButtons);
        this.infoText=findViewById(R.id.text_info);
        this.clearButton=findViewById(R.id.btn_clear);

        downloadText.setTypeface(typeface);
        sentenceText.setTypeface(typeface);
        infoText.setTypeface(typeface);

        clearButton.setOnClickListener(this);


        this.waitingOverlay=findViewById(R.id.relWaiting);
        this.waitingOverlay.setVisibility(View.INVISIBLE);
        this.waitingOverlay.setOnClickListener(this);


        findViewById(R.id.btn_next).setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.downloadText.setOnClickListener(this);
        findViewById(R.id.imgDict).setOnClickListener(this);

        this.isStarted = true;
        this.audioReady=false;

        // Created before loadSentence, whose prepareAudioSource sets a data source on this player.
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setLooping(false);

        if(AppUtils.streamingEnabled) {
            configureAudioAttributes();
        }

        this.loaded=true;

        //LOAD SENTENCES
        if(quizType==0) {
            // The shared list is shuffled once, so sentence order differs on each launch.
            AppUtils.initFixedDataDb(this);
            sentences = AppUtils.fixedDataDb.getCommonSentences("@");
            Collections.shuffle(sentences);
          }else if(quizType==1){ //AUDIO

            // Transcript lines like "A: Hello, how are you?" become "Hello, how are you?"; braces
            // are removed and straight apostrophes become the typographic ’, so "{Tom's}" yields
            // "Tom’s".
            String path = "transcripts/" + getIntent().getExtras().getString("file_path");

            String sentencesInOnePara = AppUtils.readAssetText(this, path);
            sentencesInOnePara=sentencesInOnePara.replace("{","");
            sentencesInOnePara=sentencesInOnePara.replace("}","");
            sentencesInOnePara=sentencesInOnePara.replace("'","\u2019");

            String[] lines= sentencesInOnePara.split("\n");

            sentences=new ArrayList<Sentence>();
            int lineNumber=0;
            // Blank lines are skipped and do not advance lineNumber, so sentence ids run 1, 2, 3
            // over the kept lines and match the per-sentence audio file numbers.
            for(String line:lines){
                if(line.trim().length()>0) {
                    lineNumber = lineNumber + 1;
                    // Only the text after the first colon is kept, dropping a speaker label.
                    if(line.indexOf(":")>=0){
                        line=line.substring(line.indexOf(":")+1).trim();
                    }
                    line=line.replace("<br>","");
                    // Every lesson sentence gets the same lesson audio_url; loadSentence adds the
                    // sentence number to it.
                    sentences.add(new Sentence(lineNumber, line, getIntent().getExtras().getString("audio_url"), ""));
                }
            }
        }

        // Must come after the list is filled and the views are found.
        this.sentenceIndex=0;
        loadSentence();

        this.slowButton=findViewById(R.id.btnSlow);

        this.slowButton.setTag("0");

        // Below API 23 speed control is unavailable, so the button is shrunk to zero width and
        // gets no listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.slowButton.setVisibility(View.VISIBLE);
            this.slowButton.getLayoutParams().width=0;
		}else{
            this.slowButton.setVisibility(View.VISIBLE);
            this.slowButton.setBackgroundResource(R.drawable.slowbutton_disabled);
            this.slowButton.setTag("0");
            this.slowButton.setOnClickListener(this);
        }
        // Initialize DownloadManager
        downloadManager =(DownloadManager)getSystemService(DOWNLOAD_SERVICE);

        // Download completion is reported by broadcast, handled by DownloadCompleteReceiver.
        IntentFilter downloadCompleteIntentFilter=new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver=new DownloadCompleteReceiver();

        // From API 33 a dynamically registered receiver must declare whether it is exported.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, downloadCompleteIntentFilter,Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(downloadReceiver, downloadCompleteIntentFilter);
        }

        // The banner is loaded only when AppUtils.getHideAdsCount returns 0.
        if(AppUtils.getHideAdsCount(this)==0){
            loadBannerAd();
        }

        // Extracts any zip left from a download that finished while the activity was not
        // listening.
        if(this.quizType==0){
            new ZipCleanupOnStartTask().execute("");

        }else if(this.quizType==1) {
            new AudioZipCleanupOnStartTask().execute("");
        }

    }
    /**
     * Computes the physical diagonal in inches from pixel size and dpi: 1080 by 1920 pixels at 440
     * dpi gives 2.45 by 4.36 inches and a diagonal of about 5.0.
     */
    private double getScreenDiagonal(){
        // Find width
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Find height
        int height = dm.heightPixels;
        double wi = (double) width / (double) dm.xdpi;
        double hi = (double) height / (double) dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        return screenInches;

    }

    /**
     * Streams the current sentence's audio: sets the remote source with a User-Agent header and
     * prepares it on a background thread, then starts playback on the UI thread, showing the
     * waiting overlay meanwhile.
     */
    class RemoteAudioLoader extends AsyncTask<String, String, String> {


        @Override

        protected String doInBackground(String... strings) {

            try {
                if(!isCancelled()) {
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("User-Agent", "Mozilla/5.0");

                    Uri uri = Uri.parse(strings[0]);
                    // The Context, Uri and header Map overload of setDataSource is looked up by
                    // reflection and invoked on the current player.
                    Method method = mediaPlayer.getClass().getMethod("setDataSource", Context.class, Uri.class, Map.class);

                    method.invoke(mediaPlayer, SentenceQuizActivity.this, uri, headerMap);

                    mediaPlayer.prepare();
                }
            } catch (Exception e) {
                // A failed prepare leaves the player unusable, so it is replaced before reporting
                // the error.
                recreatePlayer();
                return "Unable to load the audio.";
            }
            return null;
        }

        @Override

        protected void onPostExecute(String result) {

            // On failure paused is set back to true, undoing the flip done in playClick.
            waitingOverlay.setVisibility(View.INVISIBLE);
            if(result!=null){
                paused=true;
                AppUtils.showAlert(SentenceQuizActivity.this, result);
                return;
            }
            audioReady=true;
            startPlayback();
        }

        @Override

        protected void onProgressUpdate(String... text) {

        }

        /**
         * Cancellation flips paused back and replaces the partly set-up player.
         */
        @Override
        protected void onCancelled() {
            waitingOverlay.setVisibility(View.INVISIBLE);
            audioReady=false;
            paused=!paused;
            recreatePlayer();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitingOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a player only when mediaPlayer is null.
     */
    private void ensurePlayer(){
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(true);

            if(AppUtils.streamingEnabled) {
                configureAudioAttributes();
            }

        }
    }

    /**
     * Location of a single sentence audio file in the sentences folder where the shared zip is
     * extracted.
     */
    private String localAudioPath(){
        return getExternalFilesDir(null).getPath()+"/"+AppUtils.sentencesFolderPath+"/"+fileName;
    }

    /**
     * Location of a lesson's per-sentence audio file in the app folder where the lesson zip is
     * extracted.
     */
    private String localZipPath(){
        return getExternalFilesDir(null).getPath()+"/"+AppUtils.appFolderName+"/"+fileName;
    }

    /**
     * Runs extractAudioZip off the UI thread at start-up for lesson quizzes.
     */
    private class AudioZipCleanupOnStartTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... link) {
            extractAudioZip();
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }


        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Runs the shared sentences zip extraction at start-up, covering the screen with the waiting
     * overlay until it ends.
     */
    private class ZipCleanupOnStartTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... link) {
            extractSentenceZip("sentences.zip");
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            waitingOverlay.setVisibility(View.INVISIBLE);

        }


        @Override
        protected void onPreExecute() {
            waitingOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Extracts the shared sentences zip once its download succeeds, then marks the download text
     * as downloaded.
     */
    private class DownloadedZipCleanupTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... link) {
            extractSentenceZip("sentences.zip");
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The control stays disabled after success, so the same zip is not downloaded again
            // from this screen.
            downloadText.setEnabled(false);
            downloadText.setText("Downloaded");

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadText.setEnabled(false);
        }
    }

    /**
     * Extracts the lesson zip once its download succeeds, leaving per-sentence files for
     * localZipPath, then marks the download text as downloaded.
     */
    private class DownloadedAudioZipCleanupTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... link) {
            extractAudioZip();
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            downloadText.setEnabled(false);
            downloadText.setText("Downloaded");

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadText.setEnabled(false);
        }
    }

}
