package prog412.quraan;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The occasions of Hijri month "M": one row for each day that has an asset monasabat/MMDD, the day
 * in Arabic digits with the month's name, and the occasion's text under it. It opens at day "D",
 * or at the first day after it that has an occasion. The list screen is QShow's, with other rows.
 */
public class Monasabat extends QShow {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int month = 1, day = 1;
		try {
			month = Integer.parseInt(getIntent().getStringExtra("M"));
			day = Integer.parseInt(getIntent().getStringExtra("D"));
		} catch (Exception e) {
		}
		String monthName = lng(48 + month);
		// Only its str() is used, to write the days in Arabic digits.
		monaAdapter digits = new monaAdapter(this, new String[0], new String[0]);
		List<String> days = new ArrayList<String>(), texts = new ArrayList<String>();
		int selected = -1;
		for (int d = 1; d <= 30; d++) {
			String text = openfile("monasabat/" + (month < 10 ? "0" : "") + month + (d < 10 ? "0" : "") + d);
			if (text.equals("")) continue;
			if (selected == -1 && d >= day) selected = days.size();
			days.add(digits.str(d) + " " + monthName);
			texts.add(text.trim());
		}
		ListV.setOnItemLongClickListener(null);
		ListV.setAdapter(new monaAdapter(this, days.toArray(new String[0]), texts.toArray(new String[0])));
		ListV.setSelection(Math.max(selected, 0));
		ActBarTextColor(lng(228) + " : " + monthName);
	}
}
