/*
 * Builds the gallery-and-news page from AppController.profileList, which must already be set when
 * the view is created. The gallery tile is hidden when galleryUrl is empty and otherwise opens
 * GalleryViewActivity. The news grid shows each NewsItem's summary and network-loaded image.
 * Tapping a cell sends that same item to NewsActivity as the serializable "news" extra. The
 * adapter and the click listener read one shared list, so a grid position is also an index into
 * it.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.NewsItem;

import java.io.Serializable;
import java.util.List;

/**
 * The "Gallery & News" page of the school home: a tile that opens the school's gallery page (shown
 * only when the profile list has a gallery URL) and the school's news, each opening in full.
 */
public class GalleryFragment extends BaseFragment {

    public GalleryFragment() {
    }

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        View gallery = rootView.findViewById(R.id.gallery);
        // An empty or null galleryUrl hides the tile; the listener below is still attached, but a
        // GONE view cannot be tapped.
        if (TextUtils.isEmpty(AppController.profileList.galleryUrl)) {
            gallery.setVisibility(View.GONE);
        }
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp(GalleryViewActivity.class);
            }
        });

        final List<NewsItem> news = AppController.profileList.news;
        GridView newsView = rootView.findViewById(R.id.news);
        // When the list has no items, the adapter count is zero and the no_news view is shown in
        // place of the grid.
        newsView.setEmptyView(rootView.findViewById(R.id.no_news));
        newsView.setAdapter(new ArrayAdapter<NewsItem>(getContext(), R.layout.gallery_grid_item, news) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused as is; only a missing one is inflated, and either way
                // both fields are overwritten below.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.gallery_grid_item, parent, false);
                }
                NewsItem item = getItem(position);
                ((TextView) view.findViewById(R.id.title)).setText(item.summary);
                ((NetworkImageView) view.findViewById(R.id.img))
                        .setImageUrl(item.imageUrl, AppController.getInstance().getImageLoader());
                return view;
            }
        });
        newsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // news.get(position) matches the tapped cell because the ArrayAdapter was built on
                // this same list object.
                openApp(NewsActivity.class, new String[]{"news"}, new Serializable[]{news.get(position)});
            }
        });
        return rootView;
    }
}
