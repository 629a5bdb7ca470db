/*
 * Checks that initAdapter on an anonymous XJBaseFunction builds an object from a class name,
 * passing the given Context and Map to that class's constructor. It also checks that initAdapter
 * returns null when no class has that name.
 */
package com.calvira.sdk.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
// MyApplication is not in the build yet (README, "Not yet in the build")
@Config(application = android.app.Application.class)
public class XJBaseFunctionTest {

    /**
     * Public, static and with a public (Context, Map) constructor, so initAdapter can create it by
     * name; it keeps both arguments so the test can compare them by identity.
     */
    public static class SampleAdapter {
        final Context context;
        final Map params;

        public SampleAdapter(Context context, Map params) {
            this.context = context;
            this.params = params;
        }
    }

    @Test
    public void adapterIsBuiltByNameWithContextAndParamsOrNullWhenAbsent() {
        XJBaseFunction function = new XJBaseFunction() {
        };
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "wx123");

        SampleAdapter adapter = (SampleAdapter) function.initAdapter(SampleAdapter.class.getName(), context, params);

        assertSame(context, adapter.context);
        assertSame(params, adapter.params);
        // A class name that does not resolve yields null instead of throwing, so callers must
        // check for null.
        assertNull(function.initAdapter("com.calvira.sdk.login.NoSuchLoginImp", context, params));
    }
}
