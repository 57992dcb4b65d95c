// Stand-in for the JavaObject library: calls methods by reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject InitializeContext(BA ba) {
        setObject(ba.activity != null ? ba.activity : ba.context);
        return this;
    }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    private static Class<?> boxed(Class<?> c) {
        return c == int.class ? Integer.class : c == long.class ? Long.class : c == boolean.class ? Boolean.class
                : c == double.class ? Double.class : c == float.class ? Float.class : c;
    }

    /** Calls the method of that name whose parameters take the arguments (static on a class). */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : c.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (!m.getName().equals(name) || p.length != args.length) continue;
            boolean fits = true;
            for (int i = 0; i < p.length; i++)
                fits &= args[i] == null || boxed(p[i]).isInstance(args[i]);
            if (fits) return m.invoke(target instanceof Class ? null : target, args);
        }
        throw new NoSuchMethodException(name);
    }
}
