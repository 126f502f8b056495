/*
 * Shows the paged system-message list with pull-to-refresh and delegates loading to a
 * MessagePresenter. When a row is tapped, it opens a destination chosen by that message's type.
 */
package com.obreria.wuji.view.message;

import android.view.View;

import com.obreria.wuji.base.fragment.SmartRefreshListFragment;
import com.obreria.wuji.model.SystemMessage;
import com.obreria.wuji.view.about.WebActivity;
import com.obreria.wuji.view.vip.VIPActivity;

import app.list.HeaderFooterAdapter;

import account.UserSession;

import app.mvp.ListItem;

import messagelist.PageView;

public class MessageFragment extends SmartRefreshListFragment<ListItem, SystemMessage> implements PageView {

	@Override
	protected void onItemClicked(View view, SystemMessage item, int position) {
		// Types 1 and 2 both open the message URL in WebActivity with its title. Types 3 and 7
		// launch VIPActivity with different last arguments (9 and 8), types 4 and 5 pass the URL
		// to openMarket, and any other type, such as 6, does nothing.
		switch (item.getType()) {
			case 1:
			//跳转url
				WebActivity.startWithTitle(mContext, item.getUrl(), item.getTitle());
				break;
			case 2:
				//	app 里的链接跳转
				WebActivity.startWithTitle(mContext, item.getUrl(), item.getTitle());
				break;
			case 3:
			//	购买VIP
				VIPActivity.launch(mContext, true, 9);
				break;
			case 4:
				openMarket(item.getUrl());
				break;
			case 5:
				openMarket(item.getUrl());
				break;
			case 7:
			//跳转到VIP充值页面
				VIPActivity.launch(mContext, true, 8);
				break;
		}
	}

	@Override
	protected void initData() {
		// The presenter's constructor calls setPresenter on this fragment, so it must run before
		// super.initData for the base class to have a presenter. The instance is not kept here.
		new MessagePresenter(this, UserSession.getCurrentUser());
		super.initData();
	}

	@Override
	protected void initTheme() {
		super.initTheme();
		// Applies the theme colour to the refresh header after the base theme is set.
		refreshLayout.setPrimaryColors(mThemeColor);
	}

	static MessageFragment newInstance() {
		return new MessageFragment();
	}

	@Override
	protected HeaderFooterAdapter<SystemMessage> createAdapter() {
		return new MessageAdapter(mContext);
	}
}
