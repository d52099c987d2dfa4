/*
 * Shows and grows a stored credit balance: on create it seeds the balance at 10 if none is stored,
 * then loads a rewarded video whose reward callback adds 10 credits and refreshes the balance
 * text. The share button sends a plain-text share intent and adds 2 credits, and the add button
 * opens the link submission screen. The balance is kept by SessionManager under the key "credit"
 * as decimal text, read and written through getval and setval, which each build a fresh
 * SessionManager. The rewarded ad instance is passed the activity's pause, resume and destroy
 * calls.
 */
package bririzo.grouplinksforwhatsapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Credits extends Activity {
    Button ad,wt,add;
private RewardedVideoAd mRewardedVideoAd;
SessionManager session;
    TextView txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd(getString(R.string.ad_unit_id),
                new AdRequest.Builder().build());

        ad= findViewById(R.id.watch_video);
        wt= findViewById(R.id.wt);
        add= findViewById(R.id.add);
        txt= findViewById(R.id.txt);

        // String concatenation in getval turns a stored null into the text "null", so a first run
        // stores a starting balance of 10.
        if(getval("credit").equals("null")) {
           setval("credit","10");
        }




        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        // Pressing the button before an ad has loaded does nothing, with no retry or message.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }}});


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),Add.class);
                Credits.this.startActivity(i);
            }
        });
        wt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                // Tying the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is absent, and the empty catch swallows
                // it.
                whatsappIntent.setPackage("com.whatsapp");


                whatsappIntent.putExtra(Intent.EXTRA_TEXT,"Download this app for latest whatsapp group links https://play.google.com/store/apps/details?id=bririzo.groupinvitelinksforwhatsapp ");


                try {
                    startActivity(whatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                }

                // Credits are added after the share attempt whether or not a share screen opened,
                // so a balance of 10 becomes 12.
                int nc=Integer.parseInt(getval("credit"));
                nc=nc+2;
                setval("credit",""+nc);
            }
        });
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The amount in rewardItem is not read: each reward adds a fixed 10, so 12 becomes
                // 22, and the text is then refreshed from the stored value.
                int nc=Integer.parseInt(getval("credit"));
                nc=nc+10;
                setval("credit",""+nc);
                txt.setText("You have "+getval("credit") +" Credits");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // Here the watch button is enabled only by this loaded callback, while the failure
                // callback below enables just the other two buttons.
                ad.setEnabled(true);
                wt.setEnabled(true);
                add.setEnabled(true);
                txt.setText("You have "+getval("credit") +" Credits");
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                wt.setEnabled(true);
                add.setEnabled(true);
                txt.setText("You have "+getval("credit") +" Credits");
            }
        });

        if (savedInstanceState == null) {
            startGame();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mRewardedVideoAd.pause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRewardedVideoAd.destroy(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRewardedVideoAd.resume(this);
    }

    private void startGame() {

    }
    /**
     * Each call builds a new SessionManager over the application context and returns the value as
     * text, or "null" when nothing is stored.
     */
    public String getval(String name){
        session = new SessionManager(getApplicationContext());
        return ""+session.getValue(name);
    }
    public void setval(String name,String value){
        session = new SessionManager(getApplicationContext());
        session.setValue(name,value);

    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
}
