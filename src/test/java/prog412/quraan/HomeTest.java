package prog412.quraan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the launcher and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launchCountsStoresLanguageSetsAlarmAndOpensMain() {
        Main main = TestSupport.home();
        assertEquals("1", TestSupport.read("usedCounter"));
        assertEquals("ar", TestSupport.read("Lang"));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        String title = main.getActionBar().getTitle().toString();
        assertTrue(title, title.matches("[٠-٩]+ / \\S.* / [٠-٩]+ هـ\\s*"));
    }
}
