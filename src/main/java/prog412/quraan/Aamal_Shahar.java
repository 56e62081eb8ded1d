/*
 * Shows one month's devotional texts as a list. getText reads the month's general file and its
 * per-day and per-night files from the app assets. It joins the texts and the headings into two
 * "&&"-separated strings, which split into the index-aligned arrays listTxt and listTitles.
 * onCreate must call getText before building the adapter, because that call fills listTitles. A
 * tap passes the chosen text and heading to ShowText, or to Text2List when the text still holds
 * "&&"; colours come from the internal files txtC and bkgC, read by RE.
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
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Aamal_Shahar extends Activity implements AdapterView.OnItemClickListener{
	
	ActionBar ActBar;
	ListView ListV;
	String shNum,titleD,path;	
	/**
	 * listTxt[k] is the text shown for the heading listTitles[k]; both are filled in the same
	 * order by getText and split in onCreate.
	 */
	String[] listTxt,listTitles;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The fullscreen flag is best-effort: any exception is ignored and the window keeps its
		// normal flags.
		try { getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);} catch(Exception err){}
		Intent i = getIntent();
		shNum = i.getStringExtra("ShNum");
		String title = i.getStringExtra("Title");
		String text = getText(shNum);		
		listTxt = text.split("&&");
		ActBar = getActionBar();		
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));		
		ActBarTextColor(title);		
		ListV = findViewById(R.id.main);
		ListV.setDivider(null);		
		NormalListAdapter ListAdapter = new NormalListAdapter(this,listTitles,RE("txtC"));
		ListV.setAdapter(ListAdapter);
		ListV.setOnItemClickListener(this);
		setBkg();
		
	}
	
	/**
	 * The plain title is set first, so it stays in place if building the coloured HTML title
	 * fails.
	 */
	public void ActBarTextColor(String title){	
		ActBar.setTitle(title);
		try {
			String Code = RE("txtC");		
			ActBar.setTitle(Html.fromHtml("<font color=\"" + Code + "\">" + title + "</font>"));
		} catch (Exception err) {}
	}
	
	/**
	 * Pads to two digits for asset names: f(7) gives "07" and f(12) gives "12".
	 */
	public String f(int num) {
		String s = "";
		if (num < 10) {
			s = "0" + num;
		} else {
			s = "" + num;
		}
		return s;
	}
	
	// Builds the "&&"-separated texts of the month and fills listTitles with the matching titles
	public String getText(String num){
		// Any "&&" inside the general file becomes <hr>, so the whole file stays one list entry;
		// an empty or missing file adds neither an entry nor a heading.
		String text = openfile("aamal/"+num);
		String titles = "";
		if (!text.equals("")){
			text = "&&"+text.replace("&&", "<hr>");
			titles = "&&الأعمال العامة للشهر";
		}		
		// Days 1 to 30: for month "3" and i=7, the day text comes from "aamal/307" and the night
		// text from "aamal/L307", which is headed as night 8.
		for(int i=1; i<31;i++){
			String tx = openfile("aamal/"+num+f(i));
			String ln = openfile("aamal/L"+num+f(i));
			// A missing day file adds nothing, except for day 1, which still gets an entry built
			// from the shared Yom1 file alone.
			if(tx.equals("")) {if(i==1){text = text +"&&"+openfile("aamal/Yom1");titles = titles+"&&يوم ( "+i+" ) ";}}
			else {
				if(tx.indexOf("&&")!=-1)
					tx = tx.replace("&&", "<hr>");
				if(i==1)
					text = text +"&&"+tx+"<hr>"+openfile("aamal/Yom1");
				else 
					text = text +"&&"+tx;				
				titles = titles+"&&يوم ( "+i+" ) ";	
			}
			// For i=30 the night entry is headed night 1 and always ends with the shared Laila1
			// text, even when the month's own night file is missing.
			if(ln.equals("")) {if(i+1>30){titles = titles+"&&ليلة ( "+1+" ) ";text = text +"&&"+openfile("aamal/Laila1");}}
			else {
				if(ln.indexOf("&&")!=-1)
					ln = ln.replace("&&", "<hr>");
				if(i+1>30){					
					titles = titles+"&&ليلة ( "+1+" ) ";
					text = text +"&&"+ln+"<hr>"+openfile("aamal/Laila1");
				}
				else {
					titles = titles+"&&ليلة ( "+(i+1)+" ) ";					
					text = text +"&&"+ln;
				}
			}
		}
		// Every append above starts with "&&", and each text append is paired with one heading
		// append, so only one leading separator needs dropping from each string.
		if(text.startsWith("&&"))
			text = text.replaceFirst("&&","");
		if(titles.startsWith("&&"))
			titles = titles.replaceFirst("&&","");
		listTitles = titles.split("&&");
		return text;
	}
	
	/**
	 * Any exception, such as a missing or unparsable colour in bkgC, silently skips the remaining
	 * steps; the status and navigation bar colours are only set from Lollipop on.
	 */
	public void setBkg(){
		try {
		String Code2 = RE("bkgC");
		MyFunctions MF = new MyFunctions();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF.dc(Code2))));
		findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(Code2));
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(Code2))));
			getWindow().setStatusBarColor(Color.parseColor(MF.dc(MF.dc(Code2))));
			 }
		findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		}catch(Exception err1){}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// position indexes both arrays; titleD is kept in a field so Show and NewShow can pass it
		// on.
		String data = listTxt[position];
		titleD = listTitles[position];
		if(data.indexOf("&&")==-1) {
			Show(data);	
		}else{
			NewShow(data);	
		}
	}
	
	public void set_titles(int t){
		listTitles = new String[listTxt.length];
		for(int i=0;i<listTxt.length;i++){
						
			}
		}
	
	/**
	 * Strips leading line breaks, at most four "\n" and four "\r" in alternating checks:
	 * "\r\n\r\nText" becomes "Text".
	 */
	public String Sip(String text){
		text = text.startsWith("\n")? text.replaceFirst("\n","") :text;
		text = text.startsWith("\r")? text.replaceFirst("\r","") :text;		
		text = text.startsWith("\n")? text.replaceFirst("\n","") :text;
		text = text.startsWith("\r")? text.replaceFirst("\r","") :text;	
		text = text.startsWith("\n")? text.replaceFirst("\n","") :text;
		text = text.startsWith("\r")? text.replaceFirst("\r","") :text;	
		text = text.startsWith("\n")? text.replaceFirst("\n","") :text;
		return text = text.startsWith("\r")? text.replaceFirst("\r","") :text;	
	}
	
	public void NewShow(String data){
		Intent i = new Intent(this,Text2List.class);
		i.putExtra("txtInd", data);
		i.putExtra("Title", titleD);
		startActivity(i);
	}
	
	public void Show(String x){
		Intent i = new Intent(this,ShowText.class);
		i.putExtra("Text", x);
		i.putExtra("Title", titleD);
		startActivity(i);
	}
	
	/**
	 * Reads the whole asset into one buffer sized by available() and decodes it with the platform
	 * default charset; any failure, such as a missing file, yields "", which getText treats as no
	 * entry.
	 */
	public String openfile(String path)
    {
        AssetManager asm = getAssets();
        InputStream is = null;           
        String contents = "";
        try {
        is = asm.open(path);
         int size = is.available();
         byte[] buffer = new byte[size];
         is.read(buffer);
         is.close();
         contents = new String(buffer);
        } catch (Exception e) {contents = "";}
        return contents;
    }
	/**
	 * Reads an internal file in chunks of up to 20000 chars and concatenates them; a missing file
	 * gives "".
	 */
	public String RE(String fileName) {
		String text = "";
		try {
			FileInputStream fin = openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fin);
			char[] inputBuffer = new char[20000];
			int charRead;
			String readString = "";
			while ((charRead = isr.read(inputBuffer)) > 0) {
				readString = String.copyValueOf(inputBuffer, 0, charRead);
				text = text + readString;
			}
			isr.close();
		} catch (Exception err) {}
		return text;
	}
	
}
