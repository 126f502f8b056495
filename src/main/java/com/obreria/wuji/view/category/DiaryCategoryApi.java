/*
 * Declares three Retrofit POST calls on Diarys paths. Each sends one form field, keyValue, plus a
 * Cookie header, and answers with a ResultBean whose result is a String.
 */
package com.obreria.wuji.view.category;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

public interface DiaryCategoryApi {

    @FormUrlEncoded
    @POST("Diarys/PostOLCategoryList")
    Call<ResultBean<String>> postCategoryList(@Field("keyValue") String source, @Header("Cookie") String cookie);

    @FormUrlEncoded
    @POST("Diarys/PostOLEditCategory")
    Call<ResultBean<String>> postEditCategory(@Field("keyValue") String source, @Header("Cookie") String cookie);

    @FormUrlEncoded
    @POST("Diarys/PostOLDeleteCategory")
    Call<ResultBean<String>> postDeleteCategory(@Field("keyValue") String source, @Header("Cookie") String cookie);
}
