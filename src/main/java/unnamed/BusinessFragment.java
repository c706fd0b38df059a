/*
 * Fragment base that passes follow-up server requests on through the business UI config once the
 * fragment is shown. The handoff runs either in onResume or, when an enter animation exists, when
 * that animation ends. Each handoff asks getServerInterfaces for requests keyed by the exchange
 * model's token, adds them to the model, passes the model to getTargetNow and then drops it, so it
 * runs at most once. waitForAnimation decides which path runs. serverMap lets a newer request
 * cancel an older one under the same key, and tokenList lists request threads that are detached on
 * destroy.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;

import ctrip.android.basebusiness.BaseUIConfig;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.DataReadThread;
import ctrip.android.basebusiness.sotp.ThreadPool;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.utils.Tick;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 有数据请求的业务基类
 * 
 */
public class BusinessFragment extends BaseFragment {
  /**
   * Tokens of this fragment's requests; onDestroy looks each one up in the ThreadPool.
   */
  public ArrayList<String> tokenList = new ArrayList<String>();
  /**
   * Maps a caller-chosen key to the token of the latest request made under that key.
   */
  protected HashMap<String, String> serverMap = new HashMap<String, String>();
  /**
   * True from the creation of an enter animation until it ends; while it is set, onResume leaves
   * the handoff to the animation listener.
   */
  protected boolean waitForAnimation = false;

  /**
   * 取消除本次请求外的其他请求
   */
  public void cancelOtherSession(String key, String token) {
    // Example: ("list", "t1") stores t1; a later ("list", "t2") marks t1 as cancelled and stores
    // t2. Repeating the same token marks that token itself as cancelled.
    String otherToken = serverMap.get(key);
    if (!StringUtil.emptyOrNull(otherToken)) {
      ThreadStateManager.setThreadState(otherToken, ThreadStateEnum.cancel);
    }
    serverMap.put(key, token);
  }

  /**
   * An empty result makes onResume skip the handoff; the token is empty when the model has no
   * result model.
   */
  public ArrayList<BaseServerInterface> getServerInterfaces(String token) {
    return new ArrayList<>();
  }

  public void excuteActivity(String activityClass) {
    try {
      // An unknown class name throws ClassNotFoundException, which is only logged, as is any
      // failure to start the activity.
      Intent intent = new Intent(FoundationContextHolder.context, Class.forName(activityClass));
      startActivityForResult(intent, -1);
    } catch (Exception e) {
      LogUtil.e("" + e);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try {
      // A host of another type makes the cast throw ClassCastException, which is logged, and the
      // field keeps its earlier value.
      mCtripBaseActivity = (CtripBaseActivity) getActivity();
    } catch (Exception e) {
      LogUtil.e("not instance of CtripBaseActivity*****" + e);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Walking a copy keeps changes made to tokenList during the loop from breaking the iteration.
    ArrayList<String> list = new ArrayList<String>();
    list.addAll(tokenList);
    for (String token : list) {
      // Tokens whose thread is no longer in the pool are skipped; for the others, the handler is
      // cleared and waiting is turned off.
      DataReadThread threadItem = ThreadPool.getInstance().findDataThread(token);
      if (threadItem != null) {
        threadItem.setHandler(null);
        threadItem.setWait(false);
      }
    }
  }

  @Override
  public void onResume() {
    Tick.start("CtripServiceFragment_onResume");
    super.onResume();
    // The model must still be present, since every handoff sets it to null.
    if (!waitForAnimation && mCtripBussinessExchangeModel != null) {
      SenderResultModel sender = mCtripBussinessExchangeModel.getResultModel();
      String token = "";
      if (sender != null) {
        token = sender.getToken();
      }
      ArrayList<BaseServerInterface> targetInterfaces = getServerInterfaces(token);
      // With no requests the model is kept for a later handoff.
      if (targetInterfaces != null && !targetInterfaces.isEmpty()) { // 有后续拉取数据的请求
        mCtripBussinessExchangeModel.addServerInterfaces(targetInterfaces);
        BaseUIConfig.getBaseUIBusinessConfig().getTargetNow(mCtripBussinessExchangeModel, this, mCtripBaseActivity);
        // Clearing the model stops a second handoff from the animation listener or a later resume.
        mCtripBussinessExchangeModel = null;
      }
    }
    Tick.end();
  }

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
    if (animation != null) {
      if (enter) {
        waitForAnimation = true;
        animation.setAnimationListener(new Animation.AnimationListener() {

          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            if (mCtripBussinessExchangeModel != null) {
              // The token is an empty string when there is no result model. The list is passed on
              // even when it is empty.
              SenderResultModel sender = mCtripBussinessExchangeModel.getResultModel();
              mCtripBussinessExchangeModel.addServerInterfaces(getServerInterfaces(sender != null ? sender.getToken() : ""));
              BaseUIConfig.getBaseUIBusinessConfig().getTargetNow(mCtripBussinessExchangeModel, BusinessFragment.this, mCtripBaseActivity);
              mCtripBussinessExchangeModel = null;
            }
            // Cleared even when there was no model, so a later onResume may do the handoff.
            waitForAnimation = false;
          }
        });
      } else {
        // Exit animations lose their listener, so their end never starts a handoff.
        animation.setAnimationListener(null);
      }
    }
    return animation;
  }

}
