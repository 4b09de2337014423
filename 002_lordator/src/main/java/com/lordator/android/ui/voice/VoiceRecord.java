/*
 * Records voice into the file named by voicePath while reporting the recorder's level to a
 * listener. doStart runs the recorder on its own thread and then calls tryStart, after which
 * handle polls the level. doStop ends recording, drops the recorder and calls tryStop. voicePath
 * is read when doStart builds the recorder, so set it first.
 */
package com.lordator.android.ui.voice;

import com.gauss.recorder.SpeexRecorder;
import com.lordator.android.ui.interfaces.IVoiceRecordNotice;
import com.lordator.common.thread.JavaThread;

public class VoiceRecord extends JavaThread {

    private SpeexRecorder recorder = null;

    public String voicePath = null;

    private IVoiceRecordNotice notice = null;

    public void setVoiceRecordNotice(IVoiceRecordNotice notice) {
        this.notice = notice;
    }

    public void doStart() {
        if (recorder == null)
            if (recorder == null) {
                recorder = new SpeexRecorder(voicePath);
                recorder.setRecording(true);
                Thread th = new Thread(recorder);
                th.start();
                tryStart();
            }
    }

    public void doStop() {
        if (recorder != null) {
            if (recorder != null)
                recorder.setRecording(false);
            recorder = null;
            tryStop();
        }
    }

    @Override
    protected boolean handle() throws Throwable {
        boolean result = false;
        // Yields false once doStop has cleared the recorder, true while one exists.
        if (recorder == null) {
            result = false;
        } else {
            // The level is narrowed to float before widening to double.
            double ratio = (float) recorder.vEMR;
            result = true;
            if (notice != null)
                notice.onSoundSizeNotice(ratio);
        }
        return result;
    }

}
