package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Reads the sura that holds the aya given by the "position" extra (its global index), one
 * numbered aya a row, opened at that aya. A long press on a row saves it as a bookmark in ConDB,
 * the store bookMark lists.
 */
public class QShow extends Activity implements AdapterView.OnItemLongClickListener {

	ListView ListV;
	ActionBar ActBar;
	MyFunctions my = new MyFunctions();
	String[] LWList, soraNames, soras;
	String Lng = "Lang", langCode = "ar";
	String prefDbName = "ConDB", spItem = "#spItem#", spPos = "#spPos#";
	// Global index of the first row
	int first;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}
		langCode = RE(Lng);
		LWList = openfile("lang/" + langCode).split("\n");
		soraNames = openfile("f_sora").split("\n");
		soras = openfile("spletted/harakat").split("&&");

		// A missing or malformed position opens the first aya.
		int position = 0;
		try {
			position = Integer.parseInt(getIntent().getStringExtra("position"));
		} catch (Exception e) {
		}
		int[] range = range(position);
		first = range[0];
		String[] rows = new String[range[1] - range[0]];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = row(first + i);
		}

		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		ActBarTextColor(title(position));

		ListV = findViewById(R.id.main);
		ListV.setDivider(null);
		ListV.setAdapter(new NormalListAdapter(this, rows, RE("txtC")));
		ListV.setOnItemLongClickListener(this);
		ListV.setSelection(position - first);
		setBkg();
	}

	/**
	 * {first, end} global indexes of the rows shown: the whole sura that holds position.
	 */
	public int[] range(int position) {
		int sora = my.AayaPlace(position)[0];
		int start = my.AayaIndex(sora, 0);
		return new int[]{start, start + MyFunctions.AAYAT[sora - 1]};
	}

	public String title(int position) {
		return soraName(my.AayaPlace(position)[0]);
	}

	/**
	 * The aya's text followed by its number; a sura whose text doesn't ship gives the number
	 * alone.
	 */
	public String row(int index) {
		int[] place = my.AayaPlace(index);
		String text = "";
		try {
			text = soras[place[0] - 1].split("##")[place[1]].trim();
		} catch (Exception e) {
		}
		return text + " (" + arNum("" + (place[1] + 1)) + ")";
	}

	public String soraName(int sora) {
		try {
			return soraNames[sora - 1].trim();
		} catch (Exception e) {
			return "" + sora;
		}
	}

	/**
	 * The bookmark's name: the sura name and the aya number.
	 */
	public String markName(int index) {
		int[] place = my.AayaPlace(index);
		return soraName(place[0]) + " : " + arNum("" + (place[1] + 1));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int row, long id) {
		saveMark(markName(first + row), first + row);
		Toast.makeText(this, lng(206), Toast.LENGTH_SHORT).show();
		return true;
	}

	/**
	 * Appends "name#spPos#position" to the bookmarks and ends the store with "!!?", as
	 * bookMark.savBookMark writes it. bookMark merges this copy with its card copy when it opens.
	 */
	public void saveMark(String name, int position) {
		String full = RE(prefDbName).split("!!\\?", -1)[0];
		String mark = name + spPos + position;
		if (!full.equals("")) mark = full + spItem + mark;
		WR(prefDbName, mark + "!!?");
	}

	public void ActBarTextColor(String title) {
		// The plain title is set first so it stays if the HTML version throws.
		ActBar.setTitle(title);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + title + "</font>"));
		} catch (Exception e) {
		}
	}

	public void setBkg() {
		try {
			String bkgC = RE("bkgC");
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(my.dc(bkgC))));
			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkgC));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(my.dc(my.dc(bkgC))));
				getWindow().setStatusBarColor(Color.parseColor(my.dc(my.dc(bkgC))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {
		}
	}

	public String arNum(String txt) {
		if (langCode.equals("fa")) {
			txt = txt.replace("4", "۴").replace("5", "۵").replace("6", "۶");
		}
		return txt.replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4", "٤")
				.replace("5", "٥").replace("6", "٦").replace("7", "٧").replace("8", "٨").replace("9", "٩");
	}

	public String lng(int i) {
		String l = "Null";
		try {
			l = LWList[i - 1];
		} catch (Exception e) {
		}
		return l;
	}

	public String openfile(String name) {
		AssetManager assetManager = getAssets();
		try {
			InputStream input = assetManager.open(name);
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			input.close();
			return new String(buffer);
		} catch (Exception e) {
			return "";
		}
	}

	public String RE(String name) {
		try {
			FileInputStream fis = openFileInput(name);
			InputStreamReader isr = new InputStreamReader(fis);
			char[] inputBuffer = new char[20000];
			String content = "";
			int length;
			while ((length = isr.read(inputBuffer)) > 0) {
				content += String.copyValueOf(inputBuffer, 0, length);
			}
			isr.close();
			return content;
		} catch (Exception e) {
			return "";
		}
	}

	public void WR(String name, String text) {
		try {
			FileOutputStream fos = openFileOutput(name, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(text);
			osw.close();
		} catch (Exception e) {
		}
	}
}
