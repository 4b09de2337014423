/*
 * Email task that captures a single top report for this JVM's process id and mails it with the
 * server address and a timestamp. getEmailMessage runs top through MProcess and waits for it, then
 * builds a text body. The subject is the prefix given to the constructor.
 */
package com.java.system.task;

import com.java.system.process.MProcess;
import com.lordator.mail.AbstractEmailMessae;
import com.lordator.mail.EmailTextMessage;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.JavaSystem;
import com.lordator.utils.system.L;

import java.util.Date;

public class AutoPIDEmailTask extends AutoEmailTask
{
    
    private String subject = "";
    
    public AutoPIDEmailTask(String subjectPrefix){
        this.subject = subjectPrefix;
    }
    
    /**
     * Starts the task thread with a test subject.
     */
    public static void main(String[] args) {
        new AutoPIDEmailTask("测试").tryStart();
    }
    
    @Override
    protected AbstractEmailMessae getEmailMessage() {
        AbstractEmailMessae result = null;
        L.info(":========= curr pid  =  " + JavaSystem.getPID());
        StringBuilder topCmd = new StringBuilder();
        topCmd.append(" top -b -n1 -p ");
        topCmd.append(JavaSystem.getPID());
        topCmd.append(" ");
        L.info(":========= topCmd = " + topCmd.toString());
        MProcess mProcess = new MProcess();
        // 按空格拆分为程序名和参数
        mProcess.setRunAppCmd(topCmd.toString().trim().split(" "));
        // A failed start yields a null message, which makes AutoEmailTask skip sending.
        if (mProcess.doRun() == false) {
            L.info(":============= Error Run Process = " + topCmd.toString());
            return result;
        }
        boolean succ = mProcess.waitForFinish();
        if(succ == false){
            L.info(":============= waitForFinish Error = " + topCmd.toString());
            return result;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("PID:================ ");
        buffer.append(JavaSystem.getPID());
        buffer.append("\r\n");
        buffer.append(":========== 详细信息如下: ================\r\n");
        buffer.append("Server IP: ");
        buffer.append(AddressUtils.getNatIP());
        buffer.append("\r\n");
        buffer.append(mProcess.getContent());
        buffer.append("\r\n时间: ");
        buffer.append(DateTimeUtils.get19Time(new Date(System.currentTimeMillis())));
        buffer.append("\r\n");
        EmailTextMessage message = new EmailTextMessage();
        message.setSubject(this.subject);
        // CRLF breaks, including those MProcess adds after each output line, become <BR/> tags.
        message.setContent(buffer.toString().replace("\r\n", "<BR/>"));
        result = message;
        L.info(":========== " + buffer);
        return result;
    }
    
   
    
}
