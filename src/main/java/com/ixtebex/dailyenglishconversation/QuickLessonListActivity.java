/*
 * Lists either quick-lesson articles or bookmarked articles from AppUtils.dataDb and highlights
 * the one whose id is stored under "ARTICLE_ID". onCreate reads the "bookmarks" extra, fills the
 * articles field, binds an ArticleAdapter to it and scrolls near the highlighted row. The refresh
 * button or the empty notice calls fetchArticles, which POSTs the last stored article id as
 * "minid", saves every returned article and then reloads and rebinds the list. The adapter reads
 * selectedArticleId each time it draws a row, so onResume only has to reload that id and redraw.
 * Tapping a row opens QuickLessonDetailActivity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ralrerel.Article;
import app.ralrerel.AppUtils;
import app.ralrerel.TypefaceCache;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickLessonListActivity extends Activity implements android.view.View.OnClickListener {
	private ListView listView;
	/**
	 * Replaced by every loadArticles call; the adapter keeps the list object it was built with, so
	 * a reload only shows up once showList builds a new adapter.
	 */
	private ArrayList<Article> articles;
	/**
	 * Passed to getArticles to choose the set, and also hides the refresh button and keeps the
	 * empty notice hidden.
	 */
	private boolean bookmarksMode;
	/**
	 * Stays -1 until loadSelectedId runs; a negative value makes scrollToSelected do nothing and
	 * matches no row in getView.
	 */
	private int selectedArticleId = -1;
	/**
	 * Written just before a request is queued and read later in getParams, when Volley builds the
	 * POST body.
	 */
	private int minId = -1;
	private ArticleAdapter adapter;
	private Button refreshButton;
	private RelativeLayout waitingLayout;
	private RelativeLayout emptyInfoLayout;
	private ImageView emptyImage;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_quick_lesson_list);
		// Must come before loadArticles and loadSelectedId, which both read AppUtils.dataDb.
		AppUtils.initDataDb(this);



		listView = (ListView) findViewById(R.id.lstList);


		refreshButton = (Button) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(this);

		waitingLayout = (RelativeLayout) findViewById(R.id.relWaiting);
		waitingLayout.setVisibility(View.INVISIBLE);

		emptyInfoLayout = (RelativeLayout) findViewById(R.id.relEmptyInfo);

		this.emptyImage = (ImageView) this.findViewById(R.id.imgEmptyInfo);
		AppUtils.loadImageResource(this, emptyImage, R.drawable.manwithidea, 150, 150);
		emptyInfoLayout.setOnClickListener(this);
		emptyInfoLayout.setVisibility(View.INVISIBLE);

		// Extract arguments
		Intent intent = getIntent();
		// getExtras() is used without a null check, so callers must always pass the "bookmarks"
		// flag.
		bookmarksMode = intent.getExtras().getBoolean("bookmarks");
		if (bookmarksMode)
		{
			refreshButton.setVisibility(View.GONE);
			((TextView) findViewById(R.id.txtTitle)).setText("Bookmarks");
		}
		else
		{
			((TextView) findViewById(R.id.txtTitle)).setText("Quick Lessons");
		}

		// loadArticles may show the empty notice, loadSelectedId sets the highlight id, and
		// showList binds the full list; scrollToSelected runs after binding because setSelection
		// needs the adapter in place.
		loadArticles();
		loadSelectedId();

		showList(false, "");

		// bind a click listener to each item in the list
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Retrieve item based on position
				Article article = (Article)listView.getItemAtPosition(position);

				openArticle(article);
			}
		});


		scrollToSelected();

		// Ads load only while the hide-ads count is 0; RemoveAdsActivity sets it to 1 after a
		// purchase.
		if (AppUtils.getHideAdsCount(this) == 0) {
			loadAd();
		}



	}

	private void openArticle(Article article) {
		Intent intent = new Intent(this, QuickLessonDetailActivity.class);
		intent.putExtra("articleID", article.id);
		intent.putExtra("title", article.title);
		startActivity(intent);
	}

	/**
	 * Matches titles by case-insensitive substring, so "hello" keeps "Say Hello"; a blank or
	 * whitespace-only search returns the articles list itself, not a copy.
	 */
	private ArrayList<Article> filterArticles(String searchString) {
		if (searchString.trim().isEmpty())
		{
			return articles;
		}
		else
		{
			ArrayList<Article> filteredArticles = new ArrayList<Article>();
			for(Article article: articles)
			{
				if(article.title.toLowerCase().contains(searchString.toLowerCase()))
				{
					filteredArticles.add(article);
				}
			}
			return filteredArticles;
		}
	}

	private void scrollToSelected()
	{
		if (selectedArticleId >= 0)
		{
			for(int i=0; i<articles.size(); i++)
			{
				Article article = articles.get(i);
				if (article.id == selectedArticleId)
				{
					// Leaves three rows above the match: a match at index 10 selects row 7, and
					// one at index 2 clamps to row 0.
					int idx = i-3;
					if (idx <= 0) {
						idx = 0;
					}
					listView.setSelection(idx);
					break;
				}
			}
		}
	}

	private void loadSelectedId()
	{
		selectedArticleId = AppUtils.dataDb.getIntValue("ARTICLE_ID");
	}

	private void fetchArticles() {


		try {
			// Without a network only an alert is shown; the button and layouts stay as they are.
			if (AppUtils.isNetworkConnected(this) == false) {
				AppUtils.showAlert(this, "Network unavailable");
			} else {
				// The button is disabled while a request is running, so a second tap cannot queue
				// another request.
				refreshButton.setBackgroundResource(R.drawable.btn_refresh_disabled);
				refreshButton.setEnabled(false);

				waitingLayout.setVisibility(View.VISIBLE);
				emptyInfoLayout.setVisibility(View.INVISIBLE);

				minId = AppUtils.dataDb.getLastArticleId();

				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						AppUtils.articlesUrl, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// Articles are saved one by one, so a JSONException at entry 3 keeps
							// entries 0–2; the finally block reloads and rebinds either way.
							JSONArray jsonArray = new JSONArray(response);
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jObject = jsonArray.getJSONObject(i);

									Article article = new Article(jObject.getInt("articleid"), jObject.getString("title"), jObject.getString("content"), jObject.getString("description"), jObject.getInt("articletype"));
									AppUtils.dataDb.saveArticle(article);
								}
							}
						} catch (JSONException e) {

						} finally {
							// What was saved before any bad entry is listed, and an empty list
							// shows its notice again.
							loadArticles();
							showList(false, "");
							refreshButton.setBackgroundResource(R.drawable.btn_refresh);
							refreshButton.setEnabled(true);

							waitingLayout.setVisibility(View.INVISIBLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {

						// On a network or server error the stored list is reloaded, the button is
						// turned back on and the spinner is hidden.
						loadArticles();
						refreshButton.setBackgroundResource(R.drawable.btn_refresh);
						refreshButton.setEnabled(true);

						waitingLayout.setVisibility(View.INVISIBLE);
					}
				}) {
					@Override
					public Map<String, String> getHeaders() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("User-Agent", "Mozilla/5.0");
						return params;
					}


					@Override
					protected Map<String, String> getParams() {

						Map<String, String> params = new HashMap<>();
						// getParams runs when the request is sent, so it reads the minId that
						// fetchArticles stored just before queueing.
						params.put("minid", String.valueOf(minId));

						return params;

					}
				};

				MyApplication.getInstance().addToRequestQueue(stringRequest, "get_quick_lessons");
			}
		} catch (Exception e) {
			refreshButton.setBackgroundResource(R.drawable.btn_refresh);
			refreshButton.setEnabled(true);

			waitingLayout.setVisibility(View.INVISIBLE);
		}

	}

	private void loadArticles() {
		articles = AppUtils.dataDb.getArticles(bookmarksMode);

		if (articles.size() <= 0)
		{
			// In bookmark mode an empty result leaves the notice hidden. The notice is hidden
			// again only when fetchArticles starts.
			if (!bookmarksMode) {
				emptyInfoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadAd()
	{
		try {
			// The container in the layout must be a LinearLayout, or the cast throws and the
			// generic catch below hides the ad.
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

			// Initiate a generic request to load it with an ad
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			// The size is set before loadAd, because the AdView needs a size before it can load an
			// ad.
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

	/**
	 * Every call builds a new adapter and replaces the old one; with search true it binds a
	 * filtered list (see filterArticles). Exceptions are swallowed and leave the previous adapter
	 * in place.
	 */
	private void showList(boolean search, String searchString) {
		try {
			if (search)
			{
				ArrayList<Article> filteredArticles = filterArticles(searchString);

				adapter = new ArticleAdapter(this, R.layout.row_article, filteredArticles);
				listView.setAdapter(adapter);
			}
			else {

				adapter = new ArticleAdapter(this, R.layout.row_article, articles);
				listView.setAdapter(adapter);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onResume() {
	    super.onResume();

        // Reloads the stored id so the article opened in the detail screen is highlighted on
        // return, and notifyDataSetChanged redraws the rows with it.
        loadSelectedId();
        adapter.notifyDataSetChanged();
    }

	public void returnMain_Click(View v) {
		finish();
	}

	private class ArticleAdapter extends ArrayAdapter<Article> {

		private ArrayList<Article> articles;

		public ArticleAdapter(Context context, int textViewResourceId, ArrayList<Article> articles) {
			super(context, textViewResourceId, articles);
			this.articles = articles;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A row is inflated only when there is no recycled view to reuse.
				v = vi.inflate(R.layout.row_article, null);
			}

			Article article = articles.get(position);
			if (article != null) {

				TextView descCtl = v.findViewById(R.id.desc);
				descCtl.setTypeface( TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", QuickLessonListActivity.this) );
				descCtl.setText(article.description);

				TextView title = v.findViewById(R.id.title);
				title.setTypeface( TypefaceCache.loadTypeface("fonts/Poppins-Medium.ttf", QuickLessonListActivity.this) );
				title.setText(article.title);

				boolean isSelected = (article.id == selectedArticleId);
				// Resets the title color first, because a recycled row may still carry the
				// highlight color from another article.
				title.setTextColor(Color.rgb(49, 49, 49));
				if (isSelected) {
					title.setTextColor(Color.rgb(69, 131, 212));
				}

			}

			return v;
		}
	}

	public void onClick(View v) {
		// The refresh button and the empty notice both start the same fetch.
		switch (v.getId()) {
			case R.id.btnRefresh:
			case R.id.relEmptyInfo:
				fetchArticles();
				break;
		}
	}


}
