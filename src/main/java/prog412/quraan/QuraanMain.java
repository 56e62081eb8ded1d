/*
 * Main menu screen: on create it loads the language line table from assets, fills in default
 * display settings, shows how long it has been since the app was last left, and colours the action
 * bar, background and six menu buttons from stored settings. Settings and timestamps live in small
 * private files, read by RE and written by WR, and an empty read means the setting is unset. The
 * button handlers start the other screens. Pressing back records the exit time in QLastTime, which
 * last() turns into a localized elapsed-time title on the next launch.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class QuraanMain extends Activity {

	// ****** progress
	// Progress Dialog Type (0 - for Horizontal progress bar)
	public static final int progress_bar_type = 0;
	ActionBar ActBar;
	private ProgressDialog pDialog;

	/**
	 * Names of private setting files; Lng names the file that holds the language code, and
	 * langCode keeps the code read from it, which also selects the lang/ asset to load.
	 */
	String dbpKey = "DBP",
			Lng = "Lang",langCode="ar";
	/**
	 * Lines of the language asset; lng(n) returns line n, counting from 1.
	 */
	String[] LWList;
	Typeface fontMe;
	Button mainButton1,mainButton2,mainButton3,mainButton4,mainButton5,mainButton6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_main_main);

		// The language table must be loaded here, before last() and setButtonTextColor(), because
		// both fetch their text through lng().
		langCode=RE(Lng);
		LWList = openfile("lang/"+ langCode).split("\n");


		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		// Top Bar
		ActBar = getActionBar();
		// Default bar colour, replaced by setBkg() when a stored background colour parses.
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180,
				138)));

		// checking settings
		checkSettings();
		WR("fPos", "");

		// Needs ActBar assigned above, because it writes the elapsed-time title into it.
		last();

		try {
			ToastIstiaatha();
		} catch (Exception ex) {

		}
		setBkg();
		setButtonTextColor();
		}
	
	/**
	 * The plain title is set first so it stays in place if building the coloured HTML form fails.
	 */
	public void ActBarTextColor(String arNum) {
		ActBar.setTitle(arNum);
		try {
			String s = "<font color=\"" + RE("txtC") + "\">"
					+ arNum + "</font>";
			ActBar.setTitle(Html.fromHtml(s));
		} catch (Exception ex) {

		}
	}

	/**
	 * Any stored colour that Color.parseColor rejects throws and skips every remaining step,
	 * leaving the colours already applied in place.
	 */
	public void setBkg() {
		try {
			String bkgC = RE("bkgC");
			MyFunctions m = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(m
					.dc(bkgC))));

			findViewById(R.id.mbkg)
					.setBackgroundColor(Color.parseColor(bkgC));

			// Status and navigation bar colours can only be set on Lollipop and later.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				// Lollipop Status Bar
				getWindow().setNavigationBarColor(
						Color.parseColor(m.dc(m.dc(bkgC))));
				getWindow().setStatusBarColor(
						Color.parseColor(m.dc(m.dc(bkgC))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(
					Color.parseColor(RE("txtC")));

		} catch (Exception ex) {

		}

	}

	public void setButtonTextColor() {
		try {
			String txtColor = RE("txtC");
			mainButton1 = findViewById(R.id.qmainmainButton1);
			mainButton2 = findViewById(R.id.qmainmainButton2);
			mainButton3 = findViewById(R.id.qmainmainButton3);
			mainButton4 = findViewById(R.id.qmainmainButton4);
			mainButton5 = findViewById(R.id.qmainmainButton5);
			mainButton6 = findViewById(R.id.qmainmainButton6);

			mainButton1.setTextColor(Color.parseColor(txtColor));
			mainButton2.setTextColor(Color.parseColor(txtColor));
			mainButton3.setTextColor(Color.parseColor(txtColor));
			mainButton4.setTextColor(Color.parseColor(txtColor));
			mainButton5.setTextColor(Color.parseColor(txtColor));
			mainButton6.setTextColor(Color.parseColor(txtColor));

			mainButton1.setText(lng(71));
			mainButton2.setText(lng(72));
			mainButton3.setText(lng(73));
			mainButton4.setText(lng(74));
			mainButton5.setText(lng(75));
			mainButton6.setText(lng(76));
		} catch (Exception ex) {

		}
	}

	public void GoTo(View view) {
		startActivity(new Intent(this, Go_To.class));
	}

	public void toSora(View view) {
		startActivity(new Intent(this, SoraList.class));
	}

	public void toPart(View view) {
		String fileTxt = "lang/f_part_"+ langCode;
		Intent i = new Intent(this, QNextList.class);
		i.putExtra("Text", fileTxt);
		i.putExtra("Title", lng(112));
		startActivity(i);

	}

	public void toAaya(View view) {
		startActivity(new Intent(this, RandomAaya.class));
	}

	public void toItems(View view) {
		startActivity(new Intent(this, QSecondActivity.class));
	}

	public void toSearch(View view) {
		startActivity(new Intent(this, QSearcher.class));
	}

	public void to_Storys(View view) {
		startActivity(new Intent(this, QStorys.class));
	}

	public void toSettings(View view) {
		startActivity(new Intent(this, mySettings.class));
	}

	public void checkSettings() {

		// An empty read means the setting file does not exist, so only unset values get a default
		// and values the user has chosen are kept.
		String txtColor = RE("txtC"), bkgColor = RE("bkgC"), fontSz = RE("FontSize"), speak = RE("spk");

		if (txtColor.equals(""))
			WR("txtC", "#000000");

		if (bkgColor.equals(""))
			WR("bkgC", "#aac4b48a");

		if (fontSz.equals(""))
			WR("FontSize", "28");

		if (speak.equals(""))
			WR("spk", "14");

		// Six more settings, stored as numeric strings, follow the same rule of filling a value
		// only when it is empty.
		String fre = RE("frc"), fge = RE("fgc"), fbe = RE("fbc"), bre = RE("brc"), bge = RE("bgc"), bbe = RE("bbc");

		if (fre.equals(""))
			WR("frc", "0");
		if (fge.equals(""))
			WR("fgc", "0");
		if (fbe.equals(""))
			WR("fbc", "0");
		if (bre.equals(""))
			WR("brc", "39");
		if (bge.equals(""))
			WR("bgc", "36");
		if (bbe.equals(""))
			WR("bbc", "28");
	}

	public void toBookMark(View view) {
		startActivity(new Intent(this, bookMark.class));
	}

	/*
	 * ==============================Exit Function=========================
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Stored in seconds, the same unit that last() compares against.
			Long s = System.currentTimeMillis() / 1000;
			WR("QLastTime", s + "");

			// Kill Activity
			super.onBackPressed();
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Popup Style No 2
	public void SimpleAlert(String title, String Line) {
		try {

			// Builds a dialog with no title bar; its views are looked up inside the dialog's own
			// layout, not the activity's.
			final Dialog dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.new_detials);

			// A fully transparent colour, so only the layout's own background shows.
			dialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.show();

			TextView txtTitle = dialog
					.findViewById(R.id.newdetialsTitle);
			TextView txtMsg = dialog
					.findViewById(R.id.newdetialsMessage);
			Button btnOk = dialog.findViewById(R.id.newdetialsOk);

			txtTitle.setText(title);
			txtMsg.setText(Line);

			txtTitle.setTextColor(Color.WHITE);
			txtMsg.setTextColor(Color.BLACK);
			btnOk.setTextColor(Color.BLACK);

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads the whole private file in 100-character chunks. Any failure, including a missing file,
	 * returns an empty string, which callers treat as unset.
	 */
	public String RE(String fileName) {
		// Reading From file
		try {
			FileInputStream fIn = openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fIn);
			char[] inputBuffer = new char[100];
			int charRead;
			String tStr = "";
			while ((charRead = isr.read(inputBuffer)) > 0) {
				// ---convert the chars to a String---
				tStr += String.copyValueOf(inputBuffer, 0, charRead);
			}
			isr.close();
			return tStr;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Sizes the buffer from available() and reads the asset in one call. On failure it returns the
	 * exception text in place of the content, so callers get a string rather than an error.
	 */
	public String openfile(String fileName) {
		AssetManager assetManager = getAssets();
		String wordList = "";
		try {
			InputStream inputStream = assetManager.open(fileName);

			int size = inputStream.available();
			byte[] buffer = new byte[size];

			inputStream.read(buffer);
			inputStream.close();
			wordList = new String(buffer);
			return wordList;

		} catch (Exception e) {
			return e.toString();
		}

	}

	public void ToastIstiaatha() {

	}

	/**
	 * Replaces each ASCII digit with its Arabic-Indic form, one digit at a time, so all other
	 * characters pass through unchanged; for language fa it uses faNum instead.
	 */
	public String arNum(String en) {
		// Arabic-Indic digits
		String arNum;
		if (langCode.equals("fa")) {
			// Farsi Number
			arNum = faNum(en);
			return arNum;
		}

		arNum = en.replace("0", "٠");
		arNum = arNum.replace("1", "١");
		arNum = arNum.replace("2", "٢");
		arNum = arNum.replace("3", "٣");
		arNum = arNum.replace("4", "٤");
		arNum = arNum.replace("5", "٥");
		arNum = arNum.replace("6", "٦");
		arNum = arNum.replace("7", "٧");
		arNum = arNum.replace("8", "٨");
		arNum = arNum.replace("9", "٩");
		return arNum;
	}

	public String faNum(String en) {
		// Farsi digits (4, 5 and 6 use the Persian forms)
		String arNum;
		arNum = en.replace("0", "٠");
		arNum = arNum.replace("1", "١");
		arNum = arNum.replace("2", "٢");
		arNum = arNum.replace("3", "٣");
		arNum = arNum.replace("4", "۴");
		arNum = arNum.replace("5", "۵");
		arNum = arNum.replace("6", "۶");
		arNum = arNum.replace("7", "٧");
		arNum = arNum.replace("8", "٨");
		arNum = arNum.replace("9", "٩");
		return arNum;
	}
	
	/**
	 * Picks the largest unit whose count stays under its limit (60 s, 60 min, 24 h, 30 days,
	 * otherwise 30-day months) and a word form based on the count. For 7200 seconds: 120 minutes
	 * is not under 60, but 2 hours is under 24, so unit 2 with count 2 gives form 1 and no number.
	 * For 45 seconds the count is over 10, so the result shows 45 with form 0.
	 */
	public String DUnit(long Sec) {
		// Check How much time have passed
		String[][] dUnits = { { lng(29), lng(30), lng(31) }, // Second(0)
				{ lng(32), lng(33), lng(34) }, // Minute(1)
				{ lng(35), lng(36), lng(37) }, // Hours(2)
				{ lng(38), lng(39), lng(40) }, // Days (3)
				{ lng(41), lng(42), lng(43) } }; // Months(4)
		int unit = 0;
		long num;
		String dunit = "";
		String ret;

		String[] A1 = new String[] { " ثانية ", " ثانيتين ", " ثواني " };
		String[] A2 = new String[] { " دقيقة ", " دقيقتين ", " دقائق " };
		String[] A3 = new String[] { " ساعة ", " ساعتين ", " ساعات " };
		String[] A4 = new String[] { " يوم ", " يومين ", " أيام " };
		String[] A5 = new String[] { " شهر ", " شهرين ", " أشهر " };

		// Each test divides the whole number of seconds, so counts are truncated: 119 seconds give
		// 1 minute.
		if (Sec < 60) {
			// Second
			unit = 0;
			num = Sec;
		} else if ((Sec / 60) < 60) {
			// Minute
			unit = 1;
			num = Sec / 60;
		} else if ((Sec / 3600) < 24) {
			// Hours
			unit = 2;
			num = Sec / 3600;
		} else if ((Sec / 86400) < 30) {
			// Days
			unit = 3;
			num = Sec / 86400;
		} else {
			// Months
			unit = 4;
			num = (Sec / 86400) / 30;
		}
		// A count of 1 or 2 shows only the word; a count of 0 falls into the under-11 branch and
		// prints 0 with the plural form.
		if (num == 1) {
			// Baraka Wahed
			ret = dUnits[unit][0];
		} else if (num == 2) {
			// Baraka Thnin
			ret = dUnits[unit][1];
		} else if (num < 11) {
			// Three To Ten Baraka
			ret = dUnits[unit][2];
			dunit = num + "";
		} else if (num > 10) {
			// More than Ten Baraka
			ret = dUnits[unit][0];
			dunit = num + "";
		} else {
			ret = "";
			dunit = "";
		}

		return (lng(28) + dunit + " " + ret).replace("  ", " ").replace("  ", " ");
	}

	/**
	 * Counts lines from 1; an index out of range, or a table not yet loaded, gives the literal
	 * Null.
	 */
	public String lng(int LineID) {
		String lwl = "Null";
		try {
			lwl = LWList[LineID - 1];
		} catch (Exception ex) {

		}
		return lwl;
	}
	
	

	/**
	 * Reads a file by path, line by line, ending each line with a newline; on an IOException it
	 * returns whatever was read so far.
	 */
	public String SdRead(String fileName) {
		String output = "";
		try {
			File requestFile = new File(fileName);
			FileReader fr = new FileReader(requestFile);
			BufferedReader br = new BufferedReader(fr);
			String line = null;
			while ((line = br.readLine()) != null) {
				output += line + "\n";
			}
			br.close();
		} catch (IOException ioe) {
		}
		return output;
	}

	/**
	 * Generates a 15-character random ID once and stores it under VID, so later calls return the
	 * same value.
	 */
	public String vid() {
		String s = RE("VID");
		if (s.equals("")) {
			Random r = new Random();
			String[] oads_char = new String[] { "0", "1", "2", "3", "4", "5",
					"6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h",
					"i", "j", "h" };
			String ID = "";

			for (int i = 0; i < 15; i++) {
				int vo = r.nextInt(20);
				ID += oads_char[vo];
			};
			s = ID;
			WR("VID", ID);
		}
		return s;
	}

	public void WR(String fileName, String data) {
		// Writing To file
		try {
			FileOutputStream fOut = openFileOutput(fileName, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);

			// ---write the string to the file---
			osw.write(data);
			osw.close();
		} catch (Exception ex) {
		}
	}
	
	
	/**
	 * On the first run QLastTime is empty, so parsing throws and only the current time is stored,
	 * and no title appears. Otherwise the seconds since the stored time pass through DUnit and
	 * arNum into the title, and then the stored time is refreshed.
	 */
	public void last() {
		String lastT= RE("QLastTime");
		Long now = System.currentTimeMillis() / 1000;
		
		try {
			long lastTime = Long.parseLong(lastT);
			Long d = now - lastTime;
			
			String ArnumD = DUnit(d);
			ArnumD = arNum(ArnumD);
			ActBarTextColor(ArnumD);
			WR("QLastTime",Long.toString(now));
			
		} catch (Exception nfe) {
			WR("QLastTime",Long.toString(now));
		}

	}

	/**
	 * Only id 0 builds a dialog, a cancellable horizontal bar with a maximum of 100; any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("انتظر قليلا ليتم تنزيل التحديث ، اضغط اسفل الشاشة لإخفاء الشريط .");

			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

}
