// Stand-in for the com.ms.banner library (Banner): written from the callers, called members only.
package com.ms.banner.holder;

public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
