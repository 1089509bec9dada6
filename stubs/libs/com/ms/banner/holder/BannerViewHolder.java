// Stand-in for the com.ms.banner library (Banner): written from the callers, called members only.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one banner page; the Banner asks its HolderCreator for one holder per page.
 */
public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
