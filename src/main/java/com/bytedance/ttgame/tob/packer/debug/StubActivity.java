/*
 * Supplies proxy activity classes for the Zeus framework that all point at the debug plugin. Two
 * package-private bases, one on GenerateProxyActivity and one on GenerateProxyAppCompatActivity,
 * answer getPluginPkgName through getDebugPkgName. The public subclasses defer to their base.
 * Every getPluginPkgName first lets its own Robust patch hook override the answer.
 */
package com.bytedance.ttgame.tob.packer.debug;

import com.bytedance.ttgame.tob.packer.common.BuildConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.activity.GenerateProxyActivity;
import com.volcengine.zeus.activity.GenerateProxyAppCompatActivity;

public class StubActivity {
    /**
     * Hook for the static getDebugPkgName; each nested class declares its own field, hiding this
     * one, so a patch for one class leaves the others alone.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Package name of the debug plugin, derived from the common plugin's package name
    private static String getDebugPkgName() {
        // Static method, so no target object is passed and the static flag is true.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "d4eea4c665a3f3e6a25cd21520ac7783");
        if (result != null) {
            return (String) result.result;
        }
        // "jaldalix.plugin.common" becomes "jaldalix.plugin.debug". replace swaps every occurrence of
        // "common", and a name without it is returned unchanged.
        return BuildConfig.PLUGIN_PKG_NAME.replace("common", "debug");
    }

    /**
     * Base for the plain, non-AppCompat proxy activities; its public subclasses get this answer
     * unless a patch overrides it.
     */
    static class ActivityStub extends GenerateProxyActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1cfb3d3a2449a83b016a704bc374bfc7");
            if (result != null) {
                return (String) result.result;
            }
            return getDebugPkgName();
        }
    }

    /**
     * AppCompat counterpart of ActivityStub, resolving to the same debug package name.
     */
    static class AppCompatStub extends GenerateProxyAppCompatActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "19999973723ab6d4c347f73fb7a8336f");
            if (result != null) {
                return (String) result.result;
            }
            return getDebugPkgName();
        }
    }

    /**
     * The super call passes through ActivityStub's own patch hook as well, so two hooks apply in
     * turn before getDebugPkgName runs.
     */
    public static class Activity extends ActivityStub {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d9024e8f418ad2de57a5396ce797efc0");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Same as Activity: defers to ActivityStub after its own patch hook.
     */
    public static class Activity_T extends ActivityStub {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2e8ef4f81f61f07175b6fd1b607207bf");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Defers to AppCompatStub after its own patch hook, giving jaldalix.plugin.debug unless
     * patched.
     */
    public static class AppCompat_T extends AppCompatStub {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f0fa36959eb8d90e9086135dc019c878");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Resolves like AppCompat_T; a patch installed on one of these classes does not affect the
     * other.
     */
    public static class AppCompat extends AppCompatStub {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aeb23083ea01126a269943c2de84428d");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }

    /**
     * Also resolves through AppCompatStub to the debug package name, like the other AppCompat
     * variants.
     */
    public static class AppCompat_Portrait extends AppCompatStub {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c680071b484d42719a94854ed7b7618f");
            if (result != null) {
                return (String) result.result;
            }
            return super.getPluginPkgName();
        }
    }
}
