package com.calvira.sdk.function.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.calvira.sdk.manager.ActivityStackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * BaseXJActivity through the certification screen: the layout is loaded, @Inject fields are set
 * before the hooks, initData runs before initViews, and the page is registered while alive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XJCertificationActivityTest {

    private XJCertificationActivity open(boolean certify) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<XJCertificationActivity> controller =
                Robolectric.buildActivity(XJCertificationActivity.class, XJCertificationActivity.createIntent(host, certify));
        return controller.setup().get();
    }

    @Test
    public void injectsViewsThenRunsInitDataBeforeInitViews() {
        XJCertificationActivity page = open(true);
        assertNotNull(page.ivBack);
        assertNotNull(page.btnSubmit);
        // initViews shows the back icon only from the flag initData read.
        assertEquals(View.VISIBLE, page.ivBack.getVisibility());
        assertTrue(ActivityStackManager.getInstance().containsActivity(XJCertificationActivity.class.getName()));
    }

    @Test
    public void mandatoryPageCannotBeLeftWithBack() {
        XJCertificationActivity page = open(false);
        assertEquals(View.GONE, page.ivBack.getVisibility());
        page.onBackPressed();
        assertFalse(page.isFinishing());
    }
}
