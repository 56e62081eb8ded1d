/*
 * Turns one text passed in the intent into a clickable list of its sections. The text's digits are
 * converted to Arabic-Indic forms (with Persian shapes for "fa"), then it is split on "&&". Each
 * section is trimmed of a few leading spaces and newlines and stored in TextList. A short title
 * with markup tokens removed is stored in TitleList at the same index. A tap sends that index's
 * title and full text to ShowText. Colors and the language come from small private files read by
 * RE.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Text2List extends Activity implements  AdapterView.OnItemClickListener
{
	ArrayList<String> TitleList = new ArrayList<String>();
	ArrayList<String> TextList = new ArrayList<String>();
	String separator = "&&";
	String text = "";
	String Lng = "Lang";
	String language = "ar";
	/**
	 * Holds a single element, so the title override at the end of addToList is skipped unless this
	 * array is replaced with more than two entries.
	 */
	String[] taaQibat = {"1"};
	ActionBar actionBar;
	ListView listView;
	String[] langWords;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState);	setContentView(R.layout.main);
		language = RE(Lng);

		String lngFile = openfile("lang/"+language);

		langWords = lngFile.split("\n");
		fullScreen();
		actionBar = getActionBar();actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));

		Intent i = getIntent();
		try
		{
			i.getStringExtra("TAAQIBAT");
		}catch(Exception e){}
		try
		{
			// A missing "txtInd" makes arNum throw on null; the catch leaves text as "", which
			// still yields one empty section.
			String txtInd = i.getStringExtra("txtInd");
			text = arNum(txtInd);
		}catch(Exception e){}
		try
		{
			ActBarTextColor(i.getStringExtra("Title"));
		}catch(Exception e){}
		addToList(text);
		listView = findViewById(R.id.main);
		listView.setDivider(null);
		// The adapter receives the titles in list order, so list positions match indexes in
		// TitleList and TextList.
		NormalListAdapter adapter = new NormalListAdapter(this, LA(TitleList),RE("txtC"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setBkg();
	}
	public void ActBarTextColor(String txt)
	{
		actionBar.setTitle(txt);
		try
		{
			actionBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">" + txt + "</font>"));
		}catch(Exception e){}
	}
	public void setBkg()
	{
		try
		{
			String txt1 = RE("bkgC");
			MyFunctions mf = new MyFunctions();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(txt1))));
			LinearLayout aRL = findViewById(R.id.mbkg);
			aRL.setBackgroundColor(Color.parseColor(txt1));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				getWindow().setNavigationBarColor(Color.parseColor(mf.dc(mf.dc(txt1))));
				getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(txt1))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		}catch(Exception e){}
	}
	public String[] LA(List<String> lis)
	{
		String[] ll = new String[lis.size()];
		for(int i=0; i<lis.size(); i++)
		{
			ll[i]=lis.get(i);
		}
		return ll;
	}
	public void fullScreen()
	{
		try
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch(Exception e){}
	}
	/**
	 * For languages other than "fa", each Western digit 0-9 becomes its Arabic-Indic form, e.g.
	 * "12" becomes "١٢"; "fa" uses faNum, which uses different forms for 4, 5 and 6.
	 */
	public String arNum(String firstStr)
	{
		if(language.equals("fa"))
		{
			return faNum(firstStr);
		}
		else
		{
			return firstStr.replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4", "٤").replace("5", "٥").replace("6", "٦").replace("7", "٧").replace("8", "٨").replace("9", "٩");
		}
	}
	public String faNum(String str)
	{
		String s = str;
		s = s.replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4", "۴").replace("5", "۵").replace("6", "۶");
		s = s.replace("7", "٧").replace("8", "٨").replace("9", "٩");
		return s;
	}
	/**
	 * Each section has CRLF turned into LF, then up to five leading spaces and four leading
	 * newlines are removed, alternating space then newline. Example: " \n \nText" becomes "Text";
	 * deeper leading whitespace stays.
	 */
	private void addToList(String sss)
	{
		String[] ss = sss.split(separator);
		for(String s : ss)
		{
			if(true)
			{
				String s2 = s;
				s2 = s2.replaceAll("\r\n", "\n");
				if(s2.startsWith(" "))
				{
					s2 = s2.replaceFirst(" ", "");
				}
				if(s2.startsWith("\n"))
				{
					s2= s2.replaceFirst("\n", "");
				}
				if(s2.startsWith(" "))
				{
					s2 = s2.replaceFirst(" ", "");
				}
				if(s2.startsWith("\n"))
				{
					s2= s2.replaceFirst("\n", "");
				}
				if(s2.startsWith(" "))
				{
					s2 = s2.replaceFirst(" ", "");
				}
				if(s2.startsWith("\n"))
				{
					s2= s2.replaceFirst("\n", "");
				}
				if(s2.startsWith(" "))
				{
					s2 = s2.replaceFirst(" ", "");
				}
				if(s2.startsWith("\n"))
				{
					s2= s2.replaceFirst("\n", "");
				}
				if(s2.startsWith(" "))
				{
					s2 = s2.replaceFirst(" ", "");
				}
				String ddb = TT(s2);
				TitleList.add(ddb);
				TextList.add(s2);
			}
		}
		// When used, this replaces the first seven titles, so it needs at least seven entries and
		// seven sections.
		if(taaQibat.length > 2)
		{
			TitleList.set(0, taaQibat[0]);
			TitleList.set(1, taaQibat[1]);
			TitleList.set(2, taaQibat[2]);
			TitleList.set(3, taaQibat[3]);
			TitleList.set(4, taaQibat[4]);
			TitleList.set(5, taaQibat[5]);
			TitleList.set(6, taaQibat[6]);
		}
	}
	/**
	 * Keeps the first 40 characters plus "..", then only the first line of that. Text shorter than
	 * 40 characters makes substring throw, and the catch keeps it whole, including all its lines.
	 * Example: 100 characters with the first newline at position 10 give those 10 characters
	 * without "..".
	 */
	public String TT(String uuu)
	{
		String ttt = uuu;
		try
		{
			ttt = ttt.substring(0, 40);
			ttt+="..";
			ttt = ttt.split("\n")[0];
		}catch(Exception e){}
		return St(arNum(ttt));
	}
	/**
	 * Turns inline formatting tokens into spaces or newlines and drops doubled bracket pairs,
	 * producing display-only title text.
	 */
	public String St(String s)
	{
		String s2 = s;
		s2 = s2.replace("@ts", " ");
		s2 = s2.replace("@te", " ");
		s2 = s2.replace("@d", "\n");
		s2 = s2.replace("@#", "\n");
		s2 = s2.replace("@ns", " ");
		s2 = s2.replace("@ne", " ");
		s2 = s2.replace("@nn", " ");
		s2 = s2.replace("@cs", " ");
		s2 = s2.replace("@ce", " ");
		s2 = s2.replace("@sp", " ");
		s2 = s2.replace(".ّّ.", " ");
		s2 = s2.replace(".ّ.", " ");
		s2 = s2.replace("@bkg", " ");
		s2 = s2.replace("@clr", " ");
		s2 = s2.replace("@hrC", " ");
		s2 = s2.replace("@alg", " ");
		s2 = s2.replace("@SPK", " ");
		s2 = s2.replace(".ّ.ّ", " ");
		s2 = s2.replace("..ّ", " ");
		s2 = s2.replace(".ً.", " ");
		s2 = s2.replace(".ًً.", " ");
		s2 = s2.replace("@Font", " ");
		s2 = s2.replace("<hr>", "\n");
		s2 = s2.replace(".\u064e.", " ").replace(".\u064e\u064e.", " ");
		s2 = s2.replace("((", "").replace("))", "").replace("<<", "").replace(">>", "").replace("{{", "").replace("}}", "");
		return  s2;
	}
	public void onItemClick(AdapterView<?> av, View v, int position, long arg3) 
	{
		String til = TitleList.get(position);
		String txt = "";
		try
		{
			// TextList is filled in step with TitleList, so the same position normally exists in
			// both.
			txt = TextList.get(position);
		}catch(Exception e){}
		Show(til,txt);
	}
	/**
	 * Unlike TasbeehList.Show, this does not finish, so back returns to this list.
	 */
	public void Show(String t, String txt)
	{
		Intent i = new Intent(this,ShowText.class);
		i.putExtra("Text", txt);
		i.putExtra("Title", t);
		startActivity(i);
	}
	public String lng(int i)
	{
		String Ltxt = "Null";
		try
		{
			Ltxt = langWords[i-1];
		}catch(Exception e){}
		return Ltxt;
	}
	/**
	 * Replaces each placeholder name with the contents of the matching asset. Every asset is read
	 * even when its placeholder is absent, and a failed read inserts the exception text.
	 */
	public String addToShow2(String s)
	{
		String s2 = s;
		s2 = s2.replace("doaalistf39", openfile("doaalistf/39"));
		s2 = s2.replace("doaalistf19", openfile("doaalistf/19"));
		s2 = s2.replace("doaalistf44", openfile("doaalistf/44"));
		s2 = s2.replace("doaalistf45", openfile("doaalistf/45"));
		s2 = s2.replace("doaalistf51", openfile("doaalistf/51"));
		s2 = s2.replace("doaalistf52", openfile("doaalistf/52"));
		s2 = s2.replace("doaalistf53", openfile("doaalistf/53"));
		s2 = s2.replace("doaalistf2", openfile("doaalistf/2"));
		s2 = s2.replace("doaalistf8", openfile("doaalistf/8"));
		s2 = s2.replace("doaalistf34", openfile("doaalistf/34"));
		s2 = s2.replace("sahifalistf43", openfile("sahifalistf/43"));
		return s2;
	}
	/**
	 * Removes each listed single character, every period and the doubled bracket pairs, leaving
	 * only the base letters and spacing.
	 */
	public String StH(String s)
	{
		String s2 = s;
		s2 = s2.replace("ّ", "");
		s2 = s2.replace("ً", "");
		s2 = s2.replace("ٌ", "");
		s2 = s2.replace("ٍ", "");
		s2 = s2.replace("ْ", "");
		s2 = s2.replace("ٔ", "");
		s2 = s2.replace("ٕ", "");
		s2 = s2.replace("ـ", "");
		s2 = s2.replace("َ", "");
		s2 = s2.replace("ُ", "");
		s2 = s2.replace("ِ", "");
		s2 = s2.replace("ٓ", "");
		s2 = s2.replace("ٰ", "");
		s2 = s2.replace("ٖ", "");
		s2 = s2.replace(".", "");
		s2 = s2.replace("((", "").replace("))", "").replace("<<", "").replace(">>", "").replace("{{", "").replace("}}", "");
		return s2;
	}
	/**
	 * Reads the whole asset in one call, using available() as its size; on failure it returns the
	 * exception text instead of file contents.
	 */
	public String openfile(String nam)
	{
		String tContents = "";
		AssetManager assetManager = getAssets();
		try
		{
			InputStream inputStream = assetManager.open(nam);
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			tContents = new String(buffer);
		} 
		catch (Exception e) 
		{
			tContents = e.toString();
		}
		return tContents;
	}
	public String RE(String nm)
	{
		String s = "";
		try
		{
			FileInputStream fIn = openFileInput(nm);
			InputStreamReader isr = new InputStreamReader(fIn);
			// This copy reads in 20000-char chunks, unlike the 100-char buffer in TasbeehList;
			// either way the whole file is concatenated, and a missing file yields "".
			int READ_BLOCK_SIZE = 20000;
			int numChar = 0;
			char[] inputBuffer = new char[READ_BLOCK_SIZE];
			while((numChar = isr.read(inputBuffer)) > 0)
			{
				s += String.copyValueOf(inputBuffer, 0, numChar);
			}
			isr.close();
		}catch(Exception e){ s = ""; }
		return s;
	}
}
