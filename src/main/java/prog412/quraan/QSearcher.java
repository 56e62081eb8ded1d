/*
 * Searches two parallel bundled text assets of chapters and verses for a typed query, lists the
 * matching verses and opens a tapped one in QShow. onCreate loads interface strings and both
 * assets; each asset is split on "&&" into chapters and each chapter on "##" into verses. A query
 * from the search field or button passes through sS and Rep, then SRCH resets the result lists and
 * calls finder, which picks finder1 to finder5 by word count. Those fill three parallel lists and
 * the counter countW, which SRCH hands to MySearchAdapter and onItemClick reads back by list
 * position.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class QSearcher extends Activity implements AdapterView.OnItemClickListener{
	ProgressDialog progress;
	
	 /**
	  * soraList is matched against and soraHarakatList is displayed; index ii must be the same
	  * chapter in both and each "##" piece must line up by index, or ayaHarakat[i] in the finders
	  * can run out of bounds.
	  */
	 String[] soraList,soraHarakatList,LWList;
		ListView ListV;
		EditText txtSearch , ed;
		Typeface myfont,myfont2;
		
		/**
		 * One entry per matching verse, same index in all three lists: sorlist holds the chapter
		 * name, ayalist holds "verseNumber&&displayText" and sornumb holds the 1-based chapter
		 * number as text.
		 */
		List<String> sorlist =new ArrayList<String>() 
			, sornumb =new ArrayList<String>()
			, ayalist =new ArrayList<String>();
		
		final Context context = this;
		
		int countW =0 , maxRes = 800;
		Button SearchHelp;
		String Lng = "Lang", ll = "ar" ,SearchFile;
		
		MyFunctions my;
	    ActionBar ActBar;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.q_search_layout);
			
			// The language code comes from the private file "Lang"; if that file is missing RE
			// gives "", the asset "lang/" fails to open, openfile returns "", and LWList becomes a
			// single empty entry, so lng(1) gives "" and every other index gives "Null".
			ll = RE(Lng);LWList = openfile("lang/" + ll).split("\n");
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
					,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			// The action bar is hidden, yet setBkg and ActBarTextColor still style it.
			ActBar = getActionBar();ActBar.hide();my= new MyFunctions();
			myfont = Typeface.createFromAsset(getAssets(), "fonts/me_quran_volt_newmet.ttf");
			
			
			soraList = ReadAssets("spletted/woharakat").split("&&");
			soraHarakatList = ReadAssets("spletted/harakat").split("&&");
			SearchHelp = findViewById(R.id.searchLayoutHelp);
			SearchHelp.setTextColor(Color.parseColor(RE("txtC")));
			SearchHelp.setText(lng(170));SearchHelp.setVisibility(View.GONE);setBkg();
			txtSearch = findViewById(R.id.txtSearch);
			txtSearch.setHint(lng(166));
			
			// Returning false leaves the editor's default action handling in place after the
			// search runs.
			txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					   SRCH(sS(v.getText().toString()));
					   return false;
					}
			});
			
		}
		public void ActBarTextColor(String title){
			ActBar.setTitle(title);
			// The plain title set first stays in place if building the coloured HTML title throws.
			try{
				ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">"+title+"</font>"));
			}catch(Exception ex){}
		}
		
		public void setBkg(){
			// All steps share one try, so a missing or unparsable colour silently skips every
			// later step; dc is applied once for the action bar and twice for the system bars,
			// which need API level 21.
			try{
				String bkgC = RE("bkgC");
				MyFunctions my = new MyFunctions();
				ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(my.dc(bkgC))));
				findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkgC));
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					getWindow().setNavigationBarColor(Color.parseColor(my.dc(my.dc(bkgC))));
					getWindow().setStatusBarColor(Color.parseColor(my.dc(my.dc(bkgC))));
				}
				findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
			}catch(Exception ex){}
		}
		
		public void SSearch(View v){
			SRCH(sS(txtSearch.getText().toString()));
		}public void SearchHelp(View v){
			// On a missing asset ReadAssets returns the exception text, so that text is what gets
			// shown.
			String temp = ReadAssets("lang/search_healp_" + ll);
			SearchHelp.setText(temp);
			}
		
		/**
		 * Each replace turns a run of n spaces into ceil(n/2), so five passes reduce runs of up to
		 * 32 spaces to one, e.g. 32, 16, 8, 4, 2, 1; a run of 33 still ends as two.
		 */
		public String sS(String argStr) {
			return argStr.replace("  ", " ").replace("  ", " ").replace("  ", " ").replace("  ", " ").replace("  ", " ");
			}
		
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// The verse number stored in ayalist is 1-based and becomes 0-based here while the
			// chapter stays 1-based: "5&&..." in chapter "2" gives SN 4 and FN 2 for my.AayaIndex.
			int SN = Integer.parseInt(ayalist.get(position).split("&&")[0])-1;
		    int FN = Integer.parseInt(sornumb.get(position));
			Intent show = new Intent(this,QShow.class);
			show.putExtra("Text", ayalist.get(position).split("&&")[1]);
			show.putExtra("fname","fname");show.putExtra("type", "1");
		    show.putExtra("position",""+ my.AayaIndex(FN,SN));
		    startActivity(show);
			}
		
		public void Copy(String str){
			ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);      
			clipBoard.setText(str); 
		}
		public void Srch(String st){
			// Resets the lists and counter itself, then runs the same single-term scan as finder1.
			sorlist =new ArrayList<String>();
			sornumb =new ArrayList<String>();
			ayalist =new ArrayList<String>();
			countW =0 ;
			String[] soraName = ReadAssets("f_sora").split("\n");
			for (int ii = 0; ii < soraList.length; ii++) {
			String[] aya = soraList[ii].split("##");
			String[] ayaHarakat = soraHarakatList[ii].split("##");
			for (int i = 0; i < aya.length; i++) {
				if(aya[i].indexOf(st)!= -1){
					sorlist.add(soraName[ii]);
					ayalist.add((i+1) + "&&" + ayaHarakat[i]);
					sornumb.add((ii+1)+"");
					countW +=aya[i].split(st, -1).length-1;
				}
			}
			}
		}
		
		// Unifies letter variants and drops every character outside the Arabic letters and space
		public String Rep(String txt){
			String normAr = "";
			for (int i = 0; i < txt.length(); i++) {
				String Chr = "" + txt.charAt(i);
			// Branch order matters: letters such as the alef variants appear both in these mapping
			// sets and in the final keep-set, and the first matching branch wins, so they are
			// always remapped; marks outside every set, such as vowel signs, fall to the last
			// branch and are removed.
			if("\u0671\u0625\u0623\u0627\u0622\u0649".indexOf(Chr) != -1){
				
				Chr = "\u0627";
			}else if("\u0647\u0629".indexOf(Chr) != -1){
				Chr = "\u0647";
			}else if("\u0638\u0636".indexOf(Chr) != -1){
				Chr = "\u0636";
			}else if("\u0624\u0626\u0621".indexOf(Chr) != -1){
				Chr = "\u0626";
			}
			else if(" ".indexOf(Chr) != -1){
				Chr = " ";
			}
			else if(("\u0627\u0628\u062c\u062f\u0647\u0648\u0632\u062d\u0637\u064a\u0643\u0644\u0645\u0646\u0633\u0639\u0641\u0635\u0642\u0631\u0634\u062a\u062b\u062e\u0630\u0638\u0636\u063a\u0623\u0625\u0671\u0621\u0622\u0649\u0629"
					+" ").indexOf(Chr) != -1){
				Chr = txt.charAt(i)+"";
			}
			else{
				Chr = "";
			}
			normAr += Chr;
			}
			
			return normAr;
				
			}
		
		public void SRCH(String txt){
			// The length is taken before trim, so surrounding spaces count toward the limit: two
			// letters plus one space passes although the trimmed term has only two letters.
			if(Rep(txt).length() > 2){
				sorlist =new ArrayList<String>();
				ayalist =new ArrayList<String>();
				sornumb =new ArrayList<String>();
			  // finder1 to finder5 only append and reset countW, so the lists must be emptied
			  // before the call.
			  finder(Rep(txt).trim());
			  
			  String mymsg = lng(168) + countW + lng(169);
			  Toast.makeText(getApplicationContext(), mymsg, 2).show();
			  
			  // countW is zero exactly when nothing matched, because each matched verse adds at
			  // least one occurrence of the term it counts.
			  if (countW == 0) {SearchHelp.setVisibility(View.VISIBLE);
			       }else {
			       SearchHelp.setVisibility(View.GONE);
			       }
			  
			  ListV = findViewById(R.id.search_ListView); ListV.setDivider(null);
		       // LA copies the lists into arrays for the adapter; the lists themselves stay for
		       // onItemClick.
		       MySearchAdapter adapter  = new MySearchAdapter (this,LA(sorlist),LA(ayalist),myfont);
		    	 ListV.setAdapter(adapter);
		    	 
		    	 ListV.setOnItemClickListener(this);
			}else{String vmsg = lng(167);
			Toast.makeText(getApplicationContext(), vmsg, 2).show();}
			
		}
		
		/**
		 * Reads the whole app-private file in 100-char chunks; any failure, including a missing
		 * file, returns "", which callers must accept.
		 */
		public String RE(String FileName){
			String readFileMe = "";
			try{
				FileInputStream fis = context.openFileInput(FileName);
				InputStreamReader isr = new InputStreamReader(fis);
			     char[] inputBuffer = new char[100];
			       int charRead;
			       while ((charRead = isr.read(inputBuffer)) > 0) {
				readFileMe += String.copyValueOf(inputBuffer, 0, charRead);
			       }
			       isr.close();
		}catch(Exception ex){return "";}
			return readFileMe;
		}
		
		public void finder(String str){
			// Dispatches on the number of space-separated terms; more than five terms are searched
			// as one phrase by finder1.
			int leng = str.split(" ").length;
			if(leng == 1){finder1(str);}
			else if(leng == 2){finder2(str);}
			else if(leng == 3){finder3(str);}
			else if(leng == 4){finder4(str);}
			else if(leng == 5){finder5(str);}
			else{finder1(str);}
		}
		
		/**
		 * Plain substring matching, so a term also matches inside longer words.
		 */
		public void finder1(String st){
			countW =0 ;
			// Line ii of f_sora names chapter ii; the file is read again on every search.
			String[] soraName = ReadAssets("f_sora").split("\n");
			for (int ii = 0; ii < soraList.length; ii++) {
			String[] aya = soraList[ii].split("##");
			String[] ayaHarakat = soraHarakatList[ii].split("##");
			for (int i = 0; i < aya.length; i++) {
				if(aya[i].indexOf(st)!= -1){
					sorlist.add(soraName[ii]);
					ayalist.add((i+1) + "&&" + ayaHarakat[i]);
					sornumb.add((ii+1)+"");
					// split takes a regular expression, but Rep leaves only letters and spaces, so
					// it acts as a literal count; limit -1 keeps trailing empty pieces so pieces
					// minus one equals occurrences, e.g. "abab" split on "b" gives three pieces,
					// counting 2.
					countW +=aya[i].split(st, -1).length -1;
				}
			}
			}
			
			
		}
		
		/**
		 * A verse matches when both terms appear anywhere and in any order; only occurrences of
		 * the first term are added to countW.
		 */
		public void finder2(String st){
			String[] strs = st.split(" ");
			countW =0 ;
			String[] soraName = ReadAssets("f_sora").split("\n");
			for (int ii = 0; ii < soraList.length; ii++) {
			String[] aya = soraList[ii].split("##");
			String[] ayaHarakat = soraHarakatList[ii].split("##");
			for (int i = 0; i < aya.length; i++) {
				boolean cd1 = aya[i].indexOf(strs[0])!= -1;
				boolean cd2 = aya[i].indexOf(strs[1])!= -1;
				if(cd1&cd2){
					sorlist.add(soraName[ii]);
					ayalist.add((i+1) + "&&" + ayaHarakat[i]);
					sornumb.add((ii+1)+"");
					countW+=aya[i].split(strs[0], -1).length-1;
				}
			}
			}
			
		}
		
		/**
		 * Same rule as finder2 with three terms, all required.
		 */
		public void finder3(String st){
			String[] strs = st.split(" ");
			countW =0 ;
			String[] soraName = ReadAssets("f_sora").split("\n");
			for (int ii = 0; ii < soraList.length; ii++) {
			String[] aya = soraList[ii].split("##");
			String[] ayaHarakat = soraHarakatList[ii].split("##");
			for (int i = 0; i < aya.length; i++) {
				boolean cd1 = aya[i].indexOf(strs[0])!= -1;
				boolean cd2 = aya[i].indexOf(strs[1])!= -1;
				boolean cd3 = aya[i].indexOf(strs[2])!= -1;
				if(cd1&cd2&cd3){
					sorlist.add(soraName[ii]);
					ayalist.add((i+1) + "&&" + ayaHarakat[i]);
					sornumb.add((ii+1)+"");
					countW+=aya[i].split(strs[0], -1).length -1;
				}
			}
			}
			
		}
		
		/**
		 * Same rule as finder2 with four terms, all required.
		 */
		public void finder4(String st){
			String[] strs = st.split(" ");
			countW =0 ;
			String[] soraName = ReadAssets("f_sora").split("\n");
			for (int ii = 0; ii < soraList.length; ii++) {
			String[] aya = soraList[ii].split("##");
			String[] ayaHarakat = soraHarakatList[ii].split("##");
			for (int i = 0; i < aya.length; i++) {
				boolean cd1 = aya[i].indexOf(strs[0])!= -1;
				boolean cd2 = aya[i].indexOf(strs[1])!= -1;
				boolean cd3 = aya[i].indexOf(strs[2])!= -1;
				boolean cd4 = aya[i].indexOf(strs[3])!= -1;
				if(cd1&cd2&cd3&cd4){
					sorlist.add(soraName[ii]);
					ayalist.add((i+1) + "&&" + ayaHarakat[i]);
					sornumb.add((ii+1)+"");
					countW+=aya[i].split(strs[0], -1).length-1;
				}
			}
			}
			
		}
		
		/**
		 * Same rule as finder2 with five terms, all required.
		 */
		public void finder5(String st){
			String[] strs = st.split(" ");
			countW =0 ;
			String[] soraName = ReadAssets("f_sora").split("\n");
			for (int ii = 0; ii < soraList.length; ii++) {
			String[] aya = soraList[ii].split("##");
			String[] ayaHarakat = soraHarakatList[ii].split("##");
			for (int i = 0; i < aya.length; i++) {
				boolean cd1 = aya[i].indexOf(strs[0])!= -1;
				boolean cd2 = aya[i].indexOf(strs[1])!= -1;
				boolean cd3 = aya[i].indexOf(strs[2])!= -1;
				boolean cd4 = aya[i].indexOf(strs[3])!= -1;
				boolean cd5 = aya[i].indexOf(strs[4])!= -1;
				if(cd1&cd2&cd3&cd4&cd5){
					sorlist.add(soraName[ii]);
					ayalist.add((i+1) + "&&" + ayaHarakat[i]);
					sornumb.add((ii+1)+"");
					countW+=aya[i].split(strs[0], -1).length-1;
				}
			}
			}
		}
		
		//writer
		public void WR(String FileName,String Txt){
			try{
				// MODE_PRIVATE replaces any existing content; write errors are ignored.
				FileOutputStream fos = context.openFileOutput(FileName,Context.MODE_PRIVATE);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(Txt);osw.close();
				}catch(Exception ex){}
		}
		public String ReadAssets(String AssetName){
			AssetManager assetManager = getAssets();InputStream inputStream;
		     String assetsString=""; // init assetsString
				try{
					inputStream = assetManager.open(AssetName);
					// Sizes the buffer from available() and fills it with one read, decoding with
					// the platform default charset.
					int length = inputStream.available();
					byte[] data = new byte[length];
					inputStream.read(data);
					inputStream.close();
					assetsString = new String(data);
				}catch (Exception e) {
					// Returns the exception text rather than "", so a missing asset yields that
					// text to the caller's split.
					assetsString = e.toString();
				}
				return assetsString;
			}
		public String[] LA(List<String> list){
			String[] aa = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {aa[i] = list.get(i);}
			return aa;
		}
		
		/**
		 * Entries are 1-based: lng(1) reads LWList[0]; any index outside the list gives "Null".
		 */
		public String lng(int i){String lngg ="Null";try{lngg = LWList[i-1];}catch(Exception e){}return lngg;}
		/**
		 * Same read as ReadAssets, but a failure returns "" instead of the exception text.
		 */
		public String openfile(String fileName)
			      {
			          AssetManager assetManager = getAssets();
			          InputStream inputStream;
			          String assetsString=""; // init assetsString

			          try{
			              inputStream = assetManager.open(fileName);

			              int length = inputStream.available();

			              byte[] data = new byte[length];
			              inputStream.read(data);
			              inputStream.close();

			              assetsString = new String(data);
			          }
			          catch (Exception e) {
			          }
			          return assetsString;
			      }
}
