package com.quicksdk.apiadapter.undefined.toolbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, in order, the calls that the test channel has taken, and shows them in a dialog.
 */
public final class TestRecordViewer
{
	/**
	 * This single instance is shared by everything that records calls.
	 */
	public static final TestRecordViewer instance = new TestRecordViewer();

	private final List<String> records = new ArrayList<String>();

	private TestRecordViewer()
	{
	}

	/**
	 * The method is synchronized because record and show may run on different threads over the
	 * same list.
	 */
	public synchronized void record(String call)
	{
		records.add(call);
	}

	synchronized void show(Activity activity)
	{
		// An empty list shows a fixed message. Otherwise the dialog lists one record per line, in
		// call order.
		String message = records.isEmpty() ? "还没有测试记录" : TextUtils.join("\n", records);
		new AlertDialog.Builder(activity)
			.setTitle("测试记录")
			.setMessage(message)
			.setPositiveButton("确定", null)
			.show();
	}
}
