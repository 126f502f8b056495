/*
 * Loads time-travel diaries from the server in pages and hands them to the list view. onShow
 * fetches the first page and onHide the next one. Each fetch runs on the io scheduler and delivers
 * results on the Android main thread. A request is the device-info JSON plus type, createDate and
 * a lastCreateDate cursor, AES-encrypted and sent with a cookie signed from the user id. The reply
 * is decrypted, parsed with Gson into diaries and filled in by DiaryContentUtil. Both fetches
 * advance the shared cursor. setCreateDate lets the fragment re-anchor the query before its next
 * refresh.
 */
package app.diary.timetravel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.model.Diary;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import app.util.AesCipher;
import app.util.AppSettings;
import app.util.DiaryContentUtil;

import account.ApiClient;
import account.RequestSigner;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

final class TimeTravelPresenter implements TimeTravelView {
    private final TimeTravelListView listView;
    private final UserInfo userInfo;
    private final int diaryType;
    /**
     * This is the paging cursor: the creation date of the last diary received. It is overwritten
     * by every non-empty page, whether first or next.
     */
    private String lastCreateDate;
    private String createDate;

    public TimeTravelPresenter(TimeTravelListView view, int diaryType, String createDate) {
        this.diaryType = diaryType;
        listView = view;
        // The user is captured once. Later requests sign with this user even if the stored user
        // changes.
        userInfo = AppSettings.getInstance().getUser();
        this.createDate = createDate;
        view.bindItem(this);
    }

    public void start() {
    }

    @Override
    public void onShow() {
        // Exceptions thrown by fetchFirstPage, including IOException, reach onError below through
        // Observable.create.
        Observable.create(this::fetchFirstPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Diary>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Diary> value) {
                        listView.showItems(value);
                        // A page shorter than 20 diaries is treated as the last page. For example,
                        // 13 results call showEmpty after showing the items.
                        if (value.size() < 20) {
                            listView.showEmpty();
                        }
                        listView.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view's showLoading is called, which in the fragment shows
                        // the network-failure toast. onComplete then ends the refresh indicator.
                        listView.showLoading();
                        listView.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        listView.onComplete();
                    }
                });
    }

    @Override
    public void onHide() {
        // Loads the page after lastCreateDate and appends it with showMoreItems rather than
        // replacing the list.
        Observable.create(this::fetchNextPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Diary>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Diary> value) {
                        listView.showMoreItems(value);
                        if (value.size() < 20) {
                            listView.showEmpty();
                        }
                        listView.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listView.showLoading();
                        listView.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        listView.onComplete();
                    }
                });
    }

    @Override
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    private void fetchNextPage(ObservableEmitter<List<Diary>> emitter) throws IOException {
        JsonObject object = ApiClient.buildDeviceInfo();
        object.addProperty("type", diaryType);
        object.addProperty("createDate", createDate);
        // Before any first page has loaded, lastCreateDate is still null.
        object.addProperty("lastCreateDate", lastCreateDate);
        String paramJson = AesCipher.encrypt(object.toString());
        // The same user id is passed as both parts of the signed cookie.
        String cookie = RequestSigner.signUserPair(userInfo.getId(), userInfo.getId());
        Response<ResultBean<String>> execute = ApiClient.queryPicture(paramJson, cookie);

        Type listType = new TypeToken<List<Diary>>() {
        }.getType();
        // The server's result string is AES-decrypted before Gson parses it into a list of
        // diaries.
        List<Diary> diaryList = new Gson().fromJson(AesCipher.decrypt(execute.body().getResult()), listType);
        if (diaryList != null) {
            DiaryContentUtil.fillDiaryListInfo(userInfo, diaryList);
            if (!diaryList.isEmpty()) {
                // Only a non-empty page moves the cursor. An empty page keeps the previous
                // lastCreateDate, so the next request asks from the same point.
                lastCreateDate = diaryList.get(diaryList.size() - 1).getCreateDate();
            }
            emitter.onNext(diaryList);
        } else {
            // A null parse result is reported as an error, which shows the failure toast.
            emitter.onError(new Exception());
        }
        emitter.onComplete();
    }

    private void fetchFirstPage(ObservableEmitter<List<Diary>> emitter) throws IOException {
        JsonObject object = ApiClient.buildDeviceInfo();
        object.addProperty("type", diaryType);
        object.addProperty("createDate", createDate);
        // An empty lastCreateDate requests the list from the start. The cursor is then set from
        // this page's last diary.
        object.addProperty("lastCreateDate", "");
        String paramJson = AesCipher.encrypt(object.toString());
        String cookie = RequestSigner.signUserPair(userInfo.getId(), userInfo.getId());
        Response<ResultBean<String>> execute = ApiClient.queryPicture(paramJson, cookie);

        Type listType = new TypeToken<List<Diary>>() {
        }.getType();
        List<Diary> diaryList = new Gson().fromJson(AesCipher.decrypt(execute.body().getResult()), listType);
        if (diaryList != null) {
            DiaryContentUtil.fillDiaryListInfo(userInfo, diaryList);
            if (!diaryList.isEmpty()) {
                lastCreateDate = diaryList.get(diaryList.size() - 1).getCreateDate();
            }
            emitter.onNext(diaryList);
        } else {
            emitter.onError(new Exception());
        }
        emitter.onComplete();
    }

}
