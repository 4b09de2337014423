/*
 * Contract for one theme entry: filling it from a Theme, loading its images or video, praising,
 * inserting, deleting and refreshing comments, opening the input method for a reply, and hooks for
 * resume, pause, commit failure and recycling.
 */
package com.lordator.misu.gui.itcircle.view.themeitem;

import android.view.View;

import com.lordator.msc.common.msc.vos.mx.Theme;

public interface IThemeItem {

	public void doInsertComment(long parentId, String content, String replayName);

	public void UpdatePraiseFromLocal();

	public void updateCommentFromLocal();

	public void doPraise(boolean isPraise);

	public void doLoadAllComment();

	public void doFillData(Theme t);

	public void doLoadVideo();

	public void doLoadImages();

	public void onResume();

	public void onPause();

	public void onCommitFail();

	public void reLoadData();

	public void onRecycledToHeap();

	public Theme getTheme();

	public void doDeleteComment(long commentId);

	public void requestInputMethod(View owner, long parentId, String text,
			String hint);
}
