/*
 * Robolectric tests for the daily Hijri notification, the Hijri_AM day screen that tapping it
 * opens, the occasions list and the test-sound screen. Each test pins Joda's clock with pin and
 * launches through TestSupport.home. It then fires the scheduled alarm with fire and compares the
 * posted notification's title and big text with lines of the lang/ar asset, read by lng. Tapping
 * replays the notification's saved content intent into a new Hijri_AM, whose buttons are clicked
 * and whose started intents are checked against asset files. The @After hook undoes pin, since the
 * fixed time is static in Joda and would carry into later tests.
 */
package prog412.quraan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.chrono.IslamicChronology;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 27 to 29: the daily notification, the Hijri day screen with its occasions, and the test sound. */
@RunWith(RobolectricTestRunner.class)
public class HijriDayTest {

    @After
    public void unpin() {
        // Puts Joda back on the live clock; without this the millis fixed by pin would stay in
        // effect for every later test in the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Pins Joda's clock to the civil day the app shows as Hijri y/m/d: it converts the day before. */
    static void pin(int y, int m, int d) {
        // Example: pin(1446, 1, 10) lands on noon of the civil day after 10 Muharram 1446, so the
        // app's conversion of the previous day gives 10 Muharram; plusDays(1) supplies that
        // offset.
        DateTimeUtils.setCurrentMillisFixed(
                new DateTime(y, m, d, 12, 0, IslamicChronology.getInstance()).plusDays(1).getMillis());
    }

    static String lng(int n) throws Exception {
        // Reads the whole asset as UTF-8 on every call and returns line n counted from 1, so
        // lng(83) is the 83rd line; an n past the last line throws ArrayIndexOutOfBoundsException.
        return new String(TestSupport.context().getAssets().open("lang/ar").readAllBytes(), "UTF-8").split("\n")[n - 1];
    }

    static ShadowAlarmManager alarms() {
        // Robolectric's shadow records alarms instead of scheduling them, which lets the tests
        // count, inspect and fire them by hand.
        return shadowOf((AlarmManager) TestSupport.context().getSystemService(Context.ALARM_SERVICE));
    }

    static List<Notification> posted() {
        // fire takes the last element of this list as the notification just posted.
        return shadowOf((NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /** Fires the daily alarm the launch set and returns the notification it posted last. */
    static Notification fire() {
        // Fires whichever alarm comes next; the tests expect the launch to leave a single
        // repeating alarm, which alarmIsSetOnceForFourOClockDaily checks.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // Called before reading the notifications, so that the posting triggered by the alarm has
        // run.
        TestSupport.idle();
        List<Notification> all = posted();
        // Returns null when nothing has ever been posted; if the alarm posts nothing after earlier
        // posts, this still returns the older notification.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    static String text(Notification n) {
        // The body is taken from EXTRA_BIG_TEXT; a notification without that extra throws
        // NullPointerException here.
        return n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
    }

    /** Taps the notification: starts what its content intent holds. */
    static Hijri_AM tap(Notification n) {
        Intent in = shadowOf(n.contentIntent).getSavedIntent();
        // The saved intent must target Hijri_AM, and the activity is built with that same intent,
        // so any extras it carries reach the screen.
        assertEquals(Hijri_AM.class.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(Hijri_AM.class, in).setup().get();
    }

    static boolean shown(Hijri_AM a, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE are both treated as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String asset(String name) throws Exception {
        return new String(TestSupport.context().getAssets().open(name).readAllBytes(), "UTF-8");
    }

    /** Clicks the button and returns the intent it started, leaving it for TestSupport.next. */
    static Intent click(Hijri_AM a, int id) {
        // performClick returns false when the view has no click listener, so this assert also
        // checks that a handler is wired.
        assertTrue(a.findViewById(id).performClick());
        return shadowOf(a).peekNextStartedActivity();
    }

    @Test
    public void dailyAlarmNamesTodaysDeedsAndItsTapOpensTheHijriDay() throws Exception {
        pin(1446, 1, 10);
        TestSupport.home();
        Notification n = fire();
        assertEquals(lng(83), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(lng(93) + "\n" + lng(94) + "\n" + lng(96) + "\n", text(n));
        Hijri_AM day = tap(n);
        // The day screen's text starts with the day in Arabic-Indic digits, then the month name.
        assertTrue(((TextView) day.findViewById(R.id.hijri_amTextView)).getText().toString().startsWith("١٠ / محرم"));
    }

    @Test
    public void weekdayWhenNoDeedsOrDeedsOffAndNothingWhenBothOff() throws Exception {
        pin(1445, 9, 5);
        TestSupport.home();
        int[] names = {87, 88, 89, 90, 91, 85, 86};
        String weekday = lng(92) + " " + lng(names[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        Notification n = fire();
        assertEquals(lng(84), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(weekday, text(n));
        pin(1446, 1, 10);
        // With Notify stored as "0", even a deed day such as 10 Muharram gets the weekday text.
        TestSupport.write("Notify", "0");
        assertEquals(weekday, text(fire()));
        // With DayW also "0" the alarm posts nothing; the size is compared because fire would hand
        // back the previous notification.
        TestSupport.write("DayW", "0");
        int before = posted().size();
        fire();
        assertEquals(before, posted().size());
    }

    @Test
    public void hijriDayShowsTheButtonsOfTextsThatExistAndOpensThem() throws Exception {
        // 19 Ramadan 1445 is mid-month, so the night, tomorrow and next-month buttons from the
        // month-end test stay hidden.
        pin(1445, 9, 19);
        TestSupport.home();
        Hijri_AM day = tap(fire());
        int[] hidden = {R.id.to_night, R.id.tomoro, R.id.toNextMonth};
        for (int id : hidden) assertFalse(shown(day, id));
        int[] visible = {R.id.toMonasabat, R.id.toDaily, R.id.doaa_daily, R.id.toDay, R.id.toThisMonth, R.id.toTaaqibat};
        for (int id : visible) assertTrue(shown(day, id));
        // The day's text is the asset named by two-digit month then day, so 19 Ramadan reads
        // aamal/0919.
        assertEquals(asset("aamal/0919"), click(day, R.id.toDay).getStringExtra("Text"));
        TestSupport.next(day, ShowText.class);
        // The taaqibat screen gets two texts joined by "&&" in txtInd: the daily one and the
        // month's own, aamal/TQ9 for month 9.
        assertEquals(asset("dailyf/taaqibat") + "&&" + asset("aamal/TQ9"), click(day, R.id.toTaaqibat).getStringExtra("txtInd"));
        TestSupport.next(day, Text2List.class);
        click(day, R.id.toDaily);
        TestSupport.next(day, List3.class);
    }

    @Test
    public void monthEndAddsTheNewMonthAndCLastMakesDay29The30th() throws Exception {
        pin(1445, 8, 29);
        TestSupport.home();
        Notification n = fire();
        assertEquals(lng(94) + "\n" + lng(95) + "\n", text(n));
        Hijri_AM day = tap(n);
        assertFalse(shown(day, R.id.toDay));
        // At month end the night button opens aamal/Laila1, and tomorrow joins the next month's
        // first day, 0901, with aamal/Yom1.
        assertEquals(asset("aamal/Laila1"), click(day, R.id.to_night).getStringExtra("Text"));
        TestSupport.next(day, ShowText.class);
        assertEquals(asset("aamal/0901") + "&&" + asset("aamal/Yom1"), click(day, R.id.tomoro).getStringExtra("txtInd"));
        TestSupport.next(day, Text2List.class);
        assertEquals(lng(231) + " رمضان", ((Button) day.findViewById(R.id.toNextMonth)).getText().toString());
        // CLast stores today's day number since the epoch (ms / 86400000); when it equals today,
        // day 29 is shown as the 30th.
        TestSupport.write("CLast", "" + System.currentTimeMillis() / 86400000);
        // Rebuilt without the notification's intent, so the screen reflects the CLast just
        // written.
        day = Robolectric.buildActivity(Hijri_AM.class).setup().get();
        assertTrue(((TextView) day.findViewById(R.id.hijri_amTextView)).getText().toString().startsWith("٣٠ / شعبان"));
        // Day 30 selects the daily supplication file doaa_dailyf/30.
        assertEquals(asset("doaa_dailyf/30"), click(day, R.id.doaa_daily).getStringExtra("Text"));
    }

    @Test
    public void occasionsListTheMonthsDaysInArabicDigitsAndOpenAtD() throws Exception {
        pin(1445, 12, 18);
        TestSupport.home();
        Hijri_AM day = tap(fire());
        // The occasions screen receives month and day as plain decimal strings in the M and D
        // extras.
        Intent in = click(day, R.id.toMonasabat);
        assertEquals("12", in.getStringExtra("M"));
        assertEquals("18", in.getStringExtra("D"));
        // A short screen, so that opening at the second row scrolls to it.
        RuntimeEnvironment.setQualifiers("+h120dp");
        Monasabat list = TestSupport.next(day, Monasabat.class);
        ListView rows = list.findViewById(R.id.main);
        // Month 12 has two occasions, and row 1 is day 18, the one given in D.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        // Each row shows the day in Arabic-Indic digits with the month name, and beside it the
        // trimmed text of monasabat/MMDD.
        assertEquals("١٨ ذو الحجة", ((TextView) row.findViewById(R.id.TxtView)).getText().toString());
        assertEquals(asset("monasabat/1218").trim(), ((TextView) row.findViewById(R.id.TxtViewM)).getText().toString());
        // Opening at D scrolled the list so that row 1 is the first one visible.
        assertEquals(1, rows.getFirstVisiblePosition());
    }

    @Test
    public void alarmIsSetOnceForFourOClockDaily() {
        TestSupport.home();
        // Launching Hijri_AM after Main must still leave exactly one alarm, so setting the alarm
        // again does not add a second one.
        Robolectric.buildActivity(Hijri_AM.class).setup();
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms().getScheduledAlarms();
        assertEquals(1, all.size());
        assertEquals(AlarmManager.INTERVAL_DAY, all.get(0).interval);
        assertEquals(AlarmManager.RTC_WAKEUP, all.get(0).type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(all.get(0).triggerAtTime);
        // Compares seconds since local midnight: only 04:00:00, that is 4 × 3600 = 14400, passes.
        assertEquals(4 * 3600, at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND));
    }

    @Test
    public void testSoundPostsANotificationAndCloses() throws Exception {
        Main main = TestSupport.home();
        // Finds the test-sound button by its label among the touchable views in mbkg and clicks
        // every match.
        for (View b : main.findViewById(R.id.mbkg).getTouchables())
            if (b instanceof Button && ((Button) b).getText().toString().equals(main.getString(R.string.b_testsound))) b.performClick();
        TestSS test = TestSupport.next(main, TestSS.class);
        Notification n = posted().get(posted().size() - 1);
        assertEquals(lng(83), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(lng(84), text(n));
        assertEquals("تم إرسال إشعار تجريبي", ShadowToast.getTextOfLatestToast());
        assertTrue(test.isFinishing());
    }
}
