/*
 * Declares three backend endpoints as Retrofit methods returning RxJava Observables; no request is
 * sent until an Observable is subscribed. The two POSTs send form-encoded fields named by their
 * @Field keys, and the GET appends app as a query parameter. Paths are relative, resolved against
 * the Retrofit base URL.
 */
package com.qu.browser.network;

import com.qu.browser.response.UserResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend calls made through Retrofit. The String replies come as a JSON string literal (Gson converter).
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("transfers")
    Observable<String> transfers(@Field("pkgName") String pkgName, @Field("unionid") String unionid,
                                 @Field("amount") int amount, @Field("desc") String desc);

    @FormUrlEncoded
    @POST("addJifenWx")
    Observable<UserResponse> addJifenWx(@Field("unionid") String unionid, @Field("amount") int amount);

    @GET("getHongBaoDynamicConfig")
    Observable<String> getHongBaoDynamicConfig(@Query("app") String app);
}
