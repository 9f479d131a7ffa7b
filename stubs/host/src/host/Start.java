/*
 * The start command (see README): the app under Robolectric as Android would run it, with the
 * portal stand-in; part of the host stand-in (Host.java), not of the tests.
 * mvn -B test -Dtest=Start [-Dtaps=id,id,...] [-Dseconds=N]
 * It launches SplashActivity, does the host's part for N seconds of app time (default 30) and
 * prints every screen reached; each screen is also saved as target/screens/NN-Activity.png. The
 * taps are what a user would tap, by view id name, each as soon as its view is on the screen.
 */
package host;

import com.zenvoZo.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() {
        Deque<String> taps = new ArrayDeque<>();
        String given = System.getProperty("taps", "");
        if (!given.isBlank())
            taps.addAll(Arrays.asList(given.split(",")));
        long millis = 1000L * Integer.getInteger("seconds", 30);
        Host host = Host.launch(SplashActivity.class, true);
        for (long t = 0; t < millis; t += 100) {
            host.run(100);
            if (!taps.isEmpty() && host.current() != null) {
                int id = RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier(taps.peek().trim(), "id", RuntimeEnvironment.getApplication().getPackageName());
                if (id != 0 && host.find(id) != null && host.find(id).isShown()) {
                    System.out.println("[user] taps " + taps.pop().trim());
                    host.click(id);
                }
            }
        }
        host.close();
    }
}
