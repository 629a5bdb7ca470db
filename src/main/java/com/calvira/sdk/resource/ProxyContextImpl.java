/*
 * Wraps a host context so that, outside debug mode, classes, assets, resources, themes and layout
 * inflation come from a plugin APK stored in the app's files directory. The constructor builds a
 * DexClassLoader and an AssetManager that both point at that file. Each getter falls back to the
 * base context when its plugin object was never created. In debug mode, every override simply
 * defers to the base context.
 */
package com.calvira.sdk.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.calvira.sdk.constant.PathConstants;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 功能描述: 非调试模式下从应用文件目录中的插件包加载类与资源的代理上下文
 */
public class ProxyContextImpl extends ContextWrapper {


    public DexClassLoader classLoader;
    private AssetManager mAssetManager;
    private Resources mResources;
    private Resources.Theme mTheme;
    private boolean debug;

    public ProxyContextImpl(Context base, boolean debug) {
        super(base);
        this.debug = debug;
        if (!debug) {
            String resPath =
                    base.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator
                            + PathConstants.pluginApkName;
            // Without the plugin file, every field stays null and each getter falls back to the
            // base context, though getPackageName still returns the fixed name.
            if (new File(resPath).exists()) {
                // Optimized dex output goes to the files directory, and the parent is the base
                // context's loader, so classes missing from the plugin still resolve from the
                // host.
                classLoader = new DexClassLoader(resPath,
                        base.getApplicationContext().getFilesDir().getAbsolutePath(),
                        null, base.getClassLoader());
                try {
                    mAssetManager = AssetManager.class.newInstance();
                    // addAssetPath is a hidden platform method, so it is reached by reflection to
                    // make the plugin APK the source of this AssetManager.
                    Method addAssetPath = mAssetManager.getClass().getMethod("addAssetPath",
                            String.class);
                    addAssetPath.invoke(mAssetManager, resPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Resources superRes =
                        base.getApplicationContext().getResources();
                // The host's display metrics and configuration are reused, so plugin resources
                // resolve for the same screen density and locale.
                mResources =
                        new Resources(mAssetManager, superRes.getDisplayMetrics(),
                                superRes.getConfiguration());
            }
        }

    }

    public boolean isDebug() {
        return debug;
    }

    @Override
    public AssetManager getAssets() {
        if (!debug) {
            return mAssetManager == null ? super.getAssets() : mAssetManager;
        } else {
            return super.getAssets();
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        if (!debug) {
            return classLoader == null ? super.getClassLoader() : classLoader;
        } else {
            return super.getClassLoader();
        }
    }

    @Override
    public String getPackageName() {
        if (!debug) {
            // This fixed name makes the getIdentifier lookups in ReflectResource search the
            // plugin's package instead of the host's.
            return "com.calvira.sdk";
        } else {
            return super.getPackageName();
        }
    }

    @Override
    public Resources getResources() {
        if (!debug) {
            return mResources == null ? super.getResources() : mResources;
        } else {
            return super.getResources();
        }
    }

    @Override
    public Object getSystemService(String name) {

        if (!debug) {
            try {

                // A new inflater is built on this context for each request, so inflated views read
                // the plugin's resources and classes; if the internal class cannot be created, the
                // system inflater is returned.
                if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
                    Class<?> clazz =
                            Class.forName("com.android.internal.policy.PhoneLayoutInflater");
                    Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
                    return (LayoutInflater) constructor.newInstance(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        if (!debug) {
            // A fresh theme is built from the plugin resources on every call and copied from the
            // base theme, so changes to a returned theme do not carry over to the next call.
            mTheme = getResources().newTheme();
            Resources.Theme baseTheme = getBaseContext().getTheme();
            if (baseTheme != null) {
                mTheme.setTo(baseTheme);
            }
            return mTheme == null ? super.getTheme() : mTheme;
        } else {
            return super.getTheme();
        }

    }

}
