/*
 * A WebView that enables JavaScript and exposes one Bridge as _dsbridge, through which pages call
 * "namespace.method" with a JSON argument string. Bridge.call finds the object registered under
 * the namespace and prefers a public @JavascriptInterface method taking (Object,
 * CompletionHandler) over one taking (Object). It runs the method on the main thread through
 * runOnMain and waits for it to return. Async results go back through an Answer that evaluates the
 * page's callback, and callHandler sends messages the other way; all scripts are evaluated on the
 * main thread.
 */
package com.fenlenix.pms.util.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 说明：带 JS 桥的 WebView，说网页 dsbridge 脚本的协议。网页调用
 * _dsbridge.call("命名空间.方法", '{"data":参数,"_dscbstub":"dscb0"}')：
 * 方法 (Object) 同步，返回 {"code":0,"data":返回值}；方法 (Object, CompletionHandler) 异步，
 * complete(值) 时执行 dscb0(值)。callHandler 调用网页注册的方法。对象的方法在主线程执行。
 */
public class LocationAndNfcWebView extends WebView {
    private static final String TAG = "LocationAndNfcWebView";

    /**
     * Maps namespace to object; "" holds objects registered without a namespace, and registering
     * again under a key replaces the earlier object.
     */
    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callId = 0;

    public LocationAndNfcWebView(Context context) {
        super(context);
        init();
    }

    public LocationAndNfcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /**
     * 把 object 中标注 @JavascriptInterface 的方法以 namespace 给网页调用
     */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * 调用网页注册的方法 name，参数 args
     */
    public void callHandler(String name, Object[] args) {
        try {
            JSONObject info = new JSONObject();
            info.put("method", name);
            info.put("callbackId", callId++);
            // data is the JSON array sent as a string: args {1, "a"} become "[1,\"a\"]" inside the
            // message. A null args array throws from Arrays.asList, and that exception is not
            // caught here.
            info.put("data", new JSONArray(Arrays.asList(args)).toString());
            evaluate("window._handleMessageFromNative(" + info + ");");
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + name, e);
        }
    }

    private void evaluate(final String script) {
        runOnMain(new Callable<Object>() {
            @Override
            public Object call() {
                evaluateJavascript(script, null);
                return null;
            }
        }, false);
    }

    /**
     * 在主线程执行 task；wait 为 true 时等它结束并返回其结果
     */
    private Object runOnMain(Callable<Object> task, boolean wait) {
        try {
            // On the main thread the task runs at once; posting it and then waiting on
            // future.get() would block the very looper that must run it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return task.call();
            }
            FutureTask<Object> future = new FutureTask<>(task);
            mainHandler.post(future);
            // With wait false, null comes back at once and any result or exception stays inside
            // the FutureTask; otherwise failures come back wrapped in a RuntimeException.
            return wait ? future.get() : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 网页的调用都从这里进来
     */
    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                // code starts at -1 and becomes 0 only after a method is found and invoked without
                // throwing; every failure leaves it at -1.
                ret.put("code", -1);
                // The last dot splits namespace from method: "nfc.read" looks up "nfc" and calls
                // read, "a.b.c" looks up "a.b", and a name without a dot uses the "" namespace.
                int dot = methodName.lastIndexOf('.');
                Object object = javaScriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
                String name = methodName.substring(dot + 1);
                // A null or empty argument string is read as {}, so data and _dscbstub both become
                // null.
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object arg = args.isNull("data") ? null : args.get("data");
                String callback = args.isNull("_dscbstub") ? null : args.getString("_dscbstub");
                if (object == null) {
                    Log.e(TAG, "no object for " + methodName);
                    return ret.toString();
                }
                // getMethod matches only public methods with exactly these parameter types, and
                // find also requires @JavascriptInterface; if both forms exist, the async one is
                // used.
                Method async = find(object, name, Object.class, CompletionHandler.class);
                Method sync = async != null ? null : find(object, name, Object.class);
                if (async != null) {
                    // The async method runs on the main thread until it returns, but its answer
                    // can come later through Answer.
                    invoke(object, async, arg, new Answer(callback));
                    ret.put("code", 0);
                } else if (sync != null) {
                    // A null return leaves data out, because JSONObject.put with a null value
                    // removes the key.
                    ret.put("data", invoke(object, sync, arg));
                    ret.put("code", 0);
                } else {
                    Log.e(TAG, "no method " + methodName);
                }
            } catch (Exception e) {
                Log.e(TAG, "call " + methodName, e);
            }
            return ret.toString();
        }

        private Method find(Object object, String name, Class<?>... types) {
            try {
                Method method = object.getClass().getMethod(name, types);
                return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        private Object invoke(final Object object, final Method method, final Object... args) {
            return runOnMain(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // An exception thrown by the method arrives as an InvocationTargetException;
                    // runOnMain wraps it again and call logs it.
                    return method.invoke(object, args);
                }
            }, true);
        }
    }

    /**
     * 异步调用的应答，执行网页的回调 callback (没有回调时不答复)
     */
    private class Answer implements CompletionHandler<Object> {
        private final String callback;

        Answer(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            answer(retValue, true);
        }

        @Override
        public void complete() {
            answer(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            answer(value, false);
        }

        private void answer(Object value, boolean done) {
            // Without _dscbstub the page gave no callback, so the answer is dropped.
            if (callback == null) {
                return;
            }
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("data", value);
                // With callback "dscb0", value 5 and done true, this evaluates
                // dscb0({"code":0,"data":5}.data);delete window.dscb0; progress answers keep the
                // function for later answers, and a null value reaches the page as undefined.
                evaluate(callback + "(" + ret + ".data);" + (done ? "delete window." + callback + ";" : ""));
            } catch (JSONException e) {
                Log.e(TAG, "answer " + callback, e);
            }
        }
    }
}
