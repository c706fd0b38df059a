/*
 * Classifies a longitude/latitude pair into an area type by testing it against tables of
 * axis-aligned rectangles. getAreaType first rejects null or out-of-range points. It then requires
 * a hit in chinaRects before testing the Taiwan, Hong Kong and Macau tables in that order, with
 * MAINLAND as the fallback. Every region test goes through containsPoint, which returns true at
 * the first rectangle in a table that holds the point. Each table lists rectangles as a north-west
 * corner followed by a south-east corner.
 */
package unnamed;

import ctrip.geo.convert.AreaType;
import ctrip.geo.convert.GeoPoint;
import ctrip.geo.convert.GeoType;

public class GeoAreaChecker {


  public static AreaType getAreaTypeByCoord(double longitude, double latitude) {
    // Longitude is passed before latitude, and GeoType.UNKNOWN is given as the point's type.
    return getAreaType(new GeoPoint(longitude, latitude, GeoType.UNKNOWN));
  }

  public static AreaType getAreaType(GeoPoint geoPoint) {
    // NaN in either coordinate fails the range test in isValidPoint, so such points give UNKNOWN,
    // as null does.
    if (geoPoint == null || !isValidPoint(geoPoint)) {
      return AreaType.UNKNOWN;
    }
    // The China table is checked first, so a point inside a Taiwan, Hong Kong or Macau rectangle
    // but outside every chinaRects rectangle reports OVERSEA.
    if (!isInChina(geoPoint)) {
      return AreaType.OVERSEA;
    }
    // Example: (121.5, 25.0) lies in the second China rectangle (98.94–122.53 E, 23.33–28.71 N)
    // and in the first Taiwan rectangle (120.49–122.09 E, 23.16–25.32 N), giving TAIWAN.
    if (isInTaiwan(geoPoint)) {
      return AreaType.TAIWAN;
    }
    // Example: (114.2, 22.3) lies in the third China rectangle (108.01–119.25 E, 17.29–23.42 N).
    // It misses both Taiwan rectangles and falls in the first Hong Kong one (114.00–114.45 E,
    // 22.15–22.49 N), giving HONGKONG.
    if (isInHongKong(geoPoint)) {
      return AreaType.HONGKONG;
    }
    if (isInMacau(geoPoint)) {
      return AreaType.MACAU;
    }
    // Reached by any point inside chinaRects that matches none of the three regional tables.
    return AreaType.MAINLAND;
  }


  public static boolean isInMacau(GeoPoint geoPoint) {
    // The four region tests give false for null but do no range check of their own; only
    // getAreaType calls isValidPoint first.
    if (geoPoint == null) return false;
    double longitude = geoPoint.longitude;
    double latitude = geoPoint.latitude;
    return containsPoint(longitude, latitude, macauRects);
  }

  public static boolean isInTaiwan(GeoPoint geoPoint) {
    if (geoPoint == null) return false;
    double longitude = geoPoint.longitude;
    double latitude = geoPoint.latitude;
    return containsPoint(longitude, latitude, taiwanRects);
  }

  public static boolean isInHongKong(GeoPoint geoPoint) {
    if (geoPoint == null) return false;
    double longitude = geoPoint.longitude;
    double latitude = geoPoint.latitude;
    return containsPoint(longitude, latitude, hongKongRects);
  }

  public static boolean isInChina(GeoPoint geoPoint) {
    if (geoPoint == null) return false;
    double longitude = geoPoint.longitude;
    double latitude = geoPoint.latitude;
    return containsPoint(longitude, latitude, chinaRects);
  }

  public static boolean isValidPoint(GeoPoint geoPoint) {
    // The bounds are inclusive, so a latitude of exactly ±90 or a longitude of exactly ±180 is
    // valid.
    return geoPoint != null && Math.abs(geoPoint.latitude) <= 90.0 && Math.abs(geoPoint.longitude) <= 180.0;
  }


  /**
   * 每个矩形由左上角（西北）和右下角（东南）两点给出
   */
  public static boolean containsPoint(double longitude, double latitude, LonLat[][] overlayData) {

    double longitudeScale = 1;
    double latitudeScale = 1;
    longitude = longitude * longitudeScale;
    latitude = latitude * latitudeScale;

    // An empty table yields false. Each entry needs at least two corners, or indexing throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < overlayData.length; i++) {
      LonLat[] overlays = overlayData[i];
      // Corner 0 gives the west and north bounds and corner 1 the east and south bounds; a
      // rectangle written with its corners swapped can match nothing.
      double minLongitude = overlays[0].longitude * longitudeScale;
      double maxLatitude = overlays[0].latitude * latitudeScale;
      double maxLongitude = overlays[1].longitude * longitudeScale;
      double minLatitude = overlays[1].latitude * latitudeScale;
      // All four bounds are inclusive, so points on an edge count as inside, and a rectangle whose
      // two corners coincide matches only that exact point.
      if (longitude >= minLongitude && longitude <= maxLongitude && latitude <= maxLatitude && latitude >= minLatitude) {
        return true;
      }
    }
    return false;
  }

  /**
   * One rectangle corner, in the same units as GeoPoint's coordinates, since containsPoint
   * compares the two directly.
   */
  public static class LonLat {
    public double longitude;
    public double latitude;

    public LonLat(double longitude, double latitude) {
      this.longitude = longitude;
      this.latitude = latitude;
    }
  }


  /**
   * The union of these rectangles is what isInChina tests. Their order only affects which
   * rectangle matches first, not the boolean result.
   */
  public static final LonLat[][] chinaRects = new LonLat[][]{// 中国

      {new LonLat(85.374342, 41.697126), new LonLat(124.486996, 28.705892)},
      {new LonLat(98.942349, 28.714002), new LonLat(122.527683, 23.331042)},
      {new LonLat(108.012216, 23.415965), new LonLat(119.252965, 17.294543)},
      {new LonLat(120.025651, 51.286036), new LonLat(126.391116, 41.330674)},
      {new LonLat(82.936701, 46.727439), new LonLat(90.553182, 41.621242)},
      {new LonLat(126.188746, 48.211817), new LonLat(129.757821, 42.485061)},
      {new LonLat(129.518656, 47.611932), new LonLat(131.468770, 44.959641)},
      {new LonLat(131.376783, 47.487374), new LonLat(133.805226, 46.225387)},
      {new LonLat(79.753968, 41.876130), new LonLat(85.604309, 30.872189)},
      {new LonLat(113.457816, 44.802677), new LonLat(120.117638, 41.517618)},
      {new LonLat(118.977005, 23.526282), new LonLat(121.975765, 21.629857)},
      {new LonLat(109.667973, 17.321053), new LonLat(119.050594, 14.580095)},
      {new LonLat(76.258482, 40.359687), new LonLat(80.011530, 35.915704)},
      {new LonLat(90.534784, 44.710915), new LonLat(94.030271, 41.531444)},
      {new LonLat(80.710628, 45.077082), new LonLat(83.028687, 41.862379)},
      {new LonLat(85.935460, 48.414308), new LonLat(88.437492, 46.645143)},

      {new LonLat(93.975079, 42.559912), new LonLat(101.462779, 41.600531)},
      {new LonLat(93.956681, 44.157262), new LonLat(95.354876, 42.491869)},
      {new LonLat(116.695740, 46.301949), new LonLat(120.117638, 44.619006)},
      {new LonLat(116.401384, 49.444657), new LonLat(120.191227, 48.057877)},
      {new LonLat(121.000708, 53.244099), new LonLat(124.569783, 51.210984)},

      {new LonLat(106.724405, 42.232628), new LonLat(113.494611, 41.683336)},
      {new LonLat(112.133211, 44.355602), new LonLat(113.568200, 42.123151)},
      {new LonLat(110.918989, 43.155464), new LonLat(112.206800, 42.232628)},
      {new LonLat(115.150367, 45.324216), new LonLat(116.769330, 44.724032)},
      {new LonLat(126.299129, 49.588397), new LonLat(128.102064, 48.057877)},
      {new LonLat(128.065270, 49.131761), new LonLat(129.757821, 48.131826)},

      {new LonLat(129.721026, 48.62209), new LonLat(130.530508, 47.611932)},

      {new LonLat(124.349016, 52.822665), new LonLat(125.710416, 51.095279)},

      {new LonLat(122.325313, 28.884167), new LonLat(123.760302, 25.662561)},

      {new LonLat(111.029373, 14.651757), new LonLat(118.388292, 10.605300)},
      {new LonLat(109.778357, 10.095218), new LonLat(109.778357, 10.095218)},
      {new LonLat(109.631178, 10.459649), new LonLat(116.548562, 7.753573)},
      {new LonLat(110.514249, 7.826971), new LonLat(113.678584, 4.734480)},

      {new LonLat(124.330619, 41.399976), new LonLat(125.480450, 40.689610)},
      {new LonLat(126.345123, 42.512290), new LonLat(128.046872, 41.827986)},
      {new LonLat(127.973283, 42.539507), new LonLat(129.104717, 42.143692)},

      {new LonLat(74.510739, 40.162360), new LonLat(76.350468, 38.678393)},
      {new LonLat(119.087389, 21.629857), new LonLat(120.706351, 20.142916)},
      {new LonLat(106.853187, 23.339537), new LonLat(108.067408, 21.990651)},
      {new LonLat(129.707229, 44.975967), new LonLat(130.985841, 43.017244)},
      {new LonLat(130.958245, 44.582859), new LonLat(131.169814, 43.104932)},

      {new LonLat(131.418177, 46.247729), new LonLat(133.129126, 45.359896)},
      {new LonLat(133.073934, 48.054793), new LonLat(134.269758, 47.409374)},

      {new LonLat(99.701237, 23.386249), new LonLat(101.577762, 22.174986)},

      {new LonLat(100.179567, 22.243514), new LonLat(101.559364, 21.745927)},
      {new LonLat(101.485775, 23.437187), new LonLat(104.245370, 22.875776)},
      {new LonLat(98.008686, 25.240784), new LonLat(99.057332, 24.181992)},


      {new LonLat(124.463999, 40.686109), new LonLat(124.905534, 40.461646)},
      {new LonLat(125.457453, 41.334141), new LonLat(126.055365, 40.979564)},
      {new LonLat(126.368119, 41.824546), new LonLat(126.607284, 41.645397)},
      {new LonLat(125.475850, 40.979564), new LonLat(125.687419, 40.853958)},
      {new LonLat(124.477797, 40.465160), new LonLat(124.728460, 40.343852)},
      {new LonLat(124.470898, 40.347371), new LonLat(124.618076, 40.285757)},
      {new LonLat(124.891736, 40.694862), new LonLat(125.153898, 40.607283)},
      {new LonLat(126.046166, 41.332407), new LonLat(126.262335, 41.165784)},
      {new LonLat(127.214395, 41.836586), new LonLat(128.083667, 41.546995)},
      {new LonLat(126.386516, 50.257998), new LonLat(126.386516, 50.257998)},
      {new LonLat(126.280732, 50.257998), new LonLat(127.513351, 49.580921)},
      {new LonLat(126.363520, 50.934256), new LonLat(127.117809, 50.225552)},
      {new LonLat(125.669022, 52.398490), new LonLat(126.276133, 51.247082)},

      {new LonLat(80.948643, 30.905163), new LonLat(81.403976, 30.280446)},
      {new LonLat(83.574857, 30.911112), new LonLat(85.488176, 29.214825)},
      {new LonLat(98.136317, 28.872274), new LonLat(99.079179, 27.642374)},

      {new LonLat(111.25399, 21.257314), new LonLat(118.790610, 11.683099)},
      {new LonLat(110.572840, 11.510906), new LonLat(117.450280, 9.2850385)},
      {new LonLat(109.034750, 8.7533664), new LonLat(114.374100, 5.5489422)}
  };


  /**
   * Same corner format; the first rectangle spans 73.08–135.27 E and 17.02–54.01 N, and each of
   * the other four reaches further south, the lowest to 3.64 N.
   */
  public static final LonLat[][] southSeaRects = new LonLat[][]{
      {new LonLat(73.083331, 54.006559), new LonLat(135.266195, 17.015367)},  // 最外层
      {new LonLat(109.806384, 17.579908), new LonLat(112.529184, 3.638301)},
      {new LonLat(112.124443, 17.773916), new LonLat(115.583135, 7.159653)},
      {new LonLat(115.251984, 17.562261), new LonLat(117.422865, 9.541550)},
      {new LonLat(117.054919, 17.773916), new LonLat(118.931443, 11.507795)}
  };


  /**
   * Twelve rectangles in the same north-west then south-east corner format.
   */
  public static final LonLat[][] neighborRects = new LonLat[][]{
      {new LonLat(125.478833, 40.538425), new LonLat(135.928497, 16.590044)},
      {new LonLat(128.054454, 54.437790), new LonLat(136.370032, 49.918776)},
      {new LonLat(89.567309, 54.351906), new LonLat(115.617882, 47.881407)},
      {new LonLat(71.832315, 54.566279), new LonLat(82.281980, 46.323836)},
      {new LonLat(72.788974, 28.001436), new LonLat(85.887850, 16.590044)},
      {new LonLat(92.510877, 48.029708), new LonLat(111.570476, 45.034268)},
      {new LonLat(85.593493, 26.157025), new LonLat(97.294174, 16.519064)},
      {new LonLat(97.073406, 20.935216), new LonLat(107.743838, 16.305964)},
      {new LonLat(98.324422, 45.190596), new LonLat(109.142033, 42.854577)},
      {new LonLat(71.979493, 45.863038), new LonLat(78.896877, 41.817208)},
      {new LonLat(72.374784, 34.326035), new LonLat(78.372303, 27.905294)},
      {new LonLat(120.131867, 19.569888), new LonLat(125.411891, 15.992375)}
  };


  /**
   * Tested only after a point has matched chinaRects. The two rectangles overlap, which does no
   * harm because any single match returns true.
   */
  public final static LonLat[][] taiwanRects = new LonLat[][]{// 台湾
      {new LonLat(120.492553, 25.319199), new LonLat(122.085570, 23.155511)},
      {new LonLat(119.240111, 23.951114), new LonLat(121.646117, 21.611470)}
  };

  /**
   * The two rectangles overlap between 114.00 and 114.37 E; a point in either one counts.
   */
  public final static LonLat[][] hongKongRects = new LonLat[][]{// 香港
      {new LonLat(113.9970582, 22.49289015), new LonLat(114.451617, 22.14861424)},
      {new LonLat(113.840503, 22.4307039), new LonLat(114.37196669, 22.12889756)}
  };

  /**
   * Every Macau longitude lies west of 113.61 E, below the Hong Kong table's western edge of
   * 113.84 E. So the order of the two checks in getAreaType does not change results for these
   * tables.
   */
  public final static LonLat[][] macauRects = new LonLat[][]{// 澳门
      {new LonLat(113.528594, 22.2303135), new LonLat(113.607558, 22.125717)},
      {new LonLat(113.450660, 22.1511581), new LonLat(113.596572, 22.064003)}
  };


}
