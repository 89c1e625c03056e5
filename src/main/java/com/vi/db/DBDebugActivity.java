/*
 * Shows a debug screen that loads AppInfo settings into edit boxes and two-choice spinners, lets
 * the user save them back, and displays read-only device details, ConfigStore entries and ad-SDK
 * info. Until the static DBUtil.isInputPass flag is set, the screen content is hidden behind a
 * non-cancelable password dialog whose expected answer comes from the time the screen was created.
 * All work happens in onCreate. The dialog is shown first and does not block, so every view below
 * is filled while the password is still pending. Values are read once and are not refreshed until
 * the activity is created again.
 */
package com.vi.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.manager.ConfigStore;
import com.reyun.tracking.utils.AppInfo;
import com.yh.jjsdzz.nearme.gamecenter.R;

import adsdk.facade.core.AdSdkFacade;
import adsdk.facade.core.ReportSettings;
import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug editor whose view fields are bound in onCreate and read back by the save button's
 * listener.
 */
public class DBDebugActivity extends Activity {
    /**
     * Each editor field is assigned in onCreate before the save listener is attached, so the
     * listener always sees bound views.
     */
    public EditText nameEdit;
    public EditText hostEdit;
    public Spinner formatSpinner;
    public Spinner switchSpinner;
    public EditText keyEdit;
    public Spinner envSpinner;
    public Spinner typeSpinner;
    public Spinner stateSpinner;
    public EditText tokenEdit;
    public Spinner sourceSpinner;
    public EditText portEdit;
    public Spinner levelSpinner;
    public Spinner toggleSpinner;

    /**
     * valueEdit and statusText form a lookup pair: the button at R.id.cpa shows ConfigStore's
     * value for whatever key is typed.
     */
    public EditText valueEdit;
    public TextView statusText;
    /**
     * Looked up only on the password path; it stays invisible until a correct password is entered.
     */
    public View overlayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        setContentView(R.layout.loc);

        // 加载输入框布局
        View inputView = getLayoutInflater().inflate(R.layout.u4o, null);
        // Final so the positive-button listener can read the typed text after onCreate returns.
        final EditText passwordEdit = inputView.findViewById(R.id.yfm);

        // 判断是否输入过密码, 如果没有弹出输入框 , 如果有就不处理
        if (!DBUtil.isInputPass) {
            // 查找视图
            overlayView = findViewById(R.id.vi6);
            // 隐藏
            overlayView.setVisibility(View.INVISIBLE);

            // 按当前时间格式化
            final String curHour = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 111), Locale.getDefault()).format(new Date());
            // curHour is captured once here, so the expected password is fixed when the screen
            // opens, not when OK is pressed.
            Logger.info(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 235) + curHour);

            // 密码弹出框
            // 不可以手动关闭
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 56))
                    .setView(inputView)
                    .setNegativeButton(StringDecoder2.decode(new byte[]{}, 44), new DialogInterface.OnClickListener() {
                        // Declining dismisses the dialog and finishes the activity, leaving
                        // isInputPass false so the prompt returns next time.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 68), new DialogInterface.OnClickListener() {
                        // Validates the typed password against the time-derived value and unlocks
                        // the screen on an exact match.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // 通过反射设置对话框父类中的字段
                            try {
                                // Sets a field, named by a decoded string, on the dialog's
                                // superclass to false before the check. Any reflection failure is
                                // only printed, so the password check still runs.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder2.decode(new byte[]{}, 102));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 获取输入框中的值并转换为字符串
                            String inputStr = passwordEdit.getText().toString();
                            // For example, if the time formatter produced T when the screen
                            // opened, the input must be exactly the decoded prefix followed by T.
                            // A screen left open while the formatted time changes still expects
                            // the old T.
                            String defaultStr = StringDecoder.decode(new byte[]{}, 187) + curHour;
                            // The comparison is exact and case-sensitive, with no trimming of the
                            // input.
                            if (inputStr.equals(defaultStr)) {
                                DBUtil.isInputPass = true; // 输入正确，显示遮罩层并关闭弹出框
                                // 显示自己
                                overlayView.setVisibility(View.VISIBLE);

                                // 通过反射设置对话框父类中的字段
                                try {
                                    // The same superclass field is set back to true only on a
                                    // match, just before dismiss.
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder2.decode(new byte[]{}, 113));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                dialog.dismiss();
                            } else {
                                // On a mismatch only a toast is shown, and isInputPass stays
                                // false.
                                Toast.makeText(DBDebugActivity.this, StringDecoder2.decode(new byte[]{}, 36), Toast.LENGTH_SHORT).show();
                            }

                        }
                    })
                    .create();

            // 设置弹出框不可以取消
            dialog.setCancelable(false);

            // 显示对话框
            dialog.show();

        }

        // 初始化编辑框
        nameEdit = findViewById(R.id.is3);
        // Edit boxes are pre-filled straight from AppInfo. The save button writes their text back
        // unchanged.
        nameEdit.setText(AppInfo.getName());
        hostEdit = findViewById(R.id.vsh);
        hostEdit.setText(AppInfo.getHost());

        formatSpinner = findViewById(R.id.p4s);
        // Each two-choice spinner maps the stored value to position 0 only when it equals the
        // decoded string. Every other stored value, including an unknown one, selects position 1.
        if (AppInfo.getFormat().equals(StringDecoder2.decode(new byte[]{}, 105))) {
            formatSpinner.setSelection(0);
        } else {
            formatSpinner.setSelection(1);
        }

        switchSpinner = findViewById(R.id.db7);
        if (AppInfo.getSwitch().equals(StringDecoder2.decode(new byte[]{}, 240))) {
            switchSpinner.setSelection(0);
        } else {
            switchSpinner.setSelection(1);
        }

        keyEdit = findViewById(R.id.z8a);
        keyEdit.setText(AppInfo.getKey());

        envSpinner = findViewById(R.id.nod);
        if (AppInfo.getEnv().equals(StringDecoder.decode(new byte[]{}, 227))) {
            envSpinner.setSelection(0);
        } else {
            envSpinner.setSelection(1);
        }

        typeSpinner = findViewById(R.id.v8b);
        if (AppInfo.getType().equals(StringDecoder.decode(new byte[]{}, 7))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }

        stateSpinner = findViewById(R.id.s0v);
        if (AppInfo.getState().equals(StringDecoder2.decode(new byte[]{}, 116))) {
            stateSpinner.setSelection(0);
        } else {
            stateSpinner.setSelection(1);
        }

        tokenEdit = findViewById(R.id.fdz);
        tokenEdit.setText(AppInfo.getToken());

        // 设置数据源选择
        sourceSpinner = findViewById(R.id.fpb);
        // 先选定首项, 首次布局不再回调, 已存的值不被覆盖
        sourceSpinner.setSelection(0, false);
        // Picking a source copies that item's text into tokenEdit and overwrites anything typed
        // there. The token is saved from tokenEdit, not from this spinner.
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 当用户选择一个数据源时，将其显示在数据源输入框中
                tokenEdit.setText(String.valueOf(sourceSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 不做任何处理
            }
        });

        portEdit = findViewById(R.id.z6a);
        portEdit.setText(AppInfo.getPort());

        // 设置输出级别选择
        levelSpinner = findViewById(R.id.jcd);
        // 先选定首项, 首次布局不再回调, 已存的值不被覆盖
        levelSpinner.setSelection(0, false);
        // Picking a level writes the item's text into portEdit, which is what the save button
        // stores as the port.
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 将选中项显示在对应输入框中
                portEdit.setText(String.valueOf(levelSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 不做任何处理
            }
        });

        toggleSpinner = findViewById(R.id.dmq);
        // A stored debug value of 1 selects position 1; any other value selects position 0. This
        // matches the save step, which stores the selected position.
        if (AppInfo.getDebug() == 1) {
            toggleSpinner.setSelection(1);
            // Builds report settings with debug mode on, cache and analytics off. Only the debug
            // mode is read back below.
            ReportSettings.Builder builder = new ReportSettings.Builder();
            builder.disableCache();
            builder.setDebugMode(true);
            builder.disableAnalytics();
            ReportSettings reportSettings = builder.build();
            if (reportSettings != null) {
                Logger.getInstance().setEnabled(reportSettings.getDebugMode());
            }
            // The app logger and the ad-SDK manager both take their logging switch from the built
            // settings. This runs only in onCreate, so a saved debug change takes effect the next
            // time the screen is created.
            AdSdkFacade.getManager().setLoggingEnabled(reportSettings.getDebugMode());

        } else {
            toggleSpinner.setSelection(0);
        }

        // 设置保存按钮
        findViewById(R.id.ah).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving copies every editor into AppInfo in one pass. No value is validated, so
                // empty text is stored as an empty string.
                AppInfo.setName(nameEdit.getText().toString());
                AppInfo.setHost(hostEdit.getText().toString());
                // Spinners other than the debug toggle store their selected item's text, not its
                // index.
                AppInfo.setFormat(formatSpinner.getSelectedItem().toString());
                AppInfo.setSwitch(switchSpinner.getSelectedItem().toString());
                AppInfo.setKey(keyEdit.getText().toString());
                AppInfo.setEnv(envSpinner.getSelectedItem().toString());
                AppInfo.setType(typeSpinner.getSelectedItem().toString());
                AppInfo.setState(stateSpinner.getSelectedItem().toString());
                AppInfo.setToken(tokenEdit.getText().toString());
                AppInfo.setPort(portEdit.getText().toString());
                // The position, 0 or 1, is stored so it round-trips with the getDebug() == 1 check
                // above.
                AppInfo.setDebug(toggleSpinner.getSelectedItemPosition());
                Toast.makeText(DBDebugActivity.this, StringDecoder2.decode(new byte[]{}, 39), Toast.LENGTH_SHORT).show();
            }
        });

        // 设置关闭按钮
        findViewById(R.id.l8k).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the activity without saving. Unsaved edits are discarded.
                finish();
            }
        });

        valueEdit = findViewById(R.id.q6);
        statusText = findViewById(R.id.fop);

        findViewById(R.id.cpa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the typed key in ConfigStore. Prefixing "" turns the result into text,
                // so a null result shows as "null".
                statusText.setText("" + ConfigStore.formatValue(valueEdit.getText().toString()));
            }
        });

        // The read-only views below are filled from the AppInfo getter named in each call. Several
        // variable names do not match their getter, so go by the getter when changing a row.
        TextView deviceModelText = findViewById(R.id.iy_);
        deviceModelText.setText(AppInfo.getModel());

        TextView osVersionText = findViewById(R.id.cqe);
        osVersionText.setText(AppInfo.getOsVersion());

        TextView appKeyText = findViewById(R.id.upy);
        appKeyText.setText(AppInfo.getDeviceId());

        TextView channelText = findViewById(R.id.z3x);
        channelText.setText(AppInfo.getOaid());

        TextView sdkVersionText = findViewById(R.id.yy5);
        sdkVersionText.setText(AppInfo.getSdkInt());

        TextView userAgentText = findViewById(R.id.vrz);
        userAgentText.setText(AppInfo.getUserAgent());

        TextView netTypeText = findViewById(R.id.b8f);
        netTypeText.setText(AppInfo.getAndroidId());

        TextView imeiText = findViewById(R.id.k27);
        imeiText.setText(AppInfo.getAppVersion());

        TextView gpsText = findViewById(R.id.g0u);
        // Latitude and longitude are joined into one line with a decoded separator between them.
        gpsText.setText(AppInfo.getLatitude() + StringDecoder2.decode(new byte[]{}, 31) + AppInfo.getLongitude());

        TextView defaultEventText = findViewById(R.id.nn5);
        // Shows the URL that AppInfo.serverUrl builds from two decoded arguments.
        defaultEventText.setText(AppInfo.serverUrl(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 49)));

        TextView dpConfigText = findViewById(R.id.kyi);
        // Shows the ad-SDK manager's config info and splash info as text, both read once at
        // creation.
        dpConfigText.setText("" + AdSdkFacade.getManager().getConfigInfo());

        TextView appInfoText = findViewById(R.id.gk6);
        appInfoText.setText("" + AdSdkFacade.getManager().getSplashInfo());

        TextView enableText = findViewById(R.id.hal);
        // Each row shows ConfigStore's formatted value for a fixed decoded key, read once when the
        // screen opens.
        enableText.setText("" + ConfigStore.formatValue(StringDecoder2.decode(new byte[]{}, 40)));

        TextView intervalText = findViewById(R.id.i2p);
        intervalText.setText("" + ConfigStore.formatValue(StringDecoder.decode(new byte[]{}, 107)));

        TextView lastVisibleText = findViewById(R.id.fht);
        lastVisibleText.setText("" + ConfigStore.formatValue(StringDecoder2.decode(new byte[]{}, 233)));

        TextView limitCountText = findViewById(R.id.d29);
        limitCountText.setText("" + ConfigStore.formatValue(StringDecoder.decode(new byte[]{}, 109)));

        TextView limitResumeText = findViewById(R.id.v5i);
        limitResumeText.setText("" + ConfigStore.formatValue(StringDecoder.decode(new byte[]{}, 241)));

        TextView offlineMinutesText = findViewById(R.id.a6g);
        offlineMinutesText.setText("" + ConfigStore.formatValue(StringDecoder2.decode(new byte[]{}, 136)));

        TextView offlineStartText = findViewById(R.id.f8t);
        offlineStartText.setText("" + ConfigStore.formatValue(StringDecoder.decode(new byte[]{}, 217)));

        TextView openRecentText = findViewById(R.id.d0s);
        openRecentText.setText("" + ConfigStore.formatValue(StringDecoder2.decode(new byte[]{}, 93)));

        TextView quitBgText = findViewById(R.id.g0s);
        quitBgText.setText("" + ConfigStore.formatValue(StringDecoder2.decode(new byte[]{}, 61)));

        TextView bgResumeText = findViewById(R.id.iu_);
        bgResumeText.setText("" + ConfigStore.formatValue(StringDecoder.decode(new byte[]{}, 102)));

        TextView countdownTimeText = findViewById(R.id.uc3);
        countdownTimeText.setText("" + ConfigStore.formatValue(StringDecoder.decode(new byte[]{}, 175)));

        TextView showCountText = findViewById(R.id.x2n);
        showCountText.setText("" + ConfigStore.formatValue(StringDecoder.decode(new byte[]{}, 216)));
    }

}
