/*
 * Stand-in for the web browser of this device (Chrome, com.android.chrome), not that app: the host
 * installs it under Chrome's package for http and https VIEW intents. It fetches the page off the
 * main thread (the hosts file sends the names the app opens to the portal stand-in) and shows its
 * title as the screen's title and its text below; a page it cannot reach shows why.
 */
package devices;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Host;

public class Browser extends Activity {

    public static final String PACKAGE = "com.android.chrome";
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /** Installs the browser on this device. */
    public static void install() {
        Host.installApp(PACKAGE, Browser.class);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        view.addDataScheme("https");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(PACKAGE, Browser.class.getName()), view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        setContentView(page);
        String address = String.valueOf(getIntent().getData());
        System.out.println("[device] browser opens " + address.split("\\?")[0]);
        Thread fetch = new Thread(() -> {
            String html;
            try {
                html = fetch(address);
            } catch (IOException e) {
                html = "<title>" + getIntent().getData().getHost() + "</title>This site can't be reached: " + e;
            }
            Matcher title = TITLE.matcher(html);
            String shown = title.find() ? title.group(1).trim() : address;
            CharSequence text = Html.fromHtml(html.replaceAll("(?is)<head>.*?</head>|<title>.*?</title>", ""), Html.FROM_HTML_MODE_COMPACT);
            runOnUiThread(() -> {
                setTitle(shown);
                page.setText(text);
            });
        }, "browser");
        fetch.setDaemon(true);
        fetch.start();
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
