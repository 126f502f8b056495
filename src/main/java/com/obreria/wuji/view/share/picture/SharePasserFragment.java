/*
 * Shows a read-only card of one passer-by's detail, which can be shared or saved as an image. The
 * card holds nickname, signature, star, praise and browse counts, pass-by date, text, avatar,
 * header and a grid of media. newInstance stores a PasserDetail in the arguments under "detail".
 * initViews builds the media grid and its adapter, and initData reads the detail back and fills
 * every view, including the adapter that initViews created. showShareResult reveals the logo bar
 * and refreshes ShareLayout. saveImage writes ShareLayout's bitmap and reports the outcome in a
 * toast. The presenter and loading callbacks do nothing.
 */
package com.obreria.wuji.view.share.picture;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import app.util.DateUtil;
import com.obreria.wuji.R;
import com.obreria.wuji.adapter.MediaAdapter;
import com.obreria.wuji.base.fragment.BaseFragment;
import app.util.AppSettings;
import util.ToastUtils;
import com.obreria.wuji.model.PasserDetail;
import com.obreria.wuji.widget.ShareLayout;
import com.obreria.wuji.widget.SpaceItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

public class SharePasserFragment extends BaseFragment implements SharePasserContract.ContractView {


    @Bind(R.id.tv_nick_name)
    TextView mTextNickName;

    @Bind(R.id.tv_signature)
    TextView mTextSignture;

    @Bind(R.id.tv_start_count)
    TextView mTextStartCount;

    @Bind(R.id.tv_prise_count)
    TextView mTextPriseCount;

    @Bind(R.id.tv_browser_count)
    TextView mTextBrowserCount;

    @Bind(R.id.tv_date)
    TextView mTextDate;

    @Bind(R.id.tv_time)
    TextView mTextTime;

    @Bind(R.id.tv_week)
    TextView mTextWeek;

    @Bind(R.id.tv_content)
    TextView mTextContent;

    @Bind(R.id.civ_passer)
    CircleImageView mImageAvatar;

    @Bind(R.id.iv_header)
    ImageView mImageHeader;

    @Bind(R.id.shareLayout)
    ShareLayout mShareLayout;

    @Bind(R.id.rl_logo)
    RelativeLayout mRelativeLogo;

    @Bind(R.id.tv_logo)
    TextView mTextLogo;

    /**
     * Created in initViews and filled once in initData with the detail's media children.
     */
    private MediaAdapter mAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_passer;
    }

    @Override
    public void initViews() {
        mAdapter = new MediaAdapter(getContext(),0);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_passer_detail);
        // The grid has two columns with a SpaceItemDecoration of 10 between items.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        // The key "detail" must match the one used in newInstance. If the stored value is null,
        // the whole block is skipped and every view keeps its layout defaults.
        PasserDetail data = (PasserDetail) getArguments().getSerializable("detail");
        if(data!=null){
            mShareLayout.setData(null,data);
            // The share dialog takes the fragment's themeColor and whether the app uses its
            // default theme.
            mShareLayout.getShareDialog().setStyle(themeColor,AppSettings.getInstance().isDefaultTheme());
            mTextNickName.setText(data.getNickName());
            mTextSignture.setText(data.getSignature());
            // Each count is joined to a unit label, so a star count of 3 shows as "3 星星".
            mTextStartCount.setText(data.getStarCount()+" 星星");
            mTextPriseCount.setText(data.getPraiseCount()+" 点赞");
            mTextBrowserCount.setText(data.getBrowseCount()+" 浏览");
            // An empty or null signature hides the view, so no blank line takes space on the card.
            mTextSignture.setVisibility(TextUtils.isEmpty(data.getSignature())?View.GONE:View.VISIBLE);
            mTextContent.setText(data.getContent());
            // When the pass-by time can't be parsed, the date, time and weekday all show "??" and
            // no stale layout text is left.
            Date passDate = DateUtil.parseFullTime(data.getPassbyDate());
            if(passDate!=null){
                mTextDate.setText(DateUtil.formatDate(passDate));
                mTextTime.setText(DateUtil.formatHourMinuteDate(passDate));
                mTextWeek.setText(DateUtil.formatWeekdayDate(passDate));
            }else{
                mTextDate.setText("??");
                mTextTime.setText("??");
                mTextWeek.setText("??");
            }
            // Glide.with(this) ties both image loads to this fragment's lifecycle. The avatar call
            // also passes R.drawable.ic_default.
            Glide.with(this).load(data.getAvatarUrl()).h().a(R.drawable.ic_default).into(mImageAvatar);
            Glide.with(this).load(data.getUserBGUrl()).h().into(mImageHeader);
            // The media children fill the two-column grid set up in initViews.
            mAdapter.addAll(data.getMediaChildren());
        }
    }

    @Override
    public void setPresenter(SharePasserContract.ContractPresenter presenter) {

    }

    /**
     * This is the way to create the fragment with its data, because initData reads its only input
     * from the arguments set here.
     */
    public static SharePasserFragment newInstance(PasserDetail passerDetail) {

        SharePasserFragment fragment = new SharePasserFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail",passerDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setLoading(boolean active) {

    }


    @Override
    public void showShareResult() {
        // The logo bar is made visible before ShareLayout is refreshed.
        mRelativeLogo.setVisibility(View.VISIBLE);
        mShareLayout.refresh();
    }

    @Override
    public void saveImage() {
        // saveBitmap reports success as a boolean, and that result picks which toast text is
        // shown.
        boolean result = ShareLayout.saveBitmap(mShareLayout.getBitmap(),getContext());
        ToastUtils.show(context,result?"保存成功":"保存失败");
    }
}
