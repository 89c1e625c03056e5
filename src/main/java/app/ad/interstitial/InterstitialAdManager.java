/*
 * Loads and shows interstitial video ads from the mobad SDK, one per AdInfo id. loadAd builds an
 * ad for the current activity, stores it in the SparseArray and starts loading. Its listener
 * passes ready, show, click, close and failure events to Logger, AdEventReporter and the AdInfo.
 * showAd plays a stored ad, so loadAd must come first or the show is reported as failed. Two
 * flags, adShowing and showRequested, let onResume tell a return from a shown ad apart from a
 * requested show that never appeared.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import adsdk.facade.core.AdSdkFacade;
import app.net.log.Logger;
import app.ads.manager.AdManager2;
import app.sdk.ads.manager.AdInfo;
import app.sdk.ad.AdSessionState;
import app.ad.mobad.report.AdEventReporter;

public class InterstitialAdManager {
   // Loaded ads, keyed by the id of their ad info
   private SparseArray<InterstitialVideoAd> ads = new SparseArray<>();
   /**
    * Set true by onAdShow; cleared by onAdClose, onResume and finishAd.
    */
   private boolean adShowing;
   /**
    * Set only when showAd finds a loaded ad; cleared by finishAd and by onResume when no ad is
    * showing.
    */
   private boolean showRequested;

   /**
    * Removes the entry before destroyAd, so the map drops the ad even if destroyAd throws. An
    * unknown id does nothing, so a second release of the same id (for example onAdClose, then
    * finishAd) is harmless.
    */
   private void releaseAd(int adInfoId) {
      InterstitialVideoAd ad = this.ads.get(adInfoId);
      if (ad != null) {
         this.ads.remove(adInfoId);

         try {
            ad.destroyAd();
         } catch (Exception e) {
         }
      }
   }

   public void onResume() {
      Activity topActivity = AdSdkFacade.getManager().getTopActivity();
      Activity currentActivity = AdSdkFacade.getManager().getCurrentActivity();
       // A resume of any activity other than the top one changes no flags, so they stay for a
       // later resume.
       if (topActivity != currentActivity) {
           return;
       }
       String tag;
       String info;
       // This branch leaves showRequested set, so a later resume with no ad showing takes the else
       // branch.
       if (this.adShowing) {
           this.adShowing = false;
           tag = StringDecoder2.decode(new byte[0],195);
           info = StringDecoder2.decode(new byte[0],204);
       } else {
           // With neither flag set, the resume has nothing to do with an ad and nothing is logged.
           if (!this.showRequested) {
               return;
           }
           this.showRequested = false;
           this.adShowing = false;
           tag = StringDecoder2.decode(new byte[0],191);
           info = StringDecoder.decode(new byte[0],130);
       }

      Logger.log(tag, info);
   }

   public void loadAd(final AdInfo adInfo) {
       String info = StringDecoder2.decode(new byte[0],90) +
            adInfo.getId();
       Logger.log(StringDecoder.decode(new byte[0],120), info);
      Activity activity = AdManager2.getInstance().getCurrentActivity();
      // Without an activity no ad is created or stored, so a later showAd for this id reports a
      // failure.
      if (activity == null) {
         adInfo.reportResult(StringDecoder2.decode(new byte[0],10), StringDecoder2.decode(new byte[0],48), "", "");
      } else {
          AdEventReporter.report(activity, StringDecoder2.decode(new byte[0],211), adInfo);
         InterstitialVideoAd ad = new InterstitialVideoAd(activity, adInfo.getPosId(), new IInterstitialVideoAdListener() {
            @Override
            public void onAdClick() {
               Logger.log(StringDecoder2.decode(new byte[0],49), StringDecoder.decode(new byte[0],143));
               AdEventReporter.report(activity, StringDecoder2.decode(new byte[0],41), adInfo);
               adInfo.markClicked();
            }

            @Override
            public void onAdClose() {
               Logger.log(StringDecoder2.decode(new byte[0],241), StringDecoder2.decode(new byte[0],68));
               InterstitialAdManager.this.adShowing = false;
               InterstitialAdManager.this.releaseAd(adInfo.getId());
               AdEventReporter.report(activity, StringDecoder2.decode(new byte[0],56), adInfo);
               adInfo.markClosed();
               adInfo.release();
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                  String info = StringDecoder2.decode(new byte[0],71) +
                       adInfo.getName() + StringDecoder2.decode(new byte[0],104) +
                       errorCode +
                       StringDecoder.decode(new byte[0],4) +
                       errorMsg;
                  Logger.logError(StringDecoder.decode(new byte[0],196), info);
                  // Dropping the failed ad means a later showAd for this id reports a failure
                  // instead of calling showAd.
                  InterstitialAdManager.this.releaseAd(adInfo.getId());
                  AdEventReporter.report(activity,StringDecoder.decode(new byte[0],103),adInfo);
                  adInfo.reportResult(StringDecoder2.decode(new byte[0],192), "", String.valueOf(errorCode), errorMsg);
            }

            // Only the two-argument onAdFailed releases the ad and reports; this variant does
            // nothing.
            @Override
            public void onAdFailed(String errorMsg) {
            }

            @Override
            public void onAdReady() {
               Logger.log(StringDecoder.decode(new byte[0],208), StringDecoder2.decode(new byte[0],105));
               AdEventReporter.report(activity, StringDecoder2.decode(new byte[0],59), adInfo);
               adInfo.markReady();
               adInfo.onReady();
            }

            @Override
            public void onAdShow() {
               Logger.log(StringDecoder.decode(new byte[0],49), StringDecoder.decode(new byte[0],118));
               InterstitialAdManager.this.adShowing = true;
               // Writes the session id and kind of the playing ad into shared static
               // AdSessionState fields.
               AdSessionState.showingAdTag = adInfo.getSessionId();
               AdSessionState.showingAdKind=StringDecoder.decode(new byte[0],1);
               AdEventReporter.report(activity, StringDecoder.decode(new byte[0],23), adInfo);
               adInfo.markShown();
            }

            @Override
            public void onVideoPlayComplete() {
               Logger.log(StringDecoder.decode(new byte[0],60), StringDecoder.decode(new byte[0],153));
                  AdEventReporter.report(activity, StringDecoder.decode(new byte[0],54), adInfo);
            }
         });
         // The ad is stored before loadAd, so callbacks that release by id can find it. A second
         // load with the same id replaces the stored reference without destroying the older ad.
         this.ads.put(adInfo.getId(), ad);
         ad.loadAd();
      }
   }

   public void showAd(AdInfo adInfo) {
       String info = StringDecoder2.decode(new byte[0],74) +
            adInfo.getId();
       Logger.log(StringDecoder2.decode(new byte[0],215), info);
      InterstitialVideoAd ad = this.ads.get(adInfo.getId());
      if (ad != null) {
         this.showRequested = true;
         ad.showAd();
      } else {
         adInfo.reportFailure(StringDecoder.decode(new byte[0],73), StringDecoder.decode(new byte[0],207), "", "");
      }
   }

   /**
    * Only releases the ad; the flags and the AdInfo are left as they are.
    */
   public void cancelAd(AdInfo adInfo) {
      this.releaseAd(adInfo.getId());
   }

   public void finishAd(AdInfo adInfo) {
      // Clearing both flags makes the next onResume log nothing. The AdInfo is then closed and
      // released, as in onAdClose.
      this.showRequested = false;
      this.adShowing = false;
      this.releaseAd(adInfo.getId());
      if (adInfo != null) {
         adInfo.markClosed();
         adInfo.release();
      }
   }
}
