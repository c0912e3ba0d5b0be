/*
 * Shows a three-page screen, switched through a ViewFlipper by three tab buttons: a searchable
 * two-column list of speaking topics, a list of favorite topics, and a list of subtitle languages.
 * Topic entries are read from the "db/speaking.txt" asset through AppUtils and paired into Topic
 * rows, two entries per row. Favorite ids and the chosen language code are read from and written
 * to AppUtils.dataDb, so onCreate must call AppUtils.initDataDb before anything touches it.
 * Tapping either half of a row plays that entry's MP3 from assets and opens
 * SpeakingPhraseListActivity. The languageCode field is shared state: TopicAdapter uses it to pick
 * subtitle translations, and LanguageAdapter uses it to highlight the chosen language.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ralrerel.AppUtils;
import app.ralrerel.ConversationMeta;
import app.ralrerel.MessageItem;

import java.util.ArrayList;
import java.util.Objects;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Activity that shows list of Speaking topics
 */
public class SpeakingTopicListActivity extends Activity implements OnClickListener
{
	/**
	 * Created only inside loadAd, so it stays null when ads are hidden by the hide-ads count.
	 */
	private AdView adView;
	private EditText searchEditText;
	
	/**
	 * These are the pages of the ViewFlipper in child order 0, 1 and 2, matching the three
	 * show...Tab methods.
	 */
	private ListView topicListView, favoritesListView, languagesListView;
    /**
     * Each Topic is one row holding up to two entries; loadTopics and loadFavorites refill these
     * same list objects after the first load, so adapters built over them see new contents after
     * notifyDataSetChanged.
     */
    private ArrayList<Topic> allTopics, favoriteTopics;
    private ArrayList<Language> languages;
    
    private TopicAdapter topicAdapter, favoriteAdapter;
    private LanguageAdapter languageAdapter;
    private LinearLayout emptyFavoritesLayout;
    
	private ViewFlipper viewFlipper;
    private Button allTopicsButton, favoriteTopicsButton, languagesButton;
    
    /**
     * Each playAudio call replaces this with a fresh player; a finished player is released by its
     * own completion listener.
     */
    private MediaPlayer mediaPlayer;
    
    /**
     * Defaults to "en" and is replaced in onCreate by the stored choice and on each language tap;
     * both adapters read it every time they bind a row.
     */
    private String languageCode = "en";
    
    // Language list item click event handler
    private OnClickListener languageClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
        	
        	// LanguageAdapter.getView sets this tag to the row's Language on every bind, so a
        	// recycled row reports its current language.
        	Language item = (Language)v.getTag();
        	// Persisted under SPEAKING_USER_LANGUAGE_ID so loadUserLanguage restores it the next
        	// time the screen is created.
        	AppUtils.dataDb.replaceVar("SPEAKING_USER_LANGUAGE_ID", item.code);
        	// Topic subtitles pick up the new code only when their rows are next bound in
        	// TopicAdapter.getView.
        	languageCode = item.code;
        	
        	// Refresh list
        	languageAdapter.notifyDataSetChanged();
        }
    };
    
    // Topic list item click event handler for left side item
    private OnClickListener topicLeftClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
        	
        	// Both panels of a row share the same Topic tag, so this handler reads the left fields
        	// and the right handler reads the right ones.
        	Topic item = (Topic)v.getTag();
        	
        	// Play the topic audio
        	playAudio(item.leftId);
        	
        	// Open the phrase list of the topic
        	Intent phraseListIntent = new Intent(SpeakingTopicListActivity.this, SpeakingPhraseListActivity.class);
        	// SpeakingPhraseListActivity receives the entry id as "topic_id" and its text as
        	// "title".
        	phraseListIntent.putExtra("topic_id", item.leftId);
        	phraseListIntent.putExtra("title", item.leftTitle);
        	startActivity(phraseListIntent);
        }
    };
    
    // Topic list item click event handler for right side item
    private OnClickListener topicRightClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
        	
        	// Mirrors the left handler with the right half's id and title; getView hides this
        	// panel when the row has no right entry.
        	Topic item = (Topic)v.getTag();
        	
        	// Play the topic audio
        	playAudio(item.rightId);
        	
        	// Open the phrase list of the topic
        	Intent phraseListIntent = new Intent(SpeakingTopicListActivity.this, SpeakingPhraseListActivity.class);
        	phraseListIntent.putExtra("topic_id", item.rightId);
        	phraseListIntent.putExtra("title", item.rightTitle);
        	startActivity(phraseListIntent);
        }
    };
    
    // Topic list item favorite button click event handler
    private OnClickListener favoriteLeftClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
        	
        	// Flips the flag stored on the Topic as well as the icon, so the icon stays correct
        	// when getView rebinds a recycled row for this Topic.
        	Topic item = (Topic)v.getTag();
        	if (item.leftFavorite){
        	
        		// Remove favorite
        		item.leftFavorite = false;
        		ImageButton button = (ImageButton)v;
        		button.setImageResource(R.drawable.infavorite);
        		// Removes this entry's id from the FAV_PHRASE_TOPIC set; in the favorites tab the
        		// row remains visible until the favorites tab button rebuilds the list.
        		AppUtils.dataDb.removeVar("FAV_PHRASE_TOPIC", item.leftId);
        	}
        	else{
        		
        		// Add favorite
        		item.leftFavorite = true;
        		ImageButton button = (ImageButton)v;
        		button.setImageResource(R.drawable.favorite);
        		// Adds this entry's id under FAV_PHRASE_TOPIC; loadTopics and loadFavorites derive
        		// each row's favorite flags from AppUtils.dataDb.getFavoritePhraseTopics.
        		AppUtils.dataDb.setVar("FAV_PHRASE_TOPIC", item.leftId);
        	}
        }
    };
    
    /**
     * Same toggle as favoriteLeftClickListener, applied to rightFavorite and rightId.
     */
    private OnClickListener favoriteRightClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
        	
        	Topic item = (Topic)v.getTag();
        	if (item.rightFavorite){
        	
        		// Remove favorite
        		item.rightFavorite = false;
        		ImageButton button = (ImageButton)v;
        		button.setImageResource(R.drawable.infavorite);
        		AppUtils.dataDb.removeVar("FAV_PHRASE_TOPIC", item.rightId);
        	}
        	else{
        		
        		// Add favorite
        		item.rightFavorite = true;
        		ImageButton button = (ImageButton)v;
        		button.setImageResource(R.drawable.favorite);
        		AppUtils.dataDb.setVar("FAV_PHRASE_TOPIC", item.rightId);
        	}
        }
    };

	
	/**
	 * Order matters here: the data store is initialised before the language is read, and the three
	 * lists are filled before adapters are created over them, since each adapter keeps a reference
	 * to its list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaking_topics);
		
		// Initialize data store
		AppUtils.initDataDb(this);
		
		// Load user language
		languageCode = loadUserLanguage();
		
		topicListView = (ListView)findViewById(R.id.lstList);
		favoritesListView = (ListView)findViewById(R.id.lstFavorites);
		languagesListView = (ListView)findViewById(R.id.lstLanguages);
		searchEditText = (EditText)findViewById(R.id.txtSearch);
		viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
		allTopicsButton = (Button)findViewById(R.id.btnAllTopics);
		favoriteTopicsButton = (Button)findViewById(R.id.btnFavoriteTopics);
		languagesButton = (Button)findViewById(R.id.btnLanguages);
		emptyFavoritesLayout = (LinearLayout)findViewById(R.id.relEmptyFav);
		// Stays hidden until loadFavorites finds zero favorite entries.
		emptyFavoritesLayout.setVisibility(View.INVISIBLE);
		
		// Set Button click listeners
		findViewById(R.id.relBack).setOnClickListener(this);
		// The back panel and the three tab buttons all route to this activity's onClick, which
		// switches on the view id.
		findViewById(R.id.btnAllTopics).setOnClickListener(this);
		findViewById(R.id.btnFavoriteTopics).setOnClickListener(this);
		languagesButton.setOnClickListener(this);
	    
		// Setup Textbox text change event handler
		searchEditText.addTextChangedListener(new TextWatcher(){
			
			@Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	
		    	// Update the items accorind to search text
		    	if (s.length() != 0){
		    		// Any non-empty text takes this branch, including spaces only; filterTopics
		    		// then trims and hands back allTopics itself for whitespace-only text.
		    		updateTopicList(true, s.toString());
		    	}
		    	else{
		    		// Clearing the box rebuilds the adapter over the full allTopics list.
		    		updateTopicList(false, "");
		    	}
		    }
		    
		    @Override
		    public void afterTextChanged(Editable s) {
		    }
		});
		
		// Touching the topic list dismisses the soft keyboard; hideKeyboard returns false, so the
		// list still scrolls and receives clicks.
		topicListView.setOnTouchListener(new OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent ev){
				return hideKeyboard(v, ev);
			}
		});
		
		// Select first tab
		showAllTopicsTab();
		
		// Load topic list
		loadTopics(true);
		
		// Load favorites
		loadFavorites(true);
		
		// Initiate the language list
		initLanguages();
		
		// Set ListView adapter with topic list
		topicAdapter = new TopicAdapter(this, R.layout.row_speaking_topic, allTopics);
        // Adapters wrap the lists by reference, so later refills of allTopics and favoriteTopics
        // show up after notifyDataSetChanged.
        topicListView.setAdapter(topicAdapter);
        
        // Set ListView adapter with favorite list
		favoriteAdapter = new TopicAdapter(this, R.layout.row_speaking_topic, favoriteTopics);
        favoritesListView.setAdapter(favoriteAdapter);
        
        // Set ListView adapter with language list
		languageAdapter = new LanguageAdapter(this, R.layout.row_speaking_language, languages);
        languagesListView.setAdapter(languageAdapter);
        
        // With the default code the language list starts at the top; otherwise it is scrolled so
        // the stored choice is visible.
        if (!languageCode.equals("en")){
        	scrollToSelectedLanguage();
        }
		
		// The banner is requested only when AppUtils.getHideAdsCount returns 0.
		if (AppUtils.getHideAdsCount(this) == 0){
			loadAd();
		}
	}
	
	/**
	 * Any exception is swallowed, and the result is always false, so the touch is never consumed.
	 */
	private boolean hideKeyboard(View v, MotionEvent ev)
	{
		try{
			// Hide soft keyboard
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		catch(Exception ex){
		} 		
		return false;
	}
	
	/**
	 * Builds the banner in code, adds it to adViewContainer, sizes it with
	 * AppUtils.getAdaptiveBannerSize and requests an ad; the listener hides it on failure and
	 * shows it on success.
	 */
	private void loadAd(){

		try{
			LinearLayout adviewLayout = (LinearLayout)findViewById(R.id.adViewContainer);
			adView = new AdView(this);			
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		    adView.setAdListener(new AdListener(){
		    
		    	@Override
			    public void onAdFailedToLoad(LoadAdError error){
					adView.setVisibility(View.GONE);
			    }
							  
				@Override
				public void onAdLoaded(){
					adView.setVisibility(View.VISIBLE);
				}
		    });
		    
		    // Visible before the request completes; onAdFailedToLoad later hides it if no ad
		    // arrives.
		    adView.setVisibility(View.VISIBLE);
			adviewLayout.addView(adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
		    // The ad size and unit id must both be set before loadAd is called.
		    adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		}
		catch(NoClassDefFoundError ex){
			// NoClassDefFoundError is an Error, not an Exception, so it needs its own catch; both
			// catches only hide the banner when it was already created.
			if (adView != null){
				adView.setVisibility(View.GONE);
			}
		}
		catch(Exception ex){
			if (adView != null){
				adView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Swaps in a new adapter instead of changing allTopics, so the full list survives for the next
	 * search; for example "shop" keeps every row whose left or right title contains "shop" in any
	 * case, showing both halves of a matching row.
	 */
	private void updateTopicList(boolean searched, String searchText)
	{
		if (searched){
			
			// Update the List for searched items
			ArrayList<Topic> searchedTopics = filterTopics(searchText);
			topicAdapter = new TopicAdapter(this, R.layout.row_speaking_topic, searchedTopics);
			topicListView.setAdapter(topicAdapter);
		}
		else{
			
			// Update the ListView with all items
			topicAdapter = new TopicAdapter(this, R.layout.row_speaking_topic, allTopics);
			topicListView.setAdapter(topicAdapter);
		}
	}
	
	/**
	 * Selected tab text is white and the other two use the dimmed color; the flipper index matches
	 * the page order topics, favorites, languages.
	 */
	private void showAllTopicsTab()
	{
		allTopicsButton.setTextColor(Color.parseColor("#FFFFFF"));
		favoriteTopicsButton.setTextColor(Color.parseColor("#A6E1F6"));
		languagesButton.setTextColor(Color.parseColor("#A6E1F6"));
    	viewFlipper.setDisplayedChild(0);
	}
	
	private void showFavoritesTab()
	{
		allTopicsButton.setTextColor(Color.parseColor("#A6E1F6"));
		favoriteTopicsButton.setTextColor(Color.parseColor("#FFFFFF"));
		languagesButton.setTextColor(Color.parseColor("#A6E1F6"));
    	viewFlipper.setDisplayedChild(1);
	}
	
	private void showLanguagesTab()
	{		
		allTopicsButton.setTextColor(Color.parseColor("#A6E1F6"));
		favoriteTopicsButton.setTextColor(Color.parseColor("#A6E1F6"));
		languagesButton.setTextColor(Color.parseColor("#FFFFFF"));
    	viewFlipper.setDisplayedChild(2);
	}
	
	// Click handler for the tab and back buttons
    @Override
    public void onClick(View sender) {
    	
    	// Only the back panel and the three tab buttons are wired to this handler in onCreate.
    	switch(sender.getId()){
    	
	    	case R.id.relBack:
	    		// goto backward direction
	    		finish();
	    		break;
	    		
	    	case R.id.btnAllTopics:
	    		
	    		// Show all topics tab
	    		showAllTopicsTab();
	    		
	    		// Load all topics
	    		loadTopics(false);
	    		
	    		// Refresh topic list
	    		topicAdapter.notifyDataSetChanged();
	    		// The search box applies only to the all-topics page, so it is shown here and
	    		// hidden on the favorites page.
	    		searchEditText.setVisibility(View.VISIBLE);
	    		
	    		break;
	    		
	    	case R.id.btnFavoriteTopics:	    		
	    		
	    		// Show favorite topics tab
	    		showFavoritesTab();
	    		
	    		// Load favorite topics
	    		loadFavorites(false);
	    		
	    		// Refresh favorite list
	    		favoriteAdapter.notifyDataSetChanged();
	    		searchEditText.setVisibility(View.INVISIBLE);
	    		
	    		break;
	    		
	    	case R.id.btnLanguages:
	    		// Only flips the page; the search box keeps whatever visibility the previous tab
	    		// left.
	    		showLanguagesTab();
	    		break;
    	}
    }
	
	// Loads the user interface language
	private String loadUserLanguage()
	{
		String lang = AppUtils.dataDb.getVarValue("SPEAKING_USER_LANGUAGE_ID");
		// An empty stored value falls back to "en", which is also the field's default.
		if (lang.equalsIgnoreCase("")){
			lang = "en";
		}
		
		return lang;
	}
	
	/**
	 * One list row with two entries side by side; when a row has only a left entry, the right id
	 * and title keep their "" defaults and getView hides the right panel.
	 */
	private class Topic
	{
		public String leftTitle = "";
		public String leftId = "";
		public String leftSubtitle;
		public ConversationMeta leftMeta;
		public boolean leftFavorite = false;
		
		public String rightTitle = "";
		public String rightId = "";
		public String rightSubtitle;
		public ConversationMeta rightMeta;
		public boolean rightFavorite = false;
		
		public Topic(){
			
		}
	}
	
	/**
	 * Code is what gets stored and compared, case-insensitively, when highlighting a row; name is
	 * only displayed.
	 */
	private class Language
	{
		public Language(String code, String name){
			this.code = code;
			this.name = name;
		}
		
		public String code;
		public String name;
	}
	
	/**
	 * Caches a topic row's child views and is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private class TopicViewHolder
	{		
		public RelativeLayout leftPanel, rightPanel;
		public TextView leftTitle;
		public TextView rightTitle;
		public TextView leftSubtitle;
		public TextView rightSubtitle;
		public ImageButton leftFavoriteButton;
		public ImageButton rightFavoriteButton;
	}
	
	private class LanguageViewHolder
	{		
		public RelativeLayout container;
		public TextView nameView;
	}
	
	/**
	 * Reads favorite ids, loads the matching entries from the speaking asset with
	 * AppUtils.loadFilteredArticles and pairs them into rows; any exception is swallowed, which
	 * can leave the list empty or part-filled.
	 */
	private void loadFavorites(boolean firstLoad)
	{
        try{
        	
        	// Load favorite entries
        	ArrayList<String> favoriteEntries = AppUtils.dataDb.getFavoritePhraseTopics();
        	ArrayList<MessageItem> entries = AppUtils.loadFilteredArticles(this, "db/speaking.txt", favoriteEntries);
            
            // Reset first, then shown only when no favorite entries were loaded.
            emptyFavoritesLayout.setVisibility(View.INVISIBLE);
            if (entries.size() == 0){
            	emptyFavoritesLayout.setVisibility(View.VISIBLE);
            }
            
        	// Only the first load creates the list; later calls reuse it, so favoriteAdapter,
        	// built over it in onCreate, sees the refreshed rows after notifyDataSetChanged.
        	if (firstLoad || favoriteTopics == null)
        	{
    			// Initialize the list
        		favoriteTopics = new ArrayList<Topic>();
        	}
        	
        	// Needed because the reused list still holds the previous rows.
        	favoriteTopics.clear();	
        	
        	Topic topic = new Topic();
            for (int i=0; i<entries.size(); i++)
            { 		
            	MessageItem entry = entries.get(i);
            	// Entries fill rows alternately left then right; with 5 entries the rows are
            	// (0,1), (2,3) and (4 alone).
            	if (topic.leftId == ""){
            		
            		// Add entry into left side
            		topic.leftId = entry.id;
            		topic.leftTitle = entry.text;
            		topic.leftSubtitle = entry.translation;
            		topic.leftMeta = entry.meta;
            		topic.leftFavorite = favoriteEntries.contains(topic.leftId);
                	
                	// Without this, a final left-only row from an odd entry count would never be
                	// added, since rows are otherwise added only when their right side is filled.
                	if (i == entries.size()-1){
                		
                    	// Add topic item into topic list
                    	favoriteTopics.add(topic);
                	}
            	}
            	else{
                	
            		// Add entry into right side
            		topic.rightId = entry.id;
            		topic.rightTitle = entry.text;
            		topic.rightSubtitle = entry.translation;
            		topic.rightMeta = entry.meta;
            		topic.rightFavorite = favoriteEntries.contains(topic.rightId);
                	
                	// Add topic item into topic list
                	favoriteTopics.add(topic);
                	
                	// A fresh Topic after each completed pair makes the next entry go to the left
                	// side.
                	topic = new Topic();
            	}
            }
        }
        catch(Exception ex){
        }
	}

    /**
     * Keeps its own reference to the same list passed to ArrayAdapter so getView can index it
     * directly.
     */
    private class TopicAdapter extends ArrayAdapter<Topic>
    {
        private ArrayList<Topic> items;

        public TopicAdapter(Context context, int rowResourceId, ArrayList<Topic> items) {
            super(context, rowResourceId, items);
            this.items = items;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v;
            TopicViewHolder holder;
            // Click listeners are attached once per inflated row; they read the Topic from the
            // clicked view's tag, so rebinding only needs to replace tags.
            if (convertView == null) {
                
                // Inflate custom layout
                LayoutInflater vi = (LayoutInflater)SpeakingTopicListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_speaking_topic, null);
                
                // Store in holder
                holder = new TopicViewHolder();
                
                // Setup events
                holder.leftTitle = (TextView)v.findViewById(R.id.txtLeftTitle);
                holder.leftPanel = (RelativeLayout)v.findViewById(R.id.relLeftPanel);
                holder.leftPanel.setOnClickListener(topicLeftClickListener);
                
                holder.rightTitle = (TextView)v.findViewById(R.id.txtRightTitle);
                holder.rightPanel = (RelativeLayout)v.findViewById(R.id.relRightPanel);
                holder.rightPanel.setOnClickListener(topicRightClickListener);
                
                holder.leftSubtitle = (TextView)v.findViewById(R.id.txtLeftSubtitle);
            	holder.rightSubtitle = (TextView)v.findViewById(R.id.txtRightSubtitle);
				
				holder.leftFavoriteButton = (ImageButton)v.findViewById(R.id.btnFavoriteLeft);
                holder.leftFavoriteButton.setOnClickListener(favoriteLeftClickListener);
                
                holder.rightFavoriteButton = (ImageButton)v.findViewById(R.id.btnFavoriteRight);
                holder.rightFavoriteButton.setOnClickListener(favoriteRightClickListener);
                
                v.setTag(holder);
			}
            else{
            	
            	// Reuse from holder
            	v = convertView;
            	holder = (TopicViewHolder)v.getTag();
            }
            
            Topic item = items.get(position);            
            if (item != null)
            {
                // Tags are refreshed on every bind so a recycled row acts on its current Topic,
                // not the one it showed before.
                holder.leftPanel.setTag(item);
                holder.rightPanel.setTag(item);
                holder.leftFavoriteButton.setTag(item);
                holder.rightFavoriteButton.setTag(item);
                
                holder.leftTitle.setText(item.leftTitle);
                holder.rightTitle.setText(item.rightTitle);
                // Subtitles come from the entry meta and the current languageCode rather than from
                // the stored subtitle fields.
                holder.leftSubtitle.setText(AppUtils.getTranslation(languageCode, item.leftMeta));
            	holder.rightSubtitle.setText(AppUtils.getTranslation(languageCode, item.rightMeta));

                // Visibility and both icons are reset on every bind because a recycled row keeps
                // the state of its previous Topic.
                holder.rightPanel.setVisibility(View.VISIBLE);
				if (item.rightId == ""){
					holder.rightPanel.setVisibility(View.INVISIBLE);
				}
				
                holder.leftFavoriteButton.setImageResource(R.drawable.infavorite);
				if (item.leftFavorite){
					holder.leftFavoriteButton.setImageResource(R.drawable.favorite);
				}
				
                holder.rightFavoriteButton.setImageResource(R.drawable.infavorite);
				if (item.rightFavorite){
					holder.rightFavoriteButton.setImageResource(R.drawable.favorite);
				}
            }
            
            return v;
        }
    }    
    
    /**
     * Binds Language rows and highlights the one whose code matches languageCode.
     */
    private class LanguageAdapter extends ArrayAdapter<Language>
    {
        private ArrayList<Language> items;

        public LanguageAdapter(Context context, int rowResourceId, ArrayList<Language> items) {
            super(context, rowResourceId, items);
            this.items = items;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v;
            LanguageViewHolder holder;
            if (convertView == null) {
                
                // Inflate custom layout
                LayoutInflater vi = (LayoutInflater)SpeakingTopicListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_speaking_language, null);
                
                // Store in holder
                holder = new LanguageViewHolder();
                
                // Setup events
                holder.container = (RelativeLayout)v.findViewById(R.id.relContainer);
                // Listener attached once per inflated row; the Language tag set below is what it
                // reads.
                holder.container.setOnClickListener(languageClickListener);
                holder.nameView = (TextView)v.findViewById(R.id.txtTitle);
                
                v.setTag(holder);
			}
            else{
            	
            	// Reuse from holder
            	v = convertView;
            	holder = (LanguageViewHolder)v.getTag();
            }
            
            Language item = items.get(position);            
            if (item != null)
            {
                holder.container.setTag(item);

		        holder.nameView.setText(item.name);
		        
		        // Reset to the normal background first, since a recycled row may have been the
		        // highlighted one.
		        holder.container.setBackgroundColor(Color.parseColor("#787979"));
				if (item.code.equalsIgnoreCase(languageCode)){
	                holder.container.setBackgroundColor(Color.parseColor("#08C4B9"));
				}
            }
            
            return v;
        }
    }
    
    // Scroll to selected language
    private void scrollToSelectedLanguage()
    {
    	// Selects the row just above the match so the chosen language is not pinned to the top
    	// edge: a match at index 8 selects 7, while matches at 0 or 1 select 0; an unknown code
    	// leaves the list unscrolled.
    	for (int i=0; i<languages.size(); i++)
        {
    		Language info = languages.get(i);
        	if (Objects.equals(info.code, languageCode)){

        		int scrollIndex = 0;
        		if (i-1 > 0){
        			scrollIndex = i-1;
        		}
        		
        		languagesListView.setSelection(scrollIndex);
                break;
        	}
        }
    }

	// Initializes the Language list
	private void initLanguages()
	{		
		// List order sets both the display order and the indexes scrollToSelectedLanguage uses;
		// each code is what gets stored in dataDb and passed to AppUtils.getTranslation.
		languages = new ArrayList<Language>();		
		languages.add (new Language("ar", "Arabic (\u0627\u0644\u0639\u0631\u0628\u064a\u0629)"));
		languages.add (new Language("bn", "Bengali (\u09ac\u09be\u0982\u09b2\u09be)"));
		languages.add (new Language("cns", "Simplified Chinese (\u7b80\u4f53\u4e2d\u6587)"));
		languages.add (new Language("cs", "Czech (\u010ce\u0161tina)"));
		languages.add (new Language("da", "Danish (Dansk)"));
		languages.add (new Language("nl", "Dutch (Nederlands)"));
		languages.add (new Language("en", "English"));
		languages.add (new Language("fi", "Finnish (Suomi)"));
		languages.add (new Language("fr", "French (Fran\u00e7ais)"));
		languages.add (new Language("de", "German (Deutsch)"));
		languages.add (new Language("gr", "Greek (\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac)"));
		languages.add (new Language("hi", "Hindi (\u0939\u093f\u0928\u094d\u0926\u0940)"));
		languages.add (new Language("hu", "Hungarian (Magyar)"));
		languages.add (new Language("id", "Indonesian (Bahasa Indonesia)"));
		languages.add (new Language("it", "Italian (Italiano)"));
		languages.add (new Language("ja", "Japanese (\u65e5\u672c\u8a9e)"));
		languages.add (new Language("ko", "Korean (\ud55c\uad6d\uc5b4)"));
		languages.add (new Language("ms", "Malay (Bahasa Melayu)"));
		languages.add (new Language("nb", "Norwegian (Norsk)"));
		languages.add (new Language("po", "Polish (Polski)"));
		languages.add (new Language("pt", "Portuguese (Portugu\u00eas)"));
		languages.add (new Language("ro", "Romanian (Rom\u00e2n\u0103)"));
		languages.add (new Language("ru", "Russian (\u0420\u0443\u0441\u0441\u043a\u0438\u0439)"));
		languages.add (new Language("es", "Spanish (Espa\u00f1ol)"));
		languages.add (new Language("sv", "Swedish (Svenska)"));
		languages.add (new Language("th", "Thai (\u0e44\u0e17\u0e22)"));
		languages.add (new Language("tr", "Turkish (T\u00fcrk)"));
		languages.add (new Language("uk", "Ukrainian (\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430 \u043c\u043e\u0432\u0430)"));
		languages.add (new Language("vi", "Vietnamese (Ti\u1ebfng Vi\u1ec7t)"));
	}

    // Filters the topic items according to user searched text
    private ArrayList<Topic> filterTopics(String searchText)
    {
        // Whitespace-only text returns allTopics itself, not a copy.
        if (searchText.trim().isEmpty()){
            
            // Return all items
            return allTopics;
        }
        else{
            
            // Return matched items
            ArrayList<Topic> items = new ArrayList<Topic>();
            for (int i=0; i<allTopics.size(); i++)
            {
            	Topic item = allTopics.get(i);
                 // Case-insensitive substring match on either title; the search text is not
                 // trimmed here, so a trailing space must also appear in the title.
                 if (item.leftTitle.toLowerCase().contains(searchText.toLowerCase()) || item.rightTitle.toLowerCase().contains(searchText.toLowerCase()))
                 {
                     items.add(item);
                 }
            }
            
            return items;
        }
    }

    // Loads the topic entries from database
    private void loadTopics(boolean firstLoad)
    {
        // Same pairing as loadFavorites but over every entry in the asset; exceptions are
        // swallowed the same way.
        try{
        	
        	// Load article entries
        	ArrayList<MessageItem> entries = AppUtils.loadArticleEntries(this, "db/speaking.txt");
        	ArrayList<String> favoriteEntries = AppUtils.dataDb.getFavoritePhraseTopics();
            
        	// Only the first load creates the list; later calls refill the same object that the
        	// adapter was built over in onCreate.
        	if (firstLoad || allTopics == null)
        	{
    			// Initialize the list
        		allTopics = new ArrayList<Topic>();
        	}
        	
    		allTopics.clear();
        	Topic topic = new Topic();
            for (int i=0; i<entries.size(); i++)
            {
            	MessageItem entry = entries.get(i);
            	// With 3 entries this builds (0,1) and then (2 alone), the last one added by the
            	// end-of-list check below.
            	if (topic.leftId == ""){
            		
            		// Add entry into left side
            		topic.leftId = entry.id;
            		topic.leftTitle = entry.text;
            		topic.leftSubtitle = entry.translation;
            		topic.leftMeta = entry.meta;
            		topic.leftFavorite = favoriteEntries.contains(topic.leftId);
                	
                	if (i == entries.size()-1){
                		
                    	// Add topic item into topic list
                    	allTopics.add(topic);
                	}
            	}
            	else{
                	
            		// Add entry into right side
            		topic.rightId = entry.id;
            		topic.rightTitle = entry.text;
            		topic.rightSubtitle = entry.translation;
            		topic.rightMeta = entry.meta;
            		topic.rightFavorite = favoriteEntries.contains(topic.rightId);
                	
                	// Add topic item into topic list
                	allTopics.add(topic);
                	
                	topic = new Topic();
            	}
            }
        }
        catch(Exception ex){
        }
    }
    
    // Plays the topic audio
    public void playAudio(String audioId)
    {
    	// Each call builds a new player: prepareAsync returns at once, onPrepared starts playback
    	// and onCompletion releases the player; a missing asset makes openFd throw, which is
    	// swallowed, so nothing plays.
    	try{
    		
    		// Create a temporary media player instance
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			
			// Setup the Media player
			AssetFileDescriptor fd = getAssets().openFd("database/speaking_audios/" + audioId + ".mp3");
			mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// The player holds its own reference once setDataSource returns, so the descriptor is
			// closed right away.
			fd.close();
			mediaPlayer.prepareAsync();
    	}
    	catch(Exception ex){
    	}
    }
}
