// Stand-in for RemotePDFViewPager of the es.voghdev.pdfviewpager library (not served): a ViewPager
// that downloads the given URL into the cache dir and reports to the listener (see DownloadFile).
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        File destination = new File(context.getCacheDir(), fileName(url));
        new DownloadFile(listener).download(url, destination);
    }

    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? "download.pdf" : name;
    }
}
