/*
 * Shows the app's main menu list and routes each tap to another screen, either directly or through
 * NextList with a content key. Colours come from small internal files ("txtC", "bkgC") read by RE,
 * and setBkg applies them after onCreate sets a default bar colour. A saved reading position is
 * kept in two places: the internal file named by Dbp and a hidden file at SdCD. RePos reads it,
 * preferring the SD copy, and correctAjzaaSave rewrites a juz-based entry into a sura-based one
 * using jeziaToSora and saves the result to both places.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class QSecondActivity extends Activity implements
		AdapterView.OnItemClickListener {
	ListView mainList;
	String[] none = new String[0];
	/**
	 * Name of the internal-storage file holding the saved position; RePos falls back to it when
	 * the SD copy reads empty.
	 */
	String Dbp = "DBP";
	String version;
	/**
	 * Hidden file on shared storage that mirrors the saved position; SdWrite overwrites it and
	 * SdRead reads it.
	 */
	String SdCD = "/sdcard/.QuSDC.db";
	MyFunctions my = new MyFunctions();
    /**
     * Menu labels shown by the adapter; the tapped position indexes this array, and for taps sent
     * to nextList it also indexes list below.
     */
    String[] main = new String[]{"عرض السورة",
                        "عرض الجزء",
                        "آية من القرآن"
	};
	ActionBar ActBar;
	/**
	 * Content keys passed to NextList as the "Text" extra, matched by index to the first two menu
	 * labels.
	 */
	String[] list = new String[]{
    		"f_sora",
            "f_part"
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			// If the lookup throws, version stays null.
			version = packageInfo.versionName;
		} catch (Exception e) {
		}


		// Empties the stored "fPos" value each time this menu is created.
		WR("fPos", "");

		mainList = findViewById(R.id.main);
		// When "txtC" has never been saved, RE hands the adapter an empty string as the text
		// colour.
		NormalListAdapter adapter = new NormalListAdapter(this, main, RE("txtC"));
		mainList.setAdapter(adapter);
		mainList.setDivider(null);
		mainList.setOnItemClickListener(this);
		ActBar = getActionBar();
		// Default bar colour; setBkg below replaces it only when a stored background parses.
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		setBkg();
	}

	public void ActBarTextColor(String text)
	{
		// Sets the plain title first, so it stays in place if building the coloured HTML title
		// throws.
		ActBar.setTitle(text);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + text + "</font>"));
		} catch (Exception e) {
		}
	}

	public void setBkg(){
		try {
			// With no saved "bkgC", RE returns an empty string, parseColor throws, and the catch
			// keeps the defaults; a failing step also skips every step after it in this block.
			String bkgColor = RE("bkgC");
			MyFunctions my = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(my.dc(bkgColor))));
			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkgColor));
			// The navigation and status bar colour setters exist only from API 21.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(my.dc(my.dc(bkgColor))));
				getWindow().setStatusBarColor(Color.parseColor(my.dc(my.dc(bkgColor))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));

		}catch(Exception e){
		}
	}

	public void message(String message)
	{
		Toast.makeText(this, message, 2).show();
	}

	public void nextList(String title, String nFile)
	{
		try {
			// A zero delay still posts the start to the message queue rather than starting the
			// activity inside this call.
			WAIT(0,nFile,title);
		} catch (Exception e) {
			message(e.toString());
		}
	}

	public void GoTo()
	{
		Intent newActivity = new Intent(this, Go_To.class);
		startActivity(newActivity);
	}

	public void SimpleAlert(String __title__, String __message__) {
		final Dialog alert = new Dialog(this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.new_detials);
		// A transparent window lets the layout's own background set the dialog's look.
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alert.show();
		final TextView title = alert.findViewById(R.id.newdetialsTitle);
		final TextView message = alert.findViewById(R.id.newdetialsMessage);
		final Button ok = alert.findViewById(R.id.newdetialsOk);
		title.setText(__title__);
		message.setText(__message__);
		title.setTextColor(Color.WHITE);
		message.setTextColor(Color.BLACK);
		ok.setTextColor(Color.BLACK);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});

	}
	/**
	 * Converts a saved position whose second field is "2" (a juz number in the third field) into
	 * the "1" form with sura and zero-based verse fields. For "A#2#5", jeziaToSora(5) gives {4,
	 * 23}, so "A#1#4#23" is written to both stores. Other entries, and an empty position, are left
	 * unchanged.
	 */
	public void correctAjzaaSave()
	{
		String fps = RePos();
		if(!fps.equals("")){
			String arr[] = fps.split("#");
			String sora__ = arr[0];
			String random__ = arr[1];
			// trim removes the newline that SdRead appends after each line.
			String jeza__ = arr[2].trim();
			if(random__.equals("2")){
				sora__ = "" + jeziaToSora(Integer.parseInt(jeza__))[0];
				jeza__ = "" + jeziaToSora(Integer.parseInt(jeza__))[1];
				fps = arr[0]+"#1#"+sora__+"#"+jeza__;
				WR(Dbp, fps);
				SdWrite(SdCD, fps);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		
		// Position 1 falls through to the final else and opens NextList with "f_part".
		if(position == 0)
		{
			Intent newActivity = new Intent(this, SoraList.class);
			startActivity(newActivity);
			return;
		}else if(position == 2){
			Intent newActivity = new Intent(this, RandomAaya.class);
			startActivity(newActivity);
			return;
		}else if(position == 4){
			Intent newActivity = new Intent(this, TasbeehList.class);
			startActivity(newActivity);
			return;
		}
		else if(position == 5)
		{
			final Intent marketAppIntent = new Intent(Intent.ACTION_VIEW);
			try {
				// The market scheme is tried first; if no activity handles it, startActivity
				// throws and the web address is opened instead.
				marketAppIntent.setData(Uri.parse("market://details?id=" + "prog412.quraan"));
				startActivity(marketAppIntent);
			} catch (Exception e) {
				marketAppIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "prog412.quraan"));
				startActivity(marketAppIntent);
			}
		}
		else
			nextList(main[position], list[position]);
	}

	/**
	 * Starts NextList after time milliseconds on a Handler of the calling thread, passing the key
	 * as "Text" and the label as "Title".
	 */
	public void WAIT(int time,final String txt,final String title)
	{
		new Handler().postDelayed(new Runnable(){
			public void run(){
				Intent newActivity = new Intent(QSecondActivity.this, NextList.class);
				newActivity.putExtra("Text", txt);
				newActivity.putExtra("Title", title);
				startActivity(newActivity);
			}
		}, time);
		
	}


	/**
	 * Opens the link in whichever app handles it, then closes this screen.
	 */
	public void browser(String link)
	{
		message("قم بتثبيت الملف عند إنتهاء التحميل");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		finish();
	}

	/**
	 * Joins the response lines with no separator; any failure, including a malformed URL, returns
	 * the literal "error".
	 */
	public String UrlRequest(String url)
	{
		try {
			String out = "";
			URL quraanUrl = new URL(url);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					quraanUrl.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				out += inputLine;
			in.close();
			return out;
		} catch (Exception e) {
			return "error";
		}
	}

	/**
	 * Reads a whole private internal file in 100-char chunks; a missing or unreadable file yields
	 * an empty string, which setBkg and RePos treat as not set.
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
	 * Replaces the file's contents in private internal storage; failures are ignored, so the old
	 * contents may remain.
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

	@SuppressWarnings("deprecation")
	public void Copy(final String copy_info) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(copy_info);
	}

	/**
	 * Reads the asset in one call into a buffer sized by available(); on failure it returns the
	 * exception's text instead of throwing.
	 */
	public String openfile(String fName)
	{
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
	 * A missing SD file reads as empty, so only then is the internal copy returned.
	 */
	public String RePos() {
		String rr_s = SdRead(SdCD);
		String rr__s = RE(Dbp);
		if (rr_s.equals("")) {
			return rr__s;
		} else {
			return rr_s;
		}
	}

	/**
	 * After a successful write, records the file's path under "fpath" in this activity's
	 * preferences; an IOException skips both.
	 */
	public void SdWrite(String p, String save) {
		File myFile;
		try {
			myFile = new File(p);
			FileWriter writer = new FileWriter(myFile);
			writer.write(save);
			writer.close();
			SharedPreferences dbPaths = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor e = dbPaths.edit();
			e.putString("fpath", myFile.getPath());
			e.commit();

		} catch (IOException e) {
		}
	}

	/**
	 * Returns each line followed by "\n", so even a one-line file ends with a newline; on an
	 * IOException it returns whatever was read before the failure.
	 */
	public String SdRead(String pp) {
		String readin = "";
		File yFile;
		try {
			yFile = new File(pp);
			FileReader freader = new FileReader(yFile);
			BufferedReader bufreader = new BufferedReader(freader);
			String line;
			while ((line = bufreader.readLine()) != null) {
				readin += line + "\n";
			}
			bufreader.close();
		} catch (IOException e) {
			return readin;
		}
		return readin;
	}

	public void client() {
		try {
			URLEncoder.encode("", "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
	}

	// Returns the sura number and the zero-based verse index at which the given juz starts.
	public int[] jeziaToSora(int juz)
	{
		// ayat starts at 1, so juz 1 and any juz outside 1 to 30 give {1, 0}.
		int ayat = 1;
		int surah = 1;

		if(juz == 1)
			surah = 1;
		else if(juz == 2)
		{
			surah = 2;
			ayat = 142;
		}	
		else if(juz == 3)
		{
			surah = 2;
			ayat = 253;
		}
		else if(juz == 4)
		{
			surah = 3;
			ayat = 93;
		}	
		else if(juz == 5)
		{
			surah = 4;
			ayat = 24;
		}
		else if(juz == 6)
		{
			surah = 4;
			ayat = 148;
		}	
		else if(juz == 7)
		{
			surah = 5;
			ayat = 82;
		}	
		else if(juz == 8)
		{
			surah = 6;
			ayat = 111;
		}	
		else if(juz == 9)
		{
			surah = 7;
			ayat = 88;
		}	
		else if(juz == 10)
		{
			surah = 8;
			ayat = 41;
		}	
		else if(juz == 11)
		{
			surah = 9;
			ayat = 93;
		}	
		else if(juz == 12)
		{
			surah = 11;
			ayat = 6;
		}
		else if(juz == 13)
		{
			surah = 12;
			ayat = 53;
		}	
		else if(juz == 14)
		{
			surah = 15;
			ayat = 1;
		}	
		else if(juz == 15)
		{
			surah = 17;
			ayat = 1;
		}
		else if(juz == 16)
		{
			surah = 18;
			ayat = 75;
		}	
		else if(juz == 17)
		{
			surah = 21;
			ayat = 1;
		}	
		else if(juz == 18)
		{
			surah = 23;
			ayat = 1;
		}	
		else if(juz == 19)
		{
			surah = 25;
			ayat = 21;
		}	
		else if(juz == 20)
		{
			surah = 27;
			ayat = 56;
		}	
		else if(juz == 21)
		{
			surah = 29;
			ayat = 46;
		}	
		else if(juz == 22)
		{
			surah = 33;
			ayat = 31;
		}	
		else if(juz == 23)
		{
			surah = 36;
			ayat = 28;
		}	
		else if(juz == 24)
		{
			surah = 39;
			ayat = 32;
		}	
		else if(juz == 25)
		{
			surah = 41;
			ayat = 47;
		}	
		else if(juz == 26)
		{
			surah = 46;
			ayat = 1;
		}	
		else if(juz == 27)
		{
			surah = 51;
			ayat = 31;
		}	
		else if(juz == 28)
		{
			surah = 58;
			ayat = 1;
		}	
		else if(juz == 29)
		{
			surah = 67;
			ayat = 1;
		}	
		else if(juz == 30)
		{
			surah = 78;
			ayat = 1;
		}	
		// Turns the one-based verse into an index; for juz 2, verse 142 becomes {2, 141}.
		return new int[]{surah,ayat-1};
	}
}
