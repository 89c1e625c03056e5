/*
 * Shows a web page in a WebView inside an activity, taking the address, a title and a close-button
 * flag from the launching intent, and finishing at once with a short toast when no address is
 * given. PageClient switches a loading view and an error layout through the shared errorState
 * field: an error sets it to 1, onPageFinished then shows the error layout, and a tap on the title
 * view resets it to 0 and reloads the same address. ChromeClient shows page alerts as dialogs,
 * copies progress and page titles into the activity, and stores the page's file-chooser callback
 * so onActivityResult can answer it. DownloadHandler asks the user to confirm before handing a
 * download to CacheManager, and RewardBridge lets page script set the activity result or close the
 * activity.
 */
package com.fenrofen;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.sdk.core.model.task.TaskInfo;
import app.cache.work.CacheManager;
import app.net.log.Logger;

import java.math.BigDecimal;

/**
 * 网页展示
 *
 */
public class WebActivity extends Activity {

    /**
     * Set by ChromeClient.onShowFileChooser and answered in onActivityResult, which then clears it
     * so the same callback never receives a second value.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public TextView titleView;
    public RelativeLayout errorLayout;
    public WebView webView;
    /**
     * Latest load progress copied in by ChromeClient; nothing in this class reads it back.
     */
    public int progress;
    public View loadingView = null;
    /**
     * 1 after a load error, 0 after a retry from the title view; onPageFinished reads it to decide
     * whether the error layout stays visible. A page started by other means does not reset it.
     */
    public int errorState = 0;

    /**
     * Passed to startActivityForResult by openFileChooser; onActivityResult drops successful
     * results that carry any other request code.
     */
    private final static int INPUT_FILE_REQUEST_CODE = 0x9001;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.wdl);

        loadingView = findViewById(R.id.snz);
        errorLayout = findViewById(R.id.kle);
        titleView = findViewById(R.id.u81);
        errorLayout.setVisibility(View.GONE);
        TextView textTv = findViewById(R.id.clh);
        // The text view may be absent from the layout, hence the null check; its text is replaced
        // only when the device language differs from the compared code.
        if((null != textTv) && !(getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{},141)))){
            textTv.setText(StringDecoder.decode(new byte[]{},196));
        }


        webView = findViewById(R.id.ai5);
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            settings.setSafeBrowsingEnabled(true);
        }

        //读取intent中的参数
        Intent intent = getIntent();
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{},13));
        String closeExtra = intent.getStringExtra(StringDecoder2.decode(new byte[]{},99));
        String titleExtra = intent.getStringExtra(StringDecoder2.decode(new byte[]{},168));

        // Built-in zoom is turned on only for two specific title values; any other title, or none,
        // turns it off.
        if(!TextUtils.isEmpty(titleExtra) && (titleExtra.equals(StringDecoder.decode(new byte[]{},205)) || titleExtra.equals(StringDecoder.decode(new byte[]{},88)))) {
            settings.setBuiltInZoomControls(true);
        }else{
            settings.setBuiltInZoomControls(false);
        }
        // Only portrait mode combined with one particular title changes text zoom; landscape and
        // every other title keep the default size.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (TextUtils.isEmpty(titleExtra) == false && titleExtra.equals(StringDecoder2.decode(new byte[]{},190)) == true) {
                // screen width in pixels
                float screenWidthPx = getResources().getDisplayMetrics().widthPixels;
                // reference page width
                float webWidthDp = 860;

                // scale the text by the screen to page width ratio
                int textZoom = (int)(new BigDecimal(screenWidthPx / webWidthDp).setScale(2 , BigDecimal.ROUND_HALF_UP).doubleValue() * 250);
                // The ratio is rounded half-up to two decimals before scaling. Example: a 1080 px
                // wide screen gives 1080 / 860 ≈ 1.2558, rounded to 1.26, times 250 = 315, so text
                // is drawn at 315 percent.
                settings.setTextZoom(textZoom);
            }
        }


        // Load
        if (url != null){
            webView.loadUrl(url);
        }else{
            // With no address the hint text depends on the device language, and the activity
            // finishes; onCreate still runs to its end, so the logging and listener setup below
            // happen with url null.
            String optHint = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{},218))?StringDecoder.decode(new byte[]{},35):StringDecoder.decode(new byte[]{},89);
            Toast.makeText(WebActivity.this, optHint, Toast.LENGTH_SHORT).show();
            WebActivity.this.finish();
        }

        // The address is concatenated as it stands, so a missing one appears in the log as the
        // text null.
        final String logDescription = StringDecoder.decode(new byte[]{},55) + url;
        Logger.log(StringDecoder.decode(new byte[]{},52), logDescription);


        // Tapping the title retries the load: it fades the title back in, hides the error layout,
        // shows the loading view and clears errorState before reloading, so onPageFinished does
        // not bring the error layout back for the new attempt.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA,0.0f, 1.0f).setDuration(300).start();
                if(getWebView() != null){
                    getErrorLayout().setVisibility(View.GONE);
                    // url is the value read in onCreate; when it is empty the tap only hides the
                    // error layout and nothing is reloaded.
                    if(!TextUtils.isEmpty(url)){
                        if(loadingView != null){
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        setErrorState(0);
                        getWebView().loadUrl(url);
                    }
                }

            }
        });

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());

        webView.setDownloadListener(new DownloadHandler());
        // Exposes RewardBridge to page script under a fixed name, so pages can call giveReward,
        // goback and jumpTo.
        webView.addJavascriptInterface(new RewardBridge(), StringDecoder2.decode(new byte[]{},120));

        //设置标题
        if (titleExtra != null) {
            // onReceivedTitle later writes the page title into this same view only when its own
            // intent extra is empty.
            TextView titleTv = findViewById(R.id.nat);
            titleTv.setText(titleExtra);
        }

        //设置关闭按键是否可见
        if (closeExtra != null) {
            // Any non-null close extra, whatever its value, removes the close button and stretches
            // the WebView to fill its parent below the view uo1 with no margins.
            ImageButton closeButton = findViewById(R.id.z7d);
            if (closeButton != null) {
                // remove the close button
                ViewGroup parent = (ViewGroup)closeButton.getParent();
                if (parent != null) {
                    parent.removeView(closeButton);
                }
                // update the layout
                android.widget.RelativeLayout.LayoutParams lp= new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.
                        MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.BELOW, R.id.uo1);
                lp.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back always finishes the activity rather than stepping through WebView history; the
        // caller receives whatever result was set earlier, or the default cancelled result if none
        // was.
        WebActivity.this.finish();
    }

    public void onCloseButtonClick(View view){
        // Routes the close button through onBackPressed so both ways of leaving finish the same
        // way.
        onBackPressed();
    }

    //点击领取按键：结束掉Activity，并指定返回结果
    public void onFreegetButtonClick(View view){
        //指定返回码：2
        setResult(2);
        // Code 2 with no data; RewardBridge.giveReward uses the same code but adds the point value
        // as an extra.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so default key handling never sees it; every other key
        // goes to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(StringDecoder2.decode(new byte[]{},209),StringDecoder2.decode(new byte[]{},143)+requestCode+StringDecoder2.decode(new byte[]{},119));
        // A successful result is delivered only for the chooser's request code; if data is null
        // the page gets an array holding one null Uri. A cancel answers any pending callback with
        // null whatever the request code, and any other result code returns early and leaves the
        // callback in place.
        if(RESULT_OK == resultCode){
            if (requestCode != INPUT_FILE_REQUEST_CODE || filePathCallback == null) {
                return;
            }
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{result});
        }else if (RESULT_CANCELED == resultCode) {
            if (filePathCallback == null) return;
            filePathCallback.onReceiveValue(null);
        }else{
            return;
        }
        // Cleared only after a value was delivered, so each callback is answered at most once.
        filePathCallback = null;
    }

    public final void openFileChooser() {
        // The chooser is started under INPUT_FILE_REQUEST_CODE so onActivityResult can route the
        // picked file back to filePathCallback.
        Intent i = new Intent(StringDecoder2.decode(new byte[]{},230));
        i.addCategory(StringDecoder.decode(new byte[]{},95));
        i.setType(StringDecoder.decode(new byte[]{},37));
        startActivityForResult(Intent.createChooser(i, StringDecoder2.decode(new byte[]{},88)), INPUT_FILE_REQUEST_CODE);
    }

    private WebView getWebView(){
        return webView;
    }

    private  RelativeLayout getErrorLayout(){
        return errorLayout;
    }

    private void setErrorState(int state){
        errorState = state;
    }

    private int getErrorState(){
        return errorState;
    }


    /**
     * 自定义Client
     *
     */
    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url){
            Log.d(StringDecoder2.decode(new byte[]{},16),StringDecoder.decode(new byte[]{},38));
            // show the error layout if loading failed
            if(loadingView != null){
                loadingView.setVisibility(View.GONE);
            }

            if(getErrorState() == 1){
                if(getErrorLayout() != null) {
                    getErrorLayout().setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder2.decode(new byte[]{},246),StringDecoder.decode(new byte[]{},7));
            // hide the error layout while loading
            getErrorLayout().setVisibility(View.GONE);
            if(loadingView != null){
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl){
            Log.d(StringDecoder2.decode(new byte[]{},5),StringDecoder2.decode(new byte[]{},228)+description);
            // mark the load as failed and show the error layout
            setErrorState(1);
            if(loadingView != null){
                loadingView.setVisibility(View.GONE);
            }
            if(view != null) {
                view.loadUrl(StringDecoder2.decode(new byte[]{},215));
                getWebView().loadUrl(StringDecoder.decode(new byte[]{},31)+StringDecoder.decode(new byte[]{},6) );
            }
            if(getErrorLayout() != null){
                getErrorLayout().setVisibility(View.VISIBLE);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            Log.d(StringDecoder.decode(new byte[]{},30),StringDecoder.decode(new byte[]{},200)+rerr);
            // mark the load as failed and show the error layout
            setErrorState(1);
            if(loadingView != null){
                loadingView.setVisibility(View.GONE);
            }
            if(view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{},134));
                getWebView().loadUrl(StringDecoder.decode(new byte[]{},161) + StringDecoder.decode(new byte[]{},214));
            }
            if(getErrorLayout() != null){
                getErrorLayout().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.d(StringDecoder2.decode(new byte[]{},77),StringDecoder.decode(new byte[]{},220));
            // Addresses that start with neither prefix go to another activity with the address as
            // data, and returning true stops the WebView from loading them; if parsing or starting
            // throws, false lets the WebView try the load itself. Addresses with either prefix
            // always load in the WebView.
            getErrorLayout().setVisibility(View.GONE);
            // URLs not starting with either prefix are handed to another activity
            if(!url.startsWith(StringDecoder2.decode(new byte[]{},110))
                    && !url.startsWith(StringDecoder.decode(new byte[]{},88))) {
                try {
                    final Uri webUrl = Uri.parse(url);
                    final Intent intent = new Intent(StringDecoder2.decode(new byte[]{},191), webUrl);
                    startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
            return false;
        }
    }


    /**
     * 自定义WebChromeClient
     *
     */
    public class ChromeClient extends WebChromeClient{

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result){
            Log.d(StringDecoder.decode(new byte[]{},204),StringDecoder2.decode(new byte[]{},237)+message);
            // Title and button text depend on the device language.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            String titleStr = StringDecoder2.decode(new byte[]{},131);
            String confirmStr = StringDecoder2.decode(new byte[]{},78);
            if(!(getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{},242)))){
                titleStr = StringDecoder2.decode(new byte[]{},48);
                confirmStr = StringDecoder2.decode(new byte[]{},222);
            }
            b.setTitle(titleStr)
                    .setMessage(message)
                    .setPositiveButton(confirmStr, null);
            // The key listener returns true for every key, so no key dismisses the dialog, and
            // setCancelable(false) blocks outside taps; only the positive button closes it.
            b.setOnKeyListener(new Dialog.OnKeyListener() {
                // 屏蔽键盘
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    Log.v(StringDecoder2.decode(new byte[]{},176),StringDecoder.decode(new byte[]{},176)+keyCode+StringDecoder.decode(new byte[]{},50)+event);
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return true;

                }
            });
            b.setCancelable(false);
            b.create().show();
            // The script's alert is confirmed straight away, so page script resumes without
            // waiting for the button press.
            result.confirm();
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder2.decode(new byte[]{},73),StringDecoder.decode(new byte[]{},116)+newProgress);
            progress = newProgress;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder.decode(new byte[]{},126),StringDecoder2.decode(new byte[]{},250)+title);

            final String titleExtra = getIntent().getStringExtra(StringDecoder2.decode(new byte[]{},5));
            TextView titleTv = findViewById(R.id.nat);

            // The page title is shown only when the title extra is missing or empty, so an extra
            // given at launch always takes precedence.
            if(titleExtra == null || titleExtra.length() == 0){
                titleTv.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> newFilePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder2.decode(new byte[]{},180),StringDecoder.decode(new byte[]{},154));

            // Replaces any earlier callback; returning true tells the WebView the file will be
            // supplied later through onActivityResult.
            filePathCallback = newFilePathCallback;
            // start the file chooser
            WebActivity.this.openFileChooser();
            return true;
        }
    }

    public class DownloadHandler implements DownloadListener{

        /**
         * Address from the latest onDownloadStart; the positive button reads it at click time, so
         * a request arriving while the dialog is open changes which address gets downloaded.
         */
        public String pendingUrl;

        /**
         * Non-null while the confirm dialog is showing; both buttons and cancel reset it, so at
         * most one dialog is open and requests made meanwhile only update pendingUrl.
         */
        public Dialog confirmDialog;

        private void downloadPending(String url){
            download(url);
        }

        public final void download(String url){

            // Of the task fields set here, only path and title are passed on to the CacheManager
            // request.
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.type = 0;
            taskInfo.style = 0;
            taskInfo.mode= 1;
            taskInfo.title = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{},124))?StringDecoder2.decode(new byte[]{},162):StringDecoder.decode(new byte[]{},156);
            taskInfo.path = url;
            taskInfo.flag = 0;

            CacheManager manager = CacheManager.getInstance(WebActivity.this);
            CacheManager.Request request = new CacheManager.Request(taskInfo.path);
            request.setTitle(taskInfo.title);
            // The name ends with the current time in milliseconds, so two downloads get different
            // names unless they start within the same millisecond.
            request.setName(StringDecoder.decode(new byte[]{},32) + System.currentTimeMillis());
            manager.addTask(request);
        }

        /**
         * Displays an AlertDialog to confirm the download
         *
         * @param url - String containing url to download
         */
        public final void showDownloadConfirm(String url) {

            pendingUrl = url;
            if (confirmDialog == null) {
                String titleStr = StringDecoder2.decode(new byte[]{},10);
                String descStr = StringDecoder.decode(new byte[]{},124);
                String confirmStr = StringDecoder.decode(new byte[]{},39);
                String cancelStr = StringDecoder2.decode(new byte[]{},158);
                if(!(getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{},123)))){
                    titleStr = StringDecoder2.decode(new byte[]{},233);
                    descStr = StringDecoder.decode(new byte[]{},244);
                    confirmStr = StringDecoder.decode(new byte[]{},198);
                    cancelStr = StringDecoder2.decode(new byte[]{},224);
                }
                confirmDialog = new AlertDialog.Builder(WebActivity.this)
                        .setTitle(titleStr)
                        .setMessage(descStr)
                        .setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                downloadPending(pendingUrl);
                                confirmDialog = null;
                            }

                        })
                        .setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                confirmDialog = null;
                            }
                        }).show();
                // Outside taps do not dismiss the dialog, but the back key still cancels it, which
                // runs the cancel listener and resets confirmDialog.
                confirmDialog.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public void onDownloadStart(
                String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {

            // Every download the page starts goes through the confirm dialog first; user agent,
            // type and length are not used.
            DownloadHandler.this.showDownloadConfirm( url);

        }
    }

    /**
     * Methods here only set the activity result or close the activity; the caller sees code 2 or 3
     * once the activity finishes, and a later call overwrites an earlier result.
     */
    public final class RewardBridge {

        @JavascriptInterface
        public void giveReward(String point){
            // Uses code 2 with the point string as an extra; the activity stays open until the
            // page or user closes it.
            Intent result = new Intent();
            result.putExtra(StringDecoder.decode(new byte[]{},170), point);
            setResult(2, result);
        }

        @JavascriptInterface
        public void goback(){
            // Closes the activity by the same path as the back key.
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String point){
            // Code 3 tells the caller this came from a jump rather than a reward, with the point
            // string attached under its own extra key.
            Intent result = new Intent();
            result.putExtra(StringDecoder.decode(new byte[]{},28), point);
            setResult(3, result);
        }
    }
}
