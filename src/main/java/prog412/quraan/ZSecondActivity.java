package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

public class ZSecondActivity extends Activity implements AdapterView.OnItemClickListener {
    ListView mainList;
    String[] main;
    ActionBar ActBar;
    String sdDbPath = "/sdcard/.ZSSDB.db";
    String[] none = new String[0];
    String[] LWList;
    String Lng = "Lang";
    String langCode = "ar";
    String[] list = {"doaalist", "salat", "", "", "zeyaralist", "monajatlist", "sahifalist", "", "motafarriqa", "doaaquraan", "alhuda"};

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main);
        // Allows disk reads and the blocking network call in UrlRequest on the UI thread, which
        // the default policy on newer platforms would reject.
        StrictMode.ThreadPolicy build = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(build);
        try {
            // Fullscreen window
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception unused) {
        }
        // RE returns an empty string when no language was saved. openfile returns exception text
        // instead of throwing, so labels then fall back to "Null".
        this.langCode = RE(this.Lng);
        String[] split = openfile("lang/" + this.langCode).split("\n");
        this.LWList = split;
        // Each label is one line of the language file. lng(187) returns LWList[186]. The order of
        // these twelve must match the positions tested in onItemClick.
        this.main = new String[]{lng(187), lng(188), lng(189), lng(190), lng(191), lng(192), lng(193), lng(194), lng(195), lng(196), lng(197), lng(198)};
        this.mainList = findViewById(R.id.main);
        this.mainList.setAdapter(new NormalListAdapter(this, this.main, RE("txtC")));
        this.mainList.setDivider(null);
        this.mainList.setOnItemClickListener(this);
        ActionBar actionBar = getActionBar();
        this.ActBar = actionBar;
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
        setBkg();
        ActBarTextColor("زاد الصالحين");
    }

    public void ActBarTextColor(String str) {
        this.ActBar.setTitle(str);
        try {
            // Replaces the plain title set above. If building the HTML fails, the plain title
            // remains.
            this.ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + str + "</font>"));
        } catch (Exception unused) {
        }
    }

    public void setBkg() {
        try {
            String readFile = RE("bkgC");
            MyFunctions myFunctions = new MyFunctions();
            // Any parse failure skips every later color in this block. The action bar then keeps
            // the color set in onCreate before setBkg runs.
            this.ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(myFunctions.dc(readFile))));
            findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(readFile));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor(myFunctions.dc(myFunctions.dc(readFile))));
                getWindow().setStatusBarColor(Color.parseColor(myFunctions.dc(myFunctions.dc(readFile))));
            }
            findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
        } catch (Exception unused) {
        }
    }

    public void nextList(String str, String str2) {
        Intent intent = new Intent(this, NextList.class);
        intent.putExtra("Text", str2);
        intent.putExtra("Title", str);
        startActivity(intent);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == 2) {
            startActivity(new Intent(this, Searcher.class));
        } else if (i == 3) {
            startActivity(new Intent(this, SubSearcher.class));
        } else if (i == 7) {
            startActivity(new Intent(this, M_Aamal_List.class));
        } else if (i == 11) {
            startActivity(new Intent(this, TasbeehList.class));
        } else {
            // Positions 2, 3, 7 and 11 are caught above, so the empty entries in list are never
            // used. list has 11 entries (0–10), so position 11 must stay handled above or this
            // index goes out of bounds.
            nextList(this.main[i], this.list[i]);
        }
    }

    public void nextList2(String str) {
        Intent intent = new Intent(this, List2.class);
        intent.putExtra("Title", str);
        startActivity(intent);
    }

    public String UrlRequest(String str) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(str).openStream()));
            // Lines are joined without their line breaks.
            String str2 = "";
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    str2 = str2 + readLine;
                } else {
                    bufferedReader.close();
                    return str2;
                }
            }
        } catch (Exception unused) {
            // A response body of exactly "Error" looks the same as a failure.
            return "Error";
        }
    }

    public String lng(int i) {
        try {
            // Indexes are 1-based. An index below 1, past the end, or before LWList is set yields
            // "Null" instead of throwing.
            return this.LWList[i - 1];
        } catch (Exception unused) {
            return "Null";
        }
    }

    public String openfile(String str) {
        AssetManager assets = getAssets();
        try {
            InputStream open = assets.open(str);
            // Treats available() as the whole asset size and reads it in one call.
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            return new String(bArr);
        } catch (Exception e) {
            return e.toString();
        }
    }

    public String RE(String str) {
        try {
            FileInputStream openFileInput = openFileInput(str);
            InputStreamReader inputStreamReader = new InputStreamReader(openFileInput);
            char[] cArr = new char[100];
            String str2 = "";
            while (true) {
                int read = inputStreamReader.read(cArr);
                if (read > 0) {
                    str2 += String.copyValueOf(cArr, 0, read);
                } else {
                    inputStreamReader.close();
                    return str2;
                }
            }
        } catch (Exception unused) {
            return "";
        }
    }

    public void WR(String str, String str2) {
        try {
            // Each write replaces the previous content.
            FileOutputStream openFileOutput = openFileOutput(str, MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput);
            outputStreamWriter.write(str2);
            outputStreamWriter.close();
        } catch (Exception unused) {
        }
    }
}
