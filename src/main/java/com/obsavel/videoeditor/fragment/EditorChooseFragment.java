/*
 * Shows a list of albums in a ListView and lets the user pick one or open the system gallery. The
 * arguments set by newInstance are read into fields when the fragment attaches. onCreateView
 * builds the list and calls initData. initData either reuses MainActivity.shareItems, filtering a
 * copy on a worker thread, or queries albums on a worker thread and sorts them by item count. Both
 * paths hand their result to the adapter through a main-thread Handler, and a tapped album row is
 * reported by posting its position to EventCenter with code 30.
 */
package com.obsavel.videoeditor.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.adapter.MediaListAdapter;
import com.obsavel.videoeditor.network.DataQuery;
import com.obsavel.videoeditor.data.MediaQuery;
import com.obsavel.videoeditor.event.DataChangeEvent;
import com.obsavel.videoeditor.event.DataChangeListener;
import com.obsavel.videoeditor.event.EventCenter;
import com.obsavel.videoeditor.tool.Album;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.AppSettings;
import com.obsavel.videoeditor.tool.LoadingDialog;
import com.obsavel.videoeditor.tool.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ClassName EditorChooseFragment 
 * @Description 单个图集可选列表
 *
 */
public class EditorChooseFragment extends Fragment implements AdapterView.OnItemClickListener
{
	
	private EventForwarder eventForwarder = new EventForwarder();
	private EditorChooseActivityTab editorActivity;
	/**
	 * True once initData has run for the current view. It is cleared on attach and in
	 * onDestroyView, so setUserVisibleHint loads again when a new view exists.
	 */
	private boolean dataLoaded;
	private MediaListAdapter adapter;
	private ListView listView;
	private  ViewGroup footerView;
	private LoadingDialog dataManager;
	/**
	 * 加载的数据类型, 如 "image"
	 */
	private String loadType = "image";
	
	/**
	 * Passed to MediaQuery.queryAlbums as the query type. It is also the log prefix that tells
	 * instances apart.
	 */
	private int filterType = 1;
	/**
	 * 是否在底部显示
	 */
	private String bottomShow = "false";
	/**
	 * Albums the adapter shows. onItemClick reports only positions below its size, so the footer
	 * row is never reported.
	 */
	List<Album> items;

	private String editorType = "editor_all";

	/**
	 * When true, filterItems hands the shared list on unchanged.
	 */
	private boolean recordResult;

	/**
	 * Worker threads in filterItems and loadData post their adapter and progress updates through
	 * this Handler. It is bound to the looper of the thread that built the fragment.
	 */
	private Handler handler = new Handler();
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.cacheOnDisk(false)
			.resetViewBeforeLoading(false)
			.build();
	/**
	 * Set once onCreateView has built the list. setUserVisibleHint checks it because the hint can
	 * arrive before the view exists, and initData dereferences listView.
	 */
	private boolean viewCreated = false;
	
	/**
	 * 创建一个新的实例 EditorChooseFragment.
	 * 
	 * @param loadType
	 *            加载得数据类型
	 */
	public static EditorChooseFragment newInstance(String loadType,int filterType,String editorType,String bottomShow,Boolean isRecordResult)
	{
		EditorChooseFragment fragment = new EditorChooseFragment();
		// The values go into the arguments Bundle so they survive re-creation of the fragment;
		// readArguments reads back the same keys.
		Bundle bundle = new Bundle();
		bundle.putString("load_type", loadType);
		bundle.putInt("filterType", filterType);
		bundle.putString("editor_type", editorType);
		bundle.putString("bottom_show", bottomShow);
		bundle.putBoolean("isRecordResult", isRecordResult);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		AppLog.info("EditorChooseFragment",filterType+"onAttach context");
		// The cast makes EditorChooseActivityTab the only host this fragment accepts; any other
		// host throws ClassCastException.
		readArguments((Activity) context);
	}

	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// This overload reads the arguments only below API level 23; onAttach(Context) reads them
		// on every level.
		if (android.os.Build.VERSION.SDK_INT < 23){
			AppLog.info("EditorChooseFragment",filterType+"onAttach activity");
			readArguments(activity);
		}
	}
	
	private void readArguments(Activity ac)
	{
		editorActivity = (EditorChooseActivityTab) ac;
		// Without arguments the field defaults stay. A missing key gives null, 0 or false, as
		// Bundle returns for absent entries.
		if (getArguments() != null)
		{
			loadType = getArguments().getString("load_type");
			filterType = getArguments().getInt("filterType");
			editorType = getArguments().getString("editor_type");
			bottomShow = getArguments().getString("bottom_show");
			recordResult = getArguments().getBoolean("isRecordResult");
		}
		dataLoaded = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseResources();
		if(adapter!=null){
			adapter.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The old view is gone, so the next onCreateView or visibility hint must load again.
		dataLoaded = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		AppLog.info("EditorChooseFragment",filterType+"onDetach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		AppLog.info("EditorChooseFragment",filterType+"onCreateView");
		prepareViews();
		dataManager = LoadingDialog.create(editorActivity);
		View rootView = inflater.inflate(R.layout.fragment_editor_choose, container,
				false);
		// Must run before initData, because setupFooter adds the footer to listView and initData
		// sets its adapter.
		initListView(rootView);
		viewCreated = true;
		if(editorActivity==null){
			editorActivity = (EditorChooseActivityTab) getActivity();
		}
		initData();

		return rootView;
	}
	public void initListView(View rootView){
		listView = (ListView) rootView.findViewById(R.id.editor_list);
		listView.setOnItemClickListener(this);
	}

	public void initData(){
		AppLog.info("EditorChooseFragment",filterType+"initData");
		// The footer is added before setAdapter, because ListView before API 19 rejects
		// addFooterView once an adapter is set.
		setupFooter();
		adapter = new MediaListAdapter(editorActivity);
		listView.setAdapter(adapter);
		// Reuse needs a non-empty lastMessage, an "image" load type and a non-empty shared list.
		// For example, lastMessage "image" with 4 shared albums skips the query. Any other case
		// queries again.
		if(!MainActivity.lastMessage.isEmpty() && loadType.equals("image")
				&& MainActivity.shareItems != null
				&& MainActivity.shareItems.size()>0)
		{
			// Keeps lastMessage non-empty, so later image instances reuse the list as well.
			MainActivity.lastMessage ="image";
			items = new ArrayList<Album>(MainActivity.shareItems);
			filterItems();
		}
		else
		{
			loadData(loadType, filterType);
		}
		// Set before the async load finishes, so a repeated visibility hint does not start a
		// second load.
		dataLoaded = true;
	}
	
	/**
	 * Runs in a background thread on this fragment's copy of the shared list, then hands the result
	 * to the adapter and to MainActivity.shareItems on the main thread. When recordResult is true
	 * the list is passed on as it is.
	 */
	private void filterItems() {
		new Thread() {
			@Override
			public void run() {
				if (!recordResult) {
					// 正常
					for (int i = items.size()-1; i >= 0; i--) {
						// The walk runs from the end, so a removal does not shift indexes still to
						// be visited. With 3 albums, removing index 2 leaves 0 and 1 where they
						// were.
						Album item = items.get(i);
						// Albums at position -1 are dropped only when sortKey is 1. Every other
						// album is kept, with any positive sortOrder of its items reset to 0.
						if (item.position == -1 ) {
							if(item.sortKey == 1){
								// items is a copy, so lists other adapters show are not changed;
								// the shared list is replaced by it on the main thread, where the
								// activity looks an album up by its position in this list.
								items.remove(item);
							}
						} else {
							for (MediaItem mItem:item.items)
							{
								if (mItem.sortOrder > 0) {
									mItem.sortOrder = 0;
								}
							}
							
						}
					}
				}
				// The shared list and the adapter change only after the whole pass, on the
				// handler's thread.
				handler.post(new Runnable() {
					public void run() {
						MainActivity.shareItems = items;
						adapter.setItems(items);
					}
				});
			}
		}.start();
	}
	private void setupFooter() {
        footerView = (ViewGroup) LayoutInflater.from(editorActivity).inflate(R.layout.choose_tail_layout, null);
        footerView.findViewById(R.id.ln_choose_manual_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(editorActivity == null){
					editorActivity = (EditorChooseActivityTab) getActivity();
				}
				openGallery();
			}
		});
        View ln_choose_space = footerView.findViewById(R.id.ln_choose_space);
        // The gap is 590/1920 of the screen height; multiplying first keeps the precision. A 1920
        // px screen gives 590, and a 1280 px screen gives 755200/1920 = 393.
        int height = VideoEditorApplication.screenHeight*590/1920;
        ln_choose_space.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height));
        listView.addFooterView(footerView);
    }

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		AppLog.info("EditorChooseFragment",filterType+"===>setUserVisibleHint="+isVisibleToUser);
		if (isVisibleToUser) {
			// Loads on the first visible hint after the view exists.
			if (!dataLoaded && viewCreated)
			{
				initData();
			}
		}
		else
		{
			if (dataLoaded)
			{
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getId()==R.id.editor_list)
		{
			if(position<items.size())
			{
				// Listeners on EventCenter receive code 30 with the album's index in items.
				EventCenter.getInstance().post(30, Integer.valueOf(position));
			}
		}
	}
	
	private void prepareViews()
	{
	}
	
	private void loadData(final String type, int filterType) {
		// The manual-search footer is hidden while loading and shown again only on success; after
		// a failure it stays hidden.
		if(footerView!=null){
			footerView.setVisibility(View.GONE);
		}
		// The progress is hidden in both callbacks, always on the handler's thread.
		editorActivity.showProgress();
		queryMedia(filterType, new DataQuery.LoadCallback() {

			@Override
			public void onSuccess(Object result) {
				// Runs on the query thread, so only the posted Runnable touches the adapter.
				items = (List<Album>) result;
				if (type.equals("image")) {
					// Only image loads publish to shareItems, as a separate list that later
					// changes to items do not alter.
					MainActivity.shareItems = new ArrayList<Album>();
					MainActivity.shareItems.addAll(items);
				}
				handler.post(new Runnable() {
					public void run() {
						if(footerView!=null){
							footerView.setVisibility(View.VISIBLE);
						}
						adapter.setItems(items);
						editorActivity.hideProgress();
					}
				});
			}

			@Override
			public void onFailed(String errorMessage) {
				AppLog.warn("EditorChooseFragment"," loadExtractClipDate 查询出错！");
				handler.post(new Runnable() {
					public void run() {
						editorActivity.hideProgress();
					}
				});
			}
		});
	}
	
	private class EventForwarder implements DataChangeListener
	{
		@Override
		public void onDataChanged(DataChangeEvent event)
		{
			event.handle();
			return;
		}
	}


	public void queryMedia(int type, final DataQuery.LoadCallback callback) {
		// Both callbacks are invoked on this new thread, so callers must post any view work.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					long start = System.currentTimeMillis();
					List<Album> al = MediaQuery.queryAlbums(
							editorActivity, type);
					AppLog.info("EditorChooseFragment","query start time=="+(System.currentTimeMillis()-start));
					start = System.currentTimeMillis();
					int sortType =  AppSettings.getSortType(editorActivity);
					// sortType is read but not used by the sort, which always orders by count. A
					// null album list makes the sort throw, and the catch turns that into
					// onFailed.
					sortByCount(sortType, al);
					AppLog.info("EditorChooseFragment","sort first =="+(System.currentTimeMillis()-start));
					if (al != null) {
						callback.onSuccess(al);
					} else {
						callback.onFailed("ERROR");
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFailed("ERROR");
				}
			}
		});
		t.start();
	}
	/*
	 * 根据目录下文件的多少进行排序.
	 * 
	 * @param sortType 排序方式.
	 */
private void sortByCount(int sortType, List<Album> albums) {
		
		// Sorts by item count, largest first: counts 3, 10 and 5 become 10, 5, 3. An album that is
		// null or has null items sorts after the others.
		Collections.sort(albums, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				return compareAlbums((Album) arg0, (Album) arg1);
			}
			
			public int compareAlbums(Album album1, Album album2) {
				if (album2 == null || album2.items == null) {
					return -1;
				} else if (album1 == null || album1.items == null) {
					return 1;
				}
				return Integer.valueOf(album2.items.size()).compareTo(album1.items.size());
			}
		});
	}

	/*
	 * 启动图库选择照片.
	 */
	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Started from the activity, so the picked image arrives in the activity's
		// onActivityResult with request code 1001.
		editorActivity.startActivityForResult(intent, 1001);
	}
	
	
	private void releaseResources()
	{
	}
	
	
}
