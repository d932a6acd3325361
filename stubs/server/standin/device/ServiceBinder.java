/*
 * Stand-in for the system's binding of the app's own services, which a Robolectric run has not got
 * (it hands a connection only a binder that a test registered). As on a phone, bindService to a
 * service the app's manifest declares creates that service once, asks it for its binder with the
 * binding's intent and hands the binder on to the connection, through Robolectric's own binding.
 * Robolectric puts it in place of ContextImpl's shadow (src/test/resources/robolectric.properties).
 */
package standin.device;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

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
    /** The app's services running, by name (kept on the app's own context). */
    private final Map<ComponentName, Service> running = new HashMap<>();

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = intent.getComponent();
        if (name != null && name.getPackageName().equals(app.getPackageName())) {
            try {
                String type = app.getPackageManager().getServiceInfo(name, 0).name;
                Map<ComponentName, Service> services = ((ServiceBinder) Shadow.extract(app.getBaseContext())).running;
                Service service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(type).asSubclass(Service.class), intent).create().get();
                    services.put(name, service);
                }
                ((ShadowApplication) Shadow.extract(app)).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException notDeclared) {
                // not one of the app's services: bound as Robolectric binds any other
            }
        }
        return super.bindService(intent, connection, flags);
    }
}
