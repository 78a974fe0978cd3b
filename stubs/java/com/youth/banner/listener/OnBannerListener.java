// Stand-in for the youth banner 1.4 library: the tap listener of a Banner.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** Called with the 0-based index of the tapped image. */
    void OnBannerClick(int position);
}
