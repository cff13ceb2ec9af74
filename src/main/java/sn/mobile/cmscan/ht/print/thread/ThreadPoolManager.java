/*
 * Runs submitted Callable tasks on one background thread, one at a time, in the order they were
 * submitted. getInstance returns a single lazily created manager. submit creates the executor on
 * its first use, and shutdown or shutdownNow stop it.
 */
package sn.mobile.cmscan.ht.print.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private ThreadPoolExecutor poolExecutor;
    private static ThreadPoolManager mInstance;

    public static ThreadPoolManager getInstance(){
        if (mInstance == null){
            synchronized (ThreadPoolManager.class){
                if (mInstance == null){
                    mInstance = new ThreadPoolManager();
                }
            }
        }
        return mInstance;
    }

    private ThreadPoolExecutor init(){
        if (poolExecutor == null){
            // Core and maximum size are both 1 and the queue has no bound, so tasks never run in
            // parallel and extra submissions wait in line.
            poolExecutor = new ThreadPoolExecutor(1, 1,
                    0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
                    Executors.defaultThreadFactory());
        }
        return poolExecutor;
    }

    /**
     * Synchronized so that two first calls cannot both create an executor. The returned Future is
     * dropped, so callers never see a callable's result or exception.
     */
    public synchronized <T> void submit(Callable<T> callable){
        if(poolExecutor == null){
            poolExecutor = init();
        }
        poolExecutor.submit(callable);
    }

    public void shutdown(){
        if(poolExecutor != null){
            poolExecutor.shutdown();
        }
    }

    public void shutdownNow(){
        if (poolExecutor != null){
            // The executor stays assigned after shutdown, so later submit calls reach it and are
            // rejected with RejectedExecutionException.
            poolExecutor.shutdownNow();//清空所有队列任务
        }
    }
}
