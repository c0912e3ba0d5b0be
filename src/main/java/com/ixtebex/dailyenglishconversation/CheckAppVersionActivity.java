/*
 * Shows whether a newer app version exists and lets the user open the store listing or leave. On
 * creation it reads a "new_version" flag from the launching intent; when the flag is true it shows
 * the update state at once, otherwise it shows "Checking..." and queues a network request. The
 * response callback compares the server's version string with the installed versionName and
 * updates the status text and the update button. Both buttons are routed through onClick, and the
 * update button stays disabled until a differing version is found.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import app.ralrerel.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppVersionActivity extends Activity implements View.OnClickListener{

    /**
     * Status line that every outcome path writes to, including all failure cases.
     */
    private TextView statusText;
    private Button updateButton,backButton;
    private boolean newVersionAvailable;

    /**
     * Requests the latest published version and compares it with the installed one
     */
    private void checkLatestVersion(){
        // Catches only failures while building or queuing the request; errors after that arrive
        // through the listeners.
        try {
            // Build the version request
            StringRequest stringRequest = new StringRequest(1, AppUtils.versionTrackingUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Callbacks from the request run after onCreate, so the views used
                                // here are already bound.
                                String appVersion="";
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                appVersion = pInfo.versionName;
                                // Expects a JSON object whose "data" array holds, at index 0, an
                                // object with a "row" string that itself contains JSON with "Ver".
                                // For example, a row holding {"Ver":"1.2"} with installed "1.1"
                                // gives newVersion "1.2".
                                JSONObject dataJson = new JSONObject(response);
                                JSONArray jsonArr = dataJson.getJSONArray("data");
                                JSONObject row = jsonArr.getJSONObject(0);
                                dataJson = new JSONObject(row.getString("row"));
                                String newVersion = dataJson.getString("Ver");
                                // The check is case-insensitive string inequality, not an
                                // ordering, so any differing value, higher or lower, enables the
                                // update button.
                                if (!appVersion.equalsIgnoreCase(newVersion)) {
                                    statusText.setText("A new version is available.");
                                    setUpdateButtonEnabled(true);
                                } else {
                                    statusText.setText("You already have the latest version (" + appVersion + ").");
                                }
                            } catch (PackageManager.NameNotFoundException | JSONException e) {
                                // A missing package entry and malformed or incomplete JSON are
                                // both shown as a network error.
                                statusText.setText("Network Error.");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    statusText.setText("Network Error.");
                }
            }) {
                /*
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Sends a fixed User-Agent header with the request.
                    headers.put("User-Agent", "Mozilla/5.0");
                    return headers;
                }
            };

            // Add the StringRequest to the RequestQueue.
            MyApplication.getInstance().addToRequestQueue(stringRequest, "check_app_version");
        }catch(Exception ex){
            statusText.setText("Network Error.");
        }

    }

    /**
     * Enable / Disable Update Button
     *
     * @param enable : True or False
     */
    private void setUpdateButtonEnabled(boolean enable) {
        // Background and enabled state are always changed together so the button never looks
        // active while disabled.
        updateButton.setBackgroundResource(enable ? R.drawable.btn_update : R.drawable.btn_back_disabled);
        updateButton.setEnabled(enable);
    }

    /**
     * Open Store App Listing
     */
    private void openStoreListing() {
        final String appPackageName = "com.ixtebex.dailyenglishconversation";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnUpdate:
                openStoreListing();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_checkappversion);
        AppUtils.doNothing();
        getWindow().setStatusBarColor(Color.parseColor("#80caf7"));
        newVersionAvailable = getIntent().getExtras().getBoolean("new_version");
        statusText=(TextView)findViewById(R.id.txtInfo);
        updateButton=(Button)findViewById(R.id.btnUpdate);
        updateButton.setOnClickListener(this);
        backButton=(Button)findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        // Starts disabled so only a flag or a differing server version turns the button on.
        this.setUpdateButtonEnabled(false);
        if (newVersionAvailable) {
            statusText.setText("A new version is available.");
            this.setUpdateButtonEnabled(true);
        } else {
            statusText.setText("Checking...");
            // Only reached when the intent flag is false, so no request is sent when the caller
            // already knows an update exists.
            this.checkLatestVersion();
        }

    }

    /**
     * Closes the screen in the same way as the back button.
     */
    public void returnMain_Click(View v){
        finish();
    }

}
