/*
 * Builds one TextView text from a sequence of items, giving clickable items a ClickableSpan that
 * reports the item's text and index to a listener, and coloring plain items. appendClickItem
 * concatenates each item's text into a shared buffer and records the item. attachToTextView then
 * walks the items in order, summing their lengths to find each span's start and end, and installs
 * a movement method that paints a press highlight under the touched link. The listener and press
 * color are read when attachToTextView runs, so they must be set before that call to take effect.
 */
package com.lordator.misu.utils;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpannableBuilder {

    // buffer
    private StringBuffer mStringBuffer = new StringBuffer();
    // item list
    private List<Item> items;
    // onitem click
    private OnItemClickListener onItemClickListener;
    // backgroundColor, -1 表示未设置
    private int backgroundColor = -1;

    public SpannableBuilder() {
        items = new ArrayList<Item>();
    }

    /**
     * append item
     *
     * @param item
     * @return
     */
    public SpannableBuilder appendClickItem(Item item) {
        // Null items are ignored, and each call returns this so appends can be chained.
        if (item != null) {
            mStringBuffer.append(item.charSequence);
            items.add(item);
        }

        return this;
    }

    /**
     * push down
     *
     * @param backgroundColor
     * @return
     */
    public SpannableBuilder setBackgroundColor(int backgroundColor) {
        // -1 marks the color as unset; because Color.WHITE is also -1, passing white keeps the
        // default gray press color.
        this.backgroundColor = backgroundColor;

        return this;
    }

    /**
     * set listener
     *
     * @param onItemClickListener
     * @return
     */
    public SpannableBuilder setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

        return this;
    }

    /**
     * attach textview
     *
     * @param textView
     */
    public void attachToTextView(TextView textView) {

        // start
        int start = 0;
        int end = 0;

        // item position
        int position = 0;

        // The spannable copies the buffer's current text, so items appended after this call do not
        // appear in this TextView.
        SpannableString spannableString = new SpannableString(mStringBuffer);

        // start and end are running offsets into the concatenated text, and position counts only
        // non-empty items; e.g. "Hi ", clickable "Bob", " said" put Bob's span at 3 to 6 with
        // position 1.
        for (Item item : items) {
            CharSequence charSequence = item.charSequence;
            if (!TextUtils.isEmpty(charSequence)) {
                end += charSequence.length();

                switch (item.itemType) {
                    case Item.ITEM_TYPE_CLICKABLE:
                        // The listener captured here is the one set at this moment, and the total
                        // text passed is the live buffer, so later appends change what the
                        // callback receives.
                        spannableString.setSpan(new ItemClickSpan(
                                onItemClickListener, charSequence,
                                mStringBuffer, position, item.color), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case Item.ITEM_TYPE_NORMAL:
                        // A plain item left at the default Color.BLUE gets no color span and keeps
                        // the TextView's own text color.
                        if (item.color != Color.BLUE) {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            item.color), start, end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    default:
                        break;
                }

                ++position;
                start += charSequence.length();
            }
        }

        // A new movement method is made on each call and carries the press color only when one was
        // set.
        MLinkMoveMent linkMovementMethod = new MLinkMoveMent();
        if (backgroundColor != -1) {
            linkMovementMethod.setDownBackgroundColor(backgroundColor);
        }
        textView.setMovementMethod(linkMovementMethod);
        textView.setText(spannableString);
    }

    /**
     * on item click
     */
    public static interface OnItemClickListener {

        /**
         * Receives the whole concatenated text, the clicked item's text, and that item's index
         * among the non-empty items.
         */
        public void onItemClick(CharSequence totalCharSequence,
                                CharSequence charSequence, int position);
    }

    /**
     * item
     */
    public static class Item {
        /**
         * Item types read by attachToTextView; any other value gets no span.
         */
        public static final int ITEM_TYPE_CLICKABLE = 0;
        public static final int ITEM_TYPE_NORMAL = 1;

        private CharSequence charSequence;
        private int itemType = ITEM_TYPE_NORMAL;
        /**
         * Blue is the default color and also marks a plain item as having no custom color.
         */
        private int color = Color.BLUE;

        public Item(CharSequence charSequence, int itemType) {
            this.charSequence = charSequence;
            this.itemType = itemType;
        }

        public Item(CharSequence charSequence, int itemType, int color) {
            this.charSequence = charSequence;
            this.itemType = itemType;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public CharSequence getCharSequence() {
            return charSequence;
        }

        public void setCharSequence(CharSequence charSequence) {
            this.charSequence = charSequence;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * click span
     */
    private class ItemClickSpan extends ClickableSpan {
        private CharSequence charSequence;
        private CharSequence totalCharSequence;
        private OnItemClickListener onItemClickListener;
        private int index = 0;
        private int itemColor = Color.BLUE;

        public ItemClickSpan(OnItemClickListener onItemClickListener,
                             CharSequence charSequence, CharSequence totalCharSequence,
                             int index, int itemColor) {
            this.onItemClickListener = onItemClickListener;
            this.charSequence = charSequence;
            this.totalCharSequence = totalCharSequence;
            this.index = index;
            this.itemColor = itemColor;
        }

        @Override
        public void onClick(View widget) {
            // Clears the selection left by the press highlight before notifying the listener;
            // nothing is reported when no listener was set.
            TextView textView = (TextView) widget;
            Spannable spannable = (Spannable) textView.getText();
            Selection.removeSelection(spannable);
            Log.i("Test", spannable.toString());

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(totalCharSequence, charSequence,
                        index);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super class
            super.updateDrawState(ds);
            // Drops the usual link underline and draws the text in the item's color, blue unless
            // one was given.
            ds.setUnderlineText(false);
            ds.setColor(itemColor);
        }
    }

    /**
     * Remembers the span touched on ACTION_DOWN and fires its click only if ACTION_UP lands on
     * that same span, highlighting its range with a BackgroundColorSpan in between.
     */
    protected class MLinkMoveMent extends LinkMovementMethod {
        private ClickableSpan mDownSpan = null;
        private BackgroundColorSpan mBackgroundColorSpan = null;
        private int mDownBackgroundColor = Color.GRAY;

        @Override
        public boolean onTouchEvent(final TextView widget, final Spannable buffer,
                                    final MotionEvent event) {
            int action = event.getAction();

            // A new gesture forgets the span and highlight from the previous press.
            if (action == MotionEvent.ACTION_DOWN) {
                mDownSpan = null;
                mBackgroundColorSpan = null;
            }

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates by removing padding and adding
            // scroll, so the offset lookup stays correct on padded or scrolled text.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans are looked up at the single character offset under the touch; when spans
            // overlap, only the first one returned is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // A release on the pressed span calls onClick only when y is inside the
                        // layout's height, then lays a transparent BackgroundColorSpan over the
                        // same range; the press-color span itself stays in the buffer.
                        if (link[0].equals(mDownSpan)) {
                            if ((y > 0) && (y < layout.getHeight())) {
                                link[0].onClick(widget);
                            }
                            buffer.setSpan(new BackgroundColorSpan(
                                            Color.TRANSPARENT),
                                    buffer.getSpanStart(link[0]),
                                    buffer.getSpanEnd(link[0]),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Releasing over a different link cancels the press by clearing the
                            // selection and the highlight.
                            Selection.removeSelection(buffer);
                            buffer.removeSpan(mBackgroundColorSpan);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Remembers the span, then highlights and selects its range until release.
                        mDownSpan = link[0];
                        mBackgroundColorSpan = new BackgroundColorSpan(
                                mDownBackgroundColor);
                        buffer.setSpan(mBackgroundColorSpan,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                } else {
                    // A press or release away from any link clears the selection and removes the
                    // highlight.
                    Selection.removeSelection(buffer);
                    buffer.removeSpan(mBackgroundColorSpan);
                }
            }

            // Returns false for every event and never calls the LinkMovementMethod implementation,
            // so move and cancel events only compute coordinates.
            return false;
        }

        public int getDownBackgroundColor() {
            return mDownBackgroundColor;
        }

        public void setDownBackgroundColor(int downBackgroundColor) {
            mDownBackgroundColor = downBackgroundColor;
        }
    }
}
