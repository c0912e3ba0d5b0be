/*
 * Dialog that looks up a word on a remote service, shows its senses with synonyms and examples as
 * HTML, and bookmarks the word for one entry. onCreate loads the word into the editable header,
 * starts loadMeaning and reads the bookmark state from AppUtils.dataDb. The search button or Enter
 * runs loadMeaning again with the edited text. loadMeaning posts the word through Volley and
 * renders the reply in the response callback. Callers must set entryId before show and must call
 * setDismissListener, since close and back invoke the listener.
 */
package app.ralrerel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtebex.dailyenglishconversation.MyApplication;
import com.ixtebex.dailyenglishconversation.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordMeaningDialog extends Dialog implements View.OnClickListener {
	private TextView contentView;
	private TextView infoView;
	private EditText headerEdit;
	private ImageButton searchButton;
	private ImageButton bookmarkButton;
	private String word;
	private int timeoutMillis = 20000;
	public Context context;
	public Button closeButton;
	/**
	 * Read in onCreate, so it must be set before show; a value of 0 disables the bookmark button
	 * and toggleBookmark.
	 */
	public int entryId=0;
	private ToggleListener dismissListener;
	/**
	 * Set by any tap on the bookmark button and passed to the dismiss listener when the dialog is
	 * closed or backed out of.
	 */
	private boolean wasChanged=false;

	public WordMeaningDialog(Context ctx,String word) {
		super(ctx);
		context=ctx;
		this.word=word;
	}
	private void toggleBookmark(){
		try {
			if(entryId==0)
				return;
			word=headerEdit.getText().toString().trim();
			// The button's tag holds the state: "1" means bookmarked and "0" means not, as set in
			// onCreate. Removing a bookmark works for any text, but adding one needs a non-empty
			// word; any exception is caught and ignored.
			if(bookmarkButton.getTag().toString().equalsIgnoreCase("1")){
				// set to false
				bookmarkButton.setImageResource(R.drawable.infavorite);
				bookmarkButton.setTag("0");
				AppUtils.dataDb.setWordBookmarked(entryId, word, false);
			}
			else{
				// set to TRUE
				if(word.length()>0){

					bookmarkButton.setImageResource(R.drawable.favorite);
					bookmarkButton.setTag("1");
					AppUtils.dataDb.setWordBookmarked(entryId, word, true);
				}
			}
		} catch (Exception e) {

		}

	}
	private void loadMeaning(){

		try {

			infoView.setVisibility(View.VISIBLE);
			contentView.setText("");
			infoView.setText("LOADING...");

			String url=AppUtils.wordLookupUrl;


			// Volley delivers both callbacks on the main thread, so the views can be updated
			// directly.
			StringRequest request=new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {

					try{
						String meanings_buffer="";
						JSONObject jsonResponse=new JSONObject(response);
						// All three arrays are required; if any one is missing, a JSONException
						// shows SERVER ERROR.
						JSONArray meanings = jsonResponse.getJSONArray("meanings");
						JSONArray samples = jsonResponse.getJSONArray("samples");
						JSONArray synonyms = jsonResponse.getJSONArray("synonyms");

						// An empty meanings array renders NOT FOUND.
						if(meanings.length()>0){
							String synsetid;
							for(int i=0;i<meanings.length();i++){
								String partofspeech;
								String definition;
								String examples;
								String synonymstext;
								boolean hassynonyms=false;
								boolean hasexamples=false;
								// Each element's "row" value is itself a JSON string and is parsed
								// a second time.
								JSONObject meaningJson = new JSONObject(meanings.getJSONObject(i).getString("row"));

								// synsetid links this meaning to its entries in synonyms and
								// samples.
								synsetid=meaningJson.getString("synsetid").trim();
								partofspeech=  meaningJson.getString("pos");
								definition=meaningJson.getString("definition")+"<br>";
								synonymstext="-<b>Synonyms</b>: ";

								for(int j=0;j<synonyms.length();j++){
									JSONObject row = new JSONObject(synonyms.getJSONObject(j).getString("row"));
									// The lemma is the sensekey text before "%", with underscores
									// shown as spaces, so "look_up%2" gives "look up".
									String synonym = row.getString("sensekey").substring(0,row.getString("sensekey").indexOf("%")).trim();

									// The looked-up word itself is left out, compared without
									// regard to case.
									if(row.getString("synsetid").trim().equalsIgnoreCase(synsetid) && !synonym.equalsIgnoreCase(word)){
										synonymstext+=synonym.replace("_"," ")+", ";
										hassynonyms=true;
									}
								}
								// clean synonyms
								synonymstext=synonymstext.trim();
								// Trimming removes the space of the last ", " so the trailing
								// comma can be cut; e.g. "...: talk, speak, " ends as "...: talk,
								// speak".
								if(synonymstext.endsWith(","))
									synonymstext=synonymstext.substring(0,synonymstext.length()-1);


								// example scanning now
								examples="-<b>Examples</b>:<br>";

								for(int j=0;j<samples.length();j++){
									JSONObject row = new JSONObject(samples.getJSONObject(j).getString("row"));
									if(row.getString("synsetid").trim().equalsIgnoreCase(synsetid))
									{
										examples+="&nbsp&nbsp;+&nbsp;"+AppUtils.capitalize(row.getString("sample"))+"<br>";
										hasexamples=true;
									}
								}



								// Each sense adds a blue bullet with the part of speech and the
								// definition, then synonyms and examples only if any were found.
								meanings_buffer+="<b><font color='Blue'> &bull; "+toPartOfSpeech(partofspeech)+"</font></b><br>";
								meanings_buffer+="-"+definition;
								if(hassynonyms)
									meanings_buffer+="<font color='#ad4427'>"+synonymstext+"</font><br>";
								if(hasexamples)
									meanings_buffer+="<font color='#157315'>"+examples+"</font><br>";
								else
									meanings_buffer+="<br>";

							}
						}
						else
							meanings_buffer="&nbsp;<b>NOT FOUND</b>";



						infoView.setVisibility(View.INVISIBLE);
						contentView.setText(Html.fromHtml(meanings_buffer));


					}catch(JSONException e){
						contentView.setText("SERVER ERROR");
						infoView.setVisibility(View.INVISIBLE);
					}finally{
						infoView.setVisibility(View.INVISIBLE);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					infoView.setVisibility(View.INVISIBLE);
					contentView.setText("Network Error");
				}

			}){
				// Sends the word as form field "w", trimmed and lower-cased, using its value at
				// the time Volley builds the request.
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("w", word.trim().toLowerCase());
					return params;
				}
				@Override
				public Map<String, String> getHeaders() {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("User-Agent", "Mozilla/5.0");
					return params;
				}
			};
			MyApplication.getInstance().addToRequestQueue(request, "get_definition");




		} catch (Exception e) {

			infoView.setVisibility(View.INVISIBLE);
			contentView.setText("Network Error");
		}

	}

	/**
	 * Maps one-letter codes to names, e.g. "s" and "a" both give "adj"; any other code comes back
	 * trimmed and lower-cased.
	 */
	private String toPartOfSpeech(String pos){

		pos=pos.trim().toLowerCase();
		if(pos.equalsIgnoreCase("n"))
			return "noun";

		if(pos.equalsIgnoreCase("v"))
			return "verb";

		if(pos.equalsIgnoreCase("s") || pos.equalsIgnoreCase("a"))
			return "adj";

		if(pos.equalsIgnoreCase("r"))
			return "adv";

		return pos;

	}

	@Override
	public void onBackPressed(){
		dismissListener.onToggled(wasChanged);
		this.dismiss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cmdClose:
			dismissListener.onToggled(wasChanged);
			this.dismiss();
			break;
		case R.id.imgSearch:
			// Searches whatever is now in the header; an empty header shows EMPTY and sends
			// nothing.
			word=headerEdit.getText().toString().trim();
			if(word.length()>0){
				loadMeaning();

			}
			else
				contentView.setText("EMPTY");

			break;
		case R.id.imgBookmark:
			toggleBookmark();
			// Set even when toggleBookmark changed nothing, such as for an empty word.
			wasChanged=true;
			break;
		default:
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wordmeaning);

		contentView=(TextView)findViewById(R.id.txtContent);
		infoView=(TextView)findViewById(R.id.txtInfo);
		headerEdit=(EditText)findViewById(R.id.txtHeader);
		searchButton=(ImageButton)findViewById(R.id.imgSearch);
		bookmarkButton=(ImageButton)findViewById(R.id.imgBookmark);
		headerEdit.setText(word);

		headerEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {

				// Reacts to the Enter key or the IME done action; returning false lets default
				// handling continue.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					word=headerEdit.getText().toString().trim();
					if(word.trim().length()>0){
						loadMeaning();
					}
				}
				return false;
			}
		});



		closeButton=(Button)findViewById(R.id.cmdClose);
		closeButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		bookmarkButton.setOnClickListener(this);
		// search
		if(word.trim().length()>0){
			loadMeaning();
		}

		// Bookmark state comes from the database only for a positive entryId; otherwise the button
		// is disabled.
		if(entryId>0){
			if(AppUtils.dataDb.isWordBookmarked(entryId,word.trim())){
				bookmarkButton.setTag("1");
				bookmarkButton.setImageResource(R.drawable.favorite);
			}
			else{
				bookmarkButton.setTag("0");
				bookmarkButton.setImageResource(R.drawable.infavorite);
			}
		}
		else{
			bookmarkButton.setEnabled(false);
		}

	}

	public void setDismissListener(ToggleListener dismissListener) {
		this.dismissListener = dismissListener;
	}
}
