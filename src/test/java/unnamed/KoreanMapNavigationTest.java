/*
 * Reuses MapNavigationTest as a helper object. Its setUp and tearDown are called from this class's
 * own @Before and @After, so the default time zone is set and then restored. Its install, navigate
 * and pick drive the dialog. Every map type is installed, and the same transit route over SEOUL is
 * opened twice, once for each app.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import ctrip.android.map.navigation.type.NavigationMapType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Navigate there" in Seoul: the user picks Naver Map or Kakao Map, which opens with the route in its own URI. */
@RunWith(RobolectricTestRunner.class)
public class KoreanMapNavigationTest {

    /**
     * JUnit makes a new instance for each test, so the helper's activity and results list are
     * fresh every time.
     */
    final MapNavigationTest page = new MapNavigationTest();

    @Before
    public void setUp() {
        page.setUp();
    }

    @After
    public void tearDown() {
        page.tearDown();
    }

    @Test
    public void naverAndKakaoOpenWithTheRoute() {
        page.install(NavigationMapType.values());
        String route = "\"naviType\":\"transit\"," + MapNavigationTest.SEOUL;
        Intent naver = page.pick(page.navigate(route), NavigationMapType.NAVER);
        assertEquals(NavigationMapType.NAVER.getPackageName(), naver.getPackage());
        // The coordinates pass through unchanged. The start (37.5547, 126.9707) becomes slat/slng
        // and the end (37.5796, 126.977) becomes dlat/dlng, while the titles become sname and
        // dname.
        assertEquals("nmap://route/public?slat=37.5547&slng=126.9707&sname=Hotel&dlat=37.5796&dlng=126.977"
                + "&dname=Gyeongbokgung&appname=com.norvavio.m", naver.getDataString());
        Intent kakao = page.pick(page.navigate(route), NavigationMapType.KAKAO);
        assertEquals(NavigationMapType.KAKAO.getPackageName(), kakao.getPackage());
        // KAKAO takes each point as "lat,lng" in sp and ep, and the transit mode becomes
        // by=PUBLICTRANSIT.
        assertEquals("kakaomap://route?sp=37.5547,126.9707&ep=37.5796,126.977&by=PUBLICTRANSIT", kakao.getDataString());
    }
}
