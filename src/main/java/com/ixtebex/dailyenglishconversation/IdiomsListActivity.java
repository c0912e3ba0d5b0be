/*
 * Lists idioms, either all of them or only favorites depending on the "favorite" boolean extra,
 * and loads them synchronously in onCreate. Edits to the search box rebuild the adapter over a
 * case-sensitive substring filter. Each row stores its IdiomDetail as a tag on three controls: the
 * text panel opens DetailActivity, the speak button plays a bundled mp3 asset keyed by ROWID, and
 * the favorite button toggles the flag both in memory and in the IdiomList table. A single
 * isSpeaking flag lets only one clip play at a time across all rows. A banner ad is loaded only
 * when the hide-ads count is zero.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.IdiomDetail;
import app.ralrerel.TypefaceCache;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class IdiomsListActivity extends Activity {

    /**
     * Read from the intent in onCreate; it chooses between searchIdioms("") and getFavoriteIdioms.
     */
    private Boolean favoriteOnly = false;
    private TextView searchBox;
    private ListView listView;
    private AdView adView;
    /**
     * Loaded once in onCreate so that every row bind reuses the same two typefaces.
     */
    private Typeface regularFont;
    private Typeface lightFont;
    private ArrayList<IdiomDetail> idioms;
    private IdiomListAdapter adapter;
    /**
     * Holds only the most recently created player; each player is released on completion or on
     * failure.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by speak and cleared by the completion listener or the catch block. While it is true,
     * further speak calls return at once.
     */
    private Boolean isSpeaking = false;

    /**
     * The match is case-sensitive, unlike the search screen: "Ice" does not match "break the ice".
     * A blank filter returns the shared list itself.
     */
    private ArrayList<IdiomDetail> filterIdioms(String filter) {
        if ((filter.trim().isEmpty()))
            return idioms;
        else {
            ArrayList<IdiomDetail> list = new ArrayList();
            for (IdiomDetail idiom : idioms) {
                if (idiom.getName().contains(filter))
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
            adView.setVisibility(View.VISIBLE);
            lnrAds.addView(adView);
            AdRequest adRequest =  new AdRequest.Builder().build();

            AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (NoClassDefFoundError ex) {
            // ads library unavailable: hide the banner
            if (adView!=null)
                adView.setVisibility(View.GONE);
        } catch (Exception ex) {
            if (adView!=null)
                adView.setVisibility(View.GONE);
        }
    }

    private class IdiomListAdapter extends ArrayAdapter<IdiomDetail> {

        private ArrayList<IdiomDetail> items;

        public IdiomListAdapter(Context context, int textViewResourceId, ArrayList<IdiomDetail> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {

            // The holder is stored as the row's tag, so the view lookups and listener wiring
            // happen once per inflated row. Recycled rows only rebind their data.
            IdiomRowHolder rowHolder;
            View view = v;
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.row_idiom, null);

                rowHolder = new IdiomRowHolder();
                rowHolder.speakButton = (ImageButton) view.findViewById(R.id.btnSpeak);
                rowHolder.speakButton.setOnClickListener(speakClickListener);

                rowHolder.favoriteButton  = (ImageButton)view.findViewById(R.id.favorite);
                rowHolder.favoriteButton.setOnClickListener(favoriteClickListener);

                rowHolder.title = (TextView) view.findViewById(R.id.toptext);
                rowHolder.subtitle  = (TextView)view.findViewById(R.id.bottomtext);

                rowHolder.panel = (LinearLayout) view.findViewById(R.id.lnrLeftPanel);
                rowHolder.panel.setOnClickListener(rowClickListener);

                view.setTag(rowHolder);
            }
            else
                rowHolder = (IdiomRowHolder)view.getTag();

            final IdiomDetail idiom = items.get(pos);
            if (idiom != null) {
                // The tags must be reset on every bind, because a recycled row now shows a
                // different idiom and the shared listeners read the idiom from the tag.
                rowHolder.panel.setTag(idiom);
                rowHolder.speakButton.setTag(idiom);
                rowHolder.favoriteButton.setTag(idiom);

                rowHolder.title.setText(idiom.getName());
                rowHolder.title.setTypeface(regularFont);

                rowHolder.subtitle.setText(formatText(idiom.getDesc()));
                rowHolder.subtitle.setTypeface(lightFont);

                rowHolder.favoriteButton.setImageResource(idiom.getFavoriteImageID());
            }
            return view;
        }
    }

    /**
     * Caches a row's child views; getView creates one per inflated row_idiom.
     */
    private class IdiomRowHolder {
        public LinearLayout panel;
        public TextView title;
        public TextView subtitle;
        public ImageButton speakButton;
        public ImageButton favoriteButton;
    }

    private String formatText(String input) {
        return input.trim().replace("**newline**", "\n");
    }

    /**
     * Replaces the adapter field and the list's adapter on each call. An exception is swallowed
     * and leaves the old list showing.
     */
    private void refreshList(boolean filter) {
        try {
            if (filter){
                ArrayList<IdiomDetail> list = filterIdioms(searchBox.getText().toString());
                adapter = new IdiomListAdapter(this, R.layout.row_idiom, list);
                listView.setAdapter(adapter);
            } else {
                adapter = new IdiomListAdapter(this, R.layout.row_idiom, idioms);
                listView.setAdapter(adapter);
            }
        }
        catch(Exception ex){
        }
    }

    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IdiomDetail idiom = (IdiomDetail) v.getTag();
            openDetail(idiom);
        }
    };

    private View.OnClickListener speakClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IdiomDetail idiom = (IdiomDetail) v.getTag();
            ImageButton btn = (ImageButton) v;
            // The ROWID becomes the clip name; for example, ROWID 42 plays
            // "db/idiom_audios/idiom.42.mp3".
            speak(String.valueOf(idiom.ROWID), btn);
        }
    };

    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IdiomDetail idiom = (IdiomDetail) v.getTag();

            // Favorite is kept as the string "0" or "1". Any value other than "0" counts as set
            // and is toggled to "0".
            if (idiom.Favorite.equalsIgnoreCase("0")){
                idiom.Favorite = "1";
                AppUtils.fixedDataDb.setFavorite("IdiomList",idiom.ROWID,true);
            }

            else {
                idiom.Favorite = "0";
                AppUtils.fixedDataDb.setFavorite("IdiomList",idiom.ROWID,false);
            }

            // Only this button's image is updated; the list is not rebuilt. In favorites-only mode
            // an unfavorited idiom stays visible until the screen is loaded again.
            ImageButton btn = (ImageButton) v;
            btn.setImageResource(idiom.getFavoriteImageID());
        }
    };

    private void openDetail(IdiomDetail idiom){
        Intent intent = new Intent(this, DetailActivity.class);

        intent.putExtra("IdiomName", idiom.getName());
        intent.putExtra("IdiomDesc", idiom.getDesc());
        intent.putExtra("IdiomEx", idiom.example);
        // The table name is always IdiomList here, matching the table that setFavorite writes to.
        intent.putExtra("TableName", "IdiomList");
        intent.putExtra("ROWID", idiom.ROWID);

        startActivity(intent);
    }

    /**
     * setText("") already triggers afterTextChanged, so the list is rebuilt twice; both rebuilds
     * show the full list because the filter is blank.
     */
    public void clear_click(View v){
        searchBox.setText("");
        refreshList(true);
    }

    public void speak(final String clipId, final ImageButton button){
        try {
            if (isSpeaking) return;

            isSpeaking = true;
            if (button != null){
                // The button is disabled and given the speakingnow background until playback ends
                // or setup fails.
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.speakingnow);
            }


            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    isSpeaking = false;
                    // Each player is released once its clip finishes, and the button is then
                    // restored for the next tap.
                    mp.release();
                    button.setEnabled(true);
                    button.setBackgroundResource(R.drawable.speaknow);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            AssetFileDescriptor afd = getAssets().openFd("db/idiom_audios/idiom." + clipId + ".mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            // setDataSource has already taken the descriptor, so closing afd here does not stop
            // playback.
            afd.close();

            // Returns at once; onPrepared starts playback when preparation is done.
            mediaPlayer.prepareAsync();
        } catch (Exception ex){
            // A missing asset or player error lands here. The flag is reset, the player is
            // released and the button is restored, so the user can tap again.
            isSpeaking = false;
            if (mediaPlayer != null)
                mediaPlayer.release();
            if (button != null){
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.speaknow);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through returnMain_Click, which just finishes this activity.
        this.returnMain_Click(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        getWindow().setStatusBarColor(Color.parseColor("#80caf7"));

        Bundle extras = getIntent().getExtras();
        // getExtras must not be null here. getBoolean returns false when the key is absent, which
        // gives the full list.
        favoriteOnly = extras.getBoolean("favorite");

        regularFont = TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", this);
        lightFont = TypefaceCache.loadTypeface("fonts/Poppins-Light.ttf", this);

        listView = (ListView) findViewById(R.id.lstList);

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(IdiomsListActivity.this);
                return false;
            }

        });

        searchBox = (TextView) findViewById(R.id.txtSearch);

        // Must run before the queries below, which read AppUtils.fixedDataDb.
        AppUtils.initFixedDataDb(this);

        // The query runs on the UI thread before the first refreshList.
        if (!favoriteOnly)
            idioms = AppUtils.fixedDataDb.searchIdioms("");
        else
            idioms = AppUtils.fixedDataDb.getFavoriteIdioms();

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshList(true);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }
        });

        // The first display is unfiltered, because the search box starts empty.
        refreshList(false);

        int hideadsCount = AppUtils.getHideAdsCount(this);
        if (hideadsCount == 0) {
            loadBannerAd();
        }

    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the activity so that it stops its work and its loads.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void returnMain_Click(View v) {
        IdiomsListActivity.this.finish();
    }

}
