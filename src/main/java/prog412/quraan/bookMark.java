/*
 * Shows the saved bookmarks as a list and lets the user open, rename, reorder or delete them. The
 * list is kept in two stores: a private app file and a hidden file on external storage. Entries
 * are joined by spItem, and each holds a name and, after spPos, a position number. savBookMark
 * writes the joined text plus an "!!?" end marker to both stores, and ReBookMark reads both back
 * and picks or merges them. onCreate first removes duplicate names with bRefresh, then getBookMark
 * parses the text into parallel arrays indexed by list row. Each dialog that changes the list
 * saves the rebuilt text and restarts the activity so those arrays are reloaded.
 */
package prog412.quraan;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.List;

public class bookMark extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Runs setPos after a delay, once the list exists.
	 */
	private Handler        handler     = new Handler();
	ActionBar ActBar;
	ListView  list;

	/**
	 * favText holds each raw entry "name#spPos#number", favTitles its name part, favTT the name
	 * with "GZGZ" removed for display, and favNum the parsed number or 0; all four have the same
	 * length and share row indexes.
	 */
	String[] favText;
	/**
	 * The whole joined list as last loaded; add() appends the new entry to it.
	 */
	String   fullText     = "";
	int[]    favNum;
	String[] favTT;
	String[] favTitles;

	/**
	 * sdDbName names the external-storage file; prefDbName names a private app file read by RE and
	 * written by WR.
	 */
	String sdDbName = ".ZadCDB2.db";
	String prefDbName = "ConDB";
	String spItem = "#spItem#";
	String spPos  = "#spPos#";
	/**
	 * Row picked in choiceOption or remove; rem() deletes this row and moveItem() moves it.
	 */
	int    ind;
	MyFunctions helper = new MyFunctions(); 
	String   txtPr = "";
	String   Lng   = "Lang";
	String   language = "ar";
	/**
	 * Lines of the language asset, read one-based through lng().
	 */
	String[] LWList;
	
	
	/**
	 * Restores the scroll position saved by SavPos under "MarkPos"; a missing or non-numeric value
	 * throws and is ignored.
	 */
	private Runnable setPos = new Runnable() {	//in case of fail, do nothing
		@Override
		public void run() {
		try {
			int Pos=Integer.parseInt(RE("MarkPos"));
			 list.setSelection(Pos);
			} catch (Exception e) {}
	}};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
	       setContentView(R.layout.myfav);
		   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		   language = RE(Lng);
	   	   // The language code comes from a private file and selects the asset "lang/<code>",
	   	   // whose lines supply every label.
	   	   LWList= openfile("lang/"+language).split("\n");
		   //-------------ActionBar--------------------------------
		   ActBar = getActionBar();
		   ActBar.setDisplayShowTitleEnabled(true);
		   ActBar.setDisplayUseLogoEnabled(true);
		   final ColorDrawable cd = new ColorDrawable(Color.rgb(196, 180, 138));
		   ActBar.setBackgroundDrawable(cd);
		   ActBarTextColor(lng(173));
		   //------------------------------------------------------
		   try{
		   // Rewrites storage without duplicate names before it is read, so the list below never
		   // shows a name twice; a failure still lets the screen open.
		   bRefresh();
		   }catch (Exception e) {}
		   String BMF=ReBookMark();
				// Drops a leading separator so the first split element is not empty.
				if (BMF.startsWith(spItem)){BMF = BMF.replaceFirst(spItem, "");}
		   getBookMark(BMF);
		   list = findViewById(R.id.myfaflist);
		   list.setDivider(null);
		   // The adapter shows favTT, while clicks and dialogs use favText and favTitles at the
		   // same row index.
		   NormalListAdapter adapter  = new NormalListAdapter(this,favTT,RE("txtC"));
			list.setAdapter(adapter);
			// register for the OnItemClickListener.
			// note that this activity implements it
			list.setOnItemClickListener(this);
			// register for the OnItemLongClickListener.
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@SuppressLint("NewApi")
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					return onLongListItemClick(arg1, arg2, arg3);
				}
			});
			// The delay lets the list lay out before setSelection is applied.
			handler.postDelayed(setPos, 250);			
			// An empty store gives a single empty row after split, so the list is hidden instead;
			// otherwise a toast shows the entry count.
			if (BMF.equals(""))
			{list.setVisibility(View.GONE);}else Toast.makeText(this, lng(174) + favText.length,2).show();	
			setBkg();
	}

	/**
	 * Sets the plain title first, so if the coloured HTML title fails the text is still shown.
	 */
	public void  ActBarTextColor(String s){
		 ActBar.setTitle(s);
		 try{
		 ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + s + "</font>"));
		 }catch(Exception e){}
	 }
	
	@SuppressLint("NewApi")
	public void  setBkg(){
		try{
		 String bkg=RE("bkgC");
		 MyFunctions Hel =new MyFunctions();
		 ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Hel.dc(bkg))));
		 findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkg));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {getWindow().setNavigationBarColor(Color.parseColor(Hel.dc(Hel.dc(bkg))));
		getWindow().setStatusBarColor(Color.parseColor(Hel.dc(Hel.dc(bkg))));}
		 findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		}catch(Exception e){}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View thisView, int position,
			long id) {
		Show(favText[position]);
	}
	
	/**
	 * Keeps only the first entry for each name, compared by the part before spPos; for example
	 * "A#spPos#3", "B#spPos#0", "A#spPos#9" is saved as "A#spPos#3#spItem#B#spPos#0".
	 */
	public void  bRefresh(){
		String[] mark =ReBookMark().split(spItem);
		List<String> MarkList = new ArrayList<String>();
		String fMark="";
		for (int i=0; i < mark.length ; i++){
			try{
				if (MarkList.indexOf(mark[i].split(spPos)[0])==-1){
					MarkList.add(mark[i].split(spPos)[0]);
					fMark+=spItem+mark[i];
				}
			}catch(Exception e){
				if (MarkList.indexOf(mark[i])==-1){
					MarkList.add(mark[i]);
					fMark+=spItem+mark[i];
				}
			}
		}
		
		// Removed twice because an empty first entry leaves fMark starting with two separators,
		// for example "#spItem##spItem#B".
		if (fMark.startsWith(spItem)){fMark = fMark.replaceFirst(spItem, "");}
		if (fMark.startsWith(spItem)){fMark = fMark.replaceFirst(spItem, "");}
		savBookMark(fMark);
	}
	
	/**
	 * For "Sura#spPos#12" this gives the title "Sura" and the number 12; an entry without spPos
	 * has no index 1, so the catch keeps the whole text as the title with the number 0.
	 */
	public void getBookMark(String TT){
		fullText=TT;
		favText=TT.split(spItem);
		favTitles=new String[favText.length];favNum=new int[favText.length];
		favTT=new String[favText.length];

		for (int i =0; i < favText.length;i++){
			try{
				favTitles[i]=favText[i].split(spPos)[0];                                                         
				favTT[i]=(favText[i].split(spPos)[0]).replace("GZGZ", "");
				favNum[i]=Integer.parseInt(favText[i].split(spPos)[1]);
			}catch(Exception e){
				favTitles[i]=favText[i];
				favTT[i]=(favText[i]).replace("GZGZ", "");
				favNum[i]=0;
			}
		}
	}

	/**
	 * Returning true consumes the long press, so onItemClick does not also fire.
	 */
	protected boolean onLongListItemClick(View view, int arg2, long arg3) {
        choiceOption(arg2);
        return true;
    }


	/**
	 * Matches the first 40 characters of the name (shorter names throw in substring and stay
	 * whole) against the stored entries; the last match wins, and 0 is returned if none matches.
	 */
	public int getPos(String fName){
		int PosFav=0;
		String fM=RE(prefDbName); 
		try{
			fName=fName.substring(0,40);
		}catch(Exception e){}
		if (!fM.equals("")){
			String[] savFM=fM.split(spItem);
			for (String inSF:savFM){
				try{
					if (fName.equals(inSF.split(spPos)[0]))
						PosFav=Integer.parseInt(inSF.split(spPos)[1]);
				}catch(Exception e){}
			}
		}
	return PosFav;
	}

	/**
	 * Names containing "GZGZ" open QAjzaaShow and all others open QShow; the position defaults to
	 * "1" when the entry has no spPos part, and finish() keeps this screen off the back stack.
	 */
	public void Show(String Title){
		Intent tabIndex;
		String[]Tes=Title.split(spPos);
		String fN=Tes[0];
		if (fN.indexOf("GZGZ")!=-1){
			 tabIndex = new Intent(bookMark.this, QAjzaaShow.class);    
		}else{
			 tabIndex = new Intent(bookMark.this, QShow.class);
		}
        tabIndex.putExtra("type","1");	
	    tabIndex.putExtra("MarkName",fN);
	    if (Tes.length>1)
	    {
	    	tabIndex.putExtra("position",Tes[1]);
	    }else{tabIndex.putExtra("position","1");}
	    startActivity(tabIndex);
        finish();
	}
	
/**
 * A new name is appended with position 0 after an empty-name check and a duplicate check through
 * checkFound; when fullText is empty the saved text starts with spItem, which the next bRefresh
 * strips.
 */
public void add(){
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.add_khatma);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			final EditText userInput = dialog.findViewById(R.id.editTextDialogUserInput);
			final Button buttonC = dialog.findViewById(R.id.add_khatmaCancel);
			final Button buttonS = dialog.findViewById(R.id.add_khatmaSave);
			userInput.setTextColor(Color.BLACK);
			buttonC.setTextColor(Color.BLACK);
			buttonS.setTextColor(Color.BLACK);
			buttonC.setText(lng(186));
			buttonS.setText(lng(185));
			buttonC.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			buttonS.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
						txtPr=userInput.getText().toString();
						if (txtPr.equals("")){ Toast.makeText(getApplicationContext(),	lng(183), 2).show();	}else {
							if (checkFound(txtPr)){
							savBookMark(fullText + spItem + txtPr + spPos + "0");
							dialog.cancel();
							Intent tabIndex = new Intent(getApplicationContext(), bookMark.class);
							startActivity(tabIndex);
	                    	finish();
						}else{Toast.makeText(getApplicationContext(), lng(184), 2).show();}}
				}
			});
		}

	/**
	 * Renaming keeps the row's stored number in favNum, then rebuilds and saves the whole list
	 * from favText.
	 */
	public void editDialog(final int index){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_khatma);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		final EditText userInput = dialog.findViewById(R.id.editTextDialogUserInput);
		final Button buttonC = dialog.findViewById(R.id.add_khatmaCancel);
		final Button buttonS = dialog.findViewById(R.id.add_khatmaSave);
		userInput.setTextColor(Color.BLACK);
		buttonC.setTextColor(Color.BLACK);
		buttonS.setTextColor(Color.BLACK);
		userInput.setText(favTitles[index]);
		buttonC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		buttonS.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tx=userInput.getText().toString();
				if (tx.equals("")){
					Toast.makeText(getApplicationContext(),
						"اكتب حرف واحد على الأقل", 2).show();
				}else if (!checkFound(tx)){
						Toast.makeText(getApplicationContext(),
							"الاسم موجود", 2)
							.show();
				}else{
					   favText[index]=userInput.getText().toString()+spPos+favNum[index];
					   String Full="";
					   for (int i=0; i < favText.length ; i++)
					   	{Full+=spItem+favText[i];}
					   if (Full.startsWith(spItem)){Full = Full.replaceFirst(spItem, "");}
					   savBookMark(Full);
					   Toast.makeText(getApplicationContext(),
								"تم الحفظ", 2).show();
					   dialog.cancel();
					   Intent tabIndex = new Intent(getApplicationContext(), bookMark.class);
	                   startActivity(tabIndex);
	                   finish();
				}
			}
		});
	}
	
	/**
	 * Returns true only when no stored entry has exactly this name. It reads the private file
	 * rather than the in-memory arrays.
	 */
	public boolean checkFound(String txt){
		boolean Result=false;
		String[]full=RE(prefDbName).split(spItem);
		for (String inFu:full){
			if (inFu.split(spPos)[0].equals(txt)){
				return Result;
			}			
		}
		Result=true;
		return Result;
	}
	
	/**
	 * Replaces the entry at index with Text and saves; it does not restart the activity.
	 */
	public void edit(String Text,int index){
		String F="";		
		for (int i=0; i < favText.length ; i++){
			if (i==index){F+=spItem+Text;}else{F+=spItem+favText[i];}}
		if (F.startsWith(spItem)){F = F.replaceFirst(spItem, "");}
		savBookMark(F);
	}

	/**
	 * Rebuilds the list without row ind and saves it.
	 */
	public void rem()
	{String F="";
	 for (int i=0; i < favText.length ; i++)
	 {if (i!=ind){F+=spItem+favText[i];}}
		if (F.startsWith(spItem)){F = F.replaceFirst(spItem, "");}
		savBookMark(F);
	}
	
	/**
	 * The same text plus the "!!?" marker goes to both stores; ReBookMark cuts at the marker,
	 * which also drops the trailing newline SdRead adds.
	 */
	public void savBookMark(String Full){
		WR(prefDbName, Full+"!!?");
		SdWrite(sdDbName,Full+"!!?");
	}
	
	/**
	 * The picked row becomes the target index passed to move, and the activity restarts to show
	 * the new order.
	 */
	public void moveItem()
	{
		   AlertDialog.Builder builder  = new AlertDialog.Builder(this);
	       builder.setTitle(lng(175));
		   builder.setItems(favTitles, new DialogInterface.OnClickListener(){
			   @Override
			   public void onClick(DialogInterface dInterface, int pos){
				   move(ind,pos);
				   Intent intent = getIntent();
				   finish();
				   startActivity(intent);
				   }
		   });
		   AlertDialog alert  = builder.create();
		   alert.show();
	}
	
	/**
	 * Inserts the item before whatever sits at tP once it has been taken out. For [A,B,C], moving
	 * 0 to 1 gives B,A,C; moving 0 to 2 never reaches i==2, so the length check appends A and
	 * gives B,C,A.
	 */
	public void move(int fPos,int tP){
		String fName=favText[fPos];
		String F="";
		for (int i=0; i < favText.length ; i++)
		{if (i!=fPos){F+=spItem+favText[i];}}
		
		if (F.startsWith(spItem)){F = F.replaceFirst(spItem, "");}
		
		String[] O=F.split(spItem);
		String Full="";
		for (int i=0; i < O.length ; i++)
		{
			if (i==tP){Full+=spItem+fName+spItem+O[i];}
			else{Full+=spItem+O[i];}
		}
		if (Full.startsWith(spItem)){Full = Full.replaceFirst(spItem, "");}
		if (favText.length != Full.split(spItem).length){Full += spItem + fName ;}
		savBookMark(Full);
	}
	
	/**
	 * Picking an entry sets ind and then asks for confirmation through alert.
	 */
	public void remove()
	{
	   AlertDialog.Builder builder  = new AlertDialog.Builder(this);
       builder.setTitle(lng(176));
	   builder.setItems(favText, new DialogInterface.OnClickListener(){
		   @Override
		   public void onClick(DialogInterface dInterface, int arg1){
			   ind=arg1;
			   String A=lng(177);
			   String B=lng(178);
			   alert(A,B);
	  }
	   });
	   AlertDialog alert  = builder.create();
	   alert.show();
	}

	/**
	 * Saves the first visible row so setPos can restore it the next time the screen opens.
	 */
	public void bacK(){
		int Pos= list.getFirstVisiblePosition();
		try{
		SavPos(Pos);
		}catch(Exception e)
		{}
		super.onBackPressed();
	}
	
	public void SavPos(int i){
		WR("MarkPos",""+i);
	}
	
	
	/**
	 * The three options are rename, move and delete; ind is set first so moveItem and rem act on
	 * this row.
	 */
	public void choiceOption(int position){
		ind=position;
		final int pos=position;
		 AlertDialog.Builder builder  = new AlertDialog.Builder(this);
	       builder.setTitle("");
		   builder.setItems(new String[]{lng(179),lng(180),lng(181)}, new DialogInterface.OnClickListener(){
			   @Override
			   public void onClick(DialogInterface dInterface, int arg1){
				   if (arg1==0){
					   editDialog(pos);
				   }else if (arg1==1){
					   moveItem();
				   }else if (arg1==2){
					   String A=lng(177);
					   String B=lng(178);
					   alert(A,B);
				   }
		  }
	   });
	   AlertDialog alert  = builder.create();
	   alert.show();
    }
	
	/**
	 * Back is routed through bacK so the scroll position is saved before leaving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    switch(keyCode){
	        case KeyEvent.KEYCODE_BACK:
	        	bacK();
	        	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	  }
	
	
	/**
	 * The dialog cannot be dismissed by tapping outside; confirming deletes row ind with rem and
	 * restarts the activity.
	 */
	public void alert(String A,String B){
		AlertDialog.Builder tt=new AlertDialog.Builder(this);
		tt.setTitle(A);
		String A1=lng(118);
		String B1=lng(119);
		tt.setMessage(B).setCancelable(false).setPositiveButton(A1, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			rem();dialog.cancel();
			Intent intent = getIntent();
	        finish();
	        startActivity(intent);
		     }
		    }).setNegativeButton(B1, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int id) {dialog.cancel();}});
		AlertDialog kk = tt.create();
		kk.show();
	}	

	
	/**
	 * Uses the private copy when the external text is "error" or empty. Uses the external text
	 * when the private copy is empty and the external text contains spPos. When the two item
	 * counts differ, joins both, for example 3 + 2 entries into 5, and the next bRefresh drops
	 * repeated names. Otherwise keeps the external text.
	 */
	public String ReBookMark()
	{
		// Only the text before the "!!?" end marker added by savBookMark is kept.
		String[]Sd=SdRead(sdDbName).split("!!\\?", -1);
		String SdF=Sd[0];
		
		String[]DbF=RE(prefDbName).split("!!\\?", -1);
		String GrDb=DbF[0];
		
		String Full=SdF;
		if (SdF.equals("error") || SdF.equals("")){Full=GrDb;}else{
			if((GrDb.equals("")) & !(SdF.indexOf(spPos)==-1)){Full=SdF;}
			else if(!(SdF.split(spItem).length == GrDb.split(spItem).length)){
				// item counts differ: merge both stores
				if (SdF.split(spItem).length != GrDb.split(spItem).length){Full=SdF+spItem+GrDb;}}
			}
		if (Full.startsWith(spItem)){Full = Full.replaceFirst(spItem, "");}
		if (Full.startsWith(spItem)){Full = Full.replaceFirst(spItem, "");}
		return Full;
	}
	
	/**
	 * Overwrites the file and records its path under "fpath" in this activity's preferences; an
	 * IOException is ignored, so the private copy may be the only one written.
	 */
	public void SdWrite(String F, String txt) {
		try {
			File root = new File(Environment.getExternalStorageDirectory().toString() + "/" + F);
			FileWriter out = new FileWriter(root);
			out.write(txt);
			out.close();
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("fpath", root.getPath());
			editor.commit();
		} catch (IOException e) {}
		}

	/**
	 * Returns each line followed by "\n", or an empty string when the file cannot be read.
	 */
	public String SdRead(String F) {
		StringBuilder text = new StringBuilder();
		try {
			File root = new File(Environment.getExternalStorageDirectory().toString() + "/" + F);
			FileReader CFR = new FileReader(root);
			BufferedReader br = new BufferedReader(CFR);
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line + "\n");
			}
			br.close();
		} catch (IOException e) {}
		return text.toString();
	}

	/**
	 * Returns "Null" for an index out of range or when the language lines are not loaded.
	 */
	public String lng(int number){
		String LWord="Null";
		try{
		LWord=LWList[number-1];}catch (Exception e) {}
	return LWord;
	}

	/**
	 * Reads the whole asset into a buffer sized by available(); returns an empty string on any
	 * failure.
	 */
	public String openfile(String f){
		String T="";
		AssetManager assetManager = getAssets();
		try {InputStream input = assetManager.open(f);
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			input.close();
			T=new String(buffer);
		} catch (Exception e) {}
		return T;
	}		
			 
	/**
	 * Reads the private file in blocks of READ_BLOCK_SIZE characters; a missing file yields an
	 * empty string.
	 */
	public String RE(String F){
		String T="";
		try{
			FileInputStream input = openFileInput(F);
			InputStreamReader inputReader = new InputStreamReader(input);
			char[] inputBuffer = new char[READ_BLOCK_SIZE];
			int charRead;
			while ((charRead = inputReader.read(inputBuffer)) > 0) {
				// char to string conversion
				String readString = String.copyValueOf(inputBuffer, 0, charRead);
				T += readString;
			}
			inputReader.close();
  	 }catch (Exception e) 
  	       {}
  	   return T;
  }

	/**
	 * Instance initialisers run at construction, so this is set before onCreate makes any RE call.
	 */
	int READ_BLOCK_SIZE = 100000;
	
	/**
	 * Overwrites the private file; any failure is ignored.
	 */
	public void WR(String F, String txt){
		try {FileOutputStream okBik = openFileOutput(F, MODE_PRIVATE);
		     OutputStreamWriter out = new OutputStreamWriter(okBik);
		     out.write(txt);
			 out.close();
		} catch (Exception e) {}
	}
}
