/*
 * Activity that lists the lines of an asset file and opens the entry each row stands for. onCreate
 * takes the asset name and title from the launching intent, fills the list through
 * NormalListAdapter, then applies stored colors. A click builds a path under the asset name plus
 * "f". If the name contains "part", it jumps to QAjzaaShow at a computed position; otherwise it
 * hands the entry's text to QShow or ShowText, chosen by the asset name's last letter. Settings
 * are small files in internal storage, read with RE and written with WR.
 */
package prog412.quraan;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

public class QNextList extends Activity implements AdapterView.OnItemClickListener {

    ListView ListV;
    String[] list;
    ActionBar ActBar;
    String text,path;
    MyFunctions my=new  MyFunctions();
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent =getIntent();
        text=intent.getStringExtra("Text");
        String title=intent.getStringExtra("Title");
        // Entry files live in a folder named after the list asset plus "f", with item n at path/n.
        path=text+"f";
        list=openfile(text).split("\n");



        ActBar = getActionBar();
        ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196,180,138)));
        ActBarTextColor(title);


        ListV  = findViewById(R.id.main);
        ListV.setDivider(null);
        NormalListAdapter adp=new NormalListAdapter(this,list,RE("txtC"));
        ListV.setAdapter(adp);
        ListV.setOnItemClickListener(this);
        // Runs after the adapter is set. Any failure inside it is swallowed, leaving the action
        // bar color set above.
        setBkg();

    }
    public void setBkg(){
        try {
            String bkg_pref=RE("bkgC");
            MyFunctions my=new MyFunctions();
            // Parsing bkgC throws when it is missing or not a color, which skips every remaining
            // step of setBkg.
            ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(my.dc(bkg_pref))));
            LinearLayout mainLay = findViewById(R.id.mbkg);
            mainLay.setBackgroundColor(Color.parseColor(bkg_pref));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Navigation and status bar colors can only be set from Lollipop on.
                getWindow().setNavigationBarColor(Color.parseColor(my.dc(my.dc(bkg_pref))));
                getWindow().setStatusBarColor(Color.parseColor(my.dc(my.dc(bkg_pref))));
            }

            View line=findViewById(R.id.horizantal_line);
            line.setBackgroundColor(Color.parseColor(RE("txtC")));

        }catch (Exception e){}
    }

    public void ActBarTextColor(String title){
        // The plain title is set first so it stays if the HTML-colored version fails.
        ActBar.setTitle(title);
        try {
            ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">"+title+"</font>"));
        }catch (Exception e){}
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String pt=path+"/"+(position+1);
        String txt=openfile(pt);

        // position is 0-based, while entry files and sections are numbered from 1.
        if (text.indexOf("part")!=-1){
            toAjzaa(position+1);
        }else {
            Show(txt,pt,position);
        }
    }

    public void Show(String txt,String fname,int ind){

        WAIT(0, txt,fname, ""+(ind+1));
    }

    public int jezeeGetPoss(int ind){
        // Returns the sum of the first ind entries: ind=1 gives 0, and ind=2 gives 0+148=148. An
        // ind above 31 throws ArrayIndexOutOfBoundsException.
        int[] pnum={0,148,111,126,131,124,110,149,142,159,127,151,170,154,227,185,269,190,202,339,171,178,169,357,175,246,195,399,137,431,1328};
        int line=0;
        for (int i=0;i<ind;i++){
            line=line+pnum[i];
        }
        return line;
    }
    public void toAjzaa(int jz){
        // Clears the stored fPos value before QAjzaaShow opens at the computed line.
        WR("fPos","");
        int ln=jezeeGetPoss(jz);
        Intent intent1 = new Intent(this, QAjzaaShow.class);
        intent1.putExtra("type", "1");
        intent1.putExtra("position",""+ln);
        intent1.putExtra("ist", "ist");
        startActivity(intent1);
    }
    public void WAIT(int dr, final String txt, final String fname, final String pos){
        // With dr at 0, as Show passes it, the activity start is only deferred to a later pass of
        // this thread's message loop.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                String type="99";

                // The last letter of the list asset name picks the type: a, t and n give 1, 2 and
                // 3, and anything else gives 99. Only type 1 opens QShow.
                if (text.endsWith("a")){type="1";
                }else if(text.endsWith("t")){type="2";
                }else if(text.endsWith("n")){type="3";}

                Intent intent;
                if (type.equals("1")) {
                     intent = new Intent(QNextList.this, QShow.class);
                } else {
                     intent = new Intent(QNextList.this, ShowText.class);
                }
                intent.putExtra("Text", txt);
                intent.putExtra("fname", fname);
                intent.putExtra("type",type);
                intent.putExtra("ind", pos);
                intent.putExtra("ist", "ist");
                intent.putExtra("position", "0");
                startActivity(intent);

            }
        }, dr);
    }
    public String openfile(String fn){
        AssetManager a = getAssets();
        try {
            InputStream in = a.open(fn);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            return new String(buffer);
        }catch (Exception e){
            // Unlike Notification_reciever.openfile, failure returns the exception text. A missing
            // asset therefore appears as that text, either as content or as a one-row list.
            return e.toString();
        }
    }



    public void WR(String fn ,String con){
        try {
            // MODE_PRIVATE replaces any previous content of the file.
            FileOutputStream fos = openFileOutput(fn, MODE_PRIVATE);
            OutputStreamWriter sw = new OutputStreamWriter(fos);
            sw.write(con);
            sw.close();
        }catch (Exception e){}

    }
    public String RE(String fn){
        try {
            FileInputStream fis = openFileInput(fn);
            InputStreamReader isr = new InputStreamReader(fis);
            // Reads the same way as Notification_reciever.RE, but in 20000-char chunks.
            char[] inputBuffer = new char[20000];
            String data = "";
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                data += readString;
            }
            isr.close();
            return data;
        }catch (Exception e){return "";}
    }

    /**
     * Maps Juz 1 to 30 to a two-element array {sor, aya}; any other value keeps the default {1,
     * 1}.
     */
    public int[] jeziaToSora(int Juz){
        int sor=1;
        int aya=1;
        switch (Juz) {
            case 1: sor=1; aya=1; break;
            case 2: sor=2; aya=142; break;
            case 3: sor=2; aya=253; break;
            case 4: sor=3; aya=93; break;
            case 5: sor=4; aya=24; break;
            case 6: sor=4; aya=148; break;
            case 7: sor=5; aya=82; break;
            case 8: sor=6; aya=111; break;
            case 9: sor=7; aya=88; break;
            case 10: sor=8; aya=41; break;
            case 11: sor=9; aya=93; break;
            case 12: sor=11; aya=6; break;
            case 13: sor=12; aya=53; break;
            case 14: sor=15; aya=1; break;
            case 15: sor=17; aya=1; break;
            case 16: sor=18; aya=75; break;
            case 17: sor=21; aya=1; break;
            case 18: sor=23; aya=1; break;
            case 19: sor=25; aya=21; break;
            case 20: sor=27; aya=56; break;
            case 21: sor=29; aya=46; break;
            case 22: sor=33; aya=31; break;
            case 23: sor=36; aya=28; break;
            case 24: sor=39; aya=32; break;
            case 25: sor=41; aya=47; break;
            case 26: sor=46; aya=1; break;
            case 27: sor=51; aya=31; break;
            case 28: sor=58; aya=1; break;
            case 29: sor=67; aya=1; break;
            case 30: sor=78; aya=1; break;
        }
        return new int[]{sor , aya};
    }

}
