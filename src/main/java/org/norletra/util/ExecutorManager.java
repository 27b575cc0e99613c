/*
 * Lazily builds and hands out three separate ThreadPoolExecutors, each kept in a static field and
 * created the first time its getter finds null. All three share one shape: at most 10 threads, a
 * queue of 1024, zero keep-alive, and abort on overflow. They differ only in core size and
 * thread-name prefix. Callers submit work through the getters, and warmUpExecutors prebuilds two
 * of the pools.
 */
package org.norletra.util;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ExecutorManager
 * 线程池管理类
 */
public class ExecutorManager {

    //通用线程池
    private static ExecutorService commonExecutor;
    /**
     * Per-pool counter for thread names, so the first common thread is CommonExecutor-pool-1, the
     * next -2, and so on. It is atomic because the factory can be called from different threads.
     */
    private final static AtomicInteger commonThreadSeq = new AtomicInteger(1);
    //语音相关的处理
    private static ExecutorService voiceExecutor;
    private final static AtomicInteger voiceThreadSeq = new AtomicInteger(1);
    //音效管理的加载
    private static ExecutorService effectExecutor;
    private final static AtomicInteger effectThreadSeq = new AtomicInteger(1);

    private ExecutorManager() {
    }

    /**
     * Creates the common and voice executor objects ahead of use, while the effect pool is still
     * built on the first getEffectExecutor. No threads start here, because ThreadPoolExecutor only
     * starts core threads as tasks arrive.
     */
    public static void warmUpExecutors(){
        getCommonExecutor();
        getVoiceExecutor();
    }

    public static ExecutorService getCommonExecutor() {
        if (commonExecutor == null) {
            ExecutorManager.createCommonExecutor();
        }
        return commonExecutor;
    }

    public static ExecutorService getVoiceExecutor() {
        if (voiceExecutor == null) {
            ExecutorManager.createVoiceExecutor();
        }
        return voiceExecutor;
    }

    public static ExecutorService getEffectExecutor() {
        if (effectExecutor == null) {
            ExecutorManager.createEffectExecutor();
        }
        return effectExecutor;
    }



    private static void createCommonExecutor() {
        // A ThreadPoolExecutor fills its 4 core threads first, then the queue, and adds threads
        // beyond the core only once all 1024 slots are full. So 10 running plus 1024 waiting tasks
        // fit, and the next submission throws RejectedExecutionException. The 0 ms keep-alive lets
        // those extra threads exit as soon as they go idle.
        commonExecutor = new ThreadPoolExecutor(
                //线程池中的线程数
                4,
                //线程池中最多线程数
                10,
                //非核心线程存活时间
                0L,
                TimeUnit.MILLISECONDS,
                //等待队列，最多容纳1024个任务
                new LinkedBlockingDeque<Runnable>(1024),
                //线程工厂，设置线程名
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        Thread t = new Thread(r);
                        t.setName("CommonExecutor-pool-" + commonThreadSeq.getAndIncrement());
                        return t;
                    }
                },
                //任务拒绝时抛出 RejectedExecutionException
                new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Same queue, cap and rejection rules as the common pool, but with 3 core threads named
     * VoiceUtil-pool-N.
     */
    private static void createVoiceExecutor() {
        //VoiceUtil相关的线程池
        voiceExecutor = new ThreadPoolExecutor(
                //线程池中的线程数
                3,
                //线程池中最多线程数
                10,
                //非核心线程存活时间
                0L,
                TimeUnit.MILLISECONDS,
                //等待队列，最多容纳1024个任务
                new LinkedBlockingDeque<Runnable>(1024),
                //线程工厂，设置线程名
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        Thread t = new Thread(r);
                        t.setName("VoiceUtil-pool-" + voiceThreadSeq.getAndIncrement());
                        return t;
                    }
                },
                //任务拒绝时抛出 RejectedExecutionException
                new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Same rules again with 5 core threads, so up to 5 effect loads run before tasks start to
     * queue.
     */
    private static void createEffectExecutor() {
        //音效加载的线程池
        effectExecutor = new ThreadPoolExecutor(
                //线程池中的线程数
                5,
                //线程池中最多线程数
                10,
                //非核心线程存活时间
                0L,
                TimeUnit.MILLISECONDS,
                //等待队列，最多容纳1024个任务
                new LinkedBlockingDeque<Runnable>(1024),
                //线程工厂，设置线程名
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        Thread t = new Thread(r);
                        t.setName("LoadEffect-pool-" + effectThreadSeq.getAndIncrement());
                        return t;
                    }
                },
                //任务拒绝时抛出 RejectedExecutionException
                new ThreadPoolExecutor.AbortPolicy());
    }
}
