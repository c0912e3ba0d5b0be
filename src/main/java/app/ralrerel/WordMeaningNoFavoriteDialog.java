/*
 * Looks up a word on a remote service and renders its meanings, synonyms and examples as HTML
 * inside a dialog with no title. onCreate binds the views and starts a lookup for the starting
 * word; the search button and the header field's Enter or Done action overwrite the shared word
 * field and call lookupWord again. lookupWord posts word through the application's Volley queue,
 * and its listener groups synonyms and examples under each meaning by synsetid before writing
 * contentView in one call. infoView serves as the loading indicator while a request is
 * outstanding.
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

/**
 * Lookup dialog: takes a starting word, shows the server's meanings, synonyms and examples as
 * HTML, and lets the user search again from the header field.
 */
public class WordMeaningNoFavoriteDialog extends Dialog implements View.OnClickListener {
    public Button closeButton;
    private EditText headerEdit;
    private ImageButton searchButton;

    private TextView contentView;
    private TextView infoView;

    public Context context;
    /**
     * Read by getParams when Volley builds the request body and by the response listener when the
     * reply arrives, not captured when the request is created. A search typed before an older
     * reply returns changes which word that older reply leaves out of its synonyms.
     */
    private String word;

    private int timeoutMillis = 20000;

    /**
     * word must be non-null, because onCreate calls trim() on it.
     */
    public WordMeaningNoFavoriteDialog(Context context, String word) {
        super(context);
        this.context = context;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only cmdClose and imgSearch are registered in onCreate, so any
        // other id falls through with no effect.
        switch (v.getId()) {
            case R.id.cmdClose:
                dismiss();
                break;
            case R.id.imgSearch:
                // The field is overwritten before the request is built, so getParams() sends the
                // edited text.
                word = headerEdit.getText().toString().trim();
                if (word.length() > 0) {
                    lookupWord();
                } else {
                    // A blank search sends no request and only shows a marker text.
                    contentView.setText("EMPTY");
                }

                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog the same way the close button does.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must provide txtContent, txtInfo, txtHeader, imgSearch and cmdClose; a
        // missing id leaves a null view and the next call on it throws.
        setContentView(R.layout.activity_wordmeaning_nofavorite);

        contentView = (TextView) this.findViewById(R.id.txtContent);
        infoView = (TextView) this.findViewById(R.id.txtInfo);
        headerEdit = (EditText) this.findViewById(R.id.txtHeader);
        searchButton = (ImageButton) this.findViewById(R.id.imgSearch);

        // Prefills the field, so pressing search without editing repeats the starting word.
        headerEdit.setText(word);
        headerEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on a hardware Enter key event or on the IME "done" action; either can
                // arrive without the other.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    word = headerEdit.getText().toString().trim();
                    // word is already trimmed here, so this only rejects empty text; unlike the
                    // search button, a blank entry shows no marker and leaves the old content.
                    if (word.trim().length() > 0) {
                        lookupWord();
                    }
                }
                // Returning false lets the default editor action handling continue, such as
                // closing the keyboard.
                return false;
            }
        });

        closeButton = (Button) findViewById(R.id.cmdClose);
        // Both buttons route to onClick, which tells them apart by id.
        closeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // A starting word that is blank after trimming opens the dialog without a request.
        if (word.trim().length() > 0) {
            lookupWord();
        }

    }

    public int pendingCount = 0;

    /**
     * Shows the loading text, clears old content and queues one request. Every outcome hides
     * infoView again: success, JSON error, network error, or an exception while building the
     * request.
     */
    private void lookupWord() {
        try {
            infoView.setVisibility(View.VISIBLE);

            // Cleared first so a previous result is not left visible under the loading text.
            contentView.setText("");
            infoView.setText("LOADING...");

            String url = AppUtils.wordLookupUrl;

            // Both listeners update views directly, which relies on Volley's default delivery of
            // results on the main thread.
            StringRequest stringReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jsonString) {
                            try {
                                // Accumulates HTML for every meaning; it is rendered only after
                                // the loop finishes.
                                String content = "";
                                boolean synsAvailable, exampleAvailable;
                                // "meanings", "samples" and "synonyms" are all required. A missing
                                // array throws JSONException and shows SERVER ERROR even when
                                // meanings alone would do.
                                JSONObject jsonResponse = new JSONObject(jsonString);
                                JSONArray meaningArray = jsonResponse.getJSONArray("meanings");
                                JSONArray exampleArray = jsonResponse.getJSONArray("samples");
                                JSONArray synArray = jsonResponse.getJSONArray("synonyms");

                                // An empty meanings array shows NOT FOUND, whatever the synonyms
                                // and samples arrays hold.
                                if (meaningArray.length() > 0) {
                                    // Each meaning yields one block of heading, definition and
                                    // optional synonyms and examples. Both other arrays are
                                    // scanned in full for every meaning, so two meanings and five
                                    // synonyms cost ten synonym checks.
                                    for (int i = 0; i < meaningArray.length(); i++) {
                                        // Each "row" holds a JSON string, not an object, so it is
                                        // parsed a second time.
                                        String meaningRow = meaningArray.getJSONObject(i).getString("row");
                                        JSONObject meaningJson = new JSONObject(meaningRow);
                                        String definition = meaningJson.getString("definition");
                                        // synsetid links a meaning to its synonyms and examples.
                                        // Matching trims both sides and ignores case.
                                        String synsetId = meaningJson.getString("synsetid").trim();
                                        String pos = meaningJson.getString("pos");
                                        // Rebuilt for each meaning, so synonyms of one sense never
                                        // carry into the next.
                                        String synSet = "-<b>Synonyms</b>: ";

                                        synsAvailable = false;
                                        for (int j = 0; j < synArray.length(); j++) {
                                            JSONObject synEntry = synArray.getJSONObject(j);
                                            String synRow = synEntry.getString("row");
                                            JSONObject synJson = new JSONObject(synRow);
                                            String sensekey = synJson.getString("sensekey");
                                            // The synonym is the sensekey text before the first
                                            // '%'.
                                            String syn = sensekey.substring(0, sensekey.indexOf("%")).trim();
                                            String synSynsetId = synJson.getString("synsetid").trim();
                                            if (synSynsetId.equalsIgnoreCase(synsetId)) {
                                                // The looked-up word is left out of its own synonym
                                                // list.
                                                if (!syn.equalsIgnoreCase(word)) {
                                                    // Underscores become spaces, so an entry "look_up"
                                                    // is listed as "look up".
                                                    synSet += syn.replace("_", " ") + ", ";
                                                    synsAvailable = true;
                                                }
                                            }
                                        }
                                        // Drops the trailing separator: "-<b>Synonyms</b>: car,
                                        // auto, " becomes "... car, auto," and then "... car,
                                        // auto".
                                        synSet = synSet.trim();
                                        if (synSet.endsWith(",")) {
                                            synSet = synSet.substring(0, synSet.length() - 1);
                                        }
                                        // Header line for the examples; each matching sample is
                                        // appended below it with its own line break.
                                        String exampleString = "-<b>Examples</b>:<br>";
                                        exampleAvailable = false;
                                        for (int j = 0; j < exampleArray.length(); j++) {
                                            JSONObject exEntry = exampleArray.getJSONObject(j);
                                            String exRow = exEntry.getString("row");
                                            JSONObject exJson = new JSONObject(exRow);
                                            String sample = exJson.getString("sample");
                                            String exSynsetId = exJson.getString("synsetid").trim();
                                            if (exSynsetId.equalsIgnoreCase(synsetId)) {
                                                // Each match becomes one indented line led by "+",
                                                // with its text passed through AppUtils.capitalize.
                                                exampleString += "&nbsp&nbsp;" + "+&nbsp;" + AppUtils.capitalize(sample) + "<br>";
                                                exampleAvailable = true;
                                            }
                                        }
                                        // Converted just before the heading is written; the raw
                                        // code is used nowhere else.
                                        pos=expandPartOfSpeech(pos);
                                        // Heading per meaning: a blue bold bullet followed by the
                                        // part of speech, for example " • noun".
                                        content += "<b><font color='Blue'>" +  " &bull; " + pos + "</font></b><br>";
                                        content += "-" + definition + "<br>";
                                        // The synonym and example blocks are added only if at
                                        // least one entry matched this meaning's synsetid.
                                        if (synsAvailable)
                                            content += "<font color='#ad4427'>" + synSet + "</font><br>";
                                        // Without examples the else branch still adds one break,
                                        // so consecutive meanings stay separated.
                                        if (exampleAvailable)
                                            content += "<font color='#157315'>" + exampleString + "</font><br>";
                                        else content += "<br>";

                                    }
                                } else
                                    content = "&nbsp;<b>NOT FOUND</b>";

                                // The whole result is assembled as HTML and rendered in one call.
                                contentView.setText(Html.fromHtml(content));

                            } catch (JSONException e) {
                                // Malformed JSON at any level, including an inner row string or a
                                // missing key inside it, lands here and drops all content built so
                                // far.
                                contentView.setText("SERVER ERROR");
                            } finally {
                                infoView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request shows this text in place of any earlier result, which was
                    // cleared before sending.
                    infoView.setVisibility(View.INVISIBLE);
                    contentView.setText("Network Error");
                }
            }) {


                @Override
                public Map<String, String> getHeaders() {
                    // Supplies a fixed User-Agent value with every lookup request.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "Mozilla/5.0");
                    return headers;
                }


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The search term is sent in the POST body as "w", trimmed and lower-cased.
                    params.put("w", word.trim().toLowerCase());
                    return params;
                }


            };
            // Nothing in this class cancels earlier lookups, so several can be in flight at once
            // and whichever reply arrives last decides what contentView shows.
            MyApplication.getInstance().addToRequestQueue(stringReq, "get_definition");
        } catch (Exception e) {
            // Reached if building or queuing the request throws; no request is sent, and the
            // dialog shows the same text as a network failure.
            infoView.setVisibility(View.INVISIBLE);
            contentView.setText("Network Error");
        }


    }

    /**
     * One-letter codes are mapped to names, with both "s" and "a" becoming "adj". Any other value
     * comes back trimmed and lower-cased.
     */
    private String expandPartOfSpeech(String pos) {
        // Trimming and lower-casing first make the result uniform: " N " becomes "noun", and an
        // unmapped " Adv " comes back as "adv".
        pos = pos.trim().toLowerCase();
        if ( pos.equalsIgnoreCase("n"))
            pos = "noun";
        else if ( pos.equalsIgnoreCase("v"))
            pos = "verb";
        else if ( pos.equalsIgnoreCase("s") || pos.equalsIgnoreCase("a"))
            pos = "adj";
        else if ( pos.equalsIgnoreCase("r"))
            pos = "adv";

        return pos;
    }

}
