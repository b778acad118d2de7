/*
 * Animates a view's layout height between zero and the height it had when the animation was built,
 * growing for OPEN and shrinking for CLOSE. The constructor records that end height and, for OPEN,
 * zeroes the height and makes the view visible before the first frame. Each frame writes the
 * interpolated height into the shared layout params and requests a layout. The final frame pins
 * the end state; for CLOSE it also hides the view and puts the params height back, so a later
 * animation starts from the original value.
 */
package com.melmedex.ninjaandzombies.freefull.google.global.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandCollapseAnimation extends Animation {
    public static int OPEN = 0;
    public static int CLOSE = 1;
    private View mAnimatedView;
    private int mEndHeight;
    private int mType;
    
	private int mScreenHeight = 0;
	private int mBannerHeight = 0;
	
	public ExpandCollapseAnimation(View view, int duration, int screen_height, int banner_height, int type) {
        setDuration(duration);
        mAnimatedView = view;
        // Read before the OPEN branch zeroes it, so this keeps the target height.
        mEndHeight = mAnimatedView.getLayoutParams().height;
        mType = type;
        mScreenHeight = screen_height;
        mBannerHeight = banner_height;
        if (mType == OPEN) {
            // start collapsed and grow towards the original height
            mAnimatedView.getLayoutParams().height = 0;
            mAnimatedView.setVisibility(View.VISIBLE);
        }
        System.out.println("COCOS2DX : ExpandCollapseAnimation mEndHeight= "+mEndHeight+" / mBannerHeight="+mBannerHeight+"");
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            if (mType == OPEN) {
            	// Example: an end height of 200 at time 0.25 gives 50.
            	mAnimatedView.getLayoutParams().height = (int)(mEndHeight * interpolatedTime);
            	System.out.println("COCOS2DX : OPEN ExpandCollapseAnimation mAnimatedView.getLayoutParams().height= "+mAnimatedView.getLayoutParams().height);
            } else {
                // Example: an end height of 200 at time 0.25 gives 200 - 50 = 150.
                mAnimatedView.getLayoutParams().height = mEndHeight - (int) (mEndHeight * interpolatedTime);
                System.out.println("COCOS2DX : CLOSE ExpandCollapseAnimation mAnimatedView.getLayoutParams().height= "+mAnimatedView.getLayoutParams().height);
            }
            mAnimatedView.requestLayout();
        } else {
            if (mType == OPEN) {
            	// Sets the exact end height, because truncation at the last frame below 1.0 can
            	// leave it a pixel short.
            	mAnimatedView.getLayoutParams().height = mEndHeight;
                mAnimatedView.requestLayout();
                System.out.println("COCOS2DX : OPEN else height= "+mAnimatedView.getLayoutParams().height);
            } else {
            	// hide the view, then restore its height for the next animation
            	mAnimatedView.getLayoutParams().height = 0;
            	mAnimatedView.setVisibility(View.GONE);
                mAnimatedView.requestLayout();
                mAnimatedView.getLayoutParams().height = mEndHeight;
                System.out.println("COCOS2DX : Close else height= "+mAnimatedView.getLayoutParams().height);
            }
        }
    }    
}
