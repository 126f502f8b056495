package com.obreria.wuji.view.main.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.obreria.wuji.widget.CircleView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills UserFragment's view fields from its layout and sends the clicks of the @OnClick ids to onClick.
 */
public class UserFragment_ViewBinding implements Unbinder {
    private UserFragment target;
    private final View[] clickViews = new View[15];

    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;
        target.iv_header = Utils.findRequiredViewAsType(source, 2131296645, "field 'iv_header'", ImageView.class);
        target.iv_portrait = Utils.findRequiredViewAsType(source, 2131296410, "field 'iv_portrait'", CircleImageView.class);
        target.iv_vip = Utils.findRequiredViewAsType(source, 2131296700, "field 'iv_vip'", ImageView.class);
        target.iv_vip_type = Utils.findRequiredViewAsType(source, 2131296703, "field 'iv_vip_type'", ImageView.class);
        target.tv_nick_name = Utils.findRequiredViewAsType(source, 2131297294, "field 'tv_nick_name'", TextView.class);
        target.mImageMineArrow = Utils.findRequiredViewAsType(source, 2131296658, "field 'mImageMineArrow'", ImageView.class);
        target.tv_notify = Utils.findRequiredViewAsType(source, 2131297298, "field 'tv_notify'", TextView.class);
        target.tv_signature = Utils.findRequiredViewAsType(source, 2131297360, "field 'tv_signature'", TextView.class);
        target.mTextStartCount = Utils.findRequiredViewAsType(source, 2131297365, "field 'mTextStartCount'", TextView.class);
        target.mTextMediaCount = Utils.findRequiredViewAsType(source, 2131297283, "field 'mTextMediaCount'", TextView.class);
        target.mTextDiaryCount = Utils.findRequiredViewAsType(source, 2131297234, "field 'mTextDiaryCount'", TextView.class);
        target.mTextStartCountTip = Utils.findRequiredViewAsType(source, 2131297367, "field 'mTextStartCountTip'", TextView.class);
        target.mTextMediaCountTip = Utils.findRequiredViewAsType(source, 2131297284, "field 'mTextMediaCountTip'", TextView.class);
        target.mTextDiaryCountTip = Utils.findRequiredViewAsType(source, 2131297235, "field 'mTextDiaryCountTip'", TextView.class);
        target.mLinearInfo = Utils.findRequiredViewAsType(source, 2131296791, "field 'mLinearInfo'", LinearLayout.class);
        target.mCirclePicture = Utils.findRequiredViewAsType(source, 2131296409, "field 'mCirclePicture'", CircleView.class);
        target.mCircleDustbin = Utils.findRequiredViewAsType(source, 2131296404, "field 'mCircleDustbin'", CircleView.class);
        target.mLinearContent = Utils.findRequiredViewAsType(source, 2131296761, "field 'mLinearContent'", LinearLayout.class);
        target.mImageCover = Utils.findRequiredViewAsType(source, 2131296629, "field 'mImageCover'", ImageView.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, 2131297430, "field 'mCoverView'", View.class);
        target.mTextView = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, 2131297186, "field 'mTextView'", TextView.class),
                Utils.findRequiredViewAsType(source, 2131297385, "field 'mTextView'", TextView.class),
                Utils.findRequiredViewAsType(source, 2131297392, "field 'mTextView'", TextView.class),
                Utils.findRequiredViewAsType(source, 2131297250, "field 'mTextView'", TextView.class),
                Utils.findRequiredViewAsType(source, 2131297327, "field 'mTextView'", TextView.class),
                Utils.findRequiredViewAsType(source, 2131297377, "field 'mTextView'", TextView.class),
                Utils.findRequiredViewAsType(source, 2131297304, "field 'mTextView'", TextView.class),
                Utils.findRequiredViewAsType(source, 2131297374, "field 'mTextView'", TextView.class),
                Utils.findRequiredViewAsType(source, 2131297333, "field 'mTextView'", TextView.class));
        target.mLinearItems = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, 2131296790, "field 'mLinearItems'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, 2131296773, "field 'mLinearItems'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, 2131296849, "field 'mLinearItems'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, 2131296779, "field 'mLinearItems'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, 2131296748, "field 'mLinearItems'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, 2131296819, "field 'mLinearItems'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, 2131296851, "field 'mLinearItems'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, 2131296805, "field 'mLinearItems'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, 2131296822, "field 'mLinearItems'", LinearLayout.class));
        target.mImageView = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, 2131296664, "field 'mImageView'", ImageView.class),
                Utils.findRequiredViewAsType(source, 2131296637, "field 'mImageView'", ImageView.class),
                Utils.findRequiredViewAsType(source, 2131296691, "field 'mImageView'", ImageView.class),
                Utils.findRequiredViewAsType(source, 2131296680, "field 'mImageView'", ImageView.class),
                Utils.findRequiredViewAsType(source, 2131296642, "field 'mImageView'", ImageView.class),
                Utils.findRequiredViewAsType(source, 2131296612, "field 'mImageView'", ImageView.class),
                Utils.findRequiredViewAsType(source, 2131296676, "field 'mImageView'", ImageView.class),
                Utils.findRequiredViewAsType(source, 2131296662, "field 'mImageView'", ImageView.class),
                Utils.findRequiredViewAsType(source, 2131296692, "field 'mImageView'", ImageView.class));
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        int[] ids = {2131296805, 2131296851, 2131296779, 2131296748, 2131296819, 2131296700, 2131296849, 2131296790, 2131296773, 2131297294, 2131297360, 2131296822, 2131296645, 2131296410, 2131296762};
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
            clickViews[i].setOnClickListener(click);
        }
    }

    @Override
    public void unbind() {
        UserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_header = null;
        target.iv_portrait = null;
        target.iv_vip = null;
        target.iv_vip_type = null;
        target.tv_nick_name = null;
        target.mImageMineArrow = null;
        target.tv_notify = null;
        target.tv_signature = null;
        target.mTextStartCount = null;
        target.mTextMediaCount = null;
        target.mTextDiaryCount = null;
        target.mTextStartCountTip = null;
        target.mTextMediaCountTip = null;
        target.mTextDiaryCountTip = null;
        target.mLinearInfo = null;
        target.mCirclePicture = null;
        target.mCircleDustbin = null;
        target.mLinearContent = null;
        target.mImageCover = null;
        target.mCoverView = null;
        target.mTextView = null;
        target.mLinearItems = null;
        target.mImageView = null;
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
    }
}
