package app.opinion;

import http.FormEncoded;
import http.FormField;
import http.Header;
import http.Post;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

public interface OpinionApi {
    /**
     * Sends keyValue as a form field, with the session cookie in the header.
     */
    @FormEncoded
    @Post("Opinions/PostOpinions_Encrypt")
    Call<ResultBean<String>> postOpinions(
            @FormField("keyValue") String keyValue,
            @Header("Cookie") String cookie);
}
