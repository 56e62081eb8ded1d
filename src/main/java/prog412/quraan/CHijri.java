/*
 * Shows today's Hijri date and lets the user shift it one day at a time. onCreate loads the
 * language lines and the stored values auto_cor, Hijry__Correct and the text color.
 * SetTitleHijriDate then turns getHijriDate's "year/month/day" string into display text, with
 * month names from mName and digits from arNum. The plus and minus methods change the shared
 * correction field, persist it with WR and recompute through the same path. getHijriDate uses
 * Joda's IslamicChronology and falls back to getHijriDate_Simple on any exception.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class CHijri extends Activity{
    Button correctionButton,b_plus,b_minus;
    TextView t_old,t_new,txt_new,txt_old;
    ActionBar ActBar;
    String hijriDateText = "";
    /**
     * Extra day shift read from the file "auto_cor" and added to every date computation; it is 0
     * when the file is absent or not numeric.
     */
    int autoCor;
    /**
     * correction is the user's day offset, persisted in "Hijry__Correct". h_day and h_month hold
     * the day and month from the last computation.
     */
    int correction = 0,h_day = 0,h_month = 0;
    String Lng = "Lang";String language = "ar";
    String[] LWList;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_hijri);
        language = RE(Lng);
        LWList = openfile("lang/"+language).split("\n");
        ActBar = getActionBar();
        ActBar.setBackgroundDrawable(new ColorDrawable( Color.rgb(196, 180, 138)));
        ActBarTextColor( lng(77) );
        autoCor = 0;
        try {autoCor = Integer.parseInt(RE("auto_cor"));} catch (Exception e){autoCor = 0;}
        try {correction = Integer.parseInt(RE("Hijry__Correct"));} catch (Exception e){correction = 0;}
        // Computes the date with the stored correction so that hijriDateText is set before t_old
        // displays it.
        SetTitleHijriDate(correction);
        t_old = findViewById(R.id.chijri_h_date_now);
        t_old.setText(hijriDateText);
        t_new = findViewById(R.id.chijri_h_date_new);
        correctionButton = findViewById(R.id.CCHT);
        b_plus = findViewById(R.id.chijri_plus);
        b_minus = findViewById(R.id.chijri_minus);
        b_plus.setText(lng(79));b_minus.setText(lng(80));
        txt_old = findViewById(R.id.chijri_TextNow);
        txt_new = findViewById(R.id.chijri_TextNew);
        txt_old.setText(lng(78));txt_new.setText(lng(81));
        t_old.setTextColor(Color.parseColor(RE("txtC")));
        t_new.setTextColor(Color.parseColor(RE("txtC")));
        txt_old.setTextColor(Color.parseColor(RE("txtC")));
        txt_new.setTextColor(Color.parseColor(RE("txtC")));
        correctionButton.setTextColor(Color.parseColor(RE("txtC")));
        String corrected = "" + correction;
        // Positive values get an explicit "+" sign, so 2 shows as "+2" while 0 and -1 show as they
        // are.
        if ( correction > 0 ){corrected = "+"+correction;}
        correctionButton.setText( arNum( lng(82) + " (" + corrected + ") " ) );
        setBkg();
    }
    public void ActBarTextColor(String txt){
        ActBar.setTitle(txt);
        try {
            ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">" + txt + "</font>"));
        } catch (Exception e){}
    }
    public void setBkg(){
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
     * Each call shifts the correction by one day, saves it at once and shows the new date in
     * t_new. t_old keeps the date set in onCreate.
     */
    public void p_day (View view){
        correction = correction+1;
        WR("Hijry__Correct", ""+correction);
        String c_date =SetTitleHijriDate(correction);
        t_new.setText(c_date);
        String corrected = "" + correction;
        if ( correction > 0 ){corrected = "+"+correction;}
        correctionButton.setText("( " + arNum( corrected ) + " )");
    }
    public void m_day (View view){
        correction = correction-1;
        WR("Hijry__Correct", ""+correction);
        String c_date =SetTitleHijriDate(correction);
        t_new.setText(c_date);
        String corrected = "" + correction;
        if ( correction > 0 ){corrected = "+"+correction;}
        correctionButton.setText( arNum( "( " + corrected + " )" ) );
    }
    public String SetTitleHijriDate(int correction){
        String hDate = "";
        String resault =getHijriDate(correction);
        // getHijriDate's "yyyy/M/dd" splits on "/" into year, month and day, and the zero-padded
        // day parses to a plain integer. Any parse failure makes the text "".
        String[] da;da=resault.split("/");
        try {
            h_day = Integer.parseInt(da[2]);
            // A day of 29 is shown as 30 only when cd confirms it.
            if( cd(h_day)){
                h_day = 30;
            }
            h_month = Integer.parseInt(da[1]);
            int h_year = Integer.parseInt(da[0]);
            hDate = arNum("" + h_day) + " / " + mName(h_month) + " / " + arNum( h_year + " هـ " );
        } catch (Exception e){ hDate = ""; }
        hijriDateText = hDate;
        return hDate;
    }
    public boolean cd(int hDay){
        boolean last = false;
        // True only when hDay is 29 and the file "CLast" holds today's count of whole days since
        // the Unix epoch, as a decimal string. The non-short-circuit & reads CLast on every call.
        if ( hDay==29 & ( "" + (int) ( System.currentTimeMillis() / 1000 / (60 * 60 * 24) ) ).equals(RE("CLast")) ){ last=true; }
        return last;
    }
    public String getHijriDate( int cor){
        String res  = "1/1/1";
        // The requested correction is lowered by one and autoCor is added, so with correction 0
        // and autoCor 0 the date converted is yesterday's.
        int Cor = cor - 1;
        try {
            Cor = Cor + autoCor;
            DateTime now = DateTime.now();
            if(Cor < 0 ){
                now = now.minusDays( Cor * (-1) );
            } else if (Cor == 0 ){
                now = now.plusDays( 0 );
            } else if (Cor > 0 ){
                now = now.plusDays( Cor );
            }
            // Resets the shifted date to midnight in the default time zone before converting it to
            // the Islamic chronology.
            DateTime hNow = new DateTime(now.getYear(),now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, 0 );
            res = hNow.withChronology(IslamicChronology.getInstance()).toString("yyyy/M/dd");
        } catch ( Exception Ex ){
            // The fallback receives the same shift, with the -1 and autoCor applied above.
            res = getHijriDate_Simple(Cor);
        }
        return res ;
    }
    /**
     * A fallback that avoids Joda. It takes whole days since the epoch, adds cor and subtracts 85,
     * then counts off 354-day years upward from 1390 and months alternating between 30 and 29
     * days. After the year loop at most 354 days remain, which is exactly the total of the twelve
     * months, so the month loop always sets a day. Example: 354 remaining days lose 325 over the
     * first eleven months, leaving month 12, day 29.
     */
    public String getHijriDate_Simple(int cor){
        String res  = "1/1/1";
        int hijriYear = 0;
        int hijriMonth = 0;
        int hijriDate = 0;
        long result = System.currentTimeMillis() / 86400000;
        result += cor - 85;
        int[] monthDays = {30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29};
        hijriYear = 1390;
        while (result > 354) {result -= 354;hijriYear++;}
        hijriMonth = 1;
        for (int i = 0; i < 12; i++) {
            if (result > monthDays[i]) {
                result -= monthDays[i];hijriMonth++;
            } else {
                hijriDate = (int) result;break;
            }
        }
        res =  hijriYear + "/" + hijriMonth + "/" + hijriDate ;
        return res;
    }
    public String mName(int i) {
        String mname = "";
        String[] ms = new String[]{lng(49),lng(50),lng(51),lng(52),lng(53),lng(54),lng(55),lng(56),lng(57),lng(58),lng(59),lng(60)};
        if (i > 12) {mname = ms[i - 13];}
        else {mname = ms[i - 1];}
        return mname;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Main instead of returning to the previous screen, then closes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(CHijri.this,Main.class);startActivity(intent);
            super.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public String lng(int index){
        String lang = "Null";
        try { lang = LWList[index - 1]; } catch (Exception Ex){}
        return lang;
    }
    /**
     * For "fa" this delegates to faNum. Otherwise each ASCII digit becomes its Arabic-Indic form
     * and every other character is left as it is.
     */
    public String arNum(String txt){
        if(language.equals("fa")){
            txt = faNum(txt);
        } else {
            txt = txt.replace("0", "٠");
            txt = txt.replace("1", "١");
            txt = txt.replace("2", "٢");
            txt = txt.replace("3", "٣");
            txt = txt.replace("4", "٤");
            txt = txt.replace("5", "٥");
            txt = txt.replace("6", "٦");
            txt = txt.replace("7", "٧");
            txt = txt.replace("8", "٨");
            txt = txt.replace("9", "٩");
        }
        return txt;
    }
    /**
     * Uses the Extended Arabic-Indic forms for 4, 5 and 6, and the Arabic-Indic forms for the
     * other digits.
     */
    public String faNum(String txt){
        txt = txt.replace("0", "٠");
        txt = txt.replace("1", "١");
        txt = txt.replace("2", "٢");
        txt = txt.replace("3", "٣");
        txt = txt.replace("4", "۴");
        txt = txt.replace("5", "۵");
        txt = txt.replace("6", "۶");
        txt = txt.replace("7", "٧");
        txt = txt.replace("8", "٨");
        txt = txt.replace("9", "٩");
        return txt;
    }
    /**
     * Reads a private file in 100-char chunks. A missing or unreadable file yields "", which the
     * integer parses in onCreate turn into 0.
     */
    public String RE(String f){
        int l = 100;String txt = "";
        FileInputStream file;InputStreamReader reader;char[] buffer = new char[l];String append = "";int i;
        try{ file = openFileInput(f); reader = new InputStreamReader(file);
            while( (i = reader.read(buffer)) > 0 ){append += String.copyValueOf(buffer, 0, i);}reader.close();txt =  append;
        }catch(Exception exception){ txt =  "";}
        return  txt;
    }
    /**
     * Overwrites the whole private file, and failures are ignored silently.
     */
    public void WR(String f,String txt){
        try{ FileOutputStream file = openFileOutput(f,Context.MODE_PRIVATE);OutputStreamWriter writer = new OutputStreamWriter(file); writer.write(txt);writer.close(); } catch(Exception exception){  }
    }
    /**
     * Reads the whole asset, using available() as its size. On failure it returns the exception
     * text, which onCreate then splits into language lines.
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
}
