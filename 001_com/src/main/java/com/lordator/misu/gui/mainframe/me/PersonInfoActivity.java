/*
 * Shows and edits the signed-in user's profile: head image, name, sex, area and signature, plus a
 * link to the user's QR code screen. The MxUserS comes from the launching MIntent or, after
 * recreation, from the saved instance state. Sex and signature changes update the label and are
 * sent through AsyncFunc. The area comes back from SelectAreaActivity under request code 2 and
 * result code 3. A new head image from the camera or album returns under 1001, is uploaded by a
 * background MUIWork and, on success, replaces the cached image and sends a message to
 * MeFuncTab.handler.
 */
package com.lordator.misu.gui.mainframe.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.utils.AppUtils;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.chat.qrcode.TwoDimensionalCodeActivity;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.function.pickimage.PickImgActivity;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.UserInfoUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ImageLoaderCompat;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.ChooseHeadSourceDialog;
import com.lordator.misu.widget.dialog.RemindDialog;
import com.lordator.misu.widget.dialog.SexDialog;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PicS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.file.FileUtils;

import java.io.File;

/**
 * 个人信息界面
 */
public class PersonInfoActivity extends MxBaseActivity implements
        View.OnClickListener {

    private ImageView imHead;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvArea;
    private TextView tvSign;

    private SexDialog sDialog;
    private RelativeLayout rUserHead;
    private RelativeLayout rUserQRcode;
    private RelativeLayout rUserSex;
    private RelativeLayout rUserArea;
    private RelativeLayout rUserSign;

    /**
     * Root view kept so the keyboard can be hidden using its window token.
     */
    private View view;

    /**
     * Null when neither the intent nor the saved state supplied a user; the sex, signature and QR
     * actions then do nothing.
     */
    private MxUserS user;

    private ChooseHeadSourceDialog chooseHeadSourceDialog;
    /**
     * Target file passed to the camera and album pickers for the new head image.
     */
    private File saveFile;
    /**
     * Created on the first upload and reused, so later uploads only replace its data.
     */
    private PicS pic;

    /**
     * Last text confirmed in the signature dialog.
     */
    private String strSign = "";

    @Override
    @SuppressLint("InflateParams")
    public void onLoadView(Bundle savedInstanceState) {
        super.onLoadView(savedInstanceState);

        // Runs before initView, which assigns a default saveFile only when none is set yet.
        recoverParams(savedInstanceState);

        view = LayoutInflater.from(this).inflate(R.layout.me_personal_info,
                null);
        setContentView(view);
        initView();
        MIntent mIntent = (MIntent) getIntent();
        user = (MxUserS) mIntent.getVDataExtra("user", MxUserS.class);
        // Falls back to the copy stored by onSaveInstanceState when the intent carries no user.
        if (user == null && savedInstanceState != null) {
            user = (MxUserS) savedInstanceState.getSerializable("user");
        }
        if (user != null) {
            setViewInfo();
        }
    }

    private void initView() {
        if (saveFile == null) {
            // The default path is pic/pic.jpg under the app's file directory.
            saveFile = AppUtils.APP_FILE;
            saveFile = FileUtils.appedFile(saveFile, "pic", "pic.jpg");
        }

        imHead = (ImageView) findViewById(R.id.personal_head_im);

        tvName = (TextView) findViewById(R.id.personal_name_tv);
        tvSex = (TextView) findViewById(R.id.personal_sex_tv);
        tvArea = (TextView) findViewById(R.id.personal_location_tv);
        tvSign = (TextView) findViewById(R.id.personal_sign_tv);

        rUserHead = (RelativeLayout) findViewById(R.id.Rlayout_head_im);
        rUserHead.setOnClickListener(this);
        rUserQRcode = (RelativeLayout) findViewById(R.id.Rlayout_qrcode_info);
        rUserQRcode.setOnClickListener(this);
        rUserSex = (RelativeLayout) findViewById(R.id.Rlayout_sex_info);
        rUserSex.setOnClickListener(this);
        rUserArea = (RelativeLayout) findViewById(R.id.Rlayout_location_info);
        rUserArea.setOnClickListener(this);
        rUserSign = (RelativeLayout) findViewById(R.id.Rlayout_sign_info);
        rUserSign.setOnClickListener(this);
        this.findViewById(R.id.personal_info_btn_cancle).setOnClickListener(this);

    }


    private void setViewInfo() {

        // The image URL is built from the current user key rather than from the user object.
        ImageLoaderCompat.displayImage(WebURLUtils.getUserImageURL(MXPathMgr.userKey), imHead);
        if (user != null) {
            if (user.name != null) {
                tvName.setText(user.name);
            }
            // Sex codes: 0 shows male, 1 shows female, and any other value shows the private
            // label.
            if (user.sex == 0) {
                tvSex.setText("男");
            } else if (user.sex == 1) {
                tvSex.setText("女");
            } else {
                tvSex.setText("保密");
            }
            if (user.area != null) {
                tvArea.setText(user.area);
            }
            if (user.qm != null) {
                tvSign.setText(user.qm);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Rlayout_head_im: // 更新头像
                updateHeadImg();
                break;
            case R.id.Rlayout_qrcode_info: // 二维码
                showTwoCode();
                break;
            case R.id.Rlayout_sex_info: // 性别
                updateSex();
                break;
            case R.id.Rlayout_location_info: // 地区
                Intent intent = new Intent(this, SelectAreaActivity.class);
                // The reply is handled in onActivityResult, which accepts it only with result code
                // 3.
                startActivityForResult(intent, 2);
                break;
            case R.id.Rlayout_sign_info: // 个性签名
                updateQm();
                break;
            case R.id.personal_info_btn_cancle:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard first when the input method reports it is active.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
        }
    }

    /**
     * 更新个性签名
     */
    private void updateQm() {
        if (user != null) {
            final RemindDialog dialog = new RemindDialog(this);

            dialog.setTitle("更新个性签名");
            if (user.qm != null) {
                dialog.setEditextText(user.qm);
            }
            dialog.setEditextHint("< 28 个字数");
            // Width of the edit field in ems, matching the 28-character hint.
            dialog.setEditTextEms(28);
            dialog.setStyle(RemindDialog.STYLE_CONTENT_EDITEXT);
            dialog.setOnRemindListener(new RemindDialog.RemindListener() {

                @Override
                public void onPositiveButtonClick(RemindDialog dialog) {
                    dialog.dismiss();
                    strSign = dialog.getEditTextContent();

                    // Sends only on a real change. With qm "hi" and text "hi" the first clause
                    // fails, and with both null the second clause fails. With qm null and text
                    // "hi" the update goes out.
                    if ((user.qm == null || !user.qm.equals(strSign))
                            && (user.qm != null || strSign != null)) {
                        if (strSign != null) {
                            if (strSign.length() <= 0) {
                                strSign = "";
                            }
                        }

                        tvSign.setText(strSign);
                        // The label is updated right away, and the server call runs
                        // asynchronously.
                        AsyncFunc.doUpdateUserSign(MXPathMgr.userKey, strSign);
                    }
                }

                @Override
                public void onNegativeButtonClick(RemindDialog dialog) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    dialog.dismiss();

                }

                @Override
                public void onCenterButtonClick(RemindDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    private void updateHeadImg() {
        // The dialog and its listener are built once and reused on later clicks.
        if (chooseHeadSourceDialog == null) {
            chooseHeadSourceDialog = new ChooseHeadSourceDialog(this);
            chooseHeadSourceDialog.setCanceledOnTouchOutside(true);

            chooseHeadSourceDialog
                    .setChooseHeadListener(new ChooseHeadSourceDialog.OnChooseHeadListener<ChooseHeadSourceDialog>() {

                        @Override
                        public void doTakePhoto(ChooseHeadSourceDialog dialog) {
                            // Camera and album share request code 1001 and saveFile, so
                            // onActivityResult handles both results the same way.
                            doStartPhotograph(saveFile, 1001);
                            dialog.dismiss();
                        }

                        @Override
                        public void doOpenAlbum(ChooseHeadSourceDialog dialog) {

                            Intent intent = new Intent(PersonInfoActivity.this, PickImgActivity.class);
                            intent.putExtra("MAX_PICK_NUM", 1);
                            doStartAlbum(saveFile, 1001);
                            dialog.dismiss();
                        }

                        @Override
                        public void cancle(ChooseHeadSourceDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }

        chooseHeadSourceDialog.show();

    }

    /**
     * 更新男女
     */
    private void updateSex() {

        // Needs both a user key, because the new value is sent under that key, and a loaded user,
        // because the choice is compared with user.sex.
        if (MXPathMgr.userKey == null || user == null) {
            return;
        }
        // Built once, so its default sex is taken from user.sex only at first creation.
        if (sDialog == null) {
            sDialog = new SexDialog(this);
            sDialog.setDefaultSex(user.sex);
            sDialog.addListener(new AnimDialog.DialogListener() {

                @Override
                public void yes() {
                    // An unchanged choice sends nothing and leaves the label alone.
                    if (user.sex != sDialog.sexVal) {

                        user.sex = sDialog.sexVal;
                        AsyncFunc.doUpdateUserSex(MXPathMgr.userKey, user.sex);
                        if (user.sex == 0) {
                            tvSex.setText("男");
                        } else if (user.sex == 1) {
                            tvSex.setText("女");
                        } else if (user.sex == -1) {
                            tvSex.setText("保密");
                        }
                    }

                }
            });
        }
        sDialog.show();
    }

    /**
     * 二维码
     */
    private void showTwoCode() {

        if (user != null) {
            Intent intent = new Intent(this,
                    TwoDimensionalCodeActivity.class);
            // The QR screen receives only the user's name.
            intent.putExtra("USERNAME", user.name);
            startActivity(intent);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // The picker returns the chosen image path under RESULT_FILE.
            String filename = data.getStringExtra("RESULT_FILE");
            // 创建上传的文件
            File file = new File(filename);
            Bitmap bitmap;
            // Size is counted in whole kilobytes by integer division: 409,600 bytes gives 400 and
            // uses 1, while 410,624 bytes gives 401 and uses 4.
            if (file.length() / 1024 > 400) {
                bitmap = BitmapUtils.getBitmap(4, filename);
            } else
                bitmap = BitmapUtils.getBitmap(1, filename);

            showLoading("请稍候...", false);
            // Final copy so the anonymous work can use the decoded bitmap on both threads.
            final Bitmap bitmap1 = bitmap;
            MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {
                @Override
                protected Integer doBackgroundThread() {

                    SynLock lock = doCreateSynLock();
                    // timeKey and userKey are both set to the current user key on first creation.
                    if (pic == null) {
                        pic = new PicS();
                        pic.timeKey = MXPathMgr.userKey;
                        pic.userKey = MXPathMgr.userKey;
                    }
                    pic.data = UserInfoUtil.getBitmapByte(bitmap1);
                    return UserFunc.doUpdateUserPic(lock, MXPathMgr.userKey,
                            pic);
                }

                @Override
                protected void doMUIThreadFinish() {
                    // 0 is success, 1 is update failure and 2 is a network error, matching the
                    // messages shown.
                    switch (getValue()) {
                        case 0:
                            dismissWdthSuccess("成功", 1);
                            String url = WebURLUtils.getUserImageURL(MXPathMgr.userKey);
                            // Removes the old image stored under the head URL from both caches,
                            // then saves the new bitmap to disk under the same URL, so the
                            // redisplay below can pick up the new picture.
                            ImageLoader.getInstance().getDiskCache().remove(url);
                            ImageLoader.getInstance().getMemoryCache().remove(url);
                            try {
                                ImageLoader.getInstance().getDiskCache().save(url, bitmap1);
                            } catch (java.io.IOException e) {
                                e.printStackTrace();
                            }
                            // Clears the view first so the old picture is not left showing while
                            // the image reloads.
                            imHead.setImageBitmap(null);
                            ImageLoaderCompat.displayImage(WebURLUtils.getUserImageURL(MXPathMgr.userKey), imHead);
                            dismissWdthSuccess("更新成功", 1);
                            Message msg = new Message();
                            msg.what = 1;
                            MeFuncTab.handler.sendMessage(msg);
                            break;
                        case 1:
                            dismissWithError("更新失败...", 1);
                            break;
                        case 2:
                            dismissWithError("网络异常...", 1);
                            break;
                    }
                }
            };
            work.execute();

        } else if (requestCode == 2 && resultCode == 3) {
            // SelectAreaActivity returns the chosen area under "name".
            String strArea = data.getStringExtra("name");
            // Sends only when a name came back and differs from the shown area, so choosing the
            // same area again does nothing.
            if (strArea != null
                    && !strArea.equals(tvArea.getText().toString())) {
                AsyncFunc.doUpdateUserArea(MXPathMgr.userKey, strArea);
                tvArea.setText(strArea);
            }
        }
    }

    @Override
    public IOKeeper getIOKeeper() {
        return IOKeeperMgr.getInstance().getMxIOKeeper();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onLoadView when the recreated intent carries no user.
        outState.putSerializable("user", user);
        doSaveParams(outState);
    }

}
