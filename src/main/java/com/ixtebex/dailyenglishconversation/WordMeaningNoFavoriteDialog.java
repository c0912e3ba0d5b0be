/*
 * Fetches an English word's definitions from an HTTP service and shows them as formatted HTML in a
 * dialog whose header is a TextView from the activity_wordmeaning_nofavorite layout. The word
 * given to the constructor is shown in the header and searched at once in onCreate if it is not
 * blank. Enter or Done on the header, or the search button, starts another search after copying
 * the trimmed header text into the shared word field. Each search creates a fresh
 * LoadWordDefinition task, which snapshots word, displays a loading message and parses the JSON
 * reply in the background. It then replaces txtContent with the meanings or with an error string.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class WordMeaningNoFavoriteDialog extends Dialog implements android.view.View.OnClickListener {

	public Context context;
	public Dialog d;
	public Button closeButton, no;
	public int LessonID = 0;
	private TextView txtContent;
	private TextView txtHeader;
	private ImageButton imgSearch;
	private String word;

	/**
	 * Set as both the connect timeout and the socket read timeout, so each stage of a slow request
	 * can last up to 20 s before the error path takes over.
	 */
	private int TIMEOUT_MILLISEC = 20000; // = 20 seconds

	/**
	 * pWord may not be null: onCreate trims it straight away to decide whether to search.
	 */
	public WordMeaningNoFavoriteDialog(Context context, String pWord) {
		super(context);
		this.context = context;
		this.word = pWord;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wordmeaning_nofavorite);
		txtContent = (TextView) findViewById(R.id.txtContent);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		imgSearch = (ImageButton)findViewById(R.id.imgSearch);
		
		txtHeader.setText(word);
		
		txtHeader.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Accepts a hardware Enter key or the IME Done action. For IME-only actions event
		        // is null, so it is checked first.
		        if((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		                || actionId == EditorInfo.IME_ACTION_DONE) {
		              	word = txtHeader.getText().toString().trim();
			        	if(word.trim().length() > 0){		        		 
			        	    new LoadWordDefinition().execute("...");
			        	}
		        }
		        // false means the action is not consumed, and default editor handling continues
		        // after the lookup starts.
		        return false;
		    }
		});
				
		
		closeButton = (Button) findViewById(R.id.cmdClose);
		closeButton.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		
    	// No request is made when the initial word is empty or only whitespace.
    	if(word.trim().length()> 0 ){
    		 new LoadWordDefinition().execute("...");
    	}
		 
		 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cmdClose:
			dismiss();
			break;
		case R.id.imgSearch:
			// Storing the trimmed header in word lets the next task snapshot it; an empty header
			// shows EMPTY and sends nothing.
			word = txtHeader.getText().toString().trim();
			if(word.length() > 0 ){
	    		 new LoadWordDefinition().execute("...");
	    	}
			else{
				txtContent.setText("EMPTY");
			}
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
    public void onBackPressed(){
		dismiss();		 
	}


	/**
	 * A fresh instance is needed per search because an AsyncTask runs only once. The background
	 * thread fills meanings for onPostExecute, or sets errorMessage for onCancelled. execute's
	 * argument is never read.
	 */
	class LoadWordDefinition extends AsyncTask<String, String, String> {
		private String meanings = "";
		private String errorMessage = "";
		// Taken when the search starts, so a newer search's word doesn't reach this one.
		private String word = WordMeaningNoFavoriteDialog.this.word;

		private String toWordClassName(String pPos){
			String result;
			
			// Part-of-speech letters are matched case-insensitively: " v" becomes "verb", "a" and
			// "s" both become "adj", and "r" becomes "adv". An unknown code is returned trimmed
			// and lowercased, so "Q" gives "q".
			result = pPos.trim().toLowerCase();
			if (result.equalsIgnoreCase("n")){
				result = "noun";
			}
			else if (result.equalsIgnoreCase("v")){
				result = "verb";
			}			
			else if (result.equalsIgnoreCase("s") || result.equalsIgnoreCase("a")){
				result = "adj";
			}
			else if (result.equalsIgnoreCase("r")){
				result = "adv";
			}
			
			return result;
		}
		

		// Show loading text before starting background thread
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			txtContent.setText("Loading definition...");			
		}

		/**
		 * Background Get Word Meaning
		 * */
		protected String doInBackground(String... args) {
			try {

				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,TIMEOUT_MILLISEC);
				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

				// Create a new HttpClient and Post Header

				httpParams.setParameter("v", word);
			

				HttpClient httpclient = new DefaultHttpClient(httpParams);

				// The query carries the encoded word and the app's package name, and the POST body
				// repeats the word as field v.
				String url = "http://words.example/americanenglish/getenword.php?w=" + URLEncoder.encode(word.trim(), "UTF-8") + "&pid=" + context.getApplicationContext().getPackageName();
				HttpPost httppost = new HttpPost(url);

				try {
					// Add data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("v", word));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// A non-2xx reply makes BasicResponseHandler throw HttpResponseException, a
					// ClientProtocolException subtype caught below; otherwise the body comes back
					// as a string.
					String response = httpclient.execute(httppost, responseHandler);
					JSONObject json = new JSONObject(response);
					// Each of meanings, samples and synonyms is required. If one is absent,
					// JSONException skips the inner catches and the outer catch sets the error
					// text.
					JSONArray jMeaningsArray = json.getJSONArray("meanings");
			        			        
					JSONArray jSamplesArray = json.getJSONArray("samples");
					
					JSONArray jSynonymsArray = json.getJSONArray("synonyms");
					
					if (jMeaningsArray.length() > 0) {						
						for (int i=0; i<jMeaningsArray.length(); i++){
							JSONObject jRow = jMeaningsArray.getJSONObject(i);
							// The row value is itself a JSON string and needs a second parse. Its
							// synsetid is the key used to pick matching synonyms and samples.
							String sRow = jRow.getString("row");
							JSONObject jObject = new JSONObject(sRow);
							String synsetid = jObject.getString("synsetid").trim();
							
							boolean hasSynonyms = false;	
							String synonyms = "-<b>Synonyms</b>: ";
						
							//Get Synonyms.
							for (int j = 0; j < jSynonymsArray.length(); j++) {
								JSONObject objSyns = jSynonymsArray.getJSONObject(j);							
								JSONObject jSyn = new JSONObject(objSyns.getString("row"));
								// sensekey is cut at its first '%', so "swift%xyz" yields "swift".
								// If there is no '%', substring throws and the outer catch ends
								// the search.
								String synword = jSyn.getString("sensekey").substring(0, jSyn.getString("sensekey").indexOf("%")).trim();
								if (jSyn.getString("synsetid").trim().equalsIgnoreCase(synsetid)){
									// Skips the looked-up word itself, using a case-insensitive
									// match against this task's snapshot.
									if (!synword.equalsIgnoreCase(word)) {									
										hasSynonyms = true;
										synonyms += TextUtils.htmlEncode(synword) + ",";
									}
								}
							}
							// Strips the final comma: ": big,large," becomes ": big,large". An
							// empty list ends with a space and is not changed.
							if (synonyms.endsWith(",")) synonyms = synonyms.substring(0, synonyms.length() - 1);
							
							//Get Examples
							boolean hasExamples = false;
							String examples = "-<b>Examples</b>:<br>";
							for (int j = 0; j < jSamplesArray.length(); j++) {
								JSONObject jSample = jSamplesArray.getJSONObject(j);
								JSONObject jOExample = new JSONObject(jSample.getString("row"));
								if (jOExample.getString("synsetid").trim().equalsIgnoreCase(synsetid)){
									hasExamples = true;
									// Samples for this synset are capitalized and HTML-escaped
									// before they are added, one indented line each.
									examples += "&nbsp&nbsp;+&nbsp;" + TextUtils.htmlEncode(General.capitalizeSentence(jOExample.getString("sample"))) + "<br>";
								}
							}		
							
							//Add to main meaning
							this.meanings += "<b><font color='Blue'> &bull; " + TextUtils.htmlEncode(toWordClassName( jObject.getString("pos"))) + "</font></b><br>";
							this.meanings += "-" + TextUtils.htmlEncode(jObject.getString("definition")) + "<br>";
							if (hasSynonyms) this.meanings += "<font color='#ad4427'>" + synonyms + "</font>" + "<br>";
							if (hasExamples){ 
								this.meanings += "<font color='#157315'>" + examples + "</font>" + "<br>";
							}
							else
							{
								// With no examples, one break is still added to keep meanings
								// apart.
								this.meanings += "<br>";
							}
						}
						
					}
					else {
						// Only an empty meanings array gets here. It overwrites meanings instead
						// of appending to it.
						this.meanings = "&nbsp;<b>NOT FOUND</b>";
					}
				} catch (ClientProtocolException e) {
					errorMessage = "Network Error!";
					// After cancel(false), AsyncTask runs onCancelled rather than onPostExecute,
					// so partial meanings are never shown.
					cancel(false);
				} catch (IOException e) {
					errorMessage = "Network Error!";
					cancel(false);
				}

			} catch (Exception e) {
				errorMessage = "Network Error!";
				cancel(false);
			}

			// Nothing reads this result; the fields carry the output instead.
			return null;
		}

		/**
		 * On Progress Update
		 * */
		protected void onProgressUpdate(String... progress) {			

		}

		@Override
		protected void onCancelled() {
			// Shows the error text set in doInBackground in place of the loading message.
			txtContent.setText(errorMessage);
		}

		/**
		 * After completing background task show the data in UI
		 * **/
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			// The markup built in doInBackground is converted to styled text and replaces the
			// loading message.
			txtContent.setText(Html.fromHtml(this.meanings));
		}

	}
}
