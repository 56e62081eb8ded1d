/*
 * Adds a new piece to a favourites section, or edits one piece in it. The store is one string:
 * sections joined by "#MSB#", each a name, then "#&&&#", then pieces joined by "#StartNewText". It
 * lives in the internal file ZMDB and is mirrored to the file at sdDatabasePath, and ReFav
 * reconciles the two on every read. The intent supplies Type ("Edit" or another value), Pos (the
 * piece index) and SecInd (the section index, 0 if absent or not a number). Saving from the action
 * bar goes through Add to editS or WrFav, each writing both copies and reopening Myfav at the same
 * section; interface strings come from the language asset file through lng.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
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

public class AddFav extends Activity {

	ActionBar ActBar;
	int pos,secInd;
	EditText EText;
	String type,SecName,languageCode;
	String sdDatabasePath = "/sdcard/.ZSSDB.db", dbFileName = "ZMDB",favText[];
	/**
	 * split and replaceFirst treat these separators as regular expressions; none of them contains
	 * a character that is special there.
	 */
	String sectionSeparator = "#MSB#",titleSeparator = "#&&&#",pieceSeparator = "#StartNewText",Lng = "Lang";
	String[] LWList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.addfav);
		SecName = "";
		secInd = 0;
		languageCode = RE(Lng);
		LWList = openfile("lang/"+languageCode).split("\n");
		ActBar = getActionBar();
		ActBar.setDisplayShowTitleEnabled(false);
		ActBar.setDisplayUseLogoEnabled(true);
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		Intent i = getIntent();
		type = i.getStringExtra("Type");	
		String p = i.getStringExtra("Pos");
		try {
			secInd = Integer.parseInt(i.getStringExtra("SecInd"));
		} catch (Exception err) {}
		// Pos is required: a missing or non-numeric value makes parseInt throw here.
		pos = Integer.parseInt(p);
		EText = findViewById(R.id.addfavTEXT);
		favText  = getSecText().split(pieceSeparator);
		// In edit mode, pos must be a valid piece index within the section, or this array access
		// throws.
		if(type.equals("Edit"))EText.setText(favText[pos]);
		else EText.setHint(lng(261));
		setBkg();
	}	
	
	public void setBkg(){
		try{
		String Code2 = RE("bkgC");
		MyFunctions MF = new MyFunctions();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF.dc(Code2))));
		findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(Code2));
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(Code2))));
			getWindow().setStatusBarColor(Color.parseColor(MF.dc(MF.dc(Code2))));
			 }
		findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		 }catch(Exception err){}
	}

	/**
	 * An empty text only shows an alert with x=0, so the activity stays open; edit mode returns
	 * early because editS does its own saving, toast and restart.
	 */
	public void Add() {		
		String newText = EText.getText().toString();		
		if (newText.equals(""))
			alert(lng(203), lng(204), 0);
		else {
			
			if (type.equals("Edit")) {
				editS();
				return;
			}
			else WrFav(newText);
			alert("",lng(206), 1);
			restartAct();
			finish();			
		}		
	}

	// Reads the favorites, taking the SD card copy when its piece count differs and the internal one is empty
	public String ReFav() {
		// The SD copy replaces the internal one only when their piece counts differ and the
		// internal copy is empty. Example: internal "" splits into 1 piece and SD
		// "a#StartNewTextb" into 2, so the SD text is used; an SD copy with one piece gives equal
		// counts, and the empty internal copy stays.
		String readData = SdRead(sdDatabasePath);
		String intData = "";
		try {
			intData = ReFast(dbFileName);
		}
		catch (Exception err) {intData = RE(dbFileName);}
		if (!readData.equals("error") && !readData.equals("")) {
			if (readData.split(pieceSeparator).length != intData.split(pieceSeparator).length) {
				if (readData.split(pieceSeparator).length != intData.split(pieceSeparator).length) {
					intData = intData.equals("") ? readData : intData;
				}
				else {intData = "";}
				}}intData = intData.startsWith(pieceSeparator)? intData.replaceFirst(pieceSeparator, "") : intData;
		// Data with no title separator is wrapped as a single section named lng(45), with a space
		// appended to its last piece.
		if (intData.indexOf(titleSeparator) == -1 & !intData.equals(""))
			intData = lng(45) + titleSeparator + intData + " ";
		return intData;
	}

	public String getSecText() {
		String favb[] = ReFav().split(sectionSeparator);
		// secInd must be below the section count. SecName is set here as a side effect, and WrFav
		// depends on it.
		String sec = favb[secInd];
		SecName = sec.split(titleSeparator)[0];
		String favText = "";
		// A section without a "#&&&#" part yields "" for its pieces.
		try {
			favText = sec.split(titleSeparator)[1];
		} catch (Exception err) {}

		return favText;
	}

	public void WrFav(String newText) { 
		String newSec = "";
		// getSecText runs first so that SecName names the target section before the rebuild below.
		newSec = getSecText() + pieceSeparator + newText;		
		newSec = newSec.startsWith(pieceSeparator) ? newSec.replaceFirst(pieceSeparator,"" ): newSec;
		String[] text = newSec.split(pieceSeparator);
		newSec = "";
		// Pieces that are exactly one space are dropped while the section is re-joined.
		for (String t : text) {
			if(!t.equals(" "))newSec = newSec + pieceSeparator + t;
		}
		newSec = newSec.startsWith(pieceSeparator) ? newSec.replaceFirst(pieceSeparator, "") : newSec;
		String favb[] = ReFav().split(sectionSeparator);
		String favF = "";
		for (int i = 0; i < favb.length; i++) {
			// Sections are matched by name, not by index, so every section whose name equals
			// SecName receives the new pieces.
			if (favb[i].split(titleSeparator)[0].equals(SecName))
				favF = favF + sectionSeparator + SecName + titleSeparator+ newSec;
			else
				favF = favF + sectionSeparator + favb[i];
		}
		favF = favF.startsWith(sectionSeparator) ? favF.replaceFirst(sectionSeparator, "") : favF;
		// The SD copy is written before the internal one; each writer ignores its own failure, so
		// one copy can be saved while the other is not.
		SdWrite(sdDatabasePath, favF);
		WR(dbFileName, favF);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.act_bar_add_fav, menu);
		menu.findItem(R.id.Add_).setTitle(lng(185));
		// Each item title is recoloured with the txtC colour through a span, so txtC must hold a
		// colour that Color.parseColor accepts.
		for(int i=0; i<menu.size(); i++){
			 MenuItem mni = menu.getItem(i);
			 SpannableString spn = new SpannableString(menu.getItem(i).getTitle().toString());		
			 spn.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, spn.length(), 0);
			 mni.setTitle(spn);
				}
		    return super.onCreateOptionsMenu(menu);			
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.Add_:
			Add();	
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}	
	}

	/**
	 * With x=1, pressing OK also finishes the activity; any other value only closes the dialog,
	 * which cannot be cancelled by other means.
	 */
	public void alert(String t, String m, final int x) {
		String Ok = lng(209);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(t);
		builder.setMessage(m).setCancelable(false)
				.setPositiveButton(Ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (x == 1)
							finish();
						dialog.cancel();

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Works like RE, but with a 200000-char buffer and an empty result on any failure; it serves
	 * the potentially large favourites file.
	 */
	public String ReFast(String fileName) {
		String text = "";
		try {
			FileInputStream fin = openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fin);
			char[] inputBuffer = new char[200000];
			int charRead;
			String readString = "";
			while ((charRead = isr.read(inputBuffer)) > 0) {
				readString = String.copyValueOf(inputBuffer, 0, charRead);
				text = text + readString;
			}
			isr.close();
		} catch (Exception err) {text = "";}
		return text;
	}

	public void editS() {
		String favb[] = ReFav().split(sectionSeparator);
		String favF = "",txt[],favTxt,secName;
		// Here the section is matched by index secInd, and it must contain "#&&&#", or the [1]
		// access throws. The piece at pos is replaced by the edited text plus a trailing space,
		// and every other piece and section is copied unchanged.
		for (int i = 0; i < favb.length; i++) {
			if (i == secInd) {
				txt = favb[secInd].split(titleSeparator)[1].split(pieceSeparator);
				secName = favb[secInd].split(titleSeparator)[0];
				favTxt = "";
				for (int j=0;j<txt.length;j++) {
					if (j==pos) favTxt = favTxt + pieceSeparator +EText.getText().toString()+" ";
					else favTxt = favTxt + pieceSeparator + txt[j];					
				}
				// Each rebuilt string starts with one separator, which SList removes.
				favTxt = SList(favTxt,pieceSeparator);
				favF = favF + sectionSeparator + secName + titleSeparator +favTxt;
			} else
				favF = favF + sectionSeparator + favb[i];
		}
		favF = SList(favF,sectionSeparator);
		SdWrite(sdDatabasePath, favF);
		WR(dbFileName, favF);
		Toast.makeText(getApplicationContext(),lng(206), 2).show();
		restartAct();
		finish();
	}

	/**
	 * Removes up to two leading copies of P: "PPa" gives "a" and "PPPa" gives "Pa".
	 */
	public String SList(String T,String P){
		T = T.startsWith(P)? T.replaceFirst(P, "") :T;		
		return T.startsWith(P)? T.replaceFirst(P, "") :T;		
		}

	/**
	 * x is 1-based, so lng(1) is the first line of the language file; an index out of range yields
	 * the text "Null".
	 */
	public String lng(int x) {
		String lang = "Null";
		try {
			lang = LWList[x - 1];
		} catch (Exception err) {	}
		return lang;
	}

	/**
	 * Unlike RE, a failure here returns the exception's text. A missing language file therefore
	 * becomes one line, which lng(1) returns; other indexes give "Null".
	 */
	public String openfile(String path) {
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
		} catch (Exception e) {
			contents = e.toString();
		}
		return contents;
	}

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

	/**
	 * Replaces the whole internal file; any write failure is ignored.
	 */
	public void WR(String fileName, String x) {
		try {
			FileOutputStream fou = openFileOutput(fileName,
					Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fou);
			osw.write(x);
			osw.close();
		} catch (Exception err) {}
	}

	/**
	 * Passes the section index to Myfav as the string extra "Index", then finishes this activity.
	 */
	public void restartAct() {
		Intent in = new Intent(this, Myfav.class);
		in.putExtra("Index", secInd + "");
		startActivity(in);
		finish();
	}

	/**
	 * Overwrites the file. Its path is stored under "fpath" in this activity's preferences only
	 * after a successful write; an IOException skips both steps.
	 */
	public void SdWrite(String path, String text) {
		File sdCardFile = new File(path);
		FileWriter NFW;
		try {
			NFW = new FileWriter(sdCardFile);
			NFW.write(text);
			NFW.close();
			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE)	.edit();
			editor.putString("fpath", sdCardFile.getPath());
			editor.commit();
		} catch (IOException e) {}
	}

	/**
	 * Reads line by line and appends "\n" after each line, so the result gains a trailing newline
	 * and "\r\n" endings become "\n"; an unreadable file gives "".
	 */
	public String SdRead(String path) {
		File sdCardFile = new File(path);
		StringBuilder contents = new StringBuilder();
		try {
			FileReader fileReader = new FileReader(sdCardFile);
			BufferedReader br = new BufferedReader(fileReader);
			String line;
			while ((line = br.readLine()) != null) {
				contents.append(line+"\n");
			}
			br.close();
		}	
		catch (IOException e) {}
		return contents.toString();
	}
}
