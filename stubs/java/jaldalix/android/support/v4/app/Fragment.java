// Stand-in for the repackaged support library's jaldalix.android.support.v4.app.Fragment:
// the platform's android.app.Fragment under the support name.
package jaldalix.android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
