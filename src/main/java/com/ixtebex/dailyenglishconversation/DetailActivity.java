/*
 * Shows one idiom or expression passed in the intent extras and lets the user mark it as a
 * favorite in AppUtils.fixedDataDb and step to neighbouring entries. TableName decides the kind:
 * "idiomlist" selects idioms, which are loaded in full so that index can point at the entry with
 * the passed ROWID. rowId names the entry on screen; favorite_click writes under TableName with
 * it, while setFavoriteFlag updates the cached list so showEntry shows the new state when the user
 * comes back to it.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.IdiomDetail;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class DetailActivity extends Activity {

	private TextView titleView, exampleView;
	private ImageButton favoriteButton;
	private ArrayList<IdiomDetail> idioms;
	private ArrayList<IdiomDetail> expressions;
	private int rowId;
	private int index;
	private boolean isIdiom = false;
	private AdView adView;	
	
	/**
	 * Builds, attaches and requests a banner, hiding it if loading or the setup fails.
	 */
	private void loadAd(){
		try {
			final LinearLayout layout = (LinearLayout)findViewById(R.id.adViewContainerDetail);
			
			adView = new AdView(DetailActivity.this);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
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
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			AdSize adSize = AppUtils.getAdaptiveBannerSize(DetailActivity.this);
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		}
		catch (NoClassDefFoundError e) {
			if(adView!=null){
				adView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			if(adView!=null){
				adView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * "**newline**" in either text becomes a line break; "^^^" in the example is first turned into
	 * "**newline**" so it breaks too, and an "o" starting an example line becomes a blue bullet
	 * mark. Example: "Hi^^^oYes" ends as "Hi<br>", a bullet, then "Yes". Both strings must be
	 * non-null, since trim is called on them.
	 */
	private Spanned buildExampleText(String desc, String ex){
		return Html.fromHtml(
				desc.trim().replace("**newline**", "<br>")
				+"<br><br><b><font color='#388c1b'>Example</font></b><br><i>"+ 
				ex.trim().replace("^^^", "**newline**").replace("**newline**", "<br>").replace("<br>o", "<br><font color='blue'>&#9679;</font>")+
				"</i>"
				);
	}
	
	/**
	 * In idiom mode it loads every idiom and finds the one whose ROWID matches the extra; if none
	 * matches, index stays 0. Any failure is swallowed, keeping what was set so far.
	 */
	private void loadIdiomData(){
		try{
			titleView = (TextView) findViewById(R.id.txtName);
			exampleView = (TextView) findViewById(R.id.txtExample);
			titleView.setText(getIntent().getExtras().getString("IdiomName"));
			exampleView.setText(buildExampleText(
					getIntent().getExtras().getString("IdiomDesc"),
					getIntent().getExtras().getString("IdiomEx")));
			if(isIdiom){
				idioms = AppUtils.fixedDataDb.searchIdioms("");
				for(int i = 0; i<idioms.size(); i++){
					if(idioms.get(i).ROWID == getIntent().getExtras().getInt("ROWID")){
						index = i;
						break;
					}
				}
			}
		}
		catch(Exception ex){
			//do nothing
		}
	}
	
	/**
	 * Only the argument for the current kind is read, so the other may be null. Updating rowId
	 * keeps favorite_click aimed at the entry now shown.
	 */
	private void showEntry(IdiomDetail idiom, IdiomDetail expression){
		//show entry details
		if(isIdiom){
			rowId = idiom.ROWID;
			titleView.setText(idiom.getName());
			exampleView.setText(buildExampleText(idiom.getDesc(), idiom.example));
			if(idiom.Favorite.equalsIgnoreCase("1")){
				favoriteButton.setTag("1");
				favoriteButton.setImageResource(R.drawable.favorite);
			}
			else{
				favoriteButton.setTag("0");
				favoriteButton.setImageResource(R.drawable.infavorite);
			}
		}
		else{
			rowId = expression.ROWID;
			titleView.setText(expression.name);
			exampleView.setText(buildExampleText(expression.desc, expression.example));
			if(expression.Favorite.equalsIgnoreCase("1")){
				favoriteButton.setTag("1");
				favoriteButton.setImageResource(R.drawable.favorite);
			}
			else{
				favoriteButton.setTag("0");
				favoriteButton.setImageResource(R.drawable.infavorite);
			}
		}
	}
	
	/**
	 * Keeps the cached flag in step with the database, since showEntry reads Favorite from the
	 * cached list.
	 */
	private void setFavoriteFlag(String flag){
		if(isIdiom){
			idioms.get(index).Favorite = flag;
		}
		else{
			expressions.get(index).Favorite = flag;
		}
	}
	
	/**
	 * The tag holds the current state, "1" for favorite; each click flips the icon, the tag, the
	 * database row and the cached flag together.
	 */
	public void favorite_click(View v){
		//set favorite idiom
		String tableName = getIntent().getExtras().getString("TableName");
		//event on click on favorite image
		if(v.getTag().toString().equalsIgnoreCase("1")){
			//was in favorite list
			ImageButton ib = (ImageButton) v;
			ib.setImageResource(R.drawable.infavorite);
			v.setTag("0");
			//remove from favorite list
			AppUtils.fixedDataDb.setFavorite(tableName, rowId, false);
			setFavoriteFlag("0");
		}
		else{
			ImageButton ib = (ImageButton) v;
			ib.setImageResource(R.drawable.favorite);
			v.setTag("1");
			//add it to favorite list
			AppUtils.fixedDataDb.setFavorite(tableName, rowId, true);
			setFavoriteFlag("1");
		}
	}
	
	public void goMainClick(View v){
		//close the activity
		finish();
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //initialize the activity
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail);
        getWindow().setStatusBarColor(Color.parseColor("#80caf7"));
        
        rowId = getIntent().getExtras().getInt("ROWID");
        // Must run before any fixedDataDb call below.
        AppUtils.initFixedDataDb(this);

        // Compared ignoring case, so any capitalisation of "idiomlist" selects idiom mode.
        isIdiom = getIntent().getExtras().getString("TableName").equalsIgnoreCase("idiomlist");
        favoriteButton = (ImageButton) findViewById(R.id.imgFavorite);
        
        // The first favorite state comes from the database, not from the extras.
        if(AppUtils.fixedDataDb.getFavoriteValue(getIntent().getExtras().getString("TableName"),
        		getIntent().getExtras().getInt("ROWID")).equalsIgnoreCase("1"))
        {
			favoriteButton.setTag("1");
			favoriteButton.setImageResource(R.drawable.favorite);
		}
		else{
			favoriteButton.setTag("0");
			favoriteButton.setImageResource(R.drawable.infavorite);
		}
        
        loadIdiomData();

        if(AppUtils.getHideAdsCount(this) == 0){
			loadAd();
		}
    }
    
    /**
     * Wraps to the last entry: with 4 entries, index 0 becomes 3.
     */
    public void previous_click(View v){
		//click on previous button
    	if(isIdiom){
			if(index<=0)
				index = idioms.size();
			index--;
			showEntry(idioms.get(index), null);
    	}
    	else
    	{
			if(index<=0)
				index = expressions.size();
			index--;
			showEntry(null, expressions.get(index));
    	}
	}
	
	/**
	 * Wraps to the first entry after the last.
	 */
	public void next_click(View v){
		//click on next button
		if(isIdiom){
			index++;
			if(index>=idioms.size())
				index = 0;
			showEntry(idioms.get(index), null);
		}
		else
		{
			index++;
			if(index>=expressions.size())
				index = 0;
			showEntry(null, expressions.get(index));
		}
	}
}
