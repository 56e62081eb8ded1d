package prog412.quraan;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * The index of the 114 suras, each row with its aya count; a tap opens the sura in QShow at its
 * first aya. The screen is QShow's list with other rows, so it takes QShow's colours and helpers.
 */
public class SoraList extends QShow implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] counts = new String[soraNames.length];
		for (int i = 0; i < counts.length; i++) {
			counts[i] = arNum("" + MyFunctions.AAYAT[i]);
		}
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/me_quran_volt_newmet.ttf");
		ListV.setAdapter(new AdapterSoraList(this, soraNames, counts, soraNames, font, RE("txtC")));
		ListV.setOnItemLongClickListener(null);
		ListV.setOnItemClickListener(this);
		ActBarTextColor(lng(71));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, QShow.class);
		intent.putExtra("type", "1");
		intent.putExtra("position", "" + my.AayaIndex(position + 1, 0));
		startActivity(intent);
	}
}
