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

import o4.c_2;
import o4.f_2;
import o4.g_2;
import o4.i_2;
import o4.m_2;

public class TopicList extends Activity {

	private i_2 adView;
	private ListView topicList;
	private ArrayList<TopicItem> topics;

	private void loadAd() {
		try {
			LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
			adView = new i_2(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdListener(new c_2() {
				@Override
				public void i() {
					handleAdLoaded();
				}

				@Override
				public void e(m_2 adrequesterror) {
					adFailedToLoad();
				}
			});
			adView.setVisibility(View.VISIBLE);
			adViewContainer.addView(adView);
			
			f_2 adRequest = new f_2.a_2().c();
			g_2 adSize = AppUtils.getScreenSizeClass(this);
			adView.setAdSize(adSize);
			adView.b(adRequest);
			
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

	private void loadAdapter() {
		try {
			TopicAdapter adapter = new TopicAdapter(this, R.layout.row_topic,
					topics);
			topicList.setAdapter(adapter);
		} catch (Exception ex) {

		}
	}

	private void onTopicSelected(TopicItem item) {

	}

	@Override
	public void onBackPressed() {
		// Back and the return button both start ControllerActivity2 rather than calling finish().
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
		topics = AppUtils.emptyTopicList();

		loadAdapter();

		topicList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TopicItem item = (TopicItem) topicList
						.getItemAtPosition(position);
				onTopicSelected(item);
			}
		});

		// Unlike the tense screen, the ad is requested on every create with no hide-ads check.
		loadAd();
	}

	public void returnMain_Click(View v) {
		startActivity(new Intent(this, ControllerActivity2.class));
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
			adView.a();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Forwarded before super.onPause(), while resume is forwarded after super.onResume().
		if (adView != null) {
			adView.c();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.d();
		}
	}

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
