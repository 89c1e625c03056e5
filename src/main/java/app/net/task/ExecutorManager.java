package app.net.task;

import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {

    public ExecutorService fixedPool=null;
    public ExecutorService cachedPool=null;
    public ExecutorService singlePool=null;

    public ExecutorManager() {

		this.fixedPool = Executors.newFixedThreadPool(2);
		this.cachedPool = Executors.newCachedThreadPool();
		this.singlePool = Executors.newSingleThreadExecutor();
	}

	public static ExecutorManager getInstance() {
		return SingletonHolder.getInstance();
	}

	/**
	 * execute the task in the Cached thread pool
	 * @param task
	 */
	public void execute(Task task) {
		executeOn(task, 2);
	}

    /**
     * a delay handler
     * @param runnable
     * @param delay
     */
    public void postDelayed(final Runnable runnable, final long delay) {
        if (runnable != null) {
            Task task = new Task() {
                public void doWork() {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    String msg = StringDecoder.decode(new byte[]{}, 133) + getPriority();
                    Logger.log(StringDecoder2.decode(new byte[]{}, 197), msg);
                    runnable.run();
                }
            };

            Long priority = System.currentTimeMillis()/1000;
            task.setPriority(priority.intValue());

            execute(task);
        }
    }

	public void post(final Runnable runnable) {
		postDelayed(runnable, 0);
	}

	/**
	 * execute the task in the specified pool
	 * 1: single pool
	 * 2: cached pool(by default)
	 * 3: fixed pool
	 * @param task
	 * @param poolType
	 */
	public void executeOn(Task task, int poolType) {
		ExecutorService currPool = null;
		switch (poolType) {
		case 1:
			currPool = this.singlePool;
			break;
		case 2:
			currPool = this.cachedPool;
			break;
		case 3:
			currPool = this.fixedPool;
			break;
		default: // unknown pool type: the task is not executed
			return;
		}

		currPool.execute(task);
	}	
	
	// singleton pattern, which is also thread-safe
	public static final class SingletonHolder {
		public static final ExecutorManager INSTANCE = new ExecutorManager();

		public static ExecutorManager getInstance() {
			return INSTANCE;
		}
	}
}
