/*
 * Shows an Islamic-calendar day screen: it works out today's Hijri date, titles the action bar
 * with it, and offers buttons that open devotional texts for the day, the night, the next day,
 * this month and the next month. onCreate does all the setup. It reads settings from small
 * app-private files through RE and texts from assets through openfile, keeps the loaded texts in
 * fields, and hides each button whose text came back empty. The click handlers send a text to
 * ShowText, or to Text2List when it holds several "&&"-separated parts. Because lng needs LWList
 * and getHijriDate needs autoCor, both are loaded before any date or label work.
 */
package prog412.quraan;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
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
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

@SuppressWarnings("deprecation")
@SuppressLint("InlinedApi")
public class Hijri_AM extends Activity {

    /**
     * Action bar shared by ActBarTextColor and setBkg; onCreate must assign it before either runs.
     */
    ActionBar ActBar;
    TextView hhT;
    Button  to_next_month   , month, daily, to_night, nextDay, privateDay, monasabat,
            doaa_daily, to_taaqibat;

    /**
     * Set first from the computed date, then possibly overridden by the "M"/"D" intent extras; 0
     * means unknown and hides most buttons.
     */
    int autoCor = 0, hijriMonth = 0, hijriDay = 0;
    String hijriHeader = "";
    /**
     * Asset path for the day text, "aamal/" plus the four-digit MMDD key from ff.
     */
    String dayKey = "0000";
    /**
     * Texts loaded once in onCreate and reused by the click handlers; several parts are joined
     * with "&&".
     */
    String monthText = "", nextMonthText = "", dayText = "", nightText = "", nextD = "";
    /**
     * Holds "1", "null" (extra absent, since "" + null gives "null") or another value, and drives
     * back-key behavior.
     */
    String mainA = "";



    /**
     * Lng is the name of the settings file that holds the language code; the code picks the
     * "lang/" asset whose lines lng returns.
     */
    String Lng = "Lang", langCode = "ar";
    String[] LWList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hijri_am);

        // Loading the language list must come first, because every later lng call indexes LWList.
        langCode = this.RE(Lng);
        LWList = this.openfile("lang/" + langCode).split("\n");

        ActBar = getActionBar();
        ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));

        // A missing or non-numeric auto_cor leaves the shift at 0; it has to be read before
        // SetTitleHijriDate, which adds it through getHijriDate.
        try {autoCor = Integer.parseInt(RE("auto_cor"));} catch (Exception ex) {autoCor = 0;}

        // Fills hijriDay, hijriMonth and hijriHeader from the computed date before any extras are
        // read.
        this.SetTitleHijriDate();

        try {
            this.checkAlarm();
        } catch (Exception ex) {}

        Intent xP = getIntent();

        // Each parse overwrites its field only when it succeeds, so a valid "M" with a missing "D"
        // replaces the month but keeps the computed day.
        try {
            hijriMonth = Integer.parseInt(xP.getStringExtra("M"));
            hijriDay = Integer.parseInt(xP.getStringExtra("D"));
        } catch (Exception ex) {}

        try {mainA = "" + xP.getStringExtra("Main");} catch (Exception ex) {mainA = "";}

        String title = hijriHeader;

        monasabat = this.findViewById(R.id.toMonasabat);
        daily = this.findViewById(R.id.toDaily);
        privateDay = this.findViewById(R.id.toDay);
        nextDay = this.findViewById(R.id.tomoro);
        month = this.findViewById(R.id.toThisMonth);
        to_next_month = this.findViewById(R.id.toNextMonth);
        doaa_daily = this.findViewById(R.id.doaa_daily);
        to_night = this.findViewById(R.id.to_night);
        to_taaqibat = this.findViewById(R.id.toTaaqibat);
        hhT = this.findViewById(R.id.hijri_amTextView);


        // The label is set only when the header is neither empty nor "null"; mName is guarded
        // because a month of 0 would index below the array.
        if (!(("" + title).equals("") | ("" + title).equals("null"))) {
            hhT.setText(title);

            try {
                month.setText(lng(229) + " " + mName(hijriMonth));
            } catch (Exception ex) {}

        }

        monasabat.setText(lng(228));
        doaa_daily.setText(this.arNum(lng(230) + " " + hijriDay));
        privateDay.setText(lng(233));
        nextDay.setText(lng(235));
        to_night.setText(lng(234));
        to_taaqibat.setText(lng(232));

        // Non-short-circuit | on booleans gives the same result as ||; the buttons are hidden when
        // either the month or the day is 0, not only when both are.
        boolean bothE = hijriMonth == 0 | hijriDay == 0;

        if (bothE) {
            monasabat.setVisibility(View.GONE);
            privateDay.setVisibility(View.GONE);
            month.setVisibility(View.GONE);
            nextDay.setVisibility(View.GONE);
            doaa_daily.setVisibility(View.GONE);
            to_night.setVisibility(View.GONE);
            to_next_month.setVisibility(View.GONE);
        }

        // Sets the label on the daily button from the current weekday.
        this.DOW();

        // For example, month 9, day 5 gives "aamal/0905"; on day 1 the "Yom1" text is added, with
        // "&&" only when a day text already exists.
        dayKey = "aamal/" + this.ff(hijriMonth, hijriDay);
        dayText = openfile(dayKey);
        if (hijriDay == 1) {
            if (dayText.equals("")) dayText += openfile("aamal/Yom1");
            else dayText += "&&" + openfile("aamal/Yom1");
        }
        if (dayText.equals("")) privateDay.setVisibility(View.GONE);

        // Night texts use an "L" prefix on the same MMDD key; on days 29 and 30 "Laila1" is
        // appended the same way.
        nightText = openfile("aamal/L" + this.ff(hijriMonth, hijriDay));
        if (hijriDay == 30 | hijriDay == 29) {
            if (nightText.equals("")) nightText += openfile("aamal/Laila1");
            else nightText += "&&" + openfile("aamal/Laila1");
        }
        if (nightText.equals("")) to_night.setVisibility(View.GONE);

        // getDM_Hijri(1) gives the MMDD key one day ahead, and on days 29 and 30 the "Yom1" text
        // is added to it.
        nextD = this.openfile("aamal/" + this.getDM_Hijri(1));
        if (hijriDay == 30 | hijriDay == 29) {
            if (nextD.equals("")) nextD += this.openfile("aamal/Yom1");
            else nextD += "&&" + this.openfile("aamal/Yom1");
        }
        if (nextD.equals("")) nextDay.setVisibility(View.GONE);

        // Month texts use a two-digit key, e.g. month 7 gives "aamal/07".
        String key2 = "" + hijriMonth;
        if (hijriMonth < 10) key2 = "0" + hijriMonth;

        monthText = openfile("aamal/" + key2);
        if (monthText.equals("")) month.setVisibility(View.GONE);

        if (hijriDay == 30 | hijriDay == 29) {
            // Month 12 wraps to 1 for the file key; mName(13) lands on index 0 as well, so the
            // label agrees with the key.
            int x = hijriMonth + 1;
            if (x == 13) x = 1;
            String key3 = "" + x;
            if (x < 10) key3 = "0" + x;
            nextMonthText = openfile("aamal/" + key3);

            if (nextMonthText.equals("")) to_next_month.setVisibility(View.GONE);
            else {
                to_next_month.setText(lng(231) + " " + mName(hijriMonth + 1));
                to_next_month.setVisibility(View.VISIBLE);
            }
        } else to_next_month.setVisibility(View.GONE);

        // Theme colors are applied last so they cover the views already configured above.
        this.setBkg();
        this.coloring();
    }

    /**
     * Applies the saved "txtC" color to the header and to eight buttons; each button sits in its
     * own try so one failure does not skip the rest, and to_next_month is not in the array.
     */
    public void coloring() {
        String k = RE("txtC");

        hhT.setTextColor(Color.parseColor(k));

        Button[] b = {
                this.findViewById(R.id.toMonasabat), this.findViewById(R.id.toDaily),
                this.findViewById(R.id.doaa_daily), this.findViewById(R.id.toDay),
                this.findViewById(R.id.to_night), this.findViewById(R.id.tomoro),
                this.findViewById(R.id.toThisMonth), this.findViewById(R.id.toTaaqibat)
        };

        for (int x = 0; x < b.length; x++) {
            try {
                b[x].setTextColor(Color.parseColor(k));
            } catch (Exception ex) {}
        }
    }

    /**
     * The plain title is set first so a title still shows if building the colored HTML version
     * fails.
     */
    public void ActBarTextColor(String t) {
        ActBar.setTitle(t);
        try {
            String c = RE("txtC");
            String t1 = "<font color=\"" + c + "\">" + t + "</font>";
            ActBar.setTitle(Html.fromHtml(t1));
        } catch (Exception ex) {}
    }

    /**
     * Uses the saved "bkgC" color: the action bar takes its value passed once through
     * MyFunctions.dc, and the status and navigation bars take it passed through twice. A single
     * try covers every step, so a failure leaves the rest unchanged.
     */
    public void setBkg() {
        try {
            String k = RE("bkgC");

            MyFunctions s = new MyFunctions();
            ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(s.dc(k))));

            findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(k));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor(s.dc(s.dc(k))));
                getWindow().setStatusBarColor(Color.parseColor(s.dc(s.dc(k))));
            }

            (findViewById(R.id.horizantal_line)).setBackgroundColor(Color.parseColor(RE("txtC")));
        } catch (Exception ex) {}
    }

    /**
     * FLAG_NO_CREATE returns null when no matching broadcast PendingIntent with request code 100
     * exists, so the alarm is scheduled only when none is registered yet.
     */
    public void checkAlarm() {
        Intent in = new Intent(getApplicationContext(), Notification_reciever.class);

        boolean isNotAlarmed = (PendingIntent.getBroadcast(getApplicationContext(), 100, in,
                PendingIntent.FLAG_NO_CREATE) == null);

        if (isNotAlarmed) {
            try {
                setAlarmNotify();
            } catch (Exception ex) {}
        }
    }

    /**
     * Schedules a daily RTC_WAKEUP broadcast at 04:00:00 local time today. It uses the same
     * receiver and request code 100 as checkAlarm, so later checks find this PendingIntent.
     */
    public void setAlarmNotify() {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 4);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        Intent intent1 = new Intent(getApplicationContext(), Notification_reciever.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void SetTitleHijriDate() {
        String theDate = "";
        // getHijriDate returns "yyyy/M/dd", so index 0 is the year, 1 the month and 2 the day;
        // plus 0 gives a shift of -1 before any corrections.
        String[] date1 = getHijriDate(0).split("/");

        try {
        	hijriDay = Integer.parseInt(date1[2]);

            // cd turns day 29 into 30 only when "CLast" matches today's day number.
            if (this.cd(hijriDay)) hijriDay = 30;

            hijriMonth = Integer.parseInt(date1[1]);
            int y = Integer.parseInt(date1[0]);

            // On any parse failure theDate stays "", and onCreate then leaves the header text
            // unset.
            theDate = arNum("" + hijriDay) + " / " + mName(hijriMonth) + " / " + arNum(y + " هـ ");
        } catch (Exception ex) {}

        hijriHeader = theDate;

        this.ActBarTextColor(theDate);
    }

    /**
     * True only for day 29 when the saved "CLast" value equals the number of whole days since the
     * Unix epoch (UTC), computed by integer division of the current millis.
     */
    public boolean cd(int dayInteger) {
        if (dayInteger != 29) return false;

        long todayD = System.currentTimeMillis() / 1000 / 24 / 60 / 60;
        if (("" + todayD).equals(RE("CLast"))) return true;

        return false;
    }

    /**
     * For "fa" the work is handed to faNum; otherwise each ASCII digit becomes its Arabic-Indic
     * form, e.g. "12" becomes "١٢".
     */
    public String arNum(String s) {
        String t1 = "";

        t1 = s;

        if (langCode.equals("fa")) {
            return faNum(t1);
        }

        t1 = t1.replace("0", "٠");
        t1 = t1.replace("1", "١");
        t1 = t1.replace("2", "٢");
        t1 = t1.replace("3", "٣");
        t1 = t1.replace("4", "٤");
        t1 = t1.replace("5", "٥");
        t1 = t1.replace("6", "٦");
        t1 = t1.replace("7", "٧");
        t1 = t1.replace("8", "٨");
        t1 = t1.replace("9", "٩");
        return t1;
    }

    /**
     * Maps digits like arNum except 4, 5 and 6, which get the separate glyphs listed below.
     */
    public String faNum(String t) {
        String x = "";

        x = t;


        x = x.replace("0", "٠");
        x = x.replace("1", "١");
        x = x.replace("2", "٢");
        x = x.replace("3", "٣");
        x = x.replace("4", "۴");
        x = x.replace("5", "۵");
        x = x.replace("6", "۶");
        x = x.replace("7", "٧");
        x = x.replace("8", "٨");
        x = x.replace("9", "٩");

        return x;
    }


    /**
     * Opens List3 with no extras.
     */
    public void toDaily(View v) {
        Intent i = new Intent(this, List3.class);
        startActivity(i);
    }

    /**
     * Takes 1 to 12, and 13 as well, which maps to index 0; 0 or values from 26 up throw
     * ArrayIndexOutOfBoundsException.
     */
    public String mName(int x) {
        String r = "";

        if (x > 12)
            x -= 13;
        else
            x -= 1;

        String[] names = {"محرم", "صَفَر", "ربيع الأول", "ربيع الثاني", "جمادى الأولى", "جمادى الآخرة",
                "رجب", "شعبان", "رمضان", "شوال", "ذو القعدة", "ذو الحجة"};

        r = names[x];

        return r;
    }

    /**
     * Texts with "&&" go to Text2List as "txtInd"; a single text goes to ShowText as "Text", with
     * the button label as title.
     */
    public void toNextMonth(View v) {
        String ind = this.nextMonthText;
        String Title = to_next_month.getText().toString();

        if (ind.indexOf("&&") == -1) {
            Intent in = new Intent(this, ShowText.class);
            in.putExtra("Text", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        } else {
            Intent in = new Intent(this, Text2List.class);
            in.putExtra("txtInd", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        }
    }

    public void toThisMonth(View v) {
        String ind = this.monthText;

        String Title = month.getText().toString();

        if (ind.indexOf("&&") == -1) {
            Intent in = new Intent(this, ShowText.class);
            in.putExtra("Text", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        } else {
            Intent in = new Intent(this, Text2List.class);
            in.putExtra("txtInd", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        }
    }

    /**
     * Passes the current month and day on as strings, the same "M"/"D" extras this activity reads.
     */
    public void toMonasabat(View v) {
        Intent i = new Intent(this, Monasabat.class);
        i.putExtra("M", "" + hijriMonth);
        i.putExtra("D", "" + hijriDay);
        startActivity(i);
    }

    /**
     * Zero-pads month and day to two digits each, e.g. ff(3, 14) gives "0314"; values of 100 or
     * more would make the key longer.
     */
    public String ff(int month, int day) {
        String k1, k2;

        k1 = "" + month;
        if (month < 10) k1 = "0" + month;

        k2 = "" + day;
        if (day < 10) k2 = "0" + day;

        return k1 + k2;
    }

    /**
     * Always goes to Text2List with the TAAQIBAT flag; the month-specific part, e.g. "aamal/TQ9"
     * (not zero-padded), is appended only if it exists.
     */
    public void toTaaqibat(View v) {
        String ind = this.openfile("dailyf/taaqibat");

        String index2 = openfile("aamal/TQ" + hijriMonth);
        if (!index2.equals("")) ind += "&&" + index2;

        Intent in = new Intent(this, Text2List.class);
        in.putExtra("txtInd", ind);
        in.putExtra("TAAQIBAT", "1");
        in.putExtra("Title", lng(232));
        startActivity(in);
    }



    /**
     * Same routing as toThisMonth, using the day text built in onCreate.
     */
    public void toDay(View v) {
        String ind = dayText;
        String Title = lng(233);

        if (ind.indexOf("&&") == -1) {
            Intent in = new Intent(this, ShowText.class);
            in.putExtra("Text", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        } else {
            Intent in = new Intent(this, Text2List.class);
            in.putExtra("txtInd", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        }
    }

    /**
     * Same routing, for the night text that may carry the appended "Laila1" part.
     */
    public void toNight(View v) {
        String ind = this.nightText;

        String Title = lng(234);

        if (ind.indexOf("&&") == -1) {
            Intent in = new Intent(this, ShowText.class);
            in.putExtra("Text", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        } else {
            Intent in = new Intent(this, Text2List.class);
            in.putExtra("txtInd", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        }
    }

    /**
     * Same routing, for the next-day text keyed by getDM_Hijri(1).
     */
    public void tomoro(View v) {
        String ind = nextD;

        String Title = lng(235);

        if (ind.indexOf("&&") == -1) {
            Intent in = new Intent(this, ShowText.class);
            in.putExtra("Text", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        } else {
            Intent in = new Intent(this, Text2List.class);
            in.putExtra("txtInd", ind);
            in.putExtra("Title", Title);
            startActivity(in);
        }
    }

    /**
     * Loads "doaa_dailyf/" plus the two-digit day; a missing file is replaced by the lng(238) text
     * so ShowText never gets empty content.
     */
    public void DoaaDaily(View v) {
        Intent in = new Intent(this, ShowText.class);

        in.putExtra("Title", lng(236) + " " + hijriDay + " " + lng(237));

        String key1 = "" + hijriDay;
        if (hijriDay < 10) key1 = "0" + hijriDay;

        String ind = openfile("doaa_dailyf/" + key1);

        if (ind.equals("")) ind = lng(238);

        in.putExtra("Text", ind);

        startActivity(in);

    }

    /**
     * Returns the MMDD key of the Hijri date shifted by plus, or "" when the date string cannot be
     * parsed.
     */
    public String getDM_Hijri(int plus) {
        String h = this.getHijriDate(plus);
        String[] arr = h.split("/");

        int d = 0, m = 0, y = 0;
        String key = "";

        try {
            d = Integer.parseInt(arr[2]);
            m = Integer.parseInt(arr[1]);
            y = Integer.parseInt(arr[0]);

            key = this.ff(m, d);
        } catch (Exception xx) {}

        return key;
    }

    /**
     * The shift is plus, plus the saved "Hijry__Correct" if it is numeric, minus 1, plus autoCor;
     * for example plus 1 with no corrections converts today's date.
     */
    public String getHijriDate(int plus) {
        try {
            plus = plus + Integer.parseInt(RE("Hijry__Correct"));
        } catch (Exception qqv) {}

        int shift = plus - 1;

        try {
            shift += autoCor;

            DateTime date = new DateTime();

            if (shift < 0) {
                date = date.minusDays(shift * -1);
            } else if (shift > 0) date = date.plusDays(shift);


            // The Gregorian date is rebuilt at midnight, converted to the Islamic chronology and
            // printed as year/month/day, with the month not padded and the day padded to two
            // digits.
            org.joda.time.format.DateTimeFormatter fmt = org.joda.time.format.DateTimeFormat.
                    forPattern("yyyy/M/dd");

            org.joda.time.Chronology calendar = IslamicChronology.getInstance();

            return new org.joda.time.DateTime(date.getYear(), date.getMonthOfYear(),
                    date.getDayOfMonth(), 0, 0, 0).
                    withChronology(calendar).toString(fmt);

        } catch (Exception exx) {
            // The fallback gets the same shift: plus with "Hijry__Correct", the -1 and auto_cor.
            return this.getHijriDate_Simple(shift);
        }

    }

    /**
     * Day-count approximation: days since the epoch plus (plus - 85). Whole 354-day years are
     * stripped starting from 1390; mDays also totals 354. month counts months and day keeps the
     * remaining day, e.g. 45 remaining days give month 2, day 15. Output order matches
     * getHijriDate.
     */
    public String getHijriDate_Simple(int plus) {
        int before = 85;
        int dif = plus - before;

        long date = System.currentTimeMillis();
        long cDate = (date / 24 / 60 / 60 / 1000) + dif;
        int[] mDays = {30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29};


        // The strict ">" leaves exactly 354 days inside the current year; in the same way, a
        // remainder of 30 stays in month 1 as day 30.
        int then = 1390;
        while (true) {
            if (cDate > 354) {
                cDate -= 354;
                then++;
            } else break;
        }

        int day = 0;
        int month = 1;
        for (int x = 0; x < mDays.length; x++) {
            long days = mDays[x];
            if (cDate > days) {
                cDate -= days;
                month++;
                continue;
            } else {
                day = (int) cDate;
                break;
            }

        }

        String hijiriDate = "" + then + "/" + month + "/" + day;
        return hijiriDate;
    }

    /**
     * Friday and Saturday map to lng(85) and lng(86), Sunday to Thursday to lng(87) through
     * lng(91); the result is prefixed with lng(92).
     */
    public void DOW() {
        Calendar c = Calendar.getInstance();
        int d = c.get(Calendar.DAY_OF_WEEK);
        String t = "";

        switch (d) {
            case Calendar.SUNDAY:
                t = lng(87);
                break;

            case Calendar.MONDAY:
                t = lng(88);
                break;

            case Calendar.TUESDAY:
                t = lng(89);
                break;

            case Calendar.WEDNESDAY:
                t = lng(90);
                break;

            case Calendar.THURSDAY:
                t = lng(91);
                break;

            case Calendar.FRIDAY:
                t = lng(85);
                break;

            case Calendar.SATURDAY:
                t = lng(86);
                break;
        }

        String txt = lng(92) + " " + t;

        daily.setText(txt);
    }

    /**
     * Only the back key with mainA "1" or "null" is handled here; any other key or value falls
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainA.equals("1")) {
                finish();
                return true;
            } else if (mainA.equals("null")) {
                Intent ne = new Intent(this, Main.class);
                startActivity(ne);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike onKeyDown, every value other than "1", including "", returns to Main.
     */
    public void back() {
        if (mainA.equals("1")) finish();
        else {
            Intent ne = new Intent(this, Main.class);
            startActivity(ne);
            finish();
        }
    }

    /**
     * One-based line lookup, so lng(1) is the first line of the language file; an out-of-range
     * index or a null list yields "Null".
     */
    public String lng(int num) {
        String W = "Null";
        try {
            W = LWList[num - 1];
        } catch (Exception ex) {}

        return W;
    }

    /**
     * Reads a whole asset into one buffer sized by available(); any failure, including a missing
     * file, gives "", which onCreate relies on to hide buttons.
     */
    public String openfile(String fName) {
        AssetManager am = this.getAssets();

        String str = "";
        try {
            InputStream is = am.open(fName);
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            str = new String(buffer);
        } catch (Exception ex) {str = "";}
        return str;
    }

    /**
     * Reads a whole app-private file in 100-char chunks; a missing file gives "", which callers
     * treat as "no setting".
     */
    public String RE(String fName) {
        String text = "";
        try {
            FileInputStream fis = this.openFileInput(fName);


            InputStreamReader r = new InputStreamReader(fis);
            char[] buffer = new char[100];
            while (true) {
                int x = r.read(buffer);
                if (x > 0) {
                    text += String.copyValueOf(buffer, 0, x);
                } else break;
            }
            r.close();
        } catch (Exception ex) {
            text = "";
        }
        return text;
    }
}
