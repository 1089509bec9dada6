package com.melrario.news.support.utils;

import android.app.Application;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;

import com.squareup.leakcanary.DebuggerControl;
import com.squareup.leakcanary.HeapDump;
import com.squareup.leakcanary.HeapDumper;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.leakcanary.RefWatcherBuilder;
import com.squareup.leakcanary.Retryable;
import com.squareup.leakcanary.WatchExecutor;

import java.io.File;
import java.io.IOException;

/**
 * 内存泄漏检测: 用 leakcanary-watcher 的 RefWatcher, 补上 Android 端的执行器和堆导出
 * (应用里没有 leakcanary-android, 不做堆分析; 检测到未回收的对象时导出堆并写日志)
 */
public class LeakWatcher {
    private static final String TAG = "LeakWatcher";
    /**
     * 对象被 watch 后等待回收的时间
     */
    private static final long WATCH_DELAY_MS = 5000;
    private static final int MAX_RETRY = 3;

    private LeakWatcher() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static RefWatcher install(Application application) {
        final File dumpDir = new File(application.getCacheDir(), "leaks");
        RefWatcherBuilder builder = new RefWatcherBuilder();
        builder.watchExecutor(new BackgroundWatchExecutor())
                .debuggerControl(new DebuggerControl() {
                    @Override
                    public boolean isDebuggerAttached() {
                        return Debug.isDebuggerConnected();
                    }
                })
                .heapDumper(new HeapDumper() {
                    @Override
                    public File dumpHeap() {
                        return dump(dumpDir);
                    }
                })
                .heapDumpListener(new HeapDump.Listener() {
                    @Override
                    public void analyze(HeapDump heapDump) {
                        L.e(TAG, "疑似内存泄漏: " + heapDump.referenceKey + " " + heapDump.referenceName
                                + ", 已等待 " + heapDump.watchDurationMs + "ms, 堆文件 " + heapDump.heapDumpFile);
                    }
                });
        return builder.build();
    }

    /**
     * 导出堆到 dumpDir 下(只保留最近一份), 失败时让 RefWatcher 稍后重试
     */
    private static File dump(File dumpDir) {
        if (!dumpDir.exists() && !dumpDir.mkdirs()) {
            return HeapDumper.RETRY_LATER;
        }
        File[] old = dumpDir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        File file = new File(dumpDir, System.currentTimeMillis() + ".hprof");
        try {
            Debug.dumpHprofData(file.getAbsolutePath());
            return file;
        } catch (IOException | RuntimeException e) {
            L.e(TAG, "堆导出失败: " + e);
            return HeapDumper.RETRY_LATER;
        }
    }

    /**
     * 在后台线程上延时执行检查, 需要重试时按 1x/2x/4x 的间隔最多重试 MAX_RETRY 次
     */
    private static class BackgroundWatchExecutor implements WatchExecutor {
        private final Handler handler;

        BackgroundWatchExecutor() {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        @Override
        public void execute(Retryable retryable) {
            post(retryable, 0);
        }

        private void post(final Retryable retryable, final int attempt) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryable.run() == Retryable.Result.RETRY && attempt < MAX_RETRY) {
                        post(retryable, attempt + 1);
                    }
                }
            }, WATCH_DELAY_MS << attempt);
        }
    }
}
