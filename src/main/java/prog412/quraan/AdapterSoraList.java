/*
 * Builds one list row per surah name, showing the name in the given typeface, its aya count and
 * its 1-based number, all in the txtC colour. txtC must be a string that Color.parseColor accepts,
 * and the aya array must be at least as long as the name array. Rows get a top, center or bottom
 * background. Only the first row shows the start marker, and only the last row shows the end
 * marker.
 */
package prog412.quraan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

class AdapterSoraList extends ArrayAdapter<String>
{
	Context context;
	Typeface font;
	String[] AayaNumberList,SoraNameList,soraMM;
	String txtC;
	
	AdapterSoraList(Context context, String[] name, String[] aya,String[] astw,Typeface AR,String C)
	{
		super(context,R.layout.custom_search_listview,R.id.ayaT,name);
		this.context=context;
		SoraNameList=name;
		AayaNumberList=aya;
		font=AR;
		soraMM=astw;
		txtC=C;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every call inflates a fresh row, so the visibility changes below never carry over from
		// one row to another.
		View sora = inf.inflate(R.layout.custom_sora_list, parent, false);
		LinearLayout bkg = sora.findViewById(R.id.sora_list_bkg);		
		TextView snm = sora.findViewById(R.id.customsoralistSoraName);
		TextView aayn = sora.findViewById(R.id.customsoralistAayaNumber);
		TextView soranum = sora.findViewById(R.id.customsoralistSoraNumber);
		TextView So_Start = sora.findViewById(R.id.soStart);
		TextView So_End = sora.findViewById(R.id.soEnd);		
		snm.setTextColor(Color.parseColor(txtC));
		aayn.setTextColor(Color.parseColor(txtC));
		soranum.setTextColor(Color.parseColor(txtC));		
		snm.setText(SoraNameList[position]);
		aayn.setText(AayaNumberList[position]);
		soranum.setText((position+1)+"");
		snm.setTypeface(font);
		int i = SoraNameList.length;
		if(position!=0)
			{So_Start.setVisibility(View.GONE);	}	
		if(position!=i-1)
			{So_End.setVisibility(View.GONE);	}		
		// With a single row, position 0 is both first and last, so both markers stay visible and
		// the top background wins because this branch is checked first.
		if(position==0) {
			try {
			bkg.setBackgroundResource(R.drawable.sora_bkg_top);
			} catch (Exception err) {}
		} else {
			try {
			if(position==SoraNameList.length-1)
			bkg.setBackgroundResource(R.drawable.sora_bkg_bottom);
			else
				bkg.setBackgroundResource(R.drawable.sora_bkg_center);
			} catch (Exception err1) {}
		}
		return sora;
	}	
	
}
