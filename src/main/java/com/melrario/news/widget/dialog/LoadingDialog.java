/*
 * Shows a loading dialog. The layout is set in the constructor, so the text view is found at once
 * and setLoadText works even before the dialog is shown.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.melrario.nyrm.R;

/**
 * 加载中对话框: 转圈加提示文字; 返回键可以关闭, 点外部不关闭
 */
public class LoadingDialog extends Dialog {
    private final TextView mLoadText;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_loading);
        mLoadText = (TextView) findViewById(R.id.loading_text);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadText(String text) {
        mLoadText.setText(text);
    }
}
