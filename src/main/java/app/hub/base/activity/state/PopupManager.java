/*
 * Shows a queue of popup dialogs parsed from a JSON string, one at a time in descending task-id
 * order, each limited by a frequency rule stored through EventReporter. processConfig drives the
 * flow: parseConfig fills tasks and taskIds once, and hasTasks gates the run. Then the head id is
 * popped and its task is either shown by showDialog after a one-second delay or skipped by calling
 * processConfig again. The dialog's button either ends the app through closeAllAndExit or moves on
 * to the next task with the same JSON, so all progress lives in this singleton's fields.
 */
package app.hub.base.activity.state;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.config.SplashConfig;
import adsdk.facade.core.AdSdkFacade;
import app.assets.loader.EventReporter;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import app.hub.assets.common.report.ApproveDialogHolder;
import ad.report.AppLifecycleListener;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the parsed tasks, the pending id queue and the views of the dialog on screen;
 * the public fields are read and replaced across calls rather than passed as arguments.
 */
public class PopupManager {

    /**
     * Created lazily by getInstance on the first call.
     */
    public static PopupManager instance;
    /**
     * Points at the latest dialog built by showDialog; processConfig dismisses it before moving
     * on, and the button handler cancels it after acting.
     */
    public Dialog dialog;    //弹窗
    public TextView titleView;   //标题
    public TextView contentView;    //内容
    public Button confirmButton;  //确认按钮
    /**
     * A field rather than a local, so the posted lambda and delayed runnables read it when they
     * run; another processConfig call before then would switch them to a different task.
     */
    public PopupTask currentTask; //任务
    /**
     * Filled by parseConfig and shrunk by processConfig, which removes the picked task under its
     * token; hasTasks reports false once it is empty.
     */
    public HashMap<String, PopupTask> tasks = new HashMap<String, PopupTask>(); //任务集
    /**
     * Ids in JSON order, kept only as the source for taskIds.
     */
    public Object[] rawTaskIds;
    /**
     * Pending ids, sorted descending by parseConfig; processConfig drops the first element each
     * time it picks a task.
     */
    public Integer[] taskIds;   //任务id
    /**
     * Appended to by parseConfig, then rebuilt from taskIds by processConfig as a working copy for
     * removing the head.
     */
    public List<Integer> taskIdList = new ArrayList();   //任务集id
    /**
     * Also passed, via getLogTag, as the first argument of every EventReporter read and write.
     */
    public static String logTag = StringDecoder.decode(new byte[]{}, 100);
    /**
     * Set after the first parseConfig call whether or not parsing succeeded, so later JSON strings
     * are not parsed again by this instance.
     */
    public boolean configLoaded = false;

    public static PopupManager getInstance() {
        if(instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * Each pass pops one id. Example with ids [9,5,2]: the first pass picks task 9, leaving [5,2];
     * if its rule says skip, processConfig recurses and picks 5, leaving [2]. The chain ends when
     * taskIds or tasks is empty, when no task matches the head id, or when the frequency is none
     * of 1001, 1002 or 1003.
     */
    public void processConfig(final String json) {
        // Closes any dialog left from the previous task so only one popup is on screen.
        if(dialog != null){
            dialog.dismiss();
        }
        // Parses only on the first call; recursive calls reuse the queue built then.
        parseConfig(json);
        if(hasTasks(json)){
            if(taskIds.length > 0){
                taskIdList = new ArrayList(Arrays.asList(taskIds));

                currentTask = null;
                // If several tasks share the head id, the last one the map's iteration reaches
                // wins; if none matches, currentTask stays null and nothing is shown.
                for (Map.Entry<String,PopupTask> entry : tasks.entrySet()) {
                    if(entry.getValue().getTaskId() == taskIdList.get(0)){
                        currentTask = entry.getValue();
                    }
                }
                Logger.d(logTag,StringDecoder2.decode(new byte[]{}, 35) + taskIdList);
                // Consumes the head whether or not a task matched, so the next pass looks at the
                // following id.
                taskIdList.remove(0);
                taskIds = toIntegerArray(taskIdList.toArray());
                Logger.d(logTag,StringDecoder.decode(new byte[]{}, 207) + taskIds);

                if(currentTask != null){
                    tasks.remove(currentTask.getToken());
                    Logger.d(logTag,StringDecoder2.decode(new byte[]{}, 120) + currentTask.getToken() + StringDecoder2.decode(new byte[]{}, 158) + currentTask.getFrequency());

                    // Frequency checks and dialog creation run on the main thread.
                    MainThread.post(() -> {
                        switch (currentTask.getFrequency()) {
                            // Once ever: a stored flag keyed with the token marks the task as
                            // shown; when the flag reads true the task is skipped by recursing to
                            // the next id.
                            case 1001:
                                if(EventReporter.getBoolean(getLogTag(),StringDecoder.decode(new byte[]{}, 89)+currentTask.getToken(),false)){
                                    processConfig(json);
                                }else {
                                    EventReporter.putBoolean(getLogTag(),StringDecoder2.decode(new byte[]{}, 190)+currentTask.getToken(),true);
                                    // Every path that shows a dialog waits 1000 ms first.
                                    MainThread.runOnMainThreadDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentTask,json);
                                        }
                                    },1000);
                                }

                                break;
                            case 1002:
                                // Once per day: the day-of-year of the last show is stored per
                                // token, with -1 meaning never shown.
                                int prevDay = EventReporter.getInt(getLogTag(), StringDecoder.decode(new byte[]{}, 148) + currentTask.getToken(), -1);
                                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                // Example: stored 45 and today 45 skips to the next task; stored
                                // 45 and today 46 stores 46 and shows. Only the day-of-year is
                                // compared, so the same day number in a later year counts as
                                // already shown.
                                if (prevDay != -1) {
                                    if(prevDay == currentDay){
                                        processConfig(json);
                                    }else {
                                        EventReporter.putInt(getLogTag(), StringDecoder.decode(new byte[]{}, 131) + currentTask.getToken(), currentDay);
                                        Logger.d(logTag,StringDecoder2.decode(new byte[]{}, 58) + EventReporter.getInt(getLogTag(),StringDecoder2.decode(new byte[]{}, 114), 0));
                                        MainThread.runOnMainThreadDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(currentTask,json);
                                            }
                                        },1000);
                                    }
                                }else {
                                    // First time this task is seen: store today and show.
                                    EventReporter.putInt(getLogTag(), StringDecoder.decode(new byte[]{}, 131) + currentTask.getToken(), currentDay);
                                    Logger.d(logTag,StringDecoder2.decode(new byte[]{}, 58) + EventReporter.getInt(getLogTag(),StringDecoder2.decode(new byte[]{}, 114), 0));
                                    MainThread.runOnMainThreadDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentTask,json);
                                        }
                                    },1000);
                                }
                                break;
                            case 1003:
                                // Limited count: a per-token counter is read with default 0 and
                                // written as key + 1 before each show.
                                int key = EventReporter.getInt(getLogTag(), StringDecoder2.decode(new byte[]{}, 240) + currentTask.getToken(), 0);
                                // Example with maxTimes 3: a counter reading 0, 1 or 2 shows the
                                // dialog, and a reading of 3 or more skips the task; maxTimes is
                                // only set by parseConfig for frequency 1003.
                                if (key < currentTask.getMaxTimes()) {
                                    EventReporter.putInt(getLogTag(), StringDecoder2.decode(new byte[]{}, 253) + currentTask.getToken(), key + 1);
                                    Logger.d(logTag,StringDecoder.decode(new byte[]{}, 61) + EventReporter.getInt(getLogTag(),StringDecoder.decode(new byte[]{}, 102) + currentTask.getToken(), 0));

                                    MainThread.runOnMainThreadDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(currentTask,json);
                                        }
                                    },1000);
                                } else {
                                    // Limit reached: move on to the next queued task.
                                    processConfig(json);
                                }
                               break;
                        }
                    });

                }
            }

        }

    }

    /**
     * Ends the whole app: on API 21 and above it finishes and removes each of the app's tasks from
     * recents, then finishes the top activity unless it is already finishing, and finally
     * System.exit(0) stops the process, so nothing after this call runs.
     */
    public final void closeAllAndExit(){
        Activity activity = AdSdkFacade.getManager().getTopActivity();
        ActivityManager am = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 221));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (appTasks != null) {
                for (final ActivityManager.AppTask task : appTasks) {
                    Logger.d(logTag,StringDecoder.decode(new byte[]{}, 214) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }

    //数组转为包装类数组
    public Integer[] toIntegerArray(final Object[] arr){
        // Each element must be an Integer or the cast throws ClassCastException; an empty array
        // gives an empty result.
        Integer[] ints = new Integer[arr.length];
        for(int i = 0;i < arr.length;i++){
            ints[i] = (Integer) arr[i];
        }

        return ints;
    }



    /**
     * Builds and shows the popup for one task on the top activity; json is kept only so the
     * continue button can resume the queue.
     */
    public void showDialog(PopupTask config,String json){
        Activity activity = AdSdkFacade.getManager().getTopActivity();

        // isDestroyed needs API 17, so devices below it never get the popup.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Reports the show as an event carrying the task token before any view is built.
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put(StringDecoder2.decode(new byte[]{}, 71), config.getToken());
        infoMap.put(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 93));
        reportEvent(activity, infoMap);

        SplashConfig.getInstance().hideSystemUi(activity);

        // Not cancelable by back press or outside touch, so only the button closes it.
        dialog = new Dialog(activity, R.style.az_);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        RelativeLayout dialogLayout = null;
        // Display mode 0 uses one layout and every other value another; both must contain the
        // three view ids looked up next.
        if(SplashConfig.getInstance().getDisplayMode() == 0){
            dialogLayout =  (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.eu9, null);
        }else {
            dialogLayout =(RelativeLayout) activity.getLayoutInflater().inflate(R.layout.wke, null);
        }
        titleView = dialogLayout.findViewById(R.id.n2k);
        contentView = dialogLayout.findViewById(R.id.hjn);
        confirmButton = dialogLayout.findViewById(R.id.t93);

        //设置字体可滚动
        titleView.setText(config.getTitle());
        contentView.setText(config.getContent());
        // Only the title gets the scrolling movement method; the content view keeps whatever its
        // layout sets.
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Action 1 labels the button for exiting and action 2 for continuing; any other value
        // keeps the layout's own text, and a click then only cancels the dialog.
        if(config.getButtonAction() == 1){
            confirmButton.setText(R.string.gsh);
        }else if(config.getButtonAction() == 2){
            confirmButton.setText(R.string.vg9);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // processConfig only posts work to the main thread, so the next dialog is built
                // later and cancel below still acts on the dialog this button belongs to.
                if(config.getButtonAction() == 1){
                    closeAllAndExit();
                }else if(config.getButtonAction() == 2){
                    processConfig(json);
                }
                dialog.cancel();
            }

        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(dialogLayout, lp);

        LinearLayout ll_container = dialogLayout.findViewById(R.id.ll_container);
        // Full width, content height and centered; these are RelativeLayout params, so they take
        // effect only under a RelativeLayout parent.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_container.setLayoutParams(p);

        dialog.show();
    }

    /**
     * True only when json is non-empty, parses as a JSON object whose re-serialized text contains
     * a marker string, and tasks is non-empty; malformed JSON prints the stack trace and falls
     * through to false.
     */
    public boolean hasTasks(String json){
        if(!TextUtils.isEmpty(json)){
            try{
                JSONObject configJsonObject = new JSONObject(json);
                if(configJsonObject.toString().contains(StringDecoder.decode(new byte[]{}, 238))){
                    if(!tasks.isEmpty()){
                        return true;
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else {
            Logger.w(logTag,StringDecoder2.decode(new byte[]{}, 120));
            return false;
        }
        return false;
    }

    /**
     * Runs at most once per instance. Each array item becomes a PopupTask and its id joins
     * taskIdList. Numeric fields arrive as strings and go through Integer.parseInt, so a
     * non-numeric value throws NumberFormatException, which the JSONException handler does not
     * catch and which leaves configLoaded false.
     */
    public final void parseConfig(String json) {
        if(!configLoaded){
            if(!TextUtils.isEmpty(json)){
                try{
                    JSONObject configJsonObject = new JSONObject(json);
                    byte[] marker = new byte[]{53, 52, 106, 118, 104, 117, 105, 109, 121, 98, 51, 85, 116, 57, 73, 61, 10};
                    // Only JSON whose text contains the marker built from these bytes is read.
                    if(configJsonObject.toString().contains(StringDecoder.decode(marker, 139))){
                        JSONObject dataObject = configJsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 109));
                        JSONArray array = dataObject.optJSONArray(StringDecoder.decode(new byte[]{}, 50));
                        Logger.d(logTag,StringDecoder2.decode(new byte[]{}, 156) + array.length());
                        for(int i=0;i<array.length();i++){
                            PopupTask config = new PopupTask();

                            JSONObject obj = array.optJSONObject(i);
                            config.setToken(obj.optString(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 25)));
                            config.setTitle(obj.optString(StringDecoder.decode(new byte[]{}, 166), ""));
                            config.setContent(obj.optString(StringDecoder2.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 123)));
                            // Missing fields fall back to the given default strings before
                            // parsing.
                            int taskId = Integer.parseInt(obj.optString(StringDecoder.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 228)));
                            config.setTaskId(taskId);
                            int type = Integer.parseInt(obj.optString(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 112)));
                            config.setFrequency(type);
                            // Only frequency 1003 reads a maximum count; other types keep the
                            // PopupTask default.
                            if(type == 1003){
                                int count = Integer.parseInt(obj.optString(StringDecoder2.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 230)));
                                config.setMaxTimes(count);
                            }
                            config.setButtonAction(Integer.parseInt(obj.optString(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 88))));
                            // The map key and the queued id are read from item fields separately
                            // from the token and taskId set above.
                            tasks.put(obj.optString(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 247)),config);
                            taskIdList.add(Integer.parseInt(obj.optString(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 103))));
                        }
                        rawTaskIds = taskIdList.toArray();
                        // Sorted in place below, while rawTaskIds keeps JSON order.
                        taskIds = toIntegerArray(rawTaskIds);
                        Logger.d(logTag,StringDecoder2.decode(new byte[]{}, 123) + rawTaskIds.length + StringDecoder.decode(new byte[]{}, 75) + taskIds.length);

                        //按任务id降序排列
                        for(int i=0;i < taskIds.length;i++){
                            // min is never moved from i, and a swap happens whenever a later id is
                            // larger, so position i ends up holding the largest remaining id.
                            // Example [3,7,5]: i=0 swaps 3 and 7 giving [7,3,5]; i=1 swaps 3 and 5
                            // giving [7,5,3].
                            int min = i;
                            for(int j = i + 1;j < taskIds.length;j++){
                                if(taskIds[min]<taskIds[j]){
                                    int temp = taskIds[min];
                                    taskIds[min] = taskIds[j];
                                    taskIds[j] = temp;
                                }
                            }
                        }
                    }


                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            // Set even when json is empty or parsing threw a JSONException.
            configLoaded = true;
        }


    }


    /**
     * Exposes logTag for use as the first EventReporter argument.
     */
    public static String getLogTag() {
        return logTag;
    }

    /**
     * Forwards to the listener held statically by ApproveDialogHolder under a fixed event name;
     * when none is set the event is dropped.
     */
    public static void reportEvent(Context context, HashMap<String, String> infoMap) {
        AppLifecycleListener listener = ApproveDialogHolder.listener;
        if (listener != null) {
            listener.onEvent(context, StringDecoder2.decode(new byte[]{}, 202), infoMap);
        }
    }
}
