package app.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.caller.api.ICaller;
import app.caller.api.IListenerCaller;
import app.caller.api.IServiceCaller;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteCallerTest {

    public interface Greeter extends IServiceCaller {
        String greet(String name);
    }

    public interface Watcher extends IListenerCaller {
        String seen(String event);
    }

    public interface Unregistered extends IServiceCaller {
        String ask();
    }

    @Test
    public void aServiceAnswersFromTheFirstRegisteredAndListenersAllHear() {
        List<String> heard = new ArrayList<>();
        RemoteCaller caller = RemoteCaller.getInstance();
        caller.register((Greeter) name -> "hello " + name);
        caller.register((Greeter) name -> "second " + name);
        caller.register((Watcher) event -> { heard.add("a:" + event); return "a"; });
        caller.register((Watcher) event -> { heard.add("b:" + event); return "b"; });

        assertEquals("hello ann", caller.createProxy(Greeter.class).greet("ann"));
        assertNull(caller.createProxy(Watcher.class).seen("start"));
        assertEquals(List.of("a:start", "b:start"), heard);
        assertNull(caller.createProxy(Unregistered.class).ask());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aProxyIsOnlyMadeForServiceOrListenerInterfaces() {
        RemoteCaller.getInstance().createProxy(ICaller.class);
    }
}
