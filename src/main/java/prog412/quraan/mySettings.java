/*
 * Settings screen for a text reader, where each preference is kept in its own private internal
 * file named by its key, read with RE and written with WR. onCreate loads the interface strings
 * from the asset lang/<code>, finds the views in Vars, and reads the stored values into fields. It
 * then applies the window, orientation and action-bar choices, draws the preview with textToHtml,
 * attaches the seek listeners, and shows either the WebView or the TextView depending on the API
 * level. Buttons, check boxes and seek bars each update a shared field (size, spk, alg, txtC, bkgC
 * or a channel index), persist it, and redraw the preview.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

/**
 * Activity whose fields hold the current preference values. textToHtml and setFBC read these
 * fields, so every handler updates a field before it calls them.
 */
public class mySettings extends Activity {
    /**
     * The six channel value labels, the font-size caption tx1, and the two swatches fc and bc that
     * setFBC paints with the text and background colors.
     */
    private TextView
            frt, fgt,fbt, brt,bgt,
            bbt, tx1,fc,bc;

    /**
     * fSize progress equals size minus 2. Each channel bar's progress is the index that rgbToHex
     * and fct turn into a color component.
     */
    private SeekBar
            fSize, frs, fgs, fbs, brs, bgs, bbs;

    LinearLayout justifyLayout;

    WebView web;
    /**
     * Preview text. textToHtml rewrites this field's newlines to <br> in place, so after the first
     * render it holds HTML breaks, while the TextView keeps the copy Vars set before that.
     */
    String text="\n" +
            "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650 \n" +
            "\u0648\u064e\u0627\u0644\u0636\u0651\u064f\u062d\u064e\u0649  (1)  \u0648\u064e\u0627\u0644\u0644\u0651\u064e\u064a\u0652\u0644\u0650 \u0625\u0650\u0630\u064e\u0627 \u0633\u064e\u062c\u064e\u0649  (2)  \u0645\u064e\u0627 \u0648\u064e\u062f\u0651\u064e\u0639\u064e\u0643\u064e \u0631\u064e\u0628\u0651\u064f\u0643\u064e \u0648\u064e\u0645\u064e\u0627 \u0642\u064e\u0644\u064e\u0649  (3)  \u0648\u064e\u0644\u064e\u0644\u0652\u0622\u064e\u062e\u0650\u0631\u064e\u0629\u064f \u062e\u064e\u064a\u0652\u0631\u064c \u0644\u064e\u0643\u064e \u0645\u0650\u0646\u064e \u0627\u0644\u0652\u0623\u064f\u0648\u0644\u064e\u0649  (4)  \u0648\u064e\u0644\u064e\u0633\u064e\u0648\u0652\u0641\u064e \u064a\u064f\u0639\u0652\u0637\u0650\u064a\u0643\u064e \u0631\u064e\u0628\u0651\u064f\u0643\u064e \u0641\u064e\u062a\u064e\u0631\u0652\u0636\u064e\u0649  (5)  \u0623\u064e\u0644\u064e\u0640\u0645\u0652 \u064a\u064e\u062c\u0650\u062f\u0652\u0643\u064e \u064a\u064e\u062a\u0650\u064a\u0645\u064b\u0627 \u0641\u064e\u0622\u064e\u0648\u064e\u0649  (6)  \u0648\u064e\u0648\u064e\u062c\u064e\u062f\u064e\u0643\u064e \u0636\u064e\u0627\u0644\u0651\u064b\u0627 \u0641\u064e\u0647\u064e\u062f\u064e\u0649  (7)  \u0648\u064e\u0648\u064e\u062c\u064e\u062f\u064e\u0643\u064e \u0639\u064e\u0627\u0626\u0650\u0644\u064b\u0627 \u0641\u064e\u0623\u064e\u063a\u0652\u0646\u064e\u0649  (8)  \u0641\u064e\u0623\u064e\u0645\u0651\u064e\u0627 \u0627\u0644\u0652\u064a\u064e\u062a\u0650\u064a\u0645\u064e \u0641\u064e\u0644\u064e\u0627 \u062a\u064e\u0642\u0652\u0647\u064e\u0631\u0652  (9)  \u0648\u064e\u0623\u064e\u0645\u0651\u064e\u0627 \u0627\u0644\u0633\u0651\u064e\u0627\u0626\u0650\u0644\u064e \u0641\u064e\u0644\u064e\u0627 \u062a\u064e\u0646\u0652\u0647\u064e\u0631\u0652  (10)  \u0648\u064e\u0623\u064e\u0645\u0651\u064e\u0627 \u0628\u0650\u0646\u0650\u0639\u0652\u0645\u064e\u0629\u0650 \u0631\u064e\u0628\u0651\u0650\u0643\u064e \u0641\u064e\u062d\u064e\u062f\u0651\u0650\u062b\u0652  (11) ";

    TextView textView;
    CheckBox chAct,chNB,chCon;
    ActionBar ActBar;
    /**
     * Field initializers run before onCreate, when LWList is still null, so lng returns "Null" for
     * each entry here. onCreate rebuilds the array once the language lines are loaded.
     */
    String fontList[]={lng(267),lng(268),lng(269),lng(270),lng(271),lng(272),lng(273),lng(274),lng(275),lng(276)};
    int size,frc,fgc,fbc,brc,bgc,bbc,spk;
    /**
     * Lng is the file name holding the language code. mime and encoding are passed to
     * loadDataWithBaseURL, and the other strings mirror the stored values of the same-named files.
     */
    String Lng="Lang",LWList[], mime = "text/html",encoding = "utf-8"
            ,txtC,bkgC,alg,rotS,Act,Con,NB,Qawl,Noti,DayW,ll="ar";
    LinearLayout txtBkg;
    /**
     * Asset path of the typeface applied to the TextView preview, chosen by loadData.
     */
    String font_p="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // The language code read from the file Lng selects which newline-separated asset is
        // loaded, and lng(n) returns its n-th line.
        ll =RE(Lng);
        LWList = openfile("lang/"+ll).split("\n");
        fontList=new String[]
                {lng(267),lng(268),lng(269),lng(270),lng(271),
                        lng(272),lng(273),lng(274),lng(275),lng(276)};

        // Vars must run before anything that uses the check boxes, seek bars, textView or txtBkg,
        // because it is where they are found.
        Vars();
        ActBar=getActionBar();
        ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));

        loadData();

        web=findViewById(R.id.settingsWebShow);
        web.getSettings().setJavaScriptEnabled(true);
        // This parseInt has no guard, so FontSize must already hold an integer. The same applies
        // to spk below.
        size=Integer.parseInt(RE("FontSize"));
        tx1=findViewById(R.id.settingsText_fontSize);

        tx1.setText(lng(277)+" ( "+size+" )");


        bkgC=RE("bkgC");
        txtC=RE("txtC");
        Act=RE("Act");
        alg=RE("alg");
        rotS=RE("rotS");
        Con=RE("Con");
        NB=RE("NB");
        Qawl=RE("Qawl");
        Noti=RE("Notify");
        DayW=RE("DayW");
        spk=Integer.parseInt(RE("spk"));

        // Color.parseColor throws on an empty or malformed stored color. Each call is wrapped so
        // one bad value does not stop the screen from opening.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().setNavigationBarColor(Color.parseColor(bkgC));
            } catch (Exception e) {}
            try {
                getWindow().setStatusBarColor(Color.parseColor(bkgC));
            } catch (Exception e){}
        }

        try {
            // Full screen is used when NB is missing ("") or "0", and only "1" ticks its check box
            // below.
            if (NB.equals("")|NB.equals("0")) {
                getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            }
        }catch (Exception e){}

        // Portrait is the default when nothing is stored. Any value other than Porta or Land
        // leaves the orientation unchanged.
        if(rotS.equals("")| rotS.equals("Porta")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if (rotS.equals("Land")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Act "0" hides the action bar and "1" ticks its box. Any other value, including empty,
        // leaves the bar shown and the box unticked.
        if(Act.equals("0")){
            ActBar.hide();
        }
        else if(Act.equals("1")){
            chAct.setChecked(true);
        }
        if(Con.equals("1")){
            chCon.setChecked(true);
        }
        if(NB.equals("1")){
            chNB.setChecked(true);
        }

        RE("fnt");

        textToHtml();
        // Listeners are attached only after Vars has set every initial progress, so those
        // setProgress calls trigger no callback. The font-size callback calls textToHtml, which
        // needs web (found after Vars).
        Seeks();
        setViewType();


        setBkg();
        ActBarTextColor(lng(65));
        TranseLang();
    }

    /**
     * Picks the typeface asset by API level: above 22 one font file is used, otherwise the other.
     */
    public void loadData(){

        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
            font_p="fonts/UthmanicHafs.otf" ;
        }else {
            font_p="fonts/me_quran_volt_newmet.ttf";
        }

    }
    /**
     * The plain title is set first so it remains if reading txtC or building the colored HTML
     * title throws.
     */
    public void ActBarTextColor(String titleStr){
        ActBar.setTitle(titleStr);
        try {
            String colorStr = RE("txtC");
            ActBar.setTitle(Html.fromHtml("<font color=\"" + colorStr + "\">" + titleStr + "</font>"));
        }catch (Exception e){}
    }
    /**
     * The stored background fills the root layout. The action bar gets it passed once through
     * MyFunctions.dc, and the status and navigation bars get it passed twice. Any parse failure
     * leaves the rest unpainted.
     */
    public void  setBkg(){
        try {
            String bkgStr = RE("bkgC");
            MyFunctions f = new MyFunctions();
            ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor (f.dc(bkgStr))));
            LinearLayout ll=findViewById(R.id.mbkg);
            ll.setBackgroundColor(Color.parseColor(bkgStr));

            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor (f.dc(f.dc(bkgStr))));
                getWindow().setStatusBarColor(Color.parseColor (f.dc(f.dc(bkgStr))));
            }

            // The divider line takes the text color so it matches the preview text.
            findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
        }catch (Exception e){}
    }
    public void setViewType(){
        int version=android.os.Build.VERSION.SDK_INT;
        // The web view is used from API 19 on, except on API 27
        if (version >= Build.VERSION_CODES.KITKAT & version !=Build.VERSION_CODES.O_MR1){
            textView.setVisibility(View.GONE);
            txtBkg.setVisibility(View.GONE);
        }
        else{
            web.setVisibility(View.GONE);
            justifyLayout.setVisibility(View.GONE);
        }
    }
    public String Getfnt(){
        String fnts[]=
                new String[]{"Al-QuranAlKareem.ttf",
                        "DTHULUTH.TTF",
                        "DTNASKH1.TTF",
                        "FRSSPBL.TTF",
                        "majalla.ttf",
                        "majallab.ttf",
                        "PTBLDHAD.TTF",
                        "tahomabd.ttf",
                        "tradbdo.ttf",
                        "trado.ttf",
                };
        int i=0;

        try {
            i=Integer.parseInt(RE("fnt"));
        }catch (Exception e){
        }

        return fnts[i];
    }
    /**
     * Increases the size by one up to a maximum of 80, redraws, and then persists the new value.
     */
    public void Zi(View view) {
        if (size <80){
            size+=1;
            textToHtml();
            WR("FontSize",""+size);
        }
    }
    /**
     * Decreases the size by one down to a minimum of 2. The toast shows the size whether or not it
     * changed.
     */
    public void Zo(View view) {
        if (size >2){
            size-=1;
            textToHtml();
            WR("FontSize",""+size);
        }
        Toast.makeText(mySettings.this,""+size,Toast.LENGTH_LONG).
                show();
    }
    /**
     * Locks portrait and stores Porta, which onCreate reads on the next launch.
     */
    public void Ver(View view){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WR("rotS","Porta");
    }
    public void Hor(View view){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WR("rotS","Land");
    }
    /**
     * NB is only stored here. The full-screen flag itself is applied in onCreate, so a change
     * takes effect on the next launch.
     */
    public void NBChange(){
        if (chNB.isChecked()){
            NB="1";
            WR("NB","1");
        }
        else {
            NB="0";
            WR("NB","0");
        }
    }
    /**
     * Unlike NB, the action bar is shown or hidden at once as well as stored.
     */
    public void ActChange(){
        if (chAct.isChecked()){
            Act="1";
            WR("Act",Act);
            ActBar.show();
        }
        else {
            Act="0";
            WR("Act",Act);
            ActBar.hide();
        }
    }
    /**
     * Con is only stored and read back into the check box. Nothing else in this screen uses it.
     */
    public void ConChange(){
        if (chCon.isChecked()){
            Con="1";
            WR("Con",Con);
        }
        else {
            Con="0";
            WR("Con",Con);
        }
    }
    /**
     * Picks a random text color, redraws with it, and stores it. The channel seek bars and
     * swatches are not updated to match.
     */
    public void txtChangeColor(View view){
        txtC=genColor();

        textToHtml();
        WR("txtC",txtC);
    }
    public void bkgChangeColor(View view){
        bkgC=genColor();
        textToHtml();
        WR("bkgC",bkgC);
    }
    /**
     * Builds a color from six independent random hex digits, for example indexes 15,8,0,0,10,3
     * give "#f800a3". Each digit ranges over 0 to f, so any of the 16^6 colors can result.
     */
    public String genColor() {
        String color;
        String color1[] = new String[]{"0", "1", "2", "3",
                "4", "5", "6", "7", "8", "9", "a", "b", "c", "d"
                , "e", "f"};

        Random r = new Random();
        int a = r.nextInt(16);
        int b = r.nextInt(16);
        int c = r.nextInt(16);
        int d = r.nextInt(16);

        int e = r.nextInt(16);
        int f = r.nextInt(16);
        color = "#" + color1[a] + color1[b] + color1[c] + color1[d] + color1[e] + color1[f];
        return color;
    }
    public void textCenter(View view){

        alg="center";
        WR("alg",alg);
        textToHtml();
    }
    public void textRight(View view){

        alg="right";
        WR("alg",alg);
        textToHtml();
    }
    public void textSet(View view){

        alg="justify";
        WR("alg",alg);
        textToHtml();
    }
    /**
     * Raises spk by one up to 30, stores it, and redraws. The toast only appears when the value
     * actually changes.
     */
    public void spackPlus(View view) {
        if (spk <30){
            spk+=1;
            WR("spk",""+spk);
            textToHtml();
            Toast.makeText(mySettings.this,""+spk,Toast.LENGTH_LONG).
                    show();
        }
    }
    /**
     * Lowers spk by one, with 2 as the minimum.
     */
    public void spackMin(View view) {
        if (spk >2){
            spk-=1;
            WR("spk",""+spk);
            textToHtml();
            Toast.makeText(mySettings.this,""+spk,Toast.LENGTH_LONG).
                    show();
        }
    }
    /**
     * Repaints both swatches (text and background set to the same color, so each shows as a solid
     * block) and updates the six channel labels from the current indexes.
     */
    public void setFBC(){
        fc.setTextColor(Color.parseColor(rgbToHex(frc,fgc,fbc)));
        fc.setBackgroundColor(Color.parseColor(rgbToHex(frc,fgc,fbc)));
        bc.setTextColor(Color.parseColor(rgbToHex(brc,bgc,bbc)));
        bc.setBackgroundColor(Color.parseColor(rgbToHex(brc,bgc,bbc)));
        frt.setText(fct(frc));
        fgt.setText(fct(fgc));
        fbt.setText(fct(fbc));
        brt.setText(fct(brc));
        bgt.setText(fct(bgc));
        bbt.setText(fct(bbc));
    }
    /**
     * Converts a seek index to its 0..255 channel value as three digits. For example, 3 gives 15,
     * shown as "015", and 51 gives 255.
     */
    public String fct(int seek){
        String seekstr;
        seek*=5;
        if (seek<10){
            seekstr="00"+seek;
        }
        else if (seek<100){
            seekstr="0"+seek;
        }
        else{
            seekstr=""+seek;
        }
        return seekstr;
    }
    /**
     * Uses the older android.text.ClipboardManager API to put s on the clipboard, then confirms
     * with the lng(44) message.
     */
    public void copy(String s) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(s);
        Toast.makeText(this, lng(44), Toast.LENGTH_LONG).show();
    }
    /**
     * Labels the buttons and headings from the loaded language lines. An index beyond the file's
     * length shows "Null".
     */
    public void TranseLang(){
        ((Button)findViewById(R.id.settings_rightText)).setText(lng(287));
        ((Button)findViewById(R.id.settings_centerText)).setText(lng(288));
        ((Button)findViewById(R.id.settings_setText)).setText(lng(289));
        ((Button)findViewById(R.id.settings_hor)).setText(lng(294));
        ((Button)findViewById(R.id.settings_ver)).setText(lng(295));

        ((TextView)findViewById(R.id.settingsText_fontColor)).setText(lng(279));
        ((TextView)findViewById(R.id.settingsText_background)).setText(lng(280));
        ((TextView)findViewById(R.id.settingsActionBar)).setText(lng(281));
        ((TextView)findViewById(R.id.settingsNotficationBar)).setText(lng(282));
        ((TextView)findViewById(R.id.settingsContiRead)).setText(lng(283));
        ((TextView)findViewById(R.id.settings_textDirection)).setText(lng(286));
        ((TextView)findViewById(R.id.settings_typeRead)).setText(lng(293));
    }
    /**
     * For the font bar, every progress step redraws the preview, and the size is stored only when
     * the drag ends. Example: progress 18 gives a size of 20.
     */
    public void Seeks(){
        fSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                size=progress+2;

                textToHtml();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textToHtml();
                WR("FontSize",""+size);
                tx1.setText(lng(277)+" ( "+size+" )");
            }
        });
        // For each color channel bar, dragging only repaints the swatches. On release, the channel
        // index and the composed hex color are stored, and the preview is redrawn.
        frs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                frc=i;
                setFBC();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFBC();
                txtC=rgbToHex(frc,fgc,fbc);
                textToHtml();
                WR("frc",""+frc);
                WR("txtC",txtC);
            }
        });
        fgs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                fgc=i;
                setFBC();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFBC();
                txtC=rgbToHex(frc,fgc,fbc);

                textToHtml();

                WR("fgc",""+fgc);
                WR("txtC",txtC);
            }
        });
        fbs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                fbc=i;
                setFBC();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFBC();
                txtC=rgbToHex(frc,fgc,fbc);

                textToHtml();

                WR("fbc",""+fbc);
                WR("txtC",txtC);
            }
        });
        brs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                brc=i;
                setFBC();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFBC();
                bkgC=rgbToHex(brc,bgc,bbc);

                textToHtml();
                WR("brc",""+brc);
                WR("bkgC",bkgC);
            }
        });
        bgs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                bgc=i;
                setFBC();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFBC();
                bkgC=rgbToHex(brc,bgc,bbc);
                textToHtml();
                WR("bgc",""+bgc);
                WR("bkgC",bkgC);
            }
        });
        bbs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                bbc=i;
                setFBC();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFBC();
                bkgC=rgbToHex(brc,bgc,bbc);
                textToHtml();
                WR("bbc",""+bbc);
                WR("bkgC",bkgC);
            }
        });

    }
    /**
     * r, g and b must be indexes 0..51 into the 52-entry table. For example, r=51, g=0, b=10 gives
     * "#ff0032".
     */
    public String rgbToHex(int r,int g,int b){
        // Each seek step stands for 5 in the 0..255 channel range
        String[ ] si={"00","05","0a","0f","14","19","1e","23","28",
                "2d","32","37","3c","41","46","4b","50",
                "55","5a","5f","64","69","6e","73","78",
                "7d","82","87","8c","91","96","9b","a0",
                "a5","aa","af","b4","b9","be","c3","c8",
                "cd","d2","d7","dc","e1","e6","eb","f0",
                "f5","fa","ff"};
        return "#"+si[r]+si[g]+si[b];
    }
    /**
     * Finds the views, wires the check boxes, and seeds the seek bars and channel fields from
     * storage. It sets textView's text before textToHtml first rewrites the text field's newlines.
     */
    public void Vars(){
        justifyLayout=findViewById(R.id.settingsLinearJustify);

        chAct=findViewById(R.id.settingsAct);
        chNB=findViewById(R.id.settingsNB);
        chCon=findViewById(R.id.settingsCon);

        chAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActChange();
            }
        });
        chNB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBChange();
            }
        });
        chCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConChange();
            }
        });
        fSize=findViewById(R.id.seekFontSize);
        // Progress is stored size minus 2, matching size=progress+2 in the font listener. For
        // example, a stored 20 gives progress 18.
        fSize.setProgress(Col("FontSize")-2);

        frs=findViewById(R.id.settingsFRS);
        fgs=findViewById(R.id.settingsFGS);
        fbs=findViewById(R.id.settingsFBS);
        brs=findViewById(R.id.settingsBRS);
        bgs=findViewById(R.id.settingsBGS);
        bbs=findViewById(R.id.settingsBBS);

        frt=findViewById(R.id.settingsFRT);
        fgt=findViewById(R.id.settingsFGT);
        fbt=findViewById(R.id.settingsFBT);
        brt=findViewById(R.id.settingsBRT);
        bgt=findViewById(R.id.settingsBGT);
        bbt=findViewById(R.id.settingsBBT);
        fc=findViewById(R.id.settingsFC);
        bc=findViewById(R.id.settingsBC);

        frc=Col("frc");
        fgc=Col("fgc");
        fbc=Col("fbc");
        brc=Col("brc");
        bgc=Col("bgc");
        bbc=Col("bbc");

        frs.setProgress(frc);
        fgs.setProgress(fgc);
        fbs.setProgress(fbc);
        brs.setProgress(brc);
        bgs.setProgress(bgc);
        bbs.setProgress(bbc);

        // Paints the swatches and labels from the loaded indexes, so the screen matches the bars
        // before any drag.
        setFBC();

        textView=findViewById(R.id.settingsTextView);
        txtBkg=findViewById(R.id.settingsTxtBkg);
        textView.setText(text);

    }
    /**
     * Reads an integer setting and returns 0 if the file is missing or not a number. The exception
     * text is shown in a toast.
     */
    public int Col(String c){
        int i=0;
        String c_Str;
        try {
            c_Str = RE(c);
            i=Integer.parseInt(c_Str);
        }catch (Exception e){
            Toast.makeText(mySettings.this,e.toString(),2).
                    show();
        }
        return i;
    }
    public void textToHtml(){
        String html;

        text=text.replace("\n","<br>");

        html = openfile("style").replace("@size", size + "")
                .replace("@text", text)
                .replace("@ts", "<h3>")
                .replace("@te", "</h3>")
                .replace("@d", "<br>").replace("@#", "<br>")
                .replace("@ns", "<ul>").replace("@ne", "</ul>")
                .replace("@nn", "<li>")
                .replace("@cs", "<span style=\"color:#").replace("@ce", ";\">").replace("@sp", "</span>")
                .replace("@cc", "<span style=\"color:#f80;\">")
                .replace("@bkg", "background-color : " + bkgC).replace("@clr", "color : " + txtC)
                .replace("@alg", alg).replace("@SPK", "" + spk)
                .replace("@Font", Getfnt());
        // The WebView receives the full HTML, while the TextView gets the same color, size and
        // background directly, so both previews stay in step whichever one is visible.
        web.loadDataWithBaseURL(null,html, mime, encoding, null);

        textView.setTextColor(Color.parseColor(txtC));
        textView.setTextSize(size);
        // The typeface is loaded from assets on each call, using the path chosen in loadData.
        Typeface typeface=Typeface.createFromAsset(getAssets(),font_p);
        textView.setTypeface(typeface);
        txtBkg.setBackgroundColor(Color.parseColor(bkgC));
    }

    /**
     * seti is 1-based, so lng(1) is the first line. Any failure, including a list that is not
     * loaded yet, yields "Null".
     */
    public String lng(int seti){
        String tx="Null";
        try {
            tx = LWList[seti - 1];
        }catch (Exception e){}
        return tx;
    }
    /**
     * Reads the whole asset in one read sized by available() and decodes it with the default
     * charset. On error it returns the exception's text instead.
     */
    public String openfile(String filePath){
        AssetManager am=getAssets();
        String as="";
        try {
            InputStream is=am.open(filePath);
            byte[] buffer=new byte[is.available()];
            is.read(buffer);
            is.close();
            as=new String(buffer);
        }catch(Exception e){as=as+e.toString();}

        return as;
    }
    /**
     * Reads the internal file in 100-char chunks and concatenates them. A missing file or any read
     * error returns "", which callers treat as "not set".
     */
    public String RE(String fileName){
        String text="";
        try{
            FileInputStream fis=openFileInput(fileName);
            InputStreamReader isr=new InputStreamReader(fis);
            char[] input=new char[100];
            int lengthRead=-1;
            while((lengthRead=isr.read(input))>0){
                String readstring= String.copyValueOf(input,0,lengthRead);
                text+=readstring;
                input=new char[100];
            }
            isr.close();
        }catch(Exception e){
            return "";
        }
        return text;
    }
    /**
     * Replaces the file's contents with text, private to the app. Errors are ignored, so a failed
     * write leaves the previous value.
     */
    public void WR(String fileName,String text){
        try{
            FileOutputStream fos=openFileOutput(fileName,Context.MODE_PRIVATE);
            OutputStreamWriter val=new OutputStreamWriter(fos);
            val.write(text);
            val.close();
        }catch(Exception e){}
    }
    /**
     * Back opens Main and closes this screen instead of using the default back behavior. Other
     * keys are handled by the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                Intent i=new Intent(this,Main.class);
                this.startActivity(i);
                this.finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
