package cn.com.caldadex.wx.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for work that must leave the calling thread, such as printer calls.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager mInstance = new ThreadPoolManager();
    private ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return mInstance;
    }

    public void executeTask(Runnable task) {
        mExecutor.execute(task);
    }
}
