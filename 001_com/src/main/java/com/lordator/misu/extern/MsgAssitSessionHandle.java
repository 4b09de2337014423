/*
 * Supplies a fixed list of three entry rows for a session list and opens the matching screen when
 * one is tapped. getItemList builds the message assistant, team and government purchasing rows,
 * tags them with an nType of 2, 4 or 5, and gives each an unread badge read from UnReadCountMgr.
 * onClickItem switches on that same nType, so the tags in both methods must stay in step. The
 * assistant badge is the sum of several category counts gathered by getAllMisuUnReadNum.
 */
package com.lordator.misu.extern;

import android.app.Activity;
import android.content.Context;

import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.misu.R;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.gui.pushmsg.MsgAssistantClassesActivity;
import com.lordator.misu.gui.pushmsg.TenderMsgActivity;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.publics.PubSessionHandle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgAssitSessionHandle implements PubSessionHandle {

    private Context context;

    public MsgAssitSessionHandle(Context context) {
        this.context = context;
    }

    @Override
    public List<ContactS> getItemList() {
        // Rows are rebuilt on every call, so badges and timestamps reflect the counts at that
        // moment.
        List<ContactS> mList = new ArrayList<ContactS>();
        ContactS mi = new ContactS();
        mi.name = "示例网消息助手";
        mi.nameColor = context.getResources().getColor(R.color.print_black);
        mi.nType = 2;
        mi.number = getAllMisuUnReadNum();
        mi.nResid = R.drawable.mx_msg_assistance;
        mi.ts = new Date(System.currentTimeMillis());
        mList.add(mi);
        ContactS teamCount1 = new ContactS();
        teamCount1.name = "云聊团队";
        teamCount1.nameColor = context.getResources().getColor(R.color.print_black);
        teamCount1.nType = 4;
        // Key 1000 holds the team's unread count; a null result is shown as 0.
        Integer count1 = UnReadCountMgr.getInstance().get(1000L);
        teamCount1.number = (count1 == null) ? 0 : count1.intValue();
        teamCount1.nResid = R.drawable.icon_mixun_team;
        teamCount1.ts = new Date(System.currentTimeMillis());
        mList.add(teamCount1);

        ContactS mi2 = new ContactS();
        mi2.name = "政府采购消息助手";
        mi2.nameColor = context.getResources().getColor(R.color.print_black);
        mi2.nType = 5;
        // This row shows the same key-1000 count as the team row above.
        mi2.number = (count1 == null) ? 0 : count1.intValue();
        mi2.nResid = R.drawable.icon_gov_msg;
        mi2.ts = new Date(System.currentTimeMillis());
        mList.add(mi2);
        return mList;
    }

    @Override
    public void onClickItem(ContactS item) {
        // The nType 2 branch casts the context to Activity, so this handler must be built with an
        // Activity context. Types other than 2, 4 and 5 do nothing.
        if (item.nType == 2) {
            //消息助手
            MIntent mIntent = new MIntent(context, MsgAssistantClassesActivity.class);
            ((Activity) context).startActivity(mIntent);
        } else if (item.nType == 4) {
            //自定义的通知消息，
            MIntent mIntent = new MIntent(context, PrivateChatActivity.class);
            // Opens the private chat for key 1000, the same key whose unread count the team row
            // displays.
            mIntent.putExtra("timeKey", 1000L);
            context.startActivity(mIntent);
        } else if (item.nType == 5) {
            //自定义的通知消息，
            MIntent  mIntent = new MIntent(context, TenderMsgActivity.class);
            context.startActivity(mIntent);
        }
    }

    @Override
    public int getUnreadCountall() {
        return 0;
    }

    /**
     * Adds the unread counts stored under keys 1 to 7, treating each null as 0. For example, a
     * count of 3 under key 6 and 2 under key 1, with the rest absent, gives 5.
     */
    private int getAllMisuUnReadNum() {
        Integer misuBackCount = 0;
        Integer misuConcernCount = 0;
        Integer gongxuanfeiCount = 0;
        Integer dichanCount = 0;
        Integer gongyingCount1 = 0;
        Integer misuAxaCount = 0;
        Integer misuCloudCount = 0;
        int num = 0;// 未读的消息总和
        misuBackCount = UnReadCountMgr.getInstance().get(6L);
        misuConcernCount = UnReadCountMgr.getInstance().get(3L);
        gongxuanfeiCount = UnReadCountMgr.getInstance().get(1L);
        dichanCount = UnReadCountMgr.getInstance().get(2L);
        gongyingCount1 = UnReadCountMgr.getInstance().get(4L);
        misuAxaCount = UnReadCountMgr.getInstance().get(5L);
        misuCloudCount = UnReadCountMgr.getInstance().get(7L);
        num += (misuBackCount == null) ? 0 : misuBackCount.intValue();
        num += (misuConcernCount == null) ? 0 : misuConcernCount.intValue();
        num += (gongyingCount1 == null) ? 0 : gongyingCount1.intValue();
        num += (gongxuanfeiCount == null) ? 0 : gongxuanfeiCount.intValue();
        num += (dichanCount == null) ? 0 : dichanCount.intValue();
        num += (misuAxaCount == null) ? 0 : misuAxaCount.intValue();
        num += (misuCloudCount == null) ? 0 : misuCloudCount.intValue();
        return num;
    }

}
