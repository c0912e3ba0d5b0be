/*
 * Shows a searchable list of conversation lessons chosen by intent extras, opens a lesson in
 * ConversationBubbleViewer, and downloads or removes each lesson's audio. onCreate loads
 * favourites, a level or topic, history, or not-yet-read lessons, looks up the last studied
 * lesson, sets a CategoryAdapter and scrolls near that lesson; every search edit rebuilds the
 * adapter over a filtered list. Row click listeners read the Lesson from the clicked view's tag.
 * Read lessons live in a comma-wrapped id string saved to readinglist.txt, which openLesson, the
 * not-yet-read filter and row styling all use. Each download gets a DownloadWatcher thread that
 * writes percentages into downloadProgress.
 */
package com.ixtebex.dailyenglishconversation;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.ralrerel.AppUtils;
import app.ralrerel.Lesson;
import app.ralrerel.TypefaceCache;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LessonLookupActivity extends Activity {
	/**
	 * The full list loaded in onCreate; filterLessons hands back this same list when the search
	 * text is blank.
	 */
	private ArrayList<Lesson> lessons;
	private EditText searchBox;
	private boolean favoritesOnly;
	private Lesson selectedLesson;
	/**
	 * Ids of read lessons in the form ",3,17,", so a lesson is read when the string contains "," +
	 * id + ","; the leading comma lets the first id match as well.
	 */
	private String readingList;
	/**
	 * -1 means no studied lesson is known; scrollToStudying then does nothing and no row gets the
	 * studying mark.
	 */
	private int studyingLessonId=-1;
	private int lessonType;

	/**
	 * Percentages keyed by adapter row position, written by DownloadWatcher threads and read by
	 * ProgressUpdater on the UI thread.
	 */
	HashMap<Integer, Integer> downloadProgress = new HashMap<Integer, Integer>();
	/**
	 * Assigned near the end of onCreate and used by downloadLesson and DownloadWatcher.
	 */
	DownloadManager downloadManager;

	CategoryAdapter adapter;

	ListView listView;

	private AdView adView;

	/**
	 * Returns the row view at the given position: the visible child if the
	 * row is shown, otherwise a view built by the list's adapter.
	 */
	final View getChildViewAt(int position, ListView listView) {

		// Visible rows run from the first visible position to first plus child count minus one;
		// with first 10 and 6 children that is 10 to 15.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (position < firstListItemPosition || position > lastListItemPosition) {
			// For an off-screen row the adapter inflates a new view that is not attached to the
			// list, so changes to it are not shown on screen.
			return listView.getAdapter().getView(position, null, listView);
		} else {
			final int childIndex = position - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * Builds a banner at runtime into the main ad container; its listener shows the banner when an
	 * ad loads and hides it when loading fails. Both catch blocks hide the banner if it was
	 * already created, so a missing ads class or any other error leaves the screen without an ad
	 * instead of stopping the activity.
	 */
	private void setupAd()
	{


		try
		{
			LinearLayout mainAdContainer = findViewById(R.id.adViewContainerMain);

			adView = new AdView(this);

			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					adView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					adView.setVisibility(View.GONE);
				}


			});

			adView.setVisibility(View.VISIBLE);

			mainAdContainer.addView(adView);

			AdRequest adRequest = new AdRequest.Builder()
					.build();

			// The adaptive size is set on the view before loadAd is called.
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			adView.setAdSize(adSize);

			adView.loadAd(adRequest);

		}
		catch (java.lang.NoClassDefFoundError NoClassDefError)
		{
			if (adView !=null)
			{
				adView.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			if (adView !=null)
			{
				adView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Replaces the adapter instead of changing its data, so the whole list is rebound; true shows
	 * the search-filtered lessons, false shows every loaded lesson.
	 */
	private void refreshList(boolean toFilter) {
		try {

			if (toFilter) {

				ArrayList<Lesson> filteredLessons = filterLessons(searchBox.getText().toString());



				adapter = new CategoryAdapter(
						LessonLookupActivity.this, R.layout.row_category, filteredLessons);

 				listView.setAdapter(adapter);


			} else {



				adapter = new CategoryAdapter(
						LessonLookupActivity.this, R.layout.row_category, lessons);

				listView.setAdapter(adapter);

			}
		} catch (Exception e) {

		}

	}

	/**
	 * Whatever name is passed, this removes its .zip form under the app folder; downloadLesson
	 * calls it before queueing a new download.
	 */
	private void deleteAudioFile(String fileName) {
		String audioPath = getExternalFilesDir(null).getPath() + "/" + AppUtils.appFolderName + "/" + toZipName(fileName);
		File audioFile = new File(audioPath);
		if (audioFile.exists()) {
			audioFile.delete();
		}
	}


	/**
	 * Marks the selected lesson read the first time it is opened and saves the reading list, then
	 * starts the viewer with the lesson's fields and the Level extra taken from this activity's
	 * own intent.
	 */
	private void openLesson() {
		Lesson lesson = this.selectedLesson;
		if (!lesson.read) {
			// An empty list is first seeded with a comma, so reading lesson 7 gives ",7," and
			// reading lesson 9 afterwards gives ",7,9,".
			readingList = readingList.length()==0 ? readingList + "," : readingList;

			readingList = readingList + lesson.id + ",";
			AppUtils.writeFileText(this, "readinglist.txt", readingList);
		}

		// A favourite carries its transcript path in Content.
		if (favoritesOnly)
			lesson.filePath = lesson.content;

		Intent intent = new Intent(LessonLookupActivity.this, ConversationBubbleViewer.class);

		intent.putExtra("LessonID", lesson.id);
		intent.putExtra("Title", lesson.title);
		intent.putExtra("Topic", lesson.topic);
		intent.putExtra("AudioURL", lesson.audioUrl);
		intent.putExtra("FilePath", lesson.filePath);

		// A missing Level extra reads as 0.
		int level = getIntent().getExtras().getInt("Level");
		intent.putExtra("Level", level);
		startActivity(intent);

	}


	/**
	 * Replaces every ".mp3" in the string, not only a trailing one; a name without it comes back
	 * unchanged.
	 */
	private String toZipName(String url) {
		return url.replace(".mp3", ".zip");
	}

	/**
	 * downloadLesson returns right after calling this, so the download starts only on a later tap
	 * once the permission is granted.
	 */
	private void requestAudioPermission(){
		String[] perms = {Manifest.permission.RECORD_AUDIO};

		if (AppUtils.hasPermissions(this,perms)){
			return;
		}

		ActivityCompat.requestPermissions(this,perms,1);
	}

	/**
	 * true means the file existed before delete was called, not that the delete succeeded.
	 */
	private boolean deleteFileIfExists(String fileName) {
		boolean deleted = false;
		File audioFile = new File(fileName);
		if (audioFile.exists()) {
			audioFile.delete();
			deleted = true;
		}
		return deleted;
	}

	/**
	 * Queues the lesson's audio with DownloadManager and starts a DownloadWatcher for the row. It
	 * stops with an alert when offline, stops after requesting the record-audio permission when
	 * that is missing, and refuses when a pending, running or paused download has the same zip
	 * file name. zipFile swaps .mp3 for .zip in both the URL and the saved name. test skips
	 * setting a destination, so the system picks where the file goes. Errors show an alert with
	 * the exception message.
	 */
	private void downloadLesson(Lesson lesson, int rowPosition, boolean zipFile, boolean test) {

		try{

			if (!AppUtils.isNetworkConnected(LessonLookupActivity.this)){
				AppUtils.showAlert(LessonLookupActivity.this,"Network unavailable!");
				return;
			}

			if (!AppUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)){
				requestAudioPermission();
				return;
			}

			String url = lesson.audioUrl;
			String mp3File = AppUtils.getFileName(url);
			Uri downloadUri;
			DownloadManager.Request downloadRequest;
			String audioFolder = "/" + AppUtils.appFolderName;
			boolean currentlyDownloading = false;
			//check whether this lesson's file is already pending, running or paused in the download queue
			DownloadManager.Query q = new DownloadManager.Query();
			// The status flags are OR-ed so one query returns rows in any of the three unfinished
			// states.
			q.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
			Cursor cur = downloadManager.query(q);
			int urlColumn = cur.getColumnIndex(DownloadManager.COLUMN_URI);
			cur.moveToFirst();
			// Once a match is found the flag stays true while the rest of the cursor is walked;
			// the comparison uses the zip name even when zipFile is false.
			while (!cur.isAfterLast()) {
				if (currentlyDownloading
						|| toZipName(mp3File).equalsIgnoreCase(AppUtils.getFileName(cur.getString(urlColumn)))) {
					currentlyDownloading = true;
				}
				cur.moveToNext();
			}
			cur.close();
			if (!currentlyDownloading) {
				// Only the zip form of the name is deleted here; see deleteAudioFile.
				deleteAudioFile(mp3File);
				if (zipFile) {
					downloadUri = Uri.parse(toZipName(url));
				} else {
					downloadUri = Uri.parse(url);
				}
				downloadRequest = new DownloadManager.Request(downloadUri);
				downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
						.setAllowedOverRoaming(false).setTitle(lesson.title).setDescription("Speak English Fluently");
				if (!test) {
					if (zipFile) {
						// Files land under the app folder in this app's external files directory,
						// the same place audioFileExists and the delete paths look.
						downloadRequest.setDestinationInExternalFilesDir(this, audioFolder, toZipName(mp3File));
					} else {
						downloadRequest.setDestinationInExternalFilesDir(this, audioFolder, mp3File);
					}
				}
				long downloadId = downloadManager.enqueue(downloadRequest);
				// Each download gets its own thread; the watcher's constructor runs here on the
				// calling thread and reads the row's views, so the row must be on screen.
				new Thread(new DownloadWatcher(LessonLookupActivity.this, rowPosition, downloadId, lesson)).start();
			} else {
				AppUtils.showAlert(LessonLookupActivity.this, "This file is being downloaded.");
			}
		}
		catch (Exception e)
		{
			AppUtils.showAlert(LessonLookupActivity.this, "Error. Please download again." + e.getMessage());
		}



	}

	/**
	 * The file name is joined under the app folder in external files storage.
	 */
	private boolean audioFileExists(String fileName) {
		String audioPath = getExternalFilesDir(null).getPath() + "/" + AppUtils.appFolderName + "/" + fileName;
		File audioFile = new File(audioPath);
		return audioFile.exists();
	}

	/**
	 * Case-insensitive substring match on the title only, so "ab" keeps "Grab a Taxi"; blank or
	 * whitespace-only text returns the loaded list itself, not a copy.
	 */
	private ArrayList<Lesson> filterLessons(String pKeyword) {
		if (pKeyword.trim().isEmpty()) {
			return lessons;
		}

		ArrayList<Lesson> filteredLessons = new ArrayList<Lesson>();
		pKeyword = pKeyword.toLowerCase();

		for (Lesson lesson : lessons) {
			if (lesson.title.toLowerCase().contains(pKeyword))
				filteredLessons.add(lesson);
		}

		return filteredLessons;
	}

	/**
	 * Selects the row three above the studied lesson so a little context shows: index 10 selects
	 * 7, and index 2 clamps to 0. Nothing happens if the id is not in the full list.
	 */
	private void scrollToStudying(){


		if (studyingLessonId<0){
			return;
		}



		int selectedindex =0;

		for (int i=0;i<lessons.size();i++){

			Lesson item = lessons.get(i);
			if (item.id==studyingLessonId){

				// show a few rows above the studying lesson
				selectedindex = i - 3;
				selectedindex = selectedindex>0 ? selectedindex : 0;

				listView.setSelection(selectedindex);
				return;
			}


		}

	}

	/**
	 * Picks the last-visit key from the intent: conversation levels 1 and 2 use fixed keys, level
	 * 9 uses the topic id as text, and any other level or lesson type leaves studyingLessonId
	 * unchanged.
	 */
	private void loadStudyingLesson(){


		// This local shadows the lessonType field and reads the same extra.
		int lessonType = this.getIntent().getExtras().getInt("LESSONTYPE");
		String visitKey;
		if (lessonType==1) {
			int level = this.getIntent().getExtras().getInt("Level");

			if (level==1)
			{
				visitKey = "CONVO_EASY";
			}
			else if (level==2)
			{
				visitKey = "CONVO_INTER";
			}
			else if (level==9) // Topic
			{
				int topicID = getIntent().getExtras().getInt("TopicID");
				visitKey = String.valueOf(topicID);
			}
			else
			{
				return;
			}

			studyingLessonId = AppUtils.dataDb.getLastVisitLesson(visitKey);
		}


	}


	/**
	 * setText("") fires the search watcher's afterTextChanged, which refreshes with a blank filter
	 * and so shows every lesson; the explicit call then rebuilds the adapter once more.
	 */
	public void clear_click(View target) {
		searchBox.setText("");
		refreshList(false);
	}



	/**
	 * Order matters here: views are found before lessons load, lessons load before
	 * loadStudyingLesson and refreshList, and scrollToStudying needs the adapter already set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		// requestWindowFeature has to come before setContentView, which the platform enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lessonlookup);
		Window window = getWindow();
		window.setStatusBarColor(Color.parseColor("#80caf7"));

		AppUtils.doNothing();
		listView = (ListView) findViewById(R.id.lstList);
		searchBox = (EditText) findViewById(R.id.txtSearch);
		// Returning false leaves the touch unconsumed, so the list still scrolls and handles
		// clicks after the keyboard is hidden.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			 AppUtils.hideKeyboard(LessonLookupActivity.this);
				return false;
			}
		});


		// Read before the lesson load, because the not-yet-read filter and the adapter both use
		// it.
		readingList = AppUtils.readFileText(this, "readinglist.txt");

		lessonType = this.getIntent().getExtras().getInt("LESSONTYPE");

		favoritesOnly = false;
		// A Favorite extra of 1 takes lessons from the favourites table, whatever LESSONTYPE says.
		if (this.getIntent().getExtras().getInt("Favorite") == 1) {
			favoritesOnly = true;
		}
		AppUtils.initDataDb(this);
		if (favoritesOnly) {
			lessons = AppUtils.dataDb.getFavoriteLessons();
		}
		else {
			if (lessonType==1) {
				// A positive TopicID selects that topic's conversations; otherwise the Level extra
				// selects them.
				if (getIntent().getExtras().getInt("TopicID") > 0) {
					lessons = AppUtils.getConversations(this, 0, getIntent().getExtras().getInt("TopicID"));
				} else {
					lessons = AppUtils.getConversations(this, this.getIntent().getExtras().getInt("Level"), 0);
				}
			}
			else if (lessonType==100) // History
			{
				lessons = AppUtils.dataDb.getHistory(0);
			}
			else if (lessonType==101) // Not yet read
			{
				// Starts from every conversation and drops those whose id is in the reading list;
				// with ",4," lesson 4 is removed and lesson 14 stays, because of the surrounding
				// commas.
				lessons = AppUtils.getConversations(this, 0, 0);

				if (readingList.length()>0){
					for (Iterator<Lesson> iterator = lessons.iterator(); iterator.hasNext();) {
						Lesson item = iterator.next();

						if (readingList.contains("," + item.id + ",")) {
							iterator.remove();
						}
					}
				}

			}


		}

		loadStudyingLesson();

		refreshList(false);


		// refilter the list as the search text changes
		searchBox.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				refreshList(true);
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
				// Nothing
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Nothing
			}
		});


		scrollToStudying();


		downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);


		// The banner is set up only when the hide-ads count is zero.
		if (AppUtils.getHideAdsCount(this)==0){
			setupAd();
		}


	}

	@Override
	public void onDestroy() {
		// adView exists only if setupAd ran, so it is checked for null before destroy.
		if (adView != null)
			adView.destroy();

		super.onDestroy();

	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();

		// Reloading on resume picks up a lesson studied in the viewer, and notifyDataSetChanged
		// rebinds the rows so the studying mark and read styling follow.
		loadStudyingLesson();
		adapter.notifyDataSetChanged();
	}


	public void returnMain_Click(View view) {
		this.finish();
	}

	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip the lookups.
	 */
	public class RowHolder {
		public ImageButton downloadButton;
		public TextView progressText;
		public TextView topText;
		public TextView bottomText;
	}


	/**
	 * Binds Lesson objects to row_category views and writes per-row state back into each Lesson:
	 * its position, its read flag and whether its audio is on disk.
	 */
	private class CategoryAdapter extends ArrayAdapter<Lesson> {

		private ArrayList<Lesson> lessons;

		public CategoryAdapter(Context context, int textViewResourceId, ArrayList<Lesson> lessons) {
			super(context, textViewResourceId, lessons);
			this.lessons = lessons;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			RowHolder holder;


			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_category, null);


				holder = new RowHolder();

				holder.downloadButton = (ImageButton)v.findViewById(R.id.btn_download);
				// Listeners are set once per inflated view; the lesson they act on comes from the
				// tags set on each bind.
				holder.downloadButton.setOnClickListener(downloadClickListener);
				holder.progressText =  (TextView)v.findViewById(R.id.text_progress);
				holder.topText = (TextView)v.findViewById(R.id.toptext);
				holder.topText.setOnClickListener(topTextClickListener);
				holder.bottomText = (TextView)v.findViewById(R.id.bottomtext);
				holder.bottomText.setOnClickListener(bottomTextClickListener);

				v.setTag(holder);

			} else {
				holder = (RowHolder) v.getTag();
			}

			Lesson lesson = lessons.get(position);

			if (lesson != null) {

				// downloadClickListener passes this on to downloadLesson; with a filtered adapter
				// it is the position in the filtered list.
				lesson.position = position;

				holder.progressText.setText(lesson.progress);
				holder.downloadButton.setTag(lesson);

				holder.topText.setTag(lesson);
				holder.bottomText.setTag(lesson);

				TextView topText = (TextView) v.findViewById(R.id.toptext);
				Typeface topFont = TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", LessonLookupActivity.this);
				topText.setTypeface(topFont);

				TextView bottomText = (TextView) v.findViewById(R.id.bottomtext);
				Typeface bottomFont = TypefaceCache.loadTypeface("fonts/Poppins-Light.ttf", LessonLookupActivity.this);
				bottomText.setTypeface(bottomFont);

				topText.setText(lesson.title);


				ImageView lastVisited = (ImageView)v.findViewById(R.id.lastvisited);

				lastVisited.setBackgroundResource(0);
				boolean isStudying = false;

				// History rows always get the clock mark, so the studying mark never shows in
				// history.
				int lessonType = getIntent().getExtras().getInt("LESSONTYPE");
				if (lessonType==100){ // History
					lastVisited.setBackgroundResource(R.drawable.clock);
				}
				else if (lesson.id == LessonLookupActivity.this.studyingLessonId ){
					lastVisited.setBackgroundResource(R.drawable.studying);
					isStudying = true;
				}

				if (!favoritesOnly) {
					bottomText.setVisibility(View.VISIBLE);
					bottomText.setText(AppUtils.getTopicName(lesson.topic));
				}
				else
				{
					bottomText.setVisibility(View.GONE);
				}

				// Read lessons get light grey text and unread ones medium black, and the read flag
				// that openLesson checks is set to match.
				if (readingList.contains("," + lesson.id + ",")){
					topText.setTypeface(TypefaceCache.loadTypeface("fonts/Poppins-Light.ttf", LessonLookupActivity.this));
					topText.setTextColor(Color.rgb(108, 111, 113));
					lesson.read = true;
				}
				else{
					topText.setTypeface(TypefaceCache.loadTypeface("fonts/Poppins-Medium.ttf", LessonLookupActivity.this));
					topText.setTextColor(Color.rgb(0, 0, 0));
					lesson.read = false;
				}

				// The studying style comes last, so it overrides the read look: a studied lesson
				// that is also read shows in green Medium text.
				if (isStudying){

					topText.setTypeface(TypefaceCache.loadTypeface("fonts/Poppins-Medium.ttf", LessonLookupActivity.this));
					topText.setTextColor(Color.rgb(35, 134, 73));

				}


				// The disk check runs once per Lesson object; after that, downloaded changes only
				// through a finished download or a delete. Either the mp3 name or the zip name
				// counts as downloaded.
				if (!lesson.audioChecked){
					if (audioFileExists(AppUtils.getFileName(lesson.audioUrl))){
						lesson.downloaded = true;
					}
					else if (audioFileExists(toZipName(AppUtils.getFileName(lesson.audioUrl)))){
						lesson.downloaded = true;
					}
					lesson.audioChecked = true;
				}



				// Visibility and icon are reset on every bind because a recycled view keeps the
				// previous row's state.
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.downloadButton.setBackgroundResource(R.drawable.cloud_download);
				if (lesson.downloaded)

					holder.downloadButton.setBackgroundResource(R.drawable.delete_file);

			}

			return v;
		}
	}

	/**
	 * A lesson that is not downloaded starts a zip download for lesson types 1, 100 and 101; a
	 * downloaded one asks for confirmation and then removes its audio.
	 */
	private View.OnClickListener downloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Lesson lesson = (Lesson) view.getTag();
			if (!lesson.downloaded) {
				int rowPosition = lesson.position;

				if (lessonType ==1 || lessonType==100 ||lessonType==101) {
					downloadLesson(lesson, rowPosition, true, false);
				}

			}
            else {


				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:

								if (lessonType ==1 || lessonType==100 ||lessonType==101) { // Conversation

									String mp3File = AppUtils.getFileName(lesson.audioUrl);
									deleteFileIfExists(getExternalFilesDir(null).getPath() + "/" + AppUtils.appFolderName + "/" + mp3File);

									// numbered variants of the audio file
									for (int i=1;i<=50;i++) {
										// Deletes numbered files from name_01.mp3 up to _50,
										// stopping at the first number that is missing; for
										// talk.mp3 that is talk_01.mp3, talk_02.mp3 and so on. The
										// substring drops the last four characters of the name.
										String clipFile = getExternalFilesDir(null).getPath() + "/" + AppUtils.appFolderName + "/" +
												mp3File.substring(0, mp3File.length() - 4) + "_" + AppUtils.padTwoDigits(i) + ".mp3";
										if (!deleteFileIfExists(clipFile)) {
											break;
										}
									}

									deleteFileIfExists(getExternalFilesDir(null).getPath()  + "/" + AppUtils.appFolderName + "/" + toZipName(mp3File));

								}

								// view is the clicked download button, so its icon switches back
								// to the download cloud.
								view.setBackgroundResource(R.drawable.cloud_download);
								lesson.downloaded = false;
								lesson.progress = "";

								break;

							case DialogInterface.BUTTON_NEGATIVE:
								dialog.dismiss();
								break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(LessonLookupActivity.this,  R.style.MyAlertDialogStyle);
				builder.setMessage("Do you want to remove this lesson's audio?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
            }
		}
	};



	/**
	 * Both text views open the lesson through selectedLesson, which openLesson reads.
	 */
	private View.OnClickListener topTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Lesson lesson = (Lesson) view.getTag();
				selectedLesson = lesson;
				openLesson();
		}
	};

	private View.OnClickListener bottomTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Lesson lesson = (Lesson) view.getTag();

			selectedLesson = lesson;
			openLesson();

		}
	};


}
