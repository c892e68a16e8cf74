/*
 * Builds a square badge that shows an amount and a caption taken from XML attributes, and keeps
 * the whole view bobbing up and down. The constructor copies the styled attributes into fields.
 * The Context overload of initView then inflates the layout, passes it to the View overload to
 * apply those fields, and builds the animation. mAnimatorSet lets window attach and detach restart
 * or cancel that animation, and setHongBao and setHongBaoDes replace the two texts later.
 */
package com.qu.browser.view.coins;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qu.browser.R;
import com.qu.browser.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PuzzleHongBaoView extends LinearLayout {

    private int mPuzzleWidth;
    private Drawable mPuzzleIcon;
    private String mPuzzleHongBao;
    private int mPuzzleHongBaoTextSize;
    private Drawable mPuzzleHongBaoBg;
    private String mPuzzleDes;
    private int mPuzzleDesTextSize;
    private int mPuzzleDesTextColor;
    private int mPuzzleAnimDelay;
    private AnimatorSet mAnimatorSet;

    private LinearLayout mRlLayout;
    private TextView mTvPuzzleHongBao;
    private TextView mTvPuzzleDes;

    public PuzzleHongBaoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Absent attributes fall back to defaults: the width to CommonUtils.dp2px for 48, text
        // sizes to 20 and 14, the caption color to main_puzzle_hongbao_text_color and the delay to
        // 500 ms, while drawables and strings stay null.
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.PuzzleHongBaoView);
        try {

            mPuzzleWidth = (int) t.getDimension(R.styleable.PuzzleHongBaoView_puzzle_width, CommonUtils.dp2px(getContext(), 48.0F));
            mPuzzleIcon = t.getDrawable(R.styleable.PuzzleHongBaoView_puzzle_icon);
            mPuzzleHongBao = t.getString(R.styleable.PuzzleHongBaoView_puzzle_hongbao);
            mPuzzleHongBaoTextSize = t.getInteger(R.styleable.PuzzleHongBaoView_puzzle_hongbao_text_size, 20);
            mPuzzleHongBaoBg = t.getDrawable(R.styleable.PuzzleHongBaoView_puzzle_hongbao_background);
            mPuzzleDes = t.getString(R.styleable.PuzzleHongBaoView_puzzle_des);
            mPuzzleDesTextSize = t.getInteger(R.styleable.PuzzleHongBaoView_puzzle_des_text_size, 14);
            mPuzzleDesTextColor = t.getColor(R.styleable.PuzzleHongBaoView_puzzle_des_text_color, ContextCompat.getColor(context,R.color.main_puzzle_hongbao_text_color));
            mPuzzleAnimDelay = t.getInteger(R.styleable.PuzzleHongBaoView_puzzle_anim_delay, 500);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws, so every value
            // must be copied out before this point.
            t.recycle();
        }

        initView(context);
    }

    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_puzzle_hongbao, null);
        // Inflating with a null root drops the layout's own root size attributes, so wrap-content
        // params are set here before adding.
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        initView(view);
        addView(view);

        List<Animator> animators = new ArrayList<>();
        // 上下抖动动画
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this, "translationY", -6, 6, -6);
        // translationY moves between -6 and 6 pixels: each 2000 ms pass runs -6 to 6 to -6,
        // REVERSE plays the next pass backwards, and repeat -1 keeps it going until cancelled.
        translationAnimator.setDuration(2000);
        translationAnimator.setRepeatCount(-1);
        translationAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        translationAnimator.start();
        animators.add(translationAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // The start delay applies on every start of the set, including restarts from
        // onAttachedToWindow.
        animatorSet.setStartDelay(mPuzzleAnimDelay);
        animatorSet.start();
        mAnimatorSet = animatorSet;
    }

    private void initView(View view) {

        mRlLayout = view.findViewById(R.id.ll_layout);
        mTvPuzzleHongBao = view.findViewById(R.id.tv_puzzle_hongbao);
        mTvPuzzleDes = view.findViewById(R.id.tv_puzzle_des);

        // set size
        LayoutParams layoutParams = (LayoutParams) mRlLayout.getLayoutParams();
        // Width and height both take mPuzzleWidth, so the container is square; the cast needs
        // ll_layout's parent in the inflated layout to be a LinearLayout.
        layoutParams.width = mPuzzleWidth;
        layoutParams.height = mPuzzleWidth;
        mRlLayout.setLayoutParams(layoutParams);

        // A null drawable or string, or a zero size or color, keeps what the layout file sets;
        // because the sizes default to 20 and 14 sp, they override the layout unless XML gives 0.
        if (mPuzzleIcon != null){
            mRlLayout.setBackground(mPuzzleIcon);
        }
        if (mPuzzleHongBao != null) {
            mTvPuzzleHongBao.setText(mPuzzleHongBao);
        }
        if (mPuzzleHongBaoTextSize != 0) {
            mTvPuzzleHongBao.setTextSize(mPuzzleHongBaoTextSize);
        }
        if (mPuzzleHongBaoBg != null) {
            mTvPuzzleHongBao.setBackground(mPuzzleHongBaoBg);
        }

        if (mPuzzleDes != null) {
            mTvPuzzleDes.setText(mPuzzleDes);
        }
        if (mPuzzleDesTextSize != 0) {
            mTvPuzzleDes.setTextSize(mPuzzleDesTextSize);
        }
        if (mPuzzleDesTextColor != 0) {
            mTvPuzzleDes.setTextColor(mPuzzleDesTextColor);
        }
    }

    public void setHongBao(String hongBao){
        mTvPuzzleHongBao.setText(hongBao);
    }

    public void setHongBaoDes(String des){
        mTvPuzzleDes.setText(des);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check keeps a set that is already running or waiting out its delay from
        // being restarted.
        if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the endless animation while the view is off screen.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }
}
