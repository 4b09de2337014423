/*
 * Shows a contact who has no account and lets the user invite them by text message. onLoadView
 * reads the CONTACT_NAME and CONTACT_NUMBER extras sent by AddFriendByAdressBookActivity and fills
 * three labels by joining string resources with those values. It also wires the invite button to
 * build an invitation text carrying MXPathMgr.userKey and pass it to sendJoinMessage, which opens
 * the system SMS composer.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;

public class ContactNotRegistActivity extends MxBaseActivity {
    private TextView name;
    private TextView number;
    private TextView tips;
    private Button request;
    
    /**
     * Kept as a field because the invite button's listener reads it after onLoadView has returned.
     */
    private String cNumber;

    @Override
    public void onLoadView(Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);
        setContentView(R.layout.contact_not_regist);
        name = (TextView) this.findViewById(R.id.contact_not_regist_name);
        number = (TextView) this.findViewById(R.id.contact_not_regist_phone_number);
        tips = (TextView) this.findViewById(R.id.contact_not_regist_tips);
        request = (Button) this.findViewById(R.id.contact_not_regist_request_friend);
        this.findViewById(R.id.add_friend_btncancle).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = this.getIntent();
        String cName = intent.getStringExtra("CONTACT_NAME");
        cNumber = intent.getStringExtra("CONTACT_NUMBER");

        // If an extra is missing, StringBuffer appends the text "null" in place of the value.
        name.setText(new StringBuffer().append(this.getString(R.string.mx_name)).append(cName).toString());
        number.setText(new StringBuffer().append(this.getString(R.string.mx_phonenum)).append(cNumber).toString());

        tips.setText(new StringBuffer().append(cName).append(this.getString(R.string.mx_unregister)).toString());
        request.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String messageContent = "Hi，跟我一起玩“米讯”吧！这里有IT圈，还有码神岛，可以结交同行、切磋技术、获得项目机会，拿着我的邀请码 " + MXPathMgr.userKey + " 注册有礼相送！http://www.invite-app.example/mobile/index.html";
                // When the number is null or empty the tap does nothing and no SMS screen opens.
                if (cNumber != null && cNumber.length() > 0) {
                    sendJoinMessage(cNumber, messageContent);
                }
            }
        });
    }

    @Override
    public IOKeeper getIOKeeper() {
        return IOKeeperMgr.getInstance().getMxIOKeeper();
    }
    
    /**
     * 打开系统短信界面发送邀请短信
     * @param number 
     * @param message
     */
     private void sendJoinMessage(String number, String message){
         // ACTION_VIEW on an smsto: URI opens a composer addressed to the number, with sms_body
         // prefilling the text, and nothing is sent until the user sends it there.
         Uri uri = Uri.parse("smsto:" + number);  
         Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);   
         sendIntent.putExtra("sms_body", message);   
         try {
             // If no activity can handle the intent, the exception is caught and a short toast
             // reports that sending failed.
             startActivity(sendIntent);
         } catch (Exception e) {
             Toast.makeText(ContactNotRegistActivity.this, "发送短信失败", Toast.LENGTH_SHORT).show();
         }

}

}
