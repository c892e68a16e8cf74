/*
 * Inserts hard line breaks so that no line of the text is wider than the view's usable width,
 * measuring each glyph with the view's own Paint. The split runs inside onMeasure only when the
 * width spec is EXACTLY, the view already has a nonzero laid-out size and auto split is enabled.
 * The rewritten text then replaces the view's text before the normal measure.
 */
package com.qu.browser.widget.autotextview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSplitTextView extends androidx.appcompat.widget.AppCompatTextView {
    private boolean mEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turning this off stops later splits, but text already split keeps the breaks inserted into
     * it.
     */
    public void setAutoSplitEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY // 精确数值， 如100dp 或 match_parent
                && this.getWidth() > 0 && this.getHeight() > 0 && mEnabled) {
            String result = autoSplitText(this); // 判断当宽度确定时，是否需要手动换行
            // An empty result, as for empty text, leaves the current text untouched.
            if (!TextUtils.isEmpty(result)) {
                this.setText(result);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param tv 判断当宽度确定时，是否需要手动换行
     * @return 返回手动换行后的字符串
     */
    private String autoSplitText(AppCompatTextView tv) {

        String rawText;
        rawText = tv.getText().toString(); // 原始文本
        Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
        float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度
        // 将原始文本按行拆分
        while (rawText.endsWith("\n")) {
            rawText = rawText.substring(0, rawText.length() - 1);
        }
        // Carriage returns are dropped so that \r\n line endings split the same way as \n.
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();

        for (String rawTextLine : rawTextLines) {

            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Trace with usable width 100 and every char 30 wide, line "abcd": a, b and c sum
                // to 90 and are kept; d brings the sum to 120, so a newline is appended, the width
                // resets and --i re-reads d onto the new line, giving "abc\nd".
                for (int i = 0; i != rawTextLine.length(); ++i) {
                    char ch = rawTextLine.charAt(i);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // A char wider than the usable width on its own still takes a line of its own.
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --i;
                    }
                }
            }
            sbNewText.append("\n");
        }

        // 把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }
}
