/*
 * Renders emoticon codes in text as inline images. Each match of a caller-supplied regex, minus
 * its first character, is treated as the name of a field in R.drawable, read by reflection, and
 * covered with a CenterVirtualImageSpan. getExpressionString drives dealExpression, which spans
 * one match per call and recurses for the rest. Other helpers wrap a whole string in one image
 * span or insert a face image at an EditText cursor.
 */
package com.lordator.misu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import com.lordator.android.ui.msg.view.CenterVirtualImageSpan;
import com.lordator.android.ui.utils.MR;
import com.lordator.misu.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {

    /**
     * Handles only the first match at or after start, then recurses from that span's end and
     * breaks out of its own loop, so each recursion level sets at most one span. A match whose
     * name is not a drawable field throws NoSuchFieldException, which ends the whole pass but
     * keeps the spans already set.
     */
    public static void dealExpression(Context context,
                                      SpannableString spannableString, Pattern patten, int start)
            throws SecurityException, NoSuchFieldException, NumberFormatException,
            IllegalArgumentException, IllegalAccessException
    {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();


            if (matcher.start() < start) {
                continue;
            }

            // Only the leading character is dropped, so the pattern must match one prefix
            // character followed by exactly the resource name, e.g. a match "#face01" looks up the
            // field "face01".
            if (key.length() != 0)
                key = key.substring(1, key.length());
            // 通过匹配得到的字符串来查找图片资源id
            Field field = R.drawable.class.getDeclaredField(key);
            int resId = Integer.parseInt(field.get(null).toString());


            if (resId != 0) {
                CenterVirtualImageSpan imageSpan = new CenterVirtualImageSpan(context, resId);

                // The name length plus the dropped character gives the end of the full match, e.g.
                // "#face01" starting at 4 gives end 4 + 6 + 1 = 11.
                int end = matcher.start() + key.length() + 1;
                //计算该图片名字的长度，也是要替换的字符串的长度
                spannableString.setSpan(imageSpan, matcher.start(), end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Recurses only when text remains after the span. The break that follows stops
                // this loop because the recursive call has already scanned the rest.
                if (end < spannableString.length()) {
                    //如果整个字符串还未验证完，则继续。。
                    dealExpression(context, spannableString, patten, end);
                }
                break;
            }
        }
    }

    /**
     * 将文本中的表情代码用表情资源的图片显示
     *
     * @param context
     * @param spannableString
     * @param zhengze
     * @return
     */
    public static SpannableString getExpressionString(Context context,
                                                      SpannableString spannableString, String zhengze) {

        // The regex is compiled case-insensitively. Lookup failures are only logged, and the same
        // SpannableString is returned with whatever spans were set before the failure.
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE); //通过传入的正则表达式来生成一个pattern

        try {
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    public static SpannableString getExpressionString(Context context,
                                                      String string, String zhengze) {


        SpannableString spannableString = new SpannableString(string);

        getExpressionString(context, spannableString, zhengze);

        return spannableString;
    }



    public static SpannableString  getExpression(Context context,int res,String string) {

        CenterVirtualImageSpan imageSpan = new CenterVirtualImageSpan(context, res);
        SpannableString spannableString = new SpannableString(string);

        // The single image span covers the entire string, so the text itself is fully replaced
        // visually.
        spannableString.setSpan(imageSpan, 0, string.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    /**
     * 拖放插入表情
     *
     * @param editText EditText对象
     * @param faceStr  表情字符串
     * @param spaceNum 两边表情和字的空格数
     * @param widht    图片的宽
     * @param height   图片的高
     */
    public static void insertFace(EditText editText, String faceStr, int spaceNum, int widht, int height) {

        // The face string is mapped to a resource name by PubUtils, its brackets are stripped, and
        // the name is resolved by MR. A non-positive id inserts nothing.
        int id = MR.getDrawableID(PubUtils.FaceInfo2ResId(faceStr).replace("[", "").replace("]", ""));

        if (id > 0) {

            if (spaceNum > 0) {
                StringBuffer space = new StringBuffer();
                for (int i = 0; i < spaceNum; i++) {
                    space.append(" ");
                }
                // Pads spaceNum spaces on each side, e.g. "[a]" with 2 becomes "  [a]  ". Only the
                // face code is spanned, here from 2 to 7 − 2 = 5.
                faceStr = new StringBuffer().append(space.toString()).append(faceStr).append(space.toString()).toString();
            }

            CenterVirtualImageSpan imageSpan;

            if (widht > 0 && height > 0) {

                // Scaling happens only when both sizes are positive. The decoded original is
                // recycled only if createScaledBitmap returned a different bitmap, since it can
                // return the same object when the size already matches.
                Bitmap b = BitmapFactory.decodeResource(editText.getResources(), id);
                Bitmap newb = Bitmap.createScaledBitmap(b, widht, height, true); // 设置宽高

                if (newb != b) {
                    b.recycle();
                }
                imageSpan = new CenterVirtualImageSpan(editText.getContext(), newb);
            } else {
                imageSpan = new CenterVirtualImageSpan(editText.getContext(), id);
            }

            SpannableString spannableString = new SpannableString(faceStr);
            spannableString.setSpan(imageSpan, spaceNum, faceStr.length() - spaceNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span is inserted at the selection start.
            editText.getText().insert(editText.getSelectionStart(), spannableString);
        }

    }


    /**
     * 拖放插入表情
     *
     * @param editText EditText对象
     * @param faceStr  表情字符串
     * @param widht    图片的宽
     * @param height   图片的高
     */
    public static void insertFace(EditText editText, String faceStr, int widht, int height) {
        insertFace(editText, faceStr, 0, widht, height);
    }

}
