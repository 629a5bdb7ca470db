package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (not a test): Robolectric stands in for the Android device and hosts the app outside the
 * test run; StartSession boots it and serves the game's calls and a person's actions from standard input.
 */
public final class StartMain {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(StartSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
