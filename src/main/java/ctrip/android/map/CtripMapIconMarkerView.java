/*
 * Fills this FrameLayout with the look of one map marker described by a CtripMapMarkerModel.
 * createOrUpdateMarker clears the view and picks a layout by icon style and icon type. It fills
 * that layout from built-in drawable pairs (getDrawableFromType, getDrawableFromNumType,
 * resolveResIds), from icon files, or from a remote photo. Icon files are looked up first in the
 * product's package, then in a local customIcons folder that is refreshed from the MapStyles
 * package and from bundled assets. Decoded bitmaps are shared through MarkerBitmapCache, keyed by
 * file name or URL. The productName field, set at the start of each update, chooses the package
 * the loaders search, so it must be set before they run.
 */
package ctrip.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BitmapDescriptorFactory;

import ctrip.android.basebusiness.BaseImageLoaderProxy;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.map.CtripMapMarkerModel.CustomNumberColor;
import ctrip.android.map.CtripMapMarkerModel.MarkerIconStyle;
import ctrip.android.map.CtripMapMarkerModel.MarkerIconType;
import ctrip.android.map.CtripMapMarkerModel.MarkerSize;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import unnamed.MapMarkerUtil;
import unnamed.MarkerBitmapCache;
import unnamed.MapLayoutIds;
import unnamed.ViewIds5;
import unnamed.DrawableResources4;
import androidx.core.content.res.ResourcesCompat;

/**
 * The view's children are whatever layout the latest createOrUpdateMarker call inflated; the
 * constructors only forward to FrameLayout and add nothing.
 */
public class CtripMapIconMarkerView extends FrameLayout {
    /**
     * Product whose package getIconFile searches first when an icon file is loaded. It is copied
     * from the model at the start of each createOrUpdateMarker call, so loaders called directly
     * use the product from the last update, and an empty value skips the package lookup entirely.
     */
    public String productName;

    public CtripMapIconMarkerView(@NonNull Context context) {
        super(context);
    }

    public CtripMapIconMarkerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CtripMapIconMarkerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Entry point without a custom info window. Only OutOfMemoryError is caught here, which bitmap
     * decoding and scaling can raise; it is printed, and any children added before the failure
     * stay in place.
     */
    public void createOrUpdateMarker(CtripMapMarkerModel markerModel) {
        try {
            createOrUpdateMarker(markerModel, null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Control splits on mIconStyle. DEFAULT shows a built-in or model drawable, a custom number
     * bubble, a file-based icon, a remote scenery photo or the icon-with-words test layout. NUMBER
     * shows a count on a coloured background. A null model leaves the current children untouched,
     * but any return after removeAllViews leaves the marker empty.
     */
    public void createOrUpdateMarker(CtripMapMarkerModel markerModel, @Nullable View customInfoWindow) {
        if(markerModel == null) return;

        // Stored before any icon is loaded, because loadIconBitmap and loadScaledIconBitmap read
        // this field through getIconFile to find the product's icon package.
        this.productName = markerModel.productName;

        // Clearing first makes repeated calls replace the layout rather than stack a new one; as a
        // result, each early return below leaves an empty marker with no info window.
        removeAllViews();
        Context context = FoundationContextHolder.context;
        int[] drawableRes = null;
        // customStyleView stays null unless a branch inflates a layout that contains that
        // container, and only then is customInfoWindow attached at the end.
        FrameLayout customStyleView = null;
        // In DEFAULT style a drawable pair wins: first the built-in table, then the model's
        // markerRes. The CUSTOM and ICON_WITH_WORDS_TEST branches run only when both give nothing.
        if (markerModel.mIconStyle == MarkerIconStyle.DEFAULT) {
            drawableRes = getDrawableFromType(markerModel);
            drawableRes = resolveResIds(markerModel, drawableRes);
            if (drawableRes != null) {
                // Any type with a drawable pair other than CUSTOMNUMBER shows a single image:
                // index 0 of the pair when selected, index 1 otherwise.
                if (markerModel.mIconType != MarkerIconType.CUSTOMNUMBER) {
                    // inflate attaches the layout to this view and returns this view, so the
                    // lookups that follow search the children just added.
                    View view = inflate(context, MapLayoutIds.cmap_marker_image_view, this);
                    customStyleView = view.findViewById(ViewIds5.customStyleView);
                    ImageView imageView = view.findViewById(ViewIds5.markerImage);
                    imageView.setImageResource(markerModel.isSelected ? drawableRes[0] : drawableRes[1]);
                } else {
                    View view = inflate(context, MapLayoutIds.cmap_marker_custom_number_view, this);
                    // CUSTOMNUMBER uses a text bubble. The arrow-shaped TextView is used when
                    // selected and the round one otherwise, and only the chosen one is made
                    // visible and given the matching background from the pair.
                    TextView numberTxt = view.findViewById(markerModel.isSelected ? ViewIds5.markerNumArrowTxt : ViewIds5.markerNumRoundTxt);
                    numberTxt.setVisibility(VISIBLE);
                    numberTxt.setBackgroundResource(markerModel.isSelected ? drawableRes[0] : drawableRes[1]);
                    // A count of -1 means "no count", so mTitle is shown instead. Any other count,
                    // zero included, is shown as a number.
                    numberTxt.setText(markerModel.mCount != -1 ? markerModel.mCount + "" : markerModel.mTitle);
                    // The green size variants and INSPIRE get bold text sized by MapMarkerUtil.
                    // When selected they also get a 25 pixel bottom padding (raw pixels, not dp),
                    // which pushes the text up. Every other colour uses plain 10 dp text.
                    if (markerModel.customNumberColor == CustomNumberColor.BIGGER_GREEN
                            || markerModel.customNumberColor == CustomNumberColor.BIG_GREEN
                            || markerModel.customNumberColor == CustomNumberColor.SMALL_GREEN
                            || markerModel.customNumberColor == CustomNumberColor.MIDDLE_GREEN
                            || markerModel.customNumberColor == CustomNumberColor.INSPIRE
                    ) {

                        numberTxt.setPadding(0, 0, 0, markerModel.isSelected ? 25 : 0);
                        numberTxt.getPaint().setFakeBoldText(true);
                        numberTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MapMarkerUtil.getTitleFontSize(markerModel));
                    } else {
                        numberTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    }
                }
            } else if (markerModel.mIconType == MarkerIconType.CUSTOM) {
                // Reached only when neither the table nor markerRes gave drawables. The file name
                // for the current state must be non-empty; otherwise the method returns with the
                // view already cleared.
                if (markerModel.isSelected) {
                    if (TextUtils.isEmpty(markerModel.mIconSelectedName)) {
                        return;
                    }
                } else if (TextUtils.isEmpty(markerModel.mIconName)) {
                    return;
                }
                // A non-empty imageUrl switches to the scenery-photo layout; without one, the icon
                // comes from a local file in the branch below.
                if (!TextUtils.isEmpty(markerModel.imageUrl)) {
                    // Any exception while building this layout is printed and swallowed, so a
                    // partly filled layout can remain on screen.
                    try {
                        View view = inflate(context, MapLayoutIds.cmap_marker_real_scenery_view, this);
                        RelativeLayout bottomBgLayout = view.findViewById(ViewIds5.rl_bottom_bg);
                        customStyleView = view.findViewById(ViewIds5.customStyleView);
                        ImageView sceneryImageView = view.findViewById(ViewIds5.iv_real_scenery);
                        ImageView bottomImageView = view.findViewById(ViewIds5.iv_label);
                        ViewGroup.LayoutParams layoutParams = bottomBgLayout.getLayoutParams();
                        // The photo first gets a 1 dp inset on every side; in the selected state
                        // this is replaced by an 11 dp bottom padding alone.
                        int padding = DeviceUtil.getPixelFromDip(1);
                        sceneryImageView.setPadding(padding, padding, padding, padding);
                        // setPoiImage loads the URL synchronously on the calling thread when the
                        // cache has no bitmap for it, so this call can block.
                        setPoiImage(sceneryImageView, markerModel.imageUrl);
                        // Selected markers grow the background box from 36x36 dp to 45x57 dp and
                        // use the card selection file both as the label image and as the box
                        // background.
                        if (markerModel.isSelected) {
                            layoutParams.width = DeviceUtil.getPixelFromDip(45);
                            layoutParams.height = DeviceUtil.getPixelFromDip(57);
                            bottomBgLayout.setLayoutParams(layoutParams);
                            sceneryImageView.setPadding(0, 0, 0, DeviceUtil.getPixelFromDip(11));
                            String selectFileName = "TravelMap_Rec_Card_Select@2x.png";
                            Bitmap bitmap = MarkerBitmapCache.INSTANCE.get(selectFileName);
                            // The cache is checked first, and a miss reads the file through
                            // loadIconBitmap. A bitmap that was read is cached under its file
                            // name.
                            bitmap = bitmap != null ? bitmap :  loadIconBitmap(selectFileName);
                            if (bitmap != null) {
                                MarkerBitmapCache.INSTANCE.put(selectFileName, bitmap);
                            } else {
                                // If the file cannot be read, the POI marker resource from the map
                                // SDK's BitmapDescriptorFactory is used instead, and it is not
                                // cached.
                                bitmap = BitmapDescriptorFactory.fromResource(DrawableResources4.cmap_marker_poi).getBitmap();
                            }
                            bottomImageView.setImageBitmap(bitmap);
                            bottomBgLayout.setBackground(new BitmapDrawable(bitmap));
                            // Passing true makes recycleIfUncached return at once, so this bitmap
                            // is never recycled here, even though it also backs the background
                            // drawable.
                            recycleIfUncached(selectFileName, bitmap, true);
                        } else {
                            layoutParams.width = DeviceUtil.getPixelFromDip(36);
                            layoutParams.height = DeviceUtil.getPixelFromDip(36);
                            bottomBgLayout.setLayoutParams(layoutParams);
                            // Unselected scenery markers sit on a 36x36 dp white round background
                            // and show no label image.
                            bottomBgLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableResources4.cmap_marker_white_round, null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // File icon without a photo: an image plus an optional title, inside the plain
                    // image layout that also offers customStyleView.
                    View view = inflate(context, MapLayoutIds.cmap_marker_image_view, this);
                    customStyleView = view.findViewById(ViewIds5.customStyleView);
                    ImageView imageView = view.findViewById(ViewIds5.markerImage);
                    TextView titleTxt = view.findViewById(ViewIds5.markerTitle);
                    // An empty title hides the text view, and none of the title styling below is
                    // applied.
                    if (TextUtils.isEmpty(markerModel.mCustomIconTitle)) {
                        titleTxt.setVisibility(GONE);
                    } else {
                        titleTxt.setVisibility(VISIBLE);
                        // mGatherStyleColor adds a text shadow with radius 5 and offset 2,2. An
                        // unparsable colour string only prints the exception and leaves the title
                        // without a shadow.
                        if (!TextUtils.isEmpty(markerModel.mGatherStyleColor)) {
                            try {
                                titleTxt.setShadowLayer(5.0f, 2.0f, 2.0f, Color.parseColor(markerModel.mGatherStyleColor));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        titleTxt.setText(markerModel.mCustomIconTitle);
                        // An unparsable title colour is ignored without logging, and the layout's
                        // own text colour stays.
                        if (!TextUtils.isEmpty(markerModel.mCustomIconTitleColor)) {
                            try {
                                titleTxt.setTextColor(Color.parseColor(markerModel.mCustomIconTitleColor));
                            } catch (Exception e) {

                            }
                        }
                        // Font size and the bottom padding between title and icon come from the
                        // model, using its selected or unselected values. The spacing is given in
                        // dp and converted to pixels.
                        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, markerModel.isSelected ? markerModel.customIconTitleFontSizeSelected : markerModel.customIconTitleFontSize);
                        titleTxt.setPadding(0, 0, 0, markerModel.isSelected ? DeviceUtil.getPixelFromDip(markerModel.customIconSpacingOfIconAndWordsSelected) : DeviceUtil.getPixelFromDip(markerModel.customIconSpacingOfIconAndWords));

                    }
                    // The image box starts at 50x50 dp and is changed below only for city-map
                    // icons or explicit custom sizes.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = DeviceUtil.getPixelFromDip(50);
                    layoutParams.height = DeviceUtil.getPixelFromDip(50);
                    Bitmap normalBitmap = null;
                    Bitmap selBitmap = null;
                    // stays true while the shown bitmap is a decoded fallback that must not be recycled
                    boolean useDecodeBitmap = true;
                    // Only the bitmap for the current state is prepared; the other one of
                    // normalBitmap and selBitmap stays null throughout.
                    if (!markerModel.isSelected) {
                        // A custom size applies only when both width and height differ from -1; a
                        // single -1 is enough to fall back to the default sizing.
                        boolean customSize = markerModel.customMarkerWidth != -1 && markerModel.customMarkerHeight != -1;
                        normalBitmap = MarkerBitmapCache.INSTANCE.get(markerModel.mIconName);
                        // City-map and custom-size icons are decoded at full resolution. Without a
                        // custom size they are enlarged 1.75 times, and the box is set to a
                        // quarter of the result in dp. Example: a 40x40 pixel file becomes 70x70,
                        // giving a box of 70/4 = 17 dp. A cache hit skips both loading and
                        // scaling, because the bitmap was cached after scaling.
                        if (isCityMapIcon(markerModel.mIconName) || customSize) {
                            if (normalBitmap == null) {
                                normalBitmap = loadIconBitmap(markerModel.mIconName);
                                if (!customSize) {
                                    normalBitmap = transformBitmap(normalBitmap, 0f, 1.75f, 1.75f);
                                }
                            }
                            if(customSize) {
                                layoutParams.width = DeviceUtil.getPixelFromDip(markerModel.customMarkerWidth);
                                layoutParams.height = DeviceUtil.getPixelFromDip(markerModel.customMarkerHeight);
                            } else if (normalBitmap != null) {
                                layoutParams.width = DeviceUtil.getPixelFromDip(normalBitmap.getWidth() / 4);
                                layoutParams.height = DeviceUtil.getPixelFromDip(normalBitmap.getHeight() / 4);
                            }
                        } else {
                            // Other icons are decoded with subsampling toward 80x80 pixels and
                            // then enlarged 1.95 times. For example, an 80x80 decode becomes
                            // 156x156 and is shown inside the unchanged 50 dp box.
                            if (normalBitmap == null) {
                                normalBitmap = loadScaledIconBitmap(markerModel.mIconName, 80, 80);
                                normalBitmap = transformBitmap(normalBitmap, 0f, 1.95f, 1.95f);
                            }
                        }

                        // A usable bitmap is cached under its file name and marked as not a
                        // fallback. If loading failed, the POI marker resource is decoded instead;
                        // it is not cached and, since useDecodeBitmap stays true, it is not
                        // recycled.
                        if (normalBitmap != null) {
                            useDecodeBitmap = false;
                            MarkerBitmapCache.INSTANCE.put(markerModel.mIconName, normalBitmap);
                        } else {
                            normalBitmap = decodeResourceBitmap(DrawableResources4.cmap_marker_poi);
                        }
                    } else {
                        // The selected state repeats the same rules, using the selected file name
                        // and the selected custom width and height.
                        boolean customSizeSelected = markerModel.customMarkerWidthSelected != -1 && markerModel.customMarkerHeightSelected != -1;
                        selBitmap = MarkerBitmapCache.INSTANCE.get(markerModel.mIconSelectedName);
                        if (isCityMapIcon(markerModel.mIconSelectedName) || customSizeSelected) {
                            if (selBitmap == null) {

                                selBitmap = loadIconBitmap(markerModel.mIconSelectedName);
                                if (!customSizeSelected)
                                    selBitmap = transformBitmap(selBitmap, 0f, 1.75f, 1.75f);
                            }
                            if (customSizeSelected) {
                                layoutParams.width = DeviceUtil.getPixelFromDip(markerModel.customMarkerWidthSelected);
                                layoutParams.height = DeviceUtil.getPixelFromDip(markerModel.customMarkerHeightSelected);
                            } else if (selBitmap != null) {
                                layoutParams.width = DeviceUtil.getPixelFromDip(selBitmap.getWidth() / 4);
                                layoutParams.height = DeviceUtil.getPixelFromDip(selBitmap.getHeight() / 4);
                            }
                        } else {
                            if (selBitmap == null) {
                                selBitmap = loadScaledIconBitmap(markerModel.mIconSelectedName, 80, 80);
                                selBitmap = transformBitmap(selBitmap, 0f, 1.95f, 1.95f);
                            }
                        }

                        if (selBitmap != null) {
                            useDecodeBitmap = false;
                            MarkerBitmapCache.INSTANCE.put(markerModel.mIconSelectedName, selBitmap);
                        } else {
                            selBitmap = decodeResourceBitmap(DrawableResources4.cmap_marker_poi);
                        }
                    }

                    // Names starting with Travelmap, in either state, are shown with
                    // CENTER_INSIDE, so the whole bitmap fits inside the box without cropping.
                    if ((!StringUtil.emptyOrNull(markerModel.mIconName) && markerModel.mIconName.startsWith("Travelmap"))
                            || (!StringUtil.emptyOrNull(markerModel.mIconSelectedName) && markerModel.mIconSelectedName.startsWith("Travelmap"))) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }

                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(markerModel.isSelected ? selBitmap : normalBitmap);
                    // Both calls do nothing while useDecodeBitmap is true, or for the null bitmap
                    // of the other state. Otherwise a bitmap is recycled only if the cache lookup
                    // for its name returns nothing right after the put above.
                    recycleIfUncached(markerModel.mIconName, normalBitmap, useDecodeBitmap);
                    recycleIfUncached(markerModel.mIconSelectedName, selBitmap, useDecodeBitmap);
                }
            } else if (markerModel.mIconType == MarkerIconType.ICON_WITH_WORDS_TEST) {
                // Test layout for an icon with words. It uses the same name check and bitmap
                // sources as the CUSTOM branch, but never sets customStyleView, so
                // customInfoWindow is not attached.
                if (markerModel.isSelected) {
                    if (TextUtils.isEmpty(markerModel.mIconSelectedName)) {
                        return;
                    }
                } else if (TextUtils.isEmpty(markerModel.mIconName)) {
                    return;
                }
                View view = inflate(context, MapLayoutIds.cmap_marker_icon_with_words_test, this);
                ImageView imageView = view.findViewById(ViewIds5.markerImage);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = DeviceUtil.getPixelFromDip(50);
                layoutParams.height = DeviceUtil.getPixelFromDip(50);
                Bitmap normalBitmap = null;
                Bitmap selBitmap = null;
                // Same meaning as in the CUSTOM branch: true while the shown bitmap is the decoded
                // fallback resource.
                boolean useDecodeBitmap = true;
                if (!markerModel.isSelected) {
                    boolean customSize = markerModel.customMarkerWidth != -1 && markerModel.customMarkerHeight != -1;
                    normalBitmap = MarkerBitmapCache.INSTANCE.get(markerModel.mIconName);
                    // Here the box is resized only when the bitmap is freshly loaded, so a cache
                    // hit keeps the 50x50 dp box. A custom size is applied without enlarging, and
                    // city-map icons get 1.75 times and a quarter-size box.
                    if (isCityMapIcon(markerModel.mIconName) || customSize) {
                        if (normalBitmap == null) {
                            normalBitmap = loadIconBitmap(markerModel.mIconName);
                            if (customSize) {
                                layoutParams.width = DeviceUtil.getPixelFromDip(markerModel.customMarkerWidth);
                                layoutParams.height = DeviceUtil.getPixelFromDip(markerModel.customMarkerHeight);
                            } else {
                                normalBitmap = transformBitmap(normalBitmap, 0f, 1.75f, 1.75f);
                                if (normalBitmap != null) {
                                    layoutParams.width = DeviceUtil.getPixelFromDip(normalBitmap.getWidth() / 4);
                                    layoutParams.height = DeviceUtil.getPixelFromDip(normalBitmap.getHeight() / 4);
                                }
                            }
                        }
                    } else if (normalBitmap == null) {
                        // Non-city icons without a custom size are subsampled toward 80x80 pixels
                        // and enlarged 1.95 times, and keep the 50 dp box.
                        normalBitmap = loadScaledIconBitmap(markerModel.mIconName, 80, 80);
                        normalBitmap = transformBitmap(normalBitmap, 0f, 1.95f, 1.95f);
                    }

                    // A failed load falls back to the POI marker resource, which is neither cached
                    // nor recycled, exactly as in the CUSTOM branch.
                    if (normalBitmap != null) {
                        useDecodeBitmap = false;
                        MarkerBitmapCache.INSTANCE.put(markerModel.mIconName, normalBitmap);
                    } else {
                        normalBitmap = decodeResourceBitmap(DrawableResources4.cmap_marker_poi);
                    }
                } else {
                    boolean customSizeSelected = markerModel.customMarkerWidthSelected != -1 && markerModel.customMarkerHeightSelected != -1;
                    selBitmap = MarkerBitmapCache.INSTANCE.get(markerModel.mIconSelectedName);
                    if (isCityMapIcon(markerModel.mIconSelectedName) || customSizeSelected) {
                        if (selBitmap == null) {
                            selBitmap = loadIconBitmap(markerModel.mIconSelectedName);
                            if (customSizeSelected) {
                                layoutParams.width = DeviceUtil.getPixelFromDip(markerModel.customMarkerWidthSelected);
                                layoutParams.height = DeviceUtil.getPixelFromDip(markerModel.customMarkerHeightSelected);
                            } else {
                                selBitmap = transformBitmap(selBitmap, 0f, 1.75f, 1.75f);
                                if (selBitmap != null) {
                                    layoutParams.width = DeviceUtil.getPixelFromDip(selBitmap.getWidth() / 4);
                                    layoutParams.height = DeviceUtil.getPixelFromDip(selBitmap.getHeight() / 4);
                                }
                            }
                        }
                    } else if (selBitmap == null) {
                        selBitmap = loadScaledIconBitmap(markerModel.mIconSelectedName, 80, 80);
                        selBitmap = transformBitmap(selBitmap, 0f, 1.95f, 1.95f);
                    }

                    if (selBitmap != null) {
                        useDecodeBitmap = false;
                        MarkerBitmapCache.INSTANCE.put(markerModel.mIconSelectedName, selBitmap);
                    } else {
                        selBitmap = decodeResourceBitmap(DrawableResources4.cmap_marker_poi);
                    }
                }

                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(markerModel.isSelected ? selBitmap : normalBitmap);
                // The recycle rule is the same as above: a bitmap is recycled only when it is not
                // the fallback and its cache lookup comes back empty.
                recycleIfUncached(markerModel.mIconName, normalBitmap, useDecodeBitmap);
                recycleIfUncached(markerModel.mIconSelectedName, selBitmap, useDecodeBitmap);
            }
        } else if (markerModel.mIconStyle == MarkerIconStyle.NUMBER) {
            // Both the number table and markerRes may yield nothing; in that case the method
            // returns with the view already cleared.
            drawableRes = getDrawableFromNumType(markerModel);
            drawableRes = resolveResIds(markerModel, drawableRes);
            if (drawableRes == null) return;


            View view = inflate(context, MapLayoutIds.cmap_marker_color_view, this);
            TextView markerNumRoundTxt = view.findViewById(ViewIds5.markerNumRoundTxt);

            markerNumRoundTxt.setVisibility(VISIBLE);
            // Index 1 is always the background of the round count. Index 0 is shown only when the
            // model asks for a selected icon and the marker is selected, and the count text is
            // then hidden entirely.
            markerNumRoundTxt.setBackgroundResource(drawableRes[1]);
            if (markerModel.showSelectedIconForNumberStyle && markerModel.isSelected) {
                markerNumRoundTxt.setVisibility(GONE);
                ImageView markerImage = view.findViewById(ViewIds5.markerImage);
                markerImage.setVisibility(VISIBLE);
                markerImage.setImageResource(drawableRes[0]);
            }
            // cluster markers use a fixed round size
            if (markerModel.mClusterType != null) {
                // The cast holds only while the text view's direct parent in this layout is a
                // FrameLayout. Any non-null cluster type gets the 40 dp size, not just the red and
                // yellow ones.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) markerNumRoundTxt.getLayoutParams();
                params.width = ResoucesUtils.getPixelFromDip(40);
                params.height = ResoucesUtils.getPixelFromDip(40);
                markerNumRoundTxt.setLayoutParams(params);
                markerNumRoundTxt.setPadding(0, 0, 0, ResoucesUtils.getPixelFromDip(1.5f));
            }

            // The title replaces the count only when the count is -1 and a title exists; with -1
            // and no title, the text reads -1.
            if (markerModel.mCount == -1 && !TextUtils.isEmpty(markerModel.mTitle)) {
                markerNumRoundTxt.setText(markerModel.mTitle);
            } else {
                markerNumRoundTxt.setText(markerModel.mCount + "");
            }
        }

        // place the caller's view into the marker's custom style container
        if (customStyleView != null) {
            // Only the plain image layout and the scenery layout set customStyleView. The caller's
            // view fills the container with MATCH_PARENT and must not already have a parent,
            // because ViewGroup.addView rejects a child that has one. Without a window, the
            // container is hidden.
            if (customInfoWindow != null) {
                customStyleView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams customViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(customViewLayoutParams);

                customStyleView.addView(customInfoWindow, layoutParams);
            } else {
                customStyleView.setVisibility(View.GONE);
            }
        }
    }

    // falls back to the model's own marker resources when no built-in icon matches
    public final int[] resolveResIds(CtripMapMarkerModel markerModel, int[] drawableRes) {
        // A table result is returned unchanged. Otherwise a [selected, normal] pair is built from
        // markerRes and markerResSelected, and a markerRes of 0 keeps the result null. Example:
        // markerRes R1 with markerResSelected 0 gives {R1, R1}, while markerResSelected R2 gives
        // {R2, R1}.
        if (drawableRes == null) {
            int markerRes = markerModel.markerRes;
            if (markerRes != 0) {
                int markerResSelected = markerModel.markerResSelected;
                drawableRes = new int[]{markerResSelected == 0 ? markerRes : markerResSelected, markerRes};
            }
        }
        return drawableRes;
    }

    /**
     * Case-sensitive substring test on the file name, and a null or empty name is never a city-map
     * icon. Matching names get full-resolution decoding, 1.75 times scaling and a box sized from
     * the bitmap in createOrUpdateMarker.
     */
    public final boolean isCityMapIcon(String fileName) {
        return !StringUtil.emptyOrNull(fileName)
                && (fileName.contains("BigDateRoute") || fileName.contains("citymap"));
    }

    /**
     * Shows a circular rendering of the image at url. The cache is tried first, then a blocking
     * load through BaseImageLoaderProxy, and a loaded bitmap is cached under the URL. An empty URL
     * or a failed load shows the local placeholder file through setPoiImageLocal instead.
     */
    public void setPoiImage(ImageView imageView, String url) {
        Bitmap bitmap = null;
        if (!StringUtil.emptyOrNull(url)) {
            Bitmap localBitmap = MarkerBitmapCache.INSTANCE.get(url);
            if (localBitmap == null) {
                bitmap = BaseImageLoaderProxy.getInstance().loadBitmapSync(url);
            } else
                bitmap = localBitmap;

            if (bitmap != null) {
                MarkerBitmapCache.INSTANCE.put(url, bitmap);
                imageView.setImageBitmap(MapMarkerUtil.toCircleBitmap(bitmap));
                // The bitmap considered for recycling is the fetched one, not the value returned
                // by toCircleBitmap, and it is recycled only when the cache lookup for the URL
                // returns nothing.
                recycleIfUncached(url, bitmap, false);
                return;
            }
        }
        setPoiImageLocal(imageView, "TravelMap_Rec_Card_Placeholder@2x.png");
    }

    /**
     * Defaults to the circular rendering.
     */
    public void setPoiImageLocal(ImageView view, String localCircleImagePath) {
        setPoiImageLocal(view, localCircleImagePath, true);
    }

    /**
     * Resolves a local icon file through the cache and then loadIconBitmap, caching a successful
     * load. If nothing loads, the POI marker resource is decoded directly and not cached.
     * needCircle chooses between MapMarkerUtil.toCircleBitmap and the bitmap as it is.
     */
    public void setPoiImageLocal(ImageView view, String localCircleImagePath, boolean needCircle) {
        Bitmap bitmap = null;
        Bitmap localBitmap = MarkerBitmapCache.INSTANCE.get(localCircleImagePath);
        if (localBitmap == null) {
            bitmap = loadIconBitmap(localCircleImagePath);
        } else
            bitmap = localBitmap;
        if (bitmap != null) {
            MarkerBitmapCache.INSTANCE.put(localCircleImagePath, bitmap);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), DrawableResources4.cmap_marker_poi);
        }

        view.setImageBitmap(needCircle ? MapMarkerUtil.toCircleBitmap(bitmap) : bitmap);
    }

    /**
     * Returns a bitmap scaled by scaleX and scaleY and then rotated by rotation degrees; a
     * rotation of -1 skips the rotate step, and 0 rotates by nothing. Filtering is off, so
     * enlarged pixels are not smoothed, and the input bitmap is not recycled. A null input gives
     * null, which lets callers pass a failed load straight through. Example: a 40x60 bitmap at
     * 1.75 becomes 70x105.
     */
    public final Bitmap transformBitmap(Bitmap bitmap, float rotation, float scaleX, float scaleY) {
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        if (rotation != -1f) {
            matrix.postRotate(rotation);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Recycles only when useDecodeBitmap is false, the bitmap is non-null and the cache has no
     * entry for fileName. A bitmap still returned by the cache is left alone, because the cache
     * can hand it to later markers.
     */
    public final void recycleIfUncached(String fileName, Bitmap bitmap, boolean useDecodeBitmap) {
        if (useDecodeBitmap) return;
        if (bitmap != null && MarkerBitmapCache.INSTANCE.get(fileName) == null) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes a drawable resource. Any Throwable, including OutOfMemoryError, is printed and
     * yields null, and a recycled result is also turned into null.
     */
    public final Bitmap decodeResourceBitmap(int resId) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Looks for iconName under the product's work directory, in productName/icons. Installation of
     * the product's package is requested first, before the path is built and checked. Returns null
     * for an empty product name, a missing file or any exception.
     */
    public static File getIconFile(String iconName, String productName) {
        if (TextUtils.isEmpty(productName)) return null;
        PackageInstallManager.installPackageForProduct(productName);
        try {
            String webappWorkDirByModule_mapstyle = PackageUtil.getWebappWorkDirByModule(productName).getAbsolutePath() +
                    File.separator + productName + File.separator + "icons" + File.separator + iconName;
            File innerCustomFile = new File(webappWorkDirByModule_mapstyle);
            if (innerCustomFile.exists()) return innerCustomFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes srcF, returning null for a null or missing file or on an Exception. When both
     * requested sizes are positive, the bounds are read first, and the sample size comes from the
     * smaller side: landscape images divide height by reqHeight, others divide width by reqWidth,
     * and the result is rounded. Non-positive sizes, such as the -1 that loadIconBitmap passes,
     * decode at full size.
     */
    public static Bitmap decodeSampledBitmap(File srcF, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            if (srcF == null) return null;
            if (srcF.exists()) {
                if (reqWidth > 0 && reqHeight > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. A
                    // file that is not an image leaves them at -1, so the sample size stays 1.
                    BitmapFactory.decodeFile(srcF.getAbsolutePath(), options);

                    // Calculate inSampleSize
                    float originHeight = options.outHeight;
                    float originWidth = options.outWidth;

                    int inSampleSize = 1;
                    // Example with an 80x80 request: 400x300 gives round(300/80) = 4, decoding
                    // about 100x75, and 200x600 gives round(2.5) = 3. A 90x20 image gives
                    // round(0.25) = 0, which BitmapFactory treats the same as 1.
                    if (originHeight > reqHeight || originWidth > reqWidth) {
                        if (originWidth > originHeight) {
                            inSampleSize = Math.round(originHeight / reqHeight);
                        } else {
                            inSampleSize = Math.round(originWidth / reqWidth);
                        }
                    }

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    bitmap = BitmapFactory.decodeFile(srcF.getAbsolutePath(), options);
                } else {
                    bitmap = BitmapFactory.decodeFile(srcF.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Subsampled loader toward reqWidth by reqHeight. It tries the product package file first,
     * then the local customIcons copy. It returns null for an empty name or when no file is found,
     * and also when an IOException or OutOfMemoryError is caught; other exceptions propagate to
     * the caller.
     */
    public final Bitmap loadScaledIconBitmap(String fileName, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(fileName)) return null;

        InputStream is = null;
        FileOutputStream os = null;
        try {

            Bitmap bitmap = decodeSampledBitmap(getIconFile(fileName, productName), reqWidth, reqHeight);
            if (bitmap != null) return bitmap;

            // The bundled asset list is read before the local folder is prepared; it decides below
            // whether a missing local copy can be restored from assets.
            String[] cmapCustomIcons = getContext().getAssets().list("customIcons");
            String path = getContext().getFilesDir().getAbsolutePath() +
                    File.separator + "customIcons";
            File customDir = new File(path);
            if (!customDir.exists())
                customDir.mkdirs();
            File customFile = new File(customDir, fileName);

            // refresh the local copies from the MapStyles package icons
            PackageInstallManager.installPackageForProduct("MapStyles");
            // Each call that reaches this point copies every MapStyles icon over its local copy,
            // deleting the old file first. As a result, package icons take precedence over earlier
            // asset copies with the same name.
            String webappWorkDirByModule_mapstyle = PackageUtil.getWebappWorkDirByModule("MapStyles").getAbsolutePath() +
                    File.separator + "MapStyles" + File.separator + "icons";
            File mapStylesIconsDir = new File(webappWorkDirByModule_mapstyle);
            if (
                    mapStylesIconsDir.exists() &&
                            mapStylesIconsDir.isDirectory() &&
                            mapStylesIconsDir.listFiles() != null &&
                            mapStylesIconsDir.listFiles().length > 0) {
                File[] files = mapStylesIconsDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File src : files) {
                        File dest = new File(customDir, src.getName());
                        if (dest.exists())
                            dest.delete();
                        FileUtil.copyFile(src, dest);
                    }
                }
            }

            // The asset is copied only if it is listed under customIcons and no local file exists
            // yet, so a file already provided by MapStyles is kept. The copy streams in 1 KB
            // chunks, and both streams are closed in finally.
            boolean hasCache = customFile.exists();
            if (cmapCustomIcons != null && (Arrays.asList(cmapCustomIcons).contains(fileName)) && !hasCache) {
                is = getContext().getAssets().open("customIcons/" + fileName);
                byte[] buffer = new byte[1024];
                if (customFile.createNewFile()) {
                    os = new FileOutputStream(customFile);

                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        os.write(buffer, 0, byteCount);
                    }
                }
            }

            // The local copy is decoded with the same sample-size rule as decodeSampledBitmap,
            // bounds first and pixels second.
            if (customFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(customFile.getAbsolutePath(), options);

                // Calculate inSampleSize
                float originHeight = options.outHeight;
                float originWidth = options.outWidth;

                int inSampleSize = 1;
                if (originHeight > reqHeight || originWidth > reqWidth) {
                    if (originWidth > originHeight) {
                        inSampleSize = Math.round(originHeight / reqHeight);
                    } else {
                        inSampleSize = Math.round(originWidth / reqWidth);
                    }
                }

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeFile(customFile.getAbsolutePath(), options);

                return bitmap;
            }
        } catch (IOException | OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Full-resolution counterpart of loadScaledIconBitmap. It passes -1 sizes so
     * decodeSampledBitmap decodes the package file as it is. It then falls back to the local
     * customIcons copy, refreshed from MapStyles and assets in the same way, and returns null in
     * the same failure cases.
     */
    public final Bitmap loadIconBitmap(String fileName) {
        if (TextUtils.isEmpty(fileName)) return null;

        InputStream is = null;
        FileOutputStream os = null;
        try {

            Bitmap bitmap = decodeSampledBitmap(getIconFile(fileName, productName), -1, -1);
            if (bitmap != null) return bitmap;

            String[] cmapCustomIcons = getContext().getAssets().list("customIcons");
            String path = getContext().getFilesDir().getAbsolutePath() +
                    File.separator + "customIcons";
            File customDir = new File(path);
            if (!customDir.exists())
                customDir.mkdirs();
            File customFile = new File(customDir, fileName);

            // refresh the local copies from the MapStyles package icons
            PackageInstallManager.installPackageForProduct("MapStyles");
            String webappWorkDirByModule_mapstyle = PackageUtil.getWebappWorkDirByModule("MapStyles").getAbsolutePath() +
                    File.separator + "MapStyles" + File.separator + "icons";
            File mapStylesIconsDir = new File(webappWorkDirByModule_mapstyle);
            if (
                    mapStylesIconsDir.exists() &&
                            mapStylesIconsDir.isDirectory() &&
                            mapStylesIconsDir.listFiles() != null) {
                File[] files = mapStylesIconsDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File src : files) {
                        File dest = new File(customDir, src.getName());
                        if (dest.exists())
                            dest.delete();
                        FileUtil.copyFile(src, dest);
                    }
                }
            }

            boolean hasCache = customFile.exists();
            // Same asset-restore condition as the scaled loader: the name must be listed in the
            // assets and have no local copy yet.
            if (cmapCustomIcons != null && (Arrays.asList(cmapCustomIcons).contains(fileName)) && !hasCache) {
                is = getContext().getAssets().open("customIcons/" + fileName);
                byte[] buffer = new byte[1024];
                if (customFile.createNewFile()) {
                    os = new FileOutputStream(customFile);

                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        os.write(buffer, 0, byteCount);
                    }
                }
            }

            // Decoded at the file's own size; the city-map and custom-size paths in
            // createOrUpdateMarker apply any scaling themselves.
            if (customFile.exists()) {
                bitmap = BitmapFactory.decodeFile(customFile.getAbsolutePath());
                return bitmap;
            }
        } catch (IOException | OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Maps the model's icon type, size and app flag to a [selected, normal] drawable pair for the
     * DEFAULT style. A null type, or a type with no case here such as CUSTOM or
     * ICON_WITH_WORDS_TEST, returns null, so resolveResIds and the file-based branches take over.
     */
    public static int[] getDrawableFromType(CtripMapMarkerModel markerModel) {
        MarkerIconType markerIconType = markerModel.mIconType;
        MarkerSize markerSize = markerModel.mMarkerSize;
        CustomNumberColor customNumberColor = markerModel.customNumberColor;
        // [0] is the selected icon, [1] the normal one
        int[] iconRes = null;
        // The array is allocated only after the null check; a fall-through to the final else
        // discards it and returns null.
        if (markerIconType == null) return null;
        iconRes = new int[2];
        if (markerIconType == MarkerIconType.HOTEL) {
            // isAppTypeIBU switches hotels to the ibu pair regardless of size; otherwise SMALL
            // picks the small hotel pair.
            if (markerModel.isAppTypeIBU) {
                iconRes[0] = DrawableResources4.ibu_marker_hotel_selected;
                iconRes[1] = DrawableResources4.ibu_marker_hotel;
            } else {
                if (markerSize == MarkerSize.SMALL) {
                    iconRes[0] = DrawableResources4.cmap_marker_hotel_small_s;
                    iconRes[1] = DrawableResources4.cmap_marker_hotel_small;
                } else {
                    iconRes[0] = DrawableResources4.cmap_marker_hotel_new_s;
                    iconRes[1] = DrawableResources4.cmap_marker_hotel_new;
                }
            }
        } else if (markerIconType == MarkerIconType.FOOD) {
            // For most sized types, SMALL changes only the normal icon, and the selected icon is
            // the same for both sizes.
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_food_s;
                iconRes[1] = DrawableResources4.cmap_marker_food_small;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_food_s;
                iconRes[1] = DrawableResources4.cmap_marker_food;
            }
        } else if (markerIconType == MarkerIconType.FOOD_HOTEL_DETAIL) {
            iconRes[0] = DrawableResources4.cmap_marker_food_hotel_detail_s;
            iconRes[1] = DrawableResources4.cmap_marker_food_hotel_detail;
        } else if (markerIconType == MarkerIconType.SHOPPING_HOTEL_DETAIL) {
            iconRes[0] = DrawableResources4.cmap_marker_shopping_hotel_detail_s;
            iconRes[1] = DrawableResources4.cmap_marker_shopping_hotel_detail;
        } else if (markerIconType == MarkerIconType.SCENIC_HOTEL_DETAIL) {
            iconRes[0] = DrawableResources4.cmap_marker_scenic_hotel_detail_s;
            iconRes[1] = DrawableResources4.cmap_marker_scenic_hotel_detail;
        } else if (markerIconType == MarkerIconType.TRAFFIC_BUS_HOTEL_DETAIL) {
            iconRes[0] = DrawableResources4.cmap_marker_bus_hotel_detail_s;
            iconRes[1] = DrawableResources4.cmap_marker_bus_hotel_detail;
        } else if (markerIconType == MarkerIconType.SEARCH_POI_HOTEL_DETAIL) {
            iconRes[0] = DrawableResources4.search_poi_hotel_detail_s;
            iconRes[1] = DrawableResources4.search_poi_hotel_detail;
        } else if (markerIconType == MarkerIconType.TRAFFIC_METRO_HOTEL_DETAIL) {
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_metro_hotel_detail_s;
                iconRes[1] = DrawableResources4.cmap_marker_metro_hotel_detail_small;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_metro_hotel_detail_s;
                iconRes[1] = DrawableResources4.cmap_marker_metro_hotel_detail;
            }
        } else if (markerIconType == MarkerIconType.TRAFFIC_TRAIN_HOTEL_DETAIL) {
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_train_hotel_detail_s;
                iconRes[1] = DrawableResources4.cmap_marker_train_hotel_detail_small;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_train_hotel_detail_s;
                iconRes[1] = DrawableResources4.cmap_marker_train_hotel_detail;
            }
        } else if (markerIconType == MarkerIconType.TRAFFIC_AIRPLANE_HOTEL_DETAIL) {
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_airplane_hotel_detail_s;
                iconRes[1] = DrawableResources4.cmap_marker_airplane_hotel_detail_small;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_airplane_hotel_detail_s;
                iconRes[1] = DrawableResources4.cmap_marker_airplane_hotel_detail;
            }
        } else if (markerIconType == MarkerIconType.PLAY) {
            iconRes[0] = DrawableResources4.cmap_marker_fun;
            iconRes[1] = DrawableResources4.cmap_marker_fun_s;
        } else if (markerIconType == MarkerIconType.SHOPPING) {
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_shopping_s;
                iconRes[1] = DrawableResources4.cmap_marker_shopping_small;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_shopping_s;
                iconRes[1] = DrawableResources4.cmap_marker_shopping;
            }
        } else if (markerIconType == MarkerIconType.SCENIC) {
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_spot_s;
                iconRes[1] = DrawableResources4.cmap_marker_spot_small;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_spot_s;
                iconRes[1] = DrawableResources4.cmap_marker_spot;
            }
        } else if (markerIconType == MarkerIconType.COVID) {
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_covid_s;
                iconRes[1] = DrawableResources4.cmap_marker_covid_small;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_covid_s;
                iconRes[1] = DrawableResources4.cmap_marker_covid;
            }
        } else if (markerIconType == MarkerIconType.HOTEL_BLUE_BED) {
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_hotel_blue_bed_s;
                iconRes[1] = DrawableResources4.cmap_marker_hotel_blue_bed_small;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_hotel_blue_bed_s;
                iconRes[1] = DrawableResources4.cmap_marker_hotel_blue_bed;
            }
        } else if (markerIconType == MarkerIconType.HOTEL_BLUE_BED_HOTEL_DETAIL) {
            // Types that put one drawable in both slots look the same whether selected or not.
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_hotel_blue_bed_s;
        } else if (markerIconType == MarkerIconType.HOTEL_RED) {
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_hotel_red_s;
                iconRes[1] = DrawableResources4.cmap_marker_hotel_red_small;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_hotel_red_s;
                iconRes[1] = DrawableResources4.cmap_marker_hotel_red;
            }
        } else if (markerIconType == MarkerIconType.TRAFFIC) {
            iconRes[0] = DrawableResources4.cmap_marker_transport;
            iconRes[1] = DrawableResources4.cmap_marker_transport_s;
        } else if (markerIconType == MarkerIconType.TRAFFIC_AIRPLANE) {
            iconRes[0] = DrawableResources4.cmap_marker_transport_airplane_selected;
            iconRes[1] = markerSize == MarkerSize.SMALL ? DrawableResources4.cmap_marker_transport_airplane_small : DrawableResources4.cmap_marker_transport_airplane;
        } else if (markerIconType == MarkerIconType.TRAFFIC_BUS) {
            iconRes[0] = DrawableResources4.cmap_marker_transport_bus_selected;
            iconRes[1] = markerSize == MarkerSize.SMALL ? DrawableResources4.cmap_marker_transport_bus_small : DrawableResources4.cmap_marker_transport_bus;
        } else if (markerIconType == MarkerIconType.TRAFFIC_METRO) {
            iconRes[0] = DrawableResources4.cmap_marker_transport_metro_selected;
            iconRes[1] = markerSize == MarkerSize.SMALL ? DrawableResources4.cmap_marker_transport_metro_small : DrawableResources4.cmap_marker_transport_metro;
        } else if (markerIconType == MarkerIconType.TRAFFIC_TRAIN) {
            iconRes[0] = DrawableResources4.cmap_marker_transport_train_selected;
            iconRes[1] = markerSize == MarkerSize.SMALL ? DrawableResources4.cmap_marker_transport_train_small : DrawableResources4.cmap_marker_transport_train;
        } else if (markerIconType == MarkerIconType.TRAFFIC_PORT) {
            iconRes[0] = DrawableResources4.cmap_marker_transport_port_selected;
            iconRes[1] = markerSize == MarkerSize.SMALL ? DrawableResources4.cmap_marker_transport_port_small : DrawableResources4.cmap_marker_transport_port;
        } else if (markerIconType == MarkerIconType.CITY_CENTER) {
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_downtown;
        } else if (markerIconType == MarkerIconType.START_POS) {
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_start;
        } else if (markerIconType == MarkerIconType.DEST_POS) {
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_end;
        } else if (markerIconType == MarkerIconType.TARGET_POS) {
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_target;
        } else if (markerIconType == MarkerIconType.CURRENT_POS) {
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_location;
        } else if (markerIconType == MarkerIconType.CURRENT_POS2) {
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_location2;
        } else if (markerIconType == MarkerIconType.POI) {
            iconRes[0] = markerModel.isAppTypeIBU ? DrawableResources4.ibu_marker_poi : DrawableResources4.cmap_marker_poi;
            iconRes[1] = markerModel.isAppTypeIBU ? DrawableResources4.ibu_marker_poi : DrawableResources4.cmap_marker_poi;
        } else if (markerIconType == MarkerIconType.HOTEL_RED_POI) {
            iconRes[0] = DrawableResources4.search_poi_hotel_detail_s;
            iconRes[1] = DrawableResources4.search_poi_hotel_detail;
        } else if (markerIconType == MarkerIconType.POI_HOTEL) {
            //POIHotel
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_hotel_new_s;
        } else if (markerIconType == MarkerIconType.MINSU) {
            iconRes[0] = DrawableResources4.cmap_marker_minsu;
            iconRes[1] = DrawableResources4.cmap_marker_minsu_s;
        } else if (markerIconType == MarkerIconType.MINSU_LOCATION) {
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_minsu_location;
        } else if (markerIconType == MarkerIconType.PARK) {
            iconRes[0] = DrawableResources4.cmap_park_selected;
            iconRes[1] = DrawableResources4.cmap_park;
        } else if (markerIconType == MarkerIconType.TICKET) {
            iconRes[0] = DrawableResources4.cmap_ticket_selected;
            iconRes[1] = DrawableResources4.cmap_ticket;
        } else if (markerIconType == MarkerIconType.CURRENTHOTEL) {
            iconRes[0] = iconRes[1] = DrawableResources4.ibu_marker_hotel_blue;
        } else if (markerIconType == MarkerIconType.AIRPORT) {
            iconRes[0] = markerModel.isAppTypeIBU ? DrawableResources4.ibu_marker_airport_selected : DrawableResources4.map_marker_icon_airport_selected;
            iconRes[1] = markerModel.isAppTypeIBU ? DrawableResources4.ibu_marker_airport : DrawableResources4.map_marker_icon_airport;
        } else if (markerIconType == MarkerIconType.TRAINSTATION) {
            iconRes[0] = DrawableResources4.ibu_marker_train_station_selected;
            iconRes[1] = DrawableResources4.ibu_marker_train_station;
        } else if (markerIconType == MarkerIconType.COMMERICALAREA) {
            iconRes[0] = DrawableResources4.ibu_marker_business_zone_selected;
            iconRes[1] = DrawableResources4.ibu_marker_business_zone;
        } else if (markerIconType == MarkerIconType.METRO) {
            iconRes[0] = DrawableResources4.map_marker_icon_metro_station_selected;
            iconRes[1] = DrawableResources4.ibu_marker_metro_station;
        } else if (markerIconType == MarkerIconType.LANDMARK) {
            iconRes[0] = DrawableResources4.ibu_marker_scenic_spot_selected;
            iconRes[1] = DrawableResources4.ibu_marker_scenic_spot;
        } else if (markerIconType == MarkerIconType.NEARBYHOTEL) {
            iconRes[0] = DrawableResources4.ibu_marker_hotel_selected;
            iconRes[1] = DrawableResources4.ibu_marker_hotel;
        } else if (markerIconType == MarkerIconType.CURRENTPOI) {
            iconRes[0] = markerModel.isAppTypeIBU ? DrawableResources4.ibu_marker_current_poi_selected : DrawableResources4.cmap_marker_current_poi_selected;
            iconRes[1] = markerModel.isAppTypeIBU ? DrawableResources4.ibu_marker_current_poi : DrawableResources4.cmap_marker_current_poi;
        } else if (markerIconType == MarkerIconType.DEFAULT) {
            iconRes[0] = markerModel.isAppTypeIBU ? DrawableResources4.ibu_marker_poi : DrawableResources4.cmap_marker_poi;
            iconRes[1] = markerModel.isAppTypeIBU ? DrawableResources4.ibu_marker_poi : DrawableResources4.cmap_marker_poi;
        } else if (markerIconType == MarkerIconType.CUSTOMNUMBER) {
            // CUSTOMNUMBER picks its bubble by customNumberColor. The four green size variants
            // share one selected background and differ only in their normal one. Colours without a
            // case, null included, use the plain custom number pair.
            if (customNumberColor == CustomNumberColor.GREEN) {
                iconRes[0] = DrawableResources4.cmap_marker_custom_number_green_selected;
                iconRes[1] = DrawableResources4.cmap_marker_custom_number_green;
            } else if (customNumberColor == CustomNumberColor.RED) {
                iconRes[0] = DrawableResources4.cmap_marker_custom_number_red_selected;
                iconRes[1] = DrawableResources4.cmap_marker_custom_number_red;
            } else if (customNumberColor == CustomNumberColor.SMALL_GREEN) {
                iconRes[0] = DrawableResources4.cmap_marker_custom_number_total_selected_green;
                iconRes[1] = DrawableResources4.cmap_marker_custom_number_small_green;
            } else if (customNumberColor == CustomNumberColor.MIDDLE_GREEN) {
                iconRes[0] = DrawableResources4.cmap_marker_custom_number_total_selected_green;
                iconRes[1] = DrawableResources4.cmap_marker_custom_number_middle_green;
            } else if (customNumberColor == CustomNumberColor.BIG_GREEN) {
                iconRes[0] = DrawableResources4.cmap_marker_custom_number_total_selected_green;
                iconRes[1] = DrawableResources4.cmap_marker_custom_number_big_green;
            } else if (customNumberColor == CustomNumberColor.BIGGER_GREEN) {
                iconRes[0] = DrawableResources4.cmap_marker_custom_number_total_selected_green;
                iconRes[1] = DrawableResources4.cmap_marker_custom_number_bigger_green;
            } else if (customNumberColor == CustomNumberColor.INSPIRE) {
                iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_custom_number_inspire;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_custom_number_selected;
                iconRes[1] = DrawableResources4.cmap_marker_custom_number;
            }
        } else if (markerIconType == MarkerIconType.RENTALCAR_STORE) {
            iconRes[0] = DrawableResources4.cmap_marker_rental_car_store_selected;
            iconRes[1] = DrawableResources4.cmap_marker_rental_car_store;
        } else if (markerIconType == MarkerIconType.RENTALCAR_CENTER) {
            iconRes[0] = DrawableResources4.cmap_marker_rental_car_center_selected;
            iconRes[1] = DrawableResources4.cmap_marker_rental_car_center;
        } else if (markerIconType == MarkerIconType.CITYGUIDE) {
            iconRes[0] = DrawableResources4.cmap_citymap_guide_selected;
            iconRes[1] = DrawableResources4.cmap_citymap_guide;
        } else return null;

        return iconRes;
    }

    /**
     * Pairs for the NUMBER style: index 1 is the background behind the count. In this view, index
     * 0 is shown only when showSelectedIconForNumberStyle is set and the marker is selected, so
     * the other choice in each ternary is never displayed here. A null type or an unlisted type
     * returns null, and resolveResIds can then substitute the model's markerRes.
     */
    public static int[] getDrawableFromNumType(CtripMapMarkerModel markerModel) {
        MarkerIconType markerIconType = markerModel.mIconType;
        MarkerSize markerSize = markerModel.mMarkerSize;
        // [0] is the selected icon, [1] the number background
        int[] iconRes = null;
        if (markerIconType == null) return null;
        iconRes = new int[2];
        if (markerIconType == MarkerIconType.HOTEL) {
            // SMALL hotels use the small number background, and their index 0 ignores
            // showSelectedIconForNumberStyle.
            if (markerSize == MarkerSize.SMALL) {
                iconRes[0] = DrawableResources4.cmap_marker_red;
                iconRes[1] = DrawableResources4.cmap_marker_num_bg_small;
            } else {
                iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_hotel_new_s : DrawableResources4.cmap_marker_red;
                iconRes[1] = DrawableResources4.cmap_marker_num_bg;
            }
        } else if (markerIconType == MarkerIconType.FOOD) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_food_s : DrawableResources4.cmap_marker_num_food_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_food_default;
        } else if (markerIconType == MarkerIconType.PLAY) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_fun : DrawableResources4.cmap_marker_num_play_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_play_default;
        } else if (markerIconType == MarkerIconType.SHOPPING) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_shopping_s : DrawableResources4.cmap_marker_num_shopping_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_shopping_default;
        } else if (markerIconType == MarkerIconType.SCENIC) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_spot_s : DrawableResources4.cmap_marker_num_scenic_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_scenic_default;
        } else if (markerIconType == MarkerIconType.COVID) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_covid_s : DrawableResources4.cmap_marker_num_covid_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_covid_default;
        } else if (markerIconType == MarkerIconType.HOTEL_RED) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_hotel_red_s : DrawableResources4.cmap_marker_num_hotel_red_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_hotel_red_default;
        } else if (markerIconType == MarkerIconType.HOTEL_BLUE_BED) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_hotel_blue_bed_s : DrawableResources4.cmap_marker_num_bg;
            iconRes[1] = DrawableResources4.cmap_marker_num_bg;
        } else if (markerIconType == MarkerIconType.TICKET) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_ticket_selected : DrawableResources4.cmap_marker_num_ticket_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_ticket_default;
        } else if (markerIconType == MarkerIconType.PARK) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_park_selected : DrawableResources4.cmap_marker_num_park_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_park_default;
        } else if (markerIconType == MarkerIconType.TRAFFIC) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_transport : DrawableResources4.cmap_marker_num_traffic_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_traffic_default;
        } else if (markerIconType == MarkerIconType.TRAFFIC_PORT) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_transport_port_selected : DrawableResources4.cmap_marker_num_traffic_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_traffic_default;
        } else if (markerIconType == MarkerIconType.TRAFFIC_AIRPLANE) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_transport_airplane_selected : DrawableResources4.cmap_marker_num_traffic_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_traffic_default;
        } else if (markerIconType == MarkerIconType.TRAFFIC_BUS) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_transport_bus_selected : DrawableResources4.cmap_marker_num_traffic_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_traffic_default;
        } else if (markerIconType == MarkerIconType.TRAFFIC_TRAIN) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_transport_train_selected : DrawableResources4.cmap_marker_num_traffic_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_traffic_default;
        } else if (markerIconType == MarkerIconType.TRAFFIC_METRO) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_transport_metro_selected : DrawableResources4.cmap_marker_num_traffic_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_traffic_default;
        } else if (markerIconType == MarkerIconType.MINSU) {
            iconRes[0] = markerModel.showSelectedIconForNumberStyle ? DrawableResources4.cmap_marker_minsu : DrawableResources4.cmap_marker_num_minsu_default;
            iconRes[1] = DrawableResources4.cmap_marker_num_minsu_default;
        } else if (markerIconType == MarkerIconType.RENTALCAR_STORE) {
            // Rental car types use a single background in both slots, so a selected icon shows the
            // same drawable as the count.
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_rental_car_store_num_bg;
        } else if (markerIconType == MarkerIconType.RENTALCAR_CENTER) {
            iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_rental_car_center_num_bg;
        } else if (markerIconType == MarkerIconType.DEFAULT) {
            // DEFAULT picks the red or yellow round cluster background by mClusterType. Other
            // cluster types, or none, use the red marker and the standard number background; a
            // non-null cluster type still gets the fixed 40 dp size in createOrUpdateMarker.
            if (CtripMapMarkerModel.ClusterType.ROUND_RED == markerModel.mClusterType) {
                iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_cluster_red;
            } else if (CtripMapMarkerModel.ClusterType.ROUND_YELLOW == markerModel.mClusterType) {
                iconRes[0] = iconRes[1] = DrawableResources4.cmap_marker_cluster_yellow;
            } else {
                iconRes[0] = DrawableResources4.cmap_marker_red;
                iconRes[1] = DrawableResources4.cmap_marker_num_bg;
            }
        } else return null;

        return iconRes;
    }
}
