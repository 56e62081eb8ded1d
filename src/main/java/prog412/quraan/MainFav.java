/*
 * Lists saved favourite sections and lets the user add, rename, move and delete them. The
 * favourites are one string: sections are split by sectionSeparator, and each section is split
 * into title and body by titleSeparator. That string lives in the internal file dbName and is
 * mirrored to a backup file on external storage, and every change writes both. onCreate loads the
 * language lines, then builds the titles through sectionName, which also fills fullText and
 * favTexts. A long press stores selectedIndex and opens a menu; its edit, move and delete paths
 * rewrite the string and restart the activity so the list is rebuilt from storage.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

public class MainFav extends Activity implements AdapterView.OnItemClickListener{
    /**
     * favTexts holds one raw section per entry and favTitles the matching display titles, index
     * for index, so a list position addresses both.
     */
    String[] langLines, sectionNames, favTexts, favTitles;//يحوي الكلمات المناسبة للغة المختارة (اسطر الملف حسب الكلمة)
    ActionBar actionBar;
    ListView listView;
	/**
	 * Set by choiceOption before any of the edit, move or delete dialogs read it.
	 */
	int selectedIndex;
	ProgressDialog progress;
	private Handler handler = new Handler();//restores the saved list position shortly after start
	/**
	 * sdDbPath is relative to the external storage root, and dbName is an internal file name.
	 */
	String sdDbPath=".ZSSDB.db", dbName="ZMDB", sectionSeparator="#MSB#",titleSeparator = "#&&&#";
	/**
	 * fullText is filled by sectionName and is empty when no favourites exist; pendingText holds
	 * the last text typed in the add or edit dialog.
	 */
	String pendingText="", fullText="";
	String langKey="Lang", langCode="ar";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfav);
        // This must run before any lng call, because lng indexes langLines.
        langCode = RE(langKey);//الملف الحالي للترجمة
        langLines = openfile("lang/"+langCode).split("\n");
        
        fullScreen();
        actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);//disable title
        actionBar.setDisplayUseLogoEnabled(true);//show logo next to icon
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));

        // Runs before the adapter is built, because it fills favTitles, favTexts and fullText,
        // which the next lines use.
        sectionNames = sectionName();
        // create custom adapter
        listView = findViewById(R.id.myfaflist);
        listView.setDivider(null);
        NormalListAdapter adt = new NormalListAdapter(MainFav.this,favTitles, RE("txtC"));
        listView.setAdapter(adt);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
        	@Override
        	public boolean onItemLongClick(AdapterView<?> adapter, View v,
        			int position, long id) {
        		return onLongListItemClick(v,position,id);
        	}});
        String countLabel = lng(262)+" : ";
        if(fullText.equals("")){
        	listView.setVisibility(View.GONE);
        }else{
            Toast.makeText(this,countLabel+favTexts.length, 2).show();            
        }
        setBkg();
        ActBarTextColor(lng(263));
        // The delay lets the adapter populate before setSelection is applied.
        handler.postDelayed(setPosRunnable, 250);//restores the saved list position shortly after start
    }	
	public void ActBarTextColor(String str){
		
        // The plain title is set first, so the title still appears if the coloured HTML version
        // below throws.
        actionBar.setTitle(str);
		
		try{
			actionBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + str + "</font>"));
		}catch(Exception e){}
	}
	/**
	 * Colours the action bar, background, system bars and divider from the stored "bkgC" and
	 * "txtC" strings. Any parse failure ends the method at that point and leaves the colours
	 * already applied.
	 */
	public void setBkg(){
        try{
        	String bkg=RE("bkgC");
        	MyFunctions mf = new MyFunctions();
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    Color.parseColor(mf.dc(bkg))));
            findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkg));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor(mf.dc(mf.dc(bkg))));
                getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(bkg))));
            }
            findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		}catch(Exception e){
			
		}
	}
	
    public void fullScreen() {
        try {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }
    }	

	@Override    
    public void onItemClick(AdapterView<?> av, View v, int index, long id) {
    	Intent intent = new Intent(this,Myfav.class);
		intent.putExtra("Index", index+"");
		startActivity(intent);
    }
	
	protected boolean onLongListItemClick(View v, int index, long id) {
		// The first visible position is saved, so the restart that follows an edit, move or delete
		// can scroll back to it.
		choiceOption(index);SavPos(listView.getFirstVisiblePosition());
	    return true;
	}
	/**
	 * Builds display titles from ReFav. For a title longer than 40 characters, it keeps the first
	 * 40, appends "..", and cuts at the first newline. A shorter title makes substring throw, and
	 * the catch keeps the whole title. Example: "Notes#&&&#body#MSB#Other#&&&#x" gives the titles
	 * "Notes" and "Other".
	 */
	public String[] sectionName(){
		String txt=ReFav(),ret;
		// Untitled non-empty text gets a fixed title prefix, so the split below always finds a
		// title part.
		if((txt.indexOf(titleSeparator) == -1)&!txt.equals("")){
			txt = "الاضافات العامة"+titleSeparator+txt;//in arabic
		}
		fullText = txt;
		String[] main=txt.split(sectionSeparator);
		ret = "";
		for(String s:main){
			// Titles are joined with "##" so StH can clean them in one pass before they are split
			// again.
			ret+="##"+s.split(titleSeparator)[0];
		}
		ret = ret.replaceFirst("##", "");
		// Split from the same text as the titles, so favTexts[i] is the raw section shown as
		// favTitles[i].
		favTexts = txt.split(sectionSeparator);
		String[] sections = StH(ret).split("##");
		favTitles = new String[sections.length];
		for(int i = 0; i<sections.length;i++){
			try{
				favTitles[i] = ((sections[i].substring(0,40))+"..").split("\n")[0];
			}catch(Exception e){
				favTitles[i] = sections[i];
			}
		}
		return  favTitles;
	}	
    /**
     * Reads the internal copy, or the external backup when the internal copy is empty and the
     * backup is non-empty with a different "#StartNewText" part count. Example: internal "" and
     * external "A#StartNewTextB" give "A#StartNewTextB"; a non-empty internal copy is kept.
     */
    public String ReFav() {
    	String sdCard;
    	// SdRead returns the backup file content with a newline after each line, or "" if it
    	// cannot be read.
    	sdCard = SdRead(sdDbPath);
    	String nm;
    	try {
			nm = ReFast(dbName);
		} catch (Exception e) {
			nm = RE(dbName);
		}
    	// The backup is considered only when it is non-empty and its "#StartNewText" part count
    	// differs from the internal copy.
    	if(!sdCard.equals("error")&&!sdCard.equals("")&&sdCard.split("#StartNewText").length!=nm.split("#StartNewText").length){//إن كان عدد الأقسام مختلفاً
    		if(sdCard.split("#StartNewText").length!=nm.split("#StartNewText").length){
    			nm = nm.equals("")?sdCard:nm;
    		}else{
    			nm = "";
    		}
    	}
    	// Drops a marker left at the front.
    	if(nm.startsWith("#StartNewText")){
    		nm=nm.replaceFirst("#StartNewText", "");
    	}
    	if((nm.indexOf(titleSeparator) == -1)&!nm.equals("")){
    		nm = lng(45)+titleSeparator+nm+" ";//معنونة عنوان عام
    	}
    	return nm;
    }
	public void Show(String str){
		  Intent intent = new Intent(this,ShowText.class);
		  intent.putExtra("Text", str);
		  startActivity(intent);
	}
	public void find(){
		  Intent intent = new Intent(this,myfav_find.class);
		  startActivity(intent);
	}
	/**
	 * Deletes section selectedIndex. The index is taken from a fresh ReFav read rather than from
	 * favTexts, then the result is written to both stores.
	 */
	public void rem(){
		String str=ReFav();
		String[] sec = str.split(sectionSeparator);
		String newTxt="";
		for(int i=0;i<sec.length;i++){
			if(i!=selectedIndex){
				newTxt += sectionSeparator + sec[i];
			}
		}
		// Each kept section was prefixed with a separator, so the first one is removed here.
		newTxt = SList(newTxt,sectionSeparator);

		SdWrite(sdDbPath, newTxt);
		WR(dbName, newTxt);
		Toast.makeText(getApplicationContext(), lng(258), 2).show();
	}
	/**
	 * Removes at most two leading copies of sep, one per statement, and leaves any later ones in
	 * place.
	 */
	public String SList(String str,String sep){
		if(str.startsWith(sep))str = str.replaceFirst(sep, "");
		if(str.startsWith(sep))str = str.replaceFirst(sep, "");
		return str;
	}
	/**
	 * Returns the text with every character in the fixed list below removed, along with the
	 * doubled bracket pairs; it is used only to clean display titles.
	 */
	public String StH(String str){
			str = str.replace("ّ","");
			str = str.replace("ً","");
			str = str.replace("ٌ","");
			str = str.replace("ٍ","");
			str = str.replace("ْ","");
			str = str.replace("ٔ","");
			str = str.replace("ٕ","");
			str = str.replace("ـ","");
			str = str.replace("َ","");
			str = str.replace("ُ","");
			str = str.replace("ِ","");
			str = str.replace("ٓ","");
			str = str.replace("ٰ","");
			str = str.replace("ٖ","");
			str = str.replace("((","");
			str = str.replace("))","");
			str = str.replace("<<","");
			str = str.replace(">>","");
			str = str.replace("{{","");
			str = str.replace("}}","");
			return str;
	}
	public void moveItem(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(lng(212));
	    // Offers the section titles as targets; the chosen index becomes the position the moved
	    // item takes.
	    builder.setItems(sectionNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedNew) {
            	// After the move, the activity is restarted so the list is rebuilt from the
            	// rewritten store.
            	move(selectedIndex, selectedNew);
        	    Intent in = getIntent();finish();startActivity(in);
            }
        });
	    AlertDialog alert = builder.create();
	    alert.show();	
	}
	/**
	 * First removes the item at selectedOld, then inserts it before index selectedNew in the
	 * shortened list. Example with [A,B,C]: old 0 and new 1 give B,A,C; old 0 and new 2 leave A
	 * out of the loop, because the shortened list has only indices 0 and 1.
	 */
	public void move(int selectedOld,int selectedNew){
		String selItem=favTexts[selectedOld];
		String newTxt="";
		for(int i=0;i<favTexts.length;i++){
			if(i!=selectedOld){
				newTxt += sectionSeparator + favTexts[i];
			}
		}
		if(newTxt.startsWith(sectionSeparator))newTxt = newTxt.replaceFirst(sectionSeparator, "");
		String[] sec = newTxt.split(sectionSeparator);String str="";
		for(int i=0;i<sec.length;i++){
			if(i!=selectedNew){
				str+= sectionSeparator+sec[i];
			}else{
				str+= sectionSeparator+selItem+sectionSeparator+sec[i];
			}
		}
		if(str.startsWith(sectionSeparator))str = str.replaceFirst(sectionSeparator, "");
		// A section count below the original means the item was never inserted, so it is appended
		// at the end. In the example above, this gives B,C,A.
		if(!(favTexts.length==str.split(sectionSeparator).length)){
			str = str+sectionSeparator+selItem;
		}
		
		// The backup is written before the internal file, so both hold the same string.
		SdWrite(sdDbPath, str);
		WR(dbName, str);
	}	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add, menu);
        menu.findItem(R.id.fav_find).setTitle(lng(200));
        menu.findItem(R.id.addFav).setTitle(lng(182));
        // Recolours each menu title with the stored text colour by wrapping it in a span that
        // covers the whole title.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu
                    .getItem(i).getTitle().toString());
            spanString.setSpan(
                    new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, spanString.length(),
                    0);
            menuItem.setTitle(spanString);
        }
         return super.onCreateOptionsMenu(menu);
    }
	public void bacK(){
		// The list position is saved before leaving, so setPosRunnable can restore it on the next
		// start.
		int i = listView.getFirstVisiblePosition();
		try{
			SavPos(i);
		}catch(Exception e){}
	    super.onBackPressed();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            bacK();
            return true;
        case KeyEvent.KEYCODE_VOLUME_UP:
        // Volume keys are consumed here, so they do nothing while this screen is shown.
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        	return true;
        default:        
            return super.onKeyDown(keyCode, event);
        }
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.fav_find:
			find();
			return true;
		case R.id.addFav:
			addM();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	public void addM() {
		  final Dialog dialog = new Dialog(this);
		  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  dialog.setContentView(R.layout.add_section);
		  dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		  dialog.show();
			TextView txt = dialog.findViewById(R.id.textView1);
			txt.setText(lng(266));
			final EditText userInput = dialog
					.findViewById(R.id.editTextDialogUserInput);
			// In this layout, the "add" button closes the dialog and the "save" button stores the
			// entry.
			Button add = dialog.findViewById(R.id.add_khatmaCancel);
			Button save = dialog.findViewById(R.id.add_khatmaSave);
			save.setText(lng(185));
			add.setText(lng(186));
			userInput.setTextColor(Color.BLACK);
			add.setTextColor(Color.BLACK);
			save.setTextColor(Color.BLACK);
			add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				}
			});
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pendingText = userInput.getText().toString();

					if (pendingText.equals("")) {
						Toast.makeText(getApplicationContext(), lng(183), 2).show();
					} else if (checkFound(pendingText)) {
						// Called again so fullText reflects the current store before the new
						// section is appended.
						sectionName();
						
						// The new section has the typed title and a single-space body. Example:
						// fullText "" and input "X" give "#MSB#X#&&&# ", and the next line trims
						// it to "X#&&&# ".
						String allTxt = fullText+sectionSeparator+pendingText+titleSeparator+" ";
						
						if(allTxt.startsWith(sectionSeparator))allTxt = allTxt.replaceFirst(sectionSeparator, "");
						WR(dbName, allTxt);
						SdWrite(sdDbPath, allTxt);
						dialog.cancel();
						// The new activity is started and this one finished, so the list reloads
						// with the added section.
						Intent intent = new Intent(getApplicationContext(), MainFav.class);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), lng(184), 2).show();

					}
				}
			});
	}
	public void editM() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_section);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		dialog.show();
		TextView txt = dialog.findViewById(R.id.textView1);
		final EditText userInput = dialog
				.findViewById(R.id.editTextDialogUserInput);
		Button add = dialog.findViewById(R.id.add_khatmaCancel);
		Button save = dialog.findViewById(R.id.add_khatmaSave);
		// Read fresh from storage; the dialog then edits sec[selectedIndex], not favTexts.
		final String sec[] = ReFav().split(sectionSeparator);
		userInput.setTextColor(Color.BLACK);
		add.setTextColor(Color.BLACK);
		save.setTextColor(Color.BLACK);
		// The field is pre-filled with the current title, which is the text before the title
		// separator.
		userInput.setText(sec[selectedIndex].split(titleSeparator)[0]);
		txt.setText(lng(266));
		save.setText(lng(185));
		add.setText(lng(186));
		add.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.cancel();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pendingText = userInput.getText().toString();
			String newName = pendingText;
			if (newName.equals("")) {
				Toast.makeText(getApplicationContext(), lng(183), 2).show();
			} else if (checkFound(pendingText)) {
				String str="";
				for(int t=0;t<sec.length;t++){
					if(t==selectedIndex){
						// Only the title is replaced; the limit of -1 keeps an empty body.
						// Example: "Old#&&&#" splits into ["Old",""], so the body part stays "".
						str+=sectionSeparator+pendingText+titleSeparator+(sec[selectedIndex].split(titleSeparator, -1)[1]);
					}else{
						str+=sectionSeparator+sec[t];
					}
					
				}
				
				str = SList(str,sectionSeparator);
				
				SdWrite(sdDbPath, str);
				WR(dbName, str);
				Toast.makeText(getApplicationContext(), lng(206), 2).show();
				dialog.cancel();
				Intent intent = new Intent(getApplicationContext(), MainFav.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), lng(144), 2).show();
			}
		}
		});
	}
	/**
	 * Returns true when str matches no existing section title, meaning the name is free. It
	 * compares against favTexts as loaded by sectionName.
	 */
	public boolean checkFound(String str){
		boolean noFound = true;
		for(String s : favTexts){
			if(s.split(titleSeparator)[0].equals(str))noFound = false;
		}
		return noFound;
	}
	//------------------------------------------- restores the saved list position
	private Runnable setPosRunnable = new Runnable() {
			@Override
			public void run() {
		        int pos;
		        try{
		        	// A missing or non-numeric "FavPos" file makes parseInt throw, and the list
		        	// then stays at the top.
		        	pos = Integer.parseInt(RE("FavPos"));
		        	listView.setSelection(pos);
		        }catch(Exception e){}
			}
		};
	public void SavPos(int pos) {
        // The position is stored as text in its own internal file, which overwrites the previous
        // value.
        WR("FavPos", pos+"");
	}	
	public void choiceOption(int i){
		selectedIndex=i;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("");
	    // Item 0 edits the title, item 1 moves the section, and item 2 asks for confirmation
	    // before deleting.
	    builder.setItems(new String[] {lng(179), lng(180),lng(181)}, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            if(which==0){
	            	editM();
	            }else if(which==1){
	            	moveItem();
	            }else if(which==2){
	            	String title=lng(264);
	            	String message=lng(265);
	            	DelAlert(title, message);
	            }
	        }
	    });
	    builder.create().show();
	}
	public void DelAlert(String MyTitle,String MyMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MyTitle);
        String yes = lng(118);
        String no = lng(119);
        // The dialog cannot be cancelled from outside, so one of the two buttons must be pressed.
        // Only the positive button deletes and restarts.
        builder.setMessage(MyMessage)
                .setCancelable(false)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	rem();
                        dialog.cancel();
                        restartActivity();
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();    
	}	
	/**
	 * The line number is 1-based, so lng(1) is langLines[0]. An out-of-range index returns "Null".
	 */
	public String lng(int line){
		String ret = "Null";
		try{
			ret = langLines[line-1];
		}catch(Exception e){}
		return ret; 
	}
	//------------------------------------------------------------------------------assets file fxn 
	public String openfile(String filename){
		AssetManager assetManager = getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(filename);
			// The whole asset is read with one read into a buffer sized by available(). On
			// failure, the exception text is returned in place of the content.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			String text = new String(buffer);
			return text;
		} catch (Exception e) {
			return e.toString();
		}
	}
	// ---------------------------------------------------------------------- Restart Method (Actually it's re-create method)
	public void restartActivity(){
	    // Re-launching the same intent after finish rebuilds the screen from storage.
	    Intent in = getIntent();finish();startActivity(in);
	}
	// ----------------------------------------------------------------------write backup file
	public void SdWrite(String fileStr,String toWrite) {
	    // Overwrites the file under the external storage root and records its path under "fpath"
	    // in this activity's preferences. An IOException is only printed.
	    File file = new File (Environment.getExternalStorageDirectory()+ File.separator + fileStr);
		try {
			FileWriter fileWriteHebrew = new FileWriter(file);
			fileWriteHebrew.write(toWrite);
			fileWriteHebrew.close();          
		    SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
		    SharedPreferences.Editor editor = prefs.edit();
		    editor.putString("fpath", file.getPath());
		    editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	// ----------------------------------------------------------------------read from SD Card
	public String SdRead(String filename) {
		String pathWayToSDcard = Environment.getExternalStorageDirectory()+ File.separator + filename;
		File file = new File(pathWayToSDcard);
		String content = "";
		StringBuilder text = new StringBuilder();
		try {
			FileReader fReader = new FileReader(file);
			BufferedReader bReader = new BufferedReader(fReader);
			// readLine drops line endings, so each line gets "\n" appended; the result therefore
			// ends with a newline.
			while ((content = bReader.readLine()) != null) {
				text.append(content + "\n");
			}
			bReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
	// -----------------------------------------------------------------------copy 
	public void copy(String st){
	  		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	  		clipboardManager.setText(st);
	}
	// ----------------------------------------------------------------------read internal file
	public String ReFast(String filename) {
		try {
			FileInputStream fIs = openFileInput(filename);
			InputStreamReader inputString = new InputStreamReader(fIs);
			char[] inputBuffer = new char[200000];
			String readString = "", allString = "";
			int charRead;
			while ((charRead = inputString.read(inputBuffer)) > 0) {
				readString = String.copyValueOf(inputBuffer, 0, charRead);
				allString += readString;
			}
			inputString.close();
			return allString;
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * Same as ReFast but with a 20000-character buffer; it is used for settings files and as the
	 * fallback read of dbName.
	 */
	public String RE(String filename) {
		try {
			FileInputStream fIs = openFileInput(filename);
			InputStreamReader inputString = new InputStreamReader(fIs);
			char[] inputBuffer = new char[20000];
			String readString = "", allString = "";
			int charRead;
			while ((charRead = inputString.read(inputBuffer)) > 0) {
				readString = String.copyValueOf(inputBuffer, 0, charRead);
				allString += readString;
			}
			inputString.close();
			return allString;
		} catch (Exception e) {
			return "";
		}
	}

	// ------------------------------------------------------------------------------write internal file 
	public void WR(String filename, String st) {
		try {
			FileOutputStream fileOutputStream = openFileOutput(filename, MODE_PRIVATE);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			outputStreamWriter.write(st);
			outputStreamWriter.close();
		} catch (Exception e) {
		}

	}
	
}
