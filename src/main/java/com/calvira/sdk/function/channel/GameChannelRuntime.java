/*
 * Decides once, in init, whether a third-party channel pack is present. In that case it loads the
 * pack's glue class by reflection to act as the channel provider; otherwise it uses a no-op
 * provider. CoreChannelCoordinator reads the third-party flag to choose a handler, and
 * PayChannelFacade reads the provider to fill in the pay type. Before init, the flag is false and
 * the provider is the no-op one.
 */
package com.calvira.sdk.function.channel;

import android.app.Application;

import com.calvira.sdk.base.channel.ChannelProbe;
import com.calvira.sdk.base.channel.IGameChannelProvider;
import com.calvira.sdk.base.channel.NoopGameChannelProvider;
import com.calvira.sdk.function.ReflectionFactory;
import com.calvira.sdk.util.logfeedback.LogManager;

/**
 * 游戏渠道运行时。
 * <p>
 * 由 {@link ReflectionFactory} 按需加载第三方胶水（{@code com.calvira.sdk.channel.pack.ThirdPartyChannelGlue}）。
 */
public class GameChannelRuntime extends ReflectionFactory {

    private static final GameChannelRuntime INSTANCE = new GameChannelRuntime();

    /**
     * Starts as the no-op provider, so getProvider returns a usable object even before init.
     */
    private IGameChannelProvider provider = NoopGameChannelProvider.INSTANCE;
    private boolean thirdPartyActive = false;

    private GameChannelRuntime() {
    }

    public static GameChannelRuntime getInstance() {
        return INSTANCE;
    }

    public IGameChannelProvider getProvider() {
        return provider;
    }

    public boolean isThirdPartyActive() {
        return thirdPartyActive;
    }

    public boolean isProviderActive() {
        // All three must hold. When the glue failed to load, the flag can still be true while the
        // no-op provider is in place, so this result depends on what the no-op provider's isActive
        // returns.
        return isThirdPartyActive() && provider != null && provider.isActive();
    }

    public void init(Application application) {
        thirdPartyActive = ChannelProbe.isThirdPartyChannelPack();
        if (!thirdPartyActive) {
            provider = NoopGameChannelProvider.INSTANCE;
        } else {
            String glueClassName = "com.calvira.sdk.channel.pack.ThirdPartyChannelGlue";
            // createInstance returns null when the class cannot be created, which is handled just
            // below. A class that does not implement IGameChannelProvider would instead fail this
            // cast.
            IGameChannelProvider glue = (IGameChannelProvider) createInstance(glueClassName);
            if (glue != null) {
                provider = glue;
                LogManager.getDefaultLogger().i("ChannelRuntime", "loaded third-party channel glue: " + glueClassName);
            } else {
                provider = NoopGameChannelProvider.INSTANCE;
                LogManager.getDefaultLogger().e("ChannelRuntime",
                        "third-party glue on classpath but instance missing: " + glueClassName);
            }
        }
        // Whichever provider was chosen receives the application, including the no-op one.
        provider.onAppCreate(application);
    }
}
