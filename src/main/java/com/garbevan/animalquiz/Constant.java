/*
 * Static helpers shared across the app. They cover settings and play statistics kept in the
 * default SharedPreferences, progress and message dialogs, localized strings read through
 * DbAdapter, and interstitial and rewarded ads from either Appodeal or AdMob. InitAdvert picks the
 * ad network from the stored age by setting isAppodeal, and the load, show and readiness methods
 * all branch on that flag; until InitAdvert runs, the flag stays at its initial true. Loaded AdMob
 * ads live in static fields that are cleared once shown. Rewarded events reach callers only
 * through the single globalRewardedCallback slot.
 */
package com.garbevan.animalquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Constant {
    /**
     * Time in milliseconds from the same clock as GetNowTime. Its starting value of 0 makes
     * LastBuyTimeOk return true until it is set to a recent time.
     */
    static long lastAfterBuyTime=0;

    /**
     * True only when more than 5000 ms have passed since lastAfterBuyTime. Exactly 5000 still
     * gives false: set at 10000 and checked at 15000 gives false, while 15001 gives true.
     */
    public static boolean LastBuyTimeOk(){
        return GetNowTime()-lastAfterBuyTime>5000;
    }

    /**
     * Wall-clock milliseconds since the epoch, the same scale as System.currentTimeMillis used by
     * the statistics methods below.
     */
    public static long GetNowTime(){
        return Calendar.getInstance().getTimeInMillis();
    }


    public static ArrayList<promoAndroidClass> adverts;
    /**
     * The one progress dialog shared by createAndShowProgress and closeProgress. It is replaced
     * whenever a new one is built, so closeProgress only reaches the most recent dialog.
     */
    public static Dialog progress;
    /**
     * Reassigned to a fresh adapter on every GetLocalization call; it holds no open database
     * between calls.
     */
    private static DbAdapter dbHelper;

    /**
     * Listener for rewarded ads that both ad paths report to. RewardedLoaded fires when a rewarded
     * ad becomes available, and RewardedEarned fires after the user has earned the reward.
     */
    public interface GlobalRewardedCallback {
        public void RewardedLoaded();
        public void RewardedEarned();
    }

    /**
     * Single slot: assigning a new listener replaces the old one. While it is null, load and
     * reward events are dropped without error.
     */
    public static GlobalRewardedCallback globalRewardedCallback;
    public static int promoId = -1;
    /**
     * Every call advances the "promoLevels" counter, so this returns true on every fifth call.
     * Starting from 0, calls one to four store 1 to 4 and return false. The fifth call reads 4,
     * stores 0 and returns true.
     */
    public static Boolean isShowPromo(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        Integer promoCount = sp.getInt("promoLevels",0);
        if (promoCount >= 4)
        {
            editor.putInt("promoLevels",0);
            editor.apply();
            return true;
        }else{
            editor.putInt("promoLevels",promoCount + 1);
            editor.apply();
            return false;
        }
    }

    public static int StartPackagesCount = 0;
    public static Boolean isPromo = false;


    /**
     * False until SetConsentAsked or SetConsentAccept has run once.
     */
    public static Boolean GetConsentAsked(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("consentAsked", false);
    }

    /**
     * Builds a new dialog only when none is currently showing, so repeated calls do not stack
     * spinners. The context must be an Activity, because the cast below throws ClassCastException
     * for any other context.
     */
    public static void  createAndShowProgress(Context context){
        if(progress == null || !progress.isShowing()) {
            progress = new Dialog(context, R.style.cust_dialog_promo);
            progress.setContentView(R.layout.progressdialog);
            progress.setCancelable(false);

            Window w = progress.getWindow();
            // The window is marked not focusable while it is being shown, and the flag is cleared
            // right after show() so the dialog can take focus again.
            if(w != null) w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progress.setCancelable(false);
            // When the activity is finishing, the dialog is built but not shown. It stays in
            // progress with isShowing false, so the next call replaces it.
            if ( !((Activity) context).isFinishing()) progress.show();
            if(w != null) w.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    public static void closeProgress(Context context){
        try{
            // A destroyed activity makes this do nothing; a finishing one still dismisses, so its
            // window does not leak. Any exception is swallowed, including the cast failing for a
            // non-Activity context.
            if(((Activity)context).isDestroyed()){
                return;
            }
            if(progress != null && progress.isShowing())
                progress.dismiss();
        }catch (Exception e){

        }
    }

    public static String VKApiVersion  = "5.131";
    public static Boolean isFromGame = false;

    /**
     * One-way flag: nothing in this class sets "consentAsked" back to false.
     */
    public static void SetConsentAsked(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("consentAsked",true);
        editor.apply();
    }


    /**
     * Users whose stored age is under 16 use the AdMob path (isAppodeal false); all others use
     * Appodeal. An unset age reads as 0 and so selects AdMob. Appodeal is initialized in both
     * cases with the stored consent answer. On the AdMob path, a global request configuration also
     * marks requests as child-directed and under the age of consent, and caps their rating with
     * GetContentRating. The context must be an Activity because of the cast.
     */
    public static void InitAdvert(Context context){
        if (GetSelectedAge(context) < 16) {
            isAppodeal = false;
        } else {
            isAppodeal = true;
        }
        Appodeal.disableLocationPermissionCheck();
        Appodeal.muteVideosIfCallsMuted(true);
        Appodeal.setSmartBanners(false);
        Appodeal.setBannerAnimation(false);
        Appodeal.initialize((Activity) context,"YOUR_APPODEAL_APP_KEY",  Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO | Appodeal.BANNER, GetConsentAccept(context));
        if (!isAppodeal){
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE).setMaxAdContentRating(GetContentRating(context)).build());
        }
    }


    /**
     * Holds at most one ready AdMob interstitial. It is null when none has loaded yet, when the
     * last load failed, or after the held ad was shown.
     */
    private static InterstitialAd interstitialAd = null;
    static String interstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";


    /**
     * Does nothing on the Appodeal path or while an ad is already held. The load is asynchronous,
     * and interstitialAd stays null until onAdLoaded runs, so a second call made before then
     * starts another request. Each request also carries max_ad_content_rating in its AdMob extras.
     */
    public static void LoadInterstitial(Context context){
        if(!isAppodeal) {
            if (interstitialAd != null) return;
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", GetContentRating(context));
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            InterstitialAd.load(context, interstitialUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded( InterstitialAd ad) {
                    interstitialAd = ad;
                    // The content callback is attached only after the ad is stored, because
                    // SetInterstitialCallback reads interstitialAd.
                    SetInterstitialCallback(context);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    interstitialAd = null;
                }
            });
        }
    }


    /**
     * As soon as the held ad is shown, the field is cleared and the next interstitial is
     * requested, so one is ready for the following ShowAdvert. When the ad is dismissed or fails
     * to show, the field is left as it is.
     */
    private static void SetInterstitialCallback(Context context){
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
            }

            @Override
            public void onAdFailedToShowFullScreenContent( AdError adError) {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                interstitialAd  = null;
                LoadInterstitial(context);
            }
        });
    }


    /**
     * Shows an interstitial only when one is ready on the active network, and otherwise returns
     * quietly. It never starts a load itself, so on the AdMob path LoadInterstitial must have run
     * first. Any Throwable raised while showing is swallowed.
     */
    public static void ShowAdvert(Activity activity){
        try {
            if(isAppodeal) {
                if (Appodeal.isLoaded(Appodeal.INTERSTITIAL))
                    Appodeal.show(activity, Appodeal.INTERSTITIAL);
            }else {
                if(interstitialAd != null) {
                    interstitialAd.show(activity);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The ready AdMob rewarded ad, or null. RewardedIsLoaded reports on this field when isAppodeal
     * is false.
     */
    private static RewardedAd rewaredAd = null;
    static String rewardedUnitId = "YOUR_ADMOB_REWARDED_UNIT_ID";
    public static void LoadRewarded(Context context){
        // When an AdMob ad is already ready, this returns at once. Appodeal's callbacks are
        // registered even then, so a video cached at initialize still pays its reward.
        if(!isAppodeal && RewardedIsLoaded()) return;
        // The Appodeal branch requests nothing here; it only installs callbacks that pass
        // Appodeal's load and finish events on to globalRewardedCallback.
        if(isAppodeal){
            Appodeal.setRewardedVideoCallbacks( new RewardedVideoCallbacks() {
                @Override
                public void onRewardedVideoLoaded(boolean precache) {
                    // The precache argument is ignored; every load notice is passed on.
                    if(globalRewardedCallback != null) globalRewardedCallback.RewardedLoaded();
                }

                @Override
                public void onRewardedVideoFailedToLoad() {
                }

                @Override
                public void onRewardedVideoShown() {
                }

                @Override
                public void onRewardedVideoShowFailed() {
                }

                @Override
                public void onRewardedVideoFinished(double amount, String name) {
                    if(globalRewardedCallback != null){
                        globalRewardedCallback.RewardedEarned();
                    }
                    // Calling LoadRewarded again after a reward re-registers these callbacks.
                    LoadRewarded(context);
                }

                @Override
                public void onRewardedVideoClosed(boolean finished) {
                }

                @Override
                public void onRewardedVideoExpired() {
                }

                @Override
                public void onRewardedVideoClicked() {
                }
            });
        }else{
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", GetContentRating(context));
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            // AdMob branch: an asynchronous load with the same content-rating extras as the
            // interstitial.
            RewardedAd.load(context,rewardedUnitId, adRequest, new RewardedAdLoadCallback(){
                @Override
                public void onAdLoaded( RewardedAd rewardedAd) {
                    rewaredAd = rewardedAd;
                    SetRewardedCallback(context);
                    // The listener is notified only after rewaredAd is stored, so a listener that
                    // calls RewardedIsLoaded at this point already gets true.
                    if(globalRewardedCallback != null) globalRewardedCallback.RewardedLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewaredAd = null;
                }
            });
        }

    }

    /**
     * Clears rewaredAd as soon as the ad is shown. The next rewarded load is not started here; it
     * starts in the reward callback inside ShowRewardedAdvert.
     */
    private static void SetRewardedCallback(Context context){
        rewaredAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
            }

            @Override
            public void onAdFailedToShowFullScreenContent( AdError adError) {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                rewaredAd = null;
            }
        });
    }

    /**
     * Readiness for the active network only: Appodeal's own state on one path, and whether
     * rewaredAd is held on the other.
     */
    public static Boolean RewardedIsLoaded(){
        if(isAppodeal){
            return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
        }else{
            return rewaredAd != null;
        }
    }
    /**
     * When nothing is ready, the user sees the localized "no_video" text in an info dialog. On the
     * Appodeal path, the reward reaches the listener only through the callbacks that LoadRewarded
     * installed, so LoadRewarded must have run before this. On the AdMob path, the reward lambda
     * starts the next load before it notifies the listener.
     */
    public static void ShowRewardedAdvert(Activity activity){
        if(RewardedIsLoaded()){
            if(isAppodeal){
                Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
            }else{
                if(rewaredAd != null) {
                    rewaredAd.show(activity, rewardItem -> {
                        LoadRewarded(activity);
                        if(globalRewardedCallback != null) globalRewardedCallback.RewardedEarned();
                    });
                }
            }
        }
        else{
            ShowInfoMessage(activity, GetLocalization( activity, "no_video" ) );
        }

    }

    public static  Boolean isHuawei = false;
    public static  Boolean isAmazon = false;


    public static float startDensity = 1;
    public static boolean densityTaked = false;
    /**
     * Returns the stored flag, which is false when unset. When it is true, the same value is
     * written back with commit, which blocks until the write is stored.
     */
    public static Boolean isSubscribed(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean subscribed = sp.getBoolean("isSubscribed", false);
        if(subscribed) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isSubscribed", true);
            editor.commit();
        }
        return subscribed;
    }

    /**
     * Uses commit, so the value is stored before the method returns, unlike the many apply calls
     * in this class.
     */
    public static void SetGiftSize(Context context, int size){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("giftSize", size);
        editor.commit();
    }
    public static int GetGiftSize(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int result = sp.getInt("giftSize", 0);
        return result;
    }
    /**
     * Set and Get both use the key "pushRime"; renaming one without the other would make
     * GetPushTime always return 0.
     */
    public static void SetPushTime(Context context, long size){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("pushRime", size);
        editor.commit();
    }

    public static long GetPushTime(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long result = sp.getLong("pushRime", 0);
        return result;
    }
    /**
     * Builds a new dialog on each call, so two quick calls show two dialogs. Unlike
     * createAndShowProgress, it does not check whether the activity is finishing. The same
     * not-focusable step as in createAndShowProgress is applied around show().
     */
    public static void ShowInfoMessage(Context context, String info){
        Dialog dialog = new Dialog(context, R.style.cust_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.info_dialog);
        Window w = dialog.getWindow();
        if(w != null) w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        TextView tv = (TextView)dialog.findViewById(R.id.InfoTextView);
        if(tv != null) tv.setText(info);
        Button btn = (Button)dialog.findViewById(R.id.dialogButtonInfoOK);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        if(w != null) w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Returns true on the first call only. Every later call returns false until the preferences
     * are cleared.
     */
    public static Boolean FirstStartVer15(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean result = sp.getBoolean("FirstStartVer15", true);
        if (result) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("FirstStartVer15", false);
            editor.apply();
        }
        return result;
    }

    /**
     * back is a drawable resource id, and null clears the background. API levels below 16 use
     * setBackgroundDrawable. Levels 16 to 21 use Resources.getDrawable(int), and 22 and above use
     * ContextCompat.getDrawable.
     */
    public static void setBack(Context context, View vview, Integer back){
        int sdk = android.os.Build.VERSION.SDK_INT;
        if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (back == null) {
                vview.setBackgroundDrawable(null);
            } else {
                vview.setBackgroundDrawable(context.getResources().getDrawable(back));
            }
        } else if(sdk > android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (back == null) {
                vview.setBackground(null);
            } else {
                vview.setBackground( ContextCompat.getDrawable(context, back) );
            }
        } else {
            if (back == null) {
                vview.setBackground(null);
            } else {
                vview.setBackground(context.getResources().getDrawable(back));
            }
        }
    }


    /**
     * Opens the Game database, reads the text for the current GetLang language and the given key,
     * then closes it. The cost is one open and close per lookup, so calling this in a loop repeats
     * that work each time.
     */
    public static String GetLocalization(Context context, String key){
        dbHelper = new DbAdapter(context);
        dbHelper.open(DbType.Game);
        String result = dbHelper.GetString(GetLang(context), key);
        dbHelper.close(DbType.Game);
        return result;
    }
    /**
     * 24 Cyrillic letters, fewer than the full alphabet. The arrays here are returned as they are,
     * so a caller that writes into one changes it for every later caller.
     */
    static final String[] RussianLetters = {
            "А", "Б", "В", "Г", "Д", "Е", "Ж", "З", "И", "Й", "К", "Л", "М", "Н", "О", "П", "Р", "С", "Т","У", "Ч", "Ш", "Ы", "Я"};
    /**
     * 26 Latin letters, shared by English, Spanish, German and French.
     */
    static final String[] English_Spain_Deuch_France_Letters = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P","Q", "R", "S", "T", "U", "V", "W", "X","Y", "Z"};

    /**
     * 23 letters: the Latin set without K, W and Y.
     */
    static final String[] PortugalLetters = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "L", "M", "N", "O", "P","Q", "R", "S", "T", "U", "V", "X","Z"};

    /**
     * Portugal and Russian have their own arrays. Every other value, the default included, gets
     * the 26-letter Latin set.
     */
    public static String[] GetLetters(Languages languages){
        switch (languages){
            case Deutch:
                return English_Spain_Deuch_France_Letters;
            case English:
                return English_Spain_Deuch_France_Letters;
            case France:
                return English_Spain_Deuch_France_Letters;
            case Spain:
                return English_Spain_Deuch_France_Letters;
            case Portugal:
                return PortugalLetters;
            case Russian:
                return RussianLetters;
            default:
                return English_Spain_Deuch_France_Letters;
        }
    }


    /**
     * An explicit choice saved by SetLang wins. Otherwise the language is derived from
     * Locale.getDefault().toString(), for example "pt_BR", by substring tests in the order fr, en,
     * de, ru, pt, es, uk, with English as the fallback. Because these are contains checks, the
     * first match in that order wins. "de_DE" gives Deutch, and "uk_UA" maps to Russian. The
     * derived value is not saved, so it is computed again on every call. A stored string that is
     * not an enum name makes valueOf throw IllegalArgumentException.
     */
    public static Languages GetLang(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String result = sp.getString("language", "Empty");
        if(result.equals("Empty") ){
            result = Languages.English.name();
            String deviceLang = Locale.getDefault().toString();
            if (deviceLang.contains("fr")) {
                result = Languages.France.name();
            } else if (deviceLang.contains("en")) {
                result = Languages.English.name();
            } else if (deviceLang.contains("de")) {
                result = Languages.Deutch.name();
            } else if (deviceLang.contains("ru")) {
                result = Languages.Russian.name();
            }else if (deviceLang.contains("pt")) {
                result = Languages.Portugal.name();
            }else if (deviceLang.contains("es")) {
                result = Languages.Spain.name();
            }else if (deviceLang.contains("uk")) {
                result = Languages.Russian.name();
            }
            else { result = Languages.English.name();}
        }
        return Languages.valueOf(result);
    }
    public static void SetLang(Context context, Languages language){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("language", language.name());
        editor.apply();
    }
    /**
     * Read by all the ad methods; InitAdvert overwrites it from the stored age.
     */
    public static boolean isAppodeal = true;
    public static  Boolean GetConsentAccept(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("consentAccept", false);
    }
    /**
     * Stores the answer, marks consent as asked, and initializes the ads again under the new
     * answer. Because InitAdvert casts the context, it must be an Activity.
     */
    public static void SetConsentAccept(Context context, Boolean accept){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("consentAccept", accept);
        editor.commit();
        Constant.SetConsentAsked(context);
        InitAdvert(context);

    }
    /**
     * Age 16 and over gives MA, 12 to 15 gives T, 7 to 11 gives PG, and anything lower, including
     * the unset value 0, gives G. For example, age 10 gives PG.
     */
    public static String GetContentRating(Context context ){
        String result = RequestConfiguration.MAX_AD_CONTENT_RATING_G;
        int age = Constant.GetSelectedAge(context);
        if(age >=16 ) result = RequestConfiguration.MAX_AD_CONTENT_RATING_MA;
        else if (age >= 12) result = RequestConfiguration.MAX_AD_CONTENT_RATING_T;
        else if (age >= 7) result = RequestConfiguration.MAX_AD_CONTENT_RATING_PG;
        else result = RequestConfiguration.MAX_AD_CONTENT_RATING_G;
        return result;
    }
    /**
     * 0 when no age has been saved; InitAdvert and GetContentRating treat that as the youngest
     * band.
     */
    public static int GetSelectedAge(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            return  sp.getInt("selected_age", 0);
    }

    public static void SetSelectedAge(Context context, int age){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("selected_age", age);
            editor.commit();

    }

    /**
     * Sound is on by default, before any SetSounded call.
     */
    public static Boolean GetSounded(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("sounded", true);
    }

    public static void SetSounded(Context context, Boolean sounded){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("sounded", sounded);
        editor.apply();
    }

    /**
     * Despite the name, this adds count to the stored total rather than replacing it: a stored 5
     * and a count of 3 leave 8.
     */
    public static void SetStatWordsCount(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Integer wc=sp.getInt("words_count", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("words_count", count+wc);
        editor.apply();
    }

    public static String GetStatWordsCount(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return String.valueOf(  sp.getInt("words_count", 0  ));
    }

    /**
     * Adds count to the stored letter total in the same way as SetStatWordsCount.
     */
    public static void SetStatLettersCount(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Integer lc=sp.getInt("letters_count", 0);
        lc=lc+count;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("letters_count", lc );
        editor.apply();
    }

    public static String GetStatLettersCount(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return String.valueOf(  sp.getInt("letters_count", 0  ));
    }

    /**
     * Records the time only when none is stored (0), so later calls keep the first start. After
     * ResetStat stores 0, the next call starts the clock again.
     */
    public static void SetStatStartTime(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Long start=sp.getLong("start_time", 0);
        if(start==0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("start_time", System.currentTimeMillis());
            editor.apply();
        }
    }

    public static long GetStatStartTime(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("start_time", 0);
    }

    /**
     * Adds to "coins_count", a lifetime statistic that is separate from the spendable balance
     * "coins" changed by AddCoins.
     */
    public static void SetStatCoins(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Integer wc=sp.getInt("coins_count", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("coins_count", count+wc);
        editor.apply();
    }

    public static String GetStatCoins(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return String.valueOf(  sp.getInt("coins_count", 0  ));
    }

    /**
     * Adds to the running "buy_coins" total.
     */
    public static void SetBuyCoins(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Integer wc=sp.getInt("buy_coins", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("buy_coins", count+wc);
        editor.apply();
    }

    public static String GetBuyCoins(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return String.valueOf(sp.getInt("buy_coins", 0));
    }

    /**
     * Adds to the running "bonus_coins" total.
     */
    public static void SetBonusCoins(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Integer wc=sp.getInt("bonus_coins", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("bonus_coins", count+wc);
        editor.apply();
    }

    public static String GetBonusCoins(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return String.valueOf(  sp.getInt("bonus_coins", 0  ));
    }

    /**
     * Adds to "lifelines_used", which GetLifelinesCount reads back.
     */
    public static void SetLifelinesUsed(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Integer wc=sp.getInt("lifelines_used", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("lifelines_used", count+wc);
        editor.apply();
    }

    public static String GetLifelinesCount(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return String.valueOf( sp.getInt("lifelines_used", 0) );
    }

    /**
     * Adds to "without_lifelines_used". Its getter returns an Integer, while the getters above
     * return text.
     */
    public static void SetWithoutLifelines(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Integer wc=sp.getInt("without_lifelines_used", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("without_lifelines_used", count+wc);
        editor.apply();
    }

    public static Integer GetWithoutLifelinesCount( Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("without_lifelines_used", 0);
    }


    /**
     * Zeroes every statistic and the coin balance in a single apply. Language, age, consent,
     * sound, the rate count and the advert count are left as they are.
     */
    public static void ResetStat(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("words_count", 0);
        editor.putInt("letters_count", 0);
        editor.putInt("lifelines_count", 0);
        editor.putLong("start_time", 0);
        editor.putInt("coins_count", 0);
        editor.putInt("buy_coins", 0);
        editor.putInt("bonus_coins", 0);
        editor.putInt("lifelines_used", 0);
        editor.putInt("without_lifelines_used", 0);

        editor.putInt("coins", 0);
        editor.apply();
    }

    // True only when the previous visit was exactly one day ago.
    public static Boolean ShowBonus(Context context){
        // Whole UTC days since the epoch. With no stored "last_day", the default equals today, so
        // the first call sees a gap of 0, stores today and returns false. If the clock has moved
        // back, nothing is stored. Otherwise today is stored: a last_day of 100 with today at 101
        // returns true, while today at 103 stores 103 and returns false.
        long currentDay = System.currentTimeMillis()/86400000L;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long lastDay = sp.getLong("last_day", currentDay);

        if( currentDay-lastDay<0) return false;
        else{
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_day", currentDay);
            editor.apply();
            if(currentDay-lastDay==1)
                return true;
            else
                return false;
        }
    }

    /**
     * Returns the stored balance, which is 0 when unset.
     */
    public static Integer GetCoins(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Integer result = sp.getInt("coins", 0);
        // "firstStart" set to true means the starting grant was already given. The first call adds
        // 20 through AddCoins and reports the sum it returns. ResetStat clears "coins" but not this
        // flag, so the grant is not repeated after a reset.
        boolean firstStart = sp.getBoolean("firstStart", false);
        if (!firstStart) {
            result = AddCoins(context, 20);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("firstStart", true);
            editor.apply();
        }
            return result;
    }

    /**
     * 9999 is the only special value. Once the stored balance is exactly 9999 it never changes
     * here, and passing 9999 sets the balance to 9999 whatever it held. Every other call stores
     * coins plus count, so a negative count subtracts: 30 + 20 stores and returns 50.
     */
    public static Integer AddCoins(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Integer coins = sp.getInt("coins", 0);
        if(coins==9999) return 9999;
        Integer result = (count==9999)?9999:coins+count;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("coins", result);
        editor.apply();
        return result;
    }


    /**
     * Whole days since start_time plus the lifetime coins_count. For example, 3 days since the
     * start and 40 coins give 43. While start_time is still 0, the day part counts from the epoch.
     */
    public static Integer CalculateRating(Context context){
        long days=(System.currentTimeMillis()-GetStatStartTime(context))/86400000L;
        Integer coins=Integer.valueOf(GetStatCoins(context));
        Integer result=(int)days+coins;
        return result;
    }

    /**
     * Always queries the Animals category.
     */
    public static Integer AnsweredCount(Context context){
        Integer result = GetAchivCount(context, Categories.Animals);
        return result;
    }


    public enum Lifelines {
        OpenOne,
        SendGP,
        Skip,
        Remove
    }

    public enum Activities {
        Start,
        Category,
        Game
    }

    public enum Languages {
        Russian,
        English,
        Deutch,
        France,
        Spain,
        Portugal
    }

    public enum Socials {
        VK,Facebook, Twitter,  Google_Plus
    }
    public enum Categories {
        None,
        Animals
    }

    /**
     * Selects which database DbAdapter opens and closes; open and close must name the same type.
     */
    public enum DbType {
        Game, Achiv
    }

    /**
     * Reads a question id from the Achiv database and closes it, then asks the Game database for
     * the played count for that id and the given category. Only one of the two databases is open
     * at any time.
     */
    private static Integer GetAchivCount(Context context, Categories gameType){
        int cat =0;
        DbAdapter dbAchivHelper = new DbAdapter(context);
        dbAchivHelper.open(DbType.Achiv);
        cat = dbAchivHelper.getQuestionId();
        dbAchivHelper.close(DbType.Achiv);
        DbAdapter dbGameHelper = new DbAdapter(context);
        dbGameHelper.open(DbType.Game);
        Integer result = dbGameHelper.GetPlayedCount(cat, gameType);
        dbGameHelper.close(DbType.Game);
        return result;
    }

    /**
     * Opens the Game database only long enough to read the total question count.
     */
    public static Integer GetTotalGamesCount(Context context){
        DbAdapter dbGame = new DbAdapter(context);
        dbGame.open(DbType.Game);
        int gamesCount = dbGame.GetTotalQuestionCount();
        dbGame.close(DbType.Game);
        return gamesCount;
    }

    public static Integer GetRateCount(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("rate_count", 0);
    }

    /**
     * Adds count to the stored rate counter; a negative count lowers it.
     */
    public static void AddRateCount(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        int rc = sp.getInt("rate_count", 0);
        editor.putInt("rate_count", rc + count);
        editor.apply();
    }

    public static Integer GetAdvertCount(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("advert_count", 0);
    }

    /**
     * A count of 0 is treated as a reset, not a no-op: the counter becomes 0. Any other count is
     * added.
     */
    public static void AddAdvertCount(Context context, Integer count){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        int ac = sp.getInt("advert_count", 0);
        if (count == 0) {
            ac = 0;
        } else {
            ac = ac + count;
        }
        editor.putInt("advert_count", ac);
        editor.apply();
    }

    /**
     * Passing set as true switches the "show_advert" flag off for good and returns false. Passing
     * false only reads the flag, which defaults to true.
     */
    public static Boolean isShowAdvert(Context context, Boolean set){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean result = sp.getBoolean("show_advert", true);
        if (set) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("show_advert", false);
            editor.apply();
            return false;
        } else {
            return result;
        }
    }

    public static void ResetAdvertCount(Context context){
        AddAdvertCount(context, 0);
    }

    /**
     * This overload shares a name with the one above but does something different. It resets the
     * advert counter, then shows an Appodeal interstitial and hides both banner placements when
     * one is ready. It calls Appodeal whatever isAppodeal holds.
     */
    public static void isShowAdvert(Activity activity){
        ResetAdvertCount(activity);
        if(Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
            Appodeal.show(activity, Appodeal.INTERSTITIAL);
            Appodeal.hide(activity, Appodeal.BANNER);
            Appodeal.hide(activity, Appodeal.BANNER_BOTTOM);
        }
    }

    public static Boolean GetJoinGroup(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("join_group", false);
    }

    public static void SetJoinGroup(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("join_group", true);
        editor.apply();
    }

    /**
     * Takes the root of the activity's content view. A lookup failure is swallowed and leaves view
     * null, which skips the cleanup.
     */
    public static void onDestroy(Activity activity) {
        View view =null;
        try{
            view = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
        }catch (Exception e){

        }
        if(view!= null) unbindDrawables(view);
    }

    /**
     * Walks the tree depth-first and clears each background drawable's callback, so the drawables
     * no longer point back at their views. Children are handled before their parent removes them.
     * AdapterView is skipped for removeAllViews because it throws UnsupportedOperationException
     * there.
     */
    public static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try{
                if (!(view instanceof AdapterView))
                    ((ViewGroup) view).removeAllViews();
            }catch (Exception e){

            }
        }
    }


}
