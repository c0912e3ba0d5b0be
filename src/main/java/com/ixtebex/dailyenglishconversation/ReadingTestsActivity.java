/*
 * Shows the reading quizzes for level 1 or 2, read from a text asset, and colors each row as
 * completed, current or locked against the last completed quiz id from AppUtils. A tap opens
 * ReadingTestDetailActivity only for quizzes up to one past the last completed id. onResume
 * reloads that progress, may add a "Coming soon" row and redraws, because finishing a quiz changes
 * which rows are unlocked. On a first visit the flipper shows a welcome page (child 0) until Start
 * stores a per-level preference; after that it shows the list (child 1).
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ralrerel.AppUtils;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ReadingTestsActivity extends Activity implements android.view.View.OnClickListener {
    private ListView listView;
    private AdView adView;
    private ViewFlipper flipper;
    private ReadingTestAdapter adapter;
    private ArrayList<Quiz> quizzes;
    /**
     * 0 means nothing is completed yet, so quiz 1 is current; a level other than 1 or 2 leaves it
     * at 0.
     */
    private int lastCompletedId = 0;
    /**
     * Preference keys that record whether the welcome page was dismissed, one per level.
     */
    private String welcomeKey = "spf_reading_welcome";
    private String welcomeKey2 = "spf_reading_welcome_2";
    private Integer level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_reading_tests);

        Intent intent = getIntent();
        // getInt gives 0 when "level" is absent, which loads the level-1 asset and leaves progress
        // at 0.
        level = intent.getExtras().getInt("level");
        if (level == 1)
        {
            lastCompletedId = AppUtils.getReadingId(this);
        }
        else if (level == 2)
        {
            lastCompletedId = AppUtils.getReadingId2(this);
        }

        findViewById(R.id.relBack).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.btnStart).setOnClickListener(this);

        flipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        listView = (ListView) findViewById(R.id.lstList);

        // The list has to be loaded before addComingSoon, which reads its last entry, and before
        // setupAdapter binds it.
        loadQuizList();
        addComingSoon();

        setupAdapter();

        listView.setOnItemClickListener((parent, v, position, id) -> {
            // Retrieve item based on position
            Quiz quiz = (Quiz)listView.getItemAtPosition(position);

            // Id 0 is the "Coming soon" row and never opens. With lastCompletedId 4, ids 1–5 open
            // and id 6 is ignored.
            if(Integer.parseInt(quiz.id) > 0) {
                if (Integer.parseInt(quiz.id) <= (lastCompletedId + 1)) {
                    openQuiz(quiz);
                }
            }
        });

        scrollToCurrent();

        String welcomeKey = this.welcomeKey;
        if (level == 2)
        {
            welcomeKey = this.welcomeKey2;
        }
        // An empty stored value means Start was never pressed, so the welcome page shows.
        if (AppUtils.getStringPref(this, welcomeKey).equalsIgnoreCase(""))
        {
            flipper.setDisplayedChild(0);
        }
        else
        {
            flipper.setDisplayedChild(1);
        }

        if (AppUtils.getHideAdsCount(this) == 0) {
            loadAd();
        }



    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Any failure while refreshing progress is swallowed, so the list keeps its previous
        // state.
        try {
            if (level == 1) {
                lastCompletedId = AppUtils.getReadingId(this);
            } else if (level == 2) {
                lastCompletedId = AppUtils.getReadingId2(this);
            }
            addComingSoon();
            adapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {

        }
    }

    private void addComingSoon()
    {
        // Appends the placeholder once the final quiz is done: if the last entry has id "30" and
        // lastCompletedId is 30, "Coming soon" is added.
        if (lastCompletedId == Integer.parseInt(quizzes.get(quizzes.size() - 1).id))
        {
            if (quizzes.contains(new Quiz("0", "Coming soon")) == false) {
                quizzes.add(new Quiz("0", "Coming soon"));
            }
        }
    }

    private void scrollToCurrent()
    {
        for(int i=0; i<quizzes.size(); i++)
        {
            Quiz quiz = quizzes.get(i);
            // Finds the current quiz (last completed + 1) and selects three rows above it, never
            // going below row 0.
            if (Integer.parseInt(quiz.id) == (lastCompletedId + 1))
            {
                int idx = i-3;
                if (idx <= 0) {
                    idx = 0;
                }
                listView.setSelection(idx);
                break;
            }
        }
    }

    private void loadQuizList()
    {
        // Each non-blank line not starting with "//" is "id|title", e.g. "3|Title" gives id "3".
        // split takes a regex, so the pipe is escaped.
        String content = AppUtils.readAssetText(this, level == 2 ? "reading_quizzes_2/_reading_list_2.txt" : "reading_quizzes/_reading_list.txt");
        String lines[] = content.split("\n");

        quizzes = new ArrayList<Quiz>();
        for(String line: lines)
        {
            if (line.trim().length() > 0) {
                if (line.startsWith("//") == false ) {
                    String parts[] = line.split("\\|");
                    quizzes.add(new Quiz(parts[0], parts[1]));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the AdView along with the activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void loadAd()
    {
        try {
            android.widget.LinearLayout layout = (android.widget.LinearLayout)this.findViewById(R.id.adViewContainer);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    adView.setVisibility(View.GONE);
                }
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });

            adView.setVisibility(View.VISIBLE);
            layout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
            adView.setAdSize(adSize);

            adView.loadAd(adRequest);
        } catch(java.lang.NoClassDefFoundError ex2)
        {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    private void setupAdapter() {
        // The adapter shares the quizzes list, so rows added later by addComingSoon appear after
        // notifyDataSetChanged.
        adapter = new ReadingTestAdapter(this, R.layout.row_reading_test, quizzes);
        listView.setAdapter(adapter);
    }

    private void openQuiz(Quiz quiz) {
        Intent intent = new Intent(this, ReadingTestDetailActivity.class);
        // The id is parsed to an int here and sent along with the level, so the detail screen
        // knows which asset set to use.
        intent.putExtra("quiz_id", Integer.parseInt(quiz.id));
        intent.putExtra("title", quiz.title);
        intent.putExtra("level", level);
        startActivity(intent);
    }

    private class Quiz {
        public String id;
        public String title;

        public Quiz(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /**
     * Cached on each row via setTag so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView titleText;
        public RelativeLayout container;
    }

    private class ReadingTestAdapter extends ArrayAdapter<Quiz> {
        private ArrayList<Quiz> quizzes;

        public ReadingTestAdapter(Context context, int textViewResourceId, ArrayList<Quiz> items) {
            super(context, textViewResourceId, items);
            this.quizzes = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_reading_test, null);

                holder = new ViewHolder();

                holder.container = (RelativeLayout)v.findViewById(R.id.relContainer);
                holder.titleText = (TextView)v.findViewById(R.id.txtTitle);

                v.setTag(holder);
            } else {
                holder = (ViewHolder)v.getTag();
            }

            Quiz quiz = quizzes.get(position);
            if (quiz != null) {
                holder.titleText.setText(quiz.title);

                // The placeholder row (id 0) gets its own text color and plain background.
                if (Integer.parseInt(quiz.id) == 0)
                {
                    holder.titleText.setTextColor(Color.parseColor("#D8D8D9"));
                    holder.titleText.setTypeface(null, Typeface.NORMAL);

                    holder.container.setBackgroundColor( Color.parseColor("#FFFFFF") );
                }
                else {

                    holder.titleText.setTextColor(Color.parseColor("#DAEEF1"));
                    holder.titleText.setTypeface(null, Typeface.NORMAL);

                    holder.container.setBackgroundColor( Color.parseColor("#FFFFFF") );

                    // With lastCompletedId 4, id 5 is current (bold, tinted background), id 6 and
                    // higher are locked, and ids up to 4 are completed. Every branch sets color,
                    // typeface and background so recycled rows lose their old styling.
                    if (Integer.parseInt(quiz.id) == (lastCompletedId + 1)) {
                        holder.titleText.setTextColor( Color.parseColor("#C13AF8") );
                        holder.titleText.setTypeface(null, Typeface.BOLD);

                        holder.container.setBackgroundColor( Color.parseColor("#F5E0FC") );
                    }
                    else if (Integer.parseInt(quiz.id) > (lastCompletedId + 1)) {

                        holder.titleText.setTextColor(Color.parseColor("#DAEEF1"));
                        holder.titleText.setTypeface(null, Typeface.NORMAL);
                    }
                    else if (Integer.parseInt(quiz.id) < (lastCompletedId + 1)) {
                        holder.titleText.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.titleText.setTypeface(null, Typeface.NORMAL);

                        holder.container.setBackgroundColor( Color.parseColor("#0FC84D") );
                    }
                }
            }

            return v;
        }

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relBack:
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnStart:
                String welcomeKey = this.welcomeKey;
                if (level == 2)
                {
                    welcomeKey = this.welcomeKey2;
                }
                // Storing any non-empty value hides the welcome page on later visits for this
                // level.
                AppUtils.saveStringPref(this, welcomeKey, "1");
                flipper.setDisplayedChild(1);
                break;
        }
    }
}
