/*
 * Shows a searchable list of idioms that is loaded off the main thread. onCreate wires the views
 * and starts LoadIdiomsTask, which fills the shared idioms field with favorite idiom details when
 * the launching intent's Favorite extra is 1. Its onPostExecute then shows the whole list. Each
 * edit to the search box rebuilds the adapter from a case-insensitive substring filter over
 * idioms, and tapping a row opens DetailActivity with that idiom's fields. A banner ad is added
 * only when the hide-ads count is zero, and the ad view is paused, resumed and destroyed along
 * with the activity.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ralrerel.AppUtils;
import app.ralrerel.IdiomDetail;
import app.ralrerel.TypefaceCache;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class IdiomSearchActivity extends Activity {

    /**
     * Shown in LoadIdiomsTask.onPreExecute and dismissed after the load finishes, when the task is
     * cancelled, or in onDestroy.
     */
    ProgressDialog progressDialog;
    private TextView searchBox;
    private ListView listView;
    /**
     * The unfiltered list; it is assigned on the background thread in doInBackground and read on
     * the UI thread once onPostExecute has run.
     */
    private ArrayList<IdiomDetail> idioms;
    private AdView adView;

    private AsyncTask<String, String, String> loadTask;

    /**
     * Setting empty text also fires afterTextChanged, which runs refreshList(true) first; a blank
     * filter returns idioms itself, so both calls leave the full list showing.
     */
    public void clear_click(View v){
        searchBox.setText("");
        refreshList(false);
    }

    /**
     * A blank or whitespace-only filter returns the shared list itself, not a copy. Otherwise both
     * sides are lowercased, so "Break" matches "break the ice". The filter is not trimmed for
     * matching, so " ice" needs the leading space to match.
     */
    private ArrayList<IdiomDetail> filterIdioms(String filter) {
        if ((filter.trim().isEmpty()))
            return idioms;
        else {
            ArrayList<IdiomDetail> list = new ArrayList();
            for (IdiomDetail idiom : idioms) {
                if (idiom.name.toLowerCase().contains(filter.toLowerCase()))
                    list.add(idiom);
            }
            return list;
        }
    }

    private void loadBannerAd() {
        try {
            LinearLayout lnrAds = (LinearLayout) findViewById(R.id.adViewContainerMain);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
            // The view is made visible and added to the container before loading; the listener
            // then hides it on a failed load and shows it again on success.
            adView.setVisibility(View.VISIBLE);
            lnrAds.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();


            // The size is set before loadAd so the request uses the adaptive width from AppUtils.
            AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (NoClassDefFoundError ex) {
            // ads library unavailable: hide the banner
            if (adView != null)
                adView.setVisibility(View.GONE);
        } catch (Exception ex) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds row_idiom rows without a view holder, so every getView call looks up the three child
     * views again.
     */
    private class IdiomSearchAdapter extends ArrayAdapter<IdiomDetail> {

        private ArrayList<IdiomDetail> items;

        public IdiomSearchAdapter(Context context, int textViewResourceId, ArrayList<IdiomDetail> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {
            View view = v;
            if (view == null) {
                // Inflates a new row only when there is no recycled view to reuse.
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.row_idiom, null);
            }
            final IdiomDetail idiom = items.get(pos);
            if (idiom != null) {

                final TextView nameView = (TextView) view.findViewById(R.id.toptext);
                nameView.setTypeface(TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf",IdiomSearchActivity.this));

                nameView.setText(idiom.name);

                final TextView descView = (TextView) view.findViewById(R.id.bottomtext);
                descView.setTypeface(TypefaceCache.loadTypeface("fonts/Poppins-Light.ttf",IdiomSearchActivity.this));
                // The description may contain markers that formatText turns into line breaks.
                descView.setText(formatText(idiom.desc));

                final ImageView favoriteView = (ImageView) view.findViewById(R.id.favorite);
                favoriteView.setImageResource(idiom.getFavoriteImageID());
            }
            return view;
        }
    }

    /**
     * Trims the text and replaces each "**newline**" marker with a line break; for example
     * "a**newline**b " becomes "a", a line break, then "b". The input must not be null.
     */
    private String formatText(String input) {
        return input.trim().replace("**newline**", "\n");
    }

    /**
     * Builds a new adapter on every call. An exception thrown while doing so is swallowed and
     * leaves the previous adapter showing.
     */
    private void refreshList(boolean filter) {
        try {
            if (filter) {
                ArrayList<IdiomDetail> list = filterIdioms(searchBox.getText().toString());
                IdiomSearchAdapter adapter = new IdiomSearchAdapter(this, R.layout.row_idiom, list);
                listView.setAdapter(adapter);
            } else {
                IdiomSearchAdapter adapter = new IdiomSearchAdapter(this, R.layout.row_idiom, idioms);
                listView.setAdapter(adapter);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the database read off the UI thread. The String result is always null; only the side
     * effect on idioms matters.
     */
    class LoadIdiomsTask extends AsyncTask<String, String, String> {
        protected String doInBackground(String... args) {
            try {
                Bundle extras = getIntent().getExtras();
                // If the intent has no extras, getExtras returns null and this line throws. The
                // catch then cancels the task, so onCancelled runs instead of onPostExecute and
                // shows the error toast.
                int favorite = extras.getInt("Favorite");
                if (favorite == 1) {
                    idioms = AppUtils.fixedDataDb.getFavoriteIdiomDetails();
                }
            } catch (Exception e) {
                this.cancel(true);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            refreshList(false);
        }

        protected void onProgressUpdate(String... progress) {
        }

        protected void onCancelled() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Error while reading data! Please try again.", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the user cannot dismiss it while the load is
            // running.
            progressDialog = ProgressDialog.show(IdiomSearchActivity.this, "", "Loading data...", true, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_idiomsearch);

        getWindow().setStatusBarColor(Color.parseColor("#80caf7"));

        listView = (ListView) findViewById(R.id.lstList);

        // Hides the keyboard when the list is touched. Returning false lets the list still scroll
        // and handle row clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(IdiomSearchActivity.this);
                return false;
            }

        });

        searchBox = (EditText) findViewById(R.id.txtSearch);

        // Must run before the task starts, because doInBackground reads AppUtils.fixedDataDb.
        AppUtils.initFixedDataDb(this);

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                refreshList(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        loadTask = new LoadIdiomsTask();
        loadTask.execute("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Reads from the current adapter, so the position refers to the filtered list, not
                // to idioms.
                final IdiomDetail item = (IdiomDetail) listView.getItemAtPosition(position);
                openDetail(item);
            }
        });

        int hideadsCount = AppUtils.getHideAdsCount(this);
        if (hideadsCount == 0) {
            loadBannerAd();
        }

    }

    private void openDetail(IdiomDetail item) {
        Intent intent = new Intent(this, DetailActivity.class);

        intent.putExtra("IdiomName", item.name);
        intent.putExtra("IdiomDesc", item.desc);
        intent.putExtra("IdiomEx", item.example);
        // An empty category maps to "IdiomList", and any other value maps to "Idioms2".
        intent.putExtra("TableName", item.category.equalsIgnoreCase("") ? "IdiomList" : "Idioms2");
        intent.putExtra("ROWID", item.ROWID);

        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // A load still running leaves its progress dialog showing; it goes with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Ad playback is paused before the activity pauses and resumed only after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void returnMain_Click(View v) {
        IdiomSearchActivity.this.finish();
    }

}
