package jaldalix.common.host

import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit

/**
 * Where framework code gets a context from; the host app by default.
 */
object ContextLoader {
    var contextFactory: () -> Context? = { FrameworkInit.app }
}
