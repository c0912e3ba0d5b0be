/*
 * Shows the topics of the level passed in the launching intent as a list, and opens a lesson
 * lookup screen for whichever topic is tapped. onCreate first binds the topic list through
 * TopicAdapter and the click listener, then builds a banner ad under the list. The ad view is
 * created only in loadAd, so pause, resume and destroy are forwarded to it only once it exists.
 * Back and the return button both leave to ControllerActivity2, so this screen never stays on the
 * back stack.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ralrerel.AppUtils;
import app.ralrerel.TopicItem;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ConversationTopicList extends Activity {

	/**
	 * Assigned in loadAd and shown or hidden by its listener; it stays null if loadAd fails before
	 * assignment.
	 */
	private AdView adView;
	private ListView topicList;
	private ArrayList<TopicItem> topics;

	/**
	 * The banner is added to the container before its size and request are set, and starts VISIBLE
	 * until the listener decides. Both catch blocks hide it, so an ads class that cannot be loaded
	 * (NoClassDefFoundError) or any other failure leaves the list usable instead of ending
	 * onCreate with an error.
	 */
	private void loadAd() {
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
				public void onAdFailedToLoad(LoadAdError adError) {
					adFailedToLoad();
				}
			});
			adView.setVisibility(View.VISIBLE);
			adViewContainer.addView(adView);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			// The size is set before loadAd, because an AdView needs its size before it can load a
			// request.
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
			
		} catch (NoClassDefFoundError ex) {
			// If the failure came before the AdView was created, there is nothing to hide.
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called only from the listener, which exists only after adView is assigned, so no null check
	 * is needed here.
	 */
	private void adFailedToLoad() {
		adView.setVisibility(View.GONE);
	}

	private void handleAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}

	/**
	 * TopicAdapter inflates row_topic itself in getView, so the resource id here only satisfies
	 * the ArrayAdapter constructor.
	 */
	private void loadAdapter() {
		try {
			TopicAdapter adapter = new TopicAdapter(this, R.layout.row_topic,
					topics);
			topicList.setAdapter(adapter);
		} catch (Exception ex) {

		}
	}

	/**
	 * The tapped topic's id goes out as TopicID, with fixed Favorite, Level and LESSONTYPE extras.
	 * This screen is not finished, so back from the lesson screen returns here.
	 */
	private void onTopicSelected(TopicItem item) {
		Intent intent = new Intent(this, LessonLookupActivity.class);
		intent.putExtra("Favorite", 0);
		intent.putExtra("Level", 9);
		intent.putExtra("TopicID", item.id);
		intent.putExtra("LESSONTYPE", 1);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back and the return button both start ControllerActivity2 and finish this screen.
		returnMain_Click(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.topiclist);
		getWindow().setStatusBarColor(Color.parseColor("#80caf7"));
		AppUtils.doNothing();

		topicList = (ListView) findViewById(R.id.lstList);
		// The adapter keeps this same list object, so later changes to topics show once the
		// adapter is notified.
		topics = AppUtils.getTopicList(getIntent().getIntExtra("Level", 0));

		loadAdapter();

		topicList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition hands back the adapter's entry, which is the TopicItem object
				// held in topics.
				TopicItem item = (TopicItem) topicList
						.getItemAtPosition(position);
				onTopicSelected(item);
			}
		});

		// Unlike the tense screen, the ad is requested on every create with no hide-ads check.
		loadAd();
	}

	/**
	 * The view is never read, which lets onBackPressed pass null.
	 */
	public void returnMain_Click(View v) {
		startActivity(new Intent(this, ControllerActivity2.class));
		finish();
	}

	/**
	 * Shares a store link as plain text through the system chooser.
	 */
	public void share_click(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=com.ixtebex.dailyenglishconversation");
		sendIntent
				.putExtra(
						Intent.EXTRA_SUBJECT,
						"Improve your English ability on Android with this powerful app from Example Studio");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Share with your friends"));
	}

	@Override
	public void onDestroy() {
		// adView is null if loadAd failed before assignment. It is released before
		// super.onDestroy().
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Forwarded before super.onPause(), while resume is forwarded after super.onResume().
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

	/**
	 * items is the same list given to super, so getView's items.get(position) matches the
	 * positions ArrayAdapter counts.
	 */
	private class TopicAdapter extends ArrayAdapter<TopicItem> {
		private ArrayList<TopicItem> items;

		public TopicAdapter(Context context, int textViewResourceId,
				ArrayList<TopicItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as it is, and all its fields are overwritten below for a
			// non-null item.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_topic, null);
			}
			TopicItem item = items.get(position);
			// For a null item, a recycled row keeps its previous content.
			if (item != null) {
				((TextView) v.findViewById(R.id.toptext)).setText(item.title);
				((TextView) v.findViewById(R.id.bottomtext))
						.setText(item.subtitle);
				((ImageView) v.findViewById(R.id.icon))
						.setImageResource(item.iconRes);
				// Both colour strips use the same item colour.
				v.findViewById(R.id.leftcolor).setBackgroundColor(item.color);
				v.findViewById(R.id.rightcolor).setBackgroundColor(item.color);
			}
			return v;
		}
	}

}
