/*
 * Robolectric tests against the stub server. One test feeds hand-built ResponseBeans to
 * BaseActivity.answer on a MainActivity and checks that a success reaches the named callback while
 * an error only toasts its message. The other sends a request through BaseModelImpl, first with
 * the saved token and then with it cleared, and records the order of the callbacks.
 */
package com.fenlenix.pms.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.example.xiaojin20135.basemodule.retrofit.bean.ResponseBean;
import com.example.xiaojin20135.basemodule.retrofit.model.BaseModelImpl;
import com.example.xiaojin20135.basemodule.retrofit.model.IBaseRequestCallBack;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.activity.MainActivity;
import com.fenlenix.pms.util.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: the base screens' by-name answer routing and the request layer against the server. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @BeforeClass
    public static void server() {
        TestEnv.startServer();
    }

    @Test
    public void successGoesToTheNamedMethodAndAnErrorToRequestError() {
        // Logging in first saves the token and user values that the main screen and the request
        // layer read.
        TestEnv.loginAs("admin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gson's lenient reading accepts the unquoted names and single-quoted strings.
        ResponseBean ok = new Gson().fromJson("{errorCode:'success',dataMap:{mobileParam:"
                + "[{code:'mobile_rolltime',paramvalue:'7'}]}}", ResponseBean.class);
        BaseActivity.answer(main, "onBannerDelayTimeRequestCallback", ok);
        // The success answer reached onBannerDelayTimeRequestCallback, which stored paramvalue 7
        // under bannerDelayTime.
        assertEquals(7, SpUtils.getInt("bannerDelayTime", 0));

        ResponseBean error = new Gson().fromJson("{errorCode:'login_failed',message:'出错了',"
                + "dataMap:{mobileParam:[{code:'mobile_rolltime',paramvalue:'9'}]}}", ResponseBean.class);
        // Same method name, but errorCode is not success: the stored value stays 7 rather than
        // becoming 9, and the message is toasted instead.
        BaseActivity.answer(main, "onBannerDelayTimeRequestCallback", error);
        assertEquals(7, SpUtils.getInt("bannerDelayTime", 0));
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestThroughTheModelCarriesTheTokenAndTheTag() {
        TestEnv.loginAs("admin", "123456");
        Recorder recorder = new Recorder();
        new BaseModelImpl(RuntimeEnvironment.getApplication()).getData(RetroUtil.toaUrl + RetroUtil.msgNum,
                "unread", Collections.singletonMap("qry_state", "0"), recorder);
        assertTrue(TestEnv.idleUntil(() -> recorder.events.contains("complete"), 10000));
        // The count arrives as a double, so the server's 12 reads 12.0, and the tag given to
        // getData comes back unchanged.
        assertEquals("[before, success unread 12.0, complete]", recorder.events.toString());

        // An empty token makes the server refuse the same request with HTTP 401.
        SpUtils.save("Authorization", "");
        Recorder refused = new Recorder();
        new BaseModelImpl(RuntimeEnvironment.getApplication()).getData(RetroUtil.toaUrl + RetroUtil.msgNum,
                "unread", Collections.singletonMap("qry_state", "0"), refused);
        // Waits only for a second event, the one after "before".
        assertTrue(TestEnv.idleUntil(() -> refused.events.size() > 1, 10000));
        assertTrue(refused.events.toString(), refused.events.get(1).startsWith("error HTTP 401"));
    }

    /**
     * Records each callback as a string in call order; the callbacks these tests do not check are
     * left empty.
     */
    private static class Recorder implements IBaseRequestCallBack<ResponseBean> {
        final List<String> events = new ArrayList<>();

        @Override
        public void beforeRequest() {
            events.add("before");
        }

        @Override
        public void requestError(Throwable throwable) {
            events.add("error " + throwable.getMessage());
        }

        @Override
        public void requestError(String message) {
            events.add("error " + message);
        }

        @Override
        public void requestComplete() {
            events.add("complete");
        }

        @Override
        public void loadDataSuccess(ResponseBean data) {
        }

        @Override
        public void requestSuccess(ResponseBean data, String tag) {
            events.add("success " + tag + " " + data.getResult().get("count"));
        }

        @Override
        public void requestSuccess(ResponseBean data) {
        }

        @Override
        public void requestSuccess(ResponseBean data, String totalCount, String message) {
        }
    }
}
