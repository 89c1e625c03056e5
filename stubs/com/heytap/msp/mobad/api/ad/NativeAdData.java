/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.ArrayList;
import java.util.List;

/** A native video ad with no content of its own (its media view plays nothing): shown when bound to its views,
 * clicked through them. */
class NativeAdData implements INativeAdData, INativeAdvanceData {

    private INativeAdvanceInteractListener interactListener;

    @Override
    public boolean isAdValid() {
        return true;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getClickBnText() {
        return "";
    }

    @Override
    public List<INativeAdFile> getIconFiles() {
        return new ArrayList<>();
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        return new ArrayList<>();
    }

    @Override
    public INativeAdFile getLogoFile() {
        return null;
    }

    @Override
    public void onAdClick(View view) {
    }

    @Override
    public void onAdShow(View view) {
    }

    @Override
    public int getCreativeType() {
        return CREATIVE_TYPE_NATIVE_VIDEO;
    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        interactListener = listener;
    }

    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        if (interactListener == null) {
            return;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        interactListener.onClick();
                    }
                });
            }
        }
        interactListener.onShow();
    }

    @Override
    public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
    }
}
