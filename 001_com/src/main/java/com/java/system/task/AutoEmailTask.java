/*
 * Daily task that, at 23:00, asks the subclass for a message, adds two fixed recipients and sends
 * the message through an EmailSender built from the account set up in the constructor.
 */
package com.java.system.task;

import com.lordator.mail.AbstractEmailMessae;
import com.lordator.mail.EmailSender;
import com.lordator.mail.EmailUserS;
import com.lordator.utils.date.MCalendar;
import com.lordator.utils.system.L;

import java.util.Date;

/***
 * 
 * 自动发送邮件功能，子类需要实现 getEmailMessage 邮件内容
 *
 */
public abstract class AutoEmailTask extends EveryDayTask
{
    
    private EmailSender emailSender = null;
    private EmailUserS emailUser = null;
    
    public AutoEmailTask() {
        this.emailUser = new EmailUserS();
        this.emailUser.make("sender@company.example", "PASSWORD_PLACEHOLDER");
        this.emailUser.smtphost = "smtp.ym.163.com";
    }

    /**
     * The default run time is 23:00:00.000 on the current day; TimeTask aligns it forward when
     * that time has already passed.
     */
    @Override
    protected Date getDefaultDate() {
        MCalendar calendar = new MCalendar();
        calendar.setHour(23);
        calendar.setMinute(0);
        calendar.setSecond(0);
        calendar.setMilliSecond(0);
        return calendar.getCurrentDate();
    }
    
    protected abstract AbstractEmailMessae getEmailMessage();
    
    /**
     * A null message skips the run, and the send result is only logged.
     */
    @Override
    protected void onTask(Date runDate, Long runTime) {
        AbstractEmailMessae emailMessae = this.getEmailMessage();
        if (emailMessae == null) {
            return;
        }
        // 接受者
        emailMessae.addRecipients("support@company.example");
        emailMessae.addRecipients("recipient@mail.example");
        // The sender is fetched on every run from the stored account.
        this.emailSender = EmailSender.getInstance(this.emailUser);
        boolean succ = this.emailSender.sendEmail(emailMessae);
        L.info(":============ send mail succ  =  "+ succ);
    }
    
}
