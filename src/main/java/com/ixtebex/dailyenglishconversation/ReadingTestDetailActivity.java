/*
 * Runs one reading lesson as five pages in a ViewFlipper: vocabulary, a fill-in-the-blanks passage
 * with an audio player, true/false questions, multiple-choice questions and a summary. onCreate
 * loads the passage, vocabulary and question sets from text assets chosen by the "level" and
 * "quiz_id" extras, and streams the matching MP3 into an ExoPlayer. The single check button drives
 * progress through onNextPressed, which picks its action from the displayed page and the button's
 * current label, so the label text ("Check" or "Continue") is part of the control state. The
 * summary scores the answers, awards up to three animated stars and saves the lesson as completed
 * in AppUtils. A lesson already recorded as completed opens in review mode, with blanks filled,
 * correct answers shown and inputs disabled.
 */
package com.ixtebex.dailyenglishconversation;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.exoplayer2.ui.PlayerView;

import app.ralrerel.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.apmem.tools.layouts.FlowLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public class ReadingTestDetailActivity extends Activity implements View.OnClickListener {

    private TextView lessonContent;
    private FlowLayout answerButtons;
    private RelativeLayout answersLayout;
    private ListView vocabList;
    private ViewFlipper flipper;
    private Button navVocab, navFillInBlanks, navTrueFalse, navQA, navSummary, checkButton;
    private RelativeLayout resultLayout;
    private TextView resultText;
    private RadioGroup tfGroup;
    private RadioButton tfTrueButton, tfFalseButton;
    private TextView tfQuestionText;
    private TextView qaQuestionText;
    private Button qaAnswer1, qaAnswer2, qaAnswer3, qaAnswer4;
    private ImageView star1, star2, star3;
    private TextView congratText, summaryText;
    private Button retakeButton;

    /**
     * Index into blankRanges and blankAnswers of the blank the next answer button fills.
     * onBlankTapped sets it; until a blank is tapped it stays 0, so the first blank is filled.
     */
    private int currentBlank = 0;
    /**
     * Position of the true/false question on screen. The "next unanswered" scans can leave it
     * equal to tfItems.size(), which onNextPressed reads as "no more questions".
     */
    private int tfIndex = 0;
    private int qaIndex = 0;
    /**
     * When true, answer buttons under the passage are ignored. It is set once the blanks check
     * passes, and in review mode it is reset from completed each time the vocabulary page is left.
     */
    private boolean answered = false;
    private int quizId;
    /**
     * Text of the chosen multiple-choice option; empty means nothing chosen, which makes
     * checkQaAnswer do nothing.
     */
    private String selectedQaAnswer = "";
    /**
     * Furthest page reached through showPage(page, true). onClick only lets the true/false, QA and
     * summary tabs open when this has reached that page or the lesson is completed.
     */
    private int currentPage = 0; // Start with the vocabulary page
    private ExoPlayer player;
    /**
     * True when the stored completion id for this level is at least quizId; it switches every page
     * into read-only review mode.
     */
    private boolean completed = false;
    private int level = 0;
    /**
     * Raw passage text with each answer wrapped in braces, for example "The {dog} ran".
     */
    private CharSequence lessonText = "";
    private ArrayList<VocabItem> vocabItems;
    private ArrayList<TrueFalseItem> tfItems;
    private ArrayList<QaItem> qaItems;
    /**
     * Correct answer per blank, keyed 0, 1, 2… in the order the braces appear, so key i belongs to
     * blankRanges.get(i).
     */
    private Map<Integer, String> blankAnswers;
    /**
     * Character spans of each blank in the displayed text. They start at the brace positions in
     * lessonText and are shifted by fillBlank when a filled value is longer than its blank.
     */
    private List<BlankRange> blankRanges;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; the window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_reading_test_detail);

        // Get the level and quiz ID
        level = this.getIntent().getExtras().getInt("level");
        quizId = this.getIntent().getExtras().getInt("quiz_id");

        // Each level keeps its own "last completed lesson id". Any level other than 1 or 2 leaves
        // this at 0, so such a lesson never starts completed.
        int lastCompletedLessonId = 0;
        if (level == 1) {
            lastCompletedLessonId = AppUtils.getReadingId(this);
        } else if (level == 2) {
            lastCompletedLessonId = AppUtils.getReadingId2(this);
        }

        // quizId <= last completed id. Example: stored id 4 makes lessons 1 to 4 open in review
        // mode, while lesson 5 does not.
        if (quizId < lastCompletedLessonId + 1)
            completed = true;
        findViewById(R.id.relBack).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(this.getIntent().getExtras().getString("title"));

        lessonContent = findViewById(R.id.txtLessonContent);
        answerButtons = findViewById(R.id.relAnswerButtons);
        answersLayout = findViewById(R.id.relAnswers);
        vocabList = findViewById(R.id.lstVocab);
        flipper = findViewById(R.id.viewFlipper);

        navVocab = findViewById(R.id.btnNavVocab);
        navVocab.setOnClickListener(this);
        navFillInBlanks = findViewById(R.id.btnNavFillinBlanks);
        navFillInBlanks.setOnClickListener(this);
        navTrueFalse = findViewById(R.id.btnNavTrueFalse);
        navTrueFalse.setOnClickListener(this);
        navQA = findViewById(R.id.btnNavQA);
        navQA.setOnClickListener(this);
        navSummary = findViewById(R.id.btnNavSummary);
        navSummary.setOnClickListener(this);
        checkButton = findViewById(R.id.btnCheck);
        checkButton.setOnClickListener(this);

        resultLayout = findViewById(R.id.relResult);
        resultText = findViewById(R.id.txtResult);
        resultLayout.setVisibility(View.INVISIBLE);
        resultLayout.setOnClickListener(this);
        lessonContent.setOnClickListener(this);

        tfQuestionText = findViewById(R.id.txtTFQuestion);
        tfGroup = findViewById(R.id.radTFGroup);
        tfTrueButton = findViewById(R.id.radTFTrue);
        tfFalseButton = findViewById(R.id.radTFFalse);

        qaQuestionText = findViewById(R.id.txtQAQuestion);
        qaAnswer1 = findViewById(R.id.txtQAAnswer1);
        qaAnswer2 = findViewById(R.id.txtQAAnswer2);
        qaAnswer3 = findViewById(R.id.txtQAAnswer3);
        qaAnswer4 = findViewById(R.id.txtQAAnswer4);
        qaAnswer1.setOnClickListener(this);
        qaAnswer2.setOnClickListener(this);
        qaAnswer3.setOnClickListener(this);
        qaAnswer4.setOnClickListener(this);

        star1 = findViewById(R.id.imgStar1);
        star2 = findViewById(R.id.imgStar2);
        star3 = findViewById(R.id.imgStar3);
        congratText = findViewById(R.id.txtCongrat);
        summaryText = findViewById(R.id.txtSummaryInfo);
        retakeButton = findViewById(R.id.btnRetake);
        retakeButton.setOnClickListener(this);

        // Initialize the player
        player = new ExoPlayer.Builder(this).build();
        PlayerView playerView = findViewById(R.id.playerView);
        playerView.setPlayer(player);
        // With a timeout of 0 and hide-on-touch off, the playback controls stay visible instead of
        // fading out.
        playerView.setControllerShowTimeoutMs(0);
        playerView.setControllerHideOnTouch(false); // Prevent hiding controls on touch
        playerView.setControllerAutoShow(true); // Keep controls shown
        playerView.setShowNextButton(false); // Hide the Next button
        playerView.setShowShuffleButton(false); // Hide the Shuffle button
        // The passage must be loaded here, before the blanks are parsed further down, because
        // parsing reads lessonText.
        lessonText = loadBlankText();

        // Prepare a media source with a user agent header
        String audioUrl = "https://media.example/reading_quizzes/" + quizId + ".mp3";
        // Level 2 audio lives in a separate folder; every other level uses the first folder. The
        // file name is the quiz id, for example quiz 7 streams ".../7.mp3".
        if (level == 2)
            audioUrl = "https://media.example/reading_quizzes_2/" + quizId + ".mp3";
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        Map<String, String> headers = new HashMap<>();
        // The header map becomes the default request properties, so every HTTP request for the
        // audio carries this User-Agent.
        headers.put("User-Agent", "Mozilla/5.0"); // Set your custom user agent here
        httpDataSourceFactory.setDefaultRequestProperties(headers);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, null, httpDataSourceFactory);
        MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(audioUrl)).build();
        // The HTTP factory is wrapped in DefaultDataSourceFactory, and the progressive source
        // reads the MP3 through it.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        player.setMediaSource(mediaSource);
        player.prepare();

        // Parse the blank answers
        blankAnswers = parseBlankAnswers(lessonText);

        // Initialize the text
        SpannableStringBuilder builder = new SpannableStringBuilder(lessonText);

        // Initialize the original blank ranges
        blankRanges = parseBlankRanges(builder);

        // Initialize the content with a span so that it can be clicked
        lessonContent.setText(builder);
        // LinkMovementMethod routes taps on the text to ClickableSpans; without it the blanks
        // would not react.
        lessonContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Initialize the lesson content to mask the answers with "blanks"
        lessonContent.setText(maskBlanks(lessonText, blankRanges));
        // Masking replaces the text, so the click spans are attached afterwards on the masked
        // version. The ranges stay valid because each blank is masked with underscores of the same
        // length, braces included: "{dog}" becomes "_____".
        setBlankClickSpans();

        // Populate the answer buttons under the lesson content
        populateAnswerButtons();

        loadVocabItems();

        loadTrueFalseItems();

        loadQaItems();

        // Start on the first page
        showPage(0, true);

        // Review mode: all blanks get their answers and the first true/false and QA questions are
        // pre-rendered with their answers shown. The summary is built in the background, and that
        // summary call also re-saves the completion id only if it is greater.
        if (completed) {
            tfIndex = 0;
            qaIndex = 0;
            answered = true;
            checkButton.setText("Continue");

            // Fill all blanks with correct answers
            fillAllBlanks();

            // Show the first true-false and QA questions
            showTrueFalseQuestion();
            showQaQuestion();

            // Show summary page
            showSummary();
        }

        // Load the ad
        if (AppUtils.getHideAdsCount(this) == 0)
            loadAd();
    }

    /**
     * Reads one question per line as "question|option|option|option|option". The first option is
     * the correct one: QaItem records it before shuffling. A non-blank line with fewer than five
     * fields throws ArrayIndexOutOfBoundsException.
     */
    private void loadQaItems() {
        String txtFileName = "reading_quizzes/" + quizId + ".qa.txt";

        // Level 2 files differ in both folder and suffix: "reading_quizzes_2/<id>.qa2.txt" against
        // "reading_quizzes/<id>.qa.txt".
        if (level == 2)
            txtFileName = "reading_quizzes_2/" + quizId + ".qa2.txt";

        String txt = AppUtils.readAssetText(this, txtFileName);
        String[] lines = txt.split("\n");

        qaItems = new ArrayList<>();

        for (String line : lines) {
            // Comment lines are detected on the untrimmed line, so only lines starting exactly
            // with "//" are skipped. The split uses "\\|" because a bare "|" is regex alternation
            // and would split between every character.
            if (line.trim().length() > 0 && !line.startsWith("//")) {
                String[] parts = line.trim().split("\\|");

                ArrayList<String> options = new ArrayList<>();
                options.add(parts[1].trim());
                options.add(parts[2].trim());
                options.add(parts[3].trim());
                options.add(parts[4].trim());
                qaItems.add(new QaItem(parts[0].trim(), options));
            }
        }

    }

    /**
     * Parses "statement|answer" lines. The answer is compared later, ignoring case, against the
     * text of the True/False radio buttons, so it must match those labels.
     */
    private void loadTrueFalseItems() {
        String txtFileName = "reading_quizzes/" + quizId + ".truefalse.txt";

        if (level == 2)
            txtFileName = "reading_quizzes_2/" + quizId + ".truefalse2.txt";

        String txt = AppUtils.readAssetText(this, txtFileName);
        String[] lines = txt.split("\n");

        tfItems = new ArrayList<>();

        for (String line : lines) {
            if (line.trim().length() > 0 && !line.startsWith("//")) {
                String[] parts = line.trim().split("\\|");
                tfItems.add(new TrueFalseItem(parts[0].trim(), parts[1].trim()));
            }
        }
    }

    /**
     * Parses "word|part of speech|meaning" lines and binds them to the vocabulary ListView. Each
     * part is trimmed separately, which also drops a trailing "\r" from files with CRLF line
     * endings.
     */
    private void loadVocabItems() {
        String txtFileName = "reading_quizzes/" + quizId + ".vocab.txt";

        if (level == 2)
            txtFileName = "reading_quizzes_2/" + quizId + ".vocab2.txt";

        String txt = AppUtils.readAssetText(this, txtFileName);
        String[] lines = txt.split("\n");

        vocabItems = new ArrayList<>();

        for (String line : lines) {
            if (line.trim().length() > 0 && !line.startsWith("//")) {
                VocabItem item = new VocabItem(line.split("\\|")[0].trim(), line.split("\\|")[1].trim(), line.split("\\|")[2].trim());
                vocabItems.add(item);
            }
        }

        VocabAdapter adapter = new VocabAdapter(this, R.layout.row_quiz_vocab, vocabItems);
        vocabList.setAdapter(adapter);
    }

    /**
     * Advances qaIndex from its current value to the first question not yet answered correctly and
     * shows it. If none is left, nothing is shown and qaIndex ends equal to qaItems.size(), which
     * callers test for.
     */
    private void showNextUnansweredQa() {
        for (; qaIndex < qaItems.size(); qaIndex++) {
            if (!qaItems.get(qaIndex).answeredCorrectly) {
                showQaQuestion();
                return;
            }
        }
    }

    /**
     * Same forward scan as the QA version. Callers reset tfIndex to 0 first when they want to
     * search from the start, as retake and the move off the blanks page do.
     */
    private void showNextUnansweredTf() {
        for (; tfIndex < tfItems.size(); tfIndex++) {
            if (!tfItems.get(tfIndex).answeredCorrectly) {
                showTrueFalseQuestion();
                return;
            }
        }
    }

    /**
     * Returns the passage with answers in braces, chosen by level the same way as the other asset
     * loaders.
     */
    private String loadBlankText() {
        String txtFileName = "reading_quizzes/" + quizId + ".fillinblanks.txt";

        if (level == 2)
            txtFileName = "reading_quizzes_2/" + quizId + ".fillinblanks2.txt";

        return AppUtils.readAssetText(this, txtFileName);
    }

    /**
     * Builds count copies of str; a count of 0 or less gives an empty string.
     */
    private String repeatString(String str, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Writes fillValue over [start, end) of the displayed text. A shorter value is centred with
     * spaces so the blank keeps its length and the stored ranges stay valid; a longer one widens
     * the blank and moves the later ranges by as much. Example: a 9-char
     * blank and "dog" give padding 6, so 3 spaces on each side. Odd padding adds one "_" on the
     * right: an 8-char blank gives 2 spaces, "dog", then 2 spaces and "_".
     */
    private void fillBlank(String fillValue, int start, int end) {
        // The length is measured on the displayed text at the stored range, so it includes any
        // padding left by an earlier fill. This lets a blank be refilled as often as needed.
        int originalAnswerLen = lessonContent.getText().subSequence(start, end).toString().length();
        int idealAnswerLen = fillValue.length();

        if (originalAnswerLen > idealAnswerLen) {
            int paddingLen = originalAnswerLen - idealAnswerLen;
            String paddingLeft = repeatString(" ", paddingLen / 2);
            String paddingRight = paddingLeft;
            if (paddingLen % 2 == 1)
                paddingRight = paddingLeft + "_";
            SpannableStringBuilder fillValueWithPadding = new SpannableStringBuilder();
            fillValueWithPadding.append(paddingLeft);
            fillValueWithPadding.append(fillValue);
            fillValueWithPadding.append(paddingRight);

            CharSequence content = lessonContent.getText();
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.replace(start, end, fillValueWithPadding);
            lessonContent.setText(builder);
        } else // Fill the value in the blank
        {
            CharSequence content = lessonContent.getText();
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.replace(start, end, fillValue);
            lessonContent.setText(builder);
            // A longer value widens this blank, and the blanks after it move along.
            int grown = idealAnswerLen - originalAnswerLen;
            // Ranges after the edited blank move by the growth, and the edited range itself is
            // widened. Example: filling a 5-char blank at 10..15 with "elephant" (8) gives grown
            // 3, so this range becomes 10..18 and a later one at 20..25 becomes 23..28.
            for (BlankRange range : blankRanges) {
                if (range.start >= end) {
                    range.start += grown;
                    range.end += grown;
                } else if (range.start == start) {
                    range.end += grown;
                }
            }
        }

        // Reattach the ClickableSpans after modifying the text
        setBlankClickSpans();
    }

    /**
     * Returns a copy of text with each range overwritten by underscores. Replacements keep lengths
     * unchanged, so the ranges stay aligned for the whole loop.
     */
    private CharSequence maskBlanks(CharSequence text, List<BlankRange> blankRanges) {
        // Create a new SpannableStringBuilder from the original text
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // Replace each blank with underscores of the same length
        for (int i = 0; i < blankRanges.size(); i++) {
            BlankRange range = blankRanges.get(i);
            int start = range.start();
            int end = range.end();
            int length = end - start;

            builder.replace(start, end, repeatString("_", length));
        }

        return builder;
    }

    /**
     * Rebuilds the text with one ClickableSpan per blank, tying each tap to that blank's index. It
     * runs after every text change because setText with a fresh builder does not carry over spans
     * laid out for the old ranges.
     */
    private void setBlankClickSpans() {
        // Create a new SpannableStringBuilder from the current content
        SpannableStringBuilder builder = new SpannableStringBuilder(lessonContent.getText());

        for (int i = 0; i < blankRanges.size(); i++) {
            BlankRange range = blankRanges.get(i);
            int start = range.start();
            int end = range.end();
            final int current = i;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the blank outside the
            // span.
            builder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View v) {
                                    onBlankTapped(current, start, end);
                                }
                            }
                    , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        lessonContent.setMovementMethod(LinkMovementMethod.getInstance());
        lessonContent.setText(builder);
    }

    /**
     * Makes one button per blank answer, shuffled so their order does not give away the order of
     * the blanks. Two blanks with the same answer produce two identical buttons.
     */
    private void populateAnswerButtons() {
        // Remove all answer buttons
        answerButtons.removeAllViews();

        // Shuffle the answers
        List<Map.Entry<Integer, String>> answerEntries = new ArrayList<>(blankAnswers.entrySet());
        // The entries are copied into a list first because a HashMap entry set cannot be shuffled.
        Collections.shuffle(answerEntries);

        // Create the buttons
        for (Map.Entry<Integer, String> entry : answerEntries) {
            String answer = entry.getValue();

            final Button button = new Button(this);
            button.setText(answer);
            button.setBackgroundColor(Color.parseColor("#0080ff"));
            button.setTextColor(Color.parseColor("#FFFFFF"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            button.setIncludeFontPadding(false);

            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(35, this));
            params.setMargins(10, 10, 0, 0);
            button.setLayoutParams(params);

            button.setGravity(Gravity.CENTER);

            // The button passes itself in so the handler can read the answer from its label.
            button.setOnClickListener(v -> onBlankAnswerClicked(button, v));
            answerButtons.addView(button);
        }
    }


    /**
     * Non-greedy ".*?" stops each match at the first closing brace. "{a} and {b}" therefore gives
     * two answers, "a" and "b", and not one match running from the first "{" to the last "}".
     */
    private Map<Integer, String> parseBlankAnswers(CharSequence text) {
        Map<Integer, String> blankAnswers = new HashMap<>();
        Pattern pattern = Pattern.compile("\\{(.*?)\\}");
        Matcher matcher = pattern.matcher(text);

        int blankIndex = 0;
        while (matcher.find()) {
            String answer = matcher.group(1).trim();
            // Answers are trimmed, so "{ dog }" stores "dog" while its range still spans all seven
            // characters.
            blankAnswers.put(blankIndex, answer);
            blankIndex++;
        }

        return blankAnswers;
    }

    /**
     * Uses the same pattern as parseBlankAnswers, so the i-th range and the i-th answer always
     * describe the same blank. Match bounds include the braces.
     */
    private List<BlankRange> parseBlankRanges(CharSequence text) {
        List<BlankRange> blankRanges = new ArrayList<>();
        Pattern pattern = Pattern.compile("\\{(.*?)\\}");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            blankRanges.add(new BlankRange(startIndex, endIndex));
        }

        return blankRanges;
    }

    @Override
    public void onClick(View view) {
        // Tab buttons call showPage with recordProgress false, so browsing back to an earlier page
        // never lowers currentPage.
        switch (view.getId()) {
            case R.id.btnNavVocab:
                showPage(0, false);
                break;
            case R.id.btnNavFillinBlanks:
                showPage(1, false);
                break;
            case R.id.btnNavTrueFalse:
                // Example: from the blanks page (currentPage 1) the true/false tab is ignored;
                // once currentPage is 2 it works, while the QA and summary tabs stay locked.
                if (!completed && currentPage < 2)
                    return;
                showPage(2, false);
                break;
            case R.id.btnNavQA:
                if (!completed && currentPage < 3)
                    return;
                showPage(3, false);
                break;
            case R.id.btnNavSummary:
                if (!completed && currentPage < 4)
                    return;
                showPage(4, false);
                break;
            // Tapping the result banner or the passage slides away an INCORRECT banner so the
            // learner can try again; a CORRECT banner stays.
            case R.id.relResult:
            case R.id.txtLessonContent:
                dismissResultIfIncorrect();
                break;
            case R.id.txtQAAnswer1:
            case R.id.txtQAAnswer2:
            case R.id.txtQAAnswer3:
            case R.id.txtQAAnswer4:
                selectQaAnswer((Button) view);
                break;
            case R.id.btnCheck:
                onNextPressed();
                break;
            case R.id.btnRetake:
                retake();
                break;
            case R.id.relBack:
            case R.id.imgBack:
                finish();
                break;
        }
    }

    /**
     * The answeredCorrectly flags are kept, so a retake asks only the questions missed before.
     * True/false questions come first, then QA. If nothing was missed, the call does nothing.
     */
    private void retake() {
        tfIndex = 0;
        qaIndex = 0;
        if (countUnansweredTf() > 0) {
            showPage(2, true);
            showNextUnansweredTf();
        } else if (countUnansweredQa() > 0) {
            showPage(3, true);
            showNextUnansweredQa();
        }
    }

    /**
     * Each fill may shift later ranges. The loop therefore reads each range just before filling
     * it, after earlier fills have updated it.
     */
    private void fillAllBlanks() {
        for (int i = 0; i < blankRanges.size(); i++) {
            BlankRange range = blankRanges.get(i);
            int start = range.start();
            int end = range.end();

            // Replace the blank with the correct answer
            String answer = blankAnswers.get(i);
            fillBlank(answer, start, end);
        }
    }

    /**
     * Only recordProgress=true records the page as currentPage. Tab clicks pass false, so they
     * display a page without moving progress. The check button label is set here only for pages 0
     * and 1; the question loaders set it for pages 2 and 3.
     */
    private void showPage(int page, boolean recordProgress) {
        if (recordProgress)
            currentPage = page;
        if (page == 0) {
            flipper.setDisplayedChild(0);
            navVocab.setBackgroundResource(R.drawable.circle_bgr_selected);
            navFillInBlanks.setBackgroundResource(R.drawable.circle_bgr);
            navTrueFalse.setBackgroundResource(R.drawable.circle_bgr);
            navQA.setBackgroundResource(R.drawable.circle_bgr);
            navSummary.setBackgroundResource(R.drawable.circle_bgr);
            checkButton.setText("Continue");
        } else if (page == 1) {
            flipper.setDisplayedChild(1);
            navVocab.setBackgroundResource(R.drawable.circle_bgr);
            navFillInBlanks.setBackgroundResource(R.drawable.circle_bgr_selected);
            navTrueFalse.setBackgroundResource(R.drawable.circle_bgr);
            navQA.setBackgroundResource(R.drawable.circle_bgr);
            navSummary.setBackgroundResource(R.drawable.circle_bgr);
            if (!completed)
                checkButton.setText("Check");
            else
                checkButton.setText("Continue");
        } else if (page == 2) {
            flipper.setDisplayedChild(2);
            navVocab.setBackgroundResource(R.drawable.circle_bgr);
            navFillInBlanks.setBackgroundResource(R.drawable.circle_bgr);
            navTrueFalse.setBackgroundResource(R.drawable.circle_bgr_selected);
            navQA.setBackgroundResource(R.drawable.circle_bgr);
            navSummary.setBackgroundResource(R.drawable.circle_bgr);
        } else if (page == 3) {
            flipper.setDisplayedChild(3);
            navVocab.setBackgroundResource(R.drawable.circle_bgr);
            navFillInBlanks.setBackgroundResource(R.drawable.circle_bgr);
            navTrueFalse.setBackgroundResource(R.drawable.circle_bgr);
            navQA.setBackgroundResource(R.drawable.circle_bgr_selected);
            navSummary.setBackgroundResource(R.drawable.circle_bgr);
        } else if (page == 4) {
            flipper.setDisplayedChild(4);
            navVocab.setBackgroundResource(R.drawable.circle_bgr);
            navFillInBlanks.setBackgroundResource(R.drawable.circle_bgr);
            navTrueFalse.setBackgroundResource(R.drawable.circle_bgr);
            navQA.setBackgroundResource(R.drawable.circle_bgr);
            navSummary.setBackgroundResource(R.drawable.circle_bgr_selected);
        }
    }

    /**
     * Dispatches on the page actually shown, not on currentPage, so pressing the button after
     * browsing back with a tab acts on that page.
     */
    private void onNextPressed() {
        // Leaving the vocabulary page resets answered, so the blanks become editable again unless
        // the lesson is in review mode.
        if (flipper.getDisplayedChild() == 0) {
            if (completed)
                answered = true;
            else
                answered = false;
            showPage(1, true);
        } else if (flipper.getDisplayedChild() == 1) {
            // On the blanks page "Check" grades the passage. "Continue" appears only after a pass
            // or in review mode, and it moves to the first unanswered true/false question.
            if (checkButton.getText().toString().equalsIgnoreCase("Check")) {
                checkFillInBlanks();
            } else if (checkButton.getText().toString().equalsIgnoreCase("Continue")) {
                tfIndex = 0;
                showPage(2, true);
                showNextUnansweredTf();
            }
        } else if (flipper.getDisplayedChild() == 2) {
            if (checkButton.getText().toString().equalsIgnoreCase("Check")) {
                checkTrueFalseAnswer();
            } else if (checkButton.getText().toString().equalsIgnoreCase("Continue")) {
                // Not on the last question yet: step forward, then skip any already answered.
                // Example with 5 items at index 2, where items 3 and 4 are correct: the scan ends
                // at 5, which is past the end.
                if (tfIndex < tfItems.size() - 1) {
                    tfIndex++;
                    showNextUnansweredTf();

                    // The scan ran past the end, so no true/false question is left. The flow goes
                    // to the QA page only if some QA question is still unanswered, otherwise
                    // straight to the summary.
                    if (tfIndex >= tfItems.size()) {
                        // If there are no unanswered questions, move to page 3
                        if (countUnansweredQa() > 0) {
                            qaIndex = 0;
                            showPage(3, true);
                            showNextUnansweredQa();
                        } else {
                            // If all questions are answered, show the summary
                            showPage(4, true);
                            showSummary();
                        }
                    }
                } else {
                    // If the current tfIndex is the last one, move to page 3
                    qaIndex = 0;
                    showPage(3, true);
                    showNextUnansweredQa();
                }
            }
        } else if (flipper.getDisplayedChild() == 3) {
            if (checkButton.getText().toString().equalsIgnoreCase("Check")) {
                checkQaAnswer();
            } else if (checkButton.getText().toString().equalsIgnoreCase("Continue")) {
                // Same stepping as the true/false branch. When the scan runs out of unanswered
                // questions, the summary follows.
                if (qaIndex < qaItems.size() - 1) {
                    qaIndex++;
                    showNextUnansweredQa();
                    if (qaIndex >= qaItems.size()) {
                        // If there are no unanswered questions, move to page 4
                        showPage(4, true);
                        showSummary();
                    }
                } else {
                    // If the current qaIndex is the last one, move to page 4
                    showPage(4, true);
                    showSummary();
                }
            }
        } else if (flipper.getDisplayedChild() == 4) {
            finish();
        }
    }

    /**
     * Counts questions not yet answered correctly; a skipped or wrong answer both count here, and
     * the summary scores on this number.
     */
    private int countUnansweredTf() {
        int count = 0;
        for (TrueFalseItem tfItem : tfItems) {
            if (!tfItem.answeredCorrectly)
                count++;
        }
        return count;
    }

    private int countUnansweredQa() {
        int count = 0;
        for (QaItem qaItem : qaItems) {
            if (!qaItem.answeredCorrectly)
                count++;
        }
        return count;
    }

    /**
     * Out-of-range indices are ignored, so callers can pass the "past the end" value left by the
     * scans.
     */
    private void showTrueFalseQuestion() {
        if (tfIndex >= 0 && tfIndex < tfItems.size()) {
            tfQuestionText.setText(tfItems.get(tfIndex).question);
            tfGroup.clearCheck();

            if (completed) {
                tfTrueButton.setEnabled(false);
                tfFalseButton.setEnabled(false);

                // Any answer other than "true" (ignoring case) pre-selects False.
                if (tfItems.get(tfIndex).correctAnswer.equalsIgnoreCase("true"))
                    tfGroup.check(tfTrueButton.getId());
                else
                    tfGroup.check(tfFalseButton.getId());
            } else {
                tfTrueButton.setEnabled(true);
                tfFalseButton.setEnabled(true);
            }


            if (completed)
                checkButton.setText("Continue");
            else
                checkButton.setText("Check");
            resultLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the current question's shuffled options. In review mode it highlights the one equal to
     * the stored correct answer and disables all four.
     */
    private void showQaQuestion() {
        if (qaIndex >= 0 && qaIndex < qaItems.size()) {
            resetAnswerColors();

            qaQuestionText.setText(qaItems.get(qaIndex).question);
            qaAnswer1.setText(qaItems.get(qaIndex).options.get(0));
            qaAnswer2.setText(qaItems.get(qaIndex).options.get(1));
            qaAnswer3.setText(qaItems.get(qaIndex).options.get(2));
            qaAnswer4.setText(qaItems.get(qaIndex).options.get(3));

            if (completed) {
                checkButton.setText("Continue");
                // The first option whose text equals the correct answer, ignoring case, is
                // highlighted; later duplicates are not.
                if (qaAnswer1.getText().toString().equalsIgnoreCase(qaItems.get(qaIndex).correctAnswer))
                    qaAnswer1.setBackgroundColor(Color.parseColor("#0DD63A"));
                else if (qaAnswer2.getText().toString().equalsIgnoreCase(qaItems.get(qaIndex).correctAnswer))
                    qaAnswer2.setBackgroundColor(Color.parseColor("#0DD63A"));
                else if (qaAnswer3.getText().toString().equalsIgnoreCase(qaItems.get(qaIndex).correctAnswer))
                    qaAnswer3.setBackgroundColor(Color.parseColor("#0DD63A"));
                else if (qaAnswer4.getText().toString().equalsIgnoreCase(qaItems.get(qaIndex).correctAnswer))
                    qaAnswer4.setBackgroundColor(Color.parseColor("#0DD63A"));
            } else {
                checkButton.setText("Check");
            }

            if (completed)
                setQaButtonsEnabled(false);
            else
                setQaButtonsEnabled(true);

            // Hide the result
            resultLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the default colour on all four options; used before a new question and before
     * highlighting a new selection.
     */
    private void resetAnswerColors() {
        qaAnswer1.setBackgroundColor(Color.parseColor("#55A2DD"));
        qaAnswer2.setBackgroundColor(Color.parseColor("#55A2DD"));
        qaAnswer3.setBackgroundColor(Color.parseColor("#55A2DD"));
        qaAnswer4.setBackgroundColor(Color.parseColor("#55A2DD"));
    }

    /**
     * A pass needs every blank to match. The displayed text is compared with underscores removed
     * and trimmed, which strips the padding fillBlank adds. Example: "  dog  _" reads as "dog".
     */
    private void checkFillInBlanks() {
        CharSequence displayedText = lessonContent.getText();

        boolean isCorrect = true;

        // Loop through all blank positions
        for (int i = 0; i < blankRanges.size(); i++) {
            BlankRange range = blankRanges.get(i);
            int start = range.start();
            int end = range.end();

            // A blank still showing only underscores reads as an empty string, so it never matches
            // a non-empty answer.
            if (!blankAnswers.get(i).trim().toLowerCase().equalsIgnoreCase(displayedText.subSequence(start, end).toString().replace("_", "").trim().toLowerCase())) {
                isCorrect = false;
            }
        }

        showResult(isCorrect);

        if (isCorrect) {
            answered = true; // Mark the question as answered
            checkButton.setText("Continue");
        }
    }

    /**
     * Only records and highlights the choice; nothing is graded until Check.
     */
    private void selectQaAnswer(Button button) {
        selectedQaAnswer = button.getText().toString();

        // Reset the colors of all answer buttons to default
        resetAnswerColors();

        // Highlight the selected answer button
        button.setBackgroundColor(Color.parseColor("#07DDB3")); // Green color to indicate selection
    }

    /**
     * Grades the checked radio button against the stored answer. It returns early if nothing is
     * checked, leaving the label at "Check". Both buttons are then disabled so the answer cannot
     * change after grading.
     */
    private void checkTrueFalseAnswer() {
        if (tfGroup.getCheckedRadioButtonId() == View.NO_ID)
            return;

        RadioButton radioButton = findViewById(tfGroup.getCheckedRadioButtonId());
        // The radio button's label text is the answer compared, so the asset answers must read
        // like the labels.
        boolean isCorrect = radioButton.getText().toString().equalsIgnoreCase(tfItems.get(tfIndex).correctAnswer);

        if (isCorrect)
            tfItems.get(tfIndex).answeredCorrectly = true;

        showResult(isCorrect);
        checkButton.setText("Continue");

        tfTrueButton.setEnabled(false);
        tfFalseButton.setEnabled(false);
    }

    /**
     * Only a correct answer sets answeredCorrectly. A wrong one stays counted as unanswered, which
     * is how it gets into retake and scoring.
     */
    private void checkQaAnswer() {
        if (selectedQaAnswer.equalsIgnoreCase(""))
            return;

        if (qaItems.get(qaIndex).correctAnswer.equalsIgnoreCase(selectedQaAnswer)) {
            qaItems.get(qaIndex).answeredCorrectly = true;
            showResult(true);
        } else
            showResult(false);

        checkButton.setText("Continue");

        setQaButtonsEnabled(false);

        // Cleared so the next question cannot be checked without a new selection.
        selectedQaAnswer = "";
    }

    private void setQaButtonsEnabled(boolean enabled) {
        qaAnswer1.setEnabled(enabled);
        qaAnswer2.setEnabled(enabled);
        qaAnswer3.setEnabled(enabled);
        qaAnswer4.setEnabled(enabled);
    }

    /**
     * The banner text set here is later read by dismissResultIfIncorrect to decide whether it may
     * be hidden.
     */
    private void showResult(boolean isCorrect) {
        if (isCorrect) {
            resultLayout.setBackgroundColor(Color.parseColor("#13CE35"));
            resultText.setText("CORRECT");
        } else {
            resultLayout.setBackgroundColor(Color.parseColor("#F7820C"));
            resultText.setText("INCORRECT");
        }

        resultLayout.setVisibility(View.VISIBLE);

        // BounceInRight slides the banner in from the right over 700 ms.
        YoYo.with(Techniques.BounceInRight)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .delay(0)
                .duration(700)
                .repeat(0)
                .playOn(resultLayout);
    }

    /**
     * Scores using the answeredCorrectly counts. A lesson counts as passed, and is saved, only
     * when each section has fewer than 3 misses.
     */
    private void showSummary() {
        int incorrectTfCount = countUnansweredTf();
        int incorrectQaCount = countUnansweredQa();

        // Each section is limited separately: 3 true/false misses fail the lesson even with no QA
        // misses.
        boolean hasLowIncorrectTf = incorrectTfCount < 3;
        boolean hasLowIncorrectQa = incorrectQaCount < 3;
        boolean canShowStars = hasLowIncorrectTf && hasLowIncorrectQa;

        int incorrectCount = incorrectTfCount + incorrectQaCount;

        int starCount = 0;

        // Failed: no stars, and retake is offered.
        if (!canShowStars) {
            congratText.setText("KEEP IT UP!");
            summaryText.setText("Please retake the test to complete this lesson!");
            retakeButton.setVisibility(View.VISIBLE);
        } else if (incorrectCount == 0) {
            retakeButton.setVisibility(View.INVISIBLE);
            congratText.setText("CONGRATULATIONS!");
            summaryText.setText("You have done an excellent job of learning!");
            starCount = 3;
        } else if (incorrectCount >= 1 && incorrectCount <= 2) {
            retakeButton.setVisibility(View.VISIBLE);
            congratText.setText("CONGRATULATIONS!");
            summaryText.setText("Repeat the quizzes to understand the lesson better!");
            starCount = 2;
        } else if (incorrectCount >= 3) {
            retakeButton.setVisibility(View.VISIBLE);
            congratText.setText("KEEP IT UP!");
            summaryText.setText("Repeat the quizzes to understand the lesson better!");
            starCount = 1;
        }

        // Mark the completion only when it's fully completed
        if (canShowStars) {
            // The stored id only grows: redoing an earlier lesson never lowers it. Later visits to
            // any lesson with an id at or below it open in review mode.
            if (level == 1) {
                int lastCompletedLessonId = AppUtils.getReadingId(this);
                if (lastCompletedLessonId < quizId)
                    AppUtils.saveReadingId(this, quizId);
            } else if (level == 2) {
                int lastCompletedLessonId = AppUtils.getReadingId2(this);
                if (lastCompletedLessonId < quizId)
                    AppUtils.saveReadingId2(this, quizId);
            }
        }

        showStars(starCount);

        checkButton.setText("Continue");

        resultLayout.setVisibility(View.INVISIBLE);

        // In review mode the scored text is overwritten and the star row hidden; the star
        // animation still plays on the hidden views.
        if (completed) {
            findViewById(R.id.relStars).setVisibility(View.INVISIBLE);
            congratText.setText("KEEP IT UP!");
            summaryText.setText("You have completed this lesson. " + "Let's keep trying to do the next lessons!");
            retakeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets all stars to grey, then starts the gold animation 800 ms later. For 2 and 3 stars,
     * each star's animation starts the next one when it ends.
     */
    private void showStars(int starCount) {
        star1.setImageResource(R.drawable.star_grey);
        star2.setImageResource(R.drawable.star_grey);
        star3.setImageResource(R.drawable.star_grey);

        // A count of 0 posts nothing, leaving all stars grey.
        if (starCount == 1) {
            new Handler().postDelayed(this::pulseStar1, 800);
        } else if (starCount == 2) {
            new Handler().postDelayed(this::pulseStar1Chain, 800);
        } else if (starCount == 3) {
            new Handler().postDelayed(this::animateStar1, 800);
        }
    }

    /**
     * One-star case: star1 turns gold as it starts bouncing, and nothing follows.
     */
    private void pulseStar1() {
        YoYo.with(Techniques.RubberBand)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .onStart(this::onStar1PulseStart)
                .delay(0)
                .duration(600)
                .repeat(0)
                .playOn(star1);
    }

    /**
     * Two-star case: star1 bounces, and its end callback starts star2.
     */
    private void pulseStar1Chain() {
        YoYo.with(Techniques.RubberBand)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .onStart(this::onStar1ChainStart)
                .onEnd(this::pulseStar2)
                .delay(0)
                .duration(600)
                .repeat(0)
                .playOn(star1);
    }

    /**
     * Last step of the two-star chain; the Animator argument lets it serve as an onEnd callback.
     */
    private void pulseStar2(Animator animator) {
        YoYo.with(Techniques.RubberBand)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .onStart(this::onStar2PulseStart)
                .delay(0)
                .duration(600)
                .repeat(0)
                .playOn(star2);
    }

    /**
     * Three-star case: star1, then star2, then star3, each started by the previous animation's
     * end.
     */
    private void animateStar1() {
        YoYo.with(Techniques.RubberBand)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .onStart(this::onStar1AnimStart)
                .onEnd(this::animateStar2)
                .delay(0)
                .duration(600)
                .repeat(0)
                .playOn(star1);
    }

    /**
     * The star turns gold at animation start, so it is already gold when it is seen bouncing.
     */
    private void onStar1AnimStart(Animator animator) {
        star1.setImageResource(R.drawable.star_gold);
    }

    private void onStar1PulseStart(Animator animator) {
        star1.setImageResource(R.drawable.star_gold);
    }

    private void onStar1ChainStart(Animator animator) {
        star1.setImageResource(R.drawable.star_gold);
    }

    private void onStar2PulseStart(Animator animator) {
        star2.setImageResource(R.drawable.star_gold);
    }

    /**
     * Middle link of the three-star chain; its end starts star3.
     */
    private void animateStar2(Animator animator) {
        YoYo.with(Techniques.RubberBand)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .onStart(this::onStar2AnimStart)
                .onEnd(this::animateStar3)
                .delay(0)
                .duration(600)
                .repeat(0)
                .playOn(star2);
    }

    private void onStar2AnimStart(Animator animator) {
        star2.setImageResource(R.drawable.star_gold);
    }

    /**
     * Last link of the three-star chain.
     */
    private void animateStar3(Animator animator) {
        YoYo.with(Techniques.RubberBand)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .onStart(this::onStar3AnimStart)
                .delay(0)
                .duration(600)
                .repeat(0)
                .playOn(star3);
    }

    private void onStar3AnimStart(Animator animator) {
        star3.setImageResource(R.drawable.star_gold);
    }

    /**
     * Tapping a blank reveals the answer buttons and makes it the target of the next button press.
     */
    private void onBlankTapped(int currentBlank, int start, int end) {
        // Show the answers layout
        answersLayout.setVisibility(View.VISIBLE);

        // Set the current blank
        this.currentBlank = currentBlank;
    }

    /**
     * Runs when the slide-out animation ends, so the banner disappears only after leaving the
     * screen.
     */
    private void hideResult(Animator animator) {
        resultLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the target blank with the pressed button's label. Repeated presses overwrite the same
     * blank, because fillBlank measures the current contents.
     */
    private void onBlankAnswerClicked(Button button, View view) {
        // After a passed check or in review mode, the passage is locked.
        if (answered) {
            return;
        }

        // A pending INCORRECT banner is slid away as soon as the learner changes an answer.
        dismissResultIfIncorrect();

        // Get the selected answer
        String answer = button.getText().toString();

        // Fill the blank with the answer
        fillBlank(answer, blankRanges.get(currentBlank).start(), blankRanges.get(currentBlank).end());
    }

    /**
     * Acts only when the banner reads INCORRECT; a CORRECT banner is left in place.
     */
    private void dismissResultIfIncorrect() {
        if (resultText.getText().toString().equals("INCORRECT")) {
            YoYo.with(Techniques.SlideOutRight)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .delay(0)
                    .duration(400)
                    .repeat(0)
                    .onEnd(this::hideResult)
                    .playOn(resultLayout);
        }
    }

    /**
     * Builds a banner AdView in the ad container and sizes it with an adaptive size. Called from
     * onCreate only when the hide-ads count is 0.
     */
    private void loadAd() {
        try {
            // Load the ad
            LinearLayout container = findViewById(R.id.adViewContainer);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // The view is shown when an ad arrives and removed from layout (GONE) when loading
            // fails, so a failed load leaves no empty gap.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    adView.setVisibility(View.GONE);
                }
            });

            adView.setVisibility(View.VISIBLE);
            container.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is caught because it is an Error, not an Exception; it occurs
            // when the ads classes cannot be loaded at runtime. Either failure hides the banner if
            // it was created.
            if (adView != null)
                adView.setVisibility(View.GONE);
        } catch (Exception e) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops and releases the player to free its decoder and network resources. The
            // reference is then nulled so it cannot be used after release. Any exception here is
            // ignored so teardown completes.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Half-open character range [start, end) in the displayed text. The fields are mutable because
     * fillBlank shifts ranges when a blank grows.
     */
    private class BlankRange {
        private int start;
        private int end;

        public BlankRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int end() {
            return end;
        }

        public int start() {
            return start;
        }
    }

    /**
     * answeredCorrectly is set only by a correct check and is never cleared, so retakes skip
     * questions already passed.
     */
    private class TrueFalseItem {
        public String question, correctAnswer;
        public boolean answeredCorrectly;

        public TrueFalseItem(String question, String correctAnswer) {
            this.question = question;
            this.correctAnswer = correctAnswer;
            this.answeredCorrectly = false;
        }
    }

    /**
     * Holds the options and the correct answer for one multiple-choice question.
     */
    private class QaItem {
        public String question, correctAnswer;
        public ArrayList<String> options;
        public boolean answeredCorrectly;

        public QaItem(String question, ArrayList<String> options) {
            this.question = question;
            this.options = options;
            // The correct answer is the first option as written in the asset file, captured before
            // the shuffle.
            this.correctAnswer = options.get(0);
            // Shuffles the passed list in place, so the caller's list is reordered too.
            Collections.shuffle(this.options);
            this.answeredCorrectly = false;
        }
    }

    private class VocabItem {
        public String word, partOfSpeech, meaning;

        public VocabItem(String word, String partOfSpeech, String meaning) {
            this.word = word;
            this.partOfSpeech = partOfSpeech;
            this.meaning = meaning;
        }
    }

    /**
     * Shows each vocabulary entry as "word (part of speech)" over its meaning.
     */
    private class VocabAdapter extends ArrayAdapter<VocabItem> {
        private ArrayList<VocabItem> items;

        public VocabAdapter(Context context, int textViewResourceId, ArrayList<VocabItem> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. Its two TextViews are
            // cached in a ViewHolder on the view's tag, so recycled rows skip findViewById.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_quiz_vocab, null);
                holder = new ViewHolder();
                holder.text = v.findViewById(R.id.txtTitle);
                holder.subtitle = v.findViewById(R.id.txtSubtitle);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Reads from the same list passed to the constructor; a null entry leaves the recycled
            // row's old text in place.
            VocabItem item = items.get(position);
            if (item != null) {
                holder.text.setText(item.word + " (" + item.partOfSpeech + ")");
                holder.subtitle.setText(item.meaning);
            }
            return v;
        }
    }

    /**
     * Caches a row's title and subtitle views between getView calls.
     */
    private class ViewHolder {
        public TextView text;
        public TextView subtitle;
    }
}
