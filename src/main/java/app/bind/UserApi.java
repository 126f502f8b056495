/*
 * Declares four Retrofit POST endpoints: bind, check binding, update password and unbind. Each
 * sends one form-encoded keyValue field plus a Cookie header and returns a Call of ResultBean of
 * String.
 */
package app.bind;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

public interface UserApi {
  /**
   * Retrofit returns the Call without sending anything, so the request goes out only when execute
   * or enqueue is called on it.
   */
  @POST("v2Users/v2PostBindByUserId")
  @FormUrlEncoded
  Call<ResultBean<String>> bindUser(@Field("keyValue") String paramString1, @Header("Cookie") String paramString2);
  
  @POST("v2Users/v2PostIsBind")
  @FormUrlEncoded
  Call<ResultBean<String>> checkBind(@Field("keyValue") String paramString1, @Header("Cookie") String paramString2);
  
  @POST("v2Users/v2PostUpdatePwdByCode")
  @FormUrlEncoded
  Call<ResultBean<String>> updatePassword(@Field("keyValue") String paramString1, @Header("Cookie") String paramString2);
  
  @POST("v2Users/v2PostUnbund")
  @FormUrlEncoded
  Call<ResultBean<String>> unbindUser(@Field("keyValue") String paramString1, @Header("Cookie") String paramString2);
}
