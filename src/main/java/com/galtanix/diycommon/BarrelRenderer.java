package com.galtanix.diycommon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.galtanix.diycommon.graphics.DrawStep;
import com.galtanix.diycommon.graphics.PaintEffects;

/**
 * Performs the barrel distortion on a background thread
 * and passes the image back to the EmoticonView using
 * {@link EmoticonView#setBarrelBitmap(Bitmap)}.
 *
 * {@link #startBarrel(android.graphics.Bitmap, int)} starts the background task to render the Bitmap.
 */
public class BarrelRenderer {

   /**
    * This renders off the UI thread and delivers the bitmap through onPostExecute on the UI
    * thread.
    */
   private class RenderTask extends AsyncTask<Bitmap, Void, Bitmap> {

      @Override
      protected Bitmap doInBackground(Bitmap... params) {
         return renderInBackground(params);
      }

      @Override
      protected void onPostExecute(Bitmap result) {
         deliverResult(result);
      }

      protected Bitmap renderInBackground(Bitmap... params) {
         return renderBarrel(params[0], barrelScale);
      }

      protected void deliverResult(Bitmap result) {
         view.setBarrelBitmap(result);
         // The flag is cleared only after delivery, so a shake during a render is ignored instead
         // of queued.
         rendering = false;
      }
   }

   /** Instance of the view calling the renderer */
   private EmoticonView view;

   /** Keeps track whether the render is running or not */
   private boolean rendering;

   /** Square size of the rendered image canvas */
   private int size;

   /** Factor that determines image distortion */
   private float barrelScale;

   /**
    * @param view The containing view that will receive the {@link Bitmap} result
    * @param size The square size of the image to render (must be equal to the view's)
    */
   public BarrelRenderer(EmoticonView view, int size) {
      this.view = view;
      this.size = size;
   }

   /**
    * Renders a barrel distortion of the emoticon.
    *
    * @param canvasBitmap The emoticon bitmap
    * @param scale The barrel scale determining how far to distort image
    */
   private Bitmap renderBarrel(Bitmap canvasBitmap, float scale) {

      // Work on a copy of the source bitmap
      Bitmap source = Bitmap.createBitmap(canvasBitmap);

      // 1.5x the size, like the view's canvas bitmap
      Bitmap target = Bitmap
            .createBitmap((int) (size * 1.5f), (int) (size * 1.5f), Bitmap.Config.ARGB_8888);

      Paint strokeRenderPaint = new Paint(view.strokePaint);

      // Draw the strokes onto the target
      Canvas canvas = new Canvas(target);

      canvas.drawColor(view.backgroundColor);

      // The quarter-size margin and the rotation pivot match EmoticonView.redraw so the strokes
      // land in the same place.
      canvas.translate(size * .25F, size * .25F);

      // This is locked against concurrent edits from the UI thread, such as a stroke being added
      // or undone.
      synchronized (view.steps) {
         for (DrawStep step : view.steps) {
            canvas.save();

            // Undo the rotation the stroke was drawn with
            canvas.rotate(-step.degrees, size / 2f, size / 2f);

            strokeRenderPaint.setColor(step.color);
            strokeRenderPaint.setStrokeWidth(step.width);
            PaintEffects.apply(strokeRenderPaint, step.effect);

            canvas.drawPath(step.path, strokeRenderPaint);

            canvas.restore();
         }
      }

      // Warp the source into the target
      target = BarrelWarp.warp(source, target, size, scale);

      return target;
   }

   /**
    * This method performs the barrel warp on the calling thread
    *
    * @param source The source image to transform into barrel shape
    * @param stage The number of transformations (level of scale)
    * @return The transformed {@link Bitmap}
    */
   public Bitmap barrel(Bitmap source, int stage) {
      float scale = BarrelWarp.scaleFor(stage);
      return renderBarrel(source, scale);
   }

   /**
    * This method starts an asynchronous barrel warp operation, and should be performed from the UI Thread
    *
    * @param canvasBitmap The source image to transform into barrel shape
    * @param nextBarrelLevel The number of transformations (level of scale)
    * @return If render has started
    */
   public boolean startBarrel(Bitmap canvasBitmap, int nextBarrelLevel) {
      boolean started;

      // Only one render runs at a time.
      if (!rendering) {
         rendering = true;

         barrelScale = BarrelWarp.scaleFor(nextBarrelLevel);

         // Stages whose scale reaches 1 are rejected. With STEP 0.00005 and a factor of 3 per
         // stage, stage 9 gives about 0.98 and stage 10 about 2.95.
         if (barrelScale < 1f) {
            new RenderTask().execute(canvasBitmap);
            started = true;
         } else {
            rendering = false;
            started = false;
         }
      } else {
         started = false;
      }

      return started;
   }
}
