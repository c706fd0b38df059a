package com.ctrip.ubt.mobile;

/** Marks an activity whose touches the user action tracker reports as ignored. */
public interface IUBTUserActionIgnore {
}
