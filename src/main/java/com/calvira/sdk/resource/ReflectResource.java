/*
 * Looks up resources by name in the plugin package through a shared ProxyContextImpl, and fills
 * fields and click handlers marked with Inject and OnClick. getInstance rebuilds the proxy context
 * whenever a different context is passed in, so every lookup uses the context of the most recent
 * caller. Most name lookups call getIdentifier against the proxy's package name. Layout and view
 * ids fall back to the SDK's own R classes, and styleables are read by reflection from the R class
 * named after that package.
 */
package com.calvira.sdk.resource;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.calvira.sdk.R;
import com.calvira.sdk.constant.SdkConstants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 功能描述:反射资源类
 */
public class ReflectResource {
    /**
     * Static, and reassigned both by getInstance and by the constructor, so every instance shares
     * the most recently created proxy context.
     */
    public static ProxyContextImpl proxyContext;
    private static ReflectResource mInstance;

    private ReflectResource(ProxyContextImpl proxyContext) {
        this.proxyContext = proxyContext;
    }

    /**
     * 尚未创建或传入的上下文与当前代理上下文的基础上下文不同时，重新创建代理上下文与实例
     */
    public static ReflectResource getInstance(Context context) {
        // A null context reuses the existing instance once one exists. A context other than the
        // current base context, such as a new Activity, replaces both the proxy context and the
        // instance, which reloads the plugin APK.
        if (mInstance == null || proxyContext == null || (proxyContext != null && context != null
                && !context.equals(
                proxyContext.getBaseContext()))) {
            synchronized (ReflectResource.class) {
                proxyContext = new ProxyContextImpl(context, SdkConstants.debugMode);
                mInstance = new ReflectResource(proxyContext);
            }
        }
        return mInstance;
    }

    public Animation getAnim(Context context, String animName) {
        Animation anim = null;
        // If the name is unknown, getAnimId yields 0 and getAnimation throws
        // Resources.NotFoundException, which this method does not catch.
        XmlPullParser parser = getAnimXml(animName);
        AttributeSet attributeSet = Xml.asAttributeSet(parser);
        try {
            anim = createAnimationFromXml(context, parser, null, attributeSet);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the resource parser even when parsing fails.
            if (parser instanceof XmlResourceParser) {
                ((XmlResourceParser) parser).close();
            }
        }
        return anim;
    }

    /**
     * Finds the nested class of <package>.R whose simple name equals type, then returns the value
     * of its public field named resName. Returns null when the class or field is absent or
     * reflection fails.
     */
    private Object getResourceId(String resName, String type) {
        Object resultId = null;
        String packageName = proxyContext.getPackageName() + ".R";
        Class<?> R;
        try {
            R = Class.forName(packageName);
            Class<?>[] classes = R.getClasses();
            Class<?> desireClass = null;
            for (Class<?> inter : classes) {
                if (inter.getSimpleName().equals(type)) {
                    desireClass = inter;
                    break;
                }
            }

            if (desireClass != null) {

                Field[] fields = desireClass.getFields();
                for (Field field : fields) {
                    String fieldName = field.getName();
                    if (fieldName.equals(resName)) {
                        System.out.println(fieldName);
                        resultId = field.get(null);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultId;
    }

    /**
     * 通过反射直接读取SDK自身R类中的资源id，找不到时返回0
     */
    private int resolveSdkResourceId(Class<?> sdkRClass, String resourceName) {
        // getField sees only public fields; a missing field or a value that is not an int gives 0,
        // the same "not found" value that getIdentifier returns.
        try {
            Field field = sdkRClass.getField(resourceName);
            return field.getInt(null);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Reads sibling elements until the END_TAG that closes the starting depth, and a set element
     * recurses so its children are added to it. For a file whose root is set, the top call starts
     * at depth 0, the recursion stops at the set's END_TAG at depth 1, and the set with its
     * children is returned. With several top-level elements, only the last one created is
     * returned.
     */
    private Animation createAnimationFromXml(Context c, XmlPullParser parser,
            AnimationSet parent, AttributeSet attrs) throws XmlPullParserException, IOException {

        Animation anim = null;

        int type;
        int depth = parser.getDepth();

        while (((type = parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("set")) {
                anim = new AnimationSet(c, attrs);
                createAnimationFromXml(c, parser, (AnimationSet) anim, attrs);
            } else if (name.equals("scale")) {
                anim = new ScaleAnimation(c, attrs);
            } else if (name.equals("alpha")) {
                anim = new AlphaAnimation(c, attrs);
            } else if (name.equals("rotate")) {
                anim = new RotateAnimation(c, attrs);
            } else if (name.equals("translate")) {
                anim = new TranslateAnimation(c, attrs);
            } else {
                // Any other tag aborts parsing with an unchecked exception that getAnim does not
                // catch.
                throw new RuntimeException("Unknown animation name: " + parser.getName());
            }
            if (parent != null) {
                parent.addAnimation(anim);
            }
        }
        return anim;
    }

    public int getAnimId(String resName) {
        return proxyContext.getResources()
                .getIdentifier(resName, "anim", proxyContext.getPackageName());
    }

    public XmlPullParser getAnimXml(String resName) {
        int resId = getAnimId(resName);
        return proxyContext.getResources().getAnimation(resId);
    }

    public int getColor(String resName) {
        int resId = getColorId(resName);
        // As in the other by-name getters below, an unknown name gives id 0 and the Resources call
        // throws Resources.NotFoundException.
        return proxyContext.getResources().getColor(resId);
    }

    public int getColorId(String colorName) {

        return proxyContext.getResources()
                .getIdentifier(colorName, "color", proxyContext.getPackageName());
    }

    public float getDimens(String resName) {
        int resId = getDimensId(resName);
        return proxyContext.getResources().getDimension(resId);
    }

    public int getDimensId(String resName) {
        return proxyContext.getResources()
                .getIdentifier(resName, "dimen", proxyContext.getPackageName());
    }

    public Drawable getDrawable(String resName) {
        int resId = getDrawableId(resName);
        return proxyContext.getResources().getDrawable(resId);
    }

    public int getDrawableId(String resName) {
        return proxyContext.getResources()
                .getIdentifier(resName, "drawable", proxyContext.getPackageName());
    }

    public int getLayoutId(String resName) {
        int id = proxyContext.getResources()
                .getIdentifier(resName, "layout", proxyContext.getPackageName());
        // A lookup miss, for example when no plugin resources were loaded, falls back to the
        // public field of the same name in the SDK's R.layout class.
        if (id != 0) {
            return id;
        }
        // 查找不到时回退为直接反射读取SDK的R类
        return resolveSdkResourceId(R.layout.class, resName);
    }

    /**
     * Inflates with the proxy context's inflater and no parent, so the root's layout params are
     * ignored; any failure, including an unknown name, is logged and gives null.
     */
    public View getLayoutView(String resName) {
        try {
            int layoutId = getLayoutId(resName);
            LayoutInflater inflater =
                    (LayoutInflater) proxyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            XmlResourceParser layoutParser = proxyContext.getResources().getLayout(layoutId);
            try {
                return inflater.inflate(layoutParser, null);
            } finally {
                layoutParser.close();
            }
        } catch (Exception e) {
            Log.e("XJLog", "getLayoutView failed: layoutName=" + resName, e);
            return null;
        }
    }

    public int getRawId(String resName) {
        return proxyContext.getResources()
                .getIdentifier(resName, "raw", proxyContext.getPackageName());
    }

    public String getString(String resName) {
        int resId = getStringId(resName);
        return proxyContext.getResources().getString(resId);
    }

    public int getStringId(String resName) {
        return proxyContext.getResources()
                .getIdentifier(resName, "string", proxyContext.getPackageName());
    }

    public int getStyleId(String resName) {
        return proxyContext.getResources()
                .getIdentifier(resName, "style", proxyContext.getPackageName());
    }

    public int getStyleable(String resName) {
        Object styleable = getResourceId(resName, "styleable");
        // Styleable array entries hold int[] values, which are not Integer, so for them this
        // returns 0.
        return styleable instanceof Integer ? (Integer) styleable : 0;
    }

    public int[] getStyleableArray(String resName) {
        // Throws ClassCastException when the named field holds an int rather than an int[]; a
        // missing name returns null.
        return (int[]) getResourceId(resName, "styleable");
    }

    public int getStyleableId(String resName) {
        return getStyleable(resName);
    }

    public View getWidgetView(View view, String idName) {
        // Returns null without calling findViewById when the view is null or the id name resolves
        // to 0.
        if (view == null) {
            return null;
        }
        int viewId = getWidgetViewID(idName);
        if (viewId == 0) {
            return null;
        }
        return view.findViewById(viewId);
    }

    public int getWidgetViewID(String resName) {
        int id = proxyContext.getResources()
                .getIdentifier(resName, "id", proxyContext.getPackageName());
        if (id != 0) {
            return id;
        }
        // 同getLayoutId：回退为直接反射读取SDK的R类
        return resolveSdkResourceId(R.id.class, resName);
    }

    /**
     * Scans only the fields declared on the object's own class. Each field whose Inject value is
     * non-empty is set to the matching child of view, or to null when there is none. Any failure
     * to set a field is caught for that field alone, so a type mismatch skips it and the loop
     * continues.
     */
    public void inject(View view, Object object) {
        Class<?> clazz = object.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            Inject inject = field.getAnnotation(Inject.class);

            if (inject != null) {
                String id = inject.value();
                if (!TextUtils.isEmpty(id)) {
                    field.setAccessible(true);
                    try {
                        field.set(object, getWidgetView(view, id));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Works like inject(View, Object) but searches the window's decor view. Only
     * IllegalAccessException is caught here, so a field of an incompatible type throws out of the
     * loop.
     */
    public void inject(Activity activity) {

        Class<?> clazz = activity.getClass();
        Field[] fields = clazz.getDeclaredFields();
        View view = activity.getWindow().getDecorView();
        for (Field field : fields) {

            Inject inject = field.getAnnotation(Inject.class);

            if (inject != null) {
                String id = inject.value();

                if (!TextUtils.isEmpty(id)) {
                    field.setAccessible(true);

                    try {
                        field.set(activity, getWidgetView(view, id));

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void injectEvent(Activity activity) {
        Class<?> clazz = activity.getClass();
        Method[] methods = clazz.getDeclaredMethods();
        try {
            clazz.getMethod("findViewById", new Class[]{int.class});
            if (methods != null && methods.length > 0) {
                for (Method method : methods) {
                    if (method.isAnnotationPresent(OnClick.class)) {
                        Annotation annotation = method.getDeclaredAnnotation(OnClick.class);
                        if (annotation instanceof OnClick) {
                            String value = ((OnClick) annotation).value();
                            View view =
                                    getWidgetView(activity.getWindow().getDecorView(), value);
                            if (view == null) {
                                continue;
                            }
                            // The setter name and listener type come from the EventBase annotation
                            // on the OnClick type itself, so every OnClick method is bound the
                            // same way.
                            EventBase eventBase =
                                    OnClick.class.getAnnotation(EventBase.class);
                            String listenerSetter = eventBase.listenerSetter();
                            Class<?> listenerType = eventBase.listenerType();
                            Method metmodLSV =
                                    view.getClass().getMethod(listenerSetter, listenerType);
                            // The proxy forwards every listener call to the annotated method with
                            // no arguments, so that method must take no parameters.
                            Object obj =
                                    Proxy.newProxyInstance(listenerType.getClassLoader(),
                                            new Class[]{listenerType},
                                            new MethodInvocationHandler(activity, method));
                            metmodLSV.invoke(view, new Object[]{obj});
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The catch wraps the whole loop, so one failure stops binding for all remaining
            // methods.
            e.printStackTrace();
        }

    }

    /**
     * Works like inject(View, Object) but also scans the fields of the direct superclass, only one
     * level up.
     */
    public void injectSuper(View view, Object object) {
        Class<?> clazz = object.getClass();
        List<Field> fields = new ArrayList<>();
        fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null) {
            fields.addAll(Arrays.asList(superClass.getDeclaredFields()));
        }

        for (Field field : fields
        ) {
            Inject inject = field.getAnnotation(Inject.class);
            if (inject != null) {
                String id = inject.value();
                if (!TextUtils.isEmpty(id)) {
                    field.setAccessible(true);
                    try {
                        field.set(object, getWidgetView(view, id));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Binds the OnClick methods declared on the object's own class to views found under the given
     * view, using the same proxy listener as injectEvent(Activity).
     */
    public void injectEvent(View view, Object object) {
        Class<?> clazz = object.getClass();
        Method[] methods = clazz.getDeclaredMethods();
        try {

            if (methods != null && methods.length > 0) {
                for (Method method : methods) {
                    if (method.isAnnotationPresent(OnClick.class)) {
                        Annotation annotation = method.getDeclaredAnnotation(OnClick.class);
                        if (annotation instanceof OnClick) {
                            String value = ((OnClick) annotation).value();
                            View v = getWidgetView(view, value);
                            if (v == null) {
                                continue;
                            }
                            EventBase eventBase = OnClick.class.getAnnotation(EventBase.class);
                            String listenSetterName = eventBase.listenerSetter();
                            Class<?> listenerType = eventBase.listenerType();
                            Method setListenerMethod = v.getClass().getMethod(listenSetterName, listenerType);
                            MethodInvocationHandler handler = new MethodInvocationHandler(object, method);
                            Object listener =
                                    Proxy.newProxyInstance(listenerType.getClassLoader(),
                                            new Class[]{listenerType}, handler);
                            setListenerMethod.invoke(v, new Object[]{listener});
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InputStream openRawResource(String name) {

        // An unknown name gives id 0 and openRawResource throws; the caller must close the
        // returned stream.
        int raw = getRawId(name);

        return proxyContext.getResources().openRawResource(raw);
    }

    public int getColor(int resId) {
        return proxyContext.getResources().getColor(resId);
    }

    public Drawable getDrawable(int resId) {
        return proxyContext.getResources().getDrawable(resId);
    }

    public String getString(String key, Object... args) {
        // Looks the string up by name and formats it with args; an unknown key throws as in
        // getString(String).
        return proxyContext.getResources().getString(getStringId(key), args);
    }

    public String getString(int resId) {
        return proxyContext.getResources().getString(resId);
    }
}
