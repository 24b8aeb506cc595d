/*
 * Wraps an InterstitialDelegate so that adToServe, load, canShow, show, destroy and the callback
 * setter each log their signature, run only when DexBridge reports io.presage as enabled, and are
 * timed through StartTimeStats. Each constructor builds the delegate only if the enabled check
 * passes; without an ad unit id it derives one from the PresageProvider key. Each of those public
 * methods brackets its matching Unmeasured method with startMeasure and stopMeasure under the same
 * signature string. When the SDK is disabled it skips the delegate and does nothing, or returns
 * false. The Unmeasured methods call the delegate directly with no check of their own.
 */
package io.presage.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import io.presage.ads.do_.InterstitialDelegate;
import io.presage.provider.PresageProvider;

public class PresageInterstitial extends PresageAd {
   /**
    * Stays null if io.presage was disabled during construction; every Unmeasured forwarder
    * dereferences it without a check.
    */
   private InterstitialDelegate delegate;

   /**
    * Builds the ad unit id from the provider key instead of taking one, but passes only the
    * context to super.
    */
   public PresageInterstitial(Context context) {
      super(context);
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;-><init>(Landroid/content/Context;)V");
      StartTimeStats stats = StartTimeStats.getInstance();
      // Logged once for the entry point and once for the measured body.
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;-><init>(Landroid/content/Context;)V");
      // When this check fails the delegate is never built, yet stopMeasure below still runs for
      // the same signature.
      if (DexBridge.startMeasureIfSDKEnabled("io.presage|Lio/presage/ads/PresageInterstitial;-><init>(Landroid/content/Context;)V")) {
         String providerKey = PresageProvider.getKey(context);
         // A provider key of abc gives the ad unit id abc_default.
         String adUnitId = String.format("%s_default", providerKey);
         this.delegate = new InterstitialDelegate(context, adUnitId);
      }
      stats.stopMeasure("Lio/presage/ads/PresageInterstitial;-><init>(Landroid/content/Context;)V");
   }

   /**
    * The caller's ad unit id goes both to super and, when enabled, to the delegate, unchanged and
    * unchecked.
    */
   public PresageInterstitial(Context context, String adUnitId) {
      super(context, adUnitId);
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
      StartTimeStats stats = StartTimeStats.getInstance();
      // Logged once for the entry point and once for the measured body.
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
      if (DexBridge.startMeasureIfSDKEnabled("io.presage|Lio/presage/ads/PresageInterstitial;-><init>(Landroid/content/Context;Ljava/lang/String;)V")) {
         this.delegate = new InterstitialDelegate(context, adUnitId);
      }
      stats.stopMeasure("Lio/presage/ads/PresageInterstitial;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
   }

   /**
    * The Unmeasured methods are the bare bodies; the public overrides wrap them with the enabled
    * check and timing.
    */
   public void adToServeUnmeasured() {
      this.delegate.adToServe();
   }

   public void loadUnmeasured() {
      this.delegate.load();
   }

   /**
    * The count is forwarded as is, with no range check in this class.
    */
   public void loadUnmeasured(int count) {
      this.delegate.load(count);
   }

   public boolean canShowUnmeasured() {
      return this.delegate.canShow();
   }

   public void showUnmeasured() {
      this.delegate.show();
   }

   public void destroyUnmeasured() {
      this.delegate.destroy();
   }

   public void setPresageInterstitialCallbackUnmeasured(PresageInterstitialCallback callback) {
      this.delegate.setCallback(callback);
   }

   @Override
   public void adToServe() {
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;->adToServe()V");
      if (DexBridge.isSDKEnabled("io.presage")) {
         StartTimeStats stats = StartTimeStats.getInstance();
         stats.startMeasure("io.presage", "Lio/presage/ads/PresageInterstitial;->adToServe()V");
         // Timing starts only inside the enabled branch, so a disabled SDK records nothing and the
         // delegate is not reached.
         adToServeUnmeasured();
         stats.stopMeasure("Lio/presage/ads/PresageInterstitial;->adToServe()V");
      }
   }

   @Override
   public boolean canShow() {
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;->canShow()Z");
      if(DexBridge.isSDKEnabled("io.presage")) {
         StartTimeStats stats = StartTimeStats.getInstance();
         stats.startMeasure("io.presage", "Lio/presage/ads/PresageInterstitial;->canShow()Z");
         // The result is held in a local so stopMeasure runs before the value is returned.
         boolean canShow = canShowUnmeasured();
         stats.stopMeasure("Lio/presage/ads/PresageInterstitial;->canShow()Z");
         return canShow;
      } else {
         // With io.presage disabled, callers are told no ad can be shown, and the delegate is not
         // touched.
         return false;
      }
   }

   @Override
   public void destroy() {
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;->destroy()V");
      // When disabled, the delegate is not destroyed; the call returns silently.
      if (DexBridge.isSDKEnabled("io.presage")) {
         StartTimeStats stats = StartTimeStats.getInstance();
         stats.startMeasure("io.presage", "Lio/presage/ads/PresageInterstitial;->destroy()V");
         destroyUnmeasured();
         stats.stopMeasure("Lio/presage/ads/PresageInterstitial;->destroy()V");
      }
   }

   @Override
   public void load() {
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;->load()V");
      if (DexBridge.isSDKEnabled("io.presage")) {
         StartTimeStats stats = StartTimeStats.getInstance();
         stats.startMeasure("io.presage", "Lio/presage/ads/PresageInterstitial;->load()V");
         loadUnmeasured();
         stats.stopMeasure("Lio/presage/ads/PresageInterstitial;->load()V");
      }
   }

   @Override
   public void load(int count) {
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;->load(I)V");
      // Same gate and timing as load(), with the count passed on to the delegate.
      if (DexBridge.isSDKEnabled("io.presage")) {
         StartTimeStats stats = StartTimeStats.getInstance();
         stats.startMeasure("io.presage", "Lio/presage/ads/PresageInterstitial;->load(I)V");
         loadUnmeasured(count);
         stats.stopMeasure("Lio/presage/ads/PresageInterstitial;->load(I)V");
      }
   }

   /**
    * Not an override. When disabled, the callback is dropped, and this class never attaches it
    * later.
    */
   public void setPresageInterstitialCallback(PresageInterstitialCallback callback) {
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;->setPresageInterstitialCallback(Lio/presage/ads/PresageInterstitial$PresageInterstitialCallback;)V");
      if (DexBridge.isSDKEnabled("io.presage")) {
         StartTimeStats stats = StartTimeStats.getInstance();
         stats.startMeasure("io.presage", "Lio/presage/ads/PresageInterstitial;->setPresageInterstitialCallback(Lio/presage/ads/PresageInterstitial$PresageInterstitialCallback;)V");
         setPresageInterstitialCallbackUnmeasured(callback);
         stats.stopMeasure("Lio/presage/ads/PresageInterstitial;->setPresageInterstitialCallback(Lio/presage/ads/PresageInterstitial$PresageInterstitialCallback;)V");
      }
   }

   @Override
   public void show() {
      Logger.d("Ogury|SafeDK: Execution> Lio/presage/ads/PresageInterstitial;->show()V");
      // When disabled, nothing is shown and the delegate is not called, so the callback hears
      // nothing from this call.
      if (DexBridge.isSDKEnabled("io.presage")) {
         StartTimeStats stats = StartTimeStats.getInstance();
         stats.startMeasure("io.presage", "Lio/presage/ads/PresageInterstitial;->show()V");
         showUnmeasured();
         stats.stopMeasure("Lio/presage/ads/PresageInterstitial;->show()V");
      }
   }

   /**
    * Events for a single interstitial, attached to the delegate through
    * setPresageInterstitialCallback; only onAdError carries a value, an integer code.
    */
   public interface PresageInterstitialCallback {
      void onAdAvailable();

      void onAdClosed();

      void onAdDisplayed();

      void onAdError(int code);

      void onAdLoaded();

      void onAdNotAvailable();
   }
}
