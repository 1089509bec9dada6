/*
 * Shows a message with confirm and cancel buttons and reports the choice through OnCloseListener
 * as a boolean, true for confirm and false for cancel. The dialog itself is passed along so that
 * the listener can dismiss it after a confirm.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrario.nyrm.R;

/**
 * 提示对话框: 显示一段提示文字, "继续"交给回调(由调用方关闭), "取消"自己关闭后回调
 */
public class CommomDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private String mContent;
    private OnCloseListener mListener;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContent = content;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the buttons and the text view are looked up by id.
        setContentView(R.layout.dialog_commom);
        // Taps outside do not close the dialog. The back key is not blocked here, and cancelling
        // that way calls neither button's handler.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_content)).setText(mContent);
        findViewById(R.id.dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(CommomDialog.this, true);
                }
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClick(CommomDialog.this, false);
                }
            }
        });
    }
}
