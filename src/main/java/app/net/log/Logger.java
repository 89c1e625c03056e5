package app.net.log;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class Logger {

    public AndroidLogPrinter defaultPrinter = new AndroidLogPrinter();
    public LogPrinter customPrinter;

    public static volatile Logger instance;

    public static ReentrantLock lock = new ReentrantLock();

    public static Logger getInstance(){
        if (instance == null){
            lock.lock();
            if (instance == null){
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setEnabled(boolean enabled){
        if (defaultPrinter!=null){
            defaultPrinter.setEnabled(enabled);
        }
    }

    public void log(int level, String tag, String msg, Throwable tr){
        if (customPrinter!=null){
            customPrinter.println(level, tag, msg, tr);
        }
        if (defaultPrinter!=null) {
            if (!TextUtils.isEmpty(msg)) {
                int maxLogSize = 3000;
                //分行打印
                int pieces = msg.length()/maxLogSize;
                if (pieces>=1){
                    for (int i=0; i<pieces; i++){
                        String subMsg;
                        if (i==pieces-1){
                            subMsg = msg.substring(i*maxLogSize);
                        }else {
                            subMsg = msg.substring(i*maxLogSize, (i+1)*maxLogSize);
                        }
                        defaultPrinter.println(level, tag, subMsg, tr);
                    }
                }else {
                    defaultPrinter.println(level, tag, msg, tr);
                }

            }

        }
    }

}
