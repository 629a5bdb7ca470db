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
            case "tap":
                findView(rest).performClick();
                return 500;
            case "back":
                back();
                return 500;
            case "wait":
                return Long.parseLong(rest);
            case "shot":
                shot(rest);
                return 0;
            default:
                if (!verb.contains(".")) throw new IllegalArgumentException("unknown command " + verb);
                call(verb, rest);
                return 500;
        }
    }

    /** {@code PlatManager.Method [argument]}: a public static method of the app's package. */
    private void call(String target, String arg) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> cls = Class.forName("com.fenvivex.xhfgame." + target.substring(0, dot));
        String name = target.substring(dot + 1);
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            String left = arg;
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                if (Context.class.isAssignableFrom(t)) {
                    values[i] = top();
                    continue;
                }
                boolean last = i == types.length - 1;
                String[] split = left.split("\\s+", 2);
                String token = last ? left : split[0];
                left = last || split.length < 2 ? "" : split[1];
                if (t == String.class) values[i] = token;
                else if (t == int.class) values[i] = Integer.parseInt(token);
                else if (t == long.class) values[i] = Long.parseLong(token);
                else if (t == boolean.class) values[i] = Boolean.parseBoolean(token);
                else if (t == JSONObject.class) values[i] = new JSONObject(token);
                else throw new IllegalArgumentException("can't pass a " + t.getSimpleName() + " to " + target);
            }
            Object result = m.invoke(null, values);
            if (m.getReturnType() != void.class) System.out.println("= " + result);
            return;
        }
        throw new NoSuchMethodException(target);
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
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on the screen");
        return view;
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

    private void shot(String path) throws Exception {
        View root = topWindow().getRootView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (OutputStream os = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("wrote " + path + " (" + w + "x" + h + ")");
    }

    /** Lets the app run for {@code ms}: the main looper, background threads, started and finished activities. */
    public void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            launchStarted();
            popFinished();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
        if (!stack.isEmpty()) shadowOf(Looper.getMainLooper()).idle();
    }

    private void launchStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult started;
        while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            Intent intent = started.intent;
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                answerPermissions(intent);
                continue;
            }
            if (intent.getComponent() == null) {
                System.out.println("outside the app: " + intent);
                continue;
            }
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity parent = top();
            stack.peek().controller.pause();
            stack.push(new Frame(Robolectric.buildActivity(cls, intent).setup(), parent, started));
        }
    }

    /** The system's permission screen: the player grants what the test or the device granted before (shadowOf(app).grantPermissions). */
    private void answerPermissions(Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names == null ? 0 : names.length];
        for (int i = 0; i < results.length; i++) results[i] = top().checkSelfPermission(names[i]);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, answer);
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
