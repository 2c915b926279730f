/*
 * Checks the cloud-account sync list adapter with a single account. Clicking the row's sync box
 * sends one message to the page's handler, and the box still shows ticked after the same row view
 * is passed back into getView for reuse. The handler stores a copy made with Message.obtain,
 * because the looper recycles the original message once handleMessage returns.
 */
package valsadex.BasicHandleRelated.setting.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import valsadex.BasicHandleRelated.setting.bean.WSBaiduCloudStorageBean;

/**
 * The cloud accounts' sync rows: a box ticked keeps its tick when the row is shown again, and the
 * page is told which account it was.
 */
@RunWith(RobolectricTestRunner.class)
public class WSBaiduCloudStorageSyncAdapterTest {

	@Test
	public void aTickedSyncBoxStaysTickedAndNamesItsAccount() {
		Application app = RuntimeEnvironment.getApplication();
		final List<Message> told = new ArrayList<Message>();
		Handler page = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				told.add(Message.obtain(msg));
			}
		};
		WSBaiduCloudStorageBean account = new WSBaiduCloudStorageBean();
		// An empty BaiduAccountInfo is enough for the bean to be bound to a row.
		account.setBaiduAccountInfo(new BaiduAccountInfo());
		WSBaiduCloudStorageSyncAdapter adapter = new WSBaiduCloudStorageSyncAdapter(app, Collections.singletonList(account), page);
		FrameLayout list = new FrameLayout(app);
		View row = adapter.getView(0, null, list);
		row.findViewById(R.id.ws_baidu_cloud_sync_checkbox).performClick();
		// Messages the click posts wait in the main looper until idle runs them, so the told list
		// stays empty before this line.
		shadowOf(Looper.getMainLooper()).idle();

		// Passing the old row in as convertView makes the adapter rebind it, so the tick has to
		// survive that rebinding.
		row = adapter.getView(0, row, list); // scrolled off and back
		assertTrue(((CheckBox) row.findViewById(R.id.ws_baidu_cloud_sync_checkbox)).isChecked());
		assertEquals(1, told.size());
		// The message must carry the account bean itself, which is checked by identity and not by
		// equality.
		assertEquals(24, told.get(0).what);
		assertSame(account, told.get(0).obj);
	}
}
