package dpe.belleRenCloud.sync;

import java.util.concurrent.ThreadFactory;

/**
 * Threads for the synchronisation executor: named, in the background and below UI priority.
 */
public class SyncThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "SyncThread");
        thread.setDaemon(true);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
