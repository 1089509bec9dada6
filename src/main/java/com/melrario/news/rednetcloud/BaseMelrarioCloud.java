/*
 * Base for network requests that run as Runnables. run calls the subclass's ExecuteTask and
 * afterwards posts the request to its handler, if one was set, on success and on failure alike.
 * Subclasses fill finalResult_, msg and code, and getUserID supplies the logged-in user id.
 */
package com.melrario.news.rednetcloud;

import android.os.Handler;

import cn.melrario.redcloud.common.exception.ApiException;

import com.melrario.news.AppContext;
import com.melrario.news.bean.User;
import com.melrario.news.common.Config;

/**
 * 所有网络请求的基类。用法：new 子类(参数); setHandler(handler); new Thread(请求).start();
 * 在子线程里执行 ExecuteTask()，结束后（无论成功、失败还是异常）都向 handler 发送
 * Message{what = cmdType_, obj = 请求本身}，界面在 handler 里读结果。每个请求只用一次。
 */
public abstract class BaseMelrarioCloud implements Runnable {
	/** 请求命令号，作为 Message.what */
	protected int cmdType_;
	/** 接口是否成功 */
	protected boolean finalResult_ = false;
	/** 接口返回的提示信息 */
	protected String msg;
	/** 接口返回码，"0" 为成功 */
	protected String code;

	private Handler mHandler;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public boolean isOperationSuccess() {
		return finalResult_;
	}

	/**
	 * 在子线程中调用接口并保存结果
	 */
	protected abstract void ExecuteTask() throws ApiException;

	@Override
	public void run() {
		try {
			ExecuteTask();
		} catch (Throwable e) {
			// 失败也要通知界面，让它关闭加载框、结束刷新
			finalResult_ = false;
			// The exception message becomes msg, and becomes the text "null" when there is none.
			// code is left as it was.
			msg = String.valueOf(e.getMessage());
		}
		// Read once, so the null check and the send use the same handler.
		Handler handler = mHandler;
		if (handler != null) {
			// The message is handled on the handler's thread, so receivers read the results there
			// rather than on the worker thread.
			handler.obtainMessage(cmdType_, this).sendToTarget();
		}
	}

	/**
	 * 当前登录用户的 id，未登录时为 null
	 */
	protected Integer getUserID() {
		User user = Config.getInstance().getUser(AppContext.getInstance());
		// A missing user or a missing user id both count as not logged in.
		if (user == null || user.getUserId() == null) {
			return null;
		}
		// Trims before parsing, so " 42 " gives 42. A non-numeric id throws NumberFormatException;
		// inside ExecuteTask, run catches it and reports a failure.
		return Integer.valueOf(user.getUserId().trim());
	}
}
