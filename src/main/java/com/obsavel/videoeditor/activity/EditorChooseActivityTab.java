/*
 * Photo picker. An album fragment lists the albums and posts event 30 with an album position, and
 * onDataChanged fills the detail grid from MainActivity.shareItems. A tap on a photo goes to
 * onPhotoPicked, which either adds it to mediaDatabase (when the picked list is shown) or goes on
 * with it at once. goOnWithPhoto and goOnWithPicked either return a result to a calling activity
 * or start the editor that editorIntent builds, then finish. SortClipAdapter shows and reorders
 * the picked list.
 */
package com.obsavel.videoeditor.activity;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obsavel.videoeditor.adapter.GridViewDetailAdapter;
import com.obsavel.videoeditor.adapter.SortClipAdapter;
import com.obsavel.videoeditor.event.DataChangeEvent;
import com.obsavel.videoeditor.event.DataChangeListener;
import com.obsavel.videoeditor.event.EventCenter;
import com.obsavel.videoeditor.fragment.EditorChooseFragment;
import com.obsavel.videoeditor.tool.Album;
import com.obsavel.videoeditor.tool.LoadingDialog;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.photocollageayoub.studiomaker.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.MediaDatabase;

/**
 * The photo picker in front of every editor: the albums on the device, the photos of one album
 * under date headers, and (bottom_show "true") the picked list, to reorder by dragging and to
 * delete from. A single pick goes on at once. Started for a result, it hands the picked path
 * (IMAGEPATH) or the picked list (serializableImgData) back; otherwise it starts the editor its
 * editortype names: editor_freestyle the freestyle collage, "eidt" alone the photo editor, the
 * others the grid collage, which lists picture-in-picture frames for "pip".
 */
public class EditorChooseActivityTab extends BaseActivity implements DataChangeListener, SortClipAdapter.ClipActionListener {
    /**
     * Cap on picked photos when support_picture gives none.
     */
    private static final int MAX_CLIPS = 9;
    private String loadType;
    private String bottomShow;
    private String editorType;
    private int materialId;
    private int supportPicture;
    private int entranceIsClassic;
    private boolean clearCacheWhenDestroy;
    private MediaDatabase mediaDatabase;
    private LoadingDialog loadingDialog;
    private StickyGridHeadersGridView detailGrid;
    private GridViewDetailAdapter detailAdapter;
    private SortClipAdapter sortAdapter;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_choose);
        Intent intent = getIntent();
        // Each string extra falls back to a default when absent: image, false and editor_photo.
        loadType = intent.getStringExtra("load_type") == null ? "image" : intent.getStringExtra("load_type");
        bottomShow = intent.getStringExtra("bottom_show") == null ? "false" : intent.getStringExtra("bottom_show");
        editorType = intent.getStringExtra("editortype") == null ? "editor_photo" : intent.getStringExtra("editortype");
        materialId = intent.getIntExtra("make_materialId", 0);
        supportPicture = intent.getIntExtra("support_picture", 0);
        entranceIsClassic = intent.getIntExtra("entrance_is_classic", 0);
        // Defaults to true, so onDestroy clears the detail adapter unless the caller says
        // otherwise.
        clearCacheWhenDestroy = intent.getBooleanExtra("clear_cache_when_destroy", true);
        // A picked list handed in is kept and added to; otherwise the list starts empty.
        mediaDatabase = (MediaDatabase) intent.getSerializableExtra("serializableImgData");
        if (mediaDatabase == null) {
            mediaDatabase = new MediaDatabase();
        }
        MainActivity.loadType = loadType;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_editor_choose);
        toolbar.setTitle(R.string.editor_choose_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingDialog = LoadingDialog.create(this);
        detailGrid = (StickyGridHeadersGridView) findViewById(R.id.gv_editor_choose_detail);
        detailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoPicked(detailAdapter.getEntry(position).path);
            }
        });
        // sortAdapter exists only when bottom_show is "true"; onPhotoPicked treats a null
        // sortAdapter as single-pick mode.
        if (bottomShow.equals("true")) {
            initPickedList();
        }
        // Registered here and unregistered in onDestroy, so album taps reach onDataChanged only
        // while this activity lives.
        EventCenter.getInstance().register(30, this);
        // Added only on a fresh start. After a recreate the fragment manager restores the old
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_editor_choose_albums,
                    EditorChooseFragment.newInstance(loadType, 1, editorType, bottomShow, false)).commit();
        }
    }

    private void initPickedList() {
        findViewById(R.id.ll_editor_choose_bottom).setVisibility(View.VISIBLE);
        countText = (TextView) findViewById(R.id.tv_editor_choose_count);
        final GridView sortGrid = (GridView) findViewById(R.id.gv_editor_choose_sort);
        sortAdapter = new SortClipAdapter(this);
        sortAdapter.setClipListener(this);
        sortAdapter.setClips(mediaDatabase.getClipArray());
        sortGrid.setAdapter(sortAdapter);
        // A long press lifts a picked photo; dropping it on another one moves it there.
        sortGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position travels as local state to the drop handler; the clip data is empty
                // because nothing reads it.
                return view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), position, 0);
            }
        });
        sortGrid.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    // Position of the lifted photo, as passed to startDrag.
                    int from = (Integer) event.getLocalState();
                    int to = sortGrid.pointToPosition((int) event.getX(), (int) event.getY());
                    // A drop between items or back on the same photo does nothing.
                    if (to != AdapterView.INVALID_POSITION && to != from) {
                        sortAdapter.moveClip(from, to);
                        sortAdapter.commitMove();
                    }
                }
                return true;
            }
        });
        findViewById(R.id.btn_editor_choose_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOnWithPicked();
            }
        });
        // Shows the count of any photos passed in, for example 2/9.
        updateCount();
    }

    private int maxClips() {
        // A support_picture above 0 is both the cap and, in goOnWithPicked, the exact count
        // required; 0 means up to MAX_CLIPS.
        return supportPicture > 0 ? supportPicture : MAX_CLIPS;
    }

    private void updateCount() {
        // Only image clips are counted, so 3 images with no support_picture shows 3/9.
        countText.setText(mediaDatabase.getClipsSize("image") + "/" + maxClips());
    }

    public void showProgress() {
        // Skipped while finishing, so no dialog appears on a closing window.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideProgress() {
        // Dismisses only when showing, so onDestroy can call it whether or not the dialog is up.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Event 30 from the album list: the position of the album to open. */
    @Override
    public void onDataChanged(DataChangeEvent event) {
        // The payload is an index into MainActivity.shareItems. Each album opened gets a new
        // adapter, which replaces the previous one.
        Album album = MainActivity.shareItems.get((Integer) event.getPayload());
        detailAdapter = new GridViewDetailAdapter(this, null, null);
        detailGrid.setAdapter(detailAdapter);
        detailAdapter.updateItems(album.items);
        detailGrid.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(album.name);
    }

    /**
     * In single mode the photo goes on at once. Otherwise it is added unless the cap is reached;
     * for example, a tenth photo under MAX_CLIPS 9 only shows the limit toast.
     */
    private void onPhotoPicked(String path) {
        if (sortAdapter == null) {
            goOnWithPhoto(path);
            return;
        }
        if (mediaDatabase.getClipsSize("image") >= maxClips()) {
            ToastUtil.show(getString(R.string.select_photo_number, maxClips()));
            return;
        }
        mediaDatabase.addClip(path, "image");
        sortAdapter.notifyDataSetChanged();
        updateCount();
    }

    private void goOnWithPhoto(String path) {
        // When started for a result, the path and material id go back to the caller and no editor
        // is opened.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("IMAGEPATH", path);
            data.putExtra("make_materialId", materialId);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        Intent intent;
        // This editor receives the path itself rather than a clip list.
        if (editorType.equals("eidt")) {
            intent = new Intent().setClassName(this, "com.obsavel.collagemaker.activity.ActivityEdit");
            intent.putExtra("IMAGEPATH", path);
            intent.putExtra("from_type", "eidt");
            intent.putExtra("make_materialId", materialId);
        } else {
            // The grid and freestyle editors take a list, so the single photo is added to it
            // first. This path always sets entrance_is_classic to 1.
            mediaDatabase.addClip(path, "image");
            intent = editorIntent();
            intent.putExtra("entrance_is_classic", 1);
        }
        startActivity(intent);
        finish();
    }

    private void goOnWithPicked() {
        int count = mediaDatabase.getClipsSize("image");
        if (count == 0) {
            ToastUtil.show(R.string.select_photo_least_one);
            return;
        }
        // With support_picture set, the count must equal it exactly; support_picture 4 with 3
        // photos picked is refused.
        if (supportPicture > 0 && count != supportPicture) {
            ToastUtil.show(getString(R.string.select_photo_number, supportPicture));
            return;
        }
        // When started for a result, the whole picked list goes back as serializableImgData.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("serializableImgData", mediaDatabase);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        Intent intent = editorIntent();
        // This path passes on the entrance_is_classic it received, unlike the single-photo path.
        intent.putExtra("entrance_is_classic", entranceIsClassic);
        startActivity(intent);
        finish();
    }

    private Intent editorIntent() {
        // Only editor_freestyle selects the freestyle collage; every other type, pip included,
        // opens the grid collage with editortype passed on.
        Intent intent = new Intent().setClassName(this, editorType.equals("editor_freestyle")
                ? "com.obsavel.collagemaker.activity.ActivityFreestyle" : "com.obsavel.collagemaker.activity.ActivityCollage");
        intent.putExtra("serializableImgData", mediaDatabase);
        intent.putExtra("make_materialId", materialId);
        intent.putExtra("editortype", editorType);
        return intent;
    }

    /** Delete on a picked photo. */
    @Override
    public void onClipClick(int clipIndex) {
        // The adapter removes the clip; the count is then refreshed here.
        sortAdapter.removeClip(clipIndex);
        updateCount();
    }

    @Override
    public void onClipsChanged(SortClipAdapter sortClipAdapter, MediaClip removedClip, boolean isAllRemoved) {
        // Every change the adapter reports refreshes the count.
        updateCount();
    }

    @Override
    public void onClipMoved(SortClipAdapter sortClipAdapter, int oldPosition, int newPosition) {
    }

    /** Shows again the photo the move hid. */
    @Override
    public void onMoveCommitted() {
        sortAdapter.notifyDataSetChanged();
    }

    /** The photo picked in another app through the list's "manual search" footer. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with a returned Uri is handled; cancelled or empty results are
        // ignored.
        if (requestCode != 1001 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = uri.getPath();
        // A content Uri is resolved to a file path through its _data column; with no row, path
        // stays null and nothing is picked. Other schemes use the Uri's path as it is.
        if ("content".equals(uri.getScheme())) {
            path = null;
            Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // The resolved photo passes through the same pick rules as a tap in the grid.
        if (path != null) {
            onPhotoPicked(path);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back from an album's photos goes to the album list. */
    @Override
    public void onBackPressed() {
        // While an album's photos are showing, back hides them instead of leaving the activity.
        if (detailGrid.getVisibility() == View.VISIBLE) {
            detailGrid.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.editor_choose_title);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().unregister(30, this);
        hideProgress();
        // detailAdapter is null if no album was ever opened.
        if (clearCacheWhenDestroy && detailAdapter != null) {
            detailAdapter.clear();
        }
        super.onDestroy();
    }
}
