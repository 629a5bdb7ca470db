package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.fenvivex.xhfgame.MainActivity;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host, as Android would be: boots MyApplication and the launcher MainActivity under Robolectric,
 * starts the activities the app asks for and hands their results back, and runs one line at a time of
 * the game's calls and a person's actions (README, "Start"). Used by the start and by tests.
 */
public class Host {

    /** One started activity, with the activity that asked for it and its request code. */
    private static final class Frame {
        final ActivityController<? extends Activity> controller;
        final Activity parent;
        final ShadowActivity.IntentForResult started;

        Frame(ActivityController<? extends Activity> controller, Activity parent, ShadowActivity.IntentForResult started) {
            this.controller = controller;
            this.parent = parent;
            this.started = started;
        }
    }

    private final Deque<Frame> stack = new ArrayDeque<>();
    private Object windows;
    /** The last answer of a call line ({@code it}). */
    private Object it;
    /** The start's player answers Android's permission screen ({@code allow}, {@code deny}); a test's gets what the app holds. */
    public boolean playerAnswersPermissions;
    private Intent permissionRequest;
    private Activity permissionAsker;
    private int toastsShown;

    /** Starts the backend stand-in and the app, and lets it run until it waits for the player. */
    public Host boot() throws Exception {
        return boot(true);
    }

    /** Starts the app, with or without the backend stand-in running. */
    public Host boot(boolean withBackend) throws Exception {
        if (withBackend) backend.Backend.start();
        // granted at install, as Android grants a normal permission the manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // the device's Android id; Android answers it from Settings.System too (moved to Secure), Robolectric doesn't
        String androidId = Long.toHexString(new java.util.Random().nextLong());
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, androidId);
        android.provider.Settings.System.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, androidId);
        windows = android.view.WindowManagerGlobal.getInstance();
        // the sign-in apps whose part the SDK stand-ins play are on the device
        for (String app : new String[]{"com.tencent.mm", "com.ss.android.ugc.aweme", "com.taptap"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Robolectric.setupContentProvider(BtBoxApp.class, "btbox_develop"); // the BT-box app too
        // WeChat takes its pay links (weixin://) with its pay screen
        android.content.ComponentName wxPay = new android.content.ComponentName("com.tencent.mm", com.tencent.mm.opensdk.openapi.WXPayActivity.class.getName());
        android.content.IntentFilter weixin = new android.content.IntentFilter(Intent.ACTION_VIEW);
        weixin.addCategory(Intent.CATEGORY_DEFAULT);
        weixin.addDataScheme("weixin");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wxPay);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wxPay, weixin);
        stack.push(new Frame(Robolectric.buildActivity(MainActivity.class).setup(), null, null));
        settle(500);
        return this;
    }

    /** Runs one line (README, "Start") and lets the app run afterwards. */
    public Host line(String line) throws Exception {
        settle(run(line));
        return this;
    }

    /** True once the last activity has finished. */
    public boolean finished() {
        return stack.isEmpty();
    }

    /** Runs one line; returns how long to let the app run afterwards. */
    long run(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String verb = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        switch (verb) {
            case "type": {
                String[] a = rest.split("\\s+", 2);
                ((TextView) findView(a[0])).setText(a.length > 1 ? a[1] : "");
                return 100;
            }
            case "tap": {
                View view = findView(rest);
                if (view.isClickable() || view.hasOnClickListeners()) view.performClick();
                else touch(view); // a view that reads touches itself (the float ball): a finger down and up on it
                return 500;
            }
            case "drag": { // drag <view-id> <dx> <dy>: a finger down on the view, moved that far on the screen, lifted
                String[] a = rest.split("\\s+");
                drag(findView(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                return 500;
            }
            case "pick": { // pick <list-id> <position or text>: a finger on one row of a list or grid
                String[] a = rest.split("\\s+", 2);
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) findView(a[0]);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (a[1].equals(String.valueOf(list.getFirstVisiblePosition() + i)) || hasText(row, a[1])) {
                        int position = list.getFirstVisiblePosition() + i;
                        if (row.hasOnClickListeners()) row.performClick();
                        else list.performItemClick(row, position, list.getItemIdAtPosition(position));
                        return 500;
                    }
                }
                throw new IllegalArgumentException("no row " + a[1] + " in " + a[0]);
            }
            case "back":
                back();
                return 500;
            case "wait":
                return Long.parseLong(rest);
            case "shot": // the screen: the top window and the windows the app adds itself
                shot(rest);
                return 0;
            case "page":
                System.out.println(page());
                return 500;
            case "js":
                js(rest);
                return 500;
            case "link": // link <text or URL>: a finger on one of the page's links
                link(rest);
                return 500;
            case "open": { // open <activity class> [extras as JSON]: a screen that another app or a plug-in starts
                String[] a = rest.split("\\s+", 2);
                Intent intent = new Intent(top(), appClass(a[0]));
                JSONObject extras = new JSONObject(a.length > 1 ? a[1] : "{}");
                for (java.util.Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object v = extras.get(key);
                    if (v instanceof Integer) intent.putExtra(key, (int) v);
                    else if (v instanceof Boolean) intent.putExtra(key, (boolean) v);
                    else intent.putExtra(key, String.valueOf(v));
                }
                top().startActivity(intent);
                return 500;
            }
            case "bind": { // bind <service class>: another app binds the service and asks each question of its interface
                Class<? extends android.app.Service> cls = appClass(rest).asSubclass(android.app.Service.class);
                Intent intent = new Intent(top(), cls);
                android.os.IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                for (Class<?> c = binder.getClass(); c != null; c = c.getSuperclass()) {
                    for (Class<?> api : c.getInterfaces()) {
                        if (api == android.os.IInterface.class || !android.os.IInterface.class.isAssignableFrom(api)) continue;
                        for (Method m : api.getDeclaredMethods()) {
                            if (m.getParameterCount() == 0) System.out.println(api.getSimpleName() + "." + m.getName() + " = " + m.invoke(binder));
                        }
                    }
                }
                return 500;
            }
            case "allow": // the player's answer on Android's permission screen
            case "deny":
                answerPermissions(verb.equals("allow"));
                return 500;
            case "home": // the player presses HOME: the app's screens go to the background
                for (Frame f : stack) {
                    if (f.controller.get().isResumed()) f.controller.pause();
                    f.controller.stop().saveInstanceState(new android.os.Bundle());
                }
                return 500;
            case "icon": // the player taps the app's launcher icon: Android brings its task back (standard launch mode)
                for (java.util.Iterator<Frame> up = stack.descendingIterator(); up.hasNext(); ) up.next().controller.restart();
                stack.peek().controller.resume();
                return 500;
            case "turn": { // the player turns the phone: each screen gets the new configuration, as its manifest entry takes it
                boolean land = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
                        == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
                RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
                for (Frame f : stack) f.controller.configurationChange();
                return 500;
            }
            case "reclaim": // away from the game, Android takes down the screens above it (low memory); the player comes back
                run("home");
                while (stack.size() > 1) stack.pop().controller.destroy();
                return run("icon");
            case "backend": // backend stop / backend start: the publisher's server goes down or comes back
                if (rest.equals("stop")) backend.Backend.stop();
                else backend.Backend.start();
                return 500;
            case "reply": { // reply <userNo> <text>: customer service answers a player
                String[] a = rest.split("\\s+", 2);
                if (!backend.Backend.postMessage(a[0], a[1])) throw new IllegalArgumentException("no player " + a[0]);
                return 1000;
            }
            case "join": { // join <roomId> <loginName>: another phone, with a new account, joins a voice room
                String[] a = rest.split("\\s+", 2);
                if (!backend.Backend.joinRoom(a[0], a[1])) throw new IllegalArgumentException("no open room " + a[0]);
                return 500;
            }
            case "btbox": // btbox <phone or login name>: the player signs in on the BT-box app with that backend account
                BtBoxApp.signIn(rest);
                return 0;
            case "vpn": { // vpn on / vpn off: the player turns a VPN on or off; the device's networks gain or lose it
                android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
                android.net.Network vpn = org.robolectric.shadows.ShadowNetwork.newInstance(android.net.ConnectivityManager.TYPE_VPN);
                if (rest.equals("off")) shadowOf(cm).removeNetwork(vpn);
                else {
                    shadowOf(cm).addNetwork(vpn, org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                            android.net.ConnectivityManager.TYPE_VPN, 0, true, android.net.NetworkInfo.State.CONNECTED));
                    shadowOf(cm).setNetworkCapabilities(vpn, shadowOf(org.robolectric.shadows.ShadowNetworkCapabilities.newInstance())
                            .addTransportType(android.net.NetworkCapabilities.TRANSPORT_VPN));
                }
                return 500;
            }
            default:
                if (!verb.contains(".")) throw new IllegalArgumentException("unknown command " + verb);
                call(verb, rest);
                return 500;
        }
    }

    /**
     * {@code Class.method [arguments]}: a public method of a class of the app (a short name is in com.fenvivex.xhfgame),
     * as Unity calls it: a static one, else on the class's getInstance(), its INSTANCE or a new object
     * (AndroidJavaObject); {@code Class.new} makes an object. The last answer is {@code it}: {@code it.method}
     * runs on it, an argument {@code it} passes it. The overload is the one whose parameter count fits the
     * arguments (fewest Context parameters first, then by its signature); a Context parameter takes no argument
     * and gets the top activity.
     */
    private void call(String target, String arg) throws Exception {
        int dot = target.lastIndexOf('.');
        String owner = target.substring(0, dot), name = target.substring(dot + 1);
        Class<?> cls = owner.equals("it") ? it.getClass() : appClass(owner);
        List<String> args = arguments(arg);
        Executable m = java.util.stream.Stream.of(name.equals("new") ? cls.getConstructors() : cls.getMethods())
                .filter(c -> (name.equals("new") || c.getName().equals(name)) && c.getParameterCount() - contexts(c) == args.size())
                .min(java.util.Comparator.comparingInt(Host::contexts).thenComparing(Executable::toString))
                .orElseThrow(() -> new NoSuchMethodException(target + (java.util.Arrays.stream(cls.getDeclaredMethods())
                        .anyMatch(d -> d.getName().equals(name)) ? " is not public: the game can't call it (a stand-in's test hook is a test's own call)"
                        : " takes no " + args.size() + " argument(s)")));
        java.lang.reflect.Type[] types = m.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0, next = 0; i < types.length; i++) {
            String a = Context.class.isAssignableFrom(m.getParameterTypes()[i]) ? null : args.get(next++);
            values[i] = a == null ? top() : a.equals("it") ? it : value(types[i], a);
        }
        Object result = m instanceof Method ? ((Method) m).invoke(Modifier.isStatic(m.getModifiers()) ? null
                : owner.equals("it") ? it : instance(cls), values) : ((java.lang.reflect.Constructor<?>) m).newInstance(values);
        if (m instanceof Method && ((Method) m).getReturnType() == void.class) return;
        if (result != null) it = result;
        System.out.println("= " + result);
    }

    /** A class by its full name, or by its short name in com.fenvivex.xhfgame. */
    private static Class<?> appClass(String name) throws ClassNotFoundException {
        return Class.forName(name.contains(".") ? name : "com.fenvivex.xhfgame." + name);
    }

    private static int contexts(Executable m) {
        return (int) java.util.Arrays.stream(m.getParameterTypes()).filter(Context.class::isAssignableFrom).count();
    }

    /** The object an instance method runs on: the class's getInstance(), its INSTANCE (a Kotlin object), else a new one. */
    private static Object instance(Class<?> cls) throws Exception {
        try {
            return cls.getMethod("getInstance").invoke(null);
        } catch (NoSuchMethodException e) {
            for (java.lang.reflect.Field f : cls.getFields()) if (f.getName().equals("INSTANCE")) return f.get(null);
            java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
    }

    /** The arguments of a call line: words, "quoted text", and JSON objects or arrays (which may hold spaces). */
    private static List<String> arguments(String line) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0, start; i < line.length(); ) {
            char c = line.charAt(start = i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                int end = line.indexOf('"', i + 1);
                if (end < 0) end = line.length();
                out.add(line.substring(i + 1, end));
                i = end + 1;
            } else if (c == '{' || c == '[') { // to the bracket that closes it, brackets in strings aside
                boolean quoted = false;
                for (int depth = 0; i < line.length() && (i == start || depth > 0); i++) {
                    char d = line.charAt(i);
                    if (quoted) {
                        if (d == '\\') i++;
                        else if (d == '"') quoted = false;
                    } else if (d == '"') quoted = true;
                    else if (d == '{' || d == '[') depth++;
                    else if (d == '}' || d == ']') depth--;
                }
                out.add(line.substring(start, i));
            } else {
                while (i < line.length() && !Character.isWhitespace(line.charAt(i))) i++;
                out.add(line.substring(start, i));
            }
        }
        return out;
    }

    /**
     * One argument as Unity passes it: {@code null}; a string; an enum by its constant's name; an Object[] from a JSON
     * array; an interface of the app as an object that prints each call it receives (AndroidJavaProxy); any other
     * type (numbers, booleans, lists, arrays, the app's classes) from JSON.
     */
    private static Object value(java.lang.reflect.Type type, String arg) throws Exception {
        Class<?> t = com.google.gson.reflect.TypeToken.get(type).getRawType();
        if (arg.equals("null") && !t.isPrimitive()) return null;
        if (t == String.class || t == Object.class || t == CharSequence.class) return arg;
        if (t.isEnum()) return Enum.valueOf(t.asSubclass(Enum.class), arg);
        if (t == JSONObject.class) return new JSONObject(arg);
        if (t == Object[].class) {
            org.json.JSONArray array = new org.json.JSONArray(arg);
            Object[] values = new Object[array.length()];
            for (int i = 0; i < values.length; i++) values[i] = array.isNull(i) ? null : array.get(i);
            return values;
        }
        if (t.isInterface() && !t.getName().startsWith("java.")) {
            return java.lang.reflect.Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t}, (proxy, method, a) -> {
                if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == a[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : t.getSimpleName();
                System.out.println("callback> " + t.getSimpleName() + "." + method.getName() + " " + java.util.Arrays.deepToString(a == null ? new Object[0] : a));
                Class<?> r = method.getReturnType(); // what a callback with no body answers
                return r.isPrimitive() && r != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0) : null;
            });
        }
        return new com.google.gson.Gson().fromJson(arg, type);
    }

    public Activity top() {
        return stack.peek().controller.get();
    }

    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && activityOf(shown.get(i).getContext()) == top()) return shown.get(i);
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private View topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    public View findView(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android"); // views of outside code
        View view = id == 0 ? null : topWindow().findViewById(id);
        if (view == null && id != 0) view = top().getWindow().getDecorView().findViewById(id);
        if (view == null && id != 0) { // windows the app adds itself (the float ball), the newest first, not screens underneath
            List<View> shown = windowViews();
            for (int i = shown.size() - 1; i >= 0 && view == null; i--) {
                View window = shown.get(i); // a screen's window or dialog is a DecorView; the top one's popups count
                if (!window.getClass().getName().endsWith("DecorView") || activityOf(window.getContext()) == top()) view = window.findViewById(id);
            }
        }
        if (view == null && id == 0) view = withText(topWindow(), idName); // an outside SDK's view has no id of the app's
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on the screen");
        return view;
    }

    /** The device's windows, the oldest first: each screen's and dialog's DecorView and the windows the app adds itself. */
    private List<View> windowViews() {
        return org.robolectric.util.ReflectionHelpers.getField(windows, "mViews");
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void drag(View view, float dx, float dy) {
        int[] in = new int[2], on = new int[2];
        view.getLocationInWindow(in);
        view.getLocationOnScreen(on);
        float x = on[0] + view.getWidth() / 2f, y = on[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float f = Math.min(i, 2) / 2f; // the finger moves in two steps
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, actions[i], x + f * dx, y + f * dy, 0);
            e.offsetLocation(in[0] - on[0], in[1] - on[1]); // raw stays on the screen, x and y in the window
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = withText(group.getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void back() {
        Dialog dialog = topDialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
    }

    /**
     * {@code page}: the device's browser (Robolectric's WebView loads nothing) fetches what the top screen's
     * WebView was last asked to load (posting what the app posted); returns its text and, for each button, the
     * {@code js} line that taps it, and for each link, the {@code link} line.
     */
    public String page() throws Exception {
        String html = html();
        StringBuilder out = new StringBuilder("page: ").append(html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("<button[^>]*onclick=\"(?:[^\"]*&&)?([^\"]*)\"[^>]*>([^<]*)</button>").matcher(html);
        while (m.find()) out.append("\n  [").append(m.group(2)).append("] js ").append(m.group(1).replace("&#39;", "'"));
        for (m = LINK.matcher(html); m.find(); ) out.append("\n  [").append(m.group(2)).append("] link ").append(m.group(1).replace("&amp;", "&"));
        return out.toString();
    }

    private static final java.util.regex.Pattern LINK = java.util.regex.Pattern.compile("<a[^>]*href=\"([^\"]*)\"[^>]*>([^<]*)</a>");

    /** The HTML of the page the top screen's WebView shows, as its browser fetches it. */
    private String html() throws Exception {
        String url = shadowOf(webView()).getLastLoadedUrl();
        byte[] posted = ((PostingWebView) org.robolectric.shadow.api.Shadow.extract(webView())).getPostData();
        java.net.URLConnection connection = new java.net.URL(url).openConnection();
        if (posted != null) { // the app posted to the page: the browser sends its body
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(posted);
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * {@code link <text or URL>}: a finger on one of the page's links. The WebView asks its client, as a tapped link
     * does (WebViewClient hands the request on to the URL's form), and loads the URL itself when the client doesn't
     * take it; an app the client starts must be on the device, else Android's ActivityNotFoundException.
     */
    private void link(String which) throws Exception {
        android.webkit.WebView view = webView();
        for (java.util.regex.Matcher m = LINK.matcher(html()); m.find(); ) {
            String url = m.group(1).replace("&amp;", "&");
            if (!which.equals(m.group(2)) && !which.equals(url)) continue;
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(org.robolectric.util.ReflectionHelpers.getField(top(), "mInstrumentation"));
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(instrumentation, "checkActivities",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
            try {
                android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(view, url)) view.loadUrl(url);
            } finally {
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(instrumentation, "checkActivities",
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false));
            }
            return;
        }
        throw new IllegalArgumentException("no link " + which + " on the page");
    }

    /** {@code js name.method(args)}: the page calls a method of the object the app registered on its WebView under name. */
    private void js(String call) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)\\.(\\w+)\\s*(?:\\((.*)\\))?").matcher(call.trim());
        if (!m.matches()) throw new IllegalArgumentException("js name.method(args): " + call);
        Object bridge = shadowOf(webView()).getJavascriptInterface(m.group(1));
        if (bridge == null) throw new IllegalArgumentException("no " + m.group(1) + " on the page's WebView");
        if (m.group(2).toLowerCase().contains("paysuc") && !page().contains("js " + m.group(1) + "." + m.group(2) + "(")) // billing answers unpaid
            throw new IllegalStateException("the page offers no " + m.group(2) + ": the order is unpaid, only a test pays one");
        String[] args = m.group(3) == null || m.group(3).trim().isEmpty() ? new String[0] : m.group(3).split("\\s*,\\s*");
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(m.group(2)) || method.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                String a = args[i].trim().replaceAll("^['\"]|['\"]$", "");
                Class<?> t = method.getParameterTypes()[i];
                values[i] = t == int.class ? Integer.parseInt(a) : t == long.class ? Long.parseLong(a)
                        : t == boolean.class ? (Object) Boolean.parseBoolean(a) : a;
            }
            method.setAccessible(true);
            Object result = method.invoke(bridge, values);
            if (method.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new NoSuchMethodException(call);
    }

    private android.webkit.WebView webView() {
        Deque<View> views = new ArrayDeque<>();
        views.push(topWindow());
        while (!views.isEmpty()) {
            View v = views.pop();
            if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.push(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new IllegalArgumentException("no WebView on the screen");
    }

    private void shot(String path) throws Exception {
        View root = topWindow().getRootView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        for (View window : windowViews()) {
            if (window.getClass().getName().endsWith("DecorView") || !window.isShown()) continue; // the app's own, on top
            android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            canvas.translate(at.x, at.y);
            window.draw(canvas);
            canvas.translate(-at.x, -at.y);
        }
        new java.io.File(path).getAbsoluteFile().getParentFile().mkdirs(); // e.g. the app's external files folder
        try (OutputStream os = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("wrote " + path + " (" + w + "x" + h + ")");
    }

    /** Lets the app run for {@code ms}: the main looper, background threads, started and finished activities. */
    public void settle(long ms) throws Exception {
        // Robolectric makes a new window manager for each test; the app's windows stay in the one it booted with
        org.robolectric.util.ReflectionHelpers.setStaticField(android.view.WindowManagerGlobal.class, "sDefaultWindowManager", windows);
        // a window the app adds itself (the float ball) is visible, as a device's window manager tells it; Robolectric
        // doesn't (its window isn't drawn here: a window kept across tests would draw on a reset canvas)
        for (android.view.ViewRootImpl root : org.robolectric.util.ReflectionHelpers.<List<android.view.ViewRootImpl>>getField(windows, "mRoots")) {
            View view = root.getView();
            Object info = org.robolectric.util.ReflectionHelpers.getField(view, "mAttachInfo");
            if (info != null && view.getWindowVisibility() != View.VISIBLE && !view.getClass().getName().endsWith("DecorView")) {
                org.robolectric.util.ReflectionHelpers.setField(info, "mWindowVisibility", View.VISIBLE);
                view.dispatchWindowVisibilityChanged(View.VISIBLE);
            }
        }
        long idled = System.currentTimeMillis(), end = idled + ms;
        do {
            long now = System.currentTimeMillis(); // the device's clock keeps up with the wall's while the app runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - idled)));
            idled = now;
            List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            while (toastsShown < toasts.size()) {
                System.out.println("toast: " + org.robolectric.util.ReflectionHelpers.getField(
                        org.robolectric.shadow.api.Shadow.extract(toasts.get(toastsShown++)), "text"));
            }
            launchStarted();
            popFinished();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
        if (!stack.isEmpty()) shadowOf(Looper.getMainLooper()).idle();
    }

    private void launchStarted() throws Exception {
        ShadowActivity.IntentForResult started;
        // the activity's own Instrumentation: Robolectric makes a new one for each test, an activity keeps its first
        Object seen;
        while (!stack.isEmpty() && (started = org.robolectric.util.ReflectionHelpers.callInstanceMethod(seen = org.robolectric.shadow.api.Shadow.extract(
                org.robolectric.util.ReflectionHelpers.getField(top(), "mInstrumentation")), "getNextStartedActivityForResult")) != null) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(seen, "getNextStartedActivity");
            Intent intent = started.intent;
            Activity parent = caller(started);
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                permissionRequest = intent;
                permissionAsker = top();
                String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                boolean held = java.util.Arrays.stream(names).allMatch(n -> top().checkSelfPermission(n) == 0); // 0: granted
                if (!playerAnswersPermissions || held) answerPermissions(false); // what the app holds needs no screen
                else System.out.println("permission screen: " + String.join(", ", names) + " (allow / deny)");
                continue;
            }
            if (playerAnswersPermissions && android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
                permissionRequest = intent; // the app's page in the system settings: the player switches its permissions
                permissionAsker = null;
                System.out.println("app settings: permissions (allow switches on what the app asks for, deny leaves them)");
                continue;
            }
            android.content.pm.ResolveInfo taker = intent.getComponent() == null ? top().getPackageManager().resolveActivity(intent, 0) : null;
            if (taker != null) intent.setClassName(taker.activityInfo.packageName, taker.activityInfo.name); // an app on the device takes it
            if (intent.getComponent() == null) {
                System.out.println("outside the app: " + intent);
                continue;
            }
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.peek().controller.pause();
            stack.push(new Frame(Robolectric.buildActivity(cls, intent).setup(), parent, started));
        }
    }

    /**
     * The activity that asked for a result gets it, as on a device, though another may be on top (an SDK's
     * page): the topmost one that called startActivityForResult, told by Activity's mStartedActivity flag.
     */
    private Activity caller(ShadowActivity.IntentForResult started) throws Exception {
        java.lang.reflect.Field flag = Activity.class.getDeclaredField("mStartedActivity");
        flag.setAccessible(true);
        for (Frame frame : stack) {
            Activity a = frame.controller.get();
            if (started.requestCode >= 0 && flag.getBoolean(a)) {
                flag.setBoolean(a, false);
                return a;
            }
        }
        return top();
    }

    /**
     * The system's permission screen answers: allowed, the permissions the manifest asks for are granted; either way
     * the app gets what it holds (a test grants before, shadowOf(app).grantPermissions, as the player would).
     */
    private void answerPermissions(boolean allow) throws Exception {
        if (permissionRequest == null) throw new IllegalStateException("no permission screen");
        Application app = RuntimeEnvironment.getApplication();
        List<String> asked = java.util.Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        String[] names = permissionAsker == null ? asked.toArray(new String[0]) // the settings page: all the app asks for
                : permissionRequest.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names == null ? 0 : names.length];
        for (int i = 0; i < results.length; i++) {
            if (allow && asked.contains(names[i])) shadowOf(app).grantPermissions(names[i]);
            results[i] = app.checkSelfPermission(names[i]);
        }
        if (permissionAsker == null) { // the player comes back from the settings page
            permissionRequest = null;
            return;
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(permissionAsker).receiveResult(permissionRequest, Activity.RESULT_OK, answer);
        permissionRequest = null;
    }

    private void popFinished() {
        while (!stack.isEmpty() && top().isFinishing()) {
            Frame frame = stack.pop();
            Activity done = frame.controller.get();
            frame.controller.pause().stop().destroy();
            if (frame.parent == null) return;
            if (frame.started.requestCode >= 0) {
                shadowOf(frame.parent).receiveResult(frame.started.intent, shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
            if (!stack.isEmpty() && stack.peek().controller.get() == frame.parent) stack.peek().controller.resume();
        }
    }

    void report() {
        if (stack.isEmpty()) {
            System.out.println("[no activity]");
            return;
        }
        Dialog dialog = topDialog();
        String owner = "";
        if (dialog != null) {
            for (android.app.Fragment f : top().getFragmentManager().getFragments()) {
                if (f instanceof android.app.DialogFragment && ((android.app.DialogFragment) f).getDialog() == dialog) {
                    owner = f.getClass().getName() + " ";
                }
            }
        }
        System.out.println("[" + top().getClass().getName() + "]"
                + (dialog == null ? "" : " dialog: " + owner + dialog.getClass().getName()));
        System.out.flush();
    }
}
