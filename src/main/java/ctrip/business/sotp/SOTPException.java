package ctrip.business.sotp;

import ctrip.business.comm.TaskFailEnum;

/**
 * A SOTP task failure, with the reason it is reported under.
 */
public class SOTPException extends RuntimeException {

    /**
     * The failure kind the task is reported under; it is fixed when the exception is made.
     */
    public final TaskFailEnum taskFailEnum;

    public SOTPException(String message, Throwable cause, TaskFailEnum taskFailEnum) {
        super(message, cause);
        this.taskFailEnum = taskFailEnum;
    }
}
