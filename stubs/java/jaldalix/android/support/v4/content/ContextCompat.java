// Stand-in for the repackaged support library's jaldalix.android.support.v4.content.ContextCompat:
// hands on to androidx.core's ContextCompat.
package jaldalix.android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }
}
