/*
 * Reads a sura number and an aya number, checks them against MyFunctions.AAYAT and opens QShow at
 * the matching global aya index. onCreate must run first, since it loads the labels lng reads and
 * sets the ActBar that ActBarTextColor and setBkg colour from the stored txtC and bkgC.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Asks for a sura and an aya number and opens QShow there. An empty entry, or a sura or aya that
 * doesn't exist, gets a toast and nothing opens.
 */
public class Go_To extends Activity {

	ActionBar ActBar;
	EditText soraT, aayaT;
	String[] LWList;
	MyFunctions my = new MyFunctions();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_to);
		// The stored Lang names the language asset, and each of its lines is one label that lng
		// fetches by a 1-based number.
		LWList = openfile("lang/" + RE("Lang")).split("\n");
		soraT = findViewById(R.id.goToSora);
		aayaT = findViewById(R.id.goToAaya);
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		ActBarTextColor(lng(73));
		setBkg();
	}

	public void go(View view) {
		int sora, aaya;
		try {
			sora = Integer.parseInt(soraT.getText().toString().trim());
			aaya = Integer.parseInt(aayaT.getText().toString().trim());
		} catch (Exception e) {
			Toast.makeText(this, "اكتب رقم السورة ورقم الآية", Toast.LENGTH_SHORT).show();
			return;
		}
		// The sura bounds are checked first so AAYAT[sora - 1] is only read for 1 to 114; the aya
		// is 1-based here, so sura 2 accepts 1 to 286.
		if (sora < 1 || sora > 114 || aaya < 1 || aaya > MyFunctions.AAYAT[sora - 1]) {
			Toast.makeText(this, "لا توجد آية بهذا الرقم", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, QShow.class);
		intent.putExtra("type", "1");
		// AayaIndex takes a 0-based aya, hence aaya - 1: sura 2 aya 1 gives AayaIndex(2, 0) = 7,
		// sent as a string.
		intent.putExtra("position", "" + my.AayaIndex(sora, aaya - 1));
		startActivity(intent);
	}

	public void ActBarTextColor(String title) {
		ActBar.setTitle(title);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + title + "</font>"));
		} catch (Exception e) {
		}
	}

	public void setBkg() {
		try {
			String bkgC = RE("bkgC");
			// The bar gets one dc shade and the system bars two: a stored #ffffff gives #cccccc,
			// then #a3a3a3. A missing or bad colour throws and keeps the fixed colour from
			// onCreate.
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

	public String openfile(String fileName) {
		AssetManager assetManager = getAssets();
		try {
			InputStream inputStream = assetManager.open(fileName);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			return new String(buffer);
		} catch (Exception e) {
			// On failure the exception's text is returned in place of the content.
			return e.toString();
		}
	}

	public String lng(int LineID) {
		String lwl = "Null";
		try {
			lwl = LWList[LineID - 1];
		} catch (Exception ex) {
		}
		return lwl;
	}

	public String RE(String name) {
		try {
			FileInputStream fis = openFileInput(name);
			InputStreamReader isr = new InputStreamReader(fis);
			// Read in 100-char pieces until read returns -1, so longer files still come whole; a
			// missing file gives an empty string.
			char[] inputBuffer = new char[100];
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
}
