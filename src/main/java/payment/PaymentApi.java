package payment;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

/**
 * 支付相关的网络接口
 */

public interface PaymentApi {

    //POST
    @FormUrlEncoded
    @POST("Alipay/PostAmount_Normal")
    Call<ResultBean<String>> postAmount(@Field("keyValue") String json, @Header("Cookie") String sessionId);

    //POST
    @FormUrlEncoded
    @POST("Alipay/PostAliPay")
    Call<ResultBean<String>> postAliPay(@Field("keyValue") String json, @Header("Cookie") String sessionId);

    //POST
    @FormUrlEncoded
    @POST("Alipay/PostUpAliPay")
    Call<ResultBean<String>> postUpAliPay(@Field("keyValue") String json, @Header("Cookie") String sessionId);


}
