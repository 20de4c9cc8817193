/*
 * Coordinates full-screen ad display around AdCenter for a fixed set of screens. start() maps five
 * screen class names to ad tags, shows a blocking loading dialog and initialises AdCenter.
 * AdCenter then reports each new screen, and changeScreen and onScreenStart turn that report into
 * loadAds plus runAds for the matching tag. Per-tag progress is kept in six static StringBuilder
 * sets: loading, loaded, error, showed, run requested and load-and-run. The listener callbacks,
 * the public entry points and a single timeout Runnable all read and clear these sets. A purchase
 * flag in SharedPreferences turns the ad paths off, and remote configuration strings are copied
 * into ConfigFlurry once initialisation finishes.
 */
package com.dravario.file_manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.a.a.AdCenter;
import com.a.a.AdsListener;
import com.a.a.NTBNListener;
import com.a.a.RequestListener;
import com.facebook.ads.AdSettings;
import com.dravario.file_manager.dialog.DialogRemoveAds;
import com.dravario.file_manager.more.MoreApp;
import com.dravario.file_manager.more.RemotesMoreApp;
import com.dravario.file_manager.native_ads.NativeAdmob;
import com.filexplorer.filemanager.esfile.explorer.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every activity shares one ad flow. mCurrentActivity holds the latest
 * screen passed in by start, the AdCenter callbacks or the public entry points.
 */
public class AdsManager {
    private static final String TAG = "AdsUtil";
    private static Activity mCurrentActivity;
    private static Dialog mDialog;
    private static DismissTask mDismissTask;


    /**
     * Each set holds tags appended back to back with no separator. Membership is a substring
     * search with indexOf, and removal deletes the first match, so adding a tag that is already
     * present changes nothing.
     */
    private static StringBuilder adsLoaded = new StringBuilder();
    private static StringBuilder adsError = new StringBuilder();
    private static StringBuilder adsLoading = new StringBuilder();
    private static StringBuilder adsShowed = new StringBuilder();

    /**
     * runAds holds tags a caller wants shown as soon as they load. loadandrunads holds tags
     * started through loadAndRunads, for which onLoaded does not call showAds.
     */
    private static StringBuilder runAds = new StringBuilder();
    private static StringBuilder loadandrunads = new StringBuilder();

    /**
     * Passed to AdSettings.addTestDevice in start.
     */
    private static String testDeviceHash = "YOUR_TEST_DEVICE_HASH";

    /**
     * Recomputed from the purchase flag in start; the load and show paths check it before calling
     * AdCenter.
     */
    private static boolean isShowads = true;
    /**
     * Key 0 is the start screen. Each value is {ad tag, fully qualified activity class name}, and
     * the name is compared case-insensitively with the current screen's class name.
     */
    private static HashMap<Integer, String[]> listParamAds;

    /**
     * SharedPreferences file that holds the purchase flag read by isBuy and written by setBuy.
     */
    private static final String SP_NAME = "pref_a";

    /**
     * Bound to the Looper of the thread that first initialises this class, so the timeout Runnable
     * runs on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * At most one timeout is pending. checkTimeRunning removes the previous Runnable before
     * posting, so a timeout for a new tag replaces an older tag's timeout.
     */
    private static Runnable mRunnable;
    /**
     * Set only when init reports status 1 with ads enabled. After that, changeScreen ignores the
     * start screen.
     */
    private static boolean isDataLoaded = false;
    /**
     * Tag of the start screen waiting for the init result. onFinish sets it back to null once it
     * has run the tag.
     */
    private static String param_startapp = null;

    /**
     * True from the back_ads_exit tag loading until that ad is dismissed.
     */
    public static boolean isLoadedBackExitAds = false;

    public static ArrayList<MoreApp> listMoreApp = new ArrayList<>();

    /**
     * iron copies AdCenter.isIron after init. When it is true, clear keeps the loaded marks and
     * onDismissed wipes the whole loaded set instead. iron_loaded turns true on any onLoaded and
     * false on any onDismissed in that mode, and it lets loadAds request a tag again even when
     * that tag is marked loaded.
     */
    private static boolean iron = false;
    private static boolean iron_loaded = false;

    /**
     * Initialises AdCenter and installs the ad listener from inside onFinish, so ad events are
     * handled only after init completes. Any exception thrown here is logged and swallowed.
     */
    private static void initAdsNetwork(Activity context, String id) {
        try {
            Log.d(TAG, "initAdsNetwork");
            AdCenter.init(context, id, 10, new RequestListener() {
                @Override
                public void onFinish(int status, String message) {
                    Log.d(TAG, "status=" + status);
                    AdCenter.setAdListener(new AdsListener() {
                        @Override
                        public void onDismissed(String tag) {
                            Log.d(TAG, "onDismissed  " + tag + " ");
                            // Tag-specific follow-ups run before the generic cleanup: start_app
                            // opens the more-apps screen, back_ads_exit returns to the main screen
                            // and complete_activity offers the remove-ads dialog. Each of them
                            // uses MainActivity.getInstance, not the activity that showed the ad.
                            if (tag.equals("start_app")){
                                try {
                                    RemotesMoreApp.showMoreApp(MainActivity.getInstance());
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (tag.equals("back_ads_exit")) {
                                BackAdsUtils.backToMain(MainActivity.getInstance());
                                isLoadedBackExitAds = false;
                            }
                            if (tag.equals("complete_activity")){
                                try{
                                    DialogRemoveAds dialog = new DialogRemoveAds(MainActivity.getInstance());
                                    dialog.show();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // After any dismissal the tag is reset so it can be loaded again. In
                            // iron mode clear keeps adsLoaded, so deleteAdsLoaded then empties the
                            // whole loaded set here.
                            dismissDialog();
                            clear(tag);
                            if (iron) {
                                iron_loaded = false;
                                deleteAdsLoaded(tag);
                            }
                        }

                        @Override
                        public void onError(String tag, String err) {
                            // The error mark is always recorded. An error while the ad is on
                            // screen, or while a run-requested ad is still loading, ends that
                            // request and closes the dialog. Otherwise only the loading mark is
                            // dropped, so a later loadAds can retry, and the error mark stays for
                            // runAds to find and act on.
                            Log.d(TAG, "onError " + tag + ": " + err);
                            setAdsError(tag);
                            if (isAdsShowing(tag)) {
                                clear(tag);
                                dismissDialog();
                                return;
                            }
                            if (isAdsLoading(tag) && isRunAds(tag)) {
                                clear(tag);
                                dismissDialog();
                                return;
                            }
                            if (isAdsLoading(tag))
                                deleteAdsLoading(tag);
                        }

                        @Override
                        public void onLoaded(String tag) {
                            // A load moves the tag from loading to loaded. It is shown at once
                            // only if a caller already asked to run it, ads are enabled and it was
                            // not started through loadAndRunads. For example, runAds on a tag that
                            // is still loading records the run request and shows the dialog, and
                            // this callback then calls showAds on mCurrentActivity.
                            Log.d(TAG, "onLoaded  " + tag + " run ads=" + isRunAds(tag) + " " + isAdsLoading(tag));
                            if (iron) {
                                iron_loaded = true;
                            }
                            setAdsLoaded(tag);
                            deleteAdsLoading(tag);
                            if (isRunAds(tag) && isShowads && !isAdsLoadAndRun(tag)) {
                                showAds(mCurrentActivity, tag);
                            }
                            if (tag.equals("back_ads_exit")) {
                                isLoadedBackExitAds = true;
                            }
                        }

                        @Override
                        public void onStartLoad(String tag) {
                            Log.e("", "onStartLoad " + tag);
                        }

                        @Override
                        public void onAdOpened(String tag) {
                            Log.e("", "onAdOpened " + tag);
                            // The tag is also marked showing here, besides in showAds. The loading
                            // dialog is closed 2000 ms after the ad opens, through a Handler on
                            // the callback's thread.
                            setAdsShowing(tag);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                }
                            }, 2000);
                        }
                    });
                    // Read after the listener is installed, and it decides iron mode for all later
                    // callbacks and for loadAds and clear.
                    iron = AdCenter.isIron(context);
                    // Only status 1 with ads enabled marks the data as loaded; any other
                    // combination just closes the dialog.
                    if (status == 1 && isShowads) {
                        isDataLoaded = true;
                        boolean check = false;
                        // The pending start tag runs only if the current screen is still the start
                        // screen in entry 0; otherwise the dialog shown by start is closed. Both
                        // scheduling calls happen while param_startapp is still set, so the start
                        // tag gets the 15000 ms timeout, and the second call replaces the first.
                        // param_startapp is cleared only afterwards.
                        if (listParamAds != null && listParamAds.get(0) != null) {
                            String myClassStr = mCurrentActivity.getClass().getName();
                            if (myClassStr.equalsIgnoreCase(listParamAds.get(0)[1])) {
                                check = true;
                            }
                        }
                        if (param_startapp != null && check) {
                            checkTimeRunning(param_startapp);
                            loadAndRunads(mCurrentActivity,param_startapp);
                            param_startapp = null;
                        } else
                            dismissDialog();
                    } else {
                        dismissDialog();
                    }
                    // Remote configuration is copied after every init result, including failed
                    // ones and the purchased case.
                    getDataFlurry();

                }

                @Override
                public void onUpdate(boolean update) {

                }

                @Override
                public void onScreenCreated(Object mActivityCurrent) {
                    // Each new screen becomes mCurrentActivity and is matched against
                    // listParamAds. changeScreen only records the tag; the load and show happen
                    // later in onScreenStart.
                    if (mActivityCurrent instanceof Activity) {
                        mCurrentActivity = (Activity) mActivityCurrent;
                        Log.d(TAG, mCurrentActivity.toString());
                    }
                    changeScreen(mActivityCurrent);
                }

                @Override
                public void onScreenStart(Object mActivityCurrent) {
                    // Consumes the flag that changeScreen set for the screen just created. It
                    // loads the recorded tag, asks for it to be shown, and then resets the flag,
                    // so a later start with no new create does nothing. param_current keeps its
                    // last value.
                    if (mActivityCurrent instanceof Activity)
                        mCurrentActivity = (Activity) mActivityCurrent;
                    if(isloadAndShowAds && !param_current.equals("")){
                        loadAds(mCurrentActivity,param_current);
                        runAds(mCurrentActivity,param_current);
                    }
                    isloadAndShowAds = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads several remote entries through AdCenter.getObjectFl and stores them through
     * ConfigFlurry or SharedPreferences. The JSON entries are parsed in separate try blocks, so a
     * malformed entry skips only that entry's settings.
     */
    private static void getDataFlurry() {

        // get param type_ads
        try {
            // config_ads must contain type_ads, id_banner and id_native. A missing key throws
            // JSONException before any setter runs, so none of the three values is stored.
            String type_ads = (String) AdCenter.getObjectFl(mCurrentActivity, "config_ads", 1);
            JSONObject jsonObject = new JSONObject(type_ads);
            String typeAds = jsonObject.getString("type_ads");
            String idBanner = jsonObject.getString("id_banner");
            String idNative = jsonObject.getString("id_native");
            Log.e(TAG, typeAds + " " + idBanner + " " + idNative);
            ConfigFlurry.setSharePreTypeAds(mCurrentActivity, typeAds);
            ConfigFlurry.setSharePreIdBanner(mCurrentActivity, idBanner);
            ConfigFlurry.setSharePreIdNative(mCurrentActivity, idNative);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the type and banner ids are handled, whether or not parsing succeeded.
        NativeAdmob.initAdMob(mCurrentActivity);

        //get param ads mob -- fb
        try {
            // An empty string means the entry is absent. Otherwise all four ids must be present
            // before any of them is saved.
            String info_ads = (String) AdCenter.getObjectFl(mCurrentActivity, "config_ads_new", 1);
            if (!info_ads.equals("")){
                JSONObject jsonObject = new JSONObject(info_ads);
                String idBannerAdmob = jsonObject.getString("id_banner_admob");
                String idNativeAdmob = jsonObject.getString("id_native_admob");
                String idBannerFb = jsonObject.getString("id_banner_fb");
                String idNativeFb = jsonObject.getString("id_native_fb");

                ConfigFlurry.setIdBannerAdmob(mCurrentActivity,idBannerAdmob);
                ConfigFlurry.setIdBannerFb(mCurrentActivity,idBannerFb);
                ConfigFlurry.setIdNativeAdmob(mCurrentActivity,idNativeAdmob);
                ConfigFlurry.setIdNativeFb(mCurrentActivity,idNativeFb);
                Log.e("AdsConfig",idBannerAdmob + " " + idNativeAdmob + " " + idBannerFb + " " +idNativeFb);
            }else {
                Log.e("AdsConfig","No Param config_ads");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("AdsConfig","get info ads exception: " + e.getMessage());
        }

        // get param more app
        String info_more_app = (String) AdCenter.getObjectFl(mCurrentActivity, "more_app", 1);
         // Stored as raw text; setDataMoreApp ignores the values "" and "-1".
         setDataMoreApp(mCurrentActivity, info_more_app);

        try {
            String info_notifi = (String) AdCenter.getObjectFl(mCurrentActivity, "config_notifi", 1);
             // "-1" marks an absent entry. hour, minute and is_show arrive as strings and are
             // converted before saving, and is_show counts as true only for the text "true" in any
             // letter case.
             if (!info_notifi.equals("-1")){
                 JSONObject jsonObjectNotifi = new JSONObject(info_notifi);
                 int hour = Integer.parseInt(jsonObjectNotifi.getString("hour"));
                 int minute = Integer.parseInt(jsonObjectNotifi.getString("minute"));
                 boolean isOpenNotifi = Boolean.parseBoolean(jsonObjectNotifi.getString("is_show"));
                 ConfigFlurry.setHour(mCurrentActivity,hour);
                 ConfigFlurry.setMinute(mCurrentActivity,minute);
                ConfigFlurry.setOpenNotifi(mCurrentActivity,isOpenNotifi);
                 Log.e(TAG,"Hour: " + hour + " minute " + minute + " isOpenNotifi " + isOpenNotifi);
                 //get content notifi
                 JSONArray listContentNotifi = jsonObjectNotifi.getJSONArray("notifi_content");
                 // The item count is saved before the loop. Titles and texts are saved as two
                 // strings with a comma after each item; for two items "A" and "B" the title
                 // string is "A,B," and the saved count is 2.
                 int sizeContentNotifi = listContentNotifi.length();
                 ConfigFlurry.setSizeListContentNotifi(mCurrentActivity, sizeContentNotifi);
                 StringBuilder stringBuilderTitle = new StringBuilder();
                 StringBuilder stringBuilderText = new StringBuilder();
                 for (int i = 0; i < sizeContentNotifi; i++){
                     JSONObject content = listContentNotifi.getJSONObject(i);
                     String contentTitle = content.getString("content_title");
                     String contentText = content.getString("content_text");

                     stringBuilderTitle.append(contentTitle);
                     stringBuilderTitle.append(",");
                     stringBuilderText.append(contentText);
                     stringBuilderText.append(",");
                 }
                 Log.e("AdsConfig",stringBuilderTitle.toString() + " " + stringBuilderText.toString());
                 ConfigFlurry.saveListContentNotifiTitle(mCurrentActivity,stringBuilderTitle.toString());
                 ConfigFlurry.saveListContentNotifiText(mCurrentActivity,stringBuilderText.toString());
             }else {
                 Log.e(TAG, "No param config_notifi");
             }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG,"config notifi exception: " + e.getMessage());
        }

        //get param version
        try {
            // version_now holds version_name and a boolean isOpen. "-1" means the entry is absent,
            // and then both settings keep their previous values.
            String flurry_version_now = (String) AdCenter.getObjectFl(mCurrentActivity, "version_now", 1);
            if(!flurry_version_now.equals("-1")){
                JSONObject js = new JSONObject(flurry_version_now);
                String version = js.getString("version_name");
                boolean isOpen = js.getBoolean("isOpen");
                ConfigFlurry.setControlDialogUpdate(mCurrentActivity,isOpen);
                ConfigFlurry.setVersionNow(mCurrentActivity,version);
                Log.e(TAG,"version get:  " + version + " " + isOpen);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG,"get json version " + e.getMessage());
        }
    }

    /**
     * Instance method, unlike the rest of the class. It shows the "native" placement into layout
     * unless the purchase flag is set.
     */
    public void createNative(Activity context, ViewGroup layout, NTBNListener nativeAdsListener) {
        if (!isBuy(context, "a"))
            AdCenter.showNative("native", context, layout, nativeAdsListener);
    }



    /**
     * Maps a newly created screen to its ad tag. It stores the tag in param_current and raises
     * isloadAndShowAds for onScreenStart. It does nothing when the map is missing, when there is
     * no network, or for the start screen once init data has loaded or a start tag is already
     * pending. The loop stops at the first matching entry.
     */
    public static void changeScreen(Object mActivityCurrent) {
        try {
            // Turns off the activity's transition animation on every call, before any early
            // return.
            if (mActivityCurrent instanceof Activity)
                ((Activity) mActivityCurrent).overridePendingTransition(0, 0);
            String myClassStr = mActivityCurrent.getClass().getName();
            if (listParamAds == null) return;
            if (!isNetworkAvailable(mCurrentActivity)) return;
            for (Map.Entry<Integer, String[]> entry : listParamAds.entrySet()) {
                try {
                    if (myClassStr.equalsIgnoreCase(entry.getValue()[1])) {
                        // the start screen is only handled once, before the ad data arrives
                        if (entry.getKey() == 0) {
                            // Recording param_startapp lets onFinish run the start ad after init.
                            // isloadAndShowAds is still raised below, so onScreenStart also loads
                            // and runs the same tag.
                            if (isDataLoaded || param_startapp != null) return;
                            param_startapp = listParamAds.get(0)[0];
                        }
                        Log.d(TAG, " entry" + entry.getValue()[0] + " ");
                        isloadAndShowAds = true;
                        param_current = entry.getValue()[0];
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hand-off between changeScreen, called from onScreenCreated, and onScreenStart.
     */
    private static boolean isloadAndShowAds = false;
    private static String param_current = "";
    /**
     * Entry point, and it must run first because it creates listParamAds and sets
     * mCurrentActivity. The map is rebuilt on every call. When online with ads enabled it shows
     * the loading dialog and then initialises AdCenter. When offline neither happens, and
     * isDataLoaded stays false.
     */
    public static void start(Activity mainActivity, String flurryId) {
        Log.d(TAG, "START");
        mCurrentActivity = mainActivity;
        listParamAds = new HashMap<>();
        listParamAds.put(0, new String[]{"start_app", "com.filexplorer.filemanager.esfile.explorer.MainActivity"});
        listParamAds.put(1, new String[]{"start_app1", "com.beauty.beautyplus.mainpage.MainActivity"});
        listParamAds.put(2, new String[]{"start_app2", "com.beauty.beautyplus.gallery.ui.GalleryEntryUI"});
        listParamAds.put(3, new String[]{"start_app3", "com.beauty.beautyplus.albumimport.GalleryActivity"});
        listParamAds.put(4, new String[]{"start_app4", "com.videomaker.strong.gallery.activity.XYGalleryActivity"});


        // isShowads is recomputed only here, from the same purchase flag that setBilling writes.
        isShowads = !isBuy(mainActivity, "a");

        AdSettings.addTestDevice(testDeviceHash);
        isDataLoaded = false;
        if (isNetworkAvailable(mCurrentActivity)) {
            if (isShowads) {
                if (listParamAds.get(0) != null && param_startapp == null)
                    param_startapp = listParamAds.get(0)[0];
                // The dialog is shown when entry 0 exists or a start tag is already pending.
                if (param_startapp != null || listParamAds.get(0) != null) {
                    showDialog(mCurrentActivity);
                }
            }
            initAdsNetwork(mainActivity, flurryId);
        }

    }


    /**
     * Loads a tag and displays it in one request through AdCenter.loadAndShow, with the loading
     * dialog and a timeout. A call while the tag is already loading does nothing, so repeated
     * calls do not stack requests. When offline or with ads off, it resets the tag and closes the
     * dialog.
     */
    public static void loadAndRunads(Activity activity,  String param) {
        mCurrentActivity = activity;
        if (!isShowads || !isNetworkAvailable(activity)) {
            clear(param);
            dismissDialog();
            return;
        }
        if (!isAdsLoading(param)) {
            showDialog(activity);
            setRunAds(param);
            setAdsLoadAndRun(param);
            loadAndShowAds(activity,param);
            // Scheduled after the request. If the ad has not opened within 10000 ms (15000 ms for
            // the pending start tag), the tag is cleared and the dialog closed.
            checkTimeRunning(param);
        }
    }

    private static void loadAndShowAds(Activity activity,String param) {
        try {
            Log.d(TAG, param + " " + isAdsLoaded(param) + " " + isAdsLoading(param) +  " "
                    + isShowads);
            // The loading mark is set before the call, so callbacks arriving for this tag find it.
            if (!isAdsLoaded(param) && !isAdsLoading(param) && isShowads) {
                setAdsLoading(param);
                AdCenter.loadAndShow(activity, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same add-if-absent pattern as the other set helpers, applied to loadandrunads.
     */
    private static void setAdsLoadAndRun(String tag) {
        try {
            if (loadandrunads.indexOf(tag) == -1)
                loadandrunads.append(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isAdsLoadAndRun(String tag) {
        return loadandrunads.indexOf(tag) != -1;
    }

    private static void deleteLoadAndRunAds(String tag) {
        try {
            int index = loadandrunads.indexOf(tag);
            if (index < 0) return;
            loadandrunads.delete(index, index + tag.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests display of a tag on activity and branches on its state. If it is loaded, it is
     * shown now. If it has an error, it is reset (except in iron mode, where the error mark stays)
     * and the dialog closes. If it is still loading, the dialog is shown and a timeout armed so
     * onLoaded can show it. Anything else resets the tag and closes the dialog. The run mark is
     * set first so onLoaded can find it in the loading case.
     */
    public static void runAds(Activity activity, String param) {
        mCurrentActivity = activity;
        setRunAds(param);
        Log.d(TAG, "start runAds " + isAdsLoaded(param) + " " + isAdsLoading(param) + " " + activity.toString());
        // A loaded mark wins over an error mark, because this branch is tested first.
        if (isAdsLoaded(param) && isShowads && isNetworkAvailable(activity)) {
            Log.d(TAG, "start runAds1 " + isAdsLoaded(param) + " " + isAdsLoading(param) + " " + activity.toString());
            showAds(activity, param);
            Log.d(TAG, "runAds ok");
        } else if (isAdsError(param)) {
            if (!iron)
                clear(param);
            dismissDialog();
        } else if (isAdsLoading(param) && isNetworkAvailable(activity)) {
            // The timeout is armed before the dialog is shown, so a load that never arrives still
            // clears the tag and closes the dialog.
            checkTimeRunning(param);
            if (isNetworkAvailable(activity) && isShowads) {
                Log.d(TAG, "loading now");
                showDialog(activity);
            }
        } else {
            clear(param);
            dismissDialog();
        }
    }


    /**
     * Both overloads show the "iron_banner" placement unless the purchase flag is set. This one
     * passes the view name as text. The overload below resolves the name through
     * ToolsAll.findViewId and looks the view up under viewparent.
     */
    public static void setBanner(final Activity activity) {
        if (!isBuy(activity, "a"))
            AdCenter.showBanner("iron_banner", activity, "native_banner", null);
    }

    public static void setBanner(final Activity activity, View viewparent) {
        if (!isBuy(activity, "a"))
            AdCenter.showBanner("iron_banner", activity, viewparent.findViewById(ToolsAll.findViewId(activity, "native_banner")), null);
    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean isBuy(Context context, String variable) {
        SharedPreferences pre = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        boolean result = pre.getBoolean(variable, false);
        return result;
    }

    /**
     * apply writes asynchronously, but later reads through the same SharedPreferences see the new
     * value.
     */
    private static void setBuy(Context context, String variable, boolean value) {
        SharedPreferences pre = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean(variable, value);
        editor.apply();
    }

    /**
     * Acts only on true. It empties four state sets (adsShowed and loadandrunads keep their
     * contents), disables ads in AdCenter and saves the flag. Passing false leaves a stored
     * purchase unchanged.
     */
    public static void setBilling(Context context, boolean isPurchased) {
        if (isPurchased) {
            clearAll();
            AdCenter.setEnableAds(false);
            setBuy(context, "a", isPurchased);
        }
    }

    /**
     * Builds and shows a non-cancelable loading dialog, a centred spinner with a label, sized to
     * 97% by 93% of the display. For example, a 1080 by 1920 pixel display gives 1047 by 1785
     * after the int casts. It returns early for a finishing activity or when the purchase flag is
     * set.
     */
    public static void showDialog(final Activity activity) {
        Log.d(TAG, "showDialog 1" + activity.isFinishing());
        if (activity == null) return;
        try {
            if (activity.isFinishing()) return;
            try {
                if (isBuy(activity, "a")) return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mDialog != null) {
                // A dialog already showing on mCurrentActivity is kept. Any other dialog is
                // cancelled and replaced, so the new one attaches to the given activity.
                if (mDialog.isShowing() && activity.equals(mCurrentActivity)) return;
                mDialog.cancel();
                mDialog.dismiss();
                mDialog = null;
                Log.d(TAG, "showDialog remove");
            }
            Log.d(TAG, "showDialog 2");

            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            mDialog = new Dialog(activity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            RelativeLayout rltContent = new RelativeLayout(activity);

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#EFF0F1"));
            gd.setCornerRadius(10);
            gd.setStroke(2, Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rltContent.setBackground(gd);
            }

            mDialog.setContentView(rltContent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            lp.copyFrom(mDialog.getWindow().getAttributes());
            // The same truncated size is applied twice: through the attributes here and again
            // through setLayout below.
            lp.width = (int) (displayMetrics.widthPixels * 0.97);
            lp.height = (int) (displayMetrics.heightPixels * 0.93);
            mDialog.getWindow().setAttributes(lp);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            mDialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.97), (int) (displayMetrics.heightPixels * 0.93));

            // progress bar
            RelativeLayout.LayoutParams rltParams = new RelativeLayout.LayoutParams(150, 150);
            // The spinner is 150 by 150 raw pixels. It gets a generated id so the label can be
            // placed below it with RelativeLayout.BELOW.
            rltParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ProgressBar progressBar = new ProgressBar(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                progressBar.setId(View.generateViewId());
            } else {
                progressBar.setId(ViewCompat.generateViewId());
            }
            progressBar.setLayoutParams(rltParams);
            rltContent.addView(progressBar);

            rltParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rltParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            rltParams.addRule(RelativeLayout.BELOW, progressBar.getId());
            TextView txtDes = new TextView(activity);
            txtDes.setText("Ads Loading...");
            txtDes.setLayoutParams(rltParams);
            rltContent.addView(txtDes);

            // With neither touch-outside nor back allowed to cancel it, only dismissDialog or a
            // replacement removes the dialog.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            // runOnUiThread runs the show immediately when the caller is already on the main
            // thread, and posts it otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "showDialog 3");
                    mDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissal goes through DismissTask. A queued task is cancelled and replaced, so at most one
     * dismissal is pending. Nothing happens when no dialog is showing.
     */
    public static void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            if (mDismissTask != null) {
                if (!mDismissTask.isCancelled()) {
                    mDismissTask.cancel(true);
                }
                mDismissTask = null;
            }
            mDismissTask = new DismissTask();
            mDismissTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Shows the tag unless it is already showing or ads are off, and marks it showing right after
     * the call. Otherwise it resets the tag and closes the dialog, so a second showAds for an ad
     * already on screen clears that tag's state.
     */
    public static void showAds(Activity activity,String param) {
        Log.d(TAG, "show ads " + param + " " + isAdsShowing(param) + " " + isShowads + " " + activity.isFinishing());
        if (!isAdsShowing(param) && activity != null && isShowads) {
            Log.d(TAG, "show ads1 " + param);
            AdCenter.showAds(activity, param);
            setAdsShowing(param);
        } else {
            clear(param);
            dismissDialog();
        }
    }
    /**
     * Requests a load when the tag is not loaded (or in iron mode after an earlier load), is not
     * already loading, ads are on and the device is online. The loading mark is set first, so
     * runAds called before the result takes its loading branch.
     */
    public static void loadAds(Activity activity, String param) {
        try {
            Log.d(TAG, "start loadAds: " + param + " " + isAdsLoaded(param) + " " +
                    isAdsLoading(param) + " " + isShowads + " " + iron);
            if ((!isAdsLoaded(param) || (iron && iron_loaded))
                    && !isAdsLoading(param) && isShowads && isNetworkAvailable(activity)) {
                Log.d(TAG, "start loadAds1: " + param + " " + isAdsLoaded(param) + " " +
                        isAdsLoading(param) + " " + isShowads);
                setAdsLoading(param);
                AdCenter.loadAds(activity, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setRunAds(String tag) {
        try {
            if (runAds.indexOf(tag) == -1)
                runAds.append(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setAdsLoaded(String tag) {
        try {
            if (adsLoaded.indexOf(tag) == -1)
                adsLoaded.append(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setAdsError(String tag) {
        try {
            if (adsError.indexOf(tag) == -1)
                adsError.append(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setAdsShowing(String tag) {
        try {
            if (adsShowed.indexOf(tag) == -1)
                adsShowed.append(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the sibling helpers, this one has no try block around the append.
     */
    private static void setAdsLoading(String tag) {
        if (adsLoading.indexOf(tag) == -1)
            adsLoading.append(tag);
    }

    private static boolean isAdsLoaded(String tag) {
        return adsLoaded.indexOf(tag) != -1;
    }

    private static boolean isAdsError(String tag) {
        try {
            return adsError.indexOf(tag) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isAdsLoading(String tag) {
        return adsLoading.indexOf(tag) != -1;
    }

    private static boolean isRunAds(String tag) {
        return runAds.indexOf(tag) != -1;
    }

    /**
     * In iron mode one call empties the whole loaded set, dropping every tag, not just this one.
     */
    private static void deleteAdsLoaded(String tag) {
        try {
            if(iron) adsLoaded.setLength(0);
            else {
                int index = adsLoaded.indexOf(tag);
                if (index < 0) return;
                adsLoaded.delete(index, index + tag.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first occurrence of tag; a tag that is absent is ignored.
     */
    private static void deleteRunAds(String tag) {
        try {
            int index = runAds.indexOf(tag);
            if (index < 0) return;
            runAds.delete(index, index + tag.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Arms the single timeout for param. The delay is 10000 ms by default and 15000 ms when param
     * equals the pending start tag. For example, checkTimeRunning("start_app1") while
     * param_startapp is "start_app" waits 10000 ms.
     */
    private static void checkTimeRunning(final String param) {
        try {
            // Removing the previous Runnable first keeps one timeout pending, so an earlier tag
            // loses its timeout.
            if (handler != null && mRunnable != null) {
                handler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            int delayMillis = 10000;
            if (param_startapp != null && param.equals(param_startapp)) {
                delayMillis = 15000;
            }
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mCurrentActivity != null) {
                        // The timeout fires only if the ad is still wanted and not loaded, or was
                        // started through loadAndRunads and has not opened. In that case it resets
                        // the tag and closes the dialog.
                        if ((isRunAds(param) && !isAdsLoaded(param)) ||
                                (isAdsLoadAndRun(param) && !isAdsShowing(param))){
                            Log.d(TAG, "Timeout: " + param);
                            // The start tag opens the more-apps screen on timeout, as it does on a
                            // normal dismissal.
                            if(param.equals("start_app")) {
                                try {
                                    RemotesMoreApp.showMoreApp(MainActivity.getInstance());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            clear(param);
                            dismissDialog();
                        }
                    }
                }
            };
            if (handler != null)
                handler.postDelayed(mRunnable, delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties the loaded, error, loading and run sets. adsShowed and loadandrunads are left as
     * they are.
     */
    private static void clearAll() {
        try {
            if (adsLoaded != null) adsLoaded.setLength(0);
            if (adsError != null) adsError.setLength(0);
            if (adsLoading != null) adsLoading.setLength(0);
            if (runAds != null) runAds.setLength(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every per-tag mark so the next load starts fresh. In iron mode the loaded mark is
     * kept; the whole loaded set is wiped in onDismissed instead.
     */
    public static void clear(String param) {
        if(!iron)
        deleteAdsLoaded(param);
        deleteAdsError(param);
        deleteAdsLoading(param);
        deleteAdsShowing(param);
        deleteRunAds(param);
        deleteLoadAndRunAds(param);
    }

    private static void deleteAdsShowing(String tag) {
        try {
            int index = adsShowed.indexOf(tag);
            if (index < 0) return;
            adsShowed.delete(index, index + tag.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteAdsError(String tag) {
        try {
            int index = adsError.indexOf(tag);
            if (index < 0) return;
            adsError.delete(index, index + tag.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteAdsLoading(String tag) {
        try {
            int index = adsLoading.indexOf(tag);
            if (index < 0) return;
            adsLoading.delete(index, index + tag.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static boolean isAdsShowing(String tag) {
        return adsShowed.indexOf(tag) != -1;
    }

    /**
     * Opens MainActivity and finishes the given activity after 1000 ms, on a Handler of the
     * calling thread.
     */
    private static void intentToMain(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }, 1000);
    }

    /**
     * True only when there is an active network that reports being connected. A missing
     * ConnectivityManager counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Saves under DATA_MORE_APP in the preferences file named after the package. commit writes
     * synchronously. Empty and "-1" values are only logged and leave the stored value unchanged.
     */
    public static void setDataMoreApp(Activity activity, String data){
        if(!data.equals("") && !data.equals("-1")){
            SharedPreferences sh = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh.edit();
            editor.putString("DATA_MORE_APP",data);
            editor.commit();
        }else Log.e("AdsConfig","data more app null");
    }

    /**
     * Returns "" when nothing has been saved.
     */
    public static String getDataMoreApp(Activity activity) {
        SharedPreferences sh = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return sh.getString("DATA_MORE_APP","");
    }

    /**
     * An AsyncTask with no background work. It is used so that onPostExecute performs the
     * dismissal on the main thread, whichever thread called dismissDialog.
     */
    private static class DismissTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Checked again here because the dialog may have been dismissed or replaced after
                // the task was queued.
                if (mDialog != null && mDialog.isShowing()) {
                    Log.d(TAG, "DissmissDialog");
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
