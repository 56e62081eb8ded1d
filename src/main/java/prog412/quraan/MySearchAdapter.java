package prog412.quraan;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * QSearcher's result rows. Each entry of ayat is "number&&text": the text is shown in the given
 * font, and under it the sura name with the aya number.
 */
class MySearchAdapter extends ArrayAdapter<String>
{
	Context context;
	Typeface font;
	String[] SoraNameList,AayaList;

	MySearchAdapter(Context context, String[] name, String[] ayat, Typeface AR)
	{
		super(context,R.layout.custom_search_listview,R.id.ayaT,ayat);
		this.context=context;
		SoraNameList=name;
		AayaList=ayat;
		font=AR;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inf.inflate(R.layout.custom_search_listview, parent, false);
		TextView aaya = row.findViewById(R.id.ayaT);
		TextView sora = row.findViewById(R.id.ayaSora);
		String[] numberText = AayaList[position].split("&&");
		aaya.setText(numberText[1]);
		aaya.setTypeface(font);
		sora.setText(SoraNameList[position] + " : " + numberText[0]);
		return row;
	}
}
