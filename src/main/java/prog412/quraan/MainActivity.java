/*
 * Shows a start screen: it counts launches, sets up a daily alarm if none exists, stores a
 * supported language code, and one second later replaces itself with Main. All values live in
 * small private files that are read with RE and written with WR. The "Lang" value written here is
 * the one List3 reads to choose its word list.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity {
	ActionBar ActBar;
	String Lng="Lang";
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try{
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}
		ActBar=getActionBar();
		ActBar.hide();
		
		// On the first run the "usedCounter" file is missing, so the value starts at 0 and "1" is
		// written.
		usedCounter(1);
		checkAlarm();
		int secs = 1; // Delay in seconds
		// The Runnable runs on the main thread only after onCreate returns, so setBkg and langSet
		// always finish before Main starts. Both branches call StartMain, so the stored Qawl value
		// does not change the next screen.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String Qawl=RE("Qawl");
				if(Qawl.equals("0")){
					StartMain();	
				}else{
					StartMain();
				}
			}
		}, secs * 1000);
		setBkg();
		langSet();
	}
	public void langSet(){
		RE(Lng);
		// Only "ar" and "fa" are kept; any other device language, such as "en", is stored as "ar".
		// Setting lis to the array length ends the loop after the first match.
		String lang=Locale.getDefault().getLanguage().toLowerCase();
		String[] SupportedLangLIST={"ar","fa"};
		boolean langExp=false;
		for(int lis=0;lis<SupportedLangLIST.length;lis++){
			if(SupportedLangLIST[lis].equals(lang)){
				langExp=true;
				lis=SupportedLangLIST.length;
				}
		}
		if(langExp==false)WR(Lng,"ar");
		else WR(Lng,lang);
	}
	public void setBkg(){
		try{
			// Fixed colour; the only stored value used here is "txtC", for the line, and that is
			// the last step, so a bad value there skips only the line colour.
			String clr="#c8dcc8";
			
			MyFunctions MF=new MyFunctions();
			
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
	public void StartMain(){
		Intent intent=new Intent(this,Main.class);
		startActivity(intent);
		// finish removes this screen from the back stack, so Back from Main does not return to it.
		finish();
	}
	public void StartQawl(){
		Intent intent=new Intent(this,Qawl_Activity.class);
		startActivity(intent);
		finish();
	
	}
	public void checkAlarm() {
		Intent intent = new Intent(getApplicationContext(),Notification_reciever.class);
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists. The request code 100
		// and the intent must match setAlarmNotify for this check to find an alarm set on an
		// earlier launch.
		boolean isWorking = (PendingIntent.getBroadcast(getApplicationContext(), 100  , intent, PendingIntent.FLAG_NO_CREATE) != null);
		if(isWorking==false)
		{
			try{
				setAlarmNotify();
			}catch(Exception e){
				
			}
		}
	}
	public void setAlarmNotify(){
		Calendar calendar = Calendar.getInstance();
		// The first trigger is 04:00:00 today, and the alarm then repeats every 1000*3600*24 =
		// 86,400,000 ms, which is one day.
		calendar.set(Calendar.HOUR_OF_DAY, 4);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND, 0);
		Intent intent = new Intent(getApplicationContext(), Notification_reciever.class);
		PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), 1000*3600*24, sender);
	}
	
	public int usedCounter(int optVal){
		int val=0;
		try{
			// An empty or non-numeric stored value falls back to 0; optVal is added and the new
			// total is written back and returned.
			val=Integer.parseInt(RE("usedCounter"));
		}catch (Exception e) {
		}
		val=val+optVal;
		WR("usedCounter", ""+val);
		return(val);
	}
	public String RE(String name){
		String text = "";
		try{
			FileInputStream Finput = openFileInput(name); 
			InputStreamReader Reader = new InputStreamReader(Finput);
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
