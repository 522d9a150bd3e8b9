// Stand-in for Forge 1.20.1's MinecraftForge with its event bus: only the members the mod calls, working in memory.
package net.minecraftforge.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private final List<Object[]> listeners = new ArrayList<>();

        @Override public void register(Object target) {
            boolean statics = target instanceof Class<?>;
            Class<?> cls = statics ? (Class<?>) target : target.getClass();
            for (Method m : cls.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
                m.setAccessible(true);
                listeners.add(new Object[] { m, statics ? null : target });
            }
        }

        @Override public void post(Event event) {
            // Listeners run in registration order only; Forge's bus also orders them by
            // EventPriority and honours cancellation, which this stub lacks.
            for (Object[] l : new ArrayList<>(listeners)) {
                Method m = (Method) l[0];
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.invoke(l[1], event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException re) throw re;
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    };
}
