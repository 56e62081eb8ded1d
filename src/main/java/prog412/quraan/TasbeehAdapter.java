/*
 * Builds rows for a list of phrases, each showing a name and its count taken from two parallel
 * arrays at the same position. The first row also shows a start marker, and the last row an end
 * marker.
 */
package prog412.quraan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class TasbeehAdapter extends ArrayAdapter<String> {
	Context context;
	String[] TNameList;
	String[] TNumberList;
	
		TasbeehAdapter(Context c, String[] TNameList,String[] TNumberList) {
			// TNameList sets the row count for ArrayAdapter, so TNumberList needs at least as many
			// entries.
			super(c, R.layout.custom_tasbeeh_list,
					R.id.customtasbeehlistName, TNameList);
			this.context = c;
			this.TNameList = TNameList;
			this.TNumberList = TNumberList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on each call, so markers hidden on one row never carry over
			// to another.
			View row = inflater.inflate(R.layout.custom_tasbeeh_list,
					parent, false);
			TextView TADName = row
					.findViewById(R.id.customtasbeehlistName);

			TextView TADNum = row
					.findViewById(R.id.customtasbeehlistNumber);
			
			TextView start = row
					.findViewById(R.id.TasbeehStart);
			
			TextView end = row
					.findViewById(R.id.TasbeehEnd);

			TADName.setText(TNameList[position]);
			TADNum.setText(TNumberList[position] + "");
			
			TADName.setTextColor(Color.BLACK);
			TADNum.setTextColor(Color.BLACK);
			
			int size = TNameList.length;
			// Only row 0 keeps the start marker and only the last row keeps the end marker; with a
			// single row, both stay visible.
			if (position != 0){
				start.setVisibility(View.GONE);
			}
			if (position != size-1){
				end.setVisibility(View.GONE);
			}
			return row;
		}

	

}
