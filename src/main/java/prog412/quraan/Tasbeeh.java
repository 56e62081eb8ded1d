/*
 * A counter screen for one named phrase, whose stored count is restored on open and saved on pause
 * and on the back key. The phrase arrives as the Text extra and keys into a private file. That
 * file holds every phrase's count as name#spPos#count entries joined by #spItem#. getTNum reads
 * the file, and savTNum rewrites it whole through WR. Plus raises the count, and the menu's reset
 * item asks for confirmation before zeroing it.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class Tasbeeh extends Activity {
	int count;
	String text;
	TextView txt;
	TextView titleView;
	ActionBar ActBar;
	String[] LWList;

	/**
	 * Private file holding every phrase's saved count.
	 */
	String TasbeehDB = "TasbeehDB";
	
	String TasbeehNameList = "TasbeehNameList";
	
	String Lng = "Lang";
	String language = "ar";

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasbeeh);
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception E) {
		}
		language = RE(Lng);
		// The language code selects the asset whose lines lng serves by 1-based index.
		LWList = openfile("lang/"+language).split("\n");
		Intent intent = getIntent();
		text = intent.getStringExtra("Text");

		count = 0;
		// Any exception while reading the stored count leaves the count at 0.
		try {
			count = getTNum(text);
		} catch (Exception e) {

		}
		// Locked to portrait, so turning the device does not recreate the screen mid-count.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		txt = findViewById(R.id.Textcount);
		titleView = findViewById(R.id.TasbeehText);

		
		txt.setText(count + "");
		titleView.setText(text + "");

		txt.setTextColor(Color.BLACK);
		titleView.setTextColor(Color.BLACK);
		ActBar = getActionBar();

		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		setBkg();
		ActBarTextColor("تقبل الله منكم صالح الأعمال");
	}
	/**
	 * Builds a nine-character string, each character picked at random from the first twenty
	 * entries of chars.
	 */
	public String gen_id(){
		Random random = new Random();
		String[] chars = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f","g","h","i","j","h"};
		String id="";
		for (int i=0;i<9;i++){
			id = id +chars[random.nextInt(20)];
		}
		return id;
	}
	public void ActBarTextColor(String MSG) {
		// The plain title is set first, so it stays if building the coloured HTML title throws.
		ActBar.setTitle(MSG);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\""
					+ RE("txtC") + "\">" + MSG + "</font>"));

		} catch (Exception e) {
		}
	}

	/**
	 * Colours the bars and page from the saved bkgC and txtC values; any failure skips the
	 * remaining steps and leaves the fixed action bar colour set in onCreate.
	 */
	public void setBkg() {
		try {
			String Bkg = RE("bkgC");
			MyFunctions MF = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF
					.dc(Bkg))));
			findViewById(R.id.mbkg)
					.setBackgroundColor(Color.parseColor(Bkg));
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			    getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(Bkg))));
			    getWindow().setStatusBarColor(Color.parseColor(MF.dc(MF.dc(Bkg))));
			
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception E) {
		}
	}

	public void Plus(View view) {
		// Only the screen is updated here; the new count reaches storage later, through onPause or
		// bacK.
		count++;
		txt.setText(count + "");
	}

	public void Rest() {
		// Zeroes the counter on screen; the stored value changes at the next save.
		count = 0;
		txt.setText(count + "");
	}

	public void RestNum() {
		alert(lng(201),lng(202));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tasbeeh, menu);

		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);
			SpannableString s = new SpannableString(menu.getItem(i).getTitle()
					.toString());
			s.setSpan(
					new ForegroundColorSpan(Color.parseColor(RE("txtC"))),
					0, s.length(), 0);
			mi.setTitle(s);
		}
		return super.onCreateOptionsMenu(menu);
	}

	public void stBar(ActionBar ab, Window w, LinearLayout bval,
			LinearLayout bval2) {
		// On KitKat and later, makes the status and navigation bars translucent and shows bval; on
		// older versions, hides both bval and bval2.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			w.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			bval.setVisibility(View.VISIBLE);
		} else {
			bval.setVisibility(View.GONE);
			bval2.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The reset item opens a confirmation dialog instead of resetting straight away.
		case R.id.rest:
			RestNum();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void alert(String titl, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(titl);

		String msg = lng(118);
		String negMsg = lng(119);
		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// reset the counter and close the dialog box
						Rest();
						dialog.cancel();
					}
				})
				.setNegativeButton(negMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Saves the count and returns to the list; the back key is the only caller. onPause saves the
	 * count too, so leaving by any other way keeps it.
	 */
	public void bacK() {
		Intent intent = new Intent(this, TasbeehList.class);
		startActivity(intent);
		savTNum(text, count);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps the count whenever the screen is left, whether by home,
		// another app or the back key.
		savTNum(text, count);
	}


	
	public String lng(int val) {
		String x = "Null";
		try {
			x = LWList[val - 1];
		} catch (Exception e) {
		}
		return x;
	}

	public String openfile(String filename) {
		AssetManager am = getAssets();
		InputStream is;
		try {
			is = am.open(filename);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer);
		} catch (Exception e) {
			return e.toString();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Both volume keys are consumed and do nothing, so they change neither the volume nor the
		// count; back saves and returns to the list.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		case KeyEvent.KEYCODE_BACK:
			bacK();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Scans every entry and keeps the last one whose name equals TName, so a duplicate name
	 * resolves to its later count. Entries without a count part, or with a count that isn't a
	 * number, are skipped. For "a#spPos#3#spItem#b#spPos#7", getTNum("b") returns 7; an unknown
	 * name returns 0.
	 */
	public int getTNum(String TName){
		String DB = RE(TasbeehDB);
		int val =0;
		if(!DB.equals("")){
			
			for (String dbit: DB.split("#spItem#")){
				
				try{
					if (TName.equals(dbit.split("#spPos#")[0])){
						val= Integer.parseInt(dbit.split("#spPos#")[1]);
					}

				}catch(Exception E){
					
				}
			}
		
			
			
		}
			return val;
	}
	/**
	 * Rebuilds the whole store: a matching entry gets the new count, other entries are copied as
	 * they are, and the name is appended if no entry matched. Saving b=5 into "a#spPos#3" builds
	 * "#spItem#a#spPos#3#spItem#b#spPos#5", then drops the leading separator.
	 */
	public void savTNum(String TName,int count){
		boolean flagF=false;
		String DB = RE(TasbeehDB);
		if (DB.equals("")) {
			DB= ""+TName+"#spPos#"+count;
		}else{
			String neww="";
			for (String dbit: DB.split("#spItem#")){
				
				try{
					
					if (TName.equals(dbit.split("#spPos#")[0])){
						
						neww +="#spItem#"+TName+"#spPos#"+count+"";
						
						flagF=true;
					}else{
						
						neww += "#spItem#"+dbit;
						
					}

				}catch(Exception E){
					
				}
			}
			if (!flagF) {
				neww += "#spItem#"+TName+"#spPos#"+count+"";
			}
			
			if (neww.startsWith("#spItem#")) {
				neww = neww.replaceFirst("#spItem#", "");
			}
			DB = neww;
		}
		
		WR(TasbeehDB,DB);
	}
	
	/**
	 * Reads a private file in 100-character chunks; returns "0" on any failure, so a missing store
	 * reads as the text "0" rather than as empty.
	 */
	public String RE(String filename) {
		try {
			FileInputStream fin = openFileInput(filename);
			InputStreamReader reader = new InputStreamReader(fin);
			char[] inputBuffer = new char[100];
			int charRead = 0;
			String readstring = "";
			while ((charRead = reader.read(inputBuffer)) > 0) {
				String readstring2 = String.copyValueOf(inputBuffer, 0,
						charRead);
				readstring += readstring2;
			}
			reader.close();
			return "" + readstring;
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Replaces the file's whole content in private mode; write failures are ignored.
	 */
	public void WR(String Name, String Value) {
		try {
			FileOutputStream fout = openFileOutput(Name,
					Context.MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(fout);
			writer.write("" + Value);
			writer.close();
		} catch (Exception e1) {
		}
	}

}
