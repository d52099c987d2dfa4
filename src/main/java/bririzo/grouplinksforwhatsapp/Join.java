/*
 * Shows one group entry passed in through intent extras (name, link, id and image URL), with its
 * image loaded by Picasso into a round view and two banner ads. Hide records the entry's numeric
 * id in the local SQLite table links of database datas and closes the screen. Join, when the
 * stored credit balance is above zero, opens the link in the chat app, deducts one credit, starts
 * loading an interstitial that shows once loaded, and closes the screen. Credit is read and
 * written as decimal text through SessionManager under the key "credit".
 */
package bririzo.grouplinksforwhatsapp;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class Join extends AppCompatActivity {
    CircleImageView imgv;
    TextView txt;
    String id,title,img,link;
    Button hide;
    Button join;
    SQLiteDatabase db = null;
    SessionManager session;
    private AdView mAdView,mAdView2;
    InterstitialAd interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join);
        db = openOrCreateDatabase("datas", MODE_PRIVATE, null);
        interstitial = new InterstitialAd(Join.this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mAdView = (AdView)findViewById(R.id.ad_view);
        mAdView2 = (AdView)findViewById(R.id.ad_view2);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mAdView.loadAd(adRequest);
        mAdView2.loadAd(adRequest2);
        txt= (TextView) findViewById(R.id.title);
        join= (Button) findViewById(R.id.join);
        hide= (Button) findViewById(R.id.hide);
        imgv= (CircleImageView) findViewById(R.id.img);
        Intent inte = getIntent();
        // All four extras must be present, since getExtras returns null for an intent with no
        // extras and these reads would then throw.
        title = inte.getExtras().getString("name");
        link = inte.getExtras().getString("link");
        id = inte.getExtras().getString("id");
        img = inte.getExtras().getString("img");
        txt.setText(title);
        Picasso.with(getApplicationContext())
                .load(img)
                .into(imgv);
        db = openOrCreateDatabase("datas", MODE_PRIVATE, null);
        try{
            // The UNIQUE constraint on id keeps each hidden entry to a single row.
            db.execSQL("CREATE TABLE IF NOT EXISTS`links` ( `id` INTEGER UNIQUE );");
        }catch (Exception e){}
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id extra must be decimal text, or Integer.parseInt throws
                // NumberFormatException.
                int ids= Integer.parseInt(id);
                ContentValues values = new ContentValues();
                values.put("id", ids);
                try{
                    // Inserting an id that is already hidden fails the UNIQUE constraint, and
                    // insert reports that by returning -1, which is ignored here.
                    db.insert("links", null, values);}
                catch (Exception e){}
                Toast.makeText(getApplicationContext(), "Link is hided..", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nc=Integer.parseInt(getval("credit"));
                // With zero or fewer credits the click does nothing and the screen stays open.
                if(nc>0){
                Intent intentWhatsapp = new Intent(Intent.ACTION_VIEW);
                Uri uri =Uri.parse(link);
                intentWhatsapp.setData(uri);
                // startActivity throws ActivityNotFoundException when that package is not
                // installed, and it does so before any credit is taken.
                intentWhatsapp.setPackage("com.whatsapp");
                startActivity(intentWhatsapp);

                // Each join costs one credit: a stored balance of 3 becomes 2.
                nc=nc-1;
                setval("credit",""+nc);
                // The listener shows the interstitial as soon as loading finishes, and
                // displayInterstitial checks isLoaded again before calling show.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
                // The request built for the top banner is reused for the interstitial.
                interstitial.loadAd(adRequest);
            finish();
        } }});
}
    public String getval(String name){
        session = new SessionManager(getApplicationContext());
        return ""+session.getValue(name);
    }
    public void setval(String name,String value){
        session = new SessionManager(getApplicationContext());
        session.setValue(name,value);
    }
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onPause() {
        // Both banners are null-checked because findViewById returns null when the layout lacks
        // that id.
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mAdView2 != null) {
            mAdView2.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (mAdView2 != null) {
            mAdView2.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mAdView2 != null) {
            mAdView2.destroy();
        }
        super.onDestroy();
    }

}
