/*
 * Moves a marker along a list of points. start builds one MarkerMoveAnimator for each pair of
 * neighbouring points, links each one to the one before it with setNext, and then animates only
 * the first. Each segment's duration is its share of the total path length, and its start and end
 * rotations come from the matching entries in the angle list. Every segment's finish callback
 * calls the outer listener.
 */
package ctrip.android.map.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationFinishListener;

public class PathAnimator
{

    public CBaiduMapView mapView;
    public BaiduMarkerItem marker;
    public AnimationFinishListener listener;
    public List<LatLng> points;
    public List<Integer> angles;
    public int durationMs;
    public List<MarkerMoveAnimator> segments = new ArrayList();

    public PathAnimator(CBaiduMapView cBaiduMapView, BaiduMarkerItem baiduMarker, AnimationFinishListener animationFinishListener, List<LatLng> pointList, List<Integer> angleList, int duration)
    {
        mapView = cBaiduMapView;
        marker = baiduMarker;
        listener = animationFinishListener;
        points = pointList;
        angles = angleList;
        durationMs = duration;
    }

    public static AnimationFinishListener getListener(PathAnimator animator)
    {
        return animator.listener;
    }

    /**
     * Builds nothing if the marker is missing or the points or angles are null or empty. The
     * angles list needs at least as many entries as the points, because entry j+1 is read for each
     * segment.
     */
    public final void buildSegments()
    {
        if (marker == null)
        {
            return;
        }

        if (points == null || points.size() == 0)
        {
            return;
        }

        if (angles == null || angles.size() == 0)
        {
            return;
        }

        // Sums the Baidu distances between neighbouring points; a single point gives 0 and no
        // segments.
        double totalDistance = 0.0D;
        int i = 0;
        do
        {
            int lastIndex = points.size() - 1;
            if (i >= lastIndex)
            {
                break;
            }
            totalDistance += DistanceUtil.getDistance(points.get(i), points.get(i + 1));
            i++;
        } while (true);
        int j = 0;
        do
        {
            int lastIndex = points.size() - 1;
            if (j >= lastIndex)
            {
                break;
            }
            // each segment gets a share of the total duration proportional to its length
            MarkerMoveAnimator markeranimator = new MarkerMoveAnimator.Builder().setMarker(marker.getBaiduMarker()).setStartPosition(points.get(j)).setEndPosition(points.get(j + 1)).setDuration(Double.valueOf(durationMs * (DistanceUtil.getDistance(points.get(j), points.get(j + 1)) / totalDistance)).intValue()).setStartRotation(angles.get(j).intValue() >= 0 ? angles.get(j).intValue() : 360 + angles.get(j).intValue()).setEndRotation(angles.get(j + 1).intValue() >= 0 ? angles.get(j + 1).intValue() : 360 + angles.get(j + 1).intValue()).setListener(new AnimationFinishListener() {
                @Override
                public void onAnimationFinish()
                {
                    if (listener != null)
                    {
                        listener.onAnimationFinish();
                    }
                }
            }).build();
            // Links the previous segment to this one, so only segment 0 needs to be started.
            if (j > 0 && segments.get(j - 1) != null)
            {
                segments.get(j - 1).setNext(markeranimator);
            }
            segments.add(markeranimator);
            j++;
        } while (true);
    }

    /**
     * Segments must be built before the first can start; with fewer than two points nothing runs
     * and the listener is never called.
     */
    public void start()
    {
        buildSegments();
        startFirstSegment();
    }

    public final void startFirstSegment()
    {
        if (segments == null)
        {
            return;
        }
        if (segments.size() > 0)
        {
            segments.get(0).animate();
        }
    }

    /**
     * Collects the animator's inputs; a duration that is never set stays 0.
     */
    public static class PathAnimatorBuilder
    {
        public CBaiduMapView mapView;
        public BaiduMarkerItem marker;
        public AnimationFinishListener listener;
        public List<LatLng> points;
        public List<Integer> angles;
        public int durationMs;

        public PathAnimator build()
        {
            return new PathAnimator(mapView, marker, listener, points, angles, durationMs);
        }

        public PathAnimatorBuilder setAngles(List<Integer> list)
        {
            angles = list;
            return this;
        }

        public PathAnimatorBuilder setListener(AnimationFinishListener animationFinishListener)
        {
            listener = animationFinishListener;
            return this;
        }

        public PathAnimatorBuilder setDuration(int duration)
        {
            durationMs = duration;
            return this;
        }

        public PathAnimatorBuilder setPoints(List<LatLng> list)
        {
            points = list;
            return this;
        }

        public PathAnimatorBuilder setMapView(CBaiduMapView cBaiduMapView)
        {
            mapView = cBaiduMapView;
            return this;
        }

        public PathAnimatorBuilder setMarker(BaiduMarkerItem baiduMarker)
        {
            marker = baiduMarker;
            return this;
        }
    }
}
