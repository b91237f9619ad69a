/*
 * Drives a two-level expandable list where each Topics entry is a group and its subTopics list
 * supplies the children. The list view asks getGroupCount and getChildrenCount for sizes, then
 * calls getGroupView and getChildView for each visible row. Each of those inflates its own layout
 * only when no recycled view is passed in, and hands the row to createGroupView or
 * createChildView. Those two methods show the topic text in the row's title view, or hide the row
 * when the entry is null.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Subtopics;
import com.garvevel.parent.qpass.dto.Topics;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.BaseActivity;

import java.util.List;

/**
 * Groups and children use separate layouts, so the list view recycles group rows only as group
 * rows and child rows only as child rows.
 */
public class TopicAdapter extends BaseExpandableListAdapter {
	static final int GROUP_ITEM_LAYOUT = R.layout.topic_grid_item;
	static final int CHILD_ITEM_LAYOUT = R.layout.subtopic_grid_item;
	private List<Topics> topics;
	private BaseActivity baseActivity;
	/**
	 * The application context comes from the AppController singleton at construction, so that
	 * singleton must already exist.
	 */
	private Context context = AppController.getInstance().getApplicationContext();

	public TopicAdapter(List<Topics> topics, BaseActivity baseActivity) {
		this.topics = topics;
		this.baseActivity = baseActivity;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * The child is read straight from subTopics at the given position; this relies on
	 * getChildrenCount having bounded childPosition.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(CHILD_ITEM_LAYOUT, null);
		}

		// A null element inside subTopics reaches createChildView, which hides that row.
		return createChildView(itemView, topics.get(groupPosition).subTopics.get(childPosition));
	}

	/**
	 * A null subTopics list counts as zero children, so a topic with no list can still be shown as
	 * a group and is never asked for child views.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (topics.get(groupPosition).subTopics == null) {
			return 0;
		}
		return topics.get(groupPosition).subTopics.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return topics.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Group rows are inflated with no parent and reused when a recycled view is handed in.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		View itemView = convertView;
		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(GROUP_ITEM_LAYOUT, null);
		}
		// A position past the topics list gets an empty row that createGroupView hides.
		if (groupPosition < topics.size()) {
			return createGroupView(topics.get(groupPosition), itemView);
		} else {
			return createGroupView(null, itemView);
		}
	}

	/**
	 * Visibility is set on both paths because a recycled row may have been hidden for an earlier
	 * null topic.
	 */
	private View createGroupView(Topics topic, View convertView) {
		View itemView = convertView;
		if (topic == null) {
			itemView.setVisibility(View.GONE);
			return itemView;
		}
		itemView.setVisibility(View.VISIBLE);
		try {
			((TextView) itemView.findViewById(R.id.title)).setText(topic.topic);

		} catch (Exception e) {

		}
		return itemView;
	}
	/**
	 * Same pattern as createGroupView, but it reads the topic field of a Subtopics entry into the
	 * child layout's title view.
	 */
	private View createChildView(View convertView, Subtopics subtopic) {
		View itemView = convertView;
		if (subtopic == null) {
			itemView.setVisibility(View.GONE);
			return itemView;
		}
		itemView.setVisibility(View.VISIBLE);
		try {
			((TextView) itemView.findViewById(R.id.title)).setText(subtopic.topic);

		} catch (Exception e) {

		}
		return itemView;
	}


	/**
	 * Ids are not stable: getGroupId and getChildId return 0 for every row.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Every child row is selectable, so child clicks reach the list's child click listener.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
