/*
 * Close or shut down several resources in one call, skipping nulls. For executors, it waits a
 * bounded time before forcing the shutdown.
 */
package cn.melrario.redcloud.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class CloseableUtils {

  public static void close(Closeable... closeables) throws IOException {
    for (Closeable target : closeables) {
      // Closes in argument order. The first close that throws stops the loop, so any resources
      // after it stay open.
      close0(target);
    }
  }

  public static void shutdown(ExecutorService... executors) throws InterruptedException {
    for (ExecutorService executor : executors) {
      if (null != executor) {
        executor.shutdown();
        // Waits up to 6 seconds for tasks already submitted. shutdownNow then interrupts whatever
        // is still running.
        executor.awaitTermination(6000, TimeUnit.MILLISECONDS);
        executor.shutdownNow();

        if (!executor.isShutdown()) {
          executor.shutdownNow();
        }
      }
    }
  }

  private static void close0(Closeable target) throws IOException {
    if (null == target) {
      return;
    }
    target.close();
  }
}
