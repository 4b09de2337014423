/*
 * Displays the outcome of a lottery draw from a prize string passed through the fragment
 * arguments. Two particular prize strings count as no win: they hide the text and show the failure
 * image. Any other string is shown as text next to the success image. The cancel and retry buttons
 * only notify an optional listener, which decides whether to dismiss the dialog or draw again.
 */
package com.lordator.msd.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.msd.R;

public class LotteryDrawResultDialog extends DialogFragment implements View.OnClickListener {

    private TextView result_textview;
    private ImageView result_imageview;
    private Button cancle_button;
    private Button retry_button;
    private String prize;
    private DialogListaner dialogListaner;

    /**
     * Keeping the prize in the arguments Bundle lets it survive when the system recreates the
     * fragment. The dialog must be created through this method, because onCreate reads the prize
     * back from the arguments.
     */
    public static LotteryDrawResultDialog newInstance(String prize) {
        LotteryDrawResultDialog fragment = new LotteryDrawResultDialog();
        Bundle args = new Bundle();
        args.putString("prize", prize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the prize is set by the time the views are filled. The
        // prize must not be null, since onViewCreated calls equals on it.
        prize = getArguments().getString("prize");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawableResource(R.color.color_00000000);

        return inflater.inflate(R.layout.dialog_lottery_draw_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        result_textview = (TextView) view.findViewById(R.id.lottery_rest_tv);
        result_imageview = (ImageView) view.findViewById(R.id.lottery_result_iv);
        cancle_button = (Button) view.findViewById(R.id.cancle_btn);
        retry_button = (Button) view.findViewById(R.id.retry_btn);
        cancle_button.setOnClickListener(this);
        retry_button.setOnClickListener(this);

        // Exact string matches decide the outcome. Any prize text outside these two strings,
        // including an empty one, is treated as a win and shown as-is.
        if (prize.equals("再来一次") || prize.equals("谢谢参与")) {
            // INVISIBLE rather than GONE keeps the text's space in the layout, so the image
            // position does not shift between outcomes.
            result_textview.setVisibility(View.INVISIBLE);
            result_imageview.setImageResource(R.drawable.ic_lottery_draw_fail_bg);
        } else {
            result_textview.setText(prize);
            result_imageview.setImageResource(R.drawable.ic_lottery_draw_succ_bg);
        }

    }

    /**
     * Chainable setter; it must be called before the buttons are tapped for them to have any
     * effect.
     */
    public LotteryDrawResultDialog setDialogListaner(DialogListaner dialogListaner) {
        this.dialogListaner = dialogListaner;
        return this;
    }

    @Override
    public void onClick(View v) {

        // Neither button closes the dialog here. Both pass this dialog to the listener, which is
        // responsible for dismissing it or starting another draw.
        switch (v.getId()) {
            case R.id.cancle_btn:
                if (dialogListaner != null) {
                    dialogListaner.onCancle(this);
                }
                break;
            case R.id.retry_btn:
                if (dialogListaner != null) {
                    dialogListaner.onReTry(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the two buttons; each receives the dialog so the caller can dismiss it.
     */
    public interface DialogListaner {
        void onCancle(LotteryDrawResultDialog dialog);

        void onReTry(LotteryDrawResultDialog dialog);
    }
}
