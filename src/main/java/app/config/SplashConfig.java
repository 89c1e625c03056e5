/*
 * Holds splash-screen settings in one shared instance, reads them once from an XML config and
 * builds the splash view from them. loadConfig chooses its XML source in one of three ways: text
 * from EncryptedAssetLoader, a fixed asset, or a named asset that is decoded twice. It copies
 * every child element of the root into extras by tag name, then maps those strings onto typed
 * fields through the parse helpers. attachActivity runs loadConfig, builds the view through
 * createView and buildSplashView, applies window flags and removes the view after splashTimeout
 * milliseconds. Most readers go through getInstance(), so they see config values only after
 * loadConfig has run on the singleton.
 */
package app.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.reyun.tracking.utils.AppInfo;
import com.vi.db.DBUtil;
import com.yh.jjsdzz.nearme.gamecenter.R;

import adsdk.facade.core.AdSdkFacade;
import app.ads.manager.ConfigStore;
import app.remote.config.RemoteConfig;
import app.widget.autosize.AutoSizeTextView;
import app.assets.loader.DeviceUtils;
import app.assets.loader.EncryptedAssetLoader;
import app.assets.loader.HttpResponse;
import app.net.log.Logger;
import app.toast.DensityUtil;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * buildSplashView, applyWindowFlags and resolveLabel read getInstance() rather than this, so their
 * output depends on the singleton's fields even when they are called on another instance.
 */
public class SplashConfig {

    /**
     * Filled by loadConfig with each direct child element of the XML root, tag name to text
     * content. getExtra and getExtraOr read from it, and a later element with the same tag
     * replaces an earlier one.
     */
    public ArrayMap<String, String> extras = new ArrayMap<>();

    /**
     * Milliseconds that attachActivity waits before removing the splash view. loadConfig resets it
     * to 3000 whenever its key is absent, not to the current value.
     */
    public int splashTimeout = 3000;

    /**
     * loadConfig only ever sets 0 or 1 here, chosen by a case-insensitive string comparison.
     */
    public int displayMode;

    public boolean loadOnline = false;

    public boolean adEnabled = true;

    public boolean showSplash = true;

    public boolean fullScreen = true;

    public String appName;

    public String iconUrl = "";

    public boolean skipOnBack = false;

    public boolean clickable = false;

    public boolean autoPlay = true;

    public boolean skipEnabled = false;

    public boolean animated = true;

    /**
     * Read through getDefaultDelay. loadConfig passes the current value as the fallback, so 1000
     * stays unless the config supplies a number.
     */
    public int defaultDelay = 1000;

    public boolean preload = false;

    public boolean showClose = true;

    public String subtitle;

    public String description;

    public String noticeTitle;

    public String imageUrl;

    public boolean hasNotice = false;

    public String noticeBody = "";

    /**
     * ARGB colour given to every bottom text row in buildSplashView. loadConfig parses it as hex,
     * with Color.BLACK as the fallback.
     */
    public int textColor;

    public boolean iconVisible;

    public String[] keywords;

    public String buttonText = "";

    public boolean touchEnabled = false;

    public boolean immersive = false;

    public boolean hideStatus = false;

    public String tagline = "";

    public boolean dialogShown = false;

    /**
     * Bottom margin in pixels for the text container. The value -1 makes buildSplashView use 30dp
     * instead.
     */
    public int bottomMargin;

    /**
     * loadConfig stores -1 when its key is absent. resolveAdType reads ConfigStore and
     * RemoteConfig, not this field.
     */
    public int adType;

    public String title;

    public int navBarHeight;

    /**
     * Set at the start of loadConfig, before anything is read, so the config is read at most once
     * per instance even when that first attempt throws.
     */
    public boolean initialized = false;

    /**
     * Created lazily by getInstance. The field is public, so other code can also assign it.
     */
    public static SplashConfig instance;

    /**
     * Returns the text for the notice dialog of the given ad type, or a string resource. For
     * example, requiredType 1 always returns the looked-up value, even an empty one. requiredType
     * 2 returns the value only when resolveAdType also yields 2 and the value is non-empty.
     * Otherwise, for instance with requiredType 2 and mode 3, it returns R.string.wlr.
     */
    public String resolveLabel(Context context, int requiredType) {
        Logger.e(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 134) + requiredType);

        // resolveAdType consults ConfigStore first and RemoteConfig second. A non-numeric stored
        // value throws NumberFormatException here.
        int mode = SplashConfig.getInstance().resolveAdType();

        if (requiredType != 2 || mode == requiredType) {
            String value = ConfigStore.fetchConfig(StringDecoder.decode(new byte[]{}, 238));
            // An empty ConfigStore entry falls back to RemoteConfig's extra data.
            if (TextUtils.isEmpty(value)) {
                value = SplashConfig.getInstance().getDeviceInfo();
            }
            Logger.e(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 103) + value);
            // Only type 2 treats an empty value as missing; every other type returns it as it is.
            if (requiredType != 2 || !TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return context.getResources().getString(R.string.wlr);
    }

    /**
     * Lazy creation on the first call. Later calls return the same object until the static field
     * is reassigned.
     */
    public static SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig();
        }
        return instance;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setHideStatus(boolean hideStatus) {
        this.hideStatus = hideStatus;
    }

    /**
     * Everything here depends on the animated flag. When it is false, the window keeps its flags
     * and system bars.
     */
    public void applyWindowFlags(Activity activity) {
        if (SplashConfig.getInstance().isAnimated()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The cutout mode is changed only when autoPlay is also set. Fullscreen and hidden
            // system UI apply either way.
            if (SplashConfig.getInstance().isAutoPlay()) {
                applyNotchMode(activity);
            }

            // Runs after FLAG_FULLSCREEN so the decor view also hides the navigation bar and lays
            // content out behind both bars.
            hideSystemUi(activity);
        }
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getAdType() {
        return adType;
    }

    public int getSplashTimeout() {
        return splashTimeout;
    }

    public void setSkipOnBack(boolean skipOnBack) {
        this.skipOnBack = skipOnBack;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNavBarHeight(int navBarHeight) {
        this.navBarHeight = navBarHeight;
    }

    public void applyDisplayMode(int displayMode) {
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void applyStyle(String style) {
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDefaultDelay(int defaultDelay) {
        this.defaultDelay = defaultDelay;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /**
     * On API 19 and above this requests sticky immersive mode: status and navigation bars hide,
     * and a swipe shows them only briefly. Older versions leave the UI unchanged.
     */
    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Reads hex through a long, then narrows it to int, so values above 0x7FFFFFFF still fit as
     * ARGB. For example "FF000000" parses to 4278190080 and casts to -16777216, opaque black. An
     * empty or null value returns defaultVal, and non-hex text throws.
     */
    public final int parseHexOr(String value, int defaultVal) {
        return TextUtils.isEmpty(value) ? defaultVal : (int) Long.parseLong(value, 16);
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public boolean hasNotice() {
        return hasNotice;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * An empty or null value returns defaultVal. Text such as "12a" or "1.5" throws
     * NumberFormatException, which in loadConfig skips every setter after the failing one.
     */
    public final int parseIntOr(String value, int defaultVal) {
        return TextUtils.isEmpty(value) ? defaultVal : Integer.parseInt(value);
    }

    /**
     * Delegates to the private defaultVal, which returns the field unchanged.
     */
    public int getDefaultDelay() {
        return defaultVal();
    }

    private int defaultVal() {
        return defaultDelay;
    }

    /**
     * Returns an empty string rather than null when the key is absent.
     */
    public String getExtra(String key) {
        if (extras != null && extras.containsKey(key)) {
            return extras.get(key);
        }
        return "";
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Reads the XML config once, stores every root child in extras, then copies selected entries
     * into fields. Any exception stops the remaining steps, and fields not yet set keep their
     * defaults.
     */
    public void loadConfig(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            InputStream inputStream = null;
            // The asset name comes from ConfigStore. It decides which of the three read paths
            // below is taken.
            String fileName = ConfigStore.getInstance().getValue(StringDecoder2.decode(new byte[]{}, 138));
            String fileContent = EncryptedAssetLoader.readContent(context, fileName);
            // Non-empty text from EncryptedAssetLoader takes priority over the plain asset files.
            if (!TextUtils.isEmpty(fileContent)) {
                try {
                    // The text passes through HttpResponse.decode twice, the second time on the
                    // string form of the first result.
                    String decodedContent1 = new String(HttpResponse.decode(fileContent));
                    String decodedContent = new String(HttpResponse.decode(decodedContent1));
                    inputStream = new ByteArrayInputStream(decodedContent.getBytes(StringDecoder.decode(new byte[]{}, 215)));
                } catch (Throwable throwable) {
                    // If either decode throws, the loaded text itself is parsed as XML. Throwable
                    // is caught so decoder errors also land here.
                    inputStream = new ByteArrayInputStream(fileContent.getBytes(StringDecoder.decode(new byte[]{}, 91)));
                }
            } else if (TextUtils.isEmpty(fileName) || fileName.equals(StringDecoder2.decode(new byte[]{}, 119))) {
                // With no usable file name, a fixed asset is opened and parsed as-is, without
                // decoding.
                inputStream = context.getAssets().open(StringDecoder2.decode(new byte[]{}, 190));
            } else {
                // A missing asset throws IOException here, which the outer catch turns into
                // keeping the defaults.
                InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(fileName));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                StringBuffer sb = new StringBuffer();
                // Lines are joined with no separator, so the decoder receives the text with its
                // line breaks removed.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                String value = sb.toString();
                String decodedContent1 = new String(HttpResponse.decode(value));
                String decodedContent = new String(HttpResponse.decode(decodedContent1));
                Logger.d(StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 107) + decodedContent);
                // The doubly decoded text is turned into bytes with the charset named by the
                // decoded string and handed to the XML parser.
                inputStream = new ByteArrayInputStream(decodedContent.getBytes(StringDecoder2.decode(new byte[]{}, 199)));
            }

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities; parsers without these features keep their defaults
            try {
                // If the factory does not support a feature, setFeature throws
                // ParserConfigurationException. The empty catch lets parsing go ahead with that
                // parser's defaults.
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document;
            try {
                document = documentBuilder.parse(inputStream);
            } finally {
                // The finally block closes the stream even when parsing throws, before the
                // exception reaches the outer catch.
                inputStream.close();
            }
            Element documentElement = document.getDocumentElement();

            if (documentElement == null) {
                // A document with no root returns here with extras empty and every field at its
                // default.
                return;
            }

            // Only direct children of the root are read. Nested elements contribute only through
            // their parent's text content.
            NodeList childNodes = documentElement.getChildNodes();

            if (childNodes != null) {
                for (int i = 0; i < childNodes.getLength(); i++) {
                    // Text, comment and other non-element nodes between the elements are skipped.
                    if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        // getTextContent joins the text of all descendants, so an element with
                        // nested tags stores their combined text.
                        getExtras().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                    }
                }
            }

            // The mode is 0 only when the entry equals the compared string, ignoring case. An
            // absent entry gives "", which does not match, so the mode is 1.
            setDisplayMode(!getExtraOr(StringDecoder2.decode(new byte[]{}, 138), "").equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 174)) ? 1 : 0);

            // Each boolean falls back to the field's current value, so a missing key keeps the
            // earlier default. Any non-empty text other than "true" in any case sets false.
            setLoadOnline(parseBoolOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 210), ""), loadOnline));
            setIconUrl(getExtraOr(StringDecoder2.decode(new byte[]{}, 95), ""));
            setAppName(getExtraOr(StringDecoder2.decode(new byte[]{}, 37), ""));
            String resPath = getExtraOr(StringDecoder2.decode(new byte[]{}, 187), "");
            applyBackground(resPath);
            setAdEnabled(parseBoolOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 204), ""), adEnabled));
            setShowSplash(parseBoolOr(getExtraOr(StringDecoder.decode(new byte[]{}, 205), ""), showSplash));
            setFullScreen(parseBoolOr(getExtraOr(StringDecoder.decode(new byte[]{}, 66), ""), fullScreen));
            setSkipOnBack(parseBoolOr(getExtraOr(StringDecoder.decode(new byte[]{}, 125), ""), skipOnBack));
            setClickable(parseBoolOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 250), ""), clickable));
            setAutoPlay(parseBoolOr(getExtraOr(StringDecoder.decode(new byte[]{}, 182), ""), autoPlay));
            setSkipEnabled(parseBoolOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 104), ""), skipEnabled));
            setAnimated(parseBoolOr(getExtraOr(StringDecoder.decode(new byte[]{}, 13), ""), animated));
            // The fallback here is the literal 3000, not the current field.
            setSplashTimeout(parseIntOr(getExtraOr(StringDecoder.decode(new byte[]{}, 129), ""), 3000));
            setDefaultDelay(parseIntOr(getExtraOr(StringDecoder.decode(new byte[]{}, 109), ""), SplashConfig.getInstance().getDefaultDelay()));
            applyPadding(parseIntOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 238), ""), 0));

            setNavBarHeight(parseIntOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 187), ""), 0));
            setAdType(parseIntOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 129), ""), -1));
            // Unlike the neighbouring booleans, iconVisible falls back to false rather than to its
            // current value.
            setIconVisible(parseBoolOr(getExtraOr(StringDecoder.decode(new byte[]{}, 16), ""), false));
            setPreload(parseBoolOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 125), ""), preload));
            setShowClose(parseBoolOr(getExtraOr(StringDecoder.decode(new byte[]{}, 168), ""), showClose));
            setTitle(getExtraOr(StringDecoder2.decode(new byte[]{}, 190), ""));
            setDescription(getExtraOr(StringDecoder.decode(new byte[]{}, 16), ""));
            setSubtitle(getExtraOr(StringDecoder2.decode(new byte[]{}, 136), ""));
            setImageUrl(getExtraOr(StringDecoder.decode(new byte[]{}, 32), ""));
            setNoticeTitle(getExtraOr(StringDecoder.decode(new byte[]{}, 90), ""));
            // An entry such as "FFFFFFFF" gives opaque white. A missing entry gives Color.BLACK.
            setTextColor(parseHexOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 175), ""), Color.BLACK));
            // The -1 fallback is the marker buildSplashView checks before it chooses the 30dp
            // default margin.
            setBottomMargin(parseIntOr(getExtraOr(StringDecoder.decode(new byte[]{}, 79), ""), -1));
            setHasNotice(parseBoolOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 87), ""), hasNotice));
            setTouchEnabled(parseBoolOr(getExtraOr(StringDecoder.decode(new byte[]{}, 168), ""), touchEnabled));
            setImmersive(parseBoolOr(getExtraOr(StringDecoder.decode(new byte[]{}, 76), ""), immersive));
            setHideStatus(parseBoolOr(getExtraOr(StringDecoder2.decode(new byte[]{}, 46), ""), hideStatus));
            setNoticeBody(getExtraOr(StringDecoder2.decode(new byte[]{}, 53), ""));
            setButtonText(getExtraOr(StringDecoder2.decode(new byte[]{}, 158), ""));
            applyDisplayMode(parseIntOr(getExtraOr(StringDecoder.decode(new byte[]{}, 1), ""), 0));
            applyStyle(getExtraOr(StringDecoder2.decode(new byte[]{}, 166), ""));
            setTagline(getExtraOr(StringDecoder.decode(new byte[]{}, 152), ""));
            // When the controlling entry exists, keywords are split from another entry. An empty
            // entry leaves keywords at its earlier value. When the controlling entry is absent,
            // keywords becomes an empty array.
            if (getExtraOr(StringDecoder.decode(new byte[]{}, 172), null) != null) {
                String keywordsValue = getExtraOr(StringDecoder2.decode(new byte[]{}, 237), "");
                if (!TextUtils.isEmpty(keywordsValue)) {
                    // String.split treats its argument as a regular expression and drops trailing
                    // empty pieces.
                    String[] keywordsList = keywordsValue.split(StringDecoder2.decode(new byte[]{}, 74));
                    setKeywords(keywordsList);
                }
            } else {
                String[] keywordsList = {};
                setKeywords(keywordsList);
            }
        } catch (Exception e) {
            // The config keeps its defaults when it cannot be read
        }
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLoadOnline(boolean loadOnline) {
        this.loadOnline = loadOnline;
    }

    public ArrayMap<String, String> getExtras() {
        return extras;
    }

    public void setNoticeBody(String noticeBody) {
        this.noticeBody = noticeBody;
    }

    public String getNoticeBody() {
        return noticeBody;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Only "true", ignoring case, yields true. Values such as "yes" or "1" yield false, and an
     * empty or null value yields defaultVal.
     */
    public final boolean parseBoolOr(String value, boolean defaultVal) {
        return TextUtils.isEmpty(value) ? defaultVal : Boolean.parseBoolean(value);
    }

    public void applyBackground(String path) {
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public void setHasNotice(boolean hasNotice) {
        this.hasNotice = hasNotice;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Shows a modal dialog with a fixed title, the given body in a scrollable text view, and one
     * button that closes it.
     */
    public void showNoticeDialog(final Context context, String body) {

        final Dialog dialog = new Dialog(context, R.style.e8r);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bmq, null);

        TextView title = view.findViewById(R.id.mg9);
        title.setText(context.getResources().getString(R.string.to9));

        TextView content = view.findViewById(R.id.zsn);
        content.setScrollbarFadingEnabled(false);
        // The body is capped at half the screen height, for example 1200 px on a 2400 px display.
        // Longer text scrolls through ScrollingMovementMethod.
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5);
        content.setMaxHeight(maxHeight);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText(body);

        TextView actionBtn = view.findViewById(R.id.vnj);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alpha animation is started on the button and then the dialog is dismissed at
                // once, in the same click.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // Back and outside touches are both disabled, so the button is the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window size is changed after show(), when the dialog window exists. Width is 80% of
        // the screen, for example 864 px on a 1080 px display, and height wraps the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Below API 19 this always returns defaultValue, so every loadConfig field falls back to its
     * default on those versions. A key mapped to null also yields defaultValue.
     */
    public final String getExtraOr(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return getExtras().containsKey(key) && getExtras().get(key) != null ? getExtras().get(key) : defaultValue;
        else
            return defaultValue;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    /** Shows the splash view over the activity's content, with the window flags, until the splash timeout. */
    public void attachActivity(Activity activity) {
        // loadConfig returns immediately on every call after the first, so calling attachActivity
        // repeatedly does not read the config again.
        loadConfig(activity);
        if (!isShowSplash()) {
            return;
        }
        // Passing false builds the full layout rather than the plain black image. It can still
        // return null when skipOnBack is set.
        final View splash = createView(activity, false);
        if (splash == null) {
            return;
        }
        // Window flags are applied only when a view exists, so a null view leaves the activity's
        // window untouched.
        applyWindowFlags(activity);
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The removal is posted on the splash view itself and runs after splashTimeout
        // milliseconds, 3000 by default.
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) splash.getParent()).removeView(splash);
            }
        }, getSplashTimeout());
    }

    /** The class name of the activity that the splash config names. */
    public String getSplashActivityName() {
        // Returns the same field as getIconUrl.
        return iconUrl;
    }

    /**
     * The isFromSource argument becomes buildSplashView's plain flag, and the notice icon is
     * always allowed.
     */
    public View createView(Context context, boolean isFromSource) {
        return buildSplashView(context, isFromSource, true);
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isSkipOnBack() {
        return skipOnBack;
    }

    public String getTagline() {
        return tagline;
    }

    public boolean isHideStatus() {
        return hideStatus;
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    public boolean isIconVisible() {
        return iconVisible;
    }

    public void setSplashTimeout(int splashTimeout) {
        this.splashTimeout = splashTimeout;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    /**
     * Reads RemoteConfig's extra data. resolveLabel uses it when ConfigStore has no entry.
     */
    public String getDeviceInfo() {
        return RemoteConfig.obtain().getExtraData();
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public String getDescription() {
        return description;
    }

    public void applyPadding(int padding) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public String getTitle() {
        return title;
    }

    public boolean isImmersive() {
        return immersive;
    }

    /**
     * Builds either a plain black full-screen image or the configured splash layout, then adds a
     * touch counter on the top-left corner. Returns null when plain is false and skipOnBack is
     * true, because layout is never assigned on that path.
     */
    public View buildSplashView(final Context context, boolean plain, boolean showNotice) {
        Logger.d(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 208));
        View layout = null;
        // The plain branch has no image source, only a black background, scaled FIT_XY to fill its
        // parent.
        if (plain) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            imageView.setScaleType(scaleType);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.BLACK);

            layout = imageView;
        } else {
            if (!SplashConfig.getInstance().isSkipOnBack()) {
                // Manifest meta-data selects the scale type. Three recognised values map to
                // FIT_CENTER, FIT_XY or CENTER_CROP, and anything else keeps FIT_XY.
                String scaleStyle = DeviceUtils.getMetaData(context, StringDecoder2.decode(new byte[]{}, 235));
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

                if (scaleStyle.equals(StringDecoder2.decode(new byte[]{}, 82))) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                } else if (scaleStyle.equals(StringDecoder2.decode(new byte[]{}, 89))) {
                    scaleType = ImageView.ScaleType.FIT_XY;
                } else if (scaleStyle.equals(StringDecoder2.decode(new byte[]{}, 59))) {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                }

                Resources resources = context.getResources();
                String pkgName = context.getPackageName();
                // Looks up a layout by name in the app's own package. getIdentifier returns 0 when
                // no such resource exists.
                int resource = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 100), pkgName);

                // A found custom layout is used as-is. The image, the bottom text block and the
                // tips are only set up on the default layout path.
                if (resource > 0) {
                    layout = View.inflate(context, resource, null);
                } else {
                    layout = View.inflate(context, R.layout.npp, null);

                    ImageView splashImage = layout.findViewById(R.id.gw2);
                    splashImage.setScaleType(scaleType);

                    // FIT_XY gets match-parent params so the stretched image covers the whole
                    // frame.
                    if (scaleType == ImageView.ScaleType.FIT_XY) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        splashImage.setLayoutParams(layoutParams);
                    }

                    // A non-empty appName is treated as an asset path for the splash bitmap. An
                    // IOException is printed and leaves the image empty.
                    if (!TextUtils.isEmpty(SplashConfig.getInstance().getAppName())) {
                        try {
                            InputStream assetStream = context.getAssets().open(SplashConfig.getInstance().getAppName());
                            Bitmap bitmap = BitmapFactory.decodeStream(assetStream);
                            assetStream.close();
                            splashImage.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without an asset, the drawable is chosen from the short side divided by
                        // the long side, so orientation does not matter.
                        int width = context.getResources().getDisplayMetrics().widthPixels;
                        int height = context.getResources().getDisplayMetrics().heightPixels;
                        String logWidthAndHeight = StringDecoder2.decode(new byte[]{}, 228) + width + StringDecoder2.decode(new byte[]{}, 20) + height;
                        Logger.d(StringDecoder.decode(new byte[]{}, 156), logWidthAndHeight);

                        double ratio = 0;
                        if (width < height) {
                            ratio = DeviceUtils.divide2(width, height, 1);
                        } else {
                            ratio = DeviceUtils.divide2(height, width, 1);
                        }
                        String logRatio = StringDecoder.decode(new byte[]{}, 69) + ratio;
                        Logger.d(StringDecoder.decode(new byte[]{}, 191), logRatio);

                        int resourceId = 0;
                        // For example, 1080x2400 gives a quotient near 0.45, below 0.8, so
                        // R.drawable.uhn is used. 1200x1400 gives about 0.86, so R.drawable.afe is
                        // used.
                        if (ratio < 0.8) {
                            resourceId = R.drawable.uhn;
                        } else {
                            resourceId = R.drawable.afe;
                        }

                        if (resourceId > 0) {
                            splashImage.setImageResource(resourceId);
                        }
                    }

                    // The bottom text container
                    LinearLayout contentContainer = layout.findViewById(R.id.q60);

                    // Side margins are 6dp. The bottom margin defaults to 30dp when no configured
                    // margin applies.
                    int area = DensityUtil.dp2px(context, 6);
                    int bottomHeight = DensityUtil.dp2px(context, 30);
                    int textSize = 12;
                    // Landscape text is 14sp and portrait is 12sp. Any other orientation value
                    // keeps 12.
                    switch (context.getResources().getConfiguration().orientation) {
                        case Configuration.ORIENTATION_LANDSCAPE:
                            textSize = 14;
                            break;
                        case Configuration.ORIENTATION_PORTRAIT:
                            textSize = 12;
                            break;
                    }

                    // The whole bottom text block is built only when preload is set. Otherwise the
                    // container keeps what the layout itself defines.
                    if (SplashConfig.getInstance().isPreload()) {

                        if (SplashConfig.getInstance().getBottomMargin() != -1) {
                            // This cast requires the container to sit directly inside a
                            // FrameLayout in R.layout.npp.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
                            layoutParams.setMargins(area, 0, area, SplashConfig.getInstance().getBottomMargin());
                            contentContainer.setLayoutParams(layoutParams);
                        } else {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
                            layoutParams.setMargins(area, 0, area, bottomHeight);
                            contentContainer.setLayoutParams(layoutParams);
                        }

                        TextView appTitle = new TextView(context);
                        appTitle.setMaxLines(1);
                        appTitle.setGravity(Gravity.CENTER);
                        appTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        appTitle.setTextColor(context.getResources().getColor(android.R.color.black));
                        appTitle.setText(context.getResources().getString(R.string.fuc));
                        appTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                        // Each AutoSizeTextView keeps one line, with text sized between 8dp and
                        // 14dp and 6dp of horizontal padding.
                        final AutoSizeTextView action = new AutoSizeTextView(context);
                        action.setMaxLines(1);
                        action.setGravity(Gravity.CENTER);
                        action.setTextColor(context.getResources().getColor(android.R.color.black));
                        action.setMaxTextSize(DensityUtil.dp2px(context, 14));
                        action.setMinTextSize(DensityUtil.dp2px(context, 8));
                        action.setHorizontalPadding(DensityUtil.dp2px(context, 6));
                        action.setVisibility(View.GONE);
                        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                        final AutoSizeTextView tagLine = new AutoSizeTextView(context);
                        tagLine.setMaxLines(1);
                        tagLine.setGravity(Gravity.CENTER);
                        tagLine.setTextColor(context.getResources().getColor(android.R.color.black));
                        tagLine.setMaxTextSize(DensityUtil.dp2px(context, 14));
                        tagLine.setMinTextSize(DensityUtil.dp2px(context, 8));
                        tagLine.setHorizontalPadding(DensityUtil.dp2px(context, 6));
                        tagLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                        final AutoSizeTextView subtitle = new AutoSizeTextView(context);
                        subtitle.setMaxLines(1);
                        subtitle.setGravity(Gravity.CENTER);
                        subtitle.setTextColor(context.getResources().getColor(android.R.color.black));
                        subtitle.setMaxTextSize(DensityUtil.dp2px(context, 14));
                        subtitle.setMinTextSize(DensityUtil.dp2px(context, 8));
                        subtitle.setHorizontalPadding(DensityUtil.dp2px(context, 6));
                        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                        final AutoSizeTextView notice = new AutoSizeTextView(context);
                        notice.setMaxLines(1);
                        notice.setGravity(Gravity.CENTER);
                        notice.setTextColor(context.getResources().getColor(android.R.color.black));
                        notice.setMaxTextSize(DensityUtil.dp2px(context, 14));
                        notice.setMinTextSize(DensityUtil.dp2px(context, 8));
                        notice.setHorizontalPadding(DensityUtil.dp2px(context, 6));
                        notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                        final AutoSizeTextView secondLevelTitle = new AutoSizeTextView(context);
                        secondLevelTitle.setMaxLines(1);
                        secondLevelTitle.setGravity(Gravity.CENTER);
                        secondLevelTitle.setTextColor(context.getResources().getColor(android.R.color.black));
                        secondLevelTitle.setMaxTextSize(DensityUtil.dp2px(context, 14));
                        secondLevelTitle.setMinTextSize(DensityUtil.dp2px(context, 8));
                        secondLevelTitle.setHorizontalPadding(DensityUtil.dp2px(context, 6));
                        secondLevelTitle.setVisibility(View.GONE);
                        secondLevelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);


                        // The length of this string is the reference width that the rows below are
                        // centred against.
                        String cpyConfTitle = context.getResources().getString(R.string.x98);
                        secondLevelTitle.setText(cpyConfTitle);

                        action.setText(R.string.a73);

                        String originTxt;
                        int originLength = 0;
                        float staticSize = 0;

                        // A weighted length is computed: ASCII letters and digit characters count
                        // 0.5 and every other character counts 1, which makes wide characters
                        // count double.
                        if (!TextUtils.isEmpty(originTxt = SplashConfig.getInstance().getTitle() + StringDecoder2.decode(new byte[]{}, 208) + SplashConfig.getInstance().getDescription())) {
                            originLength = originTxt.length();
                            for (int i = originLength - 1; i >= 0; i--) {
                                if (Character.isDigit(originTxt.charAt(i)) || (originTxt.charAt(i) > 64 && originTxt.charAt(i) < 91) || (originTxt.charAt(i) > 96 && originTxt.charAt(i) < 123)) {
                                    staticSize += 0.5;
                                } else {
                                    ++staticSize;
                                }
                            }
                            if (cpyConfTitle.length() > staticSize) {
                                // Each side gets (reference length - weight) / 2 + 1 pad strings,
                                // truncated. For example, with a reference of 20 characters and
                                // "Game 2024", the weight is 8×0.5 + 1 = 5, so 8.5 truncates to 8
                                // pads on each side.
                                int margin = (int) ((cpyConfTitle.length() - staticSize) / 2 + 1);
                                if (margin > 0) {
                                    StringBuffer space = new StringBuffer();
                                    for (int i = 0; i < margin; ++i) {
                                        space.append(StringDecoder2.decode(new byte[]{}, 120));
                                    }
                                    originTxt = space.toString() + originTxt + space.toString();
                                }
                            }
                            tagLine.setText(originTxt);
                        }

                        // Subtitle and image URL are combined and padded with the same weighting
                        // as the tag line.
                        if (!TextUtils.isEmpty(originTxt = SplashConfig.getInstance().getSubtitle() + StringDecoder.decode(new byte[]{}, 158) + SplashConfig.getInstance().getImageUrl())) {

                            originLength = originTxt.length();
                            staticSize = 0;
                            for (int i = originLength - 1; i >= 0; i--) {
                                if (Character.isDigit(originTxt.charAt(i)) || (originTxt.charAt(i) > 64 && originTxt.charAt(i) < 91) || (originTxt.charAt(i) > 96 && originTxt.charAt(i) < 123)) {
                                    staticSize += 0.5;
                                } else {
                                    ++staticSize;
                                }
                            }
                            if (cpyConfTitle.length() > staticSize) {
                                int margin = (int) ((cpyConfTitle.length() - staticSize) / 2 + 1);
                                if (margin > 0) {
                                    StringBuffer space = new StringBuffer();
                                    for (int i = 0; i < margin; ++i) {
                                        space.append(StringDecoder.decode(new byte[]{}, 169));
                                    }
                                    originTxt = space.toString() + originTxt + space.toString();
                                }
                            }
                            subtitle.setText(originTxt);
                        }

                        // The notice title is weighted the same way. Every branch below sets the
                        // text, padded only when it is shorter than the reference.
                        if (!TextUtils.isEmpty(originTxt = SplashConfig.getInstance().getNoticeTitle())) {
                            originLength = originTxt.length();
                            staticSize = 0;
                            for (int i = originLength - 1; i >= 0; i--) {
                                if (Character.isDigit(originTxt.charAt(i)) || (originTxt.charAt(i) > 64 && originTxt.charAt(i) < 91) || (originTxt.charAt(i) > 96 && originTxt.charAt(i) < 123)) {
                                    staticSize += 0.5;
                                } else {
                                    ++staticSize;
                                }
                            }

                            if (cpyConfTitle.length() > staticSize) {
                                int margin = (int) ((cpyConfTitle.length() - staticSize) / 2 + 1);
                                Logger.e(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 201) + margin);
                                if (margin > 0) {
                                    StringBuffer space = new StringBuffer();
                                    for (int i = 0; i < margin; ++i) {
                                        space.append(StringDecoder2.decode(new byte[]{}, 253));
                                    }
                                    originTxt = space.toString() + originTxt + space.toString();
                                    notice.setText(originTxt);
                                } else
                                    notice.setText(originTxt);
                            } else
                                notice.setText(originTxt);

                        }

                        // The configured colour replaces the black set during construction on all
                        // six rows.
                        appTitle.setTextColor(SplashConfig.getInstance().getTextColor());
                        secondLevelTitle.setTextColor(SplashConfig.getInstance().getTextColor());
                        action.setTextColor(SplashConfig.getInstance().getTextColor());
                        tagLine.setTextColor(SplashConfig.getInstance().getTextColor());
                        subtitle.setTextColor(SplashConfig.getInstance().getTextColor());
                        notice.setTextColor(SplashConfig.getInstance().getTextColor());

                        // The title, second-level title and action rows are visible only when the
                        // reference title text is non-empty and showClose is set. Otherwise all
                        // three are GONE.
                        int visibility = secondLevelTitle.getText().length() > 0 ? SplashConfig.getInstance().isShowClose() ? View.VISIBLE : View.GONE : View.GONE;

                        appTitle.setVisibility(visibility);
                        secondLevelTitle.setVisibility(visibility);
                        action.setVisibility(visibility);

                        LinearLayout.LayoutParams rowViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Clears whatever the inflated layout put in the container, so only the
                        // rows added below appear, in this order.
                        contentContainer.removeAllViews();

                        // The type is captured once. The click handler passes this value to
                        // resolveLabel even if the stored config changes later.
                        final int type = SplashConfig.getInstance().resolveAdType();

                        ImageView noticeIcon = new ImageView(context);
                        // Types 1, 2 and 3 each get their own icon drawable, and any other type
                        // hides the icon.
                        switch (type) {
                            case 1:
                                noticeIcon.setVisibility(View.VISIBLE);
                                Drawable iconImg = context.getResources().getDrawable(R.drawable.rt_);
                                noticeIcon.setImageDrawable(iconImg);
                                break;
                            case 2:
                                noticeIcon.setVisibility(View.VISIBLE);
                                Drawable iconIt = context.getResources().getDrawable(R.drawable.g6d);
                                noticeIcon.setImageDrawable(iconIt);
                                break;
                            case 3:
                                noticeIcon.setVisibility(View.VISIBLE);
                                Drawable iconZsy = context.getResources().getDrawable(R.drawable.pce);
                                noticeIcon.setImageDrawable(iconZsy);
                                break;
                            default:
                                noticeIcon.setVisibility(View.GONE);
                                break;
                        }

                        // Callers can suppress the icon regardless of type. createView always
                        // passes true.
                        if (!showNotice)
                            noticeIcon.setVisibility(View.GONE);

                        noticeIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // resolveLabel may return the string resource instead of config
                                // text. An empty result shows no dialog.
                                String body = resolveLabel(context, type);
                                if (!TextUtils.isEmpty(body)) {
                                    showNoticeDialog(context, body);
                                }
                            }
                        });

                        // The icon is 40x50dp, centred horizontally, with 20dp below it before the
                        // text rows.
                        int iconWidth = DensityUtil.dp2px(context, 40);
                        int iconHeight = DensityUtil.dp2px(context, 50);
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                        lp1.bottomMargin = DensityUtil.dp2px(context, 20);
                        lp1.gravity = Gravity.CENTER_HORIZONTAL;
                        contentContainer.addView(noticeIcon, lp1);

                        contentContainer.addView(appTitle, rowViewLayoutParams);
                        contentContainer.addView(secondLevelTitle, rowViewLayoutParams);
                        contentContainer.addView(action, rowViewLayoutParams);

                        // The tag line, subtitle and notice rows are added only when their source
                        // text is non-empty. Otherwise they stay out of the container and are
                        // marked GONE.
                        if (!TextUtils.isEmpty(SplashConfig.getInstance().getTitle()) || !TextUtils.isEmpty(SplashConfig.getInstance().getDescription())) {
                            Logger.e(StringDecoder2.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 229));
                            contentContainer.addView(tagLine, rowViewLayoutParams);
                        } else {
                            tagLine.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(SplashConfig.getInstance().getSubtitle()) || !TextUtils.isEmpty(SplashConfig.getInstance().getImageUrl())) {
                            contentContainer.addView(subtitle, rowViewLayoutParams);
                        } else {
                            subtitle.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(SplashConfig.getInstance().getNoticeTitle())) {
                            contentContainer.addView(notice, rowViewLayoutParams);
                        } else {
                            notice.setVisibility(View.GONE);
                        }

                        // After 100 ms the computed visibility is applied again to the
                        // second-level title and action rows.
                        secondLevelTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                secondLevelTitle.setVisibility(visibility);
                            }
                        }, 100);

                        action.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                action.setVisibility(visibility);
                            }
                        }, 100);

                        // The tag line, subtitle and notice rows are forced visible after 100 ms.
                        // This only shows on screen for rows that were added to the container.
                        tagLine.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tagLine.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        subtitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                subtitle.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        notice.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notice.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }

                    // The tips text is shown only when AppInfo supplies a non-empty value, and its
                    // view is hidden otherwise, whether or not preload built the text block.
                    String origin = AppInfo.getTips();
                    TextView tips = layout.findViewById(R.id.fz1);
                    if (!TextUtils.isEmpty(origin)) {
                        tips.setText(origin);
                    }
                    tips.setVisibility(!TextUtils.isEmpty(origin) ? View.VISIBLE : View.GONE);
                }
            }
        }

        if (layout != null) {
            // Three taps in the top-left corner open the database
            layout.setOnTouchListener(new View.OnTouchListener() {
                // The counter belongs to this listener, so each built layout counts its own taps.
                public int count = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        float x = event.getX();
                        float y = event.getY();
                        Logger.d(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 77) + count);

                        // Only ACTION_DOWN events within 200 px of the left and top edges count.
                        // The coordinates are relative to the layout.
                        if (x < 200 && y < 200) {
                            ++count;
                            if (count >= 3) {
                                // Setting the counter to -1000 after the third tap means roughly a
                                // thousand more corner taps are needed before it fires again.
                                count = -1000;
                                try {
                                    DBUtil.openDB(AdSdkFacade.getManager().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Logger.d(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 185) + AppInfo.getDebug());
                            }
                        }
                    }
                    // Returning true consumes every touch that reaches the layout without being
                    // handled by a child. While the splash is shown, views beneath it in
                    // attachActivity receive none.
                    return true;
                }
            });
        }
        return layout;
    }

    /**
     * A ConfigStore entry overrides RemoteConfig's mode. A non-numeric entry throws
     * NumberFormatException to the caller.
     */
    public int resolveAdType() {
        String value = ConfigStore.fetchConfig(StringDecoder2.decode(new byte[]{}, 150));
        if (TextUtils.isEmpty(value)) {
            return RemoteConfig.obtain().getMode();
        } else {
            return Integer.parseInt(value);
        }
    }

    public boolean isPreload() {
        return preload;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    /**
     * On API 28 and above, screens whose short-to-long side quotient is below 0.8 let the window
     * extend into cutouts on the short edges. For example, 1080x2340 gives about 0.46 and
     * qualifies, while a 0.86 screen keeps the default cutout mode.
     */
    public void applyNotchMode(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            String logWidthAndHeight = StringDecoder.decode(new byte[]{}, 213) + width + StringDecoder.decode(new byte[]{}, 248) + height;
            Logger.d(StringDecoder.decode(new byte[]{}, 210), logWidthAndHeight);
            double ratio = 0;
            if (width < height) {
                ratio = DeviceUtils.divide2(width, height, 1);
            } else {
                ratio = DeviceUtils.divide2(height, width, 1);
            }
            String logRatio = StringDecoder2.decode(new byte[]{}, 8) + ratio;
            Logger.d(StringDecoder2.decode(new byte[]{}, 204), logRatio);
            if (ratio < 0.8) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    public int getNavBarHeight() {
        return navBarHeight;
    }
}
