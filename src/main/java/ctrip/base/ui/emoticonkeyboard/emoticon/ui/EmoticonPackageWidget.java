/*
 * An emoticon keyboard: a pager of emoticon packages with an optional tab strip at the bottom. It
 * inserts picked emoticon codes into a bound EditText and drives deletion in it. bindEditText
 * installs a key listener that chains the extra listeners, plus a TextWatcher that refreshes the
 * delete button's state and converts codes to emoji. Packages are loaded after construction by a
 * posted task that applies the XML attribute unless setLoadExtraEmoticon has already run. With
 * extras enabled and more than one package, the tab strip is shown and kept in sync with the pager
 * in both directions. An optional trace manager records use, package switches and deletions.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.CTEmoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.EmoticonManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.OnEmoticonClickListener;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonPackage;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiEmoticonWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmoticonPagerAdapter;
import unnamed.StyleableResourceIds;

/**
 * 表情键盘.
 */
public class EmoticonPackageWidget extends FrameLayout {
  public ViewPager viewPager;
  public EmoticonPagerAdapter packageAdapter;
  public EmoticonTabLayout tabLayout;
  public EditText editText;
  public EmoticonKeyboardTraceManager traceManager;
  /**
   * Boolean so that null means no mode has been chosen yet; the posted initialisation applies the
   * XML value only while it is still null.
   */
  public Boolean loadExtraEmoticon;
  /**
   * Consulted in order by the bound EditText's key listener; the first listener that returns true
   * consumes the event.
   */
  public List<View.OnKeyListener> keyListeners = new ArrayList<>(5);
  /**
   * When set, it takes over delete touches entirely and the built-in deletion below is skipped.
   */
  public View.OnTouchListener deleteTouchListener;
  public OnEmoticonClickListener emoticonClickListener;

  public EmoticonPackageWidget(@NonNull Context context) {
    this(context, null);
  }

  public EmoticonPackageWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmoticonPackageWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  /**
   * 添加到绑定 EditText 的 KeyListener 监听列表。
   */
  public void addBindEditTextOnKeyListener(@NonNull OnKeyListener keyListener) {
    keyListeners.add(keyListener);
  }

  /**
   * 设置绑定的 EditText。EditText 会保存在组件内部。
   */
  public void bindEditText(EditText editText) {
    // Detaches the watcher from the previous EditText so its text changes no longer reach this
    // widget.
    if (this.editText != null) {
      this.editText.removeTextChangedListener(textWatcher);
    }
    // Must be non-null, since it is dereferenced right away.
    this.editText = editText;

    this.editText.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Records a deletion only on key release, so each press is counted once; this also fires
        // for the DEL events the delete button dispatches.
        if (traceManager != null && event.getAction() == KeyEvent.ACTION_UP
            && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
          traceManager.traceDeleteClick();
        }

        for (OnKeyListener keyListener : keyListeners) {
          if (keyListener.onKey(v, keyCode, event)) {
            return true;
          }
        }
        return false;
      }
    });
    this.editText.addTextChangedListener(textWatcher);

    // Posted rather than run now, because updateDeleteViewEnable looks up the pager's current
    // child view.
    post(new Runnable() {
      @Override
      public void run() {
        updateDeleteViewEnable();
      }
    });
  }

  public final void init(AttributeSet attrs) {
    // Defaults to true when the widget is built without XML attributes or the attribute is absent.
    boolean isLoadExtraEmoticon = true;
    if (attrs != null) {
      TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableResourceIds.EmoticonPackageWidget);
      isLoadExtraEmoticon = arr.getBoolean(StyleableResourceIds.EmoticonPackageWidget_ek_is_load_extra_emoticon, true);
      arr.recycle();
    }

    setBackgroundColor(Color.WHITE);

    viewPager = new EmoticonPackageViewPager(getContext());
    // Keeps up to 15 pages on each side of the current page attached.
    viewPager.setOffscreenPageLimit(15);

    packageAdapter = new EmoticonPagerAdapter();
    packageAdapter.setEmoticonClickListener(new OnEmoticonClickListener() {
      @Override
      public void onEmoticonClick(Emoticon emoticon) {
        // Inserts into the EditText first, then notifies the external listener.
        EmoticonPackageWidget.this.onEmoticonClick(emoticon);
        // 回调点击表情
        if (emoticonClickListener != null) {
          emoticonClickListener.onEmoticonClick(emoticon);
        }
      }
    });
    packageAdapter.setDeleteTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (deleteTouchListener != null) {
          return deleteTouchListener.onTouch(v, event);
        }

        if (editText == null) {
          return false;
        }
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // Message 1000 marks a pending long press; if it is still queued when the finger
            // lifts, the touch was a tap.
            deleteHandler.sendEmptyMessageDelayed(1000, 700);
            break;
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            // Released within 700 ms: send the single DOWN event a tap needs. After a long press,
            // deleteHandler has already sent the DOWN events, so only the UP is sent.
            if (deleteHandler.hasMessages(1000)) {
              editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            // Cancels both the pending long press and the 40 ms repeat.
            deleteHandler.removeCallbacksAndMessages(null);
            break;
        }
        // Consumes every touch, including moves, while an EditText is bound.
        return true;
      }
    });
    viewPager.setAdapter(packageAdapter);
    addView(viewPager, 0);

    final boolean finalIsLoadExtraEmoticon = isLoadExtraEmoticon;
    // Posted so that a setLoadExtraEmoticon call made right after construction takes priority over
    // the XML attribute.
    post(new Runnable() {
      @Override public void run() {
        if (loadExtraEmoticon == null) {
          setLoadExtraEmoticon(finalIsLoadExtraEmoticon);
        }
      }
    });
  }

  public void setOnDeleteTouchListener(View.OnTouchListener deleteTouchListener) {
    this.deleteTouchListener = deleteTouchListener;
  }

  public void setOnEmoticonClickListener(OnEmoticonClickListener emojiClickListener) {
    this.emoticonClickListener = emojiClickListener;
  }

  public final void setupTabLayout(final ViewPager viewPager) {
    // The tab strip is created once; later calls return at once and keep the listeners tied to the
    // first pager.
    if (tabLayout != null) {
      return;
    }
    tabLayout = new EmoticonTabLayout(getContext());
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.BOTTOM;
    tabLayout.setLayoutParams(layoutParams);
    tabLayout.setOnTabSelectedListener(new EmoticonTabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(int position, boolean viaUserClick) {
        viewPager.setCurrentItem(position);
        updateDeleteViewEnable();

        if (traceManager != null) {
          traceManager.traceEmoticonSwitch(viaUserClick, position);
        }
      }
    });

    // Pager swipes select the matching tab, flagged as not coming from a user click.
    viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        tabLayout.selectTab(position, false);
      }
    });
  }

  public final boolean hasEditTextContent() {
    // Returns true when no EditText is bound, so the delete button stays enabled.
    return editText == null || editText.getText().length() != 0;
  }

  public final void updateDeleteViewEnable() {
    // Looks up the child at the current page index; only EmojiEmoticonWidget pages have their
    // delete button updated.
    View currentView = viewPager.getChildAt(viewPager.getCurrentItem());

    if (currentView instanceof EmojiEmoticonWidget) {
      ((EmojiEmoticonWidget) currentView).setDeleteViewEnable(hasEditTextContent());
    }
  }

  public void onEmoticonClick(Emoticon emoticon) {
    if (editText == null) {
      return;
    }

    Editable editable = editText.getText();
    int start = editText.getSelectionStart();
    int end = editText.getSelectionEnd();
    // Selection methods return -1 when there is no selection, and clamping to 0 then inserts at
    // the start. min/max handle a backward selection: start 5 and end 2 replaces the range 2 to 5.
    if (start < 0) {
      start = 0;
    }
    if (end < 0) {
      end = 0;
    }

    editable.replace(Math.min(start, end), Math.max(start, end), emoticon.code);
    // Collapses any selection to a cursor at its end.
    editText.setSelection(editText.getSelectionEnd());
  }

  /**
   * 删除绑定 EditText 的 KeyListener 监听列表。
   */
  public void removeBindEditTextOnKeyListener(@NonNull OnKeyListener keyListener) {
    this.keyListeners.remove(keyListener);
  }

  /**
   * Runs on the main thread. Each message sends one DEL down event and schedules message 1001 in
   * 40 ms, so after the 700 ms delay deletion repeats about 25 times a second until the touch ends
   * or is cancelled.
   */
  public final Handler deleteHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);

      if (null == editText) {
        return;
      }
      editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
      deleteHandler.sendEmptyMessageDelayed(1001, 40);
    }
  };

  public void setBizType(String bizType) {
    // Ignored until a trace manager is set, so setTraceManager must be called first.
    if (traceManager == null) {
      return;
    }
    traceManager.setBizType(bizType);
  }

  public void setLoadExtraEmoticon(boolean isLoadExtraEmoticon) {
    List<EmoticonPackage> allPackages = EmoticonManager.getInstance().getEmoticonPackages();
    // Does nothing while EmoticonManager has no packages; loadExtraEmoticon stays null, so a later
    // call can still apply a mode.
    if (allPackages.isEmpty()) {
      return;
    }

    // Skips re-applying the current mode; the first successful call always runs.
    if (loadExtraEmoticon != null && loadExtraEmoticon == isLoadExtraEmoticon) {
      return;
    }

    List<EmoticonPackage> realPackages;
    // Tabs are used only when extras are wanted and there is more than one package; otherwise only
    // the first package is shown.
    if (isLoadExtraEmoticon && allPackages.size() > 1) {
      realPackages = new ArrayList<>(allPackages.size());
      realPackages.addAll(allPackages);
      setupTabLayout(viewPager);
      tabLayout.setEmoticonPackages(realPackages);
      if (tabLayout.getParent() == null) {
        addView(tabLayout);
      }
      // Bottom padding leaves room for the tab strip, which sits at the bottom over the pager.
      viewPager.setPadding(0, 0, 0, EmoticonKeyboardUtils.getAdapterPx(88));
      loadExtraEmoticon = true;
    } else {
      realPackages = new ArrayList<>(1);
      realPackages.add(allPackages.get(0));
      if (tabLayout != null && tabLayout.getParent() != null) {
        removeView(tabLayout);
      }
      viewPager.setPadding(0, 0, 0, 0);
      loadExtraEmoticon = false;
    }
    packageAdapter.setPackages(realPackages);
  }

  public void setPageId(String pageId) {
    // Ignored until a trace manager is set.
    if (traceManager == null) {
      return;
    }
    traceManager.setPageId(pageId);
  }

  public void setTraceManager(EmoticonKeyboardTraceManager traceManager) {
    setTraceManager(traceManager, true);
  }

  public void setTraceManager(@Nullable EmoticonKeyboardTraceManager traceManager, boolean traceUse) {
    this.traceManager = traceManager;

    packageAdapter.setTraceManager(traceManager);

    // Pages that already exist receive the new manager directly.
    for (int i = 0, size = viewPager.getChildCount(); i < size; i++) {
      View child = viewPager.getChildAt(i);
      if (child instanceof EmojiEmoticonWidget) {
        ((EmojiEmoticonWidget) child).setTraceManager(traceManager);
      }
    }
    // Passing traceUse as false replaces the manager without recording another use event.
    if (traceUse && traceManager != null) {
      traceManager.traceEmoticonPackageWidgetUse();
    }
  }

  public final TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Runs on every change to the bound EditText's text.
      updateDeleteViewEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Converts emoticon codes in the bound EditText after each change.
      CTEmoticon.replaceEditTextEmoticon(editText);
    }
  };
}
