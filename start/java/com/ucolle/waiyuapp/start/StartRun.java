/*
 * Runs one screen or example of the app inside Robolectric as a single JUnit test. run reads the
 * arguments that Start joined with newlines into the start.args property, and dispatches on the
 * first word. The activity mode and the react example share the same helpers: launch builds an
 * activity, step acts on it as a user would, answerPermissions replies to permission requests, and
 * show prints the result. Main-looper work only runs when idle or waitFor is called, so every
 * action is followed by one of them. The static field answered carries state from one step to the
 * next.
 */
package com.ucolle.waiyuapp.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.valnevel.saas.util.DownloadApkBroadcastReceiver;
import cn.valnevel.saas.view.DefaultSplashView;
import cn.valnevel.saas.view.ReactTransformView;
import cn.valnevel.saas.youzan.YTYZPackage;
import stub.server.StandInServer;

/** What Start runs inside Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    /**
     * JUnitCore in Start runs this single test method; any exception thrown from here becomes the
     * failure that Start prints before exiting with 1.
     */
    @Test
    public void run() throws Exception {
        // The list is copied into an ArrayList because the handlers consume arguments with remove,
        // which the fixed-size list from Arrays.asList would reject.
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("start.args").split("\n")));
        // The first word picks the mode and is removed, so each handler receives only its own
        // arguments.
        String what = args.remove(0);
        if (what.equals("activity")) {
            startActivity(args);
        } else {
            // The example's name is removed too, so for example "example transform 10 20 300 400"
            // hands transform just the four numbers.
            String name = args.remove(0);
            if (name.equals("react")) react(args);
            else if (name.equals("splash")) splash(args);
            else if (name.equals("transform")) transform(args);
            else if (name.equals("download")) download(args);
            else if (name.equals("pdf")) pdf(args);
            else if (name.equals("widgets")) widgets();
            else throw new IllegalArgumentException("no example " + name);
        }
    }

    /**
     * The application Robolectric created for this run; system services, preferences and
     * broadcasts all go through it.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens a screen as the host app would: the stand-in server first (unless --server names one),
     * the settings, the user's permission grants (but those --deny refuses), then the intent with
     * its extras. Then each --do step, a permission the screen asks for answered as the user chose,
     * and the screen is printed with what the server received.
     */
    private void startActivity(List<String> args) throws Exception {
        // The server is started and its address made the client's base URL before the options
        // loop, so a later --server replaces it, and "{server}" in -e and -j takes whichever base
        // URL is set when that option is read.
        StandInServer server = new StandInServer(StandInServer.defaultData());
        HttpClientFactory.setBaseUrl(server.start());
        // Every permission the manifest requests is granted here, before the loop, so that a
        // --deny in the loop can take individual ones back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The first argument after "activity" must be a class name; Class.forName throws if it
        // cannot be loaded.
        Intent intent = new Intent(app(), Class.forName(args.remove(0)));
        List<String> steps = new ArrayList<>();
        // Options are read in pairs, so i moves by 2; an option given last without a value makes
        // get(i + 1) throw.
        for (int i = 0; i < args.size(); i += 2) {
            String opt = args.get(i), val = args.get(i + 1);
            switch (opt) {
                // These settings are static fields, assigned before the screen is launched so that
                // its code reads them from the start.
                case "--user": ApiConstants.userId = val; break;
                case "--token": ApiConstants.token = val; break;
                case "--appKey": ApiConstants.appKey = val; break;
                case "--server": HttpClientFactory.setBaseUrl(val); break;
                case "--pdf": com.velvalix.frame.pdf.PdfManager.getInstance().open(val); break;
                case "--network": network(val); break;
                case "--deny": shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(val); break;
                case "--cache": cache(val); break;
                // Example: "-e i:page=3" puts an int extra page=3, and "-e url={server}/a" puts
                // the current base URL followed by /a.
                case "-e": putExtra(intent, val.replace("{server}", HttpClientFactory.getBaseUrl())); break;
                case "-j": putJsonExtras(intent, val, HttpClientFactory.getBaseUrl()); break;
                // Steps are only collected here and run after launch, in the order they were
                // given.
                case "--do": steps.add(val); break;
                default: throw new IllegalArgumentException("unknown option " + opt);
            }
        }
        // Each distinct activity the run reaches, in order; step returns the same activity unless
        // a "next" launched a new one.
        List<Activity> screens = new ArrayList<>();
        screens.add(launch(intent));
        for (String step : steps) {
            Activity next = step(screens.get(screens.size() - 1), step);
            // The check compares identity, so a screen is added once, however many steps act on
            // it.
            if (next != screens.get(screens.size() - 1)) screens.add(next);
        }
        // Screens are printed only after all steps have run, so each shows its final state rather
        // than the state it was in when it was left.
        screens.forEach(StartRun::show);
        System.out.println("server asked for: " + server.served);
        for (StandInServer.Received r : server.received) {
            // Only the path, the query and the body size of each request the server received are
            // printed.
            System.out.println("server received: " + r.path + " " + r.query + " " + r.body.length + " bytes");
        }
        server.stop();
    }

    /**
     * One step, as a user would (ID:N is the Nth shown view with the id): click:ID, tap:TEXT (the
     * first clickable view holding the text), press:ID, slide:ID (up 150 px while pressed),
     * release:ID, page:ID:N (a list scrolled to item N), voice:SECONDS (the microphone hears
     * speech), network:wifi|mobile|none (the device's, broadcast), wait:MS, back, show, next (go
     * on in the screen the last one started). A popup or dialog open on the screen is searched first.
     */
    private static Activity step(Activity activity, String step) throws Exception {
        // The step is split on every colon, so "page:list:4" gives the id and the position, and
        // the text in a tap is cut at its first colon.
        String[] p = step.split(":");
        View v = null;
        // Only the steps that act on a view with an id resolve it here; for every other step, v
        // stays null.
        if (List.of("click", "press", "slide", "release", "page").contains(p[0])) {
            List<View> found = new ArrayList<>();
            // The name is looked up among the app's ids first, then among the platform's;
            // getIdentifier returns 0 when it finds neither.
            int id = activity.getResources().getIdentifier(p[1], "id", activity.getPackageName());
            if (id == 0) id = activity.getResources().getIdentifier(p[1], "id", "android");
            // Popup and dialog roots come first, so a matching view in them gets a lower index
            // than one on the screen.
            for (View root : roots(activity)) find(root, id, found);
            // N picks among the shown matches, for example click:item:2 clicks the third; for
            // page, p[2] is the list position, so the first match is used. An index past the
            // matches throws IndexOutOfBoundsException.
            v = found.get(p.length > 2 && !p[0].equals("page") ? Integer.parseInt(p[2]) : 0);
        }
        // The same uptime serves as both down time and event time for each synthetic event.
        long now = android.os.SystemClock.uptimeMillis();
        switch (p[0]) {
            case "click": v.performClick(); break;
            case "tap":
                // Roots are tried in order until one tap succeeds; if no view matches, the step
                // does nothing and raises no error.
                for (View root : roots(activity)) if (tap(root, p[1])) break;
                break;
            case "network": network(p[1]); break;
            case "press":
                // press sends a down and then a move at (5, 300) in the view's coordinates; slide
                // then moves to y 150 and release lifts there, so a gesture needs press, slide and
                // release in that order on the same view.
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 300, 0));
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 5, 300, 0));
                break;
            case "slide": v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 5, 150, 0)); break;
            case "release": v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 150, 0)); break;
            // The view must be a RecyclerView, or the cast throws ClassCastException.
            case "page":
                ((androidx.recyclerview.widget.RecyclerView) v).smoothScrollToPosition(Integer.parseInt(p[2]));
                break;
            case "voice": stub.device.Microphone.speak(Double.parseDouble(p[1])); break;
            case "wait": waitFor(Long.parseLong(p[1])); break;
            case "back": activity.onBackPressed(); break;
            case "show": show(activity); break;
            // getNextStartedActivity consumes the intent from the shadow's queue and launch idles,
            // but this step returns before the idle and permission answer below.
            case "next": return launch(shadowOf(activity).getNextStartedActivity());
            default: throw new IllegalArgumentException("unknown step " + step);
        }
        // Posted work runs first, so a permission request made in response to the step is already
        // recorded when answerPermissions looks.
        idle();
        answerPermissions(activity);
        return activity;
    }

    /**
     * The last request already answered; the shadow keeps returning its latest request, so without
     * this the same request would be answered again after every step. Being static, it is shared
     * by all screens and runs.
     */
    private static org.robolectric.shadows.ShadowActivity.PermissionsRequest answered;

    /** The system's permission dialog: a request the screen made is answered as the user chose (--deny refuses). */
    private static void answerPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        // Each answer is taken from the current grant state, so the earlier blanket grant and any
        // --deny decide it.
        for (int i = 0; i < results.length; i++) results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        System.out.println("permission asked: " + Arrays.toString(request.requestedPermissions) + " " + Arrays.toString(results) + " (0 granted, -1 refused)");
        // The answer is delivered to the screen as the system would, and the following idle runs
        // whatever the screen does in reply.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** The screen, and a popup or dialog open on it first. */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        // Only the application's latest popup and latest dialog are considered, and each is added
        // only while it is still showing.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The file is put in the SDK's download folder, as the host app's download would. */
    private static void cache(String file) throws java.io.IOException {
        // The target folder is created if missing; the file keeps its name there, and an existing
        // file of that name is overwritten.
        java.io.File dir = new java.io.File(com.velvalix.frame.diandu.config.APIConfig.getCachePath());
        dir.mkdirs();
        java.nio.file.Files.copy(java.nio.file.Paths.get(file), new java.io.File(dir, new java.io.File(file).getName()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** The device's network becomes wifi, mobile or none, and the change is broadcast (sticky, as the system's is). */
    private static void network(String kind) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // "none" clears the active network; any value other than "wifi" or "none" gives a mobile
        // network.
        shadowOf(cm).setActiveNetworkInfo(kind.equals("none") ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, kind.equals("wifi") ? android.net.ConnectivityManager.TYPE_WIFI
                        : android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // A sticky broadcast stays available to receivers registered after it is sent, such as a
        // screen created by a later step.
        app().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Clicks the first clickable view holding the first shown view with the text, or a web page's link; false when there is none. */
    private static boolean tap(View v, String text) {
        // A hidden view ends the search in its whole subtree.
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.performClick();
        }
        // The WebView's shadow in this setup is a stub.device.WebEngine; tapLink reports whether a
        // link with the text was found.
        if (v instanceof WebView && ((stub.device.WebEngine) org.robolectric.shadow.api.Shadow.extract(v)).tapLink(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The shown views with the id, in the order of the screen. */
    private static void find(View v, int id, List<View> found) {
        // A view that is not shown is skipped with all its children; the others are visited depth
        // first, parent before children, giving the order the ID:N index counts in.
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** Lets the given time pass, for the app's threads and the main looper alike. */
    static void waitFor(long ms) throws InterruptedException {
        // Time passes in 50 ms slices, and the real sleep lets the app's own threads run; ms is
        // rounded up, so waitFor(120) waits 150 ms and waitFor(0) returns at once.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            // idleFor advances the main looper's clock, so delayed tasks that fall due in the
            // slice run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through creation to resumed and visible, and the idle that
        // follows runs what it posted meanwhile.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** "[type:]key=value": s string (default), i int, l long, d double, b boolean. */
    private static void putExtra(Intent intent, String spec) {
        // The first "=" splits key from value, so a value may itself contain "="; a spec with no
        // "=" makes substring throw.
        int eq = spec.indexOf('=');
        String key = spec.substring(0, eq), value = spec.substring(eq + 1);
        // A prefix counts only when the second character is ':' and the key is longer than two
        // characters: "i:count=5" gives int count=5, while "x:y=1" strips "x:" and stores the
        // string "1" under y.
        char type = key.length() > 2 && key.charAt(1) == ':' ? key.charAt(0) : 's';
        // The prefix is removed for every typed key and for an explicit "s:"; an unprefixed key is
        // used as it stands.
        if (type != 's' || key.startsWith("s:")) key = key.substring(2);
        switch (type) {
            case 'i': intent.putExtra(key, Integer.parseInt(value)); break;
            case 'l': intent.putExtra(key, Long.parseLong(value)); break;
            case 'd': intent.putExtra(key, Double.parseDouble(value)); break;
            case 'b': intent.putExtra(key, Boolean.parseBoolean(value)); break;
            default: intent.putExtra(key, value);
        }
    }

    /**
     * A JSON object: each key an extra, a boolean, a whole number, a string, or
     * {"class": "a.Parcelable", "value": {...}} for one object
     * or {"class": ..., "list": [...]} for a list of them, filled field by field; "{server}" stands
     * for the server's address.
     */
    public static void putJsonExtras(Intent intent, String file, String server) throws Exception {
        // "{server}" is replaced in the raw text before parsing, so it works in any string,
        // including fields of nested objects.
        String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)), java.nio.charset.StandardCharsets.UTF_8);
        JsonObject extras = new JsonParser().parse(json.replace("{server}", server)).getAsJsonObject();
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> e : extras.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                com.google.gson.JsonPrimitive value = e.getValue().getAsJsonPrimitive();
                if (value.isBoolean()) intent.putExtra(e.getKey(), value.getAsBoolean());
                else if (value.isNumber()) intent.putExtra(e.getKey(), value.getAsInt());
                else intent.putExtra(e.getKey(), value.getAsString());
                continue;
            }
            // Anything that is not a primitive must be an object with a "class" member; an array
            // or a null here makes getAsJsonObject throw.
            JsonObject spec = e.getValue().getAsJsonObject();
            Class<?> cls = Class.forName(spec.get("class").getAsString());
            if (spec.has("list")) {
                ArrayList<Parcelable> list = new ArrayList<>();
                // Gson fills the class's fields from the JSON member names; the cast throws
                // ClassCastException when the class is not Parcelable.
                spec.getAsJsonArray("list").forEach(item -> list.add((Parcelable) gson.fromJson(item, cls)));
                intent.putParcelableArrayListExtra(e.getKey(), list);
            } else {
                intent.putExtra(e.getKey(), (Parcelable) gson.fromJson(spec.get("value"), cls));
            }
        }
    }

    static void idle() {
        // This runs the tasks already due on the main looper without moving its clock; delayed
        // tasks wait for waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the screen: each shown view with an id or a text, a popup or dialog open on it, toasts, what it started. */
    static void show(Activity activity) {
        if (activity == null) return;
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        // The content area is printed first; the decor's children from index 1 on are treated as
        // views laid over it.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 1; i < decor.getChildCount(); i++) {
            System.out.println("  over it:");
            print(decor.getChildAt(i), "    ");
        }
        // The popup, the dialog and the toasts are the application's rather than this activity's,
        // so what another screen opened can be printed under this one.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("  popup:");
            print(popup.getContentView(), "    ");
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("  toast: " + shadowOf(t).getTextOfLatestToast());
        }
        // peek leaves the intent queued, so a later "next" step can still take it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("  started: " + next.getComponent().getClassName() + " " + next.getExtras());
        } else if (next != null) {
            // An intent without a component, such as one offering a choice, may carry the real
            // intent in EXTRA_INTENT; if that carries a stream, the image is read for a QR code.
            Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  offered: " + next.getAction() + " " + (inner == null ? next : inner + " " + inner.getExtras()));
            if (inner != null && inner.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                try {
                    System.out.println("  its image's QR code: " + qrCode(inner.getParcelableExtra(Intent.EXTRA_STREAM)));
                } catch (Exception e) {
                    System.out.println("  its image has no QR code that can be read: " + e);
                }
            }
        }
    }

    /** The text of the QR code in the image at the content URI. */
    public static String qrCode(android.net.Uri image) throws Exception {
        android.graphics.Bitmap bitmap;
        // The stream is closed as soon as the bitmap is decoded; a failed decode or an image
        // without a code throws, and show's catch prints it.
        try (java.io.InputStream in = app().getContentResolver().openInputStream(image)) {
            bitmap = android.graphics.BitmapFactory.decodeStream(in);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // The pixels are ARGB in rows of width w, which is the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private static void print(View v, String indent) {
        // A view that is invisible or gone is left out together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = null;
        try {
            // Only positive ids are looked up; the catch covers ids that have no resource name.
            if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time has no name
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString()
                : v instanceof WebView ? ((WebView) v).getUrl() : null;
        // A line is printed only for a view with an id or a non-empty text, but the recursion
        // still visits every visible child, one indent deeper per level.
        if (id != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null ? "" : " \"" + text + "\"")
                    + (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked() ? " (checked)" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Plays the React Native host: takes the module from its package, initializes it, calls each
     * method with the key=value pairs after it ({server}: the stand-in server's address), or a
     * user's step on the screen opened, and prints the JavaScript events and opened screens.
     */
    private void react(List<String> args) throws Exception {
        StandInServer server = new StandInServer(StandInServer.defaultData());
        // Here the server's address only replaces "{server}" in the arguments; the HTTP client's
        // base URL is not changed.
        String base = server.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app());
        // A plain resumed activity becomes the context's current activity, and screens the module
        // starts from it are read from its shadow below.
        context.onHostResume(host);
        Object module = new YTYZPackage().createNativeModules(context).get(0);
        // initialize is called by reflection before the first method call, as the host would.
        module.getClass().getMethod("initialize").invoke(module);
        int events = 0;
        Activity screen = null;
        while (!args.isEmpty()) {
            String name = args.remove(0);
            JavaOnlyMap map = new JavaOnlyMap();
            // Every following word containing "=" is a string argument; the first word without one
            // is the next method or step. Example: "METHOD url={server}/a" passes {url: the base
            // URL followed by /a}.
            while (!args.isEmpty() && args.get(0).contains("=")) {
                String[] kv = args.remove(0).split("=", 2);
                map.putString(kv[0], kv[1].replace("{server}", base));
            }
            Method method = null;
            // Only @ReactMethod methods count; if several share the name, the last one found is
            // used.
            for (Method m : module.getClass().getMethods()) {
                if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) method = m;
            }
            // A name that is not a method becomes a user step only while a screen is open; an
            // unknown word there makes step throw "unknown step".
            if (method == null && screen != null) {
                // not a method: a user's step on the screen opened (back, tap:TEXT, wait:MS)
                System.out.println("user -> " + name);
                step(screen, name);
            } else if (method == null) {
                throw new IllegalArgumentException("no @ReactMethod " + name);
            } else {
                System.out.println("JS -> " + name + " " + map);
                // Only a method taking a single ReadableMap gets the arguments; any other method
                // is invoked with none, which reflection rejects when it expects parameters.
                if (method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == ReadableMap.class) {
                    method.invoke(module, map);
                } else {
                    method.invoke(module);
                }
            }
            idle();
            // After the idle, a screen that is finishing is reported and dropped, so later words
            // cannot be steps until another screen opens.
            if (screen != null && screen.isFinishing()) {
                System.out.println("  closed: " + screen.getClass().getName());
                screen = null;
            } else if (method == null) {
                show(screen);
            }
            // Only activities started on host are picked up; once one is launched it becomes the
            // context's current activity.
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null) {
                screen = launch(next);
                context.onHostResume(screen);
                show(screen);
            }
            while (events < context.jsCalls.size()) System.out.println("  JS <- " + context.jsCalls.get(events++));
        }
        server.stop();
    }

    /** The splash view, after the path (if given) is stored as the start page image. */
    private void splash(List<String> args) throws Exception {
        if (!args.isEmpty()) {
            // commit writes synchronously, so the path is stored before the view is built and
            // reads it.
            app().getSharedPreferences("saas", Context.MODE_PRIVATE).edit().putString("startPageImgPath", args.get(0)).commit();
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultSplashView view = new DefaultSplashView(host);
        host.setContentView(view);
        // The loop polls up to 100 times, idling and sleeping 50 ms each time, and stops early
        // once iv_image is an ImageView with a drawable; if none arrives, "none" is printed.
        for (int i = 0; i < 100 && !(view.findViewById(com.ucolle.waiyuapp.R.id.iv_image) instanceof android.widget.ImageView
                && ((android.widget.ImageView) view.findViewById(com.ucolle.waiyuapp.R.id.iv_image)).getDrawable() != null); i++) {
            idle();
            Thread.sleep(50);
        }
        android.widget.ImageView image = view.findViewById(com.ucolle.waiyuapp.R.id.iv_image);
        android.graphics.drawable.Drawable d = image.getDrawable();
        System.out.println("splash image: " + (d == null ? "none" : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight()));
    }

    /** Animates a ReactTransformView from its empty rect to the given one, printing each frame. */
    private void transform(List<String> args) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactTransformView view = new ReactTransformView(host);
        host.setContentView(view);
        float[] v = new float[4];
        for (int i = 0; i < 4; i++) v[i] = Float.parseFloat(args.get(i));
        // The arguments come as TOP LEFT RIGHT BOTTOM while RectF takes left, top, right, bottom:
        // "10 20 300 400" gives RectF(20, 10, 300, 400).
        view.animateTo(new RectF(v[1], v[0], v[2], v[3]));
        // The private field rect is read by reflection to show each frame's value.
        java.lang.reflect.Field rect = ReactTransformView.class.getDeclaredField("rect");
        rect.setAccessible(true);
        long start = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        // Seven frames, at 0 to 600 ms in steps of 100, are computed by calling getTransformation
        // directly with explicit times, so no looper time is needed.
        for (int t = 0; t <= 600; t += 100) {
            view.getAnimation().getTransformation(start + t, new android.view.animation.Transformation());
            System.out.println(t + " ms: " + rect.get(view));
        }
    }

    /** A download finishes with the given status; the system's broadcast names it, or the id given, to the registered receiver. */
    private void download(List<String> args) {
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://localhost/app.apk")));
        // The download's status is set on the shadow's request before the broadcast, so the
        // receiver finds it when it queries.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(args.get(0).equals("successful")
                ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        // By default the broadcast names the enqueued download; a different id shows what the
        // receiver does with a download it was not created for.
        long broadcastId = args.size() > 1 ? Long.parseLong(args.get(1)) : id;
        DownloadApkBroadcastReceiver receiver = new DownloadApkBroadcastReceiver(id,
                status -> System.out.println("callback: " + status[0]), app());
        app().registerReceiver(receiver, new android.content.IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        System.out.println("download " + id + ", broadcast for " + broadcastId);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, broadcastId));
        // The idle delivers the broadcast, which Robolectric queues on the main looper.
        idle();
    }

    /** The controls no screen uses, shown in a screen and used as a user or a caller would; what each computed is printed. */
    private void widgets() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.LinearLayout screen = new android.widget.LinearLayout(host);
        screen.setOrientation(android.widget.LinearLayout.VERTICAL);
        host.setContentView(screen);
        com.velvalix.frame.diandu.view.SpeedRecyclerView list = new com.velvalix.frame.diandu.view.SpeedRecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setOnFlingListener(new androidx.recyclerview.widget.RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int vx, int vy) {
                // Returning false lets the list go on to handle the fling itself.
                System.out.println("list: a fling at 5000 px/s goes at " + vy + " px/s");
                return false;
            }
        });
        com.velvalix.frame.diandu.view.ParentNoScrollView parent = new com.velvalix.frame.diandu.view.ParentNoScrollView(host, null);
        TextView child = new TextView(host);
        child.setText("child");
        child.setOnTouchListener((v, e) -> {
            System.out.println("no-scroll parent's child: " + android.view.MotionEvent.actionToString(e.getAction()));
            return true;
        });
        parent.addView(child, 200, 100);
        parent.setCanScroll(false);
        com.velvalix.frame.diandu.webview.view.RoundProgressView progress = new com.velvalix.frame.diandu.webview.view.RoundProgressView(host);
        progress.setCallback(stroke -> System.out.println("progress: animation ended, progress shown " + stroke));
        com.velvalix.frame.diandu.webview.view.CustomWebView web = new com.velvalix.frame.diandu.webview.view.CustomWebView(host);
        web.setOnScrollChangedCallback((l, t, oldL, oldT) -> System.out.println("web view: scrolled from " + oldT + " to " + t));
        com.velvalix.frame.diandu.view.indicatorseekbar.ArrowView arrow = new com.velvalix.frame.diandu.view.indicatorseekbar.ArrowView(host);
        // Each control gets a width of 300 and a height of 120, except the arrow, which gets
        // wrap_content (-2) so its own measured size shows; waitFor then lets layout happen.
        for (View v : new View[]{list, parent, progress, web, arrow}) screen.addView(v, 300, v == arrow ? -2 : 120);
        waitFor(100);

        // A vertical fling at 5000 px/s; the listener prints the velocity the list actually passes
        // on.
        list.fling(0, 5000);
        long now = android.os.SystemClock.uptimeMillis();
        // Actions 0, 2 and 1 are down, move and up, all at x 20 and moving from y 10 to 40; with
        // scrolling disabled, the child's listener shows which of them reach it.
        for (int[] touch : new int[][]{{0, 10}, {2, 40}, {1, 40}}) {
            parent.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, touch[0], 20, touch[1], 0));
        }
        progress.animateToProgress(2500);
        // The 400 ms wait lets the progress animation run on both the looper and the real clock
        // before drawing.
        waitFor(400);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 120, android.graphics.Bitmap.Config.ARGB_8888));
        progress.draw(canvas);
        // The sweep printed is that of the second arc drawn on the canvas.
        System.out.println("progress: drawn as an arc of " + shadowOf(canvas).getDrawnArc(1).sweepAngle + " degrees");
        web.scrollTo(0, 200);
        canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 120, android.graphics.Bitmap.Config.ARGB_8888));
        arrow.draw(canvas);
        RectF bounds = new RectF();
        // The bounds of the first path the arrow drew, computed exactly from the path's points.
        shadowOf(canvas).getDrawnPath(0).computeBounds(bounds, true);
        System.out.println("arrow: " + arrow.getWidth() + "x" + arrow.getHeight() + " px, drawn over " + bounds);
    }

    /**
     * The PDF binding on a file: value holders, a client id, a ConnectedPDF on the document, a copy
     * saved, and each signature of the document and of the copy verified.
     */
    private void pdf(List<String> args) throws Exception {
        com.zaltero.sdk.pdf.CertVerifyResultArray holder = new com.zaltero.sdk.pdf.CertVerifyResultArray();
        System.out.println("value holder created: native objects " + stub.pdfengine.NativeHeap.live.size());
        // The native object count printed before and after release shows whether release freed the
        // holder.
        holder.release();
        System.out.println("released: native objects " + stub.pdfengine.NativeHeap.live.size());
        com.zaltero.sdk.addon.ConnectedPDF.ClientInfo info = new com.zaltero.sdk.addon.ConnectedPDF.ClientInfo();
        info.setDeviceName("robolectric");
        info.setOs("android");
        String clientId = com.zaltero.sdk.addon.ConnectedPDF.getClientIDFromServer("http://localhost/cpdf", info);
        System.out.println("client id: " + clientId);
        com.zaltero.sdk.pdf.PDFDoc doc = new com.zaltero.sdk.pdf.PDFDoc(args.get(0));
        // The user defaults when no third argument is given.
        com.zaltero.sdk.addon.ConnectedPDF cpdf = new com.zaltero.sdk.addon.ConnectedPDF(clientId, args.size() > 2 ? args.get(2) : "alice", "doc-1", 0, doc);
        System.out.println("ACL: " + cpdf.getACL());
        System.out.println("owner: " + cpdf.isOwner());
        System.out.println("content key: " + cpdf.getContentKey());
        System.out.println("saved to " + args.get(1) + ": " + cpdf.saveAs(args.get(1)));
        com.zaltero.sdk.pdf.PDFDoc copy = new com.zaltero.sdk.pdf.PDFDoc(args.get(1));
        // The original and its saved copy are verified in the same way, each named by its file.
        for (com.zaltero.sdk.pdf.PDFDoc d : new com.zaltero.sdk.pdf.PDFDoc[]{doc, copy}) verify(d, d == doc ? args.get(0) : args.get(1));
        // Objects are deleted in the reverse of their creation; cpdf was built on doc, so it goes
        // first.
        copy.delete();
        cpdf.delete();
        doc.delete();
    }

    /** Each signature verified with a callback that trusts the certificate, and one that answers revocation questions from it. */
    private static void verify(com.zaltero.sdk.pdf.PDFDoc doc, String name) throws Exception {
        for (int i = 0; i < doc.getSignatureCount(); i++) {
            // A new verifier is made for every signature and deleted at the end of its turn.
            com.zaltero.sdk.pdf.LTVVerifier verifier = new com.zaltero.sdk.pdf.LTVVerifier(doc, true, true, false, 0);
            verifier.setTrustedCertStoreCallback(new com.zaltero.sdk.pdf.TrustedCertStoreCallback() {
                @Override
                public boolean isCertTrusted(byte[] cert) {
                    System.out.println("trust asked about a certificate of " + cert.length + " bytes");
                    // Every certificate is accepted, and the size of each certificate asked about
                    // is logged.
                    return true;
                }
            });
            CertificateRevocationCallback revocation = new CertificateRevocationCallback();
            verifier.setRevocationCallback(revocation);
            com.zaltero.sdk.pdf.SignatureVerifyResultArray results = verifier.verifySignature(doc.getSignature(i));
            System.out.println("revocation callback asked: " + revocation.calls);
            // Only the first entry of the result array is read for each signature.
            System.out.println("signature " + i + " of " + name + " state: " + results.getAt(0).getSignatureState()
                    + " (1 valid, 2 trusted, 4 certificates in their valid time, 8 revocation data)");
            results.release();
            verifier.delete();
        }
    }
}
