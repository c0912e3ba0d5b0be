/*
 * Runs the app's main menu screen. On creation it copies two bundled databases and a reading list
 * from assets into internal storage when they are absent, builds a fixed list of menu entries and
 * shows them through MenuAdapter, which draws section headers and normal rows with different
 * layouts. A tapped entry either starts a version check, opens a market link, or reaches
 * showMenuDetail, which maps the entry's menuID to the activity and extras to launch. The path to
 * showMenuDetail goes through an interstitial ad when one has loaded. ValidateAppVersion fetches
 * the newest version in the background and compares it with the installed one; the shared
 * showUpdatedMessage flag decides whether it shows its own progress dialog or stays silent unless
 * the versions differ. A banner ad is loaded into the layout and follows the activity's resume,
 * pause and destroy calls.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ralrerel.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerActivity extends Activity {
	private ListView lstList;
	private ArrayList<MyMenuItem> data;
	/**
	 * Set on each list tap and read later by showMenuDetail, which may run from the interstitial's
	 * dismiss callback rather than from the click itself.
	 */
	private MyMenuItem selectedMenu;
	private AdView adView;
	/**
	 * Assigned only in onAdLoaded; null means no interstitial is ready yet.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * Used for both the connection timeout and the socket read timeout of the version check, in
	 * milliseconds (20 s).
	 */
	private int TIMEOUT_MILLISEC = 20000;
	/**
	 * True only for a check the user asked for; ValidateAppVersion then shows a progress dialog,
	 * otherwise it stays silent unless the versions differ.
	 */
	private boolean showUpdatedMessage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_controller);

		General.preloadAsyncTask();
		
		// A pending update prompt is consumed here: the flag is cleared before the check starts,
		// and showUpdatedMessage is false so the check runs without a progress dialog.
		if(General.showRequireUpdate)
		{
			General.showRequireUpdate = false;
			showUpdatedMessage = false;
			requestAppUpgrade();
		}
		
		lstList = (ListView) findViewById(R.id.lstList);
		 
		General.readConfig(this);
		String root = Environment.getExternalStorageDirectory() + "/" + General.EXTERNAL_PATH;
		File dir = new File(root);
		// The external folder is created only when missing; mkdirs also creates any missing parent
		// folders.
		if(!dir.exists())
			dir.mkdirs();

		Context appContext = getApplicationContext();
		
		// Each asset copy sits in its own try, so a failing copy is logged and the remaining files
		// are still checked. An existing file is never overwritten, so data already in internal
		// storage persists across launches.
		try {
			String DestinationFile = appContext.getFilesDir().getPath() + File.separator + "data13.db";
			File targetFile = new File(DestinationFile);
			if (!targetFile.exists())
				CopyFromAssetsToStorage(appContext, "db/data13.db", DestinationFile);
		}catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String DestinationFile = appContext.getFilesDir().getPath() + File.separator + "fixeddata4.db";
			File targetFile = new File(DestinationFile);
			if (!targetFile.exists())
				CopyFromAssetsToStorage(appContext, "db/fixeddata4.db", DestinationFile);
		}catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String DestinationFile = appContext.getFilesDir().getPath() + File.separator + "readinglist.txt";
			File targetFile = new File(DestinationFile);
			if (!targetFile.exists())
				CopyFromAssetsToStorage(appContext, "db/readinglist.txt", DestinationFile);
		}catch (IOException e1) {
			e1.printStackTrace();
		}

		// The menu list must be filled before loadData hands it to the adapter.
		createMenu();
		loadData();

		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				selectedMenu = (MyMenuItem) lstList.getItemAtPosition(position);

				// Entries 503, 8 and 7 act at once and never reach showMenuDetail: 503 runs a
				// version check with its dialog, and 8 and 7 open market links.
				if(selectedMenu.menuID == "503")
				{
					// Set before the task starts, because onPreExecute reads it to decide whether
					// to show the dialog.
					showUpdatedMessage = true;
					requestAppUpgrade();
				}
				else if(selectedMenu.menuID == "8")
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://search?q=pub:Example Studio"));
					startActivity(intent);
				}
				else if(selectedMenu.menuID == "7")
				{
					String link = "market://details?id=com.ixtebex.dailyenglishconversation";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
				else
				{
					// The menu detail opens after the interstitial closes, or right away if none is loaded
					if (mInterstitialAd != null) {
					    mInterstitialAd.show(ControllerActivity.this);
					} else {
					    showMenuDetail();
					}
				}
			}
		});
		// The banner and interstitial are requested after the list is wired up, and either may
		// fail without affecting the menu.
		loadAd();
		initInterstitialAds();
	}
	
	/**
	 * The selected item opens from onAdDismissedFullScreenContent, so closing the interstitial is
	 * what moves on to the menu detail.
	 */
	private void initInterstitialAds()
	{
		// Any failure, including missing ads library classes (NoClassDefFoundError), is swallowed
		// and leaves mInterstitialAd null, so taps go straight to the detail.
		try {
	        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequestBuilder.build(), new InterstitialAdLoadCallback (){
	        	@Override
				public void onAdLoaded(InterstitialAd ad) {
	        		// Storing the ad here is what switches later taps from opening the detail
	        		// directly to showing the interstitial first.
	        		mInterstitialAd = ad;
	        		mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback (){
	        			@Override
	        			public void onAdDismissedFullScreenContent() {
	        				showMenuDetail();
	        			}
	        		});
				}
	        });
		}catch (NoClassDefFoundError e1) {
		}catch (Exception e1) {
		}
	}
	
	/**
	 * Starts the background version check. How it reports depends on showUpdatedMessage when
	 * onPreExecute runs, and errors while starting the task are ignored.
	 */
	private void requestAppUpgrade()
	{
		try {
			new ValidateAppVersion().execute("");
		}catch (Exception e) {
		} 
	}
	
	/**
	 * Opens this app's store page through a market URI; the UPDATE buttons of both version dialogs
	 * call it.
	 */
	private void gotoUpdate()
	{
		String link = "market://details?id=com.ixtebex.dailyenglishconversation";
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	/**
	 * Builds the rows in display order. Entries with id 500 and text "-" are section headers: the
	 * adapter shows their desc as the label, and showMenuDetail has no branch for them.
	 */
	private void createMenu() {
		data = new ArrayList<MyMenuItem>();
		
		data.add(new MyMenuItem("500", "-", " Conversations", R.drawable.arrow));
		data.add(new MyMenuItem("0", "Conversations - Easy level", "List of necessary conversations for beginners.", R.drawable.talk1));
		data.add(new MyMenuItem("1", "Conversations - Intermediate & Advanced level", "List of necessary conversations for intermediate and advanced learners.", R.drawable.talk2));
		data.add(new MyMenuItem("38", "Conversation Topics", "List of lessons categorized by conversational topics.", R.drawable.conversationaltopics));
		data.add(new MyMenuItem("5", "Favorite Conversations", "Manage your favorite conversations", R.drawable.favortopics));
		data.add(new MyMenuItem("500", "-", " Sentences & Phrases", R.drawable.arrow));
		data.add(new MyMenuItem("4", "Common Sentences & Expressions (All)", "List of most common sentences in daily conversations.", R.drawable.sentences));
		data.add(new MyMenuItem("30", "Sentential Topics", "List of most common sentences categorized by different topics.", R.drawable.sententialtopics));
		data.add(new MyMenuItem("12", "Necessary Idioms and Phrases", "Get fluent in speaking English by using more idioms and phrases.", R.drawable.idiom));
		data.add(new MyMenuItem("13", "Favorite Idioms & Phrases", "Manage your favorite idioms & phrases.", R.drawable.favidioms));
		data.add(new MyMenuItem("500", "-", " Verbs & Tenses", R.drawable.arrow));
		data.add(new MyMenuItem("14", "Irregular Verbs", "600+ irregular verbs with pronunciation.", R.drawable.verb));
		data.add(new MyMenuItem("16", "English Tenses", "List of verb tenses that will help you get more confident in learning grammar.", R.drawable.tense));
		data.add(new MyMenuItem("500", "-", " More...", R.drawable.arrow));
		data.add(new MyMenuItem("6", "Configurations", "Config Audio Streaming, Manage cached data.", R.drawable.settings));
		data.add(new MyMenuItem("503", "Check for Updates", "Update the newest version.", R.drawable.checkforupdates));
		data.add(new MyMenuItem("37", "Copyrights", "Copyrights information of this app.", R.drawable.copyrights));
		data.add(new MyMenuItem("7", "Rate This App", "If you like this app, rate it 5 stars on Google Play", R.drawable.favorite));
		data.add(new MyMenuItem("8", "More Free English Apps", "Download more helpful apps from Example Studio.", R.drawable.freeapps));
	}
	
	/**
	 * The adapter wraps the same list object as data, so the rows follow createMenu's order. An
	 * adapter error leaves the list without an adapter.
	 */
	private void loadData() {
		try {
			MenuAdapter adapter = new MenuAdapter(this, R.layout.row_menu, data);
			lstList.setAdapter(adapter);
		} catch (Exception e) {
		}
	}

	/**
	 * Launches the screen for selectedMenu by comparing its menuID against each branch in turn. An
	 * id with no branch, such as a section header, does nothing, and a null selection does
	 * nothing.
	 */
	private void showMenuDetail() {
		if(selectedMenu != null)
		{
			MyMenuItem pMenuItem = selectedMenu;
			
			// Ids 0 and 1 open the same lesson list and differ only in Level: 1 for the easy list,
			// 2 for intermediate and advanced. Both pass LESSONTYPE 1 and TopicID 0.
			if(pMenuItem.menuID == "0") {
				Intent intent = new Intent(this, LessonLookupActivity.class);
				intent.putExtra("Favorite", 0);
				intent.putExtra("Level", 1);
				intent.putExtra("TopicID", 0);
				intent.putExtra("LESSONTYPE", 1);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "1") {
				Intent intent = new Intent(this, LessonLookupActivity.class);
				intent.putExtra("Favorite", 0);
				intent.putExtra("Level", 2);
				intent.putExtra("TopicID", 0);
				intent.putExtra("LESSONTYPE", 1);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "38") {
				Intent intent = new Intent(this, ConversationTopicList.class);
				intent.putExtra("Level", 2);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "50") {
				Intent intent = new Intent(this, LessonLookupActivity.class);
				intent.putExtra("Favorite", 0);
				intent.putExtra("Level", 50);
				intent.putExtra("Topic", 26);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "10") {
				Intent intent = new Intent(this, LessonLookupActivity.class);
				intent.putExtra("Favorite", 0);
				intent.putExtra("Level", 2);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "11") {
				Intent intent = new Intent(this, LessonLookupActivity.class);
				intent.putExtra("Favorite", 0);
				intent.putExtra("Level", 3);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "12") {
				// The extras differ by screen: this idiom list gets a boolean "favorite" false,
				// while the favorite idioms screen gets an int "Favorite" of 1.
				Intent intent = new Intent(this, IdiomsListActivity.class);
				intent.putExtra("favorite", false);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "13") {
				Intent intent = new Intent(this, IdiomSearchActivity.class);
				intent.putExtra("Favorite", 1);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "14") {
				Intent intent = new Intent(this, IVActivity.class);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "18") {
				Intent intent = new Intent(this, ConversationTopicList.class);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "16") {
				Intent intent = new Intent(this, TenseListActivity.class);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "17") {
				General.showDialog(this, General.getWhatsnewInfo());
			}
			else if(pMenuItem.menuID == "2") {
				Intent intent = new Intent(this, WordPlayActivity.class);
				intent.putExtra("LoadWords", 1);
				intent.putExtra("CatID", 0);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "4") {
				// Id 4 opens the full sentence list with LoadWords 0, CatID 0 and the Topic "@".
				Intent intent = new Intent(this, WordPlayActivity.class);
				intent.putExtra("LoadWords", 0);
				intent.putExtra("Topic", "@");
				intent.putExtra("CatID", 0);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "30") {
				Intent intent = new Intent(this, SpeakingTopicListActivity.class);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "5") {
				// Favorite conversations reuse the lesson list with Favorite 1 and Level 0, unlike
				// the level lists, which send Favorite 0.
				Intent intent = new Intent(this, LessonLookupActivity.class);
				intent.putExtra("Favorite", 1);
				intent.putExtra("Level", 0);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "6") {
				Intent intent = new Intent(this, Settings.class);
				startActivity(intent);
			}
			else if(pMenuItem.menuID == "37") {
				Intent intent = new Intent(this, CopyrightActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Copies one asset to an absolute path. The asset is opened first, so a missing asset throws
	 * before any output file is created.
	 */
	private void CopyFromAssetsToStorage(Context context, String SourceFile, String DestinationFile) throws IOException {
		InputStream IS = context.getAssets().open(SourceFile);
		OutputStream OS = new FileOutputStream(DestinationFile);
		try {
			CopyStream(IS, OS);
		} catch (IOException e) {
			// A partial copy is removed, so the next start copies the file again.
			OS.close();
			IS.close();
			new File(DestinationFile).delete();
			throw e;
		}
		// On success the output is flushed and both streams are closed; on later starts onCreate
		// treats the existing file as complete.
		OS.flush();
		OS.close();
		IS.close();
	}

	/**
	 * Copies in chunks of up to 5120 bytes until read returns 0 or less (-1 at end of stream). For
	 * example, a 12,000-byte asset needs at least three writes, such as 5120, 5120 and 1760 bytes.
	 */
	private void CopyStream(InputStream Input, OutputStream Output) throws IOException {
		byte[] buffer = new byte[5120];
		int length = Input.read(buffer);

		while (length > 0) {
			Output.write(buffer, 0, length);
			length = Input.read(buffer);
		}
	}
	
	/**
	 * Back sends the user to the home screen instead of finishing this activity, so the menu stays
	 * in its task.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * Adds a banner to adViewContainerMain and requests an ad. The view is shown at once and
	 * hidden if the load fails; any exception, including missing ad classes, also hides it once
	 * the view exists.
	 */
	private void loadAd() {
		try {
	    	String ADMOB_ID = "YOUR_BANNER_AD_UNIT_ID";
	    	LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainerMain);
			adView = new AdView(this);
			// The adaptive size fits the banner to the screen width.
			adView.setAdSize(AppUtils.getAdaptiveBannerSize(this));
			adView.setAdUnitId(ADMOB_ID);
			adView.setAdListener(new AdListener () {
				@Override
				public void onAdLoaded() {
					adView.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					adView.setVisibility(View.GONE);
				}
			});
			adView.setVisibility(View.VISIBLE);
			adViewContainer.addView(adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}catch (NoClassDefFoundError e1) {
			if(adView != null) adView.setVisibility(View.GONE);
		}catch (Exception e1) {
			if(adView != null) adView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Public with a single View parameter, the form Android requires for an android:onClick
	 * handler; opens the word lookup dialog.
	 */
	public void dict_click(View v)
	{
		WordMeaningDialog wordmeaning = new WordMeaningDialog(this, "");
		wordmeaning.show();
	}
	
	/**
	 * Shares the app's store link as plain text through the system chooser.
	 */
	public void share_click(View v)
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ixtebex.dailyenglishconversation");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Improve your English ability on Android with this powerful app from Example Studio");
		startActivity(Intent.createChooser(sharingIntent, "Share with your friends"));
	}

	/**
	 * The banner is null when loadAd failed before creating it, hence the checks in these
	 * lifecycle methods.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if(adView != null)
			adView.resume();
	}

	/**
	 * The banner is paused before the activity's own pause and destroyed before super.onDestroy.
	 */
	@Override
	public void onPause() {
		if(adView != null)
			adView.pause();

		super.onPause();
	}

	@Override
	public void onDestroy() {
		if(adView != null)
			adView.destroy();

		super.onDestroy();
	}
	
	/**
	 * Renders data with two layouts: row_menu for entries and menusection for header entries whose
	 * text is "-". It keeps the list passed in to look up each position's item.
	 */
	private class MenuAdapter extends ArrayAdapter<MyMenuItem> {
		private ArrayList<MyMenuItem> items;

		public MenuAdapter(Context context, int textViewResourceId, ArrayList<MyMenuItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			MyMenuItem item = items.get(position);
			
			if (item != null) {
				if(!item.text.equals("-"))
				{	
					// A new view is inflated for every row instead of reusing convertView, so a
					// recycled header view is never filled as a normal row, or the reverse.
					v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_menu, null);
					TextView topText = (TextView) v.findViewById(R.id.toptext);
					topText.setText(item.text);
					TextView bottomText = (TextView) v.findViewById(R.id.bottomtext);
					bottomText.setText(item.desc);
					ImageView img = (ImageView) v.findViewById(R.id.icon);
					img.setImageResource(item.iconResourceID);
					// An entry with menuID 50 gets a background image, yellow and white text and a
					// 70dp icon; all other rows get black text on white with a 40dp icon.
					if(item.menuID.equalsIgnoreCase("50"))
					{
						((LinearLayout)v).setBackgroundResource(R.drawable.xmasbackground);
						topText.setTextColor(Color.YELLOW);
						bottomText.setTextColor(Color.WHITE);
						
						img.getLayoutParams().width = General.pxFromDp(ControllerActivity.this, 70);
						img.getLayoutParams().height = General.pxFromDp(ControllerActivity.this, 70);
					}
					else
					{
						topText.setTextColor(Color.BLACK);
						bottomText.setTextColor(Color.BLACK);
						v.setBackgroundColor(Color.WHITE);
						
						img.getLayoutParams().width = General.pxFromDp(ControllerActivity.this, 40);
						img.getLayoutParams().height = General.pxFromDp(ControllerActivity.this, 40);
					}
				}
				else
				{
					v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menusection, null);
					TextView sectionText = (TextView) v.findViewById(R.id.menusection);
					// Header rows show desc as their label; text only holds the "-" marker.
					sectionText.setText(item.desc);
				}
			}
			
			// A null item returns convertView unchanged, which may itself be null.
			return v;
		}
	}
	
	/**
	 * Fetches the newest published version in the background and compares it, as a string, with
	 * the installed versionName. A failure cancels the task, so onCancelled runs instead of
	 * onPostExecute.
	 */
	private class ValidateAppVersion extends AsyncTask<String, String, String> {
		/**
		 * Non-null only for a user-requested check; onCancelled and onPostExecute use it to tell
		 * the two modes apart.
		 */
		AlertDialog alertDialog;
		/**
		 * Stays "0" unless the response parses fully; a parse failure cancels the task, so
		 * onPostExecute never compares this default.
		 */
		String newestVer = "0";
		String currentVer = "0";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The dialog opens before the request starts, so the user sees "Checking..." while it
			// runs.
			if(showUpdatedMessage) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ControllerActivity.this) 
				.setTitle("Check for updates")
				.setPositiveButton("UPDATE",  
					new DialogInterface.OnClickListener() {
						@Override 
		                 public void onClick(DialogInterface dialog, int which) {
							gotoUpdate();
						}
					}
				)
				.setNegativeButton("CLOSE", 
					new DialogInterface.OnClickListener() {
						@Override 
		                 public void onClick(DialogInterface dialog, int which) {
							// cancel
						}
					}
				) 
				.setIcon(android.R.drawable.ic_dialog_dialer);

				alertDialog = builder.create();
				alertDialog.setMessage("Checking...");
				alertDialog.show();
				// UPDATE stays disabled until a differing version comes back.
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

				HttpClient httpclient = new DefaultHttpClient(httpParams);
				String url = "http://versions.example/americanenglish/spfversiontracking.php";
				HttpPost httppost = new HttpPost(url);

				try {
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					final String response = httpclient.execute(httppost, responseHandler);

					// The response must be JSON whose "data" array holds, first, an object with a
					// "row" string that is itself JSON with a "Ver" field; for example
					// {"data":[{"row":"{\"Ver\":\"2.1\"}"}]} gives newestVer "2.1".
					JSONObject responseObj = new JSONObject(response);
					JSONArray data = responseObj.getJSONArray("data"); 

					responseObj = new JSONObject(data.getJSONObject(0).getString("row"));
					
					newestVer = responseObj.getString("Ver");
				} catch (ClientProtocolException e) {
					// A network error, an HTTP error status or a parse error cancels the task; the
					// returned string is unused either way.
					this.cancel(false);
				} catch (IOException e) {
					this.cancel(false);
				}
			} catch (Exception e) {
				this.cancel(false);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onCancelled() {
			if(alertDialog != null)
				alertDialog.setMessage("Network error. Try again later.");
		}

		@Override
		protected void onPostExecute(String result) {
			// The installed version comes from the package's versionName, with
			// General.currentAppVersion as the fallback if the package lookup fails.
			currentVer = General.currentAppVersion;
			
			try {
				currentVer = getPackageManager().getPackageInfo("com.ixtebex.dailyenglishconversation", 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				currentVer = General.currentAppVersion;
			}
			
			if(alertDialog != null) {
				// Any case-insensitive difference counts as a new version, not only a higher
				// number: installed "3.0" against server "3.1" or "2.9" enables UPDATE, while
				// "3.0" against "3.0" reports up-to-date.
				if(!currentVer.equalsIgnoreCase(newestVer)) {
					alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
					alertDialog.setMessage("A new version is available!");
				} else {
					alertDialog.setMessage("This version is up-to-date.");
					alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					// Resets the flag the menu tap set for this check.
					showUpdatedMessage = false;
				}
			} else {
				// Silent check: a dialog appears only when the versions differ, and it is built
				// here because onPreExecute showed none.
				if(!currentVer.equalsIgnoreCase(newestVer)) {
					new AlertDialog.Builder(ControllerActivity.this) 
					.setTitle("Check for updates")
					.setMessage("A new version is available!")
					.setPositiveButton("UPDATE",  
						new DialogInterface.OnClickListener() {
							@Override 
			                 public void onClick(DialogInterface dialog, int which) {
								gotoUpdate();
							}
						}
					)
					.setNegativeButton("CANCEL", 
						new DialogInterface.OnClickListener() {
							@Override 
			                 public void onClick(DialogInterface dialog, int which) {
								// cancel
							}
						}
					) 
					.setIcon(android.R.drawable.ic_dialog_dialer).show();
				}
			}
		}
	}
}
