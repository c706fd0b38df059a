/*
 * The three kinds of list page: image only, video only, or all.
 */
package ctrip.base.ui.mediatools.selector.model;

import java.io.Serializable;

public enum CTMediaSelectorGroupType implements Serializable {

    IMAGE, VIDEO,

    ALL
}
