package com.lordator.msd.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的水平分割线（最后一项下方不画）。
 * A paint draws a line as thick as its stroke width; otherwise the drawable (default the theme's
 * listDivider) fills a band of the given size, or of its own height when no size is set.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable drawable;
	private final Paint paint;
	private final int size;

	private HorizontalDividerItemDecoration(Builder builder) {
		paint = builder.paint;
		drawable = builder.drawable;
		if (paint != null) {
			size = Math.max(1, (int) paint.getStrokeWidth());
		} else if (builder.size >= 0) {
			size = builder.size;
		} else {
			size = drawable == null ? 0 : Math.max(0, drawable.getIntrinsicHeight());
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		outRect.set(0, 0, 0, (position >= 0 && position < count - 1) ? size : 0);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position < 0 || position >= count - 1) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
			if (paint != null) {
				float y = top + size / 2f;
				c.drawLine(left, y, right, y, paint);
			} else if (drawable != null) {
				drawable.setBounds(left, top, right, top + size);
				drawable.draw(c);
			}
		}
	}

	public static class Builder {
		private final Context context;
		private Drawable drawable;
		private Paint paint;
		private int size = -1;

		public Builder(Context context) {
			this.context = context;
			TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
			drawable = a.getDrawable(0);
			a.recycle();
		}

		public Builder drawable(Drawable drawable) {
			this.drawable = drawable;
			return this;
		}

		public Builder drawable(int drawableResId) {
			return drawable(context.getResources().getDrawable(drawableResId));
		}

		public Builder paint(Paint paint) {
			this.paint = paint;
			return this;
		}

		public Builder size(int size) {
			this.size = size;
			return this;
		}

		public HorizontalDividerItemDecoration build() {
			return new HorizontalDividerItemDecoration(this);
		}
	}
}
