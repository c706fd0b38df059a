/*
 * Shows a two-column thumbnail grid with a category bar, and opens the large-image viewer when a
 * thumbnail is tapped. onCreate reads the image list from the intent and groups it by category
 * into categoryNames and categoryImages. Index 0 of the bar always stands for the whole list. The
 * selected filter is tracked in the static currentCategoryName and in categoryIndex. Selecting a
 * category swaps the adapter's list and the count text, and onActivityResult restores the filter
 * and the bar's scroll when the viewer returns with RESULT_OK.
 */
package ctrip.base.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DrawableIds4;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 多图下滑Activity
 */
public class GalleryActivity extends Activity implements View.OnClickListener {
    //参数
    public String shareDataList;
    /**
     * Both string extras are passed unchanged to Gallery.showLargeImages on every thumbnail tap.
     */
    public String rightCustomImageStrings;

    /**
     * The full list. onCreate finishes the activity when it is null or empty, so later code reads
     * it without a null check.
     */
    public ArrayList<ImageItem> images;

    /**
     * Defaults to 0 when the extra is absent, and then ImageAdapter keeps the cell height from the
     * layout.
     */
    public double widthHeightProportion;

    public TextView totalText;
    public GridView gridView;
    public ImageAdapter adapter;

    public CategoryContainer categoryContainer;
    /**
     * Index 0 holds the "all" label and means the unfiltered list; any other index is looked up by
     * name in categoryImages.
     */
    public ArrayList<String> categoryNames;
    public HashMap<String, ArrayList<ImageItem>> categoryImages;
    /**
     * Static, so it is shared across instances and outlives this activity. The category listener,
     * the item click and onActivityResult write it, and onActivityResult reads it when the result
     * has no extras.
     */
    public static String currentCategoryName;
    public int categoryIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gallery.logCode("C_PhotoBrowser_multi");
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // String extras are read before the list so they are set even on the path that finishes
        // early.
        readIntentExtras(intent);

        images = intent.getParcelableArrayListExtra("gallery_images");
        widthHeightProportion = intent.getDoubleExtra("GALLERY_WH_PROPORTION", 0);

        // An empty list finishes the activity before any view is inflated, so nothing below runs
        // for it.
        if (images == null || images.size() == 0) {
            finish();
            return;
        }

        setContentView(LayoutIds.common_activity_gallery);
        totalText = (TextView) findViewById(ViewIdResources.total);
        gridView = (GridView) findViewById(ViewIdResources.grid);

        adapter = new ImageAdapter(this, images, widthHeightProportion);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bar's horizontal scroll and the selected index go to the viewer;
                // onActivityResult later reads them back from the "scrollX" and "index" extras.
                Gallery.showLargeImages(GalleryActivity.this, images, position, categoryContainer.getScrollX(), categoryIndex, shareDataList, rightCustomImageStrings);
                // With "all" selected, the name is set to the "all" label, so a result without
                // extras falls back to the full list.
                if (categoryIndex == 0) {
                    currentCategoryName = "全部";
                }
                Gallery.isShowGallaryFromLargeImage = false;
            }
        });

        categoryContainer = (CategoryContainer) findViewById(ViewIdResources.categoryContainer);
        categoryNames = new ArrayList<String>();
        // "all" is added first so that index 0 means the whole list; groupByCategory receives this
        // list and the empty map to fill.
        categoryNames.add("全部");
        HashMap<String, ArrayList<ImageItem>> map = new HashMap<>();
        Gallery.groupByCategory(images, categoryNames, map);
        categoryImages = map;
        // Index 0 is selected at start, matching the adapter, which holds the full list.
        categoryContainer.setCategorys(categoryNames, 0);

        categoryContainer.setOnCategoryChangeListener(new CategoryContainer.OnCategoryChangeListener() {
            @Override
            public void onCategoryChange(String name, int index) {
                currentCategoryName = name;
                categoryIndex = index;
                if (index == 0) {
                    // Text reads "N images in total"; for example, 12 images gives "共12张图片".
                    totalText.setText("共" + images.size() + "张图片");
                    adapter.setData(images);
                } else {
                    // A name with no entry in the map shows a count of 0.
                    ArrayList<ImageItem> imgs = categoryImages.get(name);
                    totalText.setText("共" + (imgs == null ? 0 : imgs.size()) + "张图片");
                    adapter.setData(imgs);
                }
            }
        });

        // Right after setAdapter the grid count equals images.size(), because the adapter starts
        // with the full list.
        totalText.setText("共" + gridView.getCount() + "张图片");
    }

    @Override
    public void onDestroy() {
        // Clears two static Gallery fields when this screen is destroyed.
        super.onDestroy();
        Gallery.hybridShareDataList = null;
        Gallery.galleryBusinessCode = null;
    }

    public final void readIntentExtras(Intent intent) {
        shareDataList = intent.getStringExtra("ShareDataList");
        rightCustomImageStrings = intent.getStringExtra("rightCustomImageStrings");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK leave the grid and bar as they were.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // With no extras, the filter is rebuilt from the static name. Null, empty or the "all"
            // label shows the full list; any other name shows its group.
            if (bundle == null) {
                if (!"".equals(currentCategoryName) && currentCategoryName != null && !"全部"
                        .equals(currentCategoryName)) {
                    ArrayList<ImageItem> imgs = categoryImages.get(currentCategoryName);
                    totalText.setText("共" + (imgs == null ? 0 : imgs.size()) + "张图片");
                    adapter.setData(imgs);

                } else {
                    totalText.setText("共" + images.size() + "张图片");
                    adapter.setData(images);
                }
                // Re-selects the index kept from before the viewer opened.
                categoryContainer.setCategorys(categoryNames, categoryIndex);
            } else {
                // All values come back as strings, and Integer.parseInt throws
                // NumberFormatException on a missing or non-numeric "index". Example: index "2",
                // categoryName "Food", scrollX "120" shows Food's images, scrolls the bar to 120,
                // selects index 2, then stores "Food" and 2.
                String index = bundle.getString("index");
                String categoryName = "全部";
                // Defaults used for index 0: the name becomes "all" and the bar scrolls back to 0.
                String scrollX = "0";
                if (Integer.parseInt(index) == 0) {
                    totalText.setText("共" + images.size() + "张图片");
                    adapter.setData(images);
                } else {
                    categoryName = bundle.getString("categoryName");
                    scrollX = bundle.getString("scrollX");
                    ArrayList<ImageItem> imgs = categoryImages.get(categoryName);
                    totalText.setText("共" + (imgs == null ? 0 : imgs.size()) + "张图片");
                    adapter.setData(imgs);
                }

                categoryContainer.setScrollX(Integer.parseInt(scrollX));
                categoryContainer.setCategorys(categoryNames, Integer.parseInt(index));
                currentCategoryName = categoryName;
                categoryIndex = Integer.parseInt(index);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is handled; it closes the screen.
        if (id == ViewIdResources.back_btn) {
            finish();
        }
    }

    /**
     * Grid adapter over a swappable list. setData replaces the list and refreshes the grid, and
     * each cell shows the item's smallUrl.
     */
    public static class ImageAdapter extends BaseAdapter {

        public ArrayList<ImageItem> items;
        public LayoutInflater inflater;
        public double proportion;
        public int screenWidth;
        public DisplayImageOptions displayOptions;

        public ImageAdapter(Context context, ArrayList<ImageItem> list, double proportion) {
            // One loading drawable covers loading, an empty URI and failure. RGB_565 stores 2
            // bytes per pixel instead of ARGB_8888's 4.
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(DrawableIds4.common_pic_loading_s)
                    .showImageForEmptyUri(DrawableIds4.common_pic_loading_s)
                    .showImageOnFail(DrawableIds4.common_pic_loading_s).cacheInMemory(true).cacheOnDisk(true)
                    .setBitmapConfig(Bitmap.Config.RGB_565).build();
            inflater = LayoutInflater.from(context);
            items = list;
            this.proportion = proportion;
            // The screen width is read once and used to size cells.
            screenWidth = DeviceUtil.getScreenWidth();
        }

        public void setData(ArrayList<ImageItem> list) {
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The list must not be null here, or size() throws.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; the click handler works from the position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated and sized once; recycled ones reuse the ViewHolder from their
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.common_item_grid_image, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(ViewIdResources.image);

                if (proportion != 0) {
                    // Inflating with the parent but without attaching gives the cell layout params
                    // from the grid, which this reads.
                    ViewGroup.LayoutParams params = convertView.getLayoutParams();
                    // Height is half the screen width less a 5dp gap, times the proportion. For
                    // example, 1080px width, a 15px gap and proportion 0.75 give (1065 / 2) × 0.75
                    // ≈ 399px.
                    params.height = (int) ((screenWidth - DeviceUtil.getPixelFromDip(5f)) / 2 * 1d * proportion);
                    convertView.setLayoutParams(params);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A bitmap is requested on every bind, and a failed load logs a trace code.
            CtripImageLoader.getInstance()
                    .displayImage(items.get(position).smallUrl, holder.imageView, displayOptions,
                            new DrawableLoadListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, ImageView view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, ImageView view, Throwable error) {
                                    Gallery.logTrace("C_PhotoBrowser_loadingFailed");
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, ImageView view, Drawable resource) {

                                }
                            });
            return convertView;
        }

    }

    /**
     * Caches the cell's image view so recycled cells skip findViewById.
     */
    public static class ViewHolder {
        public ImageView imageView;
    }
}
