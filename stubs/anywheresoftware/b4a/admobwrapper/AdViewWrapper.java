// Stand-in for the AdMob banner library (an ad service, not rebuilt): a placeholder view of the
// banner's size that loads nothing and uses no network.
package anywheresoftware.b4a.admobwrapper;

import android.view.Gravity;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AdViewWrapper extends AbsObjectWrapper<TextView> {
    public static class AdRequestBuilderWrapper {
        public void Initialize() {
        }

        public void NonPersonalizedAds() {
        }
    }

    /**
     * Never raises ReceiveAd or FailedToReceiveAd, unlike the AdMob library.
     */
    public void Initialize2(BA ba, String eventName, String adUnitId, Object adSize) {
        TextView v = new TextView(ba.context);
        v.setText("AD");
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFFDDDDDD);
        v.setTextColor(0xFF333333);
        setObject(v);
    }

    public void LoadAdWithBuilder(AdRequestBuilderWrapper request) {
        BA.LogInfo("ads: placeholder banner, nothing loaded");
    }
}
