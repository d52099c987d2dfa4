/*
 * Shows search results for a query received through a search intent as a grid, loaded page by page
 * from a remote JSON endpoint. onCreate reads the query, makes sure a stored "credit" value
 * exists, opens a local SQLite table of ids and starts LoadAllProducts for offset 0; scrolling to
 * the bottom of the grid starts LoadMore, which asks for results from the running offset i. Both
 * tasks skip any item whose id is already in the links table and write the rest to the parallel
 * arrays and to mGridData at the same index di, so a grid position maps to the same array slot.
 * After each task, check() repeats the first load while no item id has been read, until the shared
 * counter trying reaches 3, and then closes the screen. Tapping an item opens Join with that
 * slot's fields.
 */
package bririzo.grouplinksforwhatsapp;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsActivity extends AppCompatActivity {
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private GridViewAdapter2 mGridAdapter;
    private ArrayList<GridItem> mGridData;
    SessionManager session;
    JSONParser jParser = new JSONParser();
    ArrayList<HashMap<String, String>> productsList;
    private RecyclerView recyclerView;
    private ProgressDialog pDialog;
    private ProgressDialog pDialog2;
    private AdView mAdView;
    // JSON Node names
    private static final String TAG_PRODUCTS = "products";
    // products JSONArray
    JSONArray products = null;
    /**
     * id holds the id of the last item read by either task, including skipped ones; check() treats
     * null as "nothing arrived yet".
     */
    String id,title,catg,page;
    /**
     * tname, tid, link and img are parallel arrays filled at index di, in step with mGridData.
     */
    String[] tname;
    String[] tid;
    String des;
    String[] link;
    String[] img;
    String[] android_image_urls;
    String[] android_version_names;
    String query;
    /**
     * trying counts finished task runs; i is the next server offset, advanced once per received
     * item; di is the next free slot in the arrays and the grid list.
     */
    int trying = 0, i, di = 0;
    SQLiteDatabase db = null;
    /**
     * e becomes 2 when a LoadMore response has success other than 1; from then on LoadMore sends
     * no request and does not refresh the grid.
     */
    int e;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link);
        // Runs before the task started below, so query is already set when the request is built;
        // for a non-search intent query stays null and is sent as the text "null".
        handleIntent(getIntent());
        // Fixed capacity of 5000 stored results per screen, indexed by di.
        tname = new String[5000];
        tid = new String[5000];
        link = new String[5000];
        img = new String[5000];
        // getval turns a missing key into the text "null", so this seeds 10 credits on first use.
        if (getval("credit").equals("null")){
            setval("credit","10");
        }
        db = openOrCreateDatabase("datas", MODE_PRIVATE, null);
        db = openOrCreateDatabase("datas", MODE_PRIVATE, null);
        try {
            // One row per id (UNIQUE); any id found here is left out of the results by both tasks.
            db.execSQL("CREATE TABLE IF NOT EXISTS`links` ( `id` INTEGER UNIQUE );");
        } catch (Exception e) {
        }
        //GOOGLE ADS
        mAdView = (AdView) findViewById(R.id.ad_view);
        // Requests ads with the emulator registered as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mAdView.loadAd(adRequest);
        //GOOGLE ADS
        getIntent();
        Log.d("12345","2"+getval("credit"));
        if (getval("credit").equals("null")){
            setval("credit","10");
        }
        else{
            // With zero credits a dialog offers the Credits screen; loading continues below
            // whatever the answer.
            if (getval("credit").equals("0")){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // Setting Dialog Title
                alertDialog.setTitle("Sorry you have no credits");
                // Setting Dialog Message
                alertDialog.setMessage("Do you want to get more credits ?");
                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                final Intent i=new Intent(getApplicationContext(), Credits.class);
                                startActivity(i);
                            }
                        });
// Setting Negative "NO" Button
                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.setNeutralButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
// Showing Alert Message
                alertDialog.show();
            }
        }

        Log.d("12345","2"+getval("credit"));
        new LoadAllProducts().execute();
        mGridView = (GridView) findViewById(R.id.gridView);
        mGridData = new ArrayList<>();
        mGridAdapter = new GridViewAdapter2(this, R.layout.grid2_layout, mGridData);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                          @Override
                                          public void onScrollStateChanged(AbsListView view, int scrollState) {
                                          }

                                          @Override
                                          public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                              // lastItem equals totalItemCount whenever the last
                                              // cell is visible, e.g. first 0, visible 6, total 6
                                              // gives 6 == 6, and also for an empty grid (0 == 0),
                                              // so a LoadMore starts on each such scroll callback.
                                              final int lastItem = firstVisibleItem + visibleItemCount;
                                              if(lastItem == totalItemCount) {
                                                  new LoadMore().execute();
                                              }
                                          }
                                      }
        );
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                //Get item at position
                GridItem item = (GridItem) parent.getItemAtPosition(position);
                Log.d("123456",""+position);

                // position matches the array index because each item was added to mGridData at the
                // same di as its array entries.
                Intent intent = new Intent(SearchResultsActivity.this, Join.class);
                intent.putExtra("id",tid[position])
                        .putExtra("name", tname[position])
                        .putExtra("link", link[position])
                        .putExtra("img", img[position]);
                //Start details activity
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a fresh SessionManager on each call; concatenating with "" turns an absent value into
     * the string "null" rather than null.
     */
    public String getval(String name) {

        // Session Manager
        session = new SessionManager(getApplicationContext());

        // read the stored value
        return "" + session.getValue(name);
    }

    /**
     * The value is committed through SessionManager before this returns.
     */
    public void setval(String name,String value) {

        // Session Manager
        session = new SessionManager(getApplicationContext());

        // store value in session
        session.setValue(name,value);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Wires the toolbar SearchView to this activity's searchable configuration so submitted
        // searches come back as ACTION_SEARCH intents.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search)
                .getActionView();
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only query changes here; requests sent after this use the new value.
        handleIntent(intent);
    }

    /**
     * Intents other than ACTION_SEARCH leave query unchanged.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
        }
    }
    /**
     * Trace with empty responses: after run one trying is 1 and id is null, so it reloads; after
     * run two trying is 2, reload again; after run three trying is 3, so a toast shows and the
     * activity finishes, three requests in all.
     */
    void check(){
        if (id == null) {
            if (trying < 3) {
                new LoadAllProducts().execute();
            }
            else{
                Toast.makeText(getApplicationContext(), "No results found ..try after some time", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }


    /**
     * Background Async Task to Load all product by making HTTP Request
     */
    class LoadAllProducts extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user and is dismissed only in onPostExecute.
            pDialog = new ProgressDialog(SearchResultsActivity.this);
            pDialog.setMessage("Loading List... Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting All products from url
         */
        protected String doInBackground(String... args) {
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // "q" carries the search text and "i" the offset; the first page always starts at 0.
            params.add(new BasicNameValuePair("q", ""+query));
            params.add(new BasicNameValuePair("i", "0"));
            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest("http://app-backend.example/and/wtsap/get.php", "GET", params);
            if (json != null) {
                try {
                    // getInt throws JSONException when "success" is absent; the catch below then
                    // leaves the grid as it was.
                    int success = json.getInt("success");
                    if (success == 1) {
                        // products found
                        // Getting Array of products
                        products = json.getJSONArray(TAG_PRODUCTS);
                        // i restarts at 0 and counts every received item, so afterwards it is the
                        // offset LoadMore continues from, e.g. 20 items with 3 already in links
                        // give i = 20 and di = 17.
                        i = 0;
                        while (i < products.length()) {
                            JSONObject c = products.getJSONObject(i);

                            // Storing each json item in variable
                            id = c.getString("id");
                            title = c.getString("name");
                            // Question marks are removed from titles before display and storage.
                            title=title.replace("?","");
                            int pre = 0;
                            // Any row in links with this id marks the item as already known, so it
                            // is skipped.
                            Cursor dbc = db.rawQuery("SELECT * FROM links WHERE id=? ;", new String[]{id});
                            if (dbc != null) {
                                if (dbc.moveToFirst()) {
                                    do {
                                        pre = 1;
                                    } while (dbc.moveToNext());
                                }
                                dbc.close();
                            }
                            if (pre == 0) {
                                // Array entries and the grid item below share slot di, which then
                                // advances only for kept items.
                                tname[di] = title.replace("?","");
                                link[di] = c.getString("link");
                                img[di] = c.getString("img");
                                tid[di] = "" + id;

                                Log.d("123456",di+"-"+tname[di]);
                                GridItem item = new GridItem();
                                item.setTitle(title);
                                item.setImage(img[di]);
                                item.seturl("http://app-backend.example/and/troll/img/" + des);
                                item.setid(id);
                                // Every item is tagged with type "favz".
                                item.settyp("favz");
                                item.seturl("");
                                mGridData.add(item);
                                di = di + 1;
                            }
                            i++;
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }


            }

            // The result is unused; onPostExecute receives null.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all products
            // updating UI from Background Thread
            runOnUiThread(new Runnable() {
                // onPostExecute already runs on the main thread, so this block runs at once there.
                public void run() {
                    // The adapter is handed the same list the task appended to, then the dialog
                    // closes.
                    mGridAdapter.setGridData(mGridData);
                    pDialog.dismiss();
                }
            });
            // trying is raised before check() so this run counts toward the limit of three.
            trying++;
            check();

        }

    }

    class LoadMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * getting more products from url, starting at offset i
         */
        protected String doInBackground(String... args) {
            // Building Parameters
            if (e!=2) {


                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("q", ""+query));
                // The offset continues from where the last response ended, so pages follow on
                // without overlap.
                params.add(new BasicNameValuePair("i", "" + (i)));
                // getting JSON string from URL
                JSONObject json = jParser.makeHttpRequest("http://app-backend.example/and/wtsap/get.php", "GET", params);
                if (json != null) {
                    try {
                        int success = json.getInt("success");
                        if (success == 1) {
                            // products found
                            // Getting Array of products
                            products = json.getJSONArray(TAG_PRODUCTS);
                            for (int j = 0; j < products.length(); j++) {
                                JSONObject c = products.getJSONObject(j);

                                // Storing each json item in variable
                                id = c.getString("id");
                                title = c.getString("name");
                                title=title.replace("?","");
                                int pre = 0;
                                Cursor dbc = db.rawQuery("SELECT * FROM links WHERE id=? ;", new String[]{id});
                                if (dbc != null) {
                                    if (dbc.moveToFirst()) {
                                        do {
                                            pre = 1;
                                        }
                                        while (dbc.moveToNext());
                                    }
                                    dbc.close();
                                }
                                if (pre == 0) {
                                    tname[di] = title.replace("?","");
                                    link[di] = c.getString("link");
                                    img[di] = c.getString("img");
                                    tid[di] = "" + id;

                                    GridItem item = new GridItem();
                                    item.setTitle(title);
                                    item.setImage(img[di]);
                                    item.seturl("http://app-backend.example/and/troll/img/" + des);
                                    item.setid(id);
                                    item.settyp("favz");
                                    item.seturl("");
                                    mGridData.add(item);
                                    di = di + 1;
                                }
                                // i advances for every received item, skipped or kept, so it
                                // tracks the server's position rather than di.
                                i++;

                            }
                        } else {
                            // Any success value other than 1 is taken as the end of results and
                            // stops further paging.
                            e = 2;

                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }


                }
            }
            return null;
        }

        /**
         * After completing background task refresh the grid
         **/
        protected void onPostExecute(String file_url) {
            // updating UI from Background Thread
            runOnUiThread(new Runnable() {
                public void run() {
                    // The grid is refreshed only while paging is still open.
                    if (e!=2) {
                        mGridAdapter.notifyDataSetChanged();
                    }
                }
            });
            // LoadMore also raises trying, so check() may start LoadAllProducts again if no item
            // id has arrived.
            trying++;
            check();

        }

    }
}
