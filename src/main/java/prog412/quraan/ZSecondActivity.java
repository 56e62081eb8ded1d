/*
 * Shows a menu whose captions come from a per-language string table, and routes each tap to
 * another screen. onCreate reads the saved language code and colors with RE, loads that language's
 * table from assets with openfile, and fills the list with twelve captions through lng. The
 * captions in main and the names in list are read at the same positions when an item is tapped. WR
 * writes the same private files that RE reads.
 */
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
    /**
     * Not read or written anywhere in this class.
     */
    String sdDbPath = "/sdcard/.ZSSDB.db";
    String[] none = new String[0];
    String[] LWList;
    String Lng = "Lang";
    String langCode = "ar";
    /**
     * Holds only eleven names while main holds twelve captions; position 11 is routed elsewhere
     * before this array is read. Empty entries sit at positions 2, 3 and 7, which are also routed
     * elsewhere.
     */
    String[] list = {"doaalist", "salat", "", "", "zeyaralist", "monajatlist", "sahifalist", "", "motafarriqa", "doaaquraan", "alhuda"};

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main);
        // Allowing all operations on the main thread lets UrlRequest open a network stream
        // synchronously without a StrictMode exception.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            // Fullscreen window
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception unused) {
        }
        // If no language file was saved, RE returns "" and the table path becomes "lang/".
        this.langCode = RE(this.Lng);
        this.LWList = openfile("lang/" + this.langCode).split("\n");
        // lng is 1-based, so lng(187) reads LWList[186], and the twelve captions are LWList[186]
        // through LWList[197].
        this.main = new String[]{lng(187), lng(188), lng(189), lng(190), lng(191), lng(192), lng(193), lng(194), lng(195), lng(196), lng(197), lng(198)};
        this.mainList = findViewById(R.id.main);
        this.mainList.setAdapter(new NormalListAdapter(this, this.main, RE("txtC")));
        this.mainList.setDivider(null);
        this.mainList.setOnItemClickListener(this);
        this.ActBar = getActionBar();
        // A fixed color that setBkg replaces right after, unless setBkg throws before its first
        // step completes.
        this.ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
        setBkg();
        ActBarTextColor("زاد الصالحين");
    }

    public void ActBarTextColor(String title) {
        // The plain title is set first so it stays in place if building the colored HTML title
        // throws.
        this.ActBar.setTitle(title);
        try {
            this.ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + title + "</font>"));
        } catch (Exception unused) {
        }
    }

    public void setBkg() {
        try {
            String bkgColor = RE("bkgC");
            MyFunctions myFunctions = new MyFunctions();
            // dc is applied once for the action bar and twice for the navigation and status bars.
            // An exception at any step skips every step after it.
            this.ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(myFunctions.dc(bkgColor))));
            findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkgColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.parseColor(myFunctions.dc(myFunctions.dc(bkgColor))));
                getWindow().setStatusBarColor(Color.parseColor(myFunctions.dc(myFunctions.dc(bkgColor))));
            }
            findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
        } catch (Exception unused) {
        }
    }

    public void nextList(String title, String listName) {
        Intent intent = new Intent(this, NextList.class);
        intent.putExtra("Text", listName);
        intent.putExtra("Title", title);
        startActivity(intent);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: a tap at position 5 opens NextList with main[5] as title and "monajatlist" as
        // list name. A tap at position 11 opens TasbeehList, so list[11] is never read.
        if (position == 2) {
            startActivity(new Intent(this, Searcher.class));
        } else if (position == 3) {
            startActivity(new Intent(this, SubSearcher.class));
        } else if (position == 7) {
            startActivity(new Intent(this, M_Aamal_List.class));
        } else if (position == 11) {
            startActivity(new Intent(this, TasbeehList.class));
        } else {
            nextList(this.main[position], this.list[position]);
        }
    }

    public void nextList2(String title) {
        Intent intent = new Intent(this, List2.class);
        intent.putExtra("Title", title);
        startActivity(intent);
    }

    public String UrlRequest(String url) {
        try {
            // Lines are joined with no separator, so the line breaks of the response are lost.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
            String response = "";
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    response = response + line;
                } else {
                    bufferedReader.close();
                    return response;
                }
            }
        } catch (Exception unused) {
            // Any failure, including a malformed URL or a read error, yields this literal instead
            // of throwing.
            return "Error";
        }
    }

    public String lng(int i) {
        try {
            // An index below 1 or past the table's end throws and yields "Null".
            return this.LWList[i - 1];
        } catch (Exception unused) {
            return "Null";
        }
    }

    public String openfile(String fileName) {
        AssetManager assets = getAssets();
        try {
            InputStream input = assets.open(fileName);
            // Sizes the buffer from available() and reads once, then decodes with the platform
            // default charset.
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            return new String(buffer);
        } catch (Exception e) {
            // The exception's text is returned as content. For example, onCreate then splits that
            // text into LWList, and most lng calls fall back to "Null".
            return e.toString();
        }
    }

    public String RE(String fileName) {
        try {
            FileInputStream input = openFileInput(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(input);
            // Reads in chunks of 100 chars until read returns -1, so content of any length is
            // returned whole.
            char[] buffer = new char[100];
            String content = "";
            while (true) {
                int count = inputStreamReader.read(buffer);
                if (count > 0) {
                    content += String.copyValueOf(buffer, 0, count);
                } else {
                    inputStreamReader.close();
                    return content;
                }
            }
        } catch (Exception unused) {
            // A missing or unreadable file gives an empty string, which callers get in place of a
            // saved value.
            return "";
        }
    }

    public void WR(String fileName, String text) {
        try {
            // Each write replaces the previous content.
            FileOutputStream output = openFileOutput(fileName, MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(output);
            outputStreamWriter.write(text);
            outputStreamWriter.close();
        } catch (Exception unused) {
        }
    }
}
