/*
 * Shows a month picker: a tap on one of twelve month buttons opens Aamal_Shahar with a two-digit
 * month number and a title, and the thirteenth button opens ShowText with the text of the asset
 * "aamal/aamma". Vars must run before any click, because BClick compares the view's id with the
 * ids of the button fields it fills. Text and background colours come from the private files
 * "txtC" and "bkgC".
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class M_Aamal_List extends Activity{
	Button Muharram,Safar,Rabea1,Rabea2,Jmad1,Jmad2,Rajab,Shaaban,Ramadhan,Shawwal,ThiQeada,ThiHijjah,Aamma;
	String SdDB = "/sdcard/.ZSSDB.db";
	ActionBar ActBar;
	String[] none = new String[] {};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_month);
		// The permit-all thread policy lets the file reads in RE and openfile run on the main
		// thread without StrictMode flagging them.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}
		ActBar=getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		// setBkg only needs ActBar, so it can run before Vars; the button fields are still null at
		// this point.
		setBkg();
		Vars();
		// Runs after setBkg, so the title can take the "txtC" colour.
		ActBarTextColor("اختيار الشهر");
	}
	public void ActBarTextColor(String text){
		ActBar.setTitle(text);
		try{
		ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">" +text+ "</font>"));
		}catch (Exception e) {
		}
	}
	public void setBkg(){
		try{
			String clr=(RE("bkgC"));
			
			MyFunctions MF=new MyFunctions();
			
			// If "bkgC" is empty or not a valid colour, parseColor throws and every later step is
			// skipped. The action bar then keeps the rgb(196,180,138) background set in onCreate.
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
	/**
	 * Each if is checked on its own; because the button ids differ, at most one branch runs per
	 * click. The month number is sent as a zero-padded string, so Muharram gives "01" and Dhu
	 * al-Hijjah gives "12".
	 */
	public void BClick(View v){
		int id=v.getId();
		if(id==Muharram.getId())toSh("01", "محرم");
		if(id==Safar.getId())toSh("02", "صفر");
		if(id==Rabea1.getId())toSh("03", "ربيع الأول");
		if(id==Rabea2.getId())toSh("04", "ربيع الثاني");
		if(id==Jmad1.getId())toSh("05", "جمادي الأولى");
		if(id==Jmad2.getId())toSh("06", "جمادي الآخرة");
		if(id==Rajab.getId())toSh("07", "رجب");
		if(id==Shaaban.getId())toSh("08", "شعبان");
		if(id==Ramadhan.getId())toSh("09", "رمضان");
		if(id==Shawwal.getId())toSh("10", "شوال");
		if(id==ThiQeada.getId())toSh("11", "ذي القعدة");
		if(id==ThiHijjah.getId())toSh("12", "ذي الحجة");
		if(id==Aamma.getId()){
			// openfile returns "" if the asset is missing, so ShowText would then receive empty
			// text.
			String ln=openfile("aamal/aamma");
			Intent intent=new Intent(this,ShowText.class);
			intent.putExtra("Text", ln);
			intent.putExtra("Title", "أعمال عامة الشهور والنيروز و مطر نيسان");
			startActivity(intent);
		}
	}
	/**
	 * Val goes in the "ShNum" extra and Title in the "Title" extra; the month activity reads them
	 * under those keys.
	 */
	public void toSh(String Val,String Title){
		Intent intent=new Intent(this,Aamal_Shahar.class);
		intent.putExtra("ShNum", Val);
		intent.putExtra("Title", Title);
		startActivity(intent);
	}
	public void Vars(){
		Muharram=findViewById(R.id.muharram);
		Safar=findViewById(R.id.safar);
		Rabea1=findViewById(R.id.rabea1);
		Rabea2=findViewById(R.id.rabee2);
		Jmad1=findViewById(R.id.jmad1);
		Jmad2=findViewById(R.id.jmad2);
		Rajab=findViewById(R.id.rajab);
		Shaaban=findViewById(R.id.shaaban);
		Ramadhan=findViewById(R.id.ramadham);
		Shawwal=findViewById(R.id.shawwal);
		ThiQeada=findViewById(R.id.thiqeada);
		ThiHijjah=findViewById(R.id.thihijja);
		Aamma=findViewById(R.id.aama);
		
		Button[] column={Muharram,Safar,Rabea1,Rabea2,Jmad1,Jmad2,Rajab,Shaaban,Ramadhan,Shawwal,ThiQeada,ThiHijjah,Aamma};
		// Each button is coloured in its own try, so an invalid "txtC" or a missing view only
		// affects that one button.
		for(int i=0;i<column.length;i++){
			try{
				column[i].setTextColor(Color.parseColor(RE("txtC")));
			}catch (Exception e) {	}
		}
	}
	public String openfile(String filename){
			AssetManager am=getAssets();
		        String ou="";
				try {
					 InputStream is = am.open(filename);
			            byte[] buffer = new byte[is.available()];
			            is.read(buffer);
			            is.close();
			            ou=new String(buffer);
				}catch (Exception e) {
				ou="";
			}
			return(ou);
		}
		public String RE(String name){
			String text = "";
			try{
				FileInputStream Finput = openFileInput(name); 
				InputStreamReader Reader = new InputStreamReader(Finput);
				// Reads the file 100 characters at a time until read returns -1, so longer values
				// are still read in full.
				char[] CharBuffer = new char[100];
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
		/**
		 * MODE_PRIVATE replaces the file's whole contents on each call, and any failure is
		 * ignored.
		 */
		public void WR(String name,String txt){
			try{
				FileOutputStream Fout=openFileOutput(name, Context.MODE_PRIVATE);
				OutputStreamWriter Writer=new OutputStreamWriter(Fout);
				Writer.write(txt);
				Writer.close();
			}
			catch (Exception e) {
			}
		}
}
