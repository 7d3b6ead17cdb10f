package com.obsavel.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obsavel.videoeditor.fragment.MaterialThemeFragment;
import com.obsavel.videoeditor.fragment.MaterialThemeFragment2;
import com.obsavel.videoeditor.fragment.MaterialThemeFragment3;
import com.photocollageayoub.studiomaker.R;

/**
 * The material store: templates (19), picture in picture (20) and sticker (1) tabs. With is_show_add_type 1
 * (from the home) a used material goes on to the picker; from an editor a sticker chosen on its detail page
 * is handed back.
 */
public class MaterialStoreActivity extends BaseActivity {
    private int showAddType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_store);
        showAddType = getIntent().getIntExtra("is_show_add_type", 0);
        Fragment[] pages = {new MaterialThemeFragment3(0, showAddType), new MaterialThemeFragment(0, showAddType),
                new MaterialThemeFragment2(0, showAddType)};
        int[] titles = {R.string.material_tab_template, R.string.material_tab_pip, R.string.material_tab_sticker};
        showPages(this, pages, titles, getIntent().getIntExtra("categoryIndex", 0));
        findViewById(R.id.btn_material_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MaterialStoreActivity.this, MaterialCategoryActivity.class),
                        MaterialCategoryActivity.requestCode);
            }
        });
    }

    /** Puts the pages in the activity's pager under their tab titles and opens the given one. */
    static void showPages(final BaseActivity activity, final Fragment[] pages, final int[] titles, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_material_pages);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return activity.getString(titles[position]);
            }
        });
        pager.setOffscreenPageLimit(pages.length);
        ((TabLayout) activity.findViewById(R.id.tl_material_tabs)).setupWithViewPager(pager);
        pager.setCurrentItem(index);
        activity.findViewById(R.id.btn_material_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 9 || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (showAddType == 1) {
            getSharedPreferences("emoji_preferences", MODE_PRIVATE).edit().putInt("last_tab", 2).commit();
            Intent intent = new Intent(this, EditorChooseActivityTab.class);
            intent.putExtra("type", "input");
            intent.putExtra("load_type", "image");
            intent.putExtra("bottom_show", "false");
            intent.putExtra("editortype", "eidt");
            intent.putExtra("make_materialId", data.getIntExtra("apply_new_material_id", 0));
            startActivity(intent);
        } else {
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
