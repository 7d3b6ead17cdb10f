/*
 * Builds a sticker keyboard out of a horizontal tab strip and a ViewPager of grids. There is one
 * page per built-in emoji array and one per downloaded sticker material, plus tabs for the store,
 * custom stickers and server materials not yet downloaded. setupViews fills pageData, gridViews
 * and the tab list in one pass, so page index p lines up with tab index p + tabOffset, and refresh
 * rebuilds all three after a material change. Grid taps, long presses and touches go to the
 * EmojiEventListener, while the store and custom tabs start activities for a result. Download
 * callbacks are posted to downloadHandler, which updates progress views inside the tab strip, and
 * the tab selection and user sticker list persist in SharedPreferences.
 */
package com.obsavel.videoeditor.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.EditorChooseActivityTab;
import com.obsavel.videoeditor.activity.MaterialStoreActivity;
import com.obsavel.videoeditor.adapter.RecyclerViewHorizontalAdapter;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.config.StoragePaths;
import com.obsavel.videoeditor.entity.EditItem;
import com.obsavel.videoeditor.gsonentity.ItemGList;
import com.obsavel.videoeditor.gsonentity.Material;
import com.obsavel.videoeditor.gsonentity.SiteInfoBean;
import com.obsavel.videoeditor.materialdownload.DownloadStorageUtils;
import com.obsavel.videoeditor.materialdownload.MaterialDownloadListener;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.AppSettings;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表情输入控件
 * 1.表情图标
 * 2.素材表情图标
 * 3.设置按钮
 * 4.设置下载的状态与进度
 */
public class EmojiView extends LinearLayout implements RecyclerViewHorizontalAdapter.OnItemClickListener, MaterialDownloadListener
{
	private final String logTag = "EmojiView";
	//上下文
	private Context context;
	// 导航图标，分别对应各组内置表情
	private int[] navigationIcons;
	/**
	 * One entry per pager page: a drawable id for each built-in emoji group, then an icon file
	 * path for each downloaded material; its size sets how many grids setupViews creates.
	 */
	private ArrayList<Object> tabIcons;
	/**
	 * String-array resources for the two built-in pages, read in the same order as
	 * navigationIcons, so index 0 is the face page and index 1 the text page.
	 */
	private static final int[] emojiArrayIds = { R.array.emoji_face, R.array.emoji_text };
	/**
	 * Keyed by page index; each value holds "type" (0 built-in, 1 material, 3 user stickers),
	 * "itemList" (a String[] or, for type 1, a List of ItemGList) and, for type 1 only,
	 * "materialId".
	 */
	private Map<Integer, Map<String, Object>> pageData; //tab数据
	/**
	 * False until the first setupViews finishes; while false, setupViews inflates the layout and
	 * looks up its views, and later calls reuse them.
	 */
	private boolean initialized;
	private LayoutInflater inflater;
	// 表情导航图标
	private RecyclerView tabRecyclerView;
	private RecyclerViewHorizontalAdapter tabAdapter; //tab适配器
	/**
	 * Id of the tab last selected, clicked or finished downloading, 0 for built-in and fixed tabs
	 * since those all carry id 0; setupViews uses it to return to that tab after a rebuild.
	 */
	private int selectedMaterialId;
	//tab对应的性质；0：普通；1：素材；2：文字表情;3：用户
	private int tabOffset = 2; //表情tab偏移量,默认为2

	//gridView的集合gridViews
	private ArrayList<GridView> gridViews;
	//当前gridView的显示
	private ViewPager emojiPager;
	//emojiPager的适配器
	private EmojiPagerAdapter pagerAdapter;
	/**
	 * Holds "last_tab" (the last page index shown) and "user_addsticker_emoji" (the comma-joined
	 * user sticker paths).
	 */
	private SharedPreferences emojiPreferences;
	/**
	 * Holds the "need_update" and "is_never_click" flags, which opening the store always leaves
	 * false.
	 */
	private SharedPreferences materialUpdatePreferences;
	//设置的layout
	private RelativeLayout settingLayout;
	//字符表情最近使用的GridView
	private GridView recentGridView;
	//字符表情的GridView
	private GridView phoneGridView;
	//当无最近使用表情时，显示提示内容
	private View noRecentView;
	//默认显示的页
	private int defaultPage = 2;
	/**
	 * Loads and preloads sticker images; it is created once, kept across refresh calls and
	 * released by release().
	 */
	private DraftStore imageLoader;
	/**
	 * Set by setScreenWidth; every cell size in EmojiGridAdapter.getView is a fraction of it, so
	 * cells have zero size if it is not set before the grids render.
	 */
	private int screenWidth;

	/**
	 * Set by a long press so that the item click the GridView may still deliver afterward is
	 * dropped; it is cleared by that dropped click or by a cancelled touch.
	 */
	private boolean ignoreNextClick;

	// 根布局
	private View rootView;

	/**
	 * Optional; each callback site checks it for null before calling it.
	 */
	private EmojiEventListener eventListener; //事件监听

	/**
	 * 表情view的回调事件
	 */
	public interface EmojiEventListener
	{
		/**
		 * Type 0 passes the built-in emoji string with id 0, type 1 the material image file path
		 * and its material id, and type 3 a user sticker path with id 0.
		 */
		void onEmojiSelected(String emojiPath, int type, int materialId);

		void onSettingsClick();

		void onEmojiLongClick(AdapterView<?> parent, View view, int position, long id);

		/**
		 * Receives every touch on any grid; the grid's touch listener returns false, so normal
		 * click handling still follows.
		 */
		void onGridTouch(View v, MotionEvent event);
	}

	/**
	 * 打开素材商店
	 */
	private OnClickListener storeClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// After this block and the next one, need_update and is_never_click both end up false
			// whatever they held before.
			if (materialUpdatePreferences.getBoolean("need_update", false))
			{
				SharedPreferences.Editor updateEdit = materialUpdatePreferences.edit();
				updateEdit.putBoolean("need_update", false);
				updateEdit.putBoolean("is_never_click", false);
				updateEdit.commit();
			}
			if (materialUpdatePreferences.getBoolean("is_never_click", true))
			{
				materialUpdatePreferences.edit().putBoolean("is_never_click", false).commit();
			}
			// Opens the material store with request code 24; the result is delivered to the host
			// activity's onActivityResult.
			Intent intent = new Intent(context, MaterialStoreActivity.class);
			intent.putExtra("categoryIndex", 2);
			intent.putExtra("is_show_add_type", 0);
			((Activity) context).startActivityForResult(intent, 24);
		}
	};

	/**
	 * 表情的点击事件
	 */
	private AdapterView.OnItemClickListener emojiItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// 防止在长按后出现短按事件
			if (ignoreNextClick)
			{
				ignoreNextClick = false;
				return;
			}
			// The tag map is stored under the view's own id in getView. A click on a type 2 item
			// finds no branch below, so no callback fires.
			Map emojiData = (Map) view.getTag(view.getId());//根据view的id拿出参数
			int itemType = (Integer) emojiData.get("type");//得到表情的类型
			if (itemType == 0)
			{
				String emoji = emojiData.get("emoji").toString();
				if (eventListener != null)
				{
					eventListener.onEmojiSelected(emoji, 0, 0); //执行点击回调
				}
			}
			else if (itemType == 1)
			{
				int itemMaterialId = (Integer) emojiData.get("materialId");
				String emoji = emojiData.get("emoji").toString();
				AppLog.error("emoji", emoji);
				if (eventListener != null)
					eventListener.onEmojiSelected(emoji, 1, itemMaterialId); //执行点击回调
			}
			else if (itemType == 3)
			{
				// The two fixed slots (camera, photo) open the custom sticker tab's picker, whose
				// pick comes back to the host as a type 3 sticker; later items are sticker paths.
				if (position < 2)
					onItemSelected(view, 1);
				else if (eventListener != null)
					eventListener.onEmojiSelected(emojiData.get("emoji").toString(), 3, 0); //执行点击回调
			}
		}
	};
	/**
	 * 长按的监听事件
	 */
	private AdapterView.OnItemLongClickListener emojiItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returning false leaves the long press unconsumed, so the GridView can still fire an
			// item click; the flag makes emojiItemClickListener drop that one click.
			ignoreNextClick = true;
			if (EmojiView.this.eventListener != null) {
				EmojiView.this.eventListener.onEmojiLongClick(parent, view, position, id);
			}
			return false;
		}
	};

	/**
	 * 页码变化的响应
	 * 1.预加载当前页及相邻页的表情
	 * 2.记录最后一次选择的tab
	 * 3.滑动tab列表
	 * 4.记录选中的素材id
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener()
	{

		// 页面被选中
		@Override
		public void onPageSelected(final int position)
		{
			// Collects image paths for the selected page and its neighbours so the loader can
			// cache them ahead of time: page 0 takes pages 0–1, the last page takes the last two,
			// and any other page p takes p−1 to p+1. With 5 pages, selecting 4 preloads pages 3
			// and 4, and selecting 2 preloads pages 1, 2 and 3.
			List<String> imagePathList = new ArrayList<String>();
			if (position == 0)
			{
				//若为初始位置，则预加载当前页与后一页的表情
				for (int i = position; i <= position + 1; i++)
				{
					Map<String, Object> emojData = pageData.get(i);
					//得到当前页的类型
					int type = (Integer) emojData.get("type");
					if (type == 3 || type == 0)
					{
						// Built-in and user pages store ready-made names or paths, which are
						// copied as they are.
						imagePathList.addAll(Arrays.asList((String[]) emojData.get("itemList")));
					}
					else if (type == 1)
					{
						List<ItemGList> itemgList = (List<ItemGList>) emojData.get("itemList");
						if (itemgList != null)
						{
							for (int j = 0; j < itemgList.size(); j++)
							{
								String itemPath = itemgList.get(j).getItem_url();
								// Material images live in a folder named by the id plus
								// "material"; for example, id 7 with item "a.png" gives
								// <materialDir>/7material/a.png, the same path getView loads.
								imagePathList.add(StoragePaths.getMaterialDir() + File.separator
										+ emojData.get("materialId") + "material" + File.separator + itemPath);
							}
						}
					}
					else if (type == 2)
					{
						String[] itemList = (String[]) emojData.get("itemList");
						for (int j = 0; j < itemList.length; j++)
						{
							// Text items need at least two characters, because substring(0, 2)
							// throws on shorter strings.
							if (!itemList[j].substring(0, 2).equals("t0"))
							{
								imagePathList.add(itemList[j].substring(2));
							}
							else
							{
								imagePathList.add(itemList[j]);
							}
						}
					}
				}
			}
			else if (position == pageData.size() - 1)
			{
				//若为末尾位置，则预加载当前页与前一页的表情
				for (int i = position - 1; i <= position; i++)
				{
					Map<String, Object> emojData = pageData.get(i);
					int type = (Integer) emojData.get("type");
					if (type == 3 || type == 0)
					{
						imagePathList.addAll(Arrays.asList((String[]) emojData.get("itemList")));
					}
					else if (type == 1)
					{
						List<ItemGList> itemgList = (List<ItemGList>) emojData.get("itemList");
						for (int j = 0; j < itemgList.size(); j++)
						{
							String itemPath = itemgList.get(j).getItem_url();
							imagePathList.add(StoragePaths.getMaterialDir() + File.separator
									+ emojData.get("materialId") + "material" + File.separator + itemPath);
						}
					}
					else if (type == 2)
					{
						String[] itemList = (String[]) emojData.get("itemList");
						for (int j = 0; j < itemList.length; j++)
						{
							if (!itemList[j].substring(0, 2).equals("t0"))
							{
								imagePathList.add(itemList[j].substring(2));
							}
							else
							{
								imagePathList.add(itemList[j]);
							}
						}
					}
				}
			}
			else
			{
				//若为中间位置，则预加载当前页及前后各一页的表情
				for (int i = position - 1; i <= position + 1; i++)
				{
					Map<String, Object> emojData = pageData.get(i);
					//得到当前页的类型
					int type = (Integer) emojData.get("type");
					if (type == 3 || type == 0)
					{
						imagePathList.addAll(Arrays.asList((String[]) emojData.get("itemList")));
					}
					else if (type == 1)
					{
						//得到itemlist信息
						List<ItemGList> itemgList = (List<ItemGList>) emojData.get("itemList");
						if (itemgList != null)
						{
							for (int j = 0; j < itemgList.size(); j++)
							{
								String itemPath = itemgList.get(j).getItem_url();
								imagePathList.add(StoragePaths.getMaterialDir() + File.separator
										+ emojData.get("materialId") + "material" + File.separator + itemPath);
							}
						}
					}
					else if (type == 2)
					{
						String[] itemList = (String[]) emojData.get("itemList");
						for (int j = 0; j < itemList.length; j++)
						{
							if (itemList[j].substring(0, 2).equals("t0"))
							{
								imagePathList.add(itemList[j].substring(2));
							}
							else
							{
								imagePathList.add(itemList[j]);
							}
						}
					}
				}
			}
			// The saved last_tab written after preloading is read back later by setupViews and
			// restoreLastTab.
			imageLoader.preloadImages(imagePathList);

			//记录最后一个点击的tab
			emojiPreferences.edit().putInt("last_tab", position).commit();
			// The tab index is the page index plus tabOffset because the strip starts with the
			// store and custom tabs: page 0 is tab 2, and the first material page (page 2) is tab
			// 4.
			tabRecyclerView.smoothScrollToPosition(tabOffset + position);
			tabAdapter.setSelectedPosition(position + tabOffset);
			// Records the id of the selected tab's item, 0 for built-in pages, so a rebuild can
			// find a material tab again.
			selectedMaterialId = tabAdapter.getSelectedItem().getId();
		}

		// 滑动状态变化
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}
	};

	/**
	 * ---------------------------------适配器代码---------------------------------
	 */

	private class EmojiPagerAdapter extends android.support.v4.view.PagerAdapter
	{

		// 销毁页面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			AppLog.error("destroyItem", "paramInt为" + position);
			// After a refresh shrinks gridViews, the pager may still destroy a page index from the
			// old list; such indexes are only logged.
			if (position < gridViews.size())
			{
				View localView = (View) gridViews.get(position);
				((ViewPager) container).removeView((GridView) localView); // viewpager要求要进行删除
			}
			else
			{
				AppLog.error("destroyItem", "paramInt=mGridViews.size()为" + position);
				AppLog.error("destroyItem", "mGridViews.size()为" + position);
			}
		}

		// 页面视图是否与对象对应
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the GridView itself as the page key, so an identity
			// comparison is enough.
			return view == (object);
		}

		// 页数
		@Override
		public int getCount()
		{
			return gridViews.size();
		}

		// 创建页面
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			AppLog.error("instantiateItem", "position为" + position);
			View view = (View) gridViews.get(position); //得到position的视图
			// A grid can still be attached to a previous container, and addView throws
			// IllegalStateException for a child that already has a parent, so the old parent is
			// emptied first.
			ViewGroup viewGroup = (ViewGroup) view.getParent(); //取出视图原来的父布局
			if (viewGroup != null)
			{
				AppLog.error("instantiateItem", "parent不为空");
				viewGroup.removeAllViews(); //删除所有子视图
			}
			((ViewPager) container).addView((GridView) view); //添加新的子视图
			return view;
		}
	}

	/**
	 * ---------------------------------适配器代码---------------------------------
	 */

	public EmojiView(Context context)
	{
		super(context);
		this.context = context;
		initialized = false; //初始化标识
		// Runs with initialized false, so the layout is inflated and the view fields are set
		// before anything else uses them.
		setupViews(false);
	}

	//setup UI
	private void setupViews(Boolean isRefresh)
	{
		//注册下载监听器
		VideoEditorApplication.getInstance().setMaterialListener(EmojiView.this);
		//表情图片加载器类
		if (imageLoader == null)
		{
			imageLoader = new DraftStore(context);
		}

		// Layout inflation, view lookup and preference handles happen only on the first call;
		// refresh calls reuse them and rebuild only the data, grids and adapters.
		if (!initialized)
		{
			emojiPreferences = getContext().getSharedPreferences("emoji_preferences", Activity.MODE_PRIVATE);

			inflater = LayoutInflater.from(getContext());

			//导入表情键盘布局
			rootView = inflater.inflate(R.layout.emoji_sticker_layout, this);

			settingLayout = (RelativeLayout) findViewById(R.id.rl_setting_emoji);
			settingLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (eventListener != null)
					{
						eventListener.onSettingsClick();
					}
				}
			});

			materialUpdatePreferences =
					VideoEditorApplication.getInstance().getSharedPreferences("material_update_info", Context.MODE_PRIVATE);

			// 设置导航图标的参数
			tabRecyclerView = (RecyclerView) rootView.findViewById(R.id.emojis_tab);
			tabRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

			recentGridView = (GridView) rootView.findViewById(R.id.byRecentListView);
			phoneGridView = (GridView) rootView.findViewById(R.id.byPhoneListView);
			noRecentView = rootView.findViewById(R.id.no_recent_emoji);

			emojiPager = (ViewPager) rootView.findViewById(R.id.emojis_pager);
		}

		// These lists are new on every call: the old grids are discarded, and the pager gets a new
		// adapter below.
		gridViews = new ArrayList<GridView>(); //tab对应的gridView的集合
		pageData = new HashMap<Integer, Map<String, Object>>(); //记录每一页的数据源
		tabIcons = new ArrayList<Object>();

		//stickTabRecyclerView要在pager加载前加载
		// 固定的tab：商店、自定义表情、内置表情
		List<EditItem> stickTabRecyclerViewData = new ArrayList<>();
		// The four fixed tabs come first in this order: store (0), custom stickers (1), face page
		// (2) and text page (3). This order is why tabOffset is 2 and why onItemSelected treats
		// positions 0 and 1 specially; all four carry id 0.
		EditItem editItem = new EditItem();
		editItem.iconResId = R.drawable.sticker_btn_shore;
		editItem.id = 0;
		stickTabRecyclerViewData.add(editItem);

		EditItem customEmojiItem = new EditItem();
		customEmojiItem.iconResId = R.drawable.ic_stickers_custom;
		customEmojiItem.id = 0;
		stickTabRecyclerViewData.add(customEmojiItem);

		EditItem dftEditItem = new EditItem();
		dftEditItem.iconResId = R.drawable.emoji_face_navigation;
		dftEditItem.id = 0;
		stickTabRecyclerViewData.add(dftEditItem);

		EditItem dftEditItem2 = new EditItem();
		dftEditItem2.iconResId = R.drawable.emoji_text_navigation;
		dftEditItem2.id = 0;
		stickTabRecyclerViewData.add(dftEditItem2);

		navigationIcons = new int[] { R.drawable.emoji_face_navigation, R.drawable.emoji_text_navigation };
		int tabIndex = 0;
		String[] itemList = null;
		// The built-in pages take indexes 0 and 1 in pageData, matching tabs 2 and 3.
		for (int i = 0; i < navigationIcons.length; i++)
		{
			tabIcons.add(navigationIcons[i]); //每一次循环都添加一个图标
			itemList = getResources().getStringArray(emojiArrayIds[i]);
			// pageData 记录每个page中具体表情的数据
			Map<String, Object> emojData = new HashMap<String, Object>();
			emojData.put("itemList", itemList);
			emojData.put("type", 0);
			pageData.put(tabIndex, emojData);//以页码为key记录该页的数据
			tabIndex++;
		}

		Gson gson = new Gson();
		List<Material> mList =
				VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.getSimpleMaterialsByType(1);
		// 得到相应的素材信息
		List<ItemGList> material_lists;
		//分别读出素材中的信息
		Map<Integer, Material> editItems = new HashMap<>();
		// Only downloaded type-1 materials with a non-blank item list get a page and a tab; a
		// record with a blank list is deleted from the download database and gets neither.
		for (int i = 0; i < mList.size(); i++)
		{
			// 下面添加素材到界面
			if (mList.get(i).getItemlist_str() != null && mList.get(i).getItemlist_str().trim().length() > 0)
			{
				//显示素材的封面
				String downIconUrlAll = mList.get(i).getMaterial_icon();//得到icon的完整路径
				int downsubString = downIconUrlAll.lastIndexOf("/");//icon文件名的起始位置
				int material_id = mList.get(i).getId();//得到素材的id
				// Example: an icon URL ending in "/cover.png" for material 7 gives
				// <materialDir>/7material/cover.png, since the substring keeps the leading slash;
				// the URL must contain a slash, or substring(-1) throws.
				String packageName =
						StoragePaths.getMaterialDir() + File.separator + material_id
								+ "material" + downIconUrlAll.substring(downsubString, downIconUrlAll.length());
				tabIcons.add(packageName);

				Map<String, Object> emojData = new HashMap<String, Object>();
				material_lists = gson.fromJson(mList.get(i).getItemlist_str(), new TypeToken<List<ItemGList>>()
				{
				}.getType());//解析出素材的图片列表信息
				emojData.put("itemList", material_lists);
				emojData.put("materialId", material_id);
				emojData.put("type", 1);
				pageData.put(tabIndex, emojData);
				tabIndex++;
				// editItems collects the downloaded ids so that loadServerStickers can skip them.
				editItems.put(material_id, mList.get(i));

				//往stickTabRecyclerView添加素材数据
				Material mMaterial = mList.get(i);
				EditItem item = new EditItem();
				item.id = mMaterial.getId();
				item.iconResId = 0;
				item.iconPath = mMaterial.getSave_path();
				// The tab adapter always gets a save path ending with a separator.
				if (!item.iconPath.endsWith(File.separator))
				{
					item.iconPath += File.separator;
				}
				item.name = mMaterial.getMaterial_name();
				item.setMaterial(mMaterial);
				stickTabRecyclerViewData.add(item);
			}
			else
			{
				//itemList为空,删除数据库的脏数据
				VideoEditorApplication.getInstance().getMaterialDownloader().downloadDb.deleteByMaterialId(mList.get(i).getId());
			}
		}

		// 为每一页创建GridView
		for (int i = 0; i < tabIcons.size(); i++)
		{
			// One grid is made per tabIcons entry, each with its own adapter over the pageData
			// entry at the same index; the two collections have the same size here.
			EmojiGridAdapter gridViewAdapter = new EmojiGridAdapter(getContext(), pageData.get(i), i);
			//内容是GridView
			GridView localGridView = (GridView) inflater.inflate(R.layout.emoji_gridview, null);
			localGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			localGridView.setAdapter(gridViewAdapter);
			gridViews.add(localGridView);
			//长按监听
			localGridView.setOnItemLongClickListener(emojiItemLongClickListener);
			//触摸监听
			localGridView.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// A cancelled touch, such as one the pager takes over for a swipe, clears the
					// long-press flag so that the next real tap is not dropped.
					if (event.getAction() == MotionEvent.ACTION_CANCEL)
						ignoreNextClick = false;
					if (eventListener != null)
						eventListener.onGridTouch(v, event);
					return false;
				}
			});
			//点击监听
			localGridView.setOnItemClickListener(emojiItemClickListener);
		}

		//删除所有gridChild
		if (emojiPager != null)
		{
			// Removes the grids attached by the previous adapter before the new adapter adds pages
			// from the new list.
			emojiPager.removeAllViews();
		}
		pagerAdapter = new EmojiPagerAdapter();
		emojiPager.setAdapter(pagerAdapter);
		emojiPager.setOnPageChangeListener(pageChangeListener);

		// Server materials not yet downloaded are appended after all downloaded materials, so they
		// have tabs but no pages.
		List<EditItem> serverSticker = loadServerStickers(editItems);

		if (serverSticker != null && serverSticker.size() > 0)
		{
			stickTabRecyclerViewData.addAll(serverSticker);
		}
		//往stickTabRecyclerView添加数据
		tabAdapter = new RecyclerViewHorizontalAdapter(context, stickTabRecyclerViewData, true);
		tabRecyclerView.setAdapter(tabAdapter);
		//为适配器设置点击事件
		tabAdapter.setOnItemClickListener(this);
		// Restores the selection: a refresh returns to the remembered material tab or to
		// defaultPage, while a first setup returns to the saved page or falls back to page 0.
		int last_tab = emojiPreferences.getInt("last_tab", 0);
		if (isRefresh)
		{
			if (selectedMaterialId != 0)
			{
				for (int i = 0; i < stickTabRecyclerViewData.size(); i++)
				{
					EditItem tab_item = stickTabRecyclerViewData.get(i);
					if (selectedMaterialId == tab_item.getId())
					{
						// Tab index i maps back to page i − tabOffset; for example, a material at
						// tab 5 opens page 3.
						emojiPager.setCurrentItem(i - tabOffset, true);
						if (tabAdapter != null)
						{
							tabAdapter.setSelectedPosition(i);
						}
					}
				}
			}
			else
			{
				// defaultPage 2 is the first page after the two built-in ones, which is the first
				// downloaded material when one exists.
				emojiPager.setCurrentItem(defaultPage, true);
				if (tabAdapter != null)
				{
					tabAdapter.setSelectedPosition(defaultPage + tabOffset);
				}
			}
		}
		else
		{
			// The saved page is used only if its tab exists in the current strip: last_tab 3 with
			// 6 tabs gives 5 < 6 and is kept, while a strip that has shrunk below that falls back
			// to page 0.
			if (tabOffset + last_tab < tabAdapter.getItemCount())
			{
				// On an already initialized view, a remembered material takes priority over
				// last_tab; if that tab still needs downloading, the view goes to page 0 instead.
				if (initialized && selectedMaterialId != 0)
				{
					for (int i = 0; i < stickTabRecyclerViewData.size(); i++)
					{
						EditItem tab_item = stickTabRecyclerViewData.get(i);
						if (selectedMaterialId == tab_item.getId())
						{
							if (tab_item.downloadFlag == 1)
							{
								emojiPager.setCurrentItem(0);
								if (tabAdapter != null)
								{
									tabAdapter.setSelectedPosition(tabOffset);
								}
								tabRecyclerView.smoothScrollToPosition(tabOffset);
							}
							else
							{
								emojiPager.setCurrentItem(i - tabOffset, true);
							}
						}
					}
				}
				else
				{
					emojiPager.setCurrentItem(last_tab);
					if (tabAdapter != null)
					{
						tabAdapter.setSelectedPosition(last_tab + tabOffset);
					}
				}
			}
			else
			{
				emojiPager.setCurrentItem(0);
				if (tabAdapter != null)
				{
					tabAdapter.setSelectedPosition(tabOffset);
				}
				tabRecyclerView.smoothScrollToPosition(tabOffset);
			}
		}
		initialized = true; //初始化完成
	}

	/**
	 * 加载服务器上尚未下载的素材表情
	 * @param editItems 已下载的素材map
	 * @return 返回EditItem的列表list
	 */
	private List<EditItem> loadServerStickers(Map<Integer, Material> editItems)
	{
		List<EditItem> list = new ArrayList<>();
		// The recommended materials are a JSON array string kept in AppSettings; each icon entry
		// gets the resource URL prefix in front of it.
		String mDataStr = AppSettings.getStickerRecommendMaterialList(context);
		String materialSample = AppSettings.getStickerRecommendResourceUrl(context);
		// An empty setting yields an empty list, never null.
		if (!TextUtils.isEmpty(mDataStr))
		{
			// The catch wraps the whole loop, so a malformed entry stops parsing, and the entries
			// built before it are still returned.
			try
			{
				JSONArray array = new JSONArray(mDataStr);//得到全部素材信息
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject data = array.getJSONObject(i);
					int material_id = data.getInt("id");
					// 跳过已下载的素材
					if (!editItems.containsKey(material_id))
					{
						EditItem editItem = new EditItem();
						editItem.id = material_id;
						editItem.iconResId = 0;
						editItem.iconPath = materialSample + data.getString("material_icon");
						editItem.name = data.getString("material_name");
						int verCode = data.getInt("ver_code");
						editItem.verCode = verCode;
						//是否专业版
						int isPro = data.getInt("is_pro");
						editItem.isPro = isPro;
						//素材zip
						String downZipUrl = data.getString("down_zip_url");
						editItem.setZipUrl(downZipUrl);
						// downloadFlag 1 marks a tab not yet downloaded. onItemSelected ignores
						// page switching for such tabs.
						editItem.downloadFlag = 1;
						// This Material copy gives the tab adapter the id, name, icon, zip URL and
						// item list without a database record.
						Material mMaterial = new Material();
						mMaterial.setId(editItem.id);
						mMaterial.setMaterial_name(editItem.name);
						mMaterial.setMaterial_icon(editItem.iconPath);
						mMaterial.setMaterial_type(1);
						mMaterial.setMusic_id(editItem.musicId);
						mMaterial.setIs_pro(editItem.isPro);
						if (data.has("itemlist"))
						{
							mMaterial.setItemlist((ArrayList<ItemGList>) new Gson().fromJson(data.getString("itemlist"),
									new TypeToken<List<ItemGList>>()
									{
									}.getType()));
						}
						mMaterial.setDown_zip_url(editItem.getZipUrl());
						editItem.setMaterial(mMaterial);
						list.add(editItem);
					}
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 读取用户添加的表情
	 * @param hasDatas 为false时用读取结果刷新第一页
	 * @return 用户自己添加的表情的列表
	 */
	private String[] loadUserStickers(boolean hasDatas, boolean forceAdd)
	{
		// User sticker paths are stored as one comma-joined string whose first two entries stand
		// for the camera and photo slots; "fixed1,fixed1," splits into two entries because split
		// drops trailing empty strings.
		Map<String, Object> emojData = null;
		//读出以前保存的表情
		String imageList = emojiPreferences.getString("user_addsticker_emoji", "");//所有的image路径，以逗号隔开
		//当imageList无值，预先设置拍照和相册两项
		if (TextUtils.isEmpty(imageList))
		{
			imageList = "fixed1,fixed1,";
			emojiPreferences.edit().putString("user_addsticker_emoji", "fixed1,fixed1,").commit();
		}
		String[] imagePathList = imageList.split(",");//imagePathList为当前存储的表情路径list
		// A stored value with fewer than two entries is replaced in memory only, so the grid keeps
		// both fixed slots.
		if (imagePathList.length < 2)//不足两项时，使用默认值
		{
			imagePathList = new String[] { "fixed1", "fixed1" };
		}
		// With hasDatas false, page 0's data becomes the user sticker page (type 3), and grid 0's
		// adapter is switched to it in place.
		if (!hasDatas)
		{
			if (noRecentView != null)
			{
				noRecentView.setVisibility(View.GONE);
			}
			//emojData记录用户表情页信息
			emojData = new HashMap<String, Object>();
			emojData.put("itemList", imagePathList);//记录所有图片路径
			emojData.put("type", 3);
			pageData.put(0, emojData);//替换第一页的数据
			EmojiGridAdapter gridAdapter = ((EmojiGridAdapter) gridViews.get(0).getAdapter());
			gridAdapter.updateData(emojData);
			gridAdapter.notifyDataSetChanged();
		}
		return imagePathList;
	}

	/**
	 * Removes every entry equal to imagePath except the two fixed slots, rewrites the stored list
	 * and rebuilds page 0. For example, "fixed1,fixed1,a.png,b.png,a.png," minus "a.png" becomes
	 * "fixed1,fixed1,b.png,".
	 */
	public void removeUserSticker(String imagePath)
	{
		//移除指定表情的图片
		List<String> imagePathList = new ArrayList<String>();
		String imageList = emojiPreferences.getString("user_addsticker_emoji", "");
		String[] stickerItemList = imageList.split(",");
		if (stickerItemList.length < 2)
		{
			imagePathList.add("fixed1");
			imagePathList.add("fixed1");
		}
		else
		{
			for (int i = 0; i < stickerItemList.length; i++)
			{
				String stickerItem = stickerItemList[i];
				// i < 2是保留拍照和选择相册
				if (i < 2 || !stickerItem.equals(imagePath))
				{
					imagePathList.add(stickerItemList[i]); //保留其余的表情
				}
			}
		}
		// Each entry is followed by a comma, matching the format that loadUserStickers splits.
		StringBuilder sb = new StringBuilder();
		for (String item : imagePathList)
		{
			sb.append(item);
			sb.append(",");
		}
		imageList = sb.toString();
		//重新记录表情路径
		emojiPreferences.edit().putString("user_addsticker_emoji", imageList).commit();
		//刷新用户表情页
		loadUserStickers(false, true);
	}

	public void setEventListener(EmojiEventListener listener)
	{
		eventListener = listener;
	}

	public void setScreenWidth(int screenWidth)
	{
		this.screenWidth = screenWidth;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	/**
	 * Rebuilds the tabs, pages and grids from the download database and the recommended list; true
	 * restores the remembered material or defaultPage, false the saved last_tab.
	 */
	public void refresh(Boolean isRefresh)
	{
		pageData.clear();
		tabIcons.clear();
		setupViews(isRefresh);
	}

	//recover the tab position
	public void restoreLastTab()
	{
		// Only a saved page that exists in the current pager is applied.
		int last_tab = emojiPreferences.getInt("last_tab", 0);
		if (pagerAdapter != null && emojiPager != null && last_tab < pagerAdapter.getCount())
		{
			emojiPager.setCurrentItem(last_tab);
			if (tabAdapter != null)
				tabAdapter.setSelectedPosition(last_tab + tabOffset);
		}
	}

	private void releaseLoader()
	{
		if (imageLoader != null)
		{
			imageLoader.release();
		}
	}

	// 对于由EmojiView产生的不再需要的资源进行回收
	public void release()
	{
		releaseLoader();
	}

	@Override
	public void onItemSelected(View child, int position)
	{
		// Positions 0 and 1 are the fixed store and custom tabs; the store branch repeats the flag
		// handling and request of storeClickListener.
		if (position == 0) //商店
		{
			if (materialUpdatePreferences.getBoolean("need_update", false))
			{
				SharedPreferences.Editor updateEdit = materialUpdatePreferences.edit();
				updateEdit.putBoolean("need_update", false);
				updateEdit.putBoolean("is_never_click", false);
				updateEdit.commit();
			}
			if (materialUpdatePreferences.getBoolean("is_never_click", true))
			{
				materialUpdatePreferences.edit().putBoolean("is_never_click", false).commit();
			}
			Intent intent = new Intent(context, MaterialStoreActivity.class);
			intent.putExtra("categoryIndex", 2);
			intent.putExtra("is_show_add_type", 0);
			((Activity) context).startActivityForResult(intent, 24);
		}
		else if (position == 1) //添加自定义表情
		{
			// Starts the image picker with request code 102; its result goes to the host activity.
			Intent intent = new Intent(context, EditorChooseActivityTab.class);
			intent.putExtra("type", "");
			// 选择类型
			intent.putExtra("load_type", "image");
			intent.putExtra("bottom_show", "false");
			intent.putExtra("editortype", "pip");
			intent.putExtra("clear_cache_when_destroy", false);
			((Activity) this.context).startActivityForResult(intent, 102);

		}
		else //rv的表情
		{
			RecyclerViewHorizontalAdapter.RecyclerHolder holder =
					(RecyclerViewHorizontalAdapter.RecyclerHolder) child.getTag();
			// The tab adapter stores each tab's EditItem on the title view's tag; a tab without
			// one is ignored.
			Object tag = holder.titleText.getTag();
			if (tag != null)
			{
				EditItem editItem = (EditItem) tag;
				//记录点击的id
				selectedMaterialId = editItem.id;
				//素材需要下载
				if (editItem.downloadFlag == 1)
				{
					return;
				}
				//切换到对应的表情页
				emojiPager.setVisibility(View.VISIBLE);
				// The page index is the tab position minus tabOffset.
				emojiPager.setCurrentItem(position - tabOffset);
				//选中背景
				if (tabAdapter != null)
				{
					tabAdapter.setSelectedPosition(position);
				}
				recentGridView.setVisibility(View.GONE);
				phoneGridView.setVisibility(View.GONE);
				noRecentView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Holds one grid cell's views, so recycled cells skip findViewById.
	 */
	static class EmojiViewHolder
	{
		public FrameLayout itemFrame;
		public ImageView itemImage;
		public ImageView deleteButton;
		public TextView adName;
		public ImageView adImage;
		public ImageView newBadge;
	}

	/**
	 * Backs one pager page: it reads the page's type and item list from a pageData entry and
	 * builds, for each cell, the map that emojiItemClickListener later reads.
	 */
	class EmojiGridAdapter extends BaseAdapter
	{
		private Context context;
		private Map<String, Object> itemData;
		private LayoutInflater inflater;
		private List<ItemGList> materialItems;
		private String[] stringItems;
		private int itemType;
		/**
		 * Index of the page this adapter serves; it is used only in the string tags given to newly
		 * inflated cells.
		 */
		private int position;
		private int materialId;

		//构造函数
		public EmojiGridAdapter(Context context, Map<String, Object> itemData, int position)
		{
			this.inflater = LayoutInflater.from(context);
			this.itemData = itemData;
			this.context = context;
			this.itemType = (Integer) this.itemData.get("type");
			this.position = (int) position;
			// Only types 0 and 1 read data here; for other types stringItems and materialItems are
			// not set, and getCount returns 0.
			if (this.itemType == 0) //普通表情
			{
				stringItems = (String[]) this.itemData.get("itemList");
			}
			else if (this.itemType == 1) //素材表情
			{
				materialItems = (List<ItemGList>) this.itemData.get("itemList");
				if (itemData.get("materialId") != null)
				{
					materialId = (Integer) itemData.get("materialId");
				}

			}
		}

		/**
		 * 更新适配器的数据
		 * @param itemData 数据集
		 */
		public void updateData(Map<String, Object> itemData)
		{
			// Swaps the page data in place, and the caller must then call notifyDataSetChanged;
			// materialId keeps its value from construction.
			this.itemData = itemData;
			this.itemType = (int) this.itemData.get("type");
			if (itemType == 0)
			{
				stringItems = (String[]) this.itemData.get("itemList");
			}
			else if (itemType == 1)
			{
				materialItems = (List<ItemGList>) this.itemData.get("itemList");
			}
		}

		@Override
		public int getCount()
		{
			if (itemType == 0)
			{
				return stringItems.length;
			}
			else if (itemType == 1)
			{
				return materialItems.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position)
		{
			return itemData.get("itemList");
		}

		@Override
		public long getItemId(int postiiion)
		{
			return postiiion;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			EmojiViewHolder holder;
			View rowView = view;
			if (rowView == null)
			{
				holder = new EmojiViewHolder();
				rowView = EmojiView.this.inflater.inflate(R.layout.emoji_cell, null);
				holder.itemFrame = (FrameLayout) rowView.findViewById(R.id.fl_emoji_item);
				holder.itemImage = (ImageView) rowView.findViewById(R.id.iv_emoji_item);
				holder.deleteButton = (ImageView) rowView.findViewById(R.id.iv_emoji_del);
				holder.newBadge = (ImageView) rowView.findViewById(R.id.iv_new_emoji_item);
				holder.adName = (TextView) rowView.findViewById(R.id.tv_ad_name_emoji_item);
				holder.adImage = (ImageView) rowView.findViewById(R.id.iv_ad_emoji_item);

				// Cells are square at a fifth of the screen width: 1080 px gives 216 px cells, a
				// 90 px badge and 21 px badge margins (1080/51 truncated).
				rowView.setLayoutParams(new GridView.LayoutParams(screenWidth / 5, screenWidth / 5));
				FrameLayout.LayoutParams deleteParam =
						new FrameLayout.LayoutParams(screenWidth / 12, screenWidth / 12);
				deleteParam.setMargins(screenWidth / 51, screenWidth / 51, 0, 0);
				holder.newBadge.setLayoutParams(deleteParam);

				// Plain string tags are set once per inflated cell; the keyed tags below carry
				// per-position data without replacing them or the holder tag on rowView.
				holder.itemFrame.setTag("fl_emoji_item" + this.position);
				holder.itemImage.setTag("iv_emoji_item" + this.position);
				rowView.setTag(holder);
			}
			else
			{
				holder = (EmojiViewHolder) rowView.getTag();
			}

			RelativeLayout.LayoutParams imageParam =
					new RelativeLayout.LayoutParams(screenWidth / 5, screenWidth / 5);

			// Padding scales at 30 px per 1080 px of width, so a 720 px screen gives 20 px on each
			// side.
			holder.itemImage.setPadding(screenWidth * 30 / 1080, screenWidth * 30
					/ 1080, screenWidth * 30 / 1080, screenWidth * 30
					/ 1080);
			holder.itemImage.setLayoutParams(imageParam);

			holder.adName.setVisibility(View.GONE);
			holder.adImage.setVisibility(View.GONE);

			// A new map is built on every bind, so a recycled cell never keeps the previous
			// position's data.
			Map itemMap = new HashMap();
			itemMap.put("type", itemType);//普通、素材、文字素材
			itemMap.put("materialId", materialId);//素材id
			// Only user stickers past the two fixed slots get a delete button.
			if (itemType == 3 && position > 1)
			{
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.deleteButton.setVisibility(View.GONE);
			}
			if (itemType == 0) //普通表情
			{
				String emoji = stringItems[position];
				imageLoader.loadImage(emoji, holder.itemImage, "sticker_small_inner");
				itemMap.put("emoji", stringItems[position]);

			}
			else if (itemType == 1) //素材表情
			{
				String item_url = materialItems.get(position).getItem_url();
				String pathName =
						StoragePaths.getMaterialDir() + File.separator
								+ itemData.get("materialId") + "material" + File.separator + item_url;
				imageLoader.loadImage(pathName, holder.itemImage, "sticker_small");
				itemMap.put("emoji", pathName);
			}
			else if (itemType == 2) //文字表情
			{
				// For an item with a "t0" prefix, the image is loaded from the text after the
				// prefix, while a click reports the full string, prefix included.
				if (stringItems[position].substring(0, 2).equals("t0"))
				{
					String s = stringItems[position].substring(2);
					AppLog.info(logTag, "======>" + s);
					imageLoader.loadImage(s, holder.itemImage, "sticker_small_inner");
					itemMap.put("emoji", stringItems[position]);
				}
				else
				{
					String item = stringItems[position];
					String itemName2 = stringItems[position];
					imageLoader.loadImage(itemName2, holder.itemImage, "sticker_small");
					itemMap.put("emoji", itemName2);
				}
			}
			else if (itemType == 3) //用户自定义表情
			{
				if (position == 0)
				{
					holder.itemImage.setImageResource(R.drawable.bg_btn_add_sticker_taking_picture_normal);
					itemMap.put("emoji", stringItems[position]);
				}
				else if (position == 1)
				{
					holder.itemImage.setImageResource(R.drawable.bg_btn_add_sticker_select_photo_normal);
					itemMap.put("emoji", stringItems[position]);
				}
				else
				{
					final String sticker = stringItems[position];
					holder.newBadge.setVisibility(View.GONE);
					imageLoader.loadImage(sticker, holder.itemImage, "sticker_small");
					itemMap.put("emoji", sticker);
					// Deleting goes through removeUserSticker, which rebuilds page 0 and rebinds
					// this grid.
					holder.deleteButton.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							removeUserSticker(sticker);
							AppLog.info("deleteUserSticker", "delete sticker!");
						}
					});
				}

			}

			// The map is stored under each view's own id, which is how emojiItemClickListener
			// finds it from the clicked view.
			holder.itemFrame.setTag(holder.itemFrame.getId(), itemMap);
			holder.itemImage.setTag(holder.itemImage.getId(), itemMap);

			return rowView;
		}

	}

	@Override
	public void onDownloadProgress(Object tag)
	{
		// Download callbacks only build a Message for downloadHandler, which runs on the looper of
		// the thread that constructed this view, so all view updates happen there.
		SiteInfoBean downloaderInfors = (SiteInfoBean) tag;
		if (downloaderInfors == null)
		{
			return;
		}
		// Progress is divided by 10 before display, so 455 becomes 45 and shows as "45%";
		// materialID must be a numeric string, because parseInt throws otherwise.
		int progress = downloaderInfors.getProgress() / 10;
		Message msg = downloadHandler.obtainMessage();
		msg.getData().putInt("materialID", Integer.parseInt(downloaderInfors.materialID));
		msg.getData().putInt("process", progress);
		msg.what = 5;
		downloadHandler.sendMessage(msg);
	}

	@Override
	public synchronized void onDownloadFailed(Exception exception, String message, Object tag)
	{
		SiteInfoBean downloaderInfors = (SiteInfoBean) tag;
		if (downloaderInfors == null)
		{
			return;
		}
		downloaderInfors.state = 6;
		Bundle bundle = new Bundle();
		bundle.putString("msg", message);
		// The bean travels in the bundle as a Serializable, so the handler can compare the bytes
		// still to download with free storage.
		bundle.putSerializable("item", downloaderInfors);
		Message msg = Message.obtain();
		msg.setData(bundle);
		msg.what = 3;
		downloadHandler.sendMessage(msg);
	}

	@Override
	public void onDownloadFinished(Object tag)
	{
		SiteInfoBean downloaderInfors = (SiteInfoBean) tag;
		downloaderInfors.downloadLength = 0;
		Bundle bundle = new Bundle();
		bundle.putInt("materialID", Integer.parseInt(downloaderInfors.materialID));
		Message msg = Message.obtain();
		msg.setData(bundle);
		msg.what = 4;
		downloadHandler.sendMessage(msg);
	}

	/**
	 * Message codes: 3 comes from onDownloadFailed, 4 from onDownloadFinished and 5 from
	 * onDownloadProgress. Views are looked up in the tab strip by the tags "iv_down" or
	 * "tv_process" plus the material id, so only tabs whose views are currently bound show
	 * changes.
	 */
	private Handler downloadHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			int materialID;
			ImageView downImageView;
			TextView processTextView;
			switch (msg.what)
			{
				case 3:
					SiteInfoBean bean = (SiteInfoBean) msg.getData().getSerializable("item");
					if (bean == null)
						return false;
					if (tabAdapter != null)
					{
						tabAdapter.notifyDataSetChanged();
					}
					// Example: with 50 bytes free, fileSize 200 and downloadLength 100, 100 bytes
					// are still needed, so the storage toast shows; otherwise the network check
					// runs.
					if (DownloadStorageUtils.getAvailableSize() < (bean.fileSize - bean.downloadLength))
					{
						ToastUtil.show(R.string.download_sd_full_fail,
								-1, 0);
						return false;
					}
					else if (!NetworkUtil.isNetworkAvailable(context))
					{
						ToastUtil.show(R.string.network_bad,
								-1, 0);
					}
					break;
				case 4:
					materialID = msg.getData().getInt("materialID");
					// Remembers the finished material so the next refresh can reopen its tab.
					selectedMaterialId = materialID;
					//更新rv的界面
					if (tabRecyclerView != null)
					{
						downImageView = (ImageView) tabRecyclerView.findViewWithTag("iv_down" + materialID);
						if (downImageView != null)
							if (downImageView.getVisibility() != View.GONE)
							{
								downImageView.setVisibility(View.GONE);
							}
					}
					break;
				case 5:
					materialID = msg.getData().getInt("materialID");
					int process = msg.getData().getInt("process");
					// A displayed progress of 0 (raw progress below 10) leaves the tab unchanged.
					if (tabRecyclerView != null && process != 0)
					{
						downImageView = (ImageView) tabRecyclerView.findViewWithTag("iv_down" + materialID);
						if (downImageView != null)
							if (downImageView.getVisibility() != View.GONE)
							{
								downImageView.setVisibility(View.GONE);
							}
						processTextView = (TextView) tabRecyclerView.findViewWithTag("tv_process" + materialID);
						if (processTextView != null)
						{
							if (processTextView.getVisibility() != View.VISIBLE)
							{
								processTextView.setVisibility(View.VISIBLE);
							}
							processTextView.setText(process + "%");
						}
					}
					break;
			}
			return false;
		}
	});

}
