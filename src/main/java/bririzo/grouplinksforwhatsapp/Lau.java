/*
 * Start screen that seeds the stored credit balance at 10 on first run, shows it, loads a banner
 * ad, and routes three buttons to MainActivity, Credits and Add. The balance is kept as decimal
 * text in SessionManager under "credit", read and written through getval and setval, which each
 * create a new SessionManager over the application context.
 */
package bririzo.grouplinksforwhatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Lau extends Activity {
	Button getl;
	Button getc;
	Button add;
	SessionManager session;

	private AdView mAdView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstpage);
		getl= findViewById(R.id.get);
		getc= findViewById(R.id.credit);
		add= findViewById(R.id.add);

		// getval yields the text "null" when nothing is stored, so only a first run writes the
		// starting 10.
		if(getval("credit").equals("null")) {
			setval("credit","10");
		}

		TextView txt= findViewById(R.id.textView);
		// The text is set only in onCreate, so a balance changed on another screen appears here
		// only when this activity is created again.
		txt.setText("You have "+getval("credit") +" credits");
		//adview
		mAdView = findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequest);




		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),Add.class);
				Lau.this.startActivity(i);
			}
		});


		getl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),MainActivity.class);
				Lau.this.startActivity(i);
			}
		});

		getc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

Intent i=new Intent(getApplicationContext(),Credits.class);
				Lau.this.startActivity(i);
			}
		});
	}
	/**
	 * Returns true when the system reports an active network.
	 */
	private boolean isnet(){
		ConnectivityManager cm =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

// test for connection
		if (cm.getActiveNetworkInfo() != null) {
			return true;
		} else {
			return false;
		}
	}
	public String getsettings(){
		return "password";
	}
	public String getval(String name){
		session = new SessionManager(getApplicationContext());
		return ""+session.getValue(name);
	}
	public void setval(String name,String value){
		session = new SessionManager(getApplicationContext());
		session.setValue(name,value);}
}
