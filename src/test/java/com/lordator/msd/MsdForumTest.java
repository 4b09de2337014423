package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.ui.activity.MultiFuncActivity;
import com.lordator.msd.ui.fragment.PostDetailFragment;
import com.lordator.msd.ui.fragment.SendPostFragment;
import com.lordator.msd.vo.FloorPost;
import com.lordator.msd.vo.Posts;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * the forum 码神岛: two posts on the IT board, one with two images that go up to the file server
 * (one send refused first for its empty title), the board lists them, the post shows its first floor,
 * and a further floor and a reply to it are published; a reply to a floor that is not there is refused.
 */
public class MsdForumTest extends MsdAppTest {

	@Test(timeout = 120000)
	public void postWithImagesThenFloorAndReply() throws Exception {
		MultiFuncActivity msd = open(hub(), R.id.msd);
		View root = msd.getWindow().getDecorView();
		assertEquals("码神岛", text(root, R.id.title_bar_title_tv));

		send(msd, "", "java", "没有标题", null);
		SendPostFragment form = (SendPostFragment) top(msd);
		assertEquals("标题不能为空", String.valueOf(((TextInputLayout) form.getView().findViewById(R.id.inputlayout_title)).getError()));
		ArrayList<String> images = new ArrayList<String>();
		images.add(png("a.png", 0xffff0000));
		images.add(png("b.png", 0xff0000ff));
		fill(form, "两张图", "java&android", "看图", images);
		click(msd, R.id.title_bar_right_tv);
		toast("发帖成功");
		assertEquals(2, countFiles(files));
		send(msd, "第二帖", "", "纯文字", null);
		toast("发帖成功");

		ViewPager boards = root.findViewById(R.id.viewpager);
		boards.setCurrentItem(1);
		View it = ((Fragment) boards.getAdapter().instantiateItem(boards, 1)).getView();
		waitFor("the IT board", () -> rows(it, R.id.recycler_view).size() == 2);
		Posts withImages = (Posts) rows(it, R.id.recycler_view).get(1);
		assertEquals("两张图", withImages.title);
		waitFor("the board's rows", () -> shown(it, R.id.recycler_view).size() == 2);
		shown(it, R.id.recycler_view).get(1).performClick();

		// the screen shows a header row built from the board's row at once; the first floor replaces it when loaded
		waitFor("the post", () -> top(msd) instanceof PostDetailFragment && rows(top(msd).getView(), R.id.recycler_view).size() == 1
				&& ((FloorPost) rows(top(msd).getView(), R.id.recycler_view).get(0)).content != null);
		View post = top(msd).getView();
		FloorPost first = (FloorPost) rows(post, R.id.recycler_view).get(0);
		assertTrue(first.content, first.content.startsWith("看图<br>"));
		assertEquals(2, first.content.split("<img").length - 1);

		// a further floor, then a reply to the first floor
		click(msd, R.id.send_bar_ll);
		reply(msd, "");
		toast("说点儿什么吧");
		reply(msd, "二楼来了");
		toast("回复成功");
		waitFor("the new floor", () -> rows(post, R.id.recycler_view).size() == 2);
		assertEquals("二楼来了", ((FloorPost) rows(post, R.id.recycler_view).get(1)).content);
		waitFor("the floors' rows", () -> shown(post, R.id.recycler_view).size() >= 2);
		for (View row : shown(post, R.id.recycler_view)) {
			if (row.findViewById(R.id.reply_iv) != null) {
				row.findViewById(R.id.reply_iv).performClick();
				break;
			}
		}
		reply(msd, "顶一楼");
		toast("回复成功");
		// a reply to a floor that is not there is refused
		assertEquals(0, AppMgr.postsFunc.replyFloorPost(IOKeeperMgr.getInstance().getIOKeeper().createSynLock(),
				me.timeKey, first.timeKey + 999, "无处可回", new StringBuffer()));
	}

	@Test(timeout = 90000)
	public void imageIconOpensTheGridWithTheKeyboardDown() {
		MultiFuncActivity msd = open(hub(), R.id.msd);
		click(msd, R.id.TextView_send);
		waitFor("the type choice", () -> msd.getSupportFragmentManager().findFragmentByTag("ChoosePostTypeDialog") != null);
		msd.getSupportFragmentManager().findFragmentByTag("ChoosePostTypeDialog").getView().findViewById(R.id.ittopic_tv).performClick();
		View form = top(msd).getView();
		form.findViewById(R.id.input_content).requestFocus();
		// no keyboard is up: the grid opens all the same
		form.findViewById(R.id.choose_image_iv).performClick();
		waitFor("the image grid", () -> form.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE);
	}

	private void send(MultiFuncActivity msd, String title, String label, String content, List<String> images) {
		click(msd, R.id.TextView_send);
		waitFor("the type choice", () -> msd.getSupportFragmentManager().findFragmentByTag("ChoosePostTypeDialog") != null);
		msd.getSupportFragmentManager().findFragmentByTag("ChoosePostTypeDialog").getView().findViewById(R.id.ittopic_tv).performClick();
		shadowIdle();
		fill((SendPostFragment) top(msd), title, label, content, images);
		click(msd, R.id.title_bar_right_tv);
	}

	/** Types the post; the images come back from misu's picker (action com.lordator.misu.action.chooseImages). */
	private static void fill(SendPostFragment form, String title, String label, String content, ArrayList<String> images) {
		View v = form.getView();
		((EditText) v.findViewById(R.id.input_title)).setText(title);
		((EditText) v.findViewById(R.id.input_sign)).setText(label);
		((EditText) v.findViewById(R.id.input_content)).setText(content);
		if (images != null) {
			form.onActivityResult(1000, 10000, new Intent().putStringArrayListExtra("ImgPaths", images));
		}
	}

	private void fill(SendPostFragment form, String title, String label, String content, List<String> images) {
		fill(form, title, label, content, images == null ? null : new ArrayList<String>(images));
	}

	private static void reply(MultiFuncActivity msd, String text) {
		waitFor("the reply box", () -> msd.findViewById(R.id.input_reply) != null);
		((EditText) msd.findViewById(R.id.input_reply)).setText(text);
		click(msd, R.id.send_reply);
	}

	private static Fragment top(MultiFuncActivity a) {
		shadowIdle();
		List<Fragment> l = a.getSupportFragmentManager().getFragments();
		return l.get(l.size() - 1);
	}

	private static void shadowIdle() {
		waitFor("", () -> true);
	}

	private static String png(String name, int color) throws Exception {
		File f = new File(MsdAppTest.files.getParentFile(), name);
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	private static int countFiles(File dir) {
		int n = 0;
		File[] l = dir.listFiles();
		for (File f : l == null ? new File[0] : l) {
			n += f.isDirectory() ? countFiles(f) : 1;
		}
		return n;
	}
}
