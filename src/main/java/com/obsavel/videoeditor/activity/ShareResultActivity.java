package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Telephony;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.VsCommunity.Api.VSCommunityConfig;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.adapter.ShareResultAdapter;
import com.obsavel.videoeditor.ads.fragment.ShareAdsFragment;
import com.obsavel.videoeditor.messenger.MessengerShare;
import com.obsavel.videoeditor.tool.GridDialog;
import com.obsavel.videoeditor.tool.GridItem;
import com.obsavel.videoeditor.tool.ShareTargetAdapter;
import com.obsavel.videoeditor.tool.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shown after a save: the saved image (extra IMAGEPATH), the share targets and the ad slot. Up and back go to the home
 * screen.
 */
public class ShareResultActivity extends BaseActivity implements ShareResultAdapter.ShareViewCallback,
        ShareResultAdapter.ShareItemListener {
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shares carry file:// URIs, which Android's default check kills on the way out for a target of 24 or more.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(R.layout.activity_share_result);
        imagePath = getIntent().getStringExtra("IMAGEPATH");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        VideoEditorApplication.getInstance().displayFileImage(imagePath, (ImageView) findViewById(R.id.iv_share_image), null);
        ShareResultAdapter adapter = new ShareResultAdapter(this, this);
        adapter.setListener(this);
        ((ListView) findViewById(R.id.lv_share_result)).setAdapter(adapter);
    }

    @Override
    public void initView(View convertView) {
        if (convertView.findViewById(R.id.fl_ad_container).getVisibility() == View.VISIBLE) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_ad_container, ShareAdsFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    private Intent shareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        return intent;
    }

    @Override
    public void onItemClick(int id) {
        Intent intent = shareIntent();
        String pkg = null;
        String storeUrl = null;
        if (id == R.id.to_facebook_messenger) {
            MessengerShare.shareVideoToMessenger(this, imagePath);
            return;
        } else if (id == R.id.to_more || id == R.id.to_more_cn) {
            PackageManager pm = getPackageManager();
            List<ResolveInfo> targets = pm.queryIntentActivities(intent, 0);
            ArrayList<GridItem> items = new ArrayList<>();
            for (ResolveInfo info : targets) {
                GridItem item = new GridItem();
                item.id = -1;
                item.icon = info.loadIcon(pm);
                item.label = info.loadLabel(pm);
                items.add(item);
            }
            new GridDialog(this, items, new ShareTargetAdapter(this, targets)).show();
            return;
        } else if (id == R.id.to_instagram) {
            pkg = VSCommunityConfig.Instagram_client_pakeName;
            storeUrl = VSCommunityConfig.Instagram_client_downLoadUrl;
        } else if (id == R.id.to_youtube) {
            pkg = VSCommunityConfig.YoutoBe_client_pakeName;
            storeUrl = VSCommunityConfig.youtube_client_downLoadUrl;
        } else if (id == R.id.to_facebook) {
            pkg = VSCommunityConfig.Facebook_client_pakeName;
            storeUrl = VSCommunityConfig.Facebook_client_downLoadUrl;
        } else if (id == R.id.to_whatApp) {
            pkg = "com.whatsapp";
        } else if (id == R.id.to_line) {
            pkg = "jp.naver.line.android";
        } else if (id == R.id.to_weixin || id == R.id.to_weixin_friend) {
            pkg = "com.tencent.mm";
        } else if (id == R.id.to_SMS) {
            intent.setPackage(Telephony.Sms.getDefaultSmsPackage(this));
        } else if (id == R.id.to_email) {
            intent.setType("message/rfc822");
        }
        if (pkg != null) {
            try {
                getPackageManager().getPackageInfo(pkg, 0);
                intent.setPackage(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                if (storeUrl != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                } else {
                    ToastUtil.show(R.string.share_app_not_installed);
                }
                return;
            }
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.share_app_not_installed);
        }
    }

    /** Shares the image with the target picked in the "more" dialog. */
    public void shareToTarget(ResolveInfo resolveInfo) {
        Intent intent = shareIntent();
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        startActivity(intent);
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }
}
