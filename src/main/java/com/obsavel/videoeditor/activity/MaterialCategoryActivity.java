package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obsavel.videoeditor.fragment.MaterialStickerFragment;
import com.obsavel.videoeditor.fragment.MaterialStickerFragment2;
import com.obsavel.videoeditor.fragment.MaterialTemplateFragment;
import com.photocollageayoub.studiomaker.R;

/**
 * The downloaded materials (templates, picture in picture, stickers), where one can be deleted.
 */
public class MaterialCategoryActivity extends BaseActivity {
    public static int requestCode = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_store);
        ((TextView) findViewById(R.id.tv_material_title)).setText(R.string.material_manage);
        findViewById(R.id.btn_material_manage).setVisibility(View.GONE);
        Fragment[] pages = {new MaterialTemplateFragment(this), new MaterialStickerFragment(this), new MaterialStickerFragment2(this)};
        int[] titles = {R.string.material_tab_template, R.string.material_tab_pip, R.string.material_tab_sticker};
        MaterialStoreActivity.showPages(this, pages, titles, getIntent().getIntExtra("categoryIndex", 0));
    }
}
