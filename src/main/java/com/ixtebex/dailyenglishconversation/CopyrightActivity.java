package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.ralrerel.AppUtils;

public class CopyrightActivity extends Activity {

	private TextView contentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_copyright);
		
		getWindow().setStatusBarColor(Color.parseColor("#80caf7"));
		
		AppUtils.doNothing();

		contentView = (TextView)findViewById(R.id.txtContent);
		
		showCopyrightText();

		
	}
	
	private void showCopyrightText(){
		
		String html = AppUtils.readAssetText(this, "copyrights/copyrightsinfo.html" );
		// Html.fromHtml turns basic HTML tags into styled text.
		contentView.setText(Html.fromHtml(html));
		
	}
	
	
	public void returnMain_Click(View view){
		
		this.finish();
		
	}

}
