package com.beltetec.oacguaa.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltetec.blczk.AppTestSupport;
import com.beltetec.oacguaa.listener.OnSubResultListener;
import com.beltetec.stubs.UaaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * restartUaa replaces this instance, so tearDown stops whichever server is current.
     */
    private UaaServer uaa;
    /**
     * Fetched once per test instance; after AppTestSupport.resetApp the last test calls
     * OacgUaaManage.get() again instead of using this field.
     */
    private final OacgUaaManage manage = OacgUaaManage.get();

    /** What the listener heard: null while waiting, then "ok" or the error. */
    private static class Result implements OnSubResultListener {
        /**
         * request waits for this to become non-null, so a listener that calls neither method
         * leaves that wait unfinished.
         */
        Object outcome;

        @Override
        public void onSuccess(Map<Integer, String> params) {
            outcome = "ok";
        }

        @Override
        public void onError(Throwable e) {
            outcome = e;
        }
    }

    @Before
    public void setUp() throws Exception {
        uaa = AppTestSupport.startUaa(0);
    }

    @After
    public void tearDown() throws Exception {
        uaa.stop();
        AppTestSupport.resetApp();
    }

    private Object request(int type, String... values) throws Exception {
        Map<Integer, String> params = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            // Positions map to keys from 1: ("13800000000", "", "secret-1", "1234") gives
            // {1="13800000000", 2="", 3="secret-1", 4="1234"}.
            params.put(i + 1, values[i]);
        }
        Result result = new Result();
        manage.doRequest(type, params, result);
        // The answer comes back asynchronously, so the outcome is only read once the looper has
        // run until the listener set it.
        AppTestSupport.idleUntil(() -> result.outcome != null);
        return result.outcome;
    }

    private SharedPreferences uaaData() {
        // The tests read the stored tokens straight from this preferences file to check what
        // persists.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UAA_DATA", Context.MODE_PRIVATE);
    }

    @Test
    public void registerLogsEveryCenterInAndStoresTokens() throws Exception {
        assertFalse(manage.isLogin());
        assertEquals("ok", request(BasePresenter.TYPE_REGISTER, "13800000000", "", "secret-1", "1234"));
        assertTrue(manage.isCurLogin());
        assertTrue(manage.checkLogin());
        UaaCenter center = manage.getUaaCenter("CZK");
        assertEquals("13800000000", center.getCbUserTokenData().getAccount());
        // A substring check: the stored user-token value must include the center's current access
        // token.
        assertTrue(uaaData().getString("CZKUAA_USER_TOKEN", "").contains(center.getToken()));
        assertTrue(uaaData().contains("CZKUAA_CLIENT_TOKEN"));

        // The same account again: the server refuses it.
        assertTrue(request(BasePresenter.TYPE_REGISTER, "13800000000", "", "secret-1", "1234") instanceof RequestErrorException);
    }

    @Test
    public void syncAccountAndChangePasswordFollowTheServer() throws Exception {
        request(BasePresenter.TYPE_REGISTER, "", "a@example.com", "old-pass", "1234");
        manage.logout();
        assertFalse(manage.isLogin());
        // Logout removes the stored user token but keeps the client token;
        // clearAllTokenDropsClientTokenToo checks the opposite for clearAllToken.
        assertFalse(uaaData().contains("CZKUAA_USER_TOKEN"));
        assertTrue(uaaData().contains("CZKUAA_CLIENT_TOKEN"));

        assertEquals("ok", request(BasePresenter.TYPE_SYNC_ACCOUNT, "", "a@example.com", "old-pass"));
        assertTrue(manage.isLogin());

        assertEquals("ok", request(BasePresenter.TYPE_CHANGE_PASSWORD, "a@example.com", "old-pass", "new-pass"));
        assertTrue(request(BasePresenter.TYPE_SYNC_ACCOUNT, "", "a@example.com", "old-pass") instanceof RequestErrorException);
        // A failed login logs every center out.
        assertFalse(manage.isCurLogin());
        assertNull(manage.getUaaCenter("CZK").getCbUserTokenData().getUser_id());
        assertEquals("ok", request(BasePresenter.TYPE_SYNC_ACCOUNT, "", "a@example.com", "new-pass"));

        // A wrong old password fails and logs out too.
        assertNotEquals("ok", request(BasePresenter.TYPE_CHANGE_PASSWORD, "a@example.com", "wrong", "x"));
        assertFalse(manage.isLogin());
    }

    @Test
    public void clearAllTokenDropsClientTokenToo() throws Exception {
        request(BasePresenter.TYPE_REGISTER, "13900000000", "", "pw", "1234");
        manage.clearAllToken();
        UaaCenter center = manage.getUaaCenter("CZK");
        assertFalse(manage.isLogin());
        assertNull(center.getToken());
        assertFalse(uaaData().contains("CZKUAA_CLIENT_TOKEN"));
    }

    @Test
    public void unknownClientTokenIsRefreshedAndResentOnce() throws Exception {
        request(BasePresenter.TYPE_REGISTER, "13700000000", "", "pw", "1234");
        manage.logout();
        // Captured before the restart so the token obtained afterwards can be compared with it.
        String oldClientToken = manage.getUaaCenter("CZK").getCbTokenData().getAccess_token();
        assertNotNull(oldClientToken);
        restartUaa(true);

        assertEquals("ok", request(BasePresenter.TYPE_REGISTER, "13700000000", "", "pw", "1234"));
        assertNotEquals(oldClientToken, manage.getUaaCenter("CZK").getCbTokenData().getAccess_token());
    }

    /** The stand-in restarts on the same port and forgets every token and user. */
    private void restartUaa(boolean knowsClient) throws Exception {
        // Reusing the port means requests aimed at the old address reach the new server.
        int port = URI.create(uaa.getBaseUrl()).getPort();
        uaa.stop();
        if (knowsClient) {
            uaa = AppTestSupport.startUaa(port);
        } else {
            // No client is added to this bare server, so POST /oauth/token answers 401
            // invalid_client and no new client token can be obtained.
            uaa = new UaaServer(port);
            uaa.start();
        }
    }

    @Test
    public void requestsFailWithCodesWhereTheyCannotBeMade() throws Exception {
        // A stale token whose refresh fails: code 2.
        request(BasePresenter.TYPE_REGISTER, "13600000000", "", "pw", "1234");
        manage.logout();
        restartUaa(false);
        // After logout only the client token is left; the restarted server rejects it and cannot
        // replace it, which yields code 2.
        assertEquals(2, ((RequestCodeException) request(BasePresenter.TYPE_SYNC_ACCOUNT, "13600000000", "", "pw")).getCode());

        // Before init, doRequest reports code 25.
        AppTestSupport.resetApp();
        Result result = new Result();
        OacgUaaManage.get().doRequest(BasePresenter.TYPE_REGISTER, new HashMap<>(), result);
        // The outcome is read straight after doRequest, with no idle wait, so this case expects
        // the listener to have been called before doRequest returns.
        assertEquals(25, ((RequestCodeException) result.outcome).getCode());

        // So does a configuration with no usable center.
        AppTestSupport.setMetaData("CZK_OACG_CLIENT_SECRET", "");
        // The empty secret is set first so that this init runs with it in place.
        OacgUaaManage.get().init(RuntimeEnvironment.getApplication());
        result = new Result();
        OacgUaaManage.get().doRequest(BasePresenter.TYPE_REGISTER, new HashMap<>(), result);
        assertEquals(25, ((RequestCodeException) result.outcome).getCode());
    }
}
