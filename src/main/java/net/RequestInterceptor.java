package net;

import m9.a0_2;
import m9.s_2;
import m9.v_2;
import m9.y_2;

/**
 * Interceptor that passes the request on down the chain together with its stream allocation;
 * requests other than GET are flagged for extensive health checks.
 */
public final class RequestInterceptor implements s_2 {

    public final v_2 client;

    public RequestInterceptor(v_2 client) {
        this.client = client;
    }

    @Override public a0_2 a(s_2.a_2 chain) {
        // The chain must be a q9.g_2; any other chain type throws ClassCastException.
        q9.g_2 realChain = (q9.g_2) chain;
        y_2 request = realChain.g();
        g_2 streamAllocation = realChain.k();

        // The check is case-sensitive: "GET" gives false, while "POST" or "get" give true.
        boolean doExtensiveHealthChecks = !request.f().equals("GET");
        // Arguments are evaluated left to right, so i(...) runs before d().
        return realChain.j(request, streamAllocation,
                streamAllocation.i(client, chain, doExtensiveHealthChecks), streamAllocation.d());
    }

}
