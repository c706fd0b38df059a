package ctrip.business.systemshare;

import androidx.core.content.FileProvider;

/**
 * 系统分享使用的content provider
 */
public class CTSystemShareProvider extends FileProvider {
}
