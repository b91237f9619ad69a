/*
 * Renders OpenQuizeMarks entries as result cards: a heading of type, title and date, a score of
 * total over maximum, an optional rank, and a per-subject breakdown. getView inflates the
 * open_quize_grid_itm layout only when no recycled view is given. createView then fills that view,
 * or hides it for a position beyond the marks list. The breakdown is built in a StringBuffer that
 * adds a line only for each subject whose marks are non-null, so the details block grows or
 * shrinks with the data.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.OpenQuizeMarks;
import com.garvevel.parent.qpass.dto.QuizeMarksMarksList;
import com.garvevel.parent.qpass.view.AppController;

public class OpenQuizeAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.open_quize_grid_itm;
    private Context context;
    private QuizeMarksMarksList marksMarksList;

    public OpenQuizeAdapter(QuizeMarksMarksList marksMarksList) {
        this.context = AppController.getInstance().getApplicationContext();
        this.marksMarksList = marksMarksList;
    }

    @Override
    public int getCount() {
        return marksMarksList.marks.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ITEM_LAYOUT, null);
        }
        // A position at or past marks.size() gets a hidden row.
        if(position < marksMarksList.marks.size()){
            return createView(marksMarksList.marks.get(position), convertView);
        }

        return createView(null, convertView);
    }

    private View createView(OpenQuizeMarks item, View v) {
        if (item == null) {
            v.setVisibility(View.GONE);
            return v;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // The heading puts the date on a second line, as "<type> : <title>\n<date>". The score
        // reads e.g. "Score : 42 / 50".
        try {
            ((TextView) v.findViewById(R.id.title)).setText(item.type + " : " +item.title+"\n"+item.date);
            ((TextView) v.findViewById(R.id.score)).setText("Score : " + item.total +" / "+ item.maxMarks);

            TextView rankV = (TextView) v.findViewById(R.id.rank);

            // The rank is cleared first for recycled rows, so a row for an unranked item does not
            // keep the previous item's rank text.
            rankV.setText("");
            if(item.rank != null){
                rankV.setText("Rank : " +item.rank);
            }

            TextView details = (TextView) v.findViewById(R.id.details);

            StringBuffer buff = new StringBuffer();

            // The maths, physics and chemistry lines show marks alone. The later subjects append "
            // / max" only when their own max is set.
            if(item.mathsMarks != null){
                buff.append("Maths     : "+item.mathsMarks+"\n");
            }
            if(item.phyMarks != null){
                buff.append("Physics   : "+item.phyMarks+"\n");
            }
            if(item.chemMarks != null){
                buff.append("Chemistry : "+item.chemMarks+"\n");
            }
            if(item.bioMarks != null){
                buff.append("Biology   : "+item.bioMarks+(item.bioMaxMarks != null ? (" / "+item.bioMaxMarks) : "")+"\n");
            }
            if(item.socialMarks != null){
                buff.append("Social   : "+item.socialMarks+(item.socialMaxMarks != null ? (" / "+item.socialMaxMarks) : "")+"\n");
            }
            // The four extra slots take their label from the item. For example, extra1Label
            // "English", marks 18 and max 25 give "English : 18 / 25".
            if(item.extra1Marks != null){
                buff.append(item.extra1Label +" : "+item.extra1Marks+(item.extra1MaxMarks != null ? (" / "+item.extra1MaxMarks) : "")+"\n");
            }
            if(item.extra2Marks != null){
                buff.append(item.extra2Label +" : "+item.extra2Marks+(item.extra2MaxMarks != null ? (" / "+item.extra2MaxMarks) : "")+"\n");
            }
            if(item.extra3Marks != null){
                buff.append(item.extra3Label +" : "+item.extra3Marks+(item.extra3MaxMarks != null ? (" / "+item.extra3MaxMarks) : "")+"\n");
            }
            if(item.extra4Marks != null){
                buff.append(item.extra4Label +" : "+item.extra4Marks+(item.extra4MaxMarks != null ? (" / "+item.extra4MaxMarks) : "")+"\n");
            }

            // The details are always set, even to an empty string, so a recycled row's previous
            // breakdown is overwritten.
            details.setText(buff.toString());

        } catch (Exception e) {
            // Unlike the other adapters here, this one prints the exception's stack trace before
            // the partly filled row is returned.
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
