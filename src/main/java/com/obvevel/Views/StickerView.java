/*
 * Draws its drawable at a movable offset inside a view that fills its layer, centred once the view
 * has a width, and drags it with the finger. Every touch first rebuilds the picture rectangle
 * through pictureBounds. A down on the delete circle reports onDeleteClick, and a down inside the
 * picture reports onTop and, outside edit, onEdit; each move shifts the offset by the finger's
 * step. Returning false for downs elsewhere lets a view beneath take the gesture. A listener must
 * be set before a touch lands on the picture or its delete mark, since those calls reach it
 * without a null check.
 */
package com.obvevel.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker that spans its whole layer and draws its picture where the finger drags it. In edit it
 * shows a frame and a delete mark at the top-left corner. Touches outside the picture are not taken,
 * so a sticker below stays reachable.
 */
public class StickerView extends ImageView {

    /**
     * onDeleteClick carries no sticker, so the listener has to know which sticker it was attached
     * to.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * In pixels; it sizes both the drawn circle and the round hit area for delete, centred on the
     * picture's top-left corner.
     */
    private static final float DELETE_RADIUS = 24;

    private OperationListener operationListener;
    private boolean inEdit;
    /**
     * Stays false while the view's width is 0, so centring is retried on every call until layout;
     * a 400x600 view and a 100x50 picture give left 150, top 275.
     */
    private boolean placed;
    private float left, top, lastX, lastY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        deletePaint.setColor(Color.RED);
        deletePaint.setStyle(Paint.Style.FILL);
        deletePaint.setStrokeWidth(4);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Where the picture stands in this view; it starts centred. */
    private RectF pictureBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new RectF();
        }
        if (!placed) {
            left = (getWidth() - drawable.getIntrinsicWidth()) / 2f;
            top = (getHeight() - drawable.getIntrinsicHeight()) / 2f;
            placed = getWidth() > 0;
        }
        return new RectF(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = pictureBounds();
        drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        drawable.draw(canvas);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            canvas.drawCircle(bounds.left, bounds.top, DELETE_RADIUS, deletePaint);
            // Switched to white for the cross and back to red, so the next frame's circle is red
            // again.
            deletePaint.setColor(Color.WHITE);
            float arm = DELETE_RADIUS / 2;
            canvas.drawLine(bounds.left - arm, bounds.top - arm, bounds.left + arm, bounds.top + arm, deletePaint);
            canvas.drawLine(bounds.left - arm, bounds.top + arm, bounds.left + arm, bounds.top - arm, deletePaint);
            deletePaint.setColor(Color.RED);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        RectF bounds = pictureBounds();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tested before the picture bounds because three quarters of the circle lie
                // outside the picture.
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= DELETE_RADIUS) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    return false;
                }
                operationListener.onTop(this);
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                left += x - lastX;
                top += y - lastY;
                invalidate();
                break;
        }
        // Stored for every action, so the first move is measured from the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
