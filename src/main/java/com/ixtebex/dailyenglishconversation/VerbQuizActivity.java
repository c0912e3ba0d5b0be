/*
 * Runs a multiple-choice quiz in which each question shows an irregular verb's definition and four
 * base forms to pick from. onCreate loads all verbs from AppUtils.fixedDataDb, shuffles them and
 * calls nextQuestion. nextQuestion takes the verb at questionIndex, picks three other verbs
 * through answerOrder as distractors and puts the correct form on a random button tagged "1".
 * answer_click scores and colours the tapped button, locks all four answers and reveals the next
 * button; after the last verb it reshuffles and starts a new round while keeping the score. A
 * banner ad loads only when AppUtils.getHideAdsCount returns 0.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.IrregularVerb;

import java.util.ArrayList;
import java.util.Collections;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class VerbQuizActivity extends Activity {

    private int pendingCount = 0;
    /**
     * Index into items of the current question; it starts at -1 so the first nextQuestion call
     * lands on 0.
     */
    private int questionIndex = -1;

    /**
     * Counts correct answers across rounds; nothing resets it when the verbs are reshuffled.
     */
    private int score = 0;

    private TextView meaningsText;
    private TextView scoreText;

    private TextView meaningText;
    private Button answerButton1;
    private Button answerButton2;
    private Button answerButton3;
    private Button answerButton4;
    private Button nextButton;

    private ArrayList<IrregularVerb> items;
    private IrregularVerb currentItem;
    private IrregularVerb option2;
    private IrregularVerb option3;
    private IrregularVerb option4;

    /**
     * Holds indexes into items, one per verb, from which pickOptions draws distractors; rebuilt
     * after every reshuffle so its length matches items.
     */
    private int[] answerOrder;
    private AdView adView;

    private void nextQuestion() {
        try {
            // Colours, enabled state and the next button are reset before the new question is
            // filled in, so the previous answer's highlighting and lock do not carry over.
            questionIndex++;
            resetButtonColors();
            enableAnswers();
            nextButton.setVisibility(View.INVISIBLE);
            if (questionIndex < items.size()) {
                currentItem = items.get(questionIndex);
                pickOptions();

                meaningText.setText(Html.fromHtml(currentItem.Definition));
                // The correct verb goes on the button numbered correctPosition and is tagged "1";
                // the other three get the distractors tagged "0". Example: with 3, button 3 shows
                // the current verb, button 1 shows option3, and buttons 2 and 4 show option2 and
                // option4.
                int correctPosition = AppUtils.randomInt(1, 4);
                if (correctPosition == 1) {
                    answerButton1.setText(currentItem.BaseForm);
                    answerButton2.setText(option2.BaseForm);
                    answerButton3.setText(option3.BaseForm);
                    answerButton4.setText(option4.BaseForm);

                    answerButton1.setTag("1");
                    answerButton2.setTag("0");
                    answerButton3.setTag("0");
                    answerButton4.setTag("0");
                } else if (correctPosition == 2) {
                    answerButton2.setText(currentItem.BaseForm);
                    answerButton1.setText(option2.BaseForm);
                    answerButton3.setText(option3.BaseForm);
                    answerButton4.setText(option4.BaseForm);

                    answerButton1.setTag("0");
                    answerButton2.setTag("1");
                    answerButton3.setTag("0");
                    answerButton4.setTag("0");
                } else if (correctPosition == 3) {
                    answerButton3.setText(currentItem.BaseForm);
                    answerButton2.setText(option2.BaseForm);
                    answerButton1.setText(option3.BaseForm);
                    answerButton4.setText(option4.BaseForm);

                    answerButton1.setTag("0");
                    answerButton2.setTag("0");
                    answerButton3.setTag("1");
                    answerButton4.setTag("0");
                } else if (correctPosition == 4) {
                    answerButton4.setText(currentItem.BaseForm);
                    answerButton2.setText(option2.BaseForm);
                    answerButton3.setText(option3.BaseForm);
                    answerButton1.setText(option4.BaseForm);

                    answerButton1.setTag("0");
                    answerButton2.setTag("0");
                    answerButton3.setTag("0");
                    answerButton4.setTag("1");
                }
            }

        } catch (Exception e) {
        }
    }

    private void disableAnswers() {
        answerButton1.setEnabled(false);
        answerButton2.setEnabled(false);
        answerButton3.setEnabled(false);
        answerButton4.setEnabled(false);
    }

    private void enableAnswers() {
        answerButton1.setEnabled(true);
        answerButton2.setEnabled(true);
        answerButton3.setEnabled(true);
        answerButton4.setEnabled(true);
    }

    private void shuffleItems() {
        Collections.shuffle(items);
    }

    /**
     * After the call to AppUtils.shuffleKeepingIndex, the loop takes the first three entries of
     * answerOrder that differ from questionIndex, so no distractor is the question verb itself.
     * Example: questionIndex 0 and answerOrder starting 4, 0, 2, 7 gives option2 = items[4],
     * option3 = items[2], option4 = items[7].
     */
    private void pickOptions() {
        AppUtils.shuffleKeepingIndex(answerOrder, questionIndex);
        int cnt = 0;
        // no bound check: running past the end throws and is caught by nextQuestion
        for (int i = 0; ; i++) {
            int idx = answerOrder[i];
            if (idx != questionIndex) {
                if (cnt == 0)
                    option2 = items.get(idx);
                else if (cnt == 1)
                    option3 = items.get(idx);
                else if (cnt == 2) {
                    option4 = items.get(idx);
                    break;
                }
                cnt++;
            }
        }
    }

    /**
     * Fills answerOrder with 0 to size-1 in order, e.g. 0, 1, 2, 3 for four verbs; it must run
     * after items is assigned and after every reshuffle.
     */
    private void resetAnswerOrder() {
        answerOrder = new int[items.size()];
        for (int i = 0; i < answerOrder.length; i++)
            answerOrder[i] = i;
    }

    private void loadAd() {
        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.adViewContainer);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdListener(new AdListener() {
                public void onAdFailedToLoad(LoadAdError error) {
                    adView.setVisibility(View.GONE);
                }

                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });

            adView.setVisibility(View.VISIBLE);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);

        } catch (NoClassDefFoundError ex) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        } catch (Exception ex) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        }
    }

    private void resetButtonColors() {
        answerButton1.setBackgroundResource(R.drawable.bluebutton);
        answerButton2.setBackgroundResource(R.drawable.bluebutton);
        answerButton3.setBackgroundResource(R.drawable.bluebutton);
        answerButton4.setBackgroundResource(R.drawable.bluebutton);
    }

    /**
     * After a wrong tap, marks the button whose tag is "1" in the correct colour; the else-if
     * chain stops at the first match.
     */
    private void highlightCorrect() {
        if (answerButton1.getTag().toString() == "1") {
            answerButton1.setBackgroundResource(R.drawable.correctbutton);
        } else if (answerButton2.getTag().toString() == "1") {
            answerButton2.setBackgroundResource(R.drawable.correctbutton);
        } else if (answerButton3.getTag().toString() == "1") {
            answerButton3.setBackgroundResource(R.drawable.correctbutton);
        } else if (answerButton4.getTag().toString() == "1") {
            answerButton4.setBackgroundResource(R.drawable.correctbutton);
        }
    }

    /**
     * Shared by the four answer buttons; the tapped view's tag decides whether the answer is right
     * or wrong.
     */
    public void answer_click(View v) {
        if (v.getTag().toString() == "1") {
            score++;
            scoreText.setText(Html.fromHtml("<b>Score <font color='Yellow'>" + score + "</font></b>"));
            v.setBackgroundResource(R.drawable.correctbutton);
        } else {
            v.setBackgroundResource(R.drawable.wrongbutton);
            highlightCorrect();
        }
        disableAnswers();

        // After the last verb (index size-1) the round restarts: questionIndex goes back to -1,
        // items is reshuffled and answerOrder rebuilt, so the next question is items[0] of the new
        // order. With 20 verbs this happens after answering index 19.
        if (questionIndex >= items.size() - 1) {
            // reshuffle
            questionIndex = -1;
            answerOrder = null;
            shuffleItems();
            resetAnswerOrder();
        }

        // nextQuestion hides this button and only an answer shows it again, so a new question
        // follows an answered one.
        nextButton.setVisibility(View.VISIBLE);
    }

    public void imgBack_click(View v) {
        finish();
    }

    public void nextquestion_click(View v) {
        nextQuestion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verbquiz);

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#08495c"));

        meaningsText = (TextView) findViewById(R.id.txtMeanings);
        scoreText = (TextView) findViewById(R.id.txtScore);
        meaningText = (TextView) findViewById(R.id.txtQuizMeaning);
        answerButton1 = (Button) findViewById(R.id.cmdAnswer1);
        answerButton2 = (Button) findViewById(R.id.cmdAnswer2);
        answerButton3 = (Button) findViewById(R.id.cmdAnswer3);
        answerButton4 = (Button) findViewById(R.id.cmdAnswer4);
        nextButton = (Button) findViewById(R.id.cmdNextQuestion);

        // The fixed-data database has to be initialised before getAllVerbs is read from
        // AppUtils.fixedDataDb.
        AppUtils.initFixedDataDb(this);
        items = AppUtils.fixedDataDb.getAllVerbs();
        Collections.shuffle(items);

        // resetAnswerOrder needs items loaded and nextQuestion needs both, so these three calls
        // must stay in this order.
        shuffleItems();
        resetAnswerOrder();
        nextQuestion();

        // When getHideAdsCount is not 0 no ad is loaded and adView stays null, which is why the
        // lifecycle methods below check it.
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
}
