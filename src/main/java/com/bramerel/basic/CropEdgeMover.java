/*
 * Drags the whole crop window: moveAndSnap shifts all four CropEdge positions by one offset, so
 * the window's centre lands on the touch point and its size stays the same. It then corrects each
 * axis separately when an edge reports it is beyond the bounds.
 */
package com.bramerel.basic;

import android.graphics.Rect;

class CropEdgeMover extends CropHandler {

  CropEdgeMover() {
    super(null, null);
  }

  @Override
  void moveEdges(float offsetX, float offsetY, float offsetZ, Rect bounds, float minWidth) {
    // offsetZ is not used, and minWidth is passed on as the max argument of moveAndSnap.
    moveAndSnap(offsetX, offsetY, bounds, minWidth);
  }

  @Override
  void moveAndSnap(float x, float y, Rect bounds, float max) {
    float leftPos = CropEdge.LEFT.getPosition();
    float topPos = CropEdge.TOP.getPosition();
    float rightPos = CropEdge.RIGHT.getPosition();
    float bottomPos = CropEdge.BOTTOM.getPosition();

    // distance from the current window center to the touch point
    float deltaX = x - (leftPos + rightPos) / 2f;
    float deltaY = y - (topPos + bottomPos) / 2f;

    // For example, with left 100, right 300 and touch x 250, the centre is 200 and deltaX is 50,
    // so the edges become 150 and 350.
    CropEdge.LEFT.setPosition(leftPos + deltaX);
    CropEdge.TOP.setPosition(topPos + deltaY);
    CropEdge.RIGHT.setPosition(rightPos + deltaX);
    CropEdge.BOTTOM.setPosition(bottomPos + deltaY);

    // Per axis, only one edge is checked as the trigger. The else-if looks at the right edge only
    // when the left edge is within the bounds, and the opposite edge is then set from the crossing
    // edge's getSnapPosition.
    if (CropEdge.LEFT.isBeyond(bounds, max)) {
      CropEdge.RIGHT.setPosition(CropEdge.LEFT.getSnapPosition(bounds));
    } else if (CropEdge.RIGHT.isBeyond(bounds, max)) {
      CropEdge.LEFT.setPosition(CropEdge.RIGHT.getSnapPosition(bounds));
    }

    if (CropEdge.TOP.isBeyond(bounds, max)) {
      CropEdge.BOTTOM.setPosition(CropEdge.TOP.getSnapPosition(bounds));
    } else if (CropEdge.BOTTOM.isBeyond(bounds, max)) {
      CropEdge.TOP.setPosition(CropEdge.BOTTOM.getSnapPosition(bounds));
    }
  }
}
