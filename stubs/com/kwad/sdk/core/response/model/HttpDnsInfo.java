// Stand-in for a Kuaishou ad SDK internal: HTTP-DNS answer model (only IpInfo is used).
package com.kwad.sdk.core.response.model;

public class HttpDnsInfo {
    public static class IpInfo {
        public String ip;
        public int weight;
    }
}
