/*
 * Lets the user find prayer texts bundled as app assets by a word or phrase, matching both titles
 * and bodies after Arabic letter normalisation. Each name in fileList is an asset with one title
 * per line, and the body for title i is the asset named by the list name plus "f/" plus i. sss
 * scans on a worker thread behind a progress dialog, while Srch scans on the calling thread. Both
 * fill nameList and pathList side by side and hand nameList to a NormalListAdapter. A tapped row's
 * position indexes both lists to open the matching body in another screen.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SubSearcher extends Activity implements AdapterView.OnItemClickListener {

	private static final int Progress = 0;
	EditText edit;
	Button searchButton;
	ActionBar ActBar;
	NormalListAdapter mainAdapter;
	String[] LWList;
	ListView SearchList;
	ArrayList<String> nameList;
	ArrayList<String> pathList;

	/**
	 * Assets scanned in this order, which is also the order of hits in the result list.
	 */
	String[] fileList = { "doaalist", "salat", "zeyaralist", "monajatlist",
			"sahifalist", "doaaquraan", "alhuda", "motafarriqa",
			"doaa_daily", "daily" };
	static String[] display;
	String[] main = {};
	int countW = 0;
	int currentIndex = 0;
	int scanIndex = 0;
	
	/**
	 * Total title lines across every list in fileList, set once by setMaxFiles and used as the
	 * denominator of the progress percentage.
	 */
	int maxFiles = 0;
	/**
	 * Titles checked so far in the current sss run; reset to zero at the start of each call.
	 */
	int progressCount = 0;
	private ProgressDialog progressBar;
	/**
	 * Created while the activity object is built on the main thread, so progress updates posted to
	 * it from the worker thread run on the main thread.
	 */
	private Handler progressBarHandler = new Handler();

	
	String Lng = "Lang";
	String language = "ar";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_search);
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception E) {
		}

		language = RE(Lng);
		// The saved language code picks the asset whose lines lng returns, one string per line.
		LWList = openfile("lang/"+language).split("\n");

		SearchList = findViewById(R.id.main);
		// Starts with an empty array so the list is blank until a search runs; RE("txtC") is the
		// saved text colour handed to the adapter.
		mainAdapter = new NormalListAdapter(SubSearcher.this, main,
				RE("txtC"));
		
		SearchList.setAdapter(mainAdapter);
		SearchList.setDivider(null);
		edit = findViewById(R.id.searchEditText);
		edit.setHint(lng(166));
		searchButton = findViewById(R.id.subsearch_search);
		searchButton.setText(lng(200));
		SearchList.setOnItemClickListener(this);
		ActBar = getActionBar();
		ActBar.hide();

		// This fixed colour stays if setBkg fails to parse the saved colours.
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		setBkg();
		// Reads every list asset once at start-up, because sss needs maxFiles before its first
		// progress update.
		setMaxFiles();
	}

	public void setMaxFiles(){
		int x=0;
		for(int i=0;i<fileList.length;i++){
			// split drops trailing empty strings, so a final newline in a list adds no extra
			// count.
			x+=ReadAssets(fileList[i]).split("\n").length;
		}
		
		this.maxFiles = x;
	}
	public void sss(View v) {
		final String txt = edit.getText().toString();
		progressCount = 0;
		// Queries shorter than three characters are refused with lng(199), and the old results are
		// hidden.
		if (txt.length()>2) {
			progressBar = new ProgressDialog(this);
			// Not cancelable, so the dialog stays up until the worker dismisses it after the scan.
			progressBar.setCancelable(false);
			progressBar.setMessage(lng(158)+"\n"+"اللهم صل على محمد وآل محمد وعجّل فرجهم");
			progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressBar.setProgress(0);
			progressBar.show();

			// Scans off the main thread so the dialog can keep drawing; setList reads the lists
			// only after the loop ends.
			new Thread(new Runnable() {
				@Override
				public void run() {
					currentIndex = 0;
					nameList = new ArrayList<String>();
					pathList = new ArrayList<String>();
					countW=0;
					
					// The bar runs from 0 to 100 because progress is posted as a percentage, not a
					// raw count.
					progressBar.setMax(100);
					for (int j = 0; j < fileList.length; j++) {
						String menu = ReadAssets(fileList[j]);
						String[] separated = menu.split("\n");
						for (int i = 0; i < separated.length; i++) {
							
							// Checks the title first and reads the body asset only when the title
							// misses, so each title is added at most once; both sides pass through
							// TSpliter, so diacritics in either the query or the text don't block
							// a match.
							if ((TSpliter(separated[i]).indexOf(TSpliter(txt)))!=-1) {
								nameList.add(separated[i]);
								pathList.add(fileList[j]+"f/"+i);
								countW++;
							}else{
								String menu2 = ReadAssets(fileList[j]+"f/"+i);
								if ((TSpliter(menu2).indexOf(
										TSpliter(txt)))!=-1) {
									nameList.add(separated[i]);
									pathList.add(fileList[j]+"f/"+i);
									
									countW++; 
								    
								}
							}
							   
							progressCount++;
							progressBarHandler.post(new Runnable() {
								@Override
								public void run() {
									// With maxFiles 400 and 100 titles checked, this sets 25; it
									// reaches 100 once every title has been checked.
									progressBar.setProgress((progressCount *100) / maxFiles);
								}
							});

						}
						
					}
					// The adapter and list view may only be touched on the main thread, so the
					// results are handed over through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setList();
						}
					});

					progressBar.dismiss();
				}
			}).start();

			

		} else {
			Toast.makeText(getApplicationContext(), lng(199), 2)
			.show();
			SearchList.setVisibility(View.GONE);
	}
	}
	/**
	 * Shows the latest hits; nameList and pathList must stay in step so that row positions map to
	 * paths.
	 */
	public void setList(){
		mainAdapter = new NormalListAdapter(SubSearcher.this,
				LA(nameList),RE("txtC"));
		SearchList.setAdapter(mainAdapter);
		SearchList.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Paints the page with the saved bkgC colour, and the action bar with MF.dc applied once to
	 * it. On Lollipop and later, the status and navigation bars get MF.dc applied twice. Any
	 * failure, such as an unset or unparsable colour, silently skips the remaining steps.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same position indexes both lists, so a row's title and body asset always belong
		// together.
		String txtPath = ReadAssets(pathList.get(position));
		titleD = nameList.get(position);
		// A body containing "&&" goes to Text2List under the key txtInd; any other body goes to
		// ShowText under Text.
		if (txtPath.indexOf("&&") == -1) {
			Intent intent = new Intent(SubSearcher.this, ShowText.class);
			intent.putExtra("Text", txtPath);
			intent.putExtra("Title", titleD);
			startActivity(intent);
		} else {
			Intent intent = new Intent(SubSearcher.this, Text2List.class);
			intent.putExtra("txtInd", txtPath);
			intent.putExtra("Title", titleD);
			startActivity(intent);
		}
	}
	private void editListner(){
	  edit.addTextChangedListener(new TextWatcher() {
	      @Override
	      public void onTextChanged(final CharSequence s, int start, int before,
	              int count) {
	    	  String search = edit.getText().toString();
	    	  // Runs a full synchronous scan of every list and body on each text change.
	    	  Srch(search);
	      }

	      
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
	  });
	  }
	/**
	 * Title of the last tapped row, passed on as the Title extra.
	 */
	String titleD;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.search, menu);

		EditText txt = menu.findItem(R.id.search).getActionView()
				.findViewById(R.id.txt_search);
		txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Searches on the editor action; returning false leaves the default handling of
				// that action in place.
				Srch(v.getText().toString());
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Same scan as sss, but on the calling thread with no progress dialog, and any non-empty query
	 * is accepted; an empty one shows lng(142) and hides the list.
	 */
	public void Srch(String value) {
		nameList = new ArrayList<String>();
		
		pathList = new ArrayList<String>();
		
		countW = 0;
		
		if (value.length() > 0) {
			
			for (int j = 0; j < fileList.length; j++) {
				String menu = ReadAssets(fileList[j]);
				String[] separated = menu.split("\n");
				for (int i = 0; i < separated.length; i++) {
					if ((TSpliter(separated[i])
							.indexOf(TSpliter(value))) != -1) {
						nameList.add(separated[i]);
						pathList.add(fileList[j]+"f/"+i);
						countW++;
					} else {

						String menu2 = ReadAssets(fileList[j]+"f/"+i);
						if ((TSpliter(menu2).indexOf(TSpliter(value))) != -1) {
							nameList.add(separated[i]);
							pathList.add(fileList[j]+"f/"+i);
							
							countW++;
						}
					}
				}
			}
			mainAdapter = new NormalListAdapter(SubSearcher.this,
					LA(nameList),RE("txtC"));
		
				SearchList.setAdapter(mainAdapter);
				SearchList.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(getApplicationContext(), lng(142), 2)
					.show();
			SearchList.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the list into a new array in the same order, because the adapter takes an array.
	 */
	public String[] LA(java.util.List<String> cnvert) {
		String[] nameArr = new String[cnvert.size()];
		for (int i = 0; i < cnvert.size(); i++) {
			nameArr[i] = cnvert.get(i);
		}
		return nameArr;
	}

	// Strips Arabic diacritics and tatweel and unifies letter variants for matching
	public String TSpliter(String value) {
		// Both the query and the text go through this before every comparison. U+0622 and U+0623,
		// for example, both become U+0627, so a query typed with either form finds the other.
		// U+0638 is folded into U+0636 as well.
		return ((value.replace("\u064e", "").replace("\u064f", "").replace("\u0650", "")
				.replace("\u0653", "").replace("\u0670", "").replace("\u0656", "")
				.replace("\u0651", "").replace("\u064b", "").replace("\u064c", "")
				.replace("\u064d", "").replace("\u0652", "").replace("\u0654", "")
				.replace("\u0655", "").replace("\u0640", "")
				.replace("\u0622", "\u0627").replace("\u0621", "\u0627").replace("\u0623", "\u0627")
				.replace("\u0625", "\u0627").replace("\u0671", "\u0627").replace("\u0629", "\u0647")
				.replace("\u0624", "\u0648").replace("\u0638", "\u0636").replace(
				"", "")));
	}

	/**
	 * Keeps only characters found in the first letter set, dropping spaces, digits and marks. It
	 * folds the alef forms, the two ha forms and the two waw forms to one letter each, so a spaced
	 * phrase comes back as one unbroken run of letters.
	 */
	public String TSpliter22(String value) {
		String Text = "";
		for (int i = 0; i < value.length(); i++) {
			String C = "" + value.charAt(i);
			if ("جحخهعغفقثصضطكمنتاٱإئأءآلبيسشدظزوةىرؤءذ"
					.indexOf(C) != -1) {
				if ("اٱإأءآ".indexOf(C) != -1) {
					Text += "ا";
				} else if ("هة".indexOf(C) != -1) {
					Text += "ه";
				} else if ("وؤ".indexOf(C) != -1) {
					Text += "و";
				} else {
					Text += C;
				}
			}
		}
		return Text;

	}

	/**
	 * Language lines are numbered from 1, so lng(1) is the first line; any index outside the file
	 * returns "Null".
	 */
	public String lng(int val) {
		String x = "Null";
		try {
			x = LWList[val - 1];
		} catch (Exception e) {
		}
		return x;
	}

	/**
	 * Reads an asset whole, sized by available(), and decodes it with the platform charset; on any
	 * failure it returns the exception text in place of the content.
	 */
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

	/**
	 * Works the same way as openfile; the search loops call it once per list and once for each
	 * body whose title missed.
	 */
	public String ReadAssets(String fileName) {
		AssetManager am = getAssets();
		InputStream is;
		try {
			is = am.open(fileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer);
		} catch (Exception e) {
			return e.toString();
		}
	}

	/**
	 * Reads a file from app-private storage in 20000-character chunks and joins them; returns an
	 * empty string on any failure, such as the file not existing.
	 */
	public String RE(String filename) {
		try {
			FileInputStream fin = openFileInput(filename);
			InputStreamReader reader = new InputStreamReader(fin);
			char[] inputBuffer = new char[20000];
			int charRead = 0;
			String readstring = "";
			while ((charRead = reader.read(inputBuffer)) > 0) {
				String readstring2 = String.copyValueOf(inputBuffer, 0,
						charRead);
				readstring += readstring2;
			}
			reader.close();
			return readstring;
		} catch (Exception e) {
			return "";
		}
	}
}
