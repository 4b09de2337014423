/*
 * Shows a small popup beside a theme item with praise, comment and forward actions. One instance
 * is reused: showAtLeft stores the item and sets the actions and the praise label for its theme,
 * then opens the popup to the left of the anchor. onClick dispatches on the clicked view's id to
 * the stored item and the optional listener, then dismisses the popup. Whether the theme is
 * praised is read from ITCUtils.isPraised both when showing and again when clicking.
 */
package com.lordator.misu.gui.itcircle.view.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.itcircle.view.themeitem.IThemeItem;
import com.lordator.misu.utils.ITCUtils;
import com.lordator.msc.common.msc.vos.mx.Theme;

public class FuncWindow implements View.OnClickListener{
    private PopupWindow popupWindow = null;
    private View contentView = null;

    private RelativeLayout praiseRl = null;
    private RelativeLayout commentRl = null;

    private RelativeLayout transmitRl = null;

    private TextView praiseTv = null;
    private ImageView praiseIv;
    private TextView commentTv;

    private IThemeItem iThemeItem = null;
    private Context context = null;
    private ThemeFuncListener themeFuncListener = null;

    public FuncWindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.itc_ext_func, null);
        // The size is given in dp and converted with the app density, so at density 2 the popup is
        // 320x76 px.
        popupWindow = new PopupWindow(contentView, (int)(160 * MXApplication.density), (int)(38 * MXApplication.density));
        popupWindow.setContentView(contentView);
        // A background drawable is set along with focusable and outside-touchable, so a touch
        // outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.ext_func_window_anim_style);

        praiseRl = (RelativeLayout)contentView.findViewById(R.id.itc_ext_func_praise);
        praiseTv = (TextView)contentView.findViewById(R.id.itc_ext_func_praise_txt);
        commentRl = (RelativeLayout)contentView.findViewById(R.id.itc_ext_func_comment);
        commentTv = (TextView)contentView.findViewById(R.id.itc_ext_func_discuss_tv);
        transmitRl = (RelativeLayout)contentView.findViewById(R.id.itc_ext_func_transmit);
        praiseIv = (ImageView)contentView.findViewById(R.id.itc_ext_func_praise_icon);
    }

    public void showAtLeft(View v, IThemeItem itemTiem) {
        if (itemTiem != null) {
            this.iThemeItem = itemTiem;
            Theme t = itemTiem.getTheme();
            if (t != null) {
                // For delFlag 2 or 3 the actions are greyed and any click listeners set by an
                // earlier show on this reused window are cleared.
                if (t.delFlag == 2 || t.delFlag == 3) {
                    praiseTv.setTextColor(context.getResources().getColor(R.color.print_gray));
                    commentTv.setTextColor(context.getResources().getColor(R.color.print_gray));
                    praiseRl.setOnClickListener(null);
                    commentRl.setOnClickListener(null);
                    transmitRl.setOnClickListener(null);
                }else {
                    praiseRl.setOnClickListener(this);
                    commentRl.setOnClickListener(this);
                    transmitRl.setOnClickListener(this);
                }

                // A result of -1 returns before the popup is shown. 0 shows the praised icon with
                // the undo label, and any other value shows the unpraised icon.
                int isPraised = ITCUtils.isPraised(itemTiem.getTheme());
                if (isPraised == -1) {
                    return;
                }
                if (isPraised == 0) {
                    praiseTv.setText("取消");
                    praiseIv.setImageResource(R.drawable.icon_itc_praised);
                }else {
                    praiseTv.setText("赞");
                    praiseIv.setImageResource(R.drawable.icon_itc_praise);
                }
                int width = popupWindow.getWidth();
                int height = popupWindow.getHeight();
                int viewHeight = v.getHeight();
                // An x offset of -width puts the popup's right edge at the anchor's left edge. The
                // y offset centers it on the anchor: with a popup 76 high and an anchor 40 high,
                // the offset is -58, so both centers sit 20px below the anchor's top.
                popupWindow.showAsDropDown(v, -width, -height / 2 - viewHeight / 2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.itc_ext_func_praise:
                if (iThemeItem != null) {
                    // The praise state is read again at click time, and doPraise gets true when
                    // the theme is currently praised (0). On -1 the method returns early, so the
                    // popup stays open.
                    int isPraised = ITCUtils.isPraised(iThemeItem.getTheme());
                    if (isPraised == -1) {
                        return;
                    }
                    iThemeItem.doPraise(isPraised == 0 ? true : false);
                }
                if (themeFuncListener != null) {
                    themeFuncListener.onDiscussClick();
                }
                break;
            case R.id.itc_ext_func_comment:
                if (iThemeItem != null) {
                    // The input prompt is opened aimed at the theme's author, using their user key
                    // and name.
                    iThemeItem.requestInputMethod(null, iThemeItem.getTheme().userKey, iThemeItem.getTheme().userName, "回复");
                }
                if (themeFuncListener != null) {
                    themeFuncListener.onDiscussClick();
                }
                break;
            case R.id.itc_ext_func_transmit:
                if (themeFuncListener != null) {
                    themeFuncListener.onTransmitClick();
                }
                Toast.makeText(context, "点击了转发", Toast.LENGTH_SHORT).show();
                break;
        }
        // Every click except the early return above dismisses the popup.
        popupWindow.dismiss();
    }

    /**
     * The listener is optional. Every call to it is null-checked.
     */
    public void setThemeFuncListener(ThemeFuncListener themeFuncListener) {
        this.themeFuncListener = themeFuncListener;
    }

    public interface ThemeFuncListener {

        public void onPraiseClick();
        public void onDiscussClick();
        public void onTransmitClick();
    }
}
