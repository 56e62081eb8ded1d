/*
 * Exercises the text reader ShowText and the list, search and month-deed screens under
 * Robolectric. A @Before step writes the settings files that screens started by intent read, and
 * tests change "FontSize", "Con", "StepZ" and others through the same private files. Screens are
 * built from intents carrying "Text" and "Title", or reached by tapping rows and following the
 * started intent. The reader's output is checked through the HTML it last loaded into its WebView.
 * Timed behaviour such as auto-scroll and delayed restores is driven by advancing the main looper
 * clock with idleFor.
 */
package prog412.quraan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 18 to 23: the text reader, the list screens, the Zad menu, the two searches and the month deeds. */
@RunWith(RobolectricTestRunner.class)
public class TextsTest {

    /** Settings Main writes on first run; screens started by intent need them. */
    @Before
    public void settings() {
        set("Lang", "ar", "bkgC", "#c8dcc8", "txtC", "#000000", "StartHelp", "2");
    }

    // ---- job 20: Main's text buttons

    @Test
    public void mainButtonsOpenTheirListAndTexts() {
        // home goes through MainActivity and its one-second delay, the way the app itself opens
        // Main.
        Main main = TestSupport.home();
        main.toDoaaQuraan(null);
        NextList list = TestSupport.next(main, NextList.class);
        ShowText show = tap(list, list.ListV, 1, ShowText.class);
        // html returns the page the reader built around the text, so the body is found inside the
        // markup.
        assertTrue(html(show).contains("نص تجريبي لـ\"أدعية"));
        assertEquals("أدعية المؤمنين في القرآن", title(show));
        // a text that fits the screen keeps its title once the page has loaded
        shadowOf(show.web).getWebViewClient().onPageFinished(show.web, null);
        idleFor(1100);
        assertEquals("أدعية المؤمنين في القرآن", title(show));
        main.DoaaKhatma(null);
        assertTrue(html(TestSupport.next(main, ShowText.class)).contains("دعاء ختم القرآن"));
        main.toAbout(null);
        show = TestSupport.next(main, ShowText.class);
        assertEquals("حول التطبيق", title(show));
        assertTrue(html(show).contains("quran-json 3.1.2"));
    }

    // ---- job 21: the Zad menu

    @Test
    public void zadMenuRowsReachTheirScreens() {
        ZSecondActivity zad = Robolectric.buildActivity(ZSecondActivity.class).setup().get();
        assertEquals(12, zad.mainList.getAdapter().getCount());
        // Rows with no list name open these four screens in order: rows 2, 3, 7 and 11.
        Class<?>[] to = {Searcher.class, SubSearcher.class, M_Aamal_List.class, TasbeehList.class};
        String[] lists = {"doaalist", "salat", "", "", "zeyaralist", "monajatlist", "sahifalist", "",
            "motafarriqa", "doaaquraan", "alhuda", ""};
        for (int i = 0, k = 0; i < 12; i++) {
            if (lists[i].isEmpty()) {
                // asSubclass narrows the Class<?> so tap can check the started class.
                tap(zad, zad.mainList, i, to[k++].asSubclass(Activity.class));
                continue;
            }
            NextList list = tap(zad, zad.mainList, i, NextList.class);
            // Each list row must open a NextList holding exactly the asset's lines, titled with
            // the row's own label.
            assertArrayEquals(asset(lists[i]).split("\n"), list.list);
            assertEquals(label(zad.mainList, i), title(list));
        }
    }

    // ---- job 19: the list screens

    @Test
    public void listRowHoldingAmpersandsOpensText2ListWhoseRowsOpenTheirPart() {
        ZSecondActivity zad = Robolectric.buildActivity(ZSecondActivity.class).setup().get();
        NextList list = tap(zad, zad.mainList, 0, NextList.class);
        // This row's entry holds "&&", so it opens Text2List rather than ShowText.
        Text2List parts = tap(list, list.ListV, 2, Text2List.class);
        assertEquals("دعاء التوسل", title(parts));
        assertEquals(3, parts.listView.getAdapter().getCount());
        ShowText show = tap(parts, parts.listView, 1, ShowText.class);
        assertTrue(html(show).contains("الثاني من دعاء التوسل"));
        // Only the chosen part is loaded, not the whole text.
        assertFalse(html(show).contains("الأول"));
    }

    @Test
    public void monthSectionsOpenTheirLists() {
        // List2 takes its title from the "Title" extra, so it is built from an intent.
        Intent in = new Intent(TestSupport.context(), List2.class).putExtra("Title", "أعمال الشهور");
        List2 months = Robolectric.buildActivity(List2.class, in).setup().get();
        assertEquals("أعمال الشهور", title(months));
        NextList list = null;
        // Each of the eleven sections opens a NextList titled main[i] and filled from the asset
        // pList[i].
        for (int i = 0; i < 11; i++) {
            list = tap(months, months.ListV, i, NextList.class);
            assertEquals(months.main[i], title(list));
            assertArrayEquals(asset(months.pList[i]).split("\n"), list.list);
        }
        // After the loop, list is the last section's list.
        assertTrue(html(tap(list, list.ListV, 1, ShowText.class)).contains("أعمال النيروز"));
    }

    @Test
    public void weekdayListShowsTodaysEntries() {
        List3 day = Robolectric.buildActivity(List3.class).setup().get();
        // DAY_OF_WEEK runs from 1 for Sunday, so names[d - 1] is today's name, for example 6 for
        // Friday gives الجمعة; the expected title depends on the real clock.
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String[] names = {"الأحد", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};
        assertEquals("أعمال يوم " + names[d - 1], title(day));
        assertEquals(2, day.ListV.getAdapter().getCount());
        assertTrue(label(day.ListV, 1).startsWith("من أدعية يوم " + names[d - 1]));
        ShowText show = tap(day, day.ListV, 1, ShowText.class);
        assertTrue(html(show).contains("دعاء قصير تجريبي"));
        // Row 1 loads only its own entry's text.
        assertFalse(html(show).contains("صلاة ركعتين"));
    }

    @Test
    public void text2ListSplitsPartsAndTitlesThem() {
        String third = "قسم ثالث طويل بلا سطر جديد يزيد على أربعين حرفاً";
        // The input is split on "&&" into three parts: a blank line then a short line, a two-line
        // part, and one line longer than 40 characters.
        Text2List t = text2List(" \nقسم 12 قصير&&\n((سطر)) أول من قسم طويل\nسطر ثان من القسم الطويل&&" + third);
        // A title is the part's first non-blank line with digits made Arabic-Indic ("12" becomes
        // "١٢") and the (( )) marks removed; a line over 40 characters is cut to 40 and gets "..".
        assertEquals(Arrays.asList("قسم ١٢ قصير", "سطر أول من قسم طويل", third.substring(0, 40) + ".."),
            t.TitleList);
        // The body drops the leading newline but keeps the (( )) marks and the inner newline.
        assertEquals("((سطر)) أول من قسم طويل\nسطر ثان من القسم الطويل", t.TextList.get(1));
        TestSupport.write("Lang", "fa");
        // With "fa" the digits become Persian digits.
        assertEquals("[۴۵۶]", text2List("456").TitleList.toString());
    }

    // ---- job 18: the text reader

    @Test
    public void readerStylesTextFromSettingsAndShowsReadPercent() {
        set("FontSize", "30", "txtC", "#112233", "bkgC", "#445566", "alg", "right", "spk", "20", "fnt", "2");
        ShowText show = reader("نص ((أزرق)) و<<أحمر>>\nسطر .\u0651.\u0651008800..\u0651أخضر.\u0651\u0651.");
        String html = html(show);
        // Each fragment ties a setting to the page: FontSize to font-size, txtC to the text and
        // border colour, bkgC to the background, alg to text-align, spk to the calc offset, and
        // fnt 2 to the DTNASKH1.TTF font; (( )) and << >> become blue and red spans, and a newline
        // becomes <br>.
        for (String s : new String[] {"font-size: 30px", "color : #112233", "background-color : #445566",
            "text-align: right", "calc(1em + 20px)", "fonts/DTNASKH1.TTF", "solid #112233",
            "نص <span style=\"color:#0000aa;\">أزرق</span> و<span style=\"color:#aa0000;\">أحمر</span><br>سطر",
            "سطر <span style=\"color:#008800;\">أخضر</span>"}) {
            assertTrue(s, html.contains(s));
        }
        WebView web = show.web;
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        web.scrollTo(0, 2000); // where pageDown leaves a page of this length
        idleFor(1100);
        // Once the page has finished, the reader returns the scroll to 0 within the 1100 ms.
        assertEquals(0, web.getScrollY());
        web.scrollTo(0, 500);
        // dispatchOnScrollChanged is called by reflection so that scroll listeners run as they
        // would after a real scroll; 500 against the 2000 above gives 25%.
        ReflectionHelpers.callInstanceMethod(web.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals("(25%) عنوان", title(show));
    }

    @Test
    public void readerSavesPositionOnBackAndOffersItNextTime() {
        // With "Con" set to "1" the reader saves its place on back and offers to resume.
        TestSupport.write("Con", "1");
        ShowText show = reader("نص تجريبي للقراءة");
        show.web.scrollTo(0, 700);
        show.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(show.isFinishing());
        // The key is the reader's text, wrapped in two newlines on each side, and the value is the
        // scroll offset, 700.
        assertEquals("\n\nنص تجريبي للقراءة\n\n#spPos#700", TestSupport.read("ShowPos"));
        show = reader("نص تجريبي للقراءة");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("هل تريد المتابعة من حيث توقفت؟", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 300 ms lets the posted scroll to the saved offset run.
        idleFor(300);
        assertEquals(700, show.web.getScrollY());
        reader("نص تجريبي للقراءة");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        // The neutral button writes "0" to "Con".
        assertEquals("0", TestSupport.read("Con"));
    }

    @Test
    public void autoScrollMovesTheViewAndItsPanelSetsSpeed() {
        set("StepZ", "100", "STime", "50");
        ShowText show = reader("نص يتحرك");
        show.onCreateOptionsMenu(new RoboMenu(show));
        show.onOptionsItemSelected(new RoboMenuItem(R.id.SetMoveSpeed));
        assertEquals(View.VISIBLE, show.MoveControl.getVisibility());
        show.findViewById(R.id.showButton2).performClick();
        // Before scrolling has started, a speed button only toasts, and the step stays at 100.
        assertEquals("شغّل التمرير أولاً", ShadowToast.getTextOfLatestToast());
        assertEquals("الخطوة : 100", show.speedNum.getText().toString());
        ((ViewGroup) show.MoveControl2).getChildAt(3).performClick(); // CB_Move
        assertEquals(View.GONE, show.MoveControl.getVisibility());
        idleFor(120);
        // With a 50 ms delay, 120 ms holds steps at 50 and 100 ms; two steps of 100 make 200.
        assertEquals(200, show.web.getScrollY());
        // faster +5 above 100, slower -5 above 100 and -1 below; delay +50 from 50, -50 above 50, -10 from 50
        for (int id : new int[] {R.id.showButton2, R.id.showButton1, R.id.showButton1, R.id.showButton4,
            R.id.showButton3, R.id.showButton3}) {
            show.findViewById(id).performClick();
        }
        // Step: 100 + 5 = 105, 105 - 5 = 100, 100 - 1 = 99; delay: 50 + 50 = 100, 100 - 50 = 50,
        // 50 - 10 = 40; both are written back to their files.
        assertEquals("99", TestSupport.read("StepZ"));
        assertEquals("40", TestSupport.read("STime"));
        assertEquals("المهلة : 40", show.StepNum.getText().toString());
        show.onOptionsItemSelected(new RoboMenuItem(R.id.SetMoveSpeed));
        ((ViewGroup) show.MoveControl).getChildAt(3).performClick(); // CB_Stop
        int y = show.web.getScrollY();
        idleFor(200);
        // After the stop control, advancing the clock leaves the scroll where it was.
        assertEquals(y, show.web.getScrollY());
        show.onOptionsItemSelected(new RoboMenuItem(R.id.PlayStopText));
        idleFor(100);
        assertTrue(show.web.getScrollY() > y);
        show.onOptionsItemSelected(new RoboMenuItem(R.id.PlayStopText));
        // A second PlayStopText turns moving off again.
        assertFalse(show.moving);
    }

    @Test
    public void volumeUpShowsCounterThatClearsOnSecondTap() {
        ShowText show = reader("سبحان الله");
        assertEquals(View.GONE, show.TasbeehLayout.getVisibility());
        show.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(View.VISIBLE, show.TasbeehLayout.getVisibility());
        Button counter = show.b_counter;
        // Child 1 of the counter layout is the clear control.
        View clear = show.TasbeehLayout.getChildAt(1);
        for (int i = 0; i < 3; i++) counter.performClick();
        clear.performClick();
        // The first clear after counting only warns, and the count stays.
        assertEquals("3", counter.getText().toString());
        assertEquals("اضغط مرة أخرى لتصفير العداد", ShadowToast.getTextOfLatestToast());
        counter.performClick();
        clear.performClick();
        // A count in between cancels the warning, so clear again needs two taps; the second one
        // resets to 0.
        assertEquals("4", counter.getText().toString());
        clear.performClick();
        assertEquals("0", counter.getText().toString());
        show.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A second volume-up hides the counter again.
        assertEquals(View.GONE, show.TasbeehLayout.getVisibility());
    }

    @Test
    public void readerMenuCopiesAddsToFavouritesAndHelps() {
        // An empty "StartHelp" makes the reader show the start help on open and then write "1".
        TestSupport.write("StartHelp", "");
        ShowText show = reader("نص ((ملون)) للنسخ");
        Dialog start = ShadowDialog.getLatestDialog();
        assertEquals(asset("lang/StartHelp_ar"),
            ((TextView) start.findViewById(R.id.newdetialsMessage)).getText().toString());
        assertEquals("1", TestSupport.read("StartHelp"));
        start.findViewById(R.id.newdetialsOk).performClick();
        show.onCreateOptionsMenu(new RoboMenu(show));
        show.onOptionsItemSelected(new RoboMenuItem(R.id.ZHelp));
        Dialog help = ShadowDialog.getLatestDialog();
        // ZHelp opens a new dialog rather than reusing the start one.
        assertNotSame(start, help);
        assertTrue(help.isShowing());

        show.onOptionsItemSelected(new RoboMenuItem(R.id.Copy));
        ClipboardManager clip = (ClipboardManager) show.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy drops the (( )) marks and keeps the surrounding newlines.
        assertEquals("\n\nنص ملون للنسخ\n\n", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("تم نسخ النص", ShadowToast.getTextOfLatestToast());

        show.onOptionsItemSelected(new RoboMenuItem(R.id.AddToFav));
        // A favourite is stored as the group name, "#&&&#", then the raw text with its marks.
        assertEquals("الإضافات العامة#&&&#\n\nنص ((ملون)) للنسخ\n\n", TestSupport.read("ZMDB"));
        assertEquals("تمت الإضافة", ShadowToast.getTextOfLatestToast());
        show.onOptionsItemSelected(new RoboMenuItem(R.id.AddToFav));
        // The second add asks for a group; picking the same one reports a duplicate.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("الإضافة موجودة بالفعل", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedPositionsAreKeyedByTheTextStart() {
        ShowText show = reader("نص قصير");
        show.SavPos("a", 1);
        show.SavPos("b", 2);
        show.SavPos("a", 3);
        // Saving under an existing key replaces its value in place, so "a" stays before "b".
        assertEquals("a#spPos#3#spItem#b#spPos#2", TestSupport.read("ShowPos"));
        // getPos looks up the current text's key and gives 0 when it is absent.
        assertEquals(0, show.getPos());
        show.SavPos(show.text, 9);
        assertEquals(9, show.getPos());
        String longText = "نص طويل يزيد على أربعين حرفاً حتى يقطع مفتاحه عند الحرف الأربعين";
        show = reader(longText);
        // Keys are the first 40 characters of "\n\n" plus the text, so a long text is found under
        // that prefix.
        show.SavPos(("\n\n" + longText).substring(0, 40), 5);
        assertEquals(5, show.getPos());
    }

    // ---- job 22: the searches

    @Test
    public void titleSearchFindsAsYouTypeAndOpensTheText() {
        ZSecondActivity zad = Robolectric.buildActivity(ZSecondActivity.class).setup().get();
        Searcher s = tap(zad, zad.mainList, 2, Searcher.class);
        // Setting the text searches as you type, with no button press.
        s.edit.setText("الصباح");
        assertEquals(1, s.SearchList.getAdapter().getCount());
        assertEquals("دعاء الصباح", label(s.SearchList, 0));
        assertTrue(html(tap(s, s.SearchList, 0, ShowText.class)).contains("نص تجريبي لـ\"دعاء الصباح"));
        // Word order does not matter.
        s.edit.setText("التوسل دعاء");
        assertEquals("دعاء التوسل", label(s.SearchList, 0));
        // This hit holds parts, so it opens Text2List.
        tap(s, s.SearchList, 0, Text2List.class);
        s.edit.setText("");
        // Emptying the box toasts and hides the list.
        assertEquals("اكتب حرفاً واحداً على الأقل", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.SearchList.getVisibility());
    }

    @Test
    public void bodySearchRunsInTheBackgroundAndOpensTheHit() throws Exception {
        ZSecondActivity zad = Robolectric.buildActivity(ZSecondActivity.class).setup().get();
        SubSearcher s = tap(zad, zad.mainList, 3, SubSearcher.class);
        s.edit.setText("ab");
        s.findViewById(R.id.subsearch_search).performClick();
        // Fewer than three letters are refused.
        assertEquals("اكتب ثلاثة أحرف على الأقل", ShadowToast.getTextOfLatestToast());
        s.edit.setText("خاتمة");
        s.findViewById(R.id.subsearch_search).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The search runs on another thread, so the loop sleeps and idles the main looper so
        // results can post, for at most 400 × 25 ms = 10 s.
        for (int i = 0; i < 400 && (progress.isShowing() || s.SearchList.getAdapter().getCount() == 0); i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        assertFalse(progress.isShowing());
        assertEquals(1, s.SearchList.getAdapter().getCount());
        assertEquals("دعاء التوسل", label(s.SearchList, 0));
        tap(s, s.SearchList, 0, Text2List.class);
    }

    @Test
    public void searchMatchingRules() {
        Searcher s = new Searcher();
        // TSpliter drops marks, digits and punctuation, leaving the two spaces around the 12, and
        // maps أ and ء to ا, ة to ه and ؤ to و.
        assertEquals("الاسماا  ه و", s.TSpliter("الأَسْمَاءُ 12 ة ؤ!"));
        // SSrch needs every query word, in any order, and a word may be part of a longer one:
        // "دعا" matches "دعاء".
        assertTrue(s.SSrch("دعاء التوسل", "التوسل دعا"));
        assertFalse(s.SSrch("دعاء التوسل", "التوسل كميل"));
        SubSearcher sub = new SubSearcher();
        // SubSearcher's TSpliter keeps digits, maps آ, ء and ٌ-marked forms to plain letters, and
        // maps ظ to ض.
        assertEquals("اسماا الاخره 12 وض", sub.TSpliter("أَسْمَاءٌ الآخِرَة 12 ؤظ"));
    }

    // ---- job 23: month deeds

    @Test
    public void monthButtonListsItsDaysAndNightsAndRowsOpenText() {
        ZSecondActivity zad = Robolectric.buildActivity(ZSecondActivity.class).setup().get();
        // Row 7 of the Zad menu opens M_Aamal_List.
        M_Aamal_List months = tap(zad, zad.mainList, 7, M_Aamal_List.class);
        months.findViewById(R.id.muharram).performClick();
        Aamal_Shahar m = TestSupport.next(months, Aamal_Shahar.class);
        assertEquals("محرم", title(m));
        // The general deeds come first, then day and night rows in the order the month lists them.
        assertEquals(Arrays.asList("الأعمال العامة للشهر", "يوم ( 1 ) ", "يوم ( 10 ) ", "ليلة ( 11 ) ", "ليلة ( 1 ) "),
            Arrays.asList(m.listTitles));
        // Row 3 opens the night text, titled with its row label.
        ShowText show = tap(m, m.ListV, 3, ShowText.class);
        assertEquals("ليلة ( 11 ) ", title(show));
        assertTrue(html(show).contains("ليلة الحادي عشر من محرم"));
        // The aama button opens a ShowText directly, with no list in between.
        months.findViewById(R.id.aama).performClick();
        assertTrue(html(TestSupport.next(months, ShowText.class)).contains("النيروز"));
    }

    @Test
    public void monthTextJoinsGeneralDayAndNightFiles() {
        Aamal_Shahar m = month("02");
        assertEquals(Arrays.asList("الأعمال العامة للشهر", "يوم ( 1 ) ", "ليلة ( 1 ) "), Arrays.asList(m.listTitles));
        // Month 02 uses only the general file and the shared Yom1 and Laila1 files.
        assertEquals(Arrays.asList(asset("aamal/02"), asset("aamal/Yom1"), asset("aamal/Laila1")),
            Arrays.asList(m.listTxt));
        m = month("01");
        // Month 01's day 1 joins its own file 0101 with the shared Yom1, separated by <hr>.
        assertEquals(asset("aamal/0101") + "<hr>" + asset("aamal/Yom1"), m.listTxt[1]);
        m = month("12");
        assertEquals(Arrays.asList("الأعمال العامة للشهر", "يوم ( 1 ) ", "يوم ( 9 ) ", "ليلة ( 10 ) ", "يوم ( 10 ) ",
            "ليلة ( 1 ) "), Arrays.asList(m.listTitles));
        // In month 12 the row for the night of the 10th reads aamal/L1209.
        assertEquals(asset("aamal/L1209"), m.listTxt[3]);
    }

    static <T extends Activity> T tap(Activity from, ListView lv, int row, Class<T> cls) {
        shadowOf(lv).populateItems();
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        return TestSupport.next(from, cls);
    }

    static String label(ListView lv, int row) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.Text)).getText().toString();
    }

    static String title(Activity a) {
        return a.getActionBar().getTitle().toString();
    }

    static String html(ShowText show) {
        // The shadow records the last page passed to loadDataWithBaseURL; data is its HTML.
        return shadowOf(show.web).getLastLoadDataWithBaseURL().data;
    }

    static ShowText reader(String text) {
        // Every reader gets the title "عنوان", which the percentage check expects after its "(25%)
        // " prefix.
        Intent i = new Intent(TestSupport.context(), ShowText.class).putExtra("Text", text).putExtra("Title", "عنوان");
        return Robolectric.buildActivity(ShowText.class, i).setup().get();
    }

    static Text2List text2List(String txt) {
        // Text2List reads its parts from the "txtInd" extra.
        Intent i = new Intent(TestSupport.context(), Text2List.class).putExtra("txtInd", txt).putExtra("Title", "t");
        return Robolectric.buildActivity(Text2List.class, i).setup().get();
    }

    static Aamal_Shahar month(String num) {
        // Aamal_Shahar picks its files by the "ShNum" month number.
        Intent i = new Intent(TestSupport.context(), Aamal_Shahar.class).putExtra("ShNum", num).putExtra("Title", num);
        return Robolectric.buildActivity(Aamal_Shahar.class, i).setup().get();
    }

    static String asset(String name) {
        try (java.io.InputStream in = TestSupport.context().getAssets().open(name)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void set(String... kv) {
        // Arguments come as key, value pairs; an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) TestSupport.write(kv[i], kv[i + 1]);
    }

    static void idleFor(long ms) {
        // Advances the looper's fake clock, running every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
