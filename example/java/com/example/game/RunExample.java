package com.example.game;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.internal.AdType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import configserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric with the config server stand-in, makes the calls
 * named in -Dcalls and prints what came back. A call is "name:arg1;arg2"; calls are separated by
 * commas. Names are the public methods of the plug-in's host API (AdManager2 and the analytics
 * objects), plus "wait:seconds", "pause", "resume", "destroy" and "restart".
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {
    private static final String[] API = {
            "com.facebook.internal.AdManager2", "com.plugin.analytics.AnalyticsControl",
            "com.plugin.analytics.UAEventTools", "com.plugin.analytics.CrossPromoManager",
            "com.facebook.internal.ConsentManager", "com.facebook.internal.AgePolicy"};

    private ActivityController<GameActivity> game;
    private int logsShown;
    private int heardShown;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = null;
        ConfigServer server = new ConfigServer(18080, new File("stubs/configserver")).start();
        try {
            print("start the game");
            game = Robolectric.buildActivity(GameActivity.class).setup();
            advance(5);
            for (String call : split(System.getProperty("calls", ""), ',')) {
                if (!call.isEmpty()) run(call.trim());
            }
        } finally {
            server.stop();
        }
    }

    private void run(String call) throws Exception {
        int colon = call.indexOf(':');
        String name = colon < 0 ? call : call.substring(0, colon);
        List<String> args = colon < 0 ? new ArrayList<>() : split(call.substring(colon + 1), ';');
        System.out.println("\n> " + name + args);
        switch (name) {
            case "wait": advance(Integer.parseInt(args.get(0))); return;
            case "pause": game.pause(); break;
            case "resume": game.resume(); break;
            case "destroy": game.pause().stop().destroy(); break;
            case "restart": game = Robolectric.buildActivity(GameActivity.class).setup(); break;
            default: System.out.println("  returned " + invoke(name, args));
        }
        advance(3);
    }

    private Object invoke(String name, List<String> args) throws Exception {
        for (String api : API) {
            Class<?> type;
            try {
                type = Class.forName(api);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            for (Method method : type.getMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != args.size()) continue;
                Object[] values = new Object[args.size()];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < values.length; i++) values[i] = convert(args.get(i), types[i]);
                Object target = java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? null : type.getField("INSTANCE").get(null);
                return method.invoke(target, values);
            }
        }
        throw new IllegalArgumentException("no call " + name + " with " + args.size() + " arguments");
    }

    private static Object convert(String arg, Class<?> type) throws Exception {
        if (type == String.class) return arg;
        if (type == AdType.class) return AdType.valueOf(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        if (type == int.class) return Integer.parseInt(arg);
        if (type == double.class) return Double.parseDouble(arg);
        if (type == JSONObject.class) return new JSONObject(arg);
        throw new IllegalArgumentException("can't pass " + arg + " as " + type.getSimpleName());
    }

    /** Runs the main looper for that many seconds of the plug-in's clock, one tick at a time. */
    private void advance(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        report();
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (item.tag.equals("stub") || item.tag.equals("SDK") || item.type >= Log.WARN) {
                print(item.tag + ": " + item.msg);
            }
        }
        GameActivity activity = game.get();
        for (; heardShown < activity.heard.size(); heardShown++) {
            print("game heard " + activity.heard.get(heardShown));
        }
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView().findViewById(android.R.id.content), 0, screen);
        print("on screen:\n" + screen);
    }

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
            if (c == '{' || c == '[') depth++;
            if (c == '}' || c == ']') depth--;
            if (c == separator && depth == 0) {
                parts.add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        return parts;
    }
}
