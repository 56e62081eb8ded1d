/*
 * Search screen: each edit to the search box rescans a fixed set of asset files line by line and
 * lists the lines that match. Both the query and each line pass through TSpliter, which keeps only
 * Arabic letters and spaces and folds letter variants, so matching ignores those differences. A
 * query without spaces needs a single substring hit (Srch); a query with spaces needs every word
 * to occur in the line (Srch2). Matches fill nameList with the line text and pathList with a path
 * built as file name, f/, and line index, kept in the same order, and a tap opens the text found
 * at that path.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Searcher extends Activity implements AdapterView.OnItemClickListener {

	ListView SearchList;
	NormalListAdapter mainAdapter;
	String[] main = new String[] {}, LWList;
	/**
	 * Assets are scanned in this order, so results appear grouped by file.
	 */
	String[] fileList = new String[] { "doaalist", "salat", "zeyaralist",
			"monajatlist", "sahifalist", "doaaquraan", "alhuda", "motafarriqa",
			"doaa_daily", "daily" };
	int countW = 0;
	EditText edit;
	String titleD;
	/**
	 * Parallel lists rebuilt by every search; position n in the shown list maps to entry n in
	 * both.
	 */
	ArrayList<String> pathList, nameList;
	ActionBar ActBar;

	String Lng = "Lang",
			langCode="ar";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		try {
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
					LayoutParams.FLAG_FULLSCREEN);

		} catch (Exception ex) {

		}

		langCode=RE(Lng);
		LWList = openfile("lang/"+ langCode).split("\n");

		SearchList = findViewById(R.id.main);
		// Starts with an empty list until the first search runs.
		mainAdapter = new NormalListAdapter(Searcher.this, main,
				RE("txtC"));
		SearchList.setAdapter(mainAdapter);
		SearchList.setDivider(null);

		edit = findViewById(R.id.searchEditText);

		edit.setHint(lng(166));
		editListner();
		SearchList.setOnItemClickListener(this);

		// Hide TopBar
		ActBar = getActionBar();
		// The bar is hidden but still coloured, because setBkg() writes to it.
		ActBar.hide();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180,
				138)));

		setBkg();

	}

	public void ActBarTextColor(String arNum) {
		ActBar.setTitle(arNum);
		try {
			String s = "<font color=\"" + RE("txtC") + "\">"
					+ arNum + "</font>";
			ActBar.setTitle(Html.fromHtml(s));
		} catch (Exception ex) {

		}
	}

	public void setBkg() {
		try {
			String bkgC = RE("bkgC");
			MyFunctions m = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(m
					.dc(bkgC))));

			findViewById(R.id.mbkg)
					.setBackgroundColor(Color.parseColor(bkgC));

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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The path names a per-line asset. Text containing && opens as a list in Text2List;
		// otherwise it is shown whole in ShowText.
		String Text = ReadAssets(pathList.get(arg2));
		titleD = nameList.get(arg2);

		if (Text.indexOf("&&") == -1) {
			Intent i = new Intent(this, ShowText.class);
			i.putExtra("Text", Text);
			i.putExtra("Title", titleD);
			startActivity(i);
		} else {
			Intent i = new Intent(this, Text2List.class);
			i.putExtra("txtInd", Text);
			i.putExtra("Title", titleD);
			startActivity(i);
		}

	}

	private void editListner() {

		edit.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole field rather than just the changed range, then chooses the
				// search by whether the raw text contains a space.
				String searchT = edit.getText().toString();
				if (searchT.indexOf(" ") == -1)
					Srch(searchT);
				else
					Srch2(searchT);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		EditText editY = menu.findItem(R.id.search).getActionView()
				.findViewById(R.id.txt_search);
		// Submitting from the menu search field always uses the single-term Srch, even when the
		// text has spaces; returning false lets the default editor handling continue.
		editY.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				String searchT = v.getText().toString();
				Srch(searchT);
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	public void Srch(String Text) {
		String srcTxt;
		String[] tmp;
		nameList = new ArrayList<String>();
		pathList = new ArrayList<String>();
		countW = 0;

		// The length test uses the folded query, so a query with no Arabic letters is refused
		// instead of matching every line.
		if (TSpliter(Text).length() > 0) {
			for (int f = 0; f < fileList.length; f++) {
				tmp = ReadAssets(fileList[f]).split("\n");
				for (int w = 0; w < tmp.length; w++) {
					srcTxt = TSpliter(tmp[w]);
					// A substring test on folded text, so a one-word query also matches inside
					// longer words.
					if (srcTxt.indexOf(TSpliter(Text)) != -1) {
						nameList.add(tmp[w]);
						// w is the line's position within the split file, so the path names the
						// w-th line of that asset.
						pathList.add(fileList[f] + "f/" + w);
						countW++;
					}
				}
			}

			mainAdapter = new NormalListAdapter(Searcher.this,
					LA(nameList), RE("txtC"));
			SearchList.setAdapter(mainAdapter);
			SearchList.setVisibility(View.VISIBLE);

		} else {
			Toast.makeText(getApplicationContext(), lng(183), 2)
					.show();
			SearchList.setVisibility(View.GONE);
		}

	}

	public void Srch2(String Text) {
		String srcTxt;
		String[] tmp;

		nameList = new ArrayList<String>();
		pathList = new ArrayList<String>();

		countW = 0;
		// Same scan as Srch, but a line matches only when SSrch finds every query word in it.
		if (TSpliter(Text).length() > 0) {

			for (int f = 0; f < fileList.length; f++) {
				tmp = ReadAssets(fileList[f]).split("\n");
				for (int w = 0; w < tmp.length; w++) {
					srcTxt = TSpliter(tmp[w]);
					if (SSrch(srcTxt, TSpliter(Text))) {
						nameList.add(tmp[w]);
						pathList.add(fileList[f] + "f/" + w);
						countW++;
					}
				}
			}
			mainAdapter = new NormalListAdapter(Searcher.this,
					LA(nameList), RE("txtC"));
			SearchList.setAdapter(mainAdapter);
			SearchList.setVisibility(View.VISIBLE);

		} else {
			Toast.makeText(getApplicationContext(), lng(183), 2)
					.show();
			SearchList.setVisibility(View.GONE);
		}

	}

	/**
	 * Counts how many space-separated words occur anywhere in aString and returns true only if all
	 * of them do. With the words ab and cd against xxabyy, the count is 1 of 2, so the result is
	 * false. An empty word produced by doubled spaces always counts as found, since indexOf of an
	 * empty string is 0.
	 */
	public boolean SSrch(String aString, String WordsString)

	{
		int N = 0, counter = 0;

		String[] words = WordsString.split(" ");
		N = words.length;
		for (int w = 0; w < words.length; w++) {
			if (aString.indexOf(words[w]) != -1) {
				counter++;
			}

		}
		return N - counter == 0;
	}

	/**
	 * Copies the list into an array for the adapter constructor, keeping the order.
	 */
	public String[] LA(List<String> list) {
		String[] ret = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
			ret[i] = list.get(i);
		return ret;
	}

	/**
	 * Builds the folded form character by character. Characters outside the kept set, such as
	 * digits and Latin letters, are dropped, so a Latin-only query folds to an empty string and
	 * the search refuses it.
	 */
	public String TSpliter(String qtext) {
		String aya = "";
		char x;
		for (int f = 0; f < qtext.length(); f++) {
			x = qtext.charAt(f);

			// keep Arabic letters and spaces only, folding alef, teh marbuta and waw forms
			if ("\u062c\u062d\u062e\u0647\u0639\u063a\u0641\u0642\u062b\u0635\u0636\u0637\u0643\u0645\u0646\u062a\u0627\u0671\u0625\u0626\u0623\u0621\u0622\u0644\u0628\u064a\u0633\u0634\u062f\u0638\u0632\u0648\u0629\u0649\u0631\u0624\u0621\u0630 ".indexOf(x + "") != -1) {
				if ("\u0627\u0671\u0625\u0623\u0621\u0622".indexOf(x + "") != -1) {
					aya += "ا";
				} else if ("هة".indexOf(x + "") != -1) {
					aya += "ه";
				} else if ("وؤ".indexOf(x + "") != -1) {
					aya += "و";
				} else {
					aya += x + "";
				}
			}

		}
		return aya;

	}

	public String lng(int LineID) {
		String lwl = "Null";
		try {
			lwl = LWList[LineID - 1];
		} catch (Exception ex) {

		}
		return lwl;
	}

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

	/**
	 * Same one-shot asset read as openfile, so a bad path yields the exception text rather than an
	 * error.
	 */
	public String ReadAssets(String fileName) {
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

	/**
	 * Same reader as QuraanMain's RE but with 20000-character chunks; a missing file gives an
	 * empty string.
	 */
	public String RE(String fileName) {
		// Reading From file
		try {
			FileInputStream fIn = openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fIn);
			char[] inputBuffer = new char[20000];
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

}
