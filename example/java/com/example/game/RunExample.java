/*
 * Drives the example game through a script of calls and prints, after each step, what the plug-in
 * logged, what the game's listener heard and the view tree of every screen. The test method starts
 * the config server, builds GameActivity and hands each comma-separated call to run(String). That
 * method either drives the lifecycle, clicks a view, or finds a public method of the API classes
 * by reflection through invoke and convert. Every step ends in advance, which ticks the main
 * looper and then calls report. report first lets switchScreens stack newly started Activities in
 * opened, then prints only the log items and heard events past logsShown and heardShown.
 */
package com.example.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.internal.AdType;
import com.facebook.internal.plugin.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import configserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric with the config server stand-in, makes the calls
 * named in -Dcalls and prints what came back. A call is "name:arg1;arg2"; calls are separated by
 * commas. Names are the public methods of the plug-in's host API (AdManager2 and the analytics
 * objects), plus "wait:seconds", "pause", "resume", "destroy", "restart" and "click:id name".
 * An Activity the game is asked to start is opened over it, as the system would, until it finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {
    /**
     * invoke searches these in order, and the first class in the build with a fitting public
     * method wins, so an earlier class hides a same-named method of a later one; names that fail
     * Class.forName are skipped.
     */
    private static final String[] API = {
            "com.facebook.internal.AdManager2", "com.plugin.analytics.AnalyticsControl",
            "com.plugin.analytics.UAEventTools", "com.plugin.analytics.CrossPromoManager",
            "com.facebook.internal.ConsentManager", "com.facebook.internal.AgePolicy",
            "com.plugin.analytics.InstallLink", "com.plugin.analytics.SDKBridge",
            "com.calbetor.lib.firebase.FirebaseHelper"};

    /**
     * Replaced by restart, and report reads the game only through this field.
     */
    private ActivityController<GameActivity> game;
    /** The screens opened over the game, the top one last. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Index of the first ShadowLog item not yet printed; report moves it to the end of the log
     * each time, so each line is shown once.
     */
    private int logsShown;
    /**
     * The same index for the game's heard list.
     */
    private int heardShown;

    @Test
    public void run() throws Exception {
        // Keeps Robolectric from echoing every log line to the console; ShadowLog still collects
        // them for report to filter.
        ShadowLog.stream = null;
        // Serves on port 18080 from stubs/configserver; the finally stops it even when a call
        // throws.
        ConfigServer server = new ConfigServer(18080, new File("stubs/configserver")).start();
        try {
            print("start the game");
            // setup takes the Activity through create, start and resume, so onCreate has attached
            // the Activity and initialized AdManager2 before the first advance.
            game = Robolectric.buildActivity(GameActivity.class).setup();
            // Five seconds of looper time let the plug-in's start-up work and first ticks run
            // before any scripted call.
            advance(5);
            // Commas inside braces or brackets don't split, so a JSON argument may hold commas; an
            // unset property gives one empty part, which is skipped.
            for (String call : split(System.getProperty("calls", ""), ',')) {
                if (!call.isEmpty()) run(call.trim());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * For example "log:x;{"a":1,"b":2}" gives the name "log" and the args [x, {"a":1,"b":2}],
     * since the semicolon split also ignores separators inside braces; a call without a colon has
     * no arguments.
     */
    private void run(String call) throws Exception {
        int colon = call.indexOf(':');
        String name = colon < 0 ? call : call.substring(0, colon);
        List<String> args = colon < 0 ? new ArrayList<>() : split(call.substring(colon + 1), ';');
        System.out.println("\n> " + name + args);
        switch (name) {
            // wait returns before the trailing advance(3), so it moves the clock by exactly the
            // given seconds; every other branch gets three more.
            case "wait": advance(Integer.parseInt(args.get(0))); return;
            case "pause": game.pause(); break;
            case "resume": game.resume(); break;
            case "destroy": game.pause().stop().destroy(); break;
            // The new GameActivity is built in the same application, so its onCreate skips the
            // analytics registration.
            case "restart": game = Robolectric.buildActivity(GameActivity.class).setup(); break;
            // The argument is a field name of the plug-in's R.id, read by reflection for its int
            // id and looked up in the top screen, so buttons of a screen opened over the game can
            // be pressed; an unknown name throws and ends the run.
            case "click": top().get().findViewById(R.id.class.getField(args.get(0)).getInt(null)).performClick(); break;
            default: System.out.println("  returned " + invoke(name, args));
        }
        advance(3);
    }

    /**
     * A failed conversion only rules out that one overload; the method throws only when no class
     * offers a method that fits.
     */
    private Object invoke(String name, List<String> args) throws Exception {
        for (String api : API) {
            Class<?> type;
            try {
                type = Class.forName(api);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            for (Method method : type.getMethods()) {
                // Overloads are matched by name and parameter count only, then tried in the order
                // getMethods returns them.
                if (!method.getName().equals(name) || method.getParameterCount() != args.size()) continue;
                Object[] values = new Object[args.size()];
                Class<?>[] types = method.getParameterTypes();
                try {
                    for (int i = 0; i < values.length; i++) values[i] = convert(args.get(i), types[i]);
                } catch (IllegalArgumentException notThisOne) {
                    continue;
                }
                // A static method gets a null target; otherwise the class's public static INSTANCE
                // field supplies it, as a Kotlin object has, or getField throws.
                Object target = java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? null : type.getField("INSTANCE").get(null);
                // A void method gives null here, printed by run as "returned null".
                return method.invoke(target, values);
            }
        }
        throw new IllegalArgumentException("no call " + name + " with " + args.size() + " arguments");
    }

    /**
     * Tries exact types first, then broader ones: a Context-typed parameter, then any interface,
     * then any class with a public String constructor.
     */
    private Object convert(String arg, Class<?> type) throws Exception {
        if (type == String.class) return arg;
        if (type == AdType.class) return AdType.valueOf(arg);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(arg);
        if (type == int.class || type == Integer.class) return Integer.parseInt(arg);
        if (type == long.class || type == Long.class) return Long.parseLong(arg);
        // A Number parameter also gets a Double, so "3" is passed as 3.0.
        if (type == double.class || type == Double.class || type == Number.class) return Double.parseDouble(arg);
        if (type == JSONObject.class) return new JSONObject(arg);
        if (type == Bundle.class) return bundle(new JSONObject(arg));
        // True only for types that are both a supertype of Activity and a Context, such as Context
        // itself or Activity; these always get the game Activity, never a screen opened over it.
        if (type.isAssignableFrom(Activity.class) && Context.class.isAssignableFrom(type)) return game.get();
        // Any other interface becomes a printing proxy named by the argument text, so an interface
        // parameter never fails conversion.
        if (type.isInterface()) return listener(arg, type);
        try {
            // A class without a public String constructor makes this overload fail over to the
            // next.
            return type.getConstructor(String.class).newInstance(arg);
        } catch (NoSuchMethodException none) {
            throw new IllegalArgumentException("can't pass " + arg + " as " + type.getSimpleName());
        }
    }

    /**
     * JSON numbers keep their parsed kind: {"n":1,"big":5000000000,"x":1.5,"ok":true} gives
     * putInt, putLong, putDouble and putBoolean; strings, nested values and JSON null are stored
     * as their string form.
     */
    private static Bundle bundle(JSONObject json) throws Exception {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Long) bundle.putLong(key, (Long) value);
            else if (value instanceof Number) bundle.putDouble(key, ((Number) value).doubleValue());
            else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else bundle.putString(key, String.valueOf(value));
        }
        return bundle;
    }

    /** A callback named by the argument: prints each call it hears and returns nothing. */
    private static Object listener(String name, Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Proxy passes null args for a method with no parameters, printed as "()".
            String heard = args == null ? "" : Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", "));
            print(name + " heard " + method.getName() + "(" + heard + ")");
            // A Kotlin method returning Unit gets Unit.INSTANCE; every other method gets null.
            return method.getReturnType() == kotlin.Unit.class ? kotlin.Unit.INSTANCE : null;
        });
    }

    private ActivityController<? extends Activity> top() {
        return opened.isEmpty() ? game : opened.get(opened.size() - 1);
    }

    /** Closes the top screen if it finished, and opens each Activity the game was asked to start over the top screen. */
    private void switchScreens() throws Exception {
        ActivityController<? extends Activity> screen = top();
        // Only a screen over the game is closed here; the game itself stays the bottom screen.
        if (screen != game && screen.get().isFinishing()) {
            opened.remove(screen);
            // Mirrors the system's order: the finishing screen pauses, the one below restarts and
            // resumes, and only then is the finishing screen stopped and destroyed.
            screen.pause();
            top().restart().resume();
            screen.stop().destroy();
            print(screen.get().getClass().getSimpleName() + " finished");
        }
        Intent intent;
        // getNextStartedActivity removes each Intent from the queue it reads, so each is opened
        // once; several queued Intents stack in order, each over the previous one.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ActivityController<? extends Activity> below = top();
            below.pause();
            opened.add(Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            below.stop();
            print("opened " + intent.getComponent().getShortClassName());
        }
    }

    /** Runs the main looper for that many seconds of the plug-in's clock, one tick at a time. */
    private void advance(int seconds) throws Exception {
        // Each second is ten 100 ms steps, so advance(3) runs 30 idleFor calls; the 10 ms sleep
        // per step lets work on other threads run in real time, so the 3 s of clock also take at
        // least 300 ms.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        report();
    }

    private void report() throws Exception {
        // Screens are switched first so the dump below already shows Activities started during
        // this step.
        switchScreens();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            // Only items tagged "stub" or "SDK" (the tag SDKInfo logs under) or of level WARN and
            // above are printed; logsShown still moves past the rest.
            if (item.tag.equals("stub") || item.tag.equals("SDK") || item.type >= Log.WARN) {
                print(item.tag + ": " + item.msg);
            }
        }
        GameActivity activity = game.get();
        for (; heardShown < activity.heard.size(); heardShown++) {
            print("game heard " + activity.heard.get(heardShown));
        }
        StringBuilder screen = new StringBuilder();
        // The game's content view is dumped even when screens cover it, then each opened screen
        // from bottom to top.
        describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), 0, screen);
        print("on screen:\n" + screen);
        for (ActivityController<? extends Activity> over : opened) {
            screen.setLength(0);
            describe(over.get().getWindow().getDecorView().findViewById(android.R.id.content), 0, screen);
            print("over it, " + over.get().getClass().getSimpleName() + ":\n" + screen);
        }
    }

    /**
     * One line per visible view, indented four spaces per level starting with one indent; a view
     * that is not VISIBLE is left out along with its whole subtree. Sizes print as the raw values,
     * so MATCH_PARENT width and WRAP_CONTENT height show as -1x-2.
     */
    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.append("    ".repeat(depth + 1)).append(view.getClass().getSimpleName());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) out.append(" ").append(params.width).append("x").append(params.height);
        if (params instanceof android.widget.RelativeLayout.LayoutParams) {
            int[] rules = ((android.widget.RelativeLayout.LayoutParams) params).getRules();
            if (rules[android.widget.RelativeLayout.ALIGN_PARENT_TOP] != 0) out.append(" at top");
            if (rules[android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM] != 0) out.append(" at bottom");
        }
        if (view instanceof android.widget.TextView) {
            // Buttons extend TextView, so their label is printed too.
            out.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }

    private static void print(String line) {
        System.out.println("  " + line);
    }

    /** Splits at separators outside {} and []. */
    private static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        StringBuilder part = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Brackets are counted rather than paired, so "a;{"x":[1;2]};b" split at ';' gives [a,
            // {"x":[1;2]}, b].
            if (c == '{' || c == '[') depth++;
            if (c == '}' || c == ']') depth--;
            if (c == separator && depth == 0) {
                parts.add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        // The last part is added even when empty, so "" gives [""] and "a," gives [a, ""].
        parts.add(part.toString());
        return parts;
    }
}
