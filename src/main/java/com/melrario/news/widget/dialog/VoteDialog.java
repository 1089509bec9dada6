/*
 * Shows a vote result in a dialog. The result image name and description are held until onCreate,
 * which runs on first show. There the layout is inflated, the image is loaded into the result
 * view, the description text is set, and the close button dismisses the dialog.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.news.support.utils.AppUtils;
import com.melrario.news.support.utils.PicassoUtils;
import com.melrario.nyrm.R;

/**
 * 投票结果对话框: 投票页通过 jsBridge 的 "VoteResultInfo" 传来结果图片与结果描述, 点"知道了"关闭
 */
public class VoteDialog extends Dialog {

    private String mImageName;
    private String mResultDesc;

    public VoteDialog(Context context, String imageName, String resultDesc) {
        super(context, R.style.dialog_connectionchanged);
        mImageName = imageName;
        mResultDesc = resultDesc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vote);
        // The same AppUtils drawable is passed for both image arguments after the name, and the
        // last argument is null.
        PicassoUtils.loadImage(getContext(), (ImageView) findViewById(R.id.vote_result_img), mImageName,
                AppUtils.getImageForbg_moment_big(), AppUtils.getImageForbg_moment_big(), null);
        ((TextView) findViewById(R.id.vote_result_desc)).setText(mResultDesc);
        findViewById(R.id.vote_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
