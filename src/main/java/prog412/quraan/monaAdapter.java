/*
 * Fills each list row with two black text lines: the entry from HList, and the entry at the same
 * index from MList below it. HList alone sets the number of rows. str converts a number's digits
 * to Arabic-Indic digits.
 */
package prog412.quraan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class monaAdapter extends ArrayAdapter<String> { 
	 
	  Context context;  
	  String[] HList; 
	  String[] MList; 

	  /**
	   * MList may be shorter than HList; rows past its end leave the second line unset.
	   */
	  monaAdapter(Context context, String[]HList, String[]MList) {     

	    super(context, R.layout.monasabat_list_item, R.id.TxtView, HList);
	    this.context = context; 
	    this.HList = HList; 
	    this.MList= MList; 
	  } 
	  /**
	   * For 205 this yields "٢٠٥"; a negative number throws at the minus sign.
	   */
	  public String str(int num){
			String[] arNum=new String[]{"٠","١","٢","٣","٤","٥","٦","٧","٨","٩"};
			String intAs =""+num;
			//حول ارقام اللغة الانجليزية الى عربية
			//convert english numbers to arabic
			String NR="";
			for (int i=0; i <intAs.length();i++){
				NR+=arNum[Integer.parseInt(""+intAs.charAt(i))];
			}
		return NR;}
	  @Override 
	  public View getView(int position, View convertView, ViewGroup parent) { 
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
	    View listItem = inflater.inflate(R.layout.monasabat_list_item, parent, false);    
	 
	    TextView NT = listItem.findViewById(R.id.TxtView); 
	    TextView NTV = listItem.findViewById(R.id.TxtViewM);
	    NT.setText(HList[position]);   
	    try{
	    NTV.setText(MList[position]);}catch(Exception e){}
	    NT.setTextColor(Color.BLACK);
	    NTV.setTextColor(Color.BLACK);
	     
	    return listItem; 
	  } 
	 
	}
