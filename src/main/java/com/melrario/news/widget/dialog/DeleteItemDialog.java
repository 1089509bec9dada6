/*
 * Asks for delete confirmation. setOnCallBack may be called at any time before a click, because
 * both buttons read the callback only when pressed. Only the cancel path dismisses the dialog
 * itself.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.melrario.nyrm.R;

/**
 * 删除确认对话框: "删除"交给回调处理(由调用方关闭), "取消"自己关闭后回调
 */
public class DeleteItemDialog extends Dialog {

	public interface CallBack {
		void onDelete();

		void onCancel();
	}

	private CallBack mCallBack;

	public DeleteItemDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_delete_item);
		findViewById(R.id.delete_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.onDelete();
				}
			}
		});
		findViewById(R.id.delete_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mCallBack != null) {
					mCallBack.onCancel();
				}
			}
		});
	}

	public void setOnCallBack(CallBack callBack) {
		mCallBack = callBack;
	}
}
