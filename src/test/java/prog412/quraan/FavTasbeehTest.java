/*
 * Robolectric tests that drive the favourites, tasbeeh and day's-saying screens through their
 * buttons, menus and dialogs, then check both the screens and the stored text. The helpers at the
 * end simulate taps: open clicks a home button, menu selects an options item, option long-presses
 * a row and picks an entry of the dialog that follows, and save, yes and pick act on the latest
 * dialog. State passes through internal files written and read by TestSupport, so each test writes
 * the files it relies on.
 */
package prog412.quraan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24 to 26: favourites, tasbeeh and the day's saying. */
@RunWith(RobolectricTestRunner.class)
public class FavTasbeehTest {
    /**
     * These are the separators of the stored text: in ZMDB, M splits sections, T splits a
     * section's name from its entries and S splits entries, so "أ"+T+"x"+M+"ب"+T+"y" is two
     * sections with one entry each. TasbeehNameList joins its names with S.
     */
    static final String S = "#StartNewText", T = "#&&&#", M = "#MSB#";
    /**
     * Kept so restoreZone can undo the default zone the saying test sets.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void sectionAndEntryAddedShowAndSurviveRestart() {
        MainFav fav = open(TestSupport.home(), R.id.MainButton9, MainFav.class);
        menu(fav, R.id.addFav);
        // An empty name is refused with a toast before the real name is saved.
        save("");
        assertEquals("اكتب حرفاً واحداً على الأقل", ShadowToast.getTextOfLatestToast());
        save("أدعية");
        fav = TestSupport.next(fav, MainFav.class);
        assertArrayEquals(new String[] {"أدعية"}, rows(fav.listView));
        // A new section is also written to the card copy at sdDbPath, with a blank entry and a
        // newline after it.
        assertEquals("أدعية" + T + " \n", fav.SdRead(fav.sdDbPath));
        menu(fav, R.id.addFav);
        save("أدعية");
        assertEquals("هذا الاسم موجود مسبقاً", ShadowToast.getTextOfLatestToast());

        Myfav sec = click(fav.listView, 0, Myfav.class);
        menu(sec, R.id.addFav);
        AddFav add = TestSupport.next(sec, AddFav.class);
        menu(add, R.id.Add_);
        assertEquals("النص فارغ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        add.EText.setText("دعاء تجريبي");
        menu(add, R.id.Add_);
        TestSupport.next(add, Myfav.class);

        // A freshly built MainFav checks that the section and its entry were stored, not just
        // shown.
        fav = Robolectric.buildActivity(MainFav.class).setup().get();
        assertArrayEquals(new String[] {"أدعية"}, rows(fav.listView));
        sec = click(fav.listView, 0, Myfav.class);
        assertArrayEquals(new String[] {"دعاء تجريبي"}, rows(sec.list));
        ShowText show = click(sec.list, 0, ShowText.class);
        assertTrue(show.text.contains("دعاء تجريبي"));
    }

    @Test
    public void showTextMenuAddsToTheChosenSection() {
        Main main = TestSupport.home();
        TestSupport.write("ZMDB", "أ" + T + "x" + M + " " + T + "q" + M + "ب" + T + " ");
        ShowText show = open(main, R.id.MainButton12, ShowText.class);
        menu(show, R.id.AddToFav);
        // The blank-named section still takes a place in the choices, so ب is item 2.
        assertEquals("ب", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[2]);
        pick(2);
        // The blank placeholder of ب is replaced by the text rather than joined to it.
        assertEquals("أ" + T + "x" + M + " " + T + "q" + M + "ب" + T + show.text, TestSupport.read("ZMDB"));
    }

    @Test
    public void sectionRenameRefusesTakenNameWorksOnAnEmptiedSectionAndDeleteDropsIt() {
        Main main = TestSupport.home();
        TestSupport.write("ZMDB", "أ" + T + "x" + M + "ب" + T + "y");
        MainFav fav = open(main, R.id.MainButton9, MainFav.class);
        Myfav sec = click(fav.listView, 1, Myfav.class);
        // Option 3 deletes the only entry of ب, leaving the section with its separator and nothing
        // after.
        option(sec.list, 0, 3);
        yes();
        assertEquals("أ" + T + "x" + M + "ب" + T, TestSupport.read("ZMDB"));
        // Option 0 on a section renames it; a taken name is refused, and the emptied ب then takes
        // the new name ج.
        option(fav.listView, 1, 0);
        save("أ");
        assertEquals("هذا الاسم موجود", ShadowToast.getTextOfLatestToast());
        save("ج");
        assertEquals("أ" + T + "x" + M + "ج" + T, TestSupport.read("ZMDB"));
        fav = TestSupport.next(fav, MainFav.class);
        // Option 2 on row 0 drops section أ together with its entry x.
        option(fav.listView, 0, 2);
        yes();
        assertEquals("ج" + T, TestSupport.read("ZMDB"));
    }

    @Test
    public void entryEditMoveToOtherSectionAndDelete() {
        Main main = TestSupport.home();
        TestSupport.write("ZMDB", "أ" + T + "a" + S + "b" + S + "c" + M + " " + T + "q" + M + "ب" + T + "y");
        Myfav sec = click(open(main, R.id.MainButton9, MainFav.class).listView, 0, Myfav.class);
        option(sec.list, 0, 0);
        AddFav edit = TestSupport.next(sec, AddFav.class);
        assertEquals("a", edit.EText.getText().toString());
        edit.EText.setText("z");
        // Saving an edit stores the text with a trailing space and returns to the list without
        // starting a new screen.
        menu(edit, R.id.Add_);
        sec = TestSupport.next(edit, Myfav.class);
        assertNull(shadowOf(edit).getNextStartedActivity());
        // the blank-named section is listed too, so the third name is the third section
        option(sec.list, 1, 2);
        assertEquals("ب", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[2]);
        pick(2);
        // Moving b (option 2) to ب removes it from أ and appends it after y with an S.
        assertEquals("أ" + T + "z " + S + "c" + M + " " + T + "q" + M + "ب" + T + "y" + S + "b", TestSupport.read("ZMDB"));
        sec = TestSupport.next(sec, Myfav.class);
        // Option 3 deletes c, the last entry, and its S goes with it.
        option(sec.list, 1, 3);
        yes();
        assertEquals("أ" + T + "z " + M + " " + T + "q" + M + "ب" + T + "y" + S + "b", TestSupport.read("ZMDB"));
    }

    @Test
    public void findListsEveryEntryNarrowsOnTypingAndOpensTheMatch() throws Exception {
        Main main = TestSupport.home();
        TestSupport.write("ZMDB", "أ" + T + "سبحان الله" + S + "الحمد لله" + M + "ب" + T + "لا إله إلا الله");
        MainFav fav = open(main, R.id.MainButton9, MainFav.class);
        menu(fav, R.id.fav_find);
        myfav_find find = TestSupport.next(fav, myfav_find.class);
        // Every entry of every section is listed in stored order before any text is typed.
        assertArrayEquals(new String[] {"سبحان الله", "الحمد لله", "لا إله إلا الله"}, rows(find.list));
        find.editT.setText("الحمد");
        // The narrowing isn't done when setText returns, so the loop calls TestSupport.idle every
        // 20 ms, for at most 2 s, until one row remains.
        for (int i = 0; i < 100 && find.list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        assertArrayEquals(new String[] {"الحمد لله"}, rows(find.list));
        // a tap after the next search is done but before its list shows opens the row shown
        find.editT.setText("سبحان");
        // This waits only for textSRCH to hold the new match, without idling, so the list still
        // shows the earlier result when the tap comes.
        for (int i = 0; i < 100 && !find.textSRCH[0].equals("سبحان الله"); i++) Thread.sleep(20);
        ShowText show = click(find.list, 0, ShowText.class);
        assertTrue(show.text.contains("الحمد لله"));
    }

    @Test
    public void moveRules() {
        TestSupport.write("txtC", "#000000");
        TestSupport.write("ZMDB", "أ" + T + "a" + S + "b" + S + "c" + S + "d" + M + "ب" + T + "y" + M + "ج" + T + "z");
        Myfav sec = Robolectric.buildActivity(Myfav.class).setup().get();
        // Option 1 takes a row out and puts it back at the picked index. a,b,c,d with a moved to 2
        // gives b,c,a,d, and then c moved to 3 gives b,a,d,c.
        option(sec.list, 0, 1);
        pick(2);
        sec = TestSupport.next(sec, Myfav.class);
        option(sec.list, 1, 1);
        pick(3);
        assertEquals("أ" + T + "b" + S + "a" + S + "d" + S + "c" + M + "ب" + T + "y" + M + "ج" + T + "z",
                TestSupport.read("ZMDB"));
        MainFav fav = Robolectric.buildActivity(MainFav.class).setup().get();
        // Sections follow the same rule: أ,ب,ج becomes ب,ج,أ, then ج moved to 0 gives ج,ب,أ.
        option(fav.listView, 0, 1);
        pick(2);
        fav = TestSupport.next(fav, MainFav.class);
        option(fav.listView, 1, 1);
        pick(0);
        assertEquals("ج" + T + "z" + M + "ب" + T + "y" + M + "أ" + T + "b" + S + "a" + S + "d" + S + "c",
                TestSupport.read("ZMDB"));
        TestSupport.write("TasbeehNameList", "A" + S + "B" + S + "C" + S + "D");
        // Tasbeeh names follow it too: A,B,C,D becomes B,C,D,A, then A moved to 1 gives B,A,C,D.
        TasbeehList list = Robolectric.buildActivity(TasbeehList.class).setup().get();
        option(list.listView, 0, 1);
        pick(3);
        list = TestSupport.next(list, TasbeehList.class);
        option(list.listView, 3, 1);
        pick(1);
        assertEquals("B" + S + "A" + S + "C" + S + "D", TestSupport.read("TasbeehNameList"));
    }

    @Test
    public void refavKeepsTheInternalCopyAndTakesTheCardCopyOnlyWhenItIsEmpty() throws Exception {
        Main main = TestSupport.home();
        File card = File.createTempFile("card", ".db");
        main.sdDbPath = card.getPath();
        TestSupport.write("ZMDB", "أ" + T + "a" + S + "b");
        Files.writeString(card.toPath(), "c");
        // A non-empty internal ZMDB wins, whatever the card file holds.
        assertEquals("أ" + T + "a" + S + "b", main.ReFav());
        Files.writeString(card.toPath(), "x" + S + "y");
        assertEquals("أ" + T + "a" + S + "b", main.ReFav());
        TestSupport.write("ZMDB", "");
        Files.writeString(card.toPath(), "x" + S + "y");
        // With ZMDB empty, the card's text becomes a section named الاضافات العامة, with a newline
        // and a space added after it.
        assertEquals("الاضافات العامة" + T + "x" + S + "y\n ", main.ReFav());
        card.delete();
    }

    @Test
    public void countedTasbeehKeepsItsCountAfterBackAndResets() {
        TasbeehList list = open(TestSupport.home(), R.id.MainButton10, TasbeehList.class);
        assertEquals(5, list.listView.getAdapter().getCount());
        Tasbeeh t = click(list.listView, 1, Tasbeeh.class);
        assertEquals("الإستغفار", t.titleView.getText().toString());
        // Each tap on the first Button inside mbkg adds one to the count.
        for (int i = 0; i < 3; i++) button((ViewGroup) t.findViewById(R.id.mbkg)).performClick();
        assertEquals("3", t.txt.getText().toString());
        // Back from the counter saves the count, and the list shows it in the row's number.
        t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list = TestSupport.next(t, TasbeehList.class);
        assertEquals("3", ((TextView) list.listView.getAdapter().getView(1, null, list.listView)
                .findViewById(R.id.customtasbeehlistNumber)).getText().toString());
        t = click(list.listView, 1, Tasbeeh.class);
        assertEquals("3", t.txt.getText().toString());
        menu(t, R.id.rest);
        yes();
        assertEquals("0", t.txt.getText().toString());
        // leaving by home keeps the count too
        button((ViewGroup) t.findViewById(R.id.mbkg)).performClick();
        // Pausing alone must save the count: a new Tasbeeh built with the same intent shows 1.
        new Instrumentation().callActivityOnPause(t);
        assertEquals("1", Robolectric.buildActivity(Tasbeeh.class, t.getIntent()).setup().get().txt.getText().toString());
    }

    @Test
    public void addTasbeehRefusesEmptyNameAndNonNumericCount() {
        TasbeehList list = open(TestSupport.home(), R.id.MainButton10, TasbeehList.class);
        String names = TestSupport.read("TasbeehNameList");
        menu(list, R.id.add_tasbeeh);
        AddTasbeeh add = TestSupport.next(list, AddTasbeeh.class);
        menu(add, R.id.Add_);
        assertEquals("النص فارغ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        add.EText.setText("الله أكبر");
        add.ENumber.setText("abc");
        // A non-numeric count is refused and leaves TasbeehNameList unchanged.
        menu(add, R.id.Add_);
        assertEquals("العدد غير صحيح", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(names, TestSupport.read("TasbeehNameList"));
        add.ENumber.setText("7");
        menu(add, R.id.Add_);
        yes();
        list = TestSupport.next(add, TasbeehList.class);
        // The list holds five default entries plus the new one, which goes at the end, index 5.
        assertEquals(6, list.listView.getAdapter().getCount());
        assertEquals("الله أكبر", list.listView.getAdapter().getItem(5));
    }

    @Test
    public void tasbeehEditAndDelete() {
        TasbeehList list = open(TestSupport.home(), R.id.MainButton10, TasbeehList.class);
        // Option 0 edits in place, so the row keeps index 0.
        option(list.listView, 0, 0);
        AddTasbeeh edit = TestSupport.next(list, AddTasbeeh.class);
        edit.EText.setText("ذكر");
        edit.ENumber.setText("5");
        menu(edit, R.id.Add_);
        yes();
        list = TestSupport.next(edit, TasbeehList.class);
        assertEquals("ذكر", list.listView.getAdapter().getItem(0));
        // Option 2 deletes, so the former row 1 moves up to 0.
        option(list.listView, 0, 2);
        yes();
        list = TestSupport.next(list, TasbeehList.class);
        assertEquals(4, list.listView.getAdapter().getCount());
        assertEquals("الإستغفار", list.listView.getAdapter().getItem(0));
    }

    @Test
    public void sayingScreenShowsTheDaysEntryAndItsButtonsWork() throws Exception {
        // Sunday's sayings don't ship: take the zone, of GMT-12..GMT+14, furthest from a midnight where today isn't Sunday.
        int best = -1;
        // Whole-hour zones from GMT-12 to GMT+14 are tried. min counts minutes since midnight and
        // Math.min(min, 1440 - min) is the distance to the nearer midnight, so at 12:00 it is 720,
        // the most. The widest margin keeps the weekday from changing while the test runs.
        for (int h = -12; h <= 14; h++) {
            TimeZone z = TimeZone.getTimeZone("GMT" + (h < 0 ? "" : "+") + h);
            Calendar c = Calendar.getInstance(z);
            int min = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && Math.min(min, 1440 - min) > best) {
                best = Math.min(min, 1440 - min);
                TimeZone.setDefault(z);
            }
        }
        long from = seconds();
        Qawl_Activity q = open(TestSupport.home(), R.id.MainButton13, Qawl_Activity.class);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView mes = d.findViewById(R.id.qawl_message);
        String first = mes.getText().toString();
        assertPicked(first, from);
        // Sleeping over a second lets the clock's seconds move on, so the other button lands on
        // another entry.
        Thread.sleep(1100);
        from = seconds();
        d.findViewById(R.id.qawl_other).performClick();
        assertNotEquals(first, mes.getText().toString());
        assertPicked(mes.getText().toString(), from);
        d.findViewById(R.id.qawl_copy).performClick();
        ClipboardManager cb = (ClipboardManager) q.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(q.qawl, cb.getPrimaryClip().getItemAt(0).getText().toString());
        d.findViewById(R.id.qawl_fav).performClick();
        // The saying is added to section الاضافات العامة with its first newline dropped.
        assertEquals("الاضافات العامة" + T + q.qawl.replaceFirst("\n", ""), TestSupport.read("ZMDB"));
    }

    /** qawl_txt picks entry (seconds % count) of the weekday's file; the files number their entries from 1. */
    static void assertPicked(String shown, long from) {
        // Entry counts of each weekday's file, indexed from Sunday as 0.
        int[] count = {0, 95, 89, 119, 89, 89, 89};
        String[] day = {"", "الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت"};
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Any second between from and now may have been used: at s = 1000 on Monday, 1000 % 95 =
        // 50, so entry 51 is expected.
        for (long s = from; s <= seconds(); s++) {
            if (shown.startsWith("قول تجريبي رقم " + (s % count[d] + 1) + " ليوم " + day[d] + ".")) return;
        }
        throw new AssertionError(shown);
    }

    static long seconds() {
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }

    // ---- helpers

    static <A extends Activity> A open(Activity from, int button, Class<A> cls) {
        from.findViewById(button).performClick();
        return TestSupport.next(from, cls);
    }

    static void menu(Activity a, int id) {
        // The menu is created before the item is selected, as on a device.
        a.onCreateOptionsMenu(new RoboMenu(a));
        a.onOptionsItemSelected(new RoboMenuItem(id));
    }

    static void save(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(name);
        d.findViewById(R.id.add_khatmaSave).performClick();
    }

    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle call after the tap lets work posted by the confirmation run before the next
        // check.
        TestSupport.idle();
    }

    static void pick(int i) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    static String[] rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        String[] r = new String[a.getCount()];
        for (int i = 0; i < r.length; i++) r[i] = (String) a.getItem(i);
        return r;
    }

    static <A extends Activity> A click(ListView lv, int i, Class<A> cls) {
        // populateItems lays the rows out so the list can take an item click.
        shadowOf(lv).populateItems();
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return TestSupport.next((Activity) lv.getContext(), cls);
    }

    static void option(ListView lv, int row, int which) {
        shadowOf(lv).populateItems();
        // The list's own long-click listener is called directly, and pick then answers the option
        // dialog it opens.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(row, null, lv), row, row);
        pick(which);
    }

    static View button(ViewGroup g) {
        // Only direct children are searched, and the first Button found is returned.
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof Button) return g.getChildAt(i);
        throw new AssertionError("no button");
    }
}
