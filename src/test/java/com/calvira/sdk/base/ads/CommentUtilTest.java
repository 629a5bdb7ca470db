/*
 * Verifies that CommentUtil.showInActivity attaches an ad view directly to the activity's
 * android.R.id.content container. The view is sized from an XJAdPosition, whose gravity is mapped
 * to a FrameLayout gravity. A null position falls back to full width and content height.
 */
package com.calvira.sdk.base.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// MyApplication is not in the build yet (README, "Not yet in the build")
@Config(application = android.app.Application.class)
public class CommentUtilTest {

    @Test
    public void bannerIsAddedToTheContentAtThePositionSizeAndGravity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        XJAdPosition position = new XJAdPosition();
        // AD_BANNER_GRAVITY_MIDDLE is expected to become Gravity.CENTER on the view's
        // FrameLayout.LayoutParams, while width 720 and height 200 are copied unchanged as pixel
        // values.
        position.gravity = XJAdGravity.AD_BANNER_GRAVITY_MIDDLE;
        position.width = 720;
        position.height = 200;
        View banner = new View(activity);

        CommentUtil.showInActivity(activity, banner, position);

        // The parent must be the very content view instance, not a wrapper layout added inside it.
        assertSame(content, banner.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(720, params.width);
        assertEquals(200, params.height);
        assertEquals(Gravity.CENTER, params.gravity);

        // 没有给出大小时：宽度铺满、高度自适应
        View other = new View(activity);
        // A null position is accepted and the view still receives layout parameters with default
        // sizes.
        CommentUtil.showInActivity(activity, other, null);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, other.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, other.getLayoutParams().height);
    }
}
