/*
 * Holds static helpers shared by the app's screens: small SharedPreferences read, write and delete
 * calls that take a preferences file name and a key, and an interstitial ad flow that ends by
 * swapping a fragment into a container. Values are written as Gson JSON text, so readers get back
 * strings such as "3" for an Integer or a quoted title for a String. setInitAd loads an ad into
 * the shared static field, and showInterstitialAd later shows it. After that, the ad's dismiss or
 * fail-to-show callback calls restartFragment, or showInterstitialAd calls it directly when no ad
 * is loaded. removeArrayItem, the two save methods and restartFragment catch every exception and
 * finish the Activity when the context is one.
 */
package labs.emeraldys.stories;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

public class CommonComponents {

    /**
     * Shared by every caller. It is null until a load succeeds and is cleared again after the ad
     * is dismissed or fails to show, so each loaded ad is shown at most once. MainActivity clears it
     * when destroyed, as its callback reloads the fragment in the Activity that loaded it.
     */
    static InterstitialAd mInterstitialAd;

    /**
     * Returns the raw stored text for the key, or null when the file has no such key, so callers
     * that parse it need the key to be set. Values written by the save methods come back still
     * JSON-encoded.
     */
    public static String readArrayItem (Context context, String PrefsFileIndex, String ArrayItemName) {

        SharedPreferences prefs = context.getSharedPreferences(PrefsFileIndex, Context.MODE_PRIVATE);
        return prefs.getString(ArrayItemName, null);

    }

    /**
     * Removes one key. When the key is absent it returns before apply(), so nothing is written.
     * Any exception, including one from a null context, finishes the Activity if the context is
     * one and is otherwise swallowed.
     */
    public static void removeArrayItem (Context context, String PrefsFileIndex, String ArrayItemName) {

        try {

            SharedPreferences myPrefs = context.getSharedPreferences(PrefsFileIndex, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();
            if (myPrefs.contains(ArrayItemName)) {
                editor.remove(ArrayItemName);
            } else {
                return;
            }
            editor.apply();

        } catch (IllegalStateException i) {

            if (context instanceof Activity) {
                ((Activity)context).finish();
            }

        } catch (NullPointerException n) {

            if (context instanceof Activity) {
                ((Activity)context).finish();
            }

        } catch (Exception e) {

            if (context instanceof Activity) {
                ((Activity)context).finish();
            }

        }

    }

    /**
     * Empties the whole preferences file: clear() drops every key and apply() commits that, so a
     * read of the same file right after sees no entries.
     */
    public static void deletePrefFile (Context context, String PrefsFileIndex){

        SharedPreferences prefs = context.getSharedPreferences(PrefsFileIndex, Context.MODE_PRIVATE);
        if (prefs!=null){
            prefs.edit().clear().apply();
        }
    }

    /**
     * Stores the Integer as its Gson JSON text under the key; for example 4 becomes "4", which
     * Integer.parseInt can read back after readArrayItem. Exceptions are handled as in
     * removeArrayItem.
     */
    public static void saveArrayList (Context context, Integer arrayItem, String PrefsFileIndex, String ArrayItemName){

        try {

            SharedPreferences items2Save = context.getSharedPreferences(PrefsFileIndex, Context.MODE_PRIVATE);
            SharedPreferences.Editor mEdit = items2Save.edit();

            Gson gson = new Gson();
            String linkJson = gson.toJson(arrayItem);

            mEdit.putString(ArrayItemName, linkJson);
            mEdit.apply();

        } catch (IllegalStateException i) {

            if (context instanceof Activity) {
                ((Activity)context).finish();
            }

        } catch (NullPointerException n) {

            if (context instanceof Activity) {
                ((Activity)context).finish();
            }

        } catch (Exception e) {

            if (context instanceof Activity) {
                ((Activity)context).finish();
            }

        }

    }

    /**
     * Same as saveArrayList but for a String, which Gson writes inside double quotes: Fables is
     * stored as "Fables" with the quotes, so readers strip the first and last quote before showing
     * it.
     */
    public static void saveArrayString (Context context, String PrefsFileIndex, String arrayItem, String ArrayItemName){

        try {

            SharedPreferences items2Save = context.getSharedPreferences(PrefsFileIndex, Context.MODE_PRIVATE);
            SharedPreferences.Editor mEdit = items2Save.edit();

            Gson gson = new Gson();
            String linkJson = gson.toJson(arrayItem);

            mEdit.putString(ArrayItemName, linkJson);
            mEdit.apply();

        } catch (IllegalStateException i) {

            if (context instanceof Activity) {
                ((Activity)context).finish();
            }

        } catch (NullPointerException n) {

            if (context instanceof Activity) {
                ((Activity)context).finish();
            }

        } catch (Exception e) {

            if (context instanceof Activity) {
                ((Activity)context).finish();
            }

        }

    }

    /**
     * Starts an asynchronous interstitial load with the ad unit id from the InterstitialAdThird
     * string resource. The callbacks capture context, FragmentClass and FragmentContainer, so the
     * fragment and container passed here are the ones restored after this ad closes, whatever is
     * later passed to showInterstitialAd.
     */
    public static void setInitAd (Context context, Class FragmentClass, int FragmentContainer){

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getString(R.string.InterstitialAdThird),
                adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                        // The callback is attached as soon as the ad arrives, before any show, so
                        // a shown ad ends in restartFragment whether it is dismissed or fails to
                        // show.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // Uses the context captured at load time, which must still be the
                                // AppCompatActivity holding FragmentContainer.
                                restartFragment(context, FragmentClass, FragmentContainer);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                restartFragment(context, FragmentClass, FragmentContainer);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // Leaving the field null makes showInterstitialAd fall back to restarting
                        // the fragment at once.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded ad if there is one, and the fragment swap then happens later from the ad's
     * callbacks. With no loaded ad the fragment is swapped right away, so the caller reaches the
     * same end state either way. ctx must be an Activity for the show call.
     */
    public static void showInterstitialAd (Context ctx, Class FragmentClass, int FragmentContainer) {

        if (mInterstitialAd != null) {
            mInterstitialAd.show((Activity) ctx);
        } else {
            restartFragment(ctx, FragmentClass, FragmentContainer);
        }

    }

    /**
     * FragmentClass must be a Fragment subclass with a public no-argument constructor, ctx must be
     * an AppCompatActivity, and FragmentContainer must be a container id in its layout.
     * Any failure, including newInstance, finishes the Activity.
     */
    public static void restartFragment (Context ctx, Class FragmentClass, int FragmentContainer) {

        Fragment fragment;

        try {

            // A new instance each time, so the fragment's onCreateView runs again and rebuilds its
            // views from current data.
            fragment = (Fragment) FragmentClass.newInstance();

            FragmentManager fragmentManager = ((AppCompatActivity) ctx).getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(FragmentContainer, fragment);
            // commit() only schedules the swap. If it is called after the Activity has saved its
            // state it throws IllegalStateException, which the first catch turns into finishing
            // the Activity.
            fragmentTransaction.commit();

        } catch (IllegalStateException i) {

            if (ctx instanceof Activity) {
                ((Activity)ctx).finish();
            }

        } catch (NullPointerException n) {

            if (ctx instanceof Activity) {
                ((Activity)ctx).finish();
            }

        } catch (Exception e) {

            if (ctx instanceof Activity) {
                ((Activity)ctx).finish();
            }

        }

    }

}
