package com.galtanix.diycommon;

import android.graphics.Bitmap;

/**
 * Used to do a bitmap barrel warp
 */
public class BarrelWarp {

   /**
    * Bisects between low and high for the coordinate whose warped position
    * lies between -1 and 1.
    */
   private static float findEdge(float low, float high, float center, float scale) {
      // This is the warp formula on one axis: x + s*(x-c)^3.
      float x = (low - center) * scale * ((low - center) * (low - center)) + low;
      if (x > -1 && x < 1) return low;
      float m = low + ((high - low) / 2);
      // The search recurses toward the half whose midpoint still maps below zero. It stops when
      // the low end maps inside (-1, 1), so with no such point in range the recursion may not end.
      if (((m - center) * scale * ((m - center) * (m - center)) + m) < 0) {
         return findEdge(m, high, center, scale);
      } else {
         return findEdge(low, m, center, scale);
      }
   }

   /**
    * Base distortion factor for stage 0
    */
   private static final float STEP = .00005f;

   /**
    * Returns the distortion factor to be used for a given stage.
    *
    * @param stage The distortion stage
    * @return The value to be inserted in the filter algebra
    */
   public static float scaleFor(int stage) {
      // Each stage triples the distortion, so stage 1 gives 0.00015 and stage 2 gives 0.00045.
      return (float) (STEP * Math.pow(3, stage));
   }

   /**
    * Warps an image using barrel warp
    *
    * @param canvasSource The source {@link Bitmap} to transform (non-transformed original image)
    * @param target The target {@link Bitmap} to set final image into
    * @param renderSquare The square of the render image (without the margin)
    * @param scale The distortion factor
    *
    * @return The target bitmap with the warped pixels written into it
    */
   public static Bitmap warp(Bitmap canvasSource, Bitmap target, int renderSquare, float scale) {
      int half = renderSquare >> 1;

      // This is the quarter-size margin of the 1.5x bitmap. For example, with size 400, shiftSize
      // is 100 and newSize is 600.
      int shiftSize = renderSquare >> 2;

      int newSize = (int) (renderSquare * 1.5F);

      int targetX = 0;
      int targetY = 0;

      float startPos = findEdge(0, half - 1, half, scale);
      float endPos = findEdge(0, renderSquare - half - 1, renderSquare - half, scale);
      // The ratio squeezes the sampled range so the warped edges stay inside the source instead of
      // being cut off.
      float ratio = (renderSquare - startPos - endPos) / renderSquare;

      // For each pixel...
      for (int x = 0; x < half + 2; x++) {
         float xPos = startPos + (x * ratio);
         float xBase = (xPos - half) * (xPos - half);
         float xMulti = (xPos - half) * scale;
         for (int y = 0; y < half + 2; y++) {
            float yPos = startPos + (y * ratio);
            float yBase = (yPos - half) * (yPos - half);
            float yMulti = (yPos - half) * scale;
            float radius = xBase + yBase;

            float newX = xPos + xMulti * radius;
            float newY = yPos + yMulti * radius;

            // Points that warp outside the face square are skipped, leaving the target pixel as
            // already drawn.
            if (newX < 0 || newX > renderSquare - 1 || newY < 0 || newY > renderSquare - 1) continue;

            for (int quad = 0; quad < 4; quad++) {

               int ix, iy, ixb, iyb;

               // Work on the upper left quadrant
               if (quad == 0) {
                  ix = (int) newX + shiftSize;
                  iy = (int) newY + shiftSize;
                  ixb = (int) Math.ceil(newX) + shiftSize;
                  iyb = (int) Math.ceil(newY) + shiftSize;
                  targetX = x + shiftSize;
                  targetY = y + shiftSize;
               } else
                  // Then do the upper right one
                  if (quad == 1) {
                     // Each quadrant mirrors newX and/or newY across newSize. The changes build on
                     // the previous quadrant's values, so the order 0, 1, 2, 3 matters.
                     newX = newSize - newX;
                     ix = (int) newX - shiftSize;
                     iy = (int) newY + shiftSize;
                     ixb = (int) Math.ceil(newX) - shiftSize;
                     iyb = (int) Math.ceil(newY) + shiftSize;
                     targetX = newSize - x - shiftSize;
                     targetY = y + shiftSize;
                  } else
                     // and then the lower left one
                     if (quad == 2) {
                        newX = newSize - newX;
                        newY = newSize - newY;
                        ix = (int) newX + shiftSize;
                        iy = (int) newY - shiftSize;
                        ixb = (int) Math.ceil(newX) + shiftSize;
                        iyb = (int) Math.ceil(newY) - shiftSize;
                        targetX = x + shiftSize;
                        targetY = newSize - y - shiftSize;
                     } else {
                        // Finish with the lower right quadrant
                        newX = newSize - newX;
                        ix = (int) newX - shiftSize;
                        iy = (int) newY - shiftSize;
                        ixb = (int) Math.ceil(newX) - shiftSize;
                        iyb = (int) Math.ceil(newY) - shiftSize;
                        targetX = newSize - x - shiftSize;
                        targetY = newSize - y - shiftSize;
                     }

               int topLeft = canvasSource.getPixel(ix, iy);
               // ceil can equal the floor when the fraction is zero, and then all four samples are
               // the same pixel.
               int topRight = canvasSource.getPixel(ix, iyb);
               int bottomRight = canvasSource.getPixel(ixb, iyb);
               int bottomLeft = canvasSource.getPixel(ixb, iy);

               // Fractional parts for bilinear interpolation
               float fracX = newX - (int) newX;
               float fracY = newY - (int) newY;

               int newRed = (int) ((1F - fracX) * (1F - fracY) * (topLeft >>> 16 & 0xFF)
                     + (1F - fracX) * (fracY) * (topRight >>> 16 & 0xFF)
                     + (fracX) * (fracY) * (bottomRight >>> 16 & 0xFF)
                     + (fracX) * (1F - fracY) * (bottomLeft >>> 16 & 0xFF));

               int newGreen = (int) ((1F - fracX) * (1F - fracY) * (topLeft >>> 8 & 0xFF)
                     + (1F - fracX) * (fracY) * (topRight >>> 8 & 0xFF)
                     + (fracX) * (fracY) * (bottomRight >>> 8 & 0xFF)
                     + (fracX) * (1F - fracY) * (bottomLeft >>> 8 & 0xFF));

               int newBlue = (int) ((1F - fracX) * (1F - fracY) * (topLeft & 0xFF)
                     + (1F - fracX) * (fracY) * (topRight & 0xFF)
                     + (fracX) * (fracY) * (bottomRight & 0xFF)
                     + (fracX) * (1F - fracY) * (bottomLeft & 0xFF));

               // Alpha is forced opaque. Because & binds tighter than |, the final mask applies
               // only to newBlue, which gives the same result.
               int pixel = 0xFF000000 | ((newRed & 0xFF) << 16) | ((newGreen & 0xFF) << 8) | newBlue
                     & 0xFF;

               target.setPixel(targetX, targetY, pixel);
            }
         }
      }

      return target;
   }
}
