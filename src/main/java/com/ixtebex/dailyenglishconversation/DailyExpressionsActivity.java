/*
 * Runs a three-page screen for daily expressions inside one ViewFlipper: a detail page stepping
 * through a shuffled copy of the loaded list, a search list filtered as the user types, and a quiz
 * that shows a meaning and offers four expressions to pick from. The mode field records the page
 * on screen, and each tab handler moves the flipper one step from that mode, relying on the
 * flipper wrapping and on the page order detail, list, quiz. The detail page and the quiz each
 * keep their own shuffled copy of allExpressions and their own position.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ralrerel.AppUtils;
import app.ralrerel.DailyExpression;

import java.util.ArrayList;
import java.util.Collections;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class DailyExpressionsActivity extends Activity {

	//controls
	private EditText searchText;
	private ListView searchList;
	private TextView titleView, meaningsView, examplesView, quizMeaningView;
	private Button answerButton1, answerButton2, answerButton3, answerButton4, nextQuestionButton;
	private Button randomButton, listButton, quizButton;
	//variables
	private ArrayList<DailyExpression> allExpressions, shuffledExpressions, quizExpressions;
	/**
	 * currentExpression is the question being asked; the three option fields hold its wrong
	 * answers, set by pickOptions on each nextQuestion.
	 */
	private DailyExpression currentExpression, option2Expression, option3Expression, option4Expression;
	private ExpressionAdapter adapter;
	private int mode = 0; //0-random/details 1-list 2-quiz
	/**
	 * Position in shuffledExpressions of the expression on the detail page; next and previous wrap
	 * it around the list.
	 */
	private int index = 0;
	/**
	 * Position in quizExpressions of the current question; -1 means none yet, so the next
	 * nextQuestion call lands on 0.
	 */
	private int quizIndex = -1;
	/**
	 * Indices into quizExpressions from which pickOptions draws the wrong answers, built by
	 * initQuestionOrder with one slot per quiz entry.
	 */
	private int[] questionOrder;
	private ViewFlipper viewFlipper;
	private int score = 0; //correct answer number
	private AdView adView;
	
	/**
	 * Advances to the next quiz item and fills the four answer buttons. The bounds check rarely
	 * skips the setup, because answer_click resets quizIndex to -1 after the last item is
	 * answered: with 10 items, answering item 9 makes the next call show item 0 of the reshuffled
	 * list. Any exception is swallowed, leaving the screen as far as it got.
	 */
	private void nextQuestion(){
		//move the next question
		try{
			quizIndex++;
			resetAnswerBackgrounds();
			enableAnswers();
			// The next button stays hidden until answer_click reveals it, so each question must be
			// answered before moving on.
			nextQuestionButton.setVisibility(View.INVISIBLE);
			
			if(quizIndex<quizExpressions.size()){
				currentExpression = quizExpressions.get(quizIndex);
				// pickOptions must run after quizIndex is updated, since it leaves out the slot
				// equal to quizIndex.
				pickOptions();
				quizMeaningView.setText(currentExpression.meaning);
				// correctButton picks which button holds the right answer, and the other three take
				// the distractors.
				int correctButton = AppUtils.randomInt(1, 4);
				// Example: correctButton 3 puts the answer on button 3 and moves option3Expression
				// to button 1, so each button still gets one of the four expressions.
				if(correctButton==1){
					answerButton1.setText(currentExpression.expression);
					answerButton2.setText(option2Expression.expression);
					answerButton3.setText(option3Expression.expression);
					answerButton4.setText(option4Expression.expression);
					// answer_click and highlightCorrectAnswer read these tags to judge a choice;
					// exactly one button is tagged "1".
					answerButton1.setTag("1"); //identify the correct answer
					answerButton2.setTag("0");
					answerButton3.setTag("0");
					answerButton4.setTag("0");
				}
				else if(correctButton==2){
					answerButton2.setText(currentExpression.expression);
					answerButton1.setText(option2Expression.expression);
					answerButton3.setText(option3Expression.expression);
					answerButton4.setText(option4Expression.expression);
					answerButton1.setTag("0");
					answerButton2.setTag("1"); //identify the correct answer
					answerButton3.setTag("0");
					answerButton4.setTag("0");
				}
				else if(correctButton==3){
					answerButton3.setText(currentExpression.expression);
					answerButton2.setText(option2Expression.expression);
					answerButton1.setText(option3Expression.expression);
					answerButton4.setText(option4Expression.expression);
					answerButton1.setTag("0");
					answerButton2.setTag("0");
					answerButton3.setTag("1"); //identify the correct answer
					answerButton4.setTag("0");
				}
				else if(correctButton==4){
					answerButton4.setText(currentExpression.expression);
					answerButton2.setText(option2Expression.expression);
					answerButton3.setText(option3Expression.expression);
					answerButton1.setText(option4Expression.expression);
					answerButton1.setTag("0");
					answerButton2.setTag("0");
					answerButton3.setTag("0");
					answerButton4.setTag("1"); //identify the correct answer
				}
			}
		}
		catch(Exception ex){
			//do nothing
		}
		
	}
	
	/**
	 * Called after an answer so the same question can't be answered again; enableAnswers undoes it
	 * for the next question.
	 */
	private void disableAnswers(){
		answerButton1.setEnabled(false);
		answerButton2.setEnabled(false);
		answerButton3.setEnabled(false);
		answerButton4.setEnabled(false);
	}
	
	private void enableAnswers(){
		answerButton1.setEnabled(true);
		answerButton2.setEnabled(true);
		answerButton3.setEnabled(true);
		answerButton4.setEnabled(true);
	}
	
	/**
	 * Case-insensitive substring match on the expression text only, not the meaning; a blank or
	 * all-space key returns allExpressions itself rather than a copy. Example: key "Care" matches
	 * "Take care".
	 */
	private ArrayList<DailyExpression> filterExpressions(String key){
		//get the expressions containing search chars
		if(key.trim().isEmpty())
			return allExpressions;
		
		ArrayList<DailyExpression> newList = new ArrayList<DailyExpression>();
		
		for(DailyExpression entry : allExpressions){
			if(entry.expression.toLowerCase().contains(key.toLowerCase()))
				newList.add(entry);
		}
		return newList;
	}
	
	/**
	 * Linear scan of shuffledExpressions; an id that isn't present gives 0, the first position.
	 */
	private int indexOfId(int targetId){
		//find the index in data list by id
		for(int i=0; i<shuffledExpressions.size(); i++){
			if(shuffledExpressions.get(i).id == targetId)
				return i;
		}
		return 0;
	}

	/**
	 * The first call copies allExpressions; later calls reshuffle the same copy in place, giving
	 * each round a new order without reloading.
	 */
	private void shuffleQuiz(){
		if(quizExpressions==null){
			quizExpressions = (ArrayList<DailyExpression>) allExpressions.clone();
		}
		//shuffle the quiz list
		Collections.shuffle(quizExpressions);
	}
	
	/**
	 * Takes the first three slots of questionOrder whose value isn't quizIndex, after
	 * AppUtils.shuffleKeepingIndex has reordered it. Example: quizIndex 2 and questionOrder {5, 2,
	 * 0, 7, ...} give options 5, 0 and 7. With fewer than four quiz entries the loop runs past the
	 * array end and nextQuestion's catch ends the setup.
	 */
	private void pickOptions(){
		//pick options without key data
		int j = 0;
		AppUtils.shuffleKeepingIndex(questionOrder, quizIndex);
		
		for(int i = 0; ; i++){
			// Skipping quizIndex keeps the correct answer from also showing up as a wrong option.
			if(questionOrder[i]==quizIndex) continue;
			if(j==0)
				option2Expression = quizExpressions.get(questionOrder[i]);
			else if(j==1)
				option3Expression = quizExpressions.get(questionOrder[i]);
			else if(j==2){
				option4Expression = quizExpressions.get(questionOrder[i]);
				break;
			}
			j++;
		}
	}
	
	/**
	 * The selected tab is bold white and the other two normal in the dim color; selectQuizTab and
	 * showExpression follow the same pattern for their own tab.
	 */
	private void selectListTab(){
		//make the list tab selected
		randomButton.setTypeface(null, Typeface.NORMAL);
		listButton.setTypeface(null, Typeface.BOLD);
		quizButton.setTypeface(null, Typeface.NORMAL);
		randomButton.setTextColor(Color.parseColor("#A3E2DD"));
		listButton.setTextColor(Color.rgb(255, 255, 255));
		quizButton.setTextColor(Color.parseColor("#A3E2DD"));
	}
	
	private void selectQuizTab(){
		//make the quiz tab selected
		randomButton.setTypeface(null, Typeface.NORMAL);
		listButton.setTypeface(null, Typeface.NORMAL);
		quizButton.setTypeface(null, Typeface.BOLD);
		randomButton.setTextColor(Color.parseColor("#A3E2DD"));
		quizButton.setTextColor(Color.rgb(255, 255, 255));
		listButton.setTextColor(Color.parseColor("#A3E2DD"));
	}
	
	private void showExpression(DailyExpression expression){
		//make the random tab selected and show the expression details
		randomButton.setTypeface(null, Typeface.BOLD);
		listButton.setTypeface(null, Typeface.NORMAL);
		quizButton.setTypeface(null, Typeface.NORMAL);
		randomButton.setTextColor(Color.rgb(255, 255, 255));
		listButton.setTextColor(Color.parseColor("#A3E2DD"));
		quizButton.setTextColor(Color.parseColor("#A3E2DD"));
		showDetails(expression);
	}
	
	/**
	 * Identity order 0..n-1; onCreate builds it before the first question and answer_click
	 * rebuilds it after each reshuffle.
	 */
	private void initQuestionOrder(){
		questionOrder = new int[quizExpressions.size()];
		for(int i = 0; i<questionOrder.length; i++){
			questionOrder[i] = i;
		}
	}
	
	/**
	 * Keeps the list it was built with, so refreshList makes a new adapter for each filter result
	 * instead of changing this one.
	 */
	private class ExpressionAdapter extends ArrayAdapter<DailyExpression>{
		private ArrayList<DailyExpression> items;
		public ExpressionAdapter(Context context, int textViewResourceId, ArrayList<DailyExpression> items){
			//initialize the adapter
			super(context, textViewResourceId, items);
			this.items = items;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			//bind expression data to the row of the list
			
			View v = convertView;
			// A recycled row is reused and only its text replaced; a row is inflated only when
			// there is none to recycle.
			if(v==null){
				LayoutInflater vi= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_expression, null);				
			}
			
			DailyExpression expression = items.get(position);
		    if (expression != null) {
		    	TextView topText = (TextView)v.findViewById(R.id.toptext);
		    	topText.setText(expression.expression);
		    }
			return v;
		}
	}
	
	/**
	 * Builds a banner, adds it to the container and requests an ad of the adaptive size; the
	 * listener shows it on load and hides it on failure. The NoClassDefFoundError branch covers ad
	 * classes unavailable at run time, and both branches hide the view only if it was created.
	 */
	private void loadAd(){
		try {
			final LinearLayout layout = (LinearLayout)findViewById(R.id.adViewContainer);
			
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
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
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			AdSize adSize = AppUtils.getAdaptiveBannerSize(this);
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		}
		catch (NoClassDefFoundError e) {
			if(adView!=null){
				adView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			if(adView!=null){
				adView.setVisibility(View.GONE);
			}
		}
	}
	///////////////////////////////////////////////EVENTS/////////////////////////////////////////////////
	
	public void nextquestion_click(View v){
		//move next question on the screen
		nextQuestion();
	}
	
	/**
	 * Clearing the text also fires the watcher, which filters on a blank key and so shows the full
	 * list as well.
	 */
	public void clear_click(View v){
		//clear the search text
		searchText.setText("");
		refreshList(false);
	}
	
	/**
	 * From detail (mode 0) the list is one step forward; from the quiz (mode 2) one step back.
	 */
	public void cmdList_click(View v){
		//go to the list
		if(mode==1) return;
		selectListTab();
		if(mode==0) viewFlipper.showNext();
		if(mode==2) viewFlipper.showPrevious();
		mode = 1;
	}
	
	/**
	 * From detail the quiz is one step back, which wraps the flipper to its last page; from the
	 * list it is one step forward.
	 */
	public void cmdQuiz_click(View v){
		//go to the quiz
		if(mode==2) return;
		selectQuizTab();
		if(mode==0) viewFlipper.showPrevious();
		if(mode==1) viewFlipper.showNext();
		mode = 2;
	}
	
	/**
	 * Always shows the first shuffled expression; index goes back to it, so next and previous
	 * continue from the shown one.
	 */
	public void cmdRandom_click(View v){
		//show the random word detail
		if(mode==0) return;
		index = 0;
		showExpression(shuffledExpressions.get(0));
		// From the quiz page showNext wraps the flipper around to the detail page.
		if(mode==1) viewFlipper.showPrevious();
		else if(mode==2) viewFlipper.showNext();
		mode = 0;
	}
	
	public void imgBack_click(View v){
		finish();
	}
	
	/**
	 * With 5 entries, index 4 wraps to 0.
	 */
	public void next_click(View v){
		//move next random word
		index++;
		if(index>=shuffledExpressions.size())
			index = 0;
		showDetails(shuffledExpressions.get(index));
	}
	
	public void previous_click(View v){
		//move previous random word
		if(index<=0)
			index = shuffledExpressions.size();
		index--;
		showDetails(shuffledExpressions.get(index));
	}
	
	/**
	 * A wrong choice is marked and the right button is shown too; disabling the buttons lets a
	 * question score once. After the last question the quiz is reshuffled and its order rebuilt,
	 * starting a new round.
	 */
	public void answer_click(View v){
		//check answer and show the relevant on screen
		if(v.getTag().toString()=="1"){
			score++;
			Button btn = (Button) v;
			btn.setBackgroundResource(R.drawable.correctbutton);
		}
		else{
			Button btn = (Button) v;
			btn.setBackgroundResource(R.drawable.wrongbutton);
			highlightCorrectAnswer();
		}
		disableAnswers();
		
		// With 10 items this fires when quizIndex is 9; -1 lets nextQuestion's increment land on
		// 0.
		if(quizIndex >= quizExpressions.size()-1){
			quizIndex = -1;
			questionOrder = null;
			shuffleQuiz();
			initQuestionOrder();
		}
		
		nextQuestionButton.setVisibility(View.VISIBLE);
	}
	
	private void resetAnswerBackgrounds(){
		answerButton1.setBackgroundResource(R.drawable.bluebutton);
		answerButton2.setBackgroundResource(R.drawable.bluebutton);
		answerButton3.setBackgroundResource(R.drawable.bluebutton);
		answerButton4.setBackgroundResource(R.drawable.bluebutton);
	}
	
	/**
	 * If no button is tagged "1", nothing changes.
	 */
	private void highlightCorrectAnswer(){
		Button button = null;
		if(answerButton1.getTag().toString()=="1"){
			button = answerButton1;
		}
		else if(answerButton2.getTag().toString()=="1"){
			button = answerButton2;
		}
		else if(answerButton3.getTag().toString()=="1"){
			button = answerButton3;
		}
		else if(answerButton4.getTag().toString()=="1"){
			button = answerButton4;
		}
		else
			return;
		
		button.setBackgroundResource(R.drawable.correctbutton);
	}
	
	/**
	 * examples holds several examples joined by '#'; each becomes a bullet line and trim drops the
	 * last newline, so "A#B" shows as "•A" and "•B" on two lines.
	 */
	private void showDetails(DailyExpression expression){
		//show the random word
		titleView.setText(expression.expression);
		meaningsView.setText(expression.meaning);
		String[] exArray = expression.examples.split("#");
		String result = "";
		for(String s : exArray){
			result += "\u2022" + s +"\n";
		}
		result = result.trim();
		examplesView.setText(result);
	}
	
	/**
	 * A new adapter is set on every call; a failure is swallowed and the previous list stays on
	 * screen.
	 */
	private void refreshList(boolean filter){
		//refresh the search data based on keyword
		try
		{
			if(filter){
				ArrayList<DailyExpression> filterList = filterExpressions(searchText.getText().toString());
				adapter = new ExpressionAdapter(this, R.layout.row_expression, filterList);
				searchList.setAdapter(adapter);
			}
			else{
				adapter = new ExpressionAdapter(this, R.layout.row_expression, allExpressions);
				searchList.setAdapter(adapter);
			}
		}
		catch(Exception ex){
			//do nothing
		} 
	}
	
	/**
	 * Does nothing when the detail page is already shown. From the list it steps back to the
	 * detail page and sets index to the expression's place in shuffledExpressions, so next and
	 * previous continue from it.
	 */
	private void showFromList(DailyExpression expression){
		//show the word detail selected from the list
		if(mode!=0){
			showExpression(expression);
			if(mode==1) viewFlipper.showPrevious();
			mode = 0;
			index = indexOfId(expression.id);
		}
	}
	
	private void showFirstExpression(){
		showExpression(shuffledExpressions.get(0));
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		//initialize the activity
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView for the feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dailyexpressions);
        AppUtils.doNothing();
        
        viewFlipper = ((ViewFlipper) this.findViewById(R.id.viewflipper));
        randomButton = (Button) findViewById(R.id.cmdRandom);
        listButton = (Button) findViewById(R.id.cmdList);
        quizButton = (Button) findViewById(R.id.cmdQuiz);
        searchText = (EditText) findViewById(R.id.txtSearch);
        searchList = (ListView) findViewById(R.id.lstSearchList);
        titleView = (TextView) findViewById(R.id.txtTitle);
        meaningsView = (TextView) findViewById(R.id.txtMeanings);
        examplesView = (TextView) findViewById(R.id.txtExamples);
        quizMeaningView = (TextView) findViewById(R.id.txtQuizMeaning);
        answerButton1 = (Button) findViewById(R.id.cmdAnswer1);
        answerButton2 = (Button) findViewById(R.id.cmdAnswer2);
        answerButton3 = (Button) findViewById(R.id.cmdAnswer3);
        answerButton4 = (Button) findViewById(R.id.cmdAnswer4);
        nextQuestionButton = (Button) findViewById(R.id.cmdNextQuestion);
        
        // Browsing order and quiz order are shuffled separately from each other and from the list.
        allExpressions = AppUtils.loadDailyExpressions(this);
        shuffledExpressions = (ArrayList<DailyExpression>) allExpressions.clone();
        Collections.shuffle(shuffledExpressions);
        shuffleQuiz();
        
        refreshList(false);
        
        searchText.addTextChangedListener(new TextWatcher(){
        	@Override
    		public void afterTextChanged(Editable s) {
    			//search text field have been changed
    			refreshList(true);
    		}
    		@Override
    		public void beforeTextChanged(CharSequence s, int start,
    				int count, int after) {
    		}
    		@Override
    		public void onTextChanged(CharSequence s, int start, int before,
    				int count) {
    		}
        });
        
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        		//user clicked the word from search list
    		  DailyExpression selected = (DailyExpression) searchList.getItemAtPosition(pos);
    		  showFromList(selected);
    		  adapter.notifyDataSetChanged();
        	}
        });
        
        // Returning false lets the list still handle scrolling and clicks after the keyboard is
        // hidden.
        searchList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(DailyExpressionsActivity.this);        
                return false;
            }
        });
        
        // A ShowQuiz extra of 1 opens on the quiz page; otherwise the first shuffled expression is
        // shown.
        Bundle extras = getIntent().getExtras();
        int showQuizNum = extras.getInt("ShowQuiz");
        if(showQuizNum==1)
        	cmdQuiz_click(null);
        else
        	showFirstExpression();
        
        // The first question is set up even when the detail page opens, so the quiz is ready when
        // its tab is picked.
        initQuestionOrder();
        nextQuestion();

        if(AppUtils.getHideAdsCount(this) == 0){
			loadAd();
		}
	}
}
