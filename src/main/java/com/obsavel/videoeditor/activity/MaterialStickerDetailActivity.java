package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.MaterialDownloadListener;
import com.obsavel.videoeditor.materialdownload.MaterialDownloader;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.util.NetworkUtil;
import com.obsavel.videoeditor.view.ProgressPieView;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.common.AdCloseTracker;
import com.photocollageayoub.studiomaker.R;

/**
 * One sticker pack of the store (extra "material"): downloads it, and once downloaded hands it back as
 * apply_new_material_id (result RESULT_OK to request 9).
 */
public class MaterialStickerDetailActivity extends BaseActivity implements MaterialDownloadListener {
    private Material material;
    private Button actionButton;
    private ProgressPieView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_sticker_detail);
        material = (Material) getIntent().getSerializableExtra("material");
        ((TextView) findViewById(R.id.tv_sticker_detail_name)).setText(material.getMaterial_name());
        ((TextView) findViewById(R.id.tv_sticker_detail_text)).setText(material.getMaterial_detail());
        VideoEditorApplication.getInstance().displayImage(material.getMaterial_pic(),
                (ImageView) findViewById(R.id.iv_sticker_detail_cover), null);
        progressView = (ProgressPieView) findViewById(R.id.pie_sticker_detail);
        actionButton = (Button) findViewById(R.id.btn_sticker_detail_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
        showState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoEditorApplication.getInstance().setMaterialListener(this);
    }

    private int state() {
        Integer state = VideoEditorApplication.getInstance().getResourceIdMap().get("" + material.getId());
        return state == null ? 0 : state;
    }

    private void showState() {
        int state = state();
        actionButton.setText(state == 3 ? R.string.material_use : R.string.material_download);
        actionButton.setVisibility(state == 1 ? View.INVISIBLE : View.VISIBLE);
        progressView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    private void onAction() {
        if (state() == 3) {
            setResult(RESULT_OK, new Intent().putExtra("apply_new_material_id", material.getId()));
            finish();
        } else if (material.getIs_pro() == 1 && !ActivityStateUtil.isVip(this)) {
            AdCloseTracker.track(this, "pro_materials");
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(R.string.network_bad, -1, 0);
        } else {
            SiteInfoBean bean = new SiteInfoBean();
            bean.zipUrl = material.getDown_zip_url();
            bean.sFilePath = StoragePaths.getMaterialDir();
            bean.sFileName = bean.materialID = "" + material.getId();
            bean.materialName = material.getMaterial_name();
            bean.materialIcon = material.getMaterial_icon();
            bean.materialPic = material.getMaterial_pic();
            bean.materialDetail = material.getMaterial_detail();
            bean.materialType = material.getMaterial_type();
            bean.materialVerCode = material.getVer_code();
            bean.fileSize = material.getFile_size();
            bean.is_pro = material.getIs_pro();
            bean.itemList = new Gson().toJson(material.getItemlist());
            bean.state = state();
            String[] result = MaterialDownloader.startDownload(bean, this);
            if (!"0".equals(result[1])) {
                ToastUtil.show(result[0]);
            }
            showState();
        }
    }

    @Override
    public void onDownloadProgress(final Object tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(((SiteInfoBean) tag).getProgressText());
            }
        });
    }

    @Override
    public void onDownloadFailed(Exception e, final String msg, Object tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg);
                showState();
            }
        });
    }

    @Override
    public void onDownloadFinished(Object tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showState();
            }
        });
    }
}
