/*
 * Runs a quiz: next picks a random aya that has text with MyFunctions.randomAaya, shows it, and
 * spreads its sura's name and three other distinct sura names over four buttons, keeping the right
 * button in right. answer compares the tapped view with that button and calls next only on a
 * correct choice. Suras are split from the text asset by && and their ayat by ##, names one a line
 * from f_sora.
 */
package prog412.quraan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A quiz on the shipped text: an aya and four sura names, one of them the aya's sura. The right
 * choice says so and brings the next question; a wrong one says so and leaves the question.
 */
public class exam extends Activity {

	ActionBar ActBar;
	TextView aayaT;
	Button[] choices = new Button[4];
	String[] soras, soraNames;
	MyFunctions my = new MyFunctions();
	Random random = new Random();
	// The button that holds the right sura
	int right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam);
		soras = openfile("spletted/harakat").split("&&");
		soraNames = openfile("f_sora").split("\n");
		aayaT = findViewById(R.id.examAaya);
		choices[0] = findViewById(R.id.examChoice1);
		choices[1] = findViewById(R.id.examChoice2);
		choices[2] = findViewById(R.id.examChoice3);
		choices[3] = findViewById(R.id.examChoice4);
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		ActBarTextColor("من أي سورة هذه الآية؟");
		setBkg();
		next();
	}

	/**
	 * A new aya, and its sura among three other sura names in random places.
	 */
	public void next() {
		int[] place = my.randomAaya(soras, random);
		aayaT.setText(soras[place[0] - 1].split("##")[place[1]].trim());
		List<Integer> names = new ArrayList<Integer>();
		names.add(place[0] - 1);
		// Other indexes are drawn until four distinct names are held, so the loop needs at least
		// four lines in f_sora to end.
		while (names.size() < choices.length) {
			int other = random.nextInt(soraNames.length);
			if (!names.contains(other)) names.add(other);
		}
		right = random.nextInt(choices.length);
		// The right sura moves from the front to the random slot: names [17, 3, 50, 88] with right
		// = 2 become [3, 50, 17, 88], so the third button holds sura 18.
		names.add(right, names.remove(0));
		for (int i = 0; i < choices.length; i++) {
			choices[i].setText(soraNames[names.get(i)].trim());
		}
	}

	public void answer(View view) {
		// This compares identity: only the exact button object at choices[right] counts.
		if (view == choices[right]) {
			Toast.makeText(this, "أحسنت، إجابة صحيحة", Toast.LENGTH_SHORT).show();
			next();
		} else {
			Toast.makeText(this, "إجابة خاطئة، حاول مرة أخرى", Toast.LENGTH_SHORT).show();
		}
	}

	public void ActBarTextColor(String title) {
		ActBar.setTitle(title);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + title + "</font>"));
		} catch (Exception e) {
		}
	}

	public void setBkg() {
		try {
			String bkgC = RE("bkgC");
			// dc shades the bar once and the system bars twice, each channel cut to four fifths.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(my.dc(bkgC))));
			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkgC));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(my.dc(my.dc(bkgC))));
				getWindow().setStatusBarColor(Color.parseColor(my.dc(my.dc(bkgC))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
			// Coming after the bar colours, the aya's text colour is skipped whenever an earlier
			// colour fails to parse.
			aayaT.setTextColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {
		}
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
			// Stored settings are read in 100-char pieces and joined; a missing file gives an
			// empty string.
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
