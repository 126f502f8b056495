/*
 * Retrofit interface that posts a form-encoded keyValue field to the opinions endpoint, passing
 * the caller's cookie string as the Cookie header.
 */
package app.opinion;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

public interface OpinionApi {
    @FormUrlEncoded
    @POST("Opinions/PostOpinions_Encrypt")
    Call<ResultBean<String>> postOpinions(
            @Field("keyValue") String keyValue,
            @Header("Cookie") String cookie);
}
