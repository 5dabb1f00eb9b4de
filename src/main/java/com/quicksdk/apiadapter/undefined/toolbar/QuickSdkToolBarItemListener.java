/*
 * Maps dialog rows to actions by position. Row 0 shows the test record viewer, 1 logs the user
 * out, 2 calls switchAccount, and 3 toggles whether the channel is treated as having its own exit
 * dialog. Positions outside 0–3 do nothing.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.undefined.SdkAdapter;
import com.quicksdk.apiadapter.undefined.UserAdapter;

final class QuickSdkToolBarItemListener implements AdapterView.OnItemClickListener
{
	final QuickSdkToolBar toolBar;

	QuickSdkToolBarItemListener(QuickSdkToolBar toolBar)
	{
		this.toolBar = toolBar;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (position)
		{
			case 0:

				Log.d("quicksdk ToolBar", "显示测试记录");

				TestRecordViewer.instance.show(this.toolBar.activity);


				break;

			case 1:

				Log.d("quicksdk ToolBar", "发送了注销账号的通知");

				UserAdapter.getInstance().logout(this.toolBar.activity);

				break;

			case 2:

				Log.d("quicksdk ToolBar", "重新调用了登录");

				UserAdapter.getInstance().switchAccount(this.toolBar.activity);

				break;

			case 3:
				Log.d("quicksdk ToolBar", "退出对话框切换");

				// Reads the current setting from QuickSDK, toasts the new state, and writes the
				// opposite value through SdkAdapter.
				if (QuickSDK.getInstance().isShowExitDialog()) {
					toolBar.showToast("设置为渠道没有退出框");
					SdkAdapter.setChannelHasExitDialog(false);
				} else {
					toolBar.showToast("设置为渠道有退出框");
					SdkAdapter.setChannelHasExitDialog(true);
				}
				break;

		}
	}
}
