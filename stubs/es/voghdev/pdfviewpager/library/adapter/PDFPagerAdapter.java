// Stand-in for PDFPagerAdapter of the es.voghdev.pdfviewpager library (not served): pages over a
// downloaded file. Rendering is plain: one page that names the file and its size.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;

public class PDFPagerAdapter extends PagerAdapter {

    private final Context context;
    // null once closed
    private File file;

    public PDFPagerAdapter(Context context, String filePath) {
        this.context = context;
        this.file = new File(filePath);
    }

    @Override
    public int getCount() {
        // The count is 1 for any file and 0 once closed, unlike the library's adapter, whose count
        // is the number of pages in the PDF.
        return file == null ? 0 : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(file.getName() + "\n" + (file.length() + 1023) / 1024 + " KB");
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return file == null ? POSITION_NONE : POSITION_UNCHANGED;
    }

    public void close() {
        file = null;
        notifyDataSetChanged();
    }
}
