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

import o4.c_2;
import o4.f_2;
import o4.g_2;
import o4.i_2;
import o4.m_2;

/**
 * Shows a lesson's title and image, toggles its bookmark, and records the article id as the last
 * one opened.
 */
public class QuickLessonDetailActivity extends Activity implements View.OnClickListener {
	private i_2 adView;
	

	private ImageButton bookmarkButton;
	
	private ImageView contentImage;

	private int articleId = -1;

	private void loadBannerAd() {
		try {
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
			adView = new i_2(this);
			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			adView.setAdListener(new c_2() {
				@Override
				public void e(m_2 errorCode) {
					adView.setVisibility(View.GONE);
				}

				@Override
				public void i() {
					adView.setVisibility(View.VISIBLE);
				}
			});
			adView.setVisibility(View.VISIBLE);
			adContainer.addView(adView);
			f_2 adRequest = new f_2.a_2().c();

			g_2 adSize = AppUtils.getScreenSizeClass(this);
			adView.setAdSize(adSize);
			adView.b(adRequest);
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
			// The tag holds the bookmark state as 1 or 0. It is set in onCreate, so it is present
			// before any click.
			if (Integer.parseInt(bookmarkButton.getTag().toString()) == 1) {
				bookmarkButton.setTag(0);
				AppUtils.dataDb.setBookmark(articleId, false);
				bookmarkButton.setBackgroundResource(R.drawable.infavorite);
			} else {
				bookmarkButton.setTag(1);
				AppUtils.dataDb.setBookmark(articleId, true);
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
		articleId = getIntent().getExtras().getInt("articleID");
		AppUtils.initDataDb(this);

		bookmarkButton = (ImageButton) findViewById(R.id.btnBookmark);
		bookmarkButton.setOnClickListener(this);
		// initDataDb must run before dataDb is used here.
		if (AppUtils.dataDb.isBookmarked(articleId))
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

		// Each opened lesson overwrites the saved ARTICLE_ID.
		AppUtils.dataDb.saveIntSetting("ARTICLE_ID", articleId);

		if (AppUtils.getHideAdsCount(this) == 0) {
			loadBannerAd();
		}
	}

	public void returnMain_Click(View v) {
		finish();
	}
}
