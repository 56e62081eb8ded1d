/*
 * Shows a fixed list of eleven month-group titles. A tap opens NextList with the asset key and the
 * title at the same position. main and pList are parallel arrays and must stay the same length and
 * in the same order. The saved text and background colors are applied as in the other screens,
 * through RE.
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
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

@SuppressWarnings("deprecation")
@SuppressLint("InlinedApi")
public class List2 extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Display titles; index i must match pList[i], because onItemClick reads both with the same
     * position.
     */
    String[] main = {"أعمال شهر رجب", "أعمال شهر شعبان", "أعمال شهر رمضان", "أعمال شهر شوال", "أعمال شهر ذي القعدة", "أعمال شهر ذي الحُجّة",
            "أعمال شهر محرم", "أعمال شهر صَفَر", "أعمال شهر ربيع الأول",
            "ربيع الآخر وجمادى الأولى وجمادى الآخرة", "عامة الشهور و النيروز والأشهر الرومية"
    };
    /**
     * Asset keys passed to NextList as "Text"; the order matches main.
     */
    String[] pList = {"rajeb", "shaaban", "ramadhan", "shawwal", "thiqeada", "thihijja", "muharram", "safar", "rabeaaawl", "thalatha", "aamma"};
    String path;
    String[] list;
    ListView ListV;
    ActionBar ActBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);


        fullScreen();

        Intent xP = getIntent();
        // A missing "Title" extra gives null, which ActBarTextColor sets as the title and also
        // concatenates as "null" into the HTML.
        String Title = xP.getStringExtra("Title");
        list = main;
        ActBar = getActionBar();
        ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));

        this.ActBarTextColor(Title);

        ListV = this.findViewById(R.id.main);

        ListV.setDivider(null);

        // The adapter gets the raw "txtC" setting, which may be "" when no color is saved.
        NormalListAdapter mAdapter = new NormalListAdapter(this, list, RE("txtC"));

        ListV.setAdapter(mAdapter);

        ListV.setOnItemClickListener(this);

        this.setBkg();
    }

    public void ActBarTextColor(String t) {
        ActBar.setTitle(t);
        try {
            String c = RE("txtC");
            String t1 = "<font color=\"" + c + "\">" + t + "</font>";
            ActBar.setTitle(Html.fromHtml(t1));
        } catch (Exception ex) {}
    }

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

    public void fullScreen() {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // A delay of 0 still posts the launch, so it runs on a later main-loop turn after this
        // callback returns.
        WAIT_List(0, pList[position], main[position]);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, here the UI thread, and runs
     * the launch after Wait milliseconds.
     */
    public void WAIT_Show(int Wait, final String txt, final String title) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(List2.this, ShowText.class);
                in.putExtra("Text", txt);
                in.putExtra("Title", title);
                startActivity(in);
            }
        }, Wait);
    }

    public void WAIT_List(int Wait, final String txt, final String title) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(List2.this, NextList.class);
                in.putExtra("Text", txt);
                in.putExtra("Title", title);
                startActivity(in);
            }
        }, Wait);
    }

    /**
     * Unlike the version in Hijri_AM, a failure returns the exception's text instead of "", so
     * callers cannot detect a missing file by checking for empty.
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
        } catch (Exception e) {
            return "" + e;
        }
        return str;
    }


    /**
     * Same chunked read as in Hijri_AM, but with a 20000-char buffer; "" means the file is absent
     * or unreadable.
     */
    public String RE(String fName) {
        String text = "";
        try {
            FileInputStream fis = this.openFileInput(fName);


            InputStreamReader r = new InputStreamReader(fis);
            char[] buffer = new char[20000];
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
