/*
 * A Runnable base whose run calls the abstract doWork between onTaskStart and onTaskEnd on an
 * optional listener; it also carries an int priority.
 */
package app.net.task;

public abstract class Task implements Runnable{
	 /**优先级*/
    public int priority=0;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public TaskListener listener;

    public abstract void doWork();
	    
	@Override
	public void run() {
		
		if (listener!=null){
            listener.onTaskStart(this);
        }
        // If doWork throws, onTaskEnd is not called.
        doWork();
        if (listener!=null){
            listener.onTaskEnd(this);
        }
	}

}
