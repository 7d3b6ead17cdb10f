/*
 * Backs a list whose first row is the share panel and whose later rows map to entries of the
 * application-wide shareAppList. Each getView call inflates a new item_share_result view and wires
 * its share buttons. It shows the extra-apps strip only when that list has entries and hides the
 * ad container for VIP users. It then passes the finished view to ShareViewCallback.initView. Each
 * button click reports that button's view id through ShareItemListener, read when the click
 * happens, so setListener works whether it is called before or after the views are built.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.common.ActivityStateUtil;

public class ShareResultAdapter extends BaseAdapter {
    /**
     * Called at the end of every getView with the newly built view; it is used without a null
     * check, so the constructor must receive a non-null callback.
     */
    private ShareViewCallback viewCallback;
    private Context context;
    /**
     * Becomes true once the first view has been built and is never set back to false in this
     * class.
     */
    public boolean initialized = false;

    public ShareResultAdapter(Context context, ShareViewCallback callback) {
        this.context = context;
        this.viewCallback = callback;
    }

    @Override
    public int getCount() {
        // Starts at 1 for the panel row, so the count is at least one even when shareAppList is
        // null; with 3 apps the count is 4.
        int count = 1;
        if (VideoEditorApplication.getInstance().shareAppList != null) {
            count += VideoEditorApplication.getInstance().shareAppList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no app entry behind it, so it yields an empty string rather than an app.
        if (position == 0) {
            return "";
        } else {
            // The list index is offset by one for the share panel row. With 3 apps, position 3
            // asks for index 2, and a null list throws here.
            return VideoEditorApplication.getInstance().shareAppList.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView is ignored and a new view is inflated each time, so the button
        // fields below always end up pointing at the most recently built view; attachToRoot is
        // false because the list attaches the row itself.
        convertView = LayoutInflater.from(this.context).inflate(R.layout.item_share_result, parent, false);
        LinearLayout moreAppListContainer = ((LinearLayout) convertView.findViewById(R.id.la_share_ad_apps));
        setupShareButtons(convertView);

        // A null list and an empty list both hide the strip.
        if (VideoEditorApplication.getInstance().shareAppList != null
                && VideoEditorApplication.getInstance().shareAppList.size() != 0
        ) {
            moreAppListContainer.setVisibility(View.VISIBLE);
        } else {
            moreAppListContainer.setVisibility(View.GONE);
        }

        // For non-VIP users the ad container keeps whatever visibility the layout gives it.
        if (ActivityStateUtil.isVip(context)) {
            convertView.findViewById(R.id.fl_ad_container).setVisibility(View.GONE);
        }
        initialized = true;
        // Runs after the buttons, strip and ad visibility are set, so the callback sees the final
        // state and can still override it.
        viewCallback.initView(convertView);
        return convertView;
    }

    /**
     * Overwritten by each setupShareButtons call; they reference the buttons of the last inflated
     * view only.
     */
    private FrameLayout weixinButton;
    private FrameLayout weixinFriendButton;
    private FrameLayout moreCnButton;

    private FrameLayout instagramButton;
    private FrameLayout youtubeButton;
    private FrameLayout facebookButton;
    private FrameLayout facebookMessengerButton;
    private FrameLayout moreButton;
    private FrameLayout whatsAppButton;
    private FrameLayout lineButton;
    private FrameLayout smsButton;
    private FrameLayout emailButton;

    private void setupShareButtons(View convertView) {
        LinearLayout shareGrid1 = (LinearLayout) convertView.findViewById(R.id.share_to_grid1);
        LinearLayout shareGrid2 = (LinearLayout) convertView.findViewById(R.id.share_to_grid2);
        LinearLayout shareGrid3 = (LinearLayout) convertView.findViewById(R.id.share_to_grid3);
        // The same fixed arrangement is applied on every build: the first two grids shown, the
        // third hidden.
        shareGrid1.setVisibility(View.VISIBLE);
        shareGrid2.setVisibility(View.VISIBLE);
        shareGrid3.setVisibility(View.GONE);

        //微信Button
        weixinButton = (FrameLayout) convertView.findViewById(R.id.to_weixin);
        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the click happens, not when the handler is
                // attached; with no listener the click is dropped.
                if (listener == null) return;
                listener.onItemClick(R.id.to_weixin);
            }
        });
        //微信朋友圈Button
        weixinFriendButton = (FrameLayout) convertView.findViewById(R.id.to_weixin_friend);
        weixinFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_weixin_friend);
            }
        });
        //更多 CN Button
        moreCnButton = (FrameLayout) convertView.findViewById(R.id.to_more_cn);
        moreCnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_more_cn);
            }
        });

        //instagram
        instagramButton = (FrameLayout) convertView.findViewById(R.id.to_instagram);
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_instagram);
            }
        });

        //youtube
        youtubeButton = (FrameLayout) convertView.findViewById(R.id.to_youtube);
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_youtube);
            }
        });
        //facebook messenger
        facebookMessengerButton = (FrameLayout) convertView.findViewById(R.id.to_facebook_messenger);
        facebookMessengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_facebook_messenger);
            }
        });
        //facebook
        facebookButton = (FrameLayout) convertView.findViewById(R.id.to_facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_facebook);
            }
        });

        //更多Button
        moreButton = (FrameLayout) convertView.findViewById(R.id.to_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_more);
            }
        });
        //line
        lineButton = (FrameLayout) convertView.findViewById(R.id.to_line);
        lineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_line);
            }
        });
        //whatapp
        whatsAppButton = (FrameLayout) convertView.findViewById(R.id.to_whatApp);
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_whatApp);
            }
        });
        //sms
        smsButton = (FrameLayout) convertView.findViewById(R.id.to_SMS);
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_SMS);
            }
        });
        //email
        emailButton = (FrameLayout) convertView.findViewById(R.id.to_email);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                listener.onItemClick(R.id.to_email);
            }
        });
    }


    public interface ShareItemListener {
        void onItemClick(int id);
    }

    /**
     * Public, so it can also be assigned directly; every button handler reads this single field.
     */
    public ShareItemListener listener;

    public void setListener(ShareItemListener l) {
        listener = l;
    }


    /**
     * Lets the owner finish setting up each built row, for example by filling in the views the
     * adapter leaves untouched.
     */
    public interface ShareViewCallback {
        void initView(View convertView);
    }
}
