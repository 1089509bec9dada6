/*
 * Supplies the banner library with one page view per CustomData entry. createView inflates the
 * banner_item layout and keeps its title, position and image views in fields, and onBind later
 * fills those same fields, so onBind needs createView to have run on this instance first.
 */
package com.melrario.news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.holder.BannerViewHolder;
import com.melrario.news.AppContext;
import com.melrario.news.bean.CustomData;
import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.GlideUtils;
import com.melrario.nyrm.R;

public class CustomViewHolder implements BannerViewHolder<CustomData> {
    private TextView mTitle;
    private TextView mPosition;
    private ImageView mImg;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        mTitle = (TextView) view.findViewById(com.ms.banner.R.id.title);
        mTitle.setTypeface(AppUtils.getTypeface(context, Typeface.BOLD));
        mPosition = (TextView) view.findViewById(R.id.position);

        mImg = (ImageView) view.findViewById(R.id.banner_img);
        return view;
    }

    @Override
    public void onBind(Context context, int position, CustomData data) {
        mTitle.setText(data.getName());
        // Concatenating with an empty string turns the int into text, so setText takes the string
        // overload instead of treating the number as a resource id.
        mPosition.setText("" + position);
        GlideUtils.loadImageViewLoding(AppContext.getInstance(),data.getUrl(),mImg, AppUtils.getImageForbg_moment_medium(), AppUtils.getImageForbg_moment_medium());
    }
}
