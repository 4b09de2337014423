/*
 * Hosts a contact picker for sending a card. onLoadView installs a CardContactsView, runs its
 * initData inside MUIWork.doBackgroundThread, and calls notifyDataSetChanged inside
 * doMUIThreadFinish, so the list is refreshed once the data load has returned.
 */
package com.lordator.misu.chat.card;

import android.os.Bundle;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.gui.MxBaseActivity;

public class CardContactsActivity extends MxBaseActivity {

    private CardContactsView view;
    
    @Override
    public void onLoadView (Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);
        view = new CardContactsView(this);
        setContentView(view);
        
        
        // The Boolean type is not used for anything; doBackgroundThread returns null and
        // doMUIThreadFinish ignores it.
        MUIWork<Boolean, Boolean> muiWork = new MUIWork<Boolean, Boolean>() {
            @Override
            protected void doMUIThreadFinish () {
                view.notifyDataSetChanged();
            }
            
            @Override
            protected Boolean doBackgroundThread () {
                view.initData();
                return null;
            }
        };
        muiWork.execute();
    }
    
    @Override
    public IOKeeper getIOKeeper () {
        return null;
    }

}
