package prog412.quraan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.InputStream;
import java.util.Random;

/**
 * Picks one aya at random among those whose text ships and shows it in the text reader, titled
 * with its sura name and number.
 */
public class RandomAaya extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] soras = openfile("spletted/harakat").split("&&");
		String[] soraNames = openfile("f_sora").split("\n");
		int[] place = new MyFunctions().randomAaya(soras, new Random());
		Intent intent = new Intent(this, ShowText.class);
		intent.putExtra("Text", soras[place[0] - 1].split("##")[place[1]].trim());
		intent.putExtra("Title", soraNames[place[0] - 1].trim() + " : " + (place[1] + 1));
		startActivity(intent);
		finish();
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
}
