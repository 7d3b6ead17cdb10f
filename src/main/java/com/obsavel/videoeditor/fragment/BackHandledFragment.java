package com.obsavel.videoeditor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obsavel.videoeditor.activity.MainActivity;

/**
 * Base for fragments that want the physical back key; the hosting activity must both be a
 * MainActivity and implement BackHandledInterface.
 */
public abstract class BackHandledFragment extends Fragment{

		protected MainActivity mainActivity;

		/**
		 * 处理物理 back 键.
		 */
		public abstract void onBackPressed();

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The cast runs before the interface check, so a host that is not a MainActivity fails
			// here with ClassCastException.
			mainActivity = (MainActivity) getActivity();

			// 强制 Fragment 所在的 activity 实现 BackHandledInterface 接口, 否则抛出异常
			if(! (getActivity() instanceof BackHandledInterface)) {
				throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
			} else {
				this.backHandler = (BackHandledInterface)this.getActivity();
			}

		}

		public interface BackHandledInterface{
			public void setSelectedFragment(BackHandledFragment backHandledFragment);
		}


		/**
		 * Registering in onStart means the fragment that started most recently is the one the
		 * activity sends back presses to.
		 */
		@Override
		public void onStart() {
			super.onStart();
			// 告诉 FragmentActivity, 当前 Fragment 在栈顶
	        backHandler.setSelectedFragment(this);
		}

		/**
		 * Fragment 可以使用 BackHandledInterface 接口把自己的引用和想要处理物理back 键的请求告诉外面自己所在的 Activity
		 */
		protected BackHandledInterface backHandler;

	}
