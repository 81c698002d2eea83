/*
 * JUnit rule and static helpers for the Robolectric tests. Before each test it starts a Backend;
 * after the test it stops that backend and clears Glide, so no image state carries into the next
 * test. waitFor drives the main looper while it polls. Reply turns a task's callback interface
 * into a recorder that the test thread then waits on through value() or error().
 */
package com.garvabex.mobiletv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.bumptech.glide.Glide;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared test helper. As a @Rule it runs the replacement backend (backend.url) for each test. */
public class TestSupport extends ExternalResource {
    /**
     * Public so that tests can read what the backend received, as in app.backend.received(...).
     */
    public Backend backend;

    @Override
    protected void before() {
        backend = Backend.start();
    }

    /** Stops the backend and resets Glide's singleton (its tearDown is not public). */
    @Override
    protected void after() {
        backend.stop();
        // If Glide lacks the method or it fails, the test fails with an AssertionError instead of
        // carrying on with the old singleton.
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The ANDROID_ID that ResourceUtils.getDeviceId reads. */
    public static void setDeviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    public static void setPreference(String key, String value) {
        // commit writes synchronously, so the value is already stored when the activity under test
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    /** Runs the main looper (where tasks post onPostExecute) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms sleep make the 10 s limit. The condition is checked after each idle,
        // so one that already holds returns after a single idle.
        for (int i = 0; i < 500; i++) {
            // Idling runs posted main-thread work such as task callbacks, and only that work can
            // change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** What a task's callback got: as(Callback.class) records onError's message, or the other method's argument. */
    public static class Reply<T> {
        /**
         * The fields are volatile so writes made on another thread are seen by the polling thread.
         * done is written last, so once it reads true the value or error is already in place.
         */
        volatile boolean done;
        volatile Object value;
        volatile String error;

        public <C> C as(Class<C> callback) {
            return callback.cast(Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[] {callback}, (p, m, a) -> {
                // Object's own methods such as toString and equals are answered by the Reply
                // itself, so printing the proxy does not count as a callback.
                if (m.getDeclaringClass() == Object.class) return m.invoke(this, a);
                if (m.getName().equals("onError")) error = (String) a[0];
                else value = a[0];
                done = true;
                return null;
            }));
        }

        /** Waits for the callback; fails if it was onError. */
        @SuppressWarnings("unchecked")
        public T value() {
            waitFor(() -> done);
            if (error != null) throw new AssertionError("onError: " + error);
            return (T) value;
        }

        /** Waits for the callback; fails unless it was onError. */
        public String error() {
            waitFor(() -> done);
            if (error == null) throw new AssertionError("no error, got " + value);
            return error;
        }
    }
}
