/*
 * Animates a view's 3D rotation: each frame interpolates an angle from fromDegrees to toDegrees,
 * rotates a Camera about the Y or X axis as PerspectiveFragment.orientation selects (no rotation
 * if it matches neither), and copies the result into the frame's matrix. The Camera is built in
 * initialize, which the framework calls before applyTransformation runs.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CameraRotateAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float pivotX;
	private final float pivotY;
	private Camera camera;

	public CameraRotateAnimation(float fromDegrees, float toDegrees,
                                 float pivotX, float pivotY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@SuppressLint({ "NewApi" })
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// Linear in interpolatedTime: going from 0 to 90, a time of 0.5 gives 45 degrees.
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);

		final float pivotX = this.pivotX;
		final float pivotY = this.pivotY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		camera.save();
		if (PerspectiveFragment.orientation=="Y") {
			camera.rotateY(degrees);
		}else if (PerspectiveFragment.orientation=="X")
		{
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();

			// Moving the pivot to the origin before the camera transform and back afterwards makes
			// the rotation turn about (pivotX, pivotY) rather than the view's top-left corner.
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);


	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
