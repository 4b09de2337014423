/*
 * Recording-state panel built from the voice_talk_view layout, exposing its send area and level
 * icon. Callers pass level values to doUpdateSoundSize and toggle visibility with doShowView and
 * doDismiss.
 */
package com.lordator.android.ui.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordator.android.ui.utils.MR;

public class VoiceRecordStateView extends RelativeLayout {

    private View view;
    public RelativeLayout viewSend;
    public ImageView imSoundSize;

    public VoiceRecordStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public VoiceRecordStateView(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Both constructors call this. Inflating with this view as parent attaches the layout and
     * returns this same view. So the findViewById calls below search the new children, and
     * doShowView and doDismiss show or hide the whole widget.
     */
    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(MR.getLayoutID("voice_talk_view"), this);
        viewSend = (RelativeLayout) findViewById(MR.getID("talk_view_send"));
        imSoundSize = (ImageView) findViewById(MR.getID("im_sound_size"));
    }

    public void doUpdateSoundSize(double ratio) {
        // The ratio is truncated and each pair of levels shares one image. For example, 3.7
        // becomes 3 and shows amp2, and 9.9 becomes 9 and shows amp5. Anything truncating to 10 or
        // more also falls to amp5 through the default branch.
        int soundSize = (int) ratio;
        switch (soundSize) {
            case 0:
            case 1:
                imSoundSize.setImageResource(MR.getDrawableID("amp1"));
                break;
            case 2:
            case 3:
                imSoundSize.setImageResource(MR.getDrawableID("amp2"));
                break;
            case 4:
            case 5:
                imSoundSize.setImageResource(MR.getDrawableID("amp3"));
                break;
            case 6:
            case 7:
                imSoundSize.setImageResource(MR.getDrawableID("amp4"));
                break;
            case 8:
            case 9:
                imSoundSize.setImageResource(MR.getDrawableID("amp5"));
                break;
            default:
                imSoundSize.setImageResource(MR.getDrawableID("amp5"));
                break;
        }
    }

    public void doShowView() {
        this.view.setVisibility(View.VISIBLE);
    }

    public void doDismiss() {
        this.view.setVisibility(View.GONE);
    }
}
