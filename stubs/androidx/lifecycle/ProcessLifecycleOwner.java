/*
 * Stand-in for androidx's ProcessLifecycleOwner (lifecycle-process, an AAR that Maven puts on no
 * class path). Once init, standing in for androidx's start-up initializer, has hooked it to the
 * Application, its lifecycle follows the app's activities: ON_START when the first one starts,
 * ON_STOP when the last one stops. Observers' methods are called through lifecycle-common's
 * Lifecycling, and an observer added later is brought up to the current state.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;
    private int startedActivities;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, eventObserver);
            for (State s = State.INITIALIZED; s.compareTo(state) < 0; s = Event.upFrom(s).getTargetState()) {
                eventObserver.onStateChanged(ProcessLifecycleOwner.this, Event.upFrom(s));
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    public static ProcessLifecycleOwner get() {
        return owner;
    }

    /** Hooks a new process lifecycle to the application, as the app's process starts. */
    public static void init(Application application) {
        ProcessLifecycleOwner processOwner = new ProcessLifecycleOwner();
        owner = processOwner;
        processOwner.dispatch(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (processOwner.startedActivities++ == 0) {
                    processOwner.dispatch(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // In this stub, ON_STOP is sent as soon as the count reaches zero, and ON_RESUME
                // and ON_PAUSE are never sent. The androidx class sends both and holds ON_PAUSE
                // and ON_STOP back for a short delay after the last activity pauses and stops.
                if (--processOwner.startedActivities == 0) {
                    processOwner.dispatch(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void dispatch(Lifecycle.Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver eventObserver : new ArrayList<>(observers.values())) {
            eventObserver.onStateChanged(this, event);
        }
    }
}
