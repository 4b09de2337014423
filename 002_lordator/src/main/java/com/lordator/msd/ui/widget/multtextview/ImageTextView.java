package com.lordator.msd.ui.widget.multtextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 显示 HTML 内容（含图片）的 TextView。图片经 DefaultImageGetter 取得，尚未缓存的图片
 * 下载完成后重新排版一次；设置了 OnImageClickListener 时图片可点击。
 */
public class ImageTextView extends TextView {

	private String html;
	private OnImageClickListener onImageClickListener;
	/** Images already loaded once for the current text; each triggers at most one relayout. */
	private final Set<String> loadedImages = new HashSet<String>();
	/** Set by LocalLinkMovementMethod when a touch lands on a link. */
	boolean linkHit;

	private final SimpleImageLoadingListener refreshListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
			post(new Runnable() {
				@Override
				public void run() {
					if (html != null && html.contains(imageUri) && loadedImages.add(imageUri)) {
						showHtml();
					}
				}
			});
		}
	};

	public ImageTextView(Context context) {
		super(context);
	}

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
		setMovementMethod(onImageClickListener == null ? null : LocalLinkMovementMethod.getInstance_2());
	}

	public void setHtmlText(String html) {
		if (this.html == null || !this.html.equals(html)) {
			loadedImages.clear();
		}
		this.html = html;
		showHtml();
	}

	private void showHtml() {
		if (html == null) {
			setText(null);
			return;
		}
		Spanned spanned = Html.fromHtml(html, new DefaultImageGetter(getContext(), refreshListener), null);
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		if (onImageClickListener != null) {
			for (ImageSpan span : builder.getSpans(0, builder.length(), ImageSpan.class)) {
				Drawable drawable = span.getDrawable();
				Rect bounds = drawable.getBounds();
				builder.setSpan(new ImageClickSpan(drawable, bounds.width(), bounds.height(), span.getSource(),
						onImageClickListener), builder.getSpanStart(span), builder.getSpanEnd(span),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(builder);
	}

	/**
	 * With the link movement method, only touches on a link are consumed, so a tap elsewhere
	 * still reaches the list row.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;
		boolean handled = super.onTouchEvent(event);
		return onImageClickListener != null ? linkHit : handled;
	}
}
