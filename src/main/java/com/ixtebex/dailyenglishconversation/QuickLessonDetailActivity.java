/*
 * Shows one quick lesson: its title comes from the launching intent, and its image is loaded by
 * article id. The bookmark state is kept in the button's tag, 1 for liked and 0 for not, and each
 * toggle is mirrored to the data database. The article id is also saved as a setting, and a banner
 * ad loads only when the hide-ads count is zero.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ralrerel.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class QuickLessonDetailActivity extends Activity implements View.OnClickListener {
	private AdView adView;
	

	private ImageButton bookmarkButton;
	
	private ImageView contentImage;

	/**
	 * Stays -1 until onCreate reads the "articleID" extra.
	 */
	private int articleId = -1;

	/**
	 * NoClassDefFoundError is an Error, so it gets its own catch; adView is null if the failure
	 * comes before it is created.
	 */
	private void loadBannerAd() {
		try {
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
			adView = new AdView(this);
			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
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
			adContainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();

			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		} catch (NoClassDefFoundError err) {
			if (adView == null)
				return;
			adView.setVisibility(View.GONE);
		} catch (Exception ex) {
			if (adView == null)
				return;
			adView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBookmark:
			// The tag is set as an Integer, so it is read back through toString and parsed; 1
			// means the article is currently liked.
			if (Integer.parseInt(bookmarkButton.getTag().toString()) == 1) {
				bookmarkButton.setTag(0);
				AppUtils.dataDb.setArticleLiked(articleId, false);
				bookmarkButton.setBackgroundResource(R.drawable.infavorite);
			} else {
				bookmarkButton.setTag(1);
				AppUtils.dataDb.setArticleLiked(articleId, true);
				bookmarkButton.setBackgroundResource(R.drawable.favorite);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quick_lesson_detail);
		// initDataDb runs before any dataDb call below.
		articleId = getIntent().getExtras().getInt("articleID");
		AppUtils.initDataDb(this);

		bookmarkButton = (ImageButton) findViewById(R.id.btnBookmark);
		bookmarkButton.setOnClickListener(this);
		// The tag and the icon are set together, so onClick can toggle from the tag alone.
		if (AppUtils.dataDb.isArticleLiked(articleId))
			{
				bookmarkButton.setTag(1);
				bookmarkButton.setBackgroundResource(R.drawable.favorite);
			}
		else
			{
				bookmarkButton.setTag(0);
				bookmarkButton.setBackgroundResource(R.drawable.infavorite);
			}
		TextView titleText = (TextView) findViewById(R.id.txtTitle);
		contentImage = (ImageView) findViewById(R.id.imgContent);
		
		titleText.setText(getIntent().getExtras().getString("title"));
		AppUtils.loadImageIntoView(this, contentImage, AppUtils.articleImageBaseUrl, articleId + ".png");

		// Stores this article's id under the "ARTICLE_ID" setting each time the screen opens.
		AppUtils.dataDb.saveIntSetting("ARTICLE_ID", articleId);

		if (AppUtils.getHideAdsCount(this) == 0) {
			loadBannerAd();
		}
	}

	public void returnMain_Click(View v) {
		finish();
	}
}
