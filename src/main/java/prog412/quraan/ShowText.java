/*
 * Shows a text passed in the launching intent, either as HTML in a WebView built from the "style"
 * asset template or as plain text in a TextView, chosen by API level in onCreate. Settings are
 * small private files read with RE and written with WR, and language strings come from an asset
 * list read through lng. Scrolling feeds a percentage into the action bar title, and a Handler
 * loop built from movePixel and moveTT scrolls automatically using a persisted step and delay. The
 * scroll offset can be saved per text, keyed by its first 40 characters, and restored on the next
 * open. Texts can be added to favourite sections, which are stored both in a private file and in a
 * copy on external storage.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

/**
 * All state lives in package-visible fields. Settings are strings read through RE, so each one is
 * an empty string when its file is missing.
 */
public class ShowText extends Activity {
	int sdkV = android.os.Build.VERSION.SDK_INT;
	String title, text, c = "";
	Button b_counter;
	ActionBar ActBar;

	
	ScrollView Scv;
	WebView web;

	/**
	 * size is the font size, read from the file named by path. ViewMode 1 means the WebView is
	 * used and 2 means the TextView is used.
	 */
	int size, ViewMode = 1;
	String path = "FontSize";
	String bkgPath = "bkg";
	String bkgC, txtC, alg, spk, Act;
	String rotS;
	String RotState = "rotstate";
	/**
	 * SdDB is the external copy of the favourites store, and DB is the name of its private file.
	 */
	String SdDB = "/sdcard/.ZSSDB.db";
	String DB = "ZMDB";
	Typeface myfont;
	Intent intent;
	TextView Tview;
	LinearLayout showBkg, MoveControl, MoveControl2, TasbeehLayout;

	/**
	 * True while the movePixel loop is active; moveTT schedules the next tick only while this is
	 * set.
	 */
	boolean moving = false;


	TextView speedNum, StepNum;

	String mime = "text/html";
	String encoding = "utf-8";
	/**
	 * Markers for the favourites store: MSB separates sections, SSB separates a section title from
	 * its texts, and SP separates texts inside a section. For example,
	 * "T1#&&&#a#StartNewTextb#MSB#T2#&&&#c" holds section T1 with texts a and b, and section T2
	 * with text c.
	 */
	String SP = "#StartNewText";
	String MSB = "#MSB#";
	String SSB = "#&&&#";
	/**
	 * sectionName fills fullTextDB. getSecText sets SecName, and WrFav reads it afterwards to find
	 * the section to rewrite.
	 */
	String fullTextDB = "";
	String SecName = "";
	boolean tasbeeh = false;

	/**
	 * tNum is the tally count. cNum counts presses of the clear button since the last count, so a
	 * clear needs two presses in a row.
	 */
	int tNum = 0, cNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show);
		// The WebView is used from KitKat onward except on API 27 (O_MR1). setViewType tests the
		// same condition again.
		boolean b1 = sdkV >= Build.VERSION_CODES.KITKAT, b2 = !(sdkV == Build.VERSION_CODES.O_MR1);
		if (b2 & b1) {
			ViewMode = 1;// to show in webView
		} else {
			ViewMode = 2;// to show in TextView
		}

		// The language list must be loaded before any lng call, because lng indexes LWList by
		// line.
		ll = RE(Lng);
		String la = ll;
		LWList = openfile("lang/" + la).split("\n");
		bkgC = RE("bkgC");
		txtC = RE("txtC");
		alg = RE("alg");
		spk = RE("spk");
		rotS = RE("rotS");
		String NB = RE("NB"); // "0" or empty: full screen
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		web = findViewById(R.id.WebShow);
		web.getSettings().setJavaScriptEnabled(true);
		// The page stays nearly transparent while bottomWeb measures the scroll range; bottomWeb
		// then sets the alpha back to 1.
		web.setAlpha(0.1f);
		Tview = findViewById(R.id.Tview);
		showBkg = findViewById(R.id.showBkg);
		Scv = findViewById(R.id.ShowScroll);
		try {
			// Falls back to 28 when the setting is missing or not a number.
			size = Integer.parseInt(RE(path));
		} catch (Exception e) {
			size = 28;
		}
		intent = getIntent();

		text = "\n\n" + intent.getStringExtra("Text") + "\n\n";

		// Concatenating a missing extra yields the string "null", which is mapped back to empty
		// below.
		title = "" + intent.getStringExtra("Title");

		if (title.equals("null")) {
			title = "";
		}

		// repireText runs before both renderers, so textToHtml and St both see its output,
		// including the <hr> tags it inserts.
		text = repireText(text);

		b_counter = findViewById(R.id.show_B_Counter);
		b_counter.setText("" + tNum);

		TasbeehLayout = findViewById(R.id.showTasbeeh);
		TasbeehLayout.setVisibility(View.GONE);
		MoveControl = findViewById(R.id.MoveControl);
		MoveControl2 = findViewById(R.id.MoveControl2);
		MoveControl.setVisibility(View.GONE);
		MoveControl2.setVisibility(View.GONE);
		MoveControl2.setBackgroundColor(Color.parseColor(bkgC));
		try {
			// The empty catches keep the field defaults, stepNum 1 and TT 10.
			stepNum = Integer.parseInt(RE("StepZ"));
		} catch (Exception e) {

		}
		try {
			TT = Integer.parseInt(RE("STime"));
		} catch (Exception e) {

		}
		speedNum = findViewById(R.id.speedNum);
		StepNum = findViewById(R.id.stepNum);
		// The StepNum label shows the delay TT, and speedNum shows the step size stepNum. The CB_
		// handlers update the labels the same way.
		StepNum.setText(lng(223) + TT);
		speedNum.setText(lng(224) + stepNum);

		// Resuming is offered only when "Con" is "1". getPos looks up a saved offset for this
		// text, and Ask offers to jump to it.
		if (RE("Con").equals("1")) {
			try {
				Pos = getPos();
			} catch (Exception e) {
				Pos = 0;
			}
			if (Pos != 0) {
				Ask();
			}
		}

		if (sdkV >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.parseColor(bkgC));
			getWindow().setStatusBarColor(Color.parseColor(bkgC));
		}
		// An empty setting or "0" hides the status bar.
		if (NB.equals("") | NB.equals("0")) {
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
					LayoutParams.FLAG_FULLSCREEN);
		}
		// An empty setting defaults to portrait. Values other than "Porta" or "Land" leave the
		// orientation unchanged.
		if (rotS.equals("") | rotS.equals("Porta")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (rotS.equals("Land")) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		ActBar = getActionBar();
		ActBar.setDisplayUseLogoEnabled(false);
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(bkgC)));
		ActBarTextColor(title);
		TasbeehLayout.setBackgroundColor(Color.parseColor(bkgC));
		MoveControl.setBackgroundColor(Color.parseColor(bkgC));
		Act = RE("Act");
		if (Act.equals("0"))
			ActBar.hide();
		try {
			// StartingAlert shows the help on the first two openings only.
			if (RE("StartHelp").equals("") | RE("StartHelp").equals("1")) {
				StartingAlert();
			}
		} catch (Exception e) {
		}

		// setViewType loads the content after the colours are set. getBottom runs 200 ms later so
		// the TextView has been laid out before its scroll range is measured.
		setBkg();
		setViewType();
		coloring();
		try {
			hn.postDelayed(getBottom, 200);
		} catch (Exception e) {
		}
	}

	/**
	 * The plain title is set first, so a title remains if the HTML version throws. The second call
	 * wraps it in a font tag using txtC.
	 */
	public void ActBarTextColor(String T) {
		ActBar.setTitle(T);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">"
					+ T + "</font>"));
		} catch (Exception e) {
		}
	}

	/**
	 * The fifth button is the tally counter. It is recoloured but keeps its number as text.
	 */
	public void coloring() {
		Button[] b = new Button[5];
		b[0] = findViewById(R.id.showButton1);
		b[1] = findViewById(R.id.showButton2);
		b[2] = findViewById(R.id.showButton3);
		b[3] = findViewById(R.id.showButton4);
		b[4] = findViewById(R.id.show_B_Counter);
		b[0].setText(lng(160));
		b[1].setText(lng(161));
		b[2].setText(lng(162));
		b[3].setText(lng(163));
		for (int p = 0; p < 5; p++) {
			b[p].setTextColor(Color.parseColor(txtC));
		}
		StepNum.setTextColor(Color.parseColor(txtC));
		speedNum.setTextColor(Color.parseColor(txtC));
	}

	/**
	 * mf.dc is applied once for the action bar colour and twice for the system bars. Any exception
	 * ends the method, so the remaining colours stay unset.
	 */
	public void setBkg() {
		try {
			String BB = RE("bkgC");
			MyFunctions mf = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf
					.dc(BB))));
			findViewById(R.id.mbkg).setBackgroundColor(Color
					.parseColor(BB));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(
						Color.parseColor(mf.dc(mf.dc(BB))));
				getWindow().setStatusBarColor(
						Color.parseColor(mf.dc(mf.dc(BB))));
			}

			findViewById(R.id.horizantal_line).setBackgroundColor(Color
					.parseColor(RE("txtC")));
		} catch (Exception e) {
		}
	}

	/**
	 * Pos is shared by two users: setPos reads it as the restored offset, and the auto-scroll loop
	 * advances it. per is the scroll percentage, and pper is the title prefix built from it.
	 */
	int Pos, per;
	String pper = "";

	/**
	 * Returns the vertical offset of whichever view ViewMode selects.
	 */
	public int GetCurrentPos() {
		if (ViewMode == 2) {
			return Scv.getScrollY();
		}
		return web.getScrollY();
	}

	/**
	 * Applies a fixed chain of literal replacements, where each step sees the output of the
	 * earlier ones. The last steps turn commas into U+060C, turn non-breaking spaces into plain
	 * spaces and turn five dashes into <hr>, then drop the line break on either side of each <hr>.
	 */
	public String repireText(String S) {
		S = S.replace("\u0644\u0644\u0651\u064e\u0647", "\u0644\u0644\u0647");
		S = S.replace("\u0644\u0644\u0651\u0647", "\u0644\u0644\u0647");
		S = S.replace("\u0644\u0644\u0651\u064e\u0670\u0647", "\u0644\u0644\u0647");
		S = S.replace("\u0644\u0645", "\u0644\u0640\u0645").replace("\u0644\u0652\u0645", "\u0644\u0652\u0640\u0645").replace("\u0644\u064e\u0645", "\u0644\u064e\u0640\u0645");
		S = S.replace("\u0644\u0650\u0645", "\u0644\u0650\u0640\u0645").replace("\u0644\u064f\u0645", "\u0644\u064f\u0640\u0645");
		S = S.replace("\u0627\u0644\u0644\u0647\u0645", "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e").replace("(\u0635)", "(\u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0622\u0644\u0647)");
		S = S.replace("( \u0635 )", "(\u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0622\u0644\u0647)");
		S = S.replace(",", "\u060c").replace("\u00a0", " ").replace("-----", "<hr>");
		S = S.replace("\n<hr>", "<hr>").replace("<hr>\n", "<hr>");
		return S;
	}

	/**
	 * The help text is an asset whose name ends with the language code.
	 */
	public void ShowHelp() {
		String lan = ll;
		SimpleAlert(lng(214), openfile("lang/StartHelp_" + lan));
	}

	/**
	 * Moves the "StartHelp" setting from empty to "1" to "2", showing the help at each of the
	 * first two steps. After that it shows nothing.
	 */
	public void StartingAlert() {
		String lan = ll;
		String title = lng(214);
		String show = openfile("lang/StartHelp_" + lan);
		if (RE("StartHelp").equals("")) {
			WR("StartHelp", "1");
			SimpleAlert(title, show);
		} else if (RE("StartHelp").equals("1")) {
			WR("StartHelp", "2");
			SimpleAlert(title, show);
		}
	}

	/**
	 * Resets cNum so that a pending first clear press is forgotten.
	 */
	public void show_B_Counter(View v) {
		cNum = 0;
		tNum++;
		b_counter.setText("" + tNum);
	}

	/**
	 * Example with the counter at 5: the first press sets cNum to 1 and only shows a toast; the
	 * second press sets cNum to 2 and resets the count to 0.
	 */
	public void B_Clear(View v) {
		cNum++;
		if (cNum % 2 == 0) {
			tNum = 0;
			b_counter.setText("" + tNum);
		} else {
			Toast.makeText(this, lng(215), 2).show();
		}
	}

	/**
	 * Builds a toast with the toast_bkg background and large, centred black text.
	 */
	public void TOAST(Context ctx, String message) {
		Toast t = Toast.makeText(ctx, message, 4);
		t.setDuration(4);
		View view = t.getView();
		view.setBackgroundResource(R.drawable.toast_bkg);
		TextView text = view.findViewById(android.R.id.message);
		text.setText(message);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		t.show();
	}

	/**
	 * This condition matches the one that set ViewMode to 1 in onCreate.
	 */
	public void setViewType() {
		showBkg.setBackgroundColor(Color.parseColor(bkgC));
		if (sdkV >= Build.VERSION_CODES.KITKAT & sdkV != Build.VERSION_CODES.O_MR1) {
			Tview.setVisibility(View.GONE);
			showInWeb(textToHtml(text));

			web.getViewTreeObserver().addOnScrollChangedListener(
					new ViewTreeObserver.OnScrollChangedListener() {
						@Override
						public void onScrollChanged() {
							int posP = web.getScrollY();
							try {
								// Example: bottomPos 2000 and scrollY 500 give per = 25 and the
								// title prefix " (25%) ". While bottomPos is still 0, the division
								// throws, the exception is caught, and per keeps its previous
								// value.
								per = (posP * 100) / bottomPos;
							} catch (Exception e) {
							}
							// A value of 0 or less shows no suffix, and anything above 100 is
							// capped at 100%.
							if (per > 0 & per < 101) {
								pper = " (" + per + "%) ";
							} else if (per > 100) {
								pper = " (100%) ";
							} else {
								pper = "";
							}
							runOnUiThread(new Runnable() {
								public void run() {
									ActBarTextColor(pper + title);
								}
							});
						}
					});
		} else {
			// In TextView mode, St strips the markup and the typeface comes from Getfnt.
			web.setVisibility(View.GONE);
			web.setVisibility(View.GONE);
			Typeface myfont = Typeface.createFromAsset(this.getAssets(),
					"fonts/" + Getfnt());
			Tview.setTypeface(myfont);
			Tview.setText(St(text));
			Tview.setTextSize(size);
			Tview.setTextColor(Color.parseColor(txtC));
			Scv.getViewTreeObserver().addOnScrollChangedListener(
					new ViewTreeObserver.OnScrollChangedListener() {
						@Override
						public void onScrollChanged() {
							int posP = Scv.getScrollY();
							try {
								per = (posP * 100) / bottomPos;
							} catch (Exception e) {
							}
							if (per > 0 & per < 101) {
								pper = " (" + per + "%) ";
							} else if (per > 100) {
								pper = " (100%) ";
							} else {
								pper = "";
							}
							runOnUiThread(new Runnable() {
								public void run() {
									ActBarTextColor(pper + title);
								}
							});
						}
					});
		}
	}

	/**
	 * Turns marked-up text into plain text. Markup markers become spaces, line markers and <hr>
	 * become newlines, and the colour bracket pairs are removed. It is used for TextView mode and
	 * for CopyText.
	 */
	public String St(String s) {

		s = s.replace("@ts", " ").replace("@te", " ");
		s = s.replace("@d", "\n").replace("@#", "\n");
		s = s.replace("@ns", " ").replace("@ne", " ").replace("@nn", " ");
		s = s.replace("@cs", " ").replace("@ce", " ").replace("@sp", " ");
		// The longer sequences are replaced before the shorter one that they contain, so that no
		// leftover pieces remain.
		s = s.replace(".\u0651\u0651.", " ").replace(".\u0651.\u0651", " ").replace(".\u0651.", " ");
		s = s.replace("@bkg", " ").replace("@clr", " ").replace("@hrC", " ");
		s = s.replace("@alg", " ").replace("@SPK", " ");
		s = s.replace("..\u0651", " ");
		s = s.replace(".\u064b.", " ").replace(".\u064b\u064b.", " ");
		s = s.replace("@Font", " ");
		s = s.replace("<hr>", "\n");
		s = s.replace(".\u064e.", " ");
		s = s.replace(".\u064e\u064e.", " ");

		s = s.replace("((", "");
		s = s.replace("))", "");
		s = s.replace("<<", "");
		s = s.replace(">>", "");
		s = s.replace("{{", "");
		s = s.replace("}}", "");
		return s;
	}

	/**
	 * Returns the font file chosen by the "fnt" setting, defaulting to index 0. The stored index
	 * must be between 0 and 9.
	 */
	public String Getfnt() {
		String fnt[] = { "Al-QuranAlKareem.ttf", "DTHULUTH.TTF",
				"DTNASKH1.TTF", "FRSSPBL.TTF", "majalla.ttf", "majallab.ttf",
				"PTBLDHAD.TTF", "tahomabd.ttf", "tradbdo.ttf", "trado.ttf" };
		int f = 0;
		try {
			f = Integer.parseInt(RE("fnt"));
		} catch (Exception e) {
		}
		return fnt[f];
	}

	/**
	 * When the page finishes, pageDown(true) jumps to the end. One second later, bottomWeb reads
	 * that offset as bottomPos.
	 */
	public void showInWeb(String text) {
		web.loadDataWithBaseURL(null, text, mime, encoding, null);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				web.pageDown(true);
				hn.postDelayed(bottomWeb, 1000);
			}
		});
	}

	/**
	 * bottomPos is set by bottomWeb in WebView mode and by getBottom in TextView mode.
	 */
	int bottomPos = 0;
	private Handler hn = new Handler();

	private Runnable bottomWeb = new Runnable() {
		public void run() {
			// bottomPos is the largest scrollY, the divisor of the percentage shown in the title.
			bottomPos = web.getScrollY();
			// Scrolls back to the top after the measurement, then reveals the page.
			web.setScrollY(0);
			web.setAlpha(1f);
		}
	};

	/**
	 * The positive button restores Pos after 250 ms. The neutral button writes "Con" as "0", which
	 * turns off resume and position saving on later back presses.
	 */
	private void Ask() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title;
		title = lng(216);
		final String s1 = lng(217),// message
		s2 = lng(218),// positive button
		s3 = lng(219),// negative button
		s4 = lng(220);// neutral button

		builder.setTitle(title);
		builder.setMessage(s1);
		builder.setPositiveButton(s2, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				hn.postDelayed(setPos, 250);
			}
		});
		builder.setNegativeButton(s3, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setNeutralButton(s4, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				WR("Con", "0");
				SimpleAlert(lng(221), lng(222));
			}
		});
		AlertDialog al = builder.create();
		al.show();
	}

	/**
	 * Applies Pos to whichever view is active.
	 */
	private Runnable setPos = new Runnable() {
		public void run() {
			try {
				if (ViewMode == 2) {
					Scv.setScrollY(Pos);
				} else {
					web.setScrollY(Pos);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Shows the custom dialog layout. If building it throws, the message falls back to the plain
	 * AlertDialog in SimpleAlert2.
	 */
	public void SimpleAlert(String title, String message) {
		try {
			final Dialog d = new Dialog(this);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.new_detials);
			d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			d.show();
			TextView t1 = d.findViewById(R.id.newdetialsTitle);
			TextView t2 = d.findViewById(R.id.newdetialsMessage);
			Button b1 = d.findViewById(R.id.newdetialsOk);
			b1.setText(lng(105));
			t1.setText(title);
			t2.setText(message);
			t1.setTextColor(Color.WHITE);
			t2.setTextColor(Color.BLACK);
			b1.setTextColor(Color.BLACK);
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					d.cancel();
				}
			});
		} catch (Exception e) {
			try {
				SimpleAlert2(title, message);
			} catch (Exception r) {
			}
		}
	}

	public void SimpleAlert2(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, lng(105),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * The visibility is compared as a string, and View.GONE is 8. So "8" means the controls are
	 * hidden and both panels are shown; any other value hides both.
	 */
	public void MControl() {
		String v = "" + MoveControl.getVisibility();
		if (v.equals("8")) {
			MoveControl.setVisibility(View.VISIBLE);
			MoveControl2.setVisibility(View.VISIBLE);
		} else {
			MoveControl.setVisibility(View.GONE);
			MoveControl2.setVisibility(View.GONE);
		}
	}

	/**
	 * stepNum is the number of pixels moved per tick.
	 */
	int stepNum = 1;
	int TT = 10;// delay between scroll steps in ms

	/**
	 * Example: stepNum 2 and TT 10 move about 2 px every 10 ms, roughly 200 px per second,
	 * ignoring scheduling overhead.
	 */
	public void moveTT() {
		Pos = Pos + stepNum;
		try {
			if (ViewMode == 2) {
				Scv.setScrollY(Pos);
			} else {
				web.setScrollY(Pos);
			}
		} catch (Exception e) {
		}
		if (moving) {
			moveText.postDelayed(movePixel, TT);
		}
	}

	/**
	 * Pending ticks are removed before posting, so only one loop runs. The method also toggles the
	 * control panels.
	 */
	public void CB_Move(View v) {
		Pos = GetCurrentPos();
		moveText.removeCallbacks(movePixel);
		moveText.postDelayed(movePixel, TT);
		moving = true;
		MControl();
	}

	/**
	 * Starts the loop from the current offset, or stops it and removes the pending tick.
	 */
	public void MStart_Stop() {
		if (!moving) {
			Pos = GetCurrentPos();
			moveText.postDelayed(movePixel, TT);
			moving = true;
		} else {
			moving = false;
			moveText.removeCallbacks(movePixel);
		}
	}

	/**
	 * The speed changes only while moving. Above 100 it drops by 5, otherwise by 1, and it stops
	 * at 0; for example 103 becomes 98. The value is saved even when it did not change.
	 */
	public void CB_Slow(View v) {
		if (moving & stepNum > 0) {
			if (stepNum > 100) {
				stepNum -= 5;
			} else {
				stepNum--;
			}
		}
		WR("StepZ", "" + stepNum);
		speedNum.setText(lng(224) + stepNum);
		if (!moving) {
			Toast.makeText(this, lng(225), 2).show();
		}
	}

	/**
	 * Below 100 it rises by 1, and from 100 upward by 5; for example 99 becomes 100, then 105.
	 */
	public void CB_Fast(View v) {
		if (moving) {
			if (stepNum < 100) {
				stepNum++;
			} else {
				stepNum += 5;
			}
		}
		WR("StepZ", "" + stepNum);
		speedNum.setText(lng(224) + stepNum);
		if (!moving) {
			Toast.makeText(this, lng(225), 2).show();
		}
	}

	/**
	 * Below 50 the delay rises by 10, and from 50 upward by 50; for example 40 becomes 50, then
	 * 100.
	 */
	public void CB_plusTT(View v) {
		if (TT >= 50 & moving) {
			TT += 50;
		} else if (moving & TT < 50) {
			TT += 10;
		}
		WR("STime", "" + TT);
		StepNum.setText(lng(223) + TT);
		if (!moving) {
			Toast.makeText(this, lng(225), 2).show();
		}
	}

	/**
	 * Above 50 the delay drops by 50, otherwise by 10 down to a floor of 10. For example, 60
	 * becomes 10 and 40 becomes 30.
	 */
	public void CB_minusTT(View v) {
		if (TT > 50 & moving) {
			TT -= 50;
		} else if (moving & TT > 10) {
			TT -= 10;
		}
		WR("STime", "" + TT);
		StepNum.setText(lng(223) + TT);
		if (!moving) {
			Toast.makeText(this, lng(225), 2).show();
		}
	}

	/**
	 * Also toggles the control panels, so a stop normally hides the controls that CB_Move showed.
	 */
	public void CB_Stop(View v) {
		moving = false;
		MControl();
		moveText.removeCallbacks(movePixel);
	}

	private Handler moveText = new Handler();

	/**
	 * Reads the real offset before each step, so manual scrolling between ticks is kept rather
	 * than overwritten.
	 */
	private Runnable movePixel = new Runnable() {
		public void run() {
			Pos = GetCurrentPos();
			moveTT();
		}
	};
	/**
	 * Only TextView mode is measured here. The result is the content bottom plus padding minus the
	 * visible bottom, which is the maximum scroll when the view is at the top. Example: child
	 * bottom 5000, padding 0, scrollY 0 and height 1200 give 3800.
	 */
	private Runnable getBottom = new Runnable() {
		public void run() {

			if (ViewMode != 1) {
				View view = Scv
						.getChildAt(Scv.getChildCount() - 1);

				int diff = (view.getBottom() + Scv
						.getPaddingBottom())
						- (Scv.getScrollY() +  Scv
										.getHeight());
				bottomPos = diff;
			}
		}
	};

	String[] LWList;
	String ll = "ar";
	String Lng = "Lang";

	public String textToHtml(String text) {
		text = text.replace("\n", "<br>");
		String html = "";
		html = openfile("style");
		html = html.replace("@size", size + "");
		html = html.replace("@text", text);
		html = html.replace("@ts", "<h3>").replace("@te", "</h3>");
		html = html.replace("@d", "<br>").replace("@#", "<br>");
		html = html.replace("@ns", "<ul>").replace("@ne", "</ul>")
				.replace("@nn", "<li>");
		// "@cs" opens a span whose hex colour follows in the text, and "@ce" closes the style
		// attribute.
		html = html.replace("@cs", "<span style=\"color:#").replace("@ce", ";\">")
				.replace("@sp", "</span>");
		html = html.replace(".\u0651\u0651.", "</span>");
		// Longer sequences are replaced first, for the same reason as in St.
		html = html.replace(".\u0651.\u0651", "<span style=\"color:#");
		html = html.replace(".\u0651.", "<span style=\"color:#aa0000;\">");
		html = html.replace("@bkg", "background-color : " + bkgC);
		html = html.replace("@clr", "color : " + txtC).replace("@hrC", txtC + "");
		html = html.replace("@alg", alg);
		html = html.replace("@SPK", spk);

		html = html.replace("..\u0651", ";\">");

		html = html.replace(".\u064b.", "<h4>").replace(".\u064b\u064b.", "</h4>");
		html = html.replace("\n<hr>", "<hr>").replace("<hr>\n", "<hr>");
		html = html.replace("\n<hr>", "<hr>").replace("<hr>\n", "<hr>");
		html = html.replace("@Font", Getfnt());

		html = html.replace(".\u064e.", "<span style=\"color:#0000aa;\">");
		html = html.replace(".\u064e\u064e.", "</span>");

		// Each bracket pair maps to a coloured span: << >> to aa0000, (( )) to 0000aa, and {{ }}
		// to 008800.
		html = html.replace(">>", "</span>");
		html = html.replace("<<", "<span style=\"color:#aa0000;\">");
		html = html.replace("))", "</span>");
		html = html.replace("((", "<span style=\"color:#0000aa;\">");
		html = html.replace("}}", "</span>");
		html = html.replace("{{", "<span style=\"color:#008800;\">");

		return html;
	}

	/**
	 * Entries have the form key#spPos#offset and are joined by #spItem#. The key is the first 40
	 * characters of the text, or the whole text if it is shorter. The last matching entry wins,
	 * and 0 means no saved position.
	 */
	public int getPos() {

		int k = 0;
		String d = RE("ShowPos");
		String S;
		try {
			S = text.substring(0, 40);
		} catch (Exception e) {
			S = text;
		}
		if (!d.equals("")) {
			String[] ss = d.split("#spItem#");
			for (String m : ss) {
				try {
					if (S.equals(m.split("#spPos#")[0])) {
						k = Integer.parseInt(m.split("#spPos#")[1]);
					}
				} catch (Exception e) {

				}
			}
		}
		return k;
	}

	/**
	 * Copies the text with its markup. CopyText copies the St-stripped version instead.
	 */
	public void Copy() {
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(text);
		Toast.makeText(ShowText.this, lng(44), Toast.LENGTH_LONG).show();
	}

	public void copy(String text) {
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(text);
		Toast.makeText(ShowText.this, lng(44), Toast.LENGTH_LONG).show();
	}

	/**
	 * Also shows the screen width and height in a toast.
	 */
	public float[] getInfo() {
		float[] f = new float[2];
		DisplayMetrics dm = getResources().getDisplayMetrics();
		f[0] = dm.widthPixels;
		f[1] = dm.heightPixels;
		Toast.makeText(this, f[0] + " , " + f[1], 2).show();
		return f;

	}

	/**
	 * Only the AddToFav title gets the txtC colour span.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ac_zad_show, menu);
		menu.findItem(R.id.AddToFav).setTitle(lng(133));
		menu.findItem(R.id.PlayStopText).setTitle(lng(129));
		menu.findItem(R.id.SetMoveSpeed).setTitle(lng(131));
		menu.findItem(R.id.Copy).setTitle(lng(110));
		menu.findItem(R.id.ZHelp).setTitle(lng(101));
		try {
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (item.getItemId() == R.id.AddToFav) {
					SpannableString s = new SpannableString(menu.getItem(i)
							.getTitle().toString());
					s.setSpan(
							new ForegroundColorSpan(Color.parseColor(txtC)), 0,
							s.length(), 0);
					item.setTitle(s);
				}
			}
		} catch (Exception e) {
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.AddToFav:
			AddToFav(text);
			return true;

		case R.id.ZHelp:
			ShowHelp();
			return true;

		case R.id.PlayStopText:
			MStart_Stop();
			return true;
		case R.id.SetMoveSpeed:
			MControl();
			return true;
		case R.id.Copy:
			CopyText();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void CopyText() {
		copy(St(text));
	}

	/**
	 * Stores the current offset under the same 40-character key that getPos looks up, then closes
	 * the screen.
	 */
	public void bacK() {
		int Pos = 0;
		if (ViewMode == 2) {
			Pos = Scv.getScrollY();
		} else {
			Pos = web.getScrollY();
		}
		String S;
		try {
			S = text.substring(0, 40);
		} catch (Exception e) {
			S = text;
		}
		try {
			SavPos(S, Pos);
		} catch (Exception et) {

		}
		super.onBackPressed();
	}

	/**
	 * Rebuilds the list, replacing a matching entry in place or appending a new one at the end.
	 * Example: "A#spPos#10#spItem#B#spPos#20" saved with key B and offset 50 becomes
	 * "A#spPos#10#spItem#B#spPos#50".
	 */
	public void SavPos(String Text, int Pos) {
		String showPos = RE("ShowPos");
		if (showPos.equals("")) {
			showPos = Text + "#spPos#" + Pos;
		} else {
			String[] ss = showPos.split("#spItem#");
			boolean b = false;
			showPos = "";
			for (String m : ss) {
				try {
					if (Text.equals(m.split("#spPos#")[0])) {
						showPos += "#spItem#" + Text + "#spPos#" + Pos;
						b = true;
					} else {
						showPos += "#spItem#" + m;
					}
				} catch (Exception e) {

				}
			}
			if (b == false) {
				showPos += "#spItem#" + Text + "#spPos#" + Pos;
			}
			// Every rebuilt entry is prefixed with the separator, so the first one is stripped
			// here.
			if (showPos.startsWith("#spItem#")) {
				showPos = showPos.replaceFirst("#spItem#", "");
			}
		}
		WR("ShowPos", showPos);
	}

	/**
	 * Back saves the position only when "Con" is "1". Volume-up toggles the tally panel and
	 * returns true, so the key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (RE("Con").equals("1")) {
				bacK();
			} else {
				super.onBackPressed();
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (!tasbeeh) {
				TasbeehLayout.setVisibility(View.VISIBLE);
				tasbeeh = true;
			} else {
				TasbeehLayout.setVisibility(View.GONE);
				tasbeeh = false;
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Overwrites the whole file, then records its path under "fpath" in this activity's
	 * preferences. Failures are swallowed.
	 */
	public void SdWrite(String file, String text) {
		try {
			File dir = new File(file);
			FileWriter fw = new FileWriter(dir);
			fw.write(text);
			fw.close();
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putString("fpath", dir.getPath());
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns "error" when the file cannot be read, which ReFav checks for. A "\n" is appended to
	 * every line, so the result always ends with a newline when the file is not empty.
	 */
	public String SdRead(String file) {
		String text = "error";
		try {
			StringBuilder text2 = new StringBuilder();
			FileReader filereader;
			filereader = new FileReader(new File(file));
			BufferedReader br = new BufferedReader(filereader);
			for (String line = br.readLine(); line != null; line = br
					.readLine()) {
				text2.append(line + "\n");
			}
			br.close();
			text = text2.toString();
		} catch (IOException e) {
		}
		return text;
	}

	/**
	 * Removes combining marks from U+064B to U+0656, plus U+0670 and U+0640, and also the colour
	 * bracket pairs. It is used on section titles for the picker.
	 */
	public String StH(String Sss) {
		String S;
		S = Sss.replace("\u0651", "").replace("\u064b", "").replace("\u064c", "")
				.replace("\u064d", "");
		S = S.replace("\u0652", "").replace("\u0654", "").replace("\u0655", "");
		S = S.replace("\u0640", "");
		S = S.replace("\u064e", "").replace("\u064f", "").replace("\u0650", "");
		S = S.replace("\u0653", "").replace("\u0670", "").replace("\u0656", "");
		S = S.replace("((", "").replace("))", "");
		S = S.replace("<<", "").replace(">>", "");
		S = S.replace("{{", "").replace("}}", "");
		return S;
	}

	/**
	 * Indexes the list 1-based, so lng(1) is the first line. It returns "Null" when the index is
	 * outside the list.
	 */
	public String lng(int n) {
		String S = "Null";
		try {
			S = LWList[n - 1];
		} catch (Exception e) {
		}
		return S;
	}

	/**
	 * An empty store splits into a single empty title, in which case the text is saved directly as
	 * a new default section. Otherwise the picker's item index is passed to WrFav as the section
	 * position.
	 */
	public void AddToFav(String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(lng(27));
		final String finalText = txt;
		String[] SecList = sectionName();
		boolean b = SecList.length == 1;
		if (SecList[0].equals("") & b) {
			WrFav("no", 0, finalText);
			Toast.makeText(getApplicationContext(), lng(46), Toast.LENGTH_SHORT).show();
		} else {
			builder.setItems(SecList,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							WrFav("ff", which, finalText);
						}
					});
			AlertDialog al = builder.create();
			al.show();
		}

	}

	/**
	 * The titles are listed in store order, so item i of the picker matches section i that
	 * getSecText reads.
	 */
	public String[] sectionName() {
		String F = ReFav();
		if (F.indexOf(SSB) == -1 & !F.equals("")) {
			F = lng(226) + SSB + F;
		}
		fullTextDB = F;
		String[] m = F.split(MSB);
		String Sec = "";
		for (String a : m) {
			// Blank section titles are listed too, so a position is a section index.
			Sec += "##" + a.split(SSB)[0];
		}
		// Removes the "##" that precedes the first title.
		Sec = Sec.replaceFirst("##", "");
		m = F.split(MSB);
		String[] S = StH(Sec).split("##");
		String[] S1 = new String[S.length];

		for (int i = 0; i < S.length; i++) {
			try {
				// Titles are cut to 40 characters plus "..", keeping only the first line. A
				// shorter title makes substring throw and is kept whole.
				S1[i] = (S[i].substring(0, 40) + "..").split("\n")[0];
			} catch (Exception e) {
				S1[i] = S[i];
			}
		}
		return S1;
	}

	/**
	 * ReFast reads with the larger buffer. RE is tried if ReFast throws.
	 */
	public String ReFav() {
		String S1;
		String S2 = SdRead(SdDB);
		String S0 = "";
		try {
			S1 = ReFast(DB);
		} catch (Exception e) {
			S1 = RE(DB);
		}

		// The private file is the base. If the sdcard copy is missing or empty, it is ignored. If
		// it holds a different number of SP-separated texts, it is taken only when the private
		// copy is empty.
		if (S2.equals("error") || S2.equals("")) {
			S0 = S1;
		} else if (S2.split(SP).length != S1.split(SP).length) {
			if (S2.split(SP).length != S1.split(SP).length) {
				S0 = S1.equals("") ? S2 : S1;
			} else {
				S0 = "";
			}
		} else {
			S0 = S1;
		}

		// Drops a leading text separator.
		if (S0.startsWith(SP)) {
			S0 = S0.replaceFirst(SP, "");
		}
		// Data without a section marker is treated as one default-titled section.
		if (S0.indexOf(SSB) == -1 & !S0.equals("")) {
			S0 = lng(226) + SSB + S0 + " ";
		}
		return S0;
	}

	/**
	 * Sets SecName as a side effect. It returns "" for a bad index or a section without SSB.
	 */
	public String getSecText(int i) {
		String[] ben;
		String text = "";
		try {
			ben = ReFav().split(MSB);
			SecName = ben[i].split(SSB)[0];
			text = ben[i].split(SSB)[1];
		} catch (Exception e) {
		}
		return text;
	}

	/**
	 * "no" replaces the whole store with a single default section holding T. Otherwise T is
	 * appended to section Pos unless indexOf already finds it there; a text contained in an
	 * existing one also counts as present.
	 */
	public void WrFav(String Sec, int Pos, String T) {
		if (Sec.equals("no")) {
			String S = lng(226) + SSB + T;
			SdWrite(SdDB, S);
			WR(DB, S);
		} else {
			String S = getSecText(Pos);
			if (S.indexOf(T) == -1) {
				S += SP + T;
				if (S.startsWith(SP)) {
					S = S.replaceFirst(SP, "");
				}
				// Removes pieces that are exactly one space, then rejoins the rest with SP.
				String[] a = S.split(SP);
				S = "";
				for (String b : a) {
					if (!b.equals(" ")) {
						S += SP + b;
					}
				}
				if (S.startsWith(SP)) {
					S = S.replaceFirst(SP, "");
				}
				// Every section whose title equals SecName receives S, and the result is written
				// to both copies.
				String[] fullFav = ReFav().split(MSB);
				String f = "";
				for (int i = 0; i < fullFav.length; i++) {
					String SecTitle = fullFav[i].split(SSB)[0];
					if (SecTitle.equals(SecName)) {
						f += MSB + SecName + SSB + S;
					} else {
						f += MSB + fullFav[i];
					}

				}
				if (f.startsWith(MSB)) {
					f = f.replaceFirst(MSB, "");
				}
				SdWrite(SdDB, f);
				WR(DB, f);
				Toast.makeText(getApplicationContext(), lng(46), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), lng(227), 2).show();
			}
		}
	}

	/**
	 * Reads the whole private file in chunks of 200000 characters. It returns "" on any failure,
	 * including a missing file.
	 */
	public String ReFast(String DB) {
		try {
			FileInputStream fis = this.openFileInput(DB);
			InputStreamReader isr = new InputStreamReader(fis);
			char[] inputBuffer200000 = new char[200000];
			String s = "";
			int charRead;
			while ((charRead = isr.read(inputBuffer200000)) > 0) {
				String readString = String
						.copyValueOf(inputBuffer200000, 0, charRead);
				s += readString;
			}
			isr.close();
			return s;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Uses the same reading as ReFast with a 20000-character buffer. An empty result means the
	 * setting is unset.
	 */
	public String RE(String DB) {
		try {
			FileInputStream fis = this.openFileInput(DB);
			InputStreamReader isr = new InputStreamReader(fis);
			char[] inputBuffer20000 = new char[20000];
			String s = "";
			int charRead;
			while ((charRead = isr.read(inputBuffer20000)) > 0) {
				String readString = String
						.copyValueOf(inputBuffer20000, 0, charRead);
				s += readString;
			}
			isr.close();
			return s;
		} catch (Exception e) {
			return "";
		}
	}

	public void WR(String WFile, String Text) {
		try {
			// MODE_PRIVATE: each write replaces the whole file.
			FileOutputStream fOut = openFileOutput(WFile, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(Text + "");
			osw.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Sizes the buffer from available() and reads it once, decoding with the default charset. On
	 * failure it returns the exception's text as the content instead of throwing.
	 */
	public String openfile(String filename) {
		String cont = "", strLine;
		AssetManager assetManager = getAssets();
		byte[] buffer;

		try {
			InputStream ims = assetManager.open(filename);
			buffer = new byte[ims.available()];
			ims.read(buffer);
			ims.close();
			strLine = new String(buffer);
			cont = "" + strLine;

		} catch (Exception e) {
			cont = "" + e.toString();
		}
		return cont;
	}

}
