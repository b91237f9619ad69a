/*
 * Fills the rows of a list of today's items from a KnowledgeBaseList. getCount gives one row per
 * entry in knowledgeItems, and getView inflates a row layout only when no recycled row is handed
 * in. createView then writes the item's type, title and description into the row. It also shows an
 * extra live panel only for items whose type is LIVE and whose isNow flag is set.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.view.AppController;

public class TodaySchedulesAdapter extends BaseAdapter {
	/**
	 * Row layout inflated for each new row; it must contain the title, description, live_frame,
	 * live_title and live_text views that createView looks up.
	 */
	static final int ITEM_LAYOUT = R.layout.today_live_grid_item;
	private KnowledgeBaseList knowledgeBaseList;
	/**
	 * The application context is taken from the AppController singleton when the adapter is built,
	 * so AppController must be ready before any adapter exists.
	 */
	private Context context = AppController.getInstance().getApplicationContext();

	public TodaySchedulesAdapter(KnowledgeBaseList knowledgeBaseList) {
		this.knowledgeBaseList = knowledgeBaseList;
	}

	/**
	 * The row count follows knowledgeItems directly, so an empty list shows no rows and a null
	 * list throws here.
	 */
	@Override
	public int getCount() {
		return knowledgeBaseList.knowledgeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// A recycled row is reused as it is; a new row is inflated with no parent, so layout
		// parameters from the parent are not applied.
		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(ITEM_LAYOUT, null);
		}
		// A position past the end of the list gets an empty row that createView hides, rather than
		// an index error.
		if (position < knowledgeBaseList.knowledgeItems.size()) {
			return createView(knowledgeBaseList.knowledgeItems.get(position), itemView);
		} else {
			return createView(null, itemView);
		}
	}

	private View createView(KnowledgeItem item, View convertView) {
		View itemView = convertView;
		// A null item hides the row with GONE, so it takes up no space in the list.
		if (item == null) {
			itemView.setVisibility(View.GONE);
			return itemView;
		}
		// Needed because a recycled row may still be GONE from an earlier null item.
		itemView.setVisibility(View.VISIBLE);
		// Failures while binding are caught so the row is still returned; any fields set before
		// the failure keep their new text.
		try {
			((TextView) itemView.findViewById(R.id.title)).setText(item.itemType);
			((TextView) itemView.findViewById(R.id.description)).setText(item.title + "\n" +
					item.description);
			// The type test ignores case, so "live" and "Live" both match. Example: subject
			// "math", title "Algebra", clss "5" gives "LIVE CLASS 5" and "MATH Algebra"; a null
			// subject gives " Algebra" with a leading space.
			if ("LIVE".equalsIgnoreCase(item.itemType) && item.isNow) {
				itemView.findViewById(R.id.live_frame).setVisibility(View.VISIBLE);
				((TextView) itemView.findViewById(R.id.live_title)).setText("LIVE CLASS " + item.clss);
				((TextView) itemView.findViewById(R.id.live_text)).setText((item.subject==null?"":item.subject).toUpperCase() + " " +item.title);
			} else {
				// Hiding the frame here clears a live panel left over from a recycled row that
				// showed a live item before.
				itemView.findViewById(R.id.live_frame).setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
		// The same view that came in is returned, so recycling keeps working across calls.
		return itemView;
	}


}
