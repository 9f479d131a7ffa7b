/*
 * The start command (see README): the app under Robolectric as Android would run it, with the
 * portal stand-in; part of the host stand-in (Host.java), not of the tests.
 * mvn -B test -Dtest=Start [-Dtaps=entry,entry,...] [-Dseconds=N] [-DappType=B2B]
 * It launches SplashActivity, does the host's part for N seconds of app time (default 30) and
 * prints every screen reached; each screen is also saved as target/screens/NN-Activity.png. The
 * taps are what a user would do, each as soon as what it names is on the screen: a view id name
 * taps that view, name=text types the text into the field with that id name (or, where no id has
 * that name, the field whose hint it is), and any other entry taps what shows that text (the
 * tile, row or button that holds it).
 */
package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvoZo.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PdfEngine.class)
public class Start {

    @Test
    public void start() {
        Deque<String> taps = new ArrayDeque<>();
        String given = System.getProperty("taps", "");
        if (!given.isBlank())
            taps.addAll(Arrays.asList(given.split(",")));
        long millis = 1000L * Integer.getInteger("seconds", 30);
        // the app as built for B2B or B2C, as the tests of the B2B build's screens set it
        com.zenvoZo.controller.AppController.appType = System.getProperty("appType", com.zenvoZo.controller.AppController.appType);
        Host host = Host.launch(SplashActivity.class, true);
        for (long t = 0; t < millis; t += 100) {
            host.run(100);
            if (!taps.isEmpty() && host.current() != null && act(host, taps.peek().trim()))
                taps.pop();
        }
        host.close();
    }

    /** Does what the entry says once it is on the screen; false while it is not. */
    private static boolean act(Host host, String entry) {
        String[] typed = entry.split("=", 2);
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(typed[0], "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id != 0) {
            View view = host.find(id);
            if (view == null || !view.isShown())
                return false;
            System.out.println("[user] " + (typed.length == 2 ? "types " + typed[1] + " into " : "taps ") + typed[0]);
            if (typed.length == 2)
                host.type(id, typed[1]);
            else
                host.click(id);
            return true;
        }
        if (typed.length == 2) {
            EditText field = host.dialog() == null ? null : hinted(host.dialog().getWindow().getDecorView(), typed[0]);
            if (field == null)
                field = hinted(host.current().getWindow().getDecorView(), typed[0]);
            if (field == null)
                return false;
            System.out.println("[user] types " + typed[1] + " into [" + typed[0] + "]");
            field.setText(typed[1]);
            return true;
        }
        if (host.tappable(entry) != null)
            host.tap(entry);
        else if (!host.clickedText(entry)) // a Compose element
            return false;
        System.out.println("[user] tapped \"" + entry + "\"");
        return true;
    }

    /** The shown field within the view whose hint is this, or null. */
    private static EditText hinted(View view, String hint) {
        if (view instanceof EditText && view.isShown() && ((EditText) view).getHint() != null
                && hint.equals(((EditText) view).getHint().toString().trim()))
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = hinted(((ViewGroup) view).getChildAt(i), hint);
                if (field != null)
                    return field;
            }
        return null;
    }
}
