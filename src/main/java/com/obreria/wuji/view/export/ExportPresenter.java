/*
 * Drives the export screen. It checks the user's VIP status and date range, then either hands PDF
 * generation to a background service or sends an encrypted, signed email-export request, and it
 * reports outcomes back to the view. Saved PDFs are read from the local database on an io thread
 * and delivered to the view on the main thread; a deletion removes both the database row and the
 * file. Category lists come from the server, replace the local ExportCategory table and a cache
 * file, and are then shown. The PDF list, deletions and request signatures all use the id in
 * userInfo.
 */
package com.obreria.wuji.view.export;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.R;
import com.obreria.wuji.app.WuJiApplication;
import com.obreria.wuji.fresh.FreshQuery;
import com.obreria.wuji.model.DiaryCategory;
import com.obreria.wuji.model.PDF;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;
import com.obreria.wuji.view.export.pdf.ExportDiaryView;
import com.obreria.wuji.view.export.service.ExportBackgroundService;

import account.ApiClient;
import account.RequestSigner;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import app.diary.query.PdfQuery;

import app.util.AesCipher;
import app.util.FileUtils;
import app.util.VipUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.disposables.Disposable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ExportPresenter implements ExportModel {
    private final ExportView view;

    /**
     * Current user: its VIP status gates both exports, its id scopes queries, file paths and
     * request signatures, and its email is the email-export destination.
     */
    UserInfo userInfo;


    ExportPresenter(ExportView exportView, UserInfo userInfo) {
        this.view = exportView;
        this.userInfo = userInfo;
        // view and userInfo are assigned before this call, so anything the view does with the
        // presenter during bindItem already sees them.
        exportView.bindItem(this);
    }

    /**
     * Source for loadPdfs: emits the current user's PDF rows newest first, emits nothing when the
     * query returns null, and never signals completion.
     */
    private void queryPdfs(ObservableEmitter emitter) {
        FreshQuery<PDF> query = new PdfQuery();
        // For user id 42 the filter is userId='42'; rows are then ordered by createDate
        // descending.
        query.setWhere(String.format("userId='%s'", userInfo.getId()))
                .setOrderBy("createDate").setDirection("DESC");
        List<PDF> list = DatabaseManager.getInstance().queryAll(query);
        if (list != null) {
            emitter.onNext(list);
        }
    }

    /**
     * Deletes the current user's database row matched by name, then the file at <filesDir>/<userId>/pdf/<name>.
     * For example, user 42 and name "a.pdf" give <filesDir>/42/pdf/a.pdf. If the file is already
     * gone, only the row is removed.
     */
    void deletePdf(PDF model) {
        // The row is deleted first, whatever happens to the file; matching on both name and userId
        // leaves another user's PDF with the same name untouched.
        DatabaseManager.getInstance().delete(model.getClass(), "name=? AND userId=?", model.getName(), String.valueOf(userInfo.getId()));
        String filePath = String.format("%s/%s/pdf/%s", WuJiApplication.getInstance().getFilesDir(), userInfo.getId(), model.getName());
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Guards run in the order VIP, start date, end date, and the first failure shows its message
     * and stops. Only null dates are rejected; the order of the two dates is not checked.
     * Rendering and writing happen in ExportBackgroundService, using the supplied webView.
     */
    @Override
    public void exportPdf(DiaryCategory category, String startDate, String endDate, ExportDiaryView webView) {
        if (!VipUtils.isVip(userInfo)) {
            view.showExportError(R.string.toast_export_only_for_vip);
            return;
        }

        if (startDate == null) {
            view.showExportError(R.string.toast_select_start_date);
            return;
        }

        if (endDate == null) {
            view.showExportError(R.string.toast_select_end_date);
            return;
        }

        ExportBackgroundService.start(startDate, endDate, category, webView);
    }

    /**
     * Same three guards as exportPdf. The body is the device-info JSON plus st, et, both category
     * ids and the user's email, AES-encrypted and signed from the user id. category must be
     * non-null because its ids are read directly.
     */
    @Override
    public void exportEmail(final DiaryCategory category, String startDate, String endDate) {
        if (!VipUtils.isVip(userInfo)) {
            ExportPresenter.this.view.showExportError(R.string.toast_export_only_for_vip);
            return;
        }

        if (startDate == null) {
            ExportPresenter.this.view.showExportError(R.string.toast_select_start_date);
            return;
        }

        if (endDate == null) {
            ExportPresenter.this.view.showExportError(R.string.toast_select_end_date);
            return;
        }

        JsonObject object = ApiClient.buildDeviceInfo();
        object.addProperty("st", startDate);
        object.addProperty("et", endDate);
        object.addProperty("categoryId", category.getCategoryId());
        // A null or empty local id is sent as an empty string, so the property is always present.
        object.addProperty("localCategoryId", TextUtils.isEmpty(category.getLocalId()) ? "" : category.getLocalId());
        object.addProperty("email", userInfo.getEmail());


        ApiClient.submitDiaryList(AesCipher.encrypt(object.toString()),
                RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        // Retrofit leaves body() null for non-2xx or unparsable responses, which
                        // shows the generic error; a parsed body with isSuccess false shows the
                        // server's own message instead.
                        ResultBean<String> resultBean = response.body();
                        if (resultBean != null) {
                            if (resultBean.isSuccess()) {
                                ExportPresenter.this.view.onExportSuccess(resultBean.getMessage());
                            } else {
                                ExportPresenter.this.view.showErrorMessage(resultBean.getMessage());
                            }
                        } else {
                            ExportPresenter.this.view.showExportError(R.string.text_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        // Transport failures such as no connection or a timeout show the
                        // network-error message.
                        ExportPresenter.this.view.showExportError(R.string.toast_network_error);
                    }
                });
    }


    /**
     * Runs queryPdfs on the io scheduler and hands the list to view.showPdfList on the main
     * thread. An exception from the query reaches onError, which does nothing, so the list is
     * simply not updated.
     */
    @Override
    public void loadPdfs() {
        Observable.<List<PDF>>create(this::queryPdfs)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PDF>>() {
                    @Override
                    public void onNext(List<PDF> value) {
                        view.showPdfList(value);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Requests the category list with counts (isNeedCount 1), using the same encrypted device-info
     * body and user signature as email export. Network failures and unsuccessful or empty
     * responses change nothing and show nothing.
     */
    @Override
    public void loadCategories() {
        JsonObject object = ApiClient.buildDeviceInfo();
        object.addProperty("isNeedCount", 1);
        ApiClient.addCategory(AesCipher.encrypt(object.toString()),
                RequestSigner.signUserPair(userInfo.getId(), userInfo.getId()),
                new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call,
                                           Response<ResultBean<String>> response) {
                        ResultBean<String> value = response.body();
                        if (value != null && value.isSuccess()) {
                            // The result field is itself AES-encrypted JSON; it is decrypted, then
                            // parsed as a list of DiaryCategory.
                            Type type = new TypeToken<List<DiaryCategory>>() {
                            }.getType();
                            List<DiaryCategory> categories = new Gson().fromJson(
                                    AesCipher.decrypt(value.getResult()), type);
                            if (categories != null) {
                                // Clearing before inserting leaves the table holding only the
                                // latest server list, not a merge with older rows.
                                DatabaseManager.getInstance().clearTable("ExportCategory");
                                DatabaseManager.getInstance().insertAll(categories, "ExportCategory");
                                // the category dialog reads the list from this file
                                FileUtils.writeFile(WuJiApplication.getInstance().getCacheDir() + "/DiaryCategory", new Gson().toJson(categories));
                                view.showCategories(categories);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {

                    }
                });
    }
}
