package prog412.quraan;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * Posts a test notification through NotificationHelper, on the daily notification's channel, so
 * its sound and look can be checked; says so and closes.
 */
public class TestSS extends Activity {

	String[] LWList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LWList = openfile("lang/" + RE("Lang")).split("\n");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationHelper helper = new NotificationHelper(this);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 100,
					new Intent(this, Hijri_AM.class), PendingIntent.FLAG_UPDATE_CURRENT);
			// A random id keeps each test from replacing an earlier notification that used the
			// same id.
			helper.getManager().notify(new Random().nextInt(),
					helper.getChannelNotification(pendingIntent, lng(83), lng(84)).build());
		}
		Toast.makeText(this, "تم إرسال إشعار تجريبي", Toast.LENGTH_LONG).show();
		finish();
	}

	public String lng(int i) {
		String l = "Null";
		try {
			// The number is 1-based; one outside the list leaves "Null", and a missing language
			// asset makes the list a single empty line.
			l = LWList[i - 1];
		} catch (Exception e) {
		}
		return l;
	}

	public String openfile(String name) {
		AssetManager assetManager = getAssets();
		try {
			InputStream input = assetManager.open(name);
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			input.close();
			return new String(buffer);
		} catch (Exception e) {
			return "";
		}
	}

	public String RE(String name) {
		try {
			FileInputStream fis = openFileInput(name);
			InputStreamReader isr = new InputStreamReader(fis);
			char[] inputBuffer = new char[100];
			String content = "";
			int length;
			while ((length = isr.read(inputBuffer)) > 0) {
				content += String.copyValueOf(inputBuffer, 0, length);
			}
			isr.close();
			return content;
		} catch (Exception e) {
			return "";
		}
	}
}
