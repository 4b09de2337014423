/*
 * Test screen that starts the push service, connects to it with five message receivers and logs in
 * once connected. When the connection is reported, the address configuration is synced on a
 * background thread. The login then runs on the UI thread with a fixed long value and the synced
 * push server address. Leaving the view disconnects the same helper instance. It also holds two
 * bitmap-scaling helpers that shrink an image so its longer side fits a maximum.
 */
package com.lordator.misu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.AddrConfigSMgr;
import com.lordator.misu.service.push.BaseMsgReciver;
import com.lordator.misu.service.push.PushService;
import com.lordator.misu.service.push.PushServiceHandler;
import com.lordator.misu.service.push.PushServiceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends MxBaseActivity{

    /**
     * Kept as a field so that onUnLoadView disconnects the same helper that onLoadView connected.
     */
    private PushServiceHelper pushServiceHelper = new PushServiceHelper();

    @Override
    public void onLoadView(Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);
        setContentView(R.layout.aaa_test);

        // The service is started explicitly before connecting, so it is already running when the
        // helper connects.
        Intent aIntent = new Intent(this, PushService.class);
        startService(aIntent);

        // Five receivers with different mode and priority values; only the one with priority 900
        // uses mode 1.
        List<BaseMsgReciver> baseMsgReciverList = new ArrayList<BaseMsgReciver>();
        baseMsgReciverList.add(new ChatMsgReciver(0,1000));
        baseMsgReciverList.add(new ChatMsgReciver(1,900));
        baseMsgReciverList.add(new ChatMsgReciver(0,800));
        baseMsgReciverList.add(new ChatMsgReciver(0,2000));
        baseMsgReciverList.add(new ChatMsgReciver(0,30000));
        pushServiceHelper.connect(this,baseMsgReciverList, new PushServiceHelper.PushServiceListener() {
            @Override
            public void onPushServiceConnect(final PushServiceHandler pushServiceHandler) {
                // The sync runs in doBackgroundThread and login in doMUIThreadFinish, so
                // pushServer is read only after syncFromServer has returned.
                new MUIWork<String, String>() {
                    @Override
                    protected String doBackgroundThread() {
                        AddrConfigSMgr.getInstance().syncFromServer();
                        return null;
                    }

                    @Override
                    protected void doMUIThreadFinish() {
                        pushServiceHandler.login(8597214603513856l, AddrConfigSMgr.getInstance().getAddrConfigS().pushServer);

                    }
                }.execute();
            }
        });

    }


    @Override
    public void onUnLoadView() {
        super.onUnLoadView();
        pushServiceHelper.disConnect(this);
    }
    /**
     * Scales so that the longer side fits its limit and keeps the aspect ratio: 1600x900 with maxW
     * 800 gives scale 2.0 and 800x450. Square or tall images are checked against maxH: 600x1200
     * with maxH 600 gives 300x600. An image already within limits keeps its size, but
     * createScaledBitmap is still called.
     */
    private Bitmap getSimpleSizeBitmap(Bitmap bitmap, int maxW, int maxH){

        int fWidth = bitmap.getWidth();
        int fHeight = bitmap.getHeight();


        if (fWidth > fHeight) {
            if (fWidth > maxW) {
                float scale = (float) fWidth / (float) maxW;
                fWidth = maxW;
                fHeight = (int) (fHeight / scale);
            }
        } else {
            if (fHeight > maxH) {
                float scale = (float)fHeight / (float) maxH;
                fHeight = maxH;
                fWidth = (int) (fWidth / scale);

            }
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, fWidth, fHeight, true);

        return bitmap;
    }
    /**
     * Downloads the image with a 5000 ms connect timeout, decodes it and applies the same
     * fit-to-longer-side scaling as getSimpleSizeBitmap. It returns null on any response other
     * than 200, on a malformed URL or on an IOException.
     */
    private Drawable loadDrawableFromUrl(String imgUrl,int maxW,int maxH){

        try {
            URL aURL = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                int fWidth = bitmap.getWidth();
                int fHeight = bitmap.getHeight();

                if (fWidth > fHeight) {
                    if (fWidth > maxW) {
                        float scale = (float) fWidth / (float) maxW;
                        fWidth = maxW;
                        fHeight = (int) (fHeight / scale);

                    }
                } else {
                    if (fHeight > maxH) {
                        float scale = (float)fHeight / (float) maxH;
                        fHeight = maxH;
                        fWidth = (int) (fWidth / scale);

                    }
                }
                Bitmap realBitmap = Bitmap.createScaledBitmap(bitmap, fWidth, fHeight, true);

                return new BitmapDrawable(realBitmap);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Test receiver that logs each message with its priority.
     */
    private class ChatMsgReciver extends BaseMsgReciver{

        public ChatMsgReciver(int mode) {
            super(mode);
        }

        public ChatMsgReciver(int mode, int priority) {
            super(mode, priority);
        }

        @Override
        public boolean onReciveMsg(String jsonMsg) throws RemoteException {
            Log.i("Test","===================="+jsonMsg+"======="+"Priority======="+getPriority());
            // Only the receiver with priority 900 returns true; all others return false, and
            // onReciveMPack always returns false.
            if(getPriority() == 900){
                return true;
            }
            return false;
        }

        @Override
        protected boolean onReciveMPack(MPack mPack) {
            return false;
        }
    }
}
