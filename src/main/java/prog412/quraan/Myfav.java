/*
 * Shows one section of a saved favourites store as a list, and lets the user open, edit, move,
 * transfer or delete its entries. The store is one string of sections split by sectionSeparator;
 * each section is a title and a body joined by titleSeparator, and each body is a run of entries
 * split by entrySeparator. ReFav reads the store from the shared-storage file and the internal
 * file, and rem, move and WrFav each rebuild the string and write it to both. The shown section
 * comes from the "Index" extra and is kept in indd, and changes end in restartAct, so onCreate
 * parses the new data. Labels come from a language asset that must be loaded into LWList before
 * lng is called.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
 * favText holds the raw entries of the shown section and favTitles their short labels, in the same
 * order, so a list position indexes both.
 */
public class Myfav extends Activity implements AdapterView.OnItemClickListener {

	String[] MText;
	String Txt, favText[] , favTitles[] , LWList[], SubName = "";
	ListView list;
	ActionBar ActBar;
	ProgressDialog progress;
	/**
	 * selectedIndex is the entry last long-pressed, read later by the dialogs it opens; indd is
	 * the shown section.
	 */
	int selectedIndex, indd;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);setContentView(R.layout.myfav);
		// Must run before any lng call: the code read from the internal file named by Lng replaces
		// the default in langCode, and that asset's lines fill LWList.
		LWList = openfile("lang/" + (langCode=RE(Lng))).split("\n");
		fullScreen();
		ActBar       =  getActionBar(); ActBar.setDisplayUseLogoEnabled(false);ActBar.setBackgroundDrawable( new ColorDrawable(Color.rgb(196, 180, 138)) );

		Intent in = getIntent();

		// A missing or non-numeric "Index" extra leaves section 0.
		indd = 0;try{indd=Integer.parseInt(in.getStringExtra("Index"));}catch(Exception e){}
		try{

			Txt=ReFav();if((Txt.indexOf(titleSeparator)==-1)&(!Txt.equals("")))Txt=lng(45)+titleSeparator + Txt;
			MText= Txt.split(sectionSeparator);

			// An indd past the last section throws here and lands in the catch below, so the list
			// is never filled and only the error toast and setBkg run.
			Txt = MText[indd];SubName=Txt.split(titleSeparator)[0];
			ActBarTextColor( SubName );

			// A section with a title but no body becomes a single space, which the check below
			// treats as empty and hides the list.
			if(Txt.split(titleSeparator).length<2)Txt=" ";
			else Txt=Txt.split(titleSeparator)[1];

			favText=Txt.split(entrySeparator);

			// Labels are cut from text stripped by StH and split the same way, so favTitles[i]
			// labels favText[i].
			String[] stripText = StH(Txt).split(entrySeparator);
			favTitles = new String[stripText.length];
			for(int tt=0;tt<stripText.length;tt++){

				// Keeps 40 characters plus ".." and then only the first line; shorter text makes
				// substring throw, so the whole stripped entry is used. E.g. a 100-char entry
				// gives 40 chars and ".."; a 12-char one stays whole.
				try{favTitles[tt]= (((stripText[tt].substring( 0, 40)+ "..")).split("\n"))[0];}catch(Exception e){favTitles[tt]= stripText[tt]; }

			}


			list = findViewById(R.id.myfaflist); list.setDivider(null);
			NormalListAdapter adapter = new NormalListAdapter(this, favTitles, RE("txtC"));
			list.setAdapter(adapter);
			list.setOnItemClickListener(this);
			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					return onLongListItemClick(view, position, id);
				}

			});


			String MSGText = lng(254) +" : ";

			// Empty or single-space text means no entries, so the list is hidden and no count
			// toast is shown.
			if ( (Txt.equals("")) | (Txt.equals(" ")))list.setVisibility(View.GONE);else
			Toast.makeText(this, MSGText+favText.length, 2).show();


			// setPos runs 250 ms later and applies the saved FavPos selection.
			handler.postDelayed(setPos, 250);

		}catch(Exception e){Toast.makeText(getApplicationContext(),e.toString() , 2).show();}
		// Runs even when loading failed, so the colours still apply.
		setBkg();
	}




	/**
	 * A plain title is set first so that a failure building the coloured HTML title still leaves
	 * text.
	 */
	public void ActBarTextColor(String txt){

		ActBar.setTitle(txt);
		try{


			ActBar.setTitle(Html.fromHtml("<font color=\"" +RE("txtC")+"\">" + txt + "</font>"));

		}catch(Exception e){}
	}

	/**
	 * Any failure parsing the stored colours stops the remaining steps silently.
	 */
	public void setBkg() {

		try{

			String bkC = 	RE("bkgC");

			MyFunctions MF = new MyFunctions();

			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF.dc(bkC))));
			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkC));



			// Status and navigation bar colouring needs API 21, so older devices skip it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(bkC))));
				getWindow().setStatusBarColor(Color.parseColor( MF.dc(MF.dc(bkC))));
			}


			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(    RE("txtC")      ));

		}catch(Exception e){}


	}



	public void fullScreen() {try {

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	} catch (Exception e) {}}



	/**
	 * The position indexes favText directly, matching the adapter's favTitles order.
	 */
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {Show(favText[position]);}



	/**
	 * The scroll position is saved now so that a relaunch by the chosen action reopens at the same
	 * place.
	 */
	protected boolean onLongListItemClick(View v, int pos, long id) {

		choiceOptionSub(pos);
		SavPos( list.getFirstVisiblePosition() );
		return true;
	}



	// Merges the favourites stored on the SD card with the internal copy
	public String ReFav(){



		String sdData, rData, TEXT = "";

		String sdDbPath = "/sdcard/.ZSSDB.db";

		sdData = SdRead(sdDbPath);
		try{rData = ReFast(dbName);}catch(Exception e){rData=RE(dbName);}


		// The internal copy is returned in every branch except when entry counts differ and the
		// internal copy is empty; only then is the shared file used. Each branch shows its own
		// short toast.
		if (sdData.equals("error"))
		{Toast.makeText(this, "1", 2).show();TEXT=rData;


		}
		else if (sdData.equals(""))
		{Toast.makeText(this, "2", 2).show();TEXT=rData;


		}
		else if ((sdData.split(entrySeparator).length)==(rData.	split(entrySeparator).length))
		{
			Toast.makeText(this, "3", 2).show();TEXT=rData;

		}
		else if ((sdData.split(entrySeparator).length)!=((rData.	split(entrySeparator).length)))
		{
			Toast.makeText(this, "4", 2).show();

			// When the counts differ, the internal copy wins unless it is empty.
			TEXT=rData.equals("")?sdData:rData;



		}




		// Drops a leading separator.
		if(TEXT.startsWith(entrySeparator))TEXT=TEXT.replaceFirst(entrySeparator, "");


		// Data with no title separator is treated as one section named by lng(45), with a space
		// appended to its body.
		if((TEXT.indexOf(titleSeparator)==-1)&(!TEXT.equals("")))TEXT=lng(45)+titleSeparator + TEXT+" ";




		return  TEXT;
	}




	/**
	 * Stored as text in the internal file FavPos and read back by setPos.
	 */
	public void SavPos(int pos){ WR("FavPos", ""+pos);}


	public void Show(String Text) {
		Intent myIntent = new Intent(Myfav.this, ShowText.class);
		myIntent.putExtra("Text", Text);
		startActivity(myIntent);
	}



	/**
	 * Pos is fixed at 0 for adds; SecInd passes the shown section to the add screen.
	 */
	public void add() {
		final Intent intent = new Intent(this, AddFav.class);
		intent.putExtra("Pos", "0");
		intent.putExtra("Type", "Add");
		intent.putExtra("SecInd", ""+indd);
		startActivity(intent);finish();
	}


	public void find() {
		final Intent intent = new Intent(this, myfav_find.class);

		startActivity(intent);
	}



	/**
	 * Rebuilds the store with entry Pos dropped from section Sec. Entries are taken from section
	 * indd and counted by favText.length, so callers pass indd and the section must match what
	 * onCreate loaded. E.g. entries A,B,C with Pos 1 leave A then C.
	 */
	public void rem(int Sec,int Pos) {

		String[] sections = ReFav().split(sectionSeparator);
		int c;
		String TEXT="";

		for(c=0;c<sections.length;c++){
			if(c==Sec){
				String[] entries = sections[indd].split(titleSeparator)[1].split(entrySeparator);
				String Name = sections[indd].split(titleSeparator)[0];

				String Rem="";int t;
				for(t=0;t<favText.length;t++)
				{
					if (!(t==Pos)) Rem+=entrySeparator+entries [t];

				}

				// Rem always begins with a separator, which SList removes.
				Rem=SList(Rem, entrySeparator);


				TEXT+=sectionSeparator+Name+titleSeparator+Rem   ;


			}else TEXT+=sectionSeparator+sections[c]   ;
		}

		// TEXT also begins with a section separator, stripped here before both stores are
		// overwritten.
		String result=SList(TEXT, sectionSeparator);

		SdWrite(sdDbPath, result);WR(dbName, result);



	}



	/**
	 * Removes at most two leading copies of Sep; replaceFirst reads Sep as a regex, and the
	 * separators used here contain no special characters, so they match literally.
	 */
	public String SList(String TXT,String Sep){
		if(TXT.startsWith(Sep))TXT=TXT.replaceFirst(Sep, "");
		if(TXT.startsWith(Sep))TXT=TXT.replaceFirst(Sep, "");
		return TXT;

	}


	/**
	 * Strips Arabic tanween, shadda, sukun, fatha, damma, kasra, maddah, hamza above and below,
	 * superscript and subscript alef, the tatweel and the doubled bracket markers, so labels count
	 * only base text toward the 40-character cut.
	 */
	public String StH(String str) {

		str = str.replace("\u0651", "");
		str = str.replace("\u064B", "");
		str = str.replace("\u064C", "");
		str = str.replace("\u064D", "");
		str = str.replace("\u0652", "");
		str = str.replace("\u0654", "");
		str = str.replace("\u0655", "");
		str = str.replace("\u0640", "");//tatweel/kashida

		str = str.replace("\u064E", "");//fatha
		str = str.replace("\u064F", "");//damma
		str = str.replace("\u0650", "");//kasra
		str = str.replace("\u0653", "");

		//arabic superscript and subscript alef
		str = str.replace("\u0670", "");
		str = str.replace("\u0656", "");

		str = str.replace("((", "");
		str = str.replace("))", "");
		str = str.replace("<<", "");
		str = str.replace(">>", "");
		str = str.replace("{{", "");
		str = str.replace("}}", "");


		return str;
	}



	/**
	 * The picked position becomes the target for the long-pressed entry, and the activity
	 * relaunches to show the new order.
	 */
	public void moveItem(){


		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(lng(175));

		builder.setItems(favTitles, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {

			move(selectedIndex, which); restartAct() ;} });
		AlertDialog alertD = builder.create(); alertD.show();
	}

	/**
	 * Removes entry from and reinserts it before whatever is then at position to in the shortened
	 * list. E.g. A,B,C from 2 to 0 gives C,A,B; from 0 to 1 gives B,A,C.
	 */
	public void move(int from,int to) {

		String expTXT="", SecT[]=ReFav().split(sectionSeparator) ,

				SubName = SecT[indd].split(titleSeparator)[0] ,


				Text = SecT[indd].split(titleSeparator)[1] ,
				fav[]=Text.split(entrySeparator) ,

				mov=Text.split(entrySeparator)[from]  ,
				TEXT="";
		int t;for(t=0;t<fav.length;t++){if (!(t==from)) TEXT+=entrySeparator+fav[t]; }
		if(TEXT.startsWith(entrySeparator))TEXT=TEXT.replaceFirst(entrySeparator, "");

		String[] rest=TEXT.split(entrySeparator);
		// E.g. A,B,C from 0 to 2: rest is B,C, index 2 is never reached, so the length check below
		// appends A, giving B,C,A.
		for(t=0;t<rest.length;t++){if (t==to)expTXT+=entrySeparator+mov+entrySeparator+rest[t];else  expTXT+=entrySeparator+rest[t];}

		if(expTXT.startsWith(entrySeparator))expTXT=expTXT.replaceFirst(entrySeparator, "");


		// the target position was past the end, so append the moved entry
		if(!(fav.length==expTXT.split(entrySeparator).length))expTXT+=entrySeparator+mov;




		// Only section indd is replaced; the other sections are joined back unchanged by Lister.
		SecT[indd] = SubName+titleSeparator+expTXT;

		String result=Lister(SecT, sectionSeparator);
		SdWrite(sdDbPath, result);WR(dbName, result);


	}

	/**
	 * Puts Sep before each item and drops the first one, so a single item comes back alone and an
	 * empty array gives empty text.
	 */
	public String Lister(String[] A,String Sep){
		String Txt = "";
		for(String i:A)Txt+=Sep+i;
		if(Txt.startsWith(Sep))Txt=Txt.replaceFirst(Sep, "");
		return  Txt;


	}




	/**
	 * Each menu title is recoloured with txtC; a colour that fails to parse throws out of this
	 * method.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add, menu);



		menu.findItem(R.id.fav_find).setTitle(lng(200));
		menu.findItem(R.id.addFav).setTitle( lng(182));

		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);

			SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());

			s.setSpan(new ForegroundColorSpan( Color.parseColor( RE("txtC") ) ) , 0, s.length(), 0);

			item.setTitle(s);
		}

		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * A missing or non-numeric FavPos leaves the list at the top; the exception is dropped.
	 */
	private Runnable setPos = new Runnable() {

		public void run() {
			try {

				list.setSelection(Integer.parseInt( RE("FavPos") ));

			} catch (Exception e) {
			}

		}};



		/**
		 * Saves the first visible row so the next launch reopens there, then performs the normal
		 * back action.
		 */
		public void bacK() {
			int pos = list.getFirstVisiblePosition();
			try {SavPos(pos);} catch (Exception e) {}
			super.onBackPressed();
		}

		/**
		 * Back goes through bacK; both volume keys are consumed and do nothing.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				bacK();
				return (true);
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return (true);
			case KeyEvent.KEYCODE_VOLUME_UP:
				return (true);

			}
			return (super.onKeyDown(keyCode, event));
		}


		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {

			case R.id.addFav:add();return true;
			case R.id.fav_find:find();return true;




			}
			return super.onOptionsItemSelected(item);



		}

		/**
		 * The four choices map by index to edit, move, move to another section, and delete after
		 * confirmation.
		 */
		public void choiceOptionSub(final int n) {

			selectedIndex = n;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("");

			String[] AnimList = { 
					lng(179), 
					
					lng(180),
					lng(257) + " : ",
					lng(181) 
			};


			builder.setItems(AnimList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					if (which ==0) { edit();} else if (which == 1) {moveItem();}else
					if (which ==2) {AddToFav( favText [selectedIndex] );} else

						if (which ==3) {String title=lng(259);

						String msg = lng(260);
						DelAlert(title, msg);}
				}
			});

			AlertDialog alertD = builder.create(); alertD.show();



		}

		/**
		 * When sectionName yields a single blank name, WrFav's "no" path writes a new default
		 * section holding TXT. Otherwise the user picks a section, and picking the shown one only
		 * shows a warning.
		 */
		public void AddToFav(String TXT){

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(lng(27));
			String[]Names=sectionName();

			boolean b =  Names.length==1;

			if((Names[0].equals(""))&b) {WrFav("no", 0, TXT);Toast.makeText(getApplicationContext(),"تمت الاضافة",Toast.LENGTH_SHORT).show(); }else
			{


				builder.setItems(Names, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {

					if(which==indd){
						Toast.makeText(getApplicationContext(), lng(255),2).show();

					}else{

						// WrFav runs before rem and each rereads the store, so the entry is
						// appended to the target section and then dropped from this one; indices
						// stay valid because appending adds no section.
						WrFav("ff", which, TXT);rem(indd, selectedIndex);Toast.makeText(getApplicationContext(), lng(256),Toast.LENGTH_SHORT).show();restartAct();	} 



				} });
				AlertDialog alertD = builder.create(); alertD.show();

			}


		}

		/**
		 * Returns the body of section Sec, or empty text when the section or its body is missing.
		 */
		public String getSecText(int Sec){
			String T = "";try{ T = ReFav().split(sectionSeparator)[Sec].split(titleSeparator)[1]; }catch(Exception e ){}


			return T;
		}

		/**
		 * upd "no" replaces the whole store with one default section holding Elm. Any other value
		 * appends Elm to section sec, drops single-space placeholder entries and joins the
		 * sections back with sec replaced. E.g. body " " plus X gives X alone.
		 */
		public void WrFav(String upd,int sec, String Elm) {
			int c;
			String[] secParts = ReFav().split(sectionSeparator)[sec].split(titleSeparator);

			String Name = secParts[0];


			if(upd.equals("no")){



				String TEXT=lng(45)+titleSeparator+Elm; SdWrite(sdDbPath, TEXT);WR(dbName, TEXT);

			}else{

				String TEXT= getSecText(sec)+entrySeparator+Elm;if( TEXT.startsWith(entrySeparator) )TEXT=TEXT.replaceFirst(entrySeparator, "") ;


				String MTit[]= TEXT.split(entrySeparator);



				TEXT="";




				for(String g:MTit)if(!(g.equals(" ")) )TEXT+=entrySeparator+g;





				if( TEXT.startsWith(entrySeparator) )TEXT=TEXT.replaceFirst(entrySeparator, "") ;

				String[] sections = ReFav().split(sectionSeparator);


				String NEWT="";for(c=0;c<sections.length;c++){
					if(c==sec)NEWT+=sectionSeparator+Name+titleSeparator+TEXT;else NEWT+=sectionSeparator+sections[c];
				}

				if( NEWT.startsWith(sectionSeparator) )NEWT=NEWT.replaceFirst(sectionSeparator, "") ;

				SdWrite(sdDbPath, NEWT);WR(dbName, NEWT);

			}

		}


		public String[] sectionName(){
			// Applies the same default-section wrapping as onCreate before splitting.
			String SecList = ReFav(); if((SecList.indexOf(titleSeparator)==-1)&(!SecList.equals("")))SecList=lng(45)+titleSeparator + SecList;
			String[]  Names = SecList.split(sectionSeparator); 

			// Names are joined with "##" so StH runs once, so a name containing "##" would split
			// into two. Blank names stay, so positions match the sections. With no sections the
			// result is [""].
			String SecNames = ""; for(String n:Names) SecNames+="##" + n.split(titleSeparator)[0] ; 

			SecNames = StH(SecNames);
			Names= SecNames.replaceFirst("##", "") .split("##") ;


			String[] NamesMin=new String[Names.length]; 
			for(int s=0;s<Names.length;s++){

				// Same 40-character cut as the entry labels in onCreate.
				try{NamesMin[s] = (((Names[s].substring( 0, 40)+ "..")).split("\n"))[0];}catch(Exception e){  NamesMin[s] = Names[s] ;} 
			}

			return NamesMin;

		}

		/**
		 * Passes the section and the long-pressed position with Type Edit, then finishes this
		 * activity.
		 */
		public void edit() {
			final Intent intent = new Intent(this, AddFav.class);
			intent.putExtra("SecInd", "" + indd);
			intent.putExtra("Pos", "" + selectedIndex);
			intent.putExtra("Type", "Edit");
			startActivity(intent);
			finish();
		}

		/**
		 * Not cancelable, so only yes or no closes it; yes removes the long-pressed entry from the
		 * shown section and relaunches.
		 */
		public void DelAlert(String Title, String Text) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Title);

			String yes = lng(118), no = lng(119), message = Text;

			builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					rem(indd, selectedIndex); dialog.cancel(); Toast.makeText(getApplicationContext(), lng(258), 2).show();
					restartAct();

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
		 * Relaunches with the same Index and finishes, so onCreate rereads the stores and the list
		 * shows the changes.
		 */
		public void restartAct() {

			Intent intent = new Intent(this, Myfav.class);
			intent.putExtra("Index", "" + indd);startActivity(intent); finish();
		}

		/**
		 * Markers in the stored text: sections, then title from body, then entries within a body;
		 * a title or entry containing one would split wrongly.
		 */
		String titleSeparator = "#&&&#";
		String sectionSeparator = "#MSB#";
		String entrySeparator="#StartNewText";
		/**
		 * Lng names the internal file holding the language code; langCode is replaced in onCreate.
		 */
		String Lng        = "Lang";
		String langCode   = "ar";
		/**
		 * dbName is the internal private file and sdDbPath the shared-storage copy; every write
		 * goes to both.
		 */
		String dbName = "ZMDB";String sdDbPath = "/sdcard/.ZSSDB.db";



		/**
		 * N is 1-based, so lng(1) is the asset's first line. Any failure, including an unset
		 * LWList or an out-of-range N, gives "Null".
		 */
		public String lng(final int N) {

			String t = "Null"; try {

				t = LWList[N - 1];

			} catch (Exception e) {}

			return t;

		}

		/**
		 * Reads the whole asset in one read sized by available(); on failure the exception text is
		 * returned instead, and callers treat it as content.
		 */
		public String openfile(String lnk) {

			AssetManager assetManager = getAssets();

			try {

				InputStream input = assetManager.open(lnk);

				int size = input.available();
				byte[] buffer = new byte[size];
				input.read(buffer);
				input.close();

				// byte buffer into a string
				String text = new String(buffer);

				return text;

			} catch (Exception e) {

				String ERROR = e.toString();
				return ERROR;
			}
		}


		/**
		 * Overwrites the file, then records its path under fpath in this activity's preferences;
		 * an IOException is printed and the preference is not written.
		 */
		public void SdWrite(String path, String Text) {

			File file = new File(path);

			try {
				FileWriter fw = new FileWriter(file);
				fw.write(Text);
				fw.close();

				SharedPreferences settings = this.getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("fpath", file.getPath());
				editor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Rebuilds the text line by line with a newline after each line, the last included. An
		 * IOException returns what was read so far, and other failures return empty text.
		 */
		public String SdRead(String paath) {
			try {
				File file = new File(paath);

				StringBuilder text = new StringBuilder();

				try {
					FileReader fr = new FileReader(file);
					BufferedReader br = new BufferedReader(fr);
					String line;
					while ((line = br.readLine()) != null) {
						text.append(line);
						text.append('\n');
					}
					br.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
				return text.toString();
			} catch (Exception e) {
				return "";
			}

		}

		/**
		 * Reads the internal file in chunks of up to 200000 chars until read returns nothing more;
		 * any failure gives empty text.
		 */
		public String ReFast(String path) {

			try {

				FileInputStream fis = openFileInput(path);

				InputStreamReader isr = new InputStreamReader(fis);

				char[] inputBuffer = new char[200000];

				String content = "";

				int length;
				while ((length = isr.read(inputBuffer)) > 0) {

					content += String.copyValueOf(inputBuffer, 0, length);

				}
				isr.close();
				return content;

			} catch (Exception e) {
				return "";
			}

		}

		/**
		 * Same as ReFast with a 20000-char buffer; used for the colour files, FavPos, Lang and as
		 * the ReFav fallback.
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


		/**
		 * Replaces the private file's contents; errors are ignored, so a failed write goes
		 * unnoticed.
		 */
		public void WR(String _path, String text) {
			try {
				FileOutputStream fos = openFileOutput(_path,
						MODE_PRIVATE);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(text);
				osw.close();
			} catch (Exception e) {
			}
		}


	}
