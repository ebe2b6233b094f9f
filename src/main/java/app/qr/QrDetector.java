/*
 * Finds a barcode's corner points in a bit image and turns them into a sampled module grid.
 * detect() takes four rough points from WhiteRectangleDetector and rotates them with orderCorners
 * and alignCorners. It then replaces the last point with a computed corner, pushes all four points
 * outward and back in by a module fraction, and sizes the grid from black/white transition counts
 * along two edges. Every transition count reads the image set in the constructor, and each corner
 * helper expects four points in the order the previous step left them.
 */
package app.qr;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.WhiteRectangleDetector;

/**
 * Finds the four corners of a square barcode in a bit image and samples its module grid.
 */
public final class QrDetector {
  private final BitMatrix image;
  private final WhiteRectangleDetector sampler;

  /**
   * The rectangle detector is built over the same image, and its NotFoundException propagates out
   * of the constructor.
   */
  public QrDetector(BitMatrix image) throws NotFoundException {
    this.image = image;
    sampler = new WhiteRectangleDetector(image);
  }

  /**
   * Treats a, b and c as known corners and rebuilds d. It counts transitions to d from points just
   * inside b (toward a and toward c), then moves d by the b-to-c or b-to-a vector divided by that
   * count plus one; with dimBD = 9, candidate1 is d + (c - b) / 10. Candidates outside the image
   * are dropped and null means neither fits; if both fit, the one with more transitions to the two
   * inner points wins.
   */
  private ResultPoint findFourthCorner(ResultPoint[] pointA) {
    ResultPoint a = pointA[0];
    ResultPoint b = pointA[1];
    ResultPoint c = pointA[2];
    ResultPoint d = pointA[3];
    int dimAD = countTransitions(a, d);
    ResultPoint cPointB = interpolatePoint(a, b, (countTransitions(b, d) + 1) << 2);
    ResultPoint cPointC = interpolatePoint(c, b, (dimAD + 1) << 2);
    int dimBD = countTransitions(cPointB, d);
    int dimCD = countTransitions(cPointC, d);
    float dimCDx = dimCD + 1;
    float dimBDx = dimBD + 1;
    ResultPoint candidate1 = new ResultPoint(d.getX() + (c.getX() - b.getX()) / dimBDx,
                                  d.getY() + (c.getY() - b.getY()) / dimBDx);
    ResultPoint candidate2 =
            new ResultPoint(d.getX() + (a.getX() - b.getX()) / dimCDx, d.getY() + (a.getY() - b.getY()) / dimCDx);
    if (!isInImage(candidate1)) {
      if (isInImage(candidate2)) {
        return candidate2;
      }
      return null;
    }
    if (!isInImage(candidate2)) {
      return candidate1;
    }
    if (countTransitions(cPointB, candidate1) + countTransitions(cPointC, candidate1)
            > countTransitions(cPointB, candidate2) + countTransitions(cPointC, candidate2)) {
      return candidate1;
    }
    return candidate2;
  }

  /**
   * Returns a rotation of the cycle a, b, d, c that puts the side with the fewest transitions at
   * indices 1 and 2, keeping the earlier side of a-b, b-d, d-c, c-a on ties. The last branch skips
   * the running-minimum update because nothing is compared after it.
   */
  private ResultPoint[] orderCorners(ResultPoint[] pointA) {
    ResultPoint a = pointA[0];
    ResultPoint b = pointA[1];
    ResultPoint d = pointA[3];
    ResultPoint c = pointA[2];
    int abCount = countTransitions(a, b);
    int bdCount = countTransitions(b, d);
    int dcCount = countTransitions(d, c);
    int caCount = countTransitions(c, a);
    ResultPoint[] pointArray = {c, a, b, d};
    if (abCount > bdCount) {
      pointArray[0] = a;
      pointArray[1] = b;
      pointArray[2] = d;
      pointArray[3] = c;
      abCount = bdCount;
    }
    if (abCount > dcCount) {
      pointArray[0] = b;
      pointArray[1] = d;
      pointArray[2] = c;
      pointArray[3] = a;
      abCount = dcCount;
    }
    if (abCount > caCount) {
      pointArray[0] = d;
      pointArray[1] = c;
      pointArray[2] = a;
      pointArray[3] = b;
    }
    return pointArray;
  }

  /**
   * Steps 1/(dimension+1) in from b toward c and from c toward b, then compares their transitions
   * to a and to d. It either keeps the order or rotates it one place to b, c, d, a, overwriting
   * and returning the passed array.
   */
  private ResultPoint[] alignCorners(ResultPoint[] pointA) {
    ResultPoint a = pointA[0];
    ResultPoint b = pointA[1];
    ResultPoint c = pointA[2];
    ResultPoint d = pointA[3];
    int dimension = (countTransitions(a, d) + 1) << 2;
    ResultPoint pointB = interpolatePoint(b, c, dimension);
    ResultPoint pointC = interpolatePoint(c, b, dimension);
    if (countTransitions(pointB, a) < countTransitions(pointC, d)) {
      pointA[0] = a;
      pointA[1] = b;
      pointA[2] = c;
      pointA[3] = d;
    } else {
      pointA[0] = b;
      pointA[1] = c;
      pointA[2] = d;
      pointA[3] = a;
    }
    return pointA;
  }

  /**
   * x may equal 0 but y must be strictly above 0, so row 0 counts as outside the image.
   */
  private boolean isInImage(ResultPoint point) {
    return point.getX() >= 0.0f && point.getX() < image.getWidth()
            && point.getY() > 0.0f && point.getY() < image.getHeight();
  }

  /**
   * Moves the point one pixel away from the center on each axis; a coordinate exactly at the
   * center moves in the positive direction.
   */
  private static ResultPoint offsetPointOutward(ResultPoint point, float centerX, float centerY) {
    float x = point.getX();
    float y = point.getY();
    if (x < centerX) {
      x -= 1.0f;
    } else {
      x += 1.0f;
    }
    if (y < centerY) {
      y -= 1.0f;
    } else {
      y += 1.0f;
    }
    return new ResultPoint(x, y);
  }

  /**
   * Maps module centers 0.5 to dimension-0.5 (9.5 for a dimension of 10) onto the corners in the
   * order top-left, top-right, bottom-right, bottom-left, using the shared GridSampler instance.
   */
  private static BitMatrix sampleGrid(
          BitMatrix image,
          ResultPoint topLeft,
          ResultPoint bottomLeft,
          ResultPoint bottomRight,
          ResultPoint topRight,
          int dimensionX,
          int dimensionY) throws NotFoundException {
    GridSampler sampler = GridSampler.getInstance();
    float endColumn = dimensionX - 0.5f;
    float endRow = dimensionY - 0.5f;
    return sampler.sampleGrid(
            image,
            dimensionX,
            dimensionY,
            0.5f,
            0.5f,
            endColumn,
            0.5f,
            endColumn,
            endRow,
            0.5f,
            endRow,
            topLeft.getX(),
            topLeft.getY(),
            topRight.getX(),
            topRight.getY(),
            bottomRight.getX(),
            bottomRight.getY(),
            bottomLeft.getX(),
            bottomLeft.getY());
  }

  /**
   * Returns the point 1/(factor+1) of the way from start to end, so a factor of 40 moves 1/41
   * along; every caller passes a factor of at least 4.
   */
  private static ResultPoint interpolatePoint(ResultPoint start, ResultPoint end, int factor) {
    float dx = end.getX() - start.getX();
    float dy = end.getY() - start.getY();
    float step = factor + 1;
    float stepX = dx / step;
    float stepY = dy / step;
    return new ResultPoint(start.getX() + stepX, start.getY() + stepY);
  }

  /**
   * Measures two edges in modules by counting transitions to d and rounds each count up to even: 8
   * transitions gives 9, then 10, and 9 gives 10. It then pushes every corner one pixel out from
   * the corners' average. Each new corner is pulled 1/(dimX+1) toward one neighbor and 1/(dimY+1)
   * toward another, so a count of 10 gives steps of 1/41.
   */
  private ResultPoint[] expandCorners(ResultPoint[] pointA) {
    ResultPoint a = pointA[0];
    ResultPoint b = pointA[1];
    ResultPoint c = pointA[2];
    ResultPoint d = pointA[3];
    int dimAD = countTransitions(a, d);
    int dimCD = countTransitions(c, d);
    int dimA = ((dimAD + 1) << 2);
    ResultPoint pointX = interpolatePoint(a, b, ((dimCD + 1) << 2));
    ResultPoint pointY = interpolatePoint(c, b, dimA);
    int dimX = countTransitions(pointX, d);
    int dimY = countTransitions(pointY, d);
    int odd = dimX + 1;
    int even = dimY + 1;
    if ((odd & 1) == 1) {
      odd = dimX + 2;
    }
    if ((even & 1) == 1) {
      even = dimY + 2;
    }
    float centerX = (a.getX() + b.getX() + c.getX() + d.getX()) / 4.0f;
    float centerY = (a.getY() + b.getY() + c.getY() + d.getY()) / 4.0f;
    ResultPoint newA = offsetPointOutward(a, centerX, centerY);
    ResultPoint newB = offsetPointOutward(b, centerX, centerY);
    ResultPoint newC = offsetPointOutward(c, centerX, centerY);
    ResultPoint newD = offsetPointOutward(d, centerX, centerY);
    dimX = even << 2;
    pointY = interpolatePoint(newA, newB, dimX);
    dimY = odd << 2;
    ResultPoint first = interpolatePoint(pointY, newD, dimY);
    ResultPoint second = interpolatePoint(interpolatePoint(newB, newA, dimX), newC, dimY);
    ResultPoint third =
            interpolatePoint(interpolatePoint(newC, newD, dimX), newB, dimY);
    ResultPoint fourth =
            interpolatePoint(interpolatePoint(newD, newC, dimX), newA, dimY);
    return new ResultPoint[]{first, second, third, fourth};
  }

  // Walks the line between both points and counts the changes between black and white pixels.
  private int countTransitions(ResultPoint pointA, ResultPoint pointB) {
    // Coordinates are truncated to whole pixels, so two points in the same pixel give 0
    // transitions.
    int startX = (int) pointA.getX();
    int startY = (int) pointA.getY();
    int endX = (int) pointB.getX();
    int endY = (int) pointB.getY();
    int deltaY = Math.abs(endY - startY);
    int deltaX = Math.abs(endX - startX);
    int transitions = 0;
    boolean steep = deltaY > deltaX;
    // Swapping axes for steep lines makes the loop advance along the longer axis, moving y by at
    // most one per step.
    if (steep) {
      int temp = startX;
      startX = startY;
      startY = temp;
      temp = endX;
      endX = endY;
      endY = temp;
    }
    deltaX = Math.abs(endX - startX);
    deltaY = Math.abs(endY - startY);
    int error = -deltaX / 2;
    int ystep = startY < endY ? 1 : -1;
    int xstep = startX < endX ? 1 : -1;
    // Seeding with the start pixel's color keeps the first pixel from counting; the end pixel is
    // never examined, and the walk stops early if y is due to step past endY.
    boolean inBlack = image.get(steep ? startY : startX, steep ? startX : startY);
    for (int x = startX, y = startY; x != endX; x += xstep) {
      boolean isBlack = image.get(steep ? y : x, steep ? x : y);
      if (isBlack != inBlack) {
        transitions++;
        inBlack = isBlack;
      }
      error += deltaY;
      if (error > 0) {
        if (y == endY) {
          break;
        }
        y += ystep;
        error -= deltaX;
      }
    }
    return transitions;
  }

  public DetectorResult detect() throws NotFoundException {
    ResultPoint[] samplePoints = sampler.detect();
    // findFourthCorner treats index 3 as the rough corner to rebuild, so ordering and alignment
    // must run before it.
    samplePoints = alignCorners(orderCorners(samplePoints));
    samplePoints[3] = findFourthCorner(samplePoints);
    if (samplePoints[3] == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    samplePoints = expandCorners(samplePoints);
    ResultPoint a = samplePoints[0];
    ResultPoint b = samplePoints[1];
    ResultPoint c = samplePoints[2];
    ResultPoint d = samplePoints[3];
    int dimAD = countTransitions(a, d);
    int dimOne = dimAD + 1;
    int dimCD = countTransitions(c, d);
    int dimTwo = dimCD + 1;
    // Rounds each count-plus-one up to even: 9 transitions gives 10, and 10 gives 12.
    int dimX = (dimOne & 1) == 1 ? dimAD + 2 : dimOne;
    int dimY = (dimTwo & 1) == 1 ? dimCD + 2 : dimTwo;
    // Sizes within a 7:4 ratio either way become a square of the larger side, so 12 and 16 give 16
    // by 16, while 10 and 20 stay rectangular because 80 is not below 70.
    if (dimX * 4 < dimY * 7 && dimY * 4 < dimX * 7) {
      int dim = Math.max(dimX, dimY);
      dimX = dim;
      dimY = dim;
    }
    // a, b, c and d are passed as top-left, bottom-left, bottom-right and top-right.
    BitMatrix bits = sampleGrid(image, a, b, c, d, dimX, dimY);
    return new DetectorResult(bits, new ResultPoint[]{a, b, c, d});
  }
}
