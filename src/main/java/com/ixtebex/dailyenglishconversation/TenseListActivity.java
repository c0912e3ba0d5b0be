/*
 * Shows a fixed list of English tense names and opens a detail screen for the one tapped. onCreate
 * builds the name-to-file pairs and binds them to the ListView through an inner adapter that draws
 * each name in a custom font. It also wires item taps to openTenseDetail, which passes the name
 * and HTML file name to TenseDetailActivity as intent extras. A banner ad is requested only when
 * AppUtils.getHideAdsCount returns 0, so adView may stay null; the pause, resume and destroy
 * callbacks forward to it only when it exists.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.TextPair;
import app.ralrerel.TypefaceCache;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class TenseListActivity extends Activity {

    private ListView tenseListView;
    private ArrayList<TextPair> tenses;

    private AdView adView;

    /**
     * Each pair holds the label shown in the list as key and the file name handed to the detail
     * screen as value; insertion order is display order, so Simple Present is the first row.
     */
    private ArrayList<TextPair> buildTenseList() {
        ArrayList<TextPair> list = new ArrayList<TextPair>();
        list.add(new TextPair("Simple Present", "simple_present.html"));
        list.add(new TextPair("Present Progressive", "present_progressive.html"));
        list.add(new TextPair("Simple Past", "simple_past.html"));
        list.add(new TextPair("Past Progressive", "past_progressive.html"));
        list.add(new TextPair("Simple Present Perfect", "simple_present_perfect.html"));
        list.add(new TextPair("Present Perfect Progressive", "present_perfect_progressive.html"));
        list.add(new TextPair("Simple Past Perfect", "simple_past_perfect.html"));
        list.add(new TextPair("Past Perfect Progressive", "past_perfect_progressive.html"));
        list.add(new TextPair("Future I Simple", "future_1_simple.html"));
        list.add(new TextPair("Future I Simple - Going to", "future_1_simple_goingto.html"));
        list.add(new TextPair("Future I Progressive", "future_1_progressive.html"));
        list.add(new TextPair("Future II Simple", "future_2_simple.html"));
        list.add(new TextPair("Future II Progressive", "future_2_progressive.html"));
        list.add(new TextPair("Conditional I Simple", "conditional_1_simple.html"));
        list.add(new TextPair("Conditional I Progressive", "conditional_1_progressive.html"));
        list.add(new TextPair("Conditional II Simple", "conditional_2_simple.html"));
        list.add(new TextPair("Conditional II Progressive", "conditional_2_progressive.html"));
        return list;
    }


    /**
     * Keeps its own reference to the list passed in, so getView reads the same items the
     * ArrayAdapter was built on.
     */
    private class TenseAdapter extends ArrayAdapter<TextPair> {

        private ArrayList<TextPair> items;

        public TenseAdapter(Context context, int textViewResourceId, ArrayList<TextPair> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // A recycled row is reused as is; only when the ListView offers none is a new row_word
            // inflated, with no parent so it is not attached here.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_word, null);
            }

            TextPair tense = items.get(position);

            // A null entry leaves the row showing whatever text it had before, which for a
            // recycled row is another tense's name.
            if (tense != null) {
                TextView nameView = (TextView) v.findViewById(R.id.toptext);
                // The font is requested on every bind, recycled rows included, before the key is
                // set as the row text.
                nameView.setTypeface(TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", TenseListActivity.this));
                nameView.setText(tense.key);
            }

            return v;
        }
    }


    private void loadAd() {
        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.adViewContainerMain);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // onAdFailedToLoad hides the banner and onAdLoaded shows it again, so the slot collapses or reappears
            // as the listener reports.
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
            // Reached when the ads library classes cannot be loaded at runtime; adView is still
            // null if this happened before it was constructed, hence the check.
            if (adView != null)
                adView.setVisibility(View.GONE);
        } catch (Exception ex) {
            // Any other failure, such as findViewById returning null for the container, hides the
            // banner the same way.
            if (adView != null)
                adView.setVisibility(View.GONE);
        }
    }


    /**
     * With leaveEmpty true the ListView gets no adapter and shows nothing; an exception while
     * creating or setting the adapter is swallowed with the same result.
     */
    private void populateList(boolean leaveEmpty) {
        if (leaveEmpty)
            return;
        try {
            TenseAdapter adapter = new TenseAdapter(this, R.layout.row_word, tenses);
            tenseListView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    /**
     * Name and FileName are the keys under which the detail screen can find the row label and its
     * file name.
     */
    private void openTenseDetail(TextPair tense) {
        Intent intent = new Intent(this, TenseDetailActivity.class);
        intent.putExtra("Name", tense.key);
        intent.putExtra("FileName", tense.value);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wordlist);

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#80caf7"));

        AppUtils.doNothing();

        tenseListView = (ListView) findViewById(R.id.lstList);
        tenses = buildTenseList();
        // tenses has to be built before populateList, because the adapter is constructed on that
        // list.
        populateList(false);

        tenseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // getItemAtPosition returns the TextPair the adapter holds at that position, the
                // same object stored in tenses.
                TextPair tense = (TextPair) tenseListView.getItemAtPosition(position);
                openTenseDetail(tense);
            }
        });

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
        // The ad is paused before the activity pauses and resumed after super.onResume, following
        // the lifecycle order.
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

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it only
     * closes this screen.
     */
    public void returnMain_Click(View v) {
        finish();
    }
}
