/*
 * Lists the common sentences for the Topic extra from the fixed data database, each row with a
 * play button. A tap plays the sentence's downloaded file, or streams its URL when no file exists
 * and streaming is on. Only one MediaPlayer exists at a time. The speaking flag ignores further
 * taps until completion, an error or an exception calls stopSpeaking, which also swaps the button
 * icon back.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.Sentence;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * List of the common sentences of one topic ("@" = all topics), each with its audio.
 */
public class WordPlayActivity extends Activity implements View.OnClickListener {

    private ArrayList<Sentence> sentences;
    private MediaPlayer mediaPlayer;
    /**
     * Set true just before playback is prepared and cleared only by stopSpeaking; while it is true
     * every play tap is ignored.
     */
    private boolean speaking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wordplay);

        findViewById(R.id.relBack).setOnClickListener(this);

        // initFixedDataDb must run before fixedDataDb is read, and the Topic extra must be
        // present, or getExtras().getString fails.
        AppUtils.initFixedDataDb(this);
        sentences = AppUtils.fixedDataDb.getCommonSentences(getIntent().getExtras().getString("Topic"));

        ListView sentenceList = (ListView) findViewById(R.id.lstList);
        sentenceList.setAdapter(new SentenceAdapter(this, R.layout.row_sentence_2, sentences));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Plays the downloaded file from the sentences folder when it is there, otherwise streams the
     * sentence's URL, as SentenceQuizActivity does.
     */
    private void playSentenceAudio(Sentence sentence, final ImageButton button) {
        if (speaking) return;
        try {
            String localPath = getExternalFilesDir(null).getPath() + "/" + AppUtils.sentencesFolderPath + "/" + AppUtils.getFileName(sentence.audioUrl);
            // With no local file and streaming off, it returns before the flag or icon change, so
            // the tap has no visible effect.
            if (!new File(localPath).exists() && !AppUtils.streamingEnabled) return;

            speaking = true;
            button.setImageResource(R.drawable.speaking);
            // The previous player is released before it is replaced, so its native resources are
            // not left held.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(mp -> stopSpeaking(button));
            // Returning true marks the error as handled, which keeps MediaPlayer from also calling
            // the completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stopSpeaking(button);
                return true;
            });
            // prepareAsync returns at once and playback starts only here, so the UI thread does
            // not wait on loading or streaming.
            mediaPlayer.setOnPreparedListener(mp -> mp.start());

            if (new File(localPath).exists()) {
                mediaPlayer.setDataSource(localPath);
            } else {
                // These headers are sent only with the streaming request; a local file needs none.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "Mozilla/5.0");
                mediaPlayer.setDataSource(this, Uri.parse(sentence.audioUrl), headers);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure while setting up, such as a bad data source, resets the flag and icon so
            // the next tap can try again.
            stopSpeaking(button);
        }
    }

    private void stopSpeaking(ImageButton button) {
        speaking = false;
        button.setImageResource(R.drawable.speak);
    }

    private class SentenceAdapter extends ArrayAdapter<Sentence> {

        private ArrayList<Sentence> items;

        public SentenceAdapter(Context context, int textViewResourceId, ArrayList<Sentence> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_sentence_2, null);
                // The listener is attached only when a row is first inflated. It reads the
                // sentence from the button's tag, which getView refreshes on every call, so a
                // recycled row plays the sentence it now shows.
                v.findViewById(R.id.imgPlay).setOnClickListener(
                        b -> playSentenceAudio((Sentence) b.getTag(), (ImageButton) b));
            }
            Sentence item = items.get(position);
            v.findViewById(R.id.imgPlay).setTag(item);
            ((TextView) v.findViewById(R.id.txtTitle)).setText(item.text);
            return v;
        }
    }
}
