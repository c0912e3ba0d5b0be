/*
 * Runs a word-ordering quiz. Each sentence loaded from an asset text file is split into words,
 * shuffled and shown as tappable source tiles, and tapping them builds a target row that is
 * checked once every source tile is used. Words move between the rows by hiding and re-showing
 * source tiles and by rebuilding the target row, while the shared locked flag freezes both rows
 * after a correct answer until the next sentence loads. currentIndex starts at the saved score and
 * grows by one per correct answer, so it serves both as the score and as the index of the sentence
 * being asked. A second tab lists the solved sentences, each with a button that plays its mp3
 * asset, and onCreate must run loadSentences before loadNextSentence and refreshList, since both
 * read the sentence list.
 */
package com.ixtebex.dailyenglishconversation;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.ralrerel.AppUtils;
import app.ralrerel.Sentence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Implements View.OnClickListener so onClick handles the back, tab, pronounce, Clear and Next
 * buttons wired in onCreate; tiles and list rows get their own listeners.
 */
public class SentenceBuilderActivity extends Activity
        implements View.OnClickListener {

    private TextView scoreText;
    private ViewFlipper viewFlipper;
    private TextView quizTab;
    private TextView listTab;

    /**
     * Stays null until loadSentences runs in onCreate; each entry is one sentence part, and
     * several entries can share the id of one file line.
     */
    private ArrayList<Sentence> sentences = null;
    /**
     * Shuffled words of the current sentence; populateSource rebuilds the source row from this
     * list in its stored order, so Clear does not reshuffle.
     */
    private ArrayList<String> words;

    /**
     * Set only after a correct answer and cleared by loadNextSentence; while true, tile taps and
     * Clear are ignored.
     */
    private boolean locked = false;

    /**
     * Both the index into sentences and the score: onCreate reads it from the saved score and
     * showResult saves it after each increment.
     */
    private int currentIndex = 0;
    /**
     * True while the result banner is up, so removeFromTarget only plays the hide animation when a
     * banner is showing.
     */
    private Boolean infoShown = false;

    private FlowLayout sourceLayout;
    private FlowLayout targetLayout;

    private TextView infoText;
    private TextView emptyTargetText;
    private Button nextButton;
    private Button clearButton;
    private ImageButton pronounceButton;

    /**
     * Guards playSentenceAudio so a second list tap is ignored until the current clip completes or
     * fails.
     */
    private boolean speaking = false;

    private ListView sentenceList;
    private SentenceAdapter listAdapter;

    /**
     * Shared by both playback methods; each call replaces it with a new player that releases
     * itself on completion.
     */
    private MediaPlayer mediaPlayer;

    private AdView adView;

    /**
     * The quiz counts as finished once currentIndex exceeds this value, that is from 236 onward,
     * checked in onCreate and showResult.
     */
    private int totalSentences = 235;

    /**
     * After a wrong answer, this puts the button3 background on every target tile.
     */
    private void markWrongTiles() {
        for (int i = 0; i < targetLayout.getChildCount(); i++) {
            View v = targetLayout.getChildAt(i);
            // These backgrounds last until removeFromTarget rebuilds the row, whose new tiles get
            // button5 again.
            v.setBackgroundResource(R.drawable.button3);
        }
    }

    private void showInfo() {
        // Text and colour are set by the caller before this runs, as showResult does.
        infoShown = true;
        infoText.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.RotateInDownLeft)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .delay(0)
                .duration(700)
                .repeat(0)
                .playOn(infoText);
    }

    /**
     * Clears infoShown at once but blanks the text only when the rotate-out animation ends, so the
     * message stays readable while it animates away; visibility is not changed here.
     */
    private void hideInfo() {
        infoShown = false;

        YoYo.with(Techniques.RotateOutUpRight)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .delay(0)
                .duration(400)
                .repeat(0)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // Posts the clear to the looper of the thread running this callback, so it
                        // runs after the callback returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                infoText.setText("");
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                })
                .playOn(infoText);
    }

    private void nextSentence() {
        loadNextSentence();
    }

    private void playCurrentSentence() {
        try {
            // Disabled until the completion listener or the catch block re-enables it, so this
            // button cannot start overlapping players.
            pronounceButton.setEnabled(false);
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pronounceButton.setEnabled(true);
                    mp.release();
                }
            });
            // Audio is looked up by sentence id, so every part split from the same line plays the
            // same file; id 12 opens sentences/12.mp3.
            AssetFileDescriptor afd = getAssets().openFd("sentences/" + sentences.get(currentIndex).id + ".mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare is synchronous; a missing asset or unreadable file throws before start and
            // lands in the catch.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Releases the failed player and restores the button so the user can try again.
            mediaPlayer.release();
            pronounceButton.setEnabled(true);
        }
    }

    private void populateSource() {
        // Clears all source tiles first, so calling this again, as Clear does, gives every word
        // back one visible tile.
        sourceLayout.removeAllViews();
        for (String word : words) {
            createSourceTile(word, sourceLayout);
        }
    }

    private void showTab(int index) {
        // Index 0 is the quiz page and 1 the list page; the chosen tab turns white and the other
        // takes the lighter tint.
        viewFlipper.setDisplayedChild(index);
        if (index == 0) {
            quizTab.setTextColor(Color.parseColor("#FFFFFF"));
            listTab.setTextColor(Color.parseColor("#AFEDEC"));
        } else if (index == 1) {
            quizTab.setTextColor(Color.parseColor("#AFEDEC"));
            listTab.setTextColor(Color.parseColor("#FFFFFF"));
            // Rebuilt on every switch to the list so sentences solved since the last visit appear.
            refreshList();
        }
    }

    /**
     * This does not advance currentIndex, because showResult already did that. The shuffle can
     * return the words in their sentence order.
     */
    private void loadNextSentence() {
        locked = false;
        pronounceButton.setEnabled(true);
        // Next stays disabled until showResult enables it after a correct answer.
        setButtonEnabled(nextButton, false);
        // Runs even when no banner is showing, including the first call from onCreate.
        hideInfo();
        words = AppUtils.splitWords(sentences.get(currentIndex).text);

        Collections.shuffle(words);

        targetLayout.removeAllViews();
        // The placeholder is shown because the target row has just been emptied.
        emptyTargetText.setVisibility(View.VISIBLE);

        populateSource();

    }

    private void showResult(Boolean correct) {
        infoText.setVisibility(View.VISIBLE);
        // A correct answer advances and saves progress; a wrong one only changes the banner, and
        // the board stays editable because addToTarget left locked false.
        if (correct) {
            infoText.setTextColor(Color.parseColor("#1F902C"));
            infoText.setText("CORRECT");

            // Disabled here and enabled again by loadNextSentence.
            pronounceButton.setEnabled(false);
            showInfo();
            // Example: with saved score 10 the solved sentence was index 10; currentIndex becomes
            // 11, is saved as 11 and becomes the index of the next sentence.
            currentIndex++;
            AppUtils.saveSpeakEnglishScore(SentenceBuilderActivity.this, currentIndex);
            updateScore();
            // When this answer pushes the count past totalSentences, Next stays disabled and the
            // completion text replaces CORRECT.
            if (currentIndex > totalSentences) {
                infoText.setText("You have completed all the sentences.");

                AppUtils.showConfetti((KonfettiView) findViewById(R.id.viewKonfetti1));

            } else {
                setButtonEnabled(nextButton, true);
            }

        } else {
            infoText.setTextColor(Color.parseColor("#C21D2E"));
            infoText.setText("WRONG");
            showInfo();
        }
    }

    private void updateScore() {
        // Reads the persisted score, so it must run after saveSpeakEnglishScore to show the new
        // value.
        scoreText.setText("My score: " + AppUtils.getSpeakEnglishScore(this));

    }

    private void removeFromTarget(TextView targetTile) {
        if (locked)
            return;
        // Removing a word after a WRONG result hides that banner, since the row is no longer
        // complete.
        if (infoShown)
            hideInfo();
        restoreSourceWord(targetTile.getText().toString().trim());
        // Hidden first so the loop below skips it; with target tiles "am", "I", "home", tapping
        // "I" collects "am" and "home".
        targetTile.setVisibility(View.INVISIBLE);

        ArrayList<String> visibleWords = new ArrayList<String>();
        for (int i = 0; i < targetLayout.getChildCount(); i++) {
            View v = targetLayout.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                visibleWords.add(((TextView) v).getText().toString().trim());
            }
        }

        // Rebuilt without animation, which drops the removed tile and resets any button3
        // backgrounds to button5.
        targetLayout.removeAllViews();

        for (String word : visibleWords) {
            createTargetTile(word, targetLayout, false);
        }

        if (targetLayout.getChildCount() > 0) {
            emptyTargetText.setVisibility(View.INVISIBLE);
        } else {
            emptyTargetText.setVisibility(View.VISIBLE);
        }

    }

    private void restoreSourceWord(String text) {
        for (int i = 0; i < sourceLayout.getChildCount(); i++) {
            View v = sourceLayout.getChildAt(i);
            // Compares trimmed text case-insensitively, which ignores the padding createSourceTile
            // adds to short words.
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text.trim())) {
                // Only a hidden tile is restored, and the loop stops at the first one, so with two
                // "the" tiles one tap brings back just one.
                if (v.getVisibility() == View.INVISIBLE) {
                    v.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }

    private void addToTarget(TextView sourceTile) {
        if (locked)
            return;

        // The new tile is added before getTargetText runs, so the word just tapped is part of the
        // compared text.
        createTargetTile(sourceTile.getText().toString().trim(), targetLayout, true);
        String targetText = getTargetText();
        ArrayList<String> sentenceWords = AppUtils.splitWords(sentences.get(currentIndex).text);
        // Words are joined with no separator, as getTargetText does; "I", "am", "home" gives
        // "Iamhome", while tiles ordered "am", "I", "home" give "amIhome" and fail.
        String joinedSentence = "";
        for (String word : sentenceWords) {
            joinedSentence = joinedSentence + word.trim();
        }
        // Hidden rather than removed, so restoreSourceWord can show it again and allSourceUsed
        // counts it as used.
        sourceTile.setVisibility(View.INVISIBLE);
        // A row is judged only when every source tile is hidden; a partly built row is never
        // checked.
        if (allSourceUsed()) {
            // Case-insensitive, so a tile differing only in letter case from the sentence still
            // matches.
            if (targetText.equalsIgnoreCase(joinedSentence)) {
                locked = true;
                markCorrectTiles();
                showResult(true);
                AppUtils.showConfettiFromView(this, (KonfettiView) findViewById(R.id.viewKonfetti1), findViewById(R.id.relMain));

            } else {
                // Left unlocked so the user can tap target tiles back or use Clear.
                locked = false;
                markWrongTiles();
                showResult(false);
            }
        }
        if (targetLayout.getChildCount() > 0) {
            emptyTargetText.setVisibility(View.INVISIBLE);
        } else {
            emptyTargetText.setVisibility(View.VISIBLE);
        }
    }


    private void createSourceTile(String word, FlowLayout layout) {
        TextView tile = new TextView(this);
        String tileText = word.trim();

        // Short words are padded to widen their tiles, so "a" becomes "  a  " and "to" becomes "
        // to "; every reader trims this padding off again.
        if (tileText.length() == 1) {
            tileText = "  " + tileText + "  ";
        } else if (tileText.length() == 2) {
            tileText = " " + tileText + " ";
        }

        tile.setText(tileText);
        tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tile.setTextColor(Color.rgb(255, 255, 255));
        tile.setIncludeFontPadding(false);

        // Padding and margins are raw pixel values, while the text size above is in sp.
        tile.setPadding(22, 20, 22, 20);
        tile.setBackgroundResource(R.drawable.button5);

        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 0, 0);
        tile.setLayoutParams(params);
        tile.setGravity(Gravity.CENTER);

        // Tapping a source tile moves its word to the target row.
        tile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addToTarget((TextView) v);
            }
        });

        layout.addView(tile);
    }

    /**
     * Builds tiles exactly like createSourceTile, except that tapping one removes it from the
     * target row.
     */
    private void createTargetTile(String word, FlowLayout layout, Boolean animate) {
        TextView tile = new TextView(this);

        String tileText = word.trim();

        if (tileText.length() == 1) {
            tileText = "  " + tileText + "  ";
        } else if (tileText.length() == 2) {
            tileText = " " + tileText + " ";
        }

        tile.setText(tileText);
        tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tile.setTextColor(Color.rgb(255, 255, 255));
        tile.setIncludeFontPadding(false);

        tile.setPadding(22, 20, 22, 20);
        tile.setBackgroundResource(R.drawable.button5);

        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 0, 0);
        tile.setLayoutParams(params);
        tile.setGravity(Gravity.CENTER);

        tile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeFromTarget((TextView) v);
            }
        });

        layout.addView(tile);

        // Only a newly tapped word animates; rows rebuilt by removeFromTarget appear without it.
        if (animate)
            YoYo.with(Techniques.FlipInX)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .delay(0)
                    .duration(500)
                    .repeat(0)
                    .playOn(tile);

    }

    /**
     * Pairs the enabled state with a background: correctbutton when enabled, disablenavbutton when
     * not.
     */
    private void setButtonEnabled(Button button, boolean isEnable) {
        button.setEnabled(isEnable);
        int resId = isEnable ? R.drawable.correctbutton
                : R.drawable.disablenavbutton;
        button.setBackgroundResource(resId);
    }

    private String getTargetText() {
        String text = "";
        for (int i = 0; i < targetLayout.getChildCount(); i++) {
            View v = targetLayout.getChildAt(i);
            if (v instanceof TextView) {
                // Each tile's text is trimmed, so padding from createTargetTile never reaches the
                // comparison in addToTarget.
                text = text + ((TextView) v).getText().toString().trim();
            }
        }
        return text;
    }

    /**
     * Also returns true when the source row has no tiles at all.
     */
    private Boolean allSourceUsed() {
        for (int i = 0; i < sourceLayout.getChildCount(); i++) {
            View v = sourceLayout.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private void initAd() {
        try {
            LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainer);
            // The AdView is built in code and added to adViewContainer rather than inflated from
            // the layout.
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // The view is hidden when onAdFailedToLoad is called and shown when onAdLoaded is called.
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

            // Shown before the load finishes; the listener hides it again if loading fails.
            adView.setVisibility(View.VISIBLE);
            adViewContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = AppUtils.getAdaptiveBannerSize(SentenceBuilderActivity.this);
            // The size is set before loadAd, as an AdView requires.
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (NoClassDefFoundError e) {
            if (adView == null)
                return;
            else
                adView.setVisibility(View.GONE);
        } catch (Exception e) {
            if (adView == null)
                return;
            else
                adView.setVisibility(View.GONE);
        }
    }

    private void loadSentences() {
        // Each non-blank line is read as "id|text"; the pipe is escaped because String.split takes
        // a regular expression.
        String text = AppUtils.readAssetText(this, "db/sentences.txt");
        String[] lines = text.split("\n");
        sentences = new ArrayList<Sentence>();
        for (String line : lines) {
            if (line.trim().length() > 0) {
                // A line without a pipe throws ArrayIndexOutOfBoundsException and a non-numeric id
                // throws NumberFormatException; neither is caught here, so it leaves onCreate.
                String sentenceText = line.trim().split("\\|")[1].trim();
                int sentenceId = Integer.parseInt(line.trim().split("\\|")[0].trim());
                // One line can yield several entries that all carry its id; a part that splits
                // into fewer than two words is dropped while the line's other parts are kept.
                for (String part : AppUtils.splitSentences(sentenceText)) {
                    List<String> words = AppUtils.splitWords(part);
                    if (words.size() >= 2) {
                        sentences.add(new Sentence(sentenceId, part, "", ""));
                    }
                }
            }
        }
    }

    private void refreshList() {
        try {
            // Shows sentences from index 0 up to the saved score, the ones solved so far; with
            // score 5 the list holds indexes 0 to 4. If subList throws, the empty catch keeps the
            // adapter already set.
            listAdapter = new SentenceAdapter(SentenceBuilderActivity.this, R.layout.row_sentence_2, new ArrayList<Sentence>(sentences.subList(0, AppUtils.getSpeakEnglishScore(SentenceBuilderActivity.this))));
            sentenceList.setAdapter(listAdapter);
        } catch (Exception e) {
        }
    }
    
    /** Mark correctly arranged words in target layout with button4 */
    private void markCorrectTiles() {
        for (int i = 0; i < targetLayout.getChildCount(); i++) {
            View v = targetLayout.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                v.setBackgroundResource(R.drawable.button4);
            }
        }
    }

    /** Play sentence audio from assets/sentences/{id}.mp3, showing the speaking icon meanwhile */
    public void playSentenceAudio(int sentenceId, final ImageButton button) {
        try {
            // A tap while a clip is playing returns at once, leaving that clip and its button
            // untouched.
            if (speaking) return;
            speaking = true;
            if (button != null) {
                button.setEnabled(false);
                // The speaking icon stays until completion or failure swaps back to speak.
                button.setImageResource(R.drawable.speaking);
            }
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reset before release so another row can play once this clip ends.
                    speaking = false;
                    mp.release();
                    if (button != null) {
                        button.setEnabled(true);
                        button.setImageResource(R.drawable.speak);
                    }
                }
            });
            AssetFileDescriptor afd = getAssets().openFd("sentences/" + sentenceId + ".mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // A failure, such as no mp3 for that id, undoes the speaking state so the list can be
            // tapped again.
            mediaPlayer.release();
            speaking = false;
            if (button != null) {
                button.setEnabled(true);
                button.setImageResource(R.drawable.speak);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.txtQuiz:
                showTab(0);
                break;
            case R.id.txtList:
                showTab(1);
                break;
            case R.id.btnPronounce:
                playCurrentSentence();
                break;
            case R.id.btn_clear:
                // Clear is ignored after a correct answer.
                if (!locked) {
                    // A banner appears only after a full row was judged, which needs every source
                    // tile used, so this hides it only in that case.
                    if (allSourceUsed()) hideInfo();
                    emptyTargetText.setVisibility(View.VISIBLE);
                    targetLayout.removeAllViews();
                    // Restores all source tiles in the same shuffled order, since words is not
                    // reshuffled.
                    populateSource();
                }
                break;
            case R.id.btn_next:
                nextSentence();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_sentencebuilder);

        sentenceList = (ListView) findViewById(R.id.lstList);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);

        quizTab = (TextView) findViewById(R.id.txtQuiz);
        listTab = (TextView) findViewById(R.id.txtList);

        quizTab.setOnClickListener(this);
        listTab.setOnClickListener(this);

        clearButton = (Button) findViewById(R.id.btn_clear);
        nextButton = (Button) findViewById(R.id.btn_next);

        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        infoText = (TextView) findViewById(R.id.text_info);

        targetLayout = (FlowLayout) findViewById(R.id.flowTarget);
        sourceLayout = (FlowLayout) findViewById(R.id.flowSource);
        emptyTargetText = (TextView) findViewById(R.id.textEmptyTarget);

        pronounceButton = (ImageButton) findViewById(R.id.btnPronounce);
        pronounceButton.setOnClickListener(this);

        scoreText = (TextView) findViewById(R.id.txtScore);
        findViewById(R.id.btnBack).setOnClickListener(this);

        // Read before the sentences load and used below to choose between the completion screen
        // and the next sentence.
        currentIndex = AppUtils.getSpeakEnglishScore(this);

        updateScore();

        loadSentences();

        showTab(0);

        // Returning after finishing hides the quiz area and its buttons and shows only the
        // completion text.
        if (currentIndex > totalSentences) {
            infoText.setTextColor(Color.parseColor("#25E535"));
            setButtonEnabled(nextButton, false);
            setButtonEnabled(clearButton, false);
            pronounceButton.setEnabled(false);

            findViewById(R.id.relTarget).setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            pronounceButton.setVisibility(View.INVISIBLE);
            infoText.setText("You have completed all the sentences.");
            infoText.setTextColor(Color.BLUE);
        } else {
            loadNextSentence();
        }

        // Runs in both branches so the list tab is filled even before the user opens it.
        refreshList();

        // Ads are set up only when getHideAdsCount returns zero.
        if(AppUtils.getHideAdsCount(this)==0){
            initAd();
        }

    }

    /**
     * Feeds the list tab: each row shows one solved sentence and a play button for its audio.
     */
    private class SentenceAdapter extends ArrayAdapter<Sentence> {

        /**
         * Keeps its own reference to the list passed to super, which getView reads by position.
         */
        private ArrayList<Sentence> items;

        public SentenceAdapter(Context context, int textViewResourceId, ArrayList<Sentence> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;

            // Rows are inflated once and reused; the ViewHolder in the tag saves repeated
            // findViewById calls on recycled rows.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_sentence_2, null);

                holder = new ViewHolder();

                holder.playButton = (ImageButton) v
                        .findViewById(R.id.imgPlay);

                // One shared listener serves every row and learns which sentence to play from the
                // button's tag.
                holder.playButton.setOnClickListener(pronounceListener);

                holder.titleText = (TextView) v.findViewById(R.id.txtTitle);
                v.setTag(holder);
            } else {

                holder = (ViewHolder) v.getTag();
            }
            final Sentence sentence = items.get(position);

            if (sentence != null) {
                // Re-tagged on every bind so a recycled row plays its current sentence rather than
                // the one it showed before.
                holder.playButton.setTag(sentence.id);
                holder.titleText.setText(sentence.text);
            }
            return v;
        }
    }

    private View.OnClickListener pronounceListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag holds the int id boxed in getView; toString and parseInt turn it back into
            // that id.
            int sentenceId = Integer.parseInt(v.getTag().toString());
            playSentenceAudio(sentenceId, (ImageButton) v);
        }
    };

    /**
     * Static so holders keep no reference to the activity.
     */
    private static class ViewHolder {
        public TextView titleText;
        public ImageButton playButton;
    }

}
