/*
 * Builds a titled dialog that lists the fixed ITEMS strings and lets the toolbar attach a click
 * listener to the list.
 */
package com.quicksdk.apiadapter.undefined.toolbar;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The toolbar's menu. The entries are in the order that QuickSdkToolBarItemListener reads them.
 */
final class QuickSdkExitDialog extends Dialog
{
	static final String[] ITEMS = {"显示测试记录", "注销账号", "切换账号", "切换渠道退出框设置"};

	private final ListView listView;

	QuickSdkExitDialog(Activity activity)
	{
		super(activity);
		setTitle("QuickSDK 测试工具");
		listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, ITEMS));
		setContentView(listView);
	}

	/**
	 * The position the listener receives is an index into ITEMS, so reordering that array changes
	 * which entry each position names.
	 */
	void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		listView.setOnItemClickListener(listener);
	}
}
