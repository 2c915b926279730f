package com.SelvoTro.BaiduCloud.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduLinkState;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How the device's answers to the cloud commands reach the screens, as message codes. */
@RunWith(RobolectricTestRunner.class)
public class OptBaiduCommandRulesTest {
	private final List<String> heard = new ArrayList<String>();
	private final OptBaiduCommandLogic logic = new OptBaiduCommandLogic(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			heard.add(msg.what + ":" + msg.obj);
		}
	});

	private static TaskSend sent(int type) {
		TaskSend send = new TaskSend();
		send.getTaskSendInfo().setTaskTypeID(type);
		return send;
	}

	private String error(int type, long code) {
		heard.clear();
		TaskReceive rec = new TaskReceive();
		rec.getErrorinfo().setErrCode(code);
		logic.recallHandleError(sent(type), rec);
		shadowOf(Looper.getMainLooper()).idle();
		return heard.toString();
	}

	@Test
	public void errorsReachTheScreensByCommandAndCode() {
		// sign-out refused for a full disk: the general refusal, then the code for its toast
		assertEquals("[34:null, 1:2015003]", error(2605, 2015003L));
		assertEquals("[34:null]", error(2605, 20007001L));
		// the multi-download switch tells only the three disk codes
		assertEquals("[41:2015001]", error(2621, 2015001L));
		assertEquals("[]", error(2621, 20007002L));
		// a refused delete is its command with the code as text; the screen counts only "0" as done
		assertEquals("[2617:404]", error(2617, 404L));
		// the account query refused means the device holds no usable account
		assertEquals("[22:null]", error(2604, 20007002L));
		assertEquals("[40:null]", error(2615, 404L));
	}

	@Test
	public void anUnlinkedDeviceAsksForSignIn() {
		BaiduLinkState state = new BaiduLinkState();
		state.setLink(0);
		state.setSync(1);
		TaskReceive rec = new TaskReceive();
		rec.setReceiveData(state);
		logic.recallHandleSuccess(sent(2601), rec);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[22:null]", heard.toString());
	}
}
