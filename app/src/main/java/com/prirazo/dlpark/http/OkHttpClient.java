/*
 * Posts a JSON body over HttpURLConnection on a new thread, maps the JSON reply onto a ResBase
 * subclass by reflection, and hands the result to a callback on the main thread. post shows a
 * progress dialog for Activity contexts and request does the I/O. parse, helped by findKey,
 * resolve and value, builds the object. deliver then picks success, failure or the shared login
 * listener from RetCode. Only the class of the proto argument is used; that instance is never
 * filled.
 */
package com.prirazo.dlpark.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.ui.widget.ProgressDialogBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OkHttpClient {

    public interface OnApiResponse {
        void onSuccess(Object o);

        void onFailure(String s);
    }

    public interface OnLoginListener {
        void onNeedLogin();
    }

    /**
     * One static listener serves the whole app; it must be set before requests if code 2 is to
     * reach it.
     */
    private static OnLoginListener loginListener;

    public static void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public static void post(final OnApiResponse cb, final String url, final ResBase proto,
                            final JSONObject params, Context ctx) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Only Activity contexts get a dialog, and it is dismissed on the main thread whatever the
        // outcome.
        final ProgressDialogBar dialog = ctx instanceof Activity ? ProgressDialogBar.createDialog(ctx) : null;
        if (dialog != null) {
            dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResBase res = null;
                try {
                    // Any exception leaves res null and becomes a failure: a connect or read
                    // error, text that is not JSON, or a field value that cannot be converted.
                    res = (ResBase) parse(new JSONObject(request(url, params)), proto.getClass());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ResBase result = res;
                // Dismissal and callbacks run on the main looper, so callbacks may touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        deliver(cb, result);
                    }
                });
            }
        }).start();
    }

    private static void deliver(OnApiResponse cb, ResBase res) {
        if (res == null) {
            cb.onFailure("网络连接失败");
        } else if (res.RetCode == 0 || res.RetCode == 4 || res.RetCode == -1) {
            cb.onSuccess(res);
        } else if (res.RetCode == 2 && loginListener != null) {
            loginListener.onNeedLogin();
        } else {
            // A missing Message becomes an empty string rather than null.
            cb.onFailure(res.Message == null ? "" : res.Message);
        }
    }

    private static String request(String url, JSONObject params) throws Exception {
        // When the dlpark.server system property is set, its value replaces the scheme, host and
        // port, and u.getFile keeps the path and query of the original URL.
        String server = System.getProperty("dlpark.server");
        if (server != null) {
            URL u = new URL(url);
            url = server + u.getFile();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // A null params sends an empty JSON object.
            out.write((params == null ? "{}" : params.toString()).getBytes("UTF-8"));
            out.close();
            // Status 400 and above reads the error stream, so an error body in the JSON envelope
            // is still parsed and its RetCode decides the outcome.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // read returns -1 at end of stream; 0 cannot occur with this non-empty buffer.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // Runs on every path, including after an exception.
            conn.disconnect();
        }
    }

    /**
     * Creates cls through its no-argument constructor, then walks from cls up through its
     * superclasses. Subclass fields are therefore set before inherited ones such as RetCode,
     * Message and Data. Only public, non-static fields are filled, and an absent or JSON-null key
     * leaves the field at its default.
     */
    private static Object parse(JSONObject json, Class<?> cls) throws Exception {
        Object obj = cls.newInstance();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !Modifier.isPublic(f.getModifiers())) {
                    continue;
                }
                String key = findKey(json, f.getName(), cls);
                if (key == null || json.isNull(key)) {
                    continue;
                }
                // Generic types resolve against cls, the class being built, not against c, the
                // class that declares the field.
                f.set(obj, value(json, key, resolve(f.getGenericType(), cls)));
            }
        }
        return obj;
    }

    /**
     * An exact key wins. Otherwise the first key equal ignoring case is used, unless cls has a
     * public field with exactly that key's name. Example: ResBerthState with only a JSON key
     * "data". For Data, "Data" is absent and "data" is skipped because field data exists, so Data
     * stays null. Field data then takes the key by exact match.
     */
    private static String findKey(JSONObject json, String name, Class<?> cls) {
        if (json.has(name)) {
            return name;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            if (k.equalsIgnoreCase(name) && !hasField(cls, k)) {
                return k;
            }
        }
        return null;
    }

    private static boolean hasField(Class<?> cls, String name) {
        try {
            // getField also finds inherited public fields, such as those declared in ResBase.
            cls.getField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * Maps a type variable to the argument a superclass declaration supplies. For ResOrderRecord,
     * the generic superclass is ResBase<ResOrderRecord>, and ResBase's parameter T matches by name
     * at index 0, so Data resolves to ResOrderRecord. If nothing up the chain matches, the result
     * is Object, and value then returns the raw JSON value.
     */
    private static Type resolve(Type type, Class<?> cls) {
        if (type instanceof TypeVariable) {
            Type sup = cls.getGenericSuperclass();
            while (sup != null) {
                if (sup instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) sup;
                    TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
                    for (int i = 0; i < vars.length; i++) {
                        if (vars[i].getName().equals(((TypeVariable<?>) type).getName())) {
                            return p.getActualTypeArguments()[i];
                        }
                    }
                    sup = ((Class<?>) p.getRawType()).getGenericSuperclass();
                } else {
                    sup = ((Class<?>) sup).getGenericSuperclass();
                }
            }
            return Object.class;
        }
        return type;
    }

    /**
     * Chooses the conversion from the raw class. The int, long, double and boolean getters throw
     * on values they cannot convert, which fails the whole response. String uses optString, which
     * yields the text of a number or boolean.
     */
    private static Object value(JSONObject json, String key, Type type) throws Exception {
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (raw == int.class || raw == Integer.class) {
            return json.getInt(key);
        } else if (raw == long.class || raw == Long.class) {
            return json.getLong(key);
        } else if (raw == double.class || raw == Double.class) {
            return json.getDouble(key);
        } else if (raw == float.class || raw == Float.class) {
            return (float) json.getDouble(key);
        } else if (raw == boolean.class || raw == Boolean.class) {
            return json.getBoolean(key);
        } else if (raw == String.class) {
            return json.optString(key);
        } else if (List.class.isAssignableFrom(raw)) {
            // The element type is taken as a plain class; each array element is read with
            // getJSONObject and parsed recursively as that class.
            Class<?> item = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray arr = json.getJSONArray(key);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                list.add(parse(arr.getJSONObject(i), item));
            }
            return list;
        } else if (raw == Object.class) {
            return json.get(key);
        }
        // Any other class is treated as a nested JSON object and parsed recursively by the same
        // rules.
        return parse(json.getJSONObject(key), raw);
    }
}
