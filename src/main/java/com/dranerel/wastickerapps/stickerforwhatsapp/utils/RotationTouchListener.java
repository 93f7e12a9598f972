package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move the view it is set on with one finger, and scale it and, when rotation is
 * enabled, turn it with two. Only the view's translation, scale and rotation change.
 */
public class RotationTouchListener implements View.OnTouchListener {

    private boolean rotationEnabled, dragPending;
    private float downX, downY, startTranslationX, startTranslationY;
    private float startDistance, startAngle, startScale, startRotation;

    public RotationTouchListener enableRotation(boolean enabled) {
        rotationEnabled = enabled;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPending = false;
                // Raw screen coordinates are used because the view moves under the finger. Its own
                // coordinates would shift with every translation step.
                startDrag(view, event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch baseline. A third finger leaves it as it
                // was.
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view carries on moving it from where it is at its next
                // move, so the view does not jump.
                dragPending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // This guards the division when both fingers went down on one point. Fingers
                    // 100 px apart at the start and 150 px apart now, at scale 1, give scale 1.5.
                    if (startDistance > 0) {
                        float scale = startScale * distance(event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    if (rotationEnabled) {
                        view.setRotation(startRotation + angle(event) - startAngle);
                    }
                } else if (dragPending) {
                    dragPending = false;
                    startDrag(view, event.getRawX(), event.getRawY());
                } else {
                    view.setTranslationX(startTranslationX + event.getRawX() - downX);
                    view.setTranslationY(startTranslationY + event.getRawY() - downY);
                }
                break;
        }
        // Claiming every event, ACTION_DOWN included, keeps the rest of the gesture coming to this
        // listener.
        return true;
    }

    private void startDrag(View view, float x, float y) {
        downX = x;
        downY = y;
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
