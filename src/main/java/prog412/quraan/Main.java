/*
 * Runs the app's home screen and the helpers it shares with its dialogs. onCreate loads the
 * language lines from assets and settings from small app-private files (read with RE, written with
 * WR). It then sets the Hijri date title, shows the time since the last visit, and starts
 * background requests whose results come back to the main thread through the shared Handler.
 * Favorites are one delimited string kept both in an external-storage file and an app-private
 * file; ReFav merges the two, and WrFav writes both. LWList must be loaded before any lng call,
 * and ActBar must be fetched before any method that sets the title or subtitle.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Main extends Activity {
    /**
     * Created when the activity is constructed on the main thread, so runnables that getCountry
     * and URL_Request2 post from their worker threads run on the UI thread, where views are
     * touched and WR is called.
     */
    Handler handler = new Handler();
    /**
     * Body text of the last version-check response. The worker thread in URL_Request2 writes it
     * and the posted runnable reads it; it is empty when the request failed.
     */
    String textURL = "";
    /**
     * Day correction from the server, added to every Hijri date offset. onCreate loads it from the
     * "auto_cor" file, and update replaces it when the server sends a different value.
     */
    private int autoCor = 0;
    Button mainButton1;
    Button mainButton2;
    Button mainButton3;
    Button mainButton4;
    Button mainButton5;
    Button mainButton6;
    Button mainButton7;
    Button mainButton8;
    Button mainButton9;
    Button mainButton10;
    Button mainButton11;
    Button mainButton12;
    Button mainButton13;

    Button bRate;
    Button bProg;
    ActionBar ActBar;
    /**
     * Read from the "usedCounter" file by reUsedCounter; turnOnOffByUsed offers the rate button
     * only when it is above 9.
     */
    int UsedCounter = 0;
    /**
     * Fallback used only when the package lookup in onCreate fails. Otherwise it holds the
     * package's version name, which newDetials compares as a float and checkVersion sends to the
     * server.
     */
    String version = "1.14";
    String newD = "";
    /**
     * Default font size until checkSettings reads "FontSize", or stores 26 when that file is
     * missing or not a number.
     */
    int size = 12;
    /**
     * External copy of the favorites string; dbKey names the app-private file that holds the same
     * string.
     */
    String sdDbPath = "/sdcard/.ZSSDB.db";
    String dbKey = "ZMDB";
    String qawl = "";
    String iPath = "ZadQawl.jpg";
    String photoPath;
    private static String appURL = "https://app-backend.example/download/quraan.apk";
    /**
     * Dialog id passed to showDialog by the download task and matched in onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * Favorites use three separators: startSeparator splits entries inside a section,
     * sectionSeparator splits sections, and nameSeparator splits a section's name from its
     * entries. Example: "A#&&&#x#StartNewTexty#MSB#B#&&&#z" is section A with entries x and y,
     * then section B with entry z.
     */
    String startSeparator = "#StartNewText";
    String sectionSeparator = "#MSB#";
    String nameSeparator = "#&&&#";
    /**
     * Set by sectionName to the merged favorites string it last split.
     */
    String fullTextDB = "";
    /**
     * Set as a side effect of getSecText; WrFav uses it to find the section to rebuild.
     */
    String SecName = "";

    /**
     * Depends on h_month and h_day, so it only gives a result after SetTitleHijriDate has run;
     * before that both are 0 and no branch matches. It shows the same alert on days 29 and 30 of
     * month 8, days 1, 29 and 30 of month 9, and day 1 of month 10.
     */
    public void WarningSiamShow() {
        try {
            if (this.h_month == 8) {
                // The single | evaluates every comparison; they have no side effects, so the
                // result is the same as with ||.
                if ((this.h_day == 29) | (this.h_day == 30)) {
                    SimpleAlert(lng(98), lng(99));
                }
            } else if (this.h_month == 9) {
                if ((this.h_day == 1) | (this.h_day == 29) | (this.h_day == 30)) {
                    SimpleAlert(lng(98), lng(99));
                }
            } else if (this.h_month == 10) {
                if (this.h_day == 1) {
                    SimpleAlert(lng(98), lng(99));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * True when the system reports any active network; a connection that cannot reach the internet
     * still counts.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Sends the text as plain text through the system share mechanism; the user picks the
     * receiving app.
     */
    public void ShareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("انتظر قليلا ليتم تنزيل التحديث");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Downloads an APK to appName.apk in external storage. onPreExecute shows the progress dialog;
     * doInBackground streams the file unless one of the server-reported length already exists;
     * onPostExecute opens the installer when the file size matches that length and otherwise
     * deletes the file and shows an error. All three steps share lenghtOfFile and pDialog with the
     * activity.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL argument is used.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                lenghtOfFile = connection.getContentLength();
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + appName + ".apk");
                String apkPath = Environment.getExternalStorageDirectory() + "/" + appName + ".apk";

                // File.length() is 0 for a missing file, so a missing file is always downloaded
                // unless the server reported length 0. A file that already has exactly the
                // reported size skips the download and goes straight to the installer.
                if (file.length() != lenghtOfFile) {
                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream
                    OutputStream output = new FileOutputStream("/sdcard//" + appName + ".apk");

                    byte data[] = new byte[1024];

                    long total = 0;

                    // Reads in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        final String perc = (int) ((total * 100) / lenghtOfFile) + "";
                        publishProgress(perc);
                        // The same percentage also goes to the action bar title. Views may only
                        // change on the UI thread, so the update is posted there instead of being
                        // made from the background thread.
                        Main.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ActBarTextColor("جاري التنزيل ( %" + perc + " )");
                            }
                        });
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();

                } else {
                    // The file is already complete, so the installer view intent is sent at once
                    // with the package-archive MIME type.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after doInBackground and repeats the size check. This covers
            // both the fresh download and the already-complete case.
            String apkPath = Environment.getExternalStorageDirectory() + "/" + appName + ".apk";
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + appName + ".apk");
            if (file.length() == lenghtOfFile) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                // Removes the partial file so that the next attempt downloads again instead of
                // matching a stale size. Because this already runs on the UI thread, runOnUiThread
                // executes the runnable immediately.
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SimpleAlert("عُذراً", "حدث خطأ أثناء التنزيل ، ربما بسبب الأنترنت");
                        ActBarTextColor("زاد الصالحين");
                    }
                });
            }
            // Closes the progress dialog on both the success and the failure path.
            pDialog.dismiss();
        }
    }

    /**
     * Expected APK size shared by doInBackground and onPostExecute; 0 until a download starts.
     */
    int lenghtOfFile = 0;
    private ProgressDialog pDialog;
    String hijriTitle = "";
    String nextHijriTitle = "";
    /**
     * Day number (whole days since the epoch) that the server sent in field 3 of its response. cd
     * compares it with today's day number.
     */
    String CLast = "0";
    /**
     * h_month and h_day hold the parsed Hijri month and day from SetTitleHijriDate and stay 0
     * until it parses successfully.
     */
    int h_month = 0;
    int h_day = 0;
    private String appName = "quraan";
    /**
     * Default response text. getCountry replaces it with the lookup body and splits it on the
     * double-quote character; in this layout element 7 is the value after the "country" key
     * (elements 0–6 are the brace, the first key, a colon, its value, a comma, the country key and
     * a colon).
     */
    String loc_info="{\"ip\":\"0.0.0.0\",\"country\":\"Notknown\",\"cc\":\"XX\"}\"";
    String Country="Notknown";
    /**
     * Name of the file that counts launches: onCreate stores RUDay()+1 on every run, and update
     * resets it to 0 whenever the server returns a non-empty reply.
     */
    String pDay="cUsed";
    int uDay=0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call further down.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_main);

        CLast = RE("CLast");
        // The file named by Lng holds the language code, and the word list is the asset
        // "lang/<code>" split into lines. If the asset cannot be opened, openfile returns the
        // exception's text, and lng then returns "Null" for any index past its lines.
        langCode = RE(Lng);
        LWList = openfile("lang/" + langCode).split("\n");
        fullScreen();

        autoCor = 0;
        // autoCor stays 0 when "auto_cor" is missing or not a number.
        try {
            autoCor = Integer.parseInt(RE("auto_cor"));
        } catch (Exception e) {

        }
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e2) {
        }
        // First-run flag: the alert appears once, and writing "1" keeps it from showing on later
        // launches.
        if (RE("RMN").equals("")) {
            SimpleAlert(lng(98), lng(99));
            WR("RMN", "1");
        }
        newD = openfile("newD");
        // The release-notes dialog is attempted only when the newD asset text is longer than 10
        // characters. If newDetials throws, the current version is still stored.
        if (newD.length() > 10) {
            try {
                newDetials();
            } catch (Exception e) {
                WR("Version", version + "");
            }
        }
        // ActBar is null until this line, so every call that sets the title, subtitle or action
        // bar color must come after it.
        ActBar = getActionBar();
        ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(180, 200, 180)));
        // Default colors and sizes must exist before the title is colored and before setBkg and
        // setButtonTextColor read them.
        checkSettings();
        SetTitleHijriDate();
        UsedCounter = reUsedCounter();
        // Counts this launch on top of the stored count; checkVersion sends uDay to the server.
        uDay=RUDay()+1;
        WR(pDay, uDay + "");
        // The country is looked up only when none is stored. getCountry runs in the background and
        // writes only the file, so on that first launch the Country field is still "Notknown" when
        // checkVersion sends it; later launches read the stored value.
        String country=RE("Country");
        if(!country.equals(""))
        {
            Country=country;
        } else {
            try {
                getCountry("https://api.myip.com/");
            } catch (Exception e) {

            }
        }
        try {
            checkVersion();
        } catch (Exception e) {
            // Any exception from building or starting the version request is kept in lastError
            // instead of stopping onCreate.
            lastError = e;
        }
        last();
        try {
            PrimRequest();
        } catch (Exception e) {
        }
        try {
            WarningSiamShow();
        } catch (Exception e) {
        }

        // bRate and bProg must be found before turnOnOffByUsed hides or shows them.
        bRate = findViewById(R.id.mainButtonRate);
        bProg = findViewById(R.id.mainWeProg);
        setBkg();
        setButtonTextColor();
        try {
            turnOnOffByUsed();
        } catch (Exception e) {
        }
    }

    // Looks up the country once and stores it when known
    public void getCountry(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(url).get();
                    loc_info = "" + doc.text();
                } catch (Exception e) {
                    loc_info = "";
                    Log.e("TAG", "Exception in getting data ", e);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String[] res = loc_info.split("\"");
                        if(res.length > 7 && !res[7].equals("Notknown"))
                        {
                        WR("Country",res[7]);
                    }
                    }
                }, 50);
            }
        }).start();
    }
    /**
     * Launch count from the pDay file; 0 when the file is missing or not a number.
     */
    public int RUDay() {
        int count = 0;
        try {
            count = Integer.parseInt(RE(pDay));
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Sets the plain title first, so the text still appears if building the colored version fails.
     * Then it wraps the title in a font tag with the stored "txtC" color and sets the parsed HTML
     * as the title.
     */
    public void ActBarTextColor(String title) {
        ActBar.setTitle(title);
        try {
            String txtColor = RE("txtC");
            String colorHtml = "<font color=\"" + txtColor + "\">" + title + "</font>";
            ActBar.setTitle(Html.fromHtml(colorHtml));
        } catch (Exception e) {
        }
    }

    /**
     * Hides both buttons, then shows at most one, and only when a network is active. The rate
     * button appears when UsedCounter is above 9 and rating was never clicked. Otherwise the
     * publisher button appears unless it was already clicked. Example: UsedCounter 12 with Rate
     * "1" goes to the else branch and shows bProg if WeProge is not "1".
     */
    public void turnOnOffByUsed() {
        bRate.setVisibility(View.GONE);
        bProg.setVisibility(View.GONE);
        if (isNetworkConnected()) {
            if ((UsedCounter > 9) & (!RE("Rate").equals("1"))) {
                bRate.setVisibility(View.VISIBLE);
            } else {
                if (!RE("WeProge").equals("1")) {
                    bProg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Writes "WeProge" before opening the store search, so turnOnOffByUsed never offers this
     * button again, even if the store cannot be opened.
     */
    public void ButtonWeProg(View view) {
        WR("WeProge", "1");
        bProg.setVisibility(View.GONE);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void TestSound(View view) {
        Intent intent = new Intent(this, TestSS.class);
        startActivity(intent);
    }

    public void ButtonRate(View view) {
        WR("Rate", "1");
        bRate.setVisibility(View.GONE);
        try {
            String mLink = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mLink)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mLink)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes the whole asset text to ShowText in the "Text" extra.
     */
    public void DoaaKhatma(View view) {
        String txt = openfile("doaakhatma");
        Intent intent = new Intent(this, ShowText.class);
        intent.putExtra("Text", txt);
        startActivity(intent);
    }

    public void toTasbeeh(View view) {
        Intent intent = new Intent(this, TasbeehList.class);
        startActivity(intent);
    }

    public void toDoaaQuraan(View view) {
        nextList("", "doaaquraan");
    }

    public void nextList(String txt, String title) {
        Intent intent = new Intent(this, NextList.class);
        intent.putExtra("Text", title);
        intent.putExtra("Title", txt);
        startActivity(intent);
    }

    /**
     * Looks up all thirteen main buttons and gives them the stored "txtC" color. Every button uses
     * the same parse, so a bad or empty color throws on the first button and leaves all of them
     * unchanged.
     */
    public void setButtonTextColor() {
        mainButton1 = findViewById(R.id.MainButton1);
        mainButton2 = findViewById(R.id.MainButton2);
        mainButton3 = findViewById(R.id.MainButton3);
        mainButton4 = findViewById(R.id.MainButton4);
        mainButton5 = findViewById(R.id.MainButton5);
        mainButton6 = findViewById(R.id.MainButton6);
        mainButton7 = findViewById(R.id.MainButton7);
        mainButton8 = findViewById(R.id.MainButton8);
        mainButton9 = findViewById(R.id.MainButton9);
        mainButton10 = findViewById(R.id.MainButton10);
        mainButton11 = findViewById(R.id.MainButton11);
        mainButton12 = findViewById(R.id.MainButton12);
        mainButton13 = findViewById(R.id.MainButton13);
        try {
            String txtColor = RE("txtC");
            mainButton1.setTextColor(Color.parseColor(txtColor));
            mainButton2.setTextColor(Color.parseColor(txtColor));
            mainButton3.setTextColor(Color.parseColor(txtColor));
            mainButton4.setTextColor(Color.parseColor(txtColor));
            mainButton5.setTextColor(Color.parseColor(txtColor));
            mainButton6.setTextColor(Color.parseColor(txtColor));
            mainButton7.setTextColor(Color.parseColor(txtColor));
            mainButton8.setTextColor(Color.parseColor(txtColor));
            mainButton9.setTextColor(Color.parseColor(txtColor));
            mainButton10.setTextColor(Color.parseColor(txtColor));
            mainButton11.setTextColor(Color.parseColor(txtColor));
            mainButton12.setTextColor(Color.parseColor(txtColor));
            mainButton13.setTextColor(Color.parseColor(txtColor));
        } catch (Exception e) {
        }
    }
    /**
     * The main view gets the stored "bkgC" color and the action bar gets the color that mf.dc
     * returns for it. On Lollipop and later the navigation and status bars get mf.dc applied
     * twice, and the separator line gets the text color. The first failing parse skips every step
     * after it.
     */
    public void setBkg() {
        try {
            String bkg = RE("bkgC");
            MyFunctions mf=new MyFunctions();
            ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(bkg))));
            findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkg));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                getWindow().setNavigationBarColor(Color.parseColor((mf.dc(mf.dc(bkg)))));
                getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(bkg))));
            }
            findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
        } catch (Exception e) {
        }
    }

    /**
     * Hides the status bar by setting the fullscreen window flag; failures are ignored.
     */
    public void fullScreen() {
        //	Remove notification bar
        try {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes any earlier image at iPath in external storage, renders the view into a bitmap and
     * writes it as PNG (the quality argument has no effect for PNG). The File is returned even
     * when writing failed, because the IOException is only printed.
     */
    private File saveBitMap(Context context, View drawView) {
        String filename = Environment.getExternalStorageDirectory() + File.separator + iPath;
        File pictureFileDir = new File(filename);
        if (pictureFileDir.exists()) {
            if (pictureFileDir.exists()) {
                pictureFileDir.delete();
            }
        }
        Bitmap bitmap = getBitmapFromView(drawView);
        try {
            pictureFileDir.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFileDir);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pictureFileDir;
    }

    /**
     * Must be called after the view has been laid out, because creating a bitmap with zero width
     * or height throws.
     */
    private Bitmap getBitmapFromView(View view) {
        // Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view
                .getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // does not have background drawable, then draw white background on
            // the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        // return the bitmap
        return returnedBitmap;
    }

    // Hijri date for today shifted by the given days and the stored corrections, as yyyy/M/dd
    public String getHijriDate(int offset) {
        // Adds the stored "Hijry__Correct" days; a missing or non-numeric file adds nothing.
        try {
            offset += Integer.parseInt(RE("Hijry__Correct"));
        } catch (Exception e) {
        }
        // Total shift is offset + correction − 1 + autoCor. Example: offset 0, correction 1 and
        // autoCor 0 give days 0, today; with no correction file the same call gives −1, yesterday.
        int shift = offset - 1;
        int days = shift + autoCor;
        try {
            DateTime now = DateTime.now();
            // A negative shift subtracts days and a positive one adds them; 0 keeps today.
            if (days < 0) {
                now = now.minusDays(days * -1);
            } else if (days != 0 && days > 0) {
                now = now.plusDays(days);
            }
            // Rebuilt at local midnight so only the calendar date matters when the instant is
            // converted to the Islamic chronology. The pattern gives an unpadded month and a
            // two-digit day, for example year/9/05.
            DateTime midnight = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, 0);
            return midnight.withChronology(IslamicChronology.getInstance()).toString("yyyy/M/dd");
        } catch (Exception e) {
            // Any failure in the date library falls back to the arithmetic version with the same
            // total shift.
            return getHijriDate_Simple(days);
        }
    }

    // Rough Hijri date counted with fixed 354-day years
    public String getHijriDate_Simple(int offset) {
        // Whole days since the epoch, shifted by the offset minus a fixed 85. Full 354-day years
        // are counted up from 1390.
        long days = System.currentTimeMillis() / 86400000L + (offset - 85);
        int monthLengths[] = {30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29};
        int year = 1390;
        // Strictly greater than, so a positive count ends between 1 and 354, the sum of the twelve
        // month lengths.
        while (days > 354) {
            days -= 354;
            year++;
        }
        int day = 0;
        int month = 1;
        // Walks the alternating 30/29-day months. Example: 45 days left is more than 30, so 15
        // remain in month 2, and 15 ≤ 29 gives day 15, result "year/2/15". A remainder of 354 ends
        // as month 12 day 29.
        for (int m = 0; m < 12; m++) {
            long length = monthLengths[m];
            if (days <= length) {
                day = (int) days;
                break;
            }
            days -= length;
            month++;
        }
        return year + "/" + month + "/" + day;
    }

    /**
     * Parses getHijriDate(0) as year/month/day, shows day 29 as 30 when cd says so, and builds
     * "day / month name / year" with arNum digits. On any parse or lookup failure the title is
     * empty. h_day may already be set when the later parts fail.
     */
    public void SetTitleHijriDate() {
        String title = "";
        String parts[] = getHijriDate(0).split("/");
        try {
            h_day = Integer.parseInt(parts[2]);
            if (cd(h_day)) {
                h_day = 30;
            }
            h_month = Integer.parseInt(parts[1]);
            int year = Integer.parseInt(parts[0]);
            title = arNum("" + h_day) + " / " + mName(h_month) + " / " + arNum(year + " هـ ");
        } catch (Exception e) {
        }
        hijriTitle = title;
        ActBarTextColor(title);
    }

    // True when day 29 has to be shown as 30 for the day stored by the server
    public boolean cd(int day) {
        String today = "" + (int) (System.currentTimeMillis() / 1000 / 86400);
        if ((day == 29) & today.equals(RE("CLast"))) {
            return true;
        }
        return false;
    }

    /**
     * Months 1–12 map to lng(49)–lng(60); values above 12 wrap, so 13 gives index 0. A month of 0
     * gives index −1 and throws, which SetTitleHijriDate catches.
     */
    public String mName(int month) {
        int index = month > 12 ? month - 13 : month - 1;
        String names[] = {lng(49), lng(50), lng(51), lng(52), lng(53), lng(54), lng(55), lng(56), lng(57),
                lng(58), lng(59), lng(60)};
        return names[index];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_main, menu);
        menu.findItem(R.id.Corr).setTitle(lng(48));
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            SpannableString title = new SpannableString(menu.getItem(i).getTitle().toString());
            title.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, title.length(), 0);
            mi.setTitle(title);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.Corr) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, CHijri.class));
        finish();
        return true;
    }

    public void toHelp(View view) {
    }

    /**
     * Use count from "usedCounter"; 0 when missing or not a number.
     */
    public int reUsedCounter() {
        int C = 0;
        try {
            C = Integer.parseInt(RE("usedCounter"));
        } catch (Exception e) {
        }
        return C;
    }

    /**
     * Turns carriage returns into newlines, then strips leading whitespace in a fixed order, at
     * most two spaces and then alternating newline and space up to four newlines. After that it
     * applies a fixed list of literal replacements. replaceFirst takes a regex, but a plain space
     * or newline matches itself.
     */
    public String repireText(String t) {
        String r = t.replace("\r", "\n");
        if (r.startsWith(" ")) {
            r = r.replaceFirst(" ", "");
        }
        if (r.startsWith(" ")) {
            r = r.replaceFirst(" ", "");
        }
        if (r.startsWith("\n")) {
            r = r.replaceFirst("\n", "");
        }
        if (r.startsWith(" ")) {
            r = r.replaceFirst(" ", "");
        }
        if (r.startsWith("\n")) {
            r = r.replaceFirst("\n", "");
        }
        if (r.startsWith(" ")) {
            r = r.replaceFirst(" ", "");
        }
        if (r.startsWith("\n")) {
            r = r.replaceFirst("\n", "");
        }
        if (r.startsWith(" ")) {
            r = r.replaceFirst(" ", "");
        }
        if (r.startsWith("\n")) {
            r = r.replaceFirst("\n", "");
        }
        r = r.replace("\u0644\u0644\u0651\u064e\u0647", "\u0644\u0644\u0647");
        r = r.replace("\u0644\u0644\u0651\u0647", "\u0644\u0644\u0647");
        r = r.replace("\u0644\u0644\u0651\u064e\u0670\u0647", "\u0644\u0644\u0647");
        r = r.replace("\u0644\u0645", "\u0644\u0640\u0645");
        r = r.replace("\u0644\u0652\u0645", "\u0644\u0652\u0640\u0645");
        r = r.replace("\u0644\u064e\u0645", "\u0644\u064e\u0640\u0645");
        r = r.replace("\u0644\u0650\u0645", "\u0644\u0650\u0640\u0645");
        r = r.replace("\u0644\u064f\u0645", "\u0644\u064f\u0640\u0645");
        r = r.replace("\u0627\u0644\u0644\u0647\u0645", "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e");
        // The parenthesized marker is expanded both with and without spaces inside the
        // parentheses, to the same replacement text.
        r = r.replace("(\u0635)", "(\u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0622\u0644\u0647)");
        r = r.replace("( \u0635 )", "(\u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0622\u0644\u0647)");
        r = r.replace(",", "\u060c");
        r = r.replace("\u00a0", " ");
        // Breaks the line after every colon followed by a space, and the next line undoes this for
        // one specific preceding character.
        r = r.replace(": ", ":\n");
        r = r.replace("\u0631 :\n", "\u0631 : ");
        return r;
    }

    /**
     * Restyles the default toast view with the toast_bkg background and centered white 24sp
     * message text before showing it.
     */
    public void TOAST(Context cnx, String txt) {
        Toast TL = Toast.makeText(cnx, txt, 4);
        TL.setDuration(4);
        View v = TL.getView();
        v.setBackgroundResource(R.drawable.toast_bkg);
        TextView tv = v.findViewById(android.R.id.message);
        tv.setText(txt);
        tv.setTextColor(0xffffffff);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(24);
        TL.show();
    }

    public void myToast(Context context, String text) {
        Toast.makeText(context, text, 2).show();
    }

    // Shows the time since the last visit in the action bar subtitle
    public void last() {
        // LastTime holds seconds since the epoch. On first use the parse fails, so only the
        // current time is stored and no subtitle appears.
        String lastTime = RE("LastTime");
        long cTime = System.currentTimeMillis() / 1000;
        try {
            long d = Long.parseLong(lastTime);
            // The plain subtitle is set first so that text is still shown if building the colored
            // HTML version fails. Example: a visit 1000 seconds ago gives DUnit(1000), about 16
            // minutes.
            ActBar.setSubtitle(DUnit((cTime - d)));
            String combinedStr = "";
            try {
                combinedStr = "<font color=\"" + RE("txtC") + "\">" + arNum(DUnit((cTime - d))) + "</font>";
                ActBar.setSubtitle(Html.fromHtml(combinedStr));
            } catch (Exception e) {
            }
            // Stored after showing the subtitle, so the next launch measures from this one; the
            // back key also stores it.
            WR("LastTime", cTime + "");
        } catch (Exception e) {
            WR("LastTime", cTime + "");
        }
    }

    // Turns elapsed seconds into a localized "last visit" text
    public String DUnit(long t) {
        // Picks one unit: under 60 s gives seconds, under 60 min minutes, under 24 h hours, under
        // 30 days days, and otherwise months of 30 days. Rows 0–4 of Ary hold three word forms per
        // unit, from lng(29)–lng(43).
        String txt = "";
        String num = "";
        String Ary[][] = new String[5][3];
        Ary[0][0] = lng(29);
        Ary[0][1] = lng(30);
        Ary[0][2] = lng(31);
        Ary[1][0] = lng(32);
        Ary[1][1] = lng(33);
        Ary[1][2] = lng(34);
        Ary[2][0] = lng(35);
        Ary[2][1] = lng(36);
        Ary[2][2] = lng(37);
        Ary[3][0] = lng(38);
        Ary[3][1] = lng(39);
        Ary[3][2] = lng(40);
        Ary[4][0] = lng(41);
        Ary[4][1] = lng(42);
        Ary[4][2] = lng(43);
        String S[] = {" ثانية ", " ثانيتين ", " ثواني "};
        String M[] = {" دقيقة ", " دقيقتين ", " دقائق "};
        String H[] = {" ساعة ", " ساعتين ", " ساعات "};
        String D[] = {" يوم ", " يومين ", " أيام "};
        String MO[] = {" شهر ", " شهرين ", " أشهر "};
        long S_ = 0;
        int st = 0;
        if (t < 60) {
            st = 0;
            S_ = t;
        } else if (t / 60 < 60) {
            S_ = t / 60;
            st = 1;
        } else if (t / 3600 < 24) {
            S_ = t / 3600;
            st = 2;
        } else if (t / 86400 < 30) {
            S_ = t / 86400;
            st = 3;
        } else if (t / 86400 >= 30) {
            S_ = (t / 86400) / 30;
            st = 4;
        }
        // The form depends on the count: 1 uses form 0 with no number, 2 uses form 1 with no
        // number, 0 and 3–10 use form 2 with the number, and above 10 uses form 0 with the number.
        // Example: 7200 s gives 2 hours, so form 1 alone; 45 s gives form 0 with "45".
        if (S_ == 1) {
            txt = "" + Ary[st][0];
        } else if (S_ == 2) {
            txt = "" + Ary[st][1];
        } else if (S_ < 11) {
            txt = Ary[st][2];
            num = "" + S_;
        } else if (S_ > 10) {
            txt = Ary[st][0];
            num = "" + S_;
        }
        // Adds the lng(28) prefix. An empty number leaves double spaces, which the two replace
        // passes collapse.
        String mFinle = (lng(28) + num + " " + txt).replace("  ", " ").replace("  ", " ");
        return mFinle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long cTime = System.currentTimeMillis() / 1000;
                WR("LastTime", cTime + "");
                super.onBackPressed();
                myToast(getApplicationContext(), "اللهم اجعل هذا البلد آمنا");
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * "LastHijri" holds an anchor day-of-year, then "##", then "day / month / year" with the day
     * possibly in Arabic-Indic digits. The day shown is the stored day plus the days of the year
     * since the anchor, used only when the anchor is not later than today and the result is below
     * 30. Example: anchor 100, stored day 5, today 110 gives 15. The title is then shown on the UI
     * thread.
     */
    public void CalculateHijri() {
        Calendar cal = Calendar.getInstance();
        int doy = cal.get(Calendar.DAY_OF_YEAR);
        if (RE("LastHijri").indexOf("##") != -1) {
            String temp = RE("LastHijri");
            String yf[] = temp.split("##");
            int H_Year = Integer.parseInt(yf[0]);
            String yf2[] = yf[1].split(" / ");
            int H_Month = Integer.parseInt(enNum(yf2[0]));
            String mo_ye = "/ " + yf2[1] + " / " + yf2[2];
            if (H_Year <= doy) {
                int h_Day = (doy - H_Year) + H_Month;
                if (h_Day < 30) {
                    hijriTitle = " " + arNum("" + h_Day) + " " + mo_ye;
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActBarTextColor("" + hijriTitle);
            }
        });
    }

    /**
     * Same calculation as CalculateHijri, but the result goes to nextHijriTitle and the title on
     * the calling thread; when any condition fails nothing changes.
     */
    public void CalculateHijriStarter() {
        Calendar cal = Calendar.getInstance();
        int doy = cal.get(Calendar.DAY_OF_YEAR);
        String txt = "";
        if (RE("LastHijri").indexOf("##") != -1) {
            String temp = RE("LastHijri");
            String yf[] = temp.split("##");
            int H_Year = Integer.parseInt(yf[0]);
            String yf2[] = yf[1].split(" / ");
            int H_Month = Integer.parseInt(enNum(yf2[0]));
            String mo_ye = "/ " + yf2[1] + " / " + yf2[2];
            if (H_Year <= doy) {
                int h_Day = (doy - H_Year) + H_Month;
                if (h_Day < 30) {
                    txt = " " + arNum("" + h_Day) + " " + mo_ye;
                    nextHijriTitle = txt;
                    ActBarTextColor(txt);
                }
            }
        }
    }

    public String arNum(String txt) {
        // Persian language code "fa" uses faNum; every other code maps each ASCII digit to its
        // Arabic-Indic digit, for example "29" to "٢٩".
        if (langCode.equals("fa")) {
            return faNum(txt);
        }
        String r = txt;
        r = r.replace("0", "٠");
        r = r.replace("1", "١");
        r = r.replace("2", "٢");
        r = r.replace("3", "٣");
        r = r.replace("4", "٤");
        r = r.replace("5", "٥");
        r = r.replace("6", "٦");
        r = r.replace("7", "٧");
        r = r.replace("8", "٨");
        r = r.replace("9", "٩");
        return r;
    }

    /**
     * Same mapping as arNum, except digits 4, 5 and 6 map to other code points.
     */
    public String faNum(String txt) {
        String r = txt;
        r = r.replace("0", "٠");
        r = r.replace("1", "١");
        r = r.replace("2", "٢");
        r = r.replace("3", "٣");
        r = r.replace("4", "\u06f4");
        r = r.replace("5", "\u06f5");
        r = r.replace("6", "\u06f6");
        r = r.replace("7", "٧");
        r = r.replace("8", "٨");
        r = r.replace("9", "٩");
        return r;
    }

    /**
     * Reverses arNum's mapping and removes spaces, so CalculateHijri can parse a stored day such
     * as " ١٥ " as 15.
     */
    public String enNum(String txt) {
        String r = txt;
        r = r.replace(" ", "");
        r = r.replace("٠", "0");
        r = r.replace("١", "1");
        r = r.replace("٢", "2");
        r = r.replace("٣", "3");
        r = r.replace("٤", "4");
        r = r.replace("٥", "5");
        r = r.replace("٦", "6");
        r = r.replace("٧", "7");
        r = r.replace("٨", "8");
        r = r.replace("٩", "9");
        return r;
    }

    public boolean ch(String txt, String search) {
        return txt.indexOf(search) != -1;
    }

    /**
     * Folds some letter forms into one and removes a list of words. It then normalizes spacing
     * around slashes, so "a/b", "a /b" and "a/ b" all become "a / b"; one pass collapses double
     * spaces.
     */
    public String SST(String t) {
        String result = t;
        result = result.replace("أ", "ا");
        result = result.replace("إ", "ا");
        result = result.replace("آ", "ا");
        result = result.replace("ة", "ه");
        result = result.replace("السبت", "");
        result = result.replace("الاحد", "");
        result = result.replace("الاثنين", "");
        result = result.replace("الثلاثاء", "");
        result = result.replace("الاربعاء", "");
        result = result.replace("الخميس", "");
        result = result.replace("الجمعه", "");
        result = result.replace("الاخر", "الآخر");
        result = result.replace(" /", "/");
        result = result.replace("/ ", "/");
        result = result.replace("/", " / ");
        result = result.replace("  ", " ");
        return result;
    }

    public void showAqwal(View view) {
        Intent intent = new Intent(this, Qawl_Activity.class);
        startActivity(intent);
    }

    private void shareQawl() {
    }


    /**
     * Sends the visitor id, version, launch count and country separated by "&", then SDK level,
     * manufacturer and model separated by "!!". The reply is handled by update on the main thread.
     */
    public void checkVersion() {
        String visitorID=vid();
        int sdk= Build.VERSION.SDK_INT;
        String device= Build.MANUFACTURER;
        String model= Build.MODEL;
        URL_Request2("https://app-backend.example/qurc/"+visitorID+"&"+version+"&"+uDay+"&"+Country+"!!"+sdk+"!!"+device+"!!"+model);
    }

    /**
     * Makes a 15-character id once from entries 0–19 of the table and stores it in "VID", so later
     * calls and launches return the same id.
     */
    public String vid() {
        String vID=RE("VID");
        if(vID.equals(""))
        {
            int num=15;
            String vistorID="";
            Random r = new Random();
            String a[]={"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f","g","h","i","j","h"};
            for(int i=0;i<num;i++)
            {
                vistorID+=a[r.nextInt(20)];
            }
            WR("VID",vistorID);
            return vistorID;
        } else {
            return vID;
    }
    }

    /**
     * Fetches the page with Jsoup on a new thread and keeps its text, or "" on failure. update
     * then runs on the main thread 50 ms later through handler.
     */
    public void URL_Request2(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(url).get();
                    textURL = "" + doc.text();
                } catch (Exception e) {
                    textURL = "";
                    Log.e("TAG", "Exception in getting data ", e);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        update(textURL);
                    }
                }, 50);
            }
        }).start();
    }

    public void update(String rtxt) {
        String temp = rtxt;
        // A non-empty reply resets the launch counter, so the next onCreate stores and sends 1.
        if(!temp.equals("")){
            WR(pDay, "0");
        }
        // The reply is split on "&": field 3 is stored as CLast and field 2 is the day correction.
        // Example: "a&b&2&N" stores N as CLast and sets autoCor to 2. A reply with fewer fields
        // throws inside each try, leaving the old values.
        final String[] req = rtxt.split("&");
        try {
            CLast = req[3];
            WR("CLast", CLast);
        } catch (Exception e) {

        }
        try {
            // Only a changed correction is stored, and the title is then recomputed with the new
            // value.
            if (autoCor != Integer.parseInt(req[2])) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        autoCor = Integer.parseInt(req[2]);
                        WR("auto_cor", autoCor + "");
                        SetTitleHijriDate();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when this process or its caller holds the external-storage write permission.
     */
    private boolean checkWritePermission() {
        return (PackageManager.PERMISSION_GRANTED == checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
    }

    public void toQuraan(View view) {
        Intent intent = new Intent(this, QuraanMain.class);
        startActivity(intent);
    }
    public void toSora(View view) {
        Intent intent = new Intent(this, SoraList.class);
        startActivity(intent);
    }

    /**
     * Passes an asset path built from the language code, not the text itself, along with the
     * lng(112) title.
     */
    public void toPart(View view) {
        Intent intent = new Intent(this, QNextList.class);
        String fPath = "lang/f_part_" + langCode;
        intent.putExtra("Text", fPath);
        intent.putExtra("Title", lng(112));
        startActivity(intent);
    }

    public void GoTo(View view) {
        Intent intent = new Intent(this, Go_To.class);
        startActivity(intent);
    }

    public void toSearch(View view) {
        Intent intent = new Intent(this, QSearcher.class);
        startActivity(intent);
    }

    public void toAaya(View view) {
        Intent intent = new Intent(this, RandomAaya.class);
        startActivity(intent);
    }

    public void toBookMark(View view) {
        Intent intent = new Intent(this, bookMark.class);
        startActivity(intent);
    }

    public void toExam(View view) {
        Intent intent = new Intent(this, exam.class);
        startActivity(intent);
    }

    public void toMyFav(View view) {
        Intent intent = new Intent(this, MainFav.class);
        startActivity(intent);
    }

    /**
     * Finishes this activity when opening settings, so it is not kept underneath.
     */
    public void toSettings(View view) {
        startActivity(new Intent(this, mySettings.class));
        finish();
    }

    /**
     * Shows the language-specific about asset, with lng(70) as the title.
     */
    public void toAbout(View view) {
        String txt = openfile("lang/about_" + langCode);
        Intent intent = new Intent(this, ShowText.class);
        intent.putExtra("Text", txt);
        intent.putExtra("Title", lng(70));
        startActivity(intent);
    }

    // Writes default values for settings that were never stored
    public void checkSettings() {
        try {
            // A missing or non-numeric font size is reset to 26 and stored.
            size = Integer.parseInt(RE("FontSize"));
        } catch (Exception e) {
            size = 26;
            WR("FontSize", size + "");
        }
        String bkgC = RE("bkgC");
        String txtC = RE("txtC");
        String Act = RE("Act");
        String alg = RE("alg");
        String spk = RE("spk");
        String Con = RE("Con");
        String frc = RE("frc");
        String fgc = RE("fgc");
        String fbc = RE("fbc");
        String brc = RE("brc");
        String bgc = RE("bgc");
        String bbc = RE("bbc");
        String DayW = RE("DayW");
        // RE returns "" for both a missing and an empty file, so either one gets the default
        // written; values already stored are left as they are.
        if (bkgC.equals("")) {
            WR("bkgC", "#c8dcc8");
            bkgC = "#c8dcc8";
        }
        if (txtC.equals("")) {
            WR("txtC", "#000000");
        }
        if (Act.equals("")) {
            WR("Act", "1");
        }
        if (alg.equals("")) {
            WR("alg", "center");
        }
        if (spk.equals("")) {
            WR("spk", "16");
        }
        if (Con.equals("")) {
            WR("Con", "1");
        }
        if (frc.equals("")) {
            WR("frc", "0");
        }

        if (fgc.equals("")) {
            WR("fgc", "0");
        }
        if (fbc.equals("")) {
            WR("fbc", "0");
        }
        if (brc.equals("")) {
            WR("brc", "40");
        }
        if (bgc.equals("")) {
            WR("bgc", "44");
        }
        if (bbc.equals("")) {
            WR("bbc", "40");
        }
        if (DayW.equals("")) {
            WR("DayW", "1");
        }
    }

    public String[] op(String name) {
        // Splits the asset into entries separated by a line containing only "&&". A missing asset
        // gives a single empty entry.
        String[] TL = openfile_(name).split("\n&&\n");
        return TL;
    }

    // Picks a saying for the current day of the week and time
    public String qawl_txt() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK starts at 1 for Sunday, so Dnow runs from 0 for Sunday to 6 for Saturday and
        // indexes All.
        int Dnow = (calendar.get(Calendar.DAY_OF_WEEK)) - 1;
        long millis = (calendar.getTime().getTime());
        millis /= 1000;
        int All[] = {21441, 95, 89, 119, 89, 89, 89};
        // The cast binds to the seconds value before the remainder. Sunday's larger modulus is
        // spread over five files of 5000 entries each, chosen by the bands below; other days'
        // remainders stay in the first band.
        int All_ = (int) millis % All[Dnow];
        int ano = 0;
        int h = 5000;
        // Each band sets a file suffix and the band start h. Example: a remainder of 12345 falls
        // in band 3, so file aq13 and h 10000; band 2 keeps h at 5000.
        if ((-1 < All_) & (All_ < h)) {
            ano = 1;
            h = 0;
        } else if ((h - 1 < All_) & (All_ < 2 * h)) {
            ano = 2;
        } else if ((2 * h - 1 < All_) & (All_ < 3 * h)) {
            ano = 3;
            h = 2 * h;
        } else if ((3 * h - 1 < All_) & (All_ < 4 * h)) {
            ano = 4;
            h = 3 * h;
        } else if ((4 * h - 1 < All_) & (All_ < 5 * h)) {
            ano = 5;
            h = 4 * h;
        } else {
            h = 0;
        }
        String TL[] = null;

        // Sunday reads aq1 plus the band number, and other days read aq plus the day number, where
        // Monday gives aq2.
        if (Dnow == 0) {
            TL = op("aqwal/aq1" + ano);
        } else {
            TL = op("aqwal/aq" + (Dnow + 1));
        }
        // The index within the chosen file is the remainder minus the band start, so the example
        // above picks entry 2345.
        int lastIndex = (All_ - h);
        return repireText(TL[lastIndex]);
    }

    /**
     * Shows the saying in a dialog whose buttons all share the qawl field. "Other" replaces it
     * with a new qawl_txt result. "Copy" puts the current text on the clipboard, saves the message
     * view as an image and calls the share helpers. "Fav" adds the text without its first newline.
     */
    public void Qawl(String msg) {
        this.qawl = msg;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.qawl);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        final TextView mes = dialog.findViewById(R.id.qawl_message);
        mes.setTextSize(26);
        Button done = dialog.findViewById(R.id.qawl_ok);
        Button stop_t = dialog.findViewById(R.id.qawl_stop);
        final Button copy = dialog.findViewById(R.id.qawl_copy);
        final Button fav = dialog.findViewById(R.id.qawl_fav);
        final Button other = dialog.findViewById(R.id.qawl_other);
        // The stop button is hidden, so its handler below runs only if the button is shown again.
        stop_t.setVisibility(View.GONE);
        mes.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Al-QuranAlKareem.ttf"));
        mes.setText(qawl);
        mes.setTextColor(Color.BLACK);
        done.setTextColor(Color.BLACK);
        stop_t.setTextColor(Color.RED);
        copy.setTextColor(Color.BLACK);
        fav.setTextColor(Color.BLACK);
        other.setTextColor(Color.BLACK);

        done.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }
        );
        stop_t.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        WR("Qawl", "0");
                        dialog.cancel();
                        SimpleAlert("تم إيقاف الأقوال", "لإعادة تشغيلها ادخل الى الإعدادات و شغلها");
                    }
                }
        );
        other.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        try {qawl = qawl_txt();
                            mes.setText(qawl);} catch (Exception eineE) {

                        }
                    }
                }
        );
        copy.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        String copyText = qawl;
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(copyText);
                        try {
                            saveBitMap(getApplicationContext(), mes);
                        } catch (Exception exception) {

                        }
                        try {
                            // shareImage2 is tried first; only an exception from it leads to
                            // shareImage.
                            shareImage2(getApplicationContext());
                        } catch (Exception exception) {
                            shareImage();
                        }
                        Context context = getApplicationContext();
                        CharSequence text = "تم نسخ النص";
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                    }
                }
        );
        fav.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        AddToFav(qawl.replaceFirst("\n", ""));
                    }
                }
        );
    }

    public void newDetials() {
        // Compares the installed version with the stored "Version" as decimals. When no version is
        // stored, cv equals con, so no dialog appears and the current version is simply recorded.
        // Example: 1.15 installed and 1.14 stored shows newD once, then stores 1.15.
        float con = (float) 1.0;
        float cv = (float) 1.0;
        try {
            con = Float.parseFloat(version);
        } catch (Exception e) {
            con = (float) 1.0;
        }
        try {
            cv = Float.parseFloat(RE("Version"));
        } catch (Exception e) {
            cv = con;
        }
        String title = "الجديد في هذا الإصدار " + version;
        if (con > cv) {
            SimpleAlert(title, newD);
            WR("Version", version + "");
        }
        if (RE("Version").equals("")) {
            WR("Version", version + "");
        }
    }

    public void SimpleAlert(final String title, final String message) {
        // Uses the custom layout dialog. Any exception while building it falls back to a plain
        // AlertDialog with the same title and message; if that also fails, nothing is shown.
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.new_detials);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
            final TextView titleText = dialog.findViewById(R.id.newdetialsTitle);
            final TextView mes = dialog.findViewById(R.id.newdetialsMessage);
            final Button ok = dialog.findViewById(R.id.newdetialsOk);
            titleText.setText(title);
            mes.setText(message);
            titleText.setTextColor(Color.WHITE);
            mes.setTextColor(Color.BLACK);
            ok.setTextColor(Color.BLACK);
            ok.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    }
            );
        } catch (Exception e) {
            try {
                SimpleAlert2(title, message);
            } catch (Exception e2) {
            }
        }
    }

    public void SimpleAlert2(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "اغلاق", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // Removes Arabic diacritics and bracket markers
    public String StH(String s) {
        String ss = s;
        ss = ss.replace("\u0651", "");
        ss = ss.replace("\u064b", "");
        ss = ss.replace("\u064c", "");
        ss = ss.replace("\u064d", "");
        ss = ss.replace("\u0652", "");
        ss = ss.replace("\u0654", "");
        ss = ss.replace("\u0655", "");
        ss = ss.replace("\u0640", "");
        ss = ss.replace("\u064e", "");
        ss = ss.replace("\u064f", "");
        ss = ss.replace("\u0650", "");
        ss = ss.replace("\u0653", "");
        ss = ss.replace("\u0670", "");
        ss = ss.replace("\u0656", "");
        ss = ss.replace("((", "");
        ss = ss.replace("))", "");
        ss = ss.replace("<<", "");
        ss = ss.replace(">>", "");
        ss = ss.replace("{{", "");
        ss = ss.replace("}}", "");
        return ss;
    }

    public void AddToFav(final String txt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("اختر القسم");
        String[] Names = sectionName();
        // An empty favorites store gives sectionName a single empty name, the only case where the
        // text is saved straight into the default section without a chooser. Otherwise the tapped
        // position is passed to WrFav as the section index.
        boolean safe = false;
        if ((Names.length == 1)) {
            safe = true;
        }
        if ((Names[0].equals("")) & (safe)) {
            WrFav("no", 0, txt);
            Context cxt = getApplicationContext();
            Toast.makeText(cxt, "تمت الاضافة", Toast.LENGTH_SHORT).show();
        } else {
            builder.setItems(Names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int index) {
                    WrFav("ff", index, txt);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public String[] sectionName() {
        // ReFav's merged text is prefixed with the default section name when it has no name
        // separator. The names are collected joined by "##", stripped with StH, then split again.
        String mDiv = ReFav();
        if ((mDiv.indexOf(nameSeparator) == -1) & (!mDiv.equals(""))) {
            mDiv = "الاضافات العامة" + nameSeparator + mDiv;
        }
        fullTextDB = mDiv;
        String[] Sec = mDiv.split(sectionSeparator);
        String name = "";
        for (String str : Sec) {
            String sec = str.split(nameSeparator)[0];
            name = name + "##" + sec;
        }
        name = name.replaceFirst("##", "");
        Sec = mDiv.split(sectionSeparator);
        name = StH(name);
        String N1[] = name.split("##");
        String Ns[] = new String[N1.length];
        for (int i = 0; i < N1.length; i++) {
            String c = N1[i];
            String t = "";
            try {
                // Names longer than 40 characters are cut to 40 plus ".." and then to their first
                // line. Shorter names make substring throw, so they are kept whole.
                t = (c.substring(0, 40) + "..").split("\n")[0];
            } catch (Exception e) {
                t = c;
            }
            Ns[i] = t;
        }
        return Ns;
    }

    // Merges the favorites stored on the sd card with the internal copy
    public String ReFav() {
        // SdRead returns "error" when the external file cannot be read, and then the internal copy
        // is used.
        String sdDB = SdRead(sdDbPath);
        String fastDB = "";
        try {
            fastDB = ReFast(dbKey);
        } catch (Exception ee) {
            fastDB = RE(dbKey);
        }
        String db = fastDB;
        // With equal entry counts the internal copy, already in db, is kept. With different counts
        // the internal copy wins unless it is empty.
        if ((sdDB.equals("error") || sdDB.equals(""))) {
            db = fastDB;
        } else if (sdDB.split(startSeparator).length != fastDB.split(startSeparator).length) {
            if (sdDB.split(startSeparator).length != fastDB.split(startSeparator).length) {
                db = fastDB.equals("") ? sdDB : fastDB;
            } else {
                db = "";
            }
        }
        // A leading entry separator is dropped. Text with no section name is put under the default
        // section, with a trailing space added.
        if (db.startsWith(startSeparator)) {
            db = db.replaceFirst(startSeparator, "");
        }
        if ((db.indexOf(nameSeparator) == -1) & (!db.equals(""))) {
            db = "الاضافات العامة" + nameSeparator + db + " ";
        }
        return db;
    }

    /**
     * Returns the entries of section bt and, as a side effect, stores its name in SecName for
     * WrFav. An index out of range returns "" and leaves SecName unchanged.
     */
    public String getSecText(int bt) {
        String txt = "";
        try {
            String Dat = ReFav();
            String SAr[] = Dat.split(sectionSeparator);
            SecName = SAr[bt].split(nameSeparator)[0];
            txt = SAr[bt].split(nameSeparator)[1];
        } catch (Exception e) {

        }
        return txt;
    }

    public void WrFav(String key, int bt, String txt) {
        // The "no" path replaces both stores with a single default section holding only txt.
        if (key.equals("no")) {
            String mNname = "الاضافات العامة";
            String newText = mNname + nameSeparator + txt;
            SdWrite(sdDbPath, newText);
            WR(dbKey, newText);
        } else {
            String secText = getSecText(bt);
            // Duplicate check is by substring, so a text already contained in any entry of the
            // section counts as present.
            if ((secText.indexOf(txt)) == -1) {
                secText = secText + startSeparator + txt;
                if (secText.startsWith(startSeparator)) {
                    secText = secText.replaceFirst(startSeparator, "");
                }
                // Rejoins the entries without those that are exactly one space, then strips the
                // leading separator. Example: section text "x" plus "y" becomes "x#StartNewTexty".
                String secTextAr[] = secText.split(startSeparator);
                String txt2 = "";
                for (String t : secTextAr) {
                    if (!t.equals(" "))
                    {
                        txt2 += startSeparator + t;
                    }
                }
                if (txt2.startsWith(startSeparator)) {
                    txt2 = txt2.replaceFirst(startSeparator, "");
                }
                secText = txt2;
                // Re-reads the stores and rebuilds every section in order, swapping in the new
                // text for each section named SecName. Both copies are then written.
                String sectionAr[] = ReFav().split(sectionSeparator);
                String finalTxt = "";
                for (int j = 0; j < sectionAr.length; j++) {
                    String name = sectionAr[j].split(nameSeparator)[0];
                    if (name.equals(SecName)) {
                        finalTxt += sectionSeparator + SecName + nameSeparator + secText;
                    } else {
                        finalTxt += sectionSeparator + sectionAr[j];
                    }
                }
                if (finalTxt.startsWith(sectionSeparator)) {
                    finalTxt = finalTxt.replaceFirst(sectionSeparator, "");
                }
                SdWrite(sdDbPath, finalTxt);
                WR(dbKey, finalTxt);
                Context cxt = getApplicationContext();
                Toast.makeText(cxt, "تمت الاضافة", Toast.LENGTH_SHORT).show();
            } else {
                Context cxt = getApplicationContext();
                Toast.makeText(cxt, "الاضافة موجودة بالفعل !", 2).show();
            }
        }
    }

    /**
     * Reads the whole asset with one read into a buffer sized by available() and decodes it with
     * the platform default charset. It returns "" on any failure.
     */
    public String openfile_(String txtName) {
        AssetManager assetManager = getAssets();
        try {
            InputStream is = assetManager.open(txtName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as openfile_, except that a failure returns the exception's text, so callers get a
     * non-empty string either way.
     */
    public String openfile(String txtName) {
        AssetManager assetManager = getAssets();
        try {
            InputStream is = assetManager.open(txtName);
            int size = is.available();
            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            return new String(buffer);
        } catch (Exception e) {
            String err = e.toString();
            return err;
        }
    }

    public void client() {
        String link = "";
        try {
            URLEncoder.encode(link, "UTF-8");
        } catch (UnsupportedEncodingException ex) {

        }
    }

    /**
     * Lines of the language asset; lng treats them as 1-based.
     */
    String[] LWList;
    String langCode = "ar";
    String Lng = "Lang";

    /**
     * lng(1) is the first line; an index out of range, or no list loaded, returns "Null".
     */
    public String lng(int i) {
        String ot = "Null";
        try {
            ot = LWList[i - 1];
        } catch (Exception e) {
        }
        return ot;
    }

    // Reads an app-private file; empty string when it is missing
    public String RE(String name) {
        // Reads in 100-character chunks with the default charset. Any failure, including a missing
        // file, returns "", so callers cannot tell a missing file from an empty one.
        try {
            InputStream instream = openFileInput(name);
            InputStreamReader inputreader = new InputStreamReader(instream);
            char[] inputBuffer = new char[100];
            String outData = "";
            int charRead;
            while ((charRead = inputreader.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                outData += readstring;

            }
            inputreader.close();
            return outData;
        } catch (Exception e) {
            return "";
        }
    }

    // Writes an app-private file
    public void WR(String nFname, String fData) {
        // MODE_PRIVATE replaces the whole file each time; write errors are ignored.
        try {
            FileOutputStream fOut = openFileOutput(nFname, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(fData);
            osw.close();
        } catch (Exception e) {
        }
    }

    public String SdRead(String dir) {
        // Returns "error" on any IOException, including a missing file. Every line read gets a
        // '\n' appended, so the result ends with a newline even when the file does not.
        String txt = "error";
        try {

            File file = new File(dir);

            //Read text from file
            StringBuilder text = new StringBuilder();

            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            txt = text.toString();
        } catch (IOException e) {
        }
        return txt;
    }

    /**
     * Same as RE, but reads in 200000-character chunks.
     */
    public String ReFast(String fpath) {
        try {
            InputStream instream = openFileInput(fpath);
            InputStreamReader inputreader = new InputStreamReader(instream);
            char[] inputBuffer = new char[200000];
            String outData = "";
            int charRead;
            while ((charRead = inputreader.read(inputBuffer)) > 0) {
                String readstring = String.copyValueOf(inputBuffer, 0, charRead);
                outData += readstring;

            }
            inputreader.close();
            return outData;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Replaces the file's contents. The path goes into this activity's preferences under "fpath"
     * only when the write succeeded, because an exception skips those steps.
     */
    public void SdWrite(String dir, String fData) {
        try {
            File myFile = new File(dir);
            FileWriter myOutWriter = new FileWriter(myFile);
            myOutWriter.write(fData);
            myOutWriter.close();
            SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("fpath", myFile.getPath());
            editor.commit();
        } catch (Exception e) {
        }
    }

    public void PrimRequest() {
    }

    public void shareImage() {
    }

    public void shareImage2(Context context) {
    }

    public void shareImage4() {
    }

    /**
     * Holds the exception from checkVersion in onCreate, if any.
     */
    Exception lastError;
}
