/*
 * Retrofit declarations for two form-encoded POST calls, one per export path; each sends a single
 * keyValue field with the caller's Cookie header value and returns a ResultBean wrapping a string.
 */
package com.obreria.wuji.view.export;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

public interface ExportApi {
    @FormUrlEncoded
    @POST("Diarys/PostOLExportToPDF")
    Call<ResultBean<String>> postExportPdf(@Field("keyValue") String keyValue, @Header("Cookie") String tokenPair);


    @FormUrlEncoded
    @POST("Diarys/PostOLExportToEmail")
    Call<ResultBean<String>> postExportEmail(@Field("keyValue") String keyValue, @Header("Cookie") String tokenPair);
}
