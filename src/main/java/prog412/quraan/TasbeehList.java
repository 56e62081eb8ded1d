/*
 * Shows the user's list of tasbeeh names, stored as one private file whose entries are joined by a
 * fixed separator, next to a count for each name looked up in a second private file. A tap opens
 * the Tasbeeh screen for that name. A long press offers edit, move or delete, and the menu offers
 * add. Edits and additions hand off to AddTasbeeh and close this screen. Deletes and moves rewrite
 * the name file and restart this activity with its own intent, so onCreate reloads everything. The
 * shared field index carries the chosen row from a dialog to rem, edit and move.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class TasbeehList extends Activity implements AdapterView.OnItemClickListener{
	ListView listView;
	String[] nameList, numberList;
	String[] langWords;
	ActionBar actionBar;
	/**
	 * index is the row picked in the last dialog and is read later by rem, edit and move;
	 * READ_BLOCK_SIZE is the char buffer length RE uses per read.
	 */
	int index, READ_BLOCK_SIZE = 100;
	/**
	 * Private file names: the first holds names joined by separator; the second holds records
	 * split by "#spItem#", each a name and a number split by "#spPos#".
	 */
	String TasbeehNameList = "TasbeehNameList", TasbeehDB = "TasbeehDB";
	String separator = "#StartNewText";
	String Lng = "Lang";
	String language = "ar";
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState);	setContentView(R.layout.tasbeeh_list);
		try
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		      		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch(Exception e){}
		// If no language was ever saved, RE returns "" and the asset path becomes "lang/";
		// openfile then returns the exception text, so langWords holds that text's lines instead
		// of translations.
		language = RE(Lng);
		String lngFile = openfile("lang/"+language);
		langWords = lngFile.split("\n");
		actionBar = getActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		
		// The split runs before the empty check, so an empty file would leave one empty name; the
		// branch below replaces it with the default entries.
		nameList = RE(TasbeehNameList).split(separator);
		if(RE(TasbeehNameList).equals(""))
		{
			// default list of tasbeeh entries
			String nn = "\u0627\u0644\u0635\u0644\u0627\u0629 \u0639\u0644\u0649 \u0627\u0644\u0646\u0628\u064a"+separator
					+"\u0627\u0644\u0625\u0633\u062a\u063a\u0641\u0627\u0631"+separator
					+"\u0644\u0627 \u0625\u0644\u0647 \u0625\u0644\u0627 \u0627\u0644\u0644\u0647"+separator
					+"\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0648\u0628\u062d\u0645\u062f\u0647 \u060c \u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0627\u0644\u0639\u0638\u064a\u0645"+separator
					+"\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0648\u0627\u0644\u062d\u0645\u062f \u0644\u0644\u0647 \u0648\u0644\u0627 \u0625\u0644\u0647 \u0625\u0644\u0627 \u0627\u0644\u0644\u0647 \u0648\u0627\u0644\u0644\u0647 \u0623\u0643\u0628\u0631";
			nameList = nn.split(separator);
			// The defaults are written back, so later launches read them from the file.
			WR(TasbeehNameList, nn);
		}
		// numberList runs parallel to nameList, one count string per name; a name with no record
		// gets "0".
		numberList = new String[nameList.length];
		for(int i=0; i< nameList.length; i++)
		{
			numberList[i] = getTNum(nameList[i])+"";
		}
		listView = findViewById(R.id.tasbeehlistlistview);
        listView.setDivider(null);
        TasbeehAdapter adapter = new TasbeehAdapter(this, nameList, numberList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	    listView.setOnItemLongClickListener
	    (
	    		new AdapterView.OnItemLongClickListener() 
	    		{
	                @Override
	                public boolean onItemLongClick
	                (
	                		AdapterView<?> parent, View view, int position,	long id
	                )
	                {
	           
	                    // Returning true consumes the long press, so onItemClick does not also
	                    // fire for the same touch.
	                    return onLongListItemClick(view, position, id);
	                }
	            }
	    );
	    setBkg();
	    // lng is 1-based, so this is the 213th line of the language file.
	    ActBarTextColor(lng(213));
	}
	/**
	 * The plain title is set first, so it still shows if building the colored HTML title throws;
	 * otherwise the HTML version using the stored "txtC" color replaces it.
	 */
	public void ActBarTextColor(String txt)
	{
		actionBar.setTitle(txt);
		try
		{
			actionBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">" + txt + "</font>"));
		}catch(Exception e){}
	}
	/**
	 * Builds a 9-character string, each character taken from sarray at a random index in 0..19.
	 */
	public String gen_id()
	{
		Random r = new Random();
		 String[] sarray = { "0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f","g","h","i","j","h"};
		 String genID = "";
		 for (int i=0; i<9; i++)
		 {
			 int i2 = r.nextInt(20);
			 genID += sarray[i2];
		 }
		 return genID;
	}
	/**
	 * Colors come from the stored "bkgC" value; MyFunctions.dc is applied once for the action bar
	 * and twice for the system bars. Any parse failure ends the whole method silently, so later
	 * steps such as the divider line keep their old colors.
	 */
	public void setBkg()
	{
		try
		{
			String txt1 = RE("bkgC");
			MyFunctions mf = new MyFunctions();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(txt1))));
			LinearLayout aRL = findViewById(R.id.mbkg);
			aRL.setBackgroundColor(Color.parseColor(txt1));
			// setNavigationBarColor and setStatusBarColor exist only from API 21, hence the
			// version check.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				getWindow().setNavigationBarColor(Color.parseColor(mf.dc(mf.dc(txt1))));
				getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(txt1))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		}catch(Exception e){}
	}
	public void onItemClick(AdapterView<?> av, View v, int position, long arg3) 
	{
		Show(nameList[position]);
	}
	protected boolean onLongListItemClick(View v, int pos,long id) 
    {
        choiceOption(pos);
        return true;
    }
	/**
	 * finish() removes this list from the back stack, so leaving Tasbeeh does not return to a
	 * stale list.
	 */
	public void Show(String txt)
	{
		Intent i = new Intent(this,Tasbeeh.class);
		i.putExtra("Text", txt);
		startActivity(i);
		finish();
	}
	/**
	 * Scans every record and keeps the last one whose name matches exactly. Records without a
	 * "#spPos#" part or with a non-numeric count are skipped by the catch. Example:
	 * "A#spPos#5#spItem#B#spPos#2" with name "B" gives 2; an unknown name gives 0.
	 */
	public int getTNum(String name)
	{
		String allDb = RE(TasbeehDB);
		int so = 0;
		if(!allDb.equals(""))
		{
			String[] eachTDB = allDb.split("#spItem#");
			for(String eachT: eachTDB) 
			{
				try
				{
					String info = eachT.split("#spPos#")[0];
					if(name.equals(info))
					{
						String info2 = eachT.split("#spPos#")[1];
						so = Integer.parseInt(info2);
					}
				}catch(Exception e){}
			}
		}
		return so;
	}
	public void add()
	{
		Intent i = new Intent(this,AddTasbeeh.class);
		// "Pos" "0" with "Type" "Add" tells AddTasbeeh to create an entry rather than edit row 0.
		i.putExtra("Pos", "0");
		i.putExtra("Type", "Add");
		startActivity(i);
		finish();
	}
	/**
	 * Rebuilds the list without row index by prefixing every kept name with separator and then
	 * stripping the leading one. Example: [A,B,C] with index 1 gives "A" + separator + "C". Only
	 * the file is changed, so callers restart the activity. Removing the last remaining name
	 * writes "", and the next onCreate then seeds the default entries again.
	 */
	public void rem()
	{
		String newList = "";
		for(int i =0;i<nameList.length;i++)
		{
			if(!(i==index))
			{
				newList+=separator+nameList[i];
			}
		}
		if(newList.startsWith(separator))
		{
			newList = newList.replaceFirst(separator, "");
		}
		WR(TasbeehNameList, newList);
	}
	public void remove()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle(lng(211)); 
		DialogInterface.OnClickListener dialogClickListener;
		dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	// index must be set before the confirmation dialog, because its positive button
		    	// calls rem, which reads index.
		    	index = which;
		    	String title = lng(177);
		    	String message = lng(178);
				alert(title,message);
		    }
		};
		builder.setItems(nameList, dialogClickListener);
		builder.create().show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.add_tasbeeh, menu);
		menu.findItem(R.id.add_tasbeeh).setTitle(lng(182));
		// Each menu title is re-wrapped in a span colored with the stored "txtC" value.
		for(int i=0; i< menu.size(); i++)
		{
			MenuItem mi = menu.getItem(i);
			SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
			s.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, s.length(), 0);
			mi.setTitle(s);
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) {
			case R.id.add_tasbeeh:
				add();
			return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Converts the 1-based i into an array index; a missing or out-of-range line yields the
	 * literal "Null".
	 */
	public String lng(int i)
	{
		String Ltxt = "Null";
		try
		{
			Ltxt = langWords[i-1];
		}catch(Exception e){}
		return Ltxt;
	}
	public String openfile(String nam)
	{
		String tContents = "";
		AssetManager assetManager = getAssets();
		try
		{
			InputStream inputStream = assetManager.open(nam);
			// The whole asset is read in one call, with available() used as its size; on failure
			// the exception text is returned instead of file contents.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			tContents = new String(buffer);
		} 
		catch (Exception e) 
		{
			tContents = e.toString();
		}
		return tContents;
	}
	public void choiceOption(int pos)
    {
		// Recording pos here lets edit, moveItem and the delete confirmation act on the
		// long-pressed row.
		index = pos;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle(""); 
		DialogInterface.OnClickListener dialogClickListener;
		dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	// which follows the order of ceza below: 0 edit, 1 move, 2 delete confirmation.
		    	if(which==0)
		    	{
		    		edit();
		    	}
		    	else if(which==1)
		    	{
		    		moveItem();
		    	}
		    	else if(which==2)
		    	{
		    		String title = lng(177);
			    	String message = lng(178);
					alert(title,message);
		    	}
		    }
		};
		String[] ceza = new String[3];
		ceza[0] = lng(179);
		ceza[1] = lng(180);
		ceza[2] = lng(181);
		builder.setItems(ceza, dialogClickListener);
		builder.create().show();
    }
	public void edit()
	{
		Intent i = new Intent(this,AddTasbeeh.class);
		i.putExtra("Pos", index+"");
		i.putExtra("Type", "Edit");
		startActivity(i);
		finish();
	}
	public void moveItem()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle(lng(212)); 
		DialogInterface.OnClickListener dialogClickListener;
		dialogClickListener = new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	// move rewrites the file only; restarting with the same intent makes onCreate
		    	// rebuild the list from it.
		    	move(index, which);
		    	Intent i = getIntent();
				finish();
				startActivity(i);
		    }
		};
		builder.setItems(nameList, dialogClickListener);
		builder.create().show();
	}
	/**
	 * Takes p1 out, then inserts it before entry p2 of the shortened list. Example: [A,B,C], p1=2,
	 * p2=0 gives C,A,B. If p2 is past the shortened list, nothing is inserted; the length check
	 * then appends it. Example: p1=0, p2=2 gives "B" + separator + "C", which has 2 parts, not 3,
	 * so A is appended to give B,C,A.
	 */
	public void move(int p1, int p2)
	{
		String moved = nameList[p1];
		String newList = "";
		for(int i =0;i<nameList.length;i++)
		{
			if(!(i==p1))
			{
				newList+=separator+nameList[i];
			}
		}
		if(newList.startsWith(separator))
		{
			newList = newList.replaceFirst(separator, "");
		}
		String[] nl2 = newList.split(separator);
		newList = "";
		for(int i =0;i<nl2.length;i++)
		{
			if(i==p2)
			{
				newList+=separator+moved+separator+nl2[i];
			}
			else
			{
				newList+=separator+nl2[i];
			}
		}
		if(newList.startsWith(separator))
		{
			newList = newList.replaceFirst(separator, "");
		}
		if(nameList.length != newList.split(separator).length)
		{
			newList+=separator+moved;
		}
		WR(TasbeehNameList, newList);
	}
	public void alert(String ttl, String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle(ttl); 
		 
		String yes = lng(118);
		String no = lng(119);
		// The dialog can't be dismissed by back or outside touches, so only the two buttons close
		// it; yes deletes row index and restarts, no just closes.
		builder.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(yes, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			rem();
			dialog.cancel();
			 Intent i = getIntent();
				finish();
				startActivity(i);
			}
		})
		.setNegativeButton(no, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
			}
		});
		builder.create().show();
	}
	/**
	 * Reads the whole private file in READ_BLOCK_SIZE chunks; a missing file or any read error
	 * gives "".
	 */
	public String RE(String nm)
	{
		String s = "";
		try
		{
			FileInputStream fIn = openFileInput(nm);
			InputStreamReader isr = new InputStreamReader(fIn);
			int numChar = 0;
			char[] inputBuffer = new char[READ_BLOCK_SIZE];
			while((numChar = isr.read(inputBuffer)) > 0)
			{
				s += String.copyValueOf(inputBuffer, 0, numChar);
			}
			isr.close();
		}catch(Exception e){ s = ""; }
		return s;
	}
	public void WR(String nm, String txt)
	{
		try
		{
			// MODE_PRIVATE replaces the file's contents rather than appending; write errors are
			// ignored.
			FileOutputStream fOut = openFileOutput(nm, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			osw.write(txt);
			osw.close();
		}catch(Exception e){}
	}
}
