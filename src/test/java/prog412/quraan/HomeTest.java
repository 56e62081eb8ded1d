/*
 * Robolectric tests for the launch, Main's home screen and helpers, the manual Hijri correction
 * screen CHijri, the correction and country taken from the server, the rating buttons and the
 * settings screen. Joda's zone and clock are fixed before each test, so every Hijri title comes
 * from the same civil day. Most checks go through stored settings, read with TestSupport.read or
 * written beforehand with TestSupport.write. One test runs a separate JVM to answer the app's
 * network calls; it waits on a socket, then polls the stored keys while advancing the main looper.
 */
package prog412.quraan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.net.Socket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 6: the launcher, the home screen, the Hijri correction, the server's correction, rating, settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void pinDate() {
        // 16 December 2026, noon: the day before converts to 5 Rajab 1448.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 16, 12, 0, DateTimeZone.UTC).getMillis());
    }

    @After
    public void unpinDate() {
        // Restores the live clock so the fixed date does not reach other test classes.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void launchCountsStoresLanguageSetsAlarmAndOpensMain() throws Exception {
        Main main = TestSupport.home();
        // After the first launch usedCounter is "1" and Lang is "ar".
        assertEquals("1", TestSupport.read("usedCounter"));
        assertEquals("ar", TestSupport.read("Lang"));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Any scheduled alarm is enough here; HijriDayTest checks its type and time.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // Main wrote the default settings every screen reads
        assertEquals("26", TestSupport.read("FontSize"));
        assertEquals("#c8dcc8", TestSupport.read("bkgC"));
        assertEquals("#000000", TestSupport.read("txtC"));
        assertEquals("1", TestSupport.read("Con"));
        // with no server the country lookup fails, and the country stays unset
        for (int t = 0; t < 10; t++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("", TestSupport.read("Country"));
    }

    @Test
    public void homeShowsHijriDateNoticesAndTimeSinceLastVisit() {
        Main main = TestSupport.home();
        // The title is day / month / year in Arabic-Indic digits, then the Hijri era letter and a
        // trailing space.
        assertEquals("٥ / رجب / ١٤٤٨ هـ ", main.getActionBar().getTitle().toString());
        // first run: the fasting notice, shown once
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(main.lng(98), ((TextView) notice.findViewById(R.id.newdetialsTitle)).getText().toString());
        // RMN records that the notice was shown, so later launches skip it.
        assertEquals("1", TestSupport.read("RMN"));
        // a visit two hours after the last one
        TestSupport.write("LastTime", "" + (System.currentTimeMillis() / 1000 - 7200));
        // An older stored version makes the launch show newD and then store "1.14".
        TestSupport.write("Version", "1.0");
        main = TestSupport.home();
        assertEquals("آخر زيارة قبل ساعتين", main.getActionBar().getSubtitle().toString());
        // what's new, since the stored version is older
        TextView news = ShadowDialog.getLatestDialog().findViewById(R.id.newdetialsMessage);
        assertEquals(main.openfile("newD"), news.getText().toString());
        assertEquals("1.14", TestSupport.read("Version"));
    }

    @Test
    public void everyHomeButtonOpensItsScreen() {
        // Only the values are used: each started screen must be one of them, and the map's 16
        // entries are the expected count of buttons; ShowText is listed twice.
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("toQuraan", QuraanMain.class);
        screens.put("toSora", SoraList.class);
        screens.put("toPart", QNextList.class);
        screens.put("GoTo", Go_To.class);
        screens.put("toSearch", QSearcher.class);
        screens.put("toAaya", RandomAaya.class);
        screens.put("toBookMark", bookMark.class);
        screens.put("toExam", exam.class);
        screens.put("toMyFav", MainFav.class);
        screens.put("toTasbeeh", TasbeehList.class);
        screens.put("toDoaaQuraan", NextList.class);
        screens.put("DoaaKhatma", ShowText.class);
        screens.put("showAqwal", Qawl_Activity.class);
        screens.put("toSettings", mySettings.class);
        screens.put("toAbout", ShowText.class);
        screens.put("TestSound", TestSS.class);
        Main main = TestSupport.home();
        // All children of MainButton1's parent are treated as buttons; each is cast to Button, so
        // a child of any other type throws ClassCastException.
        ViewGroup buttons = (ViewGroup) main.findViewById(R.id.MainButton1).getParent();
        int seen = 0;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button b = (Button) buttons.getChildAt(i);
            // the store button opens no screen; rateAndMoreAppsOpenTheStore covers it
            if (b.getVisibility() != View.VISIBLE || b.getId() == R.id.mainWeProg) continue;
            assertFalse(b.getText().toString().isEmpty());
            b.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(b.getText().toString(), started);
            // Matches by class name only, so a ShowText start does not tell DoaaKhatma from
            // toAbout.
            assertTrue(b.getText() + " -> " + started, screens.values().stream()
                    .anyMatch(c -> c.getName().equals(started.getComponent().getClassName())));
            seen++;
        }
        assertEquals(screens.size(), seen);
    }

    @Test
    public void hijriCorrectionMovesAndSavesTheDay() {
        Main main = TestSupport.home();
        // Selects the Corr item directly instead of opening the options menu.
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.Corr));
        CHijri corr = TestSupport.next(main, CHijri.class);
        assertEquals("٥ / رجب / ١٤٤٨ هـ ", ((TextView) corr.findViewById(R.id.chijri_h_date_now)).getText().toString());
        // Plus stores +1 at once; two minuses from there store -1, and the new date moves one day
        // either side of 5 Rajab.
        corr.findViewById(R.id.chijri_plus).performClick();
        assertEquals("1", TestSupport.read("Hijry__Correct"));
        assertEquals("٦ / رجب / ١٤٤٨ هـ ", ((TextView) corr.findViewById(R.id.chijri_h_date_new)).getText().toString());
        corr.findViewById(R.id.chijri_minus).performClick();
        corr.findViewById(R.id.chijri_minus).performClick();
        assertEquals("-1", TestSupport.read("Hijry__Correct"));
        assertEquals("٤ / رجب / ١٤٤٨ هـ ", ((TextView) corr.findViewById(R.id.chijri_h_date_new)).getText().toString());
        // back at home the title follows the saved correction
        corr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("٤ / رجب / ١٤٤٨ هـ ", TestSupport.next(corr, Main.class).getActionBar().getTitle().toString());
    }

    @Test
    public void serverAnswersSetCountryAndDateCorrection() throws Exception {
        // the stand-in (stubs/backend) in a JVM of its own, as the app would meet its servers
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dstub.keystore=" + System.getProperty("stub.keystore"),
                "-Dstub.settings=" + System.getProperty("stub.settings"),
                "-cp", System.getProperty("stub.classes"), "backend.BackendStub").inheritIO().start();
        try {
            // Retries a TCP connection to port 443 every 100 ms; once t passes 100, about ten
            // seconds, the last failure is rethrown.
            for (int t = 0; ; t++) {
                try (Socket s = new Socket("app-backend.example", 443)) {
                    break;
                } catch (Exception notYet) {
                    if (t > 100) throw notYet;
                    Thread.sleep(100);
                }
            }
            serverAnswersApplied();
        } finally {
            stub.destroy();
            stub.waitFor();
        }
    }

    private void serverAnswersApplied() throws Exception {
        Main main = TestSupport.home();
        // Polls up to 100 rounds, about ten seconds, until auto_cor becomes "1".
        for (int t = 0; t < 100 && !TestSupport.read("auto_cor").equals("1"); t++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("1", TestSupport.read("auto_cor"));
        // The server's answer leaves CLast at "0" and moves the title one day, from 5 to 6 Rajab.
        assertEquals("0", TestSupport.read("CLast"));
        assertEquals("٦ / رجب / ١٤٤٨ هـ ", main.getActionBar().getTitle().toString());
        // The country comes in separately, so it is polled on its own for up to about five
        // seconds.
        for (int t = 0; t < 50 && TestSupport.read("Country").isEmpty(); t++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("Iraq", TestSupport.read("Country"));
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() {
        // With usedCounter at "9" before the launch, the rate button is shown.
        TestSupport.write("usedCounter", "9");
        Main main = TestSupport.home();
        Button rate = main.findViewById(R.id.mainButtonRate);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        // Rating opens the store page for this package, stores Rate as "1" and hides the button at
        // once.
        assertEquals("market://details?id=prog412.quraan", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("1", TestSupport.read("Rate"));
        assertEquals(View.GONE, rate.getVisibility());
        // once rated, the next start shows "more apps" until it has been followed
        main = TestSupport.home();
        Button more = main.findViewById(R.id.mainWeProg);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(main).getNextStartedActivity().getDataString());
        // Once followed, the more-apps button stays hidden on the next launch.
        assertEquals(View.GONE, TestSupport.home().findViewById(R.id.mainWeProg).getVisibility());
        // with fewer uses the button stays hidden
        TestSupport.write("usedCounter", "1");
        TestSupport.write("Rate", "");
        assertEquals(View.GONE, TestSupport.home().findViewById(R.id.mainButtonRate).getVisibility());
    }

    @Test
    public void settingsChangeSaveAndPreview() {
        Main main = TestSupport.home();
        // Called directly with a null view, so the handler must not use its argument.
        main.toSettings(null);
        mySettings settings = TestSupport.next(main, mySettings.class);
        settings.findViewById(R.id.settings_rightText).performClick();
        assertEquals("right", TestSupport.read("alg"));
        // Zi raises the stored font size by one, from 26 to 27.
        settings.Zi(null);
        assertEquals("27", TestSupport.read("FontSize"));
        // The preview is the last HTML given to the WebView, and it must carry both the new size
        // in px and the alignment.
        String preview = shadowOf((android.webkit.WebView) settings.findViewById(R.id.settingsWebShow)).getLastLoadDataWithBaseURL().data;
        assertTrue(preview, preview.contains("font-size: 27px") && preview.contains("text-align: right"));
        SeekBar red = settings.findViewById(R.id.settingsFRS);
        // setProgress does not call onStopTrackingTouch, so the test calls it by hand; progress 51
        // gives red ff (255 = 51 × 5), while green and blue stay 00 from the default black.
        red.setProgress(51);
        shadowOf(red).getOnSeekBarChangeListener().onStopTrackingTouch(red);
        assertEquals("#ff0000", TestSupport.read("txtC"));
        assertEquals(Color.parseColor("#ff0000"), ((TextView) settings.findViewById(R.id.settingsFC)).getCurrentTextColor());
        settings.bkgChangeColor(null);
        // Only the form is checked: lowercase #rrggbb, with whatever value was picked.
        assertTrue(TestSupport.read("bkgC").matches("#[0-9a-f]{6}"));
        ((CheckBox) settings.findViewById(R.id.settingsAct)).performClick();
        assertEquals("0", TestSupport.read("Act"));
        assertFalse(settings.getActionBar().isShowing());
        ((CheckBox) settings.findViewById(R.id.settingsCon)).performClick();
        assertEquals("0", TestSupport.read("Con"));
        settings.findViewById(R.id.settings_hor).performClick();
        assertEquals("Land", TestSupport.read("rotS"));
        // Back from settings starts Main and finishes the settings screen.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.next(settings, Main.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void darkerShadeKeepsAlphaAndForm() {
        MyFunctions f = new MyFunctions();
        // dc scales each colour channel by 0.8 and drops the fraction: c8 = 200 becomes 160 = a0,
        // and dc = 220 becomes 176 = b0.
        assertEquals("#a0b0a0", f.dc("#c8dcc8"));
        // The alpha aa is kept while only the colour channels change: c4 = 196 becomes 156.8, so
        // 9c, and 8a = 138 becomes 110 = 6e.
        assertEquals("#aa9c906e", f.dc("#aac4b48a"));
        assertEquals("#000000", f.dc("#000000"));
        // Applying dc twice must still give a string that parseColor accepts; parseColor throws
        // otherwise.
        Color.parseColor(f.dc(f.dc("#aac4b48a")));
        try {
            // An empty string throws StringIndexOutOfBoundsException.
            f.dc("");
            throw new AssertionError("an empty colour must throw, so the callers skip colouring");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void timeSinceLastVisitPicksUnitAndForm() {
        Main main = TestSupport.home();
        // DUnit takes seconds: 300 gives 5 minutes, 2 days uses the dual form, 11 days puts a
        // singular noun after the number, and 100 days shows as 3 months.
        assertEquals("آخر زيارة قبل ثانية", main.DUnit(1));
        assertEquals("آخر زيارة قبل 5 دقائق", main.DUnit(300));
        assertEquals("آخر زيارة قبل يومين", main.DUnit(2 * 86400));
        assertEquals("آخر زيارة قبل 11 يوم", main.DUnit(11 * 86400));
        assertEquals("آخر زيارة قبل 3 أشهر", main.DUnit(100 * 86400));
    }

    @Test
    public void hijriDateAddsBothCorrectionsAndShowsA29thAs30th() {
        Main main = TestSupport.home();
        // getHijriDate(n) adds n days and the stored Hijry__Correct and returns
        // year/month/two-digit day: 5 Rajab + 1 is 06, -5 goes back to 29 of month 6, and +24
        // gives 29 Rajab.
        assertEquals("1448/7/05", main.getHijriDate(0));
        assertEquals("1448/7/06", main.getHijriDate(1));
        TestSupport.write("Hijry__Correct", "-5");
        assertEquals("1448/6/29", main.getHijriDate(0));
        TestSupport.write("Hijry__Correct", "24");
        assertEquals("1448/7/29", main.getHijriDate(0));
        // cd(29) is true only once CLast holds today's day number.
        assertFalse(main.cd(29));
        TestSupport.write("CLast", "" + System.currentTimeMillis() / 86400000);
        assertTrue(main.cd(29));
        // With that set, the title shows 29 Rajab as the 30th.
        main.SetTitleHijriDate();
        assertEquals("٣٠ / رجب / ١٤٤٨ هـ ", main.getActionBar().getTitle().toString());
    }
}
