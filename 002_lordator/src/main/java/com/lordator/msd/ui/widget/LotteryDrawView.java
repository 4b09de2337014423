/*
 * Draws a twelve-slice prize wheel onto a SurfaceView from a background thread and spins it toward
 * a requested stopping angle. The constructor builds the prize list and decodes one bitmap per
 * prize, and onMeasure forces a square size. surfaceCreated creates the paints and starts the
 * thread whose run loop calls draw about every 50 ms until surfaceDestroyed clears isRunning. Each
 * frame paints every slice, then advances startAngle by speed. luckyStart sets speed and
 * isShouldEnd, after which draw lowers speed by one per frame and notifies the listener once the
 * wheel stops.
 */
package com.lordator.msd.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lordator.msd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘view
 */
public class LotteryDrawView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Stroke width of the outer ring, also used as the inset from the padded edge for mArcRange so
     * the slices sit inside the ring.
     */
    private static final int BORDER_WIDTH = 20;

    private int borderColor = Color.parseColor("#ff9c11");
    /**
     * Full usable wheel size in pixels, used as a diameter: it is halved wherever a radius is
     * needed, such as the border circle and the icon and text positions.
     */
    private int mRadius;
    private RectF mArcRange;
    private int mCenter;
    private Paint mPaint;
    private Paint mArcPaint;
    private Path mTextPath;

    private boolean isRunning;
    private SurfaceHolder mHolder;
    /**
     * Rotation of the first slice in degrees, measured the Canvas way (clockwise from three
     * o'clock); draw adds speed to it every frame and never wraps it, so it keeps growing.
     */
    private float startAngle;
    private RectF imageRectF;
    /**
     * Set by luckyStart so that draw decelerates; it is cleared when speed falls below zero, which
     * limits the finish callback to one call per spin.
     */
    private boolean isShouldEnd;

    /**
     * Degrees added to startAngle per frame; zero keeps the wheel still.
     */
    private float speed = 0;

    /**
     * The order of this list sets the slice order clockwise from startAngle, and it must stay
     * aligned index by index with bitmapArray.
     */
    private List<LotteryItem> lotteryItemList = new ArrayList<LotteryItem>();

    private OnLuckyFinishedListaner onLuckyFinishedListaner;

    public LotteryDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int textColor = Color.parseColor("#8c3b05");
        int bgColor = Color.parseColor("#ffd570");
        int bgColorDeep = Color.parseColor("#ffeb8c");
        LotteryItem lotteryItem_energy3_deep = new LotteryItem();
        lotteryItem_energy3_deep.backgroundColor = bgColorDeep;
        lotteryItem_energy3_deep.describe = "精力2点";
        lotteryItem_energy3_deep.textColor = textColor;
        lotteryItem_energy3_deep.imageRes = R.drawable.ic_award_energy;
        lotteryItemList.add(lotteryItem_energy3_deep);

        LotteryItem lotteryItem_gold_bill = new LotteryItem();
        lotteryItem_gold_bill.backgroundColor = bgColor;
        lotteryItem_gold_bill.describe = "鼠币50点";
        lotteryItem_gold_bill.textColor = textColor;
        lotteryItem_gold_bill.imageRes = R.drawable.ic_award_goldbill;
        lotteryItemList.add(lotteryItem_gold_bill);

        LotteryItem lotteryItem_energy2_deep = new LotteryItem();
        lotteryItem_energy2_deep.backgroundColor = bgColorDeep;
        lotteryItem_energy2_deep.describe = "精力3点";
        lotteryItem_energy2_deep.textColor = textColor;
        lotteryItem_energy2_deep.imageRes = R.drawable.ic_award_energy;
        lotteryItemList.add(lotteryItem_energy2_deep);

        LotteryItem lotteryItem_thank = new LotteryItem();
        lotteryItem_thank.backgroundColor = bgColor;
        lotteryItem_thank.describe = "谢谢参与";
        lotteryItem_thank.textSize = 40f;
        lotteryItem_thank.textColor = textColor;
        lotteryItemList.add(lotteryItem_thank);

        LotteryItem lotteryItem_exp_deep = new LotteryItem();
        lotteryItem_exp_deep.backgroundColor = bgColorDeep;
        lotteryItem_exp_deep.describe = "经验300点";
        lotteryItem_exp_deep.textColor = textColor;
        lotteryItem_exp_deep.imageRes = R.drawable.ic_award_experience;
        lotteryItemList.add(lotteryItem_exp_deep);

        LotteryItem lotteryItem_gold_bill_deep = new LotteryItem();
        lotteryItem_gold_bill_deep.backgroundColor = bgColor;
        lotteryItem_gold_bill_deep.describe = "鼠币100点";
        lotteryItem_gold_bill_deep.textColor = textColor;
        lotteryItem_gold_bill_deep.imageRes = R.drawable.ic_award_goldbill;
        lotteryItemList.add(lotteryItem_gold_bill_deep);

        final LotteryItem lotteryItem_circle = new LotteryItem();
        lotteryItem_circle.backgroundColor = bgColorDeep;
        lotteryItem_circle.describe = "小米手环";
        lotteryItem_circle.textColor = textColor;
        lotteryItem_circle.imageRes = R.drawable.ic_award_xm_circle;
        lotteryItemList.add(lotteryItem_circle);

        LotteryItem lotteryItem_again = new LotteryItem();
        lotteryItem_again.backgroundColor = bgColor;
        lotteryItem_again.describe = "再来一次";
        lotteryItem_again.textSize = 40f;
        lotteryItem_again.textColor = textColor;
        lotteryItemList.add(lotteryItem_again);

        LotteryItem lotteryItem_gold_bill_50 = new LotteryItem();
        lotteryItem_gold_bill_50.backgroundColor = bgColorDeep;
        lotteryItem_gold_bill_50.describe = "鼠币10点";
        lotteryItem_gold_bill_50.textColor = textColor;
        lotteryItem_gold_bill_50.imageRes = R.drawable.ic_award_goldbill;
        lotteryItemList.add(lotteryItem_gold_bill_50);

        LotteryItem lotteryItem_exp_100 = new LotteryItem();
        lotteryItem_exp_100.backgroundColor = bgColor;
        lotteryItem_exp_100.describe = "经验100点";
        lotteryItem_exp_100.textColor = textColor;
        lotteryItem_exp_100.imageRes = R.drawable.ic_award_experience;
        lotteryItemList.add(lotteryItem_exp_100);

        LotteryItem lotteryItem_energy1_deep = new LotteryItem();
        lotteryItem_energy1_deep.backgroundColor = bgColorDeep;
        lotteryItem_energy1_deep.describe = "精力1点";
        lotteryItem_energy1_deep.textColor = textColor;
        lotteryItem_energy1_deep.imageRes = R.drawable.ic_award_energy;
        lotteryItemList.add(lotteryItem_energy1_deep);

        LotteryItem lotteryItem_exp_200 = new LotteryItem();
        lotteryItem_exp_200.backgroundColor = bgColor;
        lotteryItem_exp_200.describe = "经验200点";
        lotteryItem_exp_200.textColor = textColor;
        lotteryItem_exp_200.imageRes = R.drawable.ic_award_experience;
        lotteryItemList.add(lotteryItem_exp_200);

        // One bitmap per slice, at the same index as lotteryItemList. Items left at imageRes -1
        // get null, so drawImage skips them and drawText lays their label radially instead.
        bitmapArray = new Bitmap[lotteryItemList.size()];
        for (int i = 0; i < lotteryItemList.size(); i++) {
            if (lotteryItemList.get(i).imageRes < 0) {
                bitmapArray[i] = null;
            } else {
                bitmapArray[i] = BitmapFactory.decodeResource(getResources(), lotteryItemList.get(i).imageRes);
            }
        }
        // Registering the callback here is what later triggers surfaceCreated, which creates the
        // paints and mArcRange that draw depends on.
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    private Bitmap[] bitmapArray;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Squares the view on the smaller measured side. Example: 600x800 with 20 px padding on
        // each side gives width 600, mRadius 600-40=560 and mCenter 300.
        int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
        mRadius = width - Math.min(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        mCenter = width / 2;
        setMeasuredDimension(width, width);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setDither(true);
        mArcPaint.setFilterBitmap(true);

        mTextPath = new Path();
        imageRectF = new RectF();
        // Bounds for the slices, inset by BORDER_WIDTH from the padded edge. They use mRadius from
        // onMeasure, so measurement must come before surface creation.
        mArcRange = new RectF(getPaddingLeft() + BORDER_WIDTH, getPaddingTop() + BORDER_WIDTH, getPaddingLeft()
                + mRadius - BORDER_WIDTH, getPaddingTop() + mRadius - BORDER_WIDTH);
        // A fresh drawing thread starts on every surface creation; the previous one ends once
        // surfaceDestroyed clears isRunning and its current frame finishes.
        isRunning = true;
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isRunning = false;
    }

    @Override
    public void run() {
        while (isRunning) {
            long start = System.currentTimeMillis();
            draw();
            long stop = System.currentTimeMillis();
            // Caps the loop at roughly 20 frames a second: a 12 ms frame sleeps 38 ms, while a
            // frame taking 50 ms or more goes straight into the next one.
            if (stop - start < 50) {
                try {
                    Thread.sleep(50 - (stop - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void drawImage(Canvas mCanvas, float startAngle, float sweepAngle, Bitmap bitmap) {
        if (bitmap != null) {
            // The icon is a square of side mRadius/9, centred on the slice's bisector at
            // (mRadius/2 - BORDER_WIDTH)/1.5 from the centre. With mRadius 560 the side is about
            // 62 px and the distance is (280-20)/1.5, about 173 px.
            float adius = mRadius / 9f;
            float angle = (float) ((Math.PI / 180) * (startAngle + (sweepAngle / 2)));
            float x = (float) (mCenter + (mRadius / 2 - BORDER_WIDTH) * Math.cos(angle) / 1.5f);
            float y = (float) (mCenter + (mRadius / 2 - BORDER_WIDTH) * Math.sin(angle) / 1.5f);

            imageRectF.left = x - (adius / 2);
            imageRectF.right = x + (adius / 2);
            imageRectF.top = y - (adius / 2);
            imageRectF.bottom = y + (adius / 2);

            mCanvas.drawBitmap(bitmap, null, imageRectF, mArcPaint);
        }
    }

    private void drawText(Canvas mCanvas, float startAngle, float sweepAngle, LotteryItem lotteryItem) {
        mArcPaint.setColor(lotteryItem.textColor);
        mArcPaint.setTextSize(lotteryItem.textSize);
        mTextPath.reset();
        // Items without an image get their label on a straight path running from the rim point on
        // the slice bisector toward the centre, so the text reads inward. The vertical offset
        // centres the glyphs on that line using the font's ascent and descent.
        if (lotteryItem.imageRes < 0) {
            Paint.FontMetrics fontMetrics = mArcPaint.getFontMetrics();
            float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
            float angle = (float) ((Math.PI / 180) * (startAngle + (sweepAngle / 2)));
            mTextPath.moveTo((float) (mCenter + (mRadius / 2) * Math.cos(angle)),
                    (float) (mCenter + (mRadius / 2) * Math.sin(angle)));
            mTextPath.lineTo(mCenter, mCenter);
            mCanvas.drawTextOnPath(lotteryItem.describe, mTextPath, mRadius / 12f, fontTotalHeight / 2f
                            - fontMetrics.descent, mArcPaint
            );
        } else {
            // Items with an image get their label along the slice's arc, above the icon. hOffset
            // centres it: with 12 items and mRadius 560, half the slice arc is 560*π/12/2 ≈ 73.3,
            // so an 80 px label starts at 33.3. vOffset moves the label inward by mRadius/12.
            mTextPath.addArc(mArcRange, startAngle, sweepAngle);
            // 利用水平偏移让文字居中
            float textWidth = mArcPaint.measureText(lotteryItem.describe);// 获得文字宽度
            float hOffset = (float) ((mRadius * Math.PI / lotteryItemList.size() / 2) - textWidth / 2);// 水平偏移
            float vOffset = mRadius / 12f;
            mCanvas.drawTextOnPath(lotteryItem.describe, mTextPath, hOffset, vOffset, mArcPaint);
        }
    }

    private void drawArc(Canvas mCanvas, float startAngle, float sweepAngle, LotteryItem lotteryItem) {
        mArcPaint.setColor(lotteryItem.backgroundColor);
        // Passing useCenter true fills a pie wedge rather than drawing a bare arc.
        mCanvas.drawArc(mArcRange, startAngle, sweepAngle, true, mArcPaint);
    }

    private void drawBorder(Canvas mCanvas) {
        mPaint.setStrokeWidth(BORDER_WIDTH);
        mPaint.setColor(borderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the path, so a radius of mRadius/2 - BORDER_WIDTH/2 keeps the
        // whole 20 px ring inside the mRadius circle.
        mCanvas.drawCircle(mCenter, mCenter, mRadius / 2 - BORDER_WIDTH / 2, mPaint);
    }

    /**
     * 按照有期望的转速，从当前的角度，转到目标角度
     *
     * @param destAngle — 停止时的角度
     */
    public void luckyStart(float destAngle) {
        // The % binds first, so this is destAngle plus the current rotation reduced to 0..360. The
        // value is then mirrored by 360 minus it, folded into a positive angle, and extended by
        // five extra full turns.
        float angle = destAngle + startAngle % 360.0f;
        angle = 360 - angle;
        angle = angle < 0 ? angle + 360 : angle;// 转为正角度
        angle = angle + 360 * 5;

        // After this, the wheel turns speed + (speed-1) + ... degrees until speed goes negative,
        // about speed(speed+1)/2, so speed is solved from that sum. Example: destAngle 0 and
        // startAngle 0 give angle 360+1800=2160, so speed = (sqrt(17281)-1)/2 ≈ 65.2, and
        // 65.2*66.2/2 ≈ 2160.
        speed = (float) ((Math.sqrt(1 + 8.0f * angle) - 1) / 2);
        // This only sets fields, and the drawing thread picks them up on its next frame; a call
        // made while already spinning restarts the deceleration from the new speed.
        isShouldEnd = true;
    }


    private void draw() {
        // Nothing is drawn without prizes, but the run loop keeps ticking.
        if (lotteryItemList == null || lotteryItemList.size() <= 0) {
            return;
        }
        // lockCanvas gives null when the surface is unavailable, in which case the frame is
        // skipped.
        Canvas mCanvas = mHolder.lockCanvas();
        if (mCanvas != null) {
            try {
                mCanvas.save();
                mCanvas.drawColor(getResources().getColor(R.color.color_ec424a));
                drawBorder(mCanvas);

                int itemCount = lotteryItemList.size();
                float tmpAngle = startAngle;
                float sweepAngle = 360f / itemCount;
                for (int i = 0; i < itemCount; i++) {
                    LotteryItem lotteryItem = lotteryItemList.get(i);
                    // 绘制扇形
                    drawArc(mCanvas, tmpAngle, sweepAngle, lotteryItem);
                    // 绘制文本
                    drawText(mCanvas, tmpAngle, sweepAngle, lotteryItem);
                    // 绘制图片
                    drawImage(mCanvas, tmpAngle, sweepAngle, bitmapArray[i]);

                    tmpAngle += sweepAngle;
                }
                // Rotation advances by the current speed before the deceleration step, so the
                // first spinning frame uses the full computed speed.
                startAngle += speed;
                if (isShouldEnd) {
                    speed -= 1;
                }
                // 转动结束
                if (speed < 0) {
                    speed = 0;
                    isShouldEnd = false;
                    if (onLuckyFinishedListaner != null) {
                        onLuckyFinishedListaner.onLuckyFinish(this);
                    }
                }
                mCanvas.restore();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mCanvas != null) {
                    mHolder.unlockCanvasAndPost(mCanvas);
                }
            }
        }
    }

    public void setOnLuckyFinishedListaner(OnLuckyFinishedListaner onLuckyFinishedListaner) {
        this.onLuckyFinishedListaner = onLuckyFinishedListaner;
    }

    public interface OnLuckyFinishedListaner {
        public void onLuckyFinish(LotteryDrawView lotteryDrawView);
    }

    /**
     * Plain holder for one slice. imageRes -1 means no icon, which switches drawText to the radial
     * layout; the defaults are text size 32 and yellow text.
     */
    public static class LotteryItem {
        public int backgroundColor;
        public String describe;
        public int imageRes = -1;
        public float textSize = 32;
        public int textColor = Color.YELLOW;
    }


}
