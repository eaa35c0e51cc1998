/*
 * Builds the pool NotificationService uses: one worker thread, a queue of at most three waiting
 * tasks, and a rejection rule that empties the queue in favour of the newest task. Threads are
 * named with a running number.
 */
package com.renvoto.guoshantang.xmpp;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建单线程线程池的工厂
 */
public class ExecutorFactory {

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static ThreadPoolExecutor createExecutor() {
        // Core and maximum are both 1, so tasks run strictly one after another; the zero
        // keep-alive has no effect because core threads do not time out by default.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(3), new NamedThreadFactory(), new ReplaceQueueHandler());
    }

    // 自定义的handler
    private static class ReplaceQueueHandler implements RejectedExecutionHandler {

        // 覆盖拒绝执行的动作
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // Example: one task running and three queued; a fifth is rejected, the three waiting
            // ones are dropped and the fifth is queued. After shutdown the task is dropped.
            if (!executor.isShutdown()) {
                // 清理一下队列 然后将后来的任务加入队列
                executor.getQueue().clear();
                executor.execute(runnable);
            }
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private AtomicInteger atomic = new AtomicInteger(0);

        // 重写创建线程
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName(ExecutorFactory.class.getSimpleName() + atomic.addAndGet(1));
            return thread;
        }
    }
}
