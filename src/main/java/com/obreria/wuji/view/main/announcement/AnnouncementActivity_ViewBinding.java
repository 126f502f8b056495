/*
 * Connects AnnouncementActivity's views to its fields from a given root view and sends taps on
 * both buttons to the activity's onClick. The constructor looks up each required view by id and
 * keeps the two clickable views, so that unbind can remove their listeners. unbind then nulls
 * every field, and it may run only once.
 */
package com.obreria.wuji.view.main.announcement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obreria.wuji.R;
import com.obreria.wuji.widget.media.SquareLayout;

public class AnnouncementActivity_ViewBinding
        implements Unbinder
{
    private AnnouncementActivity target;

    /**
     * These are kept only so unbind can remove the click listeners set on them.
     */
    private View leftButtonView;
    private View rightButtonView;

    public AnnouncementActivity_ViewBinding(AnnouncementActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and its
        // message includes the description string.
        target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.linearContent, "field 'mLinearContent'", LinearLayout.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
        target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.textLeft, "field 'mTextLeft' and method 'onClick'");
        target.mTextLeft = Utils.castView(view, R.id.textLeft, "field 'mTextLeft'", TextView.class);
        leftButtonView = view;
        // DebouncingOnClickListener ignores a second tap that comes before the first one has been
        // handled, so a fast double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The listener uses the constructor's target parameter, not the field, so clearing
                // the field in unbind does not stop it; removing the listener does.
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.textRight, "field 'mTextRight' and method 'onClick'");
        target.mTextRight = Utils.castView(view, R.id.textRight, "field 'mTextRight'", TextView.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });

        target.mSquareLayout = Utils.findRequiredViewAsType(source, R.id.squareLayout, "field 'mSquareLayout'", SquareLayout.class);
        target.mImageAnnouncement = Utils.findRequiredViewAsType(source, R.id.imageAnnouncement, "field 'mImageAnnouncement'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        AnnouncementActivity target = this.target;
        // A second unbind finds target already null and throws an IllegalStateException.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else is what makes any repeat call fail the check above.
        this.target = null;

        target.mLinearContent = null;
        target.mTextTitle = null;
        target.mTextContent = null;
        target.mTextLeft = null;
        target.mTextRight = null;
        target.mSquareLayout = null;
        target.mImageAnnouncement = null;

        // Removing the listeners ends the references these views hold, through the anonymous
        // listeners, to the activity.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;

        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
