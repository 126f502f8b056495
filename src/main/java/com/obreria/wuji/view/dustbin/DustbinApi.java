/*
 * Retrofit interface with a single form-encoded POST that sends a keyValue field and a Cookie
 * header.
 */
package com.obreria.wuji.view.dustbin;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DustbinApi {
    @FormUrlEncoded
    @POST("Diarys/PostOLDeleteDiaryInDustbin")
    Call<ResultBean<String>> deleteDiaryInDustbin(@Field("keyValue") String keyVal, @Header("Cookie") String cookie);
}
