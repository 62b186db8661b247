// Stand-in for the phone, for running the app by hand here: Robolectric is the phone, this class its screen
// and the user's finger. Start it with `bash stubs/device/start` (it also starts the server stand-in).
package rangekart.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.Resources;
import android.graphics.*;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.*;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.miravio.rangekart.ApiClient;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the launcher activity of the manifest as a phone does, then reads commands from standard input,
 * one a line, until its end or "quit", and prints the screen after each. Each activity the app starts
 * becomes the current screen; back returns to the one below. A JUnit class only so that Robolectric's
 * runner sets the phone up; its name does not end in Test, so the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceGeocoder.class)
public class Device {
    static final String HELP = String.join("\n",
            "  type <id> <text>      types the text into the field with that id, over what it holds (stars: a number)",
            "  tap <id> [n]          taps the view with that id (the nth one, e.g. in a list; 1 = first)",
            "  tap \"<text>\"          taps the view showing that text",
            "  pick <id> <item>      picks the item of a drop-down or spinner",
            "  menu <item>           opens an options-menu item, by id or title",
            "  back                  presses back",
            "  wait                  waits 1.5 s and until the app's server calls have answered",
            "  png <file>            saves the screen as a PNG (the path from the repo root)",
            "  push <text>           hands a push message to the app's messaging service; shows its notification",
            "  locate <pin> <line>   turns the phone's network location on, at a place whose address is the one typed",
            "  help, quit");

    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    ActivityController<? extends Activity> resumed;
    long clock = System.currentTimeMillis();
    int toasts;
    Location located; // where the phone is, once locate has turned its network location on
    long reported; // when the phone last reported it

    /** Runs the device without JUnit's own report. */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Device.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(0);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                if (command(line.trim())) {
                    show();
                }
            } catch (Miss e) {
                System.out.println("  ! " + e.getMessage());
            } catch (Exception e) {
                System.out.println("  ! the app failed: " + e);
                Arrays.stream(e.getStackTrace()).filter(frame -> frame.getClassName().startsWith("com.miravio"))
                        .forEach(frame -> System.out.println("      at " + frame));
            }
        }
    }

    /** Carries out one command; answers whether the screen is to be shown. */
    boolean command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String rest = line.substring(words[0].length()).trim();
        if (rest.isEmpty() && words[0].matches("type|tap|pick|menu|png|push|locate")) {
            throw new Miss("what to " + words[0] + "? help lists the commands");
        }
        switch (words[0]) {
            case "type" -> type(find(words[1], 1), words.length > 2 ? words[2] : "");
            case "tap" -> tap(rest);
            case "pick" -> pick(find(words[1], 1), words.length > 2 ? words[2] : "");
            case "menu" -> menu(rest);
            case "back" -> {
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    current().onBackPressed();
                }
            }
            case "wait" -> settle(1500);
            case "png" -> png(rest);
            case "push" -> push(rest);
            case "locate" -> locate(words[1], words.length > 2 ? words[2] : "");
            case "help" -> System.out.println(HELP);
            default -> throw new Miss("no such command; help lists them");
        }
        settle(0);
        return !words[0].matches("png|help");
    }

    /** Runs the main looper, its clock going as time goes, until the server calls have answered and the screens stay. */
    void settle(long minMillis) throws Exception {
        OkHttpClient client = (OkHttpClient) ApiClient.getApiClient().callFactory();
        long start = System.currentTimeMillis();
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < start + 10000
                || System.currentTimeMillis() < start + minMillis; Thread.sleep(10)) {
            long now = System.currentTimeMillis();
            if (located != null && now >= reported + 1000) {
                report();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - clock, 1000)));
            clock = now;
            boolean changed = screens();
            reported = changed ? 0 : reported; // a new screen hears of the place at once
            for (View window : stack.isEmpty() ? List.<View>of() : windows()) { // draws what changed, as the phone's frames do
                if (window.isDirty() && window.getWidth() > 0) {
                    window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                    changed |= now < start + 1000; // a moving drawer or sheet; endless animations are not waited for
                }
            }
            quiet = changed || client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                    ? 0 : quiet + 1;
        }
    }

    /** Opens the activities the app started and closes the finished ones; answers whether any did. */
    boolean screens() throws Exception {
        boolean changed = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
            for (int i = 0; i < stack.size(); i++) {
                boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && intent.getComponent() != null
                        && stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName());
                if (clearTop || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    stack.subList(i, stack.size()).forEach(below -> below.get().finish());
                }
            }
            open(intent);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) {
                if (controller == resumed) {
                    controller.pause().stop();
                    resumed = null;
                }
                controller.destroy();
                stack.remove(controller);
                changed = true;
            }
        }
        if (!stack.isEmpty() && resumed != stack.get(stack.size() - 1)) {
            resumed = stack.get(stack.size() - 1).restart().resume();
        }
        return changed;
    }

    void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("  (another app would open: " + intent + ")");
            return;
        }
        if (resumed != null) {
            resumed.pause().stop();
        }
        resumed = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        stack.add(resumed);
    }

    Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** The dialog or bottom sheet showing over the current screen, if any. */
    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (shown.get(i).isShowing() && context == current()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The windows showing: the open dialog's first, then the screen's. */
    List<View> windows() {
        View screen = current().getWindow().getDecorView();
        return dialog() == null ? List.of(screen) : List.of(dialog().getWindow().getDecorView(), screen);
    }

    /** The visible views that pass the test, in the open dialog first, then on the screen. */
    List<View> all(Predicate<View> test) {
        List<View> found = new ArrayList<>();
        windows().forEach(window -> collect(window, test, found));
        return found;
    }

    /** The nth one (1 = first) of those views. */
    View find(Predicate<View> test, int n, String what) {
        List<View> found = all(test);
        if (found.size() < n || n < 1) {
            throw new Miss(found.size() + " visible view(s) " + what);
        }
        return found.get(n - 1);
    }

    View find(String idName, int n) {
        int own = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        int id = own != 0 ? own : app.getResources().getIdentifier(idName, "id", "android");
        return find(view -> id != 0 && view.getId() == id, n, "with id " + idName);
    }

    void collect(View view, Predicate<View> test, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (test.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // An open drawer covers the screen: only it is seen and touched.
            if (!(view instanceof DrawerLayout && ((DrawerLayout) view).isDrawerOpen(GravityCompat.START)
                    && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY)) {
                collect(child, test, found);
            }
        }
    }

    /** Types as the keyboard does, over the text the field holds; like typing, it clears the field's error. */
    void type(View field, String text) {
        if (field instanceof RatingBar) {
            ((RatingBar) field).setRating(Float.parseFloat(text));
            return;
        }
        field.requestFocus();
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        if (keyboard == null || !(field instanceof TextView)) {
            throw new Miss("nothing can be typed into " + name(field.getId()));
        }
        keyboard.setSelection(0, ((TextView) field).length());
        keyboard.commitText(text, 1);
    }

    /** Taps the view with the id (tap id n: the nth one) or showing the "text"; the touch goes to it or around it. */
    void tap(String what) {
        String[] idAndNumber = what.split("\\s+");
        String shown = what.replace("\"", "").trim();
        Predicate<View> shows = v -> text(v).equalsIgnoreCase(shown);
        View view = !what.startsWith("\"")
                ? find(idAndNumber[0], idAndNumber.length > 1 && idAndNumber[1].matches("\\d+") ? Integer.parseInt(idAndNumber[1]) : 1)
                : !all(shows.and(View::isClickable)).isEmpty() ? all(shows.and(View::isClickable)).get(0)
                : find(shows, 1, "showing \"" + shown + "\"");
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Picks an item of a drop-down as the finger does (its text, then its click listener), or selects it in a spinner. */
    void pick(View view, String item) {
        if (!(view instanceof AutoCompleteTextView || view instanceof AdapterView)) {
            throw new Miss(name(view.getId()) + " is no drop-down or spinner");
        }
        Adapter adapter = view instanceof AutoCompleteTextView
                ? ((AutoCompleteTextView) view).getAdapter() : ((AdapterView<?>) view).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).equalsIgnoreCase(item.trim())) {
                if (view instanceof AutoCompleteTextView) {
                    AutoCompleteTextView box = (AutoCompleteTextView) view;
                    box.setText(String.valueOf(adapter.getItem(i)), false);
                    if (box.getOnItemClickListener() != null) {
                        box.getOnItemClickListener().onItemClick(null, null, i, adapter.getItemId(i));
                    }
                } else {
                    ((AdapterView<?>) view).setSelection(i);
                }
                return;
            }
        }
        throw new Miss("no item \"" + item + "\" among its " + adapter.getCount());
    }

    /** The options menu as the screen's toolbar holds it. */
    Menu menu() {
        List<View> bars = new ArrayList<>();
        collect(current().getWindow().getDecorView(), view -> view instanceof Toolbar, bars);
        return bars.isEmpty() ? shadowOf(current()).getOptionsMenu() : ((Toolbar) bars.get(0)).getMenu();
    }

    void menu(String name) {
        Menu menu = menu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (name.equalsIgnoreCase(String.valueOf(item.getTitle())) || name.equals(name(item.getItemId()))) {
                List<View> inside = new ArrayList<>(); // an item shown as a view of its own is tapped there
                if (item.getActionView() != null) {
                    collect(item.getActionView(), View::isClickable, inside);
                }
                if (inside.isEmpty()) {
                    menu.performIdentifierAction(item.getItemId(), 0);
                } else {
                    inside.get(0).performClick();
                }
                return;
            }
        }
        throw new Miss("no menu item " + name);
    }

    void png(String file) throws Exception {
        View screen = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor((int) (params.dimAmount * 255) << 24);
            }
            View top = dialog.getWindow().getDecorView();
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Hands the message to the service that the manifest names for pushed messages, as the phone does. */
    void push(String text) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService.class)).create().get()
                .onMessageReceived(new RemoteMessage(Map.of("message", text)));
        for (Notification note : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            System.out.println("  notification (channel " + note.getChannelId() + "): "
                    + note.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + note.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** Turns the phone's network location on, at a new place (1 km on from the last) with the typed address. */
    void locate(String pin, String line) {
        if (line.isEmpty()) {
            throw new Miss("locate <pin code> <address line>");
        }
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setPostalCode(pin);
        address.setLatitude(located == null ? 12.97 : located.getLatitude() + 0.01);
        address.setLongitude(77.59);
        DeviceGeocoder.address = address;
        located = new Location(LocationManager.NETWORK_PROVIDER);
        located.setLatitude(address.getLatitude());
        located.setLongitude(address.getLongitude());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        reported = 0;
    }

    /** Reports where the phone is, as its network location does; each listener takes it as its request's time and distance allow. */
    void report() {
        reported = System.currentTimeMillis();
        located.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(located);
    }

    void show() {
        if (stack.isEmpty()) {
            System.out.println("== (the app has closed)");
            return;
        }
        System.out.println("== " + current().getClass().getSimpleName());
        print(current().getWindow().getDecorView(), "  ");
        StringBuilder items = new StringBuilder();
        for (int i = 0; menu() != null && i < menu().size(); i++) {
            MenuItem item = menu().getItem(i);
            items.append(item.isVisible() ? " " + name(item.getItemId()) + " \"" + item.getTitle() + "\"" : "");
        }
        if (items.length() > 0) {
            System.out.println("  menu:" + items);
        }
        if (dialog() != null) {
            System.out.println("-- dialog --");
            print(dialog().getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
    }

    /** Prints the visible views that have an id or a text; layouts only when a finger can tap them; list rows indented. */
    void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean list = view instanceof AdapterView || view instanceof RecyclerView;
        String id = name(view.getId());
        String text = text(view);
        if (list || (id != null || !text.isEmpty()) && (!(view instanceof ViewGroup) || view.isClickable())) {
            TextView field = view instanceof TextView ? (TextView) view : null;
            System.out.println(indent + (id == null ? "" : id + " ") + "[" + view.getClass().getSimpleName() + "]"
                    + (text.isEmpty() ? "" : " \"" + text + "\"")
                    + (field != null && text.isEmpty() && field.getHint() != null ? " hint \"" + field.getHint() + "\"" : "")
                    + (field != null && field.getError() != null ? " error \"" + field.getError() + "\"" : "")
                    + (list ? " " + ((ViewGroup) view).getChildCount() + " of " + rows(view) + " rows shown" : ""));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (list) {
                System.out.println(indent + "  #" + (i + 1));
            }
            print(((ViewGroup) view).getChildAt(i), list ? indent + "    " : indent);
        }
    }

    int rows(View list) {
        RecyclerView.Adapter<?> adapter = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() : null;
        return list instanceof AdapterView ? ((AdapterView<?>) list).getCount() : adapter == null ? 0 : adapter.getItemCount();
    }

    String text(View view) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        return text == null ? "" : text.toString().replace('\n', ' ').trim();
    }

    String name(int id) {
        try {
            return id == View.NO_ID ? null : app.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** A command the device cannot carry out (no such view, item or command). */
    static class Miss extends RuntimeException {
        Miss(String message) { super(message); }
    }
}
