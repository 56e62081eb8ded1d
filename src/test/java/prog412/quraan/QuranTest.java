/*
 * Drives the Quran screens under Robolectric the way a user would: it clicks buttons, taps list
 * rows and calls click handlers directly, then follows each started intent with TestSupport.next
 * to build the next screen. Expected text is read from the app's own assets, so rows and titles
 * are checked against the shipped data rather than copied strings. The private files "Lang" and
 * "ConDB" are the state that tests and screens share; "Lang" must be written before a screen is
 * created, and bookmark tests read "ConDB" after each action. Helpers give every list tap the same
 * shape: populate rows, click, then idle and take the started intent.
 */
package prog412.quraan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 17: the Quran menu, reading, juz, go-to, random aya, search, bookmarks, items, stories, exam. */
@RunWith(RobolectricTestRunner.class)
public class QuranTest {

    /** QuraanMain, with the language the launcher stores. */
    static QuraanMain quran() {
        // The file is written before the Activity is built so the screen finds a language when it
        // is created; the Arabic titles asserted later, such as "النبإ", depend on "ar".
        TestSupport.write("Lang", "ar");
        return Robolectric.buildActivity(QuraanMain.class).setup().get();
    }

    /** Taps row i of the list and returns the Activity that the tap started, of class cls. */
    static <T extends Activity> T tap(Activity from, ListView list, int i, Class<T> cls) {
        // Makes the shadow list build its rows before the tap, so the click lands on a list that
        // has children as it would on screen.
        shadowOf(list).populateItems();
        // The row index goes in as both position and id, so a listener that reads either one gets
        // the same number.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // next idles the main looper, asserts that the started intent names cls, and builds that
        // Activity from the same intent so its extras reach it.
        return TestSupport.next(from, cls);
    }

    /**
     * Clicks the view with this id and returns the Activity it started; the test fails if nothing,
     * or a different class, was started.
     */
    static <T extends Activity> T press(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return TestSupport.next(from, cls);
    }

    static String row(ListView list, int i) {
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so rows
        // that are off screen can be read too; every row layout must hold a TextView with id Text.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.Text)).getText().toString();
    }

    static String title(Activity a) {
        return a.getActionBar().getTitle().toString();
    }

    static String asset(String name) {
        // Any read error becomes an AssertionError, so a missing asset fails the test at the
        // lookup.
        try (InputStream in = TestSupport.context().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String aya(int sura, int aya) {
        // Suras are separated by "&&" and ayat by "##"; sura is 1-based and aya 0-based, so
        // aya(78, 0) is the first aya of sura 78.
        return asset("spletted/harakat").split("&&")[sura - 1].split("##")[aya].trim();
    }

    /**
     * Like tap, but it returns only the class name of the started Activity, for screens the test
     * does not need to build.
     */
    static String tapped(Activity from, ListView list, int i) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return started(from);
    }

    static String started(Activity from) {
        // Idling first lets clicks that post their startActivity register; a null result means
        // nothing was started, which the go-to checks rely on.
        TestSupport.idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void quranMenuButtonsCarryTheirWordsAndOpenTheirScreens() {
        TestSupport.write("Lang", "fa");
        QuraanMain q = Robolectric.buildActivity(QuraanMain.class).setup().get();
        // The box is found through the parent of the first button, so the check covers the whole
        // container, which must hold exactly nine buttons in this order.
        ViewGroup box = (ViewGroup) q.findViewById(R.id.qmainmainButton1).getParent();
        Class<?>[] want = {SoraList.class, QNextList.class, Go_To.class, QSearcher.class, bookMark.class,
                RandomAaya.class, QSecondActivity.class, QStorys.class, mySettings.class};
        assertEquals(want.length, box.getChildCount());
        for (int i = 0; i < want.length; i++) {
            Button b = (Button) box.getChildAt(i);
            // Only the first six buttons are compared with lng(71) to lng(76); the last three are
            // checked only by the screen they open.
            if (i < 6) assertEquals(q.lng(71 + i), b.getText().toString());
            b.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass through the loop
            // starts with an empty queue.
            assertEquals(want[i].getName(), started(q));
        }
        // The sura list and go-to screens carry the same words as their buttons, lng(71) and
        // lng(73), as their action bar titles.
        assertEquals(q.lng(71), title(press(q, R.id.qmainmainButton1, SoraList.class)));
        assertEquals(q.lng(73), title(press(q, R.id.qmainmainButton3, Go_To.class)));
    }

    @Test
    public void suraListTapOpensTheSuraAtItsFirstAya() {
        QuraanMain q = quran();
        SoraList s = press(q, R.id.qmainmainButton1, SoraList.class);
        // One row per sura.
        assertEquals(114, s.ListV.getAdapter().getCount());
        // Row 77 is the 78th sura, so its title and its 40 rows follow from that index.
        QShow show = tap(s, s.ListV, 77, QShow.class);
        assertEquals("النبإ", title(show));
        assertEquals(40, show.ListV.getAdapter().getCount());
        // An aya row is the aya text followed by its number in Arabic-Indic digits in parentheses,
        // here ١ for the first aya.
        assertEquals(aya(78, 0) + " (١)", row(show.ListV, 0));
    }

    @Test
    public void juzViewRunsFromItsStartToTheNextJuz() {
        QuraanMain q = quran();
        QNextList parts = press(q, R.id.qmainmainButton2, QNextList.class);
        assertEquals(30, parts.ListV.getAdapter().getCount());
        // Row 29 is the thirtieth juz, the last one.
        QAjzaaShow juz = tap(parts, parts.ListV, 29, QAjzaaShow.class);
        assertEquals("الجزء الثلاثون", title(juz));
        // The last juz runs to the end: 6236 ayat in all, less the 5672 that come before 78:1,
        // gives 564 rows.
        assertEquals(6236 - 5672, juz.ListV.getAdapter().getCount());
        // endsWith allows text before the aya in a juz row; the last row, index 563, is the sixth
        // aya of sura 114.
        assertTrue(row(juz.ListV, 0).endsWith(aya(78, 0) + " (١)"));
        assertTrue(row(juz.ListV, 563).startsWith(aya(114, 5)));
        // juz 2 runs from aya 142 of al-Baqara to the start of juz 3
        QAjzaaShow second = tap(parts, parts.ListV, 1, QAjzaaShow.class);
        // 111 rows starting at aya 142 means the next juz begins at 142 + 111 = 253 of the same
        // sura.
        assertEquals(111, second.ListV.getAdapter().getCount());
        assertEquals(" (١٤٢)", row(second.ListV, 0));
    }

    @Test
    public void goToRefusesEmptyAndOutOfRangeAndOpensAValidAya() {
        Go_To g = press(quran(), R.id.qmainmainButton3, Go_To.class);
        EditText sora = g.findViewById(R.id.goToSora), aaya = g.findViewById(R.id.goToAaya);
        // Each pair is sura then aya: both empty, aya empty, aya 7 past the last aya of sura 114,
        // sura 115, and a zero in either field.
        String[][] bad = {{"", ""}, {"114", ""}, {"114", "7"}, {"115", "1"}, {"0", "1"}, {"2", "0"}};
        for (String[] b : bad) {
            // Clearing the toasts lets the check below see only a toast raised by this attempt.
            ShadowToast.reset();
            sora.setText(b[0]);
            aaya.setText(b[1]);
            g.go(null);
            // The pair is the assertion message, so a failing case names itself.
            assertTrue(b[0] + ":" + b[1], ShadowToast.getTextOfLatestToast() != null);
            assertNull(started(g));
        }
        sora.setText("78");
        aaya.setText("10");
        g.go(null);
        QShow show = TestSupport.next(g, QShow.class);
        assertEquals("النبإ", title(show));
        TestSupport.idle();
        // Aya 10 is row index 9; the idle above lets the posted scroll run before the first
        // visible row is read.
        assertEquals(9, show.ListV.getFirstVisiblePosition());
    }

    @Test
    public void randomAyaShowsAShippedAyaWithItsSuraAndNumber() {
        // RandomAaya starts ShowText as soon as it is created and then finishes, so the intent is
        // read straight off it.
        RandomAaya r = press(quran(), R.id.qmainmainButton6, RandomAaya.class);
        Intent i = shadowOf(r).getNextStartedActivity();
        assertEquals(ShowText.class.getName(), i.getComponent().getClassName());
        // The title has the form "sura name : number", with a 1-based aya number.
        String[] t = i.getStringExtra("Title").split(" : ");
        // f_sora lists sura names one per line in sura order, so the index of the matching line
        // plus one is the sura number; a name that is not listed ends in an index error and fails
        // the test.
        String[] names = asset("f_sora").split("\n");
        int sura = 0;
        while (!names[sura].trim().equals(t[0])) sura++;
        // Subtracting one turns the shown number into aya()'s 0-based index.
        assertEquals(aya(sura + 1, Integer.parseInt(t[1]) - 1), i.getStringExtra("Text"));
        assertTrue(r.isFinishing());
    }

    @Test
    public void searchListsAShippedAyaAndOpensItAtItsPosition() {
        QSearcher s = press(quran(), R.id.qmainmainButton4, QSearcher.class);
        s.txtSearch.setText("صم");
        s.SSearch(null);
        // A two-letter query is refused with the lng(167) toast.
        assertEquals(s.lng(167), ShadowToast.getTextOfLatestToast());
        s.txtSearch.setText("زززز");
        s.SSearch(null);
        // A query with no hits shows SearchHelp and leaves the list empty.
        assertEquals(View.VISIBLE, s.SearchHelp.getVisibility());
        assertEquals(0, s.ListV.getAdapter().getCount());
        // The fully vowelled form still finds exactly one aya, so marks and alef forms are folded
        // before matching.
        s.txtSearch.setText("ٱلصَّمَدُ");
        s.SSearch(null);
        assertEquals(View.GONE, s.SearchHelp.getVisibility());
        assertEquals(1, s.ListV.getAdapter().getCount());
        View hit = s.ListV.getAdapter().getView(0, null, s.ListV);
        assertEquals(aya(112, 1), ((TextView) hit.findViewById(R.id.ayaT)).getText().toString().trim());
        // The sura line gives the sura name and the 1-based aya number in Western digits.
        assertEquals("الإخلاص : 2", ((TextView) hit.findViewById(R.id.ayaSora)).getText().toString().trim());
        QShow show = tap(s, s.ListV, 0, QShow.class);
        // The position is the aya's 0-based index over the whole text, as a string: 112:2 is
        // followed by 2 + 5 + 6 = 13 ayat, and 6235 - 13 = 6222.
        assertEquals("6222", show.getIntent().getStringExtra("position"));
        assertEquals("الإخلاص", title(show));
    }

    @Test
    public void searchFoldsLettersNeedsEveryWordAndCountsTheFirst() {
        QSearcher s = press(quran(), R.id.qmainmainButton4, QSearcher.class);
        // Rep drops vowel marks and turns أ, إ and ٱ into ا; the small alef in أعطينٰك disappears
        // rather than becoming a letter.
        assertEquals("انا اعطينك الكوثر", s.Rep("إِنَّآ أَعۡطَيۡنَٰكَ ٱلۡكَوۡثَرَ"));
        // Folding maps ظ to ض, ة to ه, ؤ and ء to ئ, and ى to ا.
        assertEquals("ضلمه مئمن ئ ا", s.Rep("ظلمة مؤمن ء ى"));
        // one word: every occurrence counts, 90:17 and 103:3 hold it twice each
        s.SRCH("وَتَوَاصَوۡاْ");
        assertEquals(2, s.ayalist.size());
        // countW counts occurrences, not ayat: two ayat holding the word twice each give 4.
        assertEquals(4, s.countW);
        // several words: all must be in the aya, in any order; only the first word is counted
        s.SRCH("وتواصوا بالمرحمة");
        assertEquals(1, s.ayalist.size());
        // In 90:17 the first word occurs twice and the second once, so the counts are 2 here and 1
        // once the order is swapped.
        assertEquals(2, s.countW);
        s.SRCH("بالمرحمة وتواصوا");
        assertEquals(1, s.ayalist.size());
        assertEquals(1, s.countW);
        // A word found nowhere empties the result, even though the other two words match.
        s.SRCH("وتواصوا بالمرحمة زززز");
        assertEquals(0, s.ayalist.size());
        // more than five words: one phrase, in order
        s.SRCH("ان الذين فتنوا المؤمنين والمؤمنات ثم");
        // In phrase mode the query must already match the stored, folded spelling: the ؤ and the
        // alef of والمؤمنات make this form miss, while the second form hits.
        assertEquals(0, s.ayalist.size());
        s.SRCH("ان الذين فتنوا المئمنين والمئمنت ثم");
        assertEquals(1, s.ayalist.size());
        // The same words out of order find nothing, so the phrase is matched in sequence.
        s.SRCH("ثم الذين فتنوا المئمنين والمئمنت ان");
        assertEquals(0, s.ayalist.size());
    }

    @Test
    public void longPressSavesABookmarkThatBookMarkListsAndOpens() {
        QuraanMain q = quran();
        bookMark none = press(q, R.id.qmainmainButton5, bookMark.class);
        // With no bookmarks saved the list is GONE.
        assertEquals(View.GONE, none.list.getVisibility());
        Go_To g = press(q, R.id.qmainmainButton3, Go_To.class);
        ((EditText) g.findViewById(R.id.goToSora)).setText("78");
        ((EditText) g.findViewById(R.id.goToAaya)).setText("10");
        g.go(null);
        QShow show = TestSupport.next(g, QShow.class);
        // Row 9 of the reader is aya 10.
        longPress(show.ListV, 9);
        // Entries are "name#spPos#position", joined by "#spItem#", and the file ends in "!!?"; the
        // name is the sura and the Arabic-Indic aya number, and 5681 is the 0-based index of
        // 78:10.
        assertEquals("النبإ : ١٠#spPos#5681!!?", TestSupport.read("ConDB"));
        QNextList parts = press(q, R.id.qmainmainButton2, QNextList.class);
        QAjzaaShow juz = tap(parts, parts.ListV, 29, QAjzaaShow.class);
        // Row 2 of the last juz is 78:3 at 5672 + 2 = 5674; an entry saved from the juz reader
        // carries the GZGZ prefix, and the list below opens it in QAjzaaShow.
        longPress(juz.ListV, 2);
        assertEquals("النبإ : ١٠#spPos#5681#spItem#GZGZالنبإ : ٣#spPos#5674!!?", TestSupport.read("ConDB"));

        bookMark marks = press(q, R.id.qmainmainButton5, bookMark.class);
        assertEquals(View.VISIBLE, marks.list.getVisibility());
        assertEquals(2, marks.list.getAdapter().getCount());
        // The list shows the name without the GZGZ prefix or the position.
        assertEquals("النبإ : ٣", row(marks.list, 1));
        QShow again = tap(marks, marks.list, 0, QShow.class);
        TestSupport.idle();
        assertEquals("النبإ", title(again));
        assertEquals(9, again.ListV.getFirstVisiblePosition());
        marks = press(q, R.id.qmainmainButton5, bookMark.class);
        // A new bookMark screen is pressed open before the juz entry is tapped, and that entry
        // opens in the juz reader.
        QAjzaaShow juzAgain = tap(marks, marks.list, 1, QAjzaaShow.class);
        assertEquals("الجزء الثلاثون", title(juzAgain));
    }

    static void longPress(ListView list, int i) {
        shadowOf(list).populateItems();
        // The long-click listener is called directly with a freshly built row view, with both
        // position and id set to i.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
    }

    /** Long-presses row i of a fresh bookMark and picks option (0 rename, 1 move, 2 delete). */
    static bookMark option(int i, int option) {
        // A new bookMark is built on every call, so it reads ConDB as the previous step left it.
        bookMark b = Robolectric.buildActivity(bookMark.class).setup().get();
        TestSupport.idle();
        longPress(b.list, i);
        // The options dialog is the latest alert dialog; clicking an item index picks the action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return b;
    }

    @Test
    public void bookMarkRenamesMovesAndDeletes() {
        // Called only for its write of "Lang" before bookMark is built.
        quran();
        // A has no position part, and the new name holds a '!'
        TestSupport.write("ConDB", "A#spItem#B#spPos#2#spItem#C#spPos#3!!?");
        option(0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.editTextDialogUserInput);
        // The rename box opens holding the current name.
        assertEquals("A", name.getText().toString());
        name.setText("B");
        d.findViewById(R.id.add_khatmaSave).performClick();
        // Renaming to a name that already exists, "B", leaves the file unchanged.
        assertEquals("A#spItem#B#spPos#2#spItem#C#spPos#3!!?", TestSupport.read("ConDB"));
        name.setText("D!");
        d.findViewById(R.id.add_khatmaSave).performClick();
        // A name holding '!' is accepted, and the missing position is written out as 0.
        assertEquals("D!#spPos#0#spItem#B#spPos#2#spItem#C#spPos#3!!?", TestSupport.read("ConDB"));

        option(0, 1);
        // Choosing item 2 in the move dialog puts D! last; in the next step, choosing 0 moves row
        // 2 back to the top.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("B#spPos#2#spItem#C#spPos#3#spItem#D!#spPos#0!!?", TestSupport.read("ConDB"));
        option(2, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("D!#spPos#0#spItem#B#spPos#2#spItem#C#spPos#3!!?", TestSupport.read("ConDB"));

        option(1, 2);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels, so the file is unchanged.
        sure.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals("D!#spPos#0#spItem#B#spPos#2#spItem#C#spPos#3!!?", TestSupport.read("ConDB"));
        option(1, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The positive button deletes row 1, which is B.
        assertEquals("D!#spPos#0#spItem#C#spPos#3!!?", TestSupport.read("ConDB"));
        bookMark b = Robolectric.buildActivity(bookMark.class).setup().get();
        assertEquals(2, b.list.getAdapter().getCount());
        assertEquals("C", row(b.list, 1));
    }

    @Test
    public void examTellsARightChoiceFromAWrongOne() {
        // The exam is reached from Main, which home opens after the launcher's delay.
        Main main = TestSupport.home();
        exam e = press(main, R.id.MainButton8, exam.class);
        String shown = e.aayaT.getText().toString();
        List<Button> wrong = new ArrayList<>();
        Button right = choices(e, wrong);
        assertEquals(3, wrong.size());
        // A wrong pick toasts and keeps the same aya on screen.
        wrong.get(0).performClick();
        assertEquals("إجابة خاطئة، حاول مرة أخرى", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, e.aayaT.getText().toString());
        right.performClick();
        assertEquals("أحسنت، إجابة صحيحة", ShadowToast.getTextOfLatestToast());
        // the next aya is drawn at random and may, rarely, be the same one again
        for (int k = 0; k < 3 && shown.equals(e.aayaT.getText().toString()); k++) {
            choices(e, new ArrayList<>()).performClick();
        }
        assertNotEquals(shown, e.aayaT.getText().toString());
    }

    /** The choice naming the sura of the aya shown; the others go to wrong. */
    static Button choices(exam e, List<Button> wrong) {
        String shown = e.aayaT.getText().toString();
        String[] suras = asset("spletted/harakat").split("&&");
        int sura = 0;
        while (!Arrays.asList(suras[sura].trim().split("##")).contains(shown)) sura++;
        String name = asset("f_sora").split("\n")[sura].trim();
        Button right = null;
        for (int id : new int[]{R.id.examChoice1, R.id.examChoice2, R.id.examChoice3, R.id.examChoice4}) {
            Button b = e.findViewById(id);
            // Exactly one button should carry the sura name; the caller checks that the other
            // three went to wrong.
            if (b.getText().toString().equals(name)) right = b; else wrong.add(b);
        }
        return right;
    }

    @Test
    public void quranItemsRowsReachTheirScreens() {
        QuraanMain q = quran();
        // The click handler is called directly with a null view.
        q.toItems(null);
        QSecondActivity items = TestSupport.next(q, QSecondActivity.class);
        assertEquals(SoraList.class.getName(), tapped(items, items.mainList, 0));
        NextList juz = tap(items, items.mainList, 1, NextList.class);
        // The NextList of juz texts starts with the thirtieth juz.
        assertEquals("الجزء الثلاثون", row(juz.ListV, 0));
        ShowText text = tap(juz, juz.ListV, 0, ShowText.class);
        // Row 0 opens the text stored in f_partf/0.
        assertEquals(asset("f_partf/0"), text.getIntent().getStringExtra("Text"));
        assertEquals(RandomAaya.class.getName(), tapped(items, items.mainList, 2));
    }

    @Test
    public void storiesRowsOpenTheirListsAndBodies() {
        QuraanMain q = quran();
        q.to_Storys(null);
        QStorys storys = TestSupport.next(q, QStorys.class);
        // Row i reads its titles from lists[i] and each body from lists[i] + "f/" plus the row
        // number.
        String[] lists = {"islam", "anbiyaa", "qisas_aamma"};
        for (int i = 0; i < lists.length; i++) {
            NextList list = tap(storys, storys.mainList, i, NextList.class);
            assertEquals(asset(lists[i]).split("\n")[1], row(list.ListV, 1));
            ShowText text = tap(list, list.ListV, 1, ShowText.class);
            assertEquals(asset(lists[i] + "f/1"), text.getIntent().getStringExtra("Text"));
        }
    }

    @Test
    public void ayaIndexAndPlaceMapBothWays() {
        MyFunctions m = new MyFunctions();
        // AayaIndex takes a 1-based sura and a 0-based aya and returns a 0-based index over the
        // whole text: sura 1 has seven ayat, so 2:0 is 7, and AayaPlace maps back the other way.
        assertEquals(7, m.AayaIndex(2, 0));
        assertEquals(6235, m.AayaIndex(114, 5));
        // Index 6 is the last aya of sura 1.
        assertEquals("[1, 6]", Arrays.toString(m.AayaPlace(6)));
        assertEquals("[2, 0]", Arrays.toString(m.AayaPlace(7)));
        assertEquals("[114, 5]", Arrays.toString(m.AayaPlace(6235)));
    }
}
