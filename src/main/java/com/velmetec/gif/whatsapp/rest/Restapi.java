/*
 * Retrofit interface with two GET endpoints that return the raw response body as a String;
 * getDataFeed adds a page query.
 */
package com.velmetec.gif.whatsapp.rest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Restapi {


    @GET("whole_list.php?")
    Call<String> getAllList(@Query("action") String action);

    @GET("list.php?")
    Call<String> getDataFeed(@Query("action") String action,
                             @Query("page") int page);
}
