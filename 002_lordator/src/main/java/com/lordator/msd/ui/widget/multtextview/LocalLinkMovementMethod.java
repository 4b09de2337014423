package com.lordator.msd.ui.widget.multtextview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理落在 ClickableSpan 上的点击；点在其他地方时不选中文字，
 * and an ImageTextView then leaves the touch to its parent (e.g. the list row).
 */
public class LocalLinkMovementMethod extends LinkMovementMethod {

	private static LocalLinkMovementMethod sInstance;

	public static LocalLinkMovementMethod getInstance_2() {
		if (sInstance == null) {
			sInstance = new LocalLinkMovementMethod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		Layout layout = widget.getLayout();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) && layout != null) {
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			int line = layout.getLineForVertical(y);
			// A touch right of a line's end would otherwise map to the line's last character.
			if (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
				if (links.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						links[0].onClick(widget);
					} else {
						Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
					}
					if (widget instanceof ImageTextView) {
						((ImageTextView) widget).linkHit = true;
					}
					return true;
				}
			}
			Selection.removeSelection(buffer);
		}
		return Touch.onTouchEvent(widget, buffer, event);
	}
}
