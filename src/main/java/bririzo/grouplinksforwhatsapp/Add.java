package bririzo.grouplinksforwhatsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for submitting a group link. The user pastes a link and picks a category loaded from the
 * server, and the link is posted in the background.
 */
public class Add extends Activity {
	EditText etlink;
	EditText etname;
	EditText etage;
	Spinner mySpinner;
	private ProgressDialog pDialog;
	Spinner mySpinner2;
	Spinner categorySpinner;
	JSONParser jsonParser = new JSONParser();
	SessionManager session;
	String[] tname;
	Boolean cone=true;
	String[] tid;
	String name,link,category,guest,cast,age,education;
	int err;

	LinearLayout lnv;
	// url to submit a new link
	private static String url_add_link = "http://appsfeed.example/and/wtsap/add.php";
	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	int sta;
	ClipboardManager.OnPrimaryClipChangedListener clipListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		// Category names and ids share an index: tname[i] goes with tid[i]. Each array holds up to
		// 50 entries, and slots the loader never fills stay null.
		tname=new String[50];
		tid=new String[50];
		new LoadAllProducts().execute();
		etlink = findViewById(R.id.email);
		categorySpinner = findViewById(R.id.sex);
		try {
			List<String> list = new ArrayList<String>();

			// Only slots 0 to 48 are scanned. Null slots are skipped, and any exception leaves the
			// spinner without an adapter.
			for(int i=0; i < 49; i++){
				Log.d("123456",tname[i]+tid[i]);
				if(tname[i]!=null){

					list.add(i,tname[i]);}

			}// Creating adapter for spinner

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

			// Drop down layout style - list view with radio button
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			categorySpinner.setAdapter(dataAdapter);
		}
		catch (Exception e){}
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// Each clipboard change that holds text, while this listener is registered, overwrites the
		// link field with the clipboard text. The listener is removed when the screen is destroyed.
		clipboard.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
			public void onPrimaryClipChanged() {
				if(clipboard.getText()!=null){
				etlink.setText(clipboard.getText().toString());
				}
			}
		});

		Button btnSubmit = findViewById(R.id.btnsignup);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				link = etlink.getText().toString();
				category = ""+categorySpinner.getSelectedItem();
				// The "PLEASE SELECT" entry, or an empty category list, stops submission and shows
				// an alert instead of starting the task.
				if(category.equals("PLEASE SELECT")||categorySpinner.getSelectedItem()==null){
					AlertDialog alert = new AlertDialog.Builder(Add.this).create();

					alert.setTitle("Sorry");
					alert.setMessage("Sorry, please choose the category !");
					alert.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					alert.show();
				}
				else{
					// submitting the link in background thread
					new SignUp().execute();}
			}
		});
	}

	/**
	 * Rebuilds the category spinner from tname. It runs after the category list has loaded, and
	 * any exception leaves the spinner as it was.
	 */
	private void spin(){
		try {
			List<String> list = new ArrayList<String>();

			for(int i=0; i < 49; i++){
				Log.d("123456",tname[i]+tid[i]);
				if(tname[i]!=null){

					list.add(i,tname[i]);}

			}// Creating adapter for spinner

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

			// Drop down layout style - list view with radio button
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// attaching data adapter to spinner
			categorySpinner.setAdapter(dataAdapter);
		}
		catch (Exception e){}
	}




	/**
	 * Background Async Task to submit a new group link
	 * */
	class SignUp extends AsyncTask<String, String, String> {
		String host;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Submitting the link
		 * */
		protected String doInBackground(String... args) {
			// Each submission starts with no error and counts as invalid until the server answers.
			sta=2; err=0; cone=true; name=null;
			try {
				// Keeps only the first URL found in the pasted text. If none is found, the raw
				// text is used as is.
				String[] links=extractLinks(link);
				if(links.length>0){
					link=links[0];
				}
				// A malformed URL leaves host null, so the fetch and post below are skipped.
				try{
					URL url = new URL(link);
					host=""+url.getHost();}
				catch (Exception e){}
				String lk=link.replace("https://chat.whatsapp.com/invite/","").replace("https://chat.whatsapp.com/","").replace("http://chat.whatsapp.com/invite/","").replace("http://chat.whatsapp.com/","");

				// building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("link", ""+lk));
				String catg="";
				// Looks for the id stored at the same index as the selected category name. If
				// nothing matches, the id stays empty.
				for (int i=0;i<tname.length;i++){
					if (tname[i]!=null){	if (tname[i]==category){
						catg=tid[i];
					}}
				}
				params.add(new BasicNameValuePair("catg", ""+catg));
				// Only chat.whatsapp.com links are fetched and submitted. Other hosts stay invalid.
				if(host!=null&&host.equals("chat.whatsapp.com")) {
					String s = getUrlAsString(link);
					// Takes the og:title content of the invite page as the group name. If several
					// tags match, the last one wins.
					Pattern pattern = Pattern.compile("og:title\" content=(.*?)/>");
					Matcher matcher = pattern.matcher(s);
					while (matcher.find()) {
						// group title
						name=matcher.group(1);
					}
					if(name!=null) {
						name=name.replace("\"","");
					}
					JSONObject json=null;
					// A missing name or one of a single character marks the link invalid (sta=2),
					// and nothing is posted.
					if(name!=null&&name.length()>1) {
						params.add(new BasicNameValuePair("name", ""+name));
						// sending data through http request
						 json = jsonParser.makeHttpRequest(url_add_link, "POST", params);
					}
					else{sta=2;}

					// check json success tag
					if(json!=null) {
						Log.d("Create Profile", json.toString());
						

						if (json.getInt(TAG_SUCCESS) == 1) {
							// Credit is kept in the session as a decimal string. A successful
							// submission adds 5 to it.
							int nc=Integer.parseInt(getval("credit"));
							nc=nc+5;
							setval("credit",""+nc);
							sta=1;

						} else {
							// On failure, the server's error code decides which alert appears
							// later. The network check makes a missing connection show its own
							// toast.
							err = json.getInt("error");
							sta=0;
							if(isnet()){
								cone=true;
							}
							else{
								cone=false;
							}
							// submission failed
						}
					}
				}

			} catch (JSONException | RuntimeException e) {
				// A page that could not be fetched leaves the link invalid.
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task show the result
		 * **/
		protected void onPostExecute(String file_url) {
			// The flags are checked one by one, so more than one message can appear. The link
			// field is always cleared afterwards.
			if(!cone){Toast.makeText(getApplicationContext(), "Sorry intenet connection not found", Toast.LENGTH_LONG).show();
			}
			if(err==1){
				AlertDialog alert = new AlertDialog.Builder(Add.this).create();

				alert.setTitle("Email id already exist");
				alert.setMessage("Sorry, The email id already exist please choose another!");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				alert.show();
			}
			if(err==2){
				AlertDialog alert = new AlertDialog.Builder(Add.this).create();

				alert.setTitle("User id already exist");
				alert.setMessage("Sorry, The User id already exist please choose another!");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				alert.show();
			}
			if(sta==0){Toast.makeText(getApplicationContext(), "Sorry link already submitted !...", Toast.LENGTH_LONG).show();}
			if(sta==1){Toast.makeText(getApplicationContext(), "Link submitted !.. You got 2 more credits..", Toast.LENGTH_LONG).show();}
			if(sta==2){Toast.makeText(getApplicationContext(), "Sorry link seems to be invalid !...", Toast.LENGTH_LONG).show();}
			etlink.setText("");
		}
		public void show(View v)
		{
		}
	}
	@Override
	protected void onDestroy() {
		((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
		super.onDestroy();
	}
public void setpassword(String pass){
	return;
}
	/**
	 * Returns every match of Android's WEB_URL pattern, in order, or an empty array when nothing
	 * matches.
	 */
	public static String[] extractLinks(String text) {
		List<String> links = new ArrayList<String>();
		Matcher m = Patterns.WEB_URL.matcher(text);
		while (m.find()) {
			String url = m.group();
			Log.d("Add", "URL extracted: " + url);
			links.add(url);
		}

		return  links.toArray(new String[links.size()]);
	}

	private boolean isnet(){
		ConnectivityManager cm =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

// test for connection
		if (cm.getActiveNetworkInfo() != null) {
			return true;
		} else {
			return false;
		}
	}



public void getvalues(){



}
	public String getsettings(){
		return "password";
	}
	/**
	 * A missing value comes back as the string "null", because null is concatenated onto "".
	 */
	public String getval(String name){
		session = new SessionManager(getApplicationContext());
		return ""+session.getValue(name);
	}
	public void setval(String name,String value){
		session = new SessionManager(getApplicationContext());
		session.setValue(name,value);
	}

	/**
	 * Reads the whole body line by line and joins the lines with the platform line separator. Any
	 * failure is rethrown as a RuntimeException.
	 */
	public static String getUrlAsString(String url)
	{
		try {
			URL urlObj = new URL(url);
			URLConnection con = urlObj.openConnection();
			con.setDoOutput(true);
			con.connect();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuilder response = new StringBuilder();
			String newLine = System.getProperty("line.separator");
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine + newLine);
			}
			in.close();
			return response.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Loads categories into tname and tid while a non-cancelable progress dialog covers the
	 * screen.
	 */
	class LoadAllProducts extends AsyncTask<String, String, String> {

		String id;
		String title;
		String catg,des;
		int i;
		JSONParser jParser = new JSONParser();

		// products JSONArray
		JSONArray products = null;

		// JSON node name of the category list
		private static final String  TAG_PRODUCTS= "products";
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Add.this);
			pDialog.setMessage("Loading List... Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/*
        * getting all categories from url
        */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String url_all_products="http://appsfeed.example/and/wtsap/catg.php";
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);

			if(json != null){
				try {// Checking for SUCCESS TAG
					int success = json.getInt(TAG_SUCCESS);
					if (success == 1) {

						// products found
						// Getting Array of Products
						products = json.getJSONArray(TAG_PRODUCTS);

						// looping through All Products
						for (i = 0; i < products.length(); i++) {
							JSONObject c = products.getJSONObject(i);




							// Storing each json item in variable

							id = c.getString("id");  //Id
							title = c.getString("name");

							// Position i in the JSON array becomes slot i in both arrays.
							tname[i]=title;
							tid[i]=""+id;
							Log.d("123456",tname[i]);


						}
					} else {}
				} catch (JSONException e) {
					e.printStackTrace();

				}}
			return null;
		}



		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			pDialog.dismiss();
			// fill the category spinner
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// spin() changes the spinner, so it runs on the UI thread.
					spin();
				}
			});

		}

	}
}
