package com.fenlenix.pms.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.SystemUtil;
import com.fenlenix.pms.util.TopConstantUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmpLoginAsTest {
    @BeforeClass
    public static void server() { TestEnv.startServer(); }

    @Test
    public void loginAs() {
        TestEnv.loginAs("repair", "123456");
        assertTrue(SpUtils.get("Authorization", "").startsWith("Bearer "));
        assertEquals("PMS003", MyCache.getInstance().getString(TopConstantUtil.CODE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        System.out.println("UA=" + SystemUtil.getUserAgent(RuntimeEnvironment.getApplication()));
    }
}
