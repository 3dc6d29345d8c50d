package com.bradanix.fish;

import android.view.View;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example, not a test: starts MainActivity as Android does, then makes each call of the calls
 * file (-Dcalls=..., one "method arg" a line, several args split by " | ") as Unity's scripts do,
 * printing return values, the messages handed to UnitySendMessage and the app's log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @BeforeClass
    public static void printLog() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void run() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AndroidHost host = new AndroidHost(main);
        host.settle();
        String calls = System.getProperty("calls", "src/test/resources/example-calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.trim().split(" ", 2);
            String[] args = parts.length > 1 ? parts[1].split(" \\| ") : new String[0];
            Method method = find(parts[0], args.length);
            Object[] values = new Object[method.getParameterCount()];
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                values[i] = type == View.class ? null : type == int.class ? Integer.valueOf(args[i]) : args[i];
            }
            System.out.println("\n[unity] call " + line.trim());
            Object result;
            try {
                result = method.invoke(main, values);
            } catch (java.lang.reflect.InvocationTargetException e) {
                result = "an exception: " + e.getCause();
            }
            if (method.getReturnType() != void.class) {
                System.out.println("[unity] " + parts[0] + " returned " + result);
            }
            host.settle();
        }
    }

    /** A public method of MainActivity with that many String or int args, or with one View arg when none are given. */
    private static Method find(String name, int argCount) throws NoSuchMethodException {
        for (Method m : MainActivity.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            boolean viewHandler = argCount == 0 && types.length == 1 && types[0] == View.class;
            boolean plain = types.length == argCount && (argCount == 0 || types[0] != View.class);
            if (m.getName().equals(name) && (viewHandler || plain)) {
                return m;
            }
        }
        throw new NoSuchMethodException(name + " with " + argCount + " args");
    }
}
