/*
 * Shows today's list of daily readings: it reads the stored language code, loads that language's
 * word list from the assets, and then fills two parallel lists from the asset file for today's day
 * of the week. The titles go to a list adapter, and a tap opens ShowText with the matching title
 * and full text. The order of calls in onCreate matters: LWList has to be loaded before DOW2
 * builds the bar title through lng, and DOW2 has to fill TitleList before the adapter copies it
 * through LA. Colours come from the private files "bkgC" and "txtC", read through RE.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class List3 extends Activity implements OnItemClickListener{
	
	
	ActionBar ActBar;
	String[] LWList;
	ListView ListV;
	
	/**
	 * Filled in step with TextList, so index i in one always pairs with index i in the other;
	 * onItemClick relies on this.
	 */
	ArrayList<String> TitleList=new ArrayList();
	ArrayList<String> TextList=new ArrayList();
	
	/**
	 * Entries in a daily asset file are kept apart by a line that holds only "&&".
	 */
	String separator="\n&&\n";
	String Lng="Lang";
	String language="ar";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch (Exception e) {
		}
		// RE returns "" when the "Lang" file is missing, so the word list would then be read from
		// "lang/".
		language=RE(Lng);
		LWList=openfile("lang/"+language).split("\n");
		ActBar=getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		
		DOW2() ;
		ListV=findViewById(R.id.main);
		ListV.setDivider(null);
		NormalListAdapter adapter=new NormalListAdapter(this, LA(TitleList),RE("txtC"));
		ListV.setAdapter(adapter);
		ListV.setOnItemClickListener(this);
		
		
		
		setBkg();
		
	}
	public void ActBarTextColor(String text){
		ActBar.setTitle(text);
		// The plain title is set first, so it stays if the coloured HTML version throws.
		try{
		ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">" +text+ "</font>"));
		}catch (Exception e) {
		}
	}
	public void setBkg(){
		try{
			String clr=(RE("bkgC"));
			
			MyFunctions MF=new MyFunctions();
			
			// Any failure, for example parseColor on an empty "bkgC" value, skips every later
			// step, so the action bar keeps the fixed rgb(196,180,138) colour set in onCreate.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF.dc(clr))));
			LinearLayout MBkg=findViewById(R.id.mbkg);
			MBkg.setBackgroundColor(Color.parseColor(clr));
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			    getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(clr))));
				getWindow().setStatusBarColor(Color.parseColor(MF.dc(MF.dc(clr))));	
			}
			(findViewById(R.id.horizantal_line)).setBackgroundColor(Color.parseColor(RE("txtC")));
			}catch (Exception e) {
				
			}
	}
	public String[] LA(List<String> str){
		String[]strArray=new String[str.size()];
		for(int i=0;i<str.size() ;i++){
			strArray[i]=str.get(i);
		}
		return strArray;
	}
	public void DOW1(){
		Calendar cal=Calendar.getInstance();
		// Calendar numbers the days 1 (Sunday) to 7 (Saturday); the same number picks both the day
		// name and the asset file, so Tuesday gives 3 and "dailyf/3".
		int day=cal.get(Calendar.DAY_OF_WEEK);
		
		String DayWrt=day==1?"الأحد":day==2?"الاثنين":day==3?"الثلاثاء":day==4?"الأربعاء":day==5?"الخميس":day==6?"الجمعة":day==7?"السبت":"";
			ActBarTextColor("أعمال يوم "+DayWrt);
			String[] ArrayFile=openfile("dailyf/"+day).split(separator);
		for(String note:ArrayFile){
			String title=note;
			try{
				// Titles take the first line of the first 40 characters after StH has removed the
				// marks. A note shorter than 40 characters makes substring throw, so the catch
				// keeps the whole raw note as its title.
				title=StH(title);
				title=title.substring(0, 40)+"..";
				title=title.split("\n")[0];
			}catch (Exception e) {
				title=note;
			}
			TitleList.add(title);
			TextList.add(note);
		}	
	}
	public void DOW2(){
		Calendar cal=Calendar.getInstance();
		int day=cal.get(Calendar.DAY_OF_WEEK);
		
		// Days 1 to 5 map to words 87 to 91 and days 6 and 7 map to words 85 and 86. For example,
		// Friday (6) gives lng(85).
		String DayWrt=day==1?lng(87):day==2?lng(88):day==3?lng(89):day==4?lng(90):day==5?lng(91):day==6?lng(85):day==7?lng(86):"";
			ActBarTextColor(lng(92)+" "+DayWrt);
			String[] ArrayFile=openfile("dailyf/"+day).split(separator);
		for(String note:ArrayFile){
			String title=note;
			try{
				title=StH(title);
				title=title.substring(0, 40)+"..";
				title=title.split("\n")[0];
			}catch (Exception e) {
				title=note;
			}
			TitleList.add(title);
			TextList.add(note);
		}	
	}
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// pos is the row index in the adapter, which was built from TitleList in the same order,
		// so both lists are read at that index.
		Show(TitleList.get(pos),TextList.get(pos));
	}
	public void Show(String title,String text){
		Intent intent=new Intent(this,ShowText.class);
		intent.putExtra("Text", text);
		intent.putExtra("Title", title);
		startActivity(intent);
	}
	public String lng(int s){
		String word="Null";
		try{
		    word=LWList[s-1];		
		}catch (Exception e) {
			}
		return(word);
	}
	// Removes Arabic diacritics, tatweel and markup brackets
	public String StH(String raw){
	return(raw.replace("\u0651", "").replace("\u064b", "").replace("\u064c", "").replace("\u064d", "").replace("\u0652", ""
			).replace("\u0654", "").replace("\u0655", "").replace("\u0640", "").replace("\u064e", "").replace("\u064f", ""
				).replace("\u0650", "").replace("\u0653", "").replace("\u0670", "").replace("\u0656", "").replace(".", ""
						).replace("((", "").replace("))", "").replace("<<", "").replace(">>", "").replace("{{", ""
					).replace("}}", ""));
	}	
	public String openfile(String filename){
		AssetManager am=getAssets();
		String ou="";
		try {
			 InputStream is = am.open(filename);
	            // Reads the asset in a single call into a buffer sized by available(), and decodes
	            // it with the platform's default charset.
	            byte[] buffer = new byte[is.available()];
	            is.read(buffer);
	            is.close();
	            ou=new String(buffer);
		} catch (Exception e) {
			ou=e.toString();
		}
		return(ou);
	}
	/**
	 * Reads a private app file in chunks of up to 20000 characters and joins them. It returns ""
	 * if the file is missing or reading fails.
	 */
	public String RE(String name){
		String text = "";
		try{
			FileInputStream Finput = openFileInput(name); 
			InputStreamReader Reader = new InputStreamReader(Finput);
			char[] CharBuffer = new char[20000];
			int Data = Reader.read(CharBuffer);
			String ReadData = "";
			while(Data > 0)
			{
				ReadData = ReadData + String.copyValueOf(CharBuffer, 0, Data);
				Data = Reader.read(CharBuffer);
			}
			Reader.close();
			text = ReadData;
		}
		catch (Exception e) {
		}
		return(text);
	}
}
