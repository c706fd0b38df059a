/*
 * Concrete filter entry type that fastjson fills from the config list.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.data;

import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterItemModel;

public class VideoFilterItemModel extends SelectFilterItemModel {

}
