/*
 * Shows one tense guide, taking its title from the "Name" extra and its body from the asset
 * "tenses/" plus the "FileName" extra, rendered as HTML. A banner ad is added only when
 * AppUtils.getHideAdsCount returns 0. The ad's listener hides the banner when loading fails and
 * shows it when an ad loads.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ralrerel.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class TenseDetailActivity extends Activity {
	private TextView titleView;
	private TextView contentView;
	private AdView adView;

	private void loadAd() {
		// NoClassDefFoundError is an Error and not an Exception, so it needs its own catch. In
		// both catches the view is hidden only if adView had already been created.
		try {
			LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					handleAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(LoadAdError adrequesterror) {
					adFailedToLoad();
				}
			});
			adView.setVisibility(View.VISIBLE);
			adViewContainer.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			// The ad size is set before loadAd is called.
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);

		} catch (NoClassDefFoundError ex) {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		}
	}

	private void adFailedToLoad() {
		adView.setVisibility(View.GONE);
	}

	private void handleAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}

	private void loadContent() {
		// If an extra is missing or the asset can't be read, the exception is swallowed and the
		// views keep their layout contents.
		try {
			titleView.setText(getIntent().getExtras().getString("Name"));
			String content = AppUtils.readAssetText(this, "tenses/" + getIntent().getExtras().getString("FileName"));
			contentView.setText(Html.fromHtml(content));
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guidedetail);
		getWindow().setStatusBarColor(Color.parseColor("#80caf7"));
		AppUtils.doNothing();

		contentView = (TextView) findViewById(R.id.txtContent);
		titleView = (TextView) findViewById(R.id.txtTitle);

		// The views must be looked up first, because loadContent writes into them.
		loadContent();

		if (AppUtils.getHideAdsCount(this) == 0) {
			loadAd();
		}
	}

	/**
	 * Closes this screen and goes back to the previous activity.
	 */
	public void returnMain_Click(View v) {
		finish();
	}

}
