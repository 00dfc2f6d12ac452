/*
 * Robolectric checks of start-up and of one d_2 call. The first test passes only if start-up has
 * copied the display width and density into UIApplication and made the native CMS slot ready. The
 * second test records which listener overload d_2.a().a calls for a drawable URI that does not
 * exist. It requires the overload taking a com.a.a.b.a.b, and it requires that no drawable reaches
 * the view.
 */
package com.callanix.widget;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.CleanDigitalClocklappboratory.R;
import com.a.a.b.d_2;
import com.kovacnicaCmsLibrary.CmsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startFillsScreenMetricsAndStartsTheCms() {
        // A delta of 0 demands exact equality with the display metrics.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, UIApplication.screenWidth, 0);
        assertEquals(app.getResources().getDisplayMetrics().density, UIApplication.density, 0);
        assertTrue(CmsHelper.isReady(app, app.getString(R.string.cms_native)));
    }

    @Test
    public void imageThatCannotBeReadReportsFailed() throws Exception {
        ImageView view = new ImageView(app);
        // A one-element array lets the anonymous listener store its result where the test can read
        // it afterwards.
        final Object[] failure = {null};
        d_2.a().a("android.resource://" + app.getPackageName() + "/drawable/no_such_image", view, new com.a.a.b.f.a() {
            public void a(String uri, View v) { }
            public void b(String uri, View v) { }
            public void a(String uri, View v, com.a.a.b.a.b reason) { failure[0] = reason; }
            // Storing "complete" here makes a call to the Bitmap overload fail the instanceof
            // check below rather than the wait.
            public void a(String uri, View v, Bitmap bitmap) { failure[0] = "complete"; }
        });
        // waitFor idles the main looper so that posted listener calls get delivered. After ten
        // seconds it returns false, so the test fails instead of hanging.
        assertTrue(Phone.waitFor(() -> failure[0] != null));
        assertTrue(failure[0] instanceof com.a.a.b.a.b);
        assertNull(view.getDrawable());
    }
}
