/*
 * Shows a list of three story categories and opens NextList for the tapped one, passing the label
 * as "Title" and the matching key from list as "Text". Colours for the list text, background and
 * bars come from the "txtC" and "bkgC" internal files read by RE. A fixed default bar colour is
 * set before setBkg tries the stored one. The thread policy set in onCreate allows every operation
 * on the main thread.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class QStorys extends Activity implements
		AdapterView.OnItemClickListener {
	ListView mainList;
	String SdDB = "/sdcard/.ZSSDB.db";
	String[] none = new String[0];

	String[] main = new String[] { "من قصص نبي الإسلام محمد (ص)",
			"من قصص الأنبياء", "قصص قرآنية عامة" };
	ActionBar ActBar;
	/**
	 * Keys matched to main by index; onItemClick uses one position for both arrays, so they must
	 * keep the same length and order.
	 */
	String[] list = new String[] { "islam",
			"anbiyaa",
			"qisas_aamma" };
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		// permitAll lifts StrictMode checks, such as disk or network access, for the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			// The flag call is wrapped so that a failure does not stop the list from being built.
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch(Exception e){

		}
		mainList = findViewById(R.id.main);
		NormalListAdapter adapter = new NormalListAdapter(this, main, RE("txtC"));
		mainList.setAdapter(adapter);
		mainList.setDivider(null);
		mainList.setOnItemClickListener(this);
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		setBkg();
		ActBarTextColor("من قصص القرآن");
	}
	/**
	 * Sets the plain title, then replaces it with one coloured by the stored "txtC" value when
	 * that succeeds.
	 */
	public void ActBarTextColor(String text){
		ActBar.setTitle(text);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + text + "</font>"));
		} catch (Exception e) {
		}
	}
	public void setBkg(){
		try {
			String bkgColor = RE("bkgC");
			MyFunctions my = new MyFunctions();
			// An empty or unparseable "bkgC" makes parseColor throw; the catch keeps the default
			// bar colour and skips the remaining steps.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(my.dc(bkgColor))));
			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkgColor));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(my.dc(my.dc(bkgColor))));
				getWindow().setStatusBarColor(Color.parseColor(my.dc(my.dc(bkgColor))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));

		}catch(Exception e){
		}
	}
	public void nextList(String title, String nFile)
	{


		Intent newActivity = new Intent(this, NextList.class);
		newActivity.putExtra("Text", nFile);
		newActivity.putExtra("Title", title);
		startActivity(newActivity);
	
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		nextList(main[position], list[position]);
		
	}
	/**
	 * Opens List2, passing the key as its "Title" extra.
	 */
	public void nextList2(String nFile)
	{
		Intent newActivity2 = new Intent(this, List2.class);
		newActivity2.putExtra("Title", nFile);
		startActivity(newActivity2);
	}
	/**
	 * Returns the asset's bytes as a string in the platform default charset, or the exception's
	 * text on failure.
	 */
	public String openfile(String fName) {
		AssetManager assetManager = getAssets();
		InputStream inputStream;
		try {
			inputStream = assetManager.open(fName);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();

			return new String(buffer);
		} catch (Exception e) {
			return e.toString();
		}
	}
	/**
	 * A missing or unreadable file gives an empty string.
	 */
	public String RE(String file)
	{
		try {
			FileInputStream fIn = openFileInput(file);
			InputStreamReader isr = new InputStreamReader(fIn);
			char[] cbuf = new char[100];
			int charRead;
			String readString = "";
			while ((charRead = isr.read(cbuf)) > 0)
				readString += String.copyValueOf(cbuf, 0, charRead);
			isr.close();
			return readString;
		} catch (Exception ex) {
			return "";
		}
	}
	/**
	 * Overwrites the private file; errors are swallowed.
	 */
	public void WR(String file, String data)
	{
		try {
			FileOutputStream fo = openFileOutput(file, Context.MODE_PRIVATE);
			OutputStreamWriter out = new OutputStreamWriter(fo);
			out.write(data);
			out.close();
		} catch (Exception ex) {

		}
	}
}
