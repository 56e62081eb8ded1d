/*
 * Runs when a broadcast arrives and posts at most one notification about the current Hijri date,
 * read from bundled assets and small preference files in internal storage. onReceive first loads
 * the language lines and the auto correction, then SetTitleHijriDate sets the day field that
 * getText reads. getText turns the Hijri month and day into an MMDD key, checks which asset files
 * exist for today and tomorrow, and adds one localized line for each hit. If that yields text and
 * notifications are not switched off, those lines are posted; otherwise a weekday notice may be
 * posted instead. Every date lookup goes through getHijriDate, which applies both stored offsets.
 */
package prog412.quraan;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class Notification_reciever extends BroadcastReceiver {
    Context context;
    Intent repeating_intent;
    PendingIntent pendingIntent;
    /**
     * Extra day offset read from the auto_cor file; it stays 0 when the file is missing or does
     * not hold an integer.
     */
    int autoCor=0;
    NotificationHelper helper;

    int day=0,month=0;
    String hijriTitle="";

    String Noti="";
    String DayW="";

    // language
    String Lng="Lang";
    String language="ar";
    /**
     * Lines of the selected language asset, which lng reads by 1-based number.
     */
    String LWList[];

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context=context;

        repeating_intent = new Intent(context, Hijri_AM.class);
        repeating_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
        pendingIntent = PendingIntent.getActivity(context, 100, repeating_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        language=RE(Lng);
        // This must run before any lng call, since every piece of text below comes from LWList.
        LWList = openfile("lang/"+language).split("\n");

        try {
            autoCor= Integer.valueOf(RE("auto_cor"));
        } catch (Exception ignored) { }

        // Sets day, which getText reads for the day 1 and day 29/30 lines.
        SetTitleHijriDate();
        String title = getTitle();
        String message =getText();

        Noti=RE("Notify");
        DayW=RE("DayW");


        // When there are event lines but the Notify file holds "0", control falls through to the
        // weekday branch, so DayW still decides whether anything is shown.
        if (!message.equals("") & !(Noti.equals("0")) ) {
            try {
                Notify(title,message);
            } catch (Exception e) { }
        } else if (!(DayW.equals("0")) ) {
            try {
                Notify(lng(84),getDayName());
            } catch (Exception e) { }
        }

    }


    public String getDayName() {
        Calendar c = Calendar.getInstance();
        int getDayofWeek = c.get(Calendar.DAY_OF_WEEK);
        String dayofWeek = "";
        if (getDayofWeek == 1) { dayofWeek = lng(87); } else if (getDayofWeek == 2) {
            dayofWeek = lng(88);
        } else if (getDayofWeek == 3) {
            dayofWeek = lng(89);
        } else if (getDayofWeek == 4) {
            dayofWeek = lng(90);
        } else if (getDayofWeek == 5) {
            dayofWeek = lng(91);
        } else if (getDayofWeek == 6) {
            dayofWeek = lng(85);
        } else if (getDayofWeek == 7) {
            dayofWeek = lng(86);
        }
        return lng(92)+" " + dayofWeek;
    }
    // language use
    public String lng(int num){
        String txt="Null";
        try {
            // num is 1-based, so lng(83) returns LWList[82]; an index outside the list yields the
            // string "Null".
            txt=LWList[num-1];
        }catch (Exception e){}
        return txt;
    }



    public void Notify(String title,String message){

        // Below Android O nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            helper = new NotificationHelper(context);
            Notification.Builder builder = helper.getChannelNotification(pendingIntent,title,message);





            // A random id keeps each posted notification separate instead of replacing the
            // previous one.
            helper.getManager().notify(new Random().nextInt(),builder.build());
        }

    }
    public String getText(){


        String txtA,txtAl,txtNm,txtBs;
        String dm=getDM_Hijri(0);

        // openfile returns "" when an asset is missing, so a non-empty string here only means a
        // file exists for that key.
        txtA=openfile("aamal/"+dm);
        txtAl=openfile("aamal/L"+dm);
        txtNm=openfile("aamal/"+getDM_Hijri(1));
        txtBs=openfile("monasabat/"+dm);
        String NmD=openfile("monasabat/"+getDM_Hijri(1));


        if (day==1){   txtA=txtA+"1";    }
        if (day==30 | day==29){  txtAl=txtAl+"1";  txtNm=txtNm+"1";  }


        String txt="";

        if (!(txtA.equals(""))){
            txt=lng(93)+"\n";
        }
        if (!(txtAl.equals(""))){
            txt=txt+lng(94)+"\n";
        }
        if (!(txtNm.equals(""))){
            txt=txt+lng(95)+"\n";
        }
        if (!(txtBs.equals(""))){
            txt=txt+lng(96)+"\n";
        }
        if (!(NmD.equals(""))){
            txt=txt+lng(97)+"\n";
        }

        return txt;
    }
    public String openfile(String fn){
        AssetManager a = context.getApplicationContext().getAssets();
        try {
            InputStream in = a.open(fn);
            // available() is taken as the whole asset length and a single read fills the buffer.
            // The bytes are decoded with the platform default charset.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            return new String(buffer);
        }catch (Exception e){
            return "";
        }
    }
    public String getTitle(){
        return lng(83);
    }

    public String arNum(String key) {
        key=key.replace("0","٠");
        key=key.replace("1","١");
        key=key.replace("2","٢");
        key=key.replace("3","٣");
        key=key.replace("4","٤");
        key=key.replace("5","٥");
        key=key.replace("6","٦");
        key=key.replace("7","٧");
        key=key.replace("8","٨");
        key=key.replace("9","٩");
        return key;

    }
    /**
     * Zero-pads month and day into a four-character key, so m=9 and d=5 give "0905".
     */
    public String ff(int m,int d){
        String sm=""+m;
        String sd=""+d;
        if (m<10){sm="0"+sm;}
        if (d<10){sd="0"+sd;}
        return sm+sd;
    }
    /**
     * Parses the "yyyy/M/dd" string from getHijriDate into an MMDD key; any parse failure leaves
     * "".
     */
    public String getDM_Hijri(int daysAfterNow){
        String fullDate=getHijriDate(daysAfterNow);
        String[] arr = fullDate.split("/");
        String dm="";
        try {
            int day = Integer.parseInt(arr[2]);
            int month = Integer.parseInt(arr[1]);
            int year = Integer.parseInt(arr[0]);
            dm=ff( month, day);
        } catch (Exception ignored) { }

        return dm;
    }

    public void SetTitleHijriDate(){
        String dateHijriCurr = "";
        String[] arr = getHijriDate(0).split("/");

        try {
            day = Integer.parseInt(arr[2]);
            //يتم التأكد من أن عدد أيام الشهر ليس 30
            if (cd(day)){
                day=30;
            }

            month = Integer.parseInt(arr[1]);
            int year = Integer.parseInt(arr[0]);
            dateHijriCurr = arNum("" + day) + " / " +
                    mName(month) + " / " + arNum(year + " هـ ");

        } catch (Exception e) {

        }

        hijriTitle=dateHijriCurr;
    }
    public boolean cd(int day){
        int today;
        Long CurrDay= System.currentTimeMillis() / 1000 / 24 / 3600 ;//days since the Unix epoch
        today = Integer.parseInt(""+CurrDay);

        if (!(day==29)){return false;}
        String CLast=RE("CLast");
        if (!(CLast.equals(""+today))){return false;}

        return true;

    }
    public String mName(int num){
        // Months above 12 wrap once, so 13 maps to lng(49).
        if (num>12) num=num-12;
        String[] months = {lng(49), lng(50), lng(51),lng(52), lng(53), lng(54), lng(55), lng(56), lng(57),lng(58), lng(59),lng(60)};
        return months[num-1];
    }
    public String getHijriDate(int daysAfterNow) {
        try { daysAfterNow=daysAfterNow + Integer.parseInt(RE("Hijry__Correct")) ; } catch (Exception ignored) {  }
        try {
            // day_t is the requested offset plus the Hijry__Correct value, minus one, plus
            // autoCor. With all of them zero and daysAfterNow 0, day_t is -1, so the previous
            // Gregorian day is converted.
            int day_t=daysAfterNow - 1 + autoCor;
            DateTime now = DateTime.now();
            if (day_t<0){
                day_t=day_t*(-1);
                now = now.minusDays(day_t);
            }else if(day_t==0){
                now = now.minusDays(0);
            }else if (day_t>0){
                now = now.plusDays(day_t);
            }

            // The date is rebuilt at midnight so the conversion depends only on the calendar date.
            // It is then reinterpreted in Joda's IslamicChronology.
            now = new DateTime( now.getYear(),  now.getMonthOfYear(),now.getDayOfMonth(), 0,0, 0);
            now = now.withChronology(IslamicChronology.getInstance());
            return now.toString("yyyy/M/dd");
        } catch (Exception e) {
            // The fallback receives the same combined offset.
            return getHijriDate_Simple(daysAfterNow - 1 + autoCor);
        }
    }
    public String getHijriDate_Simple(int daysAfterNow){
        long currDays=System.currentTimeMillis() / 1000 / 24 / 3600 ;//days since the Unix epoch
        // Shifts the epoch day count by the offset minus 85. It then strips whole 354-day years
        // starting from year 1390 and walks alternating 30- and 29-day months. For example, 400
        // becomes 46 in year 1391, then 16 in month 2, giving "1391/2/16".
        currDays=currDays+(daysAfterNow-85);
        String d="0";
        int Y=1390;
        int m=1;
        int[] monthes={30,29,30,29,30,29,30,29,30,29,30,29};


        while (currDays>354) { currDays=currDays-354; Y++; }
        for (int i=0; i<12; i++) {
            if (currDays<=monthes[i]) {d=""+currDays; break;}
            else { currDays=currDays-monthes[i]; m++; }
        }
        return Y+"/"+m+"/"+d;
    }


    // preferences
    public String RE(String fn){
        try {
            FileInputStream fis = context.getApplicationContext().openFileInput(fn);
            InputStreamReader isr = new InputStreamReader(fis);
            // Reads the whole internal file in 100-char chunks. A missing or unreadable file
            // yields "", which callers treat as unset.
            char[] inputBuffer = new char[100];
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

}
