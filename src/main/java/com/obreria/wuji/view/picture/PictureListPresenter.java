/*
 * Loads the user's pictures page by page, groups them into month header rows and day rows, and
 * deletes single pictures. refresh and loadMore run a blocking request on an io thread. The
 * parameters are encrypted with AesCipher and signed, and the response's result is decrypted and
 * parsed by Gson into Picture objects. groupByDate turns these into PictureGroup rows, which reach
 * the view on the main thread. Three fields carry state between pages: lastCreateDate is the
 * paging cursor, while currentDate and lastGroup let a page continue the month and day where the
 * previous page ended. loadFirstPage resets the grouping state, so a refresh starts the rows
 * afresh.
 */
package com.obreria.wuji.view.picture;

import android.text.TextUtils;

import account.ApiClient;
import account.RequestSigner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.model.MediaChildren;
import com.obreria.wuji.model.Picture;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import contract.PicturePresenter;
import contract.PictureView;

import com.obreria.wuji.fresh.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.sync.StatisticsManager;

import app.util.AesCipher;
import app.util.CachePaths;
import app.util.DateUtil;

class PictureListPresenter implements PicturePresenter {
    /**
     * The create date of the last picture received. It is sent as the cursor for the next page and
     * is advanced only when a page has pictures.
     */
    private String lastCreateDate;
    /**
     * The date of the month or day group groupByDate opened most recently; it decides whether the
     * next picture opens a new header, opens a new day or joins the current day.
     */
    private String currentDate;
    private final PictureView view;
    /**
     * The last group emitted, used when a page's first picture falls on the same day as the
     * previous page's last.
     */
    private PictureGroup lastGroup;
    private final UserInfo user;

    PictureListPresenter(PictureView view, UserInfo user) {
        this.view = view;
        this.user = user;
        // Registers itself with the view, so the view can call refresh, loadMore and
        // deletePicture.
        view.setPresenter(this);
    }

    /**
     * Sends the same request as loadFirstPage but with the saved cursor, and keeps currentDate and
     * lastGroup so this page continues the previous grouping.
     */
    private void loadMorePage(ObservableEmitter<List<PictureGroup>> emitter) throws IOException {
        JsonObject params = ApiClient.buildDeviceInfo();
        params.addProperty("scType", 2);
        params.addProperty("lastCreateDate", lastCreateDate);
        String aesParams = AesCipher.encrypt(params.toString());
        String signature = RequestSigner.signUserPair(user.getId(), 2);
        // The call blocks, which is why loadMore subscribes on the io scheduler. An IOException
        // thrown here reaches the observer's onError through Observable.create.
        Response<ResultBean<String>> response = ApiClient
                .queryOssToken(aesParams, signature);
        Type pictureType = new TypeToken<List<Picture>>() {
        }.getType();
        List<PictureGroup> pictureGroups = new ArrayList<>();
        List<Picture> loadMorePictures = new Gson().fromJson(AesCipher.decrypt(response.body().getResult()), pictureType);
        // Only a null parse result counts as a failure; an empty list is still emitted as an empty
        // page.
        if (loadMorePictures != null) {
            if (!loadMorePictures.isEmpty()) {
                groupByDate(pictureGroups, loadMorePictures);
                lastCreateDate = loadMorePictures.get(loadMorePictures.size() - 1).getCreateDate();
            }
            emitter.onNext(pictureGroups);
        } else {
            // The onComplete that follows is dropped by the emitter after this error.
            emitter.onError(new Exception());
        }
        emitter.onComplete();
    }

    private void loadFirstPage(ObservableEmitter<List<PictureGroup>> emitter) throws IOException {
        JsonObject params = ApiClient.buildDeviceInfo();
        params.addProperty("scType", 2);
        params.addProperty("lastCreateDate", "");
        String aesParams = AesCipher.encrypt(params.toString());
        String signature = RequestSigner.signUserPair(user.getId(), 2);
        Response<ResultBean<String>> response = ApiClient
                .queryOssToken(aesParams, signature);
        Type pictureType = new TypeToken<List<Picture>>() {
        }.getType();
        // Grouping restarts here, so the first picture of this page opens a new month header
        // instead of continuing the old rows.
        currentDate = null;
        lastGroup = null;
        List<PictureGroup> pictureGroups = new ArrayList<>();
        List<Picture> pictureList = new Gson().fromJson(AesCipher.decrypt(response.body().getResult()), pictureType);
        if (pictureList != null) {
            if (!pictureList.isEmpty()) {
                groupByDate(pictureGroups, pictureList);
                lastCreateDate = pictureList.get(pictureList.size() - 1).getCreateDate();
            }
            emitter.onNext(pictureGroups);
        } else {
            emitter.onError(new Exception());
        }
        emitter.onComplete();
    }

    // Builds month header groups (no picture list) followed by one group per day.
    private void groupByDate(List<PictureGroup> pictureGroups, List<Picture> pictureList) {
        // Example: a page with days A, A and B of one month and day C of the next gives [header,
        // day A with 2 pictures, day B, header, day C]. The first A opens a header through the
        // empty-date check, then reaches the same-day branch, which finds that header without a
        // list and creates the day group.
        for (Picture picture : pictureList) {
            if (TextUtils.isEmpty(currentDate)) {
                PictureGroup pictureGroup = new PictureGroup();
                pictureGroup.setDate(picture.getCreateDate());
                pictureGroups.add(pictureGroup);
                currentDate = picture.getCreateDate();
            }
            // A new month adds both a header and the first day group for this picture.
            if (!DateUtil.isSameMonth(currentDate, picture.getCreateDate())) {
                PictureGroup pictureGroup = new PictureGroup();
                pictureGroup.setDate(picture.getCreateDate());
                pictureGroups.add(pictureGroup);
                currentDate = picture.getCreateDate();

                pictureGroup = new PictureGroup();
                pictureGroup.setDate(picture.getCreateDate());
                pictureGroup.setPictureList(new ArrayList<>());
                pictureGroup.getPictureList().add(picture);
                pictureGroups.add(pictureGroup);
            } else if (!DateUtil.isSameDay(currentDate, picture.getCreateDate())) {
                PictureGroup pictureGroup = new PictureGroup();
                pictureGroup.setDate(picture.getCreateDate());
                pictureGroup.setPictureList(new ArrayList<>());
                pictureGroup.getPictureList().add(picture);
                pictureGroups.add(pictureGroup);
                currentDate = picture.getCreateDate();
            } else {
                // At the start of a later page, no new group exists yet. The picture then goes
                // into a copy of lastGroup's list from the previous page, which replaces that
                // list instead of being emitted.
                PictureGroup pictureGroup = pictureGroups.isEmpty() ? lastGroup : pictureGroups.get(pictureGroups.size() - 1);
                // The last group is a month header, so the first picture of this day gets a new
                // day group.
                if (pictureGroup.getPictureList() == null) {
                    pictureGroup = new PictureGroup();
                    pictureGroup.setDate(picture.getCreateDate());
                    pictureGroup.setPictureList(new ArrayList<>());
                    pictureGroups.add(pictureGroup);
                } else if (pictureGroups.isEmpty()) {
                    pictureGroup.setPictureList(new ArrayList<>(pictureGroup.getPictureList()));
                }
                pictureGroup.getPictureList().add(picture);
            }
        }
        // lastGroup is the newest group, so the next page's same-day pictures join it.
        if (!pictureGroups.isEmpty()) {
            lastGroup = pictureGroups.get(pictureGroups.size() - 1);
        }
    }

    @Override
    public void deletePicture(final Picture picture, final int position, final List<Picture> pictures, final int groupIndex) {

        JsonObject params = ApiClient.buildDeviceInfo();
        params.addProperty("fromType", picture.getFromType());
        // A fromType of 0 sends the server media id; any other value sends the local media id.
        if (picture.getFromType() == 0) {
            params.addProperty("mediaIds", picture.getId());
        } else {
            params.addProperty("localMediaIds", picture.getLocalMediaId());
        }
        String aesParams = AesCipher.encrypt(params.toString());
        String signature = RequestSigner.signUserPair(user.getId(), user.getId());
        ApiClient
                .submitAttach(aesParams, signature, new Callback<ResultBean<String>>() {
                    @Override
                    public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                        // A null body, as Retrofit gives for an HTTP error response, shows the
                        // same generic message as a transport failure.
                        ResultBean<String> result = response.body();
                        if (result != null) {
                            if (result.isSuccess()) {
                                // The view is told first; the local database row matching the
                                // picture's url and its cached file are removed afterwards.
                                view.onPictureDeleted(picture, position, pictures, groupIndex);
                                DatabaseManager.getInstance()
                                        .delete(MediaChildren.class,
                                                "fileName=?",
                                                picture.getUrl());
                                // Media type 1 selects the image cache, as in GridImageView; every
                                // other type uses the video cache.
                                if (picture.getMediaType() == 1) {
                                    CachePaths.deleteImageCache(picture.getUrl());
                                } else {
                                    CachePaths.deleteVideoCache(picture.getUrl());
                                }
                            } else {
                                view.showMessage(result.getMessage());
                            }
                        } else {
                            view.showMessage("删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                        view.showMessage("删除失败");
                    }
                });
    }

    @Override
    public void refresh() {
        // loadFirstPage runs on an io thread, and its result is delivered on the main thread,
        // where the view can be touched.
        Observable.create(this::loadFirstPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PictureGroup>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<PictureGroup> value) {
                        view.showItems(value);
                        if (value.size() <= 0) {
                            view.showEmpty();
                        }
                        // view.onComplete is also called from onComplete and onError, so every
                        // outcome reaches it.
                        view.onComplete();
                        // Statistics are reported only after a first page, not after loadMore.
                        StatisticsManager.onPicturesLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoading();
                        view.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        view.onComplete();
                    }
                });
    }

    @Override
    public void loadMore() {
        Observable.create(this::loadMorePage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PictureGroup>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<PictureGroup> value) {
                        // An empty page still reaches showMoreItems, which rebinds the last row
                        // before returning.
                        view.showMoreItems(value);
                        if (value.size() <= 0) {
                            view.showEmpty();
                        }
                        view.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoading();
                        view.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        view.onComplete();
                    }
                });
    }

    public void start() {

    }
}
