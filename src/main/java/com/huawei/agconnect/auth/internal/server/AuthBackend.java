/*
 * Sends authentication requests to the backend on behalf of one app instance. get, post and put
 * all delegate to sendRequest and differ only in the integer method code they pass (0, 1 or 2).
 * Each call returns a Task that completes with the response read into the given class.
 */
package com.huawei.agconnect.auth.internal.server;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.internal.server.request.AuthBaseRequest;
import com.huawei.agconnect.common.api.BackendService;
import com.huawei.hmf.tasks.Task;

public class AuthBackend {
    private AGConnectInstance instance;

    public AuthBackend(AGConnectInstance instance) {
        this.instance = instance;
    }

    /**
     * Every call builds fresh options with clientToken(true) and the stored instance, so all
     * requests from one backend share these settings.
     */
    private <Response> Task<Response> sendRequest(AuthBaseRequest request, int method, Class<Response> responseClass) {
        return BackendService.sendRequest(request, method, responseClass, (new BackendService.Options.Builder()).clientToken(true).app(this.instance).build());
    }

    public <Response> Task<Response> get(AuthBaseRequest request, Class<Response> responseClass) {
        return this.sendRequest(request, 0, responseClass);
    }

    public <Response> Task<Response> post(AuthBaseRequest request, Class<Response> responseClass) {
        return this.sendRequest(request, 1, responseClass);
    }

    public <Response> Task<Response> put(AuthBaseRequest request, Class<Response> responseClass) {
        return this.sendRequest(request, 2, responseClass);
    }
}
