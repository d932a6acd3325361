/*
 * Stand-in for the system's binding and starting of the app's own services, which a Robolectric run
 * has not got (it hands a connection only a binder that a test registered, and only records a
 * started intent). As on a phone, a service the app's manifest declares is created once, the first
 * time it is bound or started: bindService asks it for its binder with the binding's intent and hands
 * the binder on to the connection, through Robolectric's own binding; startService and
 * startForegroundService deliver onStartCommand with the intent on the app's main thread (an
 * IntentService then handles it on its worker thread).
 * Robolectric puts it in place of ContextImpl's shadow (src/test/resources/robolectric.properties).
 */
package standin.device;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceBinder extends ShadowContextImpl {
    /** The app's services running, by name, and how many starts each was given (kept on the app's own context). */
    private final Map<ComponentName, Service> running = new HashMap<>();
    private final Map<ComponentName, Integer> starts = new HashMap<>();

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Service service = running(intent);
        if (service != null) {
            ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        }
        return super.bindService(intent, connection, flags);
    }

    /** startForegroundService comes here too. The start is still recorded, as Robolectric records it. */
    @Implementation
    protected ComponentName startService(Intent intent) {
        ComponentName started = super.startService(intent);
        new Handler(Looper.getMainLooper()).post(() -> {
            Service service = running(intent);
            if (service != null) {
                service.onStartCommand(intent, 0, app().starts.merge(intent.getComponent(), 1, Integer::sum));
            }
        });
        return started;
    }

    /** The app's own declared service the intent names, created once; null for any other. */
    private static Service running(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = intent.getComponent();
        if (name == null || !name.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            String type = app.getPackageManager().getServiceInfo(name, 0).name;
            Service service = app().running.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(type).asSubclass(Service.class), intent).create().get();
                app().running.put(name, service);
            }
            return service;
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException notDeclared) {
            return null; // not one of the app's services: bound or started as Robolectric does any other
        }
    }

    private static ServiceBinder app() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
    }
}
