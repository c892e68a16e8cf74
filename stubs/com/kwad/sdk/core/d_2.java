// Stand-in for a Kuaishou ad SDK internal: the JSON (de)serializer interface de_2 implements.
package com.kwad.sdk.core;

import org.json.JSONObject;

public interface d_2<T> {
    void a(T obj, JSONObject json);

    JSONObject b(T obj, JSONObject json);
}
