/*
 * Looks up an English word over HTTP and shows its definitions as styled HTML inside a dialog. The
 * constructor's word is put in the editable header, and it is searched as soon as onCreate runs if
 * it is not blank. Later searches come from the keyboard Enter or Done action or from the search
 * button. Each of these copies the trimmed header text into the shared word field. Every search
 * builds a new LoadWordDefinition, which copies that word, shows a loading message and fetches and
 * parses JSON off the UI thread. It then writes the formatted meanings, or an error text, into
 * txtContent.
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
import android.widget.EditText;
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

public class WordMeaningDialog extends Dialog implements android.view.View.OnClickListener {

	public Context context;
	public Dialog d;
	public Button closeButton, no;
	public int LessonID = 0;
	private TextView txtContent;
	private EditText txtHeader;
	private ImageButton imgSearch;
	private String word;

	/**
	 * Used as both the connection timeout and the socket read timeout, so a slow server can hold a
	 * search for up to 20 s at each stage before it falls into the network-error path.
	 */
	private int TIMEOUT_MILLISEC = 20000; // = 20 seconds

	/**
	 * pWord must be non-null, because onCreate calls trim() on it before any request is made.
	 */
	public WordMeaningDialog(Context context, String pWord) {
		super(context);
		this.context = context;
		this.word = pWord;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wordmeaning);
		txtContent = (TextView) findViewById(R.id.txtContent);
		txtHeader = (EditText) findViewById(R.id.txtHeader);
		imgSearch = (ImageButton)findViewById(R.id.imgSearch);
		
		txtHeader.setText(word);
		
		txtHeader.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Handles both a hardware Enter key and the soft keyboard's Done action; event is
		        // null for a pure IME action, which is why it is checked before reading its key
		        // code.
		        if((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		                || actionId == EditorInfo.IME_ACTION_DONE) {
		              	word = txtHeader.getText().toString().trim();
			        	if(word.trim().length() > 0){		        		 
			        	    new LoadWordDefinition().execute("...");
			        	}
		        }
		        // Returning false leaves the action unconsumed, so the editor's default handling
		        // still runs after the search has been started.
		        return false;
		    }
		});
				
		
		closeButton = (Button) findViewById(R.id.cmdClose);
		closeButton.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		
    	// A blank or whitespace-only starting word skips the initial request and leaves the
    	// content area as laid out.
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
			// The trimmed text is written back to the dialog's word so that the task created next
			// copies it; an empty header shows EMPTY instead of sending a request.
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
	 * One task per search, because an AsyncTask instance can be executed only once. meanings
	 * collects HTML on the background thread and is read by onPostExecute; errorMessage is read by
	 * onCancelled. The string passed to execute is never read.
	 */
	class LoadWordDefinition extends AsyncTask<String, String, String> {
		private String meanings = "";
		private String errorMessage = "";
		// Taken when the search starts, so a newer search's word doesn't reach this one.
		private String word = WordMeaningDialog.this.word;

		private String toWordClassName(String pPos){
			String result;
			
			// Maps one-letter part-of-speech codes case-insensitively: " N " becomes "noun", and
			// both "s" and "a" become "adj". Any other code comes back trimmed and lowercased, so
			// "Xy" gives "xy".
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

				// The word goes URL-encoded in the query string together with the app's package
				// name, and again as form field v in the POST body.
				String url = "http://words.example/americanenglish/getenword.php?w=" + URLEncoder.encode(word.trim(), "UTF-8") + "&pid=" + context.getApplicationContext().getPackageName();
				HttpPost httppost = new HttpPost(url);

				try {
					// Add data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("v", word));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a string. A non-2xx status throws
					// an HttpResponseException, which is a ClientProtocolException and is handled
					// below.
					String response = httpclient.execute(httppost, responseHandler);
					JSONObject json = new JSONObject(response);
					// All three arrays must be present. A missing key throws JSONException, which
					// bypasses the inner catches and reaches the outer one with the same error
					// text.
					JSONArray jMeaningsArray = json.getJSONArray("meanings");
			        			        
					JSONArray jSamplesArray = json.getJSONArray("samples");
					
					JSONArray jSynonymsArray = json.getJSONArray("synonyms");
					
					if (jMeaningsArray.length() > 0) {						
						for (int i=0; i<jMeaningsArray.length(); i++){
							JSONObject jRow = jMeaningsArray.getJSONObject(i);
							// Each entry stores its fields as a JSON string under row, so the
							// string is parsed a second time. synsetid ties this meaning to its
							// synonyms and samples.
							String sRow = jRow.getString("row");
							JSONObject jObject = new JSONObject(sRow);
							String synsetid = jObject.getString("synsetid").trim();
							
							boolean hasSynonyms = false;	
							String synonyms = "-<b>Synonyms</b>: ";
						
							//Get Synonyms.
							for (int j = 0; j < jSynonymsArray.length(); j++) {
								JSONObject objSyns = jSynonymsArray.getJSONObject(j);							
								JSONObject jSyn = new JSONObject(objSyns.getString("row"));
								// Keeps the part of sensekey before the first '%', so "fast%abc"
								// gives "fast". A key with no '%' makes substring throw, which
								// ends the whole search in the outer catch.
								String synword = jSyn.getString("sensekey").substring(0, jSyn.getString("sensekey").indexOf("%")).trim();
								if (jSyn.getString("synsetid").trim().equalsIgnoreCase(synsetid)){
									// The searched word itself is left out, compared
									// case-insensitively with this task's own copy.
									if (!synword.equalsIgnoreCase(word)) {									
										hasSynonyms = true;
										synonyms += TextUtils.htmlEncode(synword) + ",";
									}
								}
							}
							// Removes the trailing comma, so ": quick,rapid," becomes ":
							// quick,rapid". With no synonyms the text still ends in a space and is
							// left as is.
							if (synonyms.endsWith(",")) synonyms = synonyms.substring(0, synonyms.length() - 1);
							
							//Get Examples
							boolean hasExamples = false;
							String examples = "-<b>Examples</b>:<br>";
							for (int j = 0; j < jSamplesArray.length(); j++) {
								JSONObject jSample = jSamplesArray.getJSONObject(j);
								JSONObject jOExample = new JSONObject(jSample.getString("row"));
								if (jOExample.getString("synsetid").trim().equalsIgnoreCase(synsetid)){
									hasExamples = true;
									// Each sample in the matching synset is capitalized,
									// HTML-escaped so its text is not read as markup, and added on
									// its own indented line.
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
								// Without examples, a single break still separates this meaning
								// from the next one.
								this.meanings += "<br>";
							}
						}
						
					}
					else {
						// Reached only when the meanings array is empty. It replaces meanings
						// rather than appending to it.
						this.meanings = "&nbsp;<b>NOT FOUND</b>";
					}
				} catch (ClientProtocolException e) {
					errorMessage = "Network Error!";
					// cancel(false) makes AsyncTask call onCancelled instead of onPostExecute.
					// errorMessage is shown and any partly built meanings are discarded.
					cancel(false);
				} catch (IOException e) {
					errorMessage = "Network Error!";
					cancel(false);
				}

			} catch (Exception e) {
				errorMessage = "Network Error!";
				cancel(false);
			}

			// The return value is unused; results travel through the meanings and errorMessage
			// fields.
			return null;
		}

		/**
		 * On Progress Update
		 * */
		protected void onProgressUpdate(String... progress) {			

		}

		@Override
		protected void onCancelled() {
			txtContent.setText(errorMessage);
		}

		/**
		 * After completing background task show the data in UI
		 * **/
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			// Html.fromHtml turns the collected markup, with its bold part-of-speech headers,
			// colored synonym and example blocks and escaped text, into styled text for the view.
			txtContent.setText(Html.fromHtml(this.meanings));
		}

	}
}
