/*
 * Drives a membership purchase screen through PaymentView callbacks. loadAmount fetches price data
 * into amount, a one-second countdown then runs on this Runnable, and pay submits an order. Both
 * requests put their parameters in a JSON object, encrypt it with AesCipher and sign it with the
 * user id. amount is shared state: the countdown and the price builders read it, so they need
 * loadAmount to have produced a non-null value first. The remaining helpers turn prices and usage
 * counts into display text and percentages.
 */
package com.obreria.wuji.view.vip;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.google.gson.JsonObject;
import com.obreria.wuji.model.Amount;
import com.obreria.wuji.model.PayInfo;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import java.text.DecimalFormat;

import account.ApiClient;
import account.AppConstants;
import account.JsonUtils;
import account.RequestSigner;

import payment.PaymentPresenter;
import payment.PaymentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.AppSettings;
import util.ColorUtils;
import app.util.DensityUtils;

/**
 * Implements Runnable so the presenter itself is the callback scheduled for each countdown second.
 */
class VipPresenter implements PaymentPresenter, Runnable {

    /**
     * Stops pay from sending a second request while one is in flight. Both callbacks reset it.
     */
    private boolean paying = false;
    private final PaymentView view;
    private final int payFrom;
    /**
     * True while seconds remain and ticks are being scheduled. loadAmount also reads it, so a
     * reload during a running countdown still shows the amount.
     */
    private boolean countingDown;
    UserInfo userInfo;
    /**
     * Null until loadAmount parses a response, and replaced on each successful load.
     */
    Amount amount;
    private final boolean darkTheme;

    /**
     * onDataUpdate is called before darkTheme is assigned, so any price text built inside that
     * callback sees the default value false.
     */
    VipPresenter(PaymentView view, UserInfo userInfo, boolean countingDown, int payFrom) {
        this.view = view;
        this.userInfo = userInfo;
        this.countingDown = countingDown;
        this.payFrom = payFrom;
        view.onDataUpdate(this);
        darkTheme = AppSettings.getInstance().isNightTheme();
    }

    /**
     * Formats the remaining seconds as HH:MM:SS and passes the text to showMessage, showing
     * nothing at zero or below. For example, 3725 splits into 1 hour with 125 left, then 2 minutes
     * and 5 seconds, giving "01:02:05". Hours above 99 print with three digits.
     */
    private void refreshCountdown() {
        int seconds = amount.getSeconds();
        if (seconds <= 0) {
            return;
        } else if (seconds >= 3600) {
            int hour = seconds / 3600;
            int second = seconds % 3600;
            int minute = second / 60;
            second = second % 60;
            String countdown = String.format("%s:%s:%s", twoDigits(hour), twoDigits(minute), twoDigits(second));
            view.showMessage(countdown);
        } else if (seconds >= 60) {
            int minute = seconds / 60;
            int second = seconds % 60;
            String countdown = String.format("00:%s:%s", twoDigits(minute), twoDigits(second));
            view.showMessage(countdown);
        } else {
            String countdown = String.format("00:00:%s", twoDigits(seconds));
            view.showMessage(countdown);
        }
    }

    /**
     * One countdown step. At zero or below it clears the flag, shows the confirm state and removes
     * callbacks. Otherwise it redraws and hands this Runnable to DensityUtils.postDelayed with
     * 1000 ms, and run() subtracts a second and calls back here.
     */
    private void tickCountdown() {
        if (amount.getSeconds() <= 0) {
            countingDown = false;
            view.showConfirmAmount(amount);
            DensityUtils.removeCallbacks();
        } else {
            countingDown = true;
            refreshCountdown();
            DensityUtils.postDelayed(this, 1000L);
        }

    }

    /**
     * userInfo must be non-null, since its id signs the request. An HTTP failure and a non-success
     * or empty body both report the same string resource through showCount.
     */
    public void loadAmount() {
        JsonObject params = new JsonObject();
        params.addProperty("dataFrom", AppConstants.getPlatform());
        params.addProperty("platform", AppConstants.getPlatform());
        params.addProperty("versionNum", ApiClient.versionName);
        params.addProperty("versionGuid", "YOUR_VERSION_GUID");

        String data = AesCipher.encrypt(params.toString());
        String sign = RequestSigner.signUserPair(userInfo.getId(), userInfo.getId());

        ApiClient.submitCategoryItem(data, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> bean = response.body();
                if (bean != null && bean.isSuccess()) {
                    String json = bean.getResult();
                    json = AesCipher.decrypt(json);
                    amount = JsonUtils.fromJsonClass(json, Amount.class);
                    // A null parse result goes to showPayStatus instead of showCount.
                    if (amount == null) {
                        view.showPayStatus(2131820708);
                    } else if (!(amount.getSeconds() <= 0) || countingDown) {
                        view.showAmount(amount);
                        if (amount.getSeconds() > 0) {
                            //开始或继续倒计时
                            tickCountdown();
                        }
                    } else {
                        view.showConfirmAmount(amount);
                    }
                } else {
                    view.showCount(2131820708);

                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showCount(2131820708);
            }
        });
    }


    /**
     * orderType is sent to the server and copied into PayInfo, and payFrom comes from the
     * constructor. On success the raw result string, with no decryption here, goes to showPayInfo.
     * A null body and a network failure share one status resource, while a non-success body shows
     * the server's message.
     */
    public void pay(final int orderType) {
        if (paying) {
            return;
        }
        paying = true;
        view.hideLoading();
        JsonObject params = new JsonObject();
        params.addProperty("dataFrom", AppConstants.getPlatform());
        params.addProperty("platform", AppConstants.getPlatform());
        params.addProperty("orderType", orderType);
        params.addProperty("phoneModel", DensityUtils.getPhoneModel());
        params.addProperty("versionNum", ApiClient.versionName);
        params.addProperty("versionGuid", "YOUR_VERSION_GUID");
        params.addProperty("payFrom", payFrom);

        String data = AesCipher.encrypt(params.toString());
        String sign = RequestSigner.signUserPair(userInfo.getId(), userInfo.getId());

        ApiClient.saveItem(data, sign, new Callback<ResultBean<String>>() {
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                paying = false;
                view.showPayStatus(2131820714);
            }

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                paying = false;
                ResultBean<String> bean = response.body();
                if (bean == null) {
                    view.showPayStatus(2131820714);
                } else if (bean.isSuccess()) {
                    PayInfo info = new PayInfo();
                    info.setPayType(orderType);
                    view.showPayInfo(bean.getResult(), info);
                } else {
                    view.showError(bean.getMessage());
                }
            }
        });

    }


    /**
     * Type 2 returns a fixed "best value" label. Type 1 spreads the price over 12 months and type
     * 3 over 6, with one decimal and ".0" removed. For example, "128" with type 1 gives 10.67,
     * shown as "10.7", and "60" with type 3 gives 10.0, shown as "10". A price that does not
     * parse, null included, yields an empty string.
     */
    String formatMonthlyPrice(String price, int type) {
        if (type == 2) {
            //永久会员
            return "最实惠~";
        }
        try {
            float originPrice = Float.parseFloat(price);
            float divide = 0;
            if (type == 3) {
                divide = 6;
            } else if (type == 1) {
                divide = 12;
            }
            float b = originPrice / divide;
            String daj = new DecimalFormat("##0.0").format(b).replace(".0", "");
            return String.format("仅 ¥%s/月", daj);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Builds "¥ price/period", where the period is half a year for type 3, one year for type 1 and
     * permanent otherwise. The whole text is coloured in the theme's orange.
     */
    public SpannableStringBuilder buildPriceTitle(String monthPrice, int type) {
        String desc = "永久";
        if (type == 3) {
            desc = "半年";
        } else if (type == 1) {
            desc = "一年";
        }

        String content = String.format("¥ %s/%s", monthPrice, desc);
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        int orange = darkTheme ? 2131100311 : 2131099818;
        int orangeColor = ColorUtils.getColor(orange);
        ssb.setSpan(new ForegroundColorSpan(orangeColor), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * amount must already be loaded. The full list price for the type is printed before
     * monthPrice, struck through in gray.
     */
    public SpannableStringBuilder buildPriceSpan(String monthPrice, int type) {
        String originPrice;
        if (type == 3) {
            originPrice = String.format("%s", amount.getHalfYearPrice());
        } else if (type == 1) {
            originPrice = String.format("%s", amount.getYearPrice());
        } else {
            originPrice = String.format("%s", amount.getForeverPrice());
        }

        String content;
        String desc = "永久";
        if (type == 3) {
            desc = "半年";
        } else if (type == 1) {
            desc = "一年";
        }


        content = String.format("¥%s %s/%s", originPrice, monthPrice, desc);
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        // Span offsets follow the content: index 0 is ¥, the list price fills 1 to priceLength,
        // then a space, and monthPrice starts at priceLength + 2. With "198", ¥ is orange at 0,
        // "198" is gray and struck at 1 to 4, the space at 4 stays uncoloured, and the rest is
        // orange from 5. The bold span covers the whole text.
        int priceLength = originPrice.length();

        int orange = darkTheme ? 2131100311 : 2131099818;
        int orangeColor = ColorUtils.getColor(orange);

        int grayAdd = darkTheme ? 2131100312 : 2131099819;
        int grayColor = ColorUtils.getColor(grayAdd);

        ssb.setSpan(new ForegroundColorSpan(orangeColor), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(grayColor), 1, priceLength + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StrikethroughSpan(), 1, priceLength + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(orangeColor), priceLength + 2, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Runs once per scheduled second. It subtracts one, redraws, then lets tickCountdown decide
     * whether to schedule the next call, so amount must already be set.
     */
    @Override
    public void run() {//每秒减一
        amount.setSeconds(amount.getSeconds() - 1);
        refreshCountdown();
        tickCountdown();
    }

    /**
     * Pads values below 10 with one leading zero, so 5 becomes "05". Values of 10 and above are
     * returned unchanged.
     */
    private static String twoDigits(int n) {
        return 10 > n ? String.format("0%s", n) : String.valueOf(n);
    }

    /**
     * Returns the unused share as a whole percent, with the used share truncated. For example, 30
     * used of 200 gives 15, so the result is 85, and 1 of 3 gives 33.33, truncated to 33, so the
     * result is 67. Float division keeps the ratio from being cut to zero before it is scaled.
     */
    int getDiaryPercent() {
        float c = userInfo.getUserDiaryCount();
        float all = userInfo.getAllDiaryCount();
        return 100 - (int) (c / all * 100);
    }

    /**
     * Same calculation as getDiaryPercent, applied to the media counts.
     */
    int getMediaPercent() {
        float c = userInfo.getUserMediaCount();
        float all = userInfo.getAllMediaCount();
        return 100 - (int) (c / all * 100);
    }

    /**
     * Lets the view check whether countdown ticks are still being scheduled.
     */
    public boolean isCountingDown() {
        return countingDown;
    }
}
