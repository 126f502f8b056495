package payment;

import cc.Field;
import cc.FormUrlEncoded;
import cc.Header;
import cc.POST;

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
