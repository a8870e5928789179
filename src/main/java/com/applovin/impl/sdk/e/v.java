/*
 * Runs one request cycle. It asks the subclass hook b() for a result. When there is one, it builds
 * a JSON body and passes it, with a callback, to the inherited a(...). Error codes from that
 * callback go to a(int) and bodies go to b(JSONObject). When b() returns null, c() runs instead.
 */
package com.applovin.impl.sdk.e;

import java.util.Map;

import org.json.JSONObject;

public abstract class v
        extends x {
    protected v(String taskName, com.applovin.impl.sdk.k sdk2) {
        super(taskName, sdk2);
    }

    /**
     * Starts from the object i() returns and writes the result's b() under "result". "params" is
     * added only when the map from a() is non-null, so a missing map leaves the key out.
     */
    private JSONObject a(com.applovin.impl.sdk.b.c taskResult) {
        JSONObject json = i();
        com.applovin.impl.sdk.utils.j.a(json, "result", taskResult.b(), b_3);
        Map<String, String> params = taskResult.a();
        if (params != null) {
            com.applovin.impl.sdk.utils.j.a(json, "params", new JSONObject(params), b_3);
        }
        return json;
    }

    @Override
    protected int h() {
        return b_3.a(com.applovin.impl.sdk.c.b.bn).intValue();
    }

    @Override
    public void run() {
        com.applovin.impl.sdk.b.c taskResult = b();
        if (taskResult != null) {
            a(a(taskResult), new com.applovin.impl.sdk.network.a.c<JSONObject>() {
                @Override
                public void a(int errorCode) {
                    v.this.a(errorCode);
                }

                @Override
                public void a(JSONObject response, int responseCode) {
                    v.this.b(response);
                }
            });
            return;
        }
        c();
    }

    protected abstract com.applovin.impl.sdk.b.c b();

    protected abstract void b(JSONObject response);

    protected abstract void c();
}
