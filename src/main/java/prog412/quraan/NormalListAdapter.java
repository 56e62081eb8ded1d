/*
 * Shows an array of strings as a list whose rows all take one text color. The first row gets a top
 * background, the last row a bottom background and every other row a center background. getView
 * builds each row from costum_list_item and writes the item into all three of its TextViews. It
 * then hides two of them by position, so only one styled view stays visible in each row.
 */
package prog412.quraan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class NormalListAdapter extends ArrayAdapter<String> {
    Context context;
    String[] item;
    int len;
    String txtC="";

    /**
     * txtC must be a string that Color.parseColor accepts, such as "#RRGGBB", because every
     * getView call parses it and otherwise throws.
     */
    NormalListAdapter(Context c, String[]  item, String txtC) {
        super(c, R.layout.costum_list_item, R.id.Text, item);
        this.context = c;
        this.item = item;
        this.len = item.length;
        this.txtC=txtC;
    }
    @SuppressLint({"ViewHolder", "InflateParams", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is never reused.
        View row = layoutInflater.inflate(R.layout.costum_list_item, parent, false);


        TextView txt=row.findViewById(R.id.Text);
        TextView txtS=row.findViewById(R.id.TextStart);
        TextView txtE=row.findViewById(R.id.TextEnd);

        txt.setText(item[position]);
        txt.setTextColor(Color.parseColor(txtC));
        txtS.setText(item[position]);
        txtS.setTextColor(Color.parseColor(txtC));
        txtE.setText(item[position]);
        txtE.setTextColor(Color.parseColor(txtC));

        // A single-item list takes this branch, so its one row gets the top background rather than
        // the bottom one.
        if (position==0){
            txtS.setBackgroundResource(R.drawable.list_bkg_top);
            txt.setVisibility(View.GONE);
            txtE.setVisibility(View.GONE);
        }else if ((position==(len-1))){
            txtE.setBackgroundResource(R.drawable.list_bkg_bottom);
            txtS.setVisibility(View.GONE);
            txt.setVisibility(View.GONE);
        }else {
            txt.setBackgroundResource(R.drawable.list_bkg_center);
            txtS.setVisibility(View.GONE);
            txtE.setVisibility(View.GONE);
        }

        return row;
    }
}
