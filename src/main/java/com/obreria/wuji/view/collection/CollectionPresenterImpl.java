/*
 * Drives a list of the user's collected diary items. Collect, uncollect, praise and the two list
 * loads all build a JSON parameter object, encrypt it with AesCipher, sign the request with
 * RequestSigner from the user id, and send it through ApiClient. Retrofit then calls back
 * asynchronously. On a successful body the presenter updates the Passer item in place and tells
 * CollectionView the server message and adapter position. The list loads share lastDiaryId as a
 * cursor: loadFirstPage resets the "Collection" table and sets the cursor, and refreshPage
 * continues from it and appends, so the first page must load before any refresh.
 */
package com.obreria.wuji.view.collection;

import android.text.TextUtils;

import account.ApiClient;
import account.RequestSigner;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obreria.wuji.model.Passer;
import com.obreria.wuji.model.ResultBean;
import com.obreria.wuji.model.UserInfo;

import contract.CollectionPresenter;
import contract.CollectionView;

import com.obreria.wuji.fresh.DatabaseManager;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AesCipher;
import app.util.VipUtils;

class CollectionPresenterImpl implements CollectionPresenter
{

	private final CollectionView view;
	private final UserInfo       userInfo;
	// Diary id of the last loaded item, used as the paging cursor
	private int lastDiaryId;

	CollectionPresenterImpl(CollectionView view, UserInfo userInfo)
	{
		this.view = view;
		this.userInfo = userInfo;
		// Registers with the view during construction, so the view holds this presenter as soon as
		// it exists.
		view.setPresenter(this);
	}


	@Override
	public void collect(final Passer diary, final int position)
	{
		JsonObject params = ApiClient.createParams();
		params.addProperty("diaryId", diary.getDiaryId());
		params.addProperty("diaryUserId", diary.getUserId());
		// The collect request sends type 1 and the uncollect request sends type 2, each to its own
		// ApiClient endpoint.
		params.addProperty("type", 1);
		params.addProperty("localDiaryId", diary.getLocalDiaryId());
		ApiClient.collectDiary(AesCipher.encrypt(params.toString()),
				RequestSigner.sign(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>()
		{
			@Override
			public void onFailure(Call<ResultBean<String>> call, Throwable t)
			{

			}

			@Override
			public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response)
			{
				ResultBean<String> resultBean = response.body();
				// A non-2xx response gives a null body, so only a present body reporting success
				// changes the item; transport failures and server errors leave the item and the
				// view untouched.
				if (resultBean != null && resultBean.isSuccess())
				{
					diary.setIsCollection(1);
					view.onCollectSuccess(resultBean.getMessage(), position);
				}
			}
		});
	}

	@Override
	public void uncollect(final Passer diary, final int position)
	{
		JsonObject params = ApiClient.createParams();
		params.addProperty("type", 2);
		params.addProperty("diaryUserId", diary.getUserId());
		params.addProperty("diaryId", diary.getDiaryId());
		params.addProperty("localDiaryId", diary.getLocalDiaryId());
		ApiClient.cancelCollectDiary(AesCipher.encrypt(params.toString()),
				RequestSigner.sign(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>()
		{
			@Override
			public void onFailure(Call<ResultBean<String>> call, Throwable t)
			{

			}

			@Override
			public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response)
			{
				ResultBean<String> resultBean = response.body();
				if (resultBean != null && resultBean.isSuccess())
				{
					diary.setIsCollection(0);
					view.onUncollectSuccess(resultBean.getMessage(), position);
				}
			}
		});
	}

	@Override
	public void praise(final Passer diary, final int position)
	{
		JsonObject params = ApiClient.createParams();
		params.addProperty("diaryId", diary.getDiaryId());
		// A null or empty local id is sent as "" here, whereas collect and uncollect pass the raw
		// value.
		params.addProperty("localDiaryId", (TextUtils.isEmpty(diary.getLocalDiaryId()) ? "" : diary.getLocalDiaryId()));
		params.addProperty("diaryUserId", diary.getUserId());
		params.addProperty("interactType", 1);
		params.addProperty("fromType", diary.getFromType());
		ApiClient.interactDiary(AesCipher.encrypt(params.toString()),
				RequestSigner.sign(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>()
		{
			@Override
			public void onFailure(Call<ResultBean<String>> call, Throwable t)
			{
			}

			@Override
			public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response)
			{
				ResultBean<String> resultBean = response.body();
				if (resultBean != null && resultBean.isSuccess())
				{
					diary.setIsPraise(1);
					// Bumps the local count instead of reloading it, for example 4 praises become
					// 5 and the row at position is redrawn by the view.
					diary.setPraiseCount(diary.getPraiseCount() + 1);
					view.onPraiseSuccess(resultBean.getMessage(), position);
				}
			}
		});
	}

	@Override
	public void loadFirstPage()
	{
		JsonObject params = ApiClient.createParams();
		params.addProperty("size", 20);
		// lastId 0 requests the newest page of 20.
		params.addProperty("lastId", 0);
		ApiClient.getCollectionList(AesCipher.encrypt(params.toString()),
				RequestSigner.sign(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>()
		{
			@Override
			public void onFailure(Call<ResultBean<String>> call, Throwable t)
			{
				view.showLoading();
				view.onComplete();
			}

			@Override
			public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response)
			{
				ResultBean<String> resultBean = response.body();
				if (resultBean != null && resultBean.isSuccess())
				{
					Type type = new TypeToken<List<Passer>>()
					{
					}.getType();
					String json = AesCipher.decrypt(resultBean.getResult());
					List<Passer> passer = new Gson().fromJson(json, type);
					// The cursor only moves on a non-empty page. For example, a page ending with
					// diary id 873 makes the next refreshPage send lastId 873, while an empty page
					// keeps the old cursor.
					if(passer.size()!= 0) {
						lastDiaryId= passer.get(passer.size()-1).getDiaryId();
					}

					// Clearing before inserting makes the cached table hold exactly the first
					// page.
					DatabaseManager.getInstance().clearTable("Collection");
					DatabaseManager.getInstance().insertAll(passer, "Collection");
					view.showItems(passer);
					// A short page, for example 7 of 20, means nothing follows, so the view is
					// told to show its end state.
					if (passer.size() < 20)
					{
						view.showEmpty();
					}
				} else
				{
					view.showLoading();
				}
				// Runs on both branches so the view always finishes its refresh after a response.
				view.onComplete();
			}
		});
	}

	@Override
	public void refreshPage()
	{
		// Builds a plain JsonObject and adds the version fields itself, unlike the other requests,
		// which start from ApiClient.createParams.
		JsonObject params = new JsonObject();
		params.addProperty("size", 20);
		params.addProperty("lastId", lastDiaryId);
		params.addProperty("versionNum", ApiClient.versionNum);
		params.addProperty("versionGuid", "YOUR_VERSION_GUID");
		ApiClient.getCollectionList(AesCipher.encrypt(params.toString()),
				RequestSigner.sign(userInfo.getId(), userInfo.getId()), new Callback<ResultBean<String>>()
		{
			@Override
			public void onFailure(Call<ResultBean<String>> call, Throwable t)
			{
				view.showLoading();
				view.onComplete();
			}

			@Override
			public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response)
			{
				ResultBean<String> resultBean = response.body();
				if (resultBean != null && resultBean.isSuccess())
				{
					Type type = new TypeToken<List<Passer>>()
					{
					}.getType();
					String json = AesCipher.decrypt(resultBean.getResult());
					List<Passer> passer = new Gson().fromJson(json, type);
					if(passer.size()!= 0) {
						lastDiaryId= passer.get(passer.size()-1).getDiaryId();
					}

					// Appends without clearing, so the table accumulates every page loaded since
					// the last loadFirstPage.
					DatabaseManager.getInstance().insertAll(passer, "Collection");
					view.showMoreItems(passer);
					if (passer.size() < 20)
					{
						view.showEmpty();
					}

				} else
				{
					view.showLoading();
				}
				view.onComplete();
			}
		});
	}

	@Override
	public boolean isAllowed()
	{
		// Access depends only on VipUtils.isVip for the stored user.
		return VipUtils.isVip(userInfo);
	}

	@Override
	public String getShareUrl(Passer diary)
	{
		// The id is prefixed before encryption, for example diary 42 encrypts "wujiapp42", and the
		// result is appended to the user's share domain.
		return userInfo.getShareDomain() + "/Home/ShareInfo?diaryId=" + AesCipher.encrypt("wujiapp" + diary.getDiaryId());
	}
}
