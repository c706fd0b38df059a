/*
 * Records user touch gestures as analytics "action" events. `after` takes the Activity from
 * `result` and the MotionEvent from `args[0]`, keeps the ACTION_DOWN raw coordinates in instance
 * fields, and on ACTION_UP passes the start and end points to `ubtUserActionTracker`. That method
 * finds the clicked view on the calling thread through `TrackerTask.getClickXPath`, which builds
 * an xpath-like path string. It then runs a `TrackerTask` in the background with a `TrackerModle`
 * that carries the gesture. The task classifies the gesture, builds the event map (path, page,
 * title, label, coordinates) and sends it to `UBTMobileAgent` and `UBTBusinessManager`. The touch
 * fields persist between calls, so a DOWN must come before its UP for the start point to pair with
 * the right end point.
 */
package com.ctrip.ubt.mobile;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ctrip.fx.ubt.missile.client.MethodWrapper;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.IRecordCaseListener;
import com.ctrip.ubt.mobile.metric.SystemInfoMetric;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.PxDipUtil;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;
import com.ctrip.ubt.mobile.util.TaskUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class UBTUserActionTracker implements MethodWrapper {
    private static final String tag = "UBTUserActionTracker";
    /**
     * Upper bound on the characters kept for titles and custom labels; longer text is cut to its
     * first 60 characters.
     */
    private static final int tagKeyValueLength = 60;
    /**
     * Raw screen coordinates in px. The start point is set on ACTION_DOWN and the end point on
     * ACTION_UP; each event arrives in a separate `after` call, so they live in fields.
     */
    private float startTouchX = 0, startTouchY= 0, touchX= 0, touchY= 0;
    /**
     * Wall-clock time of the last reported UP, used by the 5 ms check; starting at 0 makes the
     * first UP pass, since the difference is then huge.
     */
    private long latestTS = 0;

    @Override
    public Map<String, Object> before(Object object, Object... args) {
        LogCatUtil.i(tag, "invoke before method.");
        // No context is needed, and `after` does not read the map it receives.
        return null;
    }

    @Override
    public void after(Map<String, Object> context, Object object, Object result, Object... args){
        try{
            // A `result` that is not an Activity throws ClassCastException here, which the catch
            // at the end logs.
            Activity activity = (Activity) result;

            final WeakReference<Activity> ref = new WeakReference<Activity>((Activity) result);
            if (activity == null || ref.get() == null) {
                LogCatUtil.d(tag, "Activity is null, so break.");
                return;
            }
            boolean isIgnore = false;
            // Ignored activities still send an event; only the view lookup is skipped, so their
            // path stays empty.
            if (ref != null && ref.get() != null && ref.get() instanceof IUBTUserActionIgnore) {
                isIgnore = true;
            }

            // `obtain` makes a separate copy, so the background task reads its own event instead
            // of the one the framework keeps dispatching.
            MotionEvent motionEvent = MotionEvent.obtain((MotionEvent) args[0]);
            // The masked action drops pointer-index bits, so secondary-pointer events fall to
            // `default` and are not tracked.
            int action = motionEvent.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startTouchX = motionEvent.getRawX();
                    startTouchY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    touchX = motionEvent.getRawX();
                    touchY = motionEvent.getRawY();

                    long diff = System.currentTimeMillis() - latestTS;
                    if(diff < 5){
                        // ignore an action arriving within 5 ms of the previous one
                        break;
                    }
                    // Fixed layout [startX, startY, endX, endY]; every reader indexes the array in
                    // this order.
                    float[] touchXY = new float[]{startTouchX, startTouchY, touchX, touchY};
                    ubtUserActionTracker(activity.getWindow().getDecorView(), motionEvent, touchXY,isIgnore);
                    // Updated only after a reported UP, so a skipped UP does not extend the 5 ms
                    // window.
                    latestTS = System.currentTimeMillis();
                    break;
                default:
                    break;
            }
        }catch (Throwable e){
            LogCatUtil.e(tag, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Builds the model and does the view lookup only for non-ignored activities, with tracking
     * switched on and a movement under 5 px on both axes.
     */
    public void ubtUserActionTracker(View decorView, MotionEvent motionEvent, float[] touchArray,boolean isIgnore) {
        try {
            TrackerTask task = new TrackerTask();
            TrackerModle modle = new TrackerModle(decorView,motionEvent,touchArray,isIgnore);
            // The clicked view is looked up here, on the UI thread, before the touch is dispatched
            // and can change the view tree; the background task only reports it.
            if (!isIgnore && DispatcherContext.getInstance().switchActionTrack()
                    && Math.abs(touchArray[2] - touchArray[0]) < 5 && Math.abs(touchArray[3] - touchArray[1]) < 5) {
                // Hit-testing uses the end (UP) coordinates.
                modle.clickInfo = task.getClickXPath(decorView, motionEvent, touchArray[2], touchArray[3]);
            }
            // Errors while scheduling are logged and not passed to the caller.
            TaskUtils.executeAsyncTask(task, modle);
        } catch (Throwable e) {
            LogCatUtil.e(tag, SystemUtil.getStackTrace(e));
        }
    }

    /**
     * A view and its 1-based position among its siblings, where 0 means it has no siblings. Path,
     * title and label are filled only for the clicked view returned by `getClickXPath`.
     */
    public static class ViewInfo {
        public View view;
        public int viewIndex;
        public String viewPath = "";
        public String viewTitle = "";
        public String viewcustomLabel = "";

        public ViewInfo(View view, int viewIndex) {
            this.view = view;
            this.viewIndex = viewIndex;
        }

        public ViewInfo(View view, int viewIndex, String viewPath) {
            this.view = view;
            this.viewIndex = viewIndex;
            this.viewPath = viewPath;
        }
    }

    /**
     * Carries one gesture from the UI thread to the background task; `clickInfo` stays null when
     * the lookup was skipped.
     */
    public static class TrackerModle {
        private View view =null;
        private MotionEvent event = null;
        private float[] touchArray = null;
        private boolean ignoreXpath = false;
        private ViewInfo clickInfo = null;

        public TrackerModle(View view, MotionEvent event, float[] touchArray,boolean ignoreXpath) {
            this.view = view;
            this.event = event;
            this.touchArray = touchArray;
            this.ignoreXpath = ignoreXpath;
        }
        public MotionEvent getMotionEvent() {
            return event;
        }

        public float[] getTouchArray() {
            return touchArray;
        }
        public View getView() {
            return view;
        }
        public boolean isIgnoreXpath() {
            return ignoreXpath;
        }
    }

    /**
     * Runs off the UI thread and only reads data prepared earlier; the view lookup has already
     * happened in `ubtUserActionTracker`.
     */
    public static class TrackerTask extends AsyncTask<TrackerModle, Void, Boolean> {
		@Override
		public Boolean doInBackground(TrackerModle... params) {
			try {
				if (params.length >= 1) {

					// When tracking is switched off, nothing is sent and the task still reports
					// TRUE.
					if (!DispatcherContext.getInstance().switchActionTrack()) {
						return Boolean.TRUE;
					}

					View decorView = params[0].getView();
					MotionEvent motionEvent = params[0].getMotionEvent();
					float[] touchXY = params[0].getTouchArray();
					boolean ignoreXpath = params[0].isIgnoreXpath();

					String results = "";
					Map<String, Object> eventDataMap = new HashMap<String, Object>(20);
					ViewInfo rlt = null;

					if (touchXY != null && touchXY.length >= 4) {
						// A gesture counts as a click when both axes move less than 5 px. For
						// example, (100,200) to (103,202) qualifies, while (100,200) to (103,400) does not.
						// Activities that implement IUBTUserActionIgnore skip the view lookup, so
						// path stays "".
						if((!ignoreXpath) && (Math.abs(touchXY[2] - touchXY[0]) < 5 && Math.abs(touchXY[3] - touchXY[1]) < 5)) { // error value set 5
							rlt = params[0].clickInfo;
							// A lookup that hit nothing still returns the prefix as its path, so
							// `results` is the bare prefix rather than "".
							results = rlt != null ? rlt.viewPath : "";
						}
					}

					if (rlt != null) {
						if (!TextUtils.isEmpty(rlt.viewTitle)) {
							eventDataMap.put("title", rlt.viewTitle);
						}

						if (!TextUtils.isEmpty(rlt.viewcustomLabel)) {
							eventDataMap.put("customLabel", rlt.viewcustomLabel);
							// The same custom label is reported under two keys.
							eventDataMap.put("dataId", rlt.viewcustomLabel);
						}
					}

					eventDataMap.put("path", results);
					eventDataMap.put("page", getPage());

					// The source is read from path segments: React root views mark "crn",
					// H5WebView marks "hybrid", and otherwise the key is left out.
					if (results.contains("/ReactRootView") || results.contains("/RNGestureHandlerEnabledRootView")) {
						eventDataMap.put("log_from", "crn");
					} else if (results.contains("/H5WebView")) {
						eventDataMap.put("log_from", "hybrid");
					}

					eventDataMap = addV2ActionTrackerData(eventDataMap, touchXY);
					LogCatUtil.d(tag, eventDataMap.toString());

					UBTMobileAgent.getInstance().sendEvent(
							"action",
							"",
							"auto",
							eventDataMap);

					// A separate string map for the business manager, holding the path and the
					// simple class name of the clicked view ("" when there is none).
					Map<String, String> paramLst = new HashMap<String, String>();
					paramLst.put("path",results);

					String clickViewName =  "";
					if(rlt != null && rlt.view != null){
						clickViewName = rlt.view.getClass().getSimpleName();
					}
					paramLst.put("clickView",clickViewName);

					UBTBusinessManager.getInstance().triggerClickActionData(paramLst);

				}
			} catch (Exception e) {
				LogCatUtil.e(tag, e.getMessage(), e);
				// FALSE is returned only when an exception escapes the steps above.
				return Boolean.FALSE;
			}

			return Boolean.TRUE;
		}


        /**
         * Adds the action type (Click, EdgeDrag or Scroll) and the touch coordinates to the event data.
         */
        private Map<String, Object> addV2ActionTrackerData(Map<String, Object> eventData, float [] touchXY) {

            if (eventData == null || touchXY == null || touchXY.length < 4) {
                return eventData;
            }

            try {

                String actionType = "";
                // Only the start X is used for edge detection. With a 1080 px screen, a swipe
                // starting at x=20 or at x=1060 (>= 1055) is EdgeDrag, and one starting at x=500
                // is Scroll.
                if (Math.abs(touchXY[2] - touchXY[0]) < 5 && Math.abs(touchXY[3] - touchXY[1]) < 5) {
                    actionType = "Click";
                } else if ((touchXY[0] <= 25) || (touchXY[0] >= SystemInfoMetric.getScreenWidth() - 25)) {
                    actionType = "EdgeDrag";
                } else {
                    actionType = "Scroll";
                }

                // `baseType` and `actionType` always carry the same value.
                eventData.put("version", 2);
                eventData.put("baseType", actionType);
                eventData.put("actionType", actionType);
                eventData.put("screenWidth", SystemInfoMetric.getScreenWidth());
                eventData.put("touchBeginX", touchXY[0]);
                eventData.put("touchBeginY", touchXY[1]);
                eventData.put("touchEndX", touchXY[2]);
                eventData.put("touchEndY", touchXY[3]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return eventData;
        }

		/**
		 * 搜索 View栈
		 *
		 * @param view
		 * @param x
		 * @param y
		 * @param list
		 * @return 可点击View栈
		 */
		private Stack<ViewInfo> searchClickView(View view, float x, float y, Stack<ViewInfo> list, int viewIndex) {
			if (view == null) {
				return null;
			}

			// Depth-first hit test that shares one stack: each view containing the point is
			// pushed, and children are scanned from last to first. A child result is returned as
			// soon as its top view is clickable, has click listeners or is a TextView; otherwise
			// that view is popped and the next sibling is tried. If no child qualifies, this view
			// ends up on top.
			if (isInView(view, x, y)) {
				list.push(new ViewInfo(view, viewIndex));
				if (view instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) view;

					int curViewIndex = 0;
					int count = viewGroup.getChildCount();
					for (int i = count - 1; i >= 0; i--) {
						View child = viewGroup.getChildAt(i);
						// Indices are recorded only when there are several children. For example,
						// the third of four children gets [3], while an only child keeps 0, which
						// the path omits.
						if (count > 1) {
							curViewIndex = viewGroup.indexOfChild(child) + 1; // +1
																				// 是为了 xpath
																				// 索引从1 开始
						}
						Stack<ViewInfo> stackViews = searchClickView(child, x, y, list, curViewIndex);
						if (stackViews != null) {
							ViewInfo viewInfo = stackViews.peek();
							if (viewInfo != null) {
								if (viewInfo.view.hasOnClickListeners() || viewInfo.view.isClickable()
										|| viewInfo.view instanceof TextView) {
									return stackViews;
								} else if (!viewInfo.view.getClass().getName().startsWith("com.facebook.react")) {
									// React Native views stay on the stack even when they are not
									// clickable, so they remain in the path.
									list.pop();
								}
							}
						}
					}
				}
				// Returning the stack for a non-clickable hit lets the parent decide whether to
				// keep or pop this view.
				return list;
			}

			return null;
		}


		/**
         * @return ViewInfo xpath
         * @Title: getClickXPath
         * @Description:
         * @param: @param view
         * @param: @param event
         * @param: @return
         * @return: ViewInfo
         */
        private ViewInfo getClickXPath(final View view, MotionEvent event,float x,float y) {

            // Defaults to a null view with the prefix as path, so a miss or a non-UP event still
            // yields a usable result.
            ViewInfo rltVi = new ViewInfo(null, 0, userActionPrefixPath);

            try {
				StringBuilder pathBuilder = new StringBuilder();
                final int[] location = new int[2];
                pathBuilder.append(userActionPrefixPath);

                if (event.getAction() == MotionEvent.ACTION_UP) {
					View contentView = filterUnuseView(view);

					if (contentView == null) {
						LogCatUtil.e(tag, "Can't find the content view, so using decorView instead!");
						contentView = view;
					}
					// "/DecorView" is added only when the search root lies below the decor view.
					if (contentView != view) { // contentView differs from the decorView

						pathBuilder.append("/DecorView");
					}

					// The search starts at the parent of the android content view, with index 0.
					Stack<ViewInfo> list = searchClickView(contentView, x,
							y, new Stack<ViewInfo>(), 0);
					if (null != list) {
						// The top of the stack is the innermost qualifying view, treated as the
						// clicked view.
						View clickView = list.peek().view;
						String xpath = stackViewInfoToString(list);
						pathBuilder.append(xpath);
						rltVi.view = clickView;
						rltVi.viewTitle = getViewTitle(clickView);
						rltVi.viewcustomLabel = getClickViewCustomTag(clickView);
						if (clickView != null) {
							clickView.getLocationOnScreen(location);
							// Offsets from the view's top-left corner. A touch at (300,500) on a
							// view at (100,400) gives rx=200 and ry=100 px, and all four values
							// are converted to dip before formatting.
							int rx = (int) (x - location[0]);
							int ry = (int) (y - location[1]);

							pathBuilder.append(StringUtil.formatToUSString("[@x=%d][@y=%d][@rx=%d][@ry=%d]",
									PxDipUtil.formatPxToDip((int) x),
									PxDipUtil.formatPxToDip((int) y),
									PxDipUtil.formatPxToDip(rx),
									PxDipUtil.formatPxToDip(ry)));

							IRecordCaseListener recordCaseListener = RecordCaseManager
									.getInstance().getRecordCaseListener();
							// A registered recording listener receives the clicked view together
							// with the complete path.
							if (recordCaseListener != null)
								recordCaseListener.startNativeRecord(clickView,
										pathBuilder.toString());
						}
						rltVi.viewPath = pathBuilder.toString();
					}
				}
			} catch (Throwable e) {
				LogCatUtil.e(tag, e.getMessage());
			}
			return rltVi;
		}

        /**
         * Breadth-first search from the decor view that returns the parent of the first view with
         * id android.R.id.content. It returns null when there is none, and the caller then falls
         * back to the decor view.
         */
        private View filterUnuseView(final View decorView) {
            List<View> views = new ArrayList<View>();
            views.add(decorView);

            while (!views.isEmpty()) {
                View curView = views.remove(0);
                if (curView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) curView;
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = viewGroup.getChildAt(i);
                        final int id = child.getId();
                        if (id == android.R.id.content) {
                            return (View) child.getParent();
                        }
                        views.add(child);
                    }
                }
            }

            return null;
        }


        private String getPage() {
            String pageId = "";
            Map<String, String> currentPage = UBTMobileAgent.getInstance().getCurrentPage();
            if (currentPage != null) {
                // Page id from the current page map; "" when no current page is available.
                pageId = currentPage.get("page");
            }
            return pageId;
        }


        /**
         * 判断 point 是否在 view 有效范围内
         * @param view
         * @param x
         * @param y
         * @return
         */
		private boolean isInView(View view, float x, float y) {
			// INVISIBLE and GONE views count as misses, so hidden views never take the click.
			if (view == null || view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) { // view不可见
				return false;
			}
            try {
                final int[] location = new int[2];
                view.getLocationOnScreen(location);
                int viewX = location[0];
                int viewY = location[1];
                int width = view.getWidth();
                int height = view.getHeight();
                // Bounds include both edges. For a view at (100,200) of size 50x40, the point
                // (150,240) hits and (151,240) misses.
                return !(x < viewX || x > (viewX + width) || y < viewY || y > (viewY + height));
            }catch (Throwable e){
                LogCatUtil.e(tag, e.getMessage());
                return false;
            }
		}

		public String getViewTitle(View view) {
			String title = "";
			// EditText is checked first because it is a TextView subclass; its hint is used
			// instead of the typed text.
			if (view instanceof EditText) {
				title = String.valueOf(((EditText) view).getHint());
			} else if (view instanceof TextView || view instanceof Button) {
				title = String.valueOf(((TextView) view).getText());
			}

			if (title.length() > 0) {
				if (title.length() > tagKeyValueLength) {
					title = title.substring(0, tagKeyValueLength);
				}
			}

			return title;
		}

        /**
         * Reads the custom action tag of the view, truncated to tagKeyValueLength characters.
         */
        private String getClickViewCustomTag(View clickView) {
            String customTag = "";
            if (clickView == null) {
                return customTag;
            }

            //React Native
            if (clickView.getClass().getName().startsWith("com.facebook.react")) {
                int tagKeyId = UBTInitiator.getInstance().getUBTActionTagKeyIdRN();
                if (tagKeyId != 0 && clickView.getTag(tagKeyId) != null) {
                    customTag = String.valueOf(clickView.getTag(tagKeyId));
                    if (customTag.length() > 0 && customTag.length() > tagKeyValueLength) {
                        customTag = customTag.substring(0, tagKeyValueLength);
                    }
                }
            } else {
                int tagKeyId = UBTInitiator.getInstance().getUBTActionTagKeyId();
                if (tagKeyId != 0 && clickView.getTag(tagKeyId) != null) {
                    customTag = String.valueOf(clickView.getTag(tagKeyId));
                    if (customTag.length() > 0 && customTag.length() > tagKeyValueLength) {
                        customTag = customTag.substring(0, tagKeyValueLength);
                    }
                }
            }

            return customTag;
        }

		private String stackViewInfoToString(Stack<ViewInfo> list) {
			StringBuilder sb = new StringBuilder();
			if (list != null) {
				Iterator<ViewInfo> iterator = list.iterator();
				while (iterator.hasNext()) {
					ViewInfo viewInfo = iterator.next();
					sb.append("/");
					sb.append(viewInfo.view.getClass().getSimpleName());
					int index = viewInfo.viewIndex;
					if (index != 0) {
						sb.append(StringUtil.formatToUSString("[%d]", index));
					}

					String viewcustomLabel = getClickViewCustomTag(viewInfo.view);
					if(!TextUtils.isEmpty(viewcustomLabel)){
						sb.append(String.format("[@customLabel=\"%s\"]",viewcustomLabel));
					}

					String titleValue = getViewTitle(viewInfo.view);
					if(!TextUtils.isEmpty(titleValue)){
						sb.append(String.format("[@title=\"%s\"]",titleValue));
					}
				}
			}
			return sb.toString();
		}
	}

    /**
     * Prefix that starts every path, including paths for clicks that hit no view.
     */
    public final static String userActionPrefixPath = "//CTRIP_ANDROID_VIEW/PhoneWindow";

}
