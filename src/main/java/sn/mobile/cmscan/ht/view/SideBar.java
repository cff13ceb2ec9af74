/*
 * Draws the labels of letters in equal horizontal bands down the view and turns touches into a
 * letter choice. onTouchEvent maps a touch's height to a band and records it in mChoose. Only when
 * the band changes does it notify the listener and fill the optional TextView. Lifting the finger
 * clears the choice. onDraw then paints the chosen band red and bold.
 */
package sn.mobile.cmscan.ht.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：A-Z和#从上到下排列。手指按住或滑到哪个字母，就把它报给监听并显示在
 * setTextView给的TextView上，抬起时隐藏。
 */
public class SideBar extends View {

    /**
     * letters.length sets the band count for both drawing and hit testing, so adding a label
     * changes both.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    private int mChoose = -1;   // 当前按住的字母，-1为没有
    /**
     * One Paint serves every label; color and bold are set again for each label, so the chosen
     * style does not carry over to the others.
     */
    private Paint mPaint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Example: a 540-pixel view gives bands of 20 and a text size of 14. C (i = 2) gets its
        // baseline at 40 + 16 = 56 and is centred by its measured width.
        float singleHeight = (float) getHeight() / letters.length;
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < letters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.RED : Color.GRAY);
            mPaint.setFakeBoldText(i == mChoose);
            float x = (width - mPaint.measureText(letters[i])) / 2;
            float y = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(letters[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 100 on a 540-pixel view gives 100 / 540 × 27 = 5, the letter F. The cast
        // truncates toward zero, so a touch less than a band above the top still gives A. A touch
        // at or below the bottom gives 27 or more and is ignored.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Moves within the band already chosen call no listener again.
                if (index != mChoose && index >= 0 && index < letters.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(letters[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view, so moves and the final
        // lift are seen.
        return true;
    }
}
