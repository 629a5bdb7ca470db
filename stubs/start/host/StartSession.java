package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: boots the app on the Host and serves the game's calls and a person's actions from standard
 * input, one a line, until input ends (README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {

    @Test
    public void serve() throws Exception {
        // the device's storage: the app's external files folder is target/sdcard/Android/data/<package>
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(java.nio.file.Paths.get("target/sdcard"));
        Host host = new Host();
        host.playerAnswersPermissions = true;
        host.boot();
        host.report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !host.finished()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                host.settle(host.run(line));
            } catch (Throwable t) {
                Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                System.out.println("error: " + cause);
                host.settle(300);
            }
            host.report();
        }
        backend.Backend.stop();
        System.out.println("BYE");
    }
}
