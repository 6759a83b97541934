package com.pelrarex.livetver.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PNotify;
import com.pelrarex.livetver.provider.MessageUri;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.bar.ImgFileListActivity;
import com.pelrarex.livetver.ui.yayaline.DeviceMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.ServerReplacement;
import server.State;

/**
 * F6: a picture picked from a folder of the device is uploaded to the server replacement and sent;
 * the receiver gets a picture message whose address serves the uploaded picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureMessageTest {

	@After
	public void closeScreens() {
		OpenScreens.closeAll();
	}

	@Test
	public void pickedPictureIsUploadedAndReachesTheReceiver() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		final State.User me = state.newUser("Me");
		State.User other = state.newUser("Other");
		FreshService.logIn(me);
		File picture = DeviceMedia.install().putPicture("DCIM/Trip", "hill.png");
		try (ChatPeer peer = new ChatPeer(other)) {
			UserChatActivity chat = PrivateChatTest.open(other);
			chat.findViewById(R.id.btn_picture).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
			assertEquals(ImgFileListActivity.class.getName(), pick.intent.getComponent().getClassName());
			// the picker's answer (H3, ImagePickerTest): the files picked
			Intent picked = new Intent();
			picked.putStringArrayListExtra("files", new ArrayList<String>(Arrays.asList(picture.getAbsolutePath())));
			shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, picked);

			ImChatP2PNotify got = peer.await(ImChatP2PNotify.class);
			assertEquals(0, (int) got.getData().getProperty());
			String[] parts = got.getData().getText().split("\\|");
			assertEquals("00", parts[0]);
			assertEquals("1.5", parts[3]);
			byte[] served = read(parts[1]);
			assertTrue(served.length > 0);
			assertTrue(Arrays.equals(served, read(parts[2])));
			// the sender's list draws the picture as wide as it is
			ListView list = ((PullToRefreshListView) chat.findViewById(R.id.mListview)).getRefreshableView();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof MessageItem && ((MessageItem) item).getType() == 0) {
					View row = list.getAdapter().getView(i, null, list);
					row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					View image = row.findViewById(R.id.iv_img);
					assertEquals(1.5f, image.getMeasuredWidth() / (float) image.getMeasuredHeight(), 0.02f);
				}
			}
			// the app's database keeps the message under the picture's server address
			final String text = got.getData().getText();
			StartPath.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "0".equals(PrivateChatTest.column(MessageUri.CONTENT_URI, "type", me.id, text));
				}
			});
		}
	}

	static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
