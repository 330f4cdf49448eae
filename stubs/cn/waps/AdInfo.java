// Stand-in for the Wanpu offer SDK's AdInfo: one ad as the SDK hands it over.
package cn.waps;

import android.graphics.Bitmap;

public class AdInfo {
    private final String adId;
    private final String adName;
    private final Bitmap adIcon;

    public AdInfo(String adId, String adName, Bitmap adIcon) {
        this.adId = adId;
        this.adName = adName;
        this.adIcon = adIcon;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    public Bitmap getAdIcon() {
        return adIcon;
    }
}
