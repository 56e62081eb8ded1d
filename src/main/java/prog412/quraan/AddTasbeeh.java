/*
 * Lets the user add a new tasbeeh name with a count, or edit an existing one, depending on the
 * Type and Pos intent extras. onCreate loads the language lines, the stored name list and the
 * count for the current name. The Add_ menu item runs Add, which either appends the name or hands
 * off to edit to replace the entry at pos. Names live in the private file TasbeehNameList and
 * counts in TasbeehDB; both are read with RE and written with WR, and getTNum and savTNum parse
 * and rebuild the count store. Results are shown through alert, whose action code decides whether
 * to move on to TasbeehList.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AddTasbeeh extends Activity{
    ActionBar ActBar;
    TextView txtNumb;
    EditText EText,ENumber;
    /**
     * LWList holds the language asset's lines, which lng reads with 1-based indexes. favText holds
     * the stored names split on separator, so an empty store yields a single empty element.
     */
    String[] LWList,favText;
    int pos;
    /**
     * The names file holds every tasbeeh name joined by separator; once written, it has no leading
     * separator.
     */
    String TasbeehNameList = "TasbeehNameList",separator = "#StartNewText";
    /**
     * TasbeehDB holds counts as entries "name#spPos#count" joined by "#spItem#", keyed by the
     * exact name text.
     */
    String TasbeehDB = "TasbeehDB",TasbeehNumber = "" ; String currentText = "";
    String type;String Lng = "Lang";String language = "ar";
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tasbeeh);
        language = RE(Lng);
        LWList = openfile("lang/"+language).split("\n");
        ActBar = getActionBar();
        ActBar.setDisplayShowTitleEnabled(false);
        ActBar.setDisplayUseLogoEnabled(true);
        ActBar.setBackgroundDrawable(new ColorDrawable( Color.rgb(196, 180, 138)));
        Intent in =getIntent();
        type=in.getStringExtra("Type");
        // Pos must be a numeric string. In Edit mode it indexes favText, so it has to be below the
        // number of stored names.
        pos = Integer.parseInt(in.getStringExtra("Pos"));
        EText = findViewById(R.id.addTasbeehTEXT);
        ENumber = findViewById(R.id.addTasbeehNumber);
        txtNumb = findViewById(R.id.addtasbeehTextNumber);txtNumb.setText(lng(205));
        try {txtNumb.setTextColor(Color.parseColor(RE("txtC")));} catch (Exception e){}
        favText = RE(TasbeehNameList).split(separator);
        // Any Type other than "Edit" is treated as adding a new name, and currentText stays empty.
        if(type.equals("Edit")){
            currentText=favText[pos];
            EText.setText(favText[pos]);
        } else {
            EText.setHint(lng(210));
        }
        // The count shown is looked up in TasbeehDB by name. When adding, the name looked up is
        // "", which gives 0 unless an entry with an empty name exists.
        TasbeehNumber = "" + getTNum(currentText); ENumber.setText(TasbeehNumber);
        setBkg();
    }
    public void ActBarTextColor(String txt){
        ActBar.setTitle(txt);
        try {
            ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">" + txt + "</font>"));
        } catch (Exception e){}
    }
    public void setBkg(){
        // One try covers every step, so a color that fails to parse stops the remaining coloring
        // and leaves the earlier changes in place.
        try {
            String bkgColor = RE("bkgC");
            MyFunctions MyFunc = new MyFunctions();
            ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MyFunc.dc(bkgColor))));
            LinearLayout Lbkg = findViewById(R.id.mbkg);
            Lbkg.setBackgroundColor(Color.parseColor(bkgColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor(MyFunc.dc(MyFunc.dc(bkgColor))));
                getWindow().setStatusBarColor(Color.parseColor(MyFunc.dc(MyFunc.dc(bkgColor))));
            }
            View horizantal_line = findViewById(R.id.horizantal_line); horizantal_line.setBackgroundColor(Color.parseColor(RE("txtC")));
        } catch (Exception e){}
    }
    /**
     * Called from the menu's Add_ item. An empty name shows a warning and writes nothing.
     */
    public void Add(){
        String text = EText.getText().toString();
        if( text.equals("")  ){
            alert( lng(203),lng(204),0);
        } else {
            if(type.equals("Edit")){
                edit();
            } else {
                // Example: with an empty store this builds "#StartNewText" + "Foo", and the next
                // step strips the leading separator to leave "Foo". With "A" stored, it gives
                // "A#StartNewTextFoo".
                String writeFavText = RE( TasbeehNameList ) + separator + text;
                if( writeFavText.startsWith(separator) ){
                    writeFavText=writeFavText.replaceFirst(separator,"");
                }
                String n = ENumber.getText().toString();
                currentText = EText.getText().toString();
                // The count is parsed before anything is written, so a non-numeric count leaves
                // both files untouched and resets the field to 0.
                try {
                    int TNN = Integer.parseInt(n);
                    WR(TasbeehNameList,writeFavText);
                    savTNum(currentText,TNN);
                    alert("",lng(206),2);
                } catch (Exception e){
                    ENumber.setText("0");
                    alert(lng(207),lng(208),0);
                }
            }
        }
    }
    /**
     * Rebuilds the whole name list with the entry at pos replaced by the edited text, then
     * rewrites the file.
     */
    public void edit(){
        String tempFavText = "";
        for(int i=0;i<favText.length;i++){
            if(i==pos){
                tempFavText += separator + EText.getText().toString();
            } else {
                tempFavText += separator+favText[i];
            }
        }
        if(tempFavText.startsWith(separator)){
            tempFavText=tempFavText.replaceFirst(separator,"");
        }
        // The names file is written before the count is parsed, so an invalid count still saves
        // the renamed entry. The count stored under the old name stays in TasbeehDB, because
        // savTNum keys by the new text.
        WR(TasbeehNameList,tempFavText);
        String n = ENumber.getText().toString();
        currentText = EText.getText().toString();
        try {
            int TNN = Integer.parseInt(n);
            savTNum(currentText,TNN);
            alert("",lng(206),2);
        } catch (Exception e){
            alert(lng(207),lng(208),0);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.act_bar_add_fav, menu);
        menu.findItem(R.id.Add_).setTitle(lng(185));
        int size = menu.size();
        for (int i=0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
            s.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, s.length(), 0);
            item.setTitle(s);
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
     * Action 0 only dismisses the dialog, 1 finishes this activity, and 2 opens TasbeehList and
     * then finishes. setCancelable(false) means only the button closes the dialog.
     */
    public void alert(String t,String m,final int action ){
        String ttle = t;String msg = m;
        String ok = lng(209);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);alertDialogBuilder.setTitle(ttle);
        alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                if(action == 1) {
                    finish();
                } else if (action == 2){
                    Intent intent = new Intent(getApplicationContext(),TasbeehList.class);startActivity(intent);
                    finish();
                }
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();alertDialog.show();
    }
    /**
     * Indexes are 1-based into the language lines, and any out-of-range index gives the text
     * "Null".
     */
    public String lng(int index){
        String lang = "Null";
        try { lang = LWList[index-1]; } catch (Exception Ex){}
        return lang;
    }
    /**
     * Reads the whole asset, using available() as its size. On failure it returns the exception
     * text, which onCreate then splits as if it were language lines.
     */
    public String openfile (String f) {
        String txt = "";
        AssetManager am=getAssets();
        InputStream is = null;
        try {
            is = am.open(f);
            int size = is.available();byte[] bytes = new byte[size];is.read(bytes);is.close();
            txt = new String(bytes);
        }catch (Exception e){txt=e.toString();}
        return txt;
    }
    /**
     * Works like RE but with a 200000-char buffer; a missing or unreadable file gives "".
     */
    public String ReFast(String f){
        int l = 200000;String txt = "";
        FileInputStream file;InputStreamReader reader;char[] buffer = new char[l];String append = "";int i;
        try{ file = openFileInput(f); reader = new InputStreamReader(file);
            while( (i = reader.read(buffer)) > 0 ){append += String.copyValueOf(buffer, 0, i);}reader.close();txt =  append;
        }catch(Exception e){ txt =  "";}
        return  txt;
    }
    /**
     * Example: with "A#spPos#3#spItem#B#spPos#5", getTNum("B") returns 5 and any other name
     * returns 0. Entries that fail to parse are skipped, and because the loop does not stop at the
     * first match, a later duplicate name overrides an earlier one.
     */
    public int getTNum(String name){
        int n = 0;
        String list = RE(TasbeehDB);
        if(!list.equals("")){
            String[] tasbeehs = list.split("#spItem#");
            for (String tasbeeh : tasbeehs) {try {if (name.equals(tasbeeh.split("#spPos#")[0])) {n = Integer.parseInt(tasbeeh.split("#spPos#")[1]);}} catch (Exception e){}}
        }
        return n;
    }
    /**
     * Every entry whose name matches is rewritten with the new count; if none matches, a new entry
     * is appended. Example: "A#spPos#3" saved with ("B",5) becomes "A#spPos#3#spItem#B#spPos#5".
     */
    public void savTNum(String name,int number){
        String list = RE(TasbeehDB);String newList = "";boolean end = true;
        if(list.equals("")){
            newList = name+"#spPos#"+number;
        } else {
            String[] tasbeehs = list.split("#spItem#");
            for (String tasbeeh : tasbeehs) {try {if (name.equals(tasbeeh.split("#spPos#")[0])) {newList += "#spItem#"+name+"#spPos#"+ number;end = false;} else {newList += "#spItem#"+tasbeeh;}} catch (Exception e){}}
            if(end){ newList += "#spItem#"+name+"#spPos#"+ number;}
            if(newList.startsWith("#spItem#")){
                newList=newList.replaceFirst("#spItem#","");
            }
        }
        WR(TasbeehDB,newList);
    }
    /**
     * Reads a private app file in 20000-char chunks and concatenates them. A missing file or any
     * read error returns "", which callers treat as no data.
     */
    public String RE(String f){
        int l = 20000;String txt = "";
        FileInputStream file;InputStreamReader reader;char[] buffer = new char[l];String append = "";int i;
        try{ file = openFileInput(f); reader = new InputStreamReader(file);
            while( (i = reader.read(buffer)) > 0 ){append += String.copyValueOf(buffer, 0, i);}reader.close();txt =  append;
        }catch(Exception e){ txt =  "";}
        return  txt;
    }
    /**
     * Replaces the private file's whole content, and any write failure is silently ignored.
     */
    public void WR(String f,String txt){
        try{ FileOutputStream file = openFileOutput(f,Context.MODE_PRIVATE);OutputStreamWriter writer = new OutputStreamWriter(file); writer.write(txt);writer.close(); } catch(Exception exception){  }
    }
}
