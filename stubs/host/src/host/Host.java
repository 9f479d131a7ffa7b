/*
 * Stand-in for the Android device that hosts the app, on Robolectric: it launches the launcher
 * activity, starts every activity the app asks for (as Android's activity manager would), pauses,
 * resumes and destroys them, hands results back to the activity that asked, lets the clock run,
 * and shows each screen reached (activity, title, visible texts, a PNG under target/screens/).
 * The other apps installed on the device are the stand-ins in stubs/devices.
 * It is the host's part only; what a user does (taps, typing) is asked of it by the caller.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import portal.Mpos;
import portal.Portal;

public final class Host {

    /** Virtual time per step of the clock; the real pause per step lets network replies arrive. */
    private static final long STEP_MS = 100, REAL_PAUSE_MS = 15, QUIET_MS = 40, SETTLE_MAX_MS = 3000;

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        int requestCode;
        /** Whether the request code came from the starter (FORWARD_RESULT): its intent no longer names it. */
        boolean forwarded;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public final Portal portal;
    private final Deque<Entry> stack = new ArrayDeque<>();
    private final boolean screenshots;
    private final List<String> shown = new ArrayList<>();
    private String lastScreen = "";
    private int screenCount;

    private Host(boolean screenshots) {
        this.portal = Portal.start();
        this.screenshots = screenshots;
    }

    /** Starts the portal stand-in and launches the given activity as the launcher would. */
    public static Host launch(Class<? extends Activity> launcher, boolean screenshots) {
        Host host = new Host(screenshots);
        // the shared folders (Documents, Download, ...) lie inside the external storage, as on a device
        org.robolectric.util.ReflectionHelpers.setStaticField(org.robolectric.shadows.ShadowEnvironment.class, "EXTERNAL_FILES_DIR",
                android.os.Environment.getExternalStorageDirectory().toPath());
        // a new process: its FileProviders have not read their roots yet (this run's directories)
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        installContentProviders();
        // a fingerprint scanner is attached: its maker's RD service answers the capture intent
        for (String rd : in.gov.uidai.rdservice.fp.CaptureActivity.PACKAGES)
            installApp(rd, in.gov.uidai.rdservice.fp.CaptureActivity.class, in.gov.uidai.rdservice.fp.CaptureActivity.ACTION);
        // Bankit's AePS app, which the app hands an AePS transaction or an agent's eKYC
        installApp("com.aeps.services", com.aeps.services.Activities.MainActivity.class);
        // iServeU's micro-ATM service app, which the micro-ATM SDK hands a card transaction
        installApp("com.iserveu.smartmatmsdkv2", com.iserveu.smartmatmsdkv2.MatmService.class);
        // the device's own browser and gallery
        devices.Browser.install();
        devices.Gallery.install();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), launcher));
        host.startActivity(intent, -1);
        return host;
    }

    /**
     * Installs another app on this device: its activity (a stand-in in stubs/devices) answers
     * intents with these actions, or its launcher intent; the package counts as installed.
     */
    public static void installApp(String packageName, Class<? extends Activity> activity, String... actions) {
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        ComponentName component = new ComponentName(packageName, activity.getName());
        packages.addActivityIfNotPresent(component);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(component, launcher);
        for (String action : actions) {
            android.content.IntentFilter filter = new android.content.IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(component, filter);
        }
    }

    /** As Android does when the app's process starts: the app's content providers are created. */
    @SuppressWarnings("unchecked")
    private static void installContentProviders() {
        try {
            android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                            PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            if (info.providers == null)
                return;
            for (android.content.pm.ProviderInfo provider : info.providers)
                Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(provider.name))
                        .create(provider);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top, or null when the app has no activity left. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The user turns the device: the activity on top is destroyed and re-created from its saved state. */
    public void rotate() {
        stack.peek().controller.recreate();
        step();
    }

    /** Lets the given virtual time pass, doing the host's part at each step. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += STEP_MS)
            step();
    }

    /** Runs until the condition holds or the virtual time is up; true when it holds. */
    public boolean runUntil(BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis; t += STEP_MS) {
            if (condition.getAsBoolean())
                return true;
            step();
        }
        return condition.getAsBoolean();
    }

    /** Runs until an activity of the class is on top; returns it, or fails. */
    public <T extends Activity> T runUntilOnTop(Class<T> type, long maxMillis) {
        if (!runUntil(() -> type.isInstance(current()), maxMillis))
            throw new AssertionError("expected " + type.getSimpleName() + " on top, have " + screen());
        return type.cast(current());
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        pause(REAL_PAUSE_MS);
        settle();
        handleStartedActivities();
        handleFinishedActivities();
        showIfChanged();
    }

    /**
     * Lets the network catch up, as it does in the moment a user takes: until the portal has
     * answered everything it was asked and been quiet a little, the replies are handed to the app.
     */
    private void settle() {
        settle(SETTLE_MAX_MS);
    }

    private void settle(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (portal.quietFor() >= QUIET_MS && !callUnderWay())
                break;
            pause(5);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether an HTTP call of the app is under way: one its Retrofit client holds (queued or
     * running), or any other OkHttp call (OkHttp names its thread after the call's URL).
     */
    private static boolean callUnderWay() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) com.zenvoZo.web_service.RetrofitBuilder.getRetrofitInstance()
                .callFactory()).dispatcher();
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0)
            return true;
        for (Thread thread : Thread.getAllStackTraces().keySet())
            // a socket.io long poll stays open while it waits for events: it is no call under way
            if (thread.getName().startsWith("OkHttp http") && !thread.getName().startsWith("OkHttp https://" + Mpos.SOCKET_HOST + "/"))
                return true;
        return false;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handleStartedActivities() {
        Activity top = current();
        while (true) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null)
                return;
            int requestCode = -1;
            if (top != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
                if (forResult != null && forResult.intent == intent)
                    requestCode = forResult.requestCode;
            }
            startActivity(intent, requestCode);
            top = current();
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, int requestCode) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            answerPermissions(intent);
            return;
        }
        if (android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction()) && current() != null) {
            // the system asks to turn Bluetooth on: the user of this device allows it
            System.out.println("[host] the user turns Bluetooth on");
            shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, null);
            return;
        }
        Intent target = intent;
        // Android's chooser with a single app to offer starts that app
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent.getParcelableExtra(Intent.EXTRA_INTENT), 0).size() == 1)
            target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        ComponentName component = target.getComponent();
        if (component == null) {
            component = target.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        }
        Class<? extends Activity> type;
        try {
            type = component == null ? null
                    : (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null) {
            System.out.println("[host] no app on this device handles " + intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty())
                destroy(stack.pop());
        }
        Entry previous = stack.peek();
        if (previous != null && !previous.controller.get().isFinishing())
            previous.controller.pause().stop();
        // an activity started with FORWARD_RESULT answers the one that asked its starter for a result
        boolean forwarded = (intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && previous != null && requestCode < 0
                && previous.requestCode >= 0;
        if (forwarded) {
            requestCode = previous.requestCode;
            previous.requestCode = -1;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, new Intent(target)).setup(); // a copy: building sets its component
        stack.push(new Entry(controller, intent, requestCode));
        stack.peek().forwarded = forwarded;
    }

    /** The system's permission dialog: the user of this device allows what the app asks. */
    private void answerPermissions(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (names == null || current() == null)
            return;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        System.out.println("[host] the user allows " + String.join(", ", names));
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private void handleFinishedActivities() {
        boolean topChanged = false;
        for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (!entry.controller.get().isFinishing())
                continue;
            boolean wasTop = entry == stack.peek();
            it.remove();
            Activity caller = current();
            if (wasTop && caller != null && entry.requestCode >= 0) {
                ShadowActivity finished = shadowOf(entry.controller.get());
                if (entry.forwarded)
                    shadowOf(caller).callOnActivityResult(entry.requestCode, finished.getResultCode(), finished.getResultIntent());
                else
                    shadowOf(caller).receiveResult(entry.intent, finished.getResultCode(), finished.getResultIntent());
            }
            destroy(entry);
            topChanged |= wasTop;
        }
        if (topChanged && !stack.isEmpty()) {
            Activity top = current();
            if (!top.isFinishing())
                stack.peek().controller.restart().start().resume();
        }
    }

    private static void destroy(Entry entry) {
        try {
            entry.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("[host] " + entry.controller.get().getClass().getSimpleName() + " did not close cleanly: " + e);
        }
    }

    /** The dialog showing above the current activity (the last shown of those still showing), if any. */
    public Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && activityOf(dialogs.get(i).getContext()) == current())
                return dialogs.get(i);
        return null;
    }

    /** The activity a context belongs to (through its wrappers), or null. */
    private static Activity activityOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Taps the view with this id on the current screen (dialog first). */
    public void click(int id) {
        settle();
        View view = find(id);
        if (view == null)
            throw new AssertionError("no view " + name(id) + " on " + screen());
        view.performClick();
        step();
    }

    /** Taps the Compose element (a button, a clickable text) showing this text, on the dialog first. */
    public void clickText(String text) {
        if (!clickedText(text))
            throw new AssertionError("nothing to tap showing \"" + text + "\" on " + screen());
    }

    /** The same, false when no Compose element shows this text. */
    public boolean clickedText(String text) {
        Dialog dialog = dialog();
        if (!(dialog != null && dialog.getWindow() != null && clickText(dialog.getWindow().getDecorView(), text))
                && !clickText(current().getWindow().getDecorView(), text))
            return false;
        step();
        return true;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof ViewRootForTest)
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), true, true)) {
                SemanticsConfiguration config = node.getConfig();
                if (config.contains(SemanticsActions.INSTANCE.getOnClick()) && texts(config).contains(text)) {
                    config.get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                    return true;
                }
            }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (clickText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /** The shown view with exactly this text, on the dialog first, or null. */
    public View shown(String text) {
        return shown(text, false);
    }

    /** The same, of the views a tap acts on (see tap). */
    public View tappable(String text) {
        return shown(text, true);
    }

    private View shown(String text, boolean tappable) {
        View view = dialog() == null ? null : withText(dialog().getWindow().getDecorView(), text, tappable);
        return view != null ? view : withText(current().getWindow().getDecorView(), text, tappable);
    }

    /** The view showing this text on the dialog or the screen, swiping the lists up until it shows. */
    public View find(String text) {
        View view = shown(text);
        for (int i = 0; view == null && i < 20 && scroll(current().getWindow().getDecorView()); i++) {
            run(100);
            view = shown(text);
        }
        if (view == null)
            throw new AssertionError("nothing shows \"" + text + "\" on " + screen());
        return view;
    }

    /** Swipes the first list that can go further down; false when none can. */
    private static boolean scroll(View view) {
        if (view instanceof RecyclerView && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight());
            return true;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (scroll(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    /**
     * Taps the shown text as a user would: the view, or the row or card that holds it; where the
     * text shows more than once, one that a tap acts on (clickable, or held by a clickable view or a list row).
     */
    public void tap(String text) {
        View view = tappable(text);
        press(view != null ? view : find(text), text);
    }

    /** The same within a view at hand, e.g. a list of tiles or the page a pager shows. */
    public void tap(View within, String text) {
        press(withText(within, text), text);
    }

    private void press(View view, String text) {
        if (view == null)
            throw new AssertionError("no \"" + text + "\" on " + screen());
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                run(100);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        run(100);
    }

    /** The shown view within this one with exactly this text, or null. */
    public static View withText(View view, String text) {
        return withText(view, text, false);
    }

    private static View withText(View view, String text, boolean tappable) {
        if (!view.isShown())
            return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()) && (!tappable || acts(view)))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text, tappable);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Whether a tap on the view acts: it or a view that holds it is clickable, or it is in a list's row. */
    private static boolean acts(View view) {
        for (; !view.isClickable(); view = (View) view.getParent())
            if (!(view.getParent() instanceof View))
                return false;
            else if (view.getParent() instanceof AdapterView)
                return true;
        return true;
    }

    /** The texts a Compose element shows. */
    private static List<String> texts(SemanticsConfiguration config) {
        List<String> texts = new ArrayList<>();
        if (config.contains(SemanticsProperties.INSTANCE.getText()))
            for (androidx.compose.ui.text.AnnotatedString text : config.get(SemanticsProperties.INSTANCE.getText()))
                texts.add(text.getText().trim());
        return texts;
    }

    /** Types the text into the view with this id on the current screen (dialog first). */
    public void type(int id, String text) {
        settle();
        View view = find(id);
        if (!(view instanceof TextView))
            throw new AssertionError("no text field " + name(id) + " on " + screen());
        ((TextView) view).setText(text);
    }

    /** The view with this id on the current screen (dialog first), or null. */
    public View find(int id) {
        Dialog dialog = dialog();
        View view = dialog == null || dialog.getWindow() == null ? null : dialog.getWindow().getDecorView().findViewById(id);
        if (view == null && current() != null)
            view = current().findViewById(id);
        return view;
    }

    private static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /** The current screen as text: activity, title, the texts visible on it and on its dialog. */
    public String screen() {
        Activity activity = current();
        if (activity == null)
            return "(no activity)";
        Set<String> texts = new LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            texts.add("| dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        CharSequence title = activity.getTitle();
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                && ((AppCompatActivity) activity).getSupportActionBar().getTitle() != null)
            title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
        return activity.getClass().getSimpleName() + " \"" + title + "\": " + String.join(" | ", texts);
    }

    private static void collect(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof ViewRootForTest) // Compose content: the texts of its elements
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), false, true))
                for (String text : texts(node.getConfig()))
                    texts.add(text);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if ((text == null || text.length() == 0) && view instanceof EditText && tv.getHint() != null)
                text = "[" + tv.getHint() + "]";
            if (text != null && text.toString().trim().length() > 0)
                texts.add(text.toString().trim().replaceAll("\\s+", " "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), texts);
        }
    }

    /** The last toast's text, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screens shown so far, in order. */
    public List<String> shown() {
        return shown;
    }

    private void showIfChanged() {
        String screen = screen();
        if (screen.equals(lastScreen))
            return;
        lastScreen = screen;
        shown.add(screen);
        screenCount++;
        System.out.println("[screen " + screenCount + "] " + screen);
        if (screenshots && current() != null)
            screenshot(String.format("%02d-%s", screenCount, current().getClass().getSimpleName()));
    }

    /** Draws the current screen (and its dialog) into target/screens/<name>.png. */
    public File screenshot(String name) {
        int width = 720, height = 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(current().getWindow().getDecorView(), canvas, width, height);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null)
            draw(dialog.getWindow().getDecorView(), canvas, width, height);
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * Lays a window out on the screen as the device's window manager does (the size its layout
     * params ask for, placed by their gravity, dimming what lies behind if they say so) and draws it.
     */
    private static void draw(View root, Canvas canvas, int width, int height) {
        WindowManager.LayoutParams params = root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
        root.measure(rootSpec(width, params.width), rootSpec(height, params.height));
        Rect frame = new Rect();
        Gravity.apply(params.gravity, root.getMeasuredWidth(), root.getMeasuredHeight(), new Rect(0, 0, width, height), frame);
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
            canvas.drawColor(Color.argb(Math.round(255 * params.dimAmount), 0, 0, 0));
        root.layout(0, 0, frame.width(), frame.height());
        canvas.save();
        canvas.translate(frame.left, frame.top);
        root.draw(canvas);
        canvas.restore();
    }

    /** The measure spec of a window's size on a screen of this size, as Android's ViewRootImpl makes it. */
    private static int rootSpec(int screen, int size) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT)
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT)
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /** Ends the app's process: every activity is destroyed and process-wide state goes. */
    public void close() {
        try {
            pause(QUIET_MS);
            settle(4 * SETTLE_MAX_MS);
            while (!stack.isEmpty())
                destroy(stack.pop());
            // replies still under way reach an app whose screens are gone: the process has ended,
            // and what it had still queued goes with it
            for (int i = 0; i < 10; i++)
                try {
                    pause(QUIET_MS);
                    settle(4 * SETTLE_MAX_MS);
                    break;
                } catch (RuntimeException e) {
                    System.out.println("[host] after the end: " + e);
                }
            ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow
                    .extract(Looper.getMainLooper().getQueue())).reset();
        } finally {
            DefaultContextExtKt.stopKoin();
        }
    }
}
