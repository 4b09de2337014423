/*
 * Lays out child views left to right, wrapping to a new line when the next child, margins
 * included, would pass the available width. onMeasure does the wrapping: it marks each child that
 * starts a new line with the tag "next" and records every line's height in lineHeight. onLayout
 * then replays that state to place the children, so it depends on a measure pass having run first.
 * Children can be added as styled TextViews built from Item, and every added child forwards its
 * clicks to one optional listener.
 */
package com.lordator.msd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup implements View.OnClickListener{

	/**
	 * Height of each line from the last measure pass, indexed by line; onLayout reads it as it
	 * moves to the next line.
	 */
	List<Integer> lineHeight = new ArrayList<Integer>();
	
	private OnItemClickListener onItemClickListener;
	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Item newItem(){
		return new Item();
	}
	
	/**
	 * Builds a TextView from the item's settings and adds it with the item's margins; a null item
	 * is ignored.
	 */
	public void addItem(Item item){
		if(item==null)return;
		TextView textView = new TextView(getContext());
		MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		textView.setText(item.text);
		textView.setTextColor(item.textColor);
		textView.setTextSize(item.textSize);
		textView.setPadding(item.leftPadding, item.topPadding, item.rightPadding, item.bottomPadding);
		// A resource id of 0, the default, means no background is set.
		if(item.backgroundResource>0){
			textView.setBackgroundResource(item.backgroundResource);
		}
		layoutParams.leftMargin = item.leftMargin;
		layoutParams.topMargin = item.topMargin;
		layoutParams.rightMargin = item.rightMargin;
		layoutParams.bottomMargin = item.bottomMargin;
		
		addView(textView,layoutParams);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int paddingTop = getPaddingTop();
		int paddingLeft = getPaddingLeft();
		int nowlineHeight = 0;
		for(int i=0;i<getChildCount();i++){
			View childView = getChildAt(i);
			// Holds the height of the line being left, e.g. with lineHeight [50, 40] the first
			// "next" child moves the top down by 50.
			int childDrawH = lineHeight.get(nowlineHeight);
			if("next".equals(childView.getTag())){
				paddingTop+=childDrawH;
				paddingLeft = getPaddingLeft();
				nowlineHeight++;
			}
			int childWidth = childView.getMeasuredWidth();
			int childHeight = childView.getMeasuredHeight();
			
			MarginLayoutParams layoutParams = (MarginLayoutParams)childView.getLayoutParams();
			int lM = layoutParams.leftMargin;
			int lT = layoutParams.topMargin;
			int rM = layoutParams.rightMargin;
			
			childView.layout(paddingLeft+lM, paddingTop+lT, paddingLeft+lM+childWidth, paddingTop+childHeight+lT);
			paddingLeft += lM+childWidth+rM;
			
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		lineHeight.clear();
		
		//父组件的大小
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		
		//生命变量 ，记录父组件的宽和高
		int width;
		int height;
		
		int freeWidth = getPaddingLeft()+getPaddingRight();
		
		int drawHeight = getPaddingTop()+getPaddingBottom();
		
		width = getPaddingLeft()+getPaddingRight();
		height = getPaddingBottom()+getPaddingTop();
		
		int nowlineHeight = 0;
		
		for(int i=0;i<getChildCount();i++){
			
			View childView = getChildAt(i);
			// Tags from the previous pass are cleared so that only this pass's wraps are marked.
			childView.setTag(null);
			
			measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
			
			LayoutParams layoutParams = childView.getLayoutParams();
			// The cast needs MarginLayoutParams, which the two generate methods below and addItem
			// supply.
			MarginLayoutParams marginLayoutParams = (MarginLayoutParams)layoutParams;
			
			int childWidth = childView.getMeasuredWidth()+marginLayoutParams.leftMargin+marginLayoutParams.rightMargin;
			int childHeight = childView.getMeasuredHeight()+marginLayoutParams.topMargin+marginLayoutParams.bottomMargin;
			
			// A child wider than the whole width wraps even when it is first, recording a
			// zero-height line before it.
			if((freeWidth+childWidth)>sizeWidth){
				width = Math.max(freeWidth, width);
				freeWidth=getPaddingLeft()+childWidth+getPaddingRight();
				drawHeight+=nowlineHeight;
				height = drawHeight;
				childView.setTag("next");
				lineHeight.add(nowlineHeight);
				nowlineHeight = childHeight;
			}else{
				freeWidth+=childWidth;
				nowlineHeight = Math.max(nowlineHeight, childHeight);
			}
			if(getChildCount()-1==i){
				width = Math.max(width, freeWidth);
				// the last line is never closed by a wrap, so its height is added here
				drawHeight+=nowlineHeight;
				height = drawHeight;
				lineHeight.add(nowlineHeight);
			}
		}
		
		// Under EXACTLY or AT_MOST the full available width is taken; the widest line counts only
		// when the width is unspecified.
		if(modeWidth==MeasureSpec.EXACTLY||modeWidth==MeasureSpec.AT_MOST){
			width = sizeWidth;
		}
		// Height follows the spec only under EXACTLY; AT_MOST keeps the summed line heights.
		if(modeHeight==MeasureSpec.EXACTLY){
			height = sizeHeight;
		}
		setMeasuredDimension(width, height);
	}
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return  new MarginLayoutParams(getContext(), attrs);
	}
	
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Built through newItem because the inner class needs the layout instance. The setters chain,
	 * and a colour left unset stays 0, which is fully transparent.
	 */
	public class Item{
		private String text;
		private int textColor;
		private float textSize;
		
		private int rightMargin;
		private int leftMargin;
		private int topMargin;
		private int bottomMargin;
		
		private int leftPadding;
		private int rightPadding;
		private int topPadding;
		private int bottomPadding;
		
		private int backgroundResource;
		
		private Item(){};
		public Item setText(String text){
			this.text = text;
			return this;
		}
		public String getText(){
			return text;
		}
		public Item setTextColor(int color){
			this.textColor = color;
			return this;
		}
		public Item setTextSize(float size){
			this.textSize = size;
			return this;
		}
		public Item setLeftMargin(int leftMargin){
			this.leftMargin = leftMargin;
			return this;
		}
		public Item setRightMargin(int rightMargin){
			this.rightMargin = rightMargin;
			return this;
		}
		public Item setTopMargin(int topMargin){
			this.topMargin = topMargin;
			return this;
		}
		public Item setBottomMargin(int bottomMargin){
			this.bottomMargin = bottomMargin;
			return this;
		}
		public Item setLeftPadding(int leftPadding){
			this.leftPadding = leftPadding;
			return this;
		}
		public Item setRightPadding(int rightPadding){
			this.rightPadding = rightPadding;
			return this;
		}
		public Item setTopPadding(int topPadding){
			this.topPadding = topPadding;
			return this;
		}
		public Item setBottomPadding(int bottomPadding){
			this.bottomPadding = bottomPadding;
			return this;
		}
		public Item setBackgroundResource(int resId){
			this.backgroundResource = resId;
			return this;
		}
		public Item setMargins(int left,int top,int right,int bottom){
			this.leftMargin = left;
			this.topMargin = top;
			this.rightMargin = right;
			this.bottomMargin = bottom;
			return this;
		}
	}
	
	public interface OnItemClickListener{
		public void onItemClick(View view);
	}
	/**
	 * Returns the text of every child in order; every child must be a TextView, or the cast fails.
	 */
	public String[] getLables(){
		String[] lables = new String[getChildCount()];
		for(int i=0;i<getChildCount();i++){
			lables[i] = ((TextView)getChildAt(i)).getText().toString();
		}
		return lables;
	}
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	@Override
	public void onClick(View v) {
		if(onItemClickListener!=null){
			onItemClickListener.onItemClick(v);
		}
	}
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		child.setOnClickListener(this);
	}
}
