/*
 * Lists the user's saved favorite passages and lets the user search, open and reorder them.
 * onCreate loads the favorites through ReFav and getLists into the parallel arrays favTitles
 * (shortened display text) and favText (full text), and shows the titles in a ListView. Each edit
 * of the search box starts Searcher, which runs Srch and finder on a worker thread under a lock
 * and posts ShowL back to the UI thread. Tapping a row opens ShowText with the matching full text,
 * and move writes a reordered list to both the sdcard copy and the internal file. Settings such as
 * colours, language and list position are small internal files read with RE and written with WR.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * favTitles and favText are parallel: the same index is the same favorite in both, and
 * onItemClick, finder and move rely on that.
 */
public class myfav_find extends Activity implements AdapterView.OnItemClickListener {
	
	ListView	list;
	String inde="";
	/**
	 * Lines of the language asset file; lng(x) returns element x-1.
	 */
	String [] LWList;
	private ProgressDialog progressBar;
	EditText	editT;
	ActionBar ActBar;
	/**
	 * Favorites text is split into sections by sectionSeparator, each section into title and body
	 * by titleSeparator, and each body into pieces by pieceSeparator.
	 */
	String pieceSeparator="#StartNewText";
	String sectionSeparator="#MSB#";
	String titleSeparator="#&&&#";
	String	[] favTitles;
	String	[]favText;
    /**
     * moveItem passes this as the source position to move.
     */
    int ind; // for moving
	private Handler handler = new Handler();
	ProgressDialog progress;
	/**
	 * Filled by Srch from finder's result; titleSRCH and textSRCH are parallel, like favTitles and
	 * favText.
	 */
	String[] titleSRCH;
	String[] textSRCH;
	String[] shownSRCH; // textSRCH of the results the list shows
	/**
	 * volatile so a worker thread reads the newest value without holding the lock.
	 */
	volatile int searchNum=0; // number of the latest search
	String sdDatabasePath="/sdcard/.ZSSDB.db";
	String dbFileName="ZMDB";

	/**
	 * Built from inde after getLists, so for three favorites inde is "0#SpS#1#SpS#2#SpS#" and
	 * split drops the trailing empty part, giving ["0","1","2"].
	 */
	String [] index;
	int	maxRes=100;

	String rTitle="";   // *** Result to Title
	String rText="";	// *** Result to Text
	String SpS="#SpS#"; // Piece(Paragraph) Separator
	/**
	 * Separates the title part from the text part in the string finder returns.
	 */
	String SpM="#SpM#";
	String Lng="Lang";
	String languageCode="ar";
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_fav);
        // RE returns "" when the file is missing, and then openfile fails and LWList holds only
        // the exception text.
        languageCode=RE(Lng);
        LWList = (openfile("lang/"+languageCode)).split("\n");
        try{getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);}catch (Exception e) {}
        
        //initiate Action Bar 
        ActBar = getActionBar();
        ActBar.setDisplayShowTitleEnabled(false);
        ActBar.setDisplayUseLogoEnabled(true);
        
        ActBar.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.rgb(196, 180, 138)));
        ActBar.hide();
		// getLists must run before index is built, because it fills inde.
		String [][]temp=getLists();

        favTitles=temp[0];
        favText=temp[1];
        Toast.makeText(this, lng(254)+" : "+favTitles.length,2).show();
        
        editT=findViewById(R.id.txt_search);
        editListner();
        editT.setHint(lng(166));
        // Holds the positions of all favorites.
        index=inde.split(SpS);
        list=findViewById(R.id.searchListView);
        list.setDivider(null);
        NormalListAdapter adapter = new NormalListAdapter(myfav_find.this, favTitles,RE("txtC"));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    @Override
		    public boolean onItemLongClick(AdapterView<?> parent, View view,
		            int position, long id)  {

		        return onLongListItemClick(view, position, id);
		    }

		});
        // An empty favorites list hides the ListView.
        if (favTitles.length == 0)
     	   list.setVisibility(View.GONE);
        setBkg();
    }
   
    /**
     * The plain title is set first, so the bar still has a title if the coloured HTML version
     * fails.
     */
    public void ActBarTextColor(String val){
 	   ActBar.setTitle(val);
 try {ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">" + val + "</font>"));}catch (Exception e) {}
    }
   
    /**
     * Reads the background colour from bkgC; the action bar gets one pass of main.dc and the
     * system bars get two. A colour that fails to parse skips every later step, since they share
     * one try.
     */
    public void setBkg(){
 	   try {
 		   String color =RE("bkgC");
 		   MyFunctions main = new MyFunctions();
 		   ActBar.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor(main.dc(color))));
 		LinearLayout layout = findViewById(R.id.mbkg);
 		   layout.setBackgroundColor(Color.parseColor(color));
 		   if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
 				getWindow().setNavigationBarColor(Color.parseColor(main.dc(main.dc(color))));
 				getWindow().setStatusBarColor(Color.parseColor(main.dc(main.dc(color))));
 			}
 			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
 		} catch (Exception e) {/*Nothing*/}
    }
    
  //---------------------------------------------------------------------------------------------
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {	// before any search the list shows all favorites
    	// After a search the adapter holds the titleSRCH that ShowL gave it, and shownSRCH the
    	// textSRCH of the same search, so a position indexes both.
    	Show(shownSRCH != null ? shownSRCH[position] : favText[position]);
    }
    
    protected boolean onLongListItemClick(View v, int position,long id)
    {
    // Returning true consumes the long press, so no click follows it.
    return true;
    }
  //---------------------------------------------------------------------------------------------
 public String[][] getLists(){
    	 
    	 String temp="";
    	 
    	 String [] secs=ReFav().split(sectionSeparator); String [] txts;
    	 	for (String sec:secs){
    	 	try{txts=sec.split(titleSeparator)[1].split(pieceSeparator);
    	 	for (String txt:txts){if(!(txt.equals("")| txt.equals(" ")))temp+=pieceSeparator+txt;}}catch (Exception e) {}
    		}
    	// Removing the leading separator keeps split from producing an empty first piece.
    	if (temp.startsWith(pieceSeparator))temp=temp.replaceFirst(pieceSeparator,"");
    	if (temp.equals(""))return new String[][] {new String[]{}, new String[]{}};
    	
    	// ver keeps newlines and diacritics, since it is the full text ShowText gets.
    	String []ver=temp.split(pieceSeparator);
    	// The display copy has newlines turned to spaces and marks removed by StH.
    	temp=StH(temp.replace("\n", " ")); // strip diacritics
     
    	String [] vert=temp.split(pieceSeparator);
    	String [] verUi=new String[vert.length];
       	for (int i=0;i < vert.length;i++) { 
       		inde=inde+i+SpS; // do this before shortening
       		// substring throws for texts shorter than 100 characters, and the catch keeps them
       		// whole; a 250-character text shows its first 100 characters plus "..", a 40-character
       		// text is unchanged.
       		try {verUi[i]=vert[i].substring(0, 100)+"..";} // Shorten text for the list view
       		catch (Exception e) {verUi[i]=vert[i];}
       	}

    	 return new String[][] {verUi, ver};
    	 }
    //-----------------------------------------------------
	  private void editListner() { editT.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change searches with the whole box content, not just the changed part.
				Searcher(editT.getText().toString());
			}
			@Override public void afterTextChanged(Editable s) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	  	});
	}

	/**
	 * Srch runs off the UI thread and ShowL is posted back, since only the UI thread may touch the
	 * ListView. Searches run one at a time, and one that a newer search has overtaken is dropped.
	 */
	public void Searcher(final String txt) {
			// Incremented on the UI thread, so each call gets a new number.
			final int num=++searchNum;
			Thread thread=new Thread(new Runnable(){
				@Override
				public void run() {
					// The lock makes Srch runs one at a time, and the check skips a search
					// overtaken while it waited.
					synchronized (myfav_find.this) {
						if (num!=searchNum) return;
						Srch(txt);
					}
				  runOnUiThread(new Runnable() {
						public void run() {
							// Checked again on the UI thread so results from an older search that
							// finished late are never shown.
							if (num==searchNum) ShowL();
			   			}
		   					});
				 }
		  	});
		thread.start();        
	  	} 
	
	   /**
	    * Splits finder's "titles#SpM#texts" into the two arrays. When nothing matches, finder
	    * returns "#SpM#", whose split gives an empty array; temp[0] then throws, rTitle stays ""
	    * and ShowL hides the list.
	    */
	   public void Srch(String txt) {
		   rTitle="";
		   rText="";
		   txt=RepText(txt);
		   String Results=finder(txt);
		   String[] temp=Results.split(SpM);
		   try{rTitle=temp[0];rText=temp[1];}catch (Exception e) {}// Due some un show except in search no dbl result.
		   if(rTitle.startsWith(SpS))rTitle=rTitle.replaceFirst(SpS,"");
		   if(rText.startsWith(SpS))rText=rText.replaceFirst(SpS,"");
		   if(rTitle.startsWith(SpS))rTitle=rTitle.replaceFirst(SpS,"");
		   if(rText.startsWith(SpS))rText=rText.replaceFirst(SpS,"");
		   titleSRCH=rTitle.split(SpS);
		   textSRCH=rText.split(SpS);
	   		}
	    
	    /**
	     * Scans favorites in order, testing the normalized title first and then the normalized
	     * text, and appends each match to both result strings. Because of RepText, a query with no
	     * Arabic letters becomes "", which indexOf finds in every favorite, so the first 100
	     * favorites are returned.
	     */
	    public String finder(String Sres) {
	    		Sres=RepText(Sres);String resultTitle="";String resultText="";
	    		inde="";
	    		int k=0;
	    		for(int i=0; i < favTitles.length; i++){
	    			// Setting i to the last index makes the loop's i++ end it once maxRes matches
	    			// are collected.
	    			if (k>=maxRes){i=favTitles.length -1;} // k is max number of results
	    						else {
				    				 // Both sides go through RepText so different forms of a
				    				 // letter in the query and the text still match.
				    				 if(RepText(favTitles[i]).indexOf(Sres)!= -1){
				    							resultTitle+=SpS+favTitles[i];
				    							resultText+=SpS+favText[i];
				    							inde=inde+index[i]+SpS;
				    							k+=1;
						    				    }
						    				 else if(RepText(favText[i]).indexOf(Sres)!= -1){
						    								resultTitle+=SpS+favTitles[i];
						    								resultText+=SpS+favText[i];
						    								k+=1;
								    				    }
	    			
	    						}
	    				}
	    		 
	    		// Removing the leading separator keeps split in Srch from giving an empty first
	    		// element.
	    		if(resultTitle.startsWith(SpS))resultTitle=resultTitle.replaceFirst(SpS,"");
	    		if(resultTitle.startsWith(SpS))resultTitle=resultTitle.replaceFirst(SpS,"");
	    		if(resultText.startsWith(SpS))resultText=resultText.replaceFirst(SpS,"");
	    		if(resultText.startsWith(SpS))resultText=resultText.replaceFirst(SpS,"");
	    		return (resultTitle+SpM+resultText);
	    		}
	  
	  /**
	   * Rewrites text char by char: members of the Aliph, Haa, Doh and Taa groups each become one
	   * fixed letter, spaces stay, other characters stay only if listed in Arabic, and everything
	   * else (Latin letters, digits, marks) is dropped. The group checks come first because
	   * several group members also appear in Arabic and would otherwise be copied unchanged.
	   */
	  public String RepText(String Verses){
		    String res="";
		    String X="";
		    String Arabic="\u0627\u0628\u062c\u062f\u0647\u0648\u0632\u062d\u0637\u064a\u0643\u0644\u0645\u0646\u0633\u0639\u0641\u0635\u0642\u0631\u0634\u062a\u062b\u062e\u0630\u0638\u0636\u063a\u0623\u0625\u0671\u0621\u0622\u0649\u0629 ";
		    String Aliph="\u0671\u0625\u0623\u0627\u0649\u0622";
		    String Haa="\u0647\u0629";
		    String Doh="\u0638\u0636";
		    String Taa="\u0624\u0626\u0621";
		    String Space=" ";
		    
		    for (int i=0;i < Verses.length() ;i++){
		          X=""+Verses.charAt( i);
		          if(Aliph.indexOf(X)!= -1){res+="\u0627";}
		          else if (Haa.indexOf(X)!= -1){res+="\u0647";}
		          else if (Doh.indexOf(X)!= -1){res+="\u0636";}
		          else if (Taa.indexOf(X)!= -1){res+="\u0626";}
		          else if (Space.indexOf(X)!= -1){res+=" ";}
		          else if (Arabic.indexOf(X)!= -1){res+=Verses.charAt( i);}
		          }
		    return res;
		   }
	  
	  public void ShowL() {
	   // shownSRCH is set together with the adapter so onItemClick indexes the same search's
	   // texts.
	   shownSRCH=textSRCH;
	   if (rTitle.equals("")| rTitle.equals(SpS))list.setVisibility(View.GONE);
	   else{ list.setVisibility(View.VISIBLE);
	   NormalListAdapter adapter = new NormalListAdapter(myfav_find.this, titleSRCH,RE("txtC"));
	   list.setAdapter(adapter);}
	  }
	  //-------------------------------------------------------------------------------------------
    
    public String ReFav(){
    		String tt,ln;
    		tt=SdRead(sdDatabasePath);
    		  try {ln=ReFast(dbFileName);} catch (Exception e) {ln=RE(dbFileName);}
           
            // A non-empty sdcard copy whose piece count differs is taken when the internal text is empty.
            if (!(tt.equals("error") | tt.equals(""))&& tt.split("#StartNewText").length!=ln.split("#StartNewText").length){ 
                   	if (tt.split("#StartNewText").length!=ln.split("#StartNewText").length)ln=ln.equals("")?tt:ln;
                   	else ln="";
            }
            
            // Drops a leading piece separator left by move's output.
            if (ln.startsWith("#StartNewText"))ln=ln.replaceFirst("#StartNewText","");
      // Text with no titleSeparator is wrapped as one section titled lng(45), so "a#StartNewTextb"
      // becomes lng(45)+"#&&&#a#StartNewTextb " and getLists still finds its pieces.
      return ln.indexOf(titleSeparator)==-1&!ln.equals("")?lng(45)+titleSeparator + ln+" ": ln;
      }
    
    	/**
    	 * Returns the body of section x, or "" when x is out of range or the section has no title
    	 * part.
    	 */
    	public String getSecText(int x){
    	String f="";
		try{
			String[] sections=ReFav().split(sectionSeparator);
			f=sections[x];
			f=f.split(titleSeparator)[1];
			}catch (Exception e) {}
		return f;
    	}
       
    	public void Show(String txt){
 		   Intent show= new Intent(this,ShowText.class);
 		   show.putExtra("Text",txt);
 		   this.startActivity(show);
    	}
    	
    	/**
    	 * Opens AddFav in add mode at section "0"; finish closes this list, which is rebuilt when
    	 * reopened.
    	 */
    	public void add(){
    		   Intent add= new Intent(this,AddFav.class);
    		   add.putExtra("Pos","0"); // first case it is from here it is supposed that you in at first section.
    		   add.putExtra("Type","Add");
    		   startActivity(add);
    		   finish();
       	}
    	
    	/**
    	 * Only doubled brackets are removed: "((x))" becomes "x", but "(x)" is left as it is.
    	 */
    	public String StH(String l){
        	 // strips diacritics and bracket marks
        	 String temp=l;
        	 temp= temp.replace("\u0651","");temp= temp.replace("\u064b","");temp= temp.replace("\u064c","");temp= temp.replace("\u064d","");
        	 temp= temp.replace("\u0652","");temp= temp.replace("\u0654","");temp= temp.replace("\u0655","");temp= temp.replace("\u0640","");
        	 temp= temp.replace("\u064e","");temp= temp.replace("\u064f","");temp= temp.replace("\u0650","");temp= temp.replace("\u0653","");
        	 temp= temp.replace("\u0670","");temp= temp.replace("\u0656","");temp=temp.replace("((","");temp=temp.replace("))","");
        	 temp=temp.replace("<<","");temp=temp.replace(">>","");temp=temp.replace("{{","");temp=temp.replace("}}","");
        	return temp;
        }
    	
    	
    	/**
    	 * Shows all titles; the chosen one is the destination. Afterwards the activity restarts
    	 * with its own intent so the lists are reloaded from the files move wrote.
    	 */
    	public void moveItem(){
    		final CharSequence[] items =favTitles;

    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(lng(175));
    		builder.setItems(items, new DialogInterface.OnClickListener() {
    		    public void onClick(final DialogInterface item, final int pos) {
    		    	 move(ind,pos);
    		         Intent intent = getIntent();
    		         finish();
    		         startActivity(intent);	
    		    }
    		});
    		AlertDialog alert = builder.create();
    		alert.show();
    	}
    			
    	/**
    	 * Removes the piece at pos and inserts it before index destination among the remaining
    	 * pieces, appending it when no index matches. With [A,B,C], move(0,2) gives B,C then A
    	 * appended; move(2,0) gives C,A,B. The saved text holds pieces only, without section or
    	 * title separators.
    	 */
    	public void move(int pos,int destination){
    		String piece=favText[pos];
    		String ss="";
    		for(int i=0;i < favText.length;i++){
    			if (i!= pos)ss+="#StartNewText"+favText[i];
    		} 
    		if(ss.startsWith("#StartNewText"))ss=ss.replaceFirst("#StartNewText","");
    		String[] pieces=ss.split("#StartNewText");
    		ss="";
    		for(int i=0;i < pieces.length;i++){
    			if (i==destination)ss+="#StartNewText"+piece+"#StartNewText"+pieces[i];
    			else ss+="#StartNewText"+pieces[i];
    		} 
    		if(ss.startsWith("#StartNewText"))ss=ss.replaceFirst("#StartNewText","");
    		// Fewer pieces than before means the insert never happened, so the piece goes at the
    		// end.
    		if(!(favText.length==ss.split("#StartNewText").length))ss+="#StartNewText"+piece;
    		// Both stores get the same text, so ReFav's piece-count comparison sees them agree.
    		SdWrite(sdDatabasePath, ss);
    		WR(dbFileName, ss);
    		}
    	
    public boolean onCreateOptionsMenu(Menu menu) {
    		MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.add, menu);
            // Recolours every menu title with the txtC text colour.
            for (int i = 0; i < menu.size(); i++) {
            	MenuItem mi = menu.getItem(i);
            	SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
            	s.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, s.length(), 0);
            	mi.setTitle(s);
            	}
          return super.onCreateOptionsMenu(menu);
    		}
    public void bacK(){
    	// The first visible row is saved to FavPos before the screen closes.
    	int index = list.getFirstVisiblePosition(); 
  	   try{   SavPos(index);} catch (Exception e) {}
  	   super.onBackPressed();	
  	   }  
    	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Volume keys are swallowed, and back goes through bacK so the position is saved.
 		switch (keyCode) {
 			case KeyEvent.KEYCODE_VOLUME_UP:
 	        case KeyEvent.KEYCODE_VOLUME_DOWN:
 	        		return true;
 	        case KeyEvent.KEYCODE_BACK:
 	        		bacK();
 	        		return true;
 			}
 		return super.onKeyDown(keyCode, event);
 		}
 	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	    switch (item.getItemId()) {
    	        case R.id.addFav:
    	        	add();return true;
    	        }
			return super.onOptionsItemSelected(item);
			}

    public void SavPos(int ps){ // Next Time you Add From The Same Place.
		String tt=""+ps;
		// Stored as decimal text in FavPos.
		WR("FavPos", tt);
		}
    
    private Runnable setPos =new Runnable() {
		@Override
		public void run() {
		try
		{list.setSelection(Integer.parseInt(RE("FavPos")));}catch(Exception e){}
		}};
    
	/**
	 * Numbers are 1-based, so lng(1) is the first line; an out-of-range number gives "Null".
	 */
	public String lng(int x){
		String txt;
		try
		{txt=LWList[x-1];}catch (Exception e){txt="Null";}
		return txt;
		 }
	
	/**
	 * Reads the whole asset in one read sized by available(); on failure the exception text is
	 * returned as the body.
	 */
	public String openfile(String x){ // Gets String Arrays of the languages files. each file as a string
		 AssetManager manager = getAssets();
         InputStream mfileStream;
         byte[] data;String body="";
			try {
				mfileStream = manager.open(x);
				data = new byte[mfileStream.available()];
				mfileStream.read(data);
				mfileStream.close();
				body = new String(data);
			} catch (Exception e) {
				body=e.toString();
			} 
    return body;
	}
	
	 /**
	  * Replaces the file's contents and records its path under "fpath" in this activity's
	  * preferences; IO errors are only printed.
	  */
	 public void SdWrite(String root,String s){
	    File myFile = new File(root);
	    FileWriter writer;
	    try {
	        writer = new FileWriter(myFile);
	        writer.write(s);
	        writer.close();
	        //Set file path
	        SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
	        SharedPreferences.Editor editor = pref.edit();
	        editor.putString("fpath", myFile.getPath());
	        editor.commit();
	    } catch (IOException e) {
	    e.printStackTrace();
	    }
	}
	
	 /**
	  * Returns each line followed by '\n', so a file holding "a" yields "a\n"; a missing file
	  * yields "".
	  */
	 public String SdRead(String filePath){
	    File fileEvents = new File(filePath);
	    StringBuilder text = new StringBuilder();
	    try {
	        BufferedReader br = new BufferedReader(new FileReader(fileEvents));
	        String line;
	        while ((line = br.readLine()) != null) 
	        text.append(line + '\n');
	        br.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return text.toString();
	}
	
	/**
	 * Reads an internal file in 200000-char chunks; any failure returns "", dropping anything
	 * already read.
	 */
	public String ReFast(String inFile) {
        String temp = "";
        try {
            InputStream stream = (myfav_find.this).openFileInput(inFile);  
            InputStreamReader streamReader = new InputStreamReader(stream);
            char[] inputBuffer = new char[200000];
            int charRead;
            while ((charRead = streamReader.read(inputBuffer)) > 0) {
                          String readstring = String.copyValueOf(inputBuffer, 0,charRead);
                          temp += readstring;  
                          }
            streamReader.close();
        } catch (Exception e) {
        	temp = "";
        } 
        return temp;
       }
	
	/**
	 * Same reading as ReFast with 20000-char chunks; used for small settings files such as Lang,
	 * txtC, bkgC and FavPos.
	 */
	public String RE(String inFile){
        String temp = "";
        try {
                FileInputStream stream = openFileInput(inFile);      
                InputStreamReader streamReader = new InputStreamReader(stream);
                char[] inputBuffer = new char[20000];int charRead;
                while ((charRead = streamReader.read(inputBuffer)) > 0) {
                                                String readstring = String.copyValueOf(inputBuffer, 0,charRead);
                                                temp += readstring;  
                                                }
                streamReader.close();
            } catch (Exception e) {
            		temp= "";
            	   }
        return temp;
}
	
	/**
	 * Replaces the internal file's contents; failures are ignored.
	 */
	public void WR(String outFile,String Text){
        try {
                FileOutputStream stream = openFileOutput(outFile, MODE_PRIVATE);     
              OutputStreamWriter streamWriter = new OutputStreamWriter(stream);
              streamWriter.write(Text);
              streamWriter.close();
        } catch (Exception e) {}
    }
	
}
