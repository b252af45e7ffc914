package net;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

/**
 * Interceptor that passes the request on down the chain together with its stream allocation;
 * requests other than GET are flagged for extensive health checks.
 */
public final class RequestInterceptor implements Interceptor {

    public final OkHttpClient client;

    public RequestInterceptor(OkHttpClient client) {
        this.client = client;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        // The chain must be a RealInterceptorChain; any other chain type throws ClassCastException.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        StreamAllocation streamAllocation = realChain.streamAllocation();

        // The check is case-sensitive: "GET" gives false, while "POST" or "get" give true.
        boolean doExtensiveHealthChecks = !request.method().equals("GET");
        // Arguments are evaluated left to right, so newStream runs before connection().
        return realChain.proceed(request, streamAllocation,
                streamAllocation.newStream(client, chain, doExtensiveHealthChecks), streamAllocation.connection());
    }

}
