/*
 * Lists five built-in diary moulds under a placeholder first row and sends the chosen one to the
 * rest of the app. initView builds the adapter, adds an empty Mould at position 0 and then the
 * moulds from buildMoulds, so the built-in moulds sit at positions 1 to 5. A tap on a row, or the
 * adapter's top click, posts SELECT_MOULD on the EventBus and then calls finish(). The bottom
 * click opens the editor with no mould, to create one. userInfo is used only to tag analytics
 * events by VIP status.
 */
package com.obreria.wuji.view.mould;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obreria.wuji.R;
import com.obreria.wuji.base.fragment.BaseFragment;
import com.obreria.wuji.model.Event;
import com.obreria.wuji.model.Mould;
import com.obreria.wuji.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import app.list.HeaderFooterAdapter;

import org.greenrobot.eventbus.EventBus;

import app.util.AppSettings;
import util.AnalyticsUtils;
import app.util.VipUtils;

@SuppressLint("NonConstantResourceId")
public class SystemMouldFragment extends BaseFragment
        implements HeaderFooterAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Built in initView; its onTopClickListener and onBottomClickListener fields are assigned
     * after the adapter is attached to the list.
     */
    private MouldAdapter2 adapter;
    private UserInfo userInfo;

    static SystemMouldFragment newInstance() {
        return new SystemMouldFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_mould;
    }

    /**
     * Empty, because all setup runs in initView and the moulds are built in memory, not fetched.
     */
    @Override
    protected void initData() {

    }

    /**
     * Builds the fixed templates in display order with ids 1 to 5. Each gets a title, a
     * description, a background drawable, a background colour and its numbered questions as
     * content.
     */
    private List<Mould> buildMoulds() {
        List<Mould> list = new ArrayList<>();
        // 生活日记
        Mould normalMould = new Mould();
        normalMould.setTitle("生活日记");
        normalMould.setDesc("跟随问题引导，快速记下真实生活的一天，让不该被遗忘的小确幸永恒，让本该被记住的成长深刻。");
        normalMould.setId(1);
        normalMould.setSysBg(R.mipmap.ic_mould_normal);
        // The leading ff is the alpha byte, so each of these ARGB colours is fully opaque.
        normalMould.setSysBgColor(0xffBBDFDD);
        // Each question is numbered and followed by a blank line.
        normalMould.setContent("1.今天我的情绪、身体状态还好吗？\n\n2.今天去哪了？发生了什么事情？\n\n3.今天有产生什么特别的思考或感慨吗？\n"
        );
        list.add(normalMould);

        // 情绪日记
        Mould emotionMould = new Mould();
        emotionMould.setTitle("情绪日记");
        emotionMould.setDesc("通过记录与情绪相关的冲突和问题，帮助觉察自己的内在情绪，改善情绪带来的负面化影响，保持积极心态。");
        emotionMould.setId(2);
        emotionMould.setSysBg(R.mipmap.ic_mould_emotion);
        emotionMould.setSysBgColor(0xfff1bfea);
        emotionMould.setContent("1.今天发生了什么事情？\n\n2.这件事情让我产生了什么负面或积极的想法？\n\n3.我今天的感受如何？\n\n4.在情绪的支配下，我今天做出了哪些行为，导致了哪些结果？\n\n5.下一步我打算怎么做？");
        list.add(emotionMould);

        // 反思日记
        Mould reflectionMould = new Mould();
        reflectionMould.setTitle("反思日记");
        reflectionMould.setDesc("源自《巨人的工具》5分钟日记法，早晨回答前3个问题，晚上回答后2个问题，清醒头脑，提升自我掌控感。");
        reflectionMould.setId(3);
        reflectionMould.setSysBg(R.mipmap.ic_mould_reflection);
        reflectionMould.setSysBgColor(0xffFFC5CD);
        reflectionMould.setContent("1令我感恩的3件事\n意识到生命中的美好点滴，不以消极的心态开始一天。醒来以后不妨感谢一下窗外明媚的阳光和温暖的被窝或者给你做了早餐的家人。\n1.\n\n2.\n\n3.\n\n2会使今天更美好的3件事？\n做了会感觉美好和轻松的待办事项，要尽量具体且有希望完成，三件事情足够充实一天。\n1.\n\n2.\n\n3.\n\n3今天我是谁？\n明确自己的身份和指责有助于让生活和工作更高效。今天你是谁呢？是即将上线的项目负责人，是要按时接孩子放学的家长还是准备考试的学生。\n我是谁？我是无时无刻不在成长的可怕青年\n\n4今天发生的3件美妙的事\n回顾今天让自己有所触动或开心的事情，可以对应第二个问题回答，也可以记录有哪些意外收获。\n1.\n\n2.\n\n3.\n\n5怎么做会让今天更好？\n今天的你已经足够好了，但不妨再做个小总结想想有哪些可以改进的地方，让今天变得更好。");
        list.add(reflectionMould);

        // 读书日记
        Mould readingMould = new Mould();
        readingMould.setTitle("读书日记");
        readingMould.setDesc("坚持记录所阅书籍、文章中有价值的内容，增加理解的同时，及时捕捉阅读产生的思想火花。");
        readingMould.setId(4);
        readingMould.setSysBg(R.mipmap.ic_mould_reading);
        readingMould.setSysBgColor(0xffBED0F0);
        readingMould.setContent("1.这本书在讲什么？有什么特点吗？\n\n2.我对这本书的印象与评价...\n\n3.这本书哪些地方让我产生了触动与思考？\n\n");
        list.add(readingMould);

        // 工作日记
        Mould workMould = new Mould();
        workMould.setTitle("工作日记");
        workMould.setDesc("利用STAR法则记录一天工作，可以快速对发生的工作经历做出全面、有逻辑的分析总结，及时积累成功或失败经验。");
        workMould.setId(5);
        workMould.setSysBg(R.mipmap.ic_mould_work);
        workMould.setSysBgColor(0xffFFE4C1);
        workMould.setContent("1.我遇到了怎样的困难挑战？\n\n2.我是如何明确自己的任务的？这些任务为什么可以帮助我战胜困难？\n\n3.我是如何实施与推进，一一将问题解决的呢？\n\n4.结果如何呢？我的反思与收获…\n");
        list.add(workMould);


        return list;
    }

    @Override
    protected void initView() {
        userInfo = AppSettings.getInstance().getUser();
        adapter = new MouldAdapter2(mContext);

        // The decoration and layout manager are set before the adapter is attached.
        mRecyclerView.addItemDecoration(new MouldDecoration(mContext));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The empty Mould goes in first, so position 0 is the placeholder and the list from
        // buildMoulds starts at position 1.
        adapter.appendItem(new Mould());
        adapter.appendItems(buildMoulds());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Passing null to EditMouldActivity.start is the create path, the same call
        // MouldListFragment makes for its create entry.
        adapter.onBottomClickListener = new HeaderFooterAdapter.ClickDispatcher() {
            @Override
            public void dispatch(View view, int position, long itemId) {
                AnalyticsUtils.onEvent(mContext, "create_template_create",
                        VipUtils.isVip(userInfo) ? "会员" : "非会员");
                EditMouldActivity.start(mContext, null);
            }
        };

        adapter.onTopClickListener = new HeaderFooterAdapter.ClickDispatcher() {
            @Override
            public void dispatch(View view, int position, long itemId) {
                // position indexes the adapter, whose item 0 is the placeholder. A null from
                // getItem ends the dispatch.
                Mould mould = adapter.getItem(position);
                if (mould == null) return;
                AnalyticsUtils.onEvent(mContext, "create_template_system", mould.getTitle());
                EventBus.getDefault().post(new Event(Event.SELECT_MOULD, mould));
                finish();
            }
        };
    }

    @Override
    public void onItemClick(View v, int position, long itemId) {
        // Position 0 holds the empty placeholder. For example, a tap on position 3 selects the
        // third built-in mould, the one with id 3.
        if (position == 0) return;
        Mould mould = adapter.getItem(position);
        if (mould == null) return;
        AnalyticsUtils.onEvent(mContext, "create_template_system", mould.getTitle());
        EventBus.getDefault().post(new Event(Event.SELECT_MOULD, mould));
        finish();
    }
}
