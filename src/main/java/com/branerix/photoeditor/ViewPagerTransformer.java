/*
 * Applies one of four page-swipe effects to a ViewPager, fixed once in the constructor. ViewPager
 * calls transformPage for each visible page with its position relative to the centre: 0 is
 * centred, -1 is one full page to the left and 1 is one to the right. Each effect sets view
 * properties directly. All cases except FLOW reset alpha, translation and scale to neutral outside
 * their active range, because a view keeps whatever values were last set on it.
 */
package com.branerix.photoeditor;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * @description: ViewPager 自定义动画效果
 * 
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {
    private final TransitionType transitionType;

    public enum TransitionType {
        FLOW,
        DEPTH,
        ZOOM,
        SLIDE_OVER
    }

    /**
     * Creates a PageTransformer that uses a specified transition.
     *
     * @param transitionType the transition type for the effect
     */
    public ViewPagerTransformer(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {
        float translationX;
        float alpha;
        float scale;

        switch (transitionType) {
            case FLOW:
                // FLOW only rotates around the vertical axis: position 0.5 gives -15 degrees and
                // -1 gives 30.
                page.setRotationY((position) * -30);
                break;

            case SLIDE_OVER:
                scale = 1;
                alpha = 1;
                translationX = 0;

                // Only the page leaving to the left is changed. At -0.5, scale is 0.925, alpha is
                // 0.5 and translationX is half the width, which cancels the scroll so the next
                // page slides over this one.
                if (position < 0 && position > -1) {
                    scale = (Math.abs(Math.abs(position) - 1) * (1 - 0.85f)) + 0.85f;
                    // Alpha never drops below 0.35, even as the page nears -1.
                    alpha = Math.max(0.35f, 1 - Math.abs(position));
                    //noinspection SuspiciousNameCombination
                    float pageWidth = -page.getWidth();
                    float offsetx = pageWidth * position;

                    if (offsetx > pageWidth) {
                        translationX = offsetx;
                    }
                }

                page.setAlpha(alpha);
                page.setTranslationX(translationX);
                page.setScaleX(scale);
                page.setScaleY(scale);
                break;

            case DEPTH:
                alpha = 1;
                translationX = 0;
                scale = 1;

                // Only the incoming page on the right is changed. At 0.4, alpha is 0.6, scale is
                // 0.9 and translationX is -0.4 of the width, which holds the page in place while
                // it fades in and grows.
                if (position > 0 && position < 1) {
                    alpha = 1 - position;
                    //noinspection SuspiciousNameCombination
                    translationX = page.getWidth() * -position;
                    scale = ((1 - Math.abs(position)) * 0.25f) + 0.75f;
                }

                page.setAlpha(alpha);
                page.setTranslationX(translationX);
                page.setScaleX(scale);
                page.setScaleY(scale);
                break;

            case ZOOM:
                scale = 1;
                alpha = 1;
                translationX = 0;

                if (position >= -1 && position <= 1) {
                    float minScale = .85f;
                    float minAlpha = .5f;

                    // Scale shrinks with distance but stops at 0.85, which it reaches once
                    // |position| is 0.15 or more.
                    scale = Math.max(minScale, 1 - Math.abs(position));
                    float vMargin = page.getHeight() * (1 - scale) / 2;
                    float hMargin = page.getWidth() * (1 - scale) / 2;
                    //noinspection SuspiciousNameCombination
                    translationX = (position < 0) ? (hMargin - vMargin / 2) : (-hMargin + vMargin / 2);
                    // Maps scale 0.85..1 onto alpha 0.5..1, so scale 0.9 gives about 0.67.
                    alpha = (((scale - minScale) / (1f - minScale)) * (1f - minAlpha)) + minAlpha;
                }

                page.setAlpha(alpha);
                page.setTranslationX(translationX);
                page.setScaleX(scale);
                page.setScaleY(scale);
                break;
        }
    }
}
