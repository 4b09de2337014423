/*
 * Prepares chat messages for display and storage. It rewrites bracketed face codes to bracketed
 * face URLs through FaceMgr and normalizes received user and group messages. For voice messages it
 * decodes the embedded payload into a local .aac file. It also tests whether a message came from
 * the logged-in user (MXPathMgr.userKey) and builds notification text by message type.
 */
package com.lordator.misu.utils;

import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.mgr.FaceMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;
import com.lordator.vos.msg.MsgS;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Description: 消息转换工具</p>
 */
public class ChatMsgUtils {


    /**
     * 格式化消息类： 将消息中 [** ** ** ]  --- 》 [表情URL]
     *
     * @param usermsgs
     */
    public static boolean doFormatChatMsgS(ChatMsgS usermsgs) {
        // A null message, a null body or a blank body returns false unchanged. Otherwise it
        // returns true even when no face code matched.
        if (usermsgs != null && usermsgs.body != null && usermsgs.body.trim().length() > 0) {

            String strMsg = usermsgs.body;
            // The lazy pattern matches each shortest bracketed run with its brackets, e.g.
            // "hi[smile]x[wave]" yields "[smile]" then "[wave]". The matcher scans the original
            // text, so inserted URLs are never rescanned. String.replace swaps every occurrence of
            // a found key at once.
            String regEx = "\\[(.+?)\\]";
            Pattern pat = Pattern.compile(regEx);
            Matcher mat = pat.matcher(strMsg);
            while (mat.find()) {
                String faceKey = mat.group();
                MFaceInfoS face = FaceMgr.getInstance().doFindFace(faceKey);
                if (face != null) {
                    // A known key such as "[smile]" becomes "[" + face.strURL + "]". Keys FaceMgr
                    // does not know stay as they are.
                    strMsg = strMsg.replace(faceKey, new StringBuffer().append("[").append(face.strURL).append("]").toString());
                }
            }


            usermsgs.body = strMsg;

            return true;
        }
        return false;
    }

    /**
     * 格式化消息类： 将消息中 [** ** ** ]  --- 》 [表情URL]
     *
     * @param usermsgs
     */
    public static String doFormatChatMsgS(String usermsgs) {
        // Same rewrite as the ChatMsgS overload, but returns the text. Null or blank input comes
        // back unchanged.
        if (usermsgs != null && usermsgs.trim().length() > 0) {

            String strMsg = usermsgs;
            String regEx = "\\[(.+?)\\]";
            Pattern pat = Pattern.compile(regEx);
            Matcher mat = pat.matcher(strMsg);
            while (mat.find()) {
                String faceKey = mat.group();
                MFaceInfoS face = FaceMgr.getInstance().doFindFace(faceKey);
                if (face != null) {
                    strMsg = strMsg.replace(faceKey, new StringBuffer().append("[").append(face.strURL).append("]").toString());
                }
            }


            usermsgs = strMsg;

            return usermsgs;
        }
        return usermsgs;
    }


    public static List<ChatMsgS> doCreateChatMsgList(MsgS msg) {
        return null;
    }

    public static MsgS doCreateMsgS(List<ChatMsgS> msg) {
        return null;
    }


    /**
     * Marks the message as received and not deleted, then acts by nType: 3 (voice) is decoded to a
     * file, and 6 (card) gets a fixed 200×100 size. 0, 1, 2 and other types are left as they are.
     * nType is unboxed, so it must be non-null.
     */
    public static void doProcessUserMsg(ChatMsgS msg) {
        if (msg != null) {
            msg.isOwner = false;
            msg.delFlag = 0;

            // 文本、图片
            if (msg.nType.intValue() == 0
                    || msg.nType.intValue() == 1) {


            } else
                // 语音
                if (msg.nType.intValue() == 3) {

                    // strPath2 carries the base64 voice payload. After decoding, its bytes are
                    // loaded into an MPack, and field 1 of the pack is taken as the audio data.
                    ChatElementS element = ChatElementS.createElement(msg);
                    String strVoiceData = element.strPath2;
                    strVoiceData = StringUtils.base64Decode(strVoiceData);
                    MPack pack = new MPack();
                    pack.setBytes(strVoiceData.getBytes());

                    byte[] data = pack.getByteArray(1);

                    // The file name is the current millisecond time plus ".aac", e.g.
                    // "<millis>.aac", inside the voice directory from MXPathMgr.
                    File voicePath = MXPathMgr.getInstance_2().getVoiceFile(new StringBuffer().append(System.currentTimeMillis()).append(".aac").toString());
                    element.strPath1 = voicePath.getAbsolutePath();
                    // The payload is cleared and the local path stored before the body is rebuilt,
                    // so the stored body references the file instead of carrying the audio.
                    element.strPath2 = "";
                    msg.body = element.getBody();

                    FileUtils.bytes2File(data, voicePath);
                } else

                    // 视频
                    if (msg.nType.intValue() == 2) {

                    } else
                        // 名片
                        if (msg.nType.intValue() == 6) {
                            msg.fWidth = 200F;
                            msg.fHeight = 100F;
                        }

        }
    }


    /**
     * Same normalization as doProcessUserMsg, applied to group messages.
     */
    public static void doProcessGroupMsg(ChatMsgS msg) {
        if (msg != null) {
            msg.isOwner = false;
            msg.delFlag = 0;

            // 文本、图片
            if (msg.nType.intValue() == 0
                    || msg.nType.intValue() == 1) {


            } else
                // 语音
                if (msg.nType.intValue() == 3) {

                    ChatElementS element = ChatElementS.createElement(msg);
                    String strVoiceData = element.strPath2;
                    strVoiceData = StringUtils.base64Decode(strVoiceData);
                    MPack pack = new MPack();
                    pack.setBytes(strVoiceData.getBytes());

                    byte[] data = pack.getByteArray(1);

                    File voicePath = MXPathMgr.getInstance_2().getVoiceFile(new StringBuffer().append(System.currentTimeMillis()).append(".aac").toString());
                    element.strPath1 = voicePath.getAbsolutePath();
                    element.strPath2 = "";
                    msg.body = element.getBody();

                    FileUtils.bytes2File(data, voicePath);
                } else

                    // 视频
                    if (msg.nType.intValue() == 2) {

                    } else
                        // 名片
                        if (msg.nType.intValue() == 6) {
                            msg.fWidth = 200F;
                            msg.fHeight = 100F;
                        }

        }
    }

    public static boolean isOwnerMsg(ChatMsgS msg) {
        // False when no user key is set or msg is null. msg.srcKey must be non-null, since equals
        // is called on it.
        if (MXPathMgr.userKey != null && msg != null && msg.srcKey.equals(MXPathMgr.userKey)) {
            return true;
        }
        return false;
    }

    public static void main(String ss[]) {

    }

    /**
     * Builds "<srcUserName>:" followed by the body for text (type 0) or a fixed phrase for the
     * other types. Type 8 returns null, meaning no notification. Type 4 and unlisted types share
     * the generic phrase. chatMsgS, its srcUserName and nType must be non-null.
     */
    public static String getNotificationBody(ChatMsgS chatMsgS) {
        StringBuffer sb = new StringBuffer(chatMsgS.srcUserName);
        sb.append(":");
        switch (chatMsgS.nType) {
            case 0://文本消息
                sb.append(chatMsgS.body);
                break;
            case 8://不显示通知
                return null;
            case 1://图片消息
                sb.append("发来了一张图片");
                break;
            case 6://名片
                sb.append("发来了[一张名片]");
                break;
            case 4:
                sb.append("发来了一条消息");
                break;
            case 7://红包
                sb.append("发来了一个[红包]");
                break;
            case 2://视频消息
                sb.append("发来了一个[视频]");
                break;
            case 5://位置
                sb.append("发来了一个[位置]");
                break;
            default:
                sb.append("发来了一条消息");
                break;
        }

        return sb.toString();
    }
}
