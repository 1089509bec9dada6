// Stand-in for the com.ms.banner library (Banner): written from the callers, called members only.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener<T> {
    /** A page was tapped: the banner's data and the page's index in it. */
    void onBannerClick(List<T> datas, int position);
}
