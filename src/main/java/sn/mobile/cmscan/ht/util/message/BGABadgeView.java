/*
 * ImageView that draws a rounded badge over its own image, sized from the text and padding and
 * placed against the right edge. Style attributes set the colours, border, padding, margins,
 * gravity and text size. The show methods only set the state and invalidate; onDraw measures and
 * draws on every pass.
 */
package sn.mobile.cmscan.ht.util.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import sn.mobile.cmscan.ht.activity.R;

/**
 * 带徽章的图标：图标由布局的src给出，徽章画在右侧（上/中/下由badge_gravity定），
 * 可以是一个圆点或一段文字（如未读消息数）。
 */
public class BGABadgeView extends ImageView {

    /**
     * Values of badge_gravity. Any other value puts the badge at the bottom right.
     */
    private static final int GRAVITY_RIGHT_TOP = 0;
    private static final int GRAVITY_RIGHT_CENTER = 1;

    private int mBgColor;
    private int mTextColor;
    private int mBorderColor;
    private int mBorderWidth;
    private int mPadding;
    private int mHorizontalMargin;
    private int mVerticalMargin;
    private int mGravity;
    /**
     * One paint draws the border, the background and the text, so onDraw sets its colour before
     * each draw.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    private boolean mIsShowBadge = false;
    private String mBadgeText;      // null时显示圆点

    public BGABadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BGABadgeView);
        mBgColor = typedArray.getColor(R.styleable.BGABadgeView_badge_bgColor, Color.RED);
        mTextColor = typedArray.getColor(R.styleable.BGABadgeView_badge_textColor, Color.WHITE);
        mBorderColor = typedArray.getColor(R.styleable.BGABadgeView_badge_borderColor, Color.WHITE);
        mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.BGABadgeView_badge_borderWidth, 0);
        mPadding = typedArray.getDimensionPixelSize(R.styleable.BGABadgeView_badge_padding, dp2px(4));
        mHorizontalMargin = typedArray.getDimensionPixelSize(R.styleable.BGABadgeView_badge_horizontalMargin, dp2px(4));
        mVerticalMargin = typedArray.getDimensionPixelSize(R.styleable.BGABadgeView_badge_verticalMargin, dp2px(4));
        mGravity = typedArray.getInt(R.styleable.BGABadgeView_badge_gravity, GRAVITY_RIGHT_TOP);
        // The text size is kept on the paint because onDraw measures with it.
        mPaint.setTextSize(typedArray.getDimensionPixelSize(R.styleable.BGABadgeView_badge_textSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics())));
        typedArray.recycle();
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    //显示圆点徽章
    public void showCirclePointBadge() {
        mBadgeText = null;
        mIsShowBadge = true;
        invalidate();
    }

    //显示文字徽章
    public void showTextBadge(String badgeText) {
        mBadgeText = badgeText;
        mIsShowBadge = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsShowBadge) {
            return;
        }
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Full line height from ascent to descent, used as the text badge's content height.
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // A point is as wide as it is high; a text badge is at least that wide.
        float height = mBadgeText == null ? mPadding * 2 : textHeight + mPadding * 2;
        // Example with 4 px padding: a point is 8 by 8. Text 20 px wide and 14 px high gives a
        // badge 28 wide and 22 high, and a narrower text is still 22 wide.
        float width = mBadgeText == null ? height : Math.max(height, mPaint.measureText(mBadgeText) + mPadding * 2);
        float top;
        if (mGravity == GRAVITY_RIGHT_TOP) {
            top = mVerticalMargin;
        } else if (mGravity == GRAVITY_RIGHT_CENTER) {
            top = (getHeight() - height) / 2;
        } else {
            // Bottom: the vertical margin is kept from the lower edge.
            top = getHeight() - height - mVerticalMargin;
        }
        float right = getWidth() - mHorizontalMargin;
        mRect.set(right - width, top, right, top + height);
        if (mBorderWidth > 0) {
            mPaint.setColor(mBorderColor);
            // The border fills the whole rounded rectangle, and the inset leaves a ring of border
            // width around the fill. A radius of half the height gives round ends.
            canvas.drawRoundRect(mRect, height / 2, height / 2, mPaint);
            mRect.inset(mBorderWidth, mBorderWidth);
        }
        mPaint.setColor(mBgColor);
        // The radius comes from the inset rectangle so the fill keeps round ends.
        canvas.drawRoundRect(mRect, mRect.height() / 2, mRect.height() / 2, mPaint);
        if (mBadgeText != null) {
            mPaint.setColor(mTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Centred on x. Moving the baseline by half of -(ascent+descent) centres the glyphs
            // vertically.
            canvas.drawText(mBadgeText, mRect.centerX(), mRect.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2, mPaint);
        }
    }
}
