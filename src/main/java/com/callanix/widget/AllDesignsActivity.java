/*
 * Shows the list of clock widget designs, each of which is locked or unlocked. Designs unlock
 * through a rewarded video or a countdown kept by `ReminderManager`. `onCreate` loads five
 * parallel string arrays, moves an older unlock count from "MyPrefs" into `PrefsStore`, builds
 * `designs` through `refreshDesigns`, and binds it to a `DesignAdapter`. In `PrefsStore`,
 * "unlockedKey" holds the number of designs unlocked beyond the count in
 * `R.string.number_unlocked`, and each "design_i" flag holds that design's locked state. Ad
 * callbacks from `CmsBaseActivity` drive banners, native ads, the back-press ad and the reward
 * flow; the activity listens to `ReminderManager` from `onResume` until `onStop`.
 */
package com.callanix.widget;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.CleanDigitalClocklappboratory.R;
import com.callanix.widget.adapter.DesignAdapter;
import com.callanix.widget.customComponents.ClockWidget;
import com.callanix.widget.settings.FontStyle;
import com.callanix.widget.weather.PrefsStore;
import com.callanix.widget.weather.StringCache;
import com.drmanager.reminder.ReminderListener;
import com.drmanager.reminder.ReminderManager;
import com.kovacnicaCmsLibrary.CmsBaseActivity;
import com.kovacnicaCmsLibrary.CmsHelper;
import com.kovacnicaCmsLibrary.models.ads.CmsAd;

import java.util.ArrayList;

public class AllDesignsActivity extends CmsBaseActivity implements AdapterView.OnItemClickListener, ReminderListener {
    /**
     * Set by `onRewardedVideoCompleted` and read in `onAdClosed` for the video id, which lets the
     * code tell a completed video from one closed early.
     */
    public boolean videoWatched = false;
    private static NotificationManager notificationManager;
    private static int NOTIFICATION_ID = 100;
    /**
     * Index into `designs` used by `unlockSelectedDesign`; it must be a valid index when the video
     * ad closes.
     */
    public int selectedPosition;
    RecyclerView recyclerView;
    /**
     * The five arrays are indexed by the same design position, so each must be at least as long as
     * `designFonts`.
     */
    String[] designFonts;
    String[] designColors;
    String[] designBackgroundPrefixes;
    String[] designImgMasks;
    String[] designImgPrefixes;
    AlertDialog unlockDialog;
    public ArrayList<CmsAd> nativeAd;
    RelativeLayout adContainer;
    DesignAdapter designsAdapter;
    private ArrayList<FontStyle> designs = new ArrayList<>();

    /**
     * Cancels the notification with id 100; the static manager is fetched again on every call.
     */
    protected void cancelNotification() {
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Adds the old count to the current one, so an earlier 3 and a current 2 give 5, then removes
     * the old key. A stored value of zero or less leaves both stores untouched.
     */
    private void migrateUnlockedKey() {
        final SharedPreferences sharedPreferences = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        if (!sharedPreferences.contains("unlockedKey")) {
            return;
        }
        int numberOfDesignsUnlockedEarlier = sharedPreferences.getInt("unlockedKey", 0);
        int numberOfDesignsUnlockedNow = PrefsStore.getInstance(getApplicationContext()).getInt("unlockedKey", 0);
        if (numberOfDesignsUnlockedEarlier > 0) {
            PrefsStore.getInstance(getApplicationContext()).putInt("unlockedKey", numberOfDesignsUnlockedEarlier + numberOfDesignsUnlockedNow);
            sharedPreferences.edit().putInt("unlockedKey", 0).apply();
            sharedPreferences.edit().remove("unlockedKey").apply();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_designs);
        cancelNotification();
        // The arrays must load before `refreshDesigns`, which reads `designFonts.length`.
        // `migrateUnlockedKey` runs before it so that the merged count is seen.
        designFonts = getResources().getStringArray(R.array.designFont);
        designColors = getResources().getStringArray(R.array.designColor);
        designBackgroundPrefixes = getResources().getStringArray(
                R.array.designBackgroundPrefix);
        designImgMasks = getResources().getStringArray(R.array.designImgMask);
        designImgPrefixes = getResources().getStringArray(R.array.designImgPrefix);

        adContainer = findViewById(R.id.adView);
        adContainer.setVisibility(View.VISIBLE);


        recyclerView = findViewById(R.id.listViewDesigns);


        migrateUnlockedKey();
        refreshDesigns();

        // Thumbnail width is 22.9% of the screen width; 1080 pixels gives 247.
        int imgDesignWidth = (int) (UIApplication.screenWidth * 0.229f);

        // `refreshDesigns` clears and refills this same list object rather than assigning a new
        // one. `nativeAd` may still be null here; `onAdLoaded` supplies it later.
        designsAdapter = new DesignAdapter(this, imgDesignWidth, designs, nativeAd);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(designsAdapter);


        // The dialog cannot be cancelled; its OK button only closes it.
        if (!PrefsStore.getInstance(getApplicationContext()).getBoolean("widgetactive", false)) {
            unlockDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.noWidget))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setIcon(R.drawable.ic_launcher).setCancelable(false).show();
        } else if (unlockDialog != null) {
            if (unlockDialog.isShowing()) {
                unlockDialog.dismiss();
            }
        }

    }

    /**
     * Total unlocked is the stored extra count plus the baseline. `restOfDesigns` makes unlocked
     * plus remaining match the design count. With 20 designs, a baseline of 5 and a stored 2,
     * unlocked is 7. A remaining count of 10 gives rest 3, so unlocked becomes 10. A remaining
     * count of 15 gives rest -2, so 13 remain and the reminder is rescheduled with 13.
     */
    private void refreshDesigns() {
        int numberOfDesignsUnlocked = PrefsStore.getInstance(getApplicationContext()).getInt("unlockedKey", 0)
                + Integer.parseInt(getResources().getString(R.string.number_unlocked));

        int numberOfDesignsToUnlock = ReminderManager.getInstance().getRemainingCount(this.getApplicationContext());

        if (numberOfDesignsUnlocked >= designFonts.length) {
            ReminderManager.getInstance().cancelReminder(getApplicationContext());
        } else {
            // -1 means no remaining count is tracked, so every design beyond the baseline is
            // treated as remaining.
            if (numberOfDesignsToUnlock == -1) {
                numberOfDesignsToUnlock = designFonts.length;
                numberOfDesignsToUnlock -= Integer.parseInt(getResources().getString(R.string.number_unlocked));
            }
            int restOfDesigns = designFonts.length - (numberOfDesignsUnlocked + numberOfDesignsToUnlock);
            if (restOfDesigns > 0) {
                numberOfDesignsUnlocked += restOfDesigns;
            } else if (restOfDesigns < 0
                    ) {
                numberOfDesignsToUnlock += restOfDesigns;
                ReminderManager.getInstance().cancelReminder(getApplicationContext());
                ReminderManager.getInstance().setReminder(
                        getApplicationContext(), numberOfDesignsToUnlock,
                        StringCache.count * 1000, R.drawable.ic_launcher,
                        getString(R.string.notificationTitle),
                        getString(R.string.notificationText),
                        getString(R.string.notificationText), 0);
            }
            // Schedules only when no reminder exists, so an ongoing countdown is not restarted on
            // every refresh.
            if (!ReminderManager.getInstance().isReminderSet(this.getApplicationContext())) {
                ReminderManager.getInstance().setReminder(
                        getApplicationContext(), numberOfDesignsToUnlock,
                        StringCache.count * 1000, R.drawable.ic_launcher,
                        getString(R.string.notificationTitle),
                        getString(R.string.notificationText),
                        getString(R.string.notificationText), 0);
            }
        }
        designs.clear();

        int numberToBeAdded = 0;

        // Positions below the count default to unlocked ("design_i" false), while those above
        // default to locked. A stored unlock above the count extends it only when it is
        // contiguous: with a count of 10, unlocked designs 10 and 11 raise it to 12, but an
        // unlocked design 13 after a locked 12 does not.
        for (int i = 0; i < designFonts.length; i++) {
            if (i < numberOfDesignsUnlocked) {
                // ucitaj vrednost iz shared prefs
                boolean locked = PrefsStore.getInstance(getApplicationContext()).getBoolean("design_" + i, false);

                designs.add(new FontStyle(this, designFonts[i], designColors[i], designBackgroundPrefixes[i], designImgMasks[i], designImgPrefixes[i], locked));
            } else {
                boolean locked = PrefsStore.getInstance(getApplicationContext()).getBoolean("design_" + i, true);

                if (!locked) {
                    if (numberOfDesignsUnlocked == i) {
                        numberOfDesignsUnlocked++;
                        numberToBeAdded++;
                    }
                }
                designs.add(new FontStyle(this, designFonts[i], designColors[i], designBackgroundPrefixes[i], designImgMasks[i], designImgPrefixes[i], locked));
            }
        }

        if (numberOfDesignsUnlocked >= designFonts.length) {
            ReminderManager.getInstance().cancelReminder(getApplicationContext());
        }
        // Both branches store the final count minus the baseline, keeping "unlockedKey" relative
        // to `R.string.number_unlocked`.
        if (numberOfDesignsUnlocked + numberOfDesignsToUnlock > designFonts.length) {
            PrefsStore.getInstance(getApplicationContext()).putInt("unlockedKey", numberOfDesignsUnlocked - Integer.parseInt(getResources().getString(R.string.number_unlocked)));
        } else {
            PrefsStore.getInstance(getApplicationContext()).putInt("unlockedKey", numberOfDesignsUnlocked - Integer.parseInt(getResources().getString(R.string.number_unlocked)));
        }
    }

    /**
     * Persists the unlock of `selectedPosition`, then recomputes the contiguous count. With a
     * stored 2 and a baseline of 5, `newVal` is 7; if designs 7 and 8 are unlocked it becomes 9,
     * because the ascending loop follows the chain in one pass. Unlocking position 12 leaves the
     * count at 7.
     */
    public void unlockSelectedDesign() {
        PrefsStore.getInstance(getApplicationContext()).putBoolean("design_" + selectedPosition, false);
        int oldVal = PrefsStore.getInstance(getApplicationContext()).getInt("unlockedKey", 0);
        int newVal = oldVal + Integer.parseInt(getResources().getString(R.string.number_unlocked));

        if (designs != null) {
            // Throws `IndexOutOfBoundsException` if `selectedPosition` is outside `designs`.
            designs.get(selectedPosition).locked = false;

            for (int i = 0; i < designs.size(); i++) {
                FontStyle design = designs.get(i);
                if (!design.locked) {
                    if (i == newVal) {
                        newVal = i + 1;
                    }
                }
            }
        }

        if (newVal >= designFonts.length) {
            ReminderManager.getInstance().cancelReminder(getApplicationContext());
        }
        PrefsStore.getInstance(getApplicationContext()).putInt("unlockedKey", newVal - Integer.parseInt(getResources().getString(R.string.number_unlocked)));
        if (designsAdapter != null) {
            designsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Registered here but removed in `onStop`, so timer callbacks still arrive while the
        // activity is paused.
        ReminderManager.getInstance().addListener(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        ReminderManager.getInstance().removeListener(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        // Only `onCreate` builds this dialog, so once it is dismissed here it does not reappear on
        // resume.
        if (unlockDialog != null) {
            if (unlockDialog.isShowing()) {
                unlockDialog.dismiss();
            }
        }

        super.onPause();
    }

    @Override
    public void onBannerLoaded(String uploadId) {
        // A null banner view leaves the container's current content in place.
        ViewGroup view = CmsHelper.getBannerView(this, getString(R.string.cms_banner));
        if (view != null) {
            adContainer.removeAllViews();
            adContainer.addView(view);
        }
    }

    @Override
    public void onBannerFailed(String uploadId) {
        if (adContainer != null)
            adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Broadcasts `ACTION_APPWIDGET_UPDATE` with every `ClockWidget` id so that those widgets
     * receive an update.
     */
    public void updateWidget() {
        Intent updateWidgetIntent = new Intent(this, ClockWidget.class);
        updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager
                .getInstance(getApplication()).getAppWidgetIds(
                        new ComponentName(getApplication(),
                                ClockWidget.class)));
        sendBroadcast(updateWidgetIntent);
    }

    @Override
    public void onBackPressed() {
        // When an ad is shown, `finish` waits for `onAdClosed` with the back-press id.
        if (!CmsHelper.tryShowAd(this, getString(R.string.cms_back_to_main_menu))) {
            finish();
        }
    }

    @Override
    public void onAdLoaded(String uploadId) {
        // Only the native id matters; the adapter gets the new list and rebuilds its items before
        // redrawing.
        if (uploadId.equalsIgnoreCase(getString(R.string.cms_native))) {
            nativeAd = CmsHelper.getNativeAds(this, uploadId);
            if (designsAdapter != null) {
                designsAdapter.nativeAds = nativeAd;
                designsAdapter.rebuildItems();
                designsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAdClosed(String uploadId) {

        // The back-press id is matched ignoring case, while the video id must match exactly.
        if (uploadId.equalsIgnoreCase(getString(R.string.cms_back_to_main_menu))) {
            finish();
        } else if (uploadId.equals(getString(R.string.cms_video))) {
            // An unfinished video shows the info dialog and unlocks nothing; the flag is reset
            // only after an unlock.
            if (videoWatched) {
                Log.i("TAG", "Nastavljamo igru");
                unlockSelectedDesign();
                videoWatched = false;
            } else {
                showNewDesignsDialog();
            }
        }
        super.onAdClosed(uploadId);
    }

    @Override
    public void onRewardedVideoCompleted(String uploadId) {
        Log.i("TAG", "Video odgledan");
        videoWatched = true;
        super.onRewardedVideoCompleted(uploadId);
    }

    private void showNewDesignsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.newDesignsInfo))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.ic_launcher).show();

    }

    @Override
    public void onTimeLeft(long timeInMillis) {
        // Integer division drops the remainder, so 90500 ms logs 90.
        Log.i("TAGG", "Preostalo vreme: " + timeInMillis / 1000);
    }

    @Override
    public void onTimeFinish() {
        // Recomputes the unlock state when the countdown ends, then redraws the list.
        refreshDesigns();
        if (designsAdapter != null) {
            designsAdapter.notifyDataSetChanged();
        }

        Log.i("TAGG", "onTimeFinish u allDesign");
        Log.i("TAGG", "rest: " + ReminderManager.getInstance().getRemainingCount(this.getApplicationContext()));
        Log.i("TAGG", "UNLOCKED_VALUE: " + PrefsStore.getInstance(getApplicationContext()).getInt("unlockedKey", 0));
    }

    @Override
    public void onCmsDataLoaded(String response) {
        super.onCmsDataLoaded(response);

        // Shows the app-start ad once the CMS data has arrived.
        CmsHelper.showAd(this, getString(R.string.cms_app_start));
    }

}
