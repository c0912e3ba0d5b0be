/*
 * Builds the main menu as a list of nine rows whose icon, title and buttons each carry an integer
 * action id as a view tag. Each menu click listener passes that tag to handleMenuAction, which
 * maps it to an Intent, the version-check screen or a wordset dialog. onCreate runs the start-up
 * steps in a fixed order: an optional quiet version check, storage folders, copies of asset files,
 * the menu, database preparation, then billing and consent. Billing connects asynchronously and,
 * on success, queries in-app purchases to store the remove-ads flag. Consent is requested, and ads
 * are started through the once-only initAds guard, either from the immediate check or from the
 * consent callback.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.ralrerel.AppRater;
import app.ralrerel.AppUtils;
import app.ralrerel.TypefaceCache;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Main menu screen. It builds the menu rows, copies bundled files into app storage, checks the app
 * version, sets the remove-ads state and starts ads only when consentInformation.canRequestAds() is true.
 */
public class ControllerActivity2 extends Activity
		implements PurchasesUpdatedListener {

	/**
	 * Created in setupBilling and used later by queryPurchases and by the acknowledge step in
	 * handlePurchases. It is assigned before startConnection, so the connection callback can
	 * always reach it.
	 */
	private BillingClient billingClient;
	/**
	 * Assigned in setupConsent before requestConsentInfoUpdate is called, because onConsentUpdated
	 * reads it when the consent form callback fires.
	 */
	private ConsentInformation consentInformation;

	/**
	 * getAndSet in initAds lets only the first caller through, whether that call comes from
	 * setupConsent or from onConsentUpdated.
	 */
	private final AtomicBoolean adsInitialized =
			new AtomicBoolean(false);

	private ListView menuList;
	/**
	 * The same list object is handed to MenuAdapter, which reads rows from it by position.
	 */
	private ArrayList<MenuItem> menuItems;
	
	private int updateCheckDelayMs = 20000;

	/**
	 * Set to false before the automatic start-up check and to true when the Update action (13) is
	 * chosen.
	 */
	private boolean updateRequested = false;
	
	/**
	 * Precondition for this and the other menu listeners: the clicked view must carry an Integer
	 * tag, because a null tag fails on unboxing. getView and the button-building code set these
	 * tags before any click can happen.
	 */
	private View.OnClickListener button1Listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			handleMenuAction((Integer) view.getTag());
		}
	};

	private View.OnClickListener button2Listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			handleMenuAction((Integer) view.getTag());
		}
	};

	private View.OnClickListener button3Listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			handleMenuAction((Integer) view.getTag());
		}
	};

    private View.OnClickListener button4Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleMenuAction((Integer) view.getTag());
        }
    };

    private View.OnClickListener button5Listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleMenuAction((Integer) view.getTag());
        }
    };


	/**
	 * The icon and the title are both tagged with button1ActionId, so tapping either does the same
	 * as the row's first button.
	 */
	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			handleMenuAction((Integer) view.getTag());
		}
	};
	
	/**
	 * This button is tagged with rightButtonActionId, for example 16 for the first row's bookmark
	 * icon.
	 */
	private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			handleMenuAction((Integer) view.getTag());
		}
	};
	
	private View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			handleMenuAction((Integer)view.getTag());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_controller2);

		TextView txtHeader =(TextView) findViewById(R.id.txtHeader);
		txtHeader.setTypeface(TypefaceCache.loadTypeface(AppUtils.poppinsMediumFontPath, this));

		// The flag is cleared before the check runs, so later onCreate calls in this process skip
		// the check unless something sets AppUtils.checkVersionOnStart again.
		if (AppUtils.checkVersionOnStart) {

			AppUtils.checkVersionOnStart = false;
			updateRequested = false;
			checkAppVersionQuietly();

		}

		// Runs on every creation, not only when the version check runs.
		AppUtils.loadStreamingSetting(this);

		// mkdirs also creates any missing parent folders, so a nested recordFolderPath works on
		// first launch.
		File recordFolder = new File(getExternalFilesDir(null).getPath() + "/" + AppUtils.recordFolderPath);
		if (!recordFolder.exists())
			recordFolder.mkdirs();

		// i runs from 0 to 2 inclusive, so three folders are created: versionPrefix followed by 0,
		// 1 and 2.
		for (int i = 0; i <= 2; i++) {
			File versionFolder = new File(getExternalFilesDir(null), AppUtils.versionPrefix + i);
			if (!versionFolder.exists())
				versionFolder.mkdirs();
		}

		// Application context used to open the assets in the copy steps below.
		final Context cont = getApplicationContext();

		// Copy the bundled databases out of the assets on first launch
		String dataDbPath = getApplicationContext().getFilesDir().getPath() + File.separator + "data14.db";
		File dataDbFile = new File(dataDbPath);
		// The copy runs only when the file is missing, so an existing file is kept even if the
		// bundled asset differs. A failure is only printed, and start-up goes on.
		if (!dataDbFile.exists())
		{
			try {
				copyAssetToFile(cont, "db/data14.db", dataDbPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		// Same copy-if-missing pattern as above, for the second database.
		String fixedDataDbPath = getApplicationContext().getFilesDir().getPath() + File.separator + "fixeddata4.db";
		File fixedDataDbFile = new File(fixedDataDbPath);
		if (!fixedDataDbFile.exists())
		{
			 try {
			 copyAssetToFile(cont, "db/fixeddata4.db", fixedDataDbPath);
			 } catch (IOException e) {
			 e.printStackTrace();
			 }
		}

		// Same pattern for the words database.
		String wordsDbPath = getApplicationContext().getFilesDir().getPath() + File.separator + "words1.db";
		File wordsDbFile = new File(wordsDbPath);
		if (!wordsDbFile.exists())
		{
			try {
				copyAssetToFile(cont, "db/words1.db", wordsDbPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Same pattern for the reading list text file, which is also read from the db asset
		// folder.
		String readingListPath = getApplicationContext().getFilesDir().getPath() + File.separator + "readinglist.txt";
		File readingListFile = new File(readingListPath);
		if (!readingListFile.exists())
		{
			try {
				copyAssetToFile(cont, "db/readinglist.txt", readingListPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		// menuList must be looked up before loadMenuItems, because that method sets the adapter on
		// it.
		menuList = (ListView)findViewById(R.id.lstMenu);
		loadMenuItems();

		// Database setup runs after the asset copies above, in the order init, tables, indexes,
		// cleanup.
		AppUtils.initDataDb(this);
		AppUtils.dataDb.prepareTables();
		AppUtils.dataDb.prepareIndexes();
		AppUtils.dataDb.cleanupData();
		// Billing and consent both finish asynchronously, so onCreate returns before the
		// remove-ads flag or the ad setup is settled.
		setupBilling();
		AppRater.recordLaunch(this);
		setupConsent();

	}

	/**
	 * Each row's constructor takes the title, subtitle and icon, then label/action pairs for
	 * buttons 1 to 3, the right icon and its action, then pairs for buttons 4 and 5. An action id
	 * of 0 hides its button whatever the label. For example, item3's "Word Detective" and item6's
	 * "Menu 3" have id 0 and are not shown.
	 */
	private void loadMenuItems(){
		
		menuItems = new ArrayList<MenuItem>();
		
		// This row shows five buttons with actions 1, 2, 3, 17 and 18, and a bookmark icon bound
		// to action 16.
		MenuItem item1 = new MenuItem("Conversations", "1000+ conversations in 20+ daily topics.", R.drawable.menuicon_1,"Daily Topics",1,"Easy [1]",2,"Easy [2]",3,R.drawable.bookmark,16,"History",17,"Unread",18);
		// The right icon and its action are both 0, so this row has no right icon. Button 5 is
		// empty and hidden.
		MenuItem item2 = new MenuItem("Everyday Sentences","1200+ sentences for daily use.",R.drawable.menuicon_2,"Daily Topics", 4,"More Sentences",5,"Quiz",33,0,0,"Sentence Builder",34,"",0);
		MenuItem item3 = new MenuItem("Vocabulary Learning", "Daily, IELTS, TOEIC. Vocab games.", R.drawable.menuicon_3,"Vocabulary",30,"Listening Quiz",31,"",0,0,0,"Hangman",32,"Word Detective",0);
		MenuItem item4 = new MenuItem("Reading & Listening Tests", "Improve reading, listening skills with interactive tests.", R.drawable.menuicon_8,"Reading - Easy",36,"Reading - Medium",37,"Story Builder",38,0,0,"",0,"",0);
		MenuItem item5 = new MenuItem("Necessary Phrases", "Get fluent in speaking English by using more phrases.", R.drawable.menuicon_4,"Phrases",6,"Favorite",7,"",0,R.drawable.bookmark,19,"",0,"",0);
		MenuItem item6 = new MenuItem("Daily Expressions", "Everyday expressions and quizzes.", R.drawable.menuicon_5,"Expressions",8,"Quiz",9,"Menu 3",0,0,0,"",0,"",0);
		MenuItem item7 = new MenuItem("Irregular Verbs", "600+ Irregular verbs with pronunciation.",	R.drawable.menuicon_6,"Irregular Verbs",10,"Quiz",11,"",0,0,0,"",0,"",0);
		MenuItem item8 = new MenuItem("Quick Lessons", "List of short lessons that will help you get more confident in learning English.",
				R.drawable.menuicon_7,"Tenses",12,"Lesson List",20,"Picture Quiz",22,R.drawable.bookmark,21,"Test",0,"",0);
		MenuItem item9 = new MenuItem("More", "Check for updates. Copyrights. etc.", R.drawable.menuicon_8,"Update",13,"Copyrights",14,"Privacy Policy",15,0,0,"Remove Ads",35,"",0);

		menuItems.add(item1);
		menuItems.add(item2);
		menuItems.add(item3);
		menuItems.add(item4);
		menuItems.add(item5);
		menuItems.add(item6);
		menuItems.add(item7);
		menuItems.add(item8);
		menuItems.add(item9);
		
		// The layout id here only satisfies the ArrayAdapter constructor; getView inflates
		// row_menu3 itself.
		MenuAdapter adapter = new MenuAdapter(this, R.layout.row_menu3, menuItems);
		
		menuList.setAdapter(adapter);
		
	}

	/**
	 * Any exception thrown while building or queuing the request is swallowed, so start-up
	 * continues when the check cannot be started.
	 */
	private void checkAppVersionQuietly() {
		try {
			checkAppVersion();
		} catch (Exception ignored) {}
	}



	/**
	 * The listener passed to setListener is this activity, so purchase updates arrive in
	 * onPurchasesUpdated.
	 */
	private void setupBilling() {

		billingClient = BillingClient.newBuilder(this)
				.enablePendingPurchases()
				.setListener(this)
				.build();


		// Only a result whose getResponseCode() is 0 goes on to queryPurchases. The
		// onBillingServiceDisconnected override does nothing.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override public void onBillingServiceDisconnected() {}

			@Override public void onBillingSetupFinished(BillingResult result) {
				// 0 is BillingResponseCode.OK.
				if (result.getResponseCode() == 0) {
					queryPurchases();
				}
			}
		});
	}


	/**
	 * Parameters are built with the builder defaults. Success is routed to onConsentInfoUpdated
	 * and failure to onConsentInfoError.
	 */
	private void setupConsent() {
		ConsentRequestParameters params =
				new ConsentRequestParameters.Builder().build();

		consentInformation = UserMessagingPlatform.getConsentInformation(this);

		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				this::onConsentInfoUpdated,
				ControllerActivity2::onConsentInfoError
		);

		// consentInformation.canRequestAds() is tested here and again in onConsentUpdated.
		// Whichever test passes first starts ads, and initAds ignores any later call.
		if (consentInformation.canRequestAds()) {
			initAds();
		}
	}

	/**
	 * wordset is 0, 1 or 2, matching the Common, IELTS and TOEIC buttons in showWordsetDialog.
	 */
	private void openListeningQuiz(int wordset) {
		Intent i = new Intent(this, ListeningQuizActivity.class);
		i.putExtra("wordset", wordset);
		startActivity(i);
	}

	/**
	 * Creates or truncates outPath and fills it from the asset. If opening the asset throws, the
	 * exception propagates before any output file is created. On success the output is flushed and
	 * both streams are closed.
	 */
	private void copyAssetToFile(Context ctx, String assetName, String outPath) throws IOException {

		InputStream in = ctx.getAssets().open(assetName);
		OutputStream out = new FileOutputStream(outPath);

		try {
			copyStream(in, out);
		} catch (IOException e) {
			// A partial copy is removed, so the next launch copies the file again.
			out.close();
			in.close();
			new File(outPath).delete();
			throw e;
		}
		out.flush();
		out.close();
		in.close();
	}

	/**
	 * Reads in 5 KB (5120-byte) chunks until read returns -1 at end of stream. For example, a
	 * 12,000-byte asset is written as 5120, 5120 and 1760 bytes.
	 */
	private void copyStream(InputStream input, OutputStream output)

			throws IOException {

		int BUFFER_SIZE = 5 * 1024;

		byte[] buffer = new byte[BUFFER_SIZE];

		while (true) {
			int read = input.read(buffer);

			if (read <= 0) {
				break;
			}

			output.write(buffer, 0, read);
		}

	}

	/**
	 * Plain row data. An action id that is not greater than 0 means the matching button is left
	 * out.
	 */
	private class MenuItem{
		
		public String title;
		public String subtitle;
		public int iconResId;
		public String button1Label;
		public String button2Label;
		public String button3Label;
		public String button4Label;
        public String button5Label;

		public int button1ActionId;
		public int button2ActionId;
		public int button3ActionId;
		/**
		 * This drawable is shown only when rightButtonActionId is greater than 0.
		 */
		public int rightIconResId;
		public int rightButtonActionId;
		public int button4ActionId;
        public int button5ActionId;

		public MenuItem(String title, String subtitle, int iconResId,
						String button1Label, int button1ActionId,
						String button2Label, int button2ActionId,						
						String button3Label, int button3ActionId,
						int rightIconResId, int rightButtonActionId,
						String button4Label, int button4ActionId,
                        String button5Label, int button5ActionId){
			this.title = title;
			this.subtitle = subtitle;
			this.iconResId = iconResId;
			this.button1Label = button1Label;
			this.button2Label = button2Label;
			this.button3Label = button3Label;
			this.button1ActionId = button1ActionId;
			this.button2ActionId = button2ActionId;
			this.button3ActionId = button3ActionId;
			this.rightIconResId = rightIconResId;
			this.rightButtonActionId = rightButtonActionId;
			this.button4Label = button4Label;
			this.button4ActionId = button4ActionId;
			this.button5Label = button5Label;
			this.button5ActionId = button5ActionId;
		}

	}
	
	private class MenuAdapter extends ArrayAdapter<MenuItem> {
		/**
		 * The same list that is passed to super; getView reads rows from it by position.
		 */
		private  ArrayList<MenuItem> items;
		public MenuAdapter(Context context, int textViewResourceId, ArrayList<MenuItem> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView gets a fresh inflated row and a new holder. A recycled view
			// reuses the holder stored in its tag.
			View view = convertView;
			ViewHolder holder = null;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.row_menu3, null);
				
				holder = new ViewHolder();
				holder.iconButton = (ImageButton) view.findViewById(R.id.imgIcon);
				// Listeners are attached once per inflated view. Per-row actions live only in the
				// tags set below, so a recycled view picks up the new row's actions.
				holder.iconButton.setOnClickListener(iconClickListener);
				holder.rightIconButton = (ImageButton) view.findViewById(R.id.imgRightButton);
				holder.rightIconButton.setOnClickListener(rightButtonClickListener);
				
				holder.titleView = (TextView) view.findViewById(R.id.txtTitle);
				holder.titleView.setOnClickListener(titleClickListener);
				holder.subtitleView = (TextView) view.findViewById(R.id.txtSubtitle);
				holder.buttonsLayout = (FlowLayout) view.findViewById(R.id.flowButtons);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			MenuItem item = items.get(position);
			if (item != null) {

				holder.titleView.setTypeface(TypefaceCache.loadTypeface(AppUtils.poppinsMediumFontPath, ControllerActivity2.this));
				holder.subtitleView.setTypeface(TypefaceCache.loadTypeface(AppUtils.poppinsRegularFontPath, ControllerActivity2.this));
				holder.titleView.setTag(item.button1ActionId);
				holder.iconButton.setTag(item.button1ActionId);
				holder.rightIconButton.setTag(item.rightButtonActionId);
				
				// A row with iconResId 0 would keep the recycled view's previous icon. Every row
				// in loadMenuItems has a nonzero icon.
				if (item.iconResId > 0)
					holder.iconButton.setBackgroundResource(item.iconResId);
				
				// Clearing the background first stops a recycled view from a bookmark row, such as
				// row 1, from showing that bookmark on a row with action 0, such as row 2.
				holder.rightIconButton.setBackgroundResource(0);
				if (item.rightButtonActionId > 0)
					holder.rightIconButton.setBackgroundResource(item.rightIconResId);
				
				holder.titleView.setText(item.title);
				
				holder.subtitleView.setText(item.subtitle);

				// Buttons are rebuilt on every bind, so a recycled row does not build up buttons
				// from earlier rows.
				holder.buttonsLayout.removeAllViews();

				
				// Buttons are added in the order 1 to 5, each only when its action id is greater
				// than 0.
				if (item.button1ActionId > 0){
					Button btn = new Button(ControllerActivity2.this);
					btn.setTag(item.button1ActionId);
					btn.setText(item.button1Label);
					addMenuButton(btn, holder.buttonsLayout, 1);
				}
				
				if (item.button2ActionId > 0){
					Button btn = new Button(ControllerActivity2.this);
					btn.setTag(item.button2ActionId);
					btn.setText(item.button2Label);
					addMenuButton(btn, holder.buttonsLayout, 2);
				}
				
				if (item.button3ActionId > 0){
					Button btn = new Button(ControllerActivity2.this);
					btn.setTag(item.button3ActionId);
					btn.setText(item.button3Label);
					addMenuButton(btn, holder.buttonsLayout, 3);
					
				}


				if (item.button4ActionId > 0){
					Button btn = new Button(ControllerActivity2.this);
					btn.setTag(item.button4ActionId);
					btn.setText(item.button4Label);
					addMenuButton(btn, holder.buttonsLayout, 4);

				}

                if (item.button5ActionId > 0){
                    Button btn = new Button(ControllerActivity2.this);
                    btn.setTag(item.button5ActionId);
                    btn.setText(item.button5Label);
                    addMenuButton(btn, holder.buttonsLayout, 5);

                }
			}
			return view;
		}
		
		/**
		 * Caches the view lookups so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public TextView titleView;
			public TextView subtitleView;
			public FlowLayout buttonsLayout ;
			public ImageButton iconButton;
			public ImageButton rightIconButton;
		}
		
		
		
	}
	
	/**
	 * Chained if-blocks. Most branches build an Intent that falls through to startActivity at the
	 * end. Actions 13, 31 and 32 return early after handling themselves, and any id with no
	 * branch, including 0, returns without doing anything. Actions 7 and 19 share one branch.
	 */
	private void handleMenuAction(int action){
		Intent intent;
		if (action == 1){
			intent = new Intent(this, ConversationTopicList.class);
			intent.putExtra("Level", 2);
		}
		else if (action ==2){

			intent = new Intent(this,LessonLookupActivity.class);
			intent.putExtra("Favorite", 0);
			intent.putExtra("Level", 1);
			intent.putExtra("TopicID", 0);
			intent.putExtra("LESSONTYPE", 1);


		}
		else if (action == 3){
			intent = new Intent(this,LessonLookupActivity.class);
			intent.putExtra("Favorite", 0);
			intent.putExtra("Level", 2);
			intent.putExtra("TopicID", 0);
			intent.putExtra("LESSONTYPE", 1);
		}
		else if (action == 4){
			intent = new Intent(this, SpeakingTopicListActivity.class);
		}
		else if (action == 5){
			intent = new Intent(this,WordPlayActivity.class);
			intent.putExtra("LoadWords", 0);
			intent.putExtra("Topic", "@");
			intent.putExtra("CatID", 0);
		}
		else if (action == 6){
			intent = new Intent(this,IdiomsListActivity.class);
			intent.putExtra("favorite", false);
		}
		else if (action == 7 || action == 19){
			intent = new Intent(this,IdiomsListActivity.class);
			intent.putExtra("favorite", true);
		}
		else if (action == 8){
			intent = new Intent(this,DailyExpressionsActivity.class);
			intent.putExtra("ShowQuiz", 0);
		}
		else if (action == 9){
			intent = new Intent(this,DailyExpressionsActivity.class);
			intent.putExtra("ShowQuiz", 1);
		}
		else if (action == 10){
			intent = new Intent(this,IVActivity.class);
		}
		else if (action == 11){
			intent = new Intent(this,VerbQuizActivity.class);
		}
		else if (action == 12){
			intent = new Intent(this,TenseListActivity.class);
		}
		else if (action == 13){

			// Opens the version screen with new_version false, without asking the server.
			updateRequested = true;
			openVersionCheck(false);
			return;

		}
		else if (action == 14){
			intent = new Intent(this,CopyrightActivity.class);
		}
		else if (action == 15){
			// ACTION_VIEW hands the privacy policy page to whatever app handles web links.
			intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy/privacy.html"));
		}
		else if (action == 16){
			intent = new Intent(this,LessonLookupActivity.class);
			intent.putExtra("Favorite", 1);
			intent.putExtra("Level", 0);
			intent.putExtra("TopicID", 0);
			intent.putExtra("LESSONTYPE", 1);


		}

		else if (action == 17){
			// Actions 17 (History) and 18 (Unread) both use Level 100 and differ only in
			// LESSONTYPE, 100 versus 101.
			intent = new Intent(this,LessonLookupActivity.class);
			intent.putExtra("Favorite", 0);
			intent.putExtra("Level", 100);
			intent.putExtra("LESSONTYPE", 100);
		}
		
		else if (action == 18){
			intent = new Intent(this,LessonLookupActivity.class);
			intent.putExtra("Favorite", 0);
			intent.putExtra("Level", 100);
			intent.putExtra("LESSONTYPE", 101);
		}
		
		else if (action == 20){
			intent = new Intent(this,QuickLessonListActivity.class);
			intent.putExtra("bookmarks", false);
		}
		
		else if (action == 21){
			intent = new Intent(this,QuickLessonListActivity.class);
			intent.putExtra("bookmarks", true);
		}
		else if (action == 22){
			intent = new Intent(this,KnowledgeQuizActivity.class);
		}
		else if (action == 23){

			intent = new Intent(this,ReadingTestsActivity.class);
			
		}
		else if (action == 30){
			intent = new Intent(this,VocabListActivity.class);
		}
		else if (action == 31){
			// Opens a dialog instead of an activity; the chosen wordset decides what starts next.
			showWordsetDialog(this, WordsetGame.LISTENING);
			return;
		}
		else if (action == 32){
			showWordsetDialog(this, WordsetGame.HANGMAN);
			return;
		}
		else if (action == 33){
			intent = new Intent(this,SentenceQuizActivity.class);
			intent.putExtra("quiz_type", 0);
		}
		else if (action == 34){
			intent = new Intent(this,SentenceBuilderActivity.class);
			intent.putExtra("quiz_type", 0);
		}
		else if (action == 35){
            intent = new Intent(this,RemoveAdsActivity.class);

        }
		else if (action == 36){
			intent = new Intent(this,ReadingTestsActivity.class);
			intent.putExtra("level", 1);


		}
		else if (action == 37){
			intent = new Intent(this,ReadingTestsActivity.class);
			intent.putExtra("level", 2);


		}
		else if (action == 38){
			intent = new Intent(this,LessonBuilderListForm.class);

		}
		else{
			return;
		}
		
		startActivity(intent);
		
		
	}
	
	/**
	 * newVersion is true when the server reports a different version, and false when the user taps
	 * Update.
	 */
	private void openVersionCheck(boolean newVersion){

		Intent intent = new Intent(this, CheckAppVersionActivity.class);
		intent.putExtra("new_version", newVersion);
		startActivity(intent);

	}
	
	/**
	 * Applies the shared button style and picks a listener by buttonIndex. All five listeners
	 * behave the same, and an index outside 1 to 5 leaves the button without a listener.
	 */
	private void addMenuButton(Button btn, FlowLayout flowButtons, int buttonIndex){
		
				btn.setTypeface(TypefaceCache.loadTypeface(AppUtils.poppinsMediumFontPath, this));
				btn.setPadding(AppUtils.dpToPx(5, this),0,AppUtils.dpToPx(5, this),0);
				btn.setBackgroundResource(R.drawable.menubutton1);
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				btn.setTextColor(Color.rgb(76, 81, 76));

				// Height is fixed at 32dp and width wraps the label. The top and right margins of
				// 10dp space the buttons as FlowLayout wraps them.
				FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(32, this));
				params.setMargins(0, AppUtils.dpToPx(10, this), AppUtils.dpToPx(10, this), 0);
				btn.setLayoutParams(params);
				if (buttonIndex == 1)
					btn.setOnClickListener(button1Listener);
				else if (buttonIndex == 2)
					btn.setOnClickListener(button2Listener);
				else if (buttonIndex == 3)
					btn.setOnClickListener(button3Listener);
                else if (buttonIndex == 4)
                    btn.setOnClickListener(button4Listener);
                else if (buttonIndex == 5)
                    btn.setOnClickListener(button5Listener);
				
				flowButtons.addView(btn);
			
			}
	
	
	// Asks the server for the latest version and opens the update screen when it differs
	private void checkAppVersion(){
		try{
        	// Method 1 is Request.Method.POST in Volley. The response is handled on Volley's
        	// delivery thread.
        	StringRequest strReq = new StringRequest(1,
        			AppUtils.versionTrackingUrl, new Response.Listener<String>() {

        		@Override
        		public void onResponse(String response) {
        			
        			
        	        // The body is expected to look like {"data":[{"row":"..."}]}, where row is
        	        // itself a JSON string holding "Ver". Any case-insensitive difference from the
        	        // installed versionName opens the update screen. For example, "2.1" installed
        	        // against "2.2" on the server opens it, and "2.1" against "2.1" does nothing.
        	        try {
        	        	PackageInfo packageInfo = ControllerActivity2.this.getPackageManager()
        	        			.getPackageInfo(getPackageName(), 0);
        	        	String myVersion = packageInfo.versionName;
        	        	JSONObject jsonObj = new JSONObject(response);
        	    		JSONArray dataArray = jsonObj.getJSONArray("data");
        	    		String rowJson = dataArray.getJSONObject(0).getString("row");
        	    		
        	    		jsonObj = new JSONObject(rowJson);
        	    		String latestVersion = jsonObj.getString("Ver");
        	        	
        	    		if (!myVersion.equalsIgnoreCase(latestVersion)){

        	    			openVersionCheck(true);

        	    		}
        	        	
        			} catch (PackageManager.NameNotFoundException | JSONException e) {

        			}
        		
        		
        	    }},
        		new Response.ErrorListener() {
        			
        			// Network errors are ignored, so a failed check shows nothing.
        			@Override
        			public void onErrorResponse(VolleyError error) {

        	    }}) {
        		
        		/**
        		 * Passing some request headers
        		 * */
        		@Override
        		public Map<String, String> getHeaders() {
        			// The only header sent with the request is User-Agent.
        			HashMap<String, String> headers = new HashMap<String, String>();
        			headers.put("User-Agent", "Mozilla/5.0");
        			return headers;
        		}
        	};

        	// Adding String request to request queue
        	MyApplication.getInstance().addToRequestQueue(strReq, "check_app_version");
        	
		}
		catch (Exception e)
        {
        	
            
        }
		
		
	}

	/**
	 * "inapp" is BillingClient.ProductType.INAPP. The result goes to handlePurchases.
	 */
	private void queryPurchases() {

		billingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
						.setProductType("inapp")
						.build(),
				this::handlePurchases
		);
	}

	/**
	 * Sets the remove-ads state to 1 if any purchase with getPurchaseState() equal to 1 lists removeAdsKey, and
	 * to 0 otherwise. The result code is not checked, so a null or empty list also sets 0.
	 */
	private void handlePurchases(
			BillingResult result,
			List<Purchase> purchases) {

		boolean hasRemoveAds = false;

		if (purchases != null && !purchases.isEmpty()) {
			for (Purchase p : purchases) {
				// State 1 is PurchaseState.PURCHASED, so pending purchases are skipped.
				if (p.getPurchaseState() != 1) continue;

				List<String> skus = p.getProducts();
				if (skus.contains(AppUtils.removeAdsKey)) {
					hasRemoveAds = true;

					AppUtils.saveHideAdsCount(this, 1);

					// Only a purchase that is not acknowledged is passed to acknowledgePurchase. The
					// loop stops at the first matching purchase.
					if (!p.isAcknowledged()) {
						AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(p.getPurchaseToken())
								.build();

						billingClient.acknowledgePurchase(ack, ControllerActivity2::onAcknowledged);
					}
					break;
				}
			}
		}
		// Returning here keeps the 1 saved above and skips the reset to 0.
		if (hasRemoveAds) return;


		AppUtils.saveHideAdsCount(this, 0);
	}

	/**
	 * The acknowledge result is not inspected.
	 */
	private static void onAcknowledged(

			BillingResult result) {

	}


	/**
	 * Safe to call more than once: only the first call reaches MobileAds.initialize.
	 */
	private void initAds() {
		if (adsInitialized.getAndSet(true)) return;
		MobileAds.initialize(this);
	}

	/**
	 * The remove-ads flag is not changed here. In this class it is set only by handlePurchases
	 * after queryPurchases runs.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		if (result.getResponseCode() != 0 || purchases == null) {

			result.getResponseCode();

		}
	}


	/**
	 * The form is shown only when the consent platform requires it, and onConsentUpdated is called
	 * either way.
	 */
	private void onConsentInfoUpdated() {
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(
				this,
				this::onConsentUpdated
		);
	}

	/**
	 * Failures are ignored. Ads can still start from the immediate canRequestAds check in
	 * setupConsent.
	 */
	private static void onConsentInfoError(

			FormError error) {

	}

	/**
	 * The error argument is ignored. The decision rests only on consentInformation.canRequestAds().
	 */
	private void onConsentUpdated(FormError error) {
		if (consentInformation.canRequestAds()) {
			initAds();
		}
	}


	/**
	 * Selects which activity the wordset dialog opens.
	 */
	private enum WordsetGame { LISTENING, HANGMAN }

	private void openHangman(int wordset) {
		Intent i = new Intent(this, HangmanActivity.class);
		i.putExtra("wordset", wordset);
		startActivity(i);
	}

	/**
	 * Each button dismisses the dialog first, then opens the chosen game with wordset 0 for
	 * Common, 1 for IELTS and 2 for TOEIC.
	 */
	private void showWordsetDialog(final Context ctx, final WordsetGame game) {
		final Dialog dialog = new Dialog(ctx, R.style.CustomDialog2);
		dialog.setContentView(R.layout.dialog_wordset_selector);

		dialog.show();

		Button btnCommon = (Button) dialog.findViewById(R.id.btnCommon);
		Button btnIELTS = (Button) dialog.findViewById(R.id.btnIELTS);
		Button btnTOEIC = (Button) dialog.findViewById(R.id.btnTOEIC);

		btnCommon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (game == WordsetGame.LISTENING) openListeningQuiz(0);
				else if (game == WordsetGame.HANGMAN) openHangman(0);
			}
		});

		btnIELTS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (game == WordsetGame.LISTENING) openListeningQuiz(1);
				else if (game == WordsetGame.HANGMAN) openHangman(1);
			}
		});

		btnTOEIC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (game == WordsetGame.LISTENING) openListeningQuiz(2);
				else if (game == WordsetGame.HANGMAN) openHangman(2);
			}
		});
	}


}
