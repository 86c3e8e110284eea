// Stand-in for Forge 47: only what the mod uses.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

// Listeners run by priority, then registration order. A lambda listener whose event type the
// generic signature hides (addListener(Consumer)) is matched by trial: the lambda's own cast
// rejects other event types before any handler code runs, and the answer is cached per class.
public class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, List<Listener>> cache = new ConcurrentHashMap<>();

    public EventBus(String name) {
        this.name = name;
    }

    private record Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type,
                            Consumer<Event> call, Map<Class<?>, Boolean> accepts) {
        boolean handles(Class<?> eventClass) {
            if (type != null) return type.isAssignableFrom(eventClass);
            Boolean known = accepts.get(eventClass);
            return known == null || known;
        }
    }

    private void add(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
        listeners.add(new Listener(owner, priority, receiveCanceled, type, call, new ConcurrentHashMap<>()));
        cache.clear();
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : methods(cls)) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, receiver, e));
        }
    }

    private static List<Method> methods(Class<?> cls) {
        List<Method> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isSynthetic()) out.add(m);
            }
        }
        return out;
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            throw sneaky(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException sneaky(Throwable t) throws X {
        throw (X) t;
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
        cache.clear();
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        add(consumer, priority, receiveCanceled, null, (Consumer<Event>) consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(consumer, priority, receiveCanceled, eventType, e -> consumer.accept(eventType.cast(e)));
    }

    @Override
    public boolean post(Event event) {
        Class<?> ec = event.getClass();
        List<Listener> list = cache.computeIfAbsent(ec, c -> listeners.stream()
                .filter(l -> l.handles(c))
                .sorted(Comparator.comparing(Listener::priority))
                .toList());
        for (Listener l : list) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            // Forge learns a bare Consumer's event type from its generic signature when the
            // listener is added. This stub instead calls an untyped listener for each event class
            // it has no answer for yet, and records the outcome only once the call returns or the
            // listener's own cast fails.
            if (l.type != null || l.accepts.containsKey(ec)) {
                if (!l.handles(ec)) continue;
                l.call.accept(event);
                continue;
            }
            try {
                l.call.accept(event);
                l.accepts.put(ec, true);
            } catch (ClassCastException ex) {
                // A ClassCastException from handler code is rethrown with nothing recorded, so the
                // same listener is tried again on the next post of that class. After a rejection,
                // the cached list is dropped so the next post rebuilds it without this listener.
                if (!castRejected(ex, l.call.getClass())) throw ex;
                l.accepts.put(ec, false);
                cache.remove(ec);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    // A rejection by the listener's own cast has no frame of handler code above this bus (lambda
    // frames are hidden) or comes from the consumer's accept bridge itself.
    private static boolean castRejected(ClassCastException ex, Class<?> consumerClass) {
        StackTraceElement[] st = ex.getStackTrace();
        if (st.length == 0) return true;
        String top = st[0].getClassName();
        return top.equals(EventBus.class.getName()) || top.contains("$$Lambda")
                || top.equals(consumerClass.getName()) && st[0].getMethodName().equals("accept")
                && st.length > 1 && st[1].getClassName().equals(EventBus.class.getName());
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
