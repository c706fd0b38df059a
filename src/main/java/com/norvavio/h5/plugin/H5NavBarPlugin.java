/*
 * Drives the container's native title bar from JavaScript. refresh parses a JSON description of
 * center, right and left items, then on the UI thread resets the bar, looks up its views once,
 * fills them from NavBarItem objects and stores each item's tag name. A shared click listener
 * later sends the tapped item's tag back to the page through callBackToH5. Images come from app
 * drawables found by name or from files under the hybrid webapp directory. Two more calls show or
 * hide the bottom bar and the title bar, and clear drops the cached views and tags.
 */
package com.norvavio.h5.plugin;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.url.H5URL;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;
import com.norvavio.h5.util.TrainSpannableUtil;
import com.norvavio.m.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * navbar 插件
 * 包括初始化数据和刷新
 */
public class H5NavBarPlugin extends H5Plugin {
  
  /**
   * Tag names matched without regard to case in updateImagesByTagName to pick built-in icons.
   */
  private static final String kFavoriteTagName = "favorite";
  private static final String kFavoritedTagName = "favorited";
  private static final String kShareTagName = "share";
  public static String TAG = "NavBar_a"; 

  /**
   * Tag names sent to H5 when the matching view is tapped; refresh resets most of them to empty
   * before it reads new items.
   */
  public String centerButtonTagName = "";
  public String rightTxtBtnTagName = "";
  public String rightImgBtn1TagName = "";
  public String rightImgBtn2TagName = "";
  public String rightImgBtn3TagName = "";
  
  /**
   * Title-bar views found lazily by checkNavbarItems; they are null until the first refresh and
   * again after clear.
   */
  public ImageView mCenterImageView;
  public ImageView mRightButton1;
  public ImageView mRightButton2;
  
  public ImageView mRightButton3;
  public TextView mRightTxtBtn;
  
  
  /**
   * Tells views apart by identity against the cached fields, so it works only on the same view
   * instances that checkNavbarItems stored; a tap on the container's title text counts as a center
   * tap as well.
   */
  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    
    @Override
    public void onClick(View v) {
      
      if (v == mRightButton1)
      {
        callBackToH5(rightImgBtn1TagName, null);
      }
      else if (v == mRightButton2)
      {
        callBackToH5(rightImgBtn2TagName, null);
      }
      else if (v == mRightButton3)
      {
        callBackToH5(rightImgBtn3TagName, null);
      }
      else if (v == mRightTxtBtn)
      {
        callBackToH5(rightTxtBtnTagName, null);
      }
      else if (v == mCenterImageView || v == h5Container.mCenterTitle)
      {
        // Center taps go through centerButtonAction, which sends nothing while no center tag is
        // set; right-side taps send their stored tag as it is.
        centerButtonAction();
      }
    }
  };
  
  private void centerButtonAction()
  {
    if (StringUtil.emptyOrNull(centerButtonTagName)) return;
    callBackToH5(centerButtonTagName, null);
  }
  
  /**
   * Uses INVISIBLE rather than GONE, so hidden buttons still keep their space in the bar; null
   * views are skipped.
   */
  private void hideView(View aView)
  {
    if (aView != null)
    {
      aView.setVisibility(View.INVISIBLE);
    }
  }
  
  public H5NavBarPlugin(H5Container h5Container) {
    super(h5Container);
  }
  
  /**
   * Measures aString with the view's current paint and returns true when it needs at least aWidth
   * pixels, so text exactly as wide as the space counts as too wide.
   */
  private boolean isOverTextView(String aString, TextView aView, int aWidth)
  {
    TextPaint paint = aView.getPaint();
    int width = (int)paint.measureText(aString.toString());
    return width >= aWidth;
  }
  
  
  /**
   * Chooses style and gravity by measured width. The space is the screen width less 70dip on each
   * side, so a 1080-pixel screen where 70dip is 210 pixels leaves 660. Text that still does not
   * fit after the 18sp style is applied is left-aligned and vertically centered; other text is
   * centered. A null message leaves the title unchanged.
   */
  private void setTitleText(CharSequence aMsg)
  {
    if (aMsg != null) {
      DisplayMetrics dm = h5Container.getResources().getDisplayMetrics();
      int nTitleWidth = dm.widthPixels - DeviceUtil.getPixelFromDip(dm, 70.0F) * 2;
      TextView mTitleTextView = h5Container.mCenterTitle;
      // This first measure uses whatever style the title had before; the width is checked again
      // once the 18sp style is set.
      if (this.isOverTextView(aMsg.toString(),mTitleTextView,nTitleWidth))
      {
        // 大字号 18sp
        mTitleTextView.setTextAppearance(h5Container,R.style.text_18_0686cf);
        if (this.isOverTextView(aMsg.toString(),mTitleTextView,nTitleWidth))
        {
            // 居左
            mTitleTextView.setGravity(Gravity.LEFT  | Gravity.CENTER_VERTICAL);
        }
        else
        {
            // 大字号 18sp 居中
            mTitleTextView.setGravity(Gravity.CENTER);
        }                   
        
      }
      else
      {
          // 大字号 18sp 居中   
          mTitleTextView.setTextAppearance(h5Container,R.style.text_18_0686cf);
          mTitleTextView.setGravity(Gravity.CENTER);
      }
      mTitleTextView.setText(aMsg);
  }
  }
  
  
  /**
   * Returns -1 for an empty name; otherwise getIdentifier returns 0 when no drawable has that
   * name, so callers accept only ids above 0.
   */
  public int getResourceIdByName(String aString)
  {
    if (StringUtil.emptyOrNull(aString)) return -1;
    return h5Container.getResources().getIdentifier(aString,"drawable",h5Container.getPackageName());
  }
  /**
   * Builds the two-part title through TrainSpannableUtil with one style per part; without a
   * container it returns an empty builder.
   */
  private SpannableStringBuilder getSpannableString(String aString1, String aString2, int aResID1, int aResID2)
  {
    SpannableStringBuilder ssbAttribute = null;
    if (h5Container != null) {
      TrainSpannableUtil spanUtil = new TrainSpannableUtil(h5Container);
      ssbAttribute = spanUtil.getSpannableString(aString1, aString2, aResID1, aResID2);
    }
    else
    {
      ssbAttribute = new SpannableStringBuilder("");
    }
    return ssbAttribute;
  }
  
  /**
   * Finds each view only while its field is null and attaches the shared click listener, so
   * repeated refreshes reuse the same views. The three right image buttons start invisible; the
   * text button and center image keep their layout state.
   */
  private void checkNavbarItems()
  {
    if (mRightButton1 == null)
    {
      mRightButton1 = (ImageView) h5Container.findViewById(R.id.common_titleview_btn_right1);
      mRightButton1.setVisibility(View.INVISIBLE);
      mRightButton1.setOnClickListener(clickListener);
    }
    
    if (mRightButton2 == null)
    {
      mRightButton2 = (ImageView) h5Container.findViewById(R.id.common_titleview_btn_right2);
      mRightButton2.setVisibility(View.INVISIBLE);      
      mRightButton2.setOnClickListener(clickListener);
    }
    
    if (mRightButton3 == null)
    {
      mRightButton3 = (ImageView) h5Container.findViewById(R.id.common_titleview_btn_right3);
      mRightButton3.setVisibility(View.INVISIBLE);      
      mRightButton3.setOnClickListener(clickListener);
    }
    
    if (mCenterImageView == null)
    {
      mCenterImageView = (ImageView) h5Container.findViewById(R.id.common_titleview_imageView);
      mCenterImageView.setOnClickListener(clickListener);
    }
    
    if (mRightTxtBtn == null)
    {
      mRightTxtBtn = (TextView) h5Container.findViewById(R.id.common_right_navbar_textview);
      mRightTxtBtn.setOnClickListener(clickListener);
    }
  }
  
  /**
   * Shows anButton with a pressed/normal drawable and returns whether it did so. A drawable
   * resource id takes precedence over file paths. With neither, or with a null item or button, the
   * button is left as it was and false is returned.
   */
  private boolean showImageButtonWithItem(NavBarItem aNavItem, ImageView anButton)
  {
    boolean bVisible = false;
    if (aNavItem == null || anButton == null)
    {
      return bVisible;
    }
    if (aNavItem.imageResId > 0) {//优先使用imageResid 只会存在一种, 判断0即可
      bVisible = true;
      anButton.setVisibility(View.VISIBLE);
      StateListDrawable bg = new StateListDrawable();
      
      Drawable normal = null;
      Drawable pressed = null;
      if (aNavItem.imageResId > 0)
      {
        normal = h5Container.getResources().getDrawable(aNavItem.imageResId);
      }
      
      if (aNavItem.pressedImageId > 0)
      {
        pressed = h5Container.getResources().getDrawable(aNavItem.pressedImageId);
      }
      
      // The pressed state is added first because a StateListDrawable uses the first matching
      // entry, and the empty state set added last matches every state.
      if (pressed != null)
      {
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
      }
      
      if (normal != null)
      {
        bg.addState(new int[]{}, normal);
      }
      anButton.setImageDrawable(bg);
    }
    else if (!(StringUtil.emptyOrNull(aNavItem.imagePath)))
    {
      bVisible = true;
      anButton.setVisibility(View.VISIBLE);
      StateListDrawable bg = new StateListDrawable();
      
      Drawable normal = null;
      Drawable pressed = null;
      if (!(StringUtil.emptyOrNull(aNavItem.imagePath)))
      {
        // File images are read from the webapp directory; createFromPath gives null for a file it
        // cannot decode, and that state is then left out.
        normal = Drawable.createFromPath(aNavItem.imageAbsolutePath(aNavItem.imagePath));
      }
      
      if (!(StringUtil.emptyOrNull(aNavItem.pressedImagePath)))
      {
        pressed = Drawable.createFromPath(aNavItem.imageAbsolutePath(aNavItem.pressedImagePath));
      }
      
      if (pressed != null)
      {
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
      }
      
      if (normal != null)
      {
        bg.addState(new int[]{}, normal);
      }
      anButton.setImageDrawable(bg);
    }
    return bVisible;
  }
  
  /**
   * Lays out at most two right items. One item goes on button 2, or on the text button when it has
   * no image but has a title. With two items, a first item tagged search goes on button 3 and any
   * other first item on button 1, and the second item always goes on button 2. A null or empty
   * list hides all four right views, and a longer list is not laid out at all; refresh never
   * passes more than two.
   */
  private void refreshRightNavbarItem(ArrayList<NavBarItem> aRightItemList)
  {
    if (aRightItemList == null || aRightItemList.size() == 0)
    {
      hideView(mRightTxtBtn);
      hideView(mRightButton1);
      hideView(mRightButton2);
      hideView(mRightButton3);
      return;
    }
    int itemLen = aRightItemList.size();
    
    if (itemLen == 1) // 只有一个按钮 显示在mRightButton2上
    {
      
      NavBarItem item = aRightItemList.get(0);
      boolean isShowRightImageBtn = showImageButtonWithItem(item,mRightButton2);
      
      if (isShowRightImageBtn) {
        // Only the view actually shown takes the item's tag.
        rightImgBtn2TagName = item.tagName;
      } else {
        if (!(StringUtil.emptyOrNull(item.title))) {
          mRightTxtBtn.setVisibility(View.VISIBLE);
          mRightTxtBtn.setText(item.title);
          mRightTxtBtn.setTextColor(Color.parseColor("#0686cf"));
          rightTxtBtnTagName = item.tagName;
        }
        
      }
      
      //若不是搜索框，则隐藏mRightButton3
      if (!"search".equals(item.tagName))
      {
        hideView(mRightButton3);
      }
    } 
    else if (itemLen == 2)
    {
      NavBarItem firstItem = aRightItemList.get(0);
      NavBarItem secondItem = aRightItemList.get(1);
      
      if ("search".equals(firstItem.tagName))
      {
        // The search tag is stored before the image is shown, whether or not an image is found for
        // it.
        rightImgBtn3TagName = firstItem.tagName;
        showImageButtonWithItem(firstItem, mRightButton3);//搜索显示在mRightButton3上
      }
      else
      {
        hideView(mRightButton3);      
        boolean isShowFirstRightImageBtn = showImageButtonWithItem(firstItem,mRightButton1);
        if (isShowFirstRightImageBtn)
        {
          rightImgBtn1TagName = firstItem.tagName;
        }
      }
      
      
      boolean isShowSecondRightImageBtn = showImageButtonWithItem(secondItem,mRightButton2);
      
      if (isShowSecondRightImageBtn)
      {
        rightImgBtn2TagName = secondItem.tagName;
        
      }
    }
  }
  
  /**
   * Sets the title and tag and makes the title visible. It then wires both center views back to
   * the listener that refresh removed, and shows the item's image when it has one.
   */
  private void refreshCenterButton(NavBarItem aNavBarItem)
  {
    if (aNavBarItem != null) {
      this.setTitleText(aNavBarItem.title);
      centerButtonTagName = aNavBarItem.tagName;
      h5Container.mCenterTitle.setVisibility(View.VISIBLE);
      h5Container.mCenterTitle.setOnClickListener(clickListener);
      mCenterImageView.setOnClickListener(clickListener);
      
      showImageButtonWithItem(aNavBarItem,mCenterImageView);
    }
    
  }
  
  /**
   * JavaScript interface calls arrive off the UI thread, so all view work is posted with
   * runOnUiThread, while the reply to H5 is sent at once without waiting for that work.
   */
  @android.webkit.JavascriptInterface
  public void refresh(final String paramString) {
    writeLog(paramString);
    
    final H5URLCommand cmd = new H5URLCommand(paramString);
    final JSONObject object = cmd.getArgumentsDict();
    h5Container.runOnUiThread(new Runnable() {
      
      @Override
      public void run() {
        h5Container.isUseH5Back = true;
        
        // Views must be looked up before they are reset below.
        checkNavbarItems();
        
        try {
          centerButtonTagName = "";
          rightTxtBtnTagName = "";
          rightImgBtn1TagName = "";
          rightImgBtn2TagName = "";
          
          hideView(mRightButton1);
          hideView(mRightButton2);
          hideView(mRightTxtBtn);
          hideView(mCenterImageView);
          
          // Center taps are switched off here and switched on again only by refreshCenterButton,
          // so a bar without centerButtons has no clickable center.
          mCenterImageView.setOnClickListener(null);
          h5Container.mCenterTitle.setOnClickListener(null);
          
          JSONArray centerButton = object.optJSONArray("centerButtons");
          
          // centerButtons takes precedence over center, and only its first entry is used.
          if (centerButton != null && centerButton.length() > 0) {
            
            JSONObject obj = centerButton.optJSONObject(0);
            NavBarItem item = new NavBarItem();
            item.imagePath = obj.optString("imagePath", "");
            item.pressedImagePath = obj.optString("pressedImagePath", "");
            item.tagName = obj.optString("tagname", "");
            item.title = obj.optString("value", "");
            
            item.tagName = obj.optString("tagname","");
            // Known tag names set built-in icon ids, which showImageButtonWithItem prefers over
            // imagePath.
            item.updateImagesByTagName();
            
            // An a_icon drawable name, when it resolves to an id above 0, replaces the icon chosen
            // from the tag name.
            String iconName = obj.optString("a_icon","");
            int resId = getResourceIdByName(iconName);
            if (resId > 0)
            {
              item.imageResId = resId;
            }
            
            refreshCenterButton(item);
          } else {
            
            JSONArray array = object.optJSONArray("center");
            if (array != null) {
              
              // One entry gives a plain title. With more entries, the second must be tagged
              // subtitle, in any case, to give a two-line title joined by a newline; otherwise the
              // title is not changed.
              int arrLen = array.length();
              
              JSONObject center = array.optJSONObject(0);
              String titleStr = center.optString("value", "");
              if (arrLen == 1) {
                setTitleText(titleStr);
                h5Container.mCenterTitle.setVisibility(View.VISIBLE);
              } else if (arrLen > 1) {
                JSONObject centerSub = array.optJSONObject(1);
                String subTitleTagName = centerSub.optString("tagname","");
                if ("subtitle".equalsIgnoreCase(subTitleTagName))
                {
                  String subTitleText = centerSub.optString("value","");
                  setTitleText(getSpannableString(titleStr+"\n", subTitleText, R.style.text_18_0686cf, R.style.text_15_2F9CDA));
                  h5Container.mCenterTitle.setVisibility(View.VISIBLE);
                }
              }
            }
          }
          
          JSONArray array = object.optJSONArray("right");
          if (array != null) {
            
            ArrayList<NavBarItem> itemList = new ArrayList<NavBarItem>();
            // Reads right items in order and stops after two, matching what refreshRightNavbarItem
            // lays out. getJSONObject throws on an entry that is not an object, and the catch
            // below then ends this run before the left button is set.
            for (int i = 0; i < array.length() && itemList.size() < 2; i++) {
              
              JSONObject obj = array.getJSONObject(i);
              
              NavBarItem item = new NavBarItem();
              item.imagePath = obj.optString("imagePath", "");
              item.pressedImagePath = obj.optString("pressedImagePath", "");
              item.tagName = obj.optString("tagname", "");
              item.title = obj.optString("value", "");
              
              item.updateImagesByTagName();
              //didn't get resource image id from a_icon
              
              itemList.add(item);
            }
            // When there is no right array this is skipped, so the right views stay as the reset
            // above left them.
            refreshRightNavbarItem(itemList);
          }

          // The left back button shows for any non-empty left array; the array's content is not
          // read.
          array = object.optJSONArray("left");
          if (array != null && array.length() != 0) {
            h5Container.mLeftBtn.setVisibility(View.VISIBLE);
          } else {
            h5Container.mLeftBtn.setVisibility(View.INVISIBLE);
          }
          
        }catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // Sent from the calling thread, possibly before the posted bar update has run.
    callBackToH5(cmd.getCallbackTagName(), null);
  }
  
  @android.webkit.JavascriptInterface
  public void setToolBarHidden(final String paramString) {
    writeLog(paramString);
    
    final H5URLCommand cmd = new H5URLCommand(paramString);
    JSONObject obj = cmd.getArgumentsDict();
    // isHidden defaults to true, so a call without it hides the bar; GONE also frees the bar's
    // space in the layout.
    final boolean hidden = obj.optBoolean("isHidden", true);
    
    h5Container.runOnUiThread(new Runnable() {
      
      @Override
      public void run() {
        if (hidden) {
          h5Container.bottomBinner.setVisibility(View.GONE);
        } else {
          h5Container.bottomBinner.setVisibility(View.VISIBLE);
        }
      }
    });
    
    callBackToH5(cmd.getCallbackTagName(), null);
  }
  
  @android.webkit.JavascriptInterface
  public void setNavBarHidden(final String paramString) {
    writeLog(paramString);
    
    final H5URLCommand cmd = new H5URLCommand(paramString);
    JSONObject obj = cmd.getArgumentsDict();
    // Follows the same rule as setToolBarHidden, applied here to the title bar.
    final boolean hidden = obj.optBoolean("isHidden", true);
    
    h5Container.runOnUiThread(new Runnable() {
      
      @Override
      public void run() {
        if (hidden) {
          h5Container.mTitleView.setVisibility(View.GONE);
        } else {
          h5Container.mTitleView.setVisibility(View.VISIBLE);
        }
      }
    });
    
    callBackToH5(cmd.getCallbackTagName(), null);
  }
  
  /**
   * Drops cached views and tag names after the base cleanup; views left null are looked up again
   * by the next refresh through checkNavbarItems.
   */
  @Override
  public void clear() {
    super.clear();
    centerButtonTagName = null;
    mCenterImageView = null;
    mRightButton1 = null;
    mRightButton2 = null;
    rightTxtBtnTagName = null;
    rightImgBtn1TagName = null;
    rightImgBtn2TagName = null;
    rightImgBtn3TagName = null;
    mRightTxtBtn = null;
  }
  
  /**
   * Inner, non-static class, so its methods can use the plugin's getResourceIdByName. refresh
   * fills the fields from JSON entries; image ids stay 0 unless set, and showImageButtonWithItem
   * treats 0 as no resource.
   */
  class NavBarItem {
    
    public String imagePath;
    
    public String pressedImagePath;
    
    public String tagName;
    
    public String title;
    
    public int imageResId;
    
    public int pressedImageId;
    
    /**
     * Maps a known tag name, matched without regard to case, to a normal and a pressed drawable
     * name; for example Home gives icon_home and icon_home_focus, and search uses one icon for
     * both states. Unknown or empty tags leave both ids unchanged, and a name with no drawable
     * sets the id to 0.
     */
    public void updateImagesByTagName()
    {
      String tagStr = tagName;
      if (StringUtil.emptyOrNull(tagStr)) return;
      String tmpImagePath = "";
      String tmpPressedImagePath = "";
      if (tagStr.equalsIgnoreCase("call"))
      {
        tmpImagePath = "icon_phone";
        tmpPressedImagePath = "icon_phone_focus";
      }
      else if (tagStr.equalsIgnoreCase("home"))
      {
        tmpImagePath = "icon_home";
        tmpPressedImagePath = "icon_home_focus";
      }
      else if (tagStr.equalsIgnoreCase("search"))
      {
        tmpImagePath = "icon_search";
        tmpPressedImagePath = "icon_search";
      }
      else if (tagStr.equalsIgnoreCase(kFavoritedTagName))
      {
        tmpImagePath = "icon_hybrid_favorite"; //收藏
        tmpPressedImagePath = "icon_hybrid_favorite_pressed";
      }
      else if (tagStr.equalsIgnoreCase(kFavoriteTagName))
      {
        tmpImagePath = "icon_hybrid_unfavorite"; //取消
        tmpPressedImagePath = "icon_hybrid_unfavorite_pressed";
      }
      else if (tagStr.equalsIgnoreCase(kShareTagName))
      {
        tmpImagePath = "icon_hybrid_share"; //分享
        tmpPressedImagePath = "icon_hybrid_share_pressed";
      }
      if (!(StringUtil.emptyOrNull(tmpImagePath)))
      {
        imageResId = getResourceIdByName(tmpImagePath);
      }
      
      if (!(StringUtil.emptyOrNull(tmpPressedImagePath)))
      {
        pressedImageId = getResourceIdByName(tmpPressedImagePath);
      }
      
      }
    
    /**
     * Joins the webapp directory and the relative path with no separator added, so any separator
     * has to come from one of the two strings; empty input gives null.
     */
    public String imageAbsolutePath(String relativePath)
    {
      if (StringUtil.emptyOrNull(relativePath)) return null;
      String imageDir = H5URL.getHybridWebappAbsolutePath();
      return imageDir + relativePath;
      
    }
  }
}
