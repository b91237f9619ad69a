/*
 * Fragment version of BaseActivity's header, progress and navigation helpers, working on a given
 * root view and the host activity. loadAdd takes the fragment's inflated view and reads
 * AppController's static profile state. showProgress and hideProgress share the progDailog field,
 * and openApp starts activities from the fragment with extras matched by position.
 */
package com.garvevel.parent.qpass.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;

import java.io.Serializable;

public class BaseFragment extends Fragment {

    /**
     * Latest progress dialog; showProgress overwrites the reference without dismissing an earlier
     * dialog.
     */
    private ProgressDialog progDailog;

    public void showProgress(String msg) {
        progDailog = ProgressDialog.show(getActivity(), "", msg, true);
    }

    /**
     * Unlike in BaseActivity, dismiss is not wrapped, so an exception from it reaches the caller.
     */
    public void hideProgress() {
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    /**
     * Unlike BaseActivity.loadAdd, this has no null check on profileList, and the school name and
     * logo lookups sit outside the try, so profileList must be set before the call.
     */
    public void loadAdd(View master) {
        if (master.findViewById(R.id.sclname) != null) {
            TextView textView = (TextView) master.findViewById(R.id.sclname);
            textView.setText(AppController.profileList.schoolName);
        }
        if (master.findViewById(R.id.scllogo) != null) {
            CircularNetworkImageView image = (CircularNetworkImageView) master.findViewById(R.id.scllogo);
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            image.setImageUrl(AppController.profileList.schoolLogo, imageLoader);
        }
        try {
            if (AppController.showLogo) {
                if (master.findViewById(R.id.addBanner) != null) {
                    master.findViewById(R.id.addBanner).setVisibility(View.GONE);
                }
                try {
                    if (master.findViewById(R.id.logoBanner) != null) {
                        master.findViewById(R.id.logoBanner).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e) {}
            } else if (master.findViewById(R.id.adView) != null) {
                MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
                com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) master.findViewById(R.id.adView);
                mAdView.loadAd(new AdRequest.Builder().build());
            }
            if (master.findViewById(R.id.name) != null)   {
                TextView textView1 = (TextView) master.findViewById(R.id.name);
                textView1.setText(AppController.profile.name +" | " + AppController.profile.clss);
            }
        } catch (Exception e) {}
    }

    public void openApp(Class act) {
        openApp(act, new String[]{}, new Serializable[]{});
    }

    /**
     * Matches params[i] with values[i] as in BaseActivity.openApp, and skips names without a
     * value. Started through Fragment.startActivity, so the fragment must be attached.
     */
    public void openApp(Class act, String[] params, Serializable[] values) {
        Intent intent = new Intent(getContext(), act);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int pointer = 0;
        for (String param : params) {
            if (pointer < values.length) {
                intent.putExtra(param, values[pointer]);
                pointer += 1;
            }
        }
        startActivity(intent);
    }
}
