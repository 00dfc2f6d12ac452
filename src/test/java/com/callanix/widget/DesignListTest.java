/*
 * Tests AllDesignsActivity: a nine-row list with an ad in every third row, locked designs, the
 * no-widget dialog, applying a design, unlocking by rewarded video, the back-to-menu ad, and the
 * one-time merge of the unlock count from the old MyPrefs file. Adapter position p shows design p
 * - p/3; for example, row 7 shows design 5, which is why the prefs keys design_3 and design_4
 * belong to rows 4 and 6. Each test writes widgetactive before the activity is built, because
 * open(false) is what produces the no-widget dialog.
 */
package com.callanix.widget;

import static com.callanix.widget.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.CleanDigitalClocklappboratory.R;
import com.callanix.widget.customComponents.ClockWidget;
import com.callanix.widget.weather.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DesignListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = PrefsStore.getInstance(app);

    /**
     * The flag is written before the activity is built and set up.
     */
    private AllDesignsActivity open(boolean widgetPlaced) {
        prefs.putBoolean("widgetactive", widgetPlaced);
        return Robolectric.buildActivity(AllDesignsActivity.class).setup().get();
    }

    /** The back-to-menu ad shows; the list closes once it is closed. */
    private void closesAfterTheMenuAd(AllDesignsActivity list) {
        // While the ad dialog is up, the list must still be running; only the dialog's negative
        // button finishes it.
        assertEquals(app.getString(R.string.cms_back_to_main_menu), latestMessage());
        assertFalse(list.isFinishing());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(list.isFinishing());
    }

    @Test
    public void listShowsDesignsLocksAdsAndTheNoWidgetDialog() throws Exception {
        final AllDesignsActivity list = open(false);

        assertEquals(app.getString(R.string.noWidget), shadowOf(list.unlockDialog).getMessage());
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.adView)).getChildCount());
        assertEquals(9, list.designsAdapter.getItemCount());
        for (int position = 0; position < 9; position++) {
            // View type 1 (ad) falls on positions 2, 5 and 8, where position % 3 == 2; all other
            // positions have type 0.
            assertEquals(position % 3 == 2 ? 1 : 0, list.designsAdapter.getItemViewType(position));
        }
        // designs 3, 4 and 5 (rows 4, 6 and 7) start locked
        assertFalse(locked(list, 0) || locked(list, 1) || locked(list, 3));
        assertTrue(locked(list, 4) && locked(list, 6) && locked(list, 7));
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.timeI)).getDrawable());

        View ad = row(list, 2);
        assertEquals("Calendar and Notes P\u2026", ((TextView) ad.findViewById(R.id.txtNativeAdTitle)).getText().toString());
        assertEquals("Open the app and see more", ((TextView) row(list, 5).findViewById(R.id.txtNativeAdButtonTitle)).getText().toString());
        final View content = ad.findViewById(R.id.llNativeItemRoot);
        // The ad's content turns visible only after asynchronous work, so the check polls instead
        // of asserting once.
        assertTrue(waitFor(() -> content.getVisibility() == View.VISIBLE));
        assertNotNull(((ImageView) ad.findViewById(R.id.imgNativeAd)).getDrawable());
    }

    @Test
    public void tapOnUnlockedDesignAppliesItAndClosesAfterTheAd() {
        AllDesignsActivity list = open(true);
        // A placed widget lets applying a design broadcast an update. Clearing the started
        // services first means the service checked below comes from the tap.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidget.class, R.layout.design_1_layout_n);
        shadowOf(app).clearStartedServices();
        // Row 1 is design 1, whose font, colours, background and icon prefix are checked next.
        row(list, 1).findViewById(R.id.containerR).performClick();

        assertEquals("DejaVuSerif.ttf", prefs.getString("fontName", null));
        assertEquals("#FFD54F", prefs.getString("designColor", null));
        assertEquals("dark", prefs.getString("designBGPrefix", null));
        assertEquals("#FFD54F", prefs.getString("designColorMaxPrefix", null));
        assertEquals("icl", prefs.getString("designIMGPrefix", null));
        idle();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(ClockWidget.UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        closesAfterTheMenuAd(list);
    }

    @Test
    public void backShowsTheMenuAdThenCloses() {
        AllDesignsActivity list = open(true);
        list.onBackPressed();
        closesAfterTheMenuAd(list);
    }

    @Test
    public void videoWatchedToTheEndUnlocksOnlyTheTappedDesign() {
        AllDesignsActivity list = open(true);
        row(list, 4).findViewById(R.id.containerR).performClick();
        // A tap on a locked row asks first with designTitle. Its positive button leads to the
        // cms_video dialog, and that dialog's positive button counts as watching to the end.
        assertEquals(app.getString(R.string.designTitle), latestMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.cms_video), latestMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        assertFalse(prefs.getBoolean("design_3", true));
        assertFalse(locked(list, 4));
        // unlockedKey counts the unlocks made so far.
        assertEquals(1, prefs.getInt("unlockedKey", 0));
        // reopened, the next design stays locked
        open(true);
        assertTrue(locked(open(true), 6));
    }

    @Test
    public void videoClosedEarlyShowsTheInfoDialog() {
        AllDesignsActivity list = open(true);
        row(list, 6).findViewById(R.id.containerR).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The negative button on the video dialog counts as closing it early, so design 4 stays
        // locked.
        press(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(app.getString(R.string.newDesignsInfo), latestMessage());
        assertTrue(locked(list, 6));
        assertTrue(prefs.getBoolean("design_4", true));
    }

    @Test
    public void oldUnlockCountIsMergedOnce() {
        // An old count of 2 unlocks the first two locked designs (rows 4 and 6) and leaves row 7
        // locked. The merge then removes the key from MyPrefs.
        app.getSharedPreferences("MyPrefs", 0).edit().putInt("unlockedKey", 2).commit();
        AllDesignsActivity list = open(true);
        assertFalse(locked(list, 4) || locked(list, 6));
        assertTrue(locked(list, 7));
        assertFalse(app.getSharedPreferences("MyPrefs", 0).contains("unlockedKey"));

        // The second open finds nothing left to merge, so the count stays 2 instead of growing to
        // 4.
        assertTrue(locked(open(true), 7));
        assertEquals(2, prefs.getInt("unlockedKey", 0));
    }
}
