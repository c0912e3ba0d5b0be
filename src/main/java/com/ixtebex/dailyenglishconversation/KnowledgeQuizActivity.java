/*
 * Runs a picture quiz: each round shows one story's text and three images, one of them the story's
 * own. The other two images come from stories whose category does not contain the current story's
 * category. onCreate restores the position from the saved score, loads the stories and draws the
 * first round. Image taps go through onClick to checkAnswer, which reads the tag that showQuestion
 * put on each button. A correct tap saves the score and reveals the continue button, which calls
 * nextStory to redraw the next round until the list is used up.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ralrerel.AppUtils;
import app.ralrerel.Lesson;

import java.util.ArrayList;
import java.util.Collections;

import nl.dionsegijn.konfetti.KonfettiView;

public class KnowledgeQuizActivity extends Activity implements View.OnClickListener {

    private AdView adView;
    private ImageButton imageButton1;
    private ImageButton imageButton2;
    private ImageButton imageButton3;
    private Button continueButton;
    private KonfettiView konfettiView;
    private TextView storyText;
    private TextView wrongText;
    private TextView scoreText;
    private TextView completeText;
    private ArrayList<Lesson> stories;
    /**
     * Indices into stories that can serve as wrong answers for the current round; showQuestion
     * rebuilds this list every round.
     */
    private ArrayList<Integer> optionIndices;
    /**
     * Index of the current story; a value equal to stories.size() means every story is done and
     * showQuestion shows the completion text.
     */
    private int progress = 0;
    /**
     * Set only by a correct tap, so wrong taps can be retried but further taps after a correct one
     * do nothing until showQuestion resets it.
     */
    private Boolean answered = false;
    private String imageBaseUrl;

    public KnowledgeQuizActivity()
    {
        imageBaseUrl = "https://media.example/short_story_images/";
    }

    private void nextStory() {
        // Advances by one but never past stories.size(). With 10 stories, progress 8 becomes 9,
        // and progress 9 becomes 10, which makes showQuestion take its completion branch.
        progress = (progress < (stories.size()-1) ? progress+1 : stories.size());
        showQuestion();
    }

    private void setupAd(){
        try {
            ViewGroup adContainer = (LinearLayout)findViewById(R.id.adViewContainer);
            adView = new AdView(this);
            adView.setAdUnitId("YOUR_AD_UNIT_ID");

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Hides the banner space when no ad arrives, and shows it again once one
                    // loads.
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
        }
        catch (NoClassDefFoundError e) {
            if(adView == null){ return; }
            adView.setVisibility(View.GONE);
        }
        catch(Exception e){
            if(adView == null){ return; }
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_knowledge_quiz);
        getWindow().setStatusBarColor(Color.parseColor("#80caf7"));

        findViewById(R.id.btnBack).setOnClickListener(this);

        // The saved score is progress+1 from the last correct answer, so a new launch starts at
        // the story after the last one answered correctly.
        progress = AppUtils.getKnowScore(this);

        imageButton1 =  (ImageButton)findViewById(R.id.btnImage1);
        imageButton2 =  (ImageButton)findViewById(R.id.btnImage2);
        imageButton3 =  (ImageButton)findViewById(R.id.btnImage3);
        continueButton = (Button)findViewById(R.id.btnContinue);
        storyText = (TextView)findViewById(R.id.txtText);
        wrongText = (TextView)findViewById(R.id.txtWrong);
        scoreText = (TextView)findViewById(R.id.txtScore);
        completeText = (TextView)findViewById(R.id.txtComplete);
        konfettiView = findViewById(R.id.viewKonfetti1);

        // Every view must be found before showQuestion runs, because it changes their text and
        // visibility.
        scoreText.setText(String.valueOf(progress));

        imageButton1.setOnClickListener(this);
        imageButton2.setOnClickListener(this);
        imageButton3.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        imageButton1.setBackgroundResource(0);
        imageButton2.setBackgroundResource(0);
        imageButton3.setBackgroundResource(0);

        loadStories();

        showQuestion();

        // A banner is built only when the hide-ads count is zero.
        if(AppUtils.getHideAdsCount(this) == 0) {
            setupAd();
        }
    }

    /**
     * Closes the activity, the same as the btnBack case in onClick.
     */
    public void returnMain_Click(View view){
        finish();
    }

    private void loadStories() {

        try {
            // If loading throws, stories stays null, and the exception that showQuestion then
            // raises is reported by its catch as an alert.
            stories = AppUtils.loadConversationList(this, "db/stories_with_images.txt", "");
        } catch (Exception e) { }
    }

    private void loadImage(ImageButton imageView, Lesson story){
        // A story with imageName "cat" gives the base URL followed by "cat.png".
        String imageUrl = imageBaseUrl + story.imageName + ".png";

        GlideUrl glideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                .addHeader("User-Agent", "Mozilla/5.0")
                .build());

        Glide.with(this)
                .load(glideUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false; // important to return false so the error placeholder can be placed
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Clears the button background once the image arrives. Returning false
                        // lets Glide put the drawable into the button itself.
                        imageView.setBackgroundResource(0);
                        return false;
                    }
                })
                .apply(new RequestOptions().placeholder(R.drawable.imageloading)
                        .error(R.drawable.imageloading))
                .into(imageView);
    }

    private void showQuestion() {

        try {
            // Resets the round state so the continue button and the wrong-answer message from the
            // last round are hidden.
            answered = false;
            continueButton.setVisibility(View.INVISIBLE);
            wrongText.setVisibility(View.INVISIBLE);
            completeText.setVisibility(View.INVISIBLE);

            if(progress < stories.size()) {
                Lesson story = stories.get(progress);
                storyText.setText(story.text);

                optionIndices = new ArrayList<Integer>();

                // candidate wrong answers come from the first 50 stories only
                int i = 0;
                for (Lesson candidate : stories) {
                    // The current story is skipped, and stories sharing its category are excluded,
                    // so a wrong option never comes from the same category.
                    if (i != progress) {
                        if (!candidate.category.contains(story.category)) {
                            optionIndices.add(i);
                        }
                    }

                    if (++i >= 50) {
                        break;
                    }
                }
                // At least two candidates are needed. With fewer, the get calls below throw, and
                // the catch shows the message as an alert.
                Collections.shuffle(optionIndices);

                ArrayList<Lesson> options = new ArrayList<Lesson>();

                options.add(story);
                options.add(stories.get(optionIndices.get(0)));
                options.add(stories.get(optionIndices.get(1)));

                // Shuffling places the correct story at a random button position.
                Collections.shuffle(options);

                loadImage(imageButton1, options.get(0));
                loadImage(imageButton2, options.get(1));
                loadImage(imageButton3, options.get(2));

                imageButton1.setTag("0");
                // The correct button is found by comparing texts, ignoring case, and is tagged
                // "1"; the others get "0".
                if (options.get(0).text.equalsIgnoreCase(story.text)) {
                    imageButton1.setTag("1");
                }

                imageButton2.setTag("0");
                if (options.get(1).text.equalsIgnoreCase(story.text)) {
                    imageButton2.setTag("1");
                }

                imageButton3.setTag("0");
                if (options.get(2).text.equalsIgnoreCase(story.text)) {
                    imageButton3.setTag("1");
                }
            }
            else {
                // With no story left, only the completion text stays visible.
                completeText.setVisibility(View.VISIBLE);
                imageButton1.setVisibility(View.INVISIBLE);
                imageButton2.setVisibility(View.INVISIBLE);
                imageButton3.setVisibility(View.INVISIBLE);
                storyText.setVisibility((View.INVISIBLE));
            }
        }catch(Exception ex){
            AppUtils.showAlert(this, ex.getMessage());
        }
    }

    private void checkAnswer(ImageButton imageButton) {
        if(!answered) {
            // Relies on the tag that showQuestion set for this round.
            if (imageButton.getTag().toString().equalsIgnoreCase("1")) {
                answered = true;
                AppUtils.showConfettiFromView(this, konfettiView, imageButton);

                continueButton.setVisibility(View.VISIBLE);
                wrongText.setVisibility(View.INVISIBLE);

                // Stores progress+1 so a later launch resumes after this story. The on-screen
                // score shows the same value.
                AppUtils.saveKnowScore(this,progress+1);

                if (progress < stories.size()) {
                    scoreText.setText(String.valueOf(progress+1));
                }

            } else {
                continueButton.setVisibility(View.INVISIBLE);
                wrongText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        switch (id){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnContinue:
                // Only this button moves to the next story, and it stays invisible until a correct
                // answer.
                nextStory();
                break;
            case R.id.btnImage1:
            case R.id.btnImage2:
            case R.id.btnImage3:
                checkAnswer((ImageButton)view);
                break;
        }
    }
}
