/*
 * Turns one StudentDiary into a flat list of title/description entries and shows each entry in an
 * inflated grid cell. The constructor builds that list once from the diary's twenty numbered
 * item/description pairs, three personal notes and an image URL. It then stores the list back on
 * the diary, so a later adapter over the same diary reuses it instead of rebuilding. getView
 * inflates or recycles a cell and passes it to createView. createView picks a text row or an image
 * row by the "IMAGE_ITEM" marker that buildItem sets.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.DiaryItem;
import com.garvevel.parent.qpass.dto.StudentDiary;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.StringUtil;
import com.garvevel.parent.qpass.view.AppController;

import java.util.ArrayList;
import java.util.List;

public class DiaryAdapter extends BaseAdapter {
    static final int ITEM_LAYOUT = R.layout.diary_grid_itm;
    private Context context;

    /**
     * Entries in display order. When the diary already holds a list, this is that same list
     * object, not a copy.
     */
    private List<DiaryItem> diaryItems;

    public DiaryAdapter(StudentDiary diary) {
        this.context = AppController.getInstance().getApplicationContext();
        // The list is rebuilt whenever diary.diaryItems is null or empty. A diary whose fields all
        // produce no entries stores an empty list, so every new adapter over it runs the build
        // again.
        if(CollectionUtils.isEmpty(diary.diaryItems)){
            diaryItems = new ArrayList<DiaryItem>();
            buildItem(diary.item1, diary.descr1);
            buildItem(diary.item2, diary.descr2);
            buildItem(diary.item3, diary.descr3);
            buildItem(diary.item4, diary.descr4);
            buildItem(diary.item5, diary.descr5);
            buildItem(diary.item6, diary.descr6);
            buildItem(diary.item7, diary.descr7);
            buildItem(diary.item8, diary.descr8);
            buildItem(diary.item9, diary.descr9);
            buildItem(diary.item10, diary.descr10);
            buildItem(diary.item11, diary.descr11);
            buildItem(diary.item12, diary.descr12);
            buildItem(diary.item13, diary.descr13);
            buildItem(diary.item14, diary.descr14);

            buildItem(diary.item15, diary.descr15);
            buildItem(diary.item16, diary.descr16);
            buildItem(diary.item17, diary.descr17);
            buildItem(diary.item18, diary.descr18);
            buildItem(diary.item19, diary.descr19);
            buildItem(diary.item20, diary.descr20);
            // Fixed labels act as titles and the special fields as descriptions, so a note appears
            // only when its special field is non-empty.
            buildItem("Personal Note I", diary.special1);
            buildItem("Personal Note II", diary.special2);
            buildItem("Personal Note III", diary.special3);
            // The URL goes in as the title and the marker as the description, so that buildItem
            // can recognise the pair and move the URL into item.url.
            buildItem(diary.imgUrl, "IMAGE_ITEM");
            // Caches the built list on the diary for the else branch on the next construction.
            diary.diaryItems = diaryItems;
        }else{
            diaryItems = diary.diaryItems;
        }
    }

    @Override
    public int getCount() {
        return diaryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View view, ViewGroup parent) {

        // if it's not recycled, initialize some attributes
        if (view == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(ITEM_LAYOUT, null);
        }
        // A position past the end of the list yields a hidden cell rather than an exception.
        if(position < diaryItems.size()){
            return createView(diaryItems.get(position), view);
        }else{
            return createView(null, view);
        }

    }

    private View createView( DiaryItem item, View view){
        if(item == null){
            view.setVisibility(View.GONE);
            return view;
        }
        view.setVisibility(View.VISIBLE);
        try {
            TextView txtVw = (TextView) view.findViewById(R.id.title);
            CircularNetworkImageView img = (CircularNetworkImageView) view.findViewById(R.id.img);
            // The image row needs both the marker and a non-empty URL. A marked entry with no URL
            // falls through to the text row.
            if("IMAGE_ITEM".equals(item.type) && !StringUtil.isEmpty(item.url)){
                img.setImageUrl(item.url, AppController.getInstance().getImageLoader());
                img.setVisibility(View.VISIBLE);
                txtVw.setText(item.title);
            }else{
                // With an empty type only the title is shown. Otherwise type "A" and title "B"
                // give "A : B".
                txtVw.setText(TextUtils.isEmpty(item.type) ? item.title:item.type+" : "+item.title);
                img.setVisibility(View.GONE);
            }
            // The same variable is reused for the description field. That field is set on both
            // branches.
            txtVw = (TextView) view.findViewById(R.id.description);
            txtVw.setText(item.description);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view ;
    }

    private void buildItem(String title, String desc){
        // Pairs with a null or empty title or description are dropped, so unused numbered slots
        // leave no gaps in the grid.
        if(title == null || title.isEmpty() || desc == null || desc.isEmpty()) return;
        DiaryItem item = new DiaryItem(title, desc);
        // Only the image entry carries the marker as its description. That entry takes the marker
        // as its type and its title as the URL that createView loads.
        if ("IMAGE_ITEM".equals(desc)) {
            item.type = desc;
            item.url = title;
        }
        diaryItems.add(item);
    }
}
