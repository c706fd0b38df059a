/*
 * Builds React Native map components through the host's registered view managers and checks what
 * they produce: the map engine chosen by props, the sliding drawer and its content slot, commands
 * sent to the proxy map, and marker pictures made from page annotations. Annotations are parsed
 * from JSON with MapConvertUtil, turned into marker models by ModelConvertUtil, built into views
 * by CtripMapMarker and drawn to a bitmap by BitmapDescriptorFactory.fromView, which also gives
 * the views their sizes. place then maps a child's bounds into marker coordinates for the layout
 * checks. Tests that need a loaded map lay it out on a page with mapOnPage, and tests that touch
 * React Native's bridge add its packages to the instrumented set.
 */
package ctrip.business.crn.newmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.norvavio.m.NativeGraphicsRuntime;
import ctrip.android.bus.BusManager;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.baidu.BaiduMarkerItem;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.model.MapType;
import ctrip.android.map.slidingPanel.SlidingUpPanelLayout;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.business.crn.base.CRNInit;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.util.ModelConvertUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.geo.convert.GeoType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.BusRouter;
import unnamed.MapSearchCallback;
import unnamed.ViewIds;
import unnamed.ViewIds8;

/**
 * A React Native page's map components, from the host's view managers: the map (Baidu by default, Google when asked)
 * and its drawer; the markers of the page's annotations (cards and icons), as their layouts place their texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ctrip.business.crn.base") // its System.loadLibrary calls do nothing
public class CRNMapViewManagerTest {

    @Test
    public void theMapAndItsDrawerAreCreated() {
        // Managers are looked up by their registered names, so one set-up serves the map and the
        // drawer.
        Map<String, ViewManager> managers = viewManagers();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext themed = new ThemedReactContext(new ReactApplicationContext(RuntimeEnvironment.getApplication()), page);
        // One manager makes both engines: the props decide which map view becomes the container's
        // first child.
        ViewManager map = managers.get("CRNMapViewV3");

        // Empty props give the default engine, Baidu.
        ViewGroup baidu = (ViewGroup) map.createView(1, themed, new ReactStylesDiffMap(new JavaOnlyMap()), null, null);
        assertTrue(baidu.getChildAt(0) instanceof CBaiduMapView); // with its compass icon
        // initialProps is a JSON string inside the props map; these values ask for the Google map.
        JavaOnlyMap googleProps = JavaOnlyMap.of("initialProps", "{\"showMapType\":1,\"isOversea\":true}");
        ViewGroup google = (ViewGroup) map.createView(2, themed, new ReactStylesDiffMap(googleProps), null, null);
        assertTrue(google.getChildAt(0) instanceof CGoogleMapView);

        // The drawer manager's view wraps a SlidingUpPanelLayout as its first child.
        View drawer = managers.get("CRNMapPopupView").createView(3, themed, new ReactStylesDiffMap(new JavaOnlyMap()), null, null);
        assertTrue(((ViewGroup) drawer).getChildAt(0) instanceof SlidingUpPanelLayout);
    }

    @Test
    public void theDrawerHoldsThePanelContentItIsGiven() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CRNMapPopupView drawer = new CRNMapPopupView(page);
        View content = new View(page);
        // The content is added to the child with this id, not to the drawer itself.
        drawer.setPanelContentView(content);
        assertSame(drawer.findViewById(ViewIds8.mapCustomContent), content.getParent()); // in the card, under its head
    }

    @Test
    public void theProxyMapTakesAPagesCommand() {
        ViewManager proxy = viewManagers().get("CRNMapProxyView");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext themed = new ThemedReactContext(new ReactApplicationContext(RuntimeEnvironment.getApplication()), page);
        // The proxy manager also creates a CRNMapView, so the command below can target it
        // directly.
        CRNMapView map = (CRNMapView) proxy.createView(1, themed, new ReactStylesDiffMap(new JavaOnlyMap()), null, null);
        // the page clears its markers: the command goes on to the map, and the call returns
        proxy.receiveCommand(map, "removeAllMapAnnotationsForProxyView", JavaOnlyArray.of());
    }

    @Test
    public void cardAnnotationsMarkerHasItsTextsStackedAndTheTypeBesideThePrice() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        // This annotation carries every text a card shows: title, subtitle, tag and price.
        Annotation card = MapConvertUtil.parseArrayFromJsonString("[{\"identify\":\"temple\",\"colorStyle\":\"white\","
                + "\"title\":\"淺草寺\",\"subtitle\":\"步行 5 分鐘\",\"tag\":\"景點\",\"price\":\"¥120\","
                + "\"coordinate\":{\"latitude\":35.71,\"longitude\":139.79,\"coordinatetype\":\"WGS84\"}}]", Annotation.class).get(0);
        CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(card); // as the map view reads a page's annotation
        // No listeners are passed; only the marker's view tree is needed.
        ViewGroup marker = (ViewGroup) new CtripMapMarker(model, null, null).createMarkerView(model);
        assertNotNull(BitmapDescriptorFactory.fromView(marker)); // measured, laid out and drawn as the marker's picture

        // Each text's bounds in marker pixels must be non-empty and end at or before the marker's
        // right edge, so no text is cut off.
        Rect[] at = new Rect[4];
        int[] ids = {ViewIds.markerTitleTxt, ViewIds.markerSubTitleTxt, ViewIds.markerTypeTxt, ViewIds.markerPriceTxt};
        for (int i = 0; i < ids.length; i++) {
            at[i] = place(marker, marker.findViewById(ids[i]));
            assertTrue(at[i].toString(), at[i].width() > 0 && at[i].height() > 0 && at[i].right <= marker.getWidth());
        }
        // Vertical order: each block's bottom is at or above the next block's top.
        assertTrue(at[0].bottom <= at[1].top && at[1].bottom <= at[2].top); // title, subtitle, then the type and price row
        // Beside means the type ends before the price starts and the two overlap vertically; for
        // example, tops and bottoms of 10..30 and 15..35 share 15..30.
        assertTrue(at[2] + " beside " + at[3], at[2].right <= at[3].left && at[3].top < at[2].bottom && at[2].top < at[3].bottom);
    }

    @Test
    public void numberMarkerShowsTheNumberOrTheSelectedImageInOnePlace() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        // A numbered hotel icon whose selected state shows an image in place of the number.
        Annotation hotel = MapConvertUtil.parseArrayFromJsonString("[{\"identify\":\"inn\",\"type\":\"icon\",\"iconstyle\":\"number\","
                + "\"icontype\":\"hotel\",\"count\":3,\"showSelectedIconForNumberStyle\":true,"
                + "\"coordinate\":{\"latitude\":35.71,\"longitude\":139.79,\"coordinatetype\":\"WGS84\"}}]", Annotation.class).get(0);
        CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(hotel);
        // A fresh marker is built for each state, unselected first, so each layout starts from
        // scratch.
        for (int selected = 0; selected < 2; selected++) {
            model.isSelected = selected == 1; // as the page's selectAnnotationForProxyView marks it
            ViewGroup marker = (ViewGroup) new CtripMapMarker(model, null, null).createMarkerView(model);
            assertNotNull(BitmapDescriptorFactory.fromView(marker));
            View number = marker.findViewById(ViewIds.markerNumRoundTxt);
            View image = marker.findViewById(ViewIds.markerImage);
            View on = selected == 0 ? number : image;
            // The view not in use must be GONE, not just invisible, so it takes no space.
            assertEquals(View.GONE, (selected == 0 ? image : number).getVisibility()); // one or the other
            // Rect.centerX is (left + right) / 2 and the middle is width / 2 in integers, so on a
            // 60 px wide marker the view's left and right must add up to 120 or 121.
            Rect at = place(marker, on);
            // in the marker's middle, where the map pins it in either state
            assertTrue(at.toString(), !at.isEmpty() && at.centerX() == marker.getWidth() / 2 && at.centerY() == marker.getHeight() / 2);
        }
    }

    @Test
    public void heatAndFlightPriceCardsHoldTheirTexts() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        // Shared tail for each card's JSON: the coordinate and the close of the array.
        String at = ",\"coordinate\":{\"latitude\":35.55,\"longitude\":139.78,\"coordinatetype\":\"WGS84\"}}]";
        String[] cards = {"[{\"identify\":\"tyo\",\"cardstyle\":\"flightPrice\",\"title\":\"東京\",\"price\":\"HK$1,280\"" + at,
                "[{\"identify\":\"park\",\"cardstyle\":\"poiHeatCard\",\"heatValue\":\"8.6\",\"heatBgIndex\":3" + at};
        // The views that must sit inside each card's background: title and price for the flight
        // card, grade and icon for the heat card.
        int[][] texts = {{ViewIds.title_tv, ViewIds.price_tv}, {ViewIds.grade_tv, ViewIds.iv_icon}};
        for (int i = 0; i < cards.length; i++) {
            CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(
                    MapConvertUtil.parseArrayFromJsonString(cards[i], Annotation.class).get(0));
            // Only the flight card, at index 0, is selected.
            model.isSelected = i == 0; // the selected flight card's orange background, the heat card's by its level
            ViewGroup marker = (ViewGroup) new CtripMapMarker(model, null, null).createMarkerView(model);
            // The bitmap itself is not checked; drawing it is what measures and lays out the
            // views.
            BitmapDescriptorFactory.fromView(marker);
            View background = marker.findViewById(ViewIds.container);
            assertNotNull(background.getBackground());
            // The background's bounds serve as the card that must hold each listed view.
            Rect card = place(marker, background);
            for (int id : texts[i]) {
                Rect r = place(marker, marker.findViewById(id));
                // Rect.contains also holds when a view's bounds equal the card's.
                assertTrue(r + " in " + card, !r.isEmpty() && card.contains(r));
            }
        }
    }

    @Test
    @Config(instrumentedPackages = {"ctrip.business.crn.base", "com.facebook.react.bridge", "com.facebook.soloader", "com.facebook.jni"})
    public void flightPriceListWithACityWithoutAPricePlacesEveryMarker() throws Exception {
        // A map loaded on a page, ready to place markers.
        CRNMapView map = mapOnPage(); // laid out: the map is loaded

        // the page's list, as addMapAnnotationsForProxyView reads it (its React Native arrays need the native library)
        String at = ",\"coordinate\":{\"latitude\":43.06,\"longitude\":141.35,\"coordinatetype\":\"WGS84\"}}";
        // Four cards: a flight price with a price, one without the price key, a white card with
        // only a title, and one whose price is empty.
        List<Annotation> list = MapConvertUtil.parseArrayFromJsonString("["
                + "{\"identify\":\"fuk\",\"cardstyle\":\"flightPrice\",\"title\":\"福岡\",\"price\":\"HK$760\"" + at
                + ",{\"identify\":\"cts\",\"cardstyle\":\"flightPrice\",\"title\":\"札幌\"" + at
                + ",{\"identify\":\"ngo\",\"colorStyle\":\"white\",\"title\":\"名古屋\"" + at
                + ",{\"identify\":\"oka\",\"cardstyle\":\"flightPrice\",\"title\":\"沖繩\",\"price\":\"\"" + at + "]", Annotation.class);
        List<CtripMapMarkerModel> models = new ArrayList<>();
        for (Annotation annotation : list) {
            CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
            // The model's coordinate is set from the parsed one, geo type included, since the
            // marker is placed there.
            model.mCoordinate = new CtripMapLatLng(annotation.getCoordinate().getGeoType(),
                    annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
            models.add(model);
        }
        List<CtripMapMarker> placed = new ArrayList<>();
        // Only the first three go through the batch call; the fourth is added alone below.
        map.addMarkers(models.subList(0, 3), new MapSearchCallback() {
            @Override
            public void onComplete(List<CtripMapMarker> data) {
                placed.addAll(data);
            }

            @Override
            public void onFail(String msg) {
            }
        });
        // Waits up to 30 seconds of real time: each round runs the main looper's due work, then
        // sleeps 20 ms so the background build can progress, and the loop stops once the callback
        // has delivered markers.
        for (long end = System.currentTimeMillis() + 30_000; placed.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle(); // the markers are built on a background thread, then placed
        }
        // All three, including the plain white card, come back as placed markers.
        assertEquals(3, placed.size());
        models.get(3).isSelected = true; // selectAnnotationForProxyView adds an annotation that isn't on the map yet
        // Adding the selected fourth card alone keeps index 3 for it in placed.
        placed.add(map.addMarker(models.get(3)));

        // 54dp in pixels is Math.round(54 * density), for example 108 at density 2.0.
        int cardHeight = Math.round(54 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        // Indices 1 and 3 are the card without a price key and the one with an empty price; each
        // icon bitmap must have the no-price height.
        for (int i : new int[] {1, 3}) { // the no-price cards are 54dp high
            assertEquals(cardHeight, ((BaiduMarkerItem) placed.get(i)).getBaiduMarker().getIcon().getBitmap().getHeight());
        }
    }

    @Test
    @Config(instrumentedPackages = {"ctrip.business.crn.base", "com.facebook.react.bridge", "com.facebook.soloader", "com.facebook.jni"})
    public void paddedAnnotationsAfterOneWithoutACoordinateKeepTheirOwnMarkers() throws Exception {
        // A map loaded on a page, ready to place markers.
        CRNMapView map = mapOnPage(); // laid out: the map is loaded

        // the page's padded list, as the bridge hands it over: the first annotation has no coordinate (-1)
        JavaOnlyArray list = JavaOnlyArray.of(
                JavaOnlyMap.of("identify", "nowhere", "coordinate", JavaOnlyMap.of("latitude", -1.0, "longitude", -1.0, "coordinatetype", "WGS84")),
                JavaOnlyMap.of("identify", "inn", "coordinate", JavaOnlyMap.of("latitude", 43.06, "longitude", 141.35, "coordinatetype", "WGS84")));
        List<CtripMapMarker> placed = new ArrayList<>();
        // the padded variant's own handling (the public entry converts through React Native's native maps)
        Method handle = CRNMapView.class.getDeclaredMethod("handleAnnotations", CRNMapView.class, ReadableMap.class, String.class, MapSearchCallback.class);
        handle.setAccessible(true);
        // The padded command's name is passed in, with empty edgePadding and animate off.
        handle.invoke(map, map, JavaOnlyMap.of("annotationList", list, "edgePadding", new JavaOnlyMap(), "animate", false),
                "addMapAnnotationsForProxyViewWithPadding", new MapSearchCallback() {
                    @Override
                    public void onComplete(List<CtripMapMarker> data) {
                        placed.addAll(data);
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
        // Same wait as for batch placement: up to 30 seconds, running the looper between sleeps.
        for (long end = System.currentTimeMillis() + 30_000; placed.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the annotation with a real coordinate yields a marker.
        assertEquals(1, placed.size());
        // The marker stored under "inn" must be that same placed marker, so it was not mixed up
        // with the skipped annotation.
        assertSame(placed.get(0), CRNMapView.getMapMarkers2(map).get("inn"));
    }

    @Test
    @Config(instrumentedPackages = {"ctrip.business.crn.base", "com.facebook.react.bridge", "com.facebook.soloader", "com.facebook.jni"})
    public void aPolylineWithoutPointsSentBeforeTheMapLoadsLeavesTheLoadRunning() {
        ViewManager proxy = viewManagers().get("CRNMapProxyView");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext themed = new ThemedReactContext(new ReactApplicationContext(RuntimeEnvironment.getApplication()), page);
        // A proxy map not yet on a page, so it has not loaded.
        CRNMapView map = (CRNMapView) proxy.createView(1, themed, new ReactStylesDiffMap(new JavaOnlyMap()), null, null);
        // the page draws an empty route before the map has loaded: the drawing waits for the load
        proxy.receiveCommand(map, "drawPolylineForProxyView", JavaOnlyArray.of("", "WGS84", Color.BLUE, 4.0, false, true));
        // Putting the map on the page and idling lets it load and run the drawing that waited; the
        // test passes if nothing throws.
        page.setContentView(map);
        shadowOf(Looper.getMainLooper()).idle(); // loaded: the waiting drawing runs
    }

    @Test
    @Config(instrumentedPackages = {"ctrip.business.crn.base", "com.facebook.react.bridge", "com.facebook.soloader", "com.facebook.jni"})
    public void animatedMarkersEachGetTheirOwnPicture() {
        ViewManager manager = viewManagers().get("CRNMapViewV3");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext themed = new ThemedReactContext(new ReactApplicationContext(RuntimeEnvironment.getApplication()), page);
        // The map is laid out and idled so its Baidu view is loaded before markers are built on
        // it.
        ViewGroup map = (ViewGroup) manager.createView(1, themed, new ReactStylesDiffMap(new JavaOnlyMap()), null, null);
        page.setContentView(map);
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMarkerItem[] markers = new BaiduMarkerItem[2];
        // The first card has a price and the second has none, so their pictures differ in height.
        String[] prices = {",\"price\":\"HK$760\"", ""}; // the second card has no price: 54dp high
        for (int i = 0; i < 2; i++) {
            CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(MapConvertUtil.parseArrayFromJsonString("[{\"identify\":\"" + i
                    + "\",\"cardstyle\":\"flightPrice\",\"title\":\"福岡\"" + prices[i] + "}]", Annotation.class).get(0));
            model.mCoordinate = new CtripMapLatLng(GeoType.WGS84, 33.59, 130.4);
            // Each marker is built on the page's Baidu map view with animation on; createMarker
            // makes its icon picture.
            markers[i] = new BaiduMarkerItem.Builder().setMapView((CBaiduMapView) map.getChildAt(0)).setModel(model).setAnimated(true).build();
            markers[i].createMarker(false);
        }
        int cardHeight = Math.round(54 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        // Had the second marker reused the first's picture, it would show the priced card's
        // height.
        assertEquals(cardHeight, markers[1].getBaiduMarker().getIcon().getBitmap().getHeight()); // its own picture, not the first's
        // The second marker is flagged to animate when it shows.
        assertTrue(markers[1].animateOnShow); // it is shown with its animation
    }

    @Test
    @Config(instrumentedPackages = {"ctrip.business.crn.base", "com.facebook.react.bridge", "com.facebook.soloader", "com.facebook.jni"})
    public void switchingBackToAnEngineShowsTheNewMapView() {
        CRNMapView map = mapOnPage(); // laid out: the map is loaded
        // Switching to Google and back to Baidu must rebuild or reattach the Baidu view on the
        // page.
        map.switchMap(MapType.GOOGLE.getValue());
        map.switchMap(MapType.BAIDU.getValue()); // back to Baidu: the map the commands go to is the one on the page
        // The view commands go to must be a direct child of this map.
        assertSame(map, ((View) map.getMapView()).getParent());
    }

    @Test
    @Config(instrumentedPackages = {"ctrip.business.crn.base", "com.facebook.react.bridge", "com.facebook.soloader", "com.facebook.jni"})
    public void theDeletedMovableAnnotationNoLongerExists() {
        CRNMapView map = mapOnPage(); // laid out: the map is loaded
        CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(MapConvertUtil.parseArrayFromJsonString(
                "[{\"identify\":\"car\",\"title\":\"的士\"}]", Annotation.class).get(0));
        model.mCoordinate = new CtripMapLatLng(GeoType.WGS84, 33.59, 130.4);
        // The placed marker is registered as the movable one.
        map.setMovableMarker(map.addMarker(model)); // as addMoveableAnnotationForProxyView places it
        map.deleteMoveableAnnotation();
        // After deletion the movable marker must be null.
        assertNull(map.getMovableMarker()); // isMoveableAnnotationExist answers false, a move has nothing to move
    }

    @Test
    public void defaultCardShowsItsTextsInsideTheCard() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        Annotation hotel = MapConvertUtil.parseArrayFromJsonString("[{\"identify\":\"peace\",\"title\":\"和平飯店\",\"subtitle\":\"外灘 0.1公里\","
                + "\"tag\":\"酒店\",\"price\":\"HK$1,500\",\"coordinate\":{\"latitude\":31.24,\"longitude\":121.49,\"coordinatetype\":\"WGS84\"}}]", Annotation.class).get(0);
        // No colour style is given, so the NORMAL card is used.
        CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(hotel); // no colour: the NORMAL card
        ViewGroup marker = (ViewGroup) new CtripMapMarker(model, null, null).createMarkerView(model);
        assertNotNull(BitmapDescriptorFactory.fromView(marker));

        // Index 0 is the card's background; the others are the texts it must hold.
        int[] ids = {ViewIds.fl_card_container, ViewIds.markerTitleTxt, ViewIds.markerSubTitleTxt, ViewIds.markerTypeTxt, ViewIds.markerPriceTxt};
        Rect[] at = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            at[i] = place(marker, marker.findViewById(ids[i]));
            assertTrue(at[i] + " in the card " + at[0], !at[i].isEmpty() && at[0].contains(at[i])); // the card's background holds it
            // Texts are compared pairwise, skipping the card at index 0; for i = 3 the type is
            // checked against the title and the subtitle.
            for (int j = 1; j < i; j++) {
                assertTrue(at[j] + " apart from " + at[i], !Rect.intersects(at[j], at[i]));
            }
        }
        // The card's container must draw a background behind the texts.
        assertNotNull(marker.findViewById(ViewIds.fl_card_container).getBackground());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the texts' real heights
    public void tagCardHoldsItsTitlesInItsCardUnderItsTag() throws Exception {
        // Native graphics are set up on this thread before any drawing that measures real text
        // heights.
        NativeGraphicsRuntime.setUpOnThisThread();
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        Annotation card = MapConvertUtil.parseArrayFromJsonString("[{\"identify\":\"park\",\"cardstyle\":\"defaultLite\","
                + "\"title\":\"上野恩賜公園\",\"subtitle\":\"步行 8 分鐘\",\"tags1Str\":\"賞櫻名所\","
                + "\"coordinate\":{\"latitude\":35.71,\"longitude\":139.77,\"coordinatetype\":\"WGS84\"}}]", Annotation.class).get(0);
        CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(card);
        ViewGroup marker = (ViewGroup) new CtripMapMarker(model, null, null).createMarkerView(model);
        assertNotNull(BitmapDescriptorFactory.fromView(marker));

        Rect[] at = new Rect[4];
        // The container, the top tag, the main title and the subtitle.
        int[] ids = {ViewIds.title_container, ViewIds.top_tag_tv, ViewIds.main_title_tv, ViewIds.subTitle_tv};
        for (int i = 0; i < ids.length; i++) {
            at[i] = place(marker, marker.findViewById(ids[i]));
            assertTrue(at[i].toString(), at[i].width() > 0 && at[i].height() > 0);
        }
        // The container holds both titles, and the main title ends at or above the subtitle's top.
        assertTrue(at[0] + " holds " + at[2] + " over " + at[3], at[0].contains(at[2]) && at[0].contains(at[3]) && at[2].bottom <= at[3].top);
        // The tag sits above the main title and starts left of the container's right edge.
        assertTrue(at[1] + " above " + at[2], at[1].bottom <= at[2].top && at[1].left < at[0].right);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureMarkersWithAnAddressThatFailsAreBuiltWithTheirPlaceholder() throws Exception {
        NativeGraphicsRuntime.setUpOnThisThread();
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        // The image loader must be set up before a marker asks it for a picture.
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        // an address that answers nothing: the loader's failure comes back (a picture it gets needs Fresco's native memory)
        String at = ",\"annImageFromUrl\":\"http://127.0.0.1:1/shot.png\","
                + "\"coordinate\":{\"latitude\":35.71,\"longitude\":139.79,\"coordinatetype\":\"WGS84\"}}]";
        // Three picture cards: a photo card, a detail-image card, and its compact form.
        String[] cards = {"[{\"identify\":\"shot\",\"cardstyle\":\"photoCard\",\"heatValue\":\"12\"" + at,
                "[{\"identify\":\"view\",\"cardstyle\":\"detailImage\",\"title\":\"東京鐵塔\"" + at,
                "[{\"identify\":\"view\",\"cardstyle\":\"detailImage\",\"compactStyle\":true,\"title\":\"東京鐵塔\"" + at};
        for (String card : cards) {
            CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(
                    MapConvertUtil.parseArrayFromJsonString(card, Annotation.class).get(0));
            ViewGroup marker = (ViewGroup) new CtripMapMarker(model, null, null).createMarkerView(model);
            // The marker is drawn after the load has failed, so the picture shows whatever stands
            // in the image's place.
            Bitmap picture = BitmapDescriptorFactory.fromView(marker).getBitmap();
            View image = marker.findViewById(ViewIds.detail_image_iv);
            // Cards without this image view are skipped.
            if (image != null) { // the image cards' picture place is not left white on the white card
                Rect place = place(marker, image);
                // The pixel at the image's centre must not be plain white.
                assertNotEquals(Color.WHITE, picture.getPixel(place.centerX(), place.centerY()));
            }
        }
    }

    /** The host's view managers by name, after the start's set-up that React Native pages need. */
    private static Map<String, ViewManager> viewManagers() {
        // Context, application, bus and React Native set-up run in this order before the registry
        // is asked for managers.
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        BusManager.init(new BusRouter());
        CRNInit.initCRN();
        Map<String, ViewManager> managers = new HashMap<>();
        for (ViewManager manager : CRNPackageRegistry.getViewManagers(new ReactApplicationContext(app))) {
            // Keyed by name; if two managers share a name, the later one replaces the earlier.
            managers.put(manager.getName(), manager);
        }
        return managers;
    }

    /** A map made by the host's CRNMapViewV3 manager, laid out on a page, so that it is loaded. */
    private static CRNMapView mapOnPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext themed = new ThemedReactContext(new ReactApplicationContext(RuntimeEnvironment.getApplication()), page);
        // Each call builds the managers anew, so no state is shared between maps.
        CRNMapView map = (CRNMapView) viewManagers().get("CRNMapViewV3").createView(1, themed, new ReactStylesDiffMap(new JavaOnlyMap()), null, null);
        page.setContentView(map);
        // Idling after setContentView runs the layout and the load work the map posted.
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    /** Where view sits on the marker, in pixels. */
    private static Rect place(ViewGroup marker, View view) {
        // The rect starts in the view's own coordinates, from 0,0 to its size.
        Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
        // Adds the offsets of every parent up to the marker; a view at left 10 inside a child at
        // left 20 ends up at left 30.
        marker.offsetDescendantRectToMyCoords(view, at);
        return at;
    }
}
