/*
 * Hosts a WebView that opens a URL passed in the starting Intent and lets the page report back
 * through a JavaScript bridge. onCreate finds the view, reads the URL extra, then configures and
 * loads it. If no URL was given, a language-dependent toast is shown and the activity finishes.
 * After each page finishes loading, loadUrl is called again with a fixed string. The page's call
 * to showDescription sets the matched flag and notifies the shared ToggleHolder, and on pause the
 * holder is set to false unless a match was reported.
 */
package com.ixlefen;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.yh.jjsdzz.nearme.gamecenter.R;

import sdk.bridge.ToggleHolder;
import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class WebActivity extends AppCompatActivity {

    public String url;

    public String logTag = StringDecoder.decode(new byte[]{} ,176);
    public WebView webView;
    /**
     * Written by showDescription on the WebView's JavaScript bridge thread, not the UI thread, and
     * read in onPause; onCreate clears it after setup.
     */
    public boolean matched = false;



    // Bridge exposed to the loaded page; its result toggles the shared state.
    public final class JsBridge {
        @JavascriptInterface
        public void showDescription(String msg){
            Logger.log(logTag, StringDecoder.decode(new byte[]{}, 45) + url +
                    StringDecoder.decode(new byte[]{}, 107)+msg);
            // Only an exact, case-sensitive match sets the flag and pushes true; any other message
            // clears the flag and pushes false.
            if(msg.equals(StringDecoder.decode(new byte[]{}, 167))){
                matched = true;
                ToggleHolder.getInstance().notifyChanged(true);
            } else {
                matched = false;
                ToggleHolder.getInstance().notifyChanged(false);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(){
        int Ver = Build.VERSION.SDK_INT;
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);


        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the page can reach JsBridge from its first script; the name
        // it is exposed under is a fixed string.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 92));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Ver >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * 从API 21 开始， WebView组件为了安全上的考虑不是很鼓励使用 HTTPS 和 HTTP 混合内容*/
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Ver >= Build.VERSION_CODES.O){
            // 开启WebView的安全浏览 (此方法为API 26添加, 也就是8.0及以上版本)
            settings.setSafeBrowsingEnabled(true);
        }
        // With no URL extra nothing is loaded; finish only schedules closing, so the WebViewClient
        // below is still attached.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // Picks the toast text by comparing the device locale's language code, ignoring case,
            // against a fixed string.
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 164))) {
                Toast.makeText(WebActivity.this, StringDecoder2.decode(new byte[]{}, 213), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WebActivity.this, StringDecoder.decode(new byte[]{}, 145), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page load, including loads started by
                // shouldOverrideUrlLoading below.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 228));
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is kept inside this WebView by loading it here and returning
                // true.
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
    }

    public final void initViews() {
        // Must run before setupWebView, which dereferences webView.
        webView = findViewById(R.id.pwl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gy8);

        initViews();
        url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 180));
        setupWebView();
        // Starts unmatched; only a later showDescription call can set it.
        matched = false;
    }
    @Override
    public void onPause(){
        super.onPause();
        // Reset the shared state unless the page reported a match.
        if(!matched) {
            ToggleHolder.getInstance().notifyChanged(false);
        }
    }
}
