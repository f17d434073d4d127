package com.galtanix.diycommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.galtanix.babydiy.R;
import com.galtanix.commons.io.IoUtils;
import com.galtanix.commons.shake.ShakeDetector;
import com.galtanix.commons.util.DensityUtil;
import com.galtanix.diycommon.util.PrefsReader;
import com.galtanix.diycommon.util.SoundPlayer;
import com.galtanix.diycommon.graphics.DrawStep;
import com.galtanix.diycommon.graphics.PaintEffects;
import com.galtanix.diycommon.graphics.SerializablePath;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public abstract class EmoticonView extends View
      implements SensorEventListener, ShakeDetector.OnShakeListener {

   /** Listens for fling gestures made on the custom view */
   private class FlingListener extends GestureDetector.SimpleOnGestureListener {

      @Override
      public boolean onDown(MotionEvent e) {
         // Returning true here lets the detector receive the rest of the gesture; otherwise
         // onFling would never be called.
         return true;
      }

      /**
       * Used to detect the fling gesture
       */
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

         // Gather the coordinates at which the fling started
         int x1 = (int) e1.getX();
         int y1 = (int) e1.getY();

         // Store the coordinates for where the fling ended
         int x2 = (int) e2.getX();
         int y2 = (int) e2.getY();

         // How far away, in our own space
         int dist = (int) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));

         // How fast
         int vel = (int) Math.sqrt(Math.pow(velocityX, 2) + Math.pow(velocityY, 2));

         // Minimum distance ignored (too short of a gesture)
         if (dist < (size * .25)) return false;

         // Minimum speed ignored (too slow a gesture)
         if (vel < 200) return false;

         // Check for overlay action selection
         int action = overlay.hitTestSegment(x1, y1, x2, y2);

         // A return value of -1 from hitTestSegment means the fling crossed no segment, so the
         // gesture is not consumed.
         if (action == -1) {
            return false;
         } else {

            // If a barrel distortion is shown, undo it instead of changing the face
            if (!barrelReady) {
               soundPlayer.playSwipe();

               // Rotations past ±45 degrees turn the screen sideways, so the vertical direction of
               // the swipe decides instead of the horizontal one. Past -45 the test is reversed
               // because the view is turned the other way.
               if (rotateDegrees > 45) {
                  if (y1 < y2) {
                     faceDrawable.previousPart(action);
                  } else {
                     faceDrawable.nextPart(action);
                  }
               } else if (rotateDegrees < -45) {
                  if (y1 > y2) {
                     faceDrawable.previousPart(action);
                  } else {
                     faceDrawable.nextPart(action);
                  }
               } else {
                  // When roughly upright, a left-to-right fling moves the part back and a
                  // right-to-left fling moves it on.
                  if (x1 < x2) {
                     faceDrawable.previousPart(action);
                  } else {
                     faceDrawable.nextPart(action);
                  }
               }

               redraw();

            } else {
               soundPlayer.playUndo();
               clearBarrelBitmap();
            }

            // Redraw view
            invalidate();

            return true;
         }
      }
   }

   /**
    * Background color
    */
   protected int backgroundColor = Color.WHITE;

   /**
    * All lines drawn are stored in this list, so they can be redrawn. Access is
    * synchronized because the barrel image is drawn on a separate thread.
    */
   protected ArrayList<DrawStep> steps = new ArrayList<DrawStep>(10);

   /**
    * Customizable drawable used to create the face
    */
   protected EmoticonDrawable faceDrawable;

   /**
    * The bitmap that we actually paint to
    */
   protected Bitmap canvasBitmap;

   /**
    * The rendered barrel-distorted image
    */
   protected Bitmap barrelBitmap;

   /**
    * Center of the view, used as pivot for rotations
    */
   private float center;

   /**
    * Whether the view has been set up after being attached
    */
   private boolean attached;

   /**
    * Whether canvasBitmap holds the current drawing
    */
   private boolean bitmapValid;

   /**
    * Whether a barrel distortion is active
    */
   protected boolean barrelReady;

   /**
    * The current level barrel distortion stage.
    * Used to calculate the next level
    */
   protected int barrelLevel;

   /**
    * Gesture detector (reads gesture started on this view)
    */
   private GestureDetector gestureDetector;

   /**
    * Normal Paint object used to draw bitmap to canvas
    */
   final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

   /**
    * Current rotation in degrees, from the orientation sensor
    */
   private float rotateDegrees;

   /**
    * This is the thickness of the pen used to draw
    * In pixels for high accuracy, but set with UI in DP
    * (which is converted to pixels and set here)
    */
   private float drawWidth;

   /**
    * Paint used for strokes
    */
   final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

   /**
    * Current stroke color
    */
   private int drawColor = Color.RED;

   /**
    * Current stroke effect
    */
   private int drawEffect;

   /**
    * Path object containing current stroke
    */
   private final SerializablePath currentPath = new SerializablePath();

   /**
    * Current mode: 1 = face mode (gestures), 2 = draw mode
    */
   private int mode = 1;

   /**
    * Last known x/y used to calculate bezier
    */
   private float lastX, lastY;

   /**
    * Time of the last rotation update, used to throttle sensor updates
    */
   private long lastSensorTime;

   /**
    * The rotation sensor, allowing mobile to rotate the view
    */
   private Sensor rotationSensor;

   /**
    * Controller for barrel bitmap rendering
    */
   protected BarrelRenderer barrelRenderer;

   /**
    * Interface for the Android sensor manager
    */
   private SensorManager sensorManager;

   /**
    * Overlay guide drawn in face mode, rotated with the view
    */
   protected final RotatingGuide overlay = new RotatingGuide(getContext());

   /**
    * Size of the view in pixels
    */
   protected int size = -1;

   private final SoundPlayer soundPlayer = new SoundPlayer();

   private final ShakeDetector shakeDetector = new ShakeDetector(800, 2);

   public EmoticonView(Context context) {
      super(context);
   }

   public EmoticonView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public EmoticonView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   /**
    * Redraws canvasBitmap from the face drawable and the strokes in {@link #steps}.
    */
   protected synchronized void redraw() {

      Canvas canvas = new Canvas(canvasBitmap);

      canvas.drawColor(backgroundColor);

      // The bitmap is 1.5x the view size, so a quarter-size offset on each side centers the face.
      // For example, a 400 px view gives a 600 px bitmap with a 100 px margin.
      int margin = (int)(size * .25F);

      canvas.translate(margin, margin);

      // Draw the face first
      faceDrawable.draw(canvas);

      // This copies the shared stroke paint so per-step color, width and effect never change the
      // live pen.
      Paint strokeRenderPaint = new Paint(strokePaint);

      for (DrawStep step : steps) {
         canvas.save();

         // Undo the rotation the stroke was drawn with
         canvas.rotate(-step.degrees, center, center);

         strokeRenderPaint.setColor(step.color);
         strokeRenderPaint.setStrokeWidth(step.width);
         PaintEffects.apply(strokeRenderPaint, step.effect);

         canvas.drawPath(step.path, strokeRenderPaint);

         canvas.restore();
      }

      // This is cleared by loadDrawing so that drawContent rebuilds the bitmap from the loaded
      // steps before its next paint.
      bitmapValid = true;
   }

   /**
    * Clears and re-renders the canvas
    */
   public synchronized void reset() {

      // Passing false here skips the redraw and barrel clear that setBackgroundColor would do,
      // because reset does both itself below.
      setBackgroundColor(Color.WHITE, false);
      setDrawColor(Color.RED);
      setDrawWidthByDp(8);
      setDrawEffect(0);

      // The steps list is locked on its own monitor as well as this view's, because the barrel
      // renderer iterates it from a background thread while holding only that lock.
      synchronized (steps) {
         steps.clear();
      }

      faceDrawable.resetAll();

      // Segments: 0 = face, 1 = eyes, 2 = mouth
      overlay.setSegmentEnabled(0, true);
      overlay.setSegmentEnabled(1, true);
      overlay.setSegmentEnabled(2, true);

      redraw();

      clearBarrelBitmap();

      setMode(1);
   }

   protected synchronized void clearBarrelBitmap() {
      barrelReady = false;
      barrelLevel = 0;

      if (barrelBitmap != null) {
         barrelBitmap.recycle();
         barrelBitmap = null;
      }
   }

   /**
    * Starts a new stroke
    */
   private void startStroke(float x, float y) {
      // If barrel is ready, the next touch undos it
      if (!barrelReady) {
         currentPath.reset();
         currentPath.moveTo(x, y);
         lastX = x;
         lastY = y;
      } else {
         soundPlayer.playUndo();
         clearBarrelBitmap();

         // Setting -1 makes extendStroke ignore the moves of the touch that dismissed the barrel,
         // so it adds no stray lines.
         lastX = -1;
         lastY = -1;
      }
   }

   /**
    * Ends current stroke
    */
   private synchronized void finishStroke() {
      // A tap with no movement leaves the path without a segment, so no step is stored.
      if (!currentPath.isEmpty() && !currentPath.ps.isEmpty()) {

         synchronized (steps) {
            // The rotation at draw time is stored so redraw can undo it and keep the stroke fixed
            // to the face.
            steps.add(
                  new DrawStep(currentPath, drawColor, drawWidth, drawEffect, rotateDegrees));
         }

         // The path is reset after it is handed to DrawStep; if DrawStep keeps this same instance,
         // the stored stroke is emptied too.
         currentPath.reset();

         redraw();
      }
   }


   /**
    * Adds a curve from the last point to the current point
    */
   private void extendStroke(float x, float y) {
      // A value of -1 marks a stroke that has not started, as set by startStroke after dismissing
      // a barrel.
      if (lastX != -1 && lastY != -1) {

         float dX = Math.abs(x - lastX);
         float dY = Math.abs(y - lastY);

         // Moves under 4 px on both axes are dropped, which thins out points and smooths the
         // curve.
         if (dX >= 4 || dY >= 4) {
            // The curve ends at the midpoint between points and uses the last point as control, so
            // joined segments stay tangent-continuous.
            currentPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            lastX = x;
            lastY = y;
         }
      }
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   /**
    * Called when the view is attached to a window.
    * Sets up the gesture detector and the paints once
    */
   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();

      // The guard keeps the detector and paint setup to one run even if the view is attached
      // again.
      if (!attached) {
         attached = true;

         // Initiate gesture detector
         gestureDetector = new GestureDetector(new FlingListener());

         // Filter bitmaps when scaling
         bitmapPaint.setFilterBitmap(true);

         // Set up brush
         strokePaint.setFilterBitmap(true);
         strokePaint.setStrokeCap(Paint.Cap.ROUND);
         strokePaint.setStrokeJoin(Paint.Join.ROUND);
         strokePaint.setStyle(Paint.Style.STROKE);
      }
   }

   /**
    * Called when view is detached
    */
   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();

      if (attached) {
         attached = false;
      }
   }

   /**
    * Draws the current canvas to the screen
    */
   @Override
   protected synchronized void onDraw(Canvas canvas) {
      drawContent(canvas);

      // Face mode
      if (mode == 1) {
         overlay.draw(canvas);
      }
   }

   /**
    * Called with the actual dimensions of the view (between minimal and maximal
    * width and height).
    */
   @Override
   protected synchronized void onMeasure(int widthMeasureSpec,
         int heightMeasureSpec) {

      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      // The view is kept square at the smaller of the two offered sizes.
      int dimension = width < height ? width : height;

      setMeasuredDimension(dimension, dimension);

      // Anything smaller than what we can draw should be ignored
      if ((size != dimension || canvasBitmap == null) && dimension > 48) {

         // On the first measure size is still -1, so the ratio is negative. It reaches rescale
         // only if steps were already loaded, for example from loadDrawing before layout.
         float scaleRatio = ((float)dimension / size);
         size = dimension;
         center = size / 2F;

         faceDrawable.setBounds(new Rect(0, 0, dimension, dimension));
         overlay.setSize(dimension);
         overlay.setRotation(rotateDegrees);

         // 1.5x the view size, leaving a margin around the face
         canvasBitmap = Bitmap
               .createBitmap((int) (dimension * 1.5f), (int) (dimension * 1.5f),
                     Bitmap.Config.ARGB_8888);

         // The renderer captures the size, so it must be recreated whenever the size changes.
         barrelRenderer = new BarrelRenderer(this, dimension);

         // Convert all the paths to fit the new resolution
         if (!steps.isEmpty()) {
            for (DrawStep step : steps)
               step.path.rescale(scaleRatio);
         }

         // An active barrel image is scaled by the same ratio so it stays aligned with the
         // rescaled strokes.
         if (barrelReady && barrelBitmap != null) {
            barrelBitmap = Bitmap.createScaledBitmap(barrelBitmap,
                  (int) (barrelBitmap.getWidth() * scaleRatio),
                  (int) (barrelBitmap.getHeight() * scaleRatio), true);
         }

         redraw();
      }
   }

   /**
    * Rotates the view when the orientation changes
    */
   @Override
   public void onSensorChanged(SensorEvent event) {
      if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

         long now = System.currentTimeMillis();

         // Only in face mode, and at most every 300 ms
         if (mode == 1 && now - lastSensorTime > 300) {
            // values[2] is the roll angle reported by TYPE_ORIENTATION.
            setRotateDegrees(event.values[2]);

            // Redraw canvas in new rotation
            invalidate();

            // Wait n milliseconds before updating again
            lastSensorTime = now;
         }
      }
   }

   /**
    * Set the color to draw paths
    */
   public void setDrawColor(int color) {
      drawColor = color;
      strokePaint.setColor(drawColor);
   }

   public void setDrawEffect(int effect) {
      drawEffect = effect;
      PaintEffects.apply(strokePaint, drawEffect);
   }

   /**
    * Set the thickness of the stroke.
    * This value will be converted from dp to pixels,
    * for smooth drawing during rotations and in small resolutions.
    */
   public void setDrawWidthByDp(int width) {
      // Widths below 1 dp are clamped to 1 so the stroke never disappears.
      if (width < 1) width = 1;
      drawWidth = DensityUtil.dpToPx(getContext(), width);
      strokePaint.setStrokeWidth(drawWidth);
      // The effect is reapplied because it may depend on the stroke width.
      PaintEffects.apply(strokePaint, drawEffect);
   }

   /**
    * Draws the canvas bitmap rotated, then the current stroke
    */
   private synchronized void drawContent(Canvas canvas) {
      // Nothing is drawn until onMeasure has created the bitmap.
      if (canvasBitmap != null) {
         // Recreate the bitmap if we know its is invalid/lost
         if (!bitmapValid) {
            faceDrawable.redraw();
            redraw();
         }

         // Paint background color before we draw the bitmap
         canvas.drawColor(backgroundColor);

         // Rotate canvas by the current device rotation
         canvas.rotate(rotateDegrees, center, center);

         // Offset by the margin of the enlarged bitmap
         int margin = (int)(-size * .25F);

         if (barrelReady && barrelBitmap != null) {
            canvas.drawBitmap(barrelBitmap, margin, margin, bitmapPaint);
         } else {
            canvas.drawBitmap(canvasBitmap, margin, margin, bitmapPaint);
         }

         // Rotate canvas back so we can draw the line straight
         canvas.rotate(-rotateDegrees, center, center);

         // Draw the line accounting for rotation
         canvas.drawPath(currentPath, strokePaint);
      }
   }

   /**
    * Process user touch events. In face mode gestures are detected,
    * in draw mode strokes are drawn.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // If in face mode, we check for fling gestures
      if (mode == 1) {
         // Face mode only reacts to flings; all touches are routed to the gesture detector.
         return gestureDetector.onTouchEvent(event);

      }
      // If in draw mode, paint lines as appropriate
      else if (mode == 2) {
         switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            startStroke(event.getX(), event.getY());
            break;
         case MotionEvent.ACTION_MOVE:
            extendStroke(event.getX(), event.getY());
            break;
         case MotionEvent.ACTION_UP:
            finishStroke();
            break;
         }

         // Redraw
         invalidate();

         return true;
      }
      return true;
   }

   private void setRotateDegrees(float degree) {
      rotateDegrees = degree;
      overlay.setRotation(degree);
   }

   /**
    * Sets the background color; redraws when update is true
    */
   public synchronized void setBackgroundColor(int color, boolean update) {
      backgroundColor = color;

      if (update) {
         redraw();
         clearBarrelBitmap();
         invalidate();
      }
   }

   public void release() {
      if (sensorManager != null) {
         if (rotationSensor != null) {
            sensorManager.unregisterListener(this, rotationSensor);
            rotationSensor = null;
         }
         sensorManager = null;
      }

      shakeDetector.stop();

      soundPlayer.release();

      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
      editor.putInt("color", drawColor);
      editor.putInt("effect", drawEffect);
      // commit() writes synchronously, so the preferences are stored before release returns.
      editor.commit();

      // This is saved last, after sensors and sounds are released.
      saveDrawing();
   }

   /**
    * Registers the sensors, applies the preferences and loads the saved drawing
    */
   public void start() {
      sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

      if (sensorManager != null) {
         if (PrefsReader.isRotate(getContext())) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (rotationSensor != null) {
               sensorManager
                     .registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
         }

         if (PrefsReader.isShake(getContext())) {
            shakeDetector.start(getContext(), this);
         }
      }

      soundPlayer.load(getContext());

      // Set it to upright if we don't have the rotation sensor
      if (rotationSensor == null) setRotateDegrees(0);

      overlay.setArrowsVisible(PrefsReader.isSwipeIndicator(getContext()));
      overlay.setLinesVisible(PrefsReader.isDashedLine(getContext()));

      setDrawColor(PrefsReader.getColor(getContext()));
      setDrawEffect(PrefsReader.getEffect(getContext()));

      // This runs after the preferences are applied; a loaded drawing replaces the steps and face
      // state but not the pen color or effect.
      loadDrawing();
   }

   public boolean isLayerVisible(int layer) {
      return faceDrawable.isLayerVisible(layer);
   }

   public synchronized void setLayerVisible(int layer, boolean visible) {
      if (visible) {
         soundPlayer.playVisible();
      } else {
         soundPlayer.playInvisible();
      }

      faceDrawable.setLayerVisible(layer, visible);
      overlay.setSegmentEnabled(layer, visible);

      redraw();
      clearBarrelBitmap();
      invalidate();
   }

   /**
    * Renders the current view content into a new bitmap
    */
   public Bitmap getBitmap() {
      // This requires onMeasure to have run, because size is -1 before it and the bitmap creation
      // would fail.
      Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      drawContent(new Canvas(b));
      return b;
   }

   /**
    * Get the background color
    */
   public int getBackgroundColor() {
      return backgroundColor;
   }

   /**
    * Get the color to draw paths
    */
   public int getDrawColor() {
      return drawColor;
   }

   /**
    * Get the effect to draw paths
    */
   public int getDrawEffect() {
      return drawEffect;
   }

   /**
    * Get the thickness of the stroke
    */
   public float getDrawWidth() {
      return drawWidth;
   }

   /**
    * Loads previous drawing and sets appropriate variables
    */
   private synchronized void loadDrawing() {
      ObjectInputStream input = null;
      try {
         input = new ObjectInputStream(
               new BufferedInputStream(getContext().openFileInput("emoticon.dat"),
                     8192));

         EmoticonData data = ((EmoticonData) input.readObject());

         // The saved state is applied only when hasImages returns true for the saved values.
         if (faceDrawable.hasImages(data.f, data.e, data.m)) {
            // Only apply the saved state if it differs from the current one
            if (backgroundColor != data.b || steps.hashCode() != data.dh.hashCode()
                  || faceDrawable.eyesIndex != data.e
                  || faceDrawable.eyesVisible != data.ev || faceDrawable.faceIndex != data.f
                  || faceDrawable.faceVisible != data.fv || faceDrawable.mouthIndex != data.m
                  || faceDrawable.mouthVisible != data.mv) {

               bitmapValid = false;

               clearBarrelBitmap();

               backgroundColor = data.b;
               // The loaded list replaces the old one, so the list the renderer locks is now a
               // different instance.
               steps = data.dh;
               faceDrawable.eyesIndex = data.e;
               faceDrawable.eyesVisible = data.ev;
               faceDrawable.faceIndex = data.f;
               faceDrawable.faceVisible = data.fv;
               faceDrawable.mouthIndex = data.m;
               faceDrawable.mouthVisible = data.mv;

               overlay.setSegmentEnabled(0, data.fv);
               overlay.setSegmentEnabled(1, data.ev);
               overlay.setSegmentEnabled(2, data.mv);

               // Paths are saved at the old size data.s and rescaled to the current size. If the
               // view has not been measured yet, the saved size is adopted instead.
               if (size != -1) {
                  float scale = ((float) size / data.s);

                  if (!steps.isEmpty()) {
                     for (DrawStep step : steps)
                        step.path.rescale(scale);
                  }

               } else {
                  size = data.s;
               }
            }
         }

      } catch (Exception ignored) {
      } finally {
         IoUtils.closeQuietly(input);
      }
   }

   /**
    * Save the drawing properties to the file system
    */
   private synchronized void saveDrawing() {
      ObjectOutputStream os = null;
      try {
         // Put these settings into an object
         EmoticonData data = new EmoticonData();
         data.b = backgroundColor;
         // The live list is serialized directly while this method holds the view lock.
         data.dh = steps;
         data.e = faceDrawable.eyesIndex;
         data.ev = faceDrawable.eyesVisible;
         data.f = faceDrawable.faceIndex;
         data.fv = faceDrawable.faceVisible;
         data.m = faceDrawable.mouthIndex;
         data.mv = faceDrawable.mouthVisible;
         data.s = size;

         os = new ObjectOutputStream(
               new BufferedOutputStream(getContext().openFileOutput("emoticon.dat",
                     Context.MODE_PRIVATE), 8192));
         os.writeObject(data);

      } catch (Exception ignored) {
      } finally {
         IoUtils.closeQuietly(os);
      }
   }

   /**
    * Deletes the saved drawing file.
    */
   public synchronized void deleteSaved() {
      try {
         getContext().deleteFile("emoticon.dat");
      } catch (Exception ignored) {
      }
   }

   /**
    * Undoes the barrel distortion, or removes the last stroke
    */
   public synchronized void undo() {
      if (barrelReady) {
         soundPlayer.playUndo();
         clearBarrelBitmap();
         invalidate();

      } else if (!steps.isEmpty()) {
         soundPlayer.playUndo();

         synchronized (steps) {
            steps.remove(steps.size() - 1);
         }

         redraw();
         invalidate();
      }
   }

   public void setDrawable(EmoticonDrawable drawable) {
      faceDrawable = drawable;
   }

   /**
    * Set whether canvas is in face mode (1) or draw mode (2)
    */
   public void setMode(int m) {
      boolean changed = mode != m;
      mode = m;
      invalidate();

      if (changed) {
         if (mode == 1) {
            Toast.makeText(getContext(), R.string.face_mode, Toast.LENGTH_SHORT).show();
         } else if (mode == 2) {
            Toast.makeText(getContext(), R.string.draw_mode, Toast.LENGTH_SHORT).show();
         }
      }
   }

   public abstract void setContent(Object drawContent);

   public abstract Object getContent();

   /**
    * Sets the barrel-distorted image if a barrel distortion is active,
    * scaling it to the current size when needed
    */
   public synchronized void setBarrelBitmap(Bitmap bitmap) {
      if (barrelReady) {
         // Results that arrive after the barrel was dismissed are dropped, because barrelReady was
         // cleared.
         soundPlayer.playShake();

         float destWidth = size * 1.5f;

         // Barrel image source has already been scaled properly
         if ((int) destWidth == bitmap.getWidth()) {
            barrelBitmap = bitmap;
         }
         // The size has changed since the barrel image was taken
         else {
            float ratio = destWidth / bitmap.getWidth();
            barrelBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio),
                  (int) (ratio * bitmap.getHeight()), true);
         }

         invalidate();
      }
   }

   @Override
   public void onShake() {
      // The flag and level advance only if a render actually started. startBarrel refuses while
      // busy or once the scale reaches 1.
      if (barrelRenderer.startBarrel(canvasBitmap, barrelLevel + 1)) {
         barrelReady = true;
         barrelLevel++;
      }
   }
}
