// Stand-in for FML (the game's mod loader): the event bus, dispatching by the handler's parameter type.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> listeners = new ArrayList<Object>();

    /** Finds the public @SubscribeEvent methods, inherited ones included; an object registered twice is kept once. */
    public void register(Object target) {
        for (Object l : listeners) {
            if (l == target) return;
        }
        listeners.add(target);
    }

    public void post(Object event) {
        for (Object l : new ArrayList<Object>(listeners)) {
            for (Method m : l.getClass().getMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    invoke(m, l, event);
                }
            }
        }
    }

    public static void invoke(Method m, Object target, Object event) {
        try {
            m.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
