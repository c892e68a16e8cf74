/*
 * Copies the ip and weight fields of HttpDnsInfo.IpInfo between the object and JSON. a fills the
 * instance from a JSONObject. b writes the instance into the given object, or a new one if none is
 * given, and leaves out an empty ip and a zero weight.
 */
package com.kwad.sdk.core.b.kwai;

import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.response.model.HttpDnsInfo;
import com.kwad.sdk.utils.r;

import org.json.JSONObject;

public class de_2 implements d_2<HttpDnsInfo.IpInfo> {
    @Override
    public void a(HttpDnsInfo.IpInfo jsonInstance, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        jsonInstance.ip = jsonObject.optString("ip");
        // An explicit JSON null would come back from optString as text, so it is reset to an empty
        // ip.
        if (jsonObject.opt("ip") == JSONObject.NULL) {
            jsonInstance.ip = "";
        }
        // A missing weight reads as 0.
        jsonInstance.weight = jsonObject.optInt("weight");
    }

    @Override
    public JSONObject b(HttpDnsInfo.IpInfo jsonInstance, JSONObject opt) {
        if (opt == null) {
            opt = new JSONObject();
        }
        if (jsonInstance.ip != null && !jsonInstance.ip.equals("")) {
            r.putValue(opt, "ip", jsonInstance.ip);
        }
        // A zero weight is not written, and optInt gives 0 back when reading it again.
        if (jsonInstance.weight != 0) {
            r.putValue(opt, "weight", jsonInstance.weight);
        }
        return opt;
    }
}
