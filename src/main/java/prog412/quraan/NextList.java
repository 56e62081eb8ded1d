/*
 * Shows a list of titles read line by line from an asset named by the "Text" extra, and opens the
 * chosen item's text. Item n's text is the asset at that path plus "f", then "/n"; text containing
 * "&&" goes to Text2List and other text to ShowText, with the clicked line as the title. Colours
 * come from the internal txtC and bkgC files.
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

public class NextList extends Activity implements AdapterView.OnItemClickListener {

 ListView ListV;
 String   list[],titleD,path;
 ActionBar ActBar;

 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.main);try {this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);} catch (Exception e) {}	
  Intent myIntent = getIntent();
  String Path = myIntent.getStringExtra("Text");    
  String title = myIntent.getStringExtra("Title"); 
	// Item texts sit in an asset folder named by the list path plus "f"; e.g. list "a/b" gives
	// item 3 at "a/bf/3".
	path=Path+"f";
  // A failed read yields the exception text, which then shows as a list row.
  list= openfile(Path).split("\n"); 
		ActBar    =  getActionBar();
		ActBar.setBackgroundDrawable( new ColorDrawable(Color.rgb(196, 180, 138)) );
		
		ActBarTextColor(title);

		// Find the ListView resource.
		ListV = findViewById(R.id.main); ListV.setDivider(null);
   // Rows are drawn in the colour stored in the internal txtC file.
   NormalListAdapter adapter = new NormalListAdapter(this, list, RE("txtC"));
  ListV.setAdapter(adapter);
  ListV.setOnItemClickListener(this);
 setBkg();
 }


 
 

 public void ActBarTextColor(String txt){

		ActBar.setTitle(txt);
		try{
 
			
			ActBar.setTitle(Html.fromHtml("<font color=\"" +RE("txtC")+"\">" + txt + "</font>"));
			
		}catch(Exception e){}
	}
	
	/**
	 * Any failure parsing the stored colours stops the remaining steps silently; bar colouring
	 * needs API 21.
	 */
	public void setBkg() {

		try{

			String bkC = 	RE("bkgC");

			MyFunctions MF = new MyFunctions();
			
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF.dc(bkC))));
			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkC));
			
			
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(bkC))));
				getWindow().setStatusBarColor(Color.parseColor( MF.dc(MF.dc(bkC))));
			}
			
			
			 findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(    RE("txtC")      ));
			
		}catch(Exception e){}


	}
 
 
  
 /**
  * The clicked position doubles as the asset file number, and titleD keeps the clicked line for
  * the next screen.
  */
 public void onItemClick(AdapterView<?> l, View v, int position, long id) { 
 	
 	 String Txt = openfile( path +"/"+position);
  titleD = list[position];
 	
 	 if(Txt.indexOf("&&") == -1 )Show(Txt);else NewShow(Txt);
 	}
 
 
 	public void NewShow(String txt) {
		Intent myIntent = new Intent(NextList.this, Text2List.class);
		myIntent.putExtra("txtInd", txt);
		myIntent.putExtra("Title", titleD);
		startActivity(myIntent);
  
 	}

 	public void Show(String txt) {
		Intent myIntent = new Intent(NextList.this, ShowText.class);
		myIntent.putExtra("Text", txt);
		myIntent.putExtra("Title", titleD);
		startActivity(myIntent);
  
 	}

 /**
  * Reads the whole asset in one read sized by available(); on failure it returns the exception
  * text as content.
  */
 public String openfile(String lnk) {
  AssetManager assetManager = getAssets();
  try {
   InputStream input = assetManager.open(lnk);
   int size = input.available();
   byte[] buffer = new byte[size];
   input.read(buffer);
   input.close();
   String text = new String(buffer);
   return text;
  } catch (Exception e) {
   String ERROR = e.toString();
   return ERROR;
  }
 }

 /**
  * Returns empty text when the file is missing or unreadable.
  */
 public String RE(String _path) {
  try {
   FileInputStream fis = openFileInput(_path);
   InputStreamReader isr = new InputStreamReader(fis);
   char[] inputBuffer = new char[20000];
   String content = "";
   int length; while ((length = isr.read(inputBuffer)) > 0) {
    content += String.copyValueOf(inputBuffer, 0, length); }
   isr.close(); return content;
  } catch (Exception e) {return "";} 
 } 
}
